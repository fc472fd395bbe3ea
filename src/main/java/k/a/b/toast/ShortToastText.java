/*
 * A Runnable that shows a short-duration toast with the given text. Run it on a thread with a
 * Looper, normally the main thread, as Toast requires.
 */
package k.a.b.toast;

import android.content.Context;
import android.widget.Toast;

public final class ShortToastText implements Runnable {

    public final Context context;
    public final String text;

    public ShortToastText(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
