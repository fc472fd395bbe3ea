/*
 * Shows a single pause-all or resume-all button whose label follows the number of active download
 * tasks. While the view is both attached and visible, it listens to status changes under
 * "KEY_WATCH_ALL_APP" and recounts on each one. The attached flag and the visibility checks pair
 * each add with a remove. A tap reads the count from the last refresh, posts a matching click
 * event and queues the pause-all or resume-all task on the downloader's handler.
 */
package com.renrivo.widget;

import app.event.ClickDownloadPauseAll;
import app.event.ClickDownloadResumeAll;
import app.event.Events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrivo.R;

import app.util.ViewUtils;

import app.download3.ErrorListener;
import app.download3.FileDownloader;
import app.download.task.PauseAllTask;
import app.download.task.ResumeAllTask;
import download.task.ActiveStatusFilter;
import download.task.TaskRepository;

public final class DownloadOperateTextView extends TextView implements ErrorListener {
    /**
     * This is the count from the last refreshLabel, not a live value, and the click chooses
     * between pause and resume from it.
     */
    public int taskCount;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow, so visibility changes outside
     * that span never register a listener.
     */
    public boolean attached;

    @Override
    public void onStatusChanged(String downloadKey, int status) {
        refreshLabel();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A hidden view neither registers nor refreshes until it becomes
        // visible.
        if (getVisibility() == View.VISIBLE) {
            refreshLabel();
            if (!isInEditMode()) {
                ViewUtils.getAppDownloader(this).messenger.addStatusListener("KEY_WATCH_ALL_APP", this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // This matches the register condition in onAttachedToWindow, so only a view that
        // registered removes its listener.
        if (getVisibility() == View.VISIBLE && !isInEditMode()) {
            ViewUtils.getAppDownloader(this).messenger.removeStatusListener("KEY_WATCH_ALL_APP", this);
        }
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (attached) {
            if (visibility == View.VISIBLE) {
                refreshLabel();
                if (!isInEditMode()) {
                    ViewUtils.getAppDownloader(this).messenger.addStatusListener("KEY_WATCH_ALL_APP", this);
                }
            } else if (!isInEditMode()) {
                ViewUtils.getAppDownloader(this).messenger.removeStatusListener("KEY_WATCH_ALL_APP", this);
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public final void refreshLabel() {
        int activeCount;
        if (!isInEditMode()) {
            TaskRepository repository = ViewUtils.getAppDownloader(this).taskManager.taskRepository;
            // Counts the tasks the ActiveStatusFilter accepts. Edit mode uses 0 because there is
            // no downloader to query.
            activeCount = repository.count(new ActiveStatusFilter(repository));
        } else {
            activeCount = 0;
        }
        this.taskCount = activeCount;
        // Any active task gives the pause-all label. For example, 2 active tasks show pause-all
        // and 0 shows resume-all.
        setText(activeCount > 0 ? R.string.downloadManage_button_pauseAll : R.string.downloadManage_button_resumeAll);
    }

    public DownloadOperateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int count = DownloadOperateTextView.this.taskCount;
                Events eventBus = ViewUtils.getEventBus(DownloadOperateTextView.this);
                if (count > 0) {
                    eventBus.post(new ClickDownloadPauseAll());
                    FileDownloader downloader = ViewUtils.getAppDownloader(DownloadOperateTextView.this);
                    // The work is posted to the downloader's handler instead of running inside the
                    // click callback.
                    downloader.handler.post(new PauseAllTask(downloader));
                    return;
                }
                eventBus.post(new ClickDownloadResumeAll());
                FileDownloader downloader = ViewUtils.getAppDownloader(DownloadOperateTextView.this);
                downloader.handler.post(new ResumeAllTask(downloader.application, downloader, downloader.executor));
            }
        });
    }
}
