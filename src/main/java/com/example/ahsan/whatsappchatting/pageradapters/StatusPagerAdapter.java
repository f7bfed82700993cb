/*
 * Feeds a two-page pager. getItem creates a new VideosFragment for page 0 and a new
 * SentVideosFragment for page 1. How many pages exist, and their titles, is taken from the entries
 * registered through addFragment.
 */
package com.example.ahsan.whatsappchatting.pageradapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.ahsan.whatsappchatting.fragments.SentVideosFragment;
import com.example.ahsan.whatsappchatting.fragments.VideosFragment;

import java.util.ArrayList;

public class StatusPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    public StatusPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // For any other position, or if a constructor throws, control leaves the switch and null
        // is returned. The stored fragments play no part.
        switch (position) {
            case 0:
                try {
                    return new VideosFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 1:
                try {
                    return new SentVideosFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }
        return null;
    }

    public void addFragment(Fragment fragment,String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        // Equals the number of addFragment calls, for example 2 once two pages are added.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed in addFragment order, so asking for a position with no registered title throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
