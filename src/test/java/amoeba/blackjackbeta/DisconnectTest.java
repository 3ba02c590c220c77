package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DisconnectTest {
	@Test
	public void theServerStoppingShowsMaintenanceAndALostConnectionSaysSo() throws Exception {
		Phone phone = new Phone();
		GameServer server = new GameServer().start(GameServer.PORT);
		Table.opened(phone, server, "hal");
		Accounts.stop(server, phone);
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Login && Accounts.dialogTitled(phone, "Server Maintenance"), 10000));
		phone.run("button OK");
		assertEquals(View.VISIBLE, phone.find("LoginConnectButton").getVisibility());

		GameServer again = new GameServer().start(GameServer.PORT);
		again.account("hal", Accounts.digest("pw-hal"), (byte) 8);
		phone.run("tap LoginConnectButton");
		assertTrue(phone.waitUntil(() -> phone.current() instanceof MainMenu, 10000));
		again.crash();
		assertTrue(phone.waitUntil(() -> phone.current() instanceof Login && Accounts.dialogTitled(phone, "Network Connection"), 10000));
		phone.run("button OK");
		assertEquals(View.VISIBLE, phone.find("LoginConnectButton").getVisibility());
	}
}
