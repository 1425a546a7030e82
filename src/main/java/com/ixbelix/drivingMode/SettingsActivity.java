/*
 * Shows a settings screen filled from R.xml.preferences, calling super.onCreate before adding the
 * preferences.
 */
package com.ixbelix.drivingMode;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
