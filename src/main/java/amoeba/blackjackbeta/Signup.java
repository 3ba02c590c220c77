/*
 * Lets a player either register an existing username on the device or create a new account through
 * a bound remote user-creation service, and then returns the account to the Login activity as the
 * result. onCreate binds the service and builds both forms and the square picker. Once connected,
 * onServiceConnected registers iUserCreateCallback. Its callbacks post messages to handler, which
 * stores the new account through UsersProvider and finishes the activity. Validation failures
 * write invalid_form_message before calling showDialog, and onPrepareDialog copies that text into
 * the cached dialog. The chosen square id, sqid, is shared by the picker click handler,
 * onSaveInstanceState, onWindowFocusChanged and the create submission.
 */
package amoeba.blackjackbeta;

import amoeba.blackjackbeta.blackjack.graphics.AmoebaImageButton;
import amoeba.blackjackbeta.blackjack.graphics.SquareDrawables;
import amoeba.blackjackbeta.util.StringUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.Random;

import net.talmevex.agp.SHA256;
import net.talmevex.agp.users.Email;
import net.talmevex.agp.users.IUserCreate;
import net.talmevex.agp.users.IUserCreateCallback;
import net.talmevex.agp.users.Square;
import net.talmevex.agp.users.UserName;
import net.talmevex.agp.users.UsersProvider;

/**
 * Implements View.OnClickListener only for the square picker buttons; the radio buttons and both
 * submit buttons use their own anonymous listeners.
 */
public class Signup extends Activity implements View.OnClickListener {

	/**
	 * DIALOG_USERNAME_ALREADY_TAKEN and DIALOG_REMOTE_SERVER_ERROR also serve as the error codes
	 * that iUserCreateCallback puts in HANDLE_CREATE_FAILED messages.
	 */
	private final static int DIALOG_INVALID_FORM = 2;
	private final static int DIALOG_CONNECT = 1;
	private final static int DIALOG_ACCOUNT_ALREADY_TAKEN = 3;
	private final static int DIALOG_USERNAME_ALREADY_TAKEN = 4;
	private final static int DIALOG_REMOTE_SERVER_ERROR = 5;
	
	/**
	 * Text for the invalid-form dialog; each validation failure writes it before calling
	 * showDialog(DIALOG_INVALID_FORM), and onPrepareDialog copies it into the dialog on every
	 * showing.
	 */
	String invalid_form_message;
	LinearLayout root;
	HorizontalScrollView createSquarePicker;
	private LayoutInflater inflater;
	
	/**
	 * Screen density from DisplayMetrics, used to turn the dip-based offset in the picker scroll
	 * calculation into pixels.
	 */
	float dip_factor;
	
	/*
	 * Views 
	 */
	LinearLayout existingLayout = null;
	EditText existingUsernameEdit = null;
	Button existingSubmitButton = null;

	LinearLayout createLayout = null;
	EditText createUsernameEdit = null;
	EditText createPasswordEdit = null;
	EditText createPasswordConfirmEdit = null;
	EditText createEmailEdit = null;
	Button createSubmitButton = null;
	
	/**
	 * Selected square id; it is also the view id of the matching picker button, because each
	 * button's id is set to its loop index.
	 */
	int sqid = 0;
	
	/**
	 * Holds every picker button, so onClick can walk them and keep exactly one checked.
	 */
	LinkedList<AmoebaImageButton> squares_list = new LinkedList<AmoebaImageButton>();

	private static final int HANDLE_CREATE_FAILED = 1;
	private static final int HANDLE_USER_CREATED = 2;
	private static final int HANDLE_SELECT = 3;
	
	/**
	 * Has the same value as DIALOG_ACCOUNT_ALREADY_TAKEN, so showing it builds and displays the "A
	 * login entry for this account already exists" dialog.
	 */
	private static final int DIALOG_ACCOUNT_EXISTS_LOCALLY = 3;
	
	/**
	 * Android builds a dialog once in onCreateDialog and reuses it, so the invalid-form dialog
	 * would keep its first message; this hook runs before every showing and sets the current
	 * invalid_form_message, but only when the dialog has a message view.
	 */
	@SuppressWarnings("unused")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		
		AlertDialog alert_dialog;
		
		switch ( id ) {
		case DIALOG_INVALID_FORM:
			
			alert_dialog = ( AlertDialog )dialog;

			TextView tx = ( TextView )dialog.findViewById( android.R.id.message );
			
			if ( tx != null ) {
				alert_dialog.setMessage( invalid_form_message );
			}
			
			break;
		}
		
	}
	
	/**
	 * Builds each dialog the first time its id is shown; an id not listed returns null.
	 * DIALOG_CONNECT is a progress dialog with no button that handler removes with removeDialog,
	 * while the others are alerts whose OK button cancels them.
	 */
	@Override
	protected Dialog onCreateDialog( int id ) {
	
		AlertDialog.Builder builder;
		AlertDialog alert;
		ProgressDialog progress_dialog;

		Dialog dialog = null;
		
		switch ( id ) {
		case DIALOG_INVALID_FORM:
			
			builder = new AlertDialog.Builder( this );
			builder.setMessage ( invalid_form_message ).setTitle ( "Invalid Account Options" ).setPositiveButton( "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int id ) {
					dialog.cancel ();
				}
			});
			
			alert = builder.create ();
			dialog = alert;
			
			break;
		case DIALOG_CONNECT:

			progress_dialog = new ProgressDialog( this );
			progress_dialog.setMessage ( "Creating account. Please wait..." );

			dialog = progress_dialog;
			
			break;

		case DIALOG_ACCOUNT_ALREADY_TAKEN:

			builder = new AlertDialog.Builder ( this );
			builder.setTitle ( "Failed to add account."  ).setMessage ( "A login entry for this account already exists." ).setPositiveButton( "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int id ) {
					dialog.cancel ();
				}
			});
			
			alert = builder.create ();
			dialog = alert;
			
			break;
	
		case DIALOG_USERNAME_ALREADY_TAKEN:

			builder = new AlertDialog.Builder ( this );
			builder.setTitle ( "Signup failed"  ).setMessage ( "Username already taken." ).setPositiveButton( "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int id ) {
					dialog.cancel ();
				}
			});
			
			alert = builder.create ();
			dialog = alert;
			
			break;

		case DIALOG_REMOTE_SERVER_ERROR:
			
			builder = new AlertDialog.Builder ( this );
			builder.setTitle ( "Signup failed" ).setMessage ( "Remote server error." ).setPositiveButton( "OK", new DialogInterface.OnClickListener () {
				@Override
				public void onClick( DialogInterface dialog, int id ) {
					dialog.cancel();
				}
			});
			
			alert = builder.create();
			dialog = alert;
			
			break;
		}
		
		return dialog;
		
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		
		dip_factor = dm.density;

		// Restores the selection after the activity is recreated, so it is not re-randomised; on a
		// first launch nextInt(41) picks an id from 0 to 40 inclusive.
		if ( savedInstanceState != null ) {
			sqid = savedInstanceState.getInt("sqid");
		} else {
			Random generator = new Random();
			sqid = generator.nextInt(41);
		}
		
		Intent i;
		// Implicit intent named after the IUserCreate interface; BIND_AUTO_CREATE starts the
		// service if it is not running.
		i = new Intent ( IUserCreate.class.getName() );
		
		// Results come back only after onServiceConnected registers the callback.
		bindService ( i, create_service, BIND_AUTO_CREATE );

		// The whole layout is inflated once into root and becomes the content view at the end of
		// onCreate, so every view lookup goes through root.
		inflater = LayoutInflater.from(getApplication());
		root = (LinearLayout) inflater.inflate(R.layout.signup, null);
	
		
		RadioButton rad;
		
		// The two radio buttons switch between the existing-account form and the create form by
		// hiding one and showing the other; their listeners read layouts assigned further down,
		// which is fine because no click can arrive before onCreate returns.
		rad = (RadioButton) root.findViewById(R.id.SignupReuseRadio);
		rad.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				createLayout.setVisibility(View.GONE);
				existingLayout.setVisibility(View.VISIBLE);
			}
		});
		
		
		rad = (RadioButton) root.findViewById(R.id.SignupCreateRadio);
		rad.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				existingLayout.setVisibility(View.GONE);
				createLayout.setVisibility(View.VISIBLE);
			}
		});
		
		existingLayout = (LinearLayout) root.findViewById(R.id.SignupExistingLayout);
		existingUsernameEdit = (EditText) existingLayout.findViewById(R.id.SignUpExistingUsername);
		existingSubmitButton = (Button) existingLayout.findViewById(R.id.SignupExistingButton);
		existingSubmitButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tmp;
				
				// The existing-account path requires a name that passes validateUsername, which
				// shows its own dialog on failure, and that has no local row yet.
				tmp = existingUsernameEdit.getText().toString().trim();
				if ( validateUsername( tmp ) ) {
					/* look up the username */
					Uri CONTENT_URI;
					CONTENT_URI = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, tmp);
					Cursor cur = managedQuery( CONTENT_URI, null, null, null, null );
					if ( cur.moveToFirst() ) {
						showDialog( DIALOG_ACCOUNT_EXISTS_LOCALLY );
					} else {
						// No server call is made here: a local row is written with sqid -1 and an
						// empty password, and the same values go back to Login in the result
						// bundle.
						ContentValues values = new ContentValues();
						values.put( "name", tmp );
						values.put( "sqid", -1 );
						values.put( "password", "" );
						getContentResolver().insert( UsersProvider.Users.CONTENT_URI, values );
						
						/* Everything worked. Post result and close */
						Bundle bundle = new Bundle ();
						bundle.putString( "username", tmp );
						bundle.putByte( "sqid", ( byte )-1 );
						bundle.putString( "password", "" );
						Intent intent;
						intent = new Intent ();
						intent.setClassName( "amoeba.blackjackbeta", "amoeba.blackjackbeta.Login" );
						intent.putExtras ( bundle );
						Signup.this.setResult( RESULT_OK, intent );					
						Signup.this.finish();
					}
				}
			}
		});
		

		createLayout = (LinearLayout) root.findViewById(R.id.SignupCreateLayout);
		
		createSquarePicker = (HorizontalScrollView) root.findViewById(R.id.SignupSquaresScroll);
	
		LinearLayout ll;
		AmoebaImageButton ib;
		
		ll = (LinearLayout) root.findViewById(R.id.SignupSquares);
		// Adds one button per square id, from 0 up to and including SQUARE_ID_MAX; each button's
		// view id is its square id, which onClick and HANDLE_SELECT rely on.
		for ( int i2 = 0 ; i2 <= SquareDrawables.SQUARE_ID_MAX; i2++ ) {
			ib = new AmoebaImageButton(this);
			ib.setId(i2);
			ib.setImageResource( SquareDrawables.getResource( ( byte )i2 ) );
			ib.setOnClickListener( Signup.this );
			squares_list.add( ib );
			ll.addView(ib);
		}
				
		createUsernameEdit = (EditText) root.findViewById(R.id.SignUpUsername);
		createPasswordEdit = (EditText) root.findViewById(R.id.SignUpPassword);
		createPasswordConfirmEdit = (EditText) root.findViewById(R.id.SignupPassword2);
		createEmailEdit = (EditText) root.findViewById(R.id.SignupEmail);
		createSubmitButton = (Button) root.findViewById(R.id.SignupButton);
		createSubmitButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				String tmp;

				// The checks run in order and stop at the first failure, each showing its own
				// dialog: username rules, no local entry, password rules, matching confirmation,
				// hashing, square range, optional email, bound service.
				tmp = createUsernameEdit.getText().toString().trim();
				if ( validateUsername( tmp ) ) {
					/* look up the username to see if it's taken */
					Uri CONTENT_URI;
					CONTENT_URI = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, tmp);
					Cursor cur = managedQuery( CONTENT_URI, null, null, null, null );
					if ( cur.moveToFirst() ) {
						showDialog( DIALOG_ACCOUNT_EXISTS_LOCALLY );
					} else {
						
						UserName username = new UserName ( tmp );
						tmp = createPasswordEdit.getText().toString().trim();
						String tmp2 = createPasswordConfirmEdit.getText().toString().trim();
						
						// Only the first password field goes through validatePassword; the
						// confirmation is checked only with compareTo, which returns zero just for
						// identical strings.
						if ( validatePassword( tmp ) ) {
	
							SHA256 password;
							if ( tmp.compareTo( tmp2 ) != 0 ) {
								
								invalid_form_message = "Passwords do not match";
								showDialog ( DIALOG_INVALID_FORM );
								
							} else {
								try {
									
									// The password is hashed here and only the SHA256 object is
									// passed on; if the algorithm is missing, the submission stops
									// with a dialog.
									password = new SHA256 (tmp);	
	
								} catch ( NoSuchAlgorithmException e ) {
									
									invalid_form_message = "Failed to encrypt password";
									showDialog ( DIALOG_INVALID_FORM );
									return;
									
								}
								
	
								// sqid can come from the random start, a restored state or a
								// picker click, so it is range-checked against SquareDrawables
								// before it is used.
								if ( sqid < SquareDrawables.SQUARE_ID_MIN || sqid > SquareDrawables.SQUARE_ID_MAX ) {
									invalid_form_message = "Invalid square selected";
									showDialog ( DIALOG_INVALID_FORM );
								} else {
								
									Square square;
									square = new Square ();
									square.setId( ( byte )sqid );
		
									Editable email_editable = createEmailEdit.getText();
									// An empty email field is allowed and produces an empty Email;
									// a non-empty one must pass every check below.
									if ( email_editable != null ) {
										tmp = email_editable.toString().trim();
										if ( tmp.length() > 0 ) {
											int last_at_pos = tmp.lastIndexOf( "@" );
											int last_dot_pos = tmp.lastIndexOf( "." );
											
											invalid_form_message = "The email address provided appears to be invalid. Please recheck the address or leave the field blank.";
											
											/* no '@' at all, or nothing before it */
											if ( last_at_pos <= 0 ) {
												
												showDialog( DIALOG_INVALID_FORM );
												return;
												
											}
			
											// The last dot must come after the last '@', so
											// "a.b@c" is rejected (dot at 1, '@' at 3).
											if ( last_dot_pos <= last_at_pos ) {
											
												showDialog( DIALOG_INVALID_FORM );
												return;
												
											}
			
											if ( tmp.length() - last_at_pos <= 4 ) {
											
												showDialog( DIALOG_INVALID_FORM );
												return;
												
											}
											
											// As a last check, StringUtils.isSQLSafe must accept
											// the whole address.
											if ( StringUtils.isSQLSafe( tmp ) == false ) {
												
												showDialog( DIALOG_INVALID_FORM );
												return;
												
											}
											
										}
									} else {
										tmp = "";
									}
									
									Email email;
									
									email = new Email ( tmp );
									
									// Until the service is bound there is nothing to create with.
									if ( iUserCreate == null ) {
										showDialog ( DIALOG_REMOTE_SERVER_ERROR );
										return;
									}
									
									// The progress dialog stays up until handler receives
									// HANDLE_CREATE_FAILED, which removes it, or
									// HANDLE_USER_CREATED, which finishes the activity.
									showDialog ( DIALOG_CONNECT );
								
									try {
										// This call only starts the creation; the outcome arrives
										// later through iUserCreateCallback.
										iUserCreate.create ( username, password, square, email, 0L );
									} catch ( RemoteException e ) {
										e.printStackTrace();
										// A failed call goes through the same handler path as a
										// failure reported by the server, so the progress dialog
										// is removed and the server-error dialog is shown.
										handler.obtainMessage ( HANDLE_CREATE_FAILED, DIALOG_REMOTE_SERVER_ERROR ).sendToTarget();
									} 
								}									
							}
						}
						
					}					
				}
				
			}
		} );
		
		setContentView( root );
	}

	/**
	 * Accepts 3 to 10 characters that StringUtils.isAlphaNumeric approves; on failure it sets
	 * invalid_form_message and shows the dialog itself, so callers only act on the boolean.
	 */
	private boolean validateUsername ( String username ) {

		Boolean valid = true;
		
		if ( username.length() < 3 || username.length() > 10 ) {
			invalid_form_message = "A valid username must contain 3 to 10 alpha-numeric characters";
			showDialog ( DIALOG_INVALID_FORM );
			valid = false;
		} else {
	
			if ( StringUtils.isAlphaNumeric( username ) == false ) {
				invalid_form_message = "A valid username must contain only alpha-numeric characters";
				showDialog ( DIALOG_INVALID_FORM );
				valid = false;
			}
		}
		
		return valid;
		
	}
	
	/**
	 * Follows the same pattern as validateUsername, with a length of 3 to 16 and
	 * StringUtils.isValidPassword as the content check.
	 */
	private boolean validatePassword ( String password ) {

		Boolean valid = true;
		
		if ( password.length() < 3 || password.length() > 16 ) {	
			invalid_form_message = "A valid password must contain 3 to 16 characters";
			showDialog ( Signup.DIALOG_INVALID_FORM );
			valid = false;
		} else {
			
			if ( StringUtils.isValidPassword( password ) == false ) {
				invalid_form_message = "A valid password must not contain spaces";
				showDialog ( Signup.DIALOG_INVALID_FORM );
				valid = false;
			}
			
		}
		
		return valid;
		
	}
	
	/**
	 * Runs on the thread that created the activity; the service callbacks, the RemoteException
	 * path and onWindowFocusChanged all route their UI and provider work through it.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage ( Message msg ) {

			Bundle bundle;
			
			switch ( msg.what ) {
			case HANDLE_CREATE_FAILED:
				removeDialog ( DIALOG_CONNECT );
				// msg.obj carries a dialog id as the error code; any value other than
				// DIALOG_USERNAME_ALREADY_TAKEN is shown as a server error.
				int error_code = (Integer) msg.obj;
				switch ( error_code ) {
				case DIALOG_USERNAME_ALREADY_TAKEN:
					showDialog ( DIALOG_USERNAME_ALREADY_TAKEN );
					break;
				default:
					showDialog ( DIALOG_REMOTE_SERVER_ERROR );
					break;
				}
				break;
			case HANDLE_USER_CREATED:
				
				bundle = (Bundle) msg.obj;

				/* 
				 * Store the new account locally, then return it to the login activity.
				 */
				
				/* Replace any existing local entry for this username. */
				Uri CONTENT_URI = Uri.withAppendedPath( UsersProvider.Users.CONTENT_URI, bundle.getString( "username" ) );
				getContentResolver().delete( CONTENT_URI, null, null );
				
				// The row stores the hashed password string from the callback bundle, and that
				// same bundle is returned to Login as the result extras.
				ContentValues values = new ContentValues();
				values.put( "name", bundle.getString("username") );
				values.put( "sqid", bundle.getByte("sqid") );
				values.put( "password", bundle.getString ("password") );
				getContentResolver().insert( UsersProvider.Users.CONTENT_URI, values );
				
				Intent intent; 
				intent = new Intent ();
				intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.Login");
				intent.putExtras( bundle );
				setResult( RESULT_OK, intent );
				finish ();
				
				return;

			case HANDLE_SELECT:
				
				Integer value = (Integer) msg.obj;
				// value is a square id, which is also the view id of the matching picker button.
				AmoebaImageButton button = (AmoebaImageButton) root.findViewById( value );
				button.setChecked( true );
				// Scrolls so the selected button sits mid-picker, treating it as 100 dip wide:
				// with density 1.5, left 600 and picker width 480, the target is 600 - 240 + 75 =
				// 435.
				createSquarePicker.smoothScrollTo( button.getLeft() - ( ( createSquarePicker.getWidth() ) >> 1 ) + ( ( (int) ( 50 * 2 * dip_factor ) ) >> 1 ), 0 );				
				
				return;
				
			}
			
		}
		
	};

	
	/**
	 * Called by the remote service, possibly off the main thread, so each method only packs its
	 * data into a Message for handler.
	 */
	private final IUserCreateCallback.Stub iUserCreateCallback = new IUserCreateCallback.Stub() {

		@Override
		public void onCreateFailed ( int rc ) throws RemoteException {
			
			Message message = new Message();
			
			switch ( rc ) {
			case 2: /* username taken */
				message.what = HANDLE_CREATE_FAILED;
				message.obj = DIALOG_USERNAME_ALREADY_TAKEN;
				break;
			// Any result code other than 2 becomes a server error.
			default:
				message.what = HANDLE_CREATE_FAILED;
				message.obj = DIALOG_REMOTE_SERVER_ERROR;
				break;
			}

			handler.sendMessage( message );
			
		}
		

		@Override
		public void onCreateSuccess( UserName username, SHA256 password, Square square ) throws RemoteException {
	
			Message message = new Message();

			message.what = HANDLE_USER_CREATED;
			
			// The password goes back as the SHA256 object's string form, which handler stores in
			// the local row.
			Bundle bundle = new Bundle();

			bundle.putString( "username", username.toString() );
			bundle.putString( "password", password.toString() );
			bundle.putByte( "sqid", square.get_id() );
			
			message.obj = bundle;
			handler.sendMessage ( message );

		}
		
	};
	

	/* Service handler */
	
	private IUserCreate iUserCreate;

	/**
	 * iUserCreate stays null until onServiceConnected sets it, and while it is null the create
	 * button shows the server-error dialog; open registers the callback so results can reach this
	 * activity.
	 */
	private final ServiceConnection create_service = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			iUserCreate = IUserCreate.Stub.asInterface( service );
			
			try {
				iUserCreate.open ( iUserCreateCallback );				
			} catch ( RemoteException e ) {
				e.printStackTrace();
			}
			 
		}

		// Unregisters the callback when the connection to the service drops.
		@Override
		public void onServiceDisconnected(ComponentName name) {

			try {
				iUserCreate.close ( iUserCreateCallback );
			} catch ( RemoteException e ) {
				e.printStackTrace();
			}
			
		}
	};
	
	/**
	 * Unregisters the callback if the service was connected, then unbinds; a RemoteException from
	 * close is ignored, so unbinding still happens.
	 */
	@Override
	public void onDestroy() {
		if ( iUserCreate != null ) {
			try {
				iUserCreate.close ( iUserCreateCallback );
			} catch ( RemoteException e ) {}
		}
		
		if ( create_service != null ) {
			unbindService( create_service );
		}
		
		super.onDestroy();
	}

	/**
	 * Picker click: the clicked button's view id becomes sqid, that button is checked and every
	 * other button is unchecked, giving a single selection.
	 */
	@Override
	public void onClick( View v ) {
		sqid = v.getId();
		
		for ( AmoebaImageButton checkbox : squares_list ) {
			if ( checkbox == v ) {
				checkbox.setChecked( true );
			} else {
				checkbox.setChecked( false );
			}
		}

	}

	/**
	 * Saves sqid so that onCreate restores it instead of choosing a new random square.
	 */
	@Override  
	protected void onSaveInstanceState( Bundle outState ) {  
	    super.onSaveInstanceState( outState );
	    
	    outState.putInt( "sqid", sqid );
	}
	
	/**
	 * Checking and scrolling need the buttons' laid-out positions, so they are posted when the
	 * window gains focus rather than done in onCreate; the current sqid is applied again each time
	 * focus returns.
	 */
	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		
		if ( hasFocus == true ) {
		
			Message m;
			m = new Message ();
			m.what = HANDLE_SELECT;
			m.obj = sqid;
			handler.sendMessage( m );
		
		}
		
	}
	
}
