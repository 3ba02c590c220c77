/*
 * Two tests make an account too poor to play by editing the server's account record directly, then
 * check the table for the "Out of Chips!" dialog and for the player's seat. In the first, the
 * player starts with just enough for one 10 bet, loses it against a stacked deck, drops to $0 and
 * is unseated. In the second, the shortfall is set before the table is even created, so the dialog
 * appears on opening and the player is never seated.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OutOfChipsTest extends AppOnPhone {
	@Test
	public void withTooFewChipsToBetTheTableSaysSo() throws Exception {
		server.start(GameServer.PORT);
		// 10 and 6 against the dealer's 10 and 9: a stay loses
		server.stackedDecks.add(Arrays.asList(36, 37, 20, 33));
		GameServer.Account account = loggedIn("poor", (byte) 8);
		// Sets lost chips ten below won chips, so that losing the single 10 bet leaves the $0 that
		// the test later waits for.
		account.chipsLost = account.chipsWon - 10;
		phone.run("button OK");
		created("PoorRoom");
		seatedAt("poor");
		phone.run("tap text:Bet 10");
		assertTrue(phone.waitUntil(() -> shows("TextView \"Stay\""), 10000));
		phone.run("tap text:Stay");
		assertTrue(phone.waitUntil(() -> shows("TextView \"$0\""), 10000));
		assertTrue(phone.waitUntil(() -> dialogTitled("Out of Chips!"), 10000));
		assertTrue(phone.waitUntil(() -> !shows("TextView \"poor\""), 10000));
	}

	@Test
	public void withTooFewChipsAnOpenedTableSaysSoAndDoesNotSeat() throws Exception {
		server.start(GameServer.PORT);
		GameServer.Account account = loggedIn("broke", (byte) 9);
		phone.run("button OK");
		// Set after the welcome dialog is dismissed but before the table is created, so the
		// shortfall is already in place when the table opens.
		account.chipsLost = account.chipsWon - 4;
		created("BrokeRoom");
		pastTheTip();
		assertTrue(phone.waitUntil(() -> dialogTitled("Out of Chips!"), 10000));
		// An absence cannot be waited for, so a fixed pause gives a seat or a bet caption time to
		// appear if it were going to.
		phone.waitFor(1000);
		assertTrue(!shows("TextView \"broke\"") && !shows("TextView \"Bet 5\""));
	}
}
