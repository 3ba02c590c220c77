/*
 * Lets the user whose id Login.getId() returns view and change their profile: location, gender,
 * age, favourite games, music, interests and a chosen square image. onCreate binds the user
 * service and builds the form. When the service connects, the callback's lookup result arrives in
 * onInfo and is passed to the handler, which fills the views on the UI thread and enables submit.
 * Edit buttons open per-field dialogs whose listeners write back into the text views, so the views
 * hold the pending edits. Submit validates those views, sends them through iUser.set, then
 * finishes after a short delay, returning the chosen square id.
 */
package amoeba.blackjackbeta;

import amoeba.blackjackbeta.blackjack.graphics.AmoebaImageButton;
import amoeba.blackjackbeta.blackjack.graphics.SquareDrawables;
import amoeba.blackjackbeta.graphics.DialogForChoice;
import amoeba.blackjackbeta.graphics.DialogForChoice.OnChoiceListener;
import amoeba.blackjackbeta.graphics.DialogForInteger;
import amoeba.blackjackbeta.graphics.DialogForInteger.OnIntegerListener;
import amoeba.blackjackbeta.graphics.DialogForSQLString;
import amoeba.blackjackbeta.graphics.DialogForSQLString.OnSQLStringListener;
import amoeba.blackjackbeta.util.StringUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

import net.talmevex.agp.CrocodileActivity;
import net.talmevex.agp.users.IUser;
import net.talmevex.agp.users.IUserCallback;
import net.talmevex.agp.users.objects.Info;
import net.talmevex.agp.users.objects.User;

public class EditProfile extends CrocodileActivity implements OnClickListener
{
	/**
	 * Message codes for handler: close the screen, or fill the form from info.
	 */
	private static final int HANDLE_FINISH = 0;
	private static final int HANDLE_RESULTS = 1;
	public static final int MODE_EDIT = 0;
	public static final int MODE_CREATE = 1;
	/**
	 * Dialog ids passed to showDialog and dispatched in onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_SAVING = 1;
	private static final int DIALOG_INVALID_FORM = 2;
	private static final int DIALOG_EDIT_LOCATION = 3;
	private static final int DIALOG_EDIT_GENDER = 4;
	private static final int DIALOG_EDIT_AGE = 5;
	private static final int DIALOG_EDIT_GAMES = 6;
	private static final int DIALOG_EDIT_MUSIC = 7;
	private static final int DIALOG_EDIT_INTERESTS = 8;
	/**
	 * Gender codes compared with info.get_gender() and sent as a byte to iUser.set.
	 */
	private static final byte GENDER_UNKNOWN = 0;
	private static final byte GENDER_FEMALE = 1;
	private static final byte GENDER_MALE = 2;
	/**
	 * Order matters: indexes 0 and 1 are the genders, and 2 is the fallback used by
	 * genderListener, the handler and the gender dialog.
	 */
	private final CharSequence choices[] = {"Female", "Male", "Not Specified"};
	/**
	 * Set just before showDialog(DIALOG_INVALID_FORM); onPrepareDialog copies it into the reused
	 * alert.
	 */
	private String invalid_form_message;
	private Button submitButton;
	/**
	 * Selected square, equal to the view id given to its button in onCreate; cast to byte when
	 * saved and returned.
	 */
	private int sqid = 0;
	/**
	 * Screen density, used to turn the 100dp square width into pixels when centring the scroll.
	 */
	float dip_factor;
	private TextView locationView;
	private TextView gamesView;
	private TextView musicView;
	private TextView interestsView;
	private TextView genderView;
	private TextView ageView;
	private HorizontalScrollView square_scroll;
	private LinearLayout squares;
	private LayoutInflater inflater;
	private RelativeLayout root;
	private Info info;
	/**
	 * Becomes true only in onInfo; submit does nothing until then.
	 */
	private boolean haveInfo = false;
	private IUser iUser;
	
	/**
	 * All square buttons, kept so onClick can check one and uncheck the others.
	 */
	LinkedList<AmoebaImageButton> squares_list = new LinkedList<AmoebaImageButton>();
	/**
	 * Created on the UI thread, so both cases may touch views even when posted from a binder
	 * callback.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case HANDLE_FINISH:
					// Without obj the activity closes with the RESULT_OK set in onCreate and no
					// extras.
					if(msg.obj != null) {
						// obj is a Byte because submit autoboxes (byte)sqid.
						byte sqid = (Byte)msg.obj;
						Bundle extras = new Bundle();
						extras.putByte("sqid", sqid);
						Intent intent = new Intent();
						intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.MainMenu");
						intent.putExtras(extras);
						setResult(RESULT_OK, intent);
					}
					finish();
					break;
				case HANDLE_RESULTS:
					if(info != null) {
						locationView.setText(info.get_location().toString());
						if(info.get_gender() == GENDER_FEMALE)
							genderView.setText(choices[0]);
						else if(info.get_gender() == GENDER_MALE)
							genderView.setText(choices[1]);
						else
							genderView.setText(choices[2]);
						ageView.setText("" + info.get_age());
						gamesView.setText(info.get_games().toString());
						musicView.setText(info.get_music().toString());
						interestsView.setText(info.get_interests().toString());
						
						// Square ids double as view ids, so findViewById finds the matching
						// button; this also resets the selection to the stored square.
						sqid = info.get_square().get_id();
						View v = squares.findViewById(sqid);
						// instanceof also rejects null when no button has that id.
						if(v instanceof AmoebaImageButton)
						{
							AmoebaImageButton b = (AmoebaImageButton)v;
							b.setChecked(true);
							// Centres the square: left edge minus half the scroll width plus half
							// of 100dp. E.g. left 400px, width 480px, density 1.5 gives 400 - 240
							// + 75 = 235.
							square_scroll.smoothScrollTo(
								b.getLeft() - (square_scroll.getWidth()>>1) + ((int)(100*dip_factor)>>1),
								0
							);
						}
						
						// Submit stays disabled until the stored profile has been shown.
						submitButton.setEnabled(true);
					}
					break;
			}
		}
	};
	
	// Connection to the user service
	private ServiceConnection service = new ServiceConnection(){
		public void onServiceConnected(ComponentName name, IBinder service) {
			iUser = IUser.Stub.asInterface(service);
			try {
				// The callback is registered before lookup so the answer can reach onInfo.
				iUser.open(iUserCallback);
				iUser.lookup(Login.getId());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			try {
				iUser.close(iUserCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	
	private final IUserCallback.Stub iUserCallback = new IUserCallback.Stub() {
		public void onInfo(Info info) throws RemoteException {
			// Replies for other user ids are ignored.
			if(info.getId() == Login.getId()) {
				EditProfile.this.info = info;
				haveInfo = true;
				// Views are not touched here; the handler applies info on the UI thread.
				handler.sendEmptyMessage(HANDLE_RESULTS);
			}
		}

		public void onUser(User user) throws RemoteException {
		}
	};
	
	/**
	 * Each listener stores the dialog's result in its view; submit reads the values back from
	 * there.
	 */
	OnSQLStringListener locationListener = new OnSQLStringListener() { public void onSQLString(String string) { locationView.setText(string); } };
	OnIntegerListener ageListener = new OnIntegerListener() { public void onInteger(int i) { ageView.setText("" + i); } };
	OnChoiceListener genderListener = new OnChoiceListener() {
		public void onChoice(int choice) { 
			// Any choice other than 0 or 1 shows "Not Specified".
			if(choice == 0 || choice == 1)
				genderView.setText(choices[choice]);
			else
				genderView.setText(choices[2]);
		}
	};
	OnSQLStringListener gamesListener = new OnSQLStringListener() { public void onSQLString(String string) { gamesView.setText(string); } };
	OnSQLStringListener musicListener = new OnSQLStringListener() { public void onSQLString(String string) { musicView.setText(string); } };
	OnSQLStringListener interestsListener = new OnSQLStringListener() { public void onSQLString(String string) { interestsView.setText(string); } };
	
	/**
	 * Android's managed dialogs call this once per id and reuse the result, so the initial values
	 * passed here come from the views at first creation.
	 */
	protected Dialog onCreateDialog (int id)
	{
		Dialog dialog;
		
		switch(id) {
			case DIALOG_SAVING:
				ProgressDialog progress = new ProgressDialog(this);
				progress.setMessage("Saving profile. Please wait...");
				dialog = progress;
				break;
			case DIALOG_INVALID_FORM:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(invalid_form_message)
					.setTitle("Invalid Login Options")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int which) {
			                    dialog.cancel();
			               }
			           });
				dialog = builder.create();
				break;
			case DIALOG_EDIT_LOCATION:
				dialog = new DialogForSQLString(
					EditProfile.this,
					R.drawable.profile_icon_city,
					"Your Location",
					"Let others no where you're from",
					"Your location can be up to 16 characters",
					16,
					locationView.getText().toString(),
					locationListener);
				break;
			case DIALOG_EDIT_GENDER:
				// The preselected index is derived from the displayed text and defaults to "Not
				// Specified".
				int selection = 2;
				String choice_test = genderView.getText().toString();
				if(choice_test.compareTo(choices[0].toString()) == 0)
					selection = 0;
				else if(choice_test.compareTo(choices[1].toString()) == 0)
					selection = 1;
				dialog = new DialogForChoice(
						EditProfile.this,
						R.drawable.profile_icon_gender,
						"Your gender",
						"Female or Male",
						"",
						choices,
						selection,
						genderListener
					);
				break;
			case DIALOG_EDIT_AGE:
				dialog = new DialogForInteger(
					EditProfile.this,
					R.drawable.profile_icon_city,
					"Your age",
					"How many fingers?",
					"Your age should be between 0 and 127",
					0,
					127,
					Integer.parseInt(ageView.getText().toString()),
					ageListener);
				break;
			case DIALOG_EDIT_GAMES:
				dialog = new DialogForSQLString(
					EditProfile.this,
					R.drawable.profile_icon_city,
					"Your favorite games",
					"What else do you play?",
					"Your games list may contain up to 255 characters",
					255,
					gamesView.getText().toString(),
					gamesListener);
				break;
			case DIALOG_EDIT_MUSIC:
				dialog = new DialogForSQLString(
					EditProfile.this,
					R.drawable.profile_icon_city,
					"Your favorite music",
					"",
					"Your music list may contain up to 255 characters",
					255,
					musicView.getText().toString(),
					musicListener);
				break;
			case DIALOG_EDIT_INTERESTS:
				dialog = new DialogForSQLString(
					EditProfile.this,
					R.drawable.profile_icon_city,
					"Your hobbies + interests",
					"Whatever floats your boat",
					"Your interests list may contain up to 255 characters",
					255,
					interestsView.getText().toString(),
					interestsListener);
				break;
			default:
				dialog = null;
				break;
		}
		
		return dialog;
	}
	
	/**
	 * Runs before every showing, so a reused invalid-form alert gets the latest message.
	 */
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		TextView view;
		AlertDialog alert_dialog;
		
		switch(id) {
			case DIALOG_SAVING:
				break;
			case DIALOG_INVALID_FORM:
				alert_dialog = (AlertDialog)dialog;
				view = (TextView)dialog.findViewById(android.R.id.message);
				if(view != null)
					alert_dialog.setMessage(invalid_form_message);
				break;
		}
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        /* bind user service */
        Intent intent = new Intent(IUser.class.getName());
		// Binding is asynchronous; the service answers through onServiceConnected.
		bindService(intent, service, Context.BIND_AUTO_CREATE);
        
        dip_factor = getResources().getDisplayMetrics().density;
		
        /* load resources */
        inflater = LayoutInflater.from(getApplication());
        root = (RelativeLayout) inflater.inflate(R.layout.edit_profile, null);
        
        square_scroll = (HorizontalScrollView)root.findViewById(R.id.EditProfileSquaresScroll);
        squares = (LinearLayout)root.findViewById(R.id.EditProfileSquares);
        AmoebaImageButton square;
        // Inclusive bound: creates SQUARE_ID_MAX + 1 buttons with ids 0..SQUARE_ID_MAX.
        for(int i=0;i<=SquareDrawables.SQUARE_ID_MAX;i++)
        {
        	square = new AmoebaImageButton(this);
        	square.setId(i);
        	square.setImageResource(SquareDrawables.getResource((byte)i));
        	square.setOnClickListener(this);
        	squares_list.add(square);
        	squares.addView(square);
        }
    	
        locationView = (TextView)root.findViewById(R.id.EditProfileLocation);
        genderView = (TextView)root.findViewById(R.id.EditProfileGender);
        ageView = (TextView)root.findViewById(R.id.EditProfileAge);
        gamesView = (TextView)root.findViewById(R.id.EditProfileGames);
        musicView = (TextView)root.findViewById(R.id.EditProfileMusic);
        interestsView = (TextView)root.findViewById(R.id.EditProfileInterests);
        submitButton = (Button)root.findViewById(R.id.EditProfileSubmit);
        
        Button button = (Button)root.findViewById(R.id.EditProfileLocationEdit);
        button.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDialog(DIALOG_EDIT_LOCATION); } });
        button = (Button)root.findViewById(R.id.EditProfileGenderEdit);
        button.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDialog(DIALOG_EDIT_GENDER); } });
        button = (Button)root.findViewById(R.id.EditProfileAgeEdit);
        button.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDialog(DIALOG_EDIT_AGE); } });
        button = (Button)root.findViewById(R.id.EditProfileGamesEdit);
        button.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDialog(DIALOG_EDIT_GAMES); } });
        button = (Button)root.findViewById(R.id.EditProfileMusicEdit);
        button.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDialog(DIALOG_EDIT_MUSIC); } });
        button = (Button)root.findViewById(R.id.EditProfileInterestsEdit);
        button.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDialog(DIALOG_EDIT_INTERESTS); } });
        
        submitButton.setOnClickListener(new OnClickListener() { public void onClick(View v) {
        	// Ignores taps until the profile has loaded and the service is bound.
        	if(haveInfo && iUser != null) {
        		byte gender = GENDER_UNKNOWN;
        		String genderString = genderView.getText().toString().trim();
        		// Case-insensitive match against the choice texts; "Not Specified" or anything
        		// else stays GENDER_UNKNOWN.
        		if(genderString.compareToIgnoreCase("male") == 0)
        			gender = GENDER_MALE;
        		if(genderString.compareToIgnoreCase("female") == 0)
        			gender = GENDER_FEMALE;
        		
        		int age = 0;
        		String ageString = ageView.getText().toString().trim();
        		// An empty age is saved as 0.
        		if(ageString.length() == 0) {
        			age = 0;
        		} else {
        			if(!StringUtils.isPositiveNumeric(ageString)) {
        				invalid_form_message = "A valid age contains only numbers";
        				showDialog(DIALOG_INVALID_FORM);
        				return;
        			}
        			
        			try {
        				age = Integer.parseInt(ageString);
        			} catch(Exception e) {
        				invalid_form_message = "A valid age contains only numbers";
        				showDialog(DIALOG_INVALID_FORM);
        				return;
        			}

        			// 0..127 matches the age dialog's range and fits a signed byte for iUser.set.
        			if(age < 0 || age > 127) {
        				invalid_form_message = "Valid ages are between 0 and 127";
        				showDialog(DIALOG_INVALID_FORM);
        				return;
        			}
        		}

        		String gamesString = gamesView.getText().toString().trim();
        		// Length caps match the dialog maxima: 255 here and for music and interests, 16
        		// for location.
        		if(gamesString.length() > 255) {
        			invalid_form_message = "Favorite games field is too long";
    				showDialog(DIALOG_INVALID_FORM);
    				return;
        		} else if(!StringUtils.isSQLSafe(gamesString)) {
        			invalid_form_message = "Only printable characters, excluding ('), are valid for the field 'Favorite games.'";
					showDialog(DIALOG_INVALID_FORM);
					return;
        		}

        		String musicString = musicView.getText().toString().trim();
        		if(musicString.length() > 255) {
        			invalid_form_message = "Favorite music field is too long";
    				showDialog(DIALOG_INVALID_FORM);
    				return;
        		} else if(!StringUtils.isSQLSafe(musicString)) {
        			invalid_form_message = "Only printable characters, excluding ('), are valid for the field 'Favorite music.'";
					showDialog(DIALOG_INVALID_FORM);
					return;
        		}

        		String interestsString = interestsView.getText().toString().trim();
        		if(interestsString.length() > 255) {
        			invalid_form_message = "Interests field is too long";
    				showDialog(DIALOG_INVALID_FORM);
    				return;
        		} else if(!StringUtils.isSQLSafe(interestsString)) {
        			invalid_form_message = "Only printable characters, excluding ('), are valid for the field 'interests.'";
					showDialog(DIALOG_INVALID_FORM);
					return;
        		}
        		
        		String locationString = locationView.getText().toString().trim();
        		if(locationString.length() > 16) {
        			invalid_form_message = "Location is too long";
    				showDialog(DIALOG_INVALID_FORM);
    				return;
        		} else if(!StringUtils.isSQLSafe(locationString)) {
        			invalid_form_message = "Only printable characters, excluding ('), are valid for the field 'location.'";
					showDialog(DIALOG_INVALID_FORM);
					return;
        		}
        		
        		try {
					// The call's outcome is not waited for; a RemoteException is only logged.
					iUser.set((byte)sqid, gender, (byte)age, gamesString, musicString, interestsString, locationString);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
        		// Shows the saving dialog, then finishes 300 ms later, returning the selected
        		// square as the "sqid" extra.
        		showDialog(DIALOG_SAVING);
				Message message = new Message();
				message.what = HANDLE_FINISH;
				message.obj = (byte)sqid;
				handler.sendMessageDelayed(message, 300);
			}
        } });
        setContentView(root);
        // Default result, so any close without extras still reports RESULT_OK.
        setResult(RESULT_OK);
    }
    
    public void onDestroy() {
		// Unregisters the callback before unbinding the service.
		if(iUser != null)
			try {
				iUser.close(iUserCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		if(service != null)
			unbindService(service);
		super.onDestroy();
    }

	public void on_disconnected(int reason) {
		// Closes the screen with no square id in the result.
		handler.sendEmptyMessage(HANDLE_FINISH);
	}

	public void onClick(View v) {
		// The clicked button's id is its square id; the loop makes the squares act like radio
		// buttons.
		sqid = v.getId();
		for(AmoebaImageButton b : squares_list)
			if(b == v)
				b.setChecked(true);
			else
				b.setChecked(false);
	}
}
