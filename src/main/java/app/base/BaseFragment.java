package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import g.v.y;

import java.util.HashMap;

import kotlin.Lazy;

public abstract class BaseFragment extends Fragment
        implements PageNameOwner, FragmentVisibleOwner, DestroyViewHost, PrimaryStateHost {

    /**
     * May stay null; clearViewCache checks before clearing it.
     */
    public HashMap viewCache;
    public final DestroyViewManager destroyViewManager = new DestroyViewManager();
    public final PrimaryStateManager primaryStateManager = new PrimaryStateManager(this);
    public final LazyLoadManager lazyLoadManager = new LazyLoadManager(this);
    // Page name comes from the class annotation, unless the class is marked with DisableLazy
    public final Lazy fromJumpPageName = y.a(() -> {
        if (!getClass().isAnnotationPresent(DisableLazy.class)) {
            k.a.g.a.c.a_2 annotation = getClass().getAnnotation(k.a.g.a.c.a_2.class);
            if (annotation != null) {
                String[] pageNames = annotation.value();
                // Only the first name is used; a missing annotation or a null or empty array gives
                // null.
                if (pageNames != null && pageNames.length != 0) {
                    return pageNames[0];
                }
            }
        }
        return null;
    });

    public BaseFragment() {
        super();
        // Reports visibility under the page name; a fragment with no page name reports nothing.
        lazyLoadManager.lazyLoadListeners.add(visibleToUser -> {
            String pageName = getPageName();
            if (pageName != null) {
                if (visibleToUser) {
                    y.a(BaseFragment.this).b(pageName);
                } else {
                    y.a(BaseFragment.this).a(pageName);
                }
            }
        });
        // setPrimary casts every listener to PrimaryListener, so no other listener type may be
        // added.
        primaryStateManager.listeners.add(new PrimaryListener(this));
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Reads the flag written by onSaveInstanceState; without a bundle the fragment stays
        // primary.
        primaryStateManager.restoreState(savedInstanceState);
    }

    public final boolean isPrimary() {
        return primaryStateManager.primary;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one restoreState reads.
        outState.putBoolean("primary_fragment", primaryStateManager.primary);
    }

    @Override
    public void q0() {
        super.q0();
        LazyLoadManager lazyLoadManager = this.lazyLoadManager;
        // Only a primary fragment for which M() holds reports false here.
        if (lazyLoadManager.fragment.M() && lazyLoadManager.fragment.isPrimary()) {
            lazyLoadManager.visibleToUser = false;
            lazyLoadManager.dispatchVisibility();
        }
    }

    @Override
    public void v0() {
        super.v0();
        LazyLoadManager lazyLoadManager = this.lazyLoadManager;
        // Same gate as q0, but reports true.
        if (lazyLoadManager.fragment.M() && lazyLoadManager.fragment.isPrimary()) {
            lazyLoadManager.visibleToUser = true;
            lazyLoadManager.dispatchVisibility();
        }
    }

    @Override
    public void e(boolean visible) {
        super.e(visible);
        LazyLoadManager lazyLoadManager = this.lazyLoadManager;
        // Gated on X() rather than M(); passes the given flag through.
        if (lazyLoadManager.fragment.X() && lazyLoadManager.fragment.isPrimary()) {
            lazyLoadManager.visibleToUser = visible;
            lazyLoadManager.dispatchVisibility();
        }
    }

    @Override
    public void onDestroyView() {
        I = true;
        // Every registered listener is a DestroyViewLazy; give each a fresh lazy value
        for (DestroyViewListener listener : destroyViewManager.destroyViewListeners) {
            DestroyViewLazy lazy = (DestroyViewLazy) listener;
            // Swapping in a new Lazy drops the value built for the destroyed view.
            lazy.lazyValue = lazy.createLazy();
        }
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public String getPageName() {
        return (String) fromJumpPageName.getValue();
    }

    @Override
    public LazyLoadManager getLazyLoadManager() {
        return lazyLoadManager;
    }

    @Override
    public DestroyViewManager getDestroyViewManager() {
        return destroyViewManager;
    }

    @Override
    public PrimaryStateManager getPrimaryStateManager() {
        return primaryStateManager;
    }

    /**
     * Primary state listener bound to its fragment; PrimaryStateManager reaches the fragment through it.
     */
    static final class PrimaryListener implements PrimaryStateListener {
        final BaseFragment fragment;

        PrimaryListener(BaseFragment fragment) {
            this.fragment = fragment;
        }
    }
}
