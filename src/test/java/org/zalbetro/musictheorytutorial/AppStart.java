/*
 * Launches the app through AppTestSupport.launch, then prints the menu's title. It then prints one
 * line per row with its title and description, taken from row views that the list's adapter builds
 * on request.
 */
package org.zalbetro.musictheorytutorial;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start with Robolectric as its host, not a test: launches Splash as the launcher does,
 * lets its delay pass, opens the screen that Splash asked for and prints what it shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {

        ListStory list = AppTestSupport.launch();
        System.out.println(list.getTitle());
        ListView rows = list.findViewById(R.id.lstStory);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build each row anew.
            View row = rows.getAdapter().getView(i, null, rows);
            System.out.println("- " + ((TextView)row.findViewById(R.id.entry_title)).getText()
                    + ": " + ((TextView)row.findViewById(R.id.entry_description)).getText());
        }
    }
}
