/*
 * Turns each String item of a fragment pager into an ImageFragment page, passing the string as its
 * URL; null and non-String items never match.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import app.detail.ImageFragment;
import lib.kit.adapter.pager.FragmentItemFactory;

public final class ImageItemFactory extends FragmentItemFactory<String> {
    @Override
    public boolean match(Object item) {
        return item != null && item instanceof String;
    }

    @Override
    public Fragment createFragment(int position, String url) {
        return ImageFragment.FACTORY.newInstance(url);
    }
}
