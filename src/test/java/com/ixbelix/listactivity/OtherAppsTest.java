/*
 * Tests the Other Apps list, with and without ads, loaded from the apps server. The helper open()
 * waits for the background load to finish. row() builds list rows through the adapter.
 * assertSocialLinks() checks the Facebook, Twitter and mail links at the bottom of the screen.
 */
package com.ixbelix.listactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Other Apps against the stand-in of the apps server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

	private static final String FACEBOOK = "http://www.example.com/facebook";

	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the screen and waits until its progress dialog is gone. */
	static Activity open(Class<? extends Activity> screen) throws InterruptedException {
		Activity opened = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return opened;
	}

	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.theListView);
		// A null convertView makes the adapter build a fresh row on every call.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listsAppsFromServer() throws Exception {
		Activity screen = open(ApplicationListActivtyAds.class);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(((LinearLayout) screen.findViewById(R.id.the_ads)).getChildAt(0) instanceof AdView);
		assertEquals("Gathering Applications", shadowOf(progress).getTitle());
		assertFalse(progress.isShowing());

		assertEquals(3, ((ListView) screen.findViewById(R.id.theListView)).getAdapter().getCount());
		View row = row(screen, 1);
		assertEquals("Tip Calculator", ((TextView) row.findViewById(R.id.s_title)).getText().toString());
		assertEquals("Splits the bill and the tip", ((TextView) row.findViewById(R.id.s_desc)).getText().toString());
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.s_icon)).getDrawable();
		// The row's icon must be a bitmap 40 pixels wide.
		assertEquals(40, icon.getBitmap().getWidth());
	}

	@Test
	public void tapOnRowOpensApp() throws Exception {
		Activity screen = open(ApplicationListActivtyAds.class);
		row(screen, 0).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Tapping a row opens that app's web address with ACTION_VIEW.
		assertEquals("http://www.example.com/apps/notepad", view.getDataString());
	}

	@Test
	public void socialLinks() throws Exception {
		Activity screen = open(ApplicationListActivtyAds.class);
		assertSocialLinks(screen);
	}

	@Test
	public void withoutAdsListsSameApps() throws Exception {
		Activity screen = open(ApplicationListActivtyActivity.class);
		assertNull(screen.findViewById(R.id.the_ads));
		assertEquals(3, ((ListView) screen.findViewById(R.id.theListView)).getAdapter().getCount());
		assertEquals("Flashlight", ((TextView) row(screen, 2).findViewById(R.id.s_title)).getText().toString());
		assertSocialLinks(screen);
	}

	private void assertSocialLinks(Activity screen) {
		ViewGroup links = (ViewGroup) screen.findViewById(R.id.bottom);
		links.getChildAt(0).performClick();
		Intent profile = shadowOf(app).getNextStartedActivity();
		// With activity checks off, the first link launches the Facebook app directly with the
		// numeric user id.
		assertEquals("com.facebook.katana", profile.getComponent().getPackageName());
		assertEquals(100001234567890L, profile.getLongExtra("extra_user_id", 0));

		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.android.browser";
		browser.activityInfo.name = "BrowserActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK)), browser);
		// With checks on, the Facebook app intent cannot be resolved, so the screen must fall back
		// to the web profile, which resolves to the registered browser.
		shadowOf(app).checkActivities(true);
		links.getChildAt(0).performClick();
		assertEquals(FACEBOOK, shadowOf(app).getNextStartedActivity().getDataString());
		// Checks are turned off again so the Twitter and mail links need no resolver.
		shadowOf(app).checkActivities(false);

		links.getChildAt(1).performClick();
		assertEquals("http://www.example.com/twitter", shadowOf(app).getNextStartedActivity().getDataString());
		links.getChildAt(2).performClick();
		assertEquals("mailto:apps@example.com", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
