/*
 * The test walks the wizard's create path into three refusals. A name the server already holds
 * gives a toast and stays on Username. Passwords that do not match give a toast and stay on
 * Authentication. Going on without ticking the EULA checkbox gives a toast and stays on Eula.
 * Steps passed in between use whatever the screens offer by default.
 */
package net.talmevex.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import amoeba.blackjackbeta.AppOnPhone;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SignupErrorsTest extends AppOnPhone {
	@Test
	public void aTakenNameDifferentPasswordsAndUnacceptedTermsAreRefused() throws Exception {
		server.start(GameServer.PORT);
		server.account("gail", digest("x"), (byte) 2);
		phone.run("start");
		phone.run("tap CreateRadio");
		phone.run("tap MainNextButton");
		phone.run("type UsernameText gail");
		phone.run("tap UsernameNextButton");
		// The server is asked about the name, so the toast can only be waited for.
		assertTrue(phone.waitUntil(() -> "Username already taken".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(phone.current() instanceof Username);

		// The field still holds "gail", so typing 2 makes a different name that the server
		// accepts.
		phone.run("type UsernameText 2");
		phone.run("tap UsernameNextButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Authentication, 10000));
		phone.run("type PasswordText1 pass1");
		phone.run("type PasswordText2 pass9");
		phone.run("tap AuthenticationNextButton");
		// Checked at once without a wait, because the mismatch is caught on the screen itself.
		assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.current() instanceof Authentication);

		((TextView) phone.find("PasswordText2")).setText("");
		phone.run("type PasswordText2 pass1");
		phone.run("tap AuthenticationNextButton");
		phone.run("tap SquareNextButton");
		// The square and referral steps pass without any choice being made.
		phone.run("tap ReferralNextButton");
		phone.run("tap EulaNextButton");
		assertEquals("Check 'I accept' to agree to our terms and conditions.", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.current() instanceof Eula);
	}
}
