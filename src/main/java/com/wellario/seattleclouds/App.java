package com.wellario.seattleclouds;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application: holds the loaded config, the login session and the app-wide players, and
 * resolves page names to the app's assets.
 */
public class App extends Application {
	public static MyAppConfig appConfig;
	public static boolean syncEnabled = false;
	public static String sessionUserLogin;
	public static String sessionUserPassword;
	public static MediaPlayer soundEffectsPlayer;
	public static MediaPlayer backgroundMediaPlayer;
	public static final String internalFileContentProviderUri = "content://" + InternalFileContentProvider.AUTHORITY + "/";
	private static final String RESOURCE_URL_PREFIX = "file:///android_asset/";
	private static App instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		soundEffectsPlayer = new MediaPlayer();
		backgroundMediaPlayer = new MediaPlayer();
	}

	public static String getResourceUrl(String name) {
		return RESOURCE_URL_PREFIX + name;
	}

	/**
	 * The named asset's stream, or null when there is none.
	 */
	public static InputStream getResourceStream(String name) {
		try {
			return instance.getAssets().open(name);
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean resourceExists(String name) {
		InputStream is = getResourceStream(name);
		if (is == null) {
			return false;
		}
		try {
			is.close();
		} catch (IOException e) {
		}
		return true;
	}

	/**
	 * The named asset image scaled from the baseline density to the screen's, or null.
	 */
	public static Drawable getScaledDrawableResource(String name) {
		if (name == null) {
			return null;
		}
		InputStream is = getResourceStream(name);
		if (is == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inTargetDensity = instance.getResources().getDisplayMetrics().densityDpi;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		return bitmap == null ? null : new BitmapDrawable(instance.getResources(), bitmap);
	}

	public static String getAppProtectedStoragePath() {
		return instance.getFilesDir().getAbsolutePath();
	}

	public static void newPage(String url, Activity activity) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	/**
	 * The redirect of the login page's account that matches, else null; a failed login is told on
	 * the activity when notify is set.
	 */
	public static String checkAccountUser(String loginName, String password, String pageId, boolean notify, Activity activity) {
		Page page = appConfig == null ? null : appConfig.getPages().get(pageId);
		if (page != null && loginName != null && password != null) {
			for (Page.Account account : page.accounts) {
				if (loginName.equals(account.loginName) && password.equals(account.password)) {
					return account.redirect;
				}
			}
		}
		if (notify && activity != null) {
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	/**
	 * For a live session that matches an account of the login page, its redirect as a URL; else
	 * null.
	 */
	public static String checkSessionAndGetRedirectURLForPage(Page page) {
		if (sessionUserLogin == null || sessionUserPassword == null) {
			return null;
		}
		String redirect = checkAccountUser(sessionUserLogin, sessionUserPassword, page.getPageid(), false, null);
		if (redirect == null || redirect.startsWith("http")) {
			return redirect;
		}
		return resourceExists(redirect) ? getResourceUrl(redirect) : "http://" + redirect;
	}
}
