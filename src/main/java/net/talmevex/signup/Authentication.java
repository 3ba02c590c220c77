/*
 * Password step of the signup flow, using SignupInfo as shared state between screens. New users
 * type the password twice; it is checked, hashed with SHA256 and the flow moves on to the Square
 * activity. Existing users type it once; the hash is sent to the bound IConnect service, whose
 * callbacks come back through the UI-thread handler. On success the account row is replaced in
 * UsersProvider and the Signup activity is brought back to the top.
 */
package net.talmevex.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;

import net.talmevex.agp.SHA256;
import net.talmevex.agp.StringUtils;
import net.talmevex.agp.users.UsersProvider;

public class Authentication extends Activity {
	/**
	 * Message codes for handler, posted by the connection callbacks.
	 */
	private final int HANDLE_CONNECTION_FAILED = 1;
	private final int HANDLE_CONNECTION_SUCCESS = 2;

	/**
	 * Set at the end of onCreate and cleared in onDestroy; a service connection that arrives once
	 * the activity is gone does not open a session.
	 */
	private boolean alive = false;
	private IConnect iConnect = null;
	
	private EditText passwordText1;
	private EditText passwordText2;

	/**
	 * Created on the main thread, so messages posted here from binder callbacks are handled on the
	 * UI thread.
	 */
	private final Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	    	switch(msg.what) {
	    	case HANDLE_CONNECTION_FAILED :
	    		SignupInfo.password_string = null;
				toast("Authentication failed. Invalid username or password.");
	    		break;
	    	case HANDLE_CONNECTION_SUCCESS :
	    		// The password is read back from the field, and the service link is dropped
	    		// because it is used only to check the credentials.
	    		SignupInfo.password_string = passwordText1.getText().toString();

				try {
					iConnect.disconnect();
				} catch (RemoteException e) {}
	    		
	    		// Deleting before inserting leaves a single local row for this username, with sqid
	    		// 0 and the verified hash.
	    		Uri user = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, SignupInfo.username.toString());
	    		getContentResolver().delete(user, null, null);
	    		
		    	ContentValues values = new ContentValues();

	    		values.put("name", SignupInfo.username.toString());
	    		values.put("sqid", Integer.valueOf(0));
	    		values.put("password", SignupInfo.password_hash.toString());
	    		
	    		getContentResolver().insert(UsersProvider.Users.CONTENT_URI, values);
	    		
	    		Intent home = new Intent(getApplicationContext(), Signup.class);
	    		// CLEAR_TOP resumes the existing Signup activity and finishes the activities above
	    		// it, this one included.
	    		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(home);
	    		break;
	    	default :
	    		break;
	    	}
	    }
	};
	
	/**
	 * Only some of these ids have cases in onCreateDialog; an id without one, such as
	 * DIALOG_DISCONNECTED, produces null.
	 */
	private final static int DIALOG_CONNECT = 0;
	private final static int DIALOG_DISCONNECTED = 1;
	private final static int DIALOG_NETWORK_UNAVAILABLE = 2;
	private final static int DIALOG_JOIN_FAILED_CLIENT = 5;
	private final static int DIALOG_JOIN_FAILED_VERSION = 6;
	private final static int DIALOG_JOIN_FAILED_FULL = 8;
	private final static int DIALOG_DISCONNECTED_MAINT = 13;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		
		switch(id) {
		case DIALOG_CONNECT :
			final ProgressDialog conn_dialog = new ProgressDialog(this);
			conn_dialog.setMessage("Authenticating. Please wait...");
			// It cannot be dismissed by the user, so it stays until a callback or a failed call
			// removes it.
			conn_dialog.setCancelable(false);
			dialog = conn_dialog;
			break;

		case DIALOG_NETWORK_UNAVAILABLE :
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Network connectivity disabled or unavailable.")
			       .setTitle("Network Connection")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			dialog = builder.create();
			break;

		case DIALOG_JOIN_FAILED_CLIENT :
			builder = new AlertDialog.Builder(this);
			builder.setMessage("An internal error occurred when trying to contact the Amoeba server. Please check your network connection and try again.")
			       .setTitle("Internal Connectivity Error")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			dialog = builder.create();
			break;
			
		case DIALOG_JOIN_FAILED_VERSION :
			builder = new AlertDialog.Builder(this);
			builder.setMessage("A newer version of this software is available. Please upgrade to the latest version and try again.")
			       .setTitle("Update Available")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			dialog = builder.create();
			break;

		case DIALOG_JOIN_FAILED_FULL :
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Server Full").setMessage("The Amoeba Game server is currently running at maximum capacity. Please try again later.")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			dialog = builder.create();
			break;
			
		case DIALOG_DISCONNECTED_MAINT :
			builder = new AlertDialog.Builder(this);
			builder.setMessage("The Amoeba Games server has shut down for scheduled maintenance. Please try back in a few minutes.")
			       .setTitle("Server Maintenance")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			dialog = builder.create();
			break;

		default :
			dialog = null;
		}
		return dialog;
	}

	private void toast(String string) {
        Toast msg = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG);
		msg.show();
	}

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override public void onServiceConnected(ComponentName className, IBinder service) {
			if(!alive) return;
			iConnect = IConnect.Stub.asInterface(service);
			// Registers the callback for this session; if that fails, iConnect is cleared so the
			// Next button reports a connect error instead of calling a broken link.
			try { iConnect.open(iConnectCallback); } 
			catch (RemoteException e) { iConnect = null; }
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			try {
				if(iConnect != null)
					iConnect.close(iConnectCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			iConnect = null;
		}
	};

	/**
	 * Invoked by the service off the UI thread; the guest and disconnect notifications are ignored
	 * here.
	 */
	private final IConnectCallback iConnectCallback = new IConnectCallback.Stub() {
		@Override public void connectedAsGuest(long amoeba_id) throws RemoteException {}
		@Override public void on_disconnected(int error) throws RemoteException {}
		@Override public void connectAsGuestFailed(byte error) throws RemoteException {}

		// Work moves to the UI thread. Code 1 clears the password through the handler with a
		// toast, 2 and 3 show the version and full-server dialogs, and any other code shows the
		// generic client error.
		@Override public void connectFailed(final byte error) throws RemoteException {
			runOnUiThread(new Runnable() {
				public void run() {
					Authentication.this.removeDialog(DIALOG_CONNECT);
					switch(error) {
					case 1 :
						Message retval = new Message();
						retval.what = HANDLE_CONNECTION_FAILED;
						retval.obj = (byte) 1;
						handler.sendMessage(retval);
						break;
					case 2 :
						showDialog(DIALOG_JOIN_FAILED_VERSION);
						break;
					case 3 :
						showDialog(DIALOG_JOIN_FAILED_FULL);
						break;
					default :
						showDialog(DIALOG_JOIN_FAILED_CLIENT);
						break;
					}
				}
			});
		}

		// The arguments are not used; the success path stores the username and hash already held
		// in SignupInfo.
		@Override public void connected(long amoeba_id, String username, String password_hash) throws RemoteException {
			Authentication.this.removeDialog(DIALOG_CONNECT);
			Message retval = new Message();
			retval.what = HANDLE_CONNECTION_SUCCESS;
			handler.sendMessage(retval);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication);
        // Binding completes asynchronously, so iConnect can still be null when Next is pressed;
        // the existing-user branch checks for that.
        bindService(new Intent(IConnect.class.getName()), mConnection, Context.BIND_AUTO_CREATE);

		passwordText1 = (EditText)findViewById(R.id.PasswordText1);	
		passwordText2 = (EditText)findViewById(R.id.PasswordText2);	
		TextView passwordLabel2 = (TextView)findViewById(R.id.PasswordLabel2);

		// Refills both fields with a password kept from an earlier pass through this screen.
		if(SignupInfo.password_string != null) {
			passwordText1.setText(SignupInfo.password_string);
			passwordText2.setText(SignupInfo.password_string);
		}

		// Returning users enter the password only once
		if(SignupInfo.type == SignupInfo.SIGNUP_TYPE_EXISTING) {
			passwordText2.setVisibility(View.GONE);
			passwordLabel2.setVisibility(View.GONE);
		}

		Button nextButton = (Button)findViewById(R.id.AuthenticationNextButton);	
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// New users: the checks run in order of empty field, empty confirmation, length of
				// at least 3, StringUtils.isValidPassword, then an exact, case-sensitive match;
				// for example, "ab" typed twice stops at the length check.
				if(SignupInfo.type == SignupInfo.SIGNUP_TYPE_NEW) {
					String password1 = passwordText1.getText().toString();
					String password2 = passwordText2.getText().toString();

					if(password1 == null || password1.length() == 0) {
						toast("Password field is empty");
						return;
					}

					if(password2 == null || password2.length() == 0) {
						toast("Please confirm your password");
						return;
					}

					if(password1.length() < 3) {
						toast("Password must contain at least 3 characters");
						return;
					}

					if(!StringUtils.isValidPassword(password1)) {
						toast("A valid password must not contain spaces");
						return;
					}

					if(password1.compareTo(password2) != 0) {
						toast("Passwords do not match");
						return;
					}

					// A missing SHA-256 algorithm stops the flow here, before any state for the
					// next screen is set.
					try {
						SignupInfo.password_hash = new SHA256(password1);
					} catch (NoSuchAlgorithmException e) {
						toast("Failed to encrypt password");
						return;
					};
					// The plain password is kept so the fields can be refilled if the user comes
					// back.
					SignupInfo.password_string = password1;
					Intent square_page = new Intent(getApplicationContext(), Square.class);
					startActivity(square_page);
				} else {
					// Existing users are not checked locally against a stored value; after the
					// same format checks, the server decides through the connect callbacks.
					String password1 = passwordText1.getText().toString();
					
					if(password1 == null || password1.length() == 0) {
						toast("Password field is empty");
						return;
					}
							
					if(password1.length() < 3) {
						toast("Password must contain at least 3 characters");
						return;
					}
						
					if(!StringUtils.isValidPassword(password1)) {
						toast("A valid password must not contain spaces");
						return;
					}
						
					try {
						SignupInfo.password_hash = new SHA256(password1);
					} catch (NoSuchAlgorithmException e) {
						toast("Failed to encrypt password");
						return;
					}
					if(iConnect == null) {
						toast("Connect exception");
						return;
					}
					// The progress dialog is shown before the remote call, and it is removed
					// either by a callback or by the catch below.
					showDialog(DIALOG_CONNECT);
					try {
						iConnect.connect(SignupInfo.username.toString(), SignupInfo.password_hash.toString(), iConnectCallback);
					} catch (RemoteException e) {
						removeDialog(DIALOG_CONNECT);
						toast("Connect exception");
					}
				}
			}
		});
		// Set last, after the views and listener are ready, because onServiceConnected ignores the
		// service until then.
		alive = true;
	}
	
	@Override
	public void onDestroy() {
		// Cleared first, so a connection that arrives during teardown is not used; the callback is
		// unregistered before unbinding so the service stops calling into this activity.
		alive = false;
		try {
			if(iConnect != null)
				iConnect.close(iConnectCallback);
		} catch (RemoteException e) {}

		unbindService(mConnection);
		super.onDestroy();
	}
}
