package com.ixbelix.drivingMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrivingModeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherShowsMainScreenAndStartsService() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(R.id.mainLayout, shadowOf(activity).getContentView().getId());
		assertTrue(((LinearLayout) activity.findViewById(R.id.the_ads)).getChildAt(0) instanceof AdView);
		ImageView car = (ImageView) ((ImageSwitcher) activity.findViewById(R.id.image_switcher)).getCurrentView();
		assertEquals(R.drawable.the_car, shadowOf(car.getDrawable()).getCreatedFromResId());
		assertEquals("Stop Driving Mode", ((Button) activity.findViewById(R.id.the_button)).getText().toString());
		assertEquals(SMSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
