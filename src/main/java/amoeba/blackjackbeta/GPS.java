/*
 * Shows the device's location in a text view. onCreate picks the best enabled provider with fine
 * accuracy and requests updates on the main looper. Each fix is appended by the handler. LOCK
 * guards provider, gps_enabled and the coordinates between start_gps, stop_gps and the listener
 * callbacks. Disabling the active provider restarts detection, enabling a provider starts it if
 * idle, and onDestroy stops updates.
 */
package amoeba.blackjackbeta;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GPS extends Activity implements LocationListener 
{
	private static final int HANDLE_GPS_NOT_AVAILABLE = 7;
	private static final int HANDLE_GPS_NEW_FIX = 8;
	/**
	 * Minimum time between updates in milliseconds (one minute).
	 */
	private static final long GPS_TIME_RESOLUTION = 60000;
	/**
	 * Minimum movement in metres before another update.
	 */
	private static final long GPS_DISTANCE_RESOLUTION = 100;
	LocationManager location_manager = null;
	TextView gps_view;
	private Criteria criteria;
	private String provider;
	Object LOCK = new Object();
	private double longitude = 0;
	private double latitude = 0;
	private boolean gps_enabled = false;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) 
		{
			switch(msg.what) {
				case HANDLE_GPS_NOT_AVAILABLE:
					gps_view.append("\nLocation services disabled or unavailable");
					break;
				case HANDLE_GPS_NEW_FIX:
					gps_view.append("\nLongitude: " + longitude + "\nLattitude: " + latitude);
					break;
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	criteria = new Criteria();
    	criteria.setAccuracy(Criteria.ACCURACY_FINE);
        
        LinearLayout root = new LinearLayout(this);
        gps_view =  new TextView(this);
        root.addView(gps_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        location_manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if(location_manager == null)
        {
        	handler.sendEmptyMessage(HANDLE_GPS_NOT_AVAILABLE);
        }
        else
        {
        	start_gps();
        	setContentView(root);
        }
    }
	
	public void onDestroy()
	{
		stop_gps();
		super.onDestroy();
	}
	
    private void start_gps()
    {
    	synchronized(LOCK)
		{
        	// Does nothing while updates are already running, so repeated calls are harmless.
        	if(!gps_enabled)
        	{
        		if(location_manager == null)
                	handler.sendEmptyMessage(HANDLE_GPS_NOT_AVAILABLE);
        		else
        		{
        			gps_view.setText("Detecting...");
		    		// With true, only enabled providers are considered; null means none qualifies.
		    		provider = location_manager.getBestProvider(criteria, true);
		    		if(provider == null)
		        		handler.sendEmptyMessage(HANDLE_GPS_NOT_AVAILABLE);
		    		else
		    		{
		    			try 
		    			{
			    			if(!location_manager.isProviderEnabled(provider))
		        			{
			    				handler.sendEmptyMessage(HANDLE_GPS_NOT_AVAILABLE);
			    				provider = null;
		        			}
			    			else
		        			{
			    				location_manager.
			    					requestLocationUpdates(provider, GPS_TIME_RESOLUTION, GPS_DISTANCE_RESOLUTION, this, getMainLooper());
		    					gps_enabled = true;
		        			}
		    			}
		    			catch(Exception e)
		    			{
		    				// Any failure to request updates leaves no active provider and reports
		    				// unavailability.
		    				provider = null;
		    				handler.sendEmptyMessage(HANDLE_GPS_NOT_AVAILABLE);
		    			}
		    		}
        		}
        	}
		}
    }
    
    private void stop_gps()
    {
    	synchronized(LOCK)
		{
    		if(location_manager != null)
        		location_manager.removeUpdates(this);
    		gps_enabled = false;
		}
    }
    
	public void onLocationChanged(Location location) 
	{
		synchronized(LOCK)
		{
			if(location == null)
				return;

			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}
		
		// Sent after releasing LOCK; the handler prints the latest stored coordinates.
		handler.sendEmptyMessage(HANDLE_GPS_NEW_FIX);
	}

	public void onProviderDisabled(String provider) 
	{
		boolean need_restart = false;
		synchronized(LOCK)
		{
			if(!gps_enabled)
				return;
			if(this.provider == null)
				return;
			// Only a disable of the provider in use forces a restart, which picks another
			// provider.
			if(provider.compareTo(this.provider) == 0)
			{
				gps_enabled = false;
				this.provider = null;
				need_restart = true;
			}
		}

		if(!need_restart)
			return;
		// Called outside LOCK; start_gps takes the lock itself.
		start_gps();
	}

	public void onProviderEnabled(String provider) 
	{
		synchronized(LOCK)
		{
			if(gps_enabled)
				return;
		}
		start_gps();
	}

	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
	}
}
