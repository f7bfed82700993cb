/*
 * Supplies pages and titles to a ViewPager. addFragment appends a fragment and its title to two
 * parallel lists, the page count is the number of fragments added, and titles are read by the same
 * index. getItem builds pages by position instead of reading the stored list.
 */
package com.example.ahsan.whatsappchatting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Returns the fragment for the given page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                try {
                    return new StatusesFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                try {
                    return new SavedStatusesFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                return null;
            }
        }
        return null;
    }

    /**
     * Calls must pair each fragment with its title, because getPageTitle reads titles by the same
     * index that getCount derives from fragments.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);


    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if position is at or beyond the number of titles added.
        return titles.get(position);

    }
}
