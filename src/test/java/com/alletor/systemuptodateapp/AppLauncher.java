/*
 * Runs MainActivity once under Robolectric with a chosen set of installed apps, then writes its
 * subtitle and list rows to standard output.
 */
package com.alletor.systemuptodateapp;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: installs the apps that the setting launcher.apps lists
 * ("package:label:version", comma-separated), starts MainActivity from its launcher intent as
 * Android would, and prints what the screen shows. Not a test: run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        // When the setting is unset, the split yields one empty entry. That entry is skipped, as
        // is any entry not made of exactly three colon-separated parts, such as one whose label
        // holds a colon.
        for (String app : System.getProperty("launcher.apps", "").split(",")) {
            String[] parts = app.split(":");
            if (parts.length == 3) {
                Fixtures.install(parts[0], parts[1], parts[2], false);
            }
        }
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // The subtitle comes first, then one line per row in the form Fixtures.rows gives.
        System.out.println(((TextView) main.findViewById(R.id.textSubView)).getText());
        for (String row : Fixtures.rows(main)) {
            System.out.println(row);
        }
    }
}
