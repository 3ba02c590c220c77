package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import net.talmevex.agp.SHA256;
import net.talmevex.agp.users.UsersProvider;

import org.robolectric.RuntimeEnvironment;

import phone.Phone;
import server.GameServer;

/** Accounts for the tests: on the phone as the sign-up screens store them, and on the stand-in server. */
final class Accounts {
	static String digest(String password) throws Exception {
		return new SHA256(password).toString();
	}

	static void store(String name, String digest, int sqid) {
		ContentValues account = new ContentValues();
		account.put("name", name);
		account.put("sqid", sqid);
		account.put("password", digest);
		RuntimeEnvironment.getApplication().getContentResolver().insert(UsersProvider.Users.CONTENT_URI, account);
	}

	/** Starts the app with an account that the server knows and logs in to MainMenu. */
	static GameServer.Account loggedIn(Phone phone, GameServer server, String name, byte sqid) throws Exception {
		GameServer.Account account = server.account(name, digest("pw-" + name), sqid);
		store(name, digest("pw-" + name), sqid);
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
		return account;
	}

	/** Stops the server while the phone runs, so that the app can read its farewell and hang up. */
	static void stop(GameServer server, Phone phone) throws Exception {
		Thread stopping = new Thread(server::stop);
		stopping.start();
		phone.waitUntil(() -> !stopping.isAlive(), 5000);
	}

	static boolean dialogTitled(Phone phone, String title) {
		return phone.screen().contains("alertTitle DialogTitle \"" + title + "\"");
	}
}
