package org.zalbetro.musictheorytutorial;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

/**
 * Renders StoryItem rows with an icon, title, HTML description and date.
 */
public final class StoryAdapter extends ArrayAdapter<StoryItem> {

    /**
     * Applied only to icons fetched over http.
     */
    private ImageOptions imageOptions = new ImageOptions();
    private AQuery query;
    private final int layoutResId;

    public StoryAdapter(Context context, int layoutResId) {
        // Resource 0 is passed because getView inflates layoutResId itself.
        super(context, 0);
        this.layoutResId = layoutResId;

        imageOptions.round = 15;
        imageOptions.targetWidth = 200;
    }

    private View inflateView(View convertView) {

        View itemView = convertView;
        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(layoutResId, null);
        }
        // query is shared and rebound to the current row on every call. getView and loadIcon use
        // it for that row only.
        query = new AQuery(itemView);

        return itemView;
    }

    private void loadIcon(Context context, String imgUrl, ImageView imgView) {

        try {

            // A "@drawable/..." string is resolved by resource name in this package.
            if (imgUrl.startsWith("@drawable")) {
                //Load image from drawable resource
                imgView.setImageResource(context.getResources().getIdentifier(imgUrl, null, context.getPackageName()));
            }
            else if (imgUrl.startsWith("http")) {
                //Load image from WEB
                query.id(imgView.getId()).image(imgUrl, imageOptions);
            }
            else {
                imgView.setImageResource(R.mipmap.ic_launcher);
            }

        }
        catch (Exception ignored) {
            imgView.setImageResource(R.mipmap.ic_launcher);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Use the current view inflated or inflate a new one
        View result = inflateView(convertView);

        //Get the data item for the position
        StoryItem item = this.getItem(position);

        //Get the item image view
        ImageView imgView = query.id(R.id.entry_icon).getImageView();
        //Load image from drawable resource, web or use the default
        this.loadIcon(imgView.getContext(), item.getImageUrl(), imgView);

        //Set the item title text
        query.id(R.id.entry_title).text(item.getTitle());
        //Set item description text
        query.id(R.id.entry_description).text(Html.fromHtml(item.getDescription()));
        //Set item post date text
        query.id(R.id.entry_date).text(item.getDate());

        return result;
    }
}
