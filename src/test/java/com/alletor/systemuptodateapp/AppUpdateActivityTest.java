/*
 * Tests the per-app screen that AppUpdateActivity shows for the package named in the DetailAPK
 * extra. Before each test, Mail is installed at 2.1, the update checker points at a fresh store
 * listing 3.0, and one stored row exists for the package. open starts the screen and waits for the
 * asynchronous check to settle. The tests compare the update card's texts and enabled state
 * against each store answer, and they follow the intents the cards start, including the uninstall
 * result.
 */
package com.alletor.systemuptodateapp;

import static com.alletor.systemuptodateapp.Fixtures.install;
import static com.alletor.systemuptodateapp.Fixtures.next;
import static com.alletor.systemuptodateapp.Fixtures.store;
import static com.alletor.systemuptodateapp.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alletor.systemuptodateapp.db.SQLite;
import com.alletor.systemuptodateapp.db.SQLiteData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

    private static final String MAIL = "com.example.mail";
    private SQLite db;

    @Before
    public void installAndStore() throws Exception {
        // Calling store here also resets the checker's system property, which the last step of the
        // first test leaves pointing at an unreachable port.
        store(MAIL + "=3.0");
        install(MAIL, "Mail", "2.1", false);
        db = new SQLite(RuntimeEnvironment.getApplication());
        SQLiteData data = new SQLiteData();
        data.setPkName(MAIL);
        db.addGroup(data);
    }

    private AppUpdateActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class).putExtra("DetailAPK", MAIL);
        AppUpdateActivity app = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
        // The check answers off the main thread, so the card is read only after its label has left
        // the checking text.
        waitFor(() -> !text(app, R.id.updateMain).equals("Checking for Update"));
        return app;
    }

    private static String text(Activity app, int id) {
        return Fixtures.text(app.getWindow().getDecorView(), id);
    }

    private String card(Activity app) {
        // Joins the main label, the sub label and whether the card can be clicked into one string.
        return text(app, R.id.updateMain) + "|" + text(app, R.id.updateSubMain) + "|" + app.findViewById(R.id.update_card).isEnabled();
    }

    @Test
    public void updateCardShowsTheCheckOutcome() throws Exception {
        AppUpdateActivity app = open();
        assertEquals("Mail", text(app, R.id.app_name));
        assertEquals("Version:2.1", text(app, R.id.app_version));
        assertEquals(MAIL, text(app, R.id.app_apk));
        assertEquals("Click to Update|Click Update Now|true", card(app));

        store(MAIL + "=2.10");
        // As decimals, 2.10 and 2.1 are equal, yet the card still offers an update, so versions
        // are not compared as single numbers.
        assertEquals("Click to Update|Click Update Now|true", card(open()));
        store(MAIL + "=2.1");
        assertEquals("No Update|Last Version: 2.1|false", card(open()));
        // Each failing store answer gives its own disabled card: a non-version text, an empty
        // listing, no listing file at all, and then no reachable store.
        store(MAIL + "=Varies with device");
        assertEquals("No Update|Error|false", card(open()));
        store(MAIL + "=");
        assertEquals("No Update|Store Error|false", card(open()));
        store();
        assertEquals("No Update|App unpublished|false", card(open()));
        // Nothing is expected to answer on this local port, so the fetch fails outright.
        System.setProperty("updatechecker.store", "http://127.0.0.1:9/");
        assertEquals("No Update|Network Error|false", card(open()));
    }

    @Test
    public void screenForAPackageNotInstalledCloses() {
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class).putExtra("DetailAPK", "com.example.gone");
        // The screen finishes at once both for a package that is not installed and for a start
        // with no extra at all.
        assertTrue(Robolectric.buildActivity(AppUpdateActivity.class, gone).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AppUpdateActivity.class).setup().get().isFinishing());
    }

    @Test
    public void storeStartAndUpdateCards() throws Exception {
        AppUpdateActivity app = open();
        app.findViewById(R.id.id_card).performClick();
        assertEquals("market://details?id=" + MAIL, next(app).getDataString());

        // Registers a launcher activity for Mail so the start card has something to open.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName(MAIL, MAIL + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        app.findViewById(R.id.start_card).performClick();
        assertEquals(launcher, next(app).getComponent());

        app.findViewById(R.id.update_card).performClick();
        assertEquals("market://details?id=" + MAIL, next(app).getDataString());
        // The update card also drops the package's stored row.
        assertTrue(db.getAllitems().isEmpty());
    }

    @Test
    public void storePageFallsBackToTheWebLink() throws Exception {
        AppUpdateActivity app = open();
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The store-scheme link therefore fails, and only the web link
        // goes through, answered by the fake browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MAIL));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        app.findViewById(R.id.id_card).performClick();
        assertEquals(web.getData(), next(app).getData());
    }

    @Test
    public void confirmedUninstallDropsTheRowAndCancelStays() throws Exception {
        AppUpdateActivity app = open();
        app.findViewById(R.id.uninstall_card).performClick();
        Intent uninstall = next(app);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + MAIL, uninstall.getDataString());

        // A cancelled uninstall keeps both the screen and the row. Only RESULT_OK removes the row,
        // finishes the screen and opens the update list.
        shadowOf(app).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertFalse(app.isFinishing());
        assertEquals(1, db.getAllitems().size());

        shadowOf(app).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertTrue(app.isFinishing());
        assertTrue(db.getAllitems().isEmpty());
        assertEquals(ListUpdateActivity.class.getName(), next(app).getComponent().getClassName());
    }
}
