/*
 * Walks the CreateWorld screen. Two names are refused, and a theme chosen in the spinner sets the
 * preview background. A valid name then opens the table, and creating the same name again fails
 * and stays on CreateWorld.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import amoeba.blackjackbeta.blackjack.graphics.WorldDrawables;
import amoeba.blackjackbeta.graphics.BitmapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CreateWorldTest extends AppOnPhone {
	@Test
	public void createWorldRefusesBadAndTakenNamesAndItsThemeChangesThePreview() throws Exception {
		server.start(GameServer.PORT);
		loggedIn("xan", (byte) 6);
		phone.run("button OK");
		phone.run("tap MainMenuCreate");
		for (String name : new String[] { "abcd", "ab cde" }) {
			((TextView) phone.find("CreateWorldName")).setText(name);
			phone.run("tap CreateButton");
			assertTrue(name, dialogTitled("Invalid Room Option"));
			phone.run("button OK");
		}

		phone.run("tap CreateWorldSpinner");
		// The greedy (?s).* keeps the text of the last CheckedTextView line on the screen.
		String theme = phone.screen().replaceAll("(?s).*CheckedTextView \"([^\"]+)\"\\n.*", "$1");
		phone.run("tap text:" + theme);
		// The theme's index in R.array.themes is the map id handed to WorldDrawables.
		byte map = (byte) java.util.Arrays.asList(phone.current().getResources().getStringArray(R.array.themes)).indexOf(theme);
		// assertSame asks for the very same Bitmap object, not one with equal pixels.
		assertSame(BitmapManager.get(WorldDrawables.get_background_resource_id(map)), shown((ImageView) phone.find("CreateWorldBackground")));

		((TextView) phone.find("CreateWorldName")).setText("XanRoom");
		phone.run("tap CreateButton");
		seatedAt("xan");
		phone.run("back");
		created("XanRoom");
		assertTrue(phone.waitUntil(() -> dialogTitled("Failed to create new game"), 10000));
		assertEquals(CreateWorld.class, phone.current().getClass());
	}
}
