/*
 * Lazy value tied to a fragment's view: it registers itself with a DestroyViewManager, and
 * BaseFragment.onDestroyView swaps lazyValue for createLazy(), so the next read reruns the
 * initializer.
 */
package app.base;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class DestroyViewLazy<RESULT> implements DestroyViewListener {

    public final Function0<RESULT> initializer;

    /**
     * Volatile, so the replacement written on view destruction is seen by later reads on any
     * thread.
     */
    public volatile Lazy<? extends RESULT> lazyValue;


    public DestroyViewLazy(DestroyViewManager destroyViewManager, Function0<? extends RESULT> init) {
        super();
        //noinspection unchecked
        initializer = (Function0<RESULT>) init;
        destroyViewManager.destroyViewListeners.add(this);
        lazyValue = LazyKt.lazy(new LazyInitializer(this));
    }

    public final RESULT getValue(Object thisRef, KProperty<?> property) {
        return lazyValue.getValue();
    }

    public final Lazy<RESULT> createLazy() {
        return LazyKt.lazy(new LazyInitializer(this));
    }
}
