package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import net.talmevex.agp.SHA256;
import net.talmevex.agp.users.UsersProvider;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;
import server.GameServer;

/**
 * A test of the app on the phone stand-in against the stand-in server, which is stopped after
 * each test. Accounts are made on the server and stored on the phone as the sign-up screens do.
 */
public abstract class AppOnPhone {
	protected final GameServer server = new GameServer();
	protected final Phone phone;

	protected AppOnPhone() {
		try {
			phone = new Phone();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stops the server while the phone runs, so that the app can read its farewell and hang up. */
	@After
	public void stopServer() throws Exception {
		Thread stopping = new Thread(server::stop);
		stopping.start();
		phone.waitUntil(() -> !stopping.isAlive(), 5000);
	}

	protected boolean shows(String words) {
		return phone.screen().contains(words);
	}

	protected boolean dialogTitled(String title) {
		return shows("alertTitle DialogTitle \"" + title + "\"");
	}

	protected static String digest(String password) throws Exception {
		return new SHA256(password).toString();
	}

	protected static void store(String name, String digest, int sqid) {
		ContentValues account = new ContentValues();
		account.put("name", name);
		account.put("sqid", sqid);
		account.put("password", digest);
		RuntimeEnvironment.getApplication().getContentResolver().insert(UsersProvider.Users.CONTENT_URI, account);
	}

	/** Starts the app with an account that the server knows and logs in to MainMenu. */
	protected GameServer.Account loggedIn(String name, byte sqid) throws Exception {
		GameServer.Account account = server.account(name, digest("pw-" + name), sqid);
		store(name, digest("pw-" + name), sqid);
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
		return account;
	}

	/** Logs in, creates a game named after the player and sits down behind the tip; returns the world id. */
	protected int tableOpened(String player) throws Exception {
		loggedIn(player, (byte) 8);
		phone.run("button OK");
		created(player + "Room");
		pastTheTip();
		assertTrue(phone.waitUntil(() -> shows("TextView \"" + player + "\""), 10000));
		return WorldContext.get_world().get_id().get();
	}

	/** Creates a game by that name from MainMenu. */
	protected void created(String name) throws Exception {
		phone.run("tap MainMenuCreate");
		phone.run("type CreateWorldName " + name);
		phone.run("tap CreateButton");
	}

	/** The table opens behind its tip, the Dialog activity; this reads it and taps OK. */
	protected void pastTheTip() throws Exception {
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Dialog, 10000));
		phone.run("tap DialogOK");
	}

	/** Opens the table behind its tip and waits until the player is seated and may bet. */
	protected void seatedAt(String player) throws Exception {
		pastTheTip();
		assertTrue(phone.waitUntil(() -> shows("TextView \"" + player + "\"") && shows("TextView \"Bet 5\""), 10000));
		assertTrue(phone.current() instanceof BlackJack);
	}

	/** The picture that an image view shows. */
	protected static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** A second player who joins the world and sits down, and does not bet. */
	Bot joined(int world, String name) throws Exception {
		Bot bot = new Bot(server, name);
		bot.bets = false;
		bot.join(world);
		phone.waitFor(300);
		bot.sit();
		assertTrue(phone.waitUntil(() -> shows("TextView \"" + name + "\""), 10000));
		return bot;
	}
}
