package k.a.c.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Reads a required String fragment argument; a missing bundle, a missing key or a non-String value
 * all throw IllegalArgumentException.
 */
public final class StringArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object obj, Object obj2) {
        String string;
        Fragment fragment2 = this.fragment;
        final String argName = this.argName;

        final Bundle p = fragment2.getArguments();
        if (p != null) {
            string = p.getString(argName);
        } else {
            string = null;
        }
        if (string != null) {
            return string;
        } else {
            throw new IllegalArgumentException(String.format("Param '%s' not found", argName));
        }
    }

    public StringArgReader(Fragment fragment, String str) {
        super(2);
        this.fragment = fragment;
        this.argName = str;
    }
    public final Fragment fragment;
    public final String argName;
}
