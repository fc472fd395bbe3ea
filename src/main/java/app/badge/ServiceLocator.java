/*
 * Holds one lazily created instance of each app-wide service in static volatile fields, each built
 * on first request by a getter using double-checked locking on the ServiceLocator.class monitor.
 * All getters share that lock, so a slow first construction of one service delays first
 * construction of the others, and getApiService can call getSettings inside it because Java
 * monitors are reentrant. The Application argument is used only for the null check and first
 * construction; later calls return the cached object. LiveDataStore and UpdateChecker are created
 * eagerly when the class loads.
 */
package app.badge;

import app.download.AppManager;
import app.badge.event.AppStore;
import app.history.DatabaseHolder;
import app.net.common.CommonParamsInterceptor;
import app.net.common.AppApi;
import app.net.common.CardListConverter;
import app.notification.NotificationHelper;
import app.badge.stats.StatsReporter;
import app.updater.UpdateChecker;
import app.util.Utils;
import app.util.ViewUtils;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.gson.GsonBuilder;

import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Owns application scoped Objects.
 */
public final class ServiceLocator {

    /**
     * Getters are instance methods but all state is static, so callers reach it through this one
     * object.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public static volatile AppStore appStore = null;

    /**
     * The volatile field is read once into a local for the lock-free fast path, then rechecked
     * under the lock so two threads that both saw null build only one AppStore.
     */
    public final AppStore getAppStore(Application application) {

        if (application == null) {
            throw null;
        }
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
            throw null;
        }
        AppApi instance = apiService;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (apiService == null) {
                Retrofit.Builder builder = new Retrofit.Builder();
                // Callbacks come back on the main thread, as Retrofit's Android platform does.
                builder.callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(application));
                AppPrefs settings = INSTANCE.getSettings(application);
                // The base URL is chosen only when the service is first built. After toggling
                // testServer, call resetApiService so the next call rebuilds it against the other
                // host.
                // A default-preferences "apiBaseUrl", when set, replaces both hosts.
                String apiBaseUrl = PreferenceManager.getDefaultSharedPreferences(application).getString("apiBaseUrl", null);
                // A non-null apiBaseUrl wins; otherwise testServer true picks the first host and
                // false the second. Retrofit rejects a base URL whose path does not end in '/', so
                // such a stored apiBaseUrl makes baseUrl throw IllegalArgumentException.
                builder.baseUrl(apiBaseUrl != null ? apiBaseUrl : settings.getTestServer()
                        ? "http://172.16.31.253:8092/"
                        : "https://api.store.example/");
                // Retrofit asks converter factories in the order added, so
                // CardListConverterFactory gets first pick of each type and Gson, which accepts
                // any type, comes last.
                builder.addConverterFactory(new CardListConverter.CardListConverterFactory());
                builder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // Interceptors run in the order added, so logging would see requests after
                // CommonParamsInterceptor has handled them; at Level.NONE it logs nothing.
                clientBuilder.addInterceptor(new CommonParamsInterceptor(application));
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                clientBuilder.addInterceptor(loggingInterceptor);
                builder.client(clientBuilder.build());
                Retrofit retrofit = builder.build();
                // The field is assigned only after the service is fully built, so the volatile
                // fast path never sees a partly built instance.
                instance = retrofit.create(AppApi.class);
                apiService = instance;
            }
            else {
                instance = apiService;
            }

            return instance;
        }
    }

    /**
     * Clears the cache without the lock; the next getApiService builds a new service from current
     * settings. Callers still holding the old AppApi keep its old base URL.
     */
    public final void resetApiService() {
        apiService = null;
    }

    public static volatile AppManager appManager = null;

    /**
     * Same double-checked pattern, for AppManager.
     */
    public final AppManager getAppManager(Application application) {

        if (application == null) {
            throw null;
        }
        AppManager instance = appManager;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (appManager == null) {
                instance = new AppManager(application);
                appManager = instance;
            }
            else {
                instance = appManager;
            }

            return instance;
        }
    }

    public static volatile AppPrefs settings = null;

    /**
     * Same pattern; also called from inside getApiService's locked block.
     */
    public final AppPrefs getSettings(Application application) {

        if (application == null) {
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

    public static volatile DatabaseHolder databaseHolder = null;

    /**
     * Same double-checked pattern, for DatabaseHolder.
     */
    public final DatabaseHolder getDatabaseHolder(Application application) {

        if (application == null) {
            throw null;
        }
        DatabaseHolder instance = databaseHolder;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (databaseHolder == null) {
                instance = new DatabaseHolder(application);
                databaseHolder = instance;
            }
            else {
                instance = databaseHolder;
            }

            return instance;
        }
    }

    /**
     * This returns the persisted installation id. If the stored value fails the hasText check,
     * a random UUID is created, saved and returned. The check and the save hold the lock, so
     * threads calling this for the first time at once get the same id.
     */
    public final String getUuid(Application application) {
        if (application == null) {
            throw null;
        }
        synchronized (ServiceLocator.class) {
            AppPrefs settings = ViewUtils.getAppSettings(application);
            String uuid = settings.getUuid();
            if (!Utils.hasText(uuid)) {
                // UUID.randomUUID gives a 36-character random id; setUuid stores it under KEY_UUID
                // through apply, so the next call reads it back at once.
                uuid = UUID.randomUUID().toString();
                settings.setUuid(uuid);
            }
            return uuid;
        }
    }

    public static volatile StatsReporter statsReporter = null;

    /**
     * Same double-checked pattern, for StatsReporter.
     */
    public final StatsReporter getStatsReporter(Application application) {

        if (application == null) {
            throw null;
        }
        StatsReporter instance = statsReporter;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (statsReporter == null) {
                instance = new StatsReporter(application);
                statsReporter = instance;
            }
            else {
                instance = statsReporter;
            }

            return instance;
        }
    }

    public static volatile NotificationHelper notificationHelper = null;

    /**
     * Same double-checked pattern, for NotificationHelper.
     */
    public final NotificationHelper getNotificationHelper(Application application) {

        if (application == null) {
            throw null;
        }
        NotificationHelper instance = notificationHelper;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (notificationHelper == null) {
                instance = new NotificationHelper(application);
                notificationHelper = instance;
            }
            else {
                instance = notificationHelper;
            }

            return instance;
        }
    }

    public static volatile BadgeCountTracker badgeCountTracker = null;

    /**
     * Same double-checked pattern, for BadgeCountTracker.
     */
    public final BadgeCountTracker getBadgeCountTracker(Application application) {

        if (application == null) {
            throw null;
        }
        BadgeCountTracker instance = badgeCountTracker;

        if (instance != null) {
            return instance;
        }

        synchronized (ServiceLocator.class) {
            if (badgeCountTracker == null) {
                instance = new BadgeCountTracker(application);
                badgeCountTracker = instance;
            }
            else {
                instance = badgeCountTracker;
            }

            return instance;
        }
    }

    /**
     * Created when the class loads, needing no Application, so every caller of getLiveDataHolder
     * gets this one object.
     */
    public static final LiveDataStore liveDataHolder = new LiveDataStore();

    public final LiveDataStore getLiveDataHolder() {
        return liveDataHolder;
    }

    /**
     * Also created at class load, with no lazy check.
     */
    public static final UpdateChecker updateChecker = new UpdateChecker();

    public final UpdateChecker getUpdateChecker() {
        return updateChecker;
    }
}
