/*
 * A bot creates a room and sits without betting, and the phone's player finds it through search,
 * sits and bets 10. After the bot bets 5 by hand, the Stay and Hit buttons must show.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class JoinDuringBetsTest extends AppOnPhone {
	@Test
	public void aPlayerWhoJoinsWhileBetsAreTakenBetsAndIsDealt() throws Exception {
		server.start(GameServer.PORT);
		Bot first = new Bot(server, "early");
		// Kept from betting on its own, so its one bet comes after the phone's.
		first.bets = false;
		first.join(first.create("EarlyRoom"));
		first.sit();
		assertTrue(phone.waitUntil(() -> first.seat >= 0, 5000));

		loggedIn("late", (byte) 3);
		phone.run("button OK");
		phone.run("tap MainMenuSearch");
		assertTrue(phone.waitUntil(() -> shows("SearchWorldEntryName TextView \"EarlyRoom\""), 10000));
		phone.run("tap text:EarlyRoom");
		seatedAt("late");
		assertTrue(shows("TextView \"early\""));
		phone.run("tap text:Bet 10");
		first.bet(5);
		assertTrue(phone.waitUntil(() -> shows("TextView \"Stay\"") && shows("TextView \"Hit\""), 10000));
	}
}
