/*
 * Lets the user type feedback and send it as an email through an app chooser. An interstitial ad
 * is loaded when the screen opens. Each exit, by the back button or the on-screen back icon,
 * advances counters kept in MainActivity that decide whether that ad is shown. Exits finish this
 * activity with a right-slide transition.
 */
package com.alletor.systemuptodateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FeedbackActivity extends Activity {

    EditText editText;
    Button btnSubmit;
    private Context mContext;
    private ImageButton ib_back;
    private AdRequest adRequest;
    String dateAds;
    private InterstitialAd intAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        mContext = this;
        InitUi();
    }

    private void InitUi() {
        dateAds = new SimpleDateFormat("yyyy").format(new Date());
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(dateAds) - 14, Calendar.FEBRUARY, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();

        // Loaded up front so it can be shown on exit; it uses the same child-directed request.
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        intAd.loadAd(adRequest);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The ad is shown only when countShowFull is 1; the counter rises until it reaches
                // numShowFull and then resets to 1. With numShowFull 3, the first exit shows the
                // ad (1→2), the second only counts (2→3), the third resets (3→1), and the fourth
                // shows it again, so one exit in three shows it.
                if (MainActivity.countShowFull < MainActivity.numShowFull) {
                    if (MainActivity.countShowFull == 1) {
                        intAd.show();
                    }
                    MainActivity.countShowFull++;
                } else {
                    MainActivity.countShowFull = 1;
                }
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        editText = (EditText) findViewById(R.id.editText);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
    }

    /**
     * EXTRA_EMAIL takes an array of addresses, here a single one from resources; the subject
     * includes the app name, and an empty field sends an empty body.
     */
    public void sendEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/email");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getText(R.string.feedback_support_email).toString()});
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + getResources().getString(R.string.app_name));
        email.putExtra(Intent.EXTRA_TEXT, "" + editText.getText().toString());
        startActivity(Intent.createChooser(email, "Send Feedback:"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Same counter rules as the back icon; the counters are static fields of MainActivity, so
        // the count carries over between openings of this screen.
        if (MainActivity.countShowFull < MainActivity.numShowFull) {
            if (MainActivity.countShowFull == 1) {
                intAd.show();
            }
            MainActivity.countShowFull++;
        } else {
            MainActivity.countShowFull = 1;
        }
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
