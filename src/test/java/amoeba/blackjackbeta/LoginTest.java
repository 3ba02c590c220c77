/*
 * Covers the Login screen: a stored account's name is shown, and a matching digest reaches
 * MainMenu. A wrong digest fails and blanks the stored password, and with no server running the
 * connect fails and the button comes back.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import net.talmevex.agp.users.UsersProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppOnPhone {
	@Test
	public void withAStoredAccountLoginShowsItsName() throws Exception {
		// No server is started; showing the name needs only the stored row.
		store("alice", "a1b2", 3);
		phone.run("start");
		assertEquals(Login.class, phone.current().getClass());
		assertEquals("alice", ((TextView) phone.find("LoginUsernameText")).getText().toString());
	}

	@Test
	public void connectWithAKnownAccountReachesMainMenu() throws Exception {
		server.start(GameServer.PORT);
		server.account("alice", digest("secret"), (byte) 3);
		store("alice", digest("secret"), 3);
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
	}

	@Test
	public void aWrongPasswordFailsAndClearsTheStoredPassword() throws Exception {
		server.start(GameServer.PORT);
		server.account("alice", digest("secret"), (byte) 3);
		// The server knows the digest of "secret", while the phone stores the digest of "guess".
		store("alice", digest("guess"), 3);
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> dialogTitled("Authentication Failed"), 10000));
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, "alice"), null, null, null, null);
		assertTrue(row.moveToFirst());
		// The row stays, but its password column is emptied.
		assertEquals("", row.getString(row.getColumnIndex("password")));
		row.close();
	}

	@Test
	public void withNoServerTheConnectFailsAndCanBeTriedAgain() throws Exception {
		// server.start is not called in this test.
		store("alice", digest("secret"), 3);
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> dialogTitled("Internal Connectivity Error"), 10000));
		phone.run("button OK");
		// The connect button shows again after the dialog, so the connect can be tried again.
		assertEquals(View.VISIBLE, phone.find("LoginConnectButton").getVisibility());
	}
}
