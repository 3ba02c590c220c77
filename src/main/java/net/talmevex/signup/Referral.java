/*
 * Asks whether the user was referred and, if so, checks the typed referral username against a
 * remote search service before going on to Eula. The activity binds to the IUserSearch service in
 * onStart, registers iUserSearchCallback once the binder arrives, and unregisters and unbinds in
 * onStop. Pressing next validates the name locally, checks the network, shows the progress dialog
 * and calls search. The service's callbacks are forwarded as Messages to handler, which removes
 * the progress dialog and then either stores the found id in SignupInfo.referrer_id or shows an
 * error dialog chosen by the error code.
 */
package net.talmevex.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.talmevex.agp.users.UserName;

public class Referral extends Activity {
	private CheckBox referralCheckBox;
	private LinearLayout referralLayout;
	private EditText referralEdit;
	private ConnectivityManager connectivity_manager;
	
	// Dialogs and dialog handling
	private static final int DIALOG_SEARCH_FAILED_INTERNAL = 1;
	/**
	 * These ids are passed to showDialog and removeDialog; onCreateDialog builds the matching
	 * dialog for each one.
	 */
	private static final int DIALOG_SEARCH_FAILED_CONNECT = 2;
	private static final int DIALOG_SEARCH_FAILED = 3;
	private static final int DIALOG_NETWORK_UNAVAILABLE = 4;
	private static final int DIALOG_SEARCH_FAILED_PROTOCOL = 5;
	private static final int DIALOG_CONNECTING = 0;

	/**
	 * The platform calls this the first time showDialog is used with an id and then reuses that
	 * dialog until removeDialog discards it; an id not listed here yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
			AlertDialog dialog = null;
		
			switch(id) {
			case DIALOG_SEARCH_FAILED_INTERNAL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			       builder.setMessage(
			    		   "An internal error occurred when trying to contact the Amoeba server. " +
			    	       "Please check your network connection and try again."
			    	       )
			       .setTitle("Internal Connectivity Error")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(final DialogInterface dialog, final int id) {
			                dialog.cancel();
			           }
			       });
			       dialog = builder.create();

				break;
			}			
			case DIALOG_SEARCH_FAILED_CONNECT: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			       builder.setMessage("Failed to contact the Amoeba server. " +
			    		   	"Please check your network connection and try again.")
			       .setTitle("Internal Connectivity Error")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(final DialogInterface dialog, final int id) {
			                dialog.cancel();
			           }
			       });
			       dialog = builder.create();

				break;
			} 
			case DIALOG_SEARCH_FAILED_PROTOCOL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			       builder.setMessage("A newer version of this software is available. " +
			    		   	"Please upgrade to the latest version and try again.")
			       .setTitle("Update Available")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(final DialogInterface dialog, final int id) {
			                dialog.cancel();
			           }
			       });
			       dialog = builder.create();

				break;
			} 
			case DIALOG_SEARCH_FAILED: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			       builder.setMessage("Failed to check username. " +
			    		   	"The connection to the Amoeba server was lost. Please try again.")
			       .setTitle("Network Connection")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(final DialogInterface dialog, final int id) {
			                dialog.cancel();
			           }
			       });
			       dialog = builder.create();

				break;
			} case DIALOG_NETWORK_UNAVAILABLE: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			       builder.setMessage("Network connectivity disabled or unavailable.")
			       .setTitle("Network Connection")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(final DialogInterface dialog, final int id) {
			                dialog.cancel();
			           }
			       });
			       dialog = builder.create();

				break;
			} case DIALOG_CONNECTING: {
				dialog = new ProgressDialog(this);
				ProgressDialog p = (ProgressDialog) dialog;
				p.setMessage("Checking username. Please wait...");
				p.setCancelable(false);
				break;				
			}
			}
			return dialog;
	}

	/**
	 * False before onCreate finishes and again after onDestroy; onServiceConnected ignores a
	 * binder that arrives outside that window.
	 */
	private boolean alive = false;
	/**
	 * Created on the UI thread, so its messages are handled there even when the service's
	 * callbacks arrive on a binder thread; dialogs, toasts and activity starts happen only here.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case HANDLE_SEARCH_RESULT: {
				removeDialog(DIALOG_CONNECTING);
				// msg.obj is the Long boxed by onSearchResult.
				long result = (Long) msg.obj;
				// Stored before the zero check, so a lookup that finds nobody overwrites any
				// earlier referrer with 0, the same value used when no referral is given.
				SignupInfo.referrer_id = result; 
				if(result == 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Referral username does not exist", Toast.LENGTH_LONG);
					toast.show();
					break;
				}
				
				Intent intent = new Intent(getApplicationContext(), Eula.class);
				startActivity(intent);
				break;
			}
			case HANDLE_SEARCH_ERROR: {
				removeDialog(DIALOG_CONNECTING);
				// msg.obj is the Integer boxed by onError and holds one of the UserSearcher error
				// codes.
				int error = (Integer) msg.obj;
				
				// Any other value falls back to the internal-error dialog.
				switch(error) {
				case UserSearcher.ERROR_INTERNAL:
					showDialog(DIALOG_SEARCH_FAILED_INTERNAL);
					break;
				case UserSearcher.ERROR_FAILED_TO_CONNECT:
					showDialog(DIALOG_SEARCH_FAILED_CONNECT);
					break;
				case UserSearcher.ERROR_PROTOCOL:
					showDialog(DIALOG_SEARCH_FAILED_PROTOCOL);
					break;
				case UserSearcher.ERROR_DISCONNECTED:
					showDialog(DIALOG_SEARCH_FAILED);
					break;
				default:
					showDialog(DIALOG_SEARCH_FAILED_INTERNAL);
				}
				break;
			}
			default:
			}
		}
	};
	
	/**
	 * Message.what values shared by iUserSearchCallback and handler.
	 */
	private final static int HANDLE_SEARCH_RESULT = 0;
	private final static int HANDLE_SEARCH_ERROR = 0+1;
	/**
	 * The service calls these methods; each wraps its argument in a Message so the handler does
	 * the UI work.
	 */
	private final IUserSearchCallback.Stub iUserSearchCallback = new IUserSearchCallback.Stub() {
		public void onSearchResult(long user_id) throws RemoteException {
			Message m = new Message();
			m.what = HANDLE_SEARCH_RESULT;
			m.obj = user_id;
			handler.sendMessage(m);
		}
		public void onError(int error) throws RemoteException {
			Message m = new Message();
			m.what = HANDLE_SEARCH_ERROR;
			m.obj = error;
			handler.sendMessage(m);
		}
	};
	
	/**
	 * Null until onServiceConnected runs while alive; the next button refuses to search while it
	 * is null.
	 */
	private IUserSearch iUserSearch;
	private final ServiceConnection searchService = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			if(alive) {
				iUserSearch = IUserSearch.Stub.asInterface(service); 
				try {
					// Registers the callback so this activity receives search results and errors.
					iUserSearch.open(iUserSearchCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs when the service's process goes away; a RemoteException from closing on the lost
		// binder is only printed.
		public void onServiceDisconnected(ComponentName name) {
			try {
				iUserSearch.close(iUserSearchCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Binding is asynchronous, so iUserSearch can still be null for a while after this returns;
	 * BIND_AUTO_CREATE starts the service if it is not running.
	 */
	protected void onStart() {
		super.onStart();

		// start/binding to service
		Intent intent = new Intent(IUserSearch.class.getName());
		bindService(intent, searchService, BIND_AUTO_CREATE);
		
	}

	/**
	 * The callback is closed before unbinding so the service stops reporting to an activity that
	 * is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		// preemptive close
		try {
			if(iUserSearch != null) iUserSearch.close(iUserSearchCallback);
		} catch (RemoteException e) {
			//noop
		}
		
		// shutdown service
		unbindService(searchService);
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.referral);
    	connectivity_manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        
        referralLayout = (LinearLayout) findViewById(R.id.ReferralNameLayout);
        // The username field stays hidden until the checkbox is ticked.
        referralLayout.setVisibility(LinearLayout.GONE);

        referralCheckBox = (CheckBox) findViewById(R.id.ReferralCheckBox);
        referralCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
			        referralLayout.setVisibility(LinearLayout.VISIBLE);
				} else {
			        referralLayout.setVisibility(LinearLayout.GONE);
				}				
			}
        });
        
        referralEdit = (EditText) findViewById(R.id.ReferralUsername);
        
        final Button nextButton = (Button) findViewById(R.id.ReferralNextButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// if not checked, launch next Activity
				if(referralCheckBox.isChecked() == false) {					
					SignupInfo.referrer_id = 0;
					Intent intent = new Intent(getApplicationContext(), Eula.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);					
					return;
				}
				
				UserName username = new UserName();
				String u = referralEdit.getText().toString();

				// check it's non-null
				if(u == null) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Invalid referral username", Toast.LENGTH_LONG);
					toast.show();
					return;
				}

				// check for length
				if(u.length() < 3) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Referral username is too short", Toast.LENGTH_LONG);
					toast.show();
					return;					
				}

				// check that it's a valid UserName
				if(username.set(u) == false) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Invalid referral username", Toast.LENGTH_LONG);
					toast.show();
					return;
				}
				
				// check if network is available
				if(connectivity_manager == null) {
					showDialog(DIALOG_NETWORK_UNAVAILABLE);
					return;
				}

				// A null active network or one that is not connected both end with the
				// network-unavailable dialog.
				NetworkInfo net_info = connectivity_manager.getActiveNetworkInfo();
				if(net_info == null) {
					showDialog(DIALOG_NETWORK_UNAVAILABLE);
					return;
				} else {
					if(net_info.isConnected() == false) {
						showDialog(DIALOG_NETWORK_UNAVAILABLE);
						return;
					}
				}
				
				// Until the service is bound there is nothing to search with.
				if(iUserSearch == null) {
					showDialog(DIALOG_SEARCH_FAILED_INTERNAL);
					return;
				}

				// do search
	            try {
					// The dialog is shown before the call so that the handler's removeDialog
					// always has something to remove.
					showDialog(DIALOG_CONNECTING);
		            // Returns before any answer; the result comes back through iUserSearchCallback
		            // and handler, which clears the progress dialog.
		            iUserSearch.search(username);
				} catch (RemoteException e) {
					// The dialog is removed here because otherwise only the handler would close
					// it.
					removeDialog(DIALOG_CONNECTING);
					
					Toast toast = Toast.makeText(getApplicationContext(),
							"Remote exception", Toast.LENGTH_LONG);
					toast.show();
					return;
				}
			}
        });

        // Set last, so onServiceConnected can use the binder once setup is done.
        alive = true;
    }
	
	public void onDestroy() {
		alive = false;
		super.onDestroy();
	}
}
