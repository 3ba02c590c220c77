/*
 * Starts the phone on its GPS screen, feeds it a position and waits for both coordinates; the
 * "\\n" in the expected text is a backslash followed by n, not a line break.
 */
package amoeba.blackjackbeta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {
	@Test
	public void theScreenShowsTheDevicesLocation() throws Exception {
		Phone phone = new Phone();
		phone.run("start GPS");
		phone.run("gps 48.8566 2.3522");
		assertTrue(phone.waitUntil(() -> phone.screen().contains("Longitude: 2.3522\\nLattitude: 48.8566"), 5000));
	}
}
