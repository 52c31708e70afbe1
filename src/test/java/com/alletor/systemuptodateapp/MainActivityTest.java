/*
 * Tests MainActivity's first screen and its navigation drawer, with Mail as a user app, Core as a
 * system app and a user app whose label is empty. tapDrawer clicks a drawer row by position, and
 * each drawer test builds the next screen from the exact intent that row started. settle steps
 * time forward so the drawer's slide finishes before its open or closed state is asserted.
 */
package com.alletor.systemuptodateapp;

import static com.alletor.systemuptodateapp.Fixtures.install;
import static com.alletor.systemuptodateapp.Fixtures.next;
import static com.alletor.systemuptodateapp.Fixtures.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void launch() {
        install("com.example.mail", "Mail", "2.1", false);
        install("com.example.core", "Core", "1.0", true);
        // The empty label keeps this package off the main application list, but it still shows on
        // the system list.
        install("com.example.hidden", "", "1.0", false);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private void tapDrawer(int position) {
        ListView drawerList = main.findViewById(R.id.fragment_drawer);
        // The positions these tests use are: 0 application list, 1 system list, 3 device settings,
        // 4 system details, 5 share, 6 feedback and 7 user agreement.
        drawerList.performItemClick(null, position, position);
    }

    private void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            // Runs 100 frames of 16 ms, about 1.6 seconds, each followed by computeScroll so the
            // drawer moves its panel one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void launchListsLabelledUserApps() {
        List<String> rows = rows(main);
        assertTrue(rows.contains("Mail|com.example.mail|Ver:2.1|Check Update"));
        int mail = rows.indexOf("Mail|com.example.mail|Ver:2.1|Check Update");
        ListView list = main.findViewById(R.id.placelist);
        ImageView icon = list.getAdapter().getView(mail, null, list).findViewById(R.id.imgIcon);
        // The row uses the icon that Fixtures.install set.
        assertTrue(icon.getDrawable() instanceof ColorDrawable);
        assertFalse(rows.toString().contains("com.example.core"));
        assertFalse(rows.toString().contains("com.example.hidden"));
        assertEquals("Application List By Acme Labs", ((TextView) main.findViewById(R.id.textSubView)).getText());
    }

    @Test
    public void drawerSwitchesBetweenApplicationAndSystemLists() {
        tapDrawer(1);
        assertEquals("System List By Jdoe", ((TextView) main.findViewById(R.id.textSubView)).getText());
        String rows = rows(main).toString();
        // Core's version field reads empty on the system list.
        assertTrue(rows.contains("Core|com.example.core||"));
        // The empty-label package appears here even though it is not a system app.
        assertTrue(rows.contains("com.example.hidden"));
        assertFalse(rows.contains("com.example.mail"));

        tapDrawer(0);
        assertTrue(rows(main).toString().contains("com.example.mail"));
    }

    @Test
    public void drawerListsItsItemsAndOpensFromTheToolbarAndClosesOnBack() {
        ListView drawerList = main.findViewById(R.id.fragment_drawer);
        assertEquals(8, drawerList.getAdapter().getCount());
        assertEquals("Application List", drawerList.getAdapter().getItem(0));
        assertEquals("User Agreement", drawerList.getAdapter().getItem(7));

        DrawerLayout drawer = main.findViewById(R.id.drawer);
        Toolbar toolbar = main.findViewById(R.id.toolbar_actionbar);
        // The toolbar's navigation button is its ImageButton child, and clicking it opens the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(drawerList));

        // With the drawer open, back only closes it and the activity keeps running.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(drawerList));
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawerOpensDeviceInfoAndShare() {
        tapDrawer(3);
        Intent settings = next(main);
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, settings.getAction());
        // The settings screen must be started in a new task.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        tapDrawer(5);
        // Sharing goes through a chooser that wraps a plain-text send intent.
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Your body here", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void systemDetailsShowTheBuildValues() {
        tapDrawer(4);
        SystemDetailsActivity details = Robolectric.buildActivity(SystemDetailsActivity.class, next(main)).setup().get();
        String text = ((TextView) details.findViewById(R.id.textBody)).getText().toString();
        assertTrue(text.contains("Model: " + Build.MODEL));
        assertTrue(text.contains("API level: " + Build.VERSION.SDK_INT));
        assertTrue(text.contains("Manufacturer: " + Build.MANUFACTURER));
    }

    @Test
    public void feedbackSendsTheTypedTextToTheSupportAddress() {
        tapDrawer(6);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(main)).setup().get();
        ((EditText) feedback.findViewById(R.id.editText)).setText("Works well");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The submit button also starts a chooser. The wrapped email carries the support address
        // and the typed text.
        Intent email = next(feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Works well", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void userAgreementShowsTheText() {
        tapDrawer(7);
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next(main)).setup().get();
        // The agreement screen shows the user_agreement string unchanged.
        assertEquals(main.getString(R.string.user_agreement),
                ((TextView) agreement.findViewById(R.id.textBody)).getText().toString());
    }

    @Test
    public void listBackButtonReturnsToMainAndCyclesTheInterstitialCounter() {
        // countShowFull is static, so it is seeded here and carries across activities. Starting
        // from 1, the back presses move it to 2, then 3, then wrap it to 1.
        MainActivity.countShowFull = 1;
        ListApplicationActivity list = Robolectric.setupActivity(ListApplicationActivity.class);
        int[] expected = {2, 3, 1};
        for (int count : expected) {
            list.findViewById(R.id.ib_back).performClick();
            assertEquals(MainActivity.class.getName(), next(list).getComponent().getClassName());
            assertEquals(count, MainActivity.countShowFull);
        }
        // Pressing back on the list also finishes it.
        assertTrue(list.isFinishing());
    }
}
