/*
 * Hosts the documents screen: a toolbar with an up arrow, a banner ad, and a two-page ViewPager of
 * received and sent document fragments tied to a TabLayout. An interstitial ad is requested during
 * onCreate and is shown after back navigation only if it has finished loading by then. The banner
 * shows or hides itself from its load callbacks, and a page change ends any action mode open in
 * either document fragment. All setup after super.onCreate sits in one try block, so an exception
 * there is printed and the remaining steps are skipped.
 */
package com.example.ahsan.whatsappchatting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.example.ahsan.whatsappchatting.pageradapters.VideoPagerAdapter;
import com.example.ahsan.whatsappchatting.fragments.DocumentFragment;
import com.example.ahsan.whatsappchatting.fragments.SentDocumentsFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.winwin.whatsclone.whatsdirect.cleaner.statussaver.R;

public class DocumentsActivity extends AppCompatActivity {
    android.support.v7.widget.Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    VideoPagerAdapter pagerAdapter;
    /**
     * Created and set loading in onCreate, then read by showInterstitial when the user leaves.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Builds a new interstitial for this activity, using the unit id from string resources, and
     * starts an asynchronous load. The outcome is only checked later, in showInterstitial.
     */
    private void loadInterstitialAd() {

        //Admob interstitial ad

        Log.d("TAG","showAd");
        interstitialAd = new InterstitialAd(DocumentsActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        AdRequest ad = new AdRequest.Builder().build();
        interstitialAd.loadAd(ad);

    }

    /**
     * Shows the ad only when loading has completed. If it is still loading or has failed, leaving
     * the screen shows nothing.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * super.onBackPressed runs first, so the activity is already finishing when the interstitial
     * is tried.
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
            setContentView(R.layout.document_layout);
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /* Admob banner ad */
            loadInterstitialAd();
            // The load completes asynchronously, so the listener set just after loadAd still
            // receives the result. Visibility then follows the callbacks: GONE when loading fails
            // with any error code, VISIBLE once an ad arrives.
            adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        /* End of Admob banner ad */

        setSupportActionBar(toolbar);
        tabLayout = (TabLayout) findViewById(R.id.document_tabs);
        viewPager = (ViewPager) findViewById(R.id.document_container);
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new DocumentFragment(), "Received");
        pagerAdapter.addFragment(new SentDocumentsFragment(), "Sent");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Checks both fragments' static action modes on every page change and finishes
                // each one that is open, so contextual selection ends when the tab switches.
                if (DocumentFragment.actionMode != null) {
                    DocumentFragment.actionMode.finish();
                }
                if (SentDocumentsFragment.actionMode != null) {
                    SentDocumentsFragment.actionMode.finish();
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
