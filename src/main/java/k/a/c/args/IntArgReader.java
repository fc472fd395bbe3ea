/*
 * Reads an int fragment argument on each invoke and ignores both parameters. With no arguments or
 * no value it returns the default.
 */
package k.a.c.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class IntArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object thisRef, Object property) {
        final Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            final String string = arguments.getString(argName);
            // A String value is parsed, so "42" gives 42 and "4x" throws NumberFormatException. A
            // stored int makes getString return null, and it is then read with getInt.
            if (string != null) {
                return Integer.parseInt(string);
            }

            return arguments.getInt(argName, defaultValue);
        }
        return defaultValue;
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
