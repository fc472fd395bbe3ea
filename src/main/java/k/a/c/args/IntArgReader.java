package k.a.c.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Reads an int fragment argument; both invoke parameters are ignored.
 */
public final class IntArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object thisRef, Object property) {
        int integer;
        Fragment fragment2;

        Fragment fragment3 = this.fragment;
        final String argName = this.argName;
        final int defaultValue = this.defaultValue;
        fragment2 = fragment3;
        integer = defaultValue;

        final Bundle arguments = fragment2.getArguments();
        if (arguments != null) {
            // A String value is parsed first, so a string that is not a number throws
            // NumberFormatException.
            final String string = arguments.getString(argName);
            if (string != null) {
                return Integer.parseInt(string);
            }

            // Returns the default when the key is absent or the bundle holds no int there.
            return arguments.getInt(argName, integer);
        }
        return integer;
    }

    public IntArgReader(Fragment fragment, String argName, int defaultValue) {
        super(2);
        this.fragment = fragment;
        this.argName = argName;
        this.defaultValue = defaultValue;
    }
    public final Fragment fragment;
    public final String argName;
    public final int defaultValue;
}
