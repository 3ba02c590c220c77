/*
 * Connects one table endpoint on the server link with clients that hold the ITable binder.
 * Incoming bytes become objects in parse; handle then updates the players map or the subclass seat
 * hooks and broadcasts each event to every registered ITableCallback. In the other direction,
 * binder methods wrap an action in a MessageContext and post it to the shared Connection, using
 * the same message types that handle writes to the stream, tagged with this endpoint's WorldID. A
 * callback that calls open is first brought up to date with the known players and occupied seats,
 * so later events only describe changes.
 */
package net.talmevex.agp.table;

import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

import net.talmevex.agp.Connection;
import net.talmevex.agp.Endpoint;
import net.talmevex.agp.MessageContext;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.table.actions.Away;
import net.talmevex.agp.table.actions.Back;
import net.talmevex.agp.table.actions.Leave;
import net.talmevex.agp.table.actions.Say;
import net.talmevex.agp.table.actions.Seat;
import net.talmevex.agp.table.actions.StartTyping;
import net.talmevex.agp.table.actions.StopTyping;
import net.talmevex.agp.table.actions.Unseat;
import net.talmevex.agp.table.events.JoinResult;
import net.talmevex.agp.table.events.Joined;
import net.talmevex.agp.table.events.Left;
import net.talmevex.agp.table.events.Pop;
import net.talmevex.agp.table.events.Position;
import net.talmevex.agp.table.events.Push;
import net.talmevex.agp.table.events.Seated;
import net.talmevex.agp.table.events.StatusChanged;
import net.talmevex.agp.table.events.Turn;
import net.talmevex.agp.table.events.Unseated;
import net.talmevex.agp.table.objects.Player;
import net.talmevex.agp.table.objects.Queue;
import net.talmevex.agp.table.objects.TableInfo;
import net.talmevex.agp.table.objects.Text;
import net.talmevex.agp.users.objects.User;

public abstract class TableEndpoint extends Endpoint {
	/**
	 * Every broadcast in this class is bracketed by beginBroadcast and finishBroadcast; the two
	 * must stay paired or the list cannot start another broadcast.
	 */
	final RemoteCallbackList<ITableCallback> callbacks = new RemoteCallbackList<ITableCallback>();
	
	/**
	 * Subclass hooks for seat state: handle calls the first two on seat and unseat events, and
	 * open reads the last two to replay occupied seats to a new callback.
	 */
	public abstract void onPlayerJoinTable(byte index, User u);
	public abstract void onPlayerLeaveTable(byte index);
	public abstract User getUserInSeat(int seat);
	public abstract int getNumberOfSeats();
	/**
	 * Built from the endpoint id in the constructor and written with every outgoing action in
	 * handle.
	 */
	protected WorldID id;
	
	protected TableEndpoint(int eid) {
		super(eid);
		id = new WorldID(eid);
	}
	
	/**
	 * Hands out the stub that clients bind to; the same instance is returned on every call.
	 */
	public ITable.Stub getTableInterface() {
		return binder;
	}
	
	@Override
	public boolean handle(MessageContext mc, DataOutputStream dos) throws IOException {
		// Actions are written to the server tagged with this endpoint's id, and each is flushed
		// at once. Parsed objects and events are passed to the callbacks. Any other type
		// returns false.
		switch(mc.type) {
			// outgoing actions, written to the server
			case Messages.TYPE_ACTION_LEAVE: {
				// Leave, Say, the typing actions, Away and Back take the action object from
				// mc.data, so the message must carry the matching object: another type fails the
				// cast, and null fails on write.
				Leave l = (Leave)mc.data;
				l.write(dos, id);
				dos.flush();
				return true;
			} case Messages.TYPE_ACTION_SEAT: {
				// Seat and Unseat ignore mc.data and write a fresh object, so any payload set by
				// the binder is not used here.
				Seat s = new Seat();
				s.write(dos, id);
				dos.flush();
				return true;
			} case Messages.TYPE_ACTION_UNSEAT: {
				Unseat un = new Unseat();
				un.write(dos, id);
				dos.flush();
				return true;
			} case Messages.TYPE_ACTION_SAY: {
				Say s = (Say)mc.data;
				s.write(dos, id);
				dos.flush();
				return true;
			} case Messages.TYPE_ACTION_START_TYPING: {
				StartTyping s = (StartTyping)mc.data;
				s.write(dos, id);
				dos.flush();
				return true;
			} case Messages.TYPE_ACTION_STOP_TYPING: {
				StopTyping s = (StopTyping)mc.data;
				s.write(dos, id);
				dos.flush();
				return true;
			} case Messages.TYPE_ACTION_AWAY: {
				Away a = (Away)mc.data;
				a.write(dos, id);
				dos.flush();
				return true;
			} case Messages.TYPE_ACTION_BACK: {
				Back b = (Back)mc.data;
				b.write(dos, id);
				dos.flush();
				return true;
			}
			
			// incoming events, forwarded to the registered callbacks
			case Messages.TYPE_OBJECT_PLAYER: {
				// A player object is recorded only the first time its user id appears; a repeat
				// returns false and sends no callback, so clients never see a duplicate join from
				// this path.
				Player p = (Player)mc.data;
				User u = p.getUser();
				if(players.containsKey(u.getId()))
					return false;
				players.put(u.getId(), p);
				int N = callbacks.beginBroadcast();
		        for (int i=0; i<N; i++) {
		            try {
		                callbacks.getBroadcastItem(i).onPlayerJoin(u.getId(), u.getName().toString(), u.getSquare().get_id(), p.getStatus());
		            } catch (RemoteException e) {
		                // The RemoteCallbackList will take care of removing
		                // the dead object for us.
		            }
		        }
		        callbacks.finishBroadcast();
				return true;
			} case Messages.TYPE_EVENT_JOIN_RESULT: {
				JoinResult jr = (JoinResult)mc.data;
				int N = callbacks.beginBroadcast();
		        for (int i=0; i<N; i++) {
		            try {
		            	// A result of 4 is reported as a successful connection; any other value is
		            	// passed on unchanged, for example 2 arrives as onEndpointClosed(2).
		            	if(jr.get_result() == 4)
		            		callbacks.getBroadcastItem(i).onEndpointConnected();
		            	else
		            		callbacks.getBroadcastItem(i).onEndpointClosed(jr.get_result());
		            } catch (RemoteException e) {
		                // The RemoteCallbackList will take care of removing
		                // the dead object for us.
		            }
		        }
		        callbacks.finishBroadcast();
				
				return true;
			} case Messages.TYPE_EVENT_PLAYER_JOINED: {
				Joined j = (Joined)mc.data;
				// Joined only carries a user id, and the outcome of the inherited join decides the
				// return value.
				return join(j.get_user_id());
			} case Messages.TYPE_EVENT_PLAYER_LEFT: {
				Left l = (Left)mc.data;
				// Returns true even when the id was unknown and leave notified no one.
				leave(l.get_user_id());
				return true;
			} case Messages.TYPE_EVENT_PLAYER_SEATED: {
				Seated s = (Seated)mc.data;
				// Seat events are resolved through the players map, so a seat for a user whose
				// player object has not arrived falls through to break, and handle returns false
				// without notifying anyone.
				Player p = players.get(s.get_user_id());
				if(p != null) {
					int N = callbacks.beginBroadcast();
			        for (int i=0; i<N; i++) {
			            try {
			                callbacks.getBroadcastItem(i).onPlayerJoinTable(s.get_seat_index(), p.getUser().getId());
			            } catch (RemoteException e) {
			                // The RemoteCallbackList will take care of removing
			                // the dead object for us.
			            }
			        }
			        callbacks.finishBroadcast();
					// Callbacks hear about the seat before the subclass hook runs, while the
					// unseat case below runs its hook first.
					onPlayerJoinTable(s.get_seat_index(), p.getUser());
					return true;
				}
				break;
			} case Messages.TYPE_EVENT_PLAYER_UNSEATED: {
				Unseated us = (Unseated)mc.data;
				// No player lookup is done here, so every unseat event reaches the subclass and
				// all callbacks whatever the seat index.
				onPlayerLeaveTable(us.get_seat_index());
				int N = callbacks.beginBroadcast();
		        for (int i=0; i<N; i++) {
		            try {
		                callbacks.getBroadcastItem(i).onPlayerLeaveTable(us.get_seat_index());
		            } catch (RemoteException e) {
		                // The RemoteCallbackList will take care of removing
		                // the dead object for us.
		            }
		        }
		        callbacks.finishBroadcast();
				return true;
			} case Messages.TYPE_EVENT_PLAYER_TURN: {
				Turn t = (Turn)mc.data;
				
				int N = callbacks.beginBroadcast();
		        for (int i=0; i<N; i++) {
		            try {
		                // Seat and hand indices are forwarded as parsed, with no check against
		                // getNumberOfSeats.
		                callbacks.getBroadcastItem(i).onPlayerTurn(t.get_seat_index(), t.getHandIndex());
		            } catch (RemoteException e) {
		                // The RemoteCallbackList will take care of removing
		                // the dead object for us.
		            }
		        }
		        callbacks.finishBroadcast();
				return true;
			} case Messages.TYPE_EVENT_PLAYER_STATUS_CHANGED: {
				StatusChanged sc = (StatusChanged)mc.data;
				
				int N = callbacks.beginBroadcast();
		        for (int i=0; i<N; i++) {
		            try {
		                // Forwarded by id without a lookup in players, so an id with no stored
		                // Player is still reported.
		                callbacks.getBroadcastItem(i).onPlayerStatusChanged(sc.getId(), sc.getStatus());
		            } catch (RemoteException e) {
		                // The RemoteCallbackList will take care of removing
		                // the dead object for us.
		            }
		        }
		        callbacks.finishBroadcast();
				return true;
			} case Messages.TYPE_OBJECT_TEXT: {
				Text t = (Text)mc.data;
				// Text from a source not in players is dropped, and handle returns false.
				Player p = players.get(t.get_source());
				if(p != null) {
					int N = callbacks.beginBroadcast();
			        for (int i=0; i<N; i++) {
			            try {
			                callbacks.getBroadcastItem(i).onText(p.getUser().getId(), t.toString());
			            } catch (RemoteException e) {
			                // The RemoteCallbackList will take care of removing
			                // the dead object for us.
			            }
			        }
			        callbacks.finishBroadcast();
					return true;
				}
				break;
			} case Messages.TYPE_EVENT_QUEUE_PUSH: {
				// The parsed Push is not read; clients get a bare onQueuePush.
				int N = callbacks.beginBroadcast();
		        for (int i=0; i<N; i++) {
		            try {
		                callbacks.getBroadcastItem(i).onQueuePush();
		            } catch (RemoteException e) {
		                // The RemoteCallbackList will take care of removing
		                // the dead object for us.
		            }
		        }
		        callbacks.finishBroadcast();
				return true;
			} case Messages.TYPE_EVENT_QUEUE_POSITION: {
				Position p = (Position)mc.data;

				int N = callbacks.beginBroadcast();
		        for (int i=0; i<N; i++) {
		            try {
		                // Position and Pop each forward the single index taken from the parsed
		                // event.
		                callbacks.getBroadcastItem(i).onQueuePosition(p.get_index());
		            } catch (RemoteException e) {
		                // The RemoteCallbackList will take care of removing
		                // the dead object for us.
		            }
		        }
		        callbacks.finishBroadcast();
				return true;
			} case Messages.TYPE_EVENT_QUEUE_POP: {
				Pop p = (Pop)mc.data;
				
				int N = callbacks.beginBroadcast();
		        for (int i=0; i<N; i++) {
		            try {
		                callbacks.getBroadcastItem(i).onQueuePop(p.get_index());
		            } catch (RemoteException e) {
		                // The RemoteCallbackList will take care of removing
		                // the dead object for us.
		            }
		        }
		        callbacks.finishBroadcast();
				return true;
			}
		}
		// Reached for unknown types, for types parse builds but handle has no case for, such as
		// TableInfo and Queue, and for the seat and text cases that found no player.
		return false;
	}

	@Override
	public Object parse(byte type, DataInputStream dis) throws IOException {
		// Each known type reads its fields in the object's constructor; an unknown type returns
		// null without reading any bytes, so the caller must handle null.
		Object o = null;
		switch(type) {
			case Messages.TYPE_OBJECT_PLAYER: {
				o = new Player(dis);
				break;
			}
			case Messages.TYPE_OBJECT_TABLE_INFO: {
				o = new TableInfo(dis);
				break;
			}
			case Messages.TYPE_OBJECT_QUEUE: {
				o = new Queue(dis);
				break;
			}
			case Messages.TYPE_OBJECT_TEXT: {
				o = new Text(dis);
				break;
			}
			case Messages.TYPE_EVENT_JOIN_RESULT: {
				o = new JoinResult(dis);
				break;
			}
			case Messages.TYPE_EVENT_PLAYER_JOINED: {
				o = new Joined(dis);
				break;
			}
			case Messages.TYPE_EVENT_PLAYER_LEFT: {
				o = new Left(dis);
				break;
			}
			case Messages.TYPE_EVENT_PLAYER_SEATED: {
				o = new Seated(dis);
				break;
			}
			case Messages.TYPE_EVENT_PLAYER_UNSEATED: {
				o = new Unseated(dis);
				break;
			}
			case Messages.TYPE_EVENT_PLAYER_TURN: {
				o = new Turn(dis);
				break;
			}
			case Messages.TYPE_EVENT_PLAYER_STATUS_CHANGED: {
				o = new StatusChanged(dis);
				break;
			}
			case Messages.TYPE_EVENT_QUEUE_PUSH: {
				o = new Push(dis);
				break;
			}
			case Messages.TYPE_EVENT_QUEUE_POSITION: {
				o = new Position(dis);
				break;
			}
			case Messages.TYPE_EVENT_QUEUE_POP: {
				o = new Pop(dis);
				break;
			}

		}
		return o;
	}
	
	/**
	 * Players known at this table, keyed by user id; filled from player objects in handle, emptied
	 * through leave and replayed by open.
	 */
	private final TreeMap<Long, Player> players = new TreeMap<Long, Player>();
	@Override
	public boolean leave(long id) {
		// Unknown ids return false and notify no one; a known id is broadcast before removal, so
		// the player is still in the map while callbacks run.
		if(players.containsKey(id)) {
			int N = callbacks.beginBroadcast();
	        for (int i=0; i<N; i++) {
	            try {
	                callbacks.getBroadcastItem(i).onPlayerLeave(id);
	            } catch (RemoteException e) {
	                // The RemoteCallbackList will take care of removing
	                // the dead object for us.
	            }
	        }
	        callbacks.finishBroadcast();
	        
			players.remove(id);
			return true;
		}
		return false;
	}
	/**
	 * Remote-facing interface; its action methods do not touch the stream themselves but hand each
	 * action to the Connection.
	 */
	private final ITable.Stub binder = new ITable.Stub() {
		@Override
		public void open(ITableCallback c) throws RemoteException {
			// A null callback is ignored. The replay calls the new callback directly rather than
			// through a broadcast, so a RemoteException from it propagates to the caller and stops
			// the replay, although the callback stays registered.
			if(c != null) {
				callbacks.register(c);
				Player p;
				Iterator<Player> i = players.values().iterator();
				while(i.hasNext()) {
					p = i.next();
					c.onPlayerJoin(p.getUserId(), p.toString(), p.getUser().getSquare().get_id(), p.getStatus());
				}
				User user;
				int seats = getNumberOfSeats();
				// Seats are probed from 0 to getNumberOfSeats() minus one, and only occupied ones
				// are sent, with the index narrowed to a byte; with 6 seats and users in seats 1
				// and 4, the callback gets exactly two onPlayerJoinTable calls.
				for(int b = 0; b < seats; b++) {
					user = getUserInSeat(b);
					if(user != null)
						c.onPlayerJoinTable((byte)b, user.getId());
				}
			}
		}

		public void close(ITableCallback c) throws RemoteException {
			// A null callback is ignored; otherwise the list drops it, so it gets no further
			// broadcasts.
			if(c != null)
				callbacks.unregister(c);
		}

		public void leave(int id) throws RemoteException {
		}

		public boolean say(String text) throws RemoteException {
			// Posts the text as a Say action; true only means the message was handed to the
			// Connection, not that the server accepted it.
			Say l = new Say(text);
			MessageContext mc = new MessageContext(Messages.TYPE_ACTION_SAY, TableEndpoint.this);
			mc.data = l;
			Message msg = new Message();
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = mc;
			Connection.get_instance().sendMessage(msg);
			return true;
		}

		public boolean leave_table() throws RemoteException {
			// leave_table sends Unseat and join_table sends Seat; the objects set as data are not
			// read by the matching cases in handle, which build their own.
			Unseat l = new Unseat();
			MessageContext mc = new MessageContext(Messages.TYPE_ACTION_UNSEAT, TableEndpoint.this);
			mc.data = l;
			Message msg = new Message();
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = mc;
			Connection.get_instance().sendMessage(msg);
			return true;
		}

		public boolean join_table() throws RemoteException {
			Seat l = new Seat();
			MessageContext mc = new MessageContext(Messages.TYPE_ACTION_SEAT, TableEndpoint.this);
			mc.data = l;
			Message msg = new Message();
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = mc;
			Connection.get_instance().sendMessage(msg);
			return true;
		}

		public boolean startTyping() throws RemoteException {
			// The typing, away and back methods follow the same pattern as say, each with an
			// action that carries no arguments.
			StartTyping t = new StartTyping();
			MessageContext mc = new MessageContext(Messages.TYPE_ACTION_START_TYPING, TableEndpoint.this);
			mc.data = t;
			Message msg = new Message();
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = mc;
			Connection.get_instance().sendMessage(msg);
			return true;
		}

		public boolean stopTyping() throws RemoteException {
			StopTyping t = new StopTyping();
			MessageContext mc = new MessageContext(Messages.TYPE_ACTION_STOP_TYPING, TableEndpoint.this);
			mc.data = t;
			Message msg = new Message();
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = mc;
			Connection.get_instance().sendMessage(msg);
			return true;
		}

		public boolean away() throws RemoteException {
			Away t = new Away();
			MessageContext mc = new MessageContext(Messages.TYPE_ACTION_AWAY, TableEndpoint.this);
			mc.data = t;
			Message msg = new Message();
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = mc;
			Connection.get_instance().sendMessage(msg);
			return true;
		}

		public boolean back() throws RemoteException {
			Back t = new Back();
			MessageContext mc = new MessageContext(Messages.TYPE_ACTION_BACK, TableEndpoint.this);
			mc.data = t;
			Message msg = new Message();
			msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
			msg.obj = mc;
			Connection.get_instance().sendMessage(msg);
			return true;
		}
	};
}
