/*
 * Background thread that calls checkUpdate and repeats while a rerun was requested during the
 * pass. Its static flags are shared with CheckUpdateTask, so a running thread can absorb new
 * requests.
 */
package app.updater;

public class CheckUpdateThread extends Thread {
    public static volatile boolean isChecking;
    public static volatile boolean rerunRequested;
    public AppUpdater updater;
    public String from;

    public CheckUpdateThread(AppUpdater updater, String from) {
        this.updater = updater;
        this.from = from;
    }

    @Override
    public void run() {
        super.run();
        isChecking = true;
        do {
            rerunRequested = false;
            updater.checkUpdate(from);
        } while (rerunRequested);
        isChecking = false;
    }
}
