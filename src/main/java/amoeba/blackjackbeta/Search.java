/*
 * Lets the user pick a game type and a location filter, asks a bound world-search service for
 * matching worlds, and lists them as tappable entries. Work from other threads reaches the views
 * through one Handler. Radio-button changes and the return from a game schedule a TimerTask that
 * posts HANDLE_SEARCH. The service callback posts HANDLE_WORLD or HANDLE_NO_HITS, and the GPS
 * callbacks post status messages. A search clears the list, calls find and shows a progress dialog
 * until the first world or a no-hits reply arrives. Tapping an entry connects to its World and
 * starts the game activity, whose return re-registers GPS and schedules a new search.
 */
package amoeba.blackjackbeta;

import amoeba.blackjackbeta.blackjack.graphics.WorldDrawables;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.talmevex.agp.CrocodileActivity;
import net.talmevex.agp.amoebaverse.IWorldSearch;
import net.talmevex.agp.amoebaverse.IWorldSearchCallback;
import net.talmevex.agp.amoebaverse.actions.FindWorld;
import net.talmevex.agp.amoebaverse.objects.World;
import net.talmevex.android.BlackJackTips;

public class Search extends CrocodileActivity
    implements GPSListener, View.OnClickListener
{
    /**
     * Dialog id passed to showDialog and removeDialog and built in onCreateDialog.
     */
    private final static int DIALOG_SEARCHING = 0;

    /**
     * Request code for the game activity, matched in onActivityResult.
     */
    private final static int ACTIVITY_RESULT_GAME = 1;

    /**
     * Message codes for the handler below; each has its own case there.
     */
    private final static int HANDLE_WORLD = 1;
    private final static int HANDLE_SEARCH = 2;
    private final static int HANDLE_FINISH = 3;
    private final static int HANDLE_NO_HITS = 4;
    private final static int HANDLE_GPS_NOT_AVAILABLE = 7;
    private final static int HANDLE_GPS_NEW_FIX = 8;

    /**
     * Milliseconds between a filter change and its search. Each change cancels the pending task,
     * so changes made within this window collapse into one search.
     */
    private final static int SEARCH_DELAY = 1000;

    /**
     * One timer thread runs every scheduled search request; onDestroy cancels it.
     */
    private Timer timer = new Timer();
    /**
     * The single pending search; it is cancelled before a new one is scheduled, so only the latest
     * request fires.
     */
    private TimerTask search_request;
    private LayoutInflater inflater;

    // GPS Coordinates
    private boolean gps_enabled = false;
    /**
     * True once a fix has arrived since GPS last reported unavailable; it gates
     * HANDLE_GPS_NEW_FIX.
     */
    private boolean have_coordinates = false;
    /**
     * Last reported fix, range-checked before it is sent with a search.
     */
    private double longitude;
    private double latitude;

    // Game Options
    private byte game_option = World.TYPE_BLACKJACK;
    /**
     * Game type of the last search sent, used to tag each world the callback reports.
     */
    private byte searched_game_option = World.TYPE_BLACKJACK;
    private int  game_option_blackjack_id;
    private int  game_option_poker_id;

    // Location Options
    private RadioGroup locations_options;
    private TextView   locations_status;
    /**
     * Forced back to LOCATION_OPTION_ANY when a location search cannot be made.
     */
    private byte       location_option = FindWorld.LOCATION_OPTION_ANY;
    /**
     * View ids of the location buttons, read in onCreate and compared in the group listener.
     */
    private int      location_option_none_id;
    private int      location_option_proximity_id;
    private int      location_option_city_id;
    private int      location_option_region_id;

    // Worlds
    private HashMap<View,World> world_map = new HashMap<View,World>();
    /**
     * Holds one inflated entry per result; worlds_empty is shown only after a no-hits reply.
     */
    private LinearLayout worlds_layout;
    private LinearLayout worlds_empty;

    // Dialogs
    private boolean search_dialog_up = false;

    // Our interface
    private IWorldSearch iWorldSearch;
    
    /**
     * Created with the activity, so messages posted from the binder and timer threads are handled
     * on that thread, where the views can be touched.
     */
    private final Handler handler = new Handler()
    {
	public void handleMessage(Message msg)
	{
	    switch(msg.what) {

	    case HANDLE_WORLD:
	    {
		World world = (World) msg.obj;

		// Only the first result finds the flag set and closes the progress dialog; later results
		// skip this.
		if(search_dialog_up) {
		    removeDialog(DIALOG_SEARCHING);
		    search_dialog_up = false;
		}

		add_result(world);
		break;
	    }

	    case HANDLE_SEARCH:
	    {
		// The old list is cleared even when the service is not yet bound and no search follows.
		clear_results();

		// Until the service is bound there is nothing to search with.
		if(iWorldSearch == null)
		    break;

		// Results are tagged with the game searched for, even if the option changes meanwhile.
		searched_game_option = game_option;

		// Coordinates are sent only when GPS is enabled, a location filter is chosen and both
		// values are in range. For example, longitude 200 fails the check against 180, so the
		// search falls back to ANY with zero coordinates.
		try {
		    // If we've located and we're
		    // requesting a location based search
		    if(gps_enabled
		       && location_option != FindWorld.LOCATION_OPTION_ANY
		       && !(longitude < -180)
		       && !(longitude > 180)
		       && !(latitude < -90)
		       && !(latitude > 90)) {
			
			iWorldSearch.find
			    (game_option, location_option,
			     longitude, latitude);
			
		    } else {
			// Falls back to no location
			location_option = FindWorld.LOCATION_OPTION_ANY;
			
			iWorldSearch.find
			    (game_option, location_option, 0, 0);
		    }

		} catch(RemoteException e) {
		    // Breaking here skips showDialog, so no spinner is left waiting for a reply that was
		    // never requested.
		    e.printStackTrace();
		    break;
		}

		// Set so HANDLE_WORLD or HANDLE_NO_HITS knows to remove the dialog.
		search_dialog_up = true;
		showDialog(DIALOG_SEARCHING);
		break;
	    }

	    case HANDLE_GPS_NOT_AVAILABLE:
	    {
		// Location choices stay hidden until HANDLE_GPS_NEW_FIX restores them.
		locations_options.setVisibility(View.GONE);
		locations_status.setText("Location services disabled or unavailable");
		locations_status.setVisibility(View.VISIBLE);
		break;
	    }

	    case HANDLE_GPS_NEW_FIX:
	    {
		locations_status.setVisibility(View.GONE);
		locations_options.setVisibility(View.VISIBLE);
		break;
	    }

	    case HANDLE_FINISH:
	    {
		// Posted by on_disconnected.
		finish();
		break;
	    }

	    case HANDLE_NO_HITS:
	    {
		if(search_dialog_up) {
		    removeDialog(DIALOG_SEARCHING);
		    search_dialog_up = false;
		}

		// clear_results hid this view at the start of the search.
		worlds_empty.setVisibility(View.VISIBLE);
		break;
	    }
	    }
	}
    };

    /**
     * Called by the service on a binder thread, so each method only builds data and posts it to
     * the handler.
     */
    private final IWorldSearchCallback.Stub iWorldSearchCallback =
	new IWorldSearchCallback.Stub()
    {
	public void onWorld(int id,
			    String name,
			    byte map_id,
			    byte users_playing,
			    byte users_total,
			    byte users_server_max)
	    throws RemoteException
	{
	    // The World takes the game option that the search was sent with.
	    World world = new World(searched_game_option, id, name, map_id,
				    users_playing, users_total, users_server_max);

	    Message message = new Message();
	    message.what = HANDLE_WORLD;
	    message.obj = world;
	    // The World is handed to the handler, which adds its entry to the list.
	    handler.sendMessage(message);
	}

	public void onSearchNoHits()
	    throws RemoteException
	{
	    handler.sendEmptyMessage(HANDLE_NO_HITS);
	}
    };    

    /**
     * Tracks the service binding; iWorldSearch stays null until onServiceConnected, and
     * HANDLE_SEARCH does nothing while it is null.
     */
    private final ServiceConnection service = new ServiceConnection()
    {
	public void onServiceConnected(ComponentName name, IBinder service)
	{
	    iWorldSearch = IWorldSearch.Stub.asInterface(service);

	    try {
		// Registers the callback. If that fails the interface is dropped, so searches are skipped
		// instead of sent without a listener.
		iWorldSearch.open(iWorldSearchCallback);
	    } catch(RemoteException e) {
		iWorldSearch = null;
	    }
	}

	public void onServiceDisconnected(ComponentName name)
	{
	    // Cleared so later searches are skipped rather than sent to a dead binder.
	    iWorldSearch = null;
	}
    };

    /**
     * Runs when the game activity started by onClick returns. It reverses onClick by registering
     * GPS again and disconnecting the world, then schedules a fresh search.
     */
    protected void onActivityResult(int request, int result, Intent intent)
    {
	switch(request) {
	    
	case ACTIVITY_RESULT_GAME:
	{
	    // Registers on the GPS Daemon

	    GPSDaemon.register(this);

	    // It's time to reconnect

	    WorldContext.disconnect();

	    // Automatically search for new worlds

	    if(search_request != null) {
		search_request.cancel();
	    }

	    search_request = new TimerTask()
	    {
		public void run()
		{
		    handler.sendEmptyMessage(HANDLE_SEARCH);
		}
	    };
		
	    // Waits 2000 ms instead of SEARCH_DELAY before searching after a game.
	    timer.schedule(search_request, 2000);

	    break;
	}
	}
    }

    /**
     * The listeners are attached before the default buttons are checked, so setting the defaults
     * runs the same code as a user choice.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

	// This starts and binds to the AmoebaVerse service.
	
	Intent intent = new Intent(IWorldSearch.class.getName());
	// BIND_AUTO_CREATE starts the service if needed. The interface arrives later in
	// onServiceConnected, and any search that runs before that is skipped.
	bindService( intent, service, Context.BIND_AUTO_CREATE);

	inflater = LayoutInflater.from(getApplication());

	// Gets layout

	ScrollView view = (ScrollView) inflater.inflate(R.layout.search,null);

	// Initializes that GPS again

	GPSDaemon.register(this);

	// Sets up game choice

	RadioGroup group = (RadioGroup) view.findViewById(R.id.SearchGameOptionGroup);
	  
	group.setOnCheckedChangeListener
	    (new RadioGroup.OnCheckedChangeListener()
	    {
		public void onCheckedChanged(RadioGroup group, int option_id)
		{
		    // The listener maps button ids to game types; any id that matches no button falls back
		    // to Blackjack.
		    if(option_id == game_option_blackjack_id) {
			game_option = World.TYPE_BLACKJACK;
		    } else if(option_id == game_option_poker_id) {
			game_option = World.TYPE_POKER;
		    } else {
			// Shouldn't happen, but whatever

			game_option = World.TYPE_BLACKJACK;
		    }

		    // Search for the filter, but delayed

		    if(search_request != null) {
			// Dropping the pending request means only the newest choice triggers a search.
			search_request.cancel();
		    }

		    search_request = new TimerTask()
		    {
			public void run()
			{
			    handler.sendEmptyMessage(HANDLE_SEARCH);
			}
		    };

		    timer.schedule(search_request, SEARCH_DELAY);
		}
	    });

	RadioButton blackjack = (RadioButton)
	    view.findViewById(R.id.SearchGameOptionBlackjack);
	game_option_blackjack_id = blackjack.getId();

	// The group listener is already attached and the Blackjack id was read just above, so checking
	// this button fires the listener, sets game_option to blackjack and schedules the first search
	// SEARCH_DELAY ms later.
	blackjack.setChecked(true);

	RadioButton poker = (RadioButton)
	    view.findViewById(R.id.SearchGameOptionPoker);
	game_option_poker_id = poker.getId();

	// Sets up location choice and status message
	
	locations_status = (TextView)
	    view.findViewById(R.id.SearchLocationStatus);

	locations_options = (RadioGroup)
	    view.findViewById(R.id.SearchLocationOptionGroup);

	locations_options.setOnCheckedChangeListener
	    (new RadioGroup.OnCheckedChangeListener()
	    {
		public void onCheckedChanged(RadioGroup group, int option_id)
		{
		    // Ids map to FindWorld location options; any id that matches no button gives ANY.
		    if(option_id == location_option_none_id) {
			location_option = FindWorld.LOCATION_OPTION_ANY;
		    } else if(option_id == location_option_proximity_id) {
			location_option = FindWorld.LOCATION_OPTION_PROXIMITY;
		    } else if(option_id == location_option_city_id) {
			location_option = FindWorld.LOCATION_OPTION_CITY;
		    } else if(option_id == location_option_region_id) {
			location_option = FindWorld.LOCATION_OPTION_REGION;
		    } else {
			// Shouldn't happen, but whatever

			location_option = FindWorld.LOCATION_OPTION_ANY;
		    }

		    // Search for the filter, but delayed

		    if(search_request != null) {
			// Shares search_request with the game listener, so a change to either filter replaces
			// the other's pending search.
			search_request.cancel();
		    }

		    search_request = new TimerTask()
		    {
			public void run()
			{
			    handler.sendEmptyMessage(HANDLE_SEARCH);
			}
		    };

		    timer.schedule(search_request, SEARCH_DELAY);
		}

	    });

	RadioButton none = (RadioButton)
	    view.findViewById(R.id.SearchLocationOptionNone);
	location_option_none_id = none.getId();

	// If this changes the group's selection, the listener sets ANY and replaces the search
	// scheduled by the Blackjack button with one SEARCH_DELAY from now.
	none.setChecked(true);

	RadioButton proximity = (RadioButton)
	    view.findViewById(R.id.SearchLocationOptionProximity);
	location_option_proximity_id = proximity.getId();

	RadioButton city = (RadioButton)
	    view.findViewById(R.id.SearchLocationOptionCity);
	location_option_city_id = city.getId();

	RadioButton region = (RadioButton)
	    view.findViewById(R.id.SearchLocationOptionRegion);
	location_option_region_id = region.getId();

	// Sets up world layout

	worlds_layout = (LinearLayout)
	    view.findViewById(R.id.SearchGameWorldsLayout);

	worlds_empty = (LinearLayout)
	    view.findViewById(R.id.SearchGameWorldsEmpty);

	// Hidden until a search reports no hits.
	worlds_empty.setVisibility(View.GONE);

	setContentView(view);
    }

    /**
     * Returns null for any id other than DIALOG_SEARCHING.
     */
    protected Dialog onCreateDialog(int id)
    {
	ProgressDialog dialog = null;

	switch(id) {
	case DIALOG_SEARCHING:
	    dialog = new ProgressDialog(this);
	    dialog.setMessage("Searching for games...");
	    break;
	}

	return dialog;
    }

    /**
     * Drops both the entry-to-World map and the views, so an entry from an earlier search cannot
     * be clicked.
     */
    private void clear_results()
    {
	world_map.clear();
	worlds_layout.removeAllViews();
	worlds_layout.setVisibility(View.GONE);
	worlds_empty.setVisibility(View.GONE);
    }

    /**
     * Inflates one entry, fills it from the World and registers it in world_map, keyed by the
     * entry view that onClick receives.
     */
    private void add_result(World world)
    {
	LinearLayout entry = (LinearLayout)
	    inflater.inflate(R.layout.search_world_entry, null);

	entry.setOnClickListener(this);

	ImageView icon = (ImageView)
	    entry.findViewById(R.id.SearchWorldEntryIcon);

	TextView name_view = (TextView)
	    entry.findViewById(R.id.SearchWorldEntryName);

	TextView users_playing = (TextView)
	    entry.findViewById(R.id.SearchWorldEntryUsersPlaying);

	TextView users_total = (TextView)
	    entry.findViewById(R.id.SearchWorldEntryUsersTotal);

	// Sets the icon for the map.

	int rid = WorldDrawables.get_icon_resource_id
	    (world.get_map().get_id());

	// The icon comes from WorldDrawables, looked up by the map id of the world.
	icon.setImageResource(rid);

	// Now sets the text fields

	name_view.setText(world.get_name());
	// Concatenating with "" passes text; a bare number given to setText would select the
	// resource-id overload.
	users_playing.setText("" + world.get_users_playing());
	users_total.setText("" + world.get_users_total());

	// Adds entry

	LinearLayout.LayoutParams params =
	    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					  LinearLayout.LayoutParams.WRAP_CONTENT);

	// Registered before the view is shown, so a click always finds its World.
	world_map.put(entry, world);
	worlds_layout.addView(entry, params);

	worlds_layout.setVisibility(View.VISIBLE);
    }
	
    /**
     * Teardown stops GPS, detaches the entries, closes the search before unbinding, then stops the
     * timer.
     */
    public void onDestroy()
    {
	// Stops listeners

	GPSDaemon.unregister(this);

	for(View view : world_map.keySet()) {
	    // Detaches this activity from every entry before the map is emptied.
	    view.setOnClickListener(null);
	}
	world_map.clear();

	// Closes the search

	if(iWorldSearch != null) {
	    try {
		// The callback is closed while the binder is still bound; unbindService follows.
		iWorldSearch.close(iWorldSearchCallback);
	    } catch(RemoteException e) {
		e.printStackTrace();
	    }
	}
	unbindService(service);

	// Stops timer

	if(search_request != null) {
	    search_request.cancel();
	}
	// Ends the timer thread, so no search task runs after this.
	timer.cancel();

	// Continues onDestroy()

        super.onDestroy();
    }

    // CrocodileActivity callbacks

    public void on_disconnected(int reason)
    {
	// Routed through the handler, so finish runs on the handler's thread.
	handler.sendEmptyMessage(HANDLE_FINISH);
    }

    // GPSListener callbacks

    public void on_gps_coordinates(double longitude, double latitude)
    {
	// Every fix overwrites the stored coordinates that the next search uses.
	this.longitude = longitude;
	this.latitude = latitude;

	// Only the first fix since GPS became available posts HANDLE_GPS_NEW_FIX; later fixes just
	// update the stored coordinates.
	if(!have_coordinates) {
	    handler.sendEmptyMessage(HANDLE_GPS_NEW_FIX);
	    have_coordinates = true;
	}
    }

    public void on_gps_status(boolean status)
    {
	gps_enabled = status;

	// Only a false status posts a message. Once the options are hidden, they come back through
	// HANDLE_GPS_NEW_FIX, which the next fix sends.
	if(!gps_enabled) {
	    // Reset so the next fix sends HANDLE_GPS_NEW_FIX and shows the options again.
	    have_coordinates = false;
	    handler.sendEmptyMessage(HANDLE_GPS_NOT_AVAILABLE);
	}
    }

    // View.OnClickListener callbacks

    public void onClick(View view)
    {
	// Only entries added by add_result are in the map; any other view gives null and is ignored.
	World world = world_map.get(view);
	if(world != null) {

	    // Unregisters from the GPS Daemon

	    GPSDaemon.unregister(this);

	    // Connects to world

	    WorldContext.connect(world);

	    // This usage entry is very annoying

	    BlackJackTips.enable();

	    // Goes into game

	    Intent intent = new Intent();

	    // The game activity is named by class. Its return arrives in onActivityResult under
	    // ACTIVITY_RESULT_GAME.
	    intent.setClassName("amoeba.blackjackbeta",
				"amoeba.blackjackbeta.BlackJack");

	    startActivityForResult(intent, ACTIVITY_RESULT_GAME);
	}
    }
}
