/*
 * Tests Splash and ListStory, the screen that lists the entries of an asset given by intent extras
 * "0" (title) and "1" (list path). Rows are read by asking the ListView's adapter for each view.
 * Dialogs are taken from ShadowDialog. Started screens come off the shadow's queue once the main
 * looper has run.
 */
package org.zalbetro.musictheorytutorial;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.SubMenu;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import common.lib.util.AdHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListStoryTest {

    private static String rowText(ListStory list, int position, int viewId) {

        ListView rows = list.findViewById(R.id.lstStory);
        // Null as the recycled view makes the adapter build the row anew.
        return ((TextView)rows.getAdapter().getView(position, null, rows).findViewById(viewId)).getText().toString();
    }

    private static int rowCount(ListStory list) {
        return ((ListView)list.findViewById(R.id.lstStory)).getAdapter().getCount();
    }

    @Test
    public void launchSetsUpAndOpensTheMenuAfterTheDelay() {

        // Clearing the key first proves that Splash itself sets it.
        AppConfig.key = null;
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class, AppTestSupport.launcherIntent()).setup();
        Splash splash = controller.get();

        assertNotNull(shadowOf(splash).getContentView());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(splash.getString(R.string.admobPublisherId), AdHelper.publisherId);
        // The expected key is Rc4Cipher.hashIterated over the package name's bytes with a count of
        // 2048, the same key packAssets encrypts with.
        assertArrayEquals(Rc4Cipher.hashIterated("org.zalbetro.musictheorytutorial".getBytes(), 2048), AppConfig.key);
        // Before the looper is idled nothing has been started, since Splash waits before opening
        // the menu.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2268));
        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(ListStory.class.getName(), menu.getComponent().getClassName());
        assertEquals("Music Theory Tutorial", menu.getStringExtra("0"));
        assertEquals("musictheory/menu.xz", menu.getStringExtra("1"));
        // Splash finishes itself once it has started the menu, so it does not stay on the back
        // stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuShowsARowPerEntry() {

        ListStory list = AppTestSupport.launch();

        assertEquals("Music Theory Tutorial", list.getTitle().toString());
        // Five rows come from musictheory/menu.xz, and the date view stays empty for them.
        assertEquals(5, rowCount(list));
        assertEquals("Notes and the Staff", rowText(list, 0, R.id.entry_title));
        assertEquals("How the five lines of the staff name the notes.", rowText(list, 0, R.id.entry_description));
        assertEquals("", rowText(list, 0, R.id.entry_date));
    }

    @Test
    public void entriesOfTypeNoneAreLeftOut() throws Exception {

        // Launching here only lets Splash set AppConfig.key, which packAssets needs for the test
        // list.
        AppTestSupport.launch();
        AppTestSupport.packAssets("test/list.xz", "[{\"imageurl\":\"\",\"title\":\"Hidden\",\"description\":\"\",\"url\":\"\",\"type\":\"none\"},"
                + "{\"imageurl\":\"\",\"title\":\"Shown\",\"description\":\"\",\"url\":\"\",\"type\":\"html\"}]");
        Intent intent = new Intent().putExtra("0", "Test").putExtra("1", "test/list.xz");
        ListStory list = Robolectric.buildActivity(ListStory.class, intent).setup().get();

        // Only the html entry gets a row, since the none entry is left out.
        assertEquals(1, rowCount(list));
        assertEquals("Shown", rowText(list, 0, R.id.entry_title));
    }

    @Test
    public void searchKeepsMatchingRowsAndReportsTheirCount() {

        ListStory list = AppTestSupport.launch();
        EditText box = list.findViewById(R.id.txtListSearch);

        // THIRDS finds Chords although its title lacks that word, so the search reaches beyond
        // titles and ignores case; DisplayStoryTest finds the same row with "thirds".
        box.setText("THIRDS");
        list.findViewById(R.id.cmdListSearch).performClick();
        assertEquals(1, rowCount(list));
        assertEquals("Chords", rowText(list, 0, R.id.entry_title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Search complete: 1 matching entries.", ((TextView)dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // Clear empties the box. Searching an empty box then restores all five rows without
        // opening a result dialog.
        list.findViewById(R.id.cmdListClearSearch).performClick();
        assertEquals("", box.getText().toString());
        list.findViewById(R.id.cmdListSearch).performClick();
        assertEquals(5, rowCount(list));
        // getLatestDialog still returns the dismissed dialog, so isShowing being false shows that
        // no new dialog appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listEntryOpensTheNestedList() {

        ListStory menu = AppTestSupport.launch();
        // Row 2, Scales, is itself a list, so tapping it starts another ListStory rather than a
        // DisplayStory.
        AppTestSupport.tapRow(menu, 2);
        ListStory scales = AppTestSupport.next(menu, ListStory.class).get();

        assertEquals("Scales", scales.getTitle().toString());
        assertEquals(2, rowCount(scales));
        assertEquals("The Minor Scale", rowText(scales, 1, R.id.entry_title));
    }

    @Test
    public void upAsksToCloseAndOnlyYesCloses() {

        ListStory list = AppTestSupport.launch();

        // Up (android.R.id.home) asks for confirmation instead of finishing at once.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        assertEquals("Do you want to close this list?", ((TextView)dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper must run
        // before the listener's effect can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        // No keeps the list open.
        assertFalse(list.isFinishing());

        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes finishes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void shareItemSendsTheStoreLink() {

        ListStory list = AppTestSupport.launch();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.mail";
        target.activityInfo.name = "org.example.mail.Compose";
        // Registers one fake send target so the share provider has an item to offer.
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(send, target);

        MenuBuilder menu = new MenuBuilder(list);
        // Handing onCreateOptionsMenu a bare MenuBuilder makes its share item and action provider
        // reachable without an action bar.
        list.onCreateOptionsMenu(menu);
        SubMenu targets = menu.addSubMenu("targets");
        // The share item's action provider fills the submenu with the targets resolved for its
        // intent. Invoking the first item starts the share intent.
        MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share)).onPrepareSubMenu(targets);
        ((MenuItemImpl)targets.getItem(0)).invoke();

        Intent shared = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // The shared text is the store page link built on the package name.
        assertEquals("https://play.google.com/store/apps/details?id=org.zalbetro.musictheorytutorial", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bannerGoesIntoItsContainerAndIsDestroyedWithTheScreen() {

        // Launching first runs Splash, so the key and ad settings are in place for this directly
        // built ListStory.
        AppTestSupport.launch();
        Intent intent = new Intent().putExtra("0", "Menu").putExtra("1", "musictheory/menu.xz");
        ActivityController<ListStory> controller = Robolectric.buildActivity(ListStory.class, intent).setup();
        ViewGroup container = controller.get().findViewById(R.id.ad_view_container);
        // The banner is the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);

        controller.pause().stop().destroy();
        // Destroying the screen destroys the banner, and AdView.destroy removes it from its
        // parent, which leaves the container empty.
        assertEquals(0, container.getChildCount());
    }
}
