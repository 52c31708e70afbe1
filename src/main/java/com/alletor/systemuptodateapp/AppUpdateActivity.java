/*
 * Shows details for one installed package, named by the "DetailAPK" intent extra, and lets the
 * user open its store page, launch it, update it or uninstall it. onCreate finds the package's row
 * id in the local SQLite table and reads the package info, finishing at once if the package is
 * missing. It then wires the card click handlers and starts an UpdateChecker, whose result
 * callbacks later recolour the update card and enable or disable it. The stored row id is shared
 * by the update click and the uninstall result, and both delete that row. A native content ad is
 * requested into a frame on the screen, and leaving the screen returns to ListUpdateActivity.
 */
package com.alletor.systemuptodateapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.alletor.systemuptodateapp.db.SQLite;
import com.alletor.systemuptodateapp.db.SQLiteData;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as its own UpdateChecker listener, so the result methods below receive the outcome of the
 * check started at the end of onCreate.
 */
public class AppUpdateActivity extends Activity implements UpdateCheckerResult {

    ImageView icon;
    TextView name, version, apk, updateMain, updateSubMain;
    /**
     * Package name passed in by the launching screen; it is the key for every lookup, store link
     * and intent here.
     */
    String appDetail;
    PackageManager manager;
    PackageInfo info;
    UpdateChecker checker;
    CardView update, start, uninstall, googleplay;
    ImageButton ib_back;

    FrameLayout frameLayout;
    AdRequest adRequest;
    String dateAds, listTitle;
    AdView mAdView;
    InterstitialAd intAd;
    /**
     * Must match the check in onActivityResult so that only the uninstaller's result is handled
     * there.
     */
    private int UNINSTALL_REQUEST_CODE = 1;

    SQLite dbUpdate;
    /**
     * Index-aligned with dbPkNameList: position i in both lists comes from the same stored row.
     */
    ArrayList<Integer> dbIdList = new ArrayList<>();
    ArrayList<String> dbPkNameList = new ArrayList<>();
    /**
     * countDb is the number of stored rows; idDb is the id of the row whose package name matches
     * appDetail, and it stays 0 when none matches.
     */
    int countDb = 0, idDb = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        icon = (ImageView) findViewById(R.id.app_icon);
        name = (TextView) findViewById(R.id.app_name);
        version = (TextView) findViewById(R.id.app_version);
        apk = (TextView) findViewById(R.id.app_apk);

        updateMain = (TextView) findViewById(R.id.updateMain);
        updateSubMain = (TextView) findViewById(R.id.updateSubMain);

        googleplay = (CardView) findViewById(R.id.id_card);
        googleplay.setEnabled(true);

        start = (CardView) findViewById(R.id.start_card);
        update = (CardView) findViewById(R.id.update_card);
        uninstall = (CardView) findViewById(R.id.uninstall_card);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backLayout = new Intent(AppUpdateActivity.this, ListUpdateActivity.class);
                startActivity(backLayout);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        // The ad birthday is February 1, 14 years before the current year.
        dateAds = new SimpleDateFormat("yyyy").format(new Date());
        // Tagged for child-directed treatment; the ad request from this screen uses this object.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(dateAds) - 14, Calendar.FEBRUARY, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();
        // Runs after adRequest is set because loadNativeAds passes that field to loadAd; the ad
        // arrives asynchronously and fills the frame only on success.
        loadNativeAds();

        appDetail = getIntent().getStringExtra("DetailAPK");

        dbUpdate = new SQLite(this);
        if (dbUpdate != null) {
            // Copies every stored row into the two parallel lists so the match below can work by
            // position.
            List<SQLiteData> itemList = dbUpdate.getAllitems();
            countDb = itemList.size();
            for (SQLiteData item : itemList) {
                dbIdList.add(item.getId());
                dbPkNameList.add(item.getPkName());
                Log.e("dbList", "ID : " + dbIdList + "\n:: Name : " + dbPkNameList);
            }
        }

        if (dbPkNameList != null) {
            // Linear scan; if several rows hold the same package name the last one wins, and a
            // null appDetail never matches because equals is called on the stored name.
            for (int i = 0; i < countDb; i++) {
                if (dbPkNameList.get(i).equals(appDetail)) {
                    idDb = dbIdList.get(i);
                    Log.e("dbList","" + idDb);
                }
            }
        }

        manager = getPackageManager();

        try {
            // Flag 0 asks only for the basic package info; versionName and applicationInfo, read
            // below, come from it.
            info = manager.getPackageInfo(appDetail, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The package is not installed (or no extra named one): there is nothing to show
            finish();
            return;
        }

        Drawable iconD = null;

        try {
            // If the icon lookup fails, iconD stays null and the image view is cleared.
            iconD = getPackageManager().getApplicationIcon(appDetail);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        icon.setImageDrawable(iconD);
        name.setText(info.applicationInfo.loadLabel(getPackageManager()).toString());
        version.setText("Version:" + info.versionName);
        apk.setText(appDetail);

        googleplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app; when no activity handles it, the
                    // catch falls back to the same page on the web.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appDetail)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appDetail)));
                }
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null for a package with no launchable
                    // activity; startActivity then throws, the exception is caught, and the click
                    // does nothing.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(appDetail);
                    startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored row is removed before the store opens, so it is gone even if the user
                // backs out without updating.
                dbUpdate.deleteitem(idDb);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appDetail)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appDetail)));
                }
            }
        });

        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                intent.setData(Uri.parse("package:" + appDetail));
                // Asks the uninstaller to report back, which delivers RESULT_OK or RESULT_CANCELED
                // to onActivityResult.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
            }
        });

        // The installed versionName and the package name go to the checker, which answers through
        // the UpdateCheckerResult methods below; info is always set here because of the early
        // return above.
        checker = new UpdateChecker(this, this);
        checker.setSuccessfulChecksRequired(2);
        checker.start(info.versionName, appDetail);
    }

    @Override
    public void foundUpdateAndShowIt(String latest, String url) {
        updateMain.setText("Click to Update");
        updateSubMain.setText("Click Update Now");
        update.setEnabled(true);
        updateMain.setTextColor(Color.RED);
        updateSubMain.setTextColor(Color.RED);
        // The theme-aware getColor overload exists only from API 23 (M); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            update.setCardBackgroundColor(getResources().getColor(R.color.green, getTheme()));
        } else {
            update.setCardBackgroundColor(getResources().getColor(R.color.green));
        }

    }

    @Override
    public void foundUpdateAndDontShowIt(String latest, String url) {
        updateMain.setText("Click to Update");
        updateSubMain.setText("Click Update Now");
        update.setEnabled(true);
        updateMain.setTextColor(Color.RED);
        updateSubMain.setTextColor(Color.RED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            update.setCardBackgroundColor(getResources().getColor(R.color.green, getTheme()));
        } else {
            update.setCardBackgroundColor(getResources().getColor(R.color.green));
        }
    }

    @Override
    public void returnUpToDate(String latest, String url) {
        updateMain.setText("No Update");
        updateSubMain.setText("Last Version: " + latest);
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        } else {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void returnMultipleApksPublished() {
        updateMain.setText("No Update");
        updateSubMain.setText("Error");
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        } else {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void returnNetworkError() {
        updateMain.setText("No Update");
        updateSubMain.setText("Network Error");
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        } else {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void returnAppUnpublished() {
        updateMain.setText("No Update");
        updateSubMain.setText("App unpublished");
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        } else {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void returnStoreError() {
        updateMain.setText("No Update");
        updateSubMain.setText("Store Error");
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        } else {
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                dbUpdate.deleteitem(idDb);
                Log.i("App", "OK");
                Intent intent = new Intent(this, ListUpdateActivity.class);
                startActivity(intent);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("App", "CANCEL");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ListUpdateActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    public void loadNativeAds() {
        // The ad unit id comes from a string resource, and only content-format native ads are
        // requested.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.id_ads_native));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                // Looked up at load time; each loaded ad replaces whatever the frame held before.
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adsNativeView);

                // Inflated with no parent; it is attached by the addView call below.
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                populateContentAdView(nativeContentAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        // Load failures are ignored, so the frame keeps its previous contents when no ad arrives.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        }).build();

        adLoader.loadAd(adRequest);
    }

    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Each asset view must be registered on the NativeContentAdView before it is read back
        // through the getters below.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Only the first image is shown; an empty list leaves the image view untouched.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            // INVISIBLE rather than GONE keeps the logo's space in the layout.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called last, once every asset view is registered and filled, so the ad is bound to a
        // complete view.
        adView.setNativeAd(nativeContentAd);
    }
}
