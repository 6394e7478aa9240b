/*
 * Lists the entries of an encrypted JSON asset as rows with an icon, title and description, and
 * filters them with a case-insensitive search box. The title and asset path arrive as extras "0"
 * and "1". Each row remembers its entry's position in the JSON array in entryIndexes, because
 * filtering shifts row positions. A tap on an "html" row opens DisplayStory at that entry, and a
 * tap on a "list" row opens another ListStory on the nested asset. The home button asks for
 * confirmation before closing.
 */
package org.zalbetro.musictheorytutorial;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import common.lib.util.AdHelper;

public class ListStory extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private AQuery query;
    /**
     * Path of the encrypted JSON list asset. filterStories reads it again on every search, and it
     * is passed on to DisplayStory.
     */
    private String listPath;
    /**
     * The same adapter is reused across searches and is cleared at the start of each one.
     */
    private StoryAdapter adapter;
    private AdView bannerAd;
    /**
     * The list entry index of each row, as rows leave out filtered and "none" entries.
     */
    private final List<Integer> entryIndexes = new ArrayList<>();

    /**
     * The dialog only closes this activity, and only when Yes is chosen. No closes the dialog.
     */
    private void showExitDialog() {

        new AlertDialog.Builder(ListStory.this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getString(R.string.lblCloseApp))
                .setMessage(getString(R.string.lblConfirmClose))
                .setPositiveButton(getString(R.string.lblYes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListStory.this.finish();
                    }
                })
                .setNegativeButton(getString(R.string.lblNo), null).show();

    }

    private String fileNameOf(String url) {

        String fileName;

        try {
            int separator = url.lastIndexOf('/');
            if (separator > 0) {
                fileName = url.substring(separator + 1);
            }
            else {
                fileName = url;
            }

        }
        catch (Exception ignored) {
            fileName = "";
        }

        return fileName;
    }

    private void initViews() {

        query = new AQuery(this);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Extras are read by the indices that startActivityWithArgs wrote: "0" is the title and
        // "1" is the asset path.
        String listTitle = intent.getStringExtra("0");
        listPath = intent.getStringExtra("1");

        this.setTitle(listTitle);
        adapter = new StoryAdapter(this, R.layout.liststoryitem);

        // Row taps go to onItemClick, and both buttons go to onClick.
        query.id(R.id.lstStory).itemClicked(this);
        query.id(R.id.cmdListSearch).clicked(this);
        query.id(R.id.cmdListClearSearch).clicked(this);
    }

    /**
     * Rebuilds the rows from the asset. searchValue must already be lowercase, because only the
     * entries are lowercased here. An empty value matches every entry, since contains("") is
     * always true.
     */
    private void filterStories(String searchValue) {

        try {
            String dataList = AppUtils.readAssetText(this, listPath);

            //Clear items within adapter
            adapter.clear();
            // entryIndexes is cleared together with the adapter so that row n always maps to
            // entryIndexes.get(n).
            entryIndexes.clear();

            //Parse list response
            JSONArray array = new JSONArray(dataList);
            // Example: entries A (html), B (none), C (list) with an empty search give rows A and
            // C, and entryIndexes [0, 2].
            for (int i = 0; i < array.length(); i++) {

                //Get item to extract values from
                JSONObject item = array.getJSONObject(i);

                //Get item values to display
                String icon = item.getString("imageurl");
                // getString throws if any of these five keys is missing, which ends the whole
                // rebuild in the catch below.
                String title = item.getString("title");
                String description = item.getString("description");
                String url = item.getString("url");
                String type = item.getString("type");

                //Do not use items without valid type
                if (!type.equals("none")) {
                    //Do filter match
                    if (title.toLowerCase().contains(searchValue) || description.toLowerCase().contains(searchValue)) {

                        //The fifth parameter is reserved for date.
                        adapter.add(new StoryItem(icon, title, description, url, "", type));
                        // Records the entry's JSON position for this row. It is added in step with
                        // adapter.add so that both lists stay the same length.
                        entryIndexes.add(i);
                    }
                }
            }

            //Assign adapter to List
            query.id(R.id.lstStory).adapter(adapter);
            // The rows are attached and refreshed only after the loop finishes, so a parse error
            // leaves the list as it was before.
            adapter.notifyDataSetChanged();

            //Show search complete dialog
            if (!searchValue.equals("")) {
                // The dialog reports the number of matching rows. The initial load passes an empty
                // search, so it shows no dialog.
                String msgComplete = String.format(getString(R.string.msgSearchComplete), adapter.getCount());
                AppUtils.showInfoDialog(this, getString(R.string.app_name), msgComplete);
            }

        }
        catch (Exception e) {
            // A bad asset or malformed JSON only prints a stack trace, and no dialog is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cmdListSearch: {
                //Filter by search value
                String searchValue = query.id(R.id.txtListSearch).getText().toString().toLowerCase();
                filterStories(searchValue);
                break;
            }
            // This empties the box but does not reload the list, so the rows stay filtered until
            // the next search.
            case R.id.cmdListClearSearch: {
                //Clear search box
                query.id(R.id.txtListSearch).text("");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.liststory);

        initViews();
        // An empty search fills the list with every entry whose type is not "none".
        filterStories("");

        if (AppConfig.adsEnabled) {
            // Ads here are limited to a banner; there is no interstitial on this screen.
            bannerAd = AdHelper.loadBanner(this, R.id.ad_view_container, R.string.admobBannerUnitId, AdHelper.createAdRequest(this));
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
                // Destroying the banner stops it from running after the list closes.
                bannerAd.destroy();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            //Item selected from list
            StoryItem selectedItem = (StoryItem)parent.getItemAtPosition(position);

            String title = selectedItem.getTitle();
            String launchType = selectedItem.getType();
            // The asset prefix is removed because readAssetText opens paths relative to the assets
            // root.
            String launchResource = selectedItem.getUrl().replace("file:///android_asset/", "");

            if (launchType.equals("html")) {
                //Get the content to view (limited to html)
                String fileName = fileNameOf(selectedItem.getUrl());
                // A file name without a dot makes substring throw, and the catch below swallows
                // it, so the tap opens nothing.
                String baseName = fileName.substring(0, fileName.indexOf('.'));

                // The row's entry index is passed under extra "2", where DisplayStory reads it. The
                // base URL lets relative links in the page resolve against the res asset folder.
                AppUtils.startActivityWithArgs(this, DisplayStory.class, "file:///android_asset/res/", listPath, entryIndexes.get(position));
            }
            else if (launchType.equals("list")) {
                // A nested list opens with the row title as its title and the stripped asset path
                // as its list file.
                AppUtils.startActivityWithArgs(this, ListStory.class, title, launchResource);
            }

        }
        catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The up arrow asks before closing instead of finishing at once.
            showExitDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling super, so the menu is always shown.
        return true;
    }

}
