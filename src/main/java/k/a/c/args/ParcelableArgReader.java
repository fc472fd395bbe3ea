package k.a.c.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Reads a required Parcelable fragment argument; a missing bundle, key or null value all throw.
 */
public final class ParcelableArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object obj, Object obj2) {
        Fragment fragment2 = this.fragment;
        final String argName = this.argName;

        final Bundle p = fragment2.getArguments();
        if (p != null) {
            // The class loader must be set before getParcelable, or unparcelling classes from this
            // app can fail with ClassNotFoundException.
            p.setClassLoader(ParcelableArgReader.class.getClassLoader());
        }
        final Parcelable parcelable2;
        if (p != null) {
            parcelable2 = p.getParcelable(argName);
        } else {
            parcelable2 = null;
        }
        if (parcelable2 != null) {
            return parcelable2;
        } else {
            throw new IllegalArgumentException(String.format("Param '%s' not found", argName));
        }
    }

    public ParcelableArgReader(Fragment fragment, String str) {
        super(2);
        this.fragment = fragment;
        this.argName = str;
    }
    public final Fragment fragment;
    public final String argName;
}
