/*
 * Static helpers shared by the activities: building a share intent, reading encrypted gzipped text
 * assets, starting activities with positional extras, driving a WebView by view id, and showing an
 * info dialog. readAssetText needs AppConfig.key to be set first, and Splash sets it before it
 * reads any asset. Extras written by startActivityWithArgs are keyed by argument position, so the
 * launched activity must read them back under the same indices.
 */
package org.zalbetro.musictheorytutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import common.lib.util.StreamUtils;

public class AppUtils {

    public static Intent createShareIntent(Context context) {

        // The extra text is a store link built from this app's own package name.
        Intent result = new Intent(Intent.ACTION_SEND);
        result.setType("text/plain");
        result.putExtra(Intent.EXTRA_TEXT, String.format("https://play.google.com/store/apps/details?id=%s", context.getPackageName()));
        return result;
    }

    /**
     * Reads the whole asset, decrypts it, gunzips the result and decodes it as UTF-8 text. A null
     * or empty AppConfig.key makes the Rc4Cipher constructor throw before the asset is opened.
     */
    public static String readAssetText(Context context, String assetPath) throws IOException {

        // A fresh cipher is needed on every call because Rc4Cipher keeps its keystream position
        // between transforms, so a reused instance would decrypt the next asset with the wrong
        // keystream.
        Rc4Cipher cipher = new Rc4Cipher(AppConfig.key);
        InputStream dataInputStream = context.getAssets().open(assetPath);
        byte[] packed = StreamUtils.readBytes(dataInputStream);
        byte[] unpacked = cipher.transform(packed);
        InputStream zipInputStream = new GZIPInputStream(new ByteArrayInputStream(unpacked));
        String result = StreamUtils.readString(zipInputStream, "UTF-8");
        zipInputStream.close();
        dataInputStream.close();
        return result;
    }

    //Expects parameters to be Strings or Integers only
    public static void startActivityWithArgs(Context context, Class<?> activity, Object... args) {

        // Each argument's index becomes its extra key, "0", "1", "2" and so on. For example,
        // Splash passes a title and a path, which ListStory reads as "0" and "1".
        Intent intent = new Intent(context, activity);
        for (int i = 0; i < args.length; i++) {
            // An argument of any other type is not stored, but it still uses up its index.
            if (args[i] instanceof String) {
                intent.putExtra(String.valueOf(i), (String)args[i]);
            }
            if (args[i] instanceof Integer) {
                // Stored as a primitive int, so the receiver must read it with getIntExtra, as
                // DisplayStory does for "2".
                intent.putExtra(String.valueOf(i), (int)args[i]);
            }
        }
        context.startActivity(intent);
    }

    public static void loadHtmlData(Activity activity, int viewId, String data, String url) {
        WebView webView = activity.findViewById(viewId);
        // Relative links and images in the HTML string resolve against url. The null history URL
        // is passed as the last argument.
        webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);
    }

    public static void loadWebUrl(Activity activity, int viewId, String url) {
        WebView webView = activity.findViewById(viewId);
        webView.loadUrl(url);
    }

    public static void setZoomControls(Activity activity, int viewId, boolean isVisible) {
        WebView webView = activity.findViewById(viewId);
        // Turns on pinch-zoom and the built-in zoom controls for the WebView with this id.
        webView.getSettings().setBuiltInZoomControls(isVisible);
    }

    public static void showInfoDialog(Context context, String title, String message) {

        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.lblOK), null)
                .show();

    }

}
