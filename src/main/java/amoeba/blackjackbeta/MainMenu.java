/*
 * Main menu screen of the game. It binds to the user, referrals and awards services when created,
 * registers a callback with each, and launches the search, create, edit-profile and table-rules
 * screens. Service callbacks run on binder threads, so each one posts a Message to the handler,
 * which does the work on the main thread: syncing the stored sqid in the users content provider
 * and showing the referral and award dialogs. Dialogs are built once in onCreateDialog. Before
 * each showing, onPrepareDialog gives them the text the handler stored just before calling
 * showDialog.
 */
package amoeba.blackjackbeta;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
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
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.talmevex.agp.CrocodileActivity;
import net.talmevex.agp.amoebaverse.IAwards;
import net.talmevex.agp.amoebaverse.IAwardsCallback;
import net.talmevex.agp.amoebaverse.events.EarnedAward;
import net.talmevex.agp.referrals.IReferrals;
import net.talmevex.agp.referrals.IReferralsCallback;
import net.talmevex.agp.users.IUser;
import net.talmevex.agp.users.IUserCallback;
import net.talmevex.agp.users.UsersProvider;
import net.talmevex.agp.users.objects.Info;
import net.talmevex.agp.users.objects.User;
import net.talmevex.android.BlackJackTips;

public class MainMenu extends CrocodileActivity {
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult.
	 */
	private final static int ACTIVITY_DONT_CARE = 0;
	private final static int ACTIVITY_FIND_GAMES = 1;
	private final static int ACTIVITY_CREATE_GAME = 2;
	private final static int ACTIVITY_GAME = 3;
	private final static int ACTIVITY_EDIT_PROFILE = 4;
	
	/**
	 * Dialog ids shared by showDialog, onCreateDialog and onPrepareDialog.
	 */
	private final static int DIALOG_MOTD = 0;
	private final static int DIALOG_REFERRALS = 1;
	private final static int DIALOG_AWARD = 2;
	
	/**
	 * Message.what codes the handler dispatches on.
	 */
	private final static int HANDLE_FINISH = 0;
	private final static int HANDLE_CHECK_SQID = 1;
	private final static int HANDLE_NEW_REFERRALS = 2;
	private final static int HANDLE_AWARD = 3;
	
	/**
	 * True from the end of the binding in onCreate until the start of onDestroy. A service
	 * connection only opens its callback while this is true.
	 */
	private boolean alive = false;
	/**
	 * Text for the three dialogs, read by onPrepareDialog each time a dialog is shown.
	 */
	private String motd = "";
	private String referralsMessage = "";
	private String awardMessage = "";
	
	/**
	 * Each stays null until its service connects. It goes back to null if open fails or the
	 * service disconnects, and onDestroy only closes the ones that are non-null.
	 */
	private IUser iUser;
	private IReferrals iReferrals;
	private IAwards iAwards;
	
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch the
	 * UI, the content resolver and the activity.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case HANDLE_FINISH:
				finish();
				break;
			case HANDLE_CHECK_SQID:
				// obj is a boxed Byte, posted either by onInfo or by onActivityResult after the
				// profile screen.
				byte sqid = (Byte)msg.obj;
				
				// The row URI is the users content URI with the current username appended.
				// managedQuery ties the cursor to this activity's lifecycle.
				Uri uri = Uri.withAppendedPath(UsersProvider.Users.CONTENT_URI,Login.getUsername());
				Cursor cur = managedQuery(uri, null, null, null, null);
				
				
				// If there is no row for the user, nothing is written.
				if (cur.moveToFirst()) {
					int sqidColumn = cur.getColumnIndex("sqid");
					
					// The column is read as int and narrowed to byte so it compares in the same
					// range as sqid. For example, a stored 200 becomes -56.
					byte storedsqid = (byte)cur.getInt(sqidColumn);
					
					// Updates only when the values differ, so a repeated check with the same sqid
					// causes no write.
					if(storedsqid != sqid) {
						ContentValues values = new ContentValues();
						values.put("sqid", sqid);
			            
						getContentResolver().update(uri, values, null, null);
					}
					
					
				}
				break;
			case HANDLE_NEW_REFERRALS:
				int count = (Integer)msg.obj;
				
				// The chip figure is count times 500, so a count of 3 reads 1500 chips.
				if(count >= 1) {
					referralsMessage = count + " new members has listed you as a referral. " +
										"To show our thanks, we've added " + (count * 500) + " chips to your account.";
					showDialog(DIALOG_REFERRALS);
				}
				break;
			case HANDLE_AWARD:
				EarnedAward award = (EarnedAward)msg.obj;
				
				// Only the chip amount goes into the text; awardId is carried but not shown.
				awardMessage = "Daily login bonus +" + award.chips;
				showDialog(DIALOG_AWARD);
				break;
			}
		}
	};
	
	private final ServiceConnection userService = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Skips opening when the activity has already been destroyed.
			if(alive) {
				iUser = IUser.Stub.asInterface(service);
				
				try {
					iUser.open(iUserCallback);
					// The answer to the lookup arrives through iUserCallback.onInfo.
					iUser.lookup(Login.getId());
				} catch (RemoteException e) {
					// Dropping the interface on failure keeps onDestroy and onServiceDisconnected
					// from calling close on it.
					iUser = null;
				}
			}
	    }
	    
		public void onServiceDisconnected(ComponentName name) {
		    try {
				if(iUser != null)
					iUser.close(iUserCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			iUser = null;
	    }
	};
	
	private final ServiceConnection referralsService = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			if(alive) {
				iReferrals = IReferrals.Stub.asInterface(service);
				
				try {
					iReferrals.open(iReferralsCallback);
					// Check-in is sent only after the callback is registered.
					iReferrals.statsCheckIn();
				} catch (RemoteException e) {
					iReferrals = null;
				}
			}
	    }
	    
		public void onServiceDisconnected(ComponentName name) {
		    try {
				if(iReferrals != null)
					iReferrals.close(iReferralsCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			iReferrals = null;
	    }
	};
	
	private final ServiceConnection awardsService = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			if(alive) {
				iAwards = IAwards.Stub.asInterface(service);
				
				try {
					// The awards connection only registers the callback; it makes no request of
					// its own.
					iAwards.open(iAwardsCallback);
				} catch (RemoteException e) {
					iAwards = null;
				}
			}
	    }
	    
		public void onServiceDisconnected(ComponentName name) {
		    try {
				if(iAwards != null)
					iAwards.close(iAwardsCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			iAwards = null;
	    }
	};
	
	private final IUserCallback.Stub iUserCallback = new IUserCallback.Stub() {
		
		@Override
		public void onUser(User user) throws RemoteException {
		}
		
		@Override
		public void onInfo(Info info) throws RemoteException {
			// Info for any other user is ignored, so only the logged-in user's sqid is synced.
			if(info.getId() == Login.getId()) {
				
				Message message = new Message();
				message.what = HANDLE_CHECK_SQID;
				// The handler casts obj to Byte, so this value must box as a byte.
				message.obj = info.get_square().get_id();
				
				handler.sendMessage(message);
			}
		}
		
	};
	
	private final IReferralsCallback.Stub iReferralsCallback = new IReferralsCallback.Stub() {
		
		@Override
		public void onNewReferrals(int count) throws RemoteException {
			// Counts below 1 are dropped here; the handler checks again before showing the dialog.
			if(count >= 1) {
				
				Message message = new Message();
				message.what = HANDLE_NEW_REFERRALS;
				message.obj = count;
				
				handler.sendMessage(message);
			}
		}
		
	};
	
	private final IAwardsCallback.Stub iAwardsCallback = new IAwardsCallback.Stub() {
		@Override
		public void onAward(int type, long chips) throws RemoteException {
			EarnedAward award = new EarnedAward();
			// type is narrowed to byte, so values outside -128..127 wrap.
			award.awardId = (byte)type;
			award.chips = chips;
			
			Message message = new Message();
			message.what = HANDLE_AWARD;
			message.obj = award;
		
			handler.sendMessage(message);
		}
	};
	
    @Override
	protected void onActivityResult(final int id, final int status, final Intent data) {
		switch(id) {
		case ACTIVITY_DONT_CARE:
			break;
		case ACTIVITY_FIND_GAMES:
			break;
		
		// Only create-game, game and edit-profile results trigger any work.
		case ACTIVITY_CREATE_GAME:
			// RESULT_SUCCESS from the create screen starts the game. Any other result stays on the
			// menu.
			if(status == CreateWorld.RESULT_SUCCESS) {
				// Tips are switched on before the game screen is started.
				BlackJackTips.enable();
				
				Intent intent = new Intent();
				intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.BlackJack");
				startActivityForResult(intent, ACTIVITY_GAME);
				
			}
			break;
		case ACTIVITY_GAME:
			// When the game screen returns, the world connection is dropped whatever the result
			// status.
			WorldContext.disconnect();
			break;
		case ACTIVITY_EDIT_PROFILE:
			if(data != null && data.getExtras() != null) {
				// -1 is the default for a missing extra, so a returned sqid of -1 is treated as
				// absent and skipped.
				byte sqid = data.getExtras().getByte("sqid", (byte)-1);
				
				if(sqid != -1) {
					// Goes through the same handler path as the sqid from the user service, so
					// both update the provider identically.
					Message message = new Message();
					message.what = HANDLE_CHECK_SQID;
					message.obj = sqid;
					
					handler.sendMessage(message);
				}
				
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each service is bound by an action named after its interface class; the matching
		// connection handles connect and disconnect.
		bindService(new Intent(IUser.class.getName()), userService, Context.BIND_AUTO_CREATE);
		bindService(new Intent(IReferrals.class.getName()), referralsService, Context.BIND_AUTO_CREATE);
		bindService(new Intent(IAwards.class.getName()), awardsService, Context.BIND_AUTO_CREATE);
		
		// The connection callbacks for these bindings are delivered on the main thread after
		// onCreate returns, so they see alive as true.
		alive = true;
		
		setContentView(R.layout.main_menu);
		
		Button button = null;
		
		button = (Button)findViewById(R.id.MainMenuSearch);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Intent intent = new Intent();
				intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.Search");
				startActivityForResult(intent, ACTIVITY_FIND_GAMES);
			}
		});
		
		button = (Button)findViewById(R.id.MainMenuCreate);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Intent intent = new Intent();
				intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.CreateWorld");
				startActivityForResult(intent, ACTIVITY_CREATE_GAME);
			}
		});
		
		button = (Button)findViewById(R.id.MainMenuEditProfile);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Intent intent = new Intent();
				intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.EditProfile");
				intent.putExtra("mode", 0);
				startActivityForResult(intent, ACTIVITY_EDIT_PROFILE);
			}
		});
		
				
		button = (Button)findViewById(R.id.MainMenuTableRules);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Intent intent = new Intent();
				intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.TableRules");
				intent.putExtra("mode", 0);
				// The table rules screen's result is ignored.
				startActivityForResult(intent, ACTIVITY_DONT_CARE);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Cleared first so a connection that arrives during teardown does not open a callback.
		alive = false;
		
		try{
			if(iAwards != null) {
				iAwards.close(iAwardsCallback);
			}
		}catch(RemoteException e){
			e.printStackTrace();
		}
		
		try{
			if(iUser != null) {
				iUser.close(iUserCallback);
			}
		}catch(RemoteException e){
			e.printStackTrace();
		}
		
		try {
			if(iReferrals != null) {
				iReferrals.close(iReferralsCallback);				
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		
		// Callbacks are closed above before the bindings are released.
		unbindService(awardsService);
		unbindService(userService);
		unbindService(referralsService);
	
		super.onDestroy();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case DIALOG_MOTD:
			// onPrepareDialog runs before every showing, so a reused dialog shows the latest
			// stored text.
			AlertDialog alertDlg = (AlertDialog)dialog;	
			TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
			
			if (messageView != null) {
				alertDlg.setMessage(motd);
				// Makes links in the message text clickable.
				Linkify.addLinks(messageView,Linkify.ALL);
			}
			break;
		case DIALOG_REFERRALS:
			AlertDialog alertDlgReferrals = (AlertDialog)dialog;	

			TextView messageViewReferrals = (TextView) dialog.findViewById(android.R.id.message);
			if (messageViewReferrals != null)
				alertDlgReferrals.setMessage(referralsMessage);
			
			break;
		case DIALOG_AWARD:
			AlertDialog alertDlgAward = (AlertDialog)dialog;	

			TextView messageViewAward = (TextView) dialog.findViewById(android.R.id.message);
			if (messageViewAward != null)
				alertDlgAward.setMessage(awardMessage);
			
			break;
		}
	}
	
	@Override 
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch(id) {
		case DIALOG_MOTD:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// A non-empty message is set at build time so the dialog has a message view with
			// android.R.id.message for onPrepareDialog to find and refill.
			builder.setTitle("Amoeba Games News").setIcon(android.R.drawable.ic_dialog_info).setMessage("message").setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}				
			});
			dialog = builder.create();
			break;
		case DIALOG_REFERRALS:
			AlertDialog.Builder builderReferrals = new AlertDialog.Builder(this);
			builderReferrals.setTitle("Referrals bonus").setIcon(android.R.drawable.ic_dialog_info).setMessage("message").setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}				
			});
			dialog = builderReferrals.create();
			break;
		case DIALOG_AWARD:
			AlertDialog.Builder builderAward = new AlertDialog.Builder(this);
			builderAward.setTitle("New Award").setIcon(android.R.drawable.ic_dialog_info).setMessage("message").setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}				
			});
			dialog = builderAward.create();
			
			
			break;
		default:
			// Unknown ids yield no dialog.
			dialog = null;
		}
		
		return dialog;
	}
	
	@Override
	public void on_disconnected(int reason) {
		// Finishing is posted to the handler so finish runs on the main thread.
		handler.sendEmptyMessage(HANDLE_FINISH);
	}
}
