package app.badge;

import app.download.AppManager;
import app.badge.event.AppStore;
import app.badge.history.HistoryStore;
import app.badge.net.ApiInterceptor;
import app.net.common.AppApi;
import app.net.common.CardListConverter;
import app.notification.NotificationHelper;
import app.badge.stats.StatsReporter;
import app.badge.update.UpdateChecker;

import android.app.Application;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.UUID;

import l.y;

import n.b0;
import n.u;
import n.z;

/**
 * Owns application scoped Objects.
 */
public final class ServiceLocator {

    /**
     * Every lazily created object below is built at most once per process with double-checked
     * locking. The volatile fields make a finished instance visible to threads that skip the lock.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public static volatile AppStore appStore = null;

    public final AppStore getAppStore(Application application) {

        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        // This is the fast path without the lock. The field is checked again inside the lock,
        // because another thread may have created the instance between the two checks.
        AppStore instance = appStore;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (appStore == null) {
                instance = new AppStore(application);
                appStore = instance;
            }
            else {
                instance = appStore;
            }

            return instance;
        }
    }

    public static volatile AppApi apiService = null;

    public final AppApi getApiService(Application application) {

        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        AppApi instance = apiService;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (apiService == null) {
                z.a_2 builder = new z.a_2();
                AppPrefs settings = INSTANCE.getSettings(application);
                // The base URL is chosen only when the service is first built. After toggling
                // testServer, call resetApiService so the next call rebuilds it against the other
                // host.
                builder.a(((Boolean) settings.testServer.a(settings, AppPrefs.$$delegatedProperties[6])).booleanValue()
                        ? "http://172.16.31.253:8092/"
                        : "https://api.store.example/");
                // The card list converter is added before the JSON converter. Converter factories
                // are tried in the order they were added, so card lists get the first chance to
                // handle a type.
                CardListConverter.Factory cardListFactory = new CardListConverter.Factory();
                List<n.j_2.a_2> converterFactories = builder.d;
                b0.a(cardListFactory, "factory == null");
                converterFactories.add(cardListFactory);
                a.d.d.k_2 json = new a.d.d.l_2().a();
                n.c0.a.a_2 jsonFactory = new n.c0.a.a_2(json);
                List<n.j_2.a_2> moreConverterFactories = builder.d;
                b0.a(jsonFactory, "factory == null");
                moreConverterFactories.add(jsonFactory);
                y.b clientBuilder = new y.b();
                ApiInterceptor apiInterceptor = new ApiInterceptor(application);
                clientBuilder.e.add(apiInterceptor);
                l.m0.a_2 loggingInterceptor = new l.m0.a_2();
                // Logging is installed, but at level NONE nothing is printed.
                l.m0.a_2.a_3 level = l.m0.a_2.a_3.NONE;
                if (level == null) {
                    throw new NullPointerException("level == null. Use Level.NONE instead.");
                }
                loggingInterceptor.c = level;
                clientBuilder.e.add(loggingInterceptor);
                y client = new y(clientBuilder);
                b0.a(client, "client == null");
                b0.a(client, "factory == null");
                builder.b = client;
                z retrofit = builder.a();
                b0.a(AppApi.class);
                // Validate every service method up front when eager validation is enabled
                if (retrofit.f) {
                    u platform = u.a;
                    for (Method method : AppApi.class.getDeclaredMethods()) {
                        if (!platform.a(method)) {
                            retrofit.a(method);
                        }
                    }
                }
                // Calls on the returned interface are dispatched through the proxy handler to the
                // Retrofit instance built above.
                AppApi newApiService = (AppApi) Proxy.newProxyInstance(AppApi.class.getClassLoader(),
                        new Class[]{AppApi.class}, new n.y(retrofit, AppApi.class));
                apiService = newApiService;
                j.q.c.g_2.a(newApiService, "newApiService");
                instance = newApiService;
            }
            else {
                instance = apiService;
            }

            return instance;
        }
    }

    /**
     * This only clears the cached field; clients already holding the old AppApi keep using it. It
     * is unsynchronized, so a build already running inside the lock can still store the old
     * instance.
     */
    public final void resetApiService() {
        apiService = null;
    }

    public static volatile AppManager downloadReceiver = null;

    public final AppManager getDownloadReceiver(Application application) {

        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        AppManager instance = downloadReceiver;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (downloadReceiver == null) {
                instance = new AppManager(application);
                downloadReceiver = instance;
            }
            else {
                instance = downloadReceiver;
            }

            return instance;
        }
    }

    public static volatile AppPrefs settings = null;

    public final AppPrefs getSettings(Application application) {

        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        AppPrefs instance = settings;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (settings == null) {
                instance = new AppPrefs(application);
                settings = instance;
            }
            else {
                instance = settings;
            }

            return instance;
        }
    }

    public static volatile HistoryStore cacheManager = null;

    public final HistoryStore getCacheManager(Application application) {

        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        HistoryStore instance = cacheManager;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (cacheManager == null) {
                instance = new HistoryStore(application);
                cacheManager = instance;
            }
            else {
                instance = cacheManager;
            }

            return instance;
        }
    }

    /**
     * This returns the persisted installation id. If the stored value fails the check on line 320,
     * a random UUID is created, saved and returned. Two threads calling this for the first time at
     * once can each save a different id.
     */
    public final String getUuid(Application application) {
        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        AppPrefs settings = g.v.y.g(application);
        String string = (String) settings.uuid.a(settings, AppPrefs.$$delegatedProperties[2]);
        if (!k.a.b.c.c.d.c((CharSequence) string)) {
            string = UUID.randomUUID().toString();
            j.q.c.g_2.a(string, "UUID.randomUUID().toString()");
            AppPrefs settings2 = g.v.y.g(application);
            settings2.uuid.a(settings2, AppPrefs.$$delegatedProperties[2], string);
        }
        return string;
    }

    public static volatile StatsReporter statsReporter = null;

    public final StatsReporter getStatsReporter(Application application) {

        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        StatsReporter instance = statsReporter;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (statsReporter == null) {
                StatsReporter newStatsReporter = new StatsReporter(application);
                statsReporter = newStatsReporter;

                instance = newStatsReporter;
            }
            else {
                instance = statsReporter;
            }

            return instance;
        }
    }

    public static volatile NotificationHelper recordStore = null;

    public final NotificationHelper getRecordStore(Application application) {

        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        NotificationHelper instance = recordStore;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (recordStore == null) {
                instance = new NotificationHelper(application);
                recordStore = instance;
            }
            else {
                instance = recordStore;
            }

            return instance;
        }
    }

    public static volatile BadgeCountTracker taskRunner = null;

    public final BadgeCountTracker getTaskRunner(Application application) {

        if (application == null) {
            j.q.c.g_2.a("application");
            throw null;
        }
        BadgeCountTracker instance = taskRunner;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (taskRunner == null) {
                instance = new BadgeCountTracker(application);
                taskRunner = instance;
            }
            else {
                instance = taskRunner;
            }

            return instance;
        }
    }

    public static final LiveDataStore liveDataHolder = new LiveDataStore();

    public final LiveDataStore getLiveDataHolder() {
        return liveDataHolder;
    }

    public static final UpdateChecker remoteHelper = new UpdateChecker();

    public final UpdateChecker getRemoteHelper() {
        return remoteHelper;
    }
}
