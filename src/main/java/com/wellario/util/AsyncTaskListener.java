package com.wellario.util;

/**
 * Told when an AsyncTask of the app has finished, with its result.
 */
public interface AsyncTaskListener {
	void asyncTaskFinished(Object result);
}
