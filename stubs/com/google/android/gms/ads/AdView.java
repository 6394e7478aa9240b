// Stand-in for the ads SDK (no ad network is reached here): only the members the app calls.
// A banner view that takes its place in the layout but never receives an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the ID; the SDK needs it before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No ad network is reached, so the banner stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * A destroyed banner leaves the layout it was put into.
     */
    public void destroy() {

        if (getParent() instanceof ViewGroup) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }
}
