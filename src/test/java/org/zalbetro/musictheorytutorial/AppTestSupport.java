/*
 * Drives the app's screens under Robolectric. launch builds Splash from the launcher intent,
 * advances the main looper past its delay and hands over to next, which checks the started
 * intent's target class and builds that activity with the same intent. tapRow clicks a list row so
 * that a later next can pick up the screen it started. packAssets writes test files into a
 * temporary zip in the format the app reads and adds that zip to the application's asset paths.
 */
package org.zalbetro.musictheorytutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, follows the screens it opens, and adds test assets.
 */
final class AppTestSupport {

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("org.zalbetro.musictheorytutorial", Splash.class.getName());
    }

    /**
     * Splash, its delay, then the menu list that it opens.
     */
    static ListStory launch() {

        Splash splash = Robolectric.buildActivity(Splash.class, launcherIntent()).setup().get();
        // Idling the main looper this long lets Splash's posted start of the menu run; before it,
        // no activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2268));
        return next(splash, ListStory.class).get();
    }

    /**
     * Opens the screen that the given one started last, with that very intent.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {

        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void tapRow(ListStory list, int position) {

        ListView rows = list.findViewById(R.id.lstStory);
        // The position serves as both the item index and the row id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /**
     * Adds assets (path, text pairs) in the app's format: gzip, then RC4 with AppConfig.key.
     */
    static void packAssets(String... pathsAndTexts) throws IOException {

        File zip = File.createTempFile("assets", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Arguments alternate path then text; an odd count makes the last i + 1 index go out
            // of bounds.
            for (int i = 0; i < pathsAndTexts.length; i += 2) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                    gzip.write(pathsAndTexts[i + 1].getBytes("UTF-8"));
                }
                out.putNextEntry(new ZipEntry("assets/" + pathsAndTexts[i]));
                out.write(new Rc4Cipher(AppConfig.key).transform(packed.toByteArray()));
            }
        }
        // Adding the zip as an asset path makes its assets/ entries readable through the
        // application's AssetManager.
        RuntimeEnvironment.getApplication().getAssets().addAssetPath(zip.getPath());
    }
}
