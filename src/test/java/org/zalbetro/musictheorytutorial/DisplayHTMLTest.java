/*
 * Builds DisplayHTML directly from intents and checks what it takes from them. Raw HTML comes
 * under "data" with its base URL under "1", or a URL comes under "0". An int under a button's id
 * name sets that button's visibility, and a bitmap under "bmpRefresh" becomes the refresh icon.
 * Refresh reloads the raw HTML and back finishes the screen.
 */
package org.zalbetro.musictheorytutorial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisplayHTMLTest {

    @Test
    public void rawHtmlLoadsAgainstItsBaseUrlAndRefreshReloadsIt() {

        Bitmap refreshIcon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent().putExtra("data", "<p>Tempo</p>").putExtra("1", "file:///android_asset/")
                .putExtra("cmdHTMLBack", View.INVISIBLE).putExtra("bmpRefresh", refreshIcon);
        DisplayHTML page = Robolectric.buildActivity(DisplayHTML.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webData);

        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("<p>Tempo</p>", loaded.data);
        assertEquals("file:///android_asset/", loaded.baseUrl);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cmdHTMLBack).getVisibility());
        // assertSame requires the very bitmap object put in the intent.
        assertSame(refreshIcon, ((BitmapDrawable)((ImageView)page.findViewById(R.id.cmdHTMLRefresh)).getDrawable()).getBitmap());

        // Loading other content first shows that refresh reloads the page's own HTML, not whatever
        // the WebView loaded last.
        web.loadDataWithBaseURL(null, "<p>other</p>", "text/html", "UTF-8", null);
        page.findViewById(R.id.cmdHTMLRefresh).performClick();
        assertEquals("<p>Tempo</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void urlLoadsAndTheBackButtonCloses() {

        // Only refresh is hidden, so back stays visible to click.
        Intent intent = new Intent().putExtra("0", "https://example.org/scales.html").putExtra("cmdHTMLRefresh", View.INVISIBLE);
        DisplayHTML page = Robolectric.buildActivity(DisplayHTML.class, intent).setup().get();

        assertEquals("https://example.org/scales.html", shadowOf((WebView)page.findViewById(R.id.webData)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cmdHTMLRefresh).getVisibility());
        page.findViewById(R.id.cmdHTMLBack).performClick();
        assertTrue(page.isFinishing());
    }
}
