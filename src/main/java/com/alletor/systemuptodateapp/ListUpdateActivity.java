/*
 * Shows the package names stored in the local SQLite table, each row with its icon, label, version
 * and an "Update" badge. onCreate copies the stored names into updateListPK in the order
 * getAllitems returns them, and both ImageAdapter and onItemClick index that list by row position.
 * A tap passes the name and this screen's title to AppUpdateActivity, then closes this screen.
 * Leaving by the button or the back key returns to MainActivity and advances the interstitial
 * counter shared through MainActivity's static fields.
 */
package com.alletor.systemuptodateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

public class ListUpdateActivity extends Activity implements OnItemClickListener{
	TextView textTitle;
	ListView lv;
	PackageManager manager;
	PackageInfo info;
	String dateAds;
	/**
	 * Holds the stored package names; its size is the row count and a row's position indexes it.
	 * Nothing after onCreate changes it.
	 */
	ArrayList<String> updateListPK = new ArrayList<String>();
	SQLite dbUpdate;
	String listTitle;
	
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
		    // The banner appears only once an ad has loaded.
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
		textTitle.setText("Update List");
		listTitle = "Update List";
		
		lv = (ListView)findViewById(R.id.placelist);
		
		//Read Update List from DB
		SQLiteData d =null;
		dbUpdate = new SQLite(this);
		if(dbUpdate!=null){
			List<SQLiteData> splist =  dbUpdate.getAllitems();
			for (Iterator<SQLiteData> iter = splist.iterator(); iter.hasNext();) {
				d= iter.next();
				// Concatenating with "" makes each stored name a String; a null name becomes
				// "null" and is listed like any other row.
				updateListPK.add(""+d.getPkName());
			}
		}		
		ib_back = (ImageButton)findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			Intent actApp = new Intent(ListUpdateActivity.this, MainActivity.class);
			startActivity(actApp);
			finish();
			// countShowFull is static on MainActivity and shared with the other list screens. The
			// interstitial shows only when it is 1, and the count then climbs to numShowFull and
			// resets to 1. With numShowFull at 3, one exit in three shows the ad.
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
		
		// getView reads this field for its getPackageInfo lookups.
		manager = getPackageManager();
		
		ImageAdapter mAdapter = new ImageAdapter(ListUpdateActivity.this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Intent actApp = new Intent(ListUpdateActivity.this, AppUpdateActivity.class);
		
		// getItem returns nothing, so the package is read from updateListPK by position; finishing
		// below means back from AppUpdateActivity does not land on this list.
		actApp.putExtra("DetailAPK", updateListPK.get(position));
		// Unlike the other list screens, this one also sends its title under "listTitle".
		actApp.putExtra("listTitle", listTitle);
		startActivity(actApp);
		finish();
		
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}

	/**
	 * Row child views are cached in the row tag, so lookups happen once per inflated view.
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

	    public int getCount() {
	        return updateListPK.size();
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // Starts null, so a package whose icon can't be found shows no icon instead of a
	        // recycled row's icon.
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
				// A stored name that is no longer installed throws NameNotFoundException, and its
				// row shows the package name alone.
				info = manager.getPackageInfo(updateListPK.get(position), 0);
			} catch (NameNotFoundException e) {
				info = null;
				e.printStackTrace();
			}
	        
	        try {
				drawable = getPackageManager().getApplicationIcon(updateListPK.get(position));
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
	        
	        holder.imgIcon.setImageDrawable(drawable);
	        holder.txtName.setText((info == null ? updateListPK.get(position) : info.applicationInfo.loadLabel(getPackageManager()).toString())+"");
	        holder.txtPackage.setText(updateListPK.get(position)+"");
	        // A versionName of "1.2" shows as "Ver:1.2"; a name no longer installed shows no
	        // version.
	        holder.txtVersion.setText(info == null ? "" : "Ver:"+ info.versionName);
	    				
	        // Every row is badged "Update" with no comparison, because the whole list comes from
	        // the stored table.
	        holder.insBtn.setBackgroundResource(R.drawable.btn_update_list);
    		holder.insText.setText("Update");

            return convertView;
	    }
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent actApp = new Intent(ListUpdateActivity.this, MainActivity.class);
		startActivity(actApp);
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
