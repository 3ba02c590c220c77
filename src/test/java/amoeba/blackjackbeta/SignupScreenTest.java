/*
 * Two tests for the one-screen sign-up. The first fills in a valid form against a running server
 * and expects the screen to close back to TableRules, which was started beneath it. It then checks
 * that the stored row has the chosen sqid and the digest of the password, and that a plain start
 * can log in with it. The second runs with no server: each invalid form must show its own message,
 * a reused name is stored with an empty password, and reusing that same name again fails.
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

/** amoeba.blackjackbeta.Signup, the one-screen sign-up, started by name. */
@RunWith(RobolectricTestRunner.class)
public class SignupScreenTest extends AppOnPhone {
	/**
	 * Looks up one user by appending the name to the provider's content URI. The caller must move
	 * the cursor to a row and close it.
	 */
	private static Cursor row(String name) {
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, name), null, null, null, null);
	}

	@Test
	public void anAccountIsCreatedOnTheServerAndStoredThenLoggedInWith() throws Exception {
		server.start(GameServer.PORT);
		// TableRules is opened first, so it is the screen that Signup finishing should uncover, as
		// the later wait checks.
		phone.run("start TableRules");
		phone.run("start amoeba.blackjackbeta.Signup");
		phone.run("type SignUpUsername kate");
		phone.run("type SignUpPassword abc12");
		phone.run("type SignupPassword2 abc12");
		phone.run("type SignupEmail kate@mail.com");
		// Picks the choice that the stored sqid of 4 is later checked against.
		phone.run("tap #4");
		phone.run("tap SignupButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof TableRules, 10000));
		Cursor row = row("kate");
		assertTrue(row.moveToFirst());
		assertEquals(4, row.getInt(row.getColumnIndex("sqid")));
		// Only the digest of the password is stored, never "abc12" as typed.
		assertEquals(digest("abc12"), row.getString(row.getColumnIndex("password")));
		row.close();

		// A plain start with a stored account offers its connect button, which must reach the main
		// menu.
		phone.run("start");
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
	}

	@Test
	public void itsRulesSayWhatIsWrongAndAStoredNameIsReused() throws Exception {
		// No server is started here, so every message below comes from checks made on the screen
		// itself.
		phone.run("start amoeba.blackjackbeta.Signup");
		String[][] forms = {
				{ "jo", "abc", "abc", "", "A valid username must contain 3 to 10 alpha-numeric characters" },
				{ "jo_e", "abc", "abc", "", "A valid username must contain only alpha-numeric characters" },
				{ "joe", "a b c", "a b c", "", "A valid password must not contain spaces" },
				{ "joe", "abc", "abd", "", "Passwords do not match" },
				{ "joe", "abc", "abc", "joe@x", "The email address provided appears to be invalid." } };
		// setText replaces each field's whole content, so no form keeps text left over from the
		// one before it.
		for (String[] form : forms) {
			((TextView) phone.find("SignUpUsername")).setText(form[0]);
			((TextView) phone.find("SignUpPassword")).setText(form[1]);
			((TextView) phone.find("SignupPassword2")).setText(form[2]);
			((TextView) phone.find("SignupEmail")).setText(form[3]);
			phone.run("tap SignupButton");
			// The expected message doubles as the failure message, naming which rule was not
			// shown.
			assertTrue(form[4], phone.screen().contains(form[4]));
			phone.run("button OK");
		}

		phone.run("tap SignupReuseRadio");
		phone.run("type SignUpExistingUsername lee");
		phone.run("tap SignupExistingButton");
		Cursor row = row("lee");
		assertTrue(row.moveToFirst());
		// A reused name is stored with an empty password rather than a digest.
		assertEquals("", row.getString(row.getColumnIndex("password")));
		row.close();
		phone.run("start amoeba.blackjackbeta.Signup");
		phone.run("tap SignupReuseRadio");
		phone.run("type SignUpExistingUsername lee");
		phone.run("tap SignupExistingButton");
		// Checked at once without a wait: adding a name that is already stored fails straight
		// away.
		assertTrue(dialogTitled("Failed to add account."));
	}
}
