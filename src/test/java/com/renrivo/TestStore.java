package com.renrivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.badge.ServiceLocator;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stubs.server.StoreServer;

/** The stub store server for the tests, and the app's services pointed at it afresh for each test. */
public final class TestStore {

    private static StoreServer server;

    private TestStore() {
    }

    public static synchronized StoreServer server() throws Exception {
        if (server == null) {
            server = new StoreServer(0, new File(System.getProperty("stub.apks"))).start();
        }
        return server;
    }

    /** Forgets the services of earlier tests and points the API client at the stub server. */
    public static StoreServer pointAt(Application app) throws Exception {
        for (Field field : ServiceLocator.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isVolatile(field.getModifiers())) {
                field.set(null, null);
            }
        }
        server().setFailing(false);
        server().setSelfVersionCode(21);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("apiBaseUrl", server().getBaseUrl() + "/").commit();
        return server();
    }

    /** Runs the main looper while the app's background work (network, database) comes back. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
