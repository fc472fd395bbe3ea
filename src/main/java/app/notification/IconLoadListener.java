package app.notification;

import android.graphics.Bitmap;

import k.a.i.p.p;
import k.a.i.p.y;

/**
 * Sketch load listener that shares a one-element result array with IconLoader.
 */
public final class IconLoadListener implements y {

    // Result slot shared with IconLoader.loadBitmap
    public final Bitmap[] bitmaps;

    /**
     * Every callback is empty, so nothing here writes into bitmaps.
     */
    @Override
    public void a() {
    }

    @Override
    public void a(k.a.i.p.d cause) {
    }

    @Override
    public void a(p cause) {
    }

    public IconLoadListener(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }
}
