/*
 * Shows a list of apps loaded from an XML file on a server, with a banner ad and three clickable
 * link icons. onCreate sets up the ad and the icons, stores a screen-density image suffix in a
 * static field, and then starts ParseXML. ParseXML downloads and parses the XML off the main
 * thread. It copies the Facebook, Twitter and web links and the Facebook id into this activity's
 * fields, then hands an AppArrayAdapter to the list. onClick reads those link fields, so the icons
 * only lead somewhere once parsing has finished.
 */
package com.ixbelix.listactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ApplicationListActivtyAds extends Activity implements View.OnClickListener {

	private AdView adView;
	
	private ArrayList<App> allApps = new ArrayList<App>();
	private ListView appListView;
	
	/**
	 * The apps.base system property can override the base address; the file fetched is BASE
	 * followed by XML.
	 */
	private static final String BASE = System.getProperty("apps.base", "http://203.0.113.16/apps/");
	private static final String XML = "apps.xml";
	
	/**
	 * Fixed ids that setView gives to the three icons so onClick can switch on them; the three
	 * values must stay distinct.
	 */
	private static final int fbId = 7071333;
	private static final int twId = 7071334;
	private static final int wbId = 7071335;
	
	private ImageView facebook;
	private ImageView twitter;
	private ImageView web;
	
	String[] items;
	String theString = "Sam is the coolest on the planet";
	
	private long FBID;
	private String FB;
	private String TW;
	private String WB;
	
	private static String ending;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// activity creation
        super.onCreate(savedInstanceState);       
        setContentView(R.layout.dave_ads);  
        
         
        // ads crap setup!
        this.adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        LinearLayout layout = (LinearLayout) findViewById(R.id.the_ads);
        layout.addView(this.adView);
        AdRequest request = new AdRequest();
        this.adView.loadAd(request);   
        
        // startup crap
        facebook = (ImageView) findViewById(R.id.img_fb);
        twitter = (ImageView) findViewById(R.id.img_tw);
        web = (ImageView) findViewById(R.id.img_wb);
        
        appListView = (ListView) findViewById(R.id.theListView);
        
        // Must run before any click, because onClick matches the clicked view against these ids.
        setView();
        
        // Kept static so other classes can build density-specific image names through getEnding;
        // it is null until an instance has run onCreate.
        ending = ending();
		
		ParseXML init = new ParseXML();
		init.execute(BASE+XML);
		
		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		web.setOnClickListener(this);
    }   
    
    
	@Override
	public void onClick(View v) {
		Intent intent = null;
		
		switch(v.getId()) {
			case fbId:
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName("com.facebook.katana", "com.facebook.katana.ProfileTabHostActivity");
				intent.putExtra("extra_user_id", this.FBID);
				intent.putExtra("id", true);
				break;
			case twId:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.TW));
				break;
			case wbId:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.WB));
				break;
			// No intent is built here, so intent stays null, startActivity throws, and the catch
			// opens FB instead.
			default:
		}
		
		// Launching the Facebook app's activity throws when that activity cannot be started, and
		// the catch then opens the FB link from the XML as a plain view intent.
		try {
			startActivity(intent);
		} catch(Exception e) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.FB));
			startActivity(intent);
		}		
	}
	
	public String ending() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dip = dm.densityDpi;
		Log.i("TAG",String.format("Screen DIP: %d", dip));
		
		// For a screen reporting 240 dpi this returns "_240.png".
		return String.format("_%d%s", dip, ".png");		
	}
	
	public static String getEnding() {
		return ending;
	}
	
	private void setView() {
		this.facebook.setId(fbId);
		this.twitter.setId(twId);
		this.web.setId(wbId);
	}
	
	/**
	 * This is a helper class to parse the apps.xml file into ArrayList<App> objects
	 *
	 */
	private class ParseXML extends AsyncTask<String, Void, AppArrayAdapter> {
		
		/**
		 * Created with the activity as its context so it shows over the activity; it is shown in
		 * onPreExecute and dismissed in onPostExecute.
		 */
		private final ProgressDialog progress = new ProgressDialog(ApplicationListActivtyAds.this);
		private String error = null;
		
		@Override
		protected void onPreExecute() {
			this.progress.setTitle("Gathering Applications");
			this.progress.setMessage("Loading . . .");
			this.progress.show();
		}
		
		@Override
		protected AppArrayAdapter doInBackground(String... params) {
			// Stays null if any step fails, so the list is then given a null adapter.
			AppArrayAdapter appAdapter = null;
			
			try {
				URL url = new URL(params[0]);
				
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				
				XMLReader xr = sp.getXMLReader();	
				AppHandler ah = new AppHandler();
				xr.setContentHandler(ah);
				
				InputStream stream = url.openStream();
				// The finally block closes the stream even when parsing throws.
				try {
					xr.parse(new InputSource(stream));
				} finally {
					stream.close();
				}
				
				// These fields are written on the background thread and read later by onClick on
				// the main thread.
				FB = ah.getFacebook();
				TW = ah.getTwitter();
				WB = ah.getEmail();
				FBID = ah.getFacebookId();
				Log.i("TAG",Long.toString(FBID));
				
				allApps = ah.getApps();		
				appAdapter = new AppArrayAdapter(getApplicationContext(), R.layout.app_row, allApps);				
				
				Log.i("TAG", "End of Background");
				
			} catch(FileNotFoundException e) {
				e.printStackTrace();
				error = "File Not Found on Server";
			} catch(Exception e) {
				e.printStackTrace();
				error = "General Error";
			}
			
			return appAdapter;
		}
		
		@Override
		protected void onPostExecute(AppArrayAdapter apps) {
			// Only the catch blocks set error, so a successful load shows no toast.
			if(error != null)
				Toast.makeText(getApplicationContext(), String.format("%s: %s", "Error", error), Toast.LENGTH_LONG).show();
			appListView.setAdapter(apps);
			
            // The guard skips dismiss when the dialog is no longer showing.
            if (this.progress.isShowing()) this.progress.dismiss();
		}
		
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
	}
	
	@Override
	public void onDestroy() {
		// Releases the ad view before the superclass tears down the activity.
		this.adView.destroy();
		super.onDestroy();
	}
	
}
