/*
 * The wizard's create path is run end to end: a name, matching passwords, square 5, a referral by
 * an existing user, and accepting the EULA. It must end on Login with the new name filled in. The
 * stored row must hold sqid 5, the password's digest, and the referrer's server id. Connecting
 * from there must reach the main menu.
 */
package net.talmevex.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import amoeba.blackjackbeta.AppOnPhone;
import amoeba.blackjackbeta.Login;
import amoeba.blackjackbeta.MainMenu;

import net.talmevex.agp.users.UsersProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NewAccountSignupTest extends AppOnPhone {
	@Test
	public void aNewAccountIsMadeOnTheServerStoredAndLoggedInWith() throws Exception {
		server.start(GameServer.PORT);
		// Frank must exist on the server so that the referral can resolve to his id, which is
		// checked against referred_by.
		GameServer.Account friend = server.account("frank", digest("x"), (byte) 1);
		phone.run("start");
		phone.run("tap CreateRadio");
		phone.run("tap MainNextButton");
		phone.run("type UsernameText dave");
		phone.run("tap UsernameNextButton");
		// Reaching Authentication needs the server's answer about the name, so the test waits
		// here.
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Authentication, 10000));
		phone.run("type PasswordText1 pass1");
		phone.run("type PasswordText2 pass1");
		phone.run("tap AuthenticationNextButton");
		// Picks the square whose id of 5 the stored row must later show.
		phone.run("tap #5");
		phone.run("tap SquareNextButton");
		phone.run("tap ReferralCheckBox");
		phone.run("type ReferralUsername frank");
		phone.run("tap ReferralNextButton");
		// Waited for because moving past the referral step takes longer than a tap.
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Eula, 10000));
		phone.run("tap EulaCheckBox");
		phone.run("tap EulaNextButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Login, 10000));
		assertEquals("dave", ((TextView) phone.find("LoginUsernameText")).getText().toString());

		Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, "dave"), null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals(5, row.getInt(row.getColumnIndex("sqid")));
		assertEquals(digest("pass1"), row.getString(row.getColumnIndex("password")));
		// referred_by holds the referrer's numeric id from the server, not his name.
		assertEquals(friend.id, row.getLong(row.getColumnIndex("referred_by")));
		row.close();

		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
	}
}
