package app.base;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.router.Route;
import app.util.ViewUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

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
    public final Lazy routePageName = LazyKt.lazy(() -> {
        if (!getClass().isAnnotationPresent(DisableLazy.class)) {
            Route annotation = getClass().getAnnotation(Route.class);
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
                    ViewUtils.getEventBus(BaseFragment.this).onPageStart(pageName);
                } else {
                    ViewUtils.getEventBus(BaseFragment.this).onPageEnd(pageName);
                }
            }
        });
        // setPrimary casts every listener to PrimaryListener, so no other listener type may be
        // added.
        primaryStateManager.listeners.add(new PrimaryListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onPause() {
        super.onPause();
        // Only a primary fragment for which getUserVisibleHint() holds reports false here.
        if (lazyLoadManager.fragment.getUserVisibleHint() && lazyLoadManager.fragment.isPrimary()) {
            lazyLoadManager.visibleToUser = false;
            lazyLoadManager.dispatchVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same gate as onPause, but reports true.
        if (lazyLoadManager.fragment.getUserVisibleHint() && lazyLoadManager.fragment.isPrimary()) {
            lazyLoadManager.visibleToUser = true;
            lazyLoadManager.dispatchVisibility();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Gated on isResumed() rather than getUserVisibleHint(); passes the given flag through.
        if (lazyLoadManager.fragment.isResumed() && lazyLoadManager.fragment.isPrimary()) {
            lazyLoadManager.visibleToUser = visible;
            lazyLoadManager.dispatchVisibility();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    /**
     * The activity lays its content under a transparent status bar from API 21 on, so pages pad
     * their top by the status bar height there.
     */
    public boolean isTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * A lazy value bound to the view: onDestroyView drops it, so the next read builds it anew.
     */
    public final <T> DestroyViewLazy<T> lazyView(Function0<? extends T> initializer) {
        return new DestroyViewLazy<T>(destroyViewManager, initializer);
    }

    @Override
    public String getPageName() {
        return (String) routePageName.getValue();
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
