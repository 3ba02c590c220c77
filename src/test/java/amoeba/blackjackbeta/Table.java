package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import phone.Phone;
import server.GameServer;

/** Gets the phone's player to a table of its own, for the tests. */
final class Table {
	/** Logs in, creates a game named after the player and sits down behind the tip; returns the world id. */
	static int opened(Phone phone, GameServer server, String player) throws Exception {
		Accounts.loggedIn(phone, server, player, (byte) 8);
		phone.run("button OK");
		phone.run("tap MainMenuCreate");
		phone.run("type CreateWorldName " + player + "Room");
		phone.run("tap CreateButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Dialog, 10000));
		phone.run("tap DialogOK");
		assertTrue(phone.waitUntil(() -> phone.screen().contains("TextView \"" + player + "\""), 10000));
		return WorldContext.get_world().get_id().get();
	}

	/** A second player who joins the world and sits down, and does not bet. */
	static Bot joined(Phone phone, GameServer server, int world, String name) throws Exception {
		Bot bot = new Bot(server, name);
		bot.bets = false;
		bot.join(world);
		phone.waitFor(300);
		bot.sit();
		assertTrue(phone.waitUntil(() -> phone.screen().contains("TextView \"" + name + "\""), 10000));
		return bot;
	}
}
