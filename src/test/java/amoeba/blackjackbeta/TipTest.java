/*
 * The test opens the same table four times: once straight after creating it, then three times
 * through search. Each opening either shows a tip dialog, whose title is collected, or shows the
 * seated player directly. The test expects exactly three tips with three different titles, so one
 * of the four openings shows no tip.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TipTest extends AppOnPhone {
	@Test
	public void eachTableOpensWithANewTipThreeInAll() throws Exception {
		server.start(GameServer.PORT);
		loggedIn("gus", (byte) 8);
		phone.run("button OK");
		created("GusRoom");
		List<String> tips = new ArrayList<>();
		// Four openings for three expected tips, so one opening must come without a dialog.
		for (int open = 0; open < 4; open++) {
			if (open > 0) {
				phone.run("tap MainMenuSearch");
				assertTrue(phone.waitUntil(() -> phone.screen().contains("\"GusRoom\""), 10000));
				phone.run("tap text:GusRoom");
			}
			// Either outcome is accepted here, and the counting after the loop decides whether the
			// right number of tips appeared.
			assertTrue(phone.waitUntil(() -> phone.current() instanceof Dialog || phone.screen().contains("TextView \"gus\""), 10000));
			if (phone.current() instanceof Dialog) {
				tips.add(((TextView) phone.find("DialogTitle")).getText().toString());
				phone.run("tap DialogOK");
			}
			phone.run("back");
			// A table reached through search goes back to Search first, so a second back is needed
			// to start the next round from the main menu.
			if (phone.current() instanceof Search) phone.run("back");
		}
		assertEquals(3, tips.size());
		assertEquals(3, new java.util.HashSet<>(tips).size());
	}
}
