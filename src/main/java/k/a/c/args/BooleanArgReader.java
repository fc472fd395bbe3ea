/*
 * Reads a boolean fragment argument each time it is invoked and ignores both parameters. It falls
 * back to the default when the fragment has no arguments or no value for the name.
 */
package k.a.c.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BooleanArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object thisRef, Object property) {
        final Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            final String string = arguments.getString(argName);
            // A String value wins and is parsed, so "TRUE" gives true and "yes" gives false.
            // Bundle.getString returns null for a stored boolean, which then goes to getBoolean.
            if (string != null) {
                return Boolean.parseBoolean(string);
            }

            return arguments.getBoolean(argName, defaultValue);
        }
        return defaultValue;
    }

    public BooleanArgReader(Fragment fragment, String argName, boolean defaultValue) {
        super(2);
        this.fragment = fragment;
        this.argName = argName;
        this.defaultValue = defaultValue;
    }
    public final Fragment fragment;
    public final String argName;
    public final boolean defaultValue;
}
