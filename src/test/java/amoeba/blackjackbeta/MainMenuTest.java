/*
 * Checks what MainMenu shows after login and where its buttons lead. It covers the daily and
 * referral award dialogs, the square id the server sends, each button's screen with the way back,
 * and the maintenance dialog once the server stops.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

import net.talmevex.agp.SHA256;
import net.talmevex.agp.users.Email;
import net.talmevex.agp.users.Square;
import net.talmevex.agp.users.UserCreator;
import net.talmevex.agp.users.UserName;
import net.talmevex.agp.users.UsersProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppOnPhone {
	@Test
	public void theDayBonusTheReferralBonusAndTheServersSquareShow() throws Exception {
		server.start(GameServer.PORT);
		GameServer.Account referrer = server.account("rita", digest("pw-rita"), (byte) 9);
		Square square = new Square();
		square.set_id((byte) 4);
		// The referral bonus dialog is expected to follow from creating newbie with rita's id as
		// referrer.
		new UserCreator().create(new UserName("newbie"), new SHA256("x"), square, new Email(""), referrer.id);
		phone.waitFor(1000);

		// Stored with square 3 while the server holds 9, so the check after login shows that the
		// server's value replaced it.
		store("rita", digest("pw-rita"), 3);
		phone.run("start");
		phone.run("tap LoginConnectButton");
		Set<String> seen = new HashSet<>();
		// Each poll records the dialog that is up, noting whether its message came with it, then
		// cancels the dialog so the other can appear. The wait ends once two different entries are
		// seen.
		phone.waitUntil(() -> {
			String screen = phone.screen();
			if (screen.contains("\"New Award\""))
				seen.add(screen.contains("\"Daily login bonus +100\"") ? "award" : "award without its message");
			else if (screen.contains("\"Referrals bonus\""))
				seen.add(screen.contains("we've added 500 chips") ? "referral" : "referral without its message");
			else
				return false;
			phone.dialog().cancel();
			return seen.size() == 2;
		}, 10000);
		assertEquals(Set.of("award", "referral"), seen);

		Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, "rita"), null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals(9, row.getInt(row.getColumnIndex("sqid")));
		row.close();
	}

	@Test
	public void itsButtonsOpenTheirScreensAndALostConnectionClosesIt() throws Exception {
		server.start(GameServer.PORT);
		loggedIn("sam", (byte) 1);
		phone.run("button OK");
		// Each pair names a button and the simple class name of the activity it should open.
		String[][] buttons = { { "MainMenuSearch", "Search" }, { "MainMenuCreate", "CreateWorld" },
				{ "MainMenuEditProfile", "EditProfile" }, { "MainMenuTableRules", "TableRules" } };
		for (String[] button : buttons) {
			phone.run("tap " + button[0]);
			assertEquals(button[1], phone.current().getClass().getSimpleName());
			if (button[1].equals("TableRules")) assertTrue(shows("Closer to 21 than the dealer wins the bet"));
			phone.run("back");
			assertTrue(phone.current() instanceof MainMenu);
		}

		stopServer();
		boolean shown = phone.waitUntil(() -> phone.current() instanceof Login && dialogTitled("Server Maintenance"), 10000);
		// The screen text is the failure message.
		assertTrue(phone.screen(), shown);
	}
}
