/*
 * Checks both ways of losing the server: an orderly stop shows Server Maintenance, a crash shows
 * Network Connection, and after each the Login screen can connect again.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DisconnectTest extends AppOnPhone {
	@Test
	public void theServerStoppingShowsMaintenanceAndALostConnectionSaysSo() throws Exception {
		server.start(GameServer.PORT);
		tableOpened("hal");
		// Stopping here rather than only in @After lets the phone's reaction be checked.
		stopServer();
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Login && dialogTitled("Server Maintenance"), 10000));
		phone.run("button OK");
		assertEquals(View.VISIBLE, phone.find("LoginConnectButton").getVisibility());

		GameServer again = new GameServer().start(GameServer.PORT);
		// The new server is given hal's account before the phone reconnects.
		again.account("hal", digest("pw-hal"), (byte) 8);
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
		again.crash();
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Login && dialogTitled("Network Connection"), 10000));
		phone.run("button OK");
		assertEquals(View.VISIBLE, phone.find("LoginConnectButton").getVisibility());
	}
}
