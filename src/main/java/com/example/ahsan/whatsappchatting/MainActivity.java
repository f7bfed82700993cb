/*
 * Hosts the main screen: a toolbar set as the action bar and tabs whose selection swaps one of
 * four fragments into a single container. Each selection builds a fresh fragment, so a screen
 * keeps no state between tab switches.
 */
package com.example.ahsan.whatsappchatting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class MainActivity extends AppCompatActivity {
    android.support.v7.widget.Toolbar toolbar;
    TabLayout tabLayout;

    // Shows the given screen in the container
    private void showFragment(Fragment fragment) {
        // replace drops whatever main_container held, so at most one tab screen shows; commit
        // schedules the change rather than running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the tab order in the layout, and any position other than 0 to 3
                // leaves the container unchanged.
                switch (tab.getPosition()) {
                    case 0:
                        showFragment(ChatFragment.newInstance());
                        break;
                    case 1:
                        showFragment(StatusTabsFragment.newInstance());
                        break;
                    case 2:
                        showFragment(MediaSizeFragment.newInstance());
                        break;
                    case 3:
                        showFragment(WhatsappWebFragment.newInstance());
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Only on a first launch; after recreation the fragment manager restores the last screen
        // itself, and replacing it here would discard that.
        if (savedInstanceState == null) {
            showFragment(ChatFragment.newInstance());
        }
    }

}
