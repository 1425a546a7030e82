/*
 * Holds one entry of the downloaded app list. The four-argument constructor fetches the entry's
 * icon over HTTP right away so that AppArrayAdapter can show it. That fetch is blocking network
 * I/O, so this constructor has to run off the main thread, as it does inside the SAX parse in
 * ApplicationListActivtyActivity's background task.
 */
package com.ixbelix.listactivity;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class App {

	
	private String url; //The website address of the App
	private String appName; //The name of the App
	private String icon; //The url of the icon to be displayed on screen
	private String desc; //The description of the App
	private Drawable imgIcon;
	
	public App () {
	}
	
	public App(String url, String appName, String icon, String desc) {
		super();
		this.url = url;
		this.appName = appName;
		this.icon = icon;
		this.desc = desc;
		setImgIcon();
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public Drawable getImgIcon() {
		return imgIcon;
	}
	public void setImgIcon() {
		// Overwrites imgIcon with a new download of the current icon URL; calling setIcon on its
		// own does not refresh the image.
		this.imgIcon = ImageOperations(this.getIcon());
	}
	
	@Override
	public String toString() {
		return String.format("URL: %s\nNAME: %s\nICON_URL: %s",
				this.getUrl(), this.getAppName(), this.getIcon());
	}
	
	private InputStream fetch(String urlString) throws MalformedURLException, IOException {
	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    HttpGet request = new HttpGet(urlString);
	    HttpResponse response = httpClient.execute(request);
	    return response.getEntity().getContent();
	}

	/**
	 * Returns null when the request or the decoding fails, and the adapter then shows a stock
	 * picture frame instead.
	 */
	private Drawable ImageOperations(String url) {
		Drawable d = null;
		Log.i("TAG", url);
		try {
			InputStream stream = fetch(url);
			 d = Drawable.createFromStream(stream, "src");
			 stream.close();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return d;
	}
}
