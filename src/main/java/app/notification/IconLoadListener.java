package app.notification;

import android.graphics.Bitmap;

import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;

/**
 * Sketch load listener that shares a one-element result array with IconLoader.
 */
public final class IconLoadListener implements LoadListener {

    // Result slot shared with IconLoader.loadBitmap
    public final Bitmap[] bitmaps;

    /**
     * Only a completed load writes into bitmaps; the other callbacks are empty.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onCompleted(LoadResult result) {
        bitmaps[0] = result.getBitmap();
    }

    @Override
    public void onCanceled(CancelCause cause) {
    }

    @Override
    public void onError(ErrorCause cause) {
    }

    public IconLoadListener(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }
}
