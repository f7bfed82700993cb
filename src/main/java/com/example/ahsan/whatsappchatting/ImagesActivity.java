/*
 * Presents received and sent images as two pages of a ViewPager with tabs, under a toolbar whose
 * up arrow behaves as back. An interstitial ad is loaded at the start of onCreate and shown after
 * back navigation if it is ready. The banner ad is requested only when the device reports a
 * network that is connected or connecting; otherwise it is hidden. Page changes finish any action
 * mode open in either image fragment, and the setup in onCreate runs inside a single try block
 * that prints any exception and skips the rest.
 */
package com.example.ahsan.whatsappchatting;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.example.ahsan.whatsappchatting.pageradapters.ChatPagerAdapter;
import com.example.ahsan.whatsappchatting.fragments.ReceivedImagesFragment;
import com.example.ahsan.whatsappchatting.fragments.SentImagesFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class ImagesActivity extends AppCompatActivity {
    android.support.v7.widget.Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    ChatPagerAdapter pagerAdapter;

    private InterstitialAd interstitialAd;
    private AdView adView;

    private void loadInterstitialAd() {

        //Admob interstitial ad

        Log.d("TAG","showAd");
        interstitialAd = new InterstitialAd(ImagesActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        AdRequest ad = new AdRequest.Builder().build();
        interstitialAd.loadAd(ad);

    }

    /**
     * Does nothing unless the interstitial has finished loading, so a slow or failed load simply
     * shows nothing on exit.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Makes the banner visible before requesting an ad, so the view already takes its space while
     * the request is in flight.
     */
    private void showAdView() {
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Asks ConnectivityManager for the active network. With no active network the info is null and
     * the result is false, while a network that is still connecting already counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Calls the default back handling before trying the interstitial, so the screen is already
     * finishing when the ad is shown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.images_layout);
        loadInterstitialAd();
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /* Admob banner ad */
            adView = (AdView) findViewById(R.id.adView);
            // Checked once in onCreate. With no network at that moment the banner stays GONE,
            // since no other code in this class requests an ad for it.
            if (isNetworkAvailable()) {
                showAdView();
            } else {
                adView.setVisibility(View.GONE);
            }
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = (TabLayout) findViewById(R.id.image_tabs);
        viewPager = (ViewPager) findViewById(R.id.image_container);
        pagerAdapter = new ChatPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new ReceivedImagesFragment(), "Received");
        pagerAdapter.addFragment(new SentImagesFragment(), "Sent");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Whenever the selected page changes, this ends the action mode of whichever image
                // fragment has one open.
                if (ReceivedImagesFragment.actionMode != null) {
                    ReceivedImagesFragment.actionMode.finish();
                }
                if (SentImagesFragment.actionMode != null) {
                    SentImagesFragment.actionMode.finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
