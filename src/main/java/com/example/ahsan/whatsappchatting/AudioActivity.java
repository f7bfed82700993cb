/*
 * Builds the audio screen from a toolbar whose up arrow acts as back and a ViewPager of two
 * fragments, received audio then sent audio, wrapped in ImagePagerAdapter and mirrored by a
 * TabLayout. Switching pages closes any action mode left open by either audio fragment, read from
 * their static actionMode fields.
 */
package com.example.ahsan.whatsappchatting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.example.ahsan.whatsappchatting.pageradapters.ImagePagerAdapter;
import com.example.ahsan.whatsappchatting.fragments.AudioFragment;
import com.example.ahsan.whatsappchatting.fragments.SentAudioFragment;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class AudioActivity extends AppCompatActivity {
    android.support.v7.widget.Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;

    /**
     * The up arrow in the toolbar falls through to onBackPressed, and returning true tells the
     * support action bar that the navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity);

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.audio_tabs);
        viewPager = (ViewPager) findViewById(R.id.audio_container);
        // Both fragments are added before the adapter is handed to the pager, because the pager
        // reads the page count when setAdapter is called.
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new AudioFragment(), "Received");
        pagerAdapter.addFragment(new SentAudioFragment(), "Sent");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Runs on any tab change, whichever page was left. Each non-null action mode is
                // finished, so a selection made on one tab does not carry over to the other.
                if (AudioFragment.actionMode != null) {
                    AudioFragment.actionMode.finish();
                }
                if (SentAudioFragment.actionMode != null) {
                    SentAudioFragment.actionMode.finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
