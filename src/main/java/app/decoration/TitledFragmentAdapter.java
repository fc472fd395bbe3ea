package app.decoration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import k.a.a.t.c;

public final class TitledFragmentAdapter extends c
{
    public final String[] titles;
    
    public TitledFragmentAdapter(final FragmentManager fm, final Fragment[] array, final String[] titles) {
        super(fm, array);
        this.titles = titles;
    }
    
    @Override
    public CharSequence a(final int n) {
        // Assumes titles has at least as many entries as the fragment array. A shorter array
        // throws for the later positions.
        return this.titles[n];
    }
}
