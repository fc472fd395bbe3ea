/*
 * Drives a download button's label, colours, enabled flag and progress bar from the install and
 * download status of one app. A DownloadItem adapts one of four app sources to a package name,
 * version code, key and download task. refreshState asks AppWatcher for the current item's status,
 * applies it, and registers one DownloadListener in the dispatcher under that item's package and
 * version key. Later status and progress events come back through the listener into applyState,
 * which writes onto the BaseDownloadButton reached through the callback. unregisterListeners
 * removes the listener under the same key, so it must run before currentItem is replaced.
 */
package app.decoration;

import android.content.Context;
import android.content.res.Resources;

import app.base.PageNameOwner;
import app.download.decompress.DecompressTask;
import app.install.AppWatcher;
import app.install.AppStatusDispatcher;
import app.install.InstallCallback;
import app.install.InstallObserver;
import app.download2.AppUpdateInfo;
import app.download2.DownloadTask;
import app.download2.DownloaderFactory;
import app.download.update.AppUpdateCache;

import com.renrivo.R;
import com.renrivo.bean.App;
import com.renrivo.bean.AppDetail;

import app.util.Utils;
import app.util.ViewUtils;

import app.install2.AppInstaller;
import app.install2.InstallTarget;
import app.install2.Progress;
import download.error.DownloadProgress;

/**
 * Holds one item at a time. The item, the dispatcher key and the listener must stay paired between
 * refreshState and unregisterListeners.
 */
public final class DownloadButtonPresenter
{
    public final Context context;
    /**
     * Typed as the empty ButtonCallback, but applyState casts it to
     * BaseDownloadButton.PresenterCallback on every path, so any other implementation fails with a
     * ClassCastException.
     */
    public final ButtonCallback callback;
    /**
     * A single instance per presenter, so unregisterListeners removes the same object that
     * refreshState added.
     */
    public final DownloadListener listener;
    /**
     * Supplies download progress and speed, looked up by the item's key.
     */
    public final DownloaderFactory downloader;
    public final AppWatcher appWatcher;
    /**
     * Its manager's current task gives decompression progress for status 1231.
     */
    public final AppInstaller installer;
    
    /**
     * The item whose state is shown, or null for none. The listener reads this field on every
     * event, so events are drawn for whatever item is set at that moment. Unregister before
     * replacing it, or the old key's registrations stay behind.
     */
    public DownloadItem currentItem;
    
    /**
     * Read only for status 1314. When true, 1314 shows the download state instead of the open
     * state.
     */
    public boolean oldVersionEnabled;
    
    public PageNameOwner pageNameOwner;
    
    /**
     * The three services are fetched through ViewUtils from the given context. The listener is
     * created last and holds this presenter.
     */
    public DownloadButtonPresenter(final Context context, final ButtonCallback callback) {
        this.context = context; this.callback = callback;
        downloader = ViewUtils.getAppDownloader(this.context);
        appWatcher = ViewUtils.getAppWatcher(this.context);
        installer = ViewUtils.getInstaller(this.context);
        listener = new DownloadListener(this);
    }
    
    /**
     * The current status is applied at once and the listener is registered afterwards, so the
     * button is right before the first event arrives. The listener is registered twice under one
     * key, once as InstallObserver and once as InstallCallback, so it receives both kinds of
     * event. With no item, status 1311 is applied and nothing is registered.
     */
    public final void refreshState() { DownloadItem item = currentItem; if (item != null) {
        applyState(item, appWatcher.checkStatus(item.getPackageName(), item.getVersionCode()));
        final AppStatusDispatcher observerEngine = appWatcher.dispatcher;
        // The key is built from package name and version code. The cast selects the observer
        // overload of register; the next registration uses the callback overload.
        observerEngine.register(observerEngine.keyOf(item.getPackageName(), item.getVersionCode()), (InstallObserver) listener);
        final AppStatusDispatcher callbackEngine = appWatcher.dispatcher;
        callbackEngine.register(callbackEngine.keyOf(item.getPackageName(), item.getVersionCode()), (InstallCallback) listener);
        return;
    }
    // Example: currentItem is null, so applyState(null, 1311) falls to the default branch and
    // shows the download state.
    applyState(null, 1311); }

    
    /**
     * Mirrors refreshState: it rebuilds the same package and version key and removes the listener
     * under both interfaces. It does nothing when there is no item.
     */
    public final void unregisterListeners() { DownloadItem item = currentItem; if (item != null) {
        final AppStatusDispatcher observerEngine = appWatcher.dispatcher;
        observerEngine.unregister(observerEngine.keyOf(item.getPackageName(), item.getVersionCode()), (InstallObserver) listener);
        final AppStatusDispatcher callbackEngine = appWatcher.dispatcher;
        callbackEngine.unregister(callbackEngine.keyOf(item.getPackageName(), item.getVersionCode()), (InstallCallback) listener);
        return;
    } }
    
    // Maps a status code to the button's label, enabled state and progress.
    public final void applyState(final DownloadItem item, final int status) {
        // Stays 0 when there is no item, or when no progress is known for its key. The bar is then
        // drawn empty.
        float fraction = 0.0F;
        switch (status) {
            // Status 110 shows the waiting-queue label while keeping the partial download progress
            // and staying clickable.
            case 110: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                // Every branch reaches the button through the callback, so the button's own fields
                // set the background and text colour.
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_waiting_queue);
                button.setEnabled(true);
                // The second argument passes the button's downloading flag through unchanged.
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            // Status 120 is the same as 110 except for the waiting-network label.
            case 120: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_waiting_network);
                button.setEnabled(true);
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            // Status 130 is the same as 110 except for the waiting-Wi-Fi label.
            case 130: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_waiting_wifi);
                button.setEnabled(true);
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            // Status 140 shows the waiting-retry label and is the only download-progress state
            // here that disables the button.
            case 140: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_waiting_retry);
                button.setEnabled(false);
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            // Status 150 also reads the download speed. When the button's downloading flag is set,
            // the label is the pause text. Otherwise the speed is shown through
            // Utils.shortFileSize, or "-" when there is no item or no speed.
            case 150: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                Long speed = null;
                if (item != null) {
                    speed = downloader.getSpeed(item.getKey());
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                final String label;
                if (button.downloading) {
                    label = button.getResources().getString(R.string.download_button_pause);
                } else if (speed != null) {
                    final Resources resources = button.getResources();
                    final String shortSize = Utils.shortFileSize(speed.longValue());
                    label = resources.getString(R.string.download_button_speed, shortSize);
                } else {
                    label = "-";
                }
                button.text = label;
                button.setEnabled(true);
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            // Status 160 shows the checking label with the button disabled.
            case 160: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_checking);
                button.setEnabled(false);
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            // Status 170 shows resume, and status 180 below shows retry. Both keep the partial
            // progress and stay enabled.
            case 170: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_resume);
                button.setEnabled(true);
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            case 180: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_retry);
                button.setEnabled(true);
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            // Status 190 shows the install label.
            case 190: {
                if (item != null) {
                    final DownloadProgress progress = downloader.getProgress(item.getKey());
                    if (progress != null) {
                        fraction = progress.getProgress();
                    }
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_install);
                button.setEnabled(true);
                // Unlike the other progress states, this passes false instead of the button's
                // downloading flag.
                stateCallback.setProgress(fraction, false);
                button.invalidate();
                return;
            }
            // Status 1211 does not look up progress. The bar is fixed at full (1.0) with the
            // waiting-queue label and the button disabled.
            case 1211: {
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_waiting_queue);
                button.setEnabled(false);
                stateCallback.setProgress(1.0F, button.downloading);
                button.invalidate();
                return;
            }
            // Status 1221 likewise shows a full bar with the installing label and the button
            // disabled.
            case 1221: {
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_installing);
                button.setEnabled(false);
                stateCallback.setProgress(1.0F, button.downloading);
                button.invalidate();
                return;
            }
            // Status 1231 takes progress from the installer's current task, but only when that
            // task's key equals the item's key; otherwise the bar stays at 0.
            case 1231: {
                if (item != null) {
                    Progress decompressProgress = null;
                    final String key = item.getKey();
                    final InstallTarget currentTask = installer.manager.currentTask;
                    if (currentTask != null) {
                        // The installer's current task is read here as a DecompressTask to reach
                        // its key and byte counts.
                        final DecompressTask task = (DecompressTask) currentTask;
                        if (task.getKey().equals(key)) {
                            decompressProgress = new Progress(task.completedLength, task.totalLength);
                        }
                    }
                    if (decompressProgress != null) {
                        final long total = decompressProgress.totalLength;
                        // The positive-total check avoids dividing by zero. Example: completed 30
                        // of 120 gives 0.25.
                        if (total > 0L) {
                            fraction = (float) decompressProgress.completedLength / total;
                        }
                    }
                }
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_decompressing);
                button.setEnabled(false);
                stateCallback.setProgress(fraction, button.downloading);
                button.invalidate();
                return;
            }
            case 1314:
                // While old versions are enabled this shows the download state, otherwise it falls through to the open state
                if (oldVersionEnabled) {
                    break;
                }
            // Status 1312, and 1314 when old versions are off, hand over to showOpenState, which
            // sets the button's look itself.
            case 1312:
                ((BaseDownloadButton.PresenterCallback) callback).showOpenState();
                return;
            // Status 1313 shows the update label with the button enabled.
            case 1313: {
                final BaseDownloadButton.PresenterCallback stateCallback = (BaseDownloadButton.PresenterCallback) callback;
                final BaseDownloadButton button = stateCallback.button;
                button.setBackground(button.progressBackground);
                button.textColor = button.normalTextColor;
                button.text = button.getResources().getString(R.string.download_button_update);
                button.setEnabled(true);
                // No download progress is read here: the bar is full when the button reports
                // itself filled, and empty otherwise.
                stateCallback.setProgress(!button.isFilled() ? 0.0F : 1.0F, button.downloading);
                button.invalidate();
                return;
            }
            // Unknown codes, including the 1311 used for no item, and 1314 with old versions enabled all end in the
            // download state below.
            default:
                break;
        }
        ((BaseDownloadButton.PresenterCallback) callback).showDownloadState();
    }
    
    /**
     * Both interfaces end in owner.applyState with the owner's current item. The package name and
     * version code in each event are ignored, so filtering depends on the key used at
     * registration.
     */
    public static final class DownloadListener implements InstallObserver, InstallCallback
    {
        public final DownloadButtonPresenter owner;
        
        public DownloadListener(final DownloadButtonPresenter owner) {
            this.owner = owner;
        }

        @Override
        public void onStatusChanged(final String packageName, final int versionCode, final int status) {
            owner.applyState(owner.currentItem, status);
        }

        // The progress type is the status it belongs to: 150 download, 1231 decompress.
        @Override
        public void onProgressChanged(final String packageName, final int versionCode, final int type, final long current, final long total) {
            // The current and total values are not used. applyState re-reads progress from the
            // downloader or installer for the item's key.
            owner.applyState(owner.currentItem, type);
        }
    }
    
    /**
     * Declares no methods. The presenter only works with the BaseDownloadButton.PresenterCallback
     * subtype it casts to.
     */
    public interface ButtonCallback
    {
    }
    
    /**
     * Adapts an AppDetail: a missing version code becomes 0 and a missing package name becomes "",
     * so the dispatcher key can always be built.
     */
    public static final class AppDetailItem implements DownloadItem
    {
        public final AppDetail appDetail;
        
        public AppDetailItem(final AppDetail appDetail) {
            this.appDetail = appDetail;
        }
        
        @Override
        public int getVersionCode() {
            final Integer versionCode = appDetail.getVersionCode();
            return (versionCode != null) ? versionCode : 0;
        }
        
        @Override
        public AppUpdateInfo getDownloadTask() {
            return appDetail.toNewAppDownload();
        }
        
        @Override
        public String getPackageName() {
            final String packageName = appDetail.getPackageName();
            return packageName == null ? "" : packageName;
        }
        
        @Override
        public String getKey() {
            return appDetail.getKey();
        }
    }
    
    /**
     * Adapts an existing DownloadTask, reading its version and package fields directly. A null
     * package name becomes "".
     */
    public static final class AppDownloadItem implements DownloadItem
    {
        public final DownloadTask appDownload;
        
        public AppDownloadItem(final DownloadTask appDownload) {
            this.appDownload = appDownload;
        }
        
        @Override
        public int getVersionCode() {
            return appDownload.appVersionCode;
        }
        
        @Override
        public String getPackageName() {
            final String packageName = appDownload.appPackageName;
            return packageName == null ? "" : packageName;
        }
        
        @Override
        public AppUpdateInfo getDownloadTask() {
            return appDownload.toInfo();
        }
        
        @Override
        public String getKey() {
            return appDownload.getTaskKey();
        }
    }
    
    /**
     * Adapts an App with the same null defaults as AppDetailItem: 0 for the version code and ""
     * for the package name.
     */
    public static final class AppItem implements DownloadItem
    {
        public final App app;
        
        public AppItem(final App app) {
            this.app = app;
        }
        
        @Override
        public int getVersionCode() {
            final Integer versionCode = app.getVersionCode();
            return (versionCode != null) ? versionCode : 0;
        }
        
        @Override
        public AppUpdateInfo getDownloadTask() {
            return app.toNewAppDownload();
        }
        
        @Override
        public String getPackageName() {
            final String packageName = app.getPackageName();
            return packageName == null ? "" : packageName;
        }
        
        @Override
        public String getKey() {
            return app.getKey();
        }
    }
    
    /**
     * Adapts an AppUpdateCache. Unlike the other adapters, it builds the key itself when the cache
     * has none.
     */
    public static final class AppUpdateItem implements DownloadItem
    {
        public final AppUpdateCache appUpdate;
        
        public AppUpdateItem(final AppUpdateCache appUpdate) {
            this.appUpdate = appUpdate;
        }
        
        @Override
        public int getVersionCode() {
            return appUpdate.versionCode;
        }
        
        @Override
        public String getPackageName() {
            final String packageName = appUpdate.packageName;
            return packageName == null ? "" : packageName;
        }
        
        @Override
        public String getKey() {
            final AppUpdateCache update = appUpdate;
            // The key is built lazily from package name and version code
            if (update.key == null) {
                // Example: package "pkg" with version code 12 gives "pkg:12". The key is stored on
                // the shared cache object, so later calls and other holders of that object see the
                // same key. A null package name yields "null:12".
                update.key = update.packageName + ":" + update.versionCode;
            }
            return update.key;
        }
        
        @Override
        public AppUpdateInfo getDownloadTask() {
            return appUpdate.toUpdateInfo();
        }
    }
    
    /**
     * Provides what the presenter needs: the package name and version code for the dispatcher key,
     * the key for download and decompression lookups, and the task used to start a download.
     */
    public interface DownloadItem
    {
        int getVersionCode();
        
        AppUpdateInfo getDownloadTask();
        
        String getPackageName();
        
        String getKey();
    }
}
