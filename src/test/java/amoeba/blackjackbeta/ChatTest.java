package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppOnPhone {
	@Test
	public void messagesFromTheTrayAndTheTabReachEveryoneAndTypingShows() throws Exception {
		server.start(GameServer.PORT);
		int world = tableOpened("cleo");
		Bot bob = joined(world, "bob");
		assertTrue(!shows("\"Speak\""));

		// the tray, from the menu's Chat
		phone.run("tap text:Chat#2");
		phone.run("wait 700");
		assertTrue(phone.waitUntil(() -> bob.statuses.getOrDefault(Login.getId(), 0) == 1, 5000));
		phone.run("type text:Message good luck");
		phone.run("key text:good luck ENTER");
		assertTrue(phone.waitUntil(() -> shows("TableToastText TextView \"cleo: good luck\""), 5000));

		// another player types, then says something
		bob.typing();
		assertTrue(phone.waitUntil(() -> shows("Square1StatusLayout"), 5000));
		bob.say("thanks");
		assertTrue(phone.waitUntil(() -> shows("TableToastText TextView \"bob: thanks\""), 5000));

		// the Chat tab lists them all, and sends too
		phone.run("tap text:Chat");
		phone.run("type GameChatEntry see you");
		phone.run("key GameChatEntry ENTER");
		assertTrue(phone.waitUntil(() -> shows("TextView \"see you\""), 5000));
		assertTrue(shows("TextView \"good luck\"") && shows("TextView \"thanks\""));
		bob.close();
	}
}
