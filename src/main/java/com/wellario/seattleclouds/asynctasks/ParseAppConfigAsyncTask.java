/*
 * Reads the config asset in the background and publishes it on the main thread. doInBackground
 * opens the asset and calls parse, and on any exception logs it and returns null. onPostExecute
 * stores a non-null result in App.appConfig and then passes the result, null included, to the
 * listener, which must be set before the task finishes. parse is public and static, so a stream
 * can also be parsed without a task.
 */
package com.wellario.seattleclouds.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.wellario.feedback.FeedbackField;
import com.wellario.feedback.LocationModel;
import com.wellario.seattleclouds.App;
import com.wellario.seattleclouds.MyAppConfig;
import com.wellario.seattleclouds.Page;
import com.wellario.seattleclouds.mosaic.MosaicImage;
import com.wellario.util.AsyncTaskListener;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Parses the app config from the app's assets into App.appConfig, then tells the listener.
 */
public class ParseAppConfigAsyncTask extends AsyncTask<Void, Void, MyAppConfig> {
	private static final String CONFIG_FILE = "appconfig.xml";
	private static final String TAG = "ParseAppConfigAsyncTask";

	/**
	 * Used only for its assets.
	 */
	private Activity activity;
	private AsyncTaskListener listener;

	public ParseAppConfigAsyncTask(Activity activity) {
		this.activity = activity;
	}

	public void setAsyncTaskListener(AsyncTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected MyAppConfig doInBackground(Void... params) {
		// The outer try catches failures both in opening the asset and in parsing; the inner
		// finally closes the stream even when parse throws.
		try {
			InputStream is = activity.getAssets().open(CONFIG_FILE);
			try {
				return parse(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "doInBackground: " + e.toString(), e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(MyAppConfig config) {
		// A failed parse leaves the previous App.appConfig in place.
		if (config != null) {
			App.appConfig = config;
		}
		if (listener != null) {
			listener.asyncTaskFinished(config);
		}
	}

	public static MyAppConfig parse(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		MyAppConfig config = new MyAppConfig();
		HashMap<String, Page> pages = new HashMap<String, Page>();
		Page page = null;
		// One pass over start tags only: page is never reset, so a child tag that follows a page's
		// end tag still joins that page, and child tags before the first page are dropped.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			if (tag.equals("appconfig")) {
				config.setTemplateId(attr(parser, "templateId"));
				config.setDefaultPageTransition(attr(parser, "defaultPageTransition"));
				// When the attribute is absent the setter is not called, so the config keeps the
				// value it already held.
				if (attr(parser, "adMobPublisherId") != null) {
					config.setAdMobPublisherId(attr(parser, "adMobPublisherId"));
				}
				// A non-numeric id throws NumberFormatException, which ends the whole parse and
				// makes doInBackground return null.
				config.setSomaPublisherId(intAttr(parser, "somaPublisherId", MyAppConfig.DEFAULT_SOMA_PUBLISHER_ID));
				config.setSomaAdSpaceId(intAttr(parser, "somaAdSpaceId", MyAppConfig.DEFAULT_SOMA_AD_SPACE_ID));
				// Written to App during parsing, before the parse is known to succeed; a missing
				// attribute gives false.
				App.syncEnabled = Boolean.parseBoolean(attr(parser, "syncEnabled"));
			} else if (tag.equals("prop")) {
				config.getProps().put(attr(parser, "name"), attr(parser, "value"));
			} else if (tag.equals("page")) {
				// A page without pageid makes the split below throw NullPointerException. Ids such
				// as "tab1.html" and "tab1.html?x=1" share one key, and the later page replaces
				// the earlier one.
				page = new Page();
				page.setPageid(attr(parser, "pageid"));
				page.setPagetype(attr(parser, "pagetype"));
				page.setHeaderimage(attr(parser, "headerimage"));
				page.setSendtoaddress(attr(parser, "sendtoaddress"));
				page.setSubmitbutton(attr(parser, "submitbutton"));
				page.setConfirmmessage(attr(parser, "confirmmessage"));
				page.setResultType(attr(parser, "resultType"));
				page.setShowLocationPicker(Boolean.parseBoolean(attr(parser, "showLocationPicker")));
				page.setTopAdType(intAttr(parser, "topAdType", 0));
				page.setBottomAdType(intAttr(parser, "bottomAdType", 0));
				// Keyed without the id's query (e.g. "?lat=..&long=.."), the name the tabs and links look for
				pages.put(page.getPageid().split("\\?")[0], page);
			} else if (tag.equals("account") && page != null) {
				Page.Account account = new Page.Account();
				account.loginName = attr(parser, "loginName");
				account.password = attr(parser, "password");
				account.redirect = attr(parser, "redirect");
				page.accounts.add(account);
			} else if (tag.equals("field") && page != null) {
				FeedbackField field = new FeedbackField();
				field.label = attr(parser, "label");
				page.fields.add(field);
			} else if (tag.equals("image") && page != null) {
				MosaicImage image = new MosaicImage();
				image.image = attr(parser, "image");
				image.link = attr(parser, "link");
				page.mosaicImages.add(image);
			} else if (tag.equals("location") && page != null) {
				LocationModel location = new LocationModel();
				// A missing coordinate throws NullPointerException and a malformed one throws
				// NumberFormatException; either ends the parse.
				location.latitude = Double.parseDouble(attr(parser, "latitude"));
				location.longitude = Double.parseDouble(attr(parser, "longitude"));
				location.locationName = attr(parser, "locationName");
				location.locationDescription = attr(parser, "locationDescription");
				location.locationTarget = attr(parser, "locationTarget");
				page.locationsArray.add(location);
			}
		}
		config.setPages(pages);
		return config;
	}

	private static String attr(XmlPullParser parser, String name) {
		return parser.getAttributeValue(null, name);
	}

	/**
	 * E.g. "7" gives 7, a missing attribute gives defaultValue, and "abc" throws
	 * NumberFormatException.
	 */
	private static int intAttr(XmlPullParser parser, String name, int defaultValue) {
		String value = attr(parser, name);
		return value == null ? defaultValue : Integer.parseInt(value);
	}
}
