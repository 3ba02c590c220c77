/*
 * Six bots create a table and each one joins and sits. The phone's player then finds the table
 * through search and is queued, with each queue position shown as a toast. Each bot that unseats
 * moves the player up one place, and the third unseat gives the player a seat.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class QueueTest extends AppOnPhone {
	/**
	 * Only the newest toast is compared, so a wait for one position passes only once that exact
	 * text is the latest toast.
	 */
	private boolean toasted(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFullTableQueuesThePlayerWhoMovesUpAsSeatsFree() throws Exception {
		server.start(GameServer.PORT);
		Bot[] bots = new Bot[6];
		for (int i = 0; i < bots.length; i++) bots[i] = new Bot(server, "bot" + i);
		int world = bots[0].create("QueueRoom");
		for (Bot bot : bots) {
			bot.join(world);
			// The pauses space out each bot's join and sit, so the server receives them one after
			// another.
			phone.waitFor(200);
			bot.sit();
			phone.waitFor(200);
		}

		loggedIn("quen", (byte) 8);
		phone.run("button OK");
		phone.run("tap MainMenuSearch");
		assertTrue(phone.waitUntil(() -> phone.screen().contains("\"QueueRoom\""), 10000));
		phone.run("tap text:QueueRoom");
		pastTheTip();
		// Position 3 with six bots seated. Each later unseat lowers it by one until the player's
		// name shows at the table.
		assertTrue(phone.waitUntil(() -> toasted("Queue position: 3"), 10000));

		bots[0].unseat();
		assertTrue(phone.waitUntil(() -> toasted("Queue position: 2"), 10000));
		bots[1].unseat();
		assertTrue(phone.waitUntil(() -> toasted("Queue position: 1"), 10000));
		bots[2].unseat();
		assertTrue(phone.waitUntil(() -> phone.screen().contains("TextView \"quen\""), 10000));
		for (Bot bot : bots) bot.close();
	}
}
