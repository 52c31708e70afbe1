/*
 * Checks the user-installed apps that have a label for store updates and shows running progress.
 * onCreate gathers the packages into listPk, shows the starting count, and then starts one
 * UpdateChecker per package. Each result arrives in its own PackageResult, which counts it, sends
 * any update through foundUpdate to updateListPK and the SQLite table, and refreshes the progress
 * line. openList can be pressed at any time and passes on whatever has been found so far.
 */
package com.alletor.systemuptodateapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alletor.systemuptodateapp.db.SQLite;
import com.alletor.systemuptodateapp.db.SQLiteData;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks every user-installed app that has a label against the store and stores each package that
 * has an update. Its buttons open the lists with the found packages in "PkListUpdate".
 */
public class ScanActivity extends Activity {

    TextView textProgress;
    SQLite dbUpdate;
    /**
     * Only its size is used, as the total in the progress line.
     */
    List<String> listPk = new ArrayList<String>();
    /**
     * Declared as ArrayList because putStringArrayListExtra needs one.
     */
    ArrayList<String> updateListPK = new ArrayList<String>();
    /**
     * Rises by one for every result of any kind.
     */
    int countChecked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });
        ((TextView) findViewById(R.id.textTitle)).setText("Scan");
        textProgress = (TextView) findViewById(R.id.textProgress);

        dbUpdate = new SQLite(this);
        PackageManager manager = getPackageManager();
        List<PackageInfo> checks = new ArrayList<PackageInfo>();
        // The same apps MainActivity lists: no FLAG_SYSTEM and a non-empty label.
        for (PackageInfo pack : manager.getInstalledPackages(0)) {
            if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && pack.applicationInfo.loadLabel(manager).length() > 0) {
                listPk.add(pack.packageName);
                checks.add(pack);
            }
        }
        // Shows Checked 0 of N, 0 updates before any check starts.
        showProgress();
        for (PackageInfo pack : checks) {
            // Each checker gets its own PackageResult carrying the package name, so results that
            // arrive in any order are tied to the right package.
            new UpdateChecker(this, new PackageResult(pack.packageName)).start(pack.versionName, pack.packageName);
        }
    }

    /**
     * Called after every change to the counters.
     */
    private void showProgress() {
        textProgress.setText("Checked " + countChecked + " of " + listPk.size() + ", "
                + updateListPK.size() + " updates");
    }

    /**
     * Stores a package found with an update, unless it is stored already.
     */
    private void foundUpdate(String pkName) {
        // The in-memory list grows even when the database already holds the name.
        updateListPK.add(pkName);
        // A non-empty result from getselectedPkName means the name is stored already, so no row is
        // added.
        if (!dbUpdate.getselectedPkName(pkName).isEmpty()) {
            return;
        }
        SQLiteData data = new SQLiteData();
        data.setPkName(pkName);
        dbUpdate.addGroup(data);
    }

    /**
     * Opens the list that the pressed button names, handing it the packages found so far.
     */
    public void openList(View button) {
        // Any button other than the two named ones opens ListUpdateActivity.
        Class<?> list = ListUpdateActivity.class;
        if (button.getId() == R.id.btnApplicationList) {
            list = ListApplicationActivity.class;
        } else if (button.getId() == R.id.btnSystemList) {
            list = ListSystemActivity.class;
        }
        Intent intent = new Intent(this, list);
        intent.putStringArrayListExtra("PkListUpdate", updateListPK);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Receives the check of one package; every outcome counts it as checked.
     */
    private class PackageResult implements UpdateCheckerResult {

        private final String pkName;

        PackageResult(String pkName) {
            this.pkName = pkName;
        }

        /**
         * Only the two update callbacks pass true; up-to-date, multiple-APK and error outcomes
         * pass false.
         */
        private void checked(boolean updated) {
            if (updated) {
                foundUpdate(pkName);
            }
            countChecked++;
            showProgress();
        }

        @Override
        public void foundUpdateAndShowIt(String latest, String url) {
            checked(true);
        }

        @Override
        public void foundUpdateAndDontShowIt(String latest, String url) {
            checked(true);
        }

        @Override
        public void returnUpToDate(String latest, String url) {
            checked(false);
        }

        @Override
        public void returnMultipleApksPublished() {
            checked(false);
        }

        @Override
        public void returnNetworkError() {
            checked(false);
        }

        @Override
        public void returnAppUnpublished() {
            checked(false);
        }

        @Override
        public void returnStoreError() {
            checked(false);
        }
    }
}
