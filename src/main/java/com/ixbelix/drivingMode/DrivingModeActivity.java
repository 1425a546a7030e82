/*
 * Shows the main screen of the auto-reply app. It starts SMSService as soon as it is created, and
 * its single button turns that service off and on while an ImageSwitcher fades between two car
 * images to show the state. The running flag must match whether the service was last started or
 * stopped, so it begins true to match the startService call in onCreate. Destroying the activity
 * stops the service, so replies happen only while this screen exists. The options menu opens the
 * settings screen or the app list.
 */
package com.ixbelix.drivingMode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.ixbelix.listactivity.ApplicationListActivtyAds;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class DrivingModeActivity extends Activity implements ViewSwitcher.ViewFactory { 
	
	private AdView adView;
	private Intent smsIntent;
	private static final String START = "Start Driving Mode",
					STOP = "Stop Driving Mode";

	private Button theButton;
	private boolean running = true;
	private Integer[] images = {R.drawable.the_car, R.drawable.the_car_black};
	private ImageSwitcher theImage;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
//Ads
    	adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
    	((LinearLayout) findViewById(R.id.the_ads)).addView(adView);
    	AdRequest adRequest = new AdRequest();
    	adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
    	adView.loadAd(adRequest);
    	
		//Start SMS service when activity is created
		smsIntent = new Intent(this, SMSService.class);
		// SMSService registers its receivers in its own onCreate, so a later startService from
		// changeButton, after a stop, creates a fresh service whose sent list starts empty.
		startService(smsIntent);
		
		theButton = (Button) findViewById(R.id.the_button);
		theImage = (ImageSwitcher) findViewById(R.id.image_switcher);
		// The factory must be set before any setImageResource call, because ImageSwitcher asks
		// makeView for its two child views.
		theImage.setFactory(this);
		theImage.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        theImage.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		
		theButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeButton();
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		stopService(smsIntent);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
	
		menu.add(1, 0, 0, "Settings")
		.setIcon(android.R.drawable.ic_menu_preferences);
	
		menu.add(1, 1, 0, "Other Apps")
		.setIcon(android.R.drawable.ic_menu_more);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Item ids 0 and 1 match the ids given in onCreateOptionsMenu, and result becomes true
		// only for the settings item.
		switch(item.getItemId()) {
			case 0:
				startActivity(new Intent(this, SettingsActivity.class));
				result = true;
				break;
			case 1:
				startActivity(new Intent(this, ApplicationListActivtyAds.class));
		}		

		return result;
	}
	
	public void changeButton() {
		running = !running;
		theButton.setText( (running) ? STOP : START );
		
		
		if(running) {
			startService(smsIntent);
			theImage.setImageResource(images[0]);
	    	
		}
		else {
			stopService(smsIntent);
			theImage.setImageResource(images[1]);
		}
	}
	
	public View makeView() {
        ImageView i = new ImageView(this);
        i.setImageResource(images[0]);
        return i;
    }


}
