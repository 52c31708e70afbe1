/*
 * Builds a five-star rating prompt and routes the user by the score chosen. The setters are
 * chained before showAfter, which bumps a call counter in its own preferences file and calls show
 * once that counter passes the threshold. show keeps the RatingBar in a field, and onClick reads
 * it to open the store listing or a support email, then records the rating through PersistentUser.
 */
package com.alletor.systemuptodateapp.ratingstar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alletor.systemuptodateapp.utils.PersistentUser;

/**
 * Asks the user to rate the app with five stars. A rating above the upper bound, or any rating in
 * force mode, opens the app's store page; a lower one opens an email to the support address.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {

    private static final String PREFS = "five_stars_dialog";
    private static final String KEY_ASKED = "asked";

    private final Context context;
    private final String supportEmail;
    private String title;
    private String rateText;
    private boolean forceMode;
    /**
     * Scores strictly above this value go to the store. With the default of 4 and whole-star
     * steps, only 5 stars does.
     */
    private int upperBound = 4;
    private RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /**
     * Shows the dialog once it has been asked for more than numberOfAccess times.
     */
    public void showAfter(int numberOfAccess) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Every call is counted, including those after the dialog has appeared. With
        // numberOfAccess 2 the calls store 1, 2 and 3, so the third call and every later one shows
        // the dialog.
        int asked = prefs.getInt(KEY_ASKED, 0) + 1;
        prefs.edit().putInt(KEY_ASKED, asked).apply();
        if (asked > numberOfAccess) {
            show();
        }
    }

    private void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(rateText);
        layout.addView(text);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("Ok", this)
                .setNegativeButton("Not now", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked here, because this listener is registered only for the positive
        // button.
        if (forceMode || ratingBar.getRating() > upperBound) {
            String appPackage = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
            }
        } else {
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
            // getRating returns a float, so a two-star pick gives the subject "Rating 2.0".
            email.putExtra(Intent.EXTRA_SUBJECT, "Rating " + ratingBar.getRating());
            context.startActivity(email);
        }
        // This runs after either branch, so a low score also marks the user as having rated.
        PersistentUser.setRating(context, true);
    }
}
