/*
 * Tests how the update checker orders versions and that it shows an update only after enough
 * checks have found it. The second test prepares a listing for a package through Fixtures.store
 * and records the name of each callback through a dynamic proxy of UpdateCheckerResult. It then
 * runs three checkers one after another, waiting for each callback before starting the next.
 */
package com.alletor.systemuptodateapp;

import static com.alletor.systemuptodateapp.Fixtures.store;
import static com.alletor.systemuptodateapp.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Test
    public void dottedVersionsCompareByNumber() {
        // Parts compare as numbers, so 10 is above 9. A missing part counts as 0, so 2 equals 2.0,
        // while 1.2 is below 1.2.1.
        assertTrue(UpdateChecker.compareVersions("1.10", "1.9") > 0);
        assertTrue(UpdateChecker.compareVersions("1.2", "1.2.1") < 0);
        assertEquals(0, UpdateChecker.compareVersions("2.0", "2"));
        // Only the leading digits of a part count, so 1-beta reads as 1, and 3.1 beats 3.0.9 at
        // the second part.
        assertTrue(UpdateChecker.compareVersions("3.1-beta", "3.0.9") > 0);
    }

    @Test
    public void updateShowsOnlyAfterTheRequiredChecks() throws Exception {
        store("com.example.mail=2.0");
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> calls = new ArrayList<>();
        UpdateCheckerResult result = (UpdateCheckerResult) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UpdateCheckerResult.class}, (proxy, method, args) -> calls.add(method.getName()));
        for (int i = 1; i <= 3; i++) {
            UpdateChecker checker = new UpdateChecker(activity, result);
            // The count of checks is kept in shared preferences under the package and version, so
            // it carries over between these new checkers. The counts go 1, which is below 2 and
            // not shown, then 2 and 3, which are shown.
            checker.setSuccessfulChecksRequired(2);
            checker.start("1.9", "com.example.mail");
            // Waiting until the list holds i names keeps one check from starting before the
            // previous one has answered.
            int done = i;
            waitFor(() -> calls.size() == done);
        }
        assertEquals(Arrays.asList("foundUpdateAndDontShowIt", "foundUpdateAndShowIt", "foundUpdateAndShowIt"), calls);
    }
}
