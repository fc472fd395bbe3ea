// Stands in for panpf AssemblyAdapter 3.x (me.panpf.adapter.AssemblyFragmentStatePagerAdapter): a ViewPager
// adapter over a data list whose pages come from the first matching fragment item factory.
package lib.kit.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    public final List<FragmentItemFactory<?>> itemFactories = new ArrayList<>();
    private final List<?> dataList;

    public ImagePagerAdapter(FragmentManager fm, List<?> dataList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Fragment getItem(int position) {
        Object data = dataList.get(position);
        for (FragmentItemFactory<?> factory : itemFactories) {
            if (factory.match(data)) {
                return ((FragmentItemFactory<Object>) factory).createFragment(position, data);
            }
        }
        throw new IllegalStateException("No FragmentItemFactory matches " + data);
    }
}
