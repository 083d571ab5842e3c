// Stand-in for Google Mobile Ads' ad listener: the load callback an interstitial reports.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
