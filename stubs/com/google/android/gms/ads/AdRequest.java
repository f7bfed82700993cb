// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), which no
// registry here serves: a plain, empty request object. No ad service is reached, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
