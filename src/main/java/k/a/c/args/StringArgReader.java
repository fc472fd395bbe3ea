/*
 * Reads a required String fragment argument on each invoke and ignores both parameters. Unlike
 * OptionalStringArgReader, it never returns null.
 */
package k.a.c.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class StringArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object thisRef, Object property) {
        String string;
        final Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            string = arguments.getString(argName);
        } else {
            string = null;
        }
        // A missing Bundle and a missing or non-String value all lead to the exception; for
        // example, argName "id" gives "Param 'id' not found".
        if (string != null) {
            return string;
        } else {
            throw new IllegalArgumentException(String.format("Param '%s' not found", argName));
        }
    }

    public StringArgReader(Fragment fragment, String argName) {
        super(2);
        this.fragment = fragment;
        this.argName = argName;
    }
    public final Fragment fragment;
    public final String argName;
}
