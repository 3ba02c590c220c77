/*
 * Lets the player name a new blackjack room and pick its theme, then asks a bound IWorldCreate
 * service to create it. onCreate binds the service and registers for GPS updates. It also picks
 * the theme, either restored from saved state or chosen at random; spinner changes then update
 * mapid and the background through updateBackground. A click on submit validates the name and
 * calls create with the latest GPS values. The service's reply reaches iWorldCreateCallback, which
 * forwards it through handler so the UI thread either connects WorldContext and finishes with
 * RESULT_SUCCESS or shows the failure dialog.
 */
package amoeba.blackjackbeta;

import amoeba.blackjackbeta.blackjack.graphics.WorldDrawables;
import amoeba.blackjackbeta.graphics.BitmapManager;
import amoeba.blackjackbeta.util.AndroidUtils;
import amoeba.blackjackbeta.util.StringUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Random;

import net.talmevex.agp.CrocodileActivity;
import net.talmevex.agp.amoebaverse.IWorldCreate;
import net.talmevex.agp.amoebaverse.IWorldCreateCallback;
import net.talmevex.agp.amoebaverse.objects.World;

public class CreateWorld
	extends CrocodileActivity
	implements
	View.OnClickListener,GPSListener{
	/* DIALOGS */
	private static final int DIALOG_INVALID_FORM=0;
	/**
	 * Dialog ids run 0, 1 and 2; showDialog, onCreateDialog and onPrepareDialog all switch on
	 * these values.
	 */
	private static final int DIALOG_CREATING=DIALOG_INVALID_FORM+1;
	private static final int DIALOG_CREATE_FAILED=DIALOG_CREATING+1;
	/* Handler messages */
	private static final int HANDLE_CREATE_FAILED=0;
	/**
	 * Handler message codes 0 and 1; both the service callback and onClick post with these codes.
	 */
	private static final int HANDLE_CREATE_SUCCESS=HANDLE_CREATE_FAILED+1;
	/* Dialog messages */
	private String invalid_form_message;
	private String create_failed_message;
	/* Landscape View */
	private boolean isLandscape;
	/* Control Container */
	private RelativeLayout rootLayout;
	private LayoutInflater inflater;
	// Controls
	private ImageView backgroundView;
	private LinearLayout dialogLayout;
	private Spinner themeSpinner;
	private EditText nameEdit;
	private Button submit_button;
	/* RESULT CODE */
	public static final int RESULT_DONT_CARE=0;
	/**
	 * RESULT_SUCCESS (1) is passed to setResult only in the handler's success branch.
	 */
	public static final int RESULT_SUCCESS=RESULT_DONT_CARE+1;
	private int activity_result=RESULT_DONT_CARE;
	/* Longitude and Latitude */
	private boolean gps_enabled=false;
	/**
	 * Overwritten by each GPS update; onClick sends whatever values are current, which stay at 0.0
	 * with gps_enabled false until GPSDaemon has called back.
	 */
	private double longitude;
	private double latitude;
	/* Maps */
	private byte mapid=0x03;
	/**
	 * -1 means no bitmap is held in BitmapManager for this screen; otherwise it is the id put
	 * there by updateBackground, removed on the next theme change or in onDestroy.
	 */
	private int worldMapResourceId=-1;
	/* IWorldCreate */
	private IWorldCreate iWorldCreate;
	
	@Override
	public void on_gps_coordinates(double longitude,double latitude) {
		this.longitude=longitude;
		this.latitude=latitude;
	}
	
	@Override
	public void on_gps_status(boolean status) {
		this.gps_enabled=status;
	}
	
	/* Handles create world results on the UI thread */
	private final Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				/* Connecting to World */
				case HANDLE_CREATE_SUCCESS:
					World world=(World)msg.obj;
					// Resetting to -1 makes onDestroy, which runs after finish, skip
					// BitmapManager.remove, so this bitmap stays in the cache after a successful
					// create.
					worldMapResourceId=-1;
					// The world is connected before the result is set and the activity finishes.
					WorldContext.connect(world);
					removeDialog(DIALOG_CREATING);
					setResult(RESULT_SUCCESS);
					finish();
					break;
				/* Create Failed Callback */
				case HANDLE_CREATE_FAILED:
					removeDialog(DIALOG_CREATING);
					/* SHOW MESSAGE */
					byte error=(Byte)msg.obj;
					// obj must be a Byte, since both senders box a byte. Error 2 gets the busy
					// text; every other code, including the 1 that onClick posts locally, gets the
					// generic text.
					switch(error){
						case 2:
							create_failed_message=
								"The server is busy. Please try again later.";
							break;
						default:
							create_failed_message=
								"Failed to create new game.";
							break;
					}
					showDialog(DIALOG_CREATE_FAILED);
					break;
			}
		}
	};

	/**
	 * Binder callbacks run off the UI thread, so results are only packed into messages here and
	 * the UI work is done by handler.
	 */
	private final IWorldCreateCallback.Stub iWorldCreateCallback=
		new IWorldCreateCallback.Stub(){
		/* On Create World */
		@Override
		public void onCreateWorldResult(byte error,int wid)
			throws RemoteException{
			// Any nonzero error is a failure. On zero the World is built from the returned wid,
			// the current text of the name field and mapid.
			if(error!=0) {
				Message message=new Message();
				message.what=HANDLE_CREATE_FAILED;
				message.obj=error;
				handler.sendMessage(message);
			}else{
				String name=nameEdit.getText().toString().trim();
				World world=new World(error,wid,name,mapid);
				Message message=new Message();
				message.what=HANDLE_CREATE_SUCCESS;
				message.obj=world;
				handler.sendMessage(message);
			}
		}
	};
	private final ServiceConnection service=new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName className,IBinder b){
			// iWorldCreate stays null until this runs, and is reset to null if open throws;
			// onClick then reports failure code 1 instead of calling create.
			iWorldCreate=IWorldCreate.Stub.asInterface(b);
			try {
				/* Open Connection */
				iWorldCreate.open(iWorldCreateCallback);
			} catch (RemoteException e) {
				iWorldCreate=null;
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName className){
			iWorldCreate=null;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		/* Saved Instance State */
		if(savedInstanceState!=null){
			// Restoring mapid keeps the chosen theme across recreation such as rotation; a fresh
			// start picks 0 to 14 from nextInt(15).
			mapid=savedInstanceState.getByte("mapid");
		}else {
			mapid=(byte)new Random().nextInt(15);
		}
		/* AIDL Service */
		Intent serviceIntent=new Intent(IWorldCreate.class.getName());
		// BIND_AUTO_CREATE starts the service if needed; the connection arrives later through
		// service, so iWorldCreate may still be null when the form appears.
		bindService(serviceIntent,service,Context.BIND_AUTO_CREATE);
		/* GPS Daemon */
		GPSDaemon.register(this);
		setContentView(R.layout.create_world);
		rootLayout=(RelativeLayout)findViewById(R.id.CreateWorldRoot);
		backgroundView=(ImageView)findViewById(R.id.CreateWorldBackground);
		dialogLayout=(LinearLayout)findViewById(R.id.CreateWorldDialog);
		Configuration config=getResources().getConfiguration();
		/* Check Orientation */
		if(config.orientation==Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape=true;
			/* Switch Landscape Properties */
			RelativeLayout.LayoutParams dialog_layout_params=new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			dialog_layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			dialogLayout.setLayoutParams(dialog_layout_params);
			/* Switch Background Layout */
			RelativeLayout.LayoutParams background_layout_params=new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			background_layout_params.addRule(RelativeLayout.ALIGN_LEFT);
			background_layout_params.addRule(RelativeLayout.ALIGN_TOP);
			backgroundView.setLayoutParams(background_layout_params);
		}else{
			isLandscape=false;
		}
		/* Update Background */
		updateBackground();
		/* Theme Spinner Item Selected Listener */
		themeSpinner=(Spinner)findViewById(R.id.CreateWorldSpinner);
		ArrayAdapter<CharSequence> geotypeAdapter=
			ArrayAdapter.createFromResource(this,R.array.themes,
			android.R.layout.simple_spinner_item);
		/* Use Simple Spinner Dropdown Item */
		geotypeAdapter.setDropDownViewResource
			(android.R.layout.simple_spinner_dropdown_item);
		themeSpinner.setAdapter(geotypeAdapter);
		themeSpinner.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> parent,
					View view,int position,long id){
					// The spinner index is used directly as the map id, and positions outside the
					// WorldDrawables range are ignored so mapid never leaves it.
					if(position>=WorldDrawables.MAP_ID_MIN
						&&position<=WorldDrawables.MAP_ID_MAX){
						mapid=(byte)position;
						updateBackground();
					}
				}
				public void onNothingSelected(AdapterView<?> parent){
				}
		});
		/* Set Selected Theme */
		themeSpinner.setSelection(mapid);
		/* Room Name Text Edit */
		nameEdit=(EditText)findViewById(R.id.CreateWorldName);
		/* Create Button Submit */
		submit_button=(Button)findViewById(
			R.id.CreateButton);
		/* Set On Click Listener for Create New Room */
		submit_button.setOnClickListener(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// Portrait only. For example, with a root of 800, a dialog of 300 and an image 700 tall,
		// background_height is 500 and the image moves by 500-700=-200, so its bottom sits at 500.
		if(!isLandscape){
			/* The height of image */
			int image_height=
				backgroundView.getDrawable().getIntrinsicHeight();
			/* The height of the dialog */
			int dialog_height=dialogLayout.getHeight();
			/* The background area height remaining */
			int background_height=rootLayout.getHeight()-dialog_height;
			// On Cupcake a negative top padding shifts the image instead of an image matrix.
			if(AndroidUtils.isAndroidVersionCupcake()){
				/* Shift the image up by the dialog height */
				backgroundView.setPadding(0,-dialog_height,0,0);
			}else{
				/* Align the bottom of the image with the top of the dialog */
				Matrix m=new Matrix();
				m.postTranslate(0,background_height-image_height);
				backgroundView.setImageMatrix(m);
			}
		}
	}
	
	/**
	 * Releases the previous bitmap before caching the new one, so each theme change swaps the
	 * cached bitmap rather than adding another. MATRIX scale type lets the matrix set in
	 * onWindowFocusChanged place the image.
	 */
	private void updateBackground(){
		if(worldMapResourceId!=-1){
			BitmapManager.remove(worldMapResourceId);
		}
		
		worldMapResourceId=WorldDrawables.get_background_resource_id(mapid);
		BitmapManager.put(worldMapResourceId);
		backgroundView.setImageBitmap(BitmapManager.get(worldMapResourceId));
		backgroundView.setScaleType(ImageView.ScaleType.MATRIX);
	}

	/* On Click */
	public void onClick(View v){
		/* On Create Room */
		if(v==submit_button){
			/* Validate Form */
			String name=nameEdit.getText().toString().trim();
			// Length is checked after trimming, so "  abcd  " counts as 4 characters and is
			// rejected, as is anything over 16.
			if(name==null||name.length()<5
				||name.length()>16){
				invalid_form_message=
					"A valid room name contains 5 to 16 alpha-numeric characters";
				showDialog(DIALOG_INVALID_FORM);
			}else if(!StringUtils.isAlphaNumericWord(name)){
				invalid_form_message=
					"A valid room name contains 5 to 16 alpha-numeric characters";
				showDialog(DIALOG_INVALID_FORM);
			}else if(iWorldCreate==null){
				// With no service connected, the failure path still goes through the handler,
				// using code 1 and therefore the generic message.
				handler.obtainMessage(HANDLE_CREATE_FAILED,(byte)1).sendToTarget();
			}else{
				try {
					/* GPS Information */
					iWorldCreate.create(World.TYPE_BLACKJACK
						,name,mapid,gps_enabled,longitude,latitude);
					// The progress dialog stays up until the handler removes it on either result.
					showDialog(DIALOG_CREATING);
				} catch (RemoteException e) {
					e.printStackTrace();
					handler.obtainMessage(HANDLE_CREATE_FAILED,(byte)1).sendToTarget();
				}
			}
		}
	}
	
	@Override
    protected android.app.Dialog onCreateDialog(int id) {
        android.app.Dialog dialog;
 
        switch(id) {
 
        // Dialogs are built once per id and reused; onPrepareDialog refreshes their message text.
        case DIALOG_INVALID_FORM:
 
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
 
            builder.setMessage(invalid_form_message)
                   .setTitle("Invalid Room Option")
                    .setPositiveButton("OK", new 
					DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
 
            dialog = builder.create();
            break;
		/* On Creating */
		case DIALOG_CREATING:
			// The progress dialog has no buttons; the handler closes it with removeDialog.
			dialog=new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("Creating new game...");
			break;
		/* On Create Failed */
		case DIALOG_CREATE_FAILED:
			builder=new AlertDialog.Builder(this);
			builder.setMessage(create_failed_message)
				.setTitle("Failed to create new game")
				.setPositiveButton("OK",
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						dialog.cancel();
					}
				});
			dialog=builder.create();
			break;
		default:
			// Unknown ids return null, so no dialog is shown for them.
			dialog=null;
			break;
        }
        return dialog;
    }
 
    /**
     * Created dialogs are reused per id, so the invalid-form and create-failed messages are set
     * again before each show.
     */
    @Override
    protected void onPrepareDialog(int id,android.app.Dialog dialog) {
        switch(id) {
 
        case DIALOG_INVALID_FORM:
 
            AlertDialog alert_dialog=(AlertDialog) dialog;
 
            TextView textView=(TextView) dialog.findViewById(android.R.id.message);
 
            // The message is reapplied only when the dialog already has a message view.
            if(textView!=null) {
                alert_dialog.setMessage(invalid_form_message);
            }
            break;

        case DIALOG_CREATE_FAILED:
            ((AlertDialog) dialog).setMessage(create_failed_message);
            break;
        }
    }
	
	/**
	 * GPS is unregistered and the callback closed while the service is still bound. unbindService
	 * comes next, and the cached bitmap is released last unless the success path reset
	 * worldMapResourceId.
	 */
	public void onDestroy() {
		/* Unregister GPS */
		GPSDaemon.unregister(this);
		/* close connection */
		if(iWorldCreate!=null){
			try {
				if(iWorldCreate!=null){
					iWorldCreate.close(iWorldCreateCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		unbindService(service);
		super.onDestroy();
		if(worldMapResourceId!=-1){
			BitmapManager.remove(worldMapResourceId);
		}
    }
	
	/* 
	 * @see net.talmevex.agp.CrocodileActivity#on_disconnected(int)
	 */
	@Override
	public void on_disconnected(int error) {
		// Losing the connection ends this screen without setting a result.
		finish();
	}
	
	/* saved instance state */
	@Override
	protected void onSaveInstanceState(Bundle state){
		super.onSaveInstanceState(state);
		// Read back in onCreate so the restored screen shows the same theme instead of a new
		// random one.
		state.putByte("mapid", mapid);
	}
	
}
