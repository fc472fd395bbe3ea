/*
 * Reads a required Parcelable fragment argument on each invoke, ignores both parameters, and
 * throws when the value is missing.
 */
package k.a.c.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ParcelableArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object thisRef, Object property) {
        final Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            // Sets this class's loader so that unparcelling can find the app's Parcelable classes
            // rather than relying on the Bundle's default loader.
            arguments.setClassLoader(ParcelableArgReader.class.getClassLoader());
        }
        final Parcelable parcelable;
        if (arguments != null) {
            parcelable = arguments.getParcelable(argName);
        } else {
            parcelable = null;
        }
        if (parcelable != null) {
            return parcelable;
        } else {
            // A missing Bundle or value fails at once; for example, argName "item" gives "Param
            // 'item' not found".
            throw new IllegalArgumentException(String.format("Param '%s' not found", argName));
        }
    }

    public ParcelableArgReader(Fragment fragment, String argName) {
        super(2);
        this.fragment = fragment;
        this.argName = argName;
    }
    public final Fragment fragment;
    public final String argName;
}
