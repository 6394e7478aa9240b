/*
 * Checks AppUtils.readAssetText both ways. Text packed by AppTestSupport comes back unchanged,
 * non-ASCII characters included, while a missing asset or bytes that don't unpack raise
 * IOException.
 */
package org.zalbetro.musictheorytutorial;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void assetTextComesBackFromTheAppsFormat() throws Exception {

        // Launching runs Splash, which sets AppConfig.key for packAssets to encrypt with.
        AppTestSupport.launch();
        AppTestSupport.packAssets("test/page.xz", "<p>Do, ré, mi – ♩</p>");

        assertEquals("<p>Do, ré, mi – ♩</p>", AppUtils.readAssetText(RuntimeEnvironment.getApplication(), "test/page.xz"));
    }

    @Test
    public void missingAssetOrBytesThatAreNotGzipThrow() {

        Context context = RuntimeEnvironment.getApplication();
        // With a wrong key, the real menu asset decrypts to bytes that are not gzip.
        AppConfig.key = "not the app's key".getBytes();

        assertThrows(IOException.class, () -> AppUtils.readAssetText(context, "musictheory/none.xz"));
        assertThrows(IOException.class, () -> AppUtils.readAssetText(context, "musictheory/menu.xz"));
    }
}
