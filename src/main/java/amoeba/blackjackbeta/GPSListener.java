package amoeba.blackjackbeta;

/**
 * Receives GPS status changes and coordinate updates from the GPSDaemon.
 */

public interface GPSListener {
    /**
     * True while location updates are requested and running.
     */
    void on_gps_status(boolean enabled);
    /**
     * Longitude comes first.
     */
    void on_gps_coordinates(double longitude, double latitude);
}
