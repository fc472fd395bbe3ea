/*
 * Shows the progress bar, the completed and total sizes, and a speed-or-status line for one
 * download task. setApp chooses the task. While the view is attached, ProgressCallback is
 * registered for that task's key as both status and progress listener, and each event redraws
 * through updateStatus. updateStatus maps a status code to a text, and for most codes it first
 * rereads the task from the repository and redraws the bar and sizes through updateProgress. Child
 * views are looked up once through getChildView and cached.
 */
package com.renrivo.widget;

import app.download2.DownloaderFactory;
import app.download2.DownloadTask;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrivo.R;

import app.util.Utils;
import app.util.ViewUtils;
import app.download3.ErrorListener;
import app.download3.ProgressListener;

import java.util.HashMap;

public final class DownloadProgressView extends FrameLayout {
    /**
     * May be null, in which case startObserving and stopObserving do nothing.
     */
    public DownloadTask app;
    /**
     * Fetched through ViewUtils from the construction context. It supplies status, speed, the
     * listener hub and the task repository for this view.
     */
    public final DownloaderFactory downloader;
    /**
     * A single instance, so the same object is added and removed for a key.
     */
    public final ProgressCallback progressCallback;

    /**
     * Lazily created map from view id to the found view, filled by getChildView.
     */
    public HashMap viewCache;

    public final void startObserving() {
        DownloadTask task = this.app;
        if (task != null) {
            String key = task.getTaskKey();
            // Paints the current status right away, so the view does not stay blank until the next
            // event.
            updateStatus(key, this.downloader.getTaskStatus(task.getTaskKey()));
            downloader.messenger.addStatusListener(key, (ErrorListener) progressCallback);
            downloader.messenger.addProgressListener(key, (ProgressListener) progressCallback);
        }
    }

    public final void stopObserving() {
        DownloadTask task = this.app;
        if (task != null) {
            // Uses the key of the task held now, so it has to run before app is replaced.
            String key = task.getTaskKey();
            downloader.messenger.removeStatusListener(key, (ErrorListener) progressCallback);
            downloader.messenger.removeProgressListener(key, (ProgressListener) progressCallback);
        }
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        downloader = ViewUtils.getAppDownloader(context);
        progressCallback = new ProgressCallback(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_download_progress, this, true);
    }

    public DownloadProgressView(Context context) {
        super(context);
        downloader = ViewUtils.getAppDownloader(context);
        progressCallback = new ProgressCallback(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_download_progress, this, true);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        downloader = ViewUtils.getAppDownloader(context);
        progressCallback = new ProgressCallback(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_download_progress, this, true);
    }

    public final void setApp(DownloadTask download) {
        // Unsubscribe from the old task's key before swapping it, otherwise the old subscription
        // leaks and keeps sending updates. A detached view subscribes when it is attached.
        stopObserving();
        this.app = download;
        if (isAttachedToWindow()) {
            startObserving();
        }
    }

    public final void updateProgress(download.task.DownloadTask item) {
        long currentCount;
        if (item != null) {
            currentCount = ((DownloadTask) item).completedLength;
        } else {
            currentCount = 0;
        }
        long totalCount;
        if (item != null) {
            DownloadTask download = (DownloadTask) item;
            // The total is contentLength when it is positive and fileLength otherwise. A null item gives 0
            // for both values.
            totalCount = download.contentLength > 0 ? download.contentLength : download.fileLength;
        } else {
            totalCount = 0;
        }
        // Example: completed 500, contentLength 0 and fileLength 2000 give a total of 2000, a
        // progress of 0.25 and a bar value of 25. A total of 0 gives 0 and avoids dividing by
        // zero.
        float progress = totalCount > 0 ? ((float) currentCount) / ((float) totalCount) : 0.0f;
        ProgressBar progressBar = (ProgressBar) getChildView(R.id.downloadProgressView_progress);
        // The fraction is scaled by 100 and truncated, so 0.999 gives 99.
        progressBar.setProgress((int) (progress * 100));
        TextView completedSizeText = (TextView) getChildView(R.id.downloadProgressView_completedSizeText);
        String sizeText = Utils.shortFileSize(currentCount);
        completedSizeText.setText(sizeText);
        TextView totalSizeText = (TextView) getChildView(R.id.downloadProgressView_totalSizeText);
        if (totalCount > 0) {
            sizeText = Utils.shortFileSize(totalCount);
        } else {
            // An unknown total shows "-" instead of a size.
            sizeText = "-";
        }
        totalSizeText.setText(sizeText);
    }

    public final void updateStatus(String downloadKey, int status) {
        TextView textView;
        Resources resources;
        String text;
        String errorText;
        // Each listed code selects one text: 110, 120, 130 and 140 show the waiting_queue,
        // waiting_network, waiting_wifi and waiting_retry strings. Every listed code rereads the
        // task by key before the text is set.
        if (status != 110) {
            if (status != 120) {
                if (status != 130) {
                    if (status != 140) {
                        if (status == 150) {
                            // Sizes come from the task reread by key, not from the app field. If
                            // the lookup gives null, updateProgress shows zero and "-".
                            updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
                            textView = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                            resources = getResources();
                            // The speed for this key is formatted as a short size and put into the
                            // download_button_speed string.
                            text = Utils.shortFileSize(downloader.getSpeed(downloadKey));
                            text = resources.getString(R.string.download_button_speed, text);
                        } else if (status != 160) {
                            Integer errorCode = null;
                            if (status != 170) {
                                if (status != 180) {
                                    if (status != 190) {
                                        // Any unlisted code clears the bar and sizes and shows "-"
                                        // on the status line.
                                        updateProgress(null);
                                        textView = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                                        text = "-";
                                    } else {
                                        // Like the 170 and 180 branches, this branch sets its own
                                        // text and returns, skipping the shared setText at the
                                        // end.
                                        updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
                                        TextView statusText = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                                        statusText.setText(getResources().getString(R.string.downloadManage_success));
                                        return;
                                    }
                                } else {
                                    updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
                                    TextView statusText = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                                    Resources res = getResources();
                                    DownloadTask download = this.app;
                                    if (download != null) {
                                        // The error code comes from the app field, not from the
                                        // task reread by key. With no app set, null goes to the
                                        // format string.
                                        errorCode = Integer.valueOf(download.errorCode);
                                    }
                                    errorText = res.getString(R.string.downloadManage_error, errorCode);
                                    statusText.setText(errorText);
                                    return;
                                }
                            } else {
                                updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
                                TextView statusText = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                                statusText.setText(getResources().getString(R.string.downloadManage_paused));
                                return;
                            }
                        } else {
                            updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
                            textView = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                            text = getResources().getString(R.string.download_button_checking);
                        }
                    } else {
                        updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
                        textView = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                        text = getResources().getString(R.string.download_button_waiting_retry);
                    }
                } else {
                    updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
                    textView = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                    text = getResources().getString(R.string.download_button_waiting_wifi);
                }
            } else {
                updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
                textView = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
                text = getResources().getString(R.string.download_button_waiting_network);
            }
        } else {
            updateProgress(downloader.taskManager.taskRepository.getByKey(downloadKey));
            textView = (TextView) getChildView(R.id.downloadProgressView_speedOrStatusText);
            text = getResources().getString(R.string.download_button_waiting_queue);
        }
        textView.setText(text);
    }

    public View getChildView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null result from findViewById is stored too, but get then returns null again, so a
        // missing id is searched on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and removal comes before detach, so events reach the view
        // only while it is in a window.
        startObserving();
    }

    @Override
    public void onDetachedFromWindow() {
        stopObserving();
        super.onDetachedFromWindow();
    }

    /**
     * Bridges downloader callbacks to the view. It holds the view strongly, so the messenger keeps
     * the view reachable until stopObserving removes the callback.
     */
    public static final class ProgressCallback implements ErrorListener, ProgressListener {
        public final DownloadProgressView view;

        public ProgressCallback(DownloadProgressView view) {
            this.view = view;
        }

        @Override
        public void onProgress(String downloadKey, long current, long total) {
            DownloadTask download = view.app;
            // Events for any other key are ignored, which drops late callbacks for a task that
            // setApp has already replaced.
            if (download != null && downloadKey.equals(download.getTaskKey())) {
                view.updateStatus(downloadKey, 150);
            }
        }

        @Override
        public void onStatusChanged(String downloadKey, int status) {
            DownloadTask download = view.app;
            if (download != null && downloadKey.equals(download.getTaskKey())) {
                view.updateStatus(downloadKey, status);
            }
        }
    }
}
