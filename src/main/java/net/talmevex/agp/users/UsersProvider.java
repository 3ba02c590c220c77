/*
 * Stores accounts in a single SQLite table keyed by name and exposes them through a
 * ContentProvider. The database helper is created in onCreate, and each operation opens the
 * database through it on use. query, update and delete share where and whereArgs, which add a name
 * match when the uri has a second path segment. The same calls therefore serve both the whole
 * table and a single row.
 */
package net.talmevex.agp.users;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The accounts stored on this device, one row per user name. CONTENT_URI lists them, the most
 * recently logged in first; CONTENT_URI/<name> is that user's row.
 */
public class UsersProvider extends ContentProvider {
	public static final String AUTHORITY = "net.talmevex.agp.users";

	public static final class Users {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/users");
	}

	private static final String TABLE = "users";

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "users.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// name is the primary key, so a second insert with the same name fails.
			db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, sqid INTEGER, password TEXT,"
					+ " referred_by INTEGER, last_login INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Narrows a selection to the row that the uri names, when it names one.
	 */
	private static String where(Uri uri, String selection) {
		// CONTENT_URI has the single segment users and leaves the selection unchanged.
		// CONTENT_URI/alice has two segments, so a selection of sqid=5 becomes name=? AND
		// (sqid=5).
		if (uri.getPathSegments().size() < 2)
			return selection;
		return selection == null ? "name=?" : "name=? AND (" + selection + ")";
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		if (uri.getPathSegments().size() < 2)
			return selectionArgs;
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		// The name goes first because name=? is the first placeholder in the clause from where.
		// With a uri of three or more segments, the last one is taken.
		args[0] = uri.getLastPathSegment();
		for (int i = 0; i < n; i++)
			args[i + 1] = selectionArgs[i];
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs),
				null, null, sortOrder == null ? "last_login DESC" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, such as a duplicate name, and then no row
		// uri is given back.
		if (helper.getWritableDatabase().insert(TABLE, null, values) < 0)
			return null;
		return Uri.withAppendedPath(Users.CONTENT_URI, values.getAsString("name"));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
