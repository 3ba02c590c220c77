package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NudgeTest extends AppOnPhone {
	@Test
	public void aWaitingPlayerNudgesTheSlowOneAndTheNudgedSeeIt() throws Exception {
		server.start(GameServer.PORT);
		// no blackjack for either, so that both get a turn: 10 and 6 for nia, 10 and 5 for the other, 9 and 7 for the dealer
		server.stackedDecks.add(java.util.Arrays.asList(36, 37, 32, 20, 16, 24));
		int world = tableOpened("nia");
		Bot slow = new Bot(server, "slowpoke");
		slow.bets = false;
		slow.stays = false;
		slow.join(world);
		phone.waitFor(300);
		slow.sit();
		assertTrue(phone.waitUntil(() -> shows("TextView \"slowpoke\"") && shows("TextView \"Bet 10\""), 10000));

		// waiting on a bet: after a while the menu offers a nudge, which marks the slow player
		phone.run("tap text:Bet 10");
		assertTrue(phone.waitUntil(() -> shows("TextView \"Nudge\""), 10000));
		phone.run("tap text:Nudge");
		assertTrue(phone.waitUntil(() -> shows("Square1StatusLayout"), 5000));
		slow.bet(5);
		assertTrue(phone.waitUntil(() -> shows("Square1Chips") && !shows("Square1StatusLayout"), 5000));

		// on our turn the other player nudges us
		assertTrue(phone.waitUntil(() -> shows("TextView \"Stay\""), 10000));
		slow.nudge(0);
		assertTrue(phone.waitUntil(() -> dialogTitled("You've been nudged!"), 5000));
		phone.run("button Ok");

		// waiting on another's turn: nudge them
		phone.run("tap text:Stay");
		assertTrue(phone.waitUntil(() -> shows("TextView \"Nudge\""), 10000));
		phone.run("tap text:Nudge");
		assertTrue(phone.waitUntil(() -> shows("Square1StatusLayout"), 5000));
		slow.close();
	}
}
