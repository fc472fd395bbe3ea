// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.pager.AssemblyFragmentItemFactory): decides which
// page data it shows (match) and makes the fragment for it.
package lib.kit.adapter.pager;

import androidx.fragment.app.Fragment;

public abstract class FragmentItemFactory<T> {
    public abstract boolean match(Object data);

    public abstract Fragment createFragment(int position, T data);
}
