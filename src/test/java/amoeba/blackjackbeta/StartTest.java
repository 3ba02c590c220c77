/*
 * The test runs without AppOnPhone or a game server. With no stored account, a plain start must
 * open the multi-step sign-up wizard from net.talmevex.signup, not the app's one-screen Signup. It
 * also inflates every layout that resolves in the app's package, so a layout that fails to build
 * fails the test by name.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void withNoStoredAccountTheSignupWizardOpens() throws Exception {
		Phone phone = new Phone();
		phone.run("start");
		assertEquals(net.talmevex.signup.Signup.class, phone.current().getClass());
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		// Inflation goes through the platform Theme, so views that read themed attributes have
		// values to resolve.
		LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme));
		for (Field layout : R.layout.class.getFields()) {
			// getIdentifier returns 0 for a name that has no layout in Phone.PACKAGE, so only
			// layouts that resolve there are inflated.
			if (RuntimeEnvironment.getApplication().getResources().getIdentifier(layout.getName(), "layout", Phone.PACKAGE) != 0)
				assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), null));
		}
	}
}
