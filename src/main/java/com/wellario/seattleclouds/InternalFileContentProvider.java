/*
 * Hands out read-only file descriptors for this provider's URIs. openFile first takes the URI path
 * as an asset name and copies that asset into the cache directory. If opening or copying raises
 * IOException, it takes the path as an absolute file name instead, and opens it only when its
 * canonical path lies under the app's data directory. The requested mode is ignored, and the other
 * provider methods return null or zero.
 */
package com.wellario.seattleclouds;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets a viewer read what a page downloads: the asset, or the app's own file, that the URI's path
 * names (the URIs start with App.internalFileContentProviderUri).
 */
public class InternalFileContentProvider extends ContentProvider {
	public static final String AUTHORITY = "com.wellario.seattleclouds.internalfile";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Leading slashes are dropped so the path reads as an asset name, e.g. "/img/a.png" gives
		// "img/a.png".
		String name = uri.getPath().replaceFirst("^/+", "");
		File file;
		try {
			// Assets live inside the package: the viewer reads a copy of the asset.
			InputStream in = getContext().getAssets().open(name);
			// Slashes become underscores so each copy sits directly in the cache directory:
			// "img/a.png" is stored as "img_a.png" and rewritten on every open.
			file = new File(getContext().getCacheDir(), name.replace('/', '_'));
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// Here "img/a.png" would be read as the file "/img/a.png".
			file = new File("/" + name);
			try {
				// The data directory is the parent of getFilesDir(); canonical paths resolve ".."
				// and symbolic links before the comparison.
				String dataDir = getContext().getFilesDir().getParentFile().getCanonicalPath();
				// The added "/" keeps out a sibling directory whose name only starts with the data
				// directory's name.
				if (!file.getCanonicalPath().startsWith(dataDir + "/")) {
					throw new FileNotFoundException(uri.toString());
				}
			} catch (IOException e2) {
				throw new FileNotFoundException(uri.toString());
			}
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
