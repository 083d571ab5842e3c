/*
 * Wraps Google and Facebook Audience Network ads for one screen, with isGoogle choosing the
 * network. Banner and interstitial calls do nothing unless the constructor set the matching flags
 * and isOnline reports a network. Banners go into the container given to the four-argument
 * constructor. Interstitials are either loaded into interstitialAd or finterstitialAd and shown
 * later by a show method, or shown as soon as they load through fullDisplayInterstitial. The class
 * is itself the Facebook interstitial listener, and showOnLoad tells its onAdLoaded whether to
 * show. Native Facebook ads are loaded by loadNativeAd and laid out by inflateAd into a
 * caller-given LinearLayout.
 */
package quanerel.vintage_camera.photo_editor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import quanerel.vintage_camera.photo_editor.R;

public class UtilityAdClass implements InterstitialAdListener {
    RelativeLayout adLayout;
    public AdRequest mAdRequest = null;
    /**
     * Every constructor sets this true, so in practice interstitial calls are gated only by
     * isOnline and the choice flags.
     */
    boolean isOk = false;
    /**
     * Only the constructor that takes adContainer sets this. Banner methods therefore do nothing
     * on instances built without a container, and addView is never reached with a null container.
     */
    boolean isBannerOk = false;
    /**
     * Must be true for loadInterstitial, showInterstitial and fullDisplayInterstitial to do
     * anything. When isGoogle is false it sends them to the Facebook branch.
     */
    boolean isPageIndex = false;
    /**
     * Picks Google over Facebook in showBanner, loadInterstitial, showInterstitial and
     * fullDisplayInterstitial. The network-specific methods ignore it.
     */
    boolean isGoogle = false;
    Context context;
    RelativeLayout adContainer;

    /**
     * Defaults to Google interstitials enabled for this page and no banner container.
     */
    public UtilityAdClass(Context context) {
        this.context = context;
        isGoogle = true;
        isPageIndex = true;
        isOk = true;
        // This request carries a test device id read from resources. Every Google interstitial
        // load reuses it.
        mAdRequest = new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build();
    }

    public UtilityAdClass(Context context, boolean isGoogle, boolean isPageIndex) {
        this.context = context;
        this.isGoogle = isGoogle;
        this.isPageIndex = isPageIndex;
        isOk = true;
        mAdRequest = new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build();
    }

    public UtilityAdClass(Context context, boolean isGoogle, boolean isPageIndex, RelativeLayout adContainer ) {
        this.context = context;
        this.isGoogle = isGoogle;
        this.isPageIndex = isPageIndex;
        this.adContainer = adContainer;
        isBannerOk = true;
        isOk = true;
        mAdRequest = new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build();
    }

    /**
     * Returns false when there is no active network, so no ad request is started offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Banner
     * */
    AdView adView;
    /**
     * Each call adds another banner view to adContainer and starts its load, so calling twice
     * leaves two banners. Google gets a smart banner with a fresh request, and Facebook gets a
     * fixed 50dp-high banner.
     */
    public void showBanner(String gBannerId, String fBannerId) {
        if(isBannerOk && isOnline()) {
            if(isGoogle) {
                adView = new AdView(this.context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(gBannerId);
                this.adContainer.addView(adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(context.getString(R.string.gTest))
                        .build();
                adView.loadAd(adRequest);
            } else {
                fbAdView = new com.facebook.ads.AdView(context, fBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                this.adContainer.addView(fbAdView);
                // The Facebook test device is registered before loadAd so that it applies to this
                // request.
                AdSettings.addTestDevice(context.getString(R.string.fTest));
                fbAdView.loadAd();
            }
        }
    }

    com.facebook.ads.AdView fbAdView;
    /**
     * Does the same as the Facebook branch of showBanner but ignores isGoogle.
     */
    public void showFBBanner(String placementId) {
        if(isBannerOk && isOnline()) {
            fbAdView = new com.facebook.ads.AdView(context, placementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            this.adContainer.addView(fbAdView);
            AdSettings.addTestDevice(context.getString(R.string.fTest));
            fbAdView.loadAd();
        }
    }

    /**
     * Does the same as the Google branch of showBanner but ignores isGoogle. The new AdView
     * replaces the adView field, while any earlier one stays in the container.
     */
    public void showGoogleBanner(String unitId) {
        if(isBannerOk && isOnline()) {
            adView = new AdView(this.context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(unitId);
            this.adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(context.getString(R.string.gTest))
                    .build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * INTERSTITIAL
     * */
    public InterstitialAd interstitialAd = null;
    /**
     * Each Facebook load replaces this. The listeners and show methods act on whatever it holds at
     * the time.
     */
    public com.facebook.ads.InterstitialAd finterstitialAd = null;
    /**
     * Only loads the ad; showInterstitial must follow once it is ready, with the same isGoogle and
     * isPageIndex. Google is used when both flags are true, Facebook when only isPageIndex is
     * true, and nothing happens when isPageIndex is false.
     */
    public void loadInterstitial(String gInterstitialId, String fInterstitialId) {
        if(isOk && isOnline()) {
            if(isGoogle && isPageIndex) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(gInterstitialId);
                interstitialAd.loadAd(mAdRequest);
            } else {
                if (isPageIndex) {
                    finterstitialAd = new com.facebook.ads.InterstitialAd(context, fInterstitialId);
                    // An inline listener is used rather than this class, so onAdLoaded here only
                    // logs and the ad waits for showInterstitial.
                    InterstitialAdListener fbAdLis = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.d("FB: ","onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The ad is destroyed once the user closes it, so showing again needs
                            // a fresh loadInterstitial.
                            ad.destroy();
                            finterstitialAd.destroy();
                            Log.d("FB: ","onInterstitialDismissed");
                        }

                        @Override
                        public void onError(Ad ad, AdError e) {
                            Log.d("FB: ",e.toString() + " = adError");
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("FB: ","onAdLoaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.d("FB: ","onAdClicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.d("FB: ","onLoggingImpression");
                        }
                    };
                    finterstitialAd.setAdListener(fbAdLis);
                    AdSettings.addTestDevice(context.getString(R.string.fTest));
                    finterstitialAd.loadAd();
                }
            }
        }
    }

    /**
     * Shows the ad only if the matching one has finished loading. A call made before loading
     * completes does nothing and is not retried.
     */
    public void showInterstitial() {
        if(isOk && isOnline()) {
            if (isGoogle && isPageIndex) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } else {
                if(isPageIndex) {
                    if (finterstitialAd.isAdLoaded()) {
                        finterstitialAd.show();
                    }
                }
            }
        }
    }

    /**
     * Load Ad and Show Ad On Last
     *
     * */
    public void fullDisplayInterstitial(String gInterstitialId, String fInterstitialId) {
        // Picks the network the same way loadInterstitial does, but shows the ad as soon as it
        // loads instead of waiting for a show call.
        if(isOk && isOnline()) {
            if(isGoogle && isPageIndex) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(gInterstitialId);
                // Loading is asynchronous, so the ad is shown once it has loaded.
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }
                });
                interstitialAd.loadAd(mAdRequest);
            } else {
                if (isPageIndex) {
                    finterstitialAd = new com.facebook.ads.InterstitialAd(context, fInterstitialId);
                    // Set before the listener is attached, so this class's onAdLoaded shows the
                    // ad.
                    showOnLoad = true;
                    finterstitialAd.setAdListener(this);
                    finterstitialAd.loadAd();
                }
            }
        }
    }

    /**
     * Ignores isGoogle and isPageIndex. Pair it with showGoogleInterstitial.
     */
    public void loadGoogleInterstitial(String interstitialId) {
        if(isOk && isOnline()) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(interstitialId);
            interstitialAd.loadAd(mAdRequest);
        }
    }

    public void showGoogleInterstitial() {
        if(isOk && isOnline()) {
            if(interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Clears showOnLoad so that onAdLoaded leaves the ad for showFBInterstitial. A later
     * fullDisplayInterstitial sets it again.
     */
    public void loadFBInterstitial(String interstitialId) {
        if(isOk && isOnline()) {
            finterstitialAd = new com.facebook.ads.InterstitialAd(context, interstitialId);
            showOnLoad = false;
            finterstitialAd.setAdListener(this);
            finterstitialAd.loadAd();
        }
    }

    /**
     * True for fullDisplayInterstitial's Facebook ad, which is shown as soon as it loads; false
     * for loadFBInterstitial's, which waits for showFBInterstitial.
     */
    private boolean showOnLoad = false;

    /**
     * Runs for ads loaded through loadFBInterstitial or fullDisplayInterstitial, the two that
     * register this class. showOnLoad is read when the load finishes, so the most recent of those
     * calls decides.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (showOnLoad) {
            finterstitialAd.show();
        }
    }

    /**
     * These callbacks are empty, so display, dismissal and error events for those ads are not
     * acted on.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Shows the ad only once it has loaded; otherwise the call does nothing.
     */
    public void showFBInterstitial() {
        if (isOk && isOnline()) {
            if(finterstitialAd.isAdLoaded()) {
                finterstitialAd.show();
            }
        }
    }

    /**
     * Native Facebook Ad
     * */
    public NativeAd nativeAd;
    public LinearLayout llNativeAdContainer;
    public LinearLayout nativeLayout;
    /**
     * Replaces the stored context and container with the arguments, which inflateAd then uses. The
     * view is built only after the ad reports loaded.
     */
    public void loadNativeAd(Context context, String placementId, LinearLayout llNativeAdContainer) {
        this.context = context;
        this.llNativeAdContainer = llNativeAdContainer;

        nativeAd = new NativeAd(this.context, placementId);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore callbacks for an ad that is not the current one
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        AdSettings.addTestDevice(this.context.getString(R.string.fTest));
        nativeAd.loadAd();
    }

    /**
     * Needs nativeAd loaded and llNativeAdContainer set, which holds when loadNativeAd's listener
     * calls it. Each call appends another inflated layout to the container instead of replacing
     * the last one.
     */
    public void inflateAd() {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        nativeLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, llNativeAdContainer, false);

        // Add the ad view to your activity layout
        llNativeAdContainer.addView(nativeLayout);

        // The AdChoices view is inserted at index 0 so it comes first in its container.
        LinearLayout adChoicesContainer = nativeLayout.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = nativeLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeLayout.findViewById(R.id.native_ad_call_to_action);

        //Setting text Here
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable. The media and icon views are passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(nativeLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Releases the current Facebook interstitial, and does nothing when none was created.
     */
    public void dismissFacebookAd() {
        try {
            if (finterstitialAd != null) {
                finterstitialAd.destroy();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
