/*
 * Serves as endpoint 0, which hands four binder services to client processes and relays their
 * requests to the server connection. Each stub call wraps its action in a MessageContext and sends
 * it to Connection as a HANDLE_ENDPOINT_MESSAGE; the branch of handle with the matching type
 * writes the action to the output stream. Replies from the server are decoded by parse into event
 * objects, and handle fans them out to the registered RemoteCallbackLists. Opening a world creates
 * and registers a BlackjackEndpoint and sends a Join. Closing it deregisters that endpoint and
 * sends a Leave.
 */
package net.talmevex.agp.amoebaverse;

import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.TreeMap;

import net.talmevex.agp.Connection;
import net.talmevex.agp.Endpoint;
import net.talmevex.agp.MessageContext;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.amoebaverse.actions.CreateWorld;
import net.talmevex.agp.amoebaverse.actions.FindWorld;
import net.talmevex.agp.amoebaverse.actions.Join;
import net.talmevex.agp.amoebaverse.events.CreateWorldResult;
import net.talmevex.agp.amoebaverse.events.EarnedAward;
import net.talmevex.agp.amoebaverse.events.JoinResult;
import net.talmevex.agp.amoebaverse.events.SearchResults;
import net.talmevex.agp.amoebaverse.events.ShuttingDown;
import net.talmevex.agp.amoebaverse.objects.MOTD;
import net.talmevex.agp.amoebaverse.objects.World;
import net.talmevex.agp.blackjack.BlackjackEndpoint;
import net.talmevex.agp.table.actions.Leave;

public class AmoebaverseEndpoint extends Endpoint {
	public static final int AmoebaverseEndpointID = 0;
	/**
	 * get_id returns this WorldID, so every action written by handle carries id 0.
	 */
	private final WorldID id = new WorldID(AmoebaverseEndpointID);
	
	// These references persist through the session
	private final TreeMap<Integer, RemoteCallbackList<IEndpointCallback>> endpointCallbacksMap = new TreeMap<Integer, RemoteCallbackList<IEndpointCallback>>();
	/**
	 * handle case 18 broadcasts to every client in this list, so each registered client sees every
	 * create result, not only the client that asked.
	 */
	private final RemoteCallbackList<IWorldCreateCallback> worldCreateCallbacks = new RemoteCallbackList<IWorldCreateCallback>();
	/**
	 * handle case 19 likewise sends each search answer to all registered search clients.
	 */
	private final RemoteCallbackList<IWorldSearchCallback> worldSearchCallbacks = new RemoteCallbackList<IWorldSearchCallback>();
	/**
	 * When this list is empty at broadcast time, handle queues the award in pendingAwards, and the
	 * awards stub's open replays it.
	 */
	private final RemoteCallbackList<IAwardsCallback> awardsCallbacks = new RemoteCallbackList<IAwardsCallback>();
	// Awards earned while no awards callback was registered
	private final LinkedList<EarnedAward> pendingAwards = new LinkedList<EarnedAward>();

	// Binders
	private final IEndpoint.Stub endpointStub = new IEndpoint.Stub() {
		@Override
		public synchronized boolean open(int world_id, IEndpointCallback callback) throws RemoteException {
			boolean result = false;
			// A null callback and world id 0 are both refused; 0 is also this endpoint's own id.
			if (callback != null && world_id != 0) {
				// There is one callback list per world id. It is created on the first open and
				// kept until close finds a live endpoint for that world.
				RemoteCallbackList<IEndpointCallback> callbacks = endpointCallbacksMap.get(world_id);
				if (callbacks == null) {
					callbacks = new RemoteCallbackList<IEndpointCallback>();
					if (callbacks == null) return false;
					endpointCallbacksMap.put(world_id, callbacks);
				}
				// RemoteCallbackList does not add a callback that is already registered, so
				// repeated opens by the same client leave one entry.
				callbacks.register(callback);
				Endpoint endpoint = Connection.instance.getEndpoint(world_id);
				// Only the first open of a world builds the BlackjackEndpoint, hands its binders
				// to the caller and sends the Join. A later open for the same world, for example a
				// second client on world 5, only registers its callback and returns true without
				// onEndpointOpened.
				if (endpoint == null) {
					endpoint = new BlackjackEndpoint(world_id);
					Connection.instance.registerEndpoint(endpoint);
					BlackjackEndpoint blackjackEndpoint = (BlackjackEndpoint) endpoint;
					callback.onEndpointOpened(blackjackEndpoint.getTableInterface(), blackjackEndpoint.getBlackJackInterface());
					Join join_world = new Join(world_id);
					// Type 7 makes handle write the Join to the stream with this endpoint's id.
					MessageContext context = new MessageContext((byte) 7, AmoebaverseEndpoint.this);
					context.data = join_world;
					Message msg = new Message();
					msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
					msg.obj = context;
					Connection.get_instance().sendMessage(msg);
				}
				result = true;
			}
			return result;
		}

		@Override
		public synchronized void close(int world_id, IEndpointCallback callback) throws RemoteException {
			// A world with no callback list was never opened through this stub, and close ignores
			// it.
			RemoteCallbackList<IEndpointCallback> callbacks = endpointCallbacksMap.get(world_id);
			if (callbacks != null) {
				if (callback != null) callbacks.unregister(callback);
				// If no endpoint is registered for the world, the callback list stays in the map
				// and a later open reuses it.
				Endpoint endpoint = Connection.instance.getEndpoint(world_id);
				if (endpoint != null) {
					Connection.instance.deregisterEndpoint(endpoint);
					// The whole callback list of the world is dropped, including callbacks of
					// other clients still registered for it.
					endpointCallbacksMap.remove(world_id);
					Leave leave_world = new Leave(world_id);
					// The context names the world's own endpoint rather than this one, so the
					// Leave goes through that endpoint's handling; this class's handle has no case
					// 1.
					MessageContext context = new MessageContext((byte) 1, endpoint);
					context.data = leave_world;
					Message msg = new Message();
					msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
					msg.obj = context;
					Connection.get_instance().sendMessage(msg);
				}
			}
		}

	};
	private final IWorldCreate.Stub worldCreateStub = new IWorldCreate.Stub() {
		@Override
		public boolean open(IWorldCreateCallback callback) throws RemoteException {
			// open only registers the callback; results arrive later through handle case 18.
			boolean result = false;
			if (callback != null) {
				worldCreateCallbacks.register(callback);
				result = true;
			}
			return result;
		}

		@Override
		public boolean create(byte type, String name, byte map, boolean useGps, double longitude, double latitude) throws RemoteException {
			// There is no callback check. The request is sent even if no client has opened, and
			// the result is then broadcast to nobody. The method returns true whenever it runs,
			// which means only that the request was queued.
			CreateWorld create_world = new CreateWorld(type, name, map, useGps, longitude, latitude);
			// Type 3 selects the handle branch that writes the CreateWorld with this endpoint's
			// id.
			MessageContext context = new MessageContext((byte) 3, AmoebaverseEndpoint.this);
			context.data = create_world;
			Message msg = new Message();
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = context;
			Connection.get_instance().sendMessage(msg);
			return true;
		}
		
		@Override
		public void close(IWorldCreateCallback callback) throws RemoteException {
			if (callback != null) worldCreateCallbacks.unregister(callback);
		}
		
	};
	private final IWorldSearch.Stub worldSearchStub = new IWorldSearch.Stub() {
		@Override
		public boolean open(IWorldSearchCallback callback) throws RemoteException {
			boolean result = false;
			if (callback != null) {
				worldSearchCallbacks.register(callback);
				result = true;
			}
			return result;
		}

		@Override
		public boolean find(byte type, byte options, double longitude, double latitude) throws RemoteException {
			boolean result = false;
			// Only blackjack searches are sent; any other type returns false and nothing is sent.
			switch (type) {
			case World.TYPE_BLACKJACK: {
				FindWorld find_world = new FindWorld(type, options, longitude, latitude);
				// Type 4 matches the handle branch that writes the FindWorld.
				MessageContext context = new MessageContext((byte) 4, AmoebaverseEndpoint.this);
				context.data = find_world;
				Message msg = new Message();
				msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
				msg.obj = context;
				Connection.get_instance().sendMessage(msg);
				result = true;
				break;
			}
			}
			return result;
		}
		
		@Override
		public void close(IWorldSearchCallback callback) throws RemoteException {
			if (callback != null) worldSearchCallbacks.unregister(callback);
		}
		
	};

	private IAwards.Stub awardsStub = new IAwards.Stub() {
		@Override
		public boolean open(IAwardsCallback callback) throws RemoteException {
			boolean result = false;
			if (callback == null) return result;
			awardsCallbacks.register(callback);
			// Each queued award gets its own broadcast to all registered callbacks, the new one
			// included, in the order the awards were queued. The queue is then emptied even if
			// some deliveries failed.
			if (pendingAwards.size() > 0) {
				for (EarnedAward pendingAward : pendingAwards) {
					// Every beginBroadcast must be paired with finishBroadcast before the next
					// broadcast starts, which is why each award opens and closes its own.
					final int N = awardsCallbacks.beginBroadcast();
					for (int i = 0; i < N; i++) {
						IAwardsCallback awardCallback = awardsCallbacks.getBroadcastItem(i);
						// A failing client is skipped so the rest still receive the award.
						try {
							awardCallback.onAward(pendingAward.awardId, pendingAward.chips);
						} catch (RemoteException e) {
						}
					}
					awardsCallbacks.finishBroadcast();
				}
				pendingAwards.clear();
			}
			result = true;
			return result;
		}

		@Override
		public void close(IAwardsCallback callback) throws RemoteException {
			if (callback != null) awardsCallbacks.unregister(callback);
		}
		
	};
	
	public AmoebaverseEndpoint() {
		// Endpoint id 0, the same value as AmoebaverseEndpointID.
		super(0);
	}
	
	/**
	 * Returns the same binder as getIEndpoints.
	 */
	public IBinder bind() {
		return endpointStub;
	}
	
	// Binder methods
	public IBinder getIEndpoints() {
		return endpointStub;
	}
	
	public IBinder getIWorldCreate() {
		return worldCreateStub;
	}
	
	public IBinder getIWorldSearch() {
		return worldSearchStub;
	}

	public IBinder getIAwards() {
		return awardsStub;
	}
	
	public WorldID get_id() {
		return id;
	}
	
	@Override
	public IBinder get_binder() {
		return null;
	}
	
	public byte get_type() {
		// AmoebaverseEndpointID, which is 0, returned as a byte.
		return AmoebaverseEndpointID;
	}
	
	@Override
	public boolean handle(MessageContext context, DataOutputStream out) throws IOException {
		// handle returns true for each type it has a branch for and false for the others. Types 12
		// and 20, for example, are decoded by parse but not acted on here.
		boolean result = false;
		switch (context.type) {
		// Type 15 is accepted with no action.
		case 15:
			result = true;
    		break;
		case 21:
			Connection.get_instance().disconnect(Connection.DISCONNECT_REASON_MAINTENANCE); // The server is shutting down
			result = true;
			break;
		case 3: {
    		CreateWorld createWorld = (CreateWorld) context.data;
			// The action is written tagged with id 0, then flushed so it leaves at once instead of
			// waiting in the stream's buffer.
			createWorld.write(out, get_id());
			out.flush();
			result = true;
    		break;
    	}
		case 18: { // Notify clients that have registered callbacks of the server's answer
			CreateWorldResult createWorldResult = (CreateWorldResult) context.data;
			// A nonzero result is passed with world id 0; only a zero result carries the created
			// world's id. For example, result 0 with world 42 reaches clients as (0, 42).
			if (createWorldResult.get_result() != 0) {
				final int N = worldCreateCallbacks.beginBroadcast();
				for (int i = 0; i < N; i++) {
					try {
						worldCreateCallbacks.getBroadcastItem(i).onCreateWorldResult(createWorldResult.get_result(), 0);
					} catch (RemoteException e) {

					}
				}
				worldCreateCallbacks.finishBroadcast();
			} else {
				final int N = worldCreateCallbacks.beginBroadcast();
				for (int i = 0; i < N; i++) {
					try {
						worldCreateCallbacks.getBroadcastItem(i).onCreateWorldResult(createWorldResult.get_result(), createWorldResult.get_world_id());
					} catch (RemoteException e) {

					}
				}
				worldCreateCallbacks.finishBroadcast();
			}
			result = true;
			break;
		}
		case 4: {
			FindWorld findWorld = (FindWorld) context.data;
			findWorld.write(out, get_id());
			out.flush();
			result = true;
			break;
		}
		case 19: {
			SearchResults searchResults = (SearchResults) context.data;
			// Zero hits sends a single onSearchNoHits; otherwise each world becomes its own
			// onWorld broadcast.
			if (searchResults.get_hits() == 0) {
				final int N = worldSearchCallbacks.beginBroadcast();
				for (int i = 0; i < N; i++) {
					try {
						worldSearchCallbacks.getBroadcastItem(i).onSearchNoHits();
					} catch (RemoteException e) {
						
					}
				}
				worldSearchCallbacks.finishBroadcast();
			} else {
				// The loop stops at the first null world. With 3 hits where world 1 is null, only
				// world 0 is reported and clients get no onSearchNoHits either.
				for (int i = 0; i < searchResults.get_hits(); i++) {
					if (searchResults.get_world(i) != null) {
						final int N = worldSearchCallbacks.beginBroadcast();
						for (int j = 0; j < N; j++) {
							try {
								// Each field is sent as a plain value: the id is unwrapped with
								// get and the map is reduced to its id.
								worldSearchCallbacks.getBroadcastItem(j).onWorld(searchResults.get_world(i).get_id().get(), searchResults.get_world(i).get_name(), searchResults.get_world(i).get_map().get_id(), searchResults.get_world(i).get_users_playing(), searchResults.get_world(i).get_users_total(), searchResults.get_world(i).get_users_max());
							} catch (RemoteException e) {

							}
						}
						worldSearchCallbacks.finishBroadcast();
					} else {
						break;
					}
				}
			}
			result = true;
			break;
		}
		case 7: {
    		Join joinroom = (Join) context.data;
			joinroom.write(out, get_id());
			out.flush();
			result = true;
    		break;
    	}
		case 24: {
			EarnedAward award = (EarnedAward) context.data;
			final int N = awardsCallbacks.beginBroadcast();
			// With no registered client the award is queued for the awards stub's open to replay.
			// finishBroadcast is still called because beginBroadcast was.
			if (N == 0) {
				awardsCallbacks.finishBroadcast();
				pendingAwards.add(award);
				result = true;
				break;
			}
			for (int i = 0; i < N; i++) {
				try {
					awardsCallbacks.getBroadcastItem(i).onAward(award.awardId, award.chips);
				} catch (RemoteException e) {
					
				}
			}
			awardsCallbacks.finishBroadcast();
			result = true;
			break;
		}
		}
		return result;
	}
	
	@Override
	public Object parse(byte type, DataInputStream in) throws IOException {
		// parse builds the event object for an incoming type from the stream. An unknown type
		// returns null and reads nothing from the stream.
		Object result = null;
		switch (type) {
		case 12:
			result = new MOTD(in);
    		break;
		case 15:
			result = new World(in);
    		break;
		case 21:
			result = new ShuttingDown(in);
			break;
		case 18: {
			result = new CreateWorldResult(in);
			break;
		}
		case 19: {
			result = new SearchResults(in);
			break;
		}
		case 20:
			result = new JoinResult(in);
    		break;
		case 24: {
			result = new EarnedAward(in);
			break;
		}
		}
		return result;
	}
	
	/**
	 * This override and the join, leave and open overrides below do nothing and return false.
	 */
	@Override
	public boolean close() {
		return false;
	}

	@Override
	public boolean join(long user_id) {
		return false;
	}

	@Override
	public boolean leave(long user_id) {
		return false;
	}
	
	@Override
	public boolean open() {
		return false;
	}

}
