// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms:play-services-ads), which no
// registry here serves: the same callbacks, all empty. Nothing here ever calls them, as no ad is served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
