/*
 * Shows the terms screen and, once the box is checked and a network is connected, asks the bound
 * IUserCreate service to create an account from the values held in SignupInfo. onCreate binds the
 * service, onServiceConnected registers iUserCreateCallback through open, and onDestroy closes
 * that callback and unbinds. Service callbacks arrive on binder threads and are posted to handler.
 * The handler removes the progress dialog, then either maps a failure code to an alert or stores
 * the new user through UsersProvider and returns to Signup.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import net.talmevex.agp.SHA256;
import net.talmevex.agp.users.UserName;
import net.talmevex.agp.users.UsersProvider;

public class Eula extends Activity {

	private ConnectivityManager connectivity_manager;
	private Button nextButton;
	private CheckBox acceptBox;
	/**
	 * Null until the service connects while the activity is alive; the Next button sends no
	 * request while it is null.
	 */
	private IUserCreate iUserCreate;
	private TextView urlText;
	/* internal status and internal core message mappings */
	private final static int HANDLE_CREATE_FAILED = 1;
	/**
	 * what codes posted by iUserCreateCallback to handler.
	 */
	private final static int HANDLE_CREATE_SUCCESS = 2;
	
	/**
	 * Ids for showDialog and removeDialog; onCreateDialog builds the matching dialog and returns
	 * null for any other id.
	 */
	private static final int DIALOG_CONNECT = 1;
	private static final int DIALOG_USERNAME_ALREADY_TAKEN = 2;
	private static final int DIALOG_REMOTE_SERVER_ERROR = 3;
	private static final int DIALOG_NETWORK_UNAVAILABLE = 4;
	private static final int DIALOG_SEARCH_FAILED_PROTOCOL = 5;
	private static final int DIALOG_FAILED_CONNECT = 6;
	
	/**
	 * Set at the end of onCreate and cleared in onDestroy; onServiceConnected ignores a service
	 * that connects while it is false.
	 */
	private boolean alive = false;
		
	@Override
    protected Dialog onCreateDialog(int id)
    {
		Dialog dialog = null;
        switch(id) {
        case DIALOG_CONNECT:
            // Not cancelable, so it stays up until handler removes it on a result or the remote
            // call throws.
            ProgressDialog pdialog = new ProgressDialog(this);
            pdialog.setMessage("Creating account. Please wait...");
            pdialog.setCancelable(false);
            dialog =  pdialog;
            break;
        case DIALOG_USERNAME_ALREADY_TAKEN:
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Signup failed")
            	   .setMessage("Username already taken.")
            	   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	       public void onClick(DialogInterface dialog, int id) {
                           dialog.cancel();
                           // Sends the user back to the Username screen; CLEAR_TOP finishes
                           // activities above it if it is already in the task.
                           Intent intent = new Intent(getApplicationContext(), Username.class);
                           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                           startActivity(intent);
            	       }
            	   });
            dialog = builder1.create();
            break;
        case DIALOG_REMOTE_SERVER_ERROR:
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setTitle("Signup failed")
            	   .setMessage("Remote server error.")
            	   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	       public void onClick(DialogInterface dialog, int id) {
                           dialog.cancel();
            	       }
            	   });
            dialog = builder2.create();
            break;
        case DIALOG_NETWORK_UNAVAILABLE:
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
            builder3.setMessage("Network connectivity disabled or unavailable.")
                   .setTitle("Network Connection")
            	   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	       public void onClick(DialogInterface dialog, int id) {
                           dialog.cancel();
            	       }
            	   });
            dialog = builder3.create();
            break;
        case DIALOG_SEARCH_FAILED_PROTOCOL:
            AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
            builder4.setMessage("A newer version of this software is available. Please upgrade to the latest version and try again.")
                   .setTitle("Update Available")
            	   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	       public void onClick(DialogInterface dialog, int id) {
                           dialog.cancel();
            	       }
            	   });
            dialog = builder4.create();
            break;
        case DIALOG_FAILED_CONNECT:
            AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
            builder5.setMessage("Failed to contact the Example server. Please check your network connection and try again.")
                   .setTitle("Internal Connectivity Error")
            	   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	       public void onClick(DialogInterface dialog, int id) {
                           dialog.cancel();
            	       }
            	   });
            dialog = builder5.create();
            break;
        default:

        }
        return dialog;
    }

	private void toast(String string)
    {
        // Null strings are ignored.
        if(string == null)
            return;
       	Toast toast = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG);
       	toast.show();
    }
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.eula);
        
    	// May return null; the click handler treats a null manager as no network.
    	connectivity_manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        Intent intent = new Intent(IUserCreate.class.getName());
        // Binds by the interface's class name used as the action; BIND_AUTO_CREATE starts the
        // service if needed, and the binder arrives in createService.
        bindService(intent, createService, Context.BIND_AUTO_CREATE);
        
        urlText = (TextView) findViewById(R.id.EulaURLText);
        Linkify.addLinks(urlText, Linkify.ALL);
        
        acceptBox = (CheckBox) findViewById(R.id.EulaCheckBox);
        nextButton = (Button) findViewById(R.id.EulaNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Checks run in order: acceptance, connectivity manager, an active and connected
            	// network, then a bound service; the request is sent only when all of them pass.
            	if(!acceptBox.isChecked())
            		toast("Check 'I accept' to agree to our terms and conditions.");
            	else if(connectivity_manager == null)
            		showDialog(DIALOG_NETWORK_UNAVAILABLE);
            	else
            	{
            		NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
            		if(network_info == null)
            			showDialog(DIALOG_NETWORK_UNAVAILABLE);
            		else if(network_info.isConnected() == false)
            			showDialog(DIALOG_NETWORK_UNAVAILABLE);
            		else if(iUserCreate == null)
            			toast("Exception during create request");
            		else
            		try
            		{
            			// Shown before the call so that the callback, posted to the handler, has a
            			// dialog to remove.
            			showDialog(DIALOG_CONNECT);

            			// Returns at once; the outcome arrives through iUserCreateCallback.
            			iUserCreate.create(SignupInfo.username,
            					SignupInfo.password_hash,
            					SignupInfo.sqid,
            					SignupInfo.email,
            					SignupInfo.referrer_id);
            		}
                	catch (RemoteException e)
                	{
                		// No callback will follow a failed call, so the progress dialog is removed
                		// here.
                		removeDialog(DIALOG_CONNECT);
                		toast("Exception during create request");
                	}
            	}
			}
	
		});
        alive = true;
     }



    @Override
    protected void onDestroy() {
    	alive = false;
    	// The callback is closed before unbinding; a RemoteException is ignored and the unbind
    	// still runs.
    	try { if(iUserCreate != null) iUserCreate.close(iUserCreateCallback); } catch (RemoteException e) { }
    	unbindService(createService);
 		super.onDestroy();

   	}
    
	private final ServiceConnection createService = new ServiceConnection() {

	       @Override
	       public void onServiceConnected(ComponentName name, IBinder service) {
	    	   if(alive)
	    	   {
	    		   // Converts the binder to the interface; open registers the callback so the
	    		   // service can report results.
	    		   Eula.this.iUserCreate = IUserCreate.Stub.asInterface(service);
	    		   try
	    		   {
	    			   Eula.this.iUserCreate.open(iUserCreateCallback);
    		    }
	    		   catch (RemoteException e) { e.printStackTrace(); }
	    	   }
	       }
	       @Override
	       public void onServiceDisconnected(ComponentName className) {
	    	   try
	    	   {
	    		   // Called by the system when the connection to the service is lost; close is
	    		   // tried on the old proxy and any RemoteException is only printed.
	    		   Eula.this.iUserCreate.close(iUserCreateCallback);
	    	   } catch (RemoteException e) { e.printStackTrace(); }
	        }
	    };

	    /**
	     * Runs on binder threads, so it only records data and posts to handler; all UI work
	     * happens on the main thread.
	     */
	    private final IUserCreateCallback.Stub iUserCreateCallback = new IUserCreateCallback.Stub() {

	        @Override
	        public void onCreateFailed(int rc) throws RemoteException
	        {
	        	Message msg = new Message();
	        	msg.what = HANDLE_CREATE_FAILED;
	        	// rc is boxed into msg.obj and unboxed by the handler.
	        	msg.obj = rc;
	        	handler.sendMessage(msg);
	        }

	        @Override
	        public void onCreateSuccess(UserName name, SHA256 password, net.talmevex.agp.users.Square sqid)
	    		   throws RemoteException
	        {
	        	Message msg = new Message();
	        	msg.what = HANDLE_CREATE_SUCCESS;
	        	// SignupInfo takes the values the service returns before the message is posted, so
	        	// the handler reads these values.
	        	SignupInfo.username = name;
	        	SignupInfo.password_hash = password;
	        	SignupInfo.sqid = sqid;
	        	handler.sendMessage(msg);
	        }
	    };


	    private final Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg)
	        {
	        	switch(msg.what)
	        	{
	        	case HANDLE_CREATE_FAILED:
	        		// Codes not listed here show no dialog. The progress dialog is removed either
	        		// way.
	        		removeDialog(DIALOG_CONNECT);
	        		int error = (Integer)msg.obj;
	        		// map the service's error code to a dialog
	        		switch(error)
	        		{
	        		// The literals 1 and 2 share one switch with UserCreator's constants, so all
	        		// of them must be distinct or the code will not compile; a code of 2 shows the
	        		// username-taken dialog.
	        		case 1:
	        			showDialog(DIALOG_REMOTE_SERVER_ERROR);
	        			break;
	        		case 2:
	        			showDialog(DIALOG_USERNAME_ALREADY_TAKEN);
	        			break;
	        		case UserCreator.ERROR_FAILED_TO_CONNECT:
	        			showDialog(DIALOG_FAILED_CONNECT);
	        			break;
	        		case UserCreator.ERROR_PROTOCOL:
	        			showDialog(DIALOG_SEARCH_FAILED_PROTOCOL);
	        			break;
	        		case UserCreator.ERROR_DISCONNECTED:
	        			showDialog(DIALOG_REMOTE_SERVER_ERROR);
	        			break;
	        		default:
	        			break;
	        		}
	        		break;
	        	case HANDLE_CREATE_SUCCESS:
	        		removeDialog(DIALOG_CONNECT);
                    // Any stored row with the same name is deleted first, so the insert leaves a
                    // single row for that name.
                    Uri user_uri = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI, SignupInfo.username.toString());
                    getContentResolver().delete(user_uri, null, null);
                    
	        		ContentValues values = new ContentValues();
	        		values.put("name", SignupInfo.username.toString());
	        		values.put("sqid", SignupInfo.sqid.get_id());
	        		values.put("password", SignupInfo.password_hash.toString());
	        		// A referrer id of 0 counts as none, and the column is left out.
	        		if(SignupInfo.referrer_id != 0)
	        			values.put("referred_by", SignupInfo.referrer_id);
	        		getContentResolver().insert(UsersProvider.Users.CONTENT_URI, values);
			        // CLEAR_TOP returns to an existing Signup instance and finishes this screen if
			        // it sits above it.
			        Intent intent = new Intent(getApplicationContext(), Signup.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);
	        		break;
	        	}
	        }
	    };
}
