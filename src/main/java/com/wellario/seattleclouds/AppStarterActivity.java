package com.wellario.seattleclouds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellario.seattleclouds.asynctasks.ParseAppConfigAsyncTask;
import com.wellario.util.AsyncTaskListener;

/**
 * The launcher: loads the app config when none is loaded, and always when started from inside the
 * app (the sync), then opens the main screen and finishes.
 */
public class AppStarterActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean startedInApp = getIntent().getBooleanExtra("startedInApp", false);
		if (App.appConfig == null || startedInApp) {
			ParseAppConfigAsyncTask task = new ParseAppConfigAsyncTask(this);
			task.setAsyncTaskListener(new AsyncTaskListener() {
				public void asyncTaskFinished(Object result) {
					openMainScreen();
				}
			});
			task.execute();
		} else {
			openMainScreen();
		}
	}

	private void openMainScreen() {
		Intent intent;
		if (App.appConfig != null && "page".equals(App.appConfig.getTemplateId())) {
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("isAppRootActivity", true);
			intent.putExtra("url", App.getResourceUrl("index.html"));
		} else {
			intent = new Intent(this, MyAppTabActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
