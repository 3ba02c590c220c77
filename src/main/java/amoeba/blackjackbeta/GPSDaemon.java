/*
 * Keeps one process-wide, coarse location subscription and passes its on/off status and
 * coordinates to registered GPSListener objects. init must run first to set the context, criteria
 * and manager; start_gps then requests updates, and stop_gps or shutdown cancels them. All state
 * is static and guarded by LOCK, and every listener callback runs while that lock is held. The
 * inner LocationListener records each fix and calls start_gps again when providers are disabled or
 * enabled.
 */
package amoeba.blackjackbeta;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.LinkedList;

public class GPSDaemon {

    // Note: we're _only_ interested in very coarse resolution.

    private static final long GPS_TIME_RESOLUTION = 2 * 60 * 1000;
    /**
     * Minimum movement in metres before a new fix is delivered.
     */
    private static final long GPS_DISTANCE_RESOLUTION = 500l;

    private static LocationManager location_manager;
    private static Criteria criteria;

    private static Object LOCK = new Object();
    private static Context context;

    private static double longitude = 0;
    private static double latitude = 0;
    private static boolean gps_enabled = false;
    /**
     * Set by the first non-null fix and never cleared, so after stop_gps and a later start_gps the
     * old coordinates are still replayed to new registrants.
     */
    private static boolean have_gps_coordinates = false;

    private static final LinkedList<GPSListener> listeners = new LinkedList<GPSListener>();

    static void init(Context context) {
        GPSDaemon.context = context;
        criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        location_manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (location_manager == null) { gps_enabled = false; }
    }

    /**
     * Adds the listener and immediately replays the current state: status true plus the last fix
     * if there is one, otherwise status false. A null listener is ignored.
     */
    static void register(GPSListener l) {
        if (l != null) {
            synchronized(LOCK) {
                listeners.add(l);
                if (gps_enabled) {
                    l.on_gps_status(true);
                    if (have_gps_coordinates) {
                        l.on_gps_coordinates(longitude, latitude);
                    }
                }
                else {
                    l.on_gps_status(false);
                }
            }
        }
    }

    public static void unregister(GPSListener l) {
        if (l != null) {
            synchronized(LOCK) {
                listeners.remove(l);
            }
        }
    }

    static void shutdown() {
        synchronized(LOCK) {
            stop_gps();
            context = null;
        }
    }

    /**
     * Name of the provider whose updates were requested, or null when none is; onProviderDisabled
     * compares against it.
     */
    private static String provider = null;

    public static void start_gps() {
        synchronized(LOCK) {
            if (!gps_enabled && location_manager != null) {
                // With enabledOnly true, getBestProvider returns only an enabled provider that
                // matches the coarse criteria, or null, in which case GPS stays off and no
                // listener is told.
                provider = location_manager.getBestProvider(criteria, true);
                if (provider != null) {
                    try {                    
                        if (!location_manager.isProviderEnabled(provider)) { provider = null; }
                        else {
                            // Updates are delivered on the context's main looper. If this call or
                            // the enabled check throws, the catch clears provider, gps_enabled
                            // stays false, and listeners hear nothing.
                            location_manager.requestLocationUpdates(provider, GPS_TIME_RESOLUTION, GPS_DISTANCE_RESOLUTION, location_listener, context.getMainLooper());
                            gps_enabled = true;
                        }
                    }
                    catch (Exception e) {
                        provider = null;
                    }
                    if (gps_enabled) {
                        for(GPSListener l: listeners) {
                            l.on_gps_status(true);
                        }
                    }
                }
            }
        }
    }


    public static void stop_gps() {
        synchronized(LOCK) {
            if (location_manager != null) {
                // removeUpdates runs even when GPS is already off, but listeners get false only on
                // a real change from on to off.
                location_manager.removeUpdates(location_listener);
            }
            if (gps_enabled) {
                for(GPSListener l: listeners) {
                    l.on_gps_status(false);
                }
            }
            gps_enabled = false;
        }
    }	

    private static LocationListener location_listener = new LocationListener() {                        

        @Override
        public void onLocationChanged(Location location) {
            synchronized(LOCK) {                    
                if (location != null) {
                    have_gps_coordinates = true;
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    for(GPSListener l: listeners) {                            
                        l.on_gps_coordinates(longitude, latitude);
                    }
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            boolean restart = false;
            synchronized(LOCK) {
                // Only the loss of the provider in use turns GPS off, and then another enabled
                // provider is looked for. Other providers going away are ignored.
                if (gps_enabled && GPSDaemon.provider != null) {
                    // The parameter shadows the static field, hence the GPSDaemon.provider
                    // qualification.
                    if (provider.compareTo(GPSDaemon.provider) == 0) {                            
                        restart = true;
                        gps_enabled = false;
                        GPSDaemon.provider = null;
                        for(GPSListener l: listeners) {
                            l.on_gps_status(false);
                        }
                    }
                }
            }
            // start_gps is called after LOCK is released; it takes the lock itself and may choose
            // a different enabled provider.
            if (restart) {
                start_gps();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            synchronized(LOCK) {
                // While updates are running, a newly enabled provider does not cause a switch.
                if (gps_enabled) {
                    return;
                }
            }
            start_gps();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }        

    };

}
