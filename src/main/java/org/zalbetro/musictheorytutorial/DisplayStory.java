package org.zalbetro.musictheorytutorial;

import android.os.Bundle;
import android.text.Html;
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

import org.json.JSONArray;
import org.json.JSONObject;

import common.lib.util.AdHelper;

/**
 * Pages through the entries of one JSON list asset, one HTML entry at a time, wrapping at both
 * ends.
 */
public class DisplayStory extends AppCompatActivity implements View.OnClickListener {

    private AQuery query;
    private String listFile;

    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    private int index;
    private int count;
    private int skipped;
    private String title;
    private String baseUrl;

    /**
     * The interstitial is only assigned when ads are enabled, so it is only touched under the same
     * flag.
     */
    private void closeStory() {

        //Show interstitial
        if (AppConfig.adsEnabled) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

        //Close activity
        this.finish();
    }

    /**
     * Numbered extras follow ListStory.onItemClick: "0" is the base URL, "1" is the list asset
     * path, and "2" is the entry index, defaulting to the first entry.
     */
    private void initNavigation() {

        query = new AQuery(this);

        query.id(R.id.cmdStoryPrevious).clicked(this);
        query.id(R.id.cmdStoryNext).clicked(this);
        AppUtils.setZoomControls(this, R.id.wvStoryData, true);

        //Retrieve parameters passed to activity
        this.baseUrl = getIntent().getStringExtra("0");
        this.listFile = getIntent().getStringExtra("1");
        this.index = getIntent().getIntExtra("2", 0);
    }

    /**
     * Returns false when the entry is not "html", when a key is missing, or when an asset cannot
     * be read. The exception is swallowed so the caller can move on to another entry.
     */
    private boolean loadPage() {

        boolean success = false;

        try {
            //Extract list items from JSON data
            String dataList = AppUtils.readAssetText(this, listFile);
            // The list is re-read and re-parsed on every page change.
            JSONArray array = new JSONArray(dataList);
            //Get the JSON item from array
            JSONObject item = array.getJSONObject(this.index);
            //Get and save the number of data elements in array
            this.count = array.length();

            //Get the item type
            String type = item.getString("type");
            if (type.equals("html")) {

                //Get the URL and appropriate data
                String dataUrl = item.getString("url").replace("file:///android_asset/", "");
                // Titles may hold HTML markup and are reduced to plain text for the action bar.
                this.title = Html.fromHtml(item.getString("title")).toString();

                //Show the page
                AppUtils.loadHtmlData(this, R.id.wvStoryData, AppUtils.readAssetText(this, dataUrl), this.baseUrl);
                this.setTitle(this.title);
                success = true;
            }

        }
        catch (Exception ignored) {
            //content was invalid
        }

        return success;
    }

    @Override
    public void onBackPressed() {

        this.closeStory();
    }

    @Override
    public void onClick(View view) {

        // count stays 0 while the list has not loaded, and there is nothing to page through.
        if (this.count == 0) {
            return;
        }

        switch (view.getId()) {
            case R.id.cmdStoryNext: {
                // Wraps around: with count 5, Next from index 4 goes to 0.
                this.index = (this.index + 1) % this.count;
                break;
            }
            case R.id.cmdStoryPrevious: {
                // Adding count keeps the operand non-negative: with count 5, Previous from 0 gives
                // (0+5-1)%5 = 4.
                this.index = (this.index + this.count - 1) % this.count;
                break;
            }
        }

        // An entry that fails to load is skipped by repeating the same step in the same direction,
        // at most once round the list.
        if (!this.loadPage() && ++this.skipped < this.count) {
            //Skip the story if it was invalid
            this.onClick(view);
        }
        this.skipped = 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.storycontent);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.initNavigation();
        this.loadPage();

        if (AppConfig.adsEnabled) {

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
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        if (AppConfig.adsEnabled) {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.closeStory();
        }

        return super.onOptionsItemSelected(item);

    }
}
