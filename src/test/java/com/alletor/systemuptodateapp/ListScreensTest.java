/*
 * Tests the three list screens and the main list against three installed packages: Mail and Maps
 * as user apps and Core as a system app. Setup stores rows for Mail and Maps and then deletes one,
 * which leaves the stored set that decides which rows are marked Update. Each test reads rows
 * through Fixtures.rows and, for clicks, checks the next intent the screen starts.
 */
package com.alletor.systemuptodateapp;

import static com.alletor.systemuptodateapp.Fixtures.install;
import static com.alletor.systemuptodateapp.Fixtures.next;
import static com.alletor.systemuptodateapp.Fixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alletor.systemuptodateapp.db.SQLite;
import com.alletor.systemuptodateapp.db.SQLiteData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void installAndStore() {
        install("com.example.mail", "Mail", "2.1", false);
        install("com.example.maps", "Maps", "1.0", false);
        install("com.example.core", "Core", "1.0", true);
        SQLite db = new SQLite(RuntimeEnvironment.getApplication());
        for (String pkName : new String[]{"com.example.mail", "com.example.maps"}) {
            SQLiteData data = new SQLiteData();
            data.setPkName(pkName);
            db.addGroup(data);
        }
        // The assertions below expect only Mail to stay stored, so the first item getAllitems
        // returns here must be the Maps row.
        db.deleteitem(db.getAllitems().get(0).getId());
    }

    @Test
    public void updateListShowsStoredPackagesMarkedUpdate() {
        ListUpdateActivity list = Robolectric.setupActivity(ListUpdateActivity.class);
        // The update list holds only the stored package, shown with its installed label and
        // version.
        assertEquals(Arrays.asList("Mail|com.example.mail|Ver:2.1|Update"), rows(list));
        assertEquals("Update List", ((TextView) list.findViewById(R.id.textTitle)).getText());
    }

    @Test
    public void applicationListMarksStoredPackagesUpdate() {
        List<String> rows = rows(Robolectric.setupActivity(ListApplicationActivity.class));
        assertTrue(rows.contains("Mail|com.example.mail|Ver:2.1|Update"));
        // An unstored user app gets Check Update, and the system app is left out.
        assertTrue(rows.contains("Maps|com.example.maps|Ver:1.0|Check Update"));
        assertFalse(rows.toString().contains("com.example.core"));
    }

    @Test
    public void systemListShowsTheRestMarkedOpen() {
        List<String> rows = rows(Robolectric.setupActivity(ListSystemActivity.class));
        // On this list, Core's version field reads empty and its mark is Open.
        assertTrue(rows.contains("Core|com.example.core||Open"));
        assertFalse(rows.toString().contains("com.example.mail"));
    }

    @Test
    public void rowOfAPackageGoneSinceTheListOpenedShowsThePackageAlone() {
        for (Class<? extends Activity> screen : Arrays.asList(ListApplicationActivity.class, ListUpdateActivity.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            // If the package is removed after the list was built, its row shows the package name
            // where the label was, has no version, and is still marked Update.
            shadowOf(activity.getPackageManager()).deletePackage("com.example.mail");
            assertTrue(screen.getName(), rows(activity).contains("com.example.mail|com.example.mail||Update"));
            // The package is reinstalled so the next screen in the loop starts with Mail present
            // again.
            install("com.example.mail", "Mail", "2.1", false);
        }
    }

    @Test
    public void rowsOpenTheAppScreenForTheirPackage() {
        List<Class<? extends Activity>> screens = Arrays.asList(MainActivity.class,
                ListApplicationActivity.class, ListSystemActivity.class, ListUpdateActivity.class);
        for (Class<? extends Activity> screen : screens) {
            Activity activity = Robolectric.setupActivity(screen);
            String pkName = screen == ListSystemActivity.class ? "com.example.core" : "com.example.mail";
            List<String> rows = rows(activity);
            int position = 0;
            // The test does not fix row order, so the position is found by the package name
            // between bars.
            while (!rows.get(position).contains("|" + pkName + "|")) {
                position++;
            }
            ListView list = activity.findViewById(R.id.placelist);
            // The click must open AppUpdateActivity with the row's package in DetailAPK. The
            // system list uses Core because Mail is not on it.
            list.performItemClick(null, position, 0);
            Intent open = next(activity);
            assertEquals(screen.getName(), AppUpdateActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(pkName, open.getStringExtra("DetailAPK"));
        }
    }
}
