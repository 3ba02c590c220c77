package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import net.talmevex.agp.SHA256;
import net.talmevex.agp.users.UsersProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private GameServer server;
	private Phone phone;

	/** Stores an account on the phone as the sign-up screens do. */
	private static void store(String name, String digest) {
		ContentValues account = new ContentValues();
		account.put("name", name);
		account.put("sqid", 3);
		account.put("password", digest);
		RuntimeEnvironment.getApplication().getContentResolver().insert(UsersProvider.Users.CONTENT_URI, account);
	}

	private static String digest(String password) throws Exception {
		return new SHA256(password).toString();
	}

	private boolean dialogTitled(String title) {
		return phone.screen().contains("alertTitle DialogTitle \"" + title + "\"");
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.stop();
			phone.waitFor(500);
		}
	}

	@Test
	public void withAStoredAccountLoginShowsItsName() throws Exception {
		store("alice", "a1b2");
		phone = new Phone();
		phone.run("start");
		assertEquals(Login.class, phone.current().getClass());
		assertEquals("alice", ((TextView) phone.find("LoginUsernameText")).getText().toString());
	}

	@Test
	public void connectWithAKnownAccountReachesMainMenu() throws Exception {
		server = new GameServer().start(GameServer.PORT);
		server.account("alice", digest("secret"), (byte) 3);
		store("alice", digest("secret"));
		phone = new Phone();
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
	}

	@Test
	public void aWrongPasswordFailsAndClearsTheStoredPassword() throws Exception {
		server = new GameServer().start(GameServer.PORT);
		server.account("alice", digest("secret"), (byte) 3);
		store("alice", digest("guess"));
		phone = new Phone();
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> dialogTitled("Authentication Failed"), 10000));
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, "alice"), null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("", row.getString(row.getColumnIndex("password")));
		row.close();
	}

	@Test
	public void withNoServerTheConnectFailsAndCanBeTriedAgain() throws Exception {
		store("alice", digest("secret"));
		phone = new Phone();
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> dialogTitled("Internal Connectivity Error"), 10000));
		phone.run("button OK");
		assertEquals(View.VISIBLE, phone.find("LoginConnectButton").getVisibility());
	}
}
