/*
 * Shows received and sent videos as two swipeable tabs under a toolbar with an up button. A
 * StatusPagerAdapter holds the two fragments in order, and the TabLayout takes its tabs and titles
 * from the pager. Changing page ends any action mode held in the static actionMode field of either
 * fragment class, so a selection made on one page does not stay active on the other.
 */
package com.example.ahsan.whatsappchatting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.example.ahsan.whatsappchatting.pageradapters.StatusPagerAdapter;
import com.example.ahsan.whatsappchatting.fragments.VideosFragment;
import com.example.ahsan.whatsappchatting.fragments.SentVideosFragment;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class VideoActivity extends AppCompatActivity {
    android.support.v7.widget.Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    StatusPagerAdapter pagerAdapter;

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back, popping the back stack or finishing this screen instead of going to a
        // declared parent.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.video_tabs);
        viewPager = (ViewPager) findViewById(R.id.video_container);
        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager());
        // The order of addFragment sets page order: page 0 is Received, page 1 is Sent, and these
        // strings become the tab titles.
        pagerAdapter.addFragment(new VideosFragment(), "Received");
        pagerAdapter.addFragment(new SentVideosFragment(), "Sent");
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, since the tabs are built from the adapter's pages at this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (VideosFragment.actionMode != null) {
                    VideosFragment.actionMode.finish();
                }
                if (SentVideosFragment.actionMode != null) {
                    SentVideosFragment.actionMode.finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
