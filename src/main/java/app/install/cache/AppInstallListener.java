/*
 * Reacts to install lifecycle callbacks: once the logging superclass has handled each one, it
 * posts matching events on the app's event bus. On an error it also serializes the install target
 * and the exception into two files under the first app cache directory. It then shows an
 * install-failed notification built from the same cache object. Later, showInstallError opens the
 * error dialog for a key only when InstallErrorCache reports a saved install for it, and otherwise
 * just logs. Null arguments throw NullPointerException through throw null.
 */
package app.install.cache;

import app.event.InstallErrorEvent;
import app.event.InstallTaskErrorAction;
import app.event.InstallTaskStartAction;
import app.event.InstallTaskSuccessAction;
import app.notification.InstallFailedNotification;

import android.app.Application;

import androidx.fragment.app.FragmentManager;

import app.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import app.util.Utils;
import app.install2.InstallException;
import app.install2.InstallLogger;
import app.install2.InstallTarget;
import app.install2.LogInstallListener;
import app.dialog.InstallErrorDialog;

public final class AppInstallListener extends LogInstallListener {
    
    /**
     * Used to reach the event bus in onInstallStart and onInstallEnd. showInstallError and
     * onInstallError use their own application argument instead.
     */
    public final Application application;
    
    public AppInstallListener(Application application) {
        if (application != null) {
            this.application = application;
        } else {
            throw null;
        }
    }
    
    /**
     * Shows the dialog with a null tag, and only after hasSavedInstall confirms that cached data
     * for installTaskErrorKey exists.
     */
    public final void showInstallError(Application application, String installTaskErrorKey, FragmentManager fm) {
        if (application == null) {
            throw null;
        } else if (installTaskErrorKey == null) {
            throw null;
        } else if (fm != null) {
            if (InstallErrorCache.Companion.hasSavedInstall(application, installTaskErrorKey)) {
                InstallErrorDialog.factory.newInstance(installTaskErrorKey).show(fm, null);
                return;
            }

            InstallLogger.log("Task error cache not usable. InstallCallback. " + installTaskErrorKey);
        } else {
            throw null;
        }


    }
    
    /**
     * Posts three events in order: InstallTaskErrorAction, then InstallErrorEvent wrapping the
     * exception, then the exception itself. It then writes the cache files, and shows the
     * notification only if both files were written.
     */
    @Override
    public void onInstallError(Application application, InstallTarget packageSource, InstallException exception) {
        try {
            if (application != null) {
                if (packageSource != null){
                    if (exception != null) {
                        super.onInstallError(application, packageSource, exception);
                        ViewUtils.getEventBus(application).post(new InstallTaskErrorAction());
                        ViewUtils.getEventBus(application).post(new InstallErrorEvent(exception));
                        ViewUtils.getEventBus(application).post(exception);

                        InstallErrorCache cache = new InstallErrorCache(application, packageSource, exception);
                        Application cacheApplication = cache.application;
                        if (cacheApplication != null) {
                            File[] appCacheDirs = Utils.getAppCacheDirs(cacheApplication);
                            // ArraysKt.first throws NoSuchElementException when the cache
                            // directory array is empty, and the outer catch rethrows it.
                            File cacheDir = kotlin.collections.ArraysKt.first(appCacheDirs);

                            File errorInfoDir = new File(cacheDir, "install_error_infos");
                            String internalVersion = String.valueOf(21);
                            File versionDir = new File(errorInfoDir, internalVersion);
                            String cacheKey = cache.cacheKey;
                            if (cacheKey != null) {

                                // For a cache key K, the two files are K_package_source and
                                // K_exception inside install_error_infos/21 under the cache
                                // directory.
                                String packageSourceFileName = String.format("%s_package_source", cacheKey);
                                File packageSourceFile = new File(versionDir, packageSourceFileName);
                                // Both files are created before either stream opens, so a creation
                                // failure aborts before anything is written.
                                Utils.createNewFileOrThrow(packageSourceFile);
                                String exceptionCacheKey = cache.cacheKey;
                                if (exceptionCacheKey != null) {
                                    String exceptionFileName = String.format("%s_exception", exceptionCacheKey);
                                    File exceptionFile = new File(versionDir, exceptionFileName);
                                    Utils.createNewFileOrThrow(exceptionFile);
                                    ObjectOutputStream packageSourceStream = new ObjectOutputStream(new FileOutputStream(packageSourceFile));
                                    Throwable error = null;
                                    try {
                                        // Uses Java serialization, so the written object graph
                                        // must be Serializable, or writeObject throws
                                        // NotSerializableException.
                                        packageSourceStream.writeObject(cache.packageSource);
                                    } catch (Throwable t) {
                                        error = t;
                                        throw t;
                                    } finally {
                                        // closeFinally closes the stream. When error is set, it
                                        // adds any close failure to error as suppressed instead of
                                        // replacing it.
                                        kotlin.io.CloseableKt.closeFinally(packageSourceStream, error);
                                    }

                                    ObjectOutputStream exceptionStream = new ObjectOutputStream(new FileOutputStream(exceptionFile));
                                    error = null;
                                    try {
                                        exceptionStream.writeObject(cache.exception);
                                    } catch (Throwable t) {
                                        error = t;
                                        throw t;
                                    } finally {
                                        kotlin.io.CloseableKt.closeFinally(exceptionStream, error);
                                    }

                                    // Reached only when both writeObject calls and both closes
                                    // succeeded.
                                    InstallFailedNotification notification = new InstallFailedNotification(application, packageSource, cache);
                                    ViewUtils.getNotifier(application).showInstallNotification(packageSource, notification);
                                } else {
                                    throw null;
                                }
                            } else {
                                throw null;
                            }
                        } else {
                            throw null;
                        }
                    } else {
                        throw null;
                    }
                } else {
                    throw null;
                }
            }else{
                throw null;
            }
        } catch (Throwable thrown) {
            // Any failure, including checked IOExceptions from the file writes, leaves the method
            // unchanged and undeclared. sneakyThrow always throws, so this throw is never reached.
            throw sneakyThrow(thrown);
        }

    }
    
    /**
     * Calls the superclass first, then posts InstallTaskSuccessAction through the stored
     * application.
     */
    @Override
    public void onInstallEnd(InstallTarget packageSource) {
        if (packageSource != null) {
            super.onInstallEnd(packageSource);
            ViewUtils.getEventBus(this.application).post(new InstallTaskSuccessAction());
        } else {
            throw null;
        }
    }
    
    /**
     * Calls the superclass first, then posts InstallTaskStartAction through the stored
     * application.
     */
    @Override
    public void onInstallStart(InstallTarget packageSource) {
        if (packageSource != null) {
            super.onInstallStart(packageSource);
            ViewUtils.getEventBus(this.application).post(new InstallTaskStartAction());
        } else {
            throw null;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
