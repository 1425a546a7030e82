/*
 * Drives the Other Apps screen against a local HTTP server to check its error handling. The server
 * serves appsXml as given, or a 404 when it is null. Setting apps.base before any test sends the
 * screen's list request to this server. Each error must show a toast, leave the list without an
 * adapter and dismiss the progress dialog.
 */
package com.ixbelix.listactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Other Apps against a server that answers apps.xml with the reply each test sets; runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsErrorsTest {

	private static HttpServer server;
	/**
	 * Read on the server's thread, so each test must set it before opening the screen.
	 */
	private static String appsXml;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 takes any free port, which is read back below to build the base address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/apps.xml", exchange -> {
			byte[] body = appsXml == null ? new byte[0] : appsXml.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends headers with no body for the 404, while a 200 sends the exact
			// byte count.
			exchange.sendResponseHeaders(appsXml == null ? 404 : 200, appsXml == null ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("apps.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static void assertError(String toast) throws Exception {
		Activity screen = OtherAppsTest.open(ApplicationListActivtyAds.class);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) screen.findViewById(R.id.theListView)).getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void missingListIsFileNotFound() throws Exception {
		appsXml = null;
		assertError("Error: File Not Found on Server");
	}

	@Test
	public void malformedListIsGeneralError() throws Exception {
		// The unclosed app tag makes parsing fail, which the screen reports as a general error.
		appsXml = "<apps><app name=\"Note Pad\"</apps>";
		assertError("Error: General Error");
	}
}
