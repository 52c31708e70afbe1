/*
 * Lists installed packages in two modes that share one ListView. listApplication and listSystem
 * each refill the shared listAppSystem, set the subtitle and listTitle, and attach a fresh adapter
 * whose rows read that list by position. onItemClick then sends the tapped package name and
 * listTitle to AppUpdateActivity. onCreate wires the drawer, counts launches in activity
 * preferences to raise FiveStarsDialog, loads a banner and an interstitial with one request, and
 * opens on the application list. The drawer fragment reports taps through
 * onNavigationDrawerItemSelected. Both adapters are inner classes, so they read the activity's
 * manager, info and listAppSystem fields directly.
 */
package com.alletor.systemuptodateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alletor.systemuptodateapp.navigation.DrawerCallbacks;
import com.alletor.systemuptodateapp.navigation.NavigationDrawerFragment;
import com.alletor.systemuptodateapp.ratingstar.FiveStarsDialog;
import com.alletor.systemuptodateapp.utils.PersistentUser;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Shows either the user-installed or the system packages in one list, switched from the navigation
 * drawer, and handles the ad banner and the periodic rating prompt.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener, DrawerCallbacks {

    /**
     * Handed to the drawer fragment in onCreate, which gives it a navigation icon that opens the
     * drawer.
     */
    private Toolbar mToolbar;
    private AdView adView;
    /**
     * Loaded in onCreate with the same request as the banner.
     */
    private InterstitialAd intAd;
    private AdRequest adRequest;
    /**
     * Found in onCreate; onNavigationDrawerItemSelected and onBackPressed call its closeDrawer and
     * isDrawerOpen, so it must be set before either runs.
     */
    private NavigationDrawerFragment mNavigationNavDrawerFragment;
    // The interstitial shows when a screen is left while countShowFull is 1; it cycles up to numShowFull
    public static int countShowFull = 1;
    public static int numShowFull = 3;
    // Tracks whether the launch count has been written during this process
    public static boolean valueOfLaunchCountModified = false;

    /**
     * Static so it outlives this activity instance; assigned only when a launch is counted.
     */
    public static SharedPreferences preferences = null;

    // Static like the flag, so an activity created again in this process tests the count made here
    static int launchCount;
    /**
     * Scratch list used only by listSystem, to hold the user-installed names that are subtracted
     * from listAppSystem; both list methods clear it first.
     */
    List<String> listInstall = new ArrayList<>();

    /**
     * Set by each list method before its adapter is attached; the adapters' getView calls
     * getPackageInfo on it.
     */
    PackageManager manager;
    /**
     * Scratch field overwritten by every getView call of either adapter, so its value only holds
     * for the row being bound.
     */
    PackageInfo info;
    /**
     * Result of getInstalledPackages(0), read again on every list refresh.
     */
    List<PackageInfo> packs;
    /**
     * Only listSystem fills this, with every installed application.
     */
    List<ApplicationInfo> packages;

    /**
     * Current year as formatted in onCreate, kept to build the ad birthday.
     */
    String dateAds;
    /**
     * Holds the package names of whichever list is showing, application or system, in row order.
     */
    List<String> listAppSystem = new ArrayList<String>();

    /**
     * This activity, used for the PersistentUser.isRating check.
     */
    Context mContext;

    /**
     * Set by each list method and forwarded by onItemClick as the listTitle extra.
     */
    String listTitle;
    TextView textSubTitle;

    /**
     * The one ListView both modes share; each refresh swaps its adapter.
     */
    ListView lv;


    /**
     * Order matters here: setContentView must come before any findViewById, and the drawer setup
     * needs the inflated fragment_drawer and drawer views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting, with its NDK kit, is started before any view work.
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

        setContentView(R.layout.activity_main);

        mContext = this;

        //app bar with navigation drawer
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The fragment is declared in the layout, so it exists once setContentView returns and can
        // be fetched by id.
        mNavigationNavDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer), mToolbar);

        // Ask for a rating every third launch until the user has rated
        if (!PersistentUser.isRating(mContext)) {
            // The static flag survives recreation of the activity within the same process, so
            // while it is set, onCreate skips counting and the stored count is not bumped again.
            if (!valueOfLaunchCountModified) {

                // getPreferences is scoped to this activity class, so renaming the class starts the
                // count from zero.
                preferences = getPreferences(MODE_PRIVATE);

                // Retrieve the stored "launchCount" preference,
                // but if it is not found, set it to 0
                launchCount = preferences.getInt("launchCount", 0);
                // Increase the launchCount by one every time the activity is run
                launchCount++;
                // Create a variable to track if the write of the new value to the SharedPreferences was successful
                // Write the new value
                boolean valueSetSuccessfully = preferences.edit().putInt("launchCount", launchCount).commit();
                // The value has been modified, so switch it
                if (valueSetSuccessfully) {
                    // Only a successful commit arms the flag; after a failed write no prompt
                    // appears and the next creation tries the count again.
                    valueOfLaunchCountModified = true;
                }
            }

            // The prompt fires on stored counts 3, 6, 9 and so on. Clearing the flag first lets
            // the next creation count again.
            if ((launchCount % 3 == 0) && valueOfLaunchCountModified) {
                // Example: a stored count of 5 is read, becomes 6 and commits, so the flag is set
                // and 6 % 3 is 0; the flag is cleared here and the dialog opens. With a count of 4
                // the flag stays set, so a later onCreate in the same process skips counting and,
                // with the static launchCount still 4, shows nothing.
                valueOfLaunchCountModified = false;
                // Shown at most once per counted launch, because the flag was just cleared.
                ShowDialog();
            }
        }

        // Current time on the device clock; only its year is used.
        Date date = new Date();
        // Only the year is kept, as a string that is parsed straight back to an int.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        dateAds = formatter.format(date);

        // Year Y gives February 1 of Y - 14.
        Date dateParent = new GregorianCalendar(Integer.parseInt(dateAds) - 14, Calendar.FEBRUARY, 1).getTime();
        // This one request is shared by the banner and the interstitial, so both carry the
        // child-directed tag and the birthday.
        adRequest = new AdRequest.Builder().setBirthday(dateParent).tagForChildDirectedTreatment(true).build();

        // Found in the inflated layout, and loading starts at once with the shared request.
        adView = (AdView) findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        // The banner is made visible only from onAdLoaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        //Declare Init Int Ad
        intAd = new InterstitialAd(this);
        // The ad unit id comes from resources and must be set before loadAd is called.
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        intAd.loadAd(adRequest);

        // Opens on the application list, the same as drawer position 0.
        listApplication();

    }


    /**
     * Fills listAppSystem with packages whose flags lack FLAG_SYSTEM and whose label is non-empty.
     * Both adapters and onItemClick read this list, so it is cleared before refilling.
     */
    public void listApplication() {

        // Cleared first because listSystem and both adapters share this list; without it, names
        // from earlier listings would pile up.
        listAppSystem.clear();

        // Cleared so that no names from an earlier system listing remain.
        listInstall.clear();

        // Forwarded by onItemClick along with the tapped package.
        listTitle = "Application List";

        // The subtitle and list views are looked up again on every call, not kept from onCreate.
        textSubTitle = (TextView) findViewById(R.id.textSubView);
        textSubTitle.setText("Application List By Acme Labs");

        lv = (ListView) findViewById(R.id.placelist);

        manager = getPackageManager();
        // Read fresh on each call, so apps installed or removed since the last listing are
        // reflected; flags 0 ask for no extra package details.
        packs = manager
                .getInstalledPackages(0);

        // Rows follow the order getInstalledPackages returns; no sorting is done.
        for (PackageInfo pack : packs) {

            // Null entries are skipped before applicationInfo is read.
            if (pack != null) {
                // Updated system apps keep FLAG_SYSTEM, so they never appear in this list.
                if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                    // loadLabel resolves the display label through the package manager.
                    final CharSequence applicationName = pack.applicationInfo.loadLabel(manager);

                    Log.e("pkgMgr", "" + applicationName.length());

                    // Packages with an empty label are left out of the list.
                    if (applicationName != null && applicationName.toString().length() > 0) {
                        // Only the package name is stored; each row looks up its label, icon and
                        // version again in getView.
                        listAppSystem.add(pack.packageName);
                        Log.e("pkgMgr", pack.packageName);
                    }
                }
            }

        }

        // A new adapter is made on every refresh, and it reads listAppSystem live, so the list
        // must be filled before this point.
        ImageAdapterApplication imageAdapterApplication = new ImageAdapterApplication(MainActivity.this);
        lv.setAdapter(imageAdapterApplication);

        // Set again on every refresh; both modes send taps to onItemClick.
        lv.setOnItemClickListener(this);

    }


    /**
     * Builds the system list as every installed application minus the ones listApplication would
     * show.
     */
    public void listSystem(){

        // Both lists are rebuilt from scratch: listAppSystem gets every app and listInstall gets
        // the user apps to take away.
        listAppSystem.clear();

        listInstall.clear();

        // Forwarded by onItemClick, so AppUpdateActivity receives this title for packages tapped
        // in the system list.
        listTitle = "System List";

        textSubTitle = (TextView) findViewById(R.id.textSubView);
        textSubTitle.setText("System List By Jdoe");

        lv = (ListView) findViewById(R.id.placelist);

        manager = getPackageManager();
        // GET_META_DATA makes each ApplicationInfo carry its meta-data, though only packageName is
        // read here.
        packages = manager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        // Starts from every installed application; the user-installed ones are subtracted below.
        for (ApplicationInfo packageInfo : packages)
            listAppSystem.add(packageInfo.packageName);

        // Same filter as listApplication, but collected into listInstall.
        packs = manager
                .getInstalledPackages(0);

        for (PackageInfo pack : packs) {

            if (pack != null) {
                if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                    final CharSequence applicationName = pack.applicationInfo.loadLabel(manager);

                    Log.e("pkgMgr", "" + applicationName.length());

                    // A user-installed package with an empty label never enters listInstall, so it
                    // stays in the system list.
                    if (applicationName != null && applicationName.toString().length() > 0) {
                        listInstall.add(pack.packageName);
                        Log.e("pkgMgr", pack.packageName);
                    }
                }
            }

        }

        // Keep only the packages that are not user-installed
        for (int i = 0; i < listInstall.size(); i++) {

            // remove(Object) drops the first equal entry. Package names are unique, so one call
            // removes each user-installed package.
            listAppSystem.remove(listInstall.get(i));

        }

        // Example: with apps a, b and c installed, where only b is user-installed with a label,
        // listAppSystem started as [a, b, c] and listInstall is [b], so the list is now [a, c] in
        // its original order.
        Log.e("pkgSize", "" + listAppSystem.size());

        // Attached after the subtraction, so the first layout pass sees the final list.
        ImageAdapterSystem imageAdapterSystem = new ImageAdapterSystem(MainActivity.this);
        lv.setAdapter(imageAdapterSystem);

        lv.setOnItemClickListener(this);

    }


    /**
     * Called by NavigationDrawerFragment with the tapped row's index in R.array.drawer_items.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Positions must follow the order of the items in the navigation drawer.
        switch (position) {
            // Positions 0 and 1 rebuild the list in place, and 2 to 7 open other screens; any
            // other position matches no case and is ignored.
            case 0:
                listApplication();
                mNavigationNavDrawerFragment.closeDrawer();
                break;
            case 1:
                listSystem();
                mNavigationNavDrawerFragment.closeDrawer();
                break;
            case 2:
                // ScanActivity begins a fresh scan in its own onCreate.
                Intent scanIntent = new Intent(MainActivity.this, ScanActivity.class);
                startActivity(scanIntent);
                mNavigationNavDrawerFragment.closeDrawer();
                // overridePendingTransition takes effect for the transition started just before
                // it, so it must follow startActivity.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case 3:
                // NEW_TASK starts the system device-info screen in its own task. This case and the
                // share case leave the drawer open.
                Intent settingsIntent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingsIntent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;

            case 4:
                // SystemDetailsActivity reads android.os.Build itself, so no extras are passed.
                Intent detailsIntent = new Intent(MainActivity.this, SystemDetailsActivity.class);
                startActivity(detailsIntent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case 5:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // Add data to the intent, the receiving app will decide what to do with it.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Your body here");

                // The chooser lets the user pick any app that accepts text/plain.
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                break;
            case 6:
                // FeedbackActivity is started without extras.
                Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                startActivity(intent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case 7:
                // UserAgreementActivity shows the agreement string resource.
                Intent agreementIntent = new Intent(MainActivity.this, UserAgreementActivity.class);
                startActivity(agreementIntent);
                mNavigationNavDrawerFragment.closeDrawer();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;

        }

    }

    /**
     * i is the row position; l comes from the adapters' getItemId, which is always 0, so l is not
     * used.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

        Intent intent = new Intent(MainActivity.this, AppUpdateActivity.class);
        // i indexes listAppSystem, the list the current adapter shows. Refilling it must be
        // followed by setting a new adapter, or rows and data fall out of step.
        intent.putExtra("DetailAPK", listAppSystem.get(i));
        // Tells AppUpdateActivity which of the two lists the package came from.
        intent.putExtra("listTitle", listTitle);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    /**
     * Row adapter for the application list. It reads the outer listAppSystem and stores into the
     * shared info field.
     */
    public class ImageAdapterApplication extends BaseAdapter {

        private LayoutInflater mInflater;

        public ImageAdapterApplication(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of items in the list is the number of listed packages.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            // Read live from the outer list; the list methods attach a new adapter after each
            // refill instead of notifying this one.
            return listAppSystem.size();
        }

        /**
         * No item object is provided.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            // Nothing in this activity calls getItem; rows are bound from listAppSystem directly.
            return null;
        }

        /**
         * All rows share the id 0.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            // hasStableIds is not overridden, so the ListView does not depend on these ids.
            return 0;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // Inflated with a null parent, so the layout params on list_update's root are not
                // applied against the ListView.
                convertView = mInflater.inflate(R.layout.list_update, null);

                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                holder.txtPackage = (TextView) convertView.findViewById(R.id.txtPackage);
                holder.txtVersion = (TextView) convertView.findViewById(R.id.txtVersion);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // info is the outer field, so each call replaces the value left by the row bound
            // before.
            try {
                // Flags 0 fetch the basic PackageInfo, which still carries versionName and
                // applicationInfo.
                info = manager.getPackageInfo(listAppSystem.get(position), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A package gone since the list was read shows its name alone, not the last row's info
                info = null;
                e.printStackTrace();
            }

            Drawable icon = null;
            try {
                // On failure icon stays null, and setImageDrawable(null) clears the reused row's
                // old icon.
                icon = getPackageManager().getApplicationIcon(listAppSystem.get(position));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Bind the data efficiently with the holder.
            holder.imgIcon.setImageDrawable(icon);
            // The label is loaded again on each bind; when info is null the package name is shown
            // as the name. The empty-string prefix turns either one into a String.
            holder.txtName.setText("" + (info == null ? listAppSystem.get(position) : info.applicationInfo.loadLabel(getPackageManager()).toString()));
            // The package line always shows the raw name from the list.
            holder.txtPackage.setText("" + listAppSystem.get(position));
            // A versionName V shows as Ver:V; a missing package gets an empty line, so a reused
            // row never keeps the old version.
            holder.txtVersion.setText(info == null ? "" : "Ver:" + info.versionName);

            return convertView;
        }

        /**
         * Holds the four child views of one row, so each is found only once per inflated row.
         */
        class ViewHolder {
            ImageView imgIcon;
            TextView txtName;
            TextView txtPackage;
            TextView txtVersion;
        }
    }

    /**
     * Row adapter for the system list. It is the same as the application adapter except that the
     * version line is hidden.
     */
    public class ImageAdapterSystem extends BaseAdapter {

        private LayoutInflater mInflater;

        public ImageAdapterSystem(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The number of items in the list is the number of listed packages.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            // The same live read as the application adapter.
            return listAppSystem.size();
        }

        /**
         * No item object is provided.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return null;
        }

        /**
         * All rows share the id 0.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_update, null);

                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                holder.txtPackage = (TextView) convertView.findViewById(R.id.txtPackage);
                holder.txtVersion = (TextView) convertView.findViewById(R.id.txtVersion);
                // Hidden only at inflation time. Rows reused by this adapter already carry GONE.
                holder.txtVersion.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Shares the info field with the application adapter; only one of the two adapters
                // is attached at a time.
                info = manager.getPackageInfo(listAppSystem.get(position), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A package gone since the list was read shows its name alone, not the last row's info
                info = null;
                e.printStackTrace();
            }

            Drawable icon = null;
            try {
                // When the lookup fails, icon stays null and any icon the reused row showed is
                // cleared.
                icon = getPackageManager().getApplicationIcon(listAppSystem.get(position));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Bind the data efficiently with the holder.
            holder.imgIcon.setImageDrawable(icon);
            holder.txtName.setText("" + (info == null ? listAppSystem.get(position) : info.applicationInfo.loadLabel(getPackageManager()).toString()));
            holder.txtPackage.setText("" + listAppSystem.get(position));
            // The text is still set although the view is GONE, so it never shows.
            holder.txtVersion.setText(info == null ? "" : "Version " + info.versionName);

            return convertView;
        }

        /**
         * The same four views as the application holder, with txtVersion set to GONE when it is
         * created.
         */
        class ViewHolder {
            ImageView imgIcon;
            TextView txtName;
            TextView txtPackage;
            TextView txtVersion;
        }
    }

    /**
     * isDrawerOpen returns false while the fragment has no DrawerLayout, so Back then leaves the
     * activity normally.
     */
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only otherwise leaves the activity.
        if (mNavigationNavDrawerFragment.isDrawerOpen()) {
            mNavigationNavDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from onCreate when the launch count is a multiple of three. The feedback email string
     * is handed to the dialog.
     */
    public void ShowDialog() {

        // Built fresh for each prompt; the email string is read from resources and the dialog is
        // configured through chained setters before showAfter(0).
        new FiveStarsDialog(this, getText(R.string.feedback_support_email).toString())
                .setTitle("Rate your experience")
                .setRateText("How would you rate our app?")
                .setForceMode(false)
                .setUpperBound(4)
                .showAfter(0);

    }

}
