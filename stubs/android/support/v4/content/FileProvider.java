// Stands in for the support library's FileProvider: serves files under the app's files dir or external storage.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class FileProvider extends ContentProvider {
	private static File[] roots(Context c) {
		return new File[] {c.getFilesDir(), Environment.getExternalStorageDirectory()};
	}

	/**
	 * Roots here are fixed to the files dir and external storage, and the URI carries the root's
	 * index; the support library's FileProvider takes its roots and their names from the
	 * provider's XML paths resource.
	 */
	public static Uri getUriForFile(Context context, String authority, File file) {
		File[] r = roots(context);
		String path = file.getAbsolutePath();
		for (int i = 0; i < r.length; i++) {
			String root = r[i].getAbsolutePath() + "/";
			if (path.startsWith(root)) return new Uri.Builder().scheme("content").authority(authority).appendPath("" + i).appendPath(path.substring(root.length())).build();
		}
		throw new IllegalArgumentException("No root contains " + file);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<String> s = uri.getPathSegments();
		File f = new File(roots(getContext())[Integer.parseInt(s.get(0))], s.get(1));
		return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
