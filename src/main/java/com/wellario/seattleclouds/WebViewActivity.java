/*
 * Shows one page of the app in a WebView, loaded either from raw HTML passed in the intent extras
 * or from a URL, and sends link taps, downloads, touches and D-pad presses to other pages or
 * external viewers. onCreate reads the extras and starts a config parse when App.appConfig is
 * null. For a URL page it may then redirect a login page, add ad banners and rewrite YouTube
 * embeds before loading. The inner WebViewClient catches login form submissions in onPageStarted,
 * reads the credentials from the query string and opens the page the login resolves to. Shared
 * state lives in static App fields such as appConfig and the session login and password.
 */
package com.wellario.seattleclouds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;
import com.wellario.seattleclouds.asynctasks.ParseAppConfigAsyncTask;
import com.wellario.util.AsyncTaskListener;
import com.wellario.util.YouTubeEmbedProcessor;
import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity {   
	
    /**
     * Null until setupWebView runs after setContentView; every listener and load call below
     * depends on it.
     */
    private WebView mWebView;
    private boolean isAppRootActivity = false;
    private String pageUrl = null;
    private boolean isOnTab = false;
    /**
     * Raw HTML from the "rawHTML" extra. When present it is shown instead of pageUrl, and the
     * login, ad and YouTube steps are skipped.
     */
    private String theHTML = null;
    
	private static final String TAG = "WebViewActivity";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
 
       Bundle extras = getIntent().getExtras();
       if (extras != null) {
       	this.pageUrl = extras.getString("url"); 
       	this.isOnTab = extras.getBoolean("isOnTab");
       	this.isAppRootActivity = extras.getBoolean("isAppRootActivity");
       	this.theHTML = extras.getString("rawHTML");
       }
       
       // With neither a URL nor raw HTML there is nothing to load, so the activity closes before
       // inflating its layout.
       if (pageUrl == null && theHTML == null) {
    	   // Nothing to show... end the activity:
    	   finish();
    	   return;
       }
       
       // Only starts a background parse, so App.appConfig can still be null in the checks that
       // follow.
       refreshAppIfNeeded();
       
       setContentView(R.layout.webview);
       
       if (theHTML != null) {
    	   setupWebView();
    	   // Relative links in the raw HTML resolve against the app's resource location, so
    	   // bundled files referenced by name can load.
    	   mWebView.loadDataWithBaseURL(App.getResourceUrl(""), theHTML, null, "UTF-8", null);
       } else { 
    	   if (App.appConfig != null) {
    		   // Pages are keyed by the last path segment, e.g. a URL ending in "/page12" looks up
    		   // "page12". The ad setup and the web client repeat the same lookup.
    		   String pageId = Uri.parse(pageUrl).getLastPathSegment();
    		   Page thePage = App.appConfig.getPages().get(pageId);
    		   // A login page opened outside a tab is skipped when the session already yields a
    		   // redirect URL; that page opens instead and this activity finishes.
    		   if (thePage != null && thePage.getPagetype().equals("login") && !this.isOnTab) {
    			   String url = App.checkSessionAndGetRedirectURLForPage(thePage);
    			   if (url != null) {
    			       this.pageUrl = url;
    			       App.newPage(pageUrl, this);   
    			       finish();
    			   }
    		   }
    	   } else {
    		   Log.v(TAG, "App config is null, skipping login page processing on activity create...");
    	   }
    	   
           // When the config is still null here, this call adds nothing; the config task's
           // callback adds the ads later.
           setupAdViews();
           setupWebView();
           
           // A non-null result is a rewritten copy of a local file. Null means either no rewrite
           // applies or a remote copy is being fetched, so the URL is loaded directly in the
           // meantime.
           String processedPageHtml = processYouTubeEmbeds();
           if (processedPageHtml == null) {
           	   loadHTMLFile(pageUrl);
           } else {
           	   // Re-using the pageUrl var here as the base URL, both for relative links 
           	   // and as a reference.
           	   mWebView.loadDataWithBaseURL(pageUrl, processedPageHtml, null, "UTF-8", pageUrl);
           }
    	   
       }

    }
    
    private void refreshAppIfNeeded() {
        if (App.appConfig == null) {
     	   Log.v(TAG, "Refreshing the app...");
     	   Log.v(TAG, "Parsing app config file...");
     	   ParseAppConfigAsyncTask parseAppConfigTask = new ParseAppConfigAsyncTask(this);
     	   // The call from onCreate returned early while App.appConfig was null, so ads are added
     	   // once the parse completes.
     	   parseAppConfigTask.setAsyncTaskListener(new AsyncTaskListener() {
     		   // for ads to show:
     		   public void asyncTaskFinished(Object result) {
     			   setupAdViews();
     		   }
		   });
     	   parseAppConfigTask.execute();
        }
    }
    
    private void setupAdViews(){
    	// Needs both a parsed config and a URL, so raw-HTML pages get no ads.
    	if (App.appConfig != null && pageUrl != null) {
    		String pageId = Uri.parse(pageUrl).getLastPathSegment();
    		Page page = App.appConfig.getPages().get(pageId);
    		if (page != null) {
    			final LinearLayout layout = (LinearLayout) findViewById(R.id.web_view_layout);
    			// Ad type 1 inflates an AdMob view and type 2 builds a SOMA banner; any other
    			// value adds nothing at that position. The same pair of checks runs again for the
    			// bottom.
    			if (page.getTopAdType() == 1) {
    				Log.v(TAG, "Showing AdMob ad at the top");
    				// Create the adView
    			    AdView adView = (AdView)getLayoutInflater().inflate(R.layout.admob_ad, layout, false);
    			    // Index 0 puts the ad above the web view; the bottom ad is appended after it.
    			    layout.addView(adView, 0);
    			    adView.requestFreshAd();
    			} else if (page.getTopAdType() == 2) {
    				Log.v(TAG, "Showing SOMA ad at the top");
    				// Create the adView
    				final SOMABanner bannerView = new SOMABanner(this);
    				bannerView.setPublisherId(App.appConfig.getSomaPublisherId());
    				bannerView.setAdSpaceId(App.appConfig.getSomaAdSpaceId());
    		        bannerView.addAdListener(new AdListener() {
    		        	// Auto-refresh calls onReceiveAd for each new banner, so this flag keeps
    		        	// the view from being added to the layout more than once.
    		        	private boolean bannerAdded = false;
						@Override
						public void onReceiveAd(AdDownloader sender,
								SOMAReceivedBanner newAd) {
							if (!this.bannerAdded) {
			                    LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			                    // Weight 0 gives the banner no share of leftover space beyond its
			                    // wrap-content height.
			                    lp.weight = 0.0f;
			                    layout.addView(bannerView, 0, lp);
			                    this.bannerAdded = true;
							}
							
						}
						@Override
						public void onFailedToReceiveAd(AdDownloader sender,
								ErrorCode errorCode) {
						}
		            });
			        // The banner joins the layout only when its first ad arrives; a failed request
			        // leaves the layout unchanged.
			        bannerView.asyncLoadNewBanner();
			        bannerView.setAutoRefresh(true);
    			}
    			if (page.getBottomAdType() == 1) {
    				Log.v(TAG, "Showing AdMob ad at the bottom");
    				// Create the adView
    			    AdView adView = (AdView)getLayoutInflater().inflate(R.layout.admob_ad, layout, false);
    			    layout.addView(adView);
    			    adView.requestFreshAd();
    			} else if (page.getBottomAdType() == 2) {
    				Log.v(TAG, "Showing SOMA ad at the bottom");
    				// Create the adView
    				final SOMABanner bannerView = new SOMABanner(this);
    				bannerView.setPublisherId(App.appConfig.getSomaPublisherId());
    				bannerView.setAdSpaceId(App.appConfig.getSomaAdSpaceId());
    		        bannerView.addAdListener(new AdListener() {
    		        	private boolean bannerAdded = false;
						@Override
						public void onReceiveAd(AdDownloader sender,
								SOMAReceivedBanner newAd) {
							if (!this.bannerAdded) {
			                    LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			                    lp.weight = 0.0f;
			                    // Without an index the banner goes last, below the web view.
			                    layout.addView(bannerView, lp);
			                    this.bannerAdded = true;
							}
							
						}
						@Override
						public void onFailedToReceiveAd(AdDownloader sender,
								ErrorCode errorCode) {
						}
		            });
			        bannerView.asyncLoadNewBanner();
			        bannerView.setAutoRefresh(true);
    			}
    		}
    	}
    }
    
    private void setupWebView() {
       mWebView = (WebView) findViewById(R.id.web_view);
       mWebView.getSettings().setJavaScriptEnabled(true);
       // Caching is off and the existing cache is cleared, so each load fetches the page again
       // rather than showing a stored copy.
       mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
       mWebView.clearCache(true);
       mWebView.setVerticalScrollbarOverlay(true);
       mWebView.setInitialScale(getScale());
       
       mWebView.setDownloadListener(new WebViewDownloadListener());
       
       mWebView.setOnTouchListener(new WebViewTouchListener());
       
       mWebView.setOnKeyListener(new WebViewKeyListener());
       
       mWebView.setWebViewClient(new MyWebViewClient());
    }
    
    /**
     * Returns rewritten HTML only for .html/.htm or reader.ashx item URLs that exist as local
     * resources. Remote ones are rewritten in the background and swapped in later, and every other
     * path returns null.
     */
    private String processYouTubeEmbeds() {
        String processedPageHtml = null;
        
        // When the parsed SDK version reaches this value, plugins are enabled and the page is left
        // unmodified.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 999) {
	        mWebView.getSettings().setPluginsEnabled(true);
	    } else {
	    	if (pageUrl.endsWith("html") || pageUrl.endsWith("htm") || pageUrl.contains("reader.ashx?itemid=")) {
	    		String fileName = Uri.parse(pageUrl).getLastPathSegment();
	    		
	    		// The local resource is looked up by the URL's last path segment only.
	    		InputStream is = App.getResourceStream(fileName);
	    		
	    		if (is != null) {
	    			processedPageHtml = YouTubeEmbedProcessor.process(is);
	    		} else {
	    	        // It's not a local device file. Hope it's a remotely fetchable URL string:
	    		    Log.i(TAG, "onCreate: couldn't load from device file: " + pageUrl + "\nTrying to load from the Internet");
	    	        URL url;
					try {
				        url = new URL(pageUrl);
				        // Fetched off the main thread: the page shows as it is until its processed copy replaces it.
				        new AsyncTask<URL, Void, String>() {
				        	protected String doInBackground(URL... urls) {
				        		try {
				        			return YouTubeEmbedProcessor.process(urls[0].openStream());
				        		} catch (IOException e) {
				        			Log.e(TAG, "onCreate", e);
				        			// A failed fetch yields null, and the page stays as loaded
				        			// from its URL.
				        			return null;
				        		}
				        	}
				        	protected void onPostExecute(String html) {
				        		// onPostExecute runs on the UI thread, where the WebView may be
				        		// touched. The page URL serves as both base and history URL, as in
				        		// onCreate.
				        		if (html != null) mWebView.loadDataWithBaseURL(pageUrl, html, null, "UTF-8", pageUrl);
				        	}
				        }.execute(url);
					} catch (MalformedURLException e) {
						// An unparsable URL gets no rewrite, and onCreate falls back to loading it
						// directly.
						Log.w(TAG, "onCreate: malformed file url " + pageUrl);
					}
	    		}
	    	}
	    }
        
        return processedPageHtml;
    }

    // Not the greatest scale setting idea, but works decently for most pages:
    private int getScale(){
        // Scales against a 320-pixel-wide layout: a 480-pixel screen gives 480/320*100 = 150
        // percent, and a 320-pixel screen gives 100.
        Double val = new Double(getScreenWidth())/new Double(320);
        val = val * 100d;
        return val.intValue();
    }
    
    private int getScreenWidth() {
    	int width;
    	
    	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	
    	width = display.getWidth();
    	
    	return width;
	}

	private void loadHTMLFile(String path) {
    	mWebView.loadUrl(path);
    }
    
    public void reloadWebView() {
    	mWebView.reload();
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for this request code reload the page; other results are ignored.
		if (requestCode == 10914) {
			mWebView.reload();
		}
	}  
    
    /**
     * Restarts through AppStarterActivity with startedInApp set, and finishes this page so it is
     * not left behind.
     */
    private void syncContent() { 
		Intent intent = new Intent(this, AppStarterActivity.class);
		intent.putExtra("startedInApp", true);
		startActivity(intent);
		finish();   		  	 
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = false;
		// Inside a tab host the parent builds the menu. A standalone page shows the sync menu only
		// if it is the app's root page and sync is enabled.
		if (getParent() != null) {
			res = getParent().onCreateOptionsMenu(menu);
		} else {
			if (App.syncEnabled && this.isAppRootActivity) {
				MenuInflater inflater = getMenuInflater();
			    inflater.inflate(R.menu.sync, menu);
			    res = true;
			}
		}
	    return res;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		if (getParent() != null) {
			// Embedded pages let the tab host handle every menu item, matching
			// onCreateOptionsMenu.
			res = getParent().onOptionsItemSelected(item);
		} else {
		    // Handle item selection
		    switch (item.getItemId()) {
		    case R.id.sync:
		        syncContent();
		        res = true;
		        break;
		    default:
		        res = super.onOptionsItemSelected(item);
		    }
		}
		return res;
	}
	
	@Override
	protected void onDestroy() {
		// Only the root page stops the shared players, so closing an inner page leaves its audio
		// playing.
		if (this.isAppRootActivity){
			App.soundEffectsPlayer.stop();
			App.backgroundMediaPlayer.stop();
		}
		
		super.onDestroy();
	}
	
	protected class MyWebViewClient extends WebViewClient {

		private static final String TAG = "WebViewActivity.MyWebViewClient";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true means this method handled the URL itself; false lets the WebView load
			// it normally.
			boolean result = false;
			String extra = null;
			WebView.HitTestResult hr = view.getHitTestResult();
			if (hr != null) {
				extra = hr.getExtra();
			}
			
			// Only the part before '?' is logged, which keeps query parameters such as login
			// fields out of the log.
			Log.v(TAG, "shouldOverrideUrlLoading: url = " + url.split("\\?")[0]);
			Log.v(TAG, " -> shouldOverrideUrlLoading: type = " + hr.getType() +"; extra = " + (extra != null ? extra : "null"));

			String pageId = Uri.parse(url).getLastPathSegment();
			
			// Bypass/prevent login action:
			if (App.appConfig != null && App.appConfig.getPages() != null) {
				Page thePage = App.appConfig.getPages().get(pageId);
				// A login page with a query string is a form submission. Returning false lets the
				// WebView load it, so onPageStarted sees the credentials.
				if (thePage != null && thePage.getPagetype().equalsIgnoreCase("login") && url.indexOf("?") != -1)
					return false;
			}
			
			if (url.startsWith("vnd.youtube:")) {
				// YouTube mobile page play video double processing problem.
				// When YouTube video is opened from another page's embed,
				// "vnd.youtube:" URI might get tapped in the YouTube page.
				// This results in another "video play capable app" chooser
				// being offered, which is a bit confusing, esp. for the
				// users who had set the "default" flag the first time running
				// the video.
				// In any case, preventing video URI from this web page
				// seems like a nice solution for this - other video apps are
				// not longer offered to play the video. Good.
				Log.v(TAG, "Preventing YouTube mobile page video play double processing");
				result = true;
			} else {
				int hit = view.getHitTestResult().getType();
				// Tapped YouTube thumbnails open their link in an external viewer instead of
				// loading in place.
				if (hit == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE && extra.startsWith("http://img.youtube.com/vi/")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					result = true;
				} else if (hit == WebView.HitTestResult.PHONE_TYPE || hit == WebView.HitTestResult.EMAIL_TYPE || hit == WebView.HitTestResult.GEO_TYPE) {
					// Handle the click if the link type is in the list of
					// phone, e-mail, or geo
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					result = true;
				} else if (hit == WebView.HitTestResult.UNKNOWN_TYPE) {
					// Handle the click if the type is unknown
					if ( url.endsWith(".pdf") || url.startsWith("file:")) {
						App.newPage(url, WebViewActivity.this);
						result = true;
					} else {
						view.loadUrl(url);
						result = true;
					}
				} else {
					// Every other hit type, such as a plain text link, opens as a new page through
					// App.newPage.
					App.newPage(url, WebViewActivity.this);
					result = true;
				}
			}
			
			return result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Login handling happens here because submitted form values arrive in the query of the
			// URL being loaded.
			Log.v(TAG, "onPageStarted: url = " + url.split("\\?")[0]);
			
			if (App.appConfig == null) {
				Log.v(TAG, "App config is null, skipping onPageStarted processing...");
			} else {
				String pageId = Uri.parse(url).getLastPathSegment();
				Page thePage = App.appConfig.getPages().get(pageId);
				if (thePage != null && thePage.getPagetype().equalsIgnoreCase("login")) {
					String urlParts[] = url.split("\\?");
					// Only URLs with exactly one '?' are parsed.
					if (urlParts.length == 2) {
						String param[] = urlParts[1].split("&");
						Map<String, String> valPar = new HashMap<String, String>();
						for (int i = 0; i < param.length; i++) {
							// "a=1&b" maps a to "1" and b to ""; a part with two '=', such as
							// "x=a=b", also maps x to "".
							String strValPar[] = param[i].split("=");
							if (strValPar.length == 2)
								valPar.put(strValPar[0], strValPar[1]);
							else
								valPar.put(strValPar[0], "");	
						}
						// Needs more than one parameter and userAction equal to "Login". The
						// values reach checkAccountUser exactly as split, without URL decoding
						// here.
						if (valPar.size() > 1 && "Login".equals(valPar.get("userAction"))) {
							String realURL = null;
							
							String strURL = App.checkAccountUser(valPar.get("loginName"), valPar.get("loginPassword"),pageId, true, WebViewActivity.this);
							if (strURL != null) {
								App.sessionUserLogin = valPar.get("loginName");
								App.sessionUserPassword = valPar.get("loginPassword");
								if (strURL.startsWith("http")) {
									realURL = strURL;
								} else {
									if (App.resourceExists(strURL)) {
										realURL = App.getResourceUrl(strURL);
									} else {
										realURL = "http://" + strURL;
									}
								}
							} else {
								// If the check fails, an existing session's stored login and
								// password are kept; otherwise both are cleared.
								if (App.sessionUserLogin != null
										&& App.sessionUserPassword != null) {
									// login name and password match active
									// session
									// Do nothing
								} else {
									// Clear login name and password match active
									// session
									App.sessionUserLogin = null;
									App.sessionUserPassword = null;
								}
							}
							
							if (realURL != null) {
								// In a tab, the parent tab activity reloads its content. Otherwise
								// the tabs are flagged to reload later, the target opens as a new
								// page, and this page closes.
								if (isOnTab) {
									MyAppTabActivity tabActivity = (MyAppTabActivity) WebViewActivity.this.getParent();
									tabActivity.reloadContent();
								} else {
									MyAppTabActivity.needsContentReload = true;
									App.newPage(realURL, WebViewActivity.this);
									WebViewActivity.this.finish();
								}
							} 
						} 
					}					
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The query is stripped from the logged URL here as well.
			Log.v(TAG, "onReceivedError: failingUrl = " + failingUrl.split("\\?")[0] + ", error code = " + errorCode + " [ " + description + " ]");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	protected class WebViewDownloadListener implements DownloadListener {
		
		private static final String TAG = "WebViewActivity.WebViewDownloadListener";

		/**
		 * Every download goes to an external viewer, and this activity finishes afterwards whether
		 * or not a viewer was found.
		 */
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long size) {
			Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW);
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			if (url.startsWith("file:///android_asset/")) {
				url = App.internalFileContentProviderUri + url.substring("file:///android_asset/".length());				
			} else if (url.startsWith("file://")) {
				url = App.internalFileContentProviderUri + url.substring(6);
			}
			
			Log.v(TAG, "onDownloadStart: original mimeType = " + mimeType);
			
			if (mimeType.startsWith("audio/")) {
				mimeType = "audio/*"; 
			} else if (mimeType.startsWith("video/")) {
				mimeType = "video/*";
			}
			
			viewIntent.setDataAndType(Uri.parse(url), mimeType);
			
			Log.v(TAG, "onDownloadStart: mimeType = " + mimeType + "; url = " + url);
			
			try {
				startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "onDownloadStart: Couldn't find activity to view url " + url + " of mimeType: " + mimeType);
			} finally {
				finish();
			}
		}
	}
	
    protected class WebViewTouchListener implements View.OnTouchListener {
		
    	private static final String youtubePlayImageLinkStart = "http://s.ytimg.com/yt/m/cssbin/mobile-blazer-sprite";
		/**
		 * Becomes false once the finger has moved enough since ACTION_DOWN, so a drag over a
		 * thumbnail does not open it.
		 */
		private boolean isClick = true;
		private int moveCount = 0;
		private final int moveCountThreshold = 7;

    	@Override
		public boolean onTouch( View v, MotionEvent event ) {
    		boolean result = false;
    		String extra = null;
		    WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
		    if (hr != null) {
		    	extra = hr.getExtra();
		    }
		    
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    			moveCount = 0;
    			isClick = true;
    		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// The post-increment compares the old count: after a down, the ninth move event
				// sees 8 > 7 and marks the gesture as a drag.
				if (moveCount++ > moveCountThreshold) {
					moveCount = 0;
					isClick = false;
				}
    		} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (extra != null 
						&& extra.startsWith("http://i.ytimg.com/vi/") 
						&& isClick) {
					// Splitting on '/' yields "http:", "", the host, "vi", then the ID, so index 4
					// is the video ID.
					String videoId = extra.split("\\/")[4];
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
					v.getContext().startActivity(i);
					result = true;
				} else if (extra != null && extra.startsWith(youtubePlayImageLinkStart) && isClick) {
					// The play-button sprite opens the current page URL in an external viewer.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
					v.getContext().startActivity(i);
					result = true;
				}
    		}
    		
    	    return result;
		}
    }
    
    protected class WebViewKeyListener implements View.OnKeyListener {

    	@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
    		boolean result = false;
    		String extra = null;
    		WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
    		if (hr != null) {
    			extra = hr.getExtra();
    		}
    		// D-pad center on a focused thumbnail or mobile watch link opens the video; other keys
    		// are left unhandled.
    		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
    			if (extra != null && extra.startsWith("http://i.ytimg.com/vi/")) {
    				String videoId = extra.split("\\/")[4];
    				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
    				v.getContext().startActivity(i);
    				result = true;
    			} else if (extra != null && extra.startsWith("http://m.youtube.com/#/watch")) {
    				// The greedy pattern removes everything through the last "v=" that follows '?'
    				// or '&', e.g. "...watch?feature=f&v=ID" gives "ID".
    				String videoId = extra.replaceFirst(".*[?&]v=", "");
    				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
    				v.getContext().startActivity(i);
    				result = true;
    			}
    		}
    	    return result;
		}
    }
}
