/*
 * Counterpart of StringArgReader that returns null instead of throwing. The Bundle is read again
 * on each invoke, and a key holding a non-String value also gives null.
 */
package k.a.c.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Reads an optional String fragment argument (null when absent); both invoke parameters are ignored.
 */
public final class OptionalStringArgReader extends Lambda implements Function2 {
    @Override
    public Object invoke(Object thisRef, Object property) {
        Bundle arguments = this.fragment.getArguments();
        return arguments != null ? arguments.getString(this.argName) : null;
    }

    public OptionalStringArgReader(Fragment fragment, String argName) {
        super(2);
        this.fragment = fragment;
        this.argName = argName;
    }
    public final Fragment fragment;
    public final String argName;
}
