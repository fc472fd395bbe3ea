/*
 * A fragment pager adapter that gives each page the title at the same index in an array kept
 * parallel to the fragments.
 */
package app.decoration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import lib.kit.adapter.pager.FragmentArrayPagerAdapter;

public final class TitledFragmentAdapter extends FragmentArrayPagerAdapter
{
    public final String[] titles;
    
    public TitledFragmentAdapter(final FragmentManager fm, final Fragment[] fragments, final String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }
    
    @Override
    public CharSequence getPageTitle(final int position) {
        // The position indexes the array directly, so the array needs at least as many titles as
        // there are pages.
        return this.titles[position];
    }
}
