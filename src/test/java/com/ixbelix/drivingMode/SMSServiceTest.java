/*
 * Robolectric tests of SMSService as the main screen starts it. They cover the ongoing
 * notification, one automatic reply per sender per run, and replies taken from the settings
 * screen. They also cover the toasts for each SMS send result. A received SMS is simulated by
 * broadcasting a PDU and idling the main looper, and the reply is read back from the shadow
 * SmsManager.
 */
package com.ixbelix.drivingMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.telephony.SmsManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSServiceTest {

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Every reply text ends with this footer, whether it uses the default or the custom message.
	 */
	private static final String FOOTER = "\n**Sent automatically using Driving Mode Free**";
	private static final String ALICE = "+15551230001", BOB = "+15551230002";

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<DrivingModeActivity> mainScreen;

	@Before
	public void openMainScreen() {
		// setup() queues the SMSService start that startedService() consumes, so each test begins
		// with exactly one pending start.
		mainScreen = Robolectric.buildActivity(DrivingModeActivity.class).setup();
	}

	/** Runs the service that the main screen last started, as the system would. */
	private ServiceController<SMSService> startedService() {
		// Only create() runs, with no onStartCommand, so everything checked below must be set up
		// in the service's onCreate.
		return Robolectric.buildService(SMSService.class, shadowOf(app).getNextStartedService()).create();
	}

	/** Turns driving mode off and on again with the main screen's button. */
	private ServiceController<SMSService> restart(ServiceController<SMSService> service) {
		Button button = (Button) mainScreen.get().findViewById(R.id.the_button);
		// The order matters: click to stop, destroy the old instance so its receivers and memory
		// go away, then click so that a fresh start is queued.
		button.performClick();
		service.destroy();
		button.performClick();
		return startedService();
	}

	/** A real SMS-DELIVER PDU carrying "Hi" from an international number. */
	private static byte[] pdu(String number) {
		// Semi-octet address digits: for +15551230001 the 11 digits become 0B in the header and
		// are padded with F to 15551230001F. Each pair is then swapped, giving 515521030 0F1
		// written as 5155210300F1.
		String digits = number.substring(1), padded = digits.length() % 2 == 0 ? digits : digits + "F";
		StringBuilder hex = new StringBuilder(String.format("0004%02X91", digits.length()));
		for (int i = 0; i < padded.length(); i += 2) {
			hex.append(padded.charAt(i + 1)).append(padded.charAt(i));
		}
		hex.append("0000" + "62215121430000" + "02C834");
		// Every appended piece has an even number of hex characters, so halving the length gives
		// the exact byte count.
		byte[] pdu = new byte[hex.length() / 2];
		for (int i = 0; i < pdu.length; i++) {
			pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return pdu;
	}

	/** Delivers an SMS from the sender and returns the auto-reply sent, if any. */
	private TextSmsParams receiveFrom(String sender) {
		Intent sms = new Intent(SMS_RECEIVED);
		// A null sender sends the broadcast with no "pdus" extra, to exercise the service's empty
		// case.
		if (sender != null) {
			sms.putExtra("pdus", new Object[] {pdu(sender)});
		}
		// Clearing first means a null result shows that this broadcast produced no reply, not a
		// stale one.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void ongoingNotificationWhileRunning() throws Exception {
		ServiceController<SMSService> service = startedService();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(R.string.notification_start);
		assertEquals(R.drawable.ic_stat_not_icon, notification.icon);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(app.getString(R.string.notification_text), shadowOf(notification).getContentText());
		assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
		// Tapping the notification must reopen the main screen.
		notification.contentIntent.send();
		assertEquals(DrivingModeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		service.destroy();
		// Destroy must cancel the notification and unregister both the SMS receiver and the
		// receiver of "SENT" results.
		assertNull(shadowOf(manager).getNotification(R.string.notification_start));
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(SMS_RECEIVED)));
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("SENT")));
	}

	@Test
	public void repliesToSenderWithDefaultMessage() {
		startedService();
		TextSmsParams reply = receiveFrom(ALICE);
		assertEquals(ALICE, reply.getDestinationAddress());
		assertEquals(app.getString(R.string.default_message) + FOOTER, reply.getText());
		assertEquals("Received Text Message From: " + ALICE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repliesOncePerSenderWhileRunning() {
		ServiceController<SMSService> service = startedService();
		receiveFrom(ALICE);
		// A second SMS from the same sender gets no reply, while a new sender still does.
		assertNull(receiveFrom(ALICE));
		assertEquals(BOB, receiveFrom(BOB).getDestinationAddress());
		assertNull(receiveFrom(null));

		// Restarting the service forgets the senders already answered.
		restart(service);
		assertEquals(ALICE, receiveFrom(ALICE).getDestinationAddress());
	}

	@Test
	public void customResponseFromSettingsWhileRunningAndAfterRestart() {
		ServiceController<SMSService> service = startedService();
		PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBoxPreference useCustom = (CheckBoxPreference) settings.findPreference("use_custom_response");
		useCustom.setChecked(true);
		((EditTextPreference) settings.findPreference("custom_response")).setText("In a meeting");
		// The setting changed while the service runs applies to the very next reply, so it is read
		// per message rather than cached at start.
		assertEquals("In a meeting" + FOOTER, receiveFrom(ALICE).getText());

		useCustom.setChecked(false);
		assertEquals(app.getString(R.string.default_message) + FOOTER, receiveFrom(BOB).getText());
		useCustom.setChecked(true);
		// The custom text survives a restart because it lives in the preferences, not in the
		// service.
		restart(service);
		assertEquals("In a meeting" + FOOTER, receiveFrom(ALICE).getText());
	}

	@Test
	public void sentResultToasts() {
		startedService();
		// The saved intent is recovered from the reply's PendingIntent, so the loop can
		// rebroadcast it with each result code.
		Intent sent = shadowOf(receiveFrom(ALICE).getSentIntent()).getSavedIntent();
		int[] codes = {Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_RADIO_OFF,
				SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_NO_SERVICE};
		String[] toasts = {"SMS sent", "Generic failure", "Radio off", "Null PDU", "No service"};
		for (int i = 0; i < codes.length; i++) {
			// the host's PendingIntent drops the result code, so the SENT broadcast carries it here
			app.sendOrderedBroadcast(sent, null, null, null, codes[i], null, null);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}
}
