/*
 * Supplies the editor's two pages to a ViewPager through FragmentPagerAdapter: a ShapeFragment at
 * position 0 and a PositionFragment at position 1. The fragments built with the adapter stand in
 * until the pager instantiates its pages. From then on, each slot holds the fragment the pager
 * actually uses, so getFragment returns the live page.
 */
package com.solridex.stampy.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solridex.stampy.PositionFragment;
import com.solridex.stampy.ShapeFragment;

import java.util.Arrays;
import java.util.List;

public class EditorPagerAdapter extends FragmentPagerAdapter
{
    /**
     * Arrays.asList makes a fixed-size list, so set in instantiateItem works, but adding or
     * removing would throw UnsupportedOperationException.
     */
    private final List<Fragment> fragments =
            Arrays.asList(new ShapeFragment(),
                    new PositionFragment());

    public EditorPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position at or past the size gives null instead of throwing.
        if (fragments == null || position >= fragments.size())
            return null;

        return fragments.get(position);
    }

    /**
     * After a recreation the pager shows the fragments the FragmentManager restored, not the ones
     * made above, so the list keeps the ones actually shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int position) {
        return getItem(position);
    }
}
