/*
 * Adapts a two-argument function, such as the fragment argument readers in this package, to
 * Kotlin's ReadOnlyProperty. The source and property of the first getValue call are passed to that
 * function.
 */
package k.a.c.args;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Lazy property delegate: the value is computed by the initializer on first access
 * and cached afterwards.
 */
public final class LazyFragmentArg<REF, OUT> implements ReadOnlyProperty<REF, OUT> {
    public final Function2<REF, KProperty<?>, OUT> initializer;

    public Object value;

    @SuppressWarnings("unchecked")
    public LazyFragmentArg(Function2<? super REF, ? super KProperty<?>, ? extends OUT> initializer) {
        this.initializer = (Function2<REF, KProperty<?>, OUT>) (Function2) initializer;
        // A sentinel, not null, marks the unset state, so an initializer that returns null is
        // still cached and not run again.
        value = Uninitialized.INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public OUT getValue(REF source, KProperty<?> property) {
        if (Intrinsics.areEqual(value, Uninitialized.INSTANCE)) {
            // If the initializer throws, value stays unset, so the next access calls it again.
            value = initializer.invoke(source, property);
        }
        return (OUT) value;
    }

    public static final class Uninitialized {
        public static final Uninitialized INSTANCE = new Uninitialized();
    }
}
