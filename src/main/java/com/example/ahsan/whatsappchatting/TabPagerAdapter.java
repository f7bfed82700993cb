package com.example.ahsan.whatsappchatting;

import android.support.v4.app.h;
import android.support.v4.app.m;
import android.support.v4.app.q;

import java.util.ArrayList;

public class TabPagerAdapter extends q {
    ArrayList<h> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(m fm) {
        super(fm);
    }

    // Returns the fragment for the given page
    @Override
    public h a(int position) {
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

    public void addFragment(h fragment, String title) {
        fragments.add(fragment);
        titles.add(title);


    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);

    }
}
