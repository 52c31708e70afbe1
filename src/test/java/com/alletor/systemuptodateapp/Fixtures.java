/*
 * Shared setup for the Robolectric tests: fake installed packages, a folder of store listings that
 * the update checker reads, a bounded wait for asynchronous answers, and readers for what views
 * and list rows show. store sets a JVM-wide system property, so every later check in the run uses
 * the last folder created until store is called again.
 */
package com.alletor.systemuptodateapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: installed apps, a store in a folder, and what a list screen shows. */
public final class Fixtures {

    private Fixtures() {
    }

    public static void install(String pkg, String label, String version, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // This flag decides which list the package appears on, as ListScreensTest expects.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Sets a plain colour icon, which MainActivityTest checks appears in the row as a
        // ColorDrawable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
    }

    /** Points the update checker at a new folder holding a listing for each "package=version" pair. */
    public static File store(String... listings) throws IOException {
        File dir = Files.createTempDirectory("store").toFile();
        for (String listing : listings) {
            // The split happens at the first '=' only, so "pkg=" gives an empty version.
            String[] pair = listing.split("=", 2);
            // Writes one file per package, named after it and holding the version plus a newline.
            Files.write(new File(dir, pair[0]).toPath(), (pair[1] + "\n").getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("updatechecker.store", dir.toURI().toString());
        return dir;
    }

    /** Runs the main looper until the condition holds, as the checker answers from another thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds. Each round idles the main looper
        // so that results posted back to it are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    /** Each row of the screen's list as "name|package|version|mark", hidden views left empty. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.placelist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.txtName) + "|" + text(row, R.id.txtPackage) + "|"
                    + text(row, R.id.txtVersion) + "|" + text(row, R.id.ins_text));
        }
        return rows;
    }

    public static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Hidden views read as empty, so a row with no version shows two adjacent bars.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    public static Intent next(Activity activity) {
        // Takes the next intent the activity started from Robolectric's queue, so each call moves
        // on to the following one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
