/*
 * Robolectric tests of the main driving-mode screen, covering its launch, its start and stop
 * button, and its options menu leading to settings and the other-apps list. The tests read started
 * and stopped services and started activities from the application's shadow queues. Each getNext
 * call removes the intent it returns, so the assertions must follow the order in which the screen
 * issues its calls.
 */
package com.ixbelix.drivingMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.ixbelix.listactivity.ApplicationListActivtyAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class DrivingModeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherShowsMainScreenAndStartsService() throws Exception {
		// The launcher is resolved from the package's manifest rather than named, so the test
		// fails if another activity becomes the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(R.id.mainLayout, shadowOf(activity).getContentView().getId());
		// The ad banner must be the first child of the_ads layout.
		assertTrue(((LinearLayout) activity.findViewById(R.id.the_ads)).getChildAt(0) instanceof AdView);
		ImageView car = (ImageView) ((ImageSwitcher) activity.findViewById(R.id.image_switcher)).getCurrentView();
		assertEquals(R.drawable.the_car, shadowOf(car.getDrawable()).getCreatedFromResId());
		assertEquals("Stop Driving Mode", ((Button) activity.findViewById(R.id.the_button)).getText().toString());
		// setup() alone must have started SMSService, which means driving mode is on as soon as
		// the screen opens.
		assertEquals(SMSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void buttonTogglesServiceAndDestroyStopsIt() {
		ActivityController<DrivingModeActivity> controller = Robolectric.buildActivity(DrivingModeActivity.class).setup();
		Activity activity = controller.get();
		Button button = (Button) activity.findViewById(R.id.the_button);
		ImageSwitcher switcher = (ImageSwitcher) activity.findViewById(R.id.image_switcher);
		// The intent setup started is kept, so the stop and the restart below are checked against
		// it.
		Intent started = shadowOf(app).getNextStartedService();

		// The first click turns driving mode off: it stops the service, shows the black car image
		// and relabels the button to start.
		button.performClick();
		assertEquals(started, shadowOf(app).getNextStoppedService());
		assertEquals(R.drawable.the_car_black, shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId());
		assertEquals("Start Driving Mode", button.getText().toString());

		// The second click undoes all three: it starts the same service, shows the normal car
		// image and relabels the button to stop.
		button.performClick();
		assertEquals(started, shadowOf(app).getNextStartedService());
		assertEquals(R.drawable.the_car, shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId());
		assertEquals("Stop Driving Mode", button.getText().toString());

		// Destroying the screen while the service runs must stop it again.
		controller.destroy();
		assertEquals(started, shadowOf(app).getNextStoppedService());
	}

	@Test
	public void menuOpensSettingsAndOtherApps() {
		Activity activity = Robolectric.buildActivity(DrivingModeActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(activity);
		// The menu is filled by calling onCreateOptionsMenu directly on a RoboMenu, so no window
		// menu is involved.
		activity.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertEquals("Settings", menu.getItem(0).getTitle());
		assertEquals("Other Apps", menu.getItem(1).getTitle());

		activity.onOptionsItemSelected(menu.getItem(0));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// The settings intent is launched for real to check that the screen lists exactly two
		// preferences, the checkbox key first and the text key second.
		PreferenceActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		ListAdapter shown = screen.getListView().getAdapter();
		assertEquals(2, shown.getCount());
		assertEquals("use_custom_response", ((Preference) shown.getItem(0)).getKey());
		assertEquals("custom_response", ((Preference) shown.getItem(1)).getKey());

		activity.onOptionsItemSelected(menu.getItem(1));
		assertEquals(ApplicationListActivtyAds.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
