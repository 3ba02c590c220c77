package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OutOfChipsTest extends AppOnPhone {
	@Test
	public void withTooFewChipsToBetTheTableSaysSo() throws Exception {
		server.start(GameServer.PORT);
		GameServer.Account account = loggedIn("poor", (byte) 8);
		account.chipsLost = account.chipsWon - 3;
		phone.run("button OK");
		phone.run("tap MainMenuCreate");
		phone.run("type CreateWorldName PoorRoom");
		phone.run("tap CreateButton");
		pastTheTip();
		assertTrue(phone.waitUntil(() -> dialogTitled("Out of Chips!"), 10000));
		assertTrue(!phone.screen().contains("TextView \"poor\""));
	}
}
