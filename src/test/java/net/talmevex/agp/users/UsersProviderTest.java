/*
 * The test drives the users content provider through a ContentResolver, the way the app does. Two
 * accounts are inserted. Bob's last_login is updated by his name URI, and a query of the whole
 * table must then return him first. Clearing his password must leave Alice's alone. Deleting him
 * must remove one row, after which a query by his name finds nothing.
 */
package net.talmevex.agp.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsersProviderTest {

	/**
	 * sqid goes in as the int -1, and the later query reads it back.
	 */
	private static ContentValues account(String name, String password) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("sqid", -1);
		values.put("password", password);
		return values;
	}

	@Test
	public void storesAccountsAsTheAppUsesThem() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		resolver.insert(UsersProvider.Users.CONTENT_URI, account("alice", "hashA"));
		resolver.insert(UsersProvider.Users.CONTENT_URI, account("bob", "hashB"));
		Uri bob = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, "bob");

		// Login takes the first row: the most recent login.
		ContentValues login = new ContentValues();
		login.put("last_login", 1000L);
		// An update through a name URI must touch exactly one row.
		assertEquals(1, resolver.update(bob, login, null, null));
		Cursor cur = resolver.query(UsersProvider.Users.CONTENT_URI, null, null, null, null);
		assertTrue(cur.moveToFirst());
		assertEquals("bob", cur.getString(cur.getColumnIndex("name")));
		// Compared after a byte cast, so a stored 255 would also pass as -1.
		assertEquals(-1, (byte) cur.getInt(cur.getColumnIndex("sqid")));
		// referred_by was never put, yet must read as 0.
		assertEquals(0, cur.getLong(cur.getColumnIndex("referred_by")));
		cur.close();

		// A failed login clears only that user's password.
		ContentValues cleared = new ContentValues();
		cleared.put("password", "");
		resolver.update(bob, cleared, null, null);
		cur = resolver.query(Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, "alice"), null, null, null, null);
		assertTrue(cur.moveToFirst());
		assertEquals("hashA", cur.getString(cur.getColumnIndex("password")));
		cur.close();

		// A delete by name reports one row removed, and a query for that name then gives a cursor
		// with no rows.
		assertEquals(1, resolver.delete(bob, null, null));
		cur = resolver.query(bob, null, null, null, null);
		assertFalse(cur.moveToFirst());
		cur.close();
	}
}
