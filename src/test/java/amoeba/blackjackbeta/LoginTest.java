package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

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

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			Accounts.stop(server, phone);
		}
	}

	@Test
	public void withAStoredAccountLoginShowsItsName() throws Exception {
		Accounts.store("alice", "a1b2", 3);
		phone = new Phone();
		phone.run("start");
		assertEquals(Login.class, phone.current().getClass());
		assertEquals("alice", ((TextView) phone.find("LoginUsernameText")).getText().toString());
	}

	@Test
	public void connectWithAKnownAccountReachesMainMenu() throws Exception {
		server = new GameServer().start(GameServer.PORT);
		server.account("alice", Accounts.digest("secret"), (byte) 3);
		Accounts.store("alice", Accounts.digest("secret"), 3);
		phone = new Phone();
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
	}

	@Test
	public void aWrongPasswordFailsAndClearsTheStoredPassword() throws Exception {
		server = new GameServer().start(GameServer.PORT);
		server.account("alice", Accounts.digest("secret"), (byte) 3);
		Accounts.store("alice", Accounts.digest("guess"), 3);
		phone = new Phone();
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> Accounts.dialogTitled(phone, "Authentication Failed"), 10000));
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, "alice"), null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("", row.getString(row.getColumnIndex("password")));
		row.close();
	}

	@Test
	public void withNoServerTheConnectFailsAndCanBeTriedAgain() throws Exception {
		Accounts.store("alice", Accounts.digest("secret"), 3);
		phone = new Phone();
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> Accounts.dialogTitled(phone, "Internal Connectivity Error"), 10000));
		phone.run("button OK");
		assertEquals(View.VISIBLE, phone.find("LoginConnectButton").getVisibility());
	}
}
