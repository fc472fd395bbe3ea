/*
 * Zero-argument function backing each lazy a DestroyViewLazy creates; on first read it calls that
 * DestroyViewLazy's initializer and returns the result.
 */
package app.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LazyInitializer extends Lambda implements Function0 {
    public final DestroyViewLazy destroyViewLazy;

    public LazyInitializer(DestroyViewLazy destroyViewLazy) {
        super(0);
        this.destroyViewLazy = destroyViewLazy;
    }

    @Override
    public final Object invoke() {
        return destroyViewLazy.initializer.invoke();
    }
}
