package k.a.c.args;

import androidx.fragment.app.Fragment;

import app.lib.base.args.Argsx;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the fragment and argument name to Argsx.readArg; both invoke parameters are ignored.
 */
public final class FragmentArgDelegate extends Lambda implements Function2 {
    @Override
    public Object invoke(Object obj, Object obj2) {
        return Argsx.readArg(this.fragment, this.argName);
    }

    public FragmentArgDelegate(Fragment fragment, String str) {
        super(2);
        this.fragment = fragment;
        this.argName = str;
    }
    public final Fragment fragment;
    public final String argName;
}
