/*
 * Reports the outcome of each auto-reply SMS as a short toast. SMSService registers this receiver
 * for the SENT action and passes a PendingIntent with that action to SmsManager, which broadcasts
 * it with a result code once sending finishes.
 */
package com.ixbelix.drivingMode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

public class SMSSentReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		
		// Result codes other than the five listed here produce no toast at all.
		switch(getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context.getApplicationContext(), "SMS sent", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context.getApplicationContext(), "Generic failure", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				Toast.makeText(context.getApplicationContext(), "Radio off", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				Toast.makeText(context.getApplicationContext(), "Null PDU", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(context.getApplicationContext(), "No service", Toast.LENGTH_SHORT).show();
				break;
		}
		
	}
}
