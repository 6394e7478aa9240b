// Stand-in for the ads SDK (no ad network is reached here): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Nothing to start: the stand-in serves no ads.
     */
    public static void initialize(Context context) {
    }
}
