/*
 * Bridges the referrals service between local binder clients and the server connection under
 * endpoint id 2. Clients register IReferralsCallback objects and request a stats check-in through
 * the binder stub. The request is queued to Connection as a MessageContext that names this
 * endpoint, and handle writes such an action to the server stream. parse turns an incoming
 * new-referrals event into NewReferrals, and handle broadcasts it to every registered callback.
 */
package net.talmevex.agp.referrals;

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
import net.talmevex.agp.WorldID;
import net.talmevex.agp.referrals.actions.StatsCheckIn;
import net.talmevex.agp.referrals.events.NewReferrals;

public class ReferralsEndpoint extends Endpoint {
	/**
	 * Passed to the base Endpoint and wrapped in referralsEndpointId, which tags each action
	 * written to the server.
	 */
	private final static int REFERRALS_ENDPOINT_ID = 2;
	private final WorldID referralsEndpointId = new WorldID(REFERRALS_ENDPOINT_ID);
	/**
	 * RemoteCallbackList tracks the registered client callbacks and drops those whose process
	 * dies.
	 */
	private final RemoteCallbackList<IReferralsCallback> referralCallbacks = new RemoteCallbackList<IReferralsCallback>();

	public ReferralsEndpoint() {
		super(REFERRALS_ENDPOINT_ID);
	}

	@Override
	public boolean close() {
		return false;
	}

	@Override
	public boolean join(long id) {
		return false;
	}

	@Override
	public boolean leave(long id) {
		return false;
	}

	@Override
	public boolean open() {
		return false;
	}

	IReferrals.Stub stub = new IReferrals.Stub() {
		@Override
		public void statsCheckIn() throws RemoteException {
			// Builds the check-in for the current user on the caller's binder thread. The action
			// is queued through Connection, not written here.
			StatsCheckIn action = new StatsCheckIn(Connection.get_instance().getUserId());
			MessageContext ctx = new MessageContext(Messages.TYPE_ACTION_STATS_CHECK_IN, ReferralsEndpoint.this);
			ctx.data = action;
			Message msg = new Message();
			// handed to the connection for sending to the server
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = ctx;
			Connection.get_instance().sendMessage(msg);
		}

		@Override
		public void open(IReferralsCallback callback) throws RemoteException {
			// Null callbacks are ignored; registering the same callback again does not add a
			// second entry.
			if (callback != null)
				referralCallbacks.register(callback);
		}

		@Override
		public void close(IReferralsCallback callback) throws RemoteException {
			if (callback != null)
				referralCallbacks.unregister(callback);
		}
	};

	@Override
	public IBinder get_binder() {
		return stub;
	}

	@Override
	public boolean handle(MessageContext ctx, DataOutputStream out) throws IOException {
		switch (ctx.type) {
		case Messages.TYPE_ACTION_STATS_CHECK_IN: {
			StatsCheckIn action = (StatsCheckIn) ctx.data;
			// The action is written with this endpoint's id, then flushed so it leaves the stream
			// at once.
			action.write(out, referralsEndpointId);
			out.flush();
			break;
		}

		case Messages.TYPE_EVENT_NEW_REFERRALS: {
			NewReferrals newReferrals = (NewReferrals) ctx.data;
			// beginBroadcast must be paired with finishBroadcast, and only one broadcast may run
			// at a time.
			final int N = referralCallbacks.beginBroadcast();
			for (int i = 0; i < N; ++i) {
				try {
					referralCallbacks.getBroadcastItem(i).onNewReferrals(newReferrals.getCount());
				} catch (RemoteException e) {}
			}
			referralCallbacks.finishBroadcast();
		}
		}
		return true;
	}

	@Override
	public Object parse(byte type, DataInputStream in) throws IOException {
		// Only the new-referrals event has a body to parse; any other type yields null.
		switch (type) {
		case Messages.TYPE_EVENT_NEW_REFERRALS:
			return new NewReferrals(in);
		}
		return null;
	}
}
