// Stand-in for Facebook Audience Network's banner view (no ad service here): an empty view whose ad never loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * No ad is ever served, so the view stays empty.
     */
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
