/*
 * Shows a text page of device fields read from android.os.Build under the title System Details,
 * with a back button that finishes the activity.
 */
package com.alletor.systemuptodateapp;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the device's details as android.os.Build gives them.
 */
public class SystemDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_text is shared with UserAgreementActivity; only the title and body change.
        setContentView(R.layout.activity_text);

        // Back only finishes the activity, with no custom transition.
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textTitle)).setText("System Details");
        ((TextView) findViewById(R.id.textBody)).setText("Manufacturer: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL
                + "\nBrand: " + Build.BRAND
                + "\nDevice: " + Build.DEVICE
                + "\nAndroid version: " + Build.VERSION.RELEASE
                + "\nAPI level: " + Build.VERSION.SDK_INT
                + "\nBuild ID: " + Build.ID);
    }
}
