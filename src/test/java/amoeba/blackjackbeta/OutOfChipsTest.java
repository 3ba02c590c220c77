package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OutOfChipsTest {
	private final GameServer server = new GameServer();
	private final Phone phone;

	public OutOfChipsTest() throws Exception {
		phone = new Phone();
	}

	@After
	public void stopServer() throws Exception {
		Accounts.stop(server, phone);
	}

	@Test
	public void withTooFewChipsToBetTheTableSaysSo() throws Exception {
		server.start(GameServer.PORT);
		GameServer.Account account = Accounts.loggedIn(phone, server, "poor", (byte) 8);
		account.chipsLost = account.chipsWon - 3;
		phone.run("button OK");
		phone.run("tap MainMenuCreate");
		phone.run("type CreateWorldName PoorRoom");
		phone.run("tap CreateButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Dialog, 10000));
		phone.run("tap DialogOK");
		assertTrue(phone.waitUntil(() -> Accounts.dialogTitled(phone, "Out of Chips!"), 10000));
		assertTrue(!phone.screen().contains("TextView \"poor\""));
	}
}
