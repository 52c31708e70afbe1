/*
 * Working replacement for the UpdateChecker library (com.rampo.updatechecker), which no registry
 * here serves; written from its callers. It reads a package's store listing at the store address
 * (system property "updatechecker.store", default the public store's details address) followed by
 * the package name. The listing's first line is the latest version name, or "Varies with device"
 * when several APKs are published. Answers arrive on the activity's main thread.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UpdateChecker {

    public static final String STORE_PROPERTY = "updatechecker.store";
    public static final String DEFAULT_STORE = "https://play.google.com/store/apps/details?id=";
    public static final String MULTIPLE_APKS = "Varies with device";

    private final Activity activity;
    private final UpdateCheckerResult result;
    private int successfulChecksRequired = 1;

    public UpdateChecker(Activity activity, UpdateCheckerResult result) {
        this.activity = activity;
        this.result = result;
    }

    /**
     * How many checks must find the same newer version before foundUpdateAndShowIt is given.
     */
    public void setSuccessfulChecksRequired(int checks) {
        successfulChecksRequired = checks;
    }

    public void start(final String installedVersion, final String packageName) {
        final String url = System.getProperty(STORE_PROPERTY, DEFAULT_STORE) + packageName;
        new Thread(() -> activity.runOnUiThread(check(url, installedVersion, packageName))).start();
    }

    private Runnable check(String url, String installedVersion, String packageName) {
        String firstLine;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
            // Takes the version from the first line, while the library parses it out of the
            // store's page markup.
            firstLine = reader.readLine();
        } catch (FileNotFoundException e) {
            return result::returnAppUnpublished;
        } catch (IOException e) {
            return result::returnNetworkError;
        }
        final String latest = firstLine == null ? "" : firstLine.trim();
        if (latest.equals(MULTIPLE_APKS)) {
            return result::returnMultipleApksPublished;
        }
        if (!latest.matches("\\d.*")) {
            return result::returnStoreError;
        }
        if (compareVersions(latest, installedVersion) <= 0) {
            return () -> result.returnUpToDate(latest, url);
        }
        if (countCheck(packageName, latest) >= successfulChecksRequired) {
            return () -> result.foundUpdateAndShowIt(latest, url);
        }
        return () -> result.foundUpdateAndDontShowIt(latest, url);
    }

    /**
     * Records one more successful check that found this version and gives the count so far.
     */
    private int countCheck(String packageName, String latest) {
        SharedPreferences prefs = activity.getSharedPreferences("updatechecker", Context.MODE_PRIVATE);
        String key = packageName + ":" + latest;
        int checks = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, checks).commit();
        return checks;
    }

    /**
     * Compares dotted versions part by part as numbers (the leading digits of each part, a missing
     * part being 0): below zero when a is older than b, zero when the same, above zero when newer.
     */
    public static int compareVersions(String a, String b) {
        String[] left = String.valueOf(a).split("\\.");
        String[] right = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int order = Long.compare(part(left, i), part(right, i));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
