/*
 * Plays a chat between the phone's player and a bot at one table. The player sends a message from
 * the menu's tray, the bot types and then speaks, and the player sends another from the Chat tab;
 * each message must reach the screen.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * Native graphics give phone.picture() real pixels, which menuButtonsDrawn compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends AppOnPhone {
	/** Whether the screen's picture shows each of the menu's buttons: most of an icon's place in its own colours. */
	private boolean menuButtonsDrawn() throws Exception {
		Bitmap picture = phone.picture();
		ViewGroup menu = (ViewGroup) phone.find("BlackJackMenu");
		int buttons = 0;
		for (int i = 0; i < menu.getChildCount(); i++) {
			ImageView icon = (ImageView) ((ViewGroup) menu.getChildAt(i)).getChildAt(0);
			// Each menu entry is a group whose first child is the icon; hidden icons are skipped
			// and count neither way.
			if (!icon.isShown()) continue;
			Bitmap own = shown(icon);
			Set<Integer> colours = new HashSet<>();
			for (int x = 0; x < own.getWidth(); x++)
				for (int y = 0; y < own.getHeight(); y++) colours.add(own.getPixel(x, y));
			int[] at = new int[2];
			// Window coordinates index the screen picture, and the icon's own bitmap supplies the
			// colours to look for.
			icon.getLocationInWindow(at);
			int lit = 0;
			for (int x = at[0]; x < at[0] + icon.getWidth(); x++)
				for (int y = at[1]; y < at[1] + icon.getHeight(); y++)
					if (colours.contains(picture.getPixel(x, y))) lit++;
			// At least half the icon's area must match: for a 48 by 48 view, 1152 of 2304 pixels
			// pass and 1151 fail.
			if (lit * 2 < icon.getWidth() * icon.getHeight()) return false;
			buttons++;
		}
		// With no visible icon the menu counts as not drawn.
		return buttons > 0;
	}

	@Test
	public void messagesFromTheTrayAndTheTabReachEveryoneAndTypingShows() throws Exception {
		server.start(GameServer.PORT);
		int world = tableOpened("cleo");
		Bot bob = joined(world, "bob");
		assertTrue(!shows("\"Speak\""));

		// the tray, from the menu's Chat
		phone.run("tap text:Chat#2");
		phone.run("wait 700");
		// Waits until the table reports status 1 for this player to the bot.
		assertTrue(phone.waitUntil(() -> bob.statuses.getOrDefault(Login.getId(), 0) == 1, 5000));
		phone.run("type text:Message good luck");
		phone.run("key text:good luck ENTER");
		assertTrue(phone.waitUntil(() -> shows("TableToastText TextView \"cleo: good luck\""), 5000));
		// the tray slides away behind the menu, whose buttons show again
		phone.run("wait 1500");
		assertTrue(menuButtonsDrawn());

		// another player types, then says something
		bob.typing();
		assertTrue(phone.waitUntil(() -> shows("Square1StatusLayout"), 5000));
		// The é fits in the single byte per char that Bot.say writes.
		bob.say("thanks, café");
		assertTrue(phone.waitUntil(() -> shows("TableToastText TextView \"bob: thanks, café\""), 5000));

		// the Chat tab lists them all, and sends too
		phone.run("tap text:Chat");
		phone.run("type GameChatEntry see you");
		phone.run("key GameChatEntry ENTER");
		assertTrue(phone.waitUntil(() -> shows("TextView \"see you\""), 5000));
		assertTrue(shows("TextView \"good luck\"") && shows("TextView \"thanks, café\""));
		bob.close();
	}
}
