package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends AppOnPhone {
	@Test
	public void theMeetTabAndTheSeatsOpenProfilesAndLeavingTheAppShowsAway() throws Exception {
		server.start(GameServer.PORT);
		int world = tableOpened("ella");
		Bot fred = joined(world, "fred");

		phone.run("tap text:Meet");
		assertTrue(shows("GamePlayersItemName TextView \"ella\"") && shows("GamePlayersItemName TextView \"fred\""));
		assertEquals(2, phone.screen().split("GamePlayersWinnings TextView \"\\$300\"", -1).length - 1);
		phone.run("tap text:fred");
		assertTrue(phone.current() instanceof ViewProfile);
		assertTrue(shows("ViewProfileUsername TextView \"fred\"") && shows("ViewProfileCumTotal TextView"));
		phone.run("back");
		long me = Login.getId();
		// the profile covered the table for a moment: away, then back
		seenBack(fred, me);

		phone.run("tap text:Play");
		phone.run("hold Square1");
		assertTrue(phone.current() instanceof ViewProfile);
		assertTrue(shows("ViewProfileUsername TextView \"fred\""));
		phone.run("back");
		assertTrue(phone.current() instanceof BlackJack);
		seenBack(fred, me);

		// leaving the app for another screen marks the player away; coming back, back
		phone.run("start GPS");
		assertTrue(phone.waitUntil(() -> fred.statuses.getOrDefault(me, 0) == 2, 5000));
		phone.run("back");
		assertTrue(phone.waitUntil(() -> fred.statuses.getOrDefault(me, -1) == 0, 5000));
		fred.close();
	}

	/**
	 * Waits until fred sees the player back, then lets the app read that status back from the
	 * server too: it keeps the server's word for its own status, and pausing before the echo of
	 * an earlier away is read would find the player still away and send nothing.
	 */
	private void seenBack(Bot fred, long me) throws Exception {
		assertTrue(phone.waitUntil(() -> fred.statuses.getOrDefault(me, -1) == 0, 5000));
		fred.statuses.clear();
		phone.waitFor(500);
	}
}
