/*
 * Runs the auto-reply while driving mode is on. It shows an ongoing notification, listens for
 * incoming SMS broadcasts, and answers each new sender once with either the stored custom text or
 * the default message, plus a fixed footer. Preferences are read again on every incoming message,
 * so a settings change takes effect without a restart. The sent list lives only as long as this
 * service instance, so stopping and starting the service lets the same senders get another reply.
 * Receivers registered in onCreate are unregistered, and the notification is cancelled, in
 * onDestroy.
 */
package com.ixbelix.drivingMode;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.Toast;

import java.util.ArrayList;

public class SMSService extends Service {

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	
	private static final String FOOTER = "\n**Sent automatically using Driving Mode Free**";
	
	private static final String USE_CUSTOM_KEY = "use_custom_response";
	private static final String CUSTOM_KEY = "custom_response";
	
	private static final boolean USE_CUSTOM_DEFAULT = false;
	
	//Intent Filters for sending and receiving SMS
	private IntentFilter ifReceived = new IntentFilter(SMS_RECEIVED),
						 ifSent = new IntentFilter(SMS_SENT);
	
	/**
	 * This is a compile-time constant, so the ifSent initializer above can use it even though it
	 * is declared later. The same action string names the PendingIntent in sendSMS.
	 */
	private static final String SMS_SENT = "SENT";
	
	private BroadcastReceiver SMSReceiver = new SMSReceiver(),
							  SMSSentReceiver = new SMSSentReceiver();
	
	
	private NotificationManager mNM;
    // Unique Identification Number for the Notification.
    // We use it on Notification start, and to cancel it.
    private int NOTIFICATION = R.string.notification_start;
    
	
	//List to keep track of the people we've sent a message to this session
	public ArrayList<String> sent = new ArrayList<String>();
	
	public Handler mHandler = new Handler();

	public SharedPreferences pref;
	
	private String customMessage;
	private boolean custom;
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started with startService and never bound, so no binder is offered.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		getPrefs();
		// Get the notification manager, which we will use to display the
		// notification in the title bar.
		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//Show notification on status bar and in drop down list
		showNotification();
		
		//register a BroadcastReceiver to receive incoming SMS messages
		registerReceiver(SMSReceiver, ifReceived);
		registerReceiver(SMSSentReceiver, ifSent);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(SMSReceiver);
		unregisterReceiver(SMSSentReceiver);
		
		mNM.cancel(NOTIFICATION);
	}
	
	public void getPrefs() {
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// A missing custom flag reads as false, and a missing custom text falls back to the
		// default_message resource.
		custom = pref.getBoolean(USE_CUSTOM_KEY, USE_CUSTOM_DEFAULT);
	    
		customMessage = pref.getString(CUSTOM_KEY, getApplicationContext().getString(R.string.default_message));
	}
	
	private void showNotification() {
        CharSequence text = getString(R.string.notification_text);

        Notification notification = new Notification(R.drawable.ic_stat_not_icon, text, System.currentTimeMillis());

        Intent toLaunch = new Intent(getApplicationContext(), DrivingModeActivity.class);
        toLaunch.setAction("android.intent.action.MAIN");
        toLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, toLaunch, 0);
        // FLAG_ONGOING_EVENT keeps the user from clearing the notification, so it goes away
        // through the cancel in onDestroy. Tapping it brings back DrivingModeActivity through a
        // launcher intent.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.setLatestEventInfo(this, getString(R.string.app_name), text, contentIntent);
        
        mNM.notify(NOTIFICATION, notification);	
	}
	
	private class SMSReceiver extends BroadcastReceiver {

		private String phoneNum, message;
		
		public void onReceive(Context context, Intent intent) {
	        //---get the SMS message passed in---
	        Bundle bundle = intent.getExtras();   
	        
	        // Reads the preferences again so that a custom text saved in settings applies to the
	        // very next reply.
	        getPrefs();
	        message = (custom) ? customMessage : context.getApplicationContext().getString(R.string.default_message);
	        
	        String str = "";
	        // When the intent has no extras, nothing is replied to and no toast is shown.
	        if (bundle != null) {
	            //---retrieve the SMS message received---
	            Object[] pdus = (Object[]) bundle.get("pdus");
	            SmsMessage[] msgs = new SmsMessage[pdus.length];         
	            for (int i=0; i<msgs.length; i++){
	                msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);        
	                phoneNum = msgs[i].getOriginatingAddress(); 
	                
	                //check if we've sent a message to this user
	                if(!sent.contains(phoneNum)) {
	                	sendSMS(context, phoneNum);
	                	sent.add(phoneNum);
	                }
	                str += "Received Text Message From: " + phoneNum;               
	            }
	            //---display the new SMS message---
	            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();                
	        }                         
	}
		
		public void sendSMS(Context context, String phoneNum) {
			PendingIntent sentPI = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
	                new Intent(SMS_SENT), 0);
			
			//Send the auto-reply with the footer appended
			SmsManager sms = SmsManager.getDefault();  
			// No delivery intent is passed, so only the send result reaches SMSSentReceiver, not
			// whether the message was delivered.
			sms.sendTextMessage(phoneNum, null, message + FOOTER, sentPI, null);
		}
}
}
