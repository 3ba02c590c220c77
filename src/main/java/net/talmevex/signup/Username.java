/*
 * Checks a typed username against a bound user search service before moving on to the
 * Authentication screen. onStart binds the service, and onServiceConnected registers this
 * activity's callback with open. The Next button checks the name and the network, shows a progress
 * dialog and calls search. The service reports back through the callback from its own worker
 * thread, so the callback only posts a Message. The Handler then removes the dialog and either
 * shows a toast or error dialog, or stores the name in the static SignupInfo and starts
 * Authentication.
 */
package net.talmevex.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.talmevex.agp.users.UserName;

public class Username extends Activity
{	
	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog; they are separate from the
	 * UserSearcher error codes, which handleMessage maps onto them.
	 */
	private final static int DIALOG_CONNECTING = 0;
	private final static int DIALOG_SEARCH_FAILED_INTERNAL = 1;
	private final static int DIALOG_SEARCH_FAILED_CONNECT  = 2;
	private final static int DIALOG_REMOTE_SERVER_ERROR    = 3;
	private final static int DIALOG_NETWORK_UNAVAILABLE    = 4;
	private final static int DIALOG_SEARCH_FAILED_PROTOCOL = 5;
	
	/**
	 * Values of Message.what, telling handleMessage whether obj holds a Long user id or an Integer
	 * error code.
	 */
	private final static int HANDLE_SEARCH_RESULT = 0;
	private final static int HANDLE_SEARCH_ERROR = 1;

	/* Connectivity Manager */
    private ConnectivityManager connectivity_manager;
	
    /* User name field */
    private EditText username_edit;
    
    /* User search stub */
    private IUserSearch userSearch;
    
    /* alive variable */
    private boolean alive = false;
    private boolean isPaused = true;
    
    /* Dialog message handler */
    private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			// The Handler was created while the activity was constructed, so this runs on the main
			// thread where dialogs and activity starts are allowed.
			switch (msg.what)
			{
			case HANDLE_SEARCH_RESULT:
			{
				/* Remove the dialog screen. */
				removeDialog(DIALOG_CONNECTING);
				
				/* Get the user id from the message. */
				long userid = ((Long) msg.obj).longValue();
				
				/* If we're signing up */
				if (SignupInfo.type == SignupInfo.SIGNUP_TYPE_NEW) {
					
					/* Is the userid non-zero? */
					if (userid != 0)
					{
						toast ("Username already taken");
						SignupInfo.username = null;
						// This break leaves the outer switch, so startActivity is skipped and the
						// cleared username is not replaced.
						break;
					}

				} /* if we're signing in. */
				else if (userid == 0)
				{
					toast ("Username does not exist");
					SignupInfo.username = null;
					break;
				}
				
				/* Continue signing up. */
				SignupInfo.username = new UserName (username_edit.getText().toString());
				// The name is read again from the edit field; the progress dialog cannot be
				// cancelled, so the text is the one that was searched.
				Intent intent = new Intent(getApplicationContext (), Authentication.class);
				startActivity(intent);
			}
			break;
				
			case HANDLE_SEARCH_ERROR:
			{
				/* Remove the dialog screen. */
				removeDialog(DIALOG_CONNECTING);
				
				// The codes 4 to 7 come from UserSearcher: internal setup failure, connect or send
				// failure, unexpected reply type, and a read failure after connecting.
				int error = ((Integer) msg.obj).intValue();
				
				switch (error)
				{
				case UserSearcher.ERROR_INTERNAL:
					showDialog (DIALOG_SEARCH_FAILED_INTERNAL);
					break;
					
				case UserSearcher.ERROR_FAILED_TO_CONNECT:
					showDialog (DIALOG_SEARCH_FAILED_CONNECT);
					break;
					
				case UserSearcher.ERROR_PROTOCOL:
					showDialog (DIALOG_SEARCH_FAILED_PROTOCOL);
					break;
					
				case UserSearcher.ERROR_DISCONNECTED:
					showDialog (DIALOG_REMOTE_SERVER_ERROR);
					break;
					
				default:
					// Reached only for a code outside UserSearcher's four constants.
					toast ("Unexpected error when connecting to server.");
					break;
				}
			}
			break;
			}
		}
    };
    
    /* Searcher callback implementation. */
    private final IUserSearchCallback.Stub
    	iUserSearchCallback = new IUserSearchCallback.Stub()
    {
		@Override
		public void onSearchResult(long userid) throws RemoteException {
			
			/* Post a message.  */
			Message message = new Message();
			// The callback can run on the searcher's worker thread, so it only boxes the id and
			// hands it to the handler instead of touching views.
			message.what = Username.HANDLE_SEARCH_RESULT;
			message.obj = Long.valueOf(userid);
			handler.sendMessage (message);
		}

		@Override
		public void onError(int error) throws RemoteException {	
			
			/* Post a message. */
			Message message = new Message();
			// The error code is boxed as an Integer, which the HANDLE_SEARCH_ERROR branch unboxes.
			message.what = Username.HANDLE_SEARCH_ERROR;
			message.obj = Integer.valueOf(error);
			handler.sendMessage (message);
		}  	
    };
    
    /* Service connection implementation */
    private final ServiceConnection
    	searchService = new ServiceConnection()
    {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{			
			// alive is true only from the end of onCreate until onDestroy, so a connection that
			// completes outside that window is ignored and userSearch stays unset.
			if (alive)
			{
				/* Get the user search service. */
				userSearch = IUserSearch.Stub.asInterface (service);
				
				/* Register our callback. */
				try {
		            // Results are broadcast only to registered callbacks, so a search started
		            // before this call would finish without reaching the activity.
		            userSearch.open (iUserSearchCallback);
		        } catch (RemoteException e) {
		        	e.printStackTrace();
		        }
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{   	
			try {
				// Removes the callback from the service's list when the connection is lost.
				userSearch.close (iUserSearchCallback);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}   	
    };
    
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
    protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		AlertDialog.Builder builder;
		ProgressDialog progressDialog;
				
		switch (id)
		{
		// Not cancelable, so the user cannot start a second search or edit the name until a result
		// or error message removes it.
		case DIALOG_CONNECTING:
            progressDialog = new ProgressDialog (this);
            progressDialog.setMessage ("Checking username. Please wait...");
            progressDialog.setCancelable (false);
            dialog = progressDialog;
            break;
            
		case DIALOG_SEARCH_FAILED_INTERNAL:
			builder = new AlertDialog.Builder (this);
			builder
				.setMessage ("An internal error occurred when trying to contact the Amoeba server. Please check your network connection and try again.")
				.setTitle("Internal Connectivity Error")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			dialog = builder.create();
	        break;        
            
		case DIALOG_SEARCH_FAILED_PROTOCOL:
			builder = new AlertDialog.Builder (this);
			// Shown for ERROR_PROTOCOL, which the searcher raises when the reply header's type is
			// not 11, the search-result type.
			builder
				.setMessage ("A newer version of this software is available. Please upgrade to the latest version and try again.")
				.setTitle("Update Available")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			dialog = builder.create();
	        break;
	        
		case DIALOG_SEARCH_FAILED_CONNECT:
			builder = new AlertDialog.Builder (this);
			builder
				.setMessage ("Failed to contact the Amoeba server. Please check your network connection and try again.")
				.setTitle("Internal Connectivity Error")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			dialog = builder.create();
	        break;	        
            
		// Shown for ERROR_DISCONNECTED, when reading the reply fails after the request was sent.
		case DIALOG_REMOTE_SERVER_ERROR:
			builder = new AlertDialog.Builder (this);
			builder
				.setTitle("Signup failed")
				.setMessage ("Remote server error.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			dialog = builder.create();
			break;
			
		case DIALOG_NETWORK_UNAVAILABLE:
			builder = new AlertDialog.Builder (this);
			builder
				.setMessage ("Network connectivity disabled or unavailable.")
				.setTitle("Network Connection")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			dialog = builder.create();
			break;
		}
		
		// Ids not listed above give null.
		return dialog;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart ()
	{
		// Binding happens in onStart and unbinding in onStop, so the pair stays balanced each time
		// the activity becomes visible.
		super.onStart();
		
		/* Bind to the user search service. */
        bindService(new Intent(IUserSearch.class.getName()),
                searchService,
                BIND_AUTO_CREATE);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// userSearch is null if the service never connected, for example when the activity was
			// not alive at the time.
			if (userSearch != null)
				userSearch.close (iUserSearchCallback);
		} catch (RemoteException r) {}
		
		/* Unbind from the service. */
		unbindService(searchService);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.username);

	    /* Setup connectivity manager */
	    connectivity_manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    
		/* Allocate the username edit text view */
		username_edit = (EditText) findViewById(R.id.UsernameText);
		// Refills the field when returning to this screen with a name already chosen.
		if (SignupInfo.username != null)
			username_edit.setText(SignupInfo.username.toString());
		
		Button next_button = (Button) findViewById (R.id.UsernameNextButton);
		next_button.setOnClickListener (new View.OnClickListener() {
			public void onClick(View v)
			{
				/* Check for a valid username */
				UserName username = new UserName();
				// The checks run in order, and the first failure wins. For example, "ab" gets the
				// too-short toast before UserName.set is tried, and a three-character name that
				// set rejects gets the invalid toast.
				String username_string = username_edit.getText().toString();
				
				/* Check for a null or invalid name. */
				if (username_string == null)
				{
					Toast toast = Toast.makeText(getApplicationContext (), "Invalid username", Toast.LENGTH_LONG);
					toast.show();
				}
				
				/* Is the length short? */
				else if (username_string.length() < 3)
				{
					Toast toast = Toast.makeText(getApplicationContext (), "Given username is too short", Toast.LENGTH_LONG);
					toast.show();
				}
				
				/* Check if we can actually set the username */
				else if (! username.set (username_string))
				{
					Toast toast = Toast.makeText(getApplicationContext (), "Invalid username", Toast.LENGTH_LONG);
					toast.show();
				}
				
				/* Check for a valid connectivity manager */
				else if (connectivity_manager == null)
					showDialog (DIALOG_NETWORK_UNAVAILABLE);
				
				/* Check for a valid network info */
				else {
					// A null NetworkInfo means there is no active network, which is treated like a
					// disconnected one.
					NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
					if (network_info == null)
						showDialog (DIALOG_NETWORK_UNAVAILABLE);
				
					/* Do we have network connectivity? */
					else if (! network_info.isConnected())
						showDialog (DIALOG_NETWORK_UNAVAILABLE);
				
					/* Is the search service bound yet? */
					else if (userSearch == null)
						showDialog (DIALOG_SEARCH_FAILED_INTERNAL);
				
					else {
					
						// The dialog is shown before the call so it is already up if a result
						// arrives quickly. A RemoteException removes it at once, because no
						// callback will follow.
						try {
							showDialog (DIALOG_CONNECTING);
							userSearch.search (username);
						}
						catch (RemoteException e)
						{
							removeDialog(DIALOG_CONNECTING);
							Toast toast = Toast.makeText(getApplicationContext (), "Remote exception", Toast.LENGTH_LONG);
							toast.show();
						}
					}
				}
			}
		});
		// Set last, after the layout and listener exist, so service connections are acted on only
		// once the screen is ready.
		alive = true;
	}

	@Override
	public void onDestroy()
	{
		// Cleared before teardown so a service connection arriving during destruction does not
		// register a callback.
		alive = false;
		super.onDestroy();
	}

	/**
	 * Toast handler (for pop-up status messages)
	 * @param message
	 */
	private void toast (String message)
	{
		// A null message shows nothing.
		if (message != null)
		{
			Toast toast = Toast.makeText(getApplicationContext (), message, Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
