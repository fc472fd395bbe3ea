/*
 * Assembles the install pipeline from a Builder and hands it to one InstallManager. A missing
 * policy or listener is replaced by a default, and the feature and filter lists go through
 * Utils.prependDefault with default entries. The event bus is created on the builder's
 * HandlerThread. install only forwards to the manager, whose submitTask decides whether the target
 * is accepted.
 */
package app.install2;

import android.app.Application;
import android.os.HandlerThread;

import app.util.Utils;

import java.util.List;

public class AppInstaller {
    
    public InstallModule installerPolicy;
    public InstallEventBus eventBus;
    public InstallManager manager;

    public AppInstaller(Builder builder) {
        installerPolicy = builder.policy;
        if (installerPolicy == null) {
            installerPolicy = new InstallPreferences(builder.application);
        }

        InstallListener installListener = builder.installListener;
        if (installListener == null) {
            installListener = new LogInstallListener();
        }
        
        eventBus = new InstallEventBus(builder.handlerThread);

        // Builder lists may be null; Utils.prependDefault gets the default item to use.
        List<InstallFeature> features = Utils.prependDefault(builder.features, new PackageInstallerLauncher());
        List<InstallHook> filters = Utils.prependDefault(builder.filters, new ApkFileFilter());
        manager = new InstallManager(builder.application, installerPolicy, installListener, eventBus, features, filters);
    }
    
    /**
     * Returns false when the target's key already has a recorded status, that is, it is queued or
     * running; returns true once it is queued.
     */
    public boolean install(InstallTarget target) {
        return manager.submitTask(target);
    }

    /**
     * The constructor sets only application and handlerThread; the other public fields may stay
     * null, and AppInstaller then supplies defaults.
     */
    public static class Builder {
        public Application application;
        public HandlerThread handlerThread;
        public InstallModule policy;
        public InstallListener installListener;
        public List<InstallFeature> features;
        public List<InstallHook> filters;
        
        public Builder(Application application, HandlerThread handlerThread) {
            this.application = application;
            this.handlerThread = handlerThread;
        }
    }

}
