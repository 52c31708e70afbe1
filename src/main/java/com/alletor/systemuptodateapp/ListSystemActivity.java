/*
 * Builds a browsable list by starting from every package name getInstalledApplications returns and
 * subtracting the names that pass the user-app filter. onCreate fills listSystem, collects the
 * names to drop in listInstall, and removes them before attaching ImageAdapter, whose row
 * positions index listSystem. Each row shows an icon, a label and an "Open" caption, and a tap
 * passes the package name on while this screen stays open. Leaving the screen advances the
 * interstitial counter shared through MainActivity's static fields.
 */
package com.alletor.systemuptodateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Lists every installed app except user-installed ones that have a label. That leaves system apps
 * plus unlabelled user apps. Rows open AppUpdateActivity.
 */
public class ListSystemActivity extends Activity implements OnItemClickListener{
	TextView textTitle;
	ListView lv;
	PackageManager manager;
	PackageInfo info;
	String dateAds;
	List<ApplicationInfo> packages;
	List<PackageInfo> packs;
	ArrayList<String> updateListPK;
	/**
	 * Names to subtract from listSystem: non-system packages whose label is non-empty.
	 */
	List<String> listInstall = new ArrayList<String>();
	/**
	 * Starts as every installed application's package name; after the subtraction in onCreate it
	 * backs the adapter, and a row's position indexes it.
	 */
	List<String> listSystem = new ArrayList<String>();
	
	private AdView adView;  
	private AdRequest adRequest;
	private InterstitialAd intAd;
	
	ImageButton ib_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_list);
		
		//ADS Setting
		dateAds = new SimpleDateFormat("yyyy").format(new Date());
		// One request serves both ad units. The birthday is the current year minus 14, February 1.
		// The request is tagged as child-directed.
		adRequest = new AdRequest.Builder()
		.setBirthday(new GregorianCalendar(Integer.parseInt(dateAds)-14, Calendar.FEBRUARY, 1).getTime())
		.tagForChildDirectedTreatment(true)
		.build();
		adView = (AdView)this.findViewById(R.id.adsView);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
		    public void onAdLoaded() {
		    	adView.setVisibility(View.VISIBLE);
		    }
		});
		//ADS Setting
		
		//InterstitialAd
		intAd = new InterstitialAd(this);
		intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
		intAd.loadAd(adRequest);
		
		textTitle = (TextView)findViewById(R.id.textTitle);
		textTitle.setText("System List");
		
		lv = (ListView)findViewById(R.id.placelist);
		updateListPK = getIntent().getStringArrayListExtra("PkListUpdate");
		
		ib_back = (ImageButton)findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			// Only finishes, with no new MainActivity intent, so control goes back to whichever
			// activity lies below on the back stack.
			finish();
			// The interstitial shows only when the shared countShowFull is 1; the count then
			// climbs to numShowFull and resets to 1. With numShowFull at 3, one exit in three
			// shows the ad.
			if(MainActivity.countShowFull<MainActivity.numShowFull){
				if(MainActivity.countShowFull==1){
					intAd.show();
				}
				MainActivity.countShowFull = MainActivity.countShowFull+1;
			}else{
				MainActivity.countShowFull = 1;
			}
			overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});
		
		manager = getPackageManager();
		// GET_META_DATA also loads each app's meta-data bundle, but only packageName is read
		// below.
		packages = manager.getInstalledApplications(PackageManager.GET_META_DATA);
		packs = manager.getInstalledPackages(0);
		
		for (Iterator<ApplicationInfo> is = packages.iterator(); is.hasNext();) {
			ApplicationInfo a = is.next();
			listSystem.add(a.packageName);
		}
	
		for (Iterator<PackageInfo> iterp = packs.iterator(); iterp.hasNext();) {
			PackageInfo p = iterp.next();
			if(p != null){
				// The same test as in ListApplicationActivity: FLAG_SYSTEM unset and a label of at
				// least one character marks a name for removal.
				if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					CharSequence applicationName = p.applicationInfo.loadLabel(manager );
					Log.e("pkgMgr", ""+applicationName.length());
					if (applicationName != null && applicationName.toString().length() > 0) {
						listInstall.add(p.packageName);
						Log.e("pkgMgr", p.packageName);
					}
				}
			}
		}

		for(int i=0; i < listInstall.size(); i++){
			// listInstall.get(i) is a String, so this is List.remove(Object), which deletes the
			// first equal entry and leaves the list unchanged when nothing matches. For example,
			// [a, b, c] minus [b] leaves [a, c].
			listSystem.remove(listInstall.get(i));
		}
		Log.e("pkgSize", ""+listSystem.size());
		ImageAdapter mAdapter = new ImageAdapter(ListSystemActivity.this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Intent actApp = new Intent(ListSystemActivity.this, AppUpdateActivity.class);
		// The tapped package goes to AppUpdateActivity under "DetailAPK"; this activity is not
		// finished, so back from there lands here again.
		actApp.putExtra("DetailAPK", listSystem.get(position));
		startActivity(actApp);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}

	/**
	 * Caches row child views in the row tag; only the caption is looked up here, not its
	 * container.
	 */
	class ViewHolder {
		ImageView imgIcon;
		TextView txtName,txtPackage,txtVersion;
		TextView insText;
	}
	
	public class ImageAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;

	    public ImageAdapter(Context context) {
	        mInflater = LayoutInflater.from(context);
	    }

	    public int getCount() {
	        return listSystem.size();
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // Null by default, so a failed icon lookup clears a recycled row's old icon.
	        Drawable drawable = null;
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.list_update, null);
	            holder = new ViewHolder();
	            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
	            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
	            holder.txtPackage = (TextView) convertView.findViewById(R.id.txtPackage);
	            holder.txtVersion = (TextView) convertView.findViewById(R.id.txtVersion);
	            // Hidden once per inflated row; its text is still rewritten on every bind below.
	            holder.txtVersion.setVisibility(View.GONE);
	            holder.insText = (TextView) convertView.findViewById(R.id.ins_text);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        try {
				info = manager.getPackageInfo(listSystem.get(position), 0);
			} catch (NameNotFoundException e) {
				// A package gone since the list was read shows its name alone, not the last row's info
				info = null;
				e.printStackTrace();
			}
	        
	        try {
				drawable = getPackageManager().getApplicationIcon(listSystem.get(position));
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
	        
	        holder.imgIcon.setImageDrawable(drawable);
	        holder.txtName.setText((info == null ? listSystem.get(position) : info.applicationInfo.loadLabel(getPackageManager()).toString())+"");
	        holder.txtPackage.setText(listSystem.get(position)+"");
	        holder.txtVersion.setText(info == null ? "" : "Ver:"+ info.versionName);
	        // Every row gets the same caption whatever its package.
	        holder.insText.setText("Open");
            return convertView;
	    }
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Same counter rule as the back button.
		if(MainActivity.countShowFull<MainActivity.numShowFull){
			if(MainActivity.countShowFull==1){
				intAd.show();
			}
			MainActivity.countShowFull = MainActivity.countShowFull+1;
		}else{
			MainActivity.countShowFull = 1;
		}
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}
}
