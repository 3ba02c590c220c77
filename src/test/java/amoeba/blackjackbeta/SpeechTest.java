/*
 * The "speak" command queues speech answers before the table opens, and the chat's speak button
 * brings up a Verify Text dialog showing the first alternative, "hello there". Edit copies that
 * text into the chat entry, Cancel leaves the entry empty, and Send posts the text to the chat.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest extends AppOnPhone {
	@Test
	public void spokenWordsAreCheckedThenSentEditedOrCancelled() throws Exception {
		server.start(GameServer.PORT);
		// Two alternatives separated by a bar, and the dialog must show the first of them.
		phone.run("speak hello there|hello their");
		tableOpened("dora");
		phone.run("tap text:Chat");
		phone.run("tap GameChatSpeak");
		assertTrue(dialogTitled("Verify Text"));
		assertTrue(phone.screen().contains("message TextView \"hello there\""));
		phone.run("button Edit");
		assertEquals("hello there", ((TextView) phone.find("GameChatEntry")).getText().toString());

		phone.run("tap GameChatSpeak");
		phone.run("button Cancel");
		// The entry is empty after Cancel, even though Edit had filled it one step before.
		assertEquals("", ((TextView) phone.find("GameChatEntry")).getText().toString());

		phone.run("tap GameChatSpeak");
		phone.run("button Send");
		assertTrue(phone.waitUntil(() -> phone.screen().contains("TextView \"hello there\""), 5000));
	}
}
