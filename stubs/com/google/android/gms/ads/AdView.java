// Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads), which no
// registry here serves: an empty FrameLayout usable in layouts. There is no ad service, so
// loadAd() does nothing and no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // No ad service here: nothing is requested or shown.
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
