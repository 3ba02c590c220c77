/*
 * Runs the login screen: it picks the stored account, binds to the connection service and drives
 * one login attempt at a time. onStart moves legacy credentials from SharedPreferences into the
 * users content provider, then loads the first provider row into static fields and sends the user
 * to signup when the name or password is empty. onCreate preloads bitmaps, wires the connect
 * button and binds the service; once it is bound, connect() checks network state and hands the
 * static credentials plus the callback stub to the service. Callback results reach the UI through
 * the handler or runOnUiThread, where they show error dialogs, blank a rejected password, or open
 * the main menu; returning from that menu disconnects.
 */
package amoeba.blackjackbeta;

import amoeba.blackjackbeta.blackjack.graphics.CardDrawables;
import amoeba.blackjackbeta.graphics.BitmapManager;
import amoeba.blackjackbeta.util.AndroidUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.talmevex.agp.Connection;
import net.talmevex.agp.CrocodileActivity;
import net.talmevex.agp.IConnect;
import net.talmevex.agp.IConnectCallback;
import net.talmevex.agp.users.UsersProvider;

/**
 * The account fields are static, so other screens can read the logged-in account through the
 * getters without holding a Login instance, and the values survive for the life of the process.
 */
public class Login extends CrocodileActivity {
	public final static String PREFS_NAME = "LoginPrefs";
	
	/**
	 * Server-assigned account id, set only by the HANDLE_LOGIN_SUCCESS branch; it stays 0 until
	 * the first successful login.
	 */
	private static long id = 0;
	/**
	 * Loaded from the referred_by column of the first user row in onStart.
	 */
	private static long referredBy = 0;
	/**
	 * username and password start empty and are refilled by onStart from the first provider row;
	 * an empty value in either routes the user to signup, and connect() sends both as they are.
	 */
	private static String username = "";
	private static String password = "";
	/**
	 * Read from the sqid column and narrowed to a byte, so values outside -128..127 wrap; migrated
	 * rows are inserted with -1.
	 */
	private static byte sqid = 0;
	
	public static long getId() {
		return id;
	}
	
	public static String getUsername() {
		return username;
	}
	
	public static long getReferredBy() {
		return referredBy;
	}

	private LinearLayout usersLayout;
	private TextView usernameText;
	private ImageView titleView;
	private ScrollView scroller;
	private Button connectButton;
	private ConnectivityManager connectivity_manager;
	
	/**
	 * Pixel width of the decoded title bitmap, kept from onCreate so onWindowFocusChanged can
	 * center the image without decoding it again.
	 */
	private int titleBmpWidth = 0;
	
	/**
	 * Ids passed to showDialog and removeDialog; the activity creates each dialog through
	 * onCreateDialog on first show and then reuses it until removeDialog is called.
	 */
	private final static int DIALOG_CONNECT = 0;
	private final static int DIALOG_DISCONNECTED = 1;
	private final static int DIALOG_NETWORK_UNAVAILABLE = 2;
	private final static int DIALOG_JOIN_FAILED_CREDENTIALS = 3;
	private final static int DIALOG_INVALID_FORM = 4;
	private final static int DIALOG_JOIN_FAILED_CLIENT = 5;
	private final static int DIALOG_JOIN_FAILED_VERSION = 6;
	private final static int DIALOG_EULA = 7;
	private final static int DIALOG_JOIN_FAILED_FULL = 8;
	private final static int DIALOG_JOIN_FAILED_GUESTS_FULL = 9;
	private final static int DIALOG_TOO_MANY_ACCOUNTS = 10;
	private final static int DIALOG_NO_ACCOUNT_SELECTED = 11;
	private final static int DIALOG_DISCONNECTED_MAINT = 13;

	/**
	 * Request code that onActivityResult matches to disconnect once the main menu returns.
	 */
	private static final int RC_MAIN_MENU          = 1;
	
	private static final int HANDLE_CONNECTION_FAILED = 0;
	private static final int HANDLE_DISCONNECTED      = 1;
	private static final int HANDLE_LOGIN_SUCCESS     = 2;
	private static final int HANDLE_CUPCAKE_HACK      = 4;

	
	/**
	 * Read only when the invalid-form dialog is first created; because managed dialogs are cached,
	 * a later change shows up only after removeDialog for that id.
	 */
	private String invalid_form_message = "";
	
	/**
	 * Binder proxy to the connection service: null until onServiceConnected, and null again after
	 * a failed open, a service disconnect or onDestroy, so every caller checks it first.
	 */
	IConnect iConnect = null;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
			case DIALOG_CONNECT: {
				// Not cancelable, so the user cannot dismiss it mid-login; the callback paths and
				// the RemoteException handler in connect() take it down with removeDialog.
				ProgressDialog pd = new ProgressDialog(this);
				pd.setMessage("Login in progress. Please wait...");
				pd.setCancelable(false);
				dialog = pd;
				break;
			}
			case DIALOG_NO_ACCOUNT_SELECTED:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("No account selected")
				.setMessage("Please select an account to login under.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_TOO_MANY_ACCOUNTS:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Too many accounts")
				.setMessage("Maximum number of accounts reached. To add a new account, please delete an existing account.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_DISCONNECTED: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("The signal to the Amoeba game server has been lost")
				.setTitle("Network Connection")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_NETWORK_UNAVAILABLE: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Network connectivity disabled or unavailable.")
				.setTitle("Network Connection")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_JOIN_FAILED_CREDENTIALS: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Login failed. Invalid username or password.")
				.setTitle("Authentication Failed")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_INVALID_FORM: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(invalid_form_message)
				.setTitle("Invalid Login Options")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_JOIN_FAILED_CLIENT: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("An internal error occurred when trying to contact the Amoeba server. Please check your network connection and try again.")
				.setTitle("Internal Connectivity Error")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_JOIN_FAILED_VERSION: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("A newer version of this software is available. Please upgrade to the latest version and try again.")
				.setTitle("Update Available")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			
			case DIALOG_JOIN_FAILED_FULL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				    .setTitle("Server Full")
				    .setMessage("The Amoeba Game server is currently running at maximum capacity. Please try again later.")
				    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					         public void onClick(DialogInterface dialog, int id) {
						          dialog.cancel();
					         }
				    });
				          
				dialog = builder.create();
				break;
			}
			
			case DIALOG_JOIN_FAILED_GUESTS_FULL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				  .setTitle("Server Full")
				  .setMessage("The server's guest slots are current full. Please try again later, or consider creating a new account.")
				  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int id) {
						  dialog.cancel();
					  }
				   });
				dialog = builder.create();
				break;
			}
			
			case DIALOG_DISCONNECTED_MAINT:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("The Amoeba Games server has shut down for scheduled maintenance. Please try back in a few minutes.")
				.setTitle("Server Maintenance")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_EULA: {
				// Cancelable is false, which forces a choice: Agree stores eula_accepted as true
				// in LoginPrefs, and Disagree finishes the activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				TextView tv = new TextView(this);
				tv.setText("http://www.cardgames.example/EULA");
				tv.setTextSize(16);
				tv.setPadding(0, 0, 0, 10);
				tv.setGravity(Gravity.CENTER);
				// Linkify turns the address text in the view into a tappable link.
				Linkify.addLinks(tv, Linkify.ALL);
				dialog = builder
				.setTitle("Terms and Conditions")
				.setCancelable(false)
				.setMessage("Before using Amoeba Blackjack you must agree to our terms and conditions.")
				.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Mode 0 is the private mode; commit writes the flag synchronously before
						// the dialog closes.
						SharedPreferences settings = getSharedPreferences(Login.PREFS_NAME, 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("eula_accepted", true);
						editor.commit();
					}
				})
				.setView(tv)
				.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).create();
				break;
			}
		}
		
		return dialog;
	}
	
	/**
	 * Checks run in order: connectivity service, active network, connected state, bound service.
	 * Each failure shows the network-unavailable dialog and re-shows the connect button, which the
	 * click handler hid, so the user can retry.
	 */
	private void connect() {
		if (connectivity_manager == null) {
			this.showDialog(Login.DIALOG_NETWORK_UNAVAILABLE);
			connectButton.setVisibility(View.VISIBLE);
			return;
		}
		
		// getActiveNetworkInfo returns null when there is no default network, hence the separate
		// null check before isConnected.
		NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
		
		if (network_info == null) {
			this.showDialog(Login.DIALOG_NETWORK_UNAVAILABLE);
			connectButton.setVisibility(View.VISIBLE);
			return;
		}
		
		if (network_info.isConnected() == false) {
			this.showDialog(Login.DIALOG_NETWORK_UNAVAILABLE);
			connectButton.setVisibility(View.VISIBLE);
			return;
		}
		
		// Until the service is bound there is nothing to connect through.
		if (iConnect == null) {
			this.showDialog(Login.DIALOG_NETWORK_UNAVAILABLE);
			connectButton.setVisibility(View.VISIBLE);
			return;
		}
		
		// The progress dialog is shown before the remote call because every callback outcome
		// begins by removing DIALOG_CONNECT.
		this.showDialog(Login.DIALOG_CONNECT);
		
		try {
			// The outcome comes back through the callback stub's connected, connectFailed,
			// connectAsGuestFailed or on_disconnected methods rather than through a return value.
			iConnect.connect(username, password, callback);
		} catch (RemoteException e) {			
			// When the binder call itself fails, no callback will arrive, so the progress dialog
			// is taken down here.
			this.removeDialog(Login.DIALOG_CONNECT);
			this.showDialog(Login.DIALOG_NETWORK_UNAVAILABLE);
			connectButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void on_disconnected(int reason)
	{
		Message msg = new Message();
		msg.what = HANDLE_DISCONNECTED;
		msg.obj = Integer.valueOf(reason);
		handler.sendMessage(msg);
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so it is tied to the
	 * main thread's looper; every branch touches views or dialogs.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Posted once, 500 ms after onCreate, and only on Cupcake.
				case HANDLE_CUPCAKE_HACK:
				{
					// Workaround for a draw bug on Android Cupcake: reset the label text to force a redraw
					if (usernameText != null) {
						// View.findViewById checks the view's own id first, so this returns
						// usernameText itself.
						TextView text = (TextView) usernameText.findViewById(R.id.LoginUsernameText);
						String tmp = text.getText().toString();
						text.setText("");
						text.setText(tmp);
					}
					break;
				}

			case HANDLE_CONNECTION_FAILED: {
				// Sent only for an auth failure (reason 1); blanking the stored password means
				// that when onStart next loads this row, the empty password sends the user to
				// signup.
				if (Login.username != null) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("password", "");
					// A user row is addressed by appending the user name to the provider's content
					// URI.
					Uri uri = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, Login.username);
					Login.this.getContentResolver().update(uri, contentValues, null, null);
				}
				
				break;
			}
			case HANDLE_DISCONNECTED: {
				// Maintenance has its own dialog. Every other reason, a lost socket included, shows
				// the plain disconnected dialog.
				int reason = (Integer)msg.obj;
				if (reason == Connection.DISCONNECT_REASON_MAINTENANCE) {
					Login.this.showDialog(Login.DIALOG_DISCONNECTED_MAINT);
				} else if (reason == Connection.DISCONNECT_REASON_SOCKET) {
					Login.this.showDialog(Login.DIALOG_DISCONNECTED);
				} else {
					Login.this.showDialog(Login.DIALOG_DISCONNECTED);
				}
				
				// Disconnect again, to de-allocate threads and clean things up
				WorldContext.disconnect();
				// The click handler hid the button, so it is restored here to let the user
				// reconnect.
				connectButton.setVisibility(View.VISIBLE);

				break;
			}
			case HANDLE_LOGIN_SUCCESS: {
				// obj is the Long boxed in connected(); storing it in the static field exposes it
				// through getId().
				id = (Long)msg.obj;
				
				Uri uri = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, username);
				ContentValues contentValues = new ContentValues();
				// last_login is stamped in epoch milliseconds.
				contentValues.put("last_login", System.currentTimeMillis());
				Login.this.getContentResolver().update(uri, contentValues, null, null);
				
				// start Main Menu Activity
				Intent intent = new Intent();
				// An explicit component by package and class name; starting it for a result makes
				// onActivityResult fire with RC_MAIN_MENU when it returns.
				intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.MainMenu");
				Login.this.startActivityForResult(intent, RC_MAIN_MENU);
				break;
			}
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Legacy migration: an old username in LoginPrefs replaces any provider row of that name,
		// since the delete runs before the insert so there is no duplicate row. A missing password
		// is stored as empty, and both keys are then removed so the migration runs only once.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		String pword = settings.getString("password", null);
		String uname = settings.getString("username", null);
		if (uname != null) {
			Uri uri = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, uname);
			getContentResolver().delete(uri, null, null);
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("name", uname);
			contentValues.put("sqid", -1);
			if (pword == null) {
				contentValues.put("password", "");
			} else {
				contentValues.put("password", pword);
			}
			getContentResolver().insert(UsersProvider.Users.CONTENT_URI, contentValues);
			
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("username");
			editor.remove("password");
			editor.commit();
		}
		
		// See if there is a user/account for this game
		Cursor cur = managedQuery(UsersProvider.Users.CONTENT_URI, null, null, null, null);
		
		if (cur.moveToFirst()) {
			int id_username_column = cur.getColumnIndex("name");
			int id_sqid_column = cur.getColumnIndex("sqid");
			int id_password_column = cur.getColumnIndex("password");
			int id_referredby_column = cur.getColumnIndex("referred_by");
			username = cur.getString(id_username_column);
			sqid = (byte)cur.getInt(id_sqid_column);
			password = cur.getString(id_password_column);
			referredBy = cur.getLong(id_referredby_column);
		}
		usernameText.setText(username);
		
		boolean needSignup = false;
		
		// If there is no usable account, go to the signup screen
		if (username == null || password == null || username.length() == 0 || password.length() == 0) {
			needSignup = true;
		}
		
		if (needSignup) {
			// The extras pass this activity's package and class to Signup, and finish() takes
			// Login off the back stack.
			Intent intent = new Intent(getApplicationContext(), net.talmevex.signup.Signup.class);
			intent.putExtra("package", "amoeba.blackjackbeta");
			intent.putExtra("class", "amoeba.blackjackbeta.Login");
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Load/Decode bitmaps up front
		BitmapManager.setContext(getApplicationContext());
		
		// Pre-cache card graphics
		CardDrawables.preCache();
		
		// Blackjack menu buttons
		BitmapManager.put(R.drawable.blackjack_menu_seat);
		BitmapManager.put(R.drawable.blackjack_menu_chat);
		BitmapManager.put(R.drawable.blackjack_menu_bet5);
		BitmapManager.put(R.drawable.blackjack_menu_bet10);
		BitmapManager.put(R.drawable.blackjack_menu_bet15);
		BitmapManager.put(R.drawable.blackjack_menu_bet20);
		BitmapManager.put(R.drawable.blackjack_menu_unseat);
		BitmapManager.put(R.drawable.blackjack_menu_nudge);
		BitmapManager.put(R.drawable.blackjack_menu_hit);
		BitmapManager.put(R.drawable.blackjack_menu_stay);
		BitmapManager.put(R.drawable.blackjack_menu_double);
		BitmapManager.put(R.drawable.blackjack_menu_split);
		
		// Other stuff
		BitmapManager.put(R.drawable.game_bubble_sleep);
		BitmapManager.put(R.drawable.popup_bubble);
		
		setContentView(R.layout.login);
		
		connectivity_manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		titleView = (ImageView)findViewById(R.id.LoginTitleGraphic);
		// The bitmap's width is kept for centering; MATRIX scale type draws it at natural size,
		// shifted by whatever matrix onWindowFocusChanged sets.
		Bitmap bmp = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.login_clouds_top);
		titleBmpWidth = bmp.getWidth();
		titleView.setImageBitmap(bmp);
		titleView.setScaleType(ImageView.ScaleType.MATRIX);
		
		scroller = (ScrollView)findViewById(R.id.LoginUsersScroll);
		
		usernameText = (TextView)findViewById(R.id.LoginUsernameText);
		
		connectButton = (Button)findViewById(R.id.LoginConnectButton);
		// A tap acts only while the button is visible and hides it at once, so repeated taps
		// cannot start a second login; the failure paths make it visible again.
		connectButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	if (connectButton.getVisibility() == View.VISIBLE) {
		    		connectButton.setVisibility(View.GONE);
		    		connect();
		    	}
		    }
		});
		
		GPSDaemon.init(getApplicationContext());
		GPSDaemon.start_gps();
		
		WorldContext.set_context(getApplicationContext());
		
		// Establish a connection with the service.
		bindService(new Intent(IConnect.class.getName()), mConnection, Context.BIND_AUTO_CREATE);
		
		// Workaround for a draw bug on Android Cupcake
		if (AndroidUtils.isAndroidVersionCupcake() == true)
		{
			handler.sendEmptyMessageDelayed(HANDLE_CUPCAKE_HACK, 500);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The scroller's width serves as the visible width, and the image is shifted only when the
		// bitmap is wider than it.
		int sw = scroller.getWidth();
		if (titleBmpWidth > sw) {
			Matrix matrix = new Matrix();
			
			// center bitmap in view
			float dx = (sw - titleBmpWidth) >> 1;
			float dy = 0;
			
			matrix.postTranslate(dx, dy);
			titleView.setImageMatrix(matrix);
		}
	}

	@Override
	public void onDestroy() {
		GPSDaemon.start_gps();
		GPSDaemon.shutdown();
		
		// close releases the callback registered by open() in onServiceConnected; it runs while
		// the service is still bound, before unbindService.
		try {
			if (iConnect != null) {
				iConnect.close(callback);
				iConnect = null;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// Detach our existing connection.
		unbindService(mConnection);
		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case RC_MAIN_MENU:
			{
				try {
					if (iConnect != null) {
						iConnect.disconnect();
					}
				} catch (RemoteException e) {
				}
				break;
			}
		}
	}
	
	/**
	 * Class for interacting with the main interface of the service.
	 */
	private final ServiceConnection mConnection = new ServiceConnection() {
		// asInterface wraps the binder in the IConnect proxy, and open registers the callback. If
		// that fails, iConnect goes back to null, so connect() keeps reporting the network as
		// unavailable.
		public void onServiceConnected(ComponentName className, IBinder service) {
			iConnect = IConnect.Stub.asInterface(service);
			
			try {
				iConnect.open(callback);
			} catch (RemoteException e) {
				iConnect = null;
			}
		}

		// iConnect is cleared whether or not close succeeds, so later calls take the null-iConnect
		// path.
		public void onServiceDisconnected(ComponentName className) {
			try {
				if (iConnect != null) {
					iConnect.close(callback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			iConnect = null;
		}
	};
	
	/**
	 * These methods run on binder threads. on_disconnected and connected post to the handler,
	 * connectFailed uses runOnUiThread, and connectAsGuestFailed calls dialog methods directly.
	 */
	private final IConnectCallback callback = new IConnectCallback.Stub() {
		public void on_disconnected(int reason) throws RemoteException {
			Login.this.on_disconnected(reason);
		}

		// Code 3 gets the guest-full dialog; any other code takes the regular failure handling, so
		// code 1, for example, shows the credentials dialog and blanks the stored password.
		public void connectAsGuestFailed(byte reason) throws RemoteException {
			switch (reason) {
				case 3: // all available guest sockets are full
					removeDialog(Login.DIALOG_CONNECT);
					showDialog(Login.DIALOG_JOIN_FAILED_GUESTS_FULL);
					break;
					
				default:
					// In this case, simple run the default actions for a login failure
					connectFailed(reason);
					break;
			}
			
		}

		public void connectedAsGuest(long id) throws RemoteException {
		}

		// reason is final so the Runnable can capture it. Every case first removes the progress
		// dialog and restores the connect button.
		public void connectFailed(final byte reason) throws RemoteException {
			runOnUiThread(new Runnable() {
				public void run() {
					removeDialog(DIALOG_CONNECT);
					connectButton.setVisibility(View.VISIBLE);
			
					switch (reason) {
						case 1: { // auth
							showDialog(DIALOG_JOIN_FAILED_CREDENTIALS);
							Message msg = new Message();
							msg.what = HANDLE_CONNECTION_FAILED;
							// The HANDLE_CONNECTION_FAILED branch never reads obj; it works from
							// the static username.
							msg.obj = (byte)1;
							handler.sendMessage(msg);
							break;
						}
				
						case 2: { // version
							showDialog(DIALOG_JOIN_FAILED_VERSION);
							break;
						}
				
						case 3: {
							showDialog(DIALOG_JOIN_FAILED_FULL);
							break;
						}
				
						default:
							showDialog(DIALOG_JOIN_FAILED_CLIENT);
							break;
					}
				}
			});
		}
		
		// The username and password parameters shadow the static fields and are not read; only the
		// id travels on, boxed as a Long for the handler's cast.
		public void connected(long id, String username, String password) throws RemoteException {
			// main menu
			removeDialog(DIALOG_CONNECT);
			
			Message msg = new Message();
			msg.what = HANDLE_LOGIN_SUCCESS;
			msg.obj = id;
			handler.sendMessage(msg);
		}
	};
}
