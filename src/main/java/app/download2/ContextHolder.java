/*
 * Keeps the application context taken from the given context, not the given context itself.
 */
package app.download2;

import android.content.Context;

public class ContextHolder {
	public Context context;

	public ContextHolder(Context context) {
		this.context = context.getApplicationContext();
	}
}
