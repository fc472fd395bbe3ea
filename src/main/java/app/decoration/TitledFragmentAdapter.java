package app.decoration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import lib.kit.adapter.pager.FragmentArrayPagerAdapter;

public final class TitledFragmentAdapter extends FragmentArrayPagerAdapter
{
    public final String[] titles;
    
    public TitledFragmentAdapter(final FragmentManager fm, final Fragment[] array, final String[] titles) {
        super(fm, array);
        this.titles = titles;
    }
    
    @Override
    public CharSequence getPageTitle(final int n) {
        // Assumes titles has at least as many entries as the fragment array. A shorter array
        // throws for the later positions.
        return this.titles[n];
    }
}
