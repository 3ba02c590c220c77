/*
 * The server holds "erin" with the digest of "pass2". The wizard's existing-account path sends the
 * name, then the password to the Authentication step. A wrong password gives a failure toast and
 * stays there. The right password moves on to Login with the name already filled in, and
 * connecting reaches the main menu.
 */
package net.talmevex.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import amoeba.blackjackbeta.AppOnPhone;
import amoeba.blackjackbeta.Login;
import amoeba.blackjackbeta.MainMenu;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ExistingAccountSignupTest extends AppOnPhone {
	@Test
	public void anExistingAccountIsCheckedOnTheServerStoredAndLoggedInWith() throws Exception {
		server.start(GameServer.PORT);
		// The server keeps the digest, so the correct password must be matched against it.
		server.account("erin", digest("pass2"), (byte) 9);
		phone.run("start");
		phone.run("tap ExistingRadio");
		phone.run("tap MainNextButton");
		phone.run("type UsernameText erin");
		phone.run("tap UsernameNextButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Authentication, 10000));

		phone.run("type PasswordText1 wrong");
		phone.run("tap AuthenticationNextButton");
		// A toast is the only sign of failure here, so the wait polls the newest toast text.
		assertTrue(phone.waitUntil(() -> "Authentication failed. Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()), 10000));

		((TextView) phone.find("PasswordText1")).setText("");
		// The field was cleared first, so it holds only "pass2" and not the rejected text as well.
		phone.run("type PasswordText1 pass2");
		phone.run("tap AuthenticationNextButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Login, 10000));
		// Login opens with the checked name already in its username field.
		assertEquals("erin", ((TextView) phone.find("LoginUsernameText")).getText().toString());
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
	}
}
