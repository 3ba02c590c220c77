/*
 * Keeps a client-side copy of one blackjack table and drives the local player's state machine from
 * remote service callbacks. The constructors bind the endpoint and user services. Once the
 * endpoint opens, table and blackjack callbacks arrive on binder threads. Some update seats,
 * dealer and caches directly under LOCK; others post a Message to the handler, which applies
 * joins, leaves, seating and chat. Player actions such as ready, hit, stay and split move
 * clientState to waiting before calling the remote service, and later callbacks move it on. New
 * listeners are first replayed the current state, then receive each change.
 */
package amoeba.blackjackbeta.blackjack;

import amoeba.blackjackbeta.Login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import net.talmevex.agp.amoebaverse.IEndpoint;
import net.talmevex.agp.amoebaverse.IEndpointCallback;
import net.talmevex.agp.blackjack.IBlackJack;
import net.talmevex.agp.blackjack.IBlackJackCallback;
import net.talmevex.agp.blackjack.events.player.EarnedAward;
import net.talmevex.agp.blackjack.events.player.Lose;
import net.talmevex.agp.blackjack.events.player.Win;
import net.talmevex.agp.blackjack.objects.Card;
import net.talmevex.agp.blackjack.objects.Stats;
import net.talmevex.agp.blackjack.objects.UsageStats;
import net.talmevex.agp.table.ITable;
import net.talmevex.agp.table.ITableCallback;
import net.talmevex.agp.table.objects.Player;
import net.talmevex.agp.users.IUser;
import net.talmevex.agp.users.IUserCallback;
import net.talmevex.agp.users.objects.Info;
import net.talmevex.agp.users.objects.User;

public class BlackJackTableContext {
	/**
	 * Message codes for the handler; the trailing comments say what msg.obj carries. Binder
	 * callbacks post these so that joins, seating, leaving and chat are applied on the handler's
	 * thread rather than the binder thread.
	 */
	private static final int HANDLE_JOIN_RESULT = 1;
	private static final int HANDLE_JOIN = 2;						// (Player) player joined table
	private static final int HANDLE_JOIN_TABLE = 3;				// (JoinTableMessage) Player joined seat
	private static final int HANDLE_LEAVE = 4;					// (long) player left table
	private static final int HANDLE_LEAVE_TABLE = 5;			// (byte)player left seat
	private static final int HANDLE_TEXT = 6;						// (Said) player texting in chat
	private static final int HANDLE_FINISH = 10;
	private static final int HANDLE_READY_NUDGE = 11;			// nudge the dealer
	private static final int HANDLE_TURN_NUDGE = 12;			// nudge the turn
	private static final int HANDLE_EARNED_AWARD = 13;		// (EarnedAward)
	private static final int HANDLE_GIFT = 14;
	private static final int HANDLE_GIFT_DESTROY = 15;
	/**
	 * Cap on kept chat lines. HANDLE_TEXT drops the oldest line once the buffer passes 50, so a
	 * late chat listener is replayed at most 50 messages.
	 */
	private static final int CHAT_BUFFER_MAX = 50;
	
	// the state constants
	private static final int CLIENT_STATE_NOT_CONNECTED = 0;
	// NOT_CONNECTED ----{onEndpointConnected()}----> UNSEATED
	private static final int CLIENT_STATE_UNSEATED = 1;
	// UNSEATED ----{ seat() }(me)----> BETTING or WAITING
	private static final int CLIENT_STATE_BETTING = 2;
	// BETTING ----{ ready() }----> WAITING
	private static final int CLIENT_STATE_WAITING = 3;
	// WAITING ----{ onPlayerTurn() }(me)----> PLAYING
	private static final int CLIENT_STATE_PLAYING = 4;
	// PLAYING ----{ hit(), stay(), split(), double_down() }----> WAITING
	private static final int UNSEATED_UNQUEUED = 1;
	/**
	 * Unseated flags: UNQUEUED allows offering a queue join, TRANSITION marks a join or leave
	 * request still awaiting the server, QUEUED means the server put this client in the seat
	 * queue. The waiting and playing flags reuse the values 1, 2 and 4, so clientStateFlags only
	 * has meaning together with clientState.
	 */
	private static final int UNSEATED_TRANSITION = 2;
	private static final int UNSEATED_QUEUED = 4;
	/**
	 * Round phase as reported by the on_game_* callbacks. The nudge handlers check it so that a
	 * late timer tick cannot enable nudging in the wrong phase.
	 */
	private static final int GAME_STATE_START = 0;
	private static final int GAME_STATE_READYING = 1;
	private static final int GAME_STATE_PLAYING = 2;
	private static final int GAME_STATE_END = 3;
	/**
	 * Waiting flags: CAN_NUDGE lets nudge() contact the server, while ON_BETS and ON_TURN say what
	 * is awaited and select which nudge is sent.
	 */
	private static final int WAITING_CAN_NUDGE = 1;
	private static final int WAITING_ON_BETS = 2;
	private static final int WAITING_ON_TURN = 4;
	/**
	 * Playing flags built in the turn callbacks and handed to game listeners as canDouble and
	 * canSplit.
	 */
	private static final int PLAYING_CAN_DOUBLE = 1;
	private static final int PLAYING_CAN_SPLIT = 2;
	private static final int NUMBER_OF_SEATS = 4;
	/**
	 * Milliseconds, the unit java.util.Timer.schedule uses, before a waiting client is allowed to
	 * nudge.
	 */
	private static final int NUDGE_DELAY = 5000;
	
	private ITable iTable = null;
	private IBlackJack iBlackjack = null;
	/**
	 * Local player's seat, or -1 while not seated. HANDLE_JOIN_TABLE sets it for the logged-in id,
	 * and it is compared with turn_index to detect the client's own turn.
	 */
	private int my_seat_index = -1;

	/**
	 * Per-user caches filled by service callbacks. Seat.seat copies the Stats and UsageStats
	 * entries at seating time, so a seat keeps null stats if they arrive after the player sat
	 * down.
	 */
	private TreeMap<Long, Info> infoCache = new TreeMap<Long, Info>();
	private TreeMap<Long, Stats> statsCache = new TreeMap<Long, Stats>();
	private TreeMap<Long, UsageStats> usageStatsCache = new TreeMap<Long, UsageStats>();
	
	/**
	 * Local player's position in the state machine sketched by the constants above.
	 */
	private int clientState = CLIENT_STATE_NOT_CONNECTED;
	private int clientStateFlags = 0;
	/**
	 * Own status bits (away, typing), copied from onPlayerStatusChanged and set by away, back,
	 * startTyping and stopTyping, so those methods skip a remote call when the flag already
	 * matches.
	 */
	private int clientStatus = 0;
	
	/**
	 * Guards the table state, caches and listener lists, which binder threads, the handler and UI
	 * callers all touch. Java monitors are reentrant, so setClientStateBetting can call leave()
	 * while already holding it.
	 */
	private final Object LOCK = new Object();

	private int game_state = GAME_STATE_START;
	private int game_options = 0;

	/**
	 * Fixed list of NUMBER_OF_SEATS seats created by the constructors; list indexes match the seat
	 * numbers in server events.
	 */
	private final ArrayList<Seat> seats = new ArrayList<Seat>();
	/**
	 * Everyone present at the table, seated or not, keyed by user id; filled by HANDLE_JOIN and
	 * emptied by HANDLE_LEAVE and onEndpointClosed.
	 */
	private final TreeMap<Long, Player> players = new TreeMap<Long, Player>();
	/**
	 * The dealer is modelled as a Seat that only uses hand 0.
	 */
	private final Seat dealer = new Seat();
	/**
	 * Seat the server last named for the turn; nudge() targets it.
	 */
	private int turn_index = 0;
	/**
	 * Client's place in the seat queue, set by onQueuePosition and shifted down by onQueuePop.
	 */
	private int queue_position = 0;

	/**
	 * Table listeners get seats, cards and results, chat listeners get presence, status and text,
	 * and game listeners get the client state.
	 */
	private final ArrayList<BlackJackTableListener> table_listeners = new ArrayList<BlackJackTableListener>();
	private final ArrayList<TableListener> chat_listeners = new ArrayList<TableListener>();
	private final ArrayList<BlackJackGameListener> gameListeners = new ArrayList<BlackJackGameListener>();
	/**
	 * Newest message first, because HANDLE_TEXT adds at the front.
	 */
	private final LinkedList<ChatMessage> chat_buffer = new LinkedList<ChatMessage>();

	/**
	 * Pending nudge timers. Each is cancelled and replaced with a new task rather than
	 * rescheduled, because a cancelled TimerTask cannot be scheduled again.
	 */
	private NudgeTimerTask turn_nudge_task;
	private NudgeTimerTask ready_nudge_task;
	
	/**
	 * Single background timer for both nudge tasks.
	 */
	private Timer timer = new Timer();
	
	/**
	 * Carries an onText payload from the binder thread to the handler.
	 */
	private class Said {
		public long id;
		public String message;

	}

	/**
	 * Carries an onPlayerJoinTable payload from the binder thread to the handler.
	 */
	private class JoinTableMessage {
		public byte seat_index;
		public long id;
	}

	private class ChatMessage {
		public Player player;
		public String text;

		ChatMessage(Player player, String text) {
			this.player = player;
			this.text = text;
		}
	}
	/**
	 * Runs on the Timer thread and only posts its code to the handler, so flag changes happen on
	 * the handler thread under LOCK.
	 */
	private class NudgeTimerTask extends TimerTask {
		int what;
		NudgeTimerTask(final int what) {
			this.what = what;
		}
		@Override
		public void run() {
			handler.sendEmptyMessage(what);
		}
	}
	
	/**
	 * Local copy of one seat: its player, up to two hands with index 1 used only after a split,
	 * and bet and streak counters that feed the player's cached Stats. Stats and usage updates are
	 * skipped when no cached entry existed at seating.
	 */
	private class Seat {
		private static final int MAX_HANDS = 2;
		private static final int MAX_CARDS = 8;
		private Player player;
		private ArrayList<ArrayList<Card>> hands = new ArrayList<ArrayList<Card>>();
		private int currentHand;
		private Stats stats;
		private UsageStats usage;
		private int wins;
		private int losses;
		private long betBase;
		private long betTotal;

		/**
		 * Both hand lists exist from the start and drop_cards only clears them, so hands.get(0)
		 * and hands.get(1) never need a size check.
		 */
		public Seat() {
			hands.add(new ArrayList<Card>());
			hands.add(new ArrayList<Card>());
			this.player = null;
		}

		/**
		 * A placed bet counts one game played; betTotal starts equal to the base and grows on
		 * double down or split.
		 */
		public void bet(long bet) {
			if (stats != null)
				stats.incGamesPlayed();
			betBase = bet;
			betTotal = betBase;
		}

		public long getBet() {
			return betBase;
		}
		
		/**
		 * Counts the blackjack, then applies the normal win bookkeeping.
		 */
		public void blackjack(long chips) {
			if (stats != null)
				stats.incBlackJacks();
			win(chips);
		}

		// loss, hand ended early
		public void bust(long chips) {
			if (stats != null)
				stats.incBusts();
			lose(chips);
		}

		/**
		 * Doubling is offered only while the current hand holds exactly two cards.
		 */
		public boolean canDouble() {
			if (currentHand <0 || currentHand >=MAX_HANDS ) return false;
			ArrayList<Card> hand = hands.get(currentHand);
			return hand.size() == 2;
		}
		
		/**
		 * Split needs an untouched pair: hand 0 with exactly two cards of the same rank and an
		 * empty hand 1, so a seat can split at most once per deal.
		 */
		public boolean canSplit() {
			if (hands.get(0).size() != 2)
				return false;
			if (hands.get(1).size() > 0)
				return false;
			ArrayList<Card> hand = hands.get(0);
			return hand.get(0).get_rank() == hand.get(1).get_rank();
		}

		// deals a card into one of this seat's hands
		public void deal(final int handIndex, final Card card) {
			// The first two cards of a hand are the deal, so only cards after them count as hits.
			// Usage is clicked for every card, dealt ones included.
			if (handIndex < 0 || handIndex >= MAX_HANDS) return;
			ArrayList<Card> hand = hands.get(handIndex);
			if (hand.size() >= 2)
				if (stats != null)
					stats.incHits();
			if (usage != null)
				usage.clickPlaying();
			hand.add(card);
		}

		/**
		 * Adds a second base bet to the total: a base of 10 leaves betTotal at 20.
		 */
		public void doubleDown() {
			if (stats != null)
				stats.incDoubleDowns();
			if (usage != null)
				usage.clickPlaying();
			betTotal += betBase;
		}

		public void drop_cards() {
			hands.get(0).clear();
			hands.get(1).clear();
			currentHand = 0;
		}

		public boolean is_empty() {
			return player == null;
		}

		// call this on a loss, when your hand must end
		public void lose(long chips) {
			// Consecutive losses climb by one and the running count is reported, so three straight
			// losses report streaks of 1, 2 and 3; any win or push sets it back to 0.
			++losses;
			if (stats != null) {
				stats.incLosses();
				stats.addChipsLost(chips);
				stats.addLosingStreak(losses);
			}
			wins = 0;
			betBase = 0;
			betTotal = 0;
		}

		/**
		 * A push ends both streaks and clears the bet.
		 */
		public void push() {
			if (stats != null)
				stats.incPushes();
			wins = 0;
			losses = 0;
			betBase = 0;
			betTotal = 0;
		}

		/**
		 * Resets the seat for a new occupant and looks up its stats by the player's user id.
		 */
		public void seat(final Player player) {
			this.player = player;
			drop_cards();
			stats = statsCache.get(player.getUser().getId());
			usage = usageStatsCache.get(player.getUser().getId());
			wins = 0;
			losses = 0;
			betBase = 0;
			betTotal = 0;
		}

		/**
		 * Negative indexes or ones above MAX_HANDS fall back to hand 0.
		 */
		public void setCurrentHand(int index) {
			currentHand = (index < 0 || index > MAX_HANDS) ? 0 : index;
		}
		
		/**
		 * Guarded by canSplit, so a repeated split event changes nothing. Moves the second card of
		 * hand 0 into hand 1 and adds a second base bet.
		 */
		public void split() {
			if (canSplit()) {
				if (stats != null)
					stats.incSplits();
				if (usage != null)
					usage.clickPlaying();
				betTotal += betBase;
				Card tmp = hands.get(0).remove(1);
				hands.get(1).add(tmp);
			}
		}

		public void stay() {
			if (stats != null)
				stats.incStays();
			if (usage != null)
				usage.clickPlaying();
		}

		/**
		 * Replaces the first hidden card in the hand with the revealed one; a hand with no hidden
		 * card, or an out-of-range hand index, is left unchanged.
		 */
		public void turn_over(final int handIndex, final Card card) {
			if (handIndex < 0 || handIndex >= MAX_HANDS) return;
			ArrayList<Card> hand = hands.get(handIndex);
			for (int i = 0; i < hand.size(); ++i)
				if (hand.get(i).is_hidden()) {
					hand.set(i, card);
					return;
				}
			return;
		}

		/**
		 * A bet still outstanding when the player leaves is counted as chips lost before the seat
		 * is cleared.
		 */
		public void unseat() {
			if (betTotal != 0 && stats != null)
				stats.addChipsLost(betTotal);
			this.player = null;
			this.stats = null;
			usage = null;
			drop_cards();
			betBase = 0;
			betTotal = 0;
		}

		/**
		 * Consecutive wins climb by one and the running count is reported as the winning streak;
		 * the losing streak and the bet are cleared.
		 */
		public void win(long chips) {
			++wins;
			if (stats != null) {
				stats.incWins();
				stats.addChipsWon(chips);
				stats.addWinningStreak(wins);
			}
			losses = 0;
			betBase = 0;
			betTotal = 0;
		}
	}

	/**
	 * Only onInfo does work: it caches user info by id for getInfo.
	 */
	private IUserCallback.Stub iUserCallback = new IUserCallback.Stub() {
		@Override
		public void onInfo(Info info) throws RemoteException {
			infoCache.put(info.getId(), info);
		}
		@Override
		public void onUser(User user) throws RemoteException {
		}
		public void save_result(boolean result) throws RemoteException {
		}
	};


	private int world_id;
	private Context context;
	/**
	 * Builds the seats and binds the endpoint and user services; table play begins only after the
	 * bindings connect through endpointConnection and userInfoServiceConnection. clientState
	 * starts as NOT_CONNECTED from its initializer.
	 */
	public BlackJackTableContext(final Context context, int world_id) {
		this.world_id = world_id;
		for (int i = 0; i < NUMBER_OF_SEATS; ++i)
			seats.add(new Seat());
		this.context = context;

		Intent intent = new Intent(IEndpoint.class.getName());
		context.bindService(intent, endpointConnection, Context.BIND_AUTO_CREATE);

		Intent intent1 = new Intent(IUser.class.getName());
		context.bindService(intent1, userInfoServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Same seat and binding setup without a Context argument, followed by setClientStateStart.
	 */
	public BlackJackTableContext(int world_id) {
		this.world_id = world_id;
		for (int i = 0; i < NUMBER_OF_SEATS; ++i)
			seats.add(new Seat());
		Intent intent = new Intent(IEndpoint.class.getName());
		context.bindService(intent, endpointConnection, Context.BIND_AUTO_CREATE);

		Intent intent1 = new Intent(IUser.class.getName());
		context.bindService(intent1, userInfoServiceConnection, Context.BIND_AUTO_CREATE);

		setClientStateStart();
	}

	/**
	 * Replays the table to a new chat listener before live events reach it: each present player in
	 * ascending id order, then buffered chat. Holding LOCK throughout keeps a concurrent
	 * HANDLE_TEXT from slipping in during the replay.
	 */
	public void addBlackJackChatListener(final TableListener listener) {
		if (listener == null)
			return;
		synchronized (LOCK) {
			// sync the player list
			for (Iterator<Player> pitr = players.values().iterator(); pitr.hasNext();) {
				Player player = pitr.next();
				listener.onPlayerJoin(player);
			}
			// add the listeners
			chat_listeners.add(listener);
			// sync the chat, oldest message first
			if (chat_buffer.size() == 0)
				return;
			// Starting the list iterator at the end and walking backwards delivers the oldest
			// message first, since HANDLE_TEXT adds new messages at the front.
			for (ListIterator<ChatMessage> mitr = chat_buffer.listIterator(chat_buffer.size()); mitr.hasPrevious();) {
				ChatMessage message = mitr.previous();
				listener.onText(message.player, message.text);
			}
		}
	}

	/**
	 * Instead of telling only the new listener, it re-runs the setter for the current state, which
	 * notifies every game listener again with the same flags. In BETTING with fewer than 5 cached
	 * chips this takes the out-of-chips path and calls leave().
	 */
	public void addBlackJackGameListener(final BlackJackGameListener listener) {
		if (listener == null)
			return;
		synchronized (LOCK) {
			// add the listeners
			gameListeners.add(listener);
			// sync the state
			if (clientState == CLIENT_STATE_UNSEATED) { 
				setClientStateUnseated(clientStateFlags);
			} else if (clientState == CLIENT_STATE_BETTING) {
				long chips = 0;
				Stats stats = statsCache.get(Login.getId());
				if (stats != null)
					chips = stats.getChips();
				setClientStateBetting(chips);
			} else if (clientState == CLIENT_STATE_WAITING) {
				// WAITING_ON_TURN picks the turn variant; any other waiting flags are treated as
				// waiting on bets.
				if ((clientStateFlags & WAITING_ON_TURN) == WAITING_ON_TURN)
					setClientStateWaitingOnTurn(clientStateFlags);
				else
					setClientStateWaitingOnBets(clientStateFlags);
			} else if (clientState == CLIENT_STATE_PLAYING) {
				setClientStatePlaying(clientStateFlags);
			} else {
				setClientStateStart();
			}
		}
	}

	/**
	 * Replays each occupied seat, its player and every card by hand index, then the dealer's hand,
	 * so the listener starts from the same picture as this copy.
	 */
	public void addBlackJackTableListener(final BlackJackTableListener listener) {
		if (listener == null)
			return;
		synchronized (LOCK) {
			// add the listeners
			table_listeners.add(listener);
			// sync the seats
			int seat_index = 0;
			for (Iterator<Seat> sitr = seats.iterator(); sitr.hasNext();) {
				Seat seat = sitr.next();
				if (!seat.is_empty()) {
					listener.seat(seat_index, seat.player);
					// the seat info
					int handIndex = 0;
					for (ArrayList<Card> hand : seat.hands) {
						for (Iterator<Card> citr = hand.iterator(); citr.hasNext();) {
							Card card = citr.next();
							listener.hitPlayer(seat_index, handIndex, card);
						}
						++handIndex;
					}
				}
				++seat_index;
			}
			// sync the dealer
			for (final Card card : dealer.hands.get(0)) {
				listener.hitDealer(card);
			}
		}
	}


	/**
	 * Called once the endpoint is open: keeps the table and blackjack interfaces and registers
	 * this object's callbacks on them. Until then iTable and iBlackjack are null and the action
	 * methods that check them send nothing.
	 */
	private final IEndpointCallback.Stub iEndpointCallback = new IEndpointCallback.Stub() {

		@Override
		public void onEndpointOpened(	final ITable iTable, 
																	final IBlackJack iBlackjack) throws RemoteException {
			BlackJackTableContext.this.iTable = iTable;
			BlackJackTableContext.this.iBlackjack = iBlackjack;

			BlackJackTableContext.this.iTable.open(iTableCallback);
			BlackJackTableContext.this.iBlackjack.open(iBlackjackCallback);
		}
	};

	/**
	 * Game events are applied to seats and client state here, directly under LOCK, rather than
	 * through the handler.
	 */
	private final IBlackJackCallback iBlackjackCallback = new IBlackJackCallback.Stub() {
		// Limits the automatic join below to the first stats received for the logged-in user
		// during this callback object's life.
		private boolean doAutoJoin = true;
		@Override
		public void onPlayerStats(Stats stats) throws RemoteException {
			synchronized (LOCK) {
				statsCache.put(stats.get_id(), stats);

				if (stats.get_id() == Login.getId() && doAutoJoin) {
					doAutoJoin = false;
					boolean canQueue = false;
					// 5 chips is the minimum used throughout to queue or keep betting; with less
					// no join is sent and listeners are told queuing is not possible.
					if (stats.getChips() >= 5) {
						canQueue = true;
						try {
							if (iTable != null)
							iTable.join_table();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					for (Iterator<BlackJackGameListener> itr = gameListeners.iterator(); itr.hasNext();) {
						BlackJackGameListener listener = itr.next();
						listener.setStateUnseated(canQueue);
					}
				}
			}
		}

		@Override
		public void onPlayerUsageStats(UsageStats stats) throws RemoteException {
			synchronized (LOCK) {
				usageStatsCache.put(stats.getId(), stats);
			}
		}

		
		
		@Override
		public void on_card() throws RemoteException { }

		@Override
		public void on_dealer_hit(byte c) throws RemoteException {
			// Dealer cards go into the dealer's hand 0, which addBlackJackTableListener replays to
			// new listeners.
			Card card = new Card(c);
			synchronized (LOCK) {
				// put the card in the dealer's hand
				BlackJackTableContext.this.dealer.deal(0, card);
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.hitDealer(card);
				}
			}
		}

		@Override
		public void on_dealer() throws RemoteException {
		}

		@Override
		public void on_game_end() throws RemoteException {
			// update state
			synchronized (LOCK) {
				// Round over: there are no turns left to nudge about, and seated clients wait on
				// bets until the next ready-up.
				game_state = GAME_STATE_END;
				// dont care about the other players
				if (turn_nudge_task != null)
					turn_nudge_task.cancel();
				// wait for the next round of bets
				if (clientState != CLIENT_STATE_NOT_CONNECTED && clientState != CLIENT_STATE_UNSEATED) {
					setClientStateWaitingOnBets(WAITING_ON_BETS);
				}
			}
		}

		@Override
		public void on_game_playing() throws RemoteException {
			// A new deal starts: the ready nudge no longer applies, all seat and dealer cards are
			// cleared, listeners are told per seat and then for the dealer through the no-argument
			// drop_cards, and seated clients wait for a turn.
			synchronized (LOCK) {
				// cancel listener's nudge task
				if (ready_nudge_task != null)
					ready_nudge_task.cancel();
				// change the game state to playing
				game_state = GAME_STATE_PLAYING;
				// clear the seat info
				int seat_index = 0;
				for (Iterator<Seat> sitr = seats.iterator(); sitr.hasNext();) {
					Seat seat = sitr.next();
					seat.drop_cards();
					// update listeners
					for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
						final BlackJackTableListener listener = itr.next();
						listener.drop_cards(seat_index);
					}
					++seat_index;
				}
				// clear the dealer
				dealer.drop_cards();
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.drop_cards();
				}
				if (clientState != CLIENT_STATE_NOT_CONNECTED && clientState != CLIENT_STATE_UNSEATED) {
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
				}
			}
		}

				
		@Override
		public void on_game_ready_up() throws RemoteException {
			synchronized (LOCK) {
				// Seated clients enter betting with their cached chip count; a missing stats entry
				// counts as 0 chips, which takes the out-of-chips leave in setClientStateBetting.
				game_state = GAME_STATE_READYING;
				// ready the player
				if (clientState != CLIENT_STATE_NOT_CONNECTED && clientState != CLIENT_STATE_UNSEATED) {
					long chips = 0;
					Stats stats = statsCache.get(Login.getId());
					if (stats != null)
						chips = stats.getChips();
					setClientStateBetting(chips);
				}
			}
		}

		@Override
		public void on_game_start() throws RemoteException {
			// update state
			synchronized (LOCK) {
				// Seated clients wait for a turn while the server starts the round.
				game_state = GAME_STATE_START;
				// choose to keep waiting
				if (clientState != CLIENT_STATE_NOT_CONNECTED && clientState != CLIENT_STATE_UNSEATED) {
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
				}
			}
		}

		@Override
		public void on_player_hit( final byte seat_index, final byte handIndex, final byte c) throws RemoteException {
			// The seat is range-checked before LOCK is taken. Any hit counts as progress, so the
			// pending turn nudge is cancelled, and seated clients, including the one that hit,
			// return to waiting on turn without nudge rights.
			if(seat_index < 0 || seat_index >= seats.size()) return;
			Card card = new Card(c);
			if(card == null) return;
			// update state
			synchronized (LOCK) {
				// cancel pending timer
				if (BlackJackTableContext.this.turn_nudge_task != null)
					BlackJackTableContext.this.turn_nudge_task.cancel();
				// put the card in the seats hand
				Seat seat = BlackJackTableContext.this.seats.get(seat_index);
				seat.deal( handIndex, card);
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.hitPlayer(seat_index, handIndex, card);
					
				}
				// finish transition
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
				} else if (clientState == CLIENT_STATE_UNSEATED) {
				} else {
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
				}
			}
		}

		@Override
		public void on_player_lose(final byte seat_index, final byte handIndex, final byte type, final long chips) throws RemoteException {
			synchronized (LOCK) {
				// Busts go through Seat.bust so they count as busts as well as losses.
				Seat seat = seats.get(seat_index);
				if (type == Lose.TYPE_BUST)
					seat.bust(chips);
				else
					seat.lose(chips);
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.lose(seat_index, handIndex, type, chips);

				}
			}
		}

		@Override
		public void on_player_push(final byte seat_index, final byte handIndex, final long chips) throws RemoteException {
			synchronized (LOCK) {
				Seat seat = BlackJackTableContext.this.seats.get(seat_index);
				// The seat's streaks and bet are cleared before listeners hear of the push.
				seat.push();
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.push(seat_index, handIndex, chips);

				}
			}
		}

		@Override
		public void on_player_ready(final byte seat_index, final long chips) throws RemoteException {
			synchronized (LOCK) {
				Seat seat = seats.get(seat_index);
				// Records the seat's bet as base and total and counts a game played.
				seat.bet(chips);
				for (Iterator<BlackJackTableListener> itrl = table_listeners.iterator(); itrl.hasNext();) {
					final BlackJackTableListener listener = itrl.next();
					listener.ready(seat_index, chips);
				}
			}
		}

		// The seat's stay is recorded in any case, but listeners are told and the state changes
		// only for seated clients.
		@Override
		public void on_player_stay(final byte seat_index) throws RemoteException {
			// update state
			synchronized (LOCK) {
				// cancel pending timer
				if (BlackJackTableContext.this.turn_nudge_task != null)
					BlackJackTableContext.this.turn_nudge_task.cancel();
				// put the stay in the seats hand
				Seat seat = BlackJackTableContext.this.seats.get(seat_index);
				seat.stay();
				// finish transition
				if (clientState != CLIENT_STATE_NOT_CONNECTED && clientState != CLIENT_STATE_UNSEATED) {
					for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
						final BlackJackTableListener listener = itr.next();
						listener.stay(seat_index);

					}
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
				}
			}
		}

		@Override
		public void on_player_win(final byte seat_index, final byte handIndex, final byte type, final long chips) throws RemoteException {
			synchronized (LOCK) {
				Seat seat = BlackJackTableContext.this.seats.get(seat_index);
				// Blackjack wins also raise the blackjack counter before the normal win
				// bookkeeping.
				if (type == Win.TYPE_BLACKJACK)
					seat.blackjack(chips);
				else
					seat.win(chips);
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.win(seat_index, handIndex, type, chips);
				}
			}
		}

		// Same logic as ITableCallback.onPlayerTurn: both set turn_index, cancel the turn nudge
		// and notify listeners before choosing the client's state.
		public void on_player_turn(final byte seat_index, final byte handIndex) throws RemoteException {
			synchronized (LOCK) {
				BlackJackTableContext.this.turn_index = seat_index;
				// cancel pending timer
				if (BlackJackTableContext.this.turn_nudge_task != null)
					BlackJackTableContext.this.turn_nudge_task.cancel();
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.turn(seat_index, handIndex);

				}
				
				// if it's my turn, update client state and give options
				// else, schedule a nudge timer
				if (my_seat_index == seat_index){
					int flags = 0;
					// Hand index 1 is the second hand of a split, so canDouble must look at that
					// hand.
					if ( handIndex == 1) {
						seats.get(seat_index).setCurrentHand(handIndex);
					}
					Stats stats = BlackJackTableContext.this.statsCache.get(Login.getId());
					// Double and split are offered only when cached chips cover another base bet:
					// with 20 chips and a bet of 25 neither flag is set and listeners get playing
					// with no options.
					if (stats != null && stats.getChips() >= seats.get(seat_index).getBet()) {
						if (seats.get(seat_index).canDouble())
							flags |= PLAYING_CAN_DOUBLE;
						if (seats.get(seat_index).canSplit())
							flags |= PLAYING_CAN_SPLIT;
					}
					setClientStatePlaying(flags);
				} else if( clientState == CLIENT_STATE_WAITING ) {
					// set state
					turn_nudge_task = new NudgeTimerTask(HANDLE_TURN_NUDGE);
					// Another seat's turn while waiting: a fresh nudge timer is armed, and after
					// NUDGE_DELAY the handler sets WAITING_CAN_NUDGE if play is still on someone
					// else's turn.
					timer.schedule(turn_nudge_task, NUDGE_DELAY);
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
				} else if (clientState != CLIENT_STATE_NOT_CONNECTED && clientState != CLIENT_STATE_UNSEATED) {
					// set state
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
				}
			}
		}

		@Override
		public void on_card_turn_over(final byte seat_index, final byte handIndex, final byte c) throws RemoteException {
			synchronized (LOCK) {
				// The reveal is applied only to occupied seats, but listeners are told in either
				// case.
				Card card = new Card(c);

				Seat seat = BlackJackTableContext.this.seats.get(seat_index);
				if (!seat.is_empty())
					seat.turn_over(handIndex, card);

				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.card_turn_over(seat_index, handIndex, card);
				}
			}
		}

		@Override
		public void on_dealer_turn_over(final byte c) throws RemoteException {
			synchronized (LOCK) {
				Card card = new Card(c);
			
				// The revealed card replaces the first hidden card in the dealer's hand.
				BlackJackTableContext.this.dealer.turn_over(0, card);

				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.dealer_turn_over(card);
				}
			}
		}

		@Override
		public void on_player_double_down(	final byte seatIndex) throws RemoteException {
			// update state
			synchronized (LOCK) {
				// Adds another base bet to the seat before listeners are told.
				Seat seat = seats.get(seatIndex);
				seat.doubleDown();
				// update listeners
				for (Iterator<BlackJackTableListener> itrl = table_listeners.iterator(); itrl.hasNext();) {
					final BlackJackTableListener listener = itrl.next();
					listener.double_down(seatIndex);
				}
			}
		}

		@Override
		public void on_player_split(final byte seatIndex) throws RemoteException {
			// update state
			synchronized (LOCK) {
				// After splitting, listeners clear the seat and then receive every card of both
				// hands again by hand index, since the card layout has changed.
				if (seats.get(seatIndex).canSplit()) {

					seats.get(seatIndex).split();
					// update listeners
					for (Iterator<BlackJackTableListener> itrl = table_listeners.iterator(); itrl.hasNext();) {
						final BlackJackTableListener listener = itrl.next();
						listener.drop_cards(seatIndex);
						listener.split(seatIndex);
					}
					int handIndex = 0;
					for (ArrayList<Card> hand : seats.get(seatIndex).hands ) {
						for (Card card : hand ) {
							// update listeners
							for (Iterator<BlackJackTableListener> itrl = table_listeners.iterator(); itrl.hasNext();) {
								final BlackJackTableListener listener = itrl.next();
								listener.hitPlayer(seatIndex, handIndex, card);
							}
						}
						++handIndex;
					}
				}
			}
		}

	};

	/**
	 * Table events: presence, seating and chat are posted to the handler, while queue, turn,
	 * status and connection events are applied here under LOCK.
	 */
	private final ITableCallback iTableCallback = new ITableCallback.Stub() {
		@Override
		public void onText(long id, String message) throws RemoteException {
			// Chat is applied on the handler, which needs the sender present in players.
			Said said = new Said();
			said.id = id;
			said.message = message;
			Message m = new Message();
			m.what = HANDLE_TEXT;
			m.obj = said;
			handler.sendMessage(m);
		}

		@Override
		public void onTableInfo() throws RemoteException {
		}

		@Override
		public void onQueuePush() throws RemoteException {
		}

		@Override
		public void onQueuePosition(byte index) throws RemoteException {
			// Receiving a position means the client is queued; UNQUEUED is not set, so game
			// listeners hear canQueue false.
			synchronized (LOCK) {
				setClientStateUnseated(UNSEATED_QUEUED);

				// update our queue position
				BlackJackTableContext.this.queue_position = index;

				// tell all the listeners
				for (BlackJackTableListener listener : table_listeners) {
					listener.queue_position(index);
				}
			}
		}

		@Override
		public void onQueuePop(byte index) throws RemoteException {
			// Someone ahead left the queue: at position 3, a pop of index 1 moves this client to
			// 2. A pop at or behind its own position, or any pop while not queued, changes nothing
			// and notifies no one.
			synchronized( LOCK) {
				// are we in the queue?
				if (clientState == CLIENT_STATE_UNSEATED 
						&& (clientStateFlags & UNSEATED_QUEUED) == UNSEATED_QUEUED
						&& index < BlackJackTableContext.this.queue_position)
					--BlackJackTableContext.this.queue_position;
				else
					return;
				
				// tell all the listeners
				for (BlackJackTableListener listener : table_listeners) {
					listener.queue_position(BlackJackTableContext.this.queue_position);
				}
			}
		}

		@Override
		public void onQueue(byte size, byte max) throws RemoteException {
		}

		@Override
		public void onPlayerLeaveTable(byte seatIndex) throws RemoteException {
			Message m = new Message();
			m.what = HANDLE_LEAVE_TABLE;
			m.obj = Byte.valueOf(seatIndex);
			handler.sendMessage(m);
		}

		@Override
		public void onPlayerLeave(long id) throws RemoteException {
			// The player record is removed later on the handler, but the stats caches are emptied
			// for the id at once.
			Message m = new Message();
			m.what = HANDLE_LEAVE;
			m.obj = Long.valueOf(id);
			handler.sendMessage(m);

			synchronized (LOCK) {
				statsCache.remove(id);
				usageStatsCache.remove(id);
			}
		}

		@Override
		public void onPlayerJoinTable(byte seatIndex, long id) throws RemoteException {
			// Seating is applied on the handler, which needs the player already added by
			// HANDLE_JOIN.
			JoinTableMessage mm = new JoinTableMessage();
			mm.id = id;
			mm.seat_index = seatIndex;
			Message m = new Message();
			m.what = HANDLE_JOIN_TABLE;
			m.obj = mm;
			handler.sendMessage(m);
		}

		@Override
		public void onPlayerJoin(	long id, 
															String name, 
															byte sqid, 
															byte statusFlags) throws RemoteException {
			// The Player is built here and added by HANDLE_JOIN. HANDLE_JOIN_TABLE requires it in
			// players, and both go through the same handler queue in the order they were posted.
			Player user = new Player(id, name, sqid, statusFlags);
			Message m = new Message();
			m.what = HANDLE_JOIN;
			m.obj = user;
			handler.sendMessage(m);
		}

		@Override
		public void onPlayerTurn(final byte seatIndex, final byte handIndex) throws RemoteException {
			synchronized( LOCK ) {
				BlackJackTableContext.this.turn_index = seatIndex;
				// cancel pending timer
				if (BlackJackTableContext.this.turn_nudge_task != null)
					BlackJackTableContext.this.turn_nudge_task.cancel();
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.turn(seatIndex, handIndex);

				}
				
				// if it's my turn, update client state and give options
				// else, schedule a nudge timer
				if (my_seat_index == seatIndex){
					int flags = 0;
					if ( handIndex == 1) {
						seats.get(seatIndex).setCurrentHand(1);
					}
					Stats stats = BlackJackTableContext.this.statsCache.get(Login.getId());
					if (stats != null && stats.getChips() >= seats.get(seatIndex).getBet()) {
						if (seats.get(seatIndex).canDouble())
							flags |= PLAYING_CAN_DOUBLE;
						if (seats.get(seatIndex).canSplit())
							flags |= PLAYING_CAN_SPLIT;
					}
					setClientStatePlaying(flags);
				} else if( clientState == CLIENT_STATE_WAITING ) {
					// set state
					turn_nudge_task = new NudgeTimerTask(HANDLE_TURN_NUDGE);
					timer.schedule(turn_nudge_task, NUDGE_DELAY);
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
				} else if (clientState != CLIENT_STATE_NOT_CONNECTED && clientState != CLIENT_STATE_UNSEATED) {
					// set state
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
				}
			}
		}

		@Override
		public void onEndpointConnected() throws RemoteException {
			// Connection confirmed: table listeners get join_result, and the client goes unseated
			// in transition, so game listeners show the unseated state without queue options.
			synchronized (LOCK) {
				if (table_listeners != null) {
					for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
						BlackJackTableListener listener = itr.next();
						listener.join_result(4);
					}
				}
				setClientStateUnseated(UNSEATED_TRANSITION);
				handler.sendEmptyMessage(HANDLE_JOIN_RESULT);
			}
		}

		@Override
		public void onPlayerStatusChanged(long id, byte status) throws RemoteException {
			// Status changes for unknown ids are ignored. The logged-in user's own status is
			// copied into clientStatus so the away, back and typing calls know the current flags.
			Player player = null;

			synchronized (LOCK) {
				player = players.get(id);
				if (player == null)
					return;
				player.setStatus(status);

				for (TableListener listener : chat_listeners)
					listener.onPlayerStatusChanged(player);
				
				if (id == Login.getId()) {
					clientStatus = status;
				}
			}
		}

		@Override
		public void onEndpointClosed(int reason) throws RemoteException {
			// NOT_CONNECTED is set first, so messages still queued for the handler are dropped.
			// Listeners are told and then removed, so they must register again after reconnecting;
			// seats, players, chat and dealer are emptied, and Seat.unseat counts any outstanding
			// bets as lost.
			synchronized (LOCK) {
				clientState = CLIENT_STATE_NOT_CONNECTED;
				if (iBlackjack != null)
					iBlackjack.close(iBlackjackCallback);
				if (iTable != null)
					iTable.close(iTableCallback);
				if (table_listeners != null) {
					for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
						BlackJackTableListener listener = itr.next();
						listener.disconnected();
					}
					table_listeners.clear();
				}
				if (chat_listeners != null) {
					for (TableListener listener : chat_listeners)
						listener.disconnected();
					chat_listeners.clear();
				}
				chat_buffer.clear();
				players.clear();
				for (Seat seat : seats)
					seat.unseat();
				dealer.drop_cards();
			}
		}
	};

	/**
	 * Tears down in reverse of setup: unregister the blackjack callback, leave the table and
	 * unregister the table callback, close and unbind the user service, close and unbind the
	 * endpoint, then clear the caches. Each remote call catches its own RemoteException so one
	 * failure does not skip later steps.
	 */
	public void disconnect() {
		try {
			if (iBlackjack != null)
				iBlackjack.close(iBlackjackCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (iTable != null) {
			try { iTable.leave_table(); iTable.close(iTableCallback); } catch (RemoteException e) {}
		}
		try { if (iUser != null) iUser.close(iUserCallback); } catch (RemoteException e) {}
		context.unbindService(userInfoServiceConnection);
		if (iEndpoint != null)
			try { iEndpoint.close(world_id, iEndpointCallback); } catch (RemoteException e) {}
		context.unbindService(endpointConnection);
		
		infoCache.clear();
		statsCache.clear();
		usageStatsCache.clear();

	}

	/**
	 * Seats a player directly and notifies table listeners; out-of-range indexes are ignored.
	 * Unlike HANDLE_JOIN_TABLE it leaves my_seat_index and the client state alone.
	 */
	public void seat(final int seat_index, final Player player) {
		synchronized (LOCK) {
			if (seat_index < 0 || seat_index >= seats.size())
				return;
			seats.get(seat_index).seat(player);
			for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
				final BlackJackTableListener listener = itr.next();
				listener.seat(seat_index, player);
			}
		}
	}

	/**
	 * Clears a seat directly and notifies table listeners; out-of-range indexes are ignored.
	 */
	public void unseat(final int seat_index) {
		synchronized (LOCK) {
			if (seat_index < 0 || seat_index >= seats.size())
				return;
			seats.get(seat_index).unseat();
			for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
				final BlackJackTableListener listener = itr.next();
				listener.unseat(seat_index);
			}
		}
	}

	/**
	 * Sets waiting on turn before asking the server; the next turn callback decides the state
	 * again. Unlike hit, stay and split, any connected state sends the request.
	 */
	public void double_down() {
		try {
			synchronized (LOCK) {
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
					// not connected!
				} else {
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
					if (iBlackjack != null)
						iBlackjack.double_down();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only in PLAYING. Switching to waiting first makes a second hit before the next turn
	 * callback do nothing.
	 */
	public void hit() {
		try {
			synchronized (LOCK) {
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
				} else if (clientState == CLIENT_STATE_UNSEATED) {
				} else if (clientState == CLIENT_STATE_BETTING) {
				} else if (clientState == CLIENT_STATE_WAITING) {
				} else if (clientState == CLIENT_STATE_PLAYING) {
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
					if (iBlackjack != null)
						iBlackjack.hit();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a seat only while unseated and not already queued; the transition flag hides queue
	 * options until the server answers.
	 */
	public void join() {
		try {
			synchronized (LOCK) {
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
				} else if (clientState == CLIENT_STATE_UNSEATED) {
					if ((clientStateFlags & UNSEATED_QUEUED) == UNSEATED_QUEUED) {
					} else {
						setClientStateUnseated(UNSEATED_TRANSITION);
						if (iTable != null)
							iTable.join_table();
						// my_seat_index stays -1 until HANDLE_JOIN_TABLE reports a seat for this
						// user.
						my_seat_index = -1;
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any seated state asks to leave; the transition flag holds until the server's leave event
	 * arrives.
	 */
	public void leave() {
		try {
			synchronized (LOCK) {
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
				} else if (clientState == CLIENT_STATE_UNSEATED) {
				} else {
					setClientStateUnseated(UNSEATED_TRANSITION);
					if (iTable != null)
						iTable.leave_table();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void removeBlackJackGameListener(final BlackJackGameListener listener) {
		if (listener == null)
			return;
		synchronized (LOCK) {
			gameListeners.remove(listener);
		}
	}

	public void removeBlackJackTableListener(final BlackJackTableListener listener) {
		if (listener == null)
			return;
		synchronized (LOCK) {
			table_listeners.remove(listener);
		}

	}

	public void removeBlackJackChatListener(final TableListener listener) {
		if (listener == null)
			return;
		synchronized (LOCK) {
			chat_listeners.remove(listener);
		}
	}

	/**
	 * Callers hold LOCK, except the constructor, where gameListeners is still empty.
	 */
	private void setClientStateStart() {
		// update client
		clientState = CLIENT_STATE_NOT_CONNECTED;
		clientStateFlags = 0;
		// update listeners
		for (Iterator<BlackJackGameListener> itr = gameListeners.iterator(); itr.hasNext();) {
			final BlackJackGameListener listener = itr.next();
			listener.setStateStart();
		}
	}

	/**
	 * Acts only in BETTING: cancels an earlier ready nudge, waits on bets, sends the bet and arms
	 * a new timer, so nudging becomes possible NUDGE_DELAY after this client's own bet.
	 */
	public void ready(final int bet) {

		try {
			synchronized (LOCK) {
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
				} else if (clientState == CLIENT_STATE_UNSEATED) {
				} else if (clientState == CLIENT_STATE_BETTING) {
					if (ready_nudge_task != null)
						ready_nudge_task.cancel();
					setClientStateWaitingOnBets(WAITING_ON_BETS);
					if (iBlackjack != null){
						iBlackjack.ready(bet);
					}
					ready_nudge_task = new NudgeTimerTask(HANDLE_READY_NUDGE);
					timer.schedule(ready_nudge_task, NUDGE_DELAY);
				} else if (clientState == CLIENT_STATE_WAITING) {
				} else if (clientState == CLIENT_STATE_PLAYING) {
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works only while waiting with CAN_NUDGE set. Re-entering the waiting state with just ON_BETS
	 * or ON_TURN clears CAN_NUDGE, so each timer period allows one nudge. Bets come first; a turn
	 * nudge targets turn_index and is skipped on the client's own turn.
	 */
	public void nudge() {
		// update client
		synchronized (LOCK) {
			if (clientState == CLIENT_STATE_WAITING) {
				if ((clientStateFlags & WAITING_CAN_NUDGE) == WAITING_CAN_NUDGE) {
					if ((clientStateFlags & WAITING_ON_BETS) == WAITING_ON_BETS) { 
						setClientStateWaitingOnBets(WAITING_ON_BETS);
						try {
							iBlackjack.ready_nudge();
						} catch (RemoteException e) {
							e.printStackTrace();
						}				
					} else if (turn_index != my_seat_index) {
						setClientStateWaitingOnTurn(WAITING_ON_TURN);
						try {
							iBlackjack.turn_nudge(turn_index);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Chat is sent only once connected and the table interface exists; the text comes back through
	 * onText like anyone else's.
	 */
	public void say(final String message) {
		try {
			synchronized(LOCK) {
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
				} else if (iTable != null) {
					iTable.say(message);
				}
			}
		} catch ( RemoteException e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * status is masked to the three unseated bits. A transition notifies listeners through the
	 * no-argument setStateUnseated and stops there. Otherwise queuing is offered only with
	 * UNQUEUED set and at least 5 cached chips: status 1 with 3 chips, or status QUEUED, gives
	 * canQueue false.
	 */
	private void setClientStateUnseated(final int status) {
		boolean canQueue = false;
		// set the client module vars
		clientState = CLIENT_STATE_UNSEATED;
		clientStateFlags = (UNSEATED_UNQUEUED | UNSEATED_TRANSITION | UNSEATED_QUEUED) & status;
		if ((clientStateFlags & UNSEATED_UNQUEUED) == UNSEATED_UNQUEUED) {
			canQueue = true;
		}
		// see if we were in transition, or true return from leave
		if ((clientStateFlags & UNSEATED_TRANSITION) == UNSEATED_TRANSITION) {
			for (Iterator<BlackJackGameListener> itr = gameListeners.iterator(); itr.hasNext();) {
				BlackJackGameListener listener = itr.next();
				listener.setStateUnseated();
			}
			return;
		}
		// find chips
		long chips = 0;
		Stats stats = statsCache.get(Login.getId());
		if (stats != null)
			chips = stats.getChips();
		// see if we have enough chips to join
		if (chips < 5)
			canQueue = false;
		// update listener
		for (Iterator<BlackJackGameListener> itr = gameListeners.iterator(); itr.hasNext();) {
			BlackJackGameListener listener = itr.next();
			listener.setStateUnseated(canQueue);
		}
	}

	/**
	 * Below 5 chips the client cannot bet: table listeners get onOutOfChips and leave() sends
	 * leave_table, ending in unseated transition.
	 */
	private void setClientStateBetting(final long chips) {
		clientState = BlackJackTableContext.CLIENT_STATE_BETTING;
		clientStateFlags = 0;
		if (chips < 5) {
			for (BlackJackTableListener listener : table_listeners)
				listener.onOutOfChips();
			leave();
		} else {
			for (BlackJackGameListener listener : gameListeners)
				listener.setStateBetting(chips);
		}
	}

	private void setClientStateWaitingOnTurn( final int module) {
		boolean canNudge = false;
		this.clientState = CLIENT_STATE_WAITING;
		// ON_TURN is forced in and ON_BETS masked out: module WAITING_CAN_NUDGE gives flags 5 and
		// canNudge true, while WAITING_ON_TURN gives 4 and canNudge false.
		clientStateFlags = (WAITING_CAN_NUDGE | WAITING_ON_TURN) & (module | WAITING_ON_TURN);
		if ((clientStateFlags & WAITING_CAN_NUDGE) == WAITING_CAN_NUDGE)
			canNudge = true;
		for (BlackJackGameListener listener : gameListeners)
			listener.setStateWaiting(canNudge);
	}

	private void setClientStateWaitingOnBets(final int module) {
		boolean canNudge = false;
		this.clientState = CLIENT_STATE_WAITING;
		// Same masking for bets: module WAITING_CAN_NUDGE gives flags 3 and canNudge true, while
		// WAITING_ON_BETS gives 2.
		clientStateFlags = (WAITING_CAN_NUDGE | WAITING_ON_BETS) & (module | WAITING_ON_BETS);
		if ((clientStateFlags & WAITING_CAN_NUDGE) == WAITING_CAN_NUDGE)
			canNudge = true;
		for (BlackJackGameListener listener : gameListeners)
			listener.setStateWaiting(canNudge);
	}

	private void setClientStatePlaying(final int module) {
		boolean canDouble = false;
		boolean  canSplit = false;
		this.clientState = CLIENT_STATE_PLAYING;
		// Bits other than double and split are dropped from module.
		clientStateFlags = (PLAYING_CAN_DOUBLE | PLAYING_CAN_SPLIT) & module;
		if ((clientStateFlags & PLAYING_CAN_DOUBLE) == PLAYING_CAN_DOUBLE)
			canDouble = true;
		if ((clientStateFlags & PLAYING_CAN_SPLIT) == PLAYING_CAN_SPLIT)
			canSplit = true;
		for (BlackJackGameListener listener : gameListeners)
			listener.setStatePlaying(canDouble, canSplit);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that created
	 * this object. It applies posted binder events and timer ticks; clientState is checked before
	 * LOCK is taken.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// messages arriving while not connected are dropped
			if (clientState != CLIENT_STATE_NOT_CONNECTED) {
				switch (msg.what) {
				// clientState not changed
				case HANDLE_EARNED_AWARD:
				// Awards for players not present are ignored; the break inside synchronized leaves
				// the switch and releases LOCK.
				EarnedAward ea = (EarnedAward) msg.obj;
				synchronized (LOCK) {
					Player player = players.get(ea.getUserId());
					if (player == null)
						break;
					for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
						BlackJackTableListener listener = itr.next();
						listener.playerEarnedAward(player, ea);
					}
				}
				break;
				// from NudgeTimerTask
				case HANDLE_READY_NUDGE:
					// Grants nudge rights only if the client is still waiting and the round is
					// still readying; a tick after play started does nothing.
					synchronized (LOCK) {
						if (clientState == CLIENT_STATE_WAITING) {
							if (game_state == GAME_STATE_READYING) {
								setClientStateWaitingOnBets(WAITING_CAN_NUDGE);
							}
						}
					}
					break;
				case HANDLE_TURN_NUDGE:
					// Grants nudge rights only during play and while the turn belongs to another
					// seat.
					synchronized (LOCK) {
						if (clientState == CLIENT_STATE_WAITING) {
							if (game_state == GAME_STATE_PLAYING) {
								// it's my own turn
								if (turn_index == my_seat_index)
									break;
								setClientStateWaitingOnTurn(WAITING_CAN_NUDGE);
							}
						}
					}
					break;
				case HANDLE_FINISH:
					synchronized (LOCK) {
						setClientStateStart();
					}
					break;
				// from onPlayerLeave
				case HANDLE_LEAVE: {
					// Chat listeners are told before the player is removed, so the Player object
					// they receive is still the one in players.
					Player player = null;
					long id = (Long) msg.obj;
					synchronized (LOCK) {
						player = players.get(id);
						if (player == null)
							break;

						for (TableListener listener : chat_listeners)
							listener.onPlayerLeft(player);

						players.remove(id);
					}
				}
				break;
				// from onPlayerLeaveTable
				case HANDLE_LEAVE_TABLE:
					// Leaving the client's own seat makes it unseated with UNQUEUED, so it may
					// queue again if it holds at least 5 chips.
					byte seatIndex = (Byte) msg.obj;
					if (seatIndex < 0 || seatIndex >= seats.size())
						break;
					synchronized (LOCK) {
						if (my_seat_index == seatIndex) {
							my_seat_index = -1;
							setClientStateUnseated(UNSEATED_UNQUEUED);
						}

						for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
							BlackJackTableListener blackJackListener = itr.next();
							blackJackListener.unseat(seatIndex);
						}

						// The local seat is cleared after listeners are told, and any unsettled
						// bet on it is counted as lost.
						seats.get(seatIndex).unseat();
					}
					break;
				// from onText
				case HANDLE_TEXT:
					Said said = (Said) msg.obj;
					synchronized (LOCK) {
						// Chat from unknown ids is dropped.
						Player player = players.get(said.id);

						if (player == null) {
							break;
						}

						ChatMessage cm = new ChatMessage(player, said.message);
						// Newest first, trimmed from the end: the 51st buffered message evicts the
						// oldest.
						chat_buffer.addFirst(cm);
						while (chat_buffer.size() > CHAT_BUFFER_MAX)
							chat_buffer.removeLast();

						for (TableListener listener : chat_listeners)
							listener.onText(cm.player, cm.text);
						
						// The sender's usage counts chatting when someone else is present and
						// plain activity when alone.
						UsageStats usage = usageStatsCache.get(said.id);
						if (usage != null) {
							if (players.size() > 1)
								usage.clickChatting();
							else 
								usage.clickActive();
						} 
					}
				break;
				// from onPlayerJoin
				case HANDLE_JOIN: {
					Player user = (Player) msg.obj;
					synchronized (LOCK) {
						// A repeated join for a known id is ignored, so chat listeners hear each
						// player once.
						if (players.containsKey(user.getUser().getId()))
							break;
						players.put(user.getUser().getId(), user);
						for (TableListener listener : chat_listeners)
							listener.onPlayerJoin(user);
					}
				}
				break;

				case HANDLE_JOIN_TABLE: {
					JoinTableMessage jtm = (JoinTableMessage) msg.obj;
					// Only known players are seated. When the seat is the logged-in user's,
					// my_seat_index is set and the client bets at once during readying, otherwise
					// waits for the next turn.
					if (jtm.seat_index < 0 || jtm.seat_index >= seats.size())
						break;

					synchronized (LOCK) {
						Player player = players.get(jtm.id);
						if (player == null) {
							break;
						}

						seats.get(jtm.seat_index).seat(player);
						for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
							BlackJackTableListener listener = itr.next();
							listener.seat(jtm.seat_index, player);

						}
						if (jtm.id == Login.getId()) {
							my_seat_index = jtm.seat_index;
							
							long chips = 0;
							Stats stats = statsCache.get(jtm.id);
							if (stats != null)
								chips = stats.getChips();
							if (game_state == GAME_STATE_READYING)
								setClientStateBetting(chips);
							else
								setClientStateWaitingOnTurn(WAITING_ON_TURN);
						}
					}
				}
				break;

				}
			}
		}
	};
	
	/**
	 * Debug helpers drive the same paths as server events without a server: local card drops and
	 * deals, and posted join, seat and chat messages.
	 */
	public void debug_drop_cards() {
		synchronized (LOCK) {
			int seat_index = 0;
			for (Iterator<Seat> sitr = seats.iterator(); sitr.hasNext();) {
				Seat seat = sitr.next();
				seat.drop_cards();
				// update listeners
				for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
					final BlackJackTableListener listener = itr.next();
					listener.drop_cards(seat_index);
				}
				++seat_index;
			}
		}
	}
	
	public void debug_hit_front(final Card card) {
		synchronized (LOCK) {
			dealer.deal(0, card);
			// update listeners
			for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
				final BlackJackTableListener listener = itr.next();
				listener.hitDealer(card);
			}
		}
	}

	public void debug_hit_seats(final Card card) {
		synchronized (LOCK) {
			for (int i = 0; i < seats.size(); ++i) {
				if (!seats.get(i).is_empty()) {
					seats.get(i).deal(0, card);
					// update listeners
					for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
						final BlackJackTableListener listener = itr.next();
						listener.hitPlayer(i, 0, card);
					}
				}
			}
		}
	}

	/**
	 * Posts a join with status 0, as onPlayerJoin would.
	 */
	public void debug_join(long id, String name, byte sqid) {
		Player user = new Player(id, name, sqid, (byte) 0);
		Message m = new Message();
		m.what = HANDLE_JOIN;
		m.obj = user;
		handler.sendMessage(m);
	}
	
	public void debug_join_table(int seat_index, long id) {
		if (seat_index < 0 || seat_index >= seats.size())
			return;
		JoinTableMessage mm = new JoinTableMessage();
		mm.id = id;
		mm.seat_index = (byte)seat_index;
		Message m = new Message();
		m.what = HANDLE_JOIN_TABLE;
		m.obj = mm;
		handler.sendMessage(m);
	}
	
	public void debug_say(long id, String message) {
		Said said = new Said();
		said.id = id;
		said.message = message;
		Message m = new Message();
		m.what = HANDLE_TEXT;
		m.obj = said;
		handler.sendMessage(m);
	}

	/**
	 * Tells listeners seat 0 has the turn without changing turn_index or the client state.
	 */
	public void debug_turn(int handIndex) {
		for (Iterator<BlackJackTableListener> itr = table_listeners.iterator(); itr.hasNext();) {
			BlackJackTableListener listener = itr.next();
			listener.turn(0, handIndex);
		}
	}
	
	/**
	 * Returns null until the user service has sent info for the id.
	 */
	public Info getInfo(long id) {
		return infoCache.get(id);
	}
	
	public Stats getStats(long id) {
		synchronized (LOCK) {
			return statsCache.get(id);
		}
	}
	
	public UsageStats getUsageStats(long id) {
		synchronized (LOCK) {
			return usageStatsCache.get(id);
		}
	}
	
	/**
	 * True from onEndpointConnected until onEndpointClosed or HANDLE_FINISH resets the state.
	 */
	public boolean is_connected() {
		return (clientState != CLIENT_STATE_NOT_CONNECTED);
	}

	/**
	 * Returns false when already away or when the remote call fails, leaving the flag unchanged;
	 * with no table interface yet it only sets the local flag and returns true.
	 */
	public boolean away() {
		synchronized( LOCK) {
			if ((clientStatus & Player.STATUS_FLAG_AWAY) != 0)
				return false;
			if (iTable != null)
				try {
					iTable.away();
				} catch (RemoteException e) {
					e.printStackTrace();
					return false;
				}
			clientStatus |= Player.STATUS_FLAG_AWAY;
			return true;
		}
	}

	/**
	 * Same pattern as away, clearing the away flag.
	 */
	public boolean back() {
		synchronized( LOCK) {
			if ((clientStatus & Player.STATUS_FLAG_AWAY) == 0)
				return false;
			if (iTable != null)
				try {
					iTable.back();
				} catch (RemoteException e) {
					e.printStackTrace();
					return false;
				}
			clientStatus &= ~Player.STATUS_FLAG_AWAY;
			return true;
		}
	}

	/**
	 * Same pattern as away and back, for the typing flag.
	 */
	public boolean startTyping() {
		synchronized( LOCK) {
			if ((clientStatus & Player.STATUS_FLAG_TYPING) == Player.STATUS_FLAG_TYPING)
				return false;
			if (iTable != null)
				try {
					iTable.startTyping();
				} catch (RemoteException e) {
					e.printStackTrace();
					return false;
				}
			clientStatus |= Player.STATUS_FLAG_TYPING;
			return true;
		}
	}

	public boolean stopTyping() {
		synchronized( LOCK) {
			if ((clientStatus & Player.STATUS_FLAG_TYPING) == 0)
				return false;
			if (iTable != null)
				try {
					iTable.stopTyping();
				} catch (RemoteException e) {
					e.printStackTrace();
					return false;
				}
			clientStatus &= ~Player.STATUS_FLAG_TYPING;
			return true;
		}
	}
	
	/**
	 * Same gate as hit and stay: only PLAYING sends the request, after switching to waiting on
	 * turn.
	 */
	public void split() {
		try {
			synchronized (LOCK) {
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
					// not connected!
				} else if (clientState == CLIENT_STATE_UNSEATED) {
					// out of your seat, illegal
				} else if (clientState == CLIENT_STATE_BETTING) {
					// you're still betting, illegal
				} else if (clientState == CLIENT_STATE_WAITING) {
					// not your turn
				} else if (clientState == CLIENT_STATE_PLAYING) {
					// you're playing
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
					if (iBlackjack != null)
						iBlackjack.split();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	

	public void stay() {
		try {
			synchronized (LOCK) {
				if (clientState == CLIENT_STATE_NOT_CONNECTED) {
					// not connected!
				} else if (clientState == CLIENT_STATE_UNSEATED) {
					// out of your seat, illegal
				} else if (clientState == CLIENT_STATE_BETTING) {
					// you're still betting, illegal
				} else if (clientState == CLIENT_STATE_WAITING) {
					// not your turn
				} else if (clientState == CLIENT_STATE_PLAYING) {
					// you're playing
					setClientStateWaitingOnTurn(WAITING_ON_TURN);
					if (iBlackjack != null)
						iBlackjack.stay();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private IEndpoint iEndpoint;
	/**
	 * On bind, opens this world's endpoint with iEndpointCallback; a failed open leaves iEndpoint
	 * null so disconnect skips closing it.
	 */
	private ServiceConnection endpointConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			iEndpoint = IEndpoint.Stub.asInterface(service);
			try {
				iEndpoint.open(world_id,iEndpointCallback);
			} catch (RemoteException e) {
				iEndpoint = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			try {
				if (iEndpoint != null) {
					iEndpoint.close(world_id, iEndpointCallback);
				}
				iEndpoint = null;
			} catch (RemoteException e) {
				iEndpoint = null;
			}
		}
	};
	
	private IUser iUser;
	/**
	 * On bind, registers iUserCallback so user info flows into infoCache; on loss the callback is
	 * unregistered and iUser cleared.
	 */
	private ServiceConnection userInfoServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			iUser = IUser.Stub.asInterface(service);
			
			try {
				iUser.open(iUserCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			try {
				if (iUser != null) {
					iUser.close(iUserCallback);
				}
				iUser = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};


}
