/*
 * Edits a profile through its location, gender, age, games and square dialogs, submits it and
 * reopens the screen to see the saved values. A second test checks that a loaded location which
 * the form rejects stops the submit.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import net.talmevex.agp.users.UsersProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppOnPhone {
	private String text(String target) {
		return ((TextView) phone.find(target)).getText().toString();
	}

	private void openEditProfile() throws Exception {
		phone.run("tap MainMenuEditProfile");
		// A non-empty gender text is taken as the sign that the profile has loaded.
		assertTrue(phone.waitUntil(() -> text("EditProfileGender").length() > 0, 10000));
	}

	@Test
	public void theProfileIsEditedThroughItsDialogsSavedAndLoadedAgain() throws Exception {
		server.start(GameServer.PORT);
		GameServer.Account account = loggedIn("pat", (byte) 7);
		// Changed on the server's account before the screen asks for the profile, so these are the
		// values it loads.
		account.age = 120;
		account.gender = 2;
		phone.run("button OK");
		openEditProfile();

		phone.run("tap EditProfileLocationEdit");
		phone.run("type Entry O'Hare");
		// Typing text that contains an apostrophe leaves the entry empty.
		assertEquals("", text("Entry"));
		phone.run("type Entry Paris");
		phone.run("tap EditProfileStringDone");

		phone.run("tap EditProfileGenderEdit");
		// Gender 2 from the server is expected to show as Male.
		assertTrue(phone.screen().contains("RadioButton \"Male\" checked"));
		phone.run("tap text:Female");
		phone.run("tap DialogForChoiceDone");

		phone.run("tap EditProfileAgeEdit");
		phone.run("tap EditProfileIntegerDecrement");
		// One decrement takes the loaded 120 to 119.
		assertEquals("119", text("EditProfileIntegerEntry"));
		phone.run("hold EditProfileIntegerIncrement");
		phone.run("wait 3000");
		// Holding increment for three seconds is expected to climb from 119 and stop at 127.
		assertEquals("127", text("EditProfileIntegerEntry"));
		phone.run("tap EditProfileIntegerDone");

		phone.run("tap EditProfileGamesEdit");
		phone.run("type Entry chess, go");
		phone.run("tap EditProfileStringDone");
		phone.run("tap #12");
		phone.run("tap EditProfileSubmit");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, "pat"), null, null, null, null);
		assertTrue(row.moveToFirst());
		// After submit, the phone's stored row is expected to carry square id 12.
		assertEquals(12, row.getInt(row.getColumnIndex("sqid")));
		row.close();

		openEditProfile();
		assertEquals("Paris", text("EditProfileLocation"));
		assertEquals("Female", text("EditProfileGender"));
		assertEquals("127", text("EditProfileAge"));
		assertEquals("chess, go", text("EditProfileGames"));
	}

	@Test
	public void anUnsafeFieldShowsTheInvalidFormDialog() throws Exception {
		server.start(GameServer.PORT);
		GameServer.Account account = loggedIn("quinn", (byte) 2);
		// An apostrophe in the loaded location makes submit fail without any edit.
		account.location = "O'Hare";
		phone.run("button OK");
		openEditProfile();
		phone.run("tap EditProfileSubmit");
		assertTrue(dialogTitled("Invalid Login Options"));
		assertTrue(phone.screen().contains("excluding ('), are valid for the field 'location.'"));
		assertTrue(phone.current() instanceof EditProfile);
	}
}
