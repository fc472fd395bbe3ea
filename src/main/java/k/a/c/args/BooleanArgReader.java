package k.a.c.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Reads a boolean fragment argument; both invoke parameters are ignored.
 */
public final class BooleanArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object thisRef, Object property) {
        boolean booleanValue;
        Fragment fragment2;

        Fragment fragment3 = this.fragment;
        final String argName = this.argName;
        final boolean defaultValue = this.defaultValue;
        fragment2 = fragment3;
        booleanValue = defaultValue;

        // A String value wins over a stored boolean, so "true" is read as true and any other
        // string as false.
        final Bundle arguments = fragment2.getArguments();
        if (arguments != null) {
            final String string = arguments.getString(argName);
            if (string != null) {
                return Boolean.parseBoolean(string);
            }

            // Also returns the default when the key is absent.
            return arguments.getBoolean(argName, booleanValue);
        }
        // Without an arguments bundle the default is returned.
        return booleanValue;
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
