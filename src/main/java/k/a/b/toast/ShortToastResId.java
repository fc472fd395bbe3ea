/*
 * A Runnable that shows a short-duration toast for a string resource id. Run it on a thread with a
 * Looper, normally the main thread, as Toast requires.
 */
package k.a.b.toast;

import android.content.Context;
import android.widget.Toast;

public final class ShortToastResId implements Runnable {

    public final Context context;
    public final int resId;

    public ShortToastResId(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    public void run() {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

}
