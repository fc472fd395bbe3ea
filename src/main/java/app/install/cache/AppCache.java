package app.install.cache;

import app.event.InstallErrorEvent;
import app.event.InstallTaskErrorAction;
import app.event.InstallTaskStartAction;
import app.event.InstallTaskSuccessAction;
import app.notification.InstallFailedNotification;

import android.app.Application;

import g.k.a.i_2;
import g.v.y;

import j.q.c.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import tools.storage.DensityUtil;
import app.install2.InstallException;
import app.install2.InstallLogger;
import app.install2.InstallTarget;
import app.install2.LogInstallListener;
import app.dialog.InstallErrorDialog;

/**
 * Install listener that turns install events into posted actions and keeps failure details on disk
 * for a later error dialog.
 */
public final class AppCache extends LogInstallListener {
    
    public final Application application;
    
    public AppCache(Application application) {
        if (application != null) {
            this.application = application;
        } else {
            g_2.a("application");
            throw null;
        }
    }
    
    /**
     * Every argument must be non-null. The dialog opens only when the cached error for the key is
     * usable. Otherwise the key is only logged.
     */
    public final void showInstallError(Application application, String installTaskErrorKey, i_2 fm) {
        if (application == null) {
            g_2.a("application");
            throw null;
        } else if (installTaskErrorKey == null) {
            g_2.a("installTaskErrorKey");
            throw null;
        } else if (fm != null) {
            if (InstallErrorCache.Companion.isUsable(application, installTaskErrorKey)) {
                InstallErrorDialog.factory.newInstance(installTaskErrorKey).a(fm, (String) null);
                return;
            }

            InstallLogger.log("Task error cache not usable. InstallCallback. " + installTaskErrorKey);
        } else {
            g_2.a("fragmentManager");
            throw null;
        }


    }
    
    /**
     * Order: parent logging, then the error action, event and exception are posted, then the
     * target and exception are written to disk, then the failure notification. Any null argument
     * throws before anything is posted.
     */
    @Override
    public void onInstallError(Application application, InstallTarget packageSource, InstallException exception) {
        try {
            if (application != null) {
                if (packageSource != null){
                    if (exception != null) {
                        super.onInstallError(application, packageSource, exception);
                        y.b(application).a(new InstallTaskErrorAction());
                        y.b(application).a(new InstallErrorEvent(exception));
                        y.b(application).a(exception);

                        // The cache wrapper must expose a non-null application and cacheKey.
                        // Either being null throws, and nothing is written.
                        InstallErrorCache cache = new InstallErrorCache(application, packageSource, exception);
                        Application cacheApplication = cache.application;
                        if (cacheApplication != null) {
                            File[] appCacheDirs = DensityUtil.getAppCacheDirs(cacheApplication);
                            g_2.a((Object) appCacheDirs, "Storagex.getAppCacheDirs(this)");
                            File cacheDir = j.m.d.a(appCacheDirs);

                            File errorInfoDir = new File(cacheDir, "install_error_infos");
                            // Records live under install_error_infos/21 in the chosen cache dir.
                            // Changing this name moves where they are written.
                            String internalVersion = String.valueOf(21);
                            File versionDir = new File(errorInfoDir, internalVersion);
                            String cacheKey = cache.cacheKey;
                            if (cacheKey != null) {

                                Object[] objArray = new Object[]{cacheKey};
                                // e.g. key "k" gives file "k_package_source". The exception goes
                                // to "k_exception" in the same directory.
                                String target = String.format("%s_package_source", Arrays.copyOf(objArray, (int) objArray.length));
                                g_2.a(target, "java.lang.String.format(this, *args)");
                                File packageSourceFile = new File(versionDir, target);
                                // Both files are created before either stream opens. A failure
                                // there leaves nothing written.
                                DensityUtil.createNewFileOrThrow(packageSourceFile);
                                g_2.a(packageSourceFile, "Filex.createNewFileOrThrow(this)");
                                String cacheKey2 = cache.cacheKey;
                                if (cacheKey2 != null) {
                                    Object[] objArray2 = new Object[]{cacheKey2};
                                    String target2 = String.format("%s_exception", Arrays.copyOf(objArray2, (int) objArray2.length));
                                    g_2.a(target2, "java.lang.String.format(this, *args)");
                                    File exceptionFile = new File(versionDir, target2);
                                    DensityUtil.createNewFileOrThrow(exceptionFile);
                                    g_2.a(exceptionFile, "Filex.createNewFileOrThrow(this)");
                                    ObjectOutputStream packageSourceStream = new ObjectOutputStream(new FileOutputStream(packageSourceFile));
                                    Throwable error = null;
                                    try {
                                        // writeObject throws if anything reachable from the target
                                        // is not Serializable. The exception then propagates and
                                        // no notification is shown.
                                        packageSourceStream.writeObject(cache.packageSource);
                                    } catch (Throwable t) {
                                        error = t;
                                        throw t;
                                    } finally {
                                        y.a(packageSourceStream, error);
                                    }

                                    ObjectOutputStream exceptionStream = new ObjectOutputStream(new FileOutputStream(exceptionFile));
                                    error = null;
                                    try {
                                        // Written only after the package source was stored, so a
                                        // failure here can leave a package source file with no
                                        // exception file.
                                        exceptionStream.writeObject(cache.exception);
                                    } catch (Throwable t) {
                                        error = t;
                                        throw t;
                                    } finally {
                                        y.a(exceptionStream, error);
                                    }

                                    // Reached only when both files were written.
                                    InstallFailedNotification notification = new InstallFailedNotification(application, packageSource, cache);
                                    y.m(application).a(packageSource, notification);
                                } else {
                                    g_2.a("cacheKey");
                                    throw null;
                                }
                            } else {
                                g_2.a("cacheKey");
                                throw null;
                            }
                        } else {
                            g_2.a("application");
                            throw null;
                        }
                    } else {
                        g_2.a("exception");
                        throw null;
                    }
                } else {
                    g_2.a("packageSource");
                    throw null;
                }
            }else{
                g_2.a("application");
                throw null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }
    
    @Override
    public void onInstallEnd(InstallTarget packageSource) {
        if (packageSource != null) {
            super.onInstallEnd(packageSource);
            y.b(this.application).a(new InstallTaskStartAction());
        } else {
            g_2.a("packageSource");
            throw null;
        }
    }
    
    @Override
    public void onInstallStart(InstallTarget packageSource) {
        if (packageSource != null) {
            super.onInstallStart(packageSource);
            y.b(this.application).a(new InstallTaskSuccessAction());
        } else {
            g_2.a("packageSource");
            throw null;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
