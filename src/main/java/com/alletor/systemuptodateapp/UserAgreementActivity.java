/*
 * Shows the user agreement string resource in the shared activity_text layout, with a back button
 * that finishes the activity.
 */
package com.alletor.systemuptodateapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the user agreement text.
 */
public class UserAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textTitle)).setText("User Agreement");
        ((TextView) findViewById(R.id.textBody)).setText(R.string.user_agreement);
    }
}
