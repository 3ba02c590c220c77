/*
 * One test walks a created game through leaving, searching and rejoining. The created table must
 * show its map's background bitmap and a seat for the player. Leaving goes back to the main menu
 * and clears the world context. Search must list the game, and proximity filtering around a GPS
 * fix must find nothing until the filter is turned off. It then switches the location provider to
 * check that the proximity option hides while no fix is held and returns when a network fix
 * arrives. Joining from the list seats the player, and going back returns to Search with the
 * context cleared again.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ImageView;

import amoeba.blackjackbeta.blackjack.graphics.WorldDrawables;
import amoeba.blackjackbeta.graphics.BitmapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppOnPhone {
	@Test
	public void aCreatedGameOpensItsTableAndSearchFindsAndJoinsIt() throws Exception {
		server.start(GameServer.PORT);
		loggedIn("wes", (byte) 5);
		phone.run("button OK");
		created("WesRoom");
		seatedAt("wes");
		// Reads the map id of the world the player is now seated in, which selects the background
		// resource checked next.
		byte map = WorldContext.get_world().get_map().get_id();
		// assertSame checks identity, so the image view must hold the very bitmap object that
		// BitmapManager returns for this map's resource, not just an equal picture.
		assertSame(BitmapManager.get(WorldDrawables.get_background_resource_id(map)), shown((ImageView) phone.find("WorldBackgroundImage")));
		assertTrue(shows("Square0 ImageView"));

		phone.run("back");
		assertTrue(phone.current() instanceof MainMenu);
		// Leaving the table must drop the world context, not keep it for the main menu.
		assertNull(WorldContext.get_context());

		phone.run("tap MainMenuSearch");
		assertTrue(phone.waitUntil(() -> shows("SearchWorldEntryName TextView \"WesRoom\""), 10000));
		// A GPS fix is what makes the proximity option appear, as the next wait checks.
		phone.run("gps 48.85 2.35");
		assertTrue(phone.waitUntil(() -> shows("SearchLocationOptionProximity RadioButton"), 5000));
		phone.run("tap SearchLocationOptionProximity");
		// Filtering by proximity around this fix must return no games at all.
		assertTrue(phone.waitUntil(() -> shows("No games found"), 10000));
		phone.run("tap SearchLocationOptionNone");
		assertTrue(phone.waitUntil(() -> shows("SearchWorldEntryName TextView \"WesRoom\""), 10000));

		// the fix's provider goes off while another stays on: the options wait for that one's fix
		ShadowLocationManager locations = shadowOf((LocationManager) phone.current().getSystemService(Context.LOCATION_SERVICE));
		// The network provider is turned on before GPS is turned off, so that one provider stays
		// enabled all the time.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertTrue(phone.waitUntil(() -> !shows("SearchLocationOptionProximity RadioButton"), 5000));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(48.85);
		fix.setLongitude(2.35);
		// The fix carries both wall-clock and elapsed-realtime timestamps taken now.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		locations.simulateLocation(fix);
		assertTrue(phone.waitUntil(() -> shows("SearchLocationOptionProximity RadioButton"), 5000));

		phone.run("tap text:WesRoom");
		seatedAt("wes");
		phone.run("back");
		// A table opened from the search list goes back to Search rather than to the main menu.
		assertTrue(phone.current() instanceof Search);
		assertNull(WorldContext.get_context());
		assertTrue(phone.waitUntil(() -> shows("SearchWorldEntryName TextView \"WesRoom\""), 10000));
	}
}
