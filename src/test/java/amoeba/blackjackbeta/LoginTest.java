package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.TextView;

import net.talmevex.agp.users.UsersProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void withAStoredAccountLoginShowsItsName() throws Exception {
		ContentValues account = new ContentValues();
		account.put("name", "alice");
		account.put("sqid", 3);
		account.put("password", "a1b2");
		RuntimeEnvironment.getApplication().getContentResolver().insert(UsersProvider.Users.CONTENT_URI, account);

		Phone phone = new Phone();
		phone.run("start");
		assertEquals(Login.class, phone.current().getClass());
		assertEquals("alice", ((TextView) phone.find("LoginUsernameText")).getText().toString());
	}

}
