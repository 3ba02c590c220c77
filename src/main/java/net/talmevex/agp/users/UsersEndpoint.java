package net.talmevex.agp.users;

import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Connection;
import net.talmevex.agp.Endpoint;
import net.talmevex.agp.MessageContext;
import net.talmevex.agp.NetData;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.users.actions.GetInfo;
import net.talmevex.agp.users.actions.SetInfo;
import net.talmevex.agp.users.objects.Info;
import net.talmevex.agp.users.objects.User;

/**
 * The user endpoint of the client. The world ID
 * {@link UsersEndpoint#UsersEndpointID} is used as its address. It is used to
 * obtain user information, such as lookup information and user details.
 * Responsible for the following data packets:
 * {@link User}, {@link Info}
 * 
 *
 */
public class UsersEndpoint extends Endpoint {
	/**
	 * Also passed to the superclass and used as the world address written with every outgoing
	 * action.
	 */
	public static final int UsersEndpointID = 1;
	
	/*
	 * Error codes used to inform callbacks of encountered errors
	 */
	public final static int ERROR_INTERNAL = 1;
	public final static int ERROR_FAILED_TO_CONNECT = 2;
	public final static int ERROR_PROTOCOL = 3;
	public final static int ERROR_DISCONNECTED = 4;
	
	/*
	 * Endpoint world address
	 */
	private final WorldID usersEndpointID = new WorldID(UsersEndpointID);
	
	/*
	 * Registered user callbacks
	 */
	private final RemoteCallbackList<IUserCallback> userCallbacks =
			new RemoteCallbackList<IUserCallback>();
	
	/*
	 * Stub objects used by IBinders
	 */
	private final IUser.Stub userStub = new IUser.Stub() {
		
		// A null callback is ignored, and unregistering one never registered has no effect here.
		@Override
		public void close(IUserCallback callback) throws RemoteException {
			if (callback != null) {
				userCallbacks.unregister(callback);
			}
		}

		@Override
		public boolean lookup(long uid) throws RemoteException {
			/* Create the action, MessageContext, and Message */
			GetInfo action = new GetInfo(new UserID(uid));
			// The type must match the handle() case that casts data to GetInfo; a mismatch throws
			// ClassCastException there.
			MessageContext context =
					new MessageContext(Messages.TYPE_ACTION_GET_INFO, UsersEndpoint.this);
			context.data = action;
			Message message = new Message();
			message.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			message.obj = context;
			
			/* Send the message to the connection */
			Connection.get_instance().sendMessage(message);
			
			// Always true: the message is only queued, and a failed lookup is not reported through
			// this return value.
			return true;
		}

		@Override
		public void open(IUserCallback callback) throws RemoteException {
			if (callback != null) {
				userCallbacks.register(callback);
			}
		}

		@Override
		public boolean set(byte sqid, byte gender, byte age,
				String favoriteGames, String favoriteMusic, String interests,
				String location) throws RemoteException {
			boolean result = false;
			
			/* Prepare and send the set action */
			SetInfo action = new SetInfo();
			// The && chain stops at the first setter that rejects its value, so later fields are
			// left unset and nothing is sent; the user ID is read from the connection at call
			// time.
			if (action.setUserID(Connection.get_instance().getUserId()) &&
					action.setSqid(sqid) &&
					action.setGender(gender) &&
					action.setAge(age) &&
					action.setFavoriteGames(favoriteGames) &&
					action.setFavoriteMusic(favoriteMusic) &&
					action.setInterests(interests) &&
					action.setLocation(location)) {
				/* Create the MessageContext and Message */
				MessageContext context = 
						new MessageContext(Messages.TYPE_ACTION_SET_INFO, UsersEndpoint.this);
				context.data = action;
				Message message = new Message();
				message.what = Connection.HANDLE_ENDPOINT_MESSAGE;
				message.obj = context;
				Connection.get_instance().sendMessage(message);
				
				result = true;
			}
			
			return result;
		}
		
	};

	public UsersEndpoint() {
		super(UsersEndpointID);
	}
	
	/**
	 * This endpoint has no rooms or session of its own, so join, leave, open and close always
	 * report false.
	 */
	@Override
	public boolean join(long room_id) {
		return false;
	}
	
	@Override
	public boolean leave(long room_id) {
		return false;
	}
	
	@Override
	public boolean open() {
		return false;
	}

	@Override
	public boolean close() {
		return false;
	}

	@Override
	public boolean handle(MessageContext context, DataOutputStream out)
			throws IOException {
		/* Check the type of action */
		switch (context.type) {
		case Messages.TYPE_ACTION_SET_INFO:
			SetInfo set = (SetInfo) context.data;
			set.write(out, usersEndpointID);
			out.flush();
			break;
		case Messages.TYPE_ACTION_GET_INFO:
			GetInfo lookup = (GetInfo) context.data;
			lookup.write(out, usersEndpointID);
			out.flush();
			break;
		case Messages.TYPE_OBJECT_USER:
			User user = (User) context.data;
			
			/* Send the calls to the interfaces */
			int L = userCallbacks.beginBroadcast();
			for (int i=0; i<L; ++i) {
				try {
					userCallbacks.getBroadcastItem(i).onUser(user);
				} catch (RemoteException e) {
				}
			}
			userCallbacks.finishBroadcast();
			break;
		case Messages.TYPE_OBJECT_INFO:
			Info info = (Info) context.data;
			
			/* Send the calls to the interfaces */
			int M = userCallbacks.beginBroadcast();
			for (int i=0; i<M; ++i) {
				try {
					userCallbacks.getBroadcastItem(i).onInfo(info);
				} catch (RemoteException e) {
				}
			}
			userCallbacks.finishBroadcast();
			break;
		default:
			break;
		}
		
		// Returns false for every type, including those it handled.
		return false;
	}

	@Override
	public Object parse(byte type, DataInputStream in) throws IOException {
		NetData data = null;
		
		/* Extract the correct object based on its type */
		switch (type) {
		case Messages.TYPE_OBJECT_USER:
			data = new User(in);
			break;
		case Messages.TYPE_OBJECT_INFO:
			data = new Info(in);
			break;
		default:
			break;
		}
		
		// Null for any type other than a user or an info.
		return data;
	}

	@Override
	public IBinder get_binder() {
		// The same stub instance is returned on every call, so all binders share one callback
		// list.
		return userStub;
	}

}
