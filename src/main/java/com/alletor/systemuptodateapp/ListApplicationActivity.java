/*
 * Lists each user-installed app with a non-empty label and marks its row "Update" when its package
 * name is stored in the local SQLite table, or "Check Update" when it is not. onCreate builds two
 * lists: the stored names in dbList and the installed names in listPk. It then attaches
 * ImageAdapter, whose row positions index straight into listPk. Tapping a row sends that package
 * name to AppUpdateActivity under "DetailAPK". Leaving by the back button or the back key returns
 * to MainActivity and advances the interstitial counter kept in MainActivity's static fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alletor.systemuptodateapp.db.SQLite;
import com.alletor.systemuptodateapp.db.SQLiteData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class ListApplicationActivity extends Activity implements OnItemClickListener{
	TextView textTitle;
	ListView lv;
	PackageManager manager;
	PackageInfo info;
	String dateAds;
	List<ApplicationInfo> packages;
	List<PackageInfo> packs;
	ArrayList<String> updateListPK;
	/**
	 * Holds installed package names in PackageManager order; a name's index here is both its
	 * adapter row and its click position.
	 */
	List<String> listPk = new ArrayList<String>();
	SQLite dbUpdate;
	/**
	 * Set from the same query that fills dbList, one name per stored row, so it equals dbList's
	 * size; getView loops up to it.
	 */
	int countDb = 0;
	ArrayList<String> dbList = new ArrayList<String>();
	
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
		// One request serves both the banner and the interstitial. The birthday is the current
		// year minus 14, February 1. The request is tagged as child-directed.
		adRequest = new AdRequest.Builder()
		.setBirthday(new GregorianCalendar(Integer.parseInt(dateAds)-14, Calendar.FEBRUARY, 1).getTime())
		.tagForChildDirectedTreatment(true)
		.build();
		adView = (AdView)this.findViewById(R.id.adsView);
		adView.loadAd(adRequest);
		// The banner is made visible only from onAdLoaded, so until an ad loads its view stays as
		// the layout declared it.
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
		textTitle.setText("Application List");
		
		lv = (ListView)findViewById(R.id.placelist);
		updateListPK = getIntent().getStringArrayListExtra("PkListUpdate");
		
		ib_back = (ImageButton)findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			Intent actApp = new Intent(ListApplicationActivity.this, MainActivity.class);
			startActivity(actApp);
			finish();
			// countShowFull is static on MainActivity and shared by the list screens. The
			// interstitial shows only when the count is 1; the count then rises until it reaches
			// numShowFull, where it resets to 1 without showing. With numShowFull at 3, exits go 1
			// (shown), 2, 3, then reset, so one exit in three shows the ad.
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
		
		dbUpdate = new SQLite(this);
		
		SQLiteData d =null;
		if(dbUpdate!=null){
			List<SQLiteData> splist =  dbUpdate.getAllitems();
			
			countDb = splist.size();
			
			// Concatenating with "" makes each stored name a String; a null name becomes "null"
			// instead of failing later in equals.
			for (Iterator<SQLiteData> iter = splist.iterator(); iter.hasNext();) {
				d= iter.next();
				dbList.add(""+d.getPkName());
			}
		}
		
		manager = getPackageManager();
		
		packs = manager.getInstalledPackages(0);
		for (Iterator<PackageInfo> iter = packs.iterator(); iter.hasNext();) {
			PackageInfo p = iter.next();
			if(p != null){
				// FLAG_SYSTEM unset means a non-system app; only those with a label of at least
				// one character reach listPk, the same filter ListSystemActivity subtracts from
				// its list.
				if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					CharSequence applicationName = p.applicationInfo.loadLabel(manager);
					Log.e("pkgMgr", ""+applicationName.length());
					if (applicationName != null && applicationName.toString().length() > 0) {
						listPk.add(p.packageName);
						Log.e("pkgMgr", p.packageName);
					}
				}
			}
		}
		
		ImageAdapter mAdapter = new ImageAdapter(ListApplicationActivity.this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Intent actApp = new Intent(ListApplicationActivity.this, AppUpdateActivity.class);
		
		// getItem and getItemId carry no data, so the tapped package is read from listPk by
		// position; finishing afterwards means back from AppUpdateActivity does not return to this
		// list.
		actApp.putExtra("DetailAPK", listPk.get(position));
		startActivity(actApp);
		finish();
		
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}

	/**
	 * Keeps a row's child views in the row's tag, so findViewById runs once per inflated view, not
	 * on every rebind.
	 */
	class ViewHolder {
		ImageView imgIcon;
		TextView txtName,txtPackage,txtVersion;
		RelativeLayout insBtn;
		TextView insText;
	}
	
	public class ImageAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;

	    public ImageAdapter(Context context) {
	        mInflater = LayoutInflater.from(context);
	    }

	    /**
	     * The row count is fixed once onCreate has filled listPk.
	     */
	    public int getCount() {
	        return listPk.size();
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // Starts null so that a failed icon lookup clears the ImageView rather than leaving a
	        // recycled row's old icon.
	        Drawable drawable = null;
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.list_update, null);
	            holder = new ViewHolder();
	            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
	            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
	            holder.txtPackage = (TextView) convertView.findViewById(R.id.txtPackage);
	            holder.txtVersion = (TextView) convertView.findViewById(R.id.txtVersion);
	            holder.insBtn = (RelativeLayout) convertView.findViewById(R.id.ins_btn);
	            holder.insText = (TextView) convertView.findViewById(R.id.ins_text);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        try {
				info = manager.getPackageInfo(listPk.get(position), 0);
			} catch (NameNotFoundException e) {
				// A package gone since the list was read shows its name alone, not the last row's info
				info = null;
				e.printStackTrace();
			}
	        
	        try {
				drawable = getPackageManager().getApplicationIcon(listPk.get(position));
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
	        
	        holder.imgIcon.setImageDrawable(drawable);
	        holder.txtName.setText((info == null ? listPk.get(position) : info.applicationInfo.loadLabel(getPackageManager()).toString())+"");
	        holder.txtPackage.setText(listPk.get(position)+"");
	        // A versionName of "1.2" shows as "Ver:1.2"; when the lookup failed, the line is
	        // blank.
	        holder.txtVersion.setText(info == null ? "" : "Ver:"+ info.versionName);
	        
	        if(dbList!=null){
		        // Each mismatch writes "Check Update", and the first match writes "Update" and
		        // stops. With stored names [a, b] and row b, index 0 writes "Check Update" and
		        // index 1 overwrites it with "Update", then breaks.
		        for(int i=0; i<countDb; i++){
		        	if(dbList.get(i).equals(listPk.get(position))){
		        		holder.insBtn.setBackgroundResource(R.drawable.btn_update_list);
		        		holder.insText.setText("Update");
		        		break;
		        	} else {
		        		holder.insBtn.setBackgroundResource(R.drawable.btn_check_update_list);
		        		holder.insText.setText("Check Update");
		        	}
		        }
	        }
            return convertView;
	    }
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent actApp = new Intent(ListApplicationActivity.this, MainActivity.class);
		startActivity(actApp);
		finish();
		// Same counter rule as the back button: the ad shows only at a count of 1, and the count
		// resets to 1 once it reaches numShowFull.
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
