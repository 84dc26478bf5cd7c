/*
 * Supplies a pager with one ImageFragment per URL, built on demand from the page position, while
 * FragmentStatePagerAdapter keeps the saved state of pages that are off screen.
 */
package app.main.core.research.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.main.core.research.fragment.ImageFragment;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> urls;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes straight into the list, so the page order matches the URL order.
        return ImageFragment.newInstance(urls.get(position));
    }
}
