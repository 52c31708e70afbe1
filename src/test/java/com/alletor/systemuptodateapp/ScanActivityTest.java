/*
 * Tests the scan screen reached from drawer row 2, which checks each installed package against the
 * store and keeps the ones that are out of date. scan opens the screen from MainActivity and waits
 * until every listed package has been checked.
 */
package com.alletor.systemuptodateapp;

import static com.alletor.systemuptodateapp.Fixtures.install;
import static com.alletor.systemuptodateapp.Fixtures.next;
import static com.alletor.systemuptodateapp.Fixtures.store;
import static com.alletor.systemuptodateapp.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alletor.systemuptodateapp.db.SQLite;
import com.alletor.systemuptodateapp.db.SQLiteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private ScanActivity scan(MainActivity main) throws InterruptedException {
        ListView drawerList = main.findViewById(R.id.fragment_drawer);
        drawerList.performItemClick(null, 2, 2);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(main)).setup().get();
        // countChecked and listPk are read directly, and the scan is complete once the two match.
        waitFor(() -> scan.countChecked == scan.listPk.size());
        return scan;
    }

    @Test
    public void scanStoresOutOfDateAppsOnceAndOpensTheLists() throws Exception {
        install("com.example.mail", "Mail", "2.1", false);
        install("com.example.maps", "Maps", "1.0", false);
        // Mail at 2.1 against 2.2 is out of date, while Maps at 1.0 matches, so exactly one update
        // is expected.
        store("com.example.mail=2.2", "com.example.maps=1.0");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        ScanActivity scan = scan(main);
        // listPk may hold more than these two packages, so the count is taken from it rather than
        // assumed.
        int apps = scan.listPk.size();
        assertTrue(scan.listPk.containsAll(Arrays.asList("com.example.mail", "com.example.maps")));
        assertEquals("Checked " + apps + " of " + apps + ", 1 updates",
                ((TextView) scan.findViewById(R.id.textProgress)).getText());
        // A second scan must not store Mail again, so only one row remains.
        scan(main);
        List<String> stored = new ArrayList<>();
        for (SQLiteData item : new SQLite(main).getAllitems()) {
            stored.add(item.getPkName());
        }
        assertEquals(Arrays.asList("com.example.mail"), stored);

        int[] buttons = {R.id.btnApplicationList, R.id.btnSystemList, R.id.btnUpdateList};
        Class<?>[] lists = {ListApplicationActivity.class, ListSystemActivity.class, ListUpdateActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button opens its list and passes the updates found under PkListUpdate.
            scan.findViewById(buttons[i]).performClick();
            Intent list = next(scan);
            assertEquals(lists[i].getName(), list.getComponent().getClassName());
            assertEquals(Arrays.asList("com.example.mail"), list.getStringArrayListExtra("PkListUpdate"));
        }
    }
}
