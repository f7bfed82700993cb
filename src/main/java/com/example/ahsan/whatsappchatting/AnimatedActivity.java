/*
 * Shows a toolbar with an up arrow over a two-page ViewPager, received GIFs first and sent GIFs
 * second, with each page a fragment held by GifPagerAdapter. The TabLayout is linked to the pager
 * so tabs and swipes stay in step. Every page change ends any contextual action mode open in
 * either GIF fragment, read through their static actionMode fields.
 */
package com.example.ahsan.whatsappchatting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.example.ahsan.whatsappchatting.pageradapters.GifPagerAdapter;
import com.example.ahsan.whatsappchatting.fragments.GifFragment;
import com.example.ahsan.whatsappchatting.fragments.SentGifFragment;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class AnimatedActivity extends AppCompatActivity {
    android.support.v7.widget.Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    GifPagerAdapter pagerAdapter;

    /**
     * Sends the toolbar's up arrow to the normal back handling and returns true so the event
     * counts as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animated_layout);
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.animated_tabs);
        viewPager = (ViewPager) findViewById(R.id.animated_container);
        // Both fragments are added before setAdapter, so the pager already sees two pages when it
        // first reads the adapter; setupWithViewPager then builds the tabs from those pages.
        pagerAdapter = new GifPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new GifFragment(), "Received");
        pagerAdapter.addFragment(new SentGifFragment(), "Sent");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Both fields are checked on every page change because either tab may have started
                // a mode; a null field means none is open there, so finish is skipped.
                if (GifFragment.actionMode != null) {
                    GifFragment.actionMode.finish();
                }
                if (SentGifFragment.actionMode != null) {
                    SentGifFragment.actionMode.finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
