/*
 * First screen of the signup flow: it records who launched it, sends the user back to that caller
 * when stored credentials already exist, and otherwise lets them choose between a new or an
 * existing account before moving on to Username. The caller's package and class come from the
 * launching intent's extras and are kept in SignupInfo statics, so they outlast this activity.
 * Because onResume runs each time the activity returns to the foreground, the stored-credentials
 * check runs again after later steps.
 */
package net.talmevex.signup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import net.talmevex.agp.users.UserName;
import net.talmevex.agp.users.UsersProvider;

public class Signup extends Activity {
	private RadioButton createRadio;
	private RadioButton existingRadio;
	private View.OnClickListener radioListener;
	
	private final ServiceConnection create_service = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
		}
		public void onServiceDisconnected(ComponentName className) {
		}
	};
	protected void onResume() {
		super.onResume();

		// record caller package/class
    	Bundle extras = getIntent().getExtras();
    	// Both extras must be present; otherwise caller values recorded by an earlier launch stay
    	// in place.
    	if(extras != null) {
    		String package_name = extras.getString("package");
    		String class_name = extras.getString("class");
    		if( (package_name != null) && (class_name != null)) {
    			SignupInfo.callerPackage = package_name;
    			SignupInfo.callerClass = class_name;
    		}
    	}
    	
    	// look up stored user credentials
		Cursor cur = managedQuery(UsersProvider.Users.CONTENT_URI, null, null, null, null);
		if (cur.moveToFirst()) {
			int nameColumn = cur.getColumnIndex("name");
			int pwordColumn = cur.getColumnIndex("password");

			String username = cur.getString(nameColumn);
			String password = cur.getString(pwordColumn);
			
			// store username
			if(username != null) {
				if(SignupInfo.username == null) {
					SignupInfo.username = new UserName();
				}
				// The name is kept even when no password is stored, reusing any UserName already
				// in SignupInfo.
				SignupInfo.username.set(username);
			}

			// A return to the caller needs a non-empty username and password, plus a recorded
			// caller.
			if((username != null) && (password != null)) {
				if( (username.length() > 0) && (password.length() > 0) ) {
					if( (SignupInfo.callerPackage != null) && (SignupInfo.callerClass != null) ) {
						Intent intent = new Intent();
						intent.setClassName(SignupInfo.callerPackage, SignupInfo.callerClass);
						// The caller is started only if the class resolves to an exported
						// activity; otherwise the user stays on this screen. finish removes this
						// screen from the back stack.
						if(isExportedActivity(intent)) {
							startActivity(intent);
							finish();
						}
					}
				}
			}
		}
	}

	protected void onStart() {
		super.onStart();
	}
	    
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);

        radioListener = new View.OnClickListener() {
			public void onClick(final View v) {
				RadioButton radio = (RadioButton) v;
				
				// record signup type
				switch(radio.getId()) {
				case R.id.CreateRadio:
					SignupInfo.type = SignupInfo.SIGNUP_TYPE_NEW;
					break;
				case R.id.ExistingRadio:
					SignupInfo.type = SignupInfo.SIGNUP_TYPE_EXISTING;
					break;
				default:
				}
				switch(radio.getId()) {
				default:
					break;
				}
			}        	
        };
        
        // default mode for create user radio is checked upon startup
        createRadio = (RadioButton) findViewById(R.id.CreateRadio);
        createRadio.setOnClickListener(radioListener);

        existingRadio = (RadioButton) findViewById(R.id.ExistingRadio);
        existingRadio.setOnClickListener(radioListener);

        // The radio state comes from SignupInfo.type, so coming back keeps the earlier choice.
        // setChecked does not fire the click listener, and type already matches the checked radio.
        if(SignupInfo.type == SignupInfo.SIGNUP_TYPE_EXISTING) {
        	existingRadio.setChecked(true);
        } else {
        	createRadio.setChecked(true);
        }
        
        
        final Button nextButton = (Button) findViewById(R.id.MainNextButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Intent intent = new Intent(getApplicationContext(), Username.class);
				startActivity(intent);
			}
        });		
	}
	
	/**
	 * resolveActivity returns null when nothing matches the explicit class, and that counts as not
	 * exported.
	 */
	private boolean isExportedActivity(Intent intent) {
		ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
		return (info != null) && (info.activityInfo != null) && info.activityInfo.exported;
	}

	private void toast(String message) {
		if(message != null) {
			Toast toast = Toast.makeText(getApplicationContext(),
						message, 
						Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
