/*
 * Tests DisplayStory, the page screen opened from a ListStory row or built from an intent whose
 * extras "1" and "2" hold a list asset and a start position. The shown page is read from the
 * WebView's last loadDataWithBaseURL. Next and previous walk the list, wrapping at both ends and
 * skipping entries of type none, entries that open lists, and pages that fail to load.
 */
package org.zalbetro.musictheorytutorial;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisplayStoryTest {

    private static String pageData(DisplayStory story) {
        return shadowOf((WebView)story.findViewById(R.id.wvStoryData)).getLastLoadDataWithBaseURL().data;
    }

    private static DisplayStory openRow(ListStory list, int position) {

        AppTestSupport.tapRow(list, position);
        return AppTestSupport.next(list, DisplayStory.class).get();
    }

    @Test
    public void rowOfASearchedListOpensThatEntrysPage() {

        ListStory list = AppTestSupport.launch();
        ((EditText)list.findViewById(R.id.txtListSearch)).setText("thirds");
        list.findViewById(R.id.cmdListSearch).performClick();
        // The search leaves a result dialog open; dismissing it leaves the filtered list for the
        // tap.
        ShadowDialog.getLatestDialog().dismiss();

        // Row 0 of the filtered list is Chords, the only match for "thirds".
        DisplayStory story = openRow(list, 0);

        assertEquals("Chords", story.getTitle().toString());
        assertTrue(pageData(story).contains("<h1>Chords</h1>"));
        // Pages load against the res asset folder, so relative links in them resolve there.
        assertEquals("file:///android_asset/res/", shadowOf((WebView)story.findViewById(R.id.wvStoryData)).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void nextAndPreviousWrapAndSkipEntriesThatAreNotPages() {

        DisplayStory story = openRow(AppTestSupport.launch(), 1);
        assertEquals("Intervals", story.getTitle().toString());

        story.findViewById(R.id.cmdStoryNext).performClick();
        // The menu rows are Notes and the Staff, Intervals, Scales, Chords, Rhythm and Meter.
        // Scales opens a nested list rather than a page, so next from Intervals (row 1) lands on
        // Chords (row 3).
        assertEquals("Chords", story.getTitle().toString());
        story.findViewById(R.id.cmdStoryNext).performClick();
        story.findViewById(R.id.cmdStoryNext).performClick();
        // Chords steps to Rhythm and Meter (row 4), and then past the last row back to row 0.
        assertEquals("Notes and the Staff", story.getTitle().toString());
        assertTrue(pageData(story).contains("<h1>Notes and the Staff</h1>"));
        story.findViewById(R.id.cmdStoryPrevious).performClick();
        // Previous from row 0 wraps round to the last row.
        assertEquals("Rhythm and Meter", story.getTitle().toString());
    }

    @Test
    public void unreadableAndNoneEntriesAreSkippedAndTitlesLoseTheirMarkup() throws Exception {

        AppTestSupport.launch();
        String entry = "{\"imageurl\":\"\",\"title\":\"%s\",\"description\":\"\",\"url\":\"file:///android_asset/test/%s\",\"type\":\"%s\"}";
        // The list is First (html), Hidden (none), Missing (html, but missing.xz is never packed)
        // and <b>Last</b> (html).
        AppTestSupport.packAssets("test/list.xz", "[" + String.format(entry, "First", "first.xz", "html") + ","
                        + String.format(entry, "Hidden", "first.xz", "none") + ","
                        + String.format(entry, "Missing", "missing.xz", "html") + ","
                        + String.format(entry, "<b>Last</b>", "last.xz", "html") + "]",
                "test/first.xz", "<p>first</p>", "test/last.xz", "<p>last</p>");
        Intent intent = new Intent().putExtra("0", "file:///android_asset/res/").putExtra("1", "test/list.xz").putExtra("2", 0);
        DisplayStory story = Robolectric.buildActivity(DisplayStory.class, intent).setup().get();

        // Next from First must pass both Hidden and Missing to reach Last, whose title shows
        // without the <b> tags.
        story.findViewById(R.id.cmdStoryNext).performClick();
        assertEquals("Last", story.getTitle().toString());
        assertEquals("<p>last</p>", pageData(story));
        // Previous from Last passes Missing and Hidden again, backwards.
        story.findViewById(R.id.cmdStoryPrevious).performClick();
        assertEquals("First", story.getTitle().toString());
    }

    @Test
    public void nextAndPreviousKeepTheScreenWhenNoPageLoads() throws Exception {

        AppTestSupport.launch();
        // A list whose only entry has type none, next to test/missing.xz, which is never packed,
        // so neither list yields a page.
        AppTestSupport.packAssets("test/none.xz", "[{\"title\":\"Hidden\",\"url\":\"\",\"type\":\"none\"}]");
        for (String listFile : new String[] {"test/missing.xz", "test/none.xz"}) {
            Intent intent = new Intent().putExtra("1", listFile);
            DisplayStory story = Robolectric.buildActivity(DisplayStory.class, intent).setup().get();

            story.findViewById(R.id.cmdStoryNext).performClick();
            story.findViewById(R.id.cmdStoryPrevious).performClick();
            // With no page to show, next and previous leave the screen open.
            assertFalse(story.isFinishing());
        }
    }

    @Test
    public void backAndUpCloseThePage() {

        ListStory list = AppTestSupport.launch();
        DisplayStory story = openRow(list, 0);
        // Back and the home item each finish the page without asking, unlike up in ListStory.
        story.onBackPressed();
        assertTrue(story.isFinishing());

        // The first page is finishing, so a fresh tap on the same list opens a second page.
        story = openRow(list, 0);
        story.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(story.isFinishing());
    }
}
