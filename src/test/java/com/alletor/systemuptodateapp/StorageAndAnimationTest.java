/*
 * Runs under Robolectric so that two SQLite-backed tables and a view animation work against an
 * in-JVM Android instead of a device. Each storage test builds its helper from the application
 * context, then adds rows, reads them back through getAllitems, deletes one, renames one through
 * updateItem, queries by the renamed field and finally clears the table, checking order and counts
 * along the way. The animation test starts a zoom-out on a view in a live activity and moves the
 * main looper's clock forward before reading the view's end state.
 */
package com.alletor.systemuptodateapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alletor.systemuptodateapp.animation.library.zooming_exits.ZoomOutAnimator;
import com.alletor.systemuptodateapp.db.BadgerSQLite;
import com.alletor.systemuptodateapp.db.BadgerSQLiteData;
import com.alletor.systemuptodateapp.db.SQLite;
import com.alletor.systemuptodateapp.db.SQLiteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StorageAndAnimationTest {

    @Test
    public void updateTableAddsListsNewestFirstDeletesAndClears() {
        SQLite db = new SQLite(RuntimeEnvironment.getApplication());
        for (String pkName : new String[]{"a.one", "b.two", "c.three"}) {
            SQLiteData data = new SQLiteData();
            data.setPkName(pkName);
            db.addGroup(data);
        }
        // Rows go in as a, b, c, so finding the last one at index 0 shows the list comes back
        // newest first.
        assertEquals("c.three", db.getAllitems().get(0).getPkName());
        // Index 1 of the list c, b, a is b.two, so after this delete the list is c, a and the
        // count is 2.
        db.deleteitem(db.getAllitems().get(1).getId());
        assertEquals(2, db.number());
        assertEquals("a.one", db.getAllitems().get(1).getPkName());
        // updateItem is expected to report exactly one changed row when a.one is renamed to
        // d.four.
        assertEquals(1, db.updateItem(db.getAllitems().get(1), "d.four"));
        // The new name must match once and the old name not at all, so the rename replaced the
        // value rather than adding a row.
        assertEquals(1, db.getselectedPkName("d.four").size());
        assertEquals(0, db.getselectedPkName("a.one").size());
        db.clearDatabase();
        assertEquals(0, db.number());
    }

    @Test
    public void badgerTableAddsListsNewestFirstDeletesAndClears() {
        BadgerSQLite db = new BadgerSQLite(RuntimeEnvironment.getApplication());
        for (String day : new String[]{"2026-12-01", "2026-12-02"}) {
            BadgerSQLiteData data = new BadgerSQLiteData();
            data.setDayData(day);
            db.addGroup(data);
        }
        // The later day is added second and so comes back first.
        assertEquals("2026-12-02", db.getAllitems().get(0).getDayData());
        // Deleting the newest row leaves the earlier day at index 0.
        db.deleteitem(db.getAllitems().get(0).getId());
        assertEquals("2026-12-01", db.getAllitems().get(0).getDayData());
        // One changed row is expected, and the lookups that follow find the new day once and the
        // old day no more.
        assertEquals(1, db.updateItem(db.getAllitems().get(0), "2026-12-03"));
        assertEquals(1, db.getselectedDayData("2026-12-03").size());
        assertEquals(0, db.getselectedDayData("2026-12-01").size());
        db.clearDatabase();
        assertEquals(0, db.number());
    }

    @Test
    public void zoomOutEndsWithTheViewFadedOut() {
        // setupActivity takes the activity through its start-up calls, so the view is attached
        // before it is animated.
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        activity.setContentView(view);
        new ZoomOutAnimator().animate(view);
        // Moves the main looper's clock by two seconds so the queued animation frames run; if the
        // zoom-out took longer, the checks below would read values from partway through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, view.getAlpha(), 0f);
        assertEquals(0f, view.getScaleX(), 0f);
    }
}
