/*
 * A custom view that paints a download or open label over a background whose drawable level shows
 * progress, and turns taps into download actions. A DownloadButtonPresenter, built in the
 * constructors except in edit mode, holds the current item and calls back through
 * PresenterCallback. That callback writes text, textColor and the background level, and onDraw
 * later reads them. setData swaps the item and refreshes, attaching refreshes, and detaching
 * unregisters listeners. The internal click handlers act first and then forward to the listeners
 * set through the overridden setters.
 */
package app.decoration;

import app.analytics.PageLauncher;
import app.base.PageNameOwner;
import app.install.cache.DownloadRecord;
import app.download2.DownloadTask;
import app.download.update.AppUpdateCache;
import app.event.Events;
import app.event.DownloadStartEvent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renrivo.R;
import com.renrivo.bean.App;
import com.renrivo.bean.AppDetail;

import me.panpf.sketch.zoom.Size;

import app.util.ViewUtils;

/**
 * Subclasses supply the colors, drawables, text size and an optional fixed size. The constructors
 * call these getters before any subclass field initializers run, so the getters must not depend on
 * subclass fields.
 */
public abstract class BaseDownloadButton extends View {
    public final DownloadButtonPresenter controller;
    public final Drawable progressBackground;
    public final int normalTextColor;
    /**
     * Set by markDownloading. While it is true, setProgress keeps the background level at 1
     * whatever progress is passed.
     */
    public boolean downloading;
    public final Drawable openBackground;
    public final Paint paint = new Paint();
    /**
     * When this is null, onDraw draws no label.
     */
    public String text;
    /**
     * Color for the part of the label to the right of the progress edge; changedTextColor is used
     * to the left of it.
     */
    public int textColor;
    public final int openTextColor;
    /**
     * The field initializer creates this before the constructor body runs, so it is ready for the
     * presenter and for showDownloadState.
     */
    public final PresenterCallback ui = new PresenterCallback(this);
    public final int changedTextColor;
    /**
     * Caller listeners stored by the overridden setters and invoked after the internal handlers.
     */
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public abstract float getTextSize();

    public abstract Drawable getOpenBkgDrawable();

    public abstract int getOpenTextColor();

    public abstract Drawable getBkgDrawable();

    public abstract int getNormalTextColor();

    public abstract int getChangedTextColor();

    @Override
    public void onDraw(Canvas canvas) {
        // A null canvas throws NullPointerException.
        if (canvas == null) {
            throw null;
        } else {
            super.onDraw(canvas);
            String text = this.text;
            if (text == null) {
                return;
            }

            float paddingLeft = (float) getPaddingLeft();
            float paddingTop = (float) getPaddingTop();
            float paddingBottom = (float) getPaddingBottom();
            float paddingRight = (float) getPaddingRight();
            float width = (float) getMeasuredWidth();
            float height = (float) getMeasuredHeight();
            float textPaintWidth = paint.measureText(text);
            float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
            // Centers the text horizontally in the full measured width and ignores padding.
            float x = (width - textPaintWidth) / 2.0F;
            // Baseline that centers the font's top-to-bottom box. For example, height 40, box 20
            // and bottom 4 give 40 - 10 - 4 = 26.
            float y = height - (height - textHeight) / (float) 2 - paint.getFontMetrics().bottom;
            // Drawable levels run from 0 to 10000, so this is a fraction from 0 to 1.
            float level = (float) getBackground().getLevel() / (float) 10000;

            // The part left of the progress edge uses the changed color, the rest the normal one.
            canvas.save();
            // Example: width 200, padding 10 on each side and level 5000 give 0.5 * 180 + 10 =
            // 100.
            float separateX = level * (width - paddingLeft - paddingRight) + paddingLeft;
            canvas.clipRect(paddingLeft, paddingTop, separateX, height - paddingBottom);
            paint.setColor(changedTextColor);
            canvas.drawText(text, x, y, paint);
            // Restoring drops the first clip, so the second pass can clip to the right-hand part.
            canvas.restore();
            canvas.save();
            canvas.clipRect(separateX, paddingTop, width - paddingRight, height - paddingBottom);
            paint.setColor(textColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }

    /**
     * Subclasses return true to start the download state with a full background level instead of
     * the minimum.
     */
    public boolean isFilled() {
        return false;
    }

    /**
     * A non-null size overrides whatever width and height setLayoutParams receives.
     */
    public abstract Size getFixedLayoutSize();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DownloadButtonPresenter presenter = controller;
        if (presenter != null) {
            // Brings the shown state back in sync each time the view is attached.
            presenter.refreshState();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        DownloadButtonPresenter presenter = controller;
        if (presenter != null) {
            // Listeners are unregistered before detaching. The matching refresh happens on the
            // next attach or setData.
            presenter.unregisterListeners();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Stores the listener instead of replacing the handler. The constructor installed
        // ClickHandler on the superclass, and that handler calls this listener after its own
        // action.
        clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // Kept for LongClickHandler, which returns this listener's result.
        longClickListener = listener;
    }

    public final void setData(App app) {
        DownloadButtonPresenter presenter = controller;
        if (presenter != null) {
            // Listeners are dropped before the item is replaced, then the state is refreshed for
            // the new item. A null app leaves no item, and in edit mode the whole call does
            // nothing.
            presenter.unregisterListeners();
            presenter.currentItem = app == null ? null :
                    new DownloadButtonPresenter.AppItem(app);
            presenter.refreshState();
        }
    }

    public final void setData(AppDetail detail) {
        DownloadButtonPresenter presenter = controller;
        if (presenter != null) {
            // Same sequence as the App overload, wrapping the detail instead.
            presenter.unregisterListeners();
            presenter.currentItem = detail == null ? null :
                    new DownloadButtonPresenter.AppDetailItem(detail);
            presenter.refreshState();
        }
    }

    public final void setData(AppUpdateCache cache) {
        DownloadButtonPresenter presenter = controller;
        if (presenter != null) {
            presenter.unregisterListeners();
            presenter.currentItem = cache == null ? null :
                    new DownloadButtonPresenter.AppUpdateItem(cache);
            presenter.refreshState();
        }
    }

    public final void setData(DownloadTask task) {
        DownloadButtonPresenter presenter = controller;
        if (presenter != null) {
            presenter.unregisterListeners();
            presenter.currentItem = task == null ? null :
                    new DownloadButtonPresenter.AppDownloadItem(task);
            presenter.refreshState();
        }
    }

    public final void markDownloading() {
        // Only sets the flag. From the next setProgress call on, the level stays at 1.
        downloading = true;
    }

    public final void setPageNameOwner(PageNameOwner pageNameOwner) {
        if (pageNameOwner == null) {
            // A null owner throws NullPointerException. The stored owner supplies the page name
            // for DownloadStartEvent.
            throw null;
        } else {
            DownloadButtonPresenter presenter = controller;
            if (presenter != null) {
                presenter.pageNameOwner = pageNameOwner;
            }

        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        Size size = getFixedLayoutSize();
        if (size != null) {
            if (params != null) {
                params.width = size.getWidth();
            }

            if (params != null) {
                params.height = size.getHeight();
            }
        }

        // The fixed size is applied to params before the superclass sees them. Null params are
        // passed through unchanged.
        super.setLayoutParams(params);
    }

    public BaseDownloadButton(Context context) {
        super(context);
        // Calls super because this class's setOnClickListener only stores a caller listener.
        super.setOnClickListener(new ClickHandler(this));
        super.setOnLongClickListener(new LongClickHandler(this));
        // In the layout editor there is no presenter, so data, clicks and attach calls do nothing
        // beyond forwarding to listeners.
        if (this.isInEditMode()) {
            controller = null;
        } else {
            controller = new DownloadButtonPresenter(context, ui);
        }

        // These values are read once here, so later changes in the subclass getters are not picked
        // up.
        progressBackground = getBkgDrawable();
        openBackground = getOpenBkgDrawable();
        normalTextColor = getNormalTextColor();
        changedTextColor = getChangedTextColor();
        openTextColor = getOpenTextColor();
        paint.setTextSize(getTextSize());
        // Starts in the download state, so text is set before the first draw.
        ui.showDownloadState();
    }

    public BaseDownloadButton(Context context, AttributeSet attrs) {
        // Same setup as the single-argument constructor.
        super(context, attrs);
        super.setOnClickListener(new ClickHandler(this));
        super.setOnLongClickListener(new LongClickHandler(this));
        if (this.isInEditMode()) {
            controller = null;
        } else {
            controller = new DownloadButtonPresenter(context, ui);
        }

        progressBackground = getBkgDrawable();
        openBackground = getOpenBkgDrawable();
        normalTextColor = getNormalTextColor();
        changedTextColor = getChangedTextColor();
        openTextColor = getOpenTextColor();
        paint.setTextSize(getTextSize());
        ui.showDownloadState();
    }

    public BaseDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // Same setup as the single-argument constructor.
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(new ClickHandler(this));
        super.setOnLongClickListener(new LongClickHandler(this));
        if (this.isInEditMode()) {
            controller = null;
        } else {
            controller = new DownloadButtonPresenter(context, ui);
        }

        progressBackground = getBkgDrawable();
        openBackground = getOpenBkgDrawable();
        normalTextColor = getNormalTextColor();
        changedTextColor = getChangedTextColor();
        openTextColor = getOpenTextColor();
        paint.setTextSize(getTextSize());
        ui.showDownloadState();
    }

    /**
     * Runs the presenter action for the item's status. It then always calls the caller's click
     * listener, even when there is no presenter or no item.
     */
    public static final class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DownloadButtonPresenter presenter = button.controller;
            if (presenter != null) {
                DownloadButtonPresenter.DownloadItem item = presenter.currentItem;
                if (item != null) {
                    // Act according to the current download status of the item.
                    int status = presenter.appWatcher.checkStatus(item.getPackageName(), item.getVersionCode());
                    Events tracker;
                    PageNameOwner owner;
                    Intent intent;
                    switch (status) {
                        // These statuses pause the task by its key.
                        case 110:
                        case 120:
                        case 140:
                        case 150:
                            presenter.downloader.pause(item.getKey());
                            break;
                        // These statuses resume the task.
                        case 130:
                        case 170:
                            presenter.downloader.resume(item.getKey());
                            break;
                        case 180:
                            presenter.downloader.retry(item.getKey());
                            break;
                        case 190: {
                            // Installs only when the repository record for the key is an
                            // app.download2 DownloadTask; otherwise the tap does nothing here.
                            download.task.DownloadTask record = presenter.downloader.taskManager.taskRepository.getByKey(item.getKey());
                            if (record != null && record instanceof DownloadTask) {
                                app.install2.AppInstaller installer = presenter.installer;
                                DownloadRecord request = new DownloadRecord((DownloadTask) record);
                                installer.install(request);
                            }
                            break;
                        }
                        // Posts a DownloadStartEvent tagged download, carrying the page name or
                        // null when there is no owner, before starting the task.
                        case 1311:
                            tracker = ViewUtils.getEventBus(presenter.context);
                            owner = presenter.pageNameOwner;
                            tracker.post(new DownloadStartEvent(owner != null ? owner.getPageName() : null, "download"));
                            presenter.downloader.start(item.getDownloadTask());
                            break;
                        // Launches the app only when a launch intent exists.
                        case 1312:
                            intent = ViewUtils.getLaunchIntent(presenter.context, item.getPackageName());
                            if (intent != null) {
                                ViewUtils.safeStartActivity(presenter.context, intent);
                            }
                            break;
                        case 1313:
                            tracker = ViewUtils.getEventBus(presenter.context);
                            owner = presenter.pageNameOwner;
                            tracker.post(new DownloadStartEvent(owner != null ? owner.getPageName() : null, "update"));
                            presenter.downloader.start(item.getDownloadTask());
                            break;
                        case 1314:
                            // With old versions enabled, this starts a download tagged
                            // old_version. Otherwise it falls through to launching the app, as in
                            // 1312.
                            if (presenter.oldVersionEnabled) {
                                tracker = ViewUtils.getEventBus(presenter.context);
                                owner = presenter.pageNameOwner;
                                tracker.post(new DownloadStartEvent(owner != null ? owner.getPageName() : null, "old_version"));
                                presenter.downloader.start(item.getDownloadTask());
                                break;
                            }
                            intent = ViewUtils.getLaunchIntent(presenter.context, item.getPackageName());
                            if (intent != null) {
                                ViewUtils.safeStartActivity(presenter.context, intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            View.OnClickListener listener = button.clickListener;
            if (listener != null) {
                listener.onClick(v);
            }
        }

        public ClickHandler(BaseDownloadButton button) {
            if (button == null) {
                throw null;
            } else {
                this.button = button;
            }
        }

        public final BaseDownloadButton button;
    }

    /**
     * Always opens the download_manage page first. It then returns the caller listener's result,
     * or false when no listener is set.
     */
    public static final class LongClickHandler implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("download_manage");
            Context context = this.button.getContext();
            launcher.launch(context);
            View.OnLongClickListener listener = this.button.longClickListener;
            boolean handled;
            if (listener != null) {
                handled = listener.onLongClick(v);
            } else {
                handled = false;
            }

            return handled;
        }
        public final BaseDownloadButton button;

        public LongClickHandler(BaseDownloadButton button) {
            if (button == null) {
                throw null;
            } else {
                this.button = button;
            }
        }
    }

    /**
     * Callbacks from the presenter that rewrite the button's background, color, text and level,
     * then invalidate so onDraw repaints.
     */
    public static final class PresenterCallback implements DownloadButtonPresenter.ButtonCallback {
        public void showDownloadState() {
            button.setBackground(button.progressBackground);
            button.textColor = button.normalTextColor;
            button.text = button.getResources().getString(R.string.download_button_download);
            button.setEnabled(true);
            // When isFilled is true the level becomes 10000; otherwise setProgress raises the 0 to
            // 1.
            setProgress(button.isFilled() ? 1.0F : 0.0F, button.downloading);
            button.invalidate();
        }

        public void showOpenState() {
            button.setBackground(button.openBackground);
            button.textColor = button.openTextColor;
            button.text = button.getResources().getString(R.string.download_button_open);
            button.setEnabled(true);
            setProgress(0.0F, button.downloading);
            button.invalidate();
        }

        /**
         * The level is progress scaled to 0 through 10000 with a floor of 1, so 0.42 gives 4200
         * and 0 gives 1. While downloading, the level is always 1. Returns setLevel's result,
         * which is true when the drawable changed.
         */
        public final boolean setProgress(float progress, boolean isDownloading) {
            Drawable background = button.getBackground();
            return !isDownloading ?
                    background.setLevel(Math.max((int) (progress * (float) 10000), 1)) :
                    background.setLevel(1);
        }

        public PresenterCallback(BaseDownloadButton button) {
            if (button == null) {
                throw null;
            } else {
                this.button = button;
            }
        }

        public final BaseDownloadButton button;
    }
}
