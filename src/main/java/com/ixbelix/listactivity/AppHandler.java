/*
 * SAX handler that builds the App list from the apps XML. Each app element becomes an App whose
 * icon URL is put together from the base address, the element's dir and the density-based ending.
 * A url element supplies the social links, which callers read later through the getters.
 * startDocument must run first because it creates the list and reads the ending, and the caller
 * must set that ending before parsing starts.
 */
package com.ixbelix.listactivity;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppHandler extends DefaultHandler {

	private ArrayList<App> apps;
	private static final String APP = "app";
	private static final String NAME = "name";
	private static final String URL = "url";
	private static final String DESC = "desc";
	private static final String DIR = "dir";
	
	private static final String BASE = System.getProperty("apps.base", "http://203.0.113.10/apps/");
	
	private String facebook, twitter, email;
	private String facebookId;
	
	private String ending;
	
	@Override
	public void startDocument() throws SAXException {
		apps = new ArrayList<App>();
		ending = ApplicationListActivtyActivity.getEnding();
		// fall back to the ads variant's ending when this one isn't set
		if (ending == null) ending = ApplicationListActivtyAds.getEnding();
		
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		Log.i("TAG","Started Element");
		
		if(localName.equals(URL)) {
			facebook = atts.getValue("facebook");
			twitter = atts.getValue("twitter");
			email = atts.getValue("email");
			facebookId = atts.getValue("facebookID");
		}
			
		if(localName.equals(APP)) {

			String				name,
								url,
								dir,
								icon,
								desc;

			name = atts.getValue(NAME);
			url = atts.getValue(URL);
			dir = atts.getValue(DIR);
			desc = atts.getValue(DESC);
			
			// For example, with dir "cars" and ending "_240.png", this gives BASE followed by
			// "cars/icon_240.png".
			icon = String.format("%s%s/%s%s", BASE, dir, "icon", ending);
			apps.add(new App(url,name,icon,desc));
			
		}
	}
	
	public ArrayList<App> getApps() {
		return apps;
	}

	public String getFacebook() {
		return facebook;
	}
	
	public String getTwitter() {
		return twitter;
	}

	public String getEmail() {
		return email;
	}

	public long getFacebookId() {
		// Throws NumberFormatException when the url element had no facebookID attribute.
		return Long.parseLong(facebookId);
	}
	
	
}
