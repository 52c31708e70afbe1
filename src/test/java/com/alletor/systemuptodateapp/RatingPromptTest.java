/*
 * Tests when MainActivity shows the rating prompt and what each answer does. The prompt depends on
 * the launchCount value in the MainActivity preferences and on the static
 * valueOfLaunchCountModified flag; the tests clear that flag so the next creation counts as a new
 * process. launchAfter seeds the count and creates the activity, and rate answers the prompt with
 * a chosen number of stars.
 */
package com.alletor.systemuptodateapp;

import static com.alletor.systemuptodateapp.Fixtures.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.alletor.systemuptodateapp.utils.PersistentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Before
    public void newProcess() {
        // The flag is cleared so that the first creation in each test counts as a new process.
        MainActivity.valueOfLaunchCountModified = false;
    }

    /** Launches MainActivity in a new process whose stored count was storedBefore. */
    private MainActivity launchAfter(int storedBefore) {
        MainActivity.valueOfLaunchCountModified = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putInt("launchCount", storedBefore).commit();
        return Robolectric.setupActivity(MainActivity.class);
    }

    private MainActivity rate(float stars) {
        MainActivity main = launchAfter(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Child 1 of the dialog view is the rating bar, which FiveStarsDialog.show adds after the
        // text view.
        RatingBar ratingBar = (RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
        ratingBar.setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void promptShowsOnTheThirdLaunchOnly() {
        launchAfter(0);
        launchAfter(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A stored count of 2 makes this the third launch, after 0 and 1 showed nothing.
        launchAfter(2);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void mainCreatedAgainInTheSameProcessShowsNoPrompt() {
        launchAfter(0);
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void highRatingOpensTheStoreAndEndsThePrompts() {
        MainActivity main = rate(5);
        assertEquals("market://details?id=com.alletor.systemuptodateapp", next(main).getDataString());
        assertTrue(PersistentUser.isRating(main));

        // reset clears the remembered dialog so the next check sees only what the following launch
        // shows. Once the user has rated, even a later launch shows no prompt.
        ShadowAlertDialog.reset();
        launchAfter(5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lowRatingMailsTheSupportAddress() {
        MainActivity main = rate(2);
        // Two stars take the email branch rather than the store.
        assertEquals("mailto:support@example.com", next(main).getDataString());
    }

    @Test
    public void dismissingRecordsNoRating() {
        MainActivity main = launchAfter(2);
        // The negative button has no listener, so nothing records a rating.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PersistentUser.isRating(main));
    }
}
