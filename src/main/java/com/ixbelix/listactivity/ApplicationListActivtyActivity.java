/*
 * Shows the list of other apps. On creation it starts a background task that downloads apps.xml
 * from the base address, parses it with AppHandler and hands the resulting adapter to the
 * ListView, while a progress dialog covers the wait. The same document supplies the links behind
 * the three social icons; the background thread stores them in fields, and they are read only when
 * an icon is clicked. The static ending is shared with AppHandler and must be set from the screen
 * density before parsing begins.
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
import android.widget.ListView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ApplicationListActivtyActivity extends Activity implements View.OnClickListener {
	
	private ListView appListView;
    String[] items;
    
	String theString = "Sam is the coolest on the planet";
	
	private ArrayList<App> allApps = new ArrayList<App>();
	
	private ImageView facebook, twitter, web;
	private long FBID;
	private String FB, TW, WB;

	private static final String XML = "apps.xml";
	/**
	 * Can be overridden with the apps.base system property. AppHandler reads the same property, so
	 * the XML and the icons come from one base.
	 */
	private static final String BASE = System.getProperty("apps.base", "http://203.0.113.10/apps/");
	private static String ending;

	/**
	 * These fixed view ids are given to the three icons in setView, so onClick can switch on
	 * compile-time constants.
	 */
	private static final int fbId = 7071333;
	private static final int twId = 7071334;
	private static final int wbId = 7071335;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dave);
		facebook = (ImageView) findViewById(R.id.img_fb);
		twitter = (ImageView) findViewById(R.id.img_tw);
		web = (ImageView) findViewById(R.id.img_wb);
		
		appListView = (ListView) findViewById(R.id.theListView);
		setView();
		new ParseXML().execute(String.format("%s%s", BASE, XML));
		
		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		web.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		Intent i = null;
		switch(v.getId()) {
			case fbId:
				i = new Intent(Intent.ACTION_VIEW);
				i.setClassName("com.facebook.katana", "com.facebook.katana.ProfileTabHostActivity");
                i.putExtra("extra_user_id", FBID);
                i.putExtra("id", true);
				break;
			case twId:
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(TW));
				break;
			case wbId:
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(WB));
				break;
			
		}
		try {
			// For the Facebook icon this fails when that app or activity is missing, and the
			// browser fallback below handles any such exception.
			startActivity(i);
		} catch (Exception e) {
			// fall back to the Facebook page in a browser
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(FB));
			startActivity(i);
		}
	}
	
	public String ending() {

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int dip = dm.densityDpi;
		
		// For densityDpi 240 this returns "_240.png".
		return String.format("_%d%s", dip,".png");
	}
	
	public static String getEnding() {
		return ending;
	}
	
	private void setView() {
		facebook.setId(fbId);
		twitter.setId(twId);
		web.setId(wbId);
	}
	
	public void onConfigurationChanged(Configuration conf) {
		
		super.onConfigurationChanged(conf);
	}

	private class ParseXML extends AsyncTask<String, Void, AppArrayAdapter> {

		private final ProgressDialog progress = new ProgressDialog(
				ApplicationListActivtyActivity.this);

		private String error = null;

		protected void onPreExecute() {
			progress.setTitle("Gathering Applications");
			progress.setMessage("Loading . . .");
			progress.show();
		}

		protected AppArrayAdapter doInBackground(String... url) {

			AppArrayAdapter appAdapter = null;
			
			try {
				URL xml = new URL(url[0]);

				// Set before parsing because AppHandler.startDocument reads it through getEnding.
				ending = ending();
				
				//create the factory
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// AppHandler compares localName, which SAX fills in only when namespace processing
				// is on.
				factory.setNamespaceAware(true);
				//create a parser
				SAXParser parser = factory.newSAXParser();

				//get a reader
				XMLReader xmlreader = parser.getXMLReader();
				//don't resolve external entities from the downloaded document
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				//set our handler
				AppHandler appHandler = new AppHandler();
				xmlreader.setContentHandler(appHandler);

				//parse the content from the url
				InputStream stream = xml.openStream();
				try {
					xmlreader.parse(new InputSource(stream));
				} finally {
					stream.close();
				}

				FB = appHandler.getFacebook();
				TW = appHandler.getTwitter();
				WB = appHandler.getEmail();
				// A missing facebookID makes this line throw, which lands in the general catch and
				// leaves the adapter null.
				FBID = appHandler.getFacebookId();
				Log.i("TAG", Long.toString(FBID));
				allApps = appHandler.getApps();
				appAdapter = new AppArrayAdapter(getApplicationContext(), R.layout.app_row, allApps);

				Log.i("TAG","End of Background");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				error = "File Not Found on Server";
			} catch (Exception e) {
				e.printStackTrace();
				error = "General Error";
			}
			return appAdapter;
		}

		protected void onPostExecute(AppArrayAdapter apps) {

			if(error != null) {
				Toast.makeText(getApplicationContext(), String.format("%s: %s", "Error", error), Toast.LENGTH_LONG).show();
			}
			// Runs on the main thread. After an error the adapter is null, which leaves the list
			// empty.
			appListView.setAdapter(apps);
			if (progress.isShowing()) {
				progress.dismiss();
			}

		}
	}

	

	
}
