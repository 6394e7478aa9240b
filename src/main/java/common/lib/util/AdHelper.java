/*
 * Holds ad settings in static fields shared by every screen and turns them into requests.
 * initialize starts the SDK once, configure packs publisherId and currentMode into the extras
 * bundle, and createAdRequest attaches that bundle to a new request. A request handed to
 * loadBanner or loadInterstitial therefore carries whatever configure set last. So configure must
 * run after publisherId and currentMode are assigned and before createAdRequest.
 */
package common.lib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Sets up the ads SDK once (Splash), then makes the requests, banners and interstitials that the
 * screens show.
 */
public class AdHelper {

    /**
     * Ads are not personalised until the user agrees to it.
     */
    public static final String defaultMode = "non-personalized";
    public static String currentMode = defaultMode;
    public static String publisherId;

    /**
     * Network extras that every request carries, set by configure.
     */
    private static Bundle requestExtras = new Bundle();

    public static void initialize(Context context) {
        MobileAds.initialize(context);
    }

    /**
     * Applies the publisherId and currentMode set after initialize to every later request.
     */
    public static void configure(Context context) {

        requestExtras = new Bundle();
        requestExtras.putString("pubid", publisherId);
        // Only a currentMode equal to "personalized" sends npa "0"; the default "non-personalized"
        // and any other value send "1". currentMode must not be null here.
        requestExtras.putString("npa", currentMode.equals("personalized") ? "0" : "1");
    }

    public static AdRequest createAdRequest(Context context) {
        return new AdRequest.Builder().addNetworkExtrasBundle(requestExtras).build();
    }

    /**
     * Makes a banner for the ad unit, puts it into the container and loads the request into it.
     */
    public static AdView loadBanner(Activity activity, int containerId, int adUnitId, AdRequest adRequest) {

        AdView result = new AdView(activity);
        // adUnitId is a string resource id, read here to get the unit text. containerId must name
        // a ViewGroup in the activity's current layout.
        result.setAdUnitId(activity.getString(adUnitId));
        ((ViewGroup)activity.findViewById(containerId)).addView(result);
        result.loadAd(adRequest);
        return result;
    }

    public static InterstitialAd loadInterstitial(Activity activity, int adUnitId, AdRequest adRequest) {

        InterstitialAd result = new InterstitialAd(activity);
        result.setAdUnitId(activity.getString(adUnitId));
        result.loadAd(adRequest);
        return result;
    }
}
