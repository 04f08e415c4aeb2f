/*
 * Builds a four-tab screen from the configuration in App.appConfig and picks the activity for each
 * tab from its page type. onCreate sends the user back to AppStarterActivity when no configuration
 * is loaded, and otherwise inflates the layout and calls loadContent. Both reloading and syncing
 * save the current tab in the static selectedTabIndex before restarting. loadContent restores that
 * tab once and then resets it to 0. Other code can set needsContentReload so that the next
 * onResume rebuilds the tabs.
 */
package com.wellario.seattleclouds;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;

import com.wellario.feedback.FeedbackActivity;
import com.wellario.feedback.MultiMapActivity;
import com.wellario.modules.starbucks.CardsListActivity;
import com.wellario.seattleclouds.mosaic.MosaicActivity;

import java.util.ArrayList;

public class MyAppTabActivity extends TabActivity {
	private static final String TAG = "MyAppTabActivity";
	
	/**
	 * Static, so the chosen tab outlives the activity being finished and recreated.
	 */
	private static int selectedTabIndex = 0;
	/**
	 * Checked and cleared in onResume; when true, the screen restarts itself through
	 * reloadContent.
	 */
	public static boolean needsContentReload = false;
	
	private TabHost tabHost;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshAppIfNeeded();
		if (App.appConfig != null) {
			setContentView(R.layout.main);
			loadContent();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void loadContent() {
		try {
			MyAppConfig config = App.appConfig;
		
			tabHost = getTabHost();

			// The four tabs use the page keys "tab1.html" to "tab4.html" and the matching
			// "tabNicon" and "tabNtext" properties.
			for (int i = 1; i <= 4; i++) {
				Page page = config.getPages().get("tab" + i + ".html");
				if(page != null) {
					if(page.getPagetype().equals("login")) {
						// A login page may be replaced by the page its redirect URL names. The
						// last path segment is used as the id, so ".../site/home.html" looks up
						// "home.html". If that id is absent, page becomes null and the tab falls
						// back to the web view.
						String redirectUrl = App.checkSessionAndGetRedirectURLForPage(page);
						if(redirectUrl != null) {
							String []segments = redirectUrl.split("\\/");
							String id =  segments[segments.length - 1];					
							page = App.appConfig.getPages().get(id);
						}
					}
				}
				// Intent to launch an activity as a tab
				Intent intent;
				if (page != null && page.getPagetype().equalsIgnoreCase("mosaic")) {
					intent = new Intent().setClass(this, MosaicActivity.class);
					intent.putParcelableArrayListExtra("mosaicimages",  (ArrayList) page.mosaicImages);
				}
				else if (page != null && page.getPagetype().equalsIgnoreCase("map")) {
					intent = new Intent(this, MultiMapActivity.class);
					intent.putParcelableArrayListExtra("locationsList", (ArrayList) page.locationsArray);
				}
                else if (page != null && page.getPagetype().equalsIgnoreCase("starbuckscards")) {
                    intent = new Intent(this, CardsListActivity.class);
					String configPath = App.getAppProtectedStoragePath() + "/starbucks/" + page.getPageid() + ".cfg";
                    intent.putExtra("storePath", configPath);
                }
				else if ((page != null) && (page.getPagetype().equalsIgnoreCase("feedback") || page.getPagetype().equalsIgnoreCase("locationfinder"))) {
					intent = new Intent(this, FeedbackActivity.class);
					intent.putParcelableArrayListExtra("feedbackfields", (ArrayList) page.fields);
					intent.putExtra("headerimage", page.getHeaderimage());
					intent.putExtra("pageid", page.getPageid());
					intent.putExtra("sendtoaddress", page.getSendtoaddress());
					intent.putExtra("submitbutton", page.getSubmitbutton());
					intent.putExtra("confirmmessage", page.getConfirmmessage());
					Uri uri = Uri.parse(page.getPageid());
					String newlat = uri.getQueryParameter("lat");
					String newlng = uri.getQueryParameter("long");
					// Both coordinates stay 1000.0 unless the page id carries both a "lat" and a
					// "long" query parameter that parse as numbers; if either fails to parse, both
					// are set back to 1000.0.
					Double lat = 1000.0;
					Double lng = 1000.0;
					if (newlat != null && newlng != null) {
						try {
							lat = Double.parseDouble(newlat);
							lng = Double.parseDouble(newlng);
						} catch (NumberFormatException ex) {
							lng = 1000.0;
							lat = lng;
						}
					}
					intent.putExtra("latitude", lat);
					intent.putExtra("longitude", lng);	
					intent.putExtra("resultType", page.getResultType());
					intent.putExtra("showLocationPicker", page.isShowLocationPicker());
				}
				else {
					// Any other page type, or no page at all, loads the page id (or the plain tab
					// key) as a resource URL in a web view flagged as being on a tab.
					intent = new Intent().setClass(this, WebViewActivity.class);
					if (page != null) {
						intent.putExtra("url", App.getResourceUrl(page.getPageid()));
					}
					else {
						intent.putExtra("url", App.getResourceUrl("tab" + i + ".html"));
					}
					intent.putExtra("isOnTab", true);
				}
				
				// A missing icon or text property comes back from the map as null and is passed on
				// unchanged.
				Drawable tabIcon = App.getScaledDrawableResource(config.getProps().get("tab" + i + "icon"));
				
				TabHost.TabSpec tabSpec = tabHost
				.newTabSpec("tab" + i + ".html")
				.setIndicator(
						config.getProps().get("tab" + i + "text"),
						tabIcon)
				.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		 
				tabHost.addTab(tabSpec);
			}
		 
		    // Reselects the tab saved before a reload or sync, then resets it so a fresh start
		    // opens the first tab.
		    tabHost.setCurrentTab(selectedTabIndex);
		    selectedTabIndex = 0;
		}
	    catch(Exception e) {
	    	// A failure while building is only logged, so tabs added before it stay and the later
	    	// ones are not added.
	    	Log.e(TAG, "loadContent: " + e.toString(), e);
	    }
	}
	
	public void reloadContent() {
		// Saves the current tab, then restarts this activity over itself with CLEAR_TOP so that
		// loadContent can reselect that tab.
		selectedTabIndex = tabHost.getCurrentTab();
		Intent i = new Intent(this, MyAppTabActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
	}

	private void refreshAppIfNeeded() {
		// Without a configuration, the app restarts through AppStarterActivity and this screen
		// finishes before any layout is set.
		if (App.appConfig == null) {
			Log.v(TAG, "Refreshing the app...");
			Intent i = new Intent(this, AppStarterActivity.class);
			i.putExtra("startedInApp", true);
			startActivity(i);
			this.finish();
		}
	}
	
	private void syncContent() {
		// Takes the same restart path as refreshAppIfNeeded, but without any check; the sync menu
		// item calls it after saving the current tab.
		Intent i = new Intent(this, AppStarterActivity.class);
	    i.putExtra("startedInApp", true);
	    startActivity(i);
	    this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing at all while syncing is disabled.
		if (!App.syncEnabled) {
			return false;
		}
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.sync, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.sync:
	    	selectedTabIndex = tabHost.getCurrentTab();
			syncContent();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onResume() {
		if (needsContentReload) {
			needsContentReload = false;
			reloadContent();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stops both shared players whenever this screen is destroyed, including when it finishes
		// for a refresh or a sync.
		App.soundEffectsPlayer.stop();
		App.backgroundMediaPlayer.stop();
		super.onDestroy();
	}
}
