// Stand-in for Google Mobile Ads' interstitial (no ad service here): never loaded, so never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No ad is ever served, so the listener is never called.
     */
    public void setAdListener(AdListener listener) {
    }

    /**
     * No ad is ever served.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
