// Stand-in for the ad SDK's AdRequest: it asks for no ad, so the test devices that the app names are not kept.
package com.google.ads;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}
}
