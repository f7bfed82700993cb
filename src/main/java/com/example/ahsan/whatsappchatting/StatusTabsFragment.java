/*
 * Hosts two tabs in a ViewPager, "All" and "Saved", backed by TabPagerAdapter with
 * StatusesFragment and SavedStatusesFragment. onCreateView inflates the layout, fills the pager,
 * links it to the TabLayout with the indicator hidden, and listens for page changes. On each page
 * change, any selection action mode open in either status fragment is finished through their
 * static handles, so a selection never carries over to the other tab.
 */
package com.example.ahsan.whatsappchatting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class StatusTabsFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new StatusesFragment(), "All");
        adapter.addFragment(new SavedStatusesFragment(), "Saved");
        viewPager.setAdapter(adapter);
    }

    public StatusTabsFragment() {
    }

    public static StatusTabsFragment newInstance() {

        StatusTabsFragment fragment = new StatusTabsFragment();
        return fragment;
    }

    // Builds the tabbed status screen
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.images_fragment_layout, container, false);
            tabLayout = (TabLayout) view.findViewById(R.id.tabs);
            viewPager = (ViewPager) view.findViewById(R.id.container_statuses);
            setupViewPager(viewPager);
            tabLayout.setSelected(false);
            // An indicator height of 0 hides the bar under the selected tab.
            tabLayout.setSelectedTabIndicatorHeight(0);
            // setupWithViewPager builds the tabs from the adapter's page titles, so it is called
            // after the adapter is set.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Page changed: close any open selection mode
                @Override
                public void onPageSelected(int position) {

                    // Finishing an action mode runs its fragment's onDestroyActionMode, which
                    // clears that fragment's selection.
                    if (StatusesFragment.actionMode != null) {
                        StatusesFragment.actionMode.finish();
                    }
                    if (SavedStatusesFragment.actionMode != null) {
                        SavedStatusesFragment.actionMode.finish();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } catch (Exception e) {
            // Any failure during setup is only logged, and the method may then return null or a
            // partly wired view.
            e.printStackTrace();
        }
        return view;


    }


}
