/*
 * Runs install targets one at a time on its own HandlerThread, which stops itself after one minute
 * without work. Each INSTALL message picks a task through the manager's filters and runs it
 * synchronously on that thread, then re-arms the one-minute QUIT. After QUIT the thread ends and
 * the manager is told to drop its reference, so the next submission builds a fresh handler. The
 * manager's currentTask is written from this thread.
 */
package app.install2;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public class AppInstallerHandler {

    public HandlerThread handlerThread;
    public Application application;
    public InstallManager manager;
    public InstallListener installListener;
    public Handler handler;
    public InstallerListener listener;
    
    public AppInstallerHandler(Application application,
                               InstallManager manager,
                               InstallListener installListener,
                               InstallerListener listener) {
        this.application = application;
        this.manager = manager;
        this.installListener = installListener;
        this.listener = listener;

        handlerThread = new HandlerThread("AppInstaller");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new InstallMessageCallback());
        // The idle timeout is armed at start, so a handler that is created but never used still
        // stops after one minute.
        handler.sendMessageDelayed(handler.obtainMessage(Messages.QUIT), TimeUnit.MINUTES.toMillis(1));        
    }

    public class InstallMessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == Messages.INSTALL) {
                // Cancels the idle quit so the thread is not stopped while this task runs.
                handler.removeMessages(Messages.QUIT);
                InstallTarget task = (InstallTarget) msg.obj;
                BaseInstallTask installTask = null;
                // The first accepting filter decides, and every accepted target gets an
                // InstallApkTask whichever filter matched.
                for (InstallHook filter : manager.filters) {
                    if (filter.accepts(task)) {
                        installTask = new InstallApkTask(manager.application, manager.installerPolicy,
                                manager.installListener, manager, task, manager.features);
                        break;
                    }
                }
                if (installTask != null) {
                    // currentTask is set only while run executes; run clears the task's status
                    // itself in its finally block.
                    manager.currentTask = task;
                    installTask.run();
                    manager.currentTask = null;
                } else {
                    // No filter accepts this target: report the error and drop the task
                    installListener.onInstallError(application, task, new UnsupportedPackageException(task));
                    ((InstallManager.ManagerCallback) listener).dropTask(task);
                }
                handler.sendMessageDelayed(handler.obtainMessage(Messages.QUIT), TimeUnit.MINUTES.toMillis(1));
            } else if (msg.what == Messages.QUIT) {
                // quitSafely lets messages that are already due finish and drops later ones. The
                // listener must be an InstallManager.ManagerCallback, which then clears the
                // manager's handler reference.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.quitSafely();
                } else {
                    handlerThread.quit();
                }
                ((InstallManager.ManagerCallback) listener).onHandlerStopped();
            }
            // Returning false also lets the Handler's own handleMessage run, and a plain Handler
            // does nothing there.
            return false;
        }        

    }
    
    public interface InstallerListener {
    }


    static class Messages {
        static final int INSTALL = 4242;
        static final int QUIT = 4243;
    }

}
