/*
 * Shows one page in a WebView. The page comes either from a URL in extra "0" or from raw HTML in
 * extra "data", which resolves against the base URL in extra "1". Optional back and refresh
 * buttons are shown or hidden by int extras. The back key, the up arrow and the back button all go
 * through closePage, which first shows the interstitial if it has loaded and then finishes. Ads
 * are created in onCreate only when AppConfig.adsEnabled is set, and onDestroy releases the
 * banner.
 */
package org.zalbetro.musictheorytutorial;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common.lib.util.AdHelper;

public class DisplayHTML extends AppCompatActivity implements View.OnClickListener {

    private AQuery query;
    private String baseUrl;
    /**
     * Assigned only when ads are enabled, so every use sits behind an adsEnabled check.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    private void closePage() {

        // The adsEnabled check must come first because interstitialAd is never assigned when ads
        // are off. finish runs whether or not an ad was shown.
        if (AppConfig.adsEnabled) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

        this.finish();
    }

    @SuppressWarnings("ConstantConditions")
    private void reloadPage() {

        // The extra is read again on every call, so refresh reloads the same HTML. Nothing happens
        // when the activity was started without "data".
        String textData = getIntent().getStringExtra("data");
        if (textData != null) {
            AppUtils.loadHtmlData(this, R.id.webData, textData, this.baseUrl);
        }
    }

    @Override
    public void onBackPressed() {

        this.closePage();
    }

    @Override
    public void onClick(View view) {

        // Only the back and refresh buttons get this activity as their listener, and only when
        // they are visible.
        switch (view.getId()) {

            case R.id.cmdHTMLRefresh: {
                this.reloadPage();
                break;
            }

            case R.id.cmdHTMLBack: {
                this.closePage();
                break;
            }

        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.webcontent);
        // Shows the up arrow, which onOptionsItemSelected handles as home.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        query = new AQuery(this);
        AppUtils.setZoomControls(this, R.id.webData, true);

        //Get the content URL from the bundle
        String contentUrl = getIntent().getStringExtra("0");

        // If "data" is also given, reloadPage below replaces this URL page with the HTML.
        if (contentUrl != null) {
            //Set the content URL to the web view
            AppUtils.loadWebUrl(this, R.id.webData, contentUrl);
        }

        //Get the base URL from the bundle
        this.baseUrl = getIntent().getStringExtra("1");

        //Load the raw HTML data from the bundle and reload the page
        this.reloadPage();

        // A missing extra reads as View.VISIBLE, so the button stays shown and clickable unless
        // the caller passes View.INVISIBLE.
        if (getIntent().getIntExtra("cmdHTMLBack", View.VISIBLE) == View.INVISIBLE) {
            findViewById(R.id.cmdHTMLBack).setVisibility(View.INVISIBLE);
        }
        else {
            // A visible back button sends its clicks to onClick.
            query.id(R.id.cmdHTMLBack).clicked(this);
        }

        if (getIntent().getIntExtra("cmdHTMLRefresh", View.VISIBLE) == View.INVISIBLE) {
            findViewById(R.id.cmdHTMLRefresh).setVisibility(View.INVISIBLE);
        }
        else {
            // The refresh icon is a Bitmap passed in the "bmpRefresh" extra.
            Bitmap bitmap = (Bitmap)getIntent().getExtras().get("bmpRefresh");
            query.id(R.id.cmdHTMLRefresh).image(bitmap);
            query.id(R.id.cmdHTMLRefresh).clicked(this);
        }

        if (AppConfig.adsEnabled) {

            // One ad request is shared by the banner and the interstitial. The interstitial is
            // loaded here so that it may be ready by the time closePage runs.
            AdRequest adRequest = AdHelper.createAdRequest(this);
            bannerAd = AdHelper.loadBanner(this, R.id.ad_view_container, R.string.admobBannerUnitId, adRequest);
            interstitialAd = AdHelper.loadInterstitial(this, R.string.admobInterstitialUnitId, adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.mnushare, menu);

        //Get the menu item
        MenuItem menuItem = menu.findItem(R.id.menu_item_share);
        //Get the action provider
        ShareActionProvider provider = (ShareActionProvider)MenuItemCompat.getActionProvider(menuItem);
        //Set the share intent on the provider
        provider.setShareIntent(AppUtils.createShareIntent(this));
        // The share intent carries this app's store link, not the page being shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        if (AppConfig.adsEnabled) {
            // Destroying the banner stops it from running after the screen is gone.
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow takes the same path as back: the ad first, then finish.
        if (item.getItemId() == android.R.id.home) {
            this.closePage();
        }

        return super.onOptionsItemSelected(item);
    }

}
