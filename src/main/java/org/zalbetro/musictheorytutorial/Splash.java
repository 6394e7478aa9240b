/*
 * Launch screen. It sets up the ad library, derives the asset key into AppConfig.key, and after a
 * delay of about 2.3 s on the main thread opens ListStory on the menu asset, then finishes. The
 * key is set in onCreate, before the delayed task reads any asset, so the assetExists check and
 * the list can decrypt it.
 */
package org.zalbetro.musictheorytutorial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import java.util.Locale;

import common.lib.util.AdHelper;

public class Splash extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private String localizedMenuPath(String lang) {
        // The format string has no placeholder, so lang does not change the result: every language
        // gives the same path.
        return String.format("musictheory/menu.xz", lang);
    }

    private boolean assetExists(String path) {

        boolean exists;

        try {
            // Decrypts the whole asset just to test it. A missing file, a decryption or gzip
            // error, and empty text all count as absent.
            exists = AppUtils.readAssetText(this, path).length() > 0;
        }
        catch (Exception ignored) {
            exists = false;
        }

        return exists;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        AdHelper.initialize(this);
        AdHelper.publisherId = getString(R.string.admobPublisherId);
        AdHelper.currentMode = AdHelper.defaultMode;
        AdHelper.configure(this);

        // A 2048-round MD5 of the package name bytes gives a 16-byte key. Any later readAssetText
        // depends on this assignment.
        AppConfig.key = Rc4Cipher.hashIterated(getPackageName().getBytes(), 2048);

        //After the splash delay open the menu list
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String language = Locale.getDefault().getLanguage();
                // Only the language code, such as "en", is used; the country part of the locale is
                // not.
                String menuPath = localizedMenuPath(language);

                if (!assetExists(menuPath)) {
                    //Materials are not available for local language, use English to show
                    menuPath = localizedMenuPath("en");
                }

                //Display menu list, pass list title and file path
                AppUtils.startActivityWithArgs(Splash.this, ListStory.class, getString(R.string.app_name), menuPath);
                // Finishing removes the splash from the back stack, so pressing back in the list
                // does not return here.
                finish();
            }
        }, 2268);

    }
}
