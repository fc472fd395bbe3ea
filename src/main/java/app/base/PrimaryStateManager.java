/*
 * Tracks whether a fragment is primary and propagates changes: setPrimary acts only on a real
 * change, pushes the new flag to each listener's LazyLoadManager, then recurses into child
 * fragments implementing PrimaryStateHost, so a whole subtree follows its parent. restoreState
 * reads back the flag BaseFragment saves under the primary_fragment key.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedList;

public final class PrimaryStateManager {

    public final Fragment fragment;
    public boolean primary;
    public final LinkedList<PrimaryStateListener> listeners = new LinkedList<>();

    public PrimaryStateManager(Fragment fragment) {
        super();
        this.fragment = fragment;
        // Starts true, so a fragment with no saved state counts as primary.
        primary = true;
    }

    public final void setPrimary(boolean value) {
        /**
         * 默认回调给本地的Fragment, 然后用PrimaryStateHost通知它的子Fragment
         */
        if (primary != value) {
            primary = value;
            for (PrimaryStateListener listener : listeners) {
                // Each listener is cast to BaseFragment.PrimaryListener to reach its fragment's
                // LazyLoadManager.
                LazyLoadManager lazyLoadManager = ((BaseFragment.PrimaryListener) listener).fragment.lazyLoadManager;
                // Dispatches only when both isResumed() and getUserVisibleHint() hold.
                if (lazyLoadManager.fragment.isResumed() && lazyLoadManager.fragment.getUserVisibleHint()) {
                    lazyLoadManager.visibleToUser = value;
                    lazyLoadManager.dispatchVisibility();
                }
            }
            // Children are walked only when getContext() is non-null; each child skips an unchanged value
            // too.
            if (fragment.getContext() != null) {
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Iterable children = childFragmentManager.getFragments();
                for (Object child : children) {
                    if (child instanceof PrimaryStateHost) {
                        ((PrimaryStateHost) child).getPrimaryStateManager().setPrimary(value);
                    }
                }
            }
        }
    }

    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current value is the default, so a bundle lacking the key leaves primary
            // unchanged.
            primary = savedInstanceState.getBoolean("primary_fragment", primary);
        }
    }
}
