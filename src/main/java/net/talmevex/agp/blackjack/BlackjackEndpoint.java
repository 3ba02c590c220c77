package net.talmevex.agp.blackjack;

import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.talmevex.agp.Connection;
import net.talmevex.agp.MessageContext;
import net.talmevex.agp.blackjack.actions.DoubleDown;
import net.talmevex.agp.blackjack.actions.Hit;
import net.talmevex.agp.blackjack.actions.Ready;
import net.talmevex.agp.blackjack.actions.ReadyNudge;
import net.talmevex.agp.blackjack.actions.Split;
import net.talmevex.agp.blackjack.actions.Stay;
import net.talmevex.agp.blackjack.actions.TurnNudge;
import net.talmevex.agp.blackjack.events.card.TurnOver;
import net.talmevex.agp.blackjack.events.game.End;
import net.talmevex.agp.blackjack.events.game.Playing;
import net.talmevex.agp.blackjack.events.game.ReadyUp;
import net.talmevex.agp.blackjack.events.game.Start;
import net.talmevex.agp.blackjack.events.player.EarnedAward;
import net.talmevex.agp.blackjack.events.player.Lose;
import net.talmevex.agp.blackjack.events.player.Push;
import net.talmevex.agp.blackjack.events.player.Win;
import net.talmevex.agp.blackjack.objects.Card;
import net.talmevex.agp.blackjack.objects.Dealer;
import net.talmevex.agp.blackjack.objects.Stats;
import net.talmevex.agp.blackjack.objects.UsageStats;
import net.talmevex.agp.table.TableEndpoint;
import net.talmevex.agp.users.objects.User;

/**
 * This represents a Blackjack Table as a local or remote object
 */
public class BlackjackEndpoint extends TableEndpoint {

    /**
     * Fixed seat count; the constructor builds this many seats, and every seat index check uses
     * the list size, which always equals this value.
     */
    private static final int NUMBER_OF_SEATS = 4;

    // Callback storage
    final RemoteCallbackList<IBlackJackCallback> callbacks = new RemoteCallbackList<>();

    // Game Data
    private final ArrayList<Seat> seats = new ArrayList<>();
    /**
     * Kept as a Seat so it can reuse deal and drop_cards; its user stays null and only hand 0 is
     * used.
     */
    private final Seat dealer = new Seat();

    // Save connection state
    private boolean connected = false;

    // Stuff to send data to the table
    private final IBlackJack.Stub binder = new IBlackJack.Stub() {
        /**
         * Queue up a Blackjack Hit action to be sent to the BlackjackEndpoint
         * @return always true
         * @throws RemoteException
         */
        @Override
        public boolean hit() throws RemoteException {
            // build the action
            final Hit action = new Hit();

            // build the message
            final MessageContext ctx = new MessageContext(Messages.TYPE_ACTION_HIT, get_endpoint());
            ctx.data = action;

            // build the send message (3 = outgoing message context)
            final Message msg = new Message();
            msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
            msg.obj = ctx;

            // send the message
            Connection.get_instance().sendMessage(msg);

            // return that the action was performed
            return true;
        }

        /**
         * Queue up a Blackjack Ready action to be sent to the BlackjackEndpoint with a starting bet
         * @param bet the amount the player wishes to bet
         * @return always true
         * @throws RemoteException
         */
        @Override
        public boolean ready(int bet) throws RemoteException {
            // build the action
            final Ready action = new Ready(bet);

            // build the message
            final MessageContext ctx = new MessageContext(Messages.TYPE_ACTION_READY, get_endpoint());
            ctx.data = action;

            // build the send message
            final Message msg = new Message();
            msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
            msg.obj = ctx;

            // send the message
            Connection.get_instance().sendMessage(msg);

            // return that the action was performed
            return true;
        }

        /**
         * Queue up a Blackjack Stay action to be sent to the BlackjackEndpoint
         * @return always false
         * @throws RemoteException
         */
        @Override
        public boolean stay() throws RemoteException {
            // build the action
            final Stay action = new Stay();

            // build the message
            final MessageContext ctx = new MessageContext(Messages.TYPE_ACTION_STAY, get_endpoint());
            ctx.data = action;

            // build the send message
            final Message msg = new Message();
            msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
            msg.obj = ctx;

            // send the message
            Connection.get_instance().sendMessage(msg);

            // always report false
            return false;
        }

        /**
         * Queue up a Blackjack Ready Nudge event to be sent to the BlackjackEndpoint
         * @return always true
         * @throws RemoteException
         */
        @Override
        public boolean ready_nudge() throws RemoteException {
            // build the action
            final ReadyNudge action = new ReadyNudge();

            // build the message
            final MessageContext ctx = new MessageContext(Messages.TYPE_ACTION_READY_NUDGE, get_endpoint());
            ctx.data = action;

            // build the send message
            final Message msg = new Message();
            msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
            msg.obj = ctx;

            // send the message
            Connection.get_instance().sendMessage(msg);

            // return that the action was performed
            return true;
        }

        /**
         * Queue up a Blackjack Nudge event to be sent to the BlackjackEndpoint
         * @param seat_index Which seat index to nudge
         * @return always true
         * @throws RemoteException
         */
        @Override
        public boolean turn_nudge(int seat_index) throws RemoteException {
            // build the action
            final TurnNudge action = new TurnNudge((byte)seat_index);

            // build the message
            final MessageContext ctx = new MessageContext(Messages.TYPE_ACTION_TURN_NUDGE, get_endpoint());
            // The seat index is narrowed to a byte; values outside -128..127 wrap, for example 300
            // becomes 44.
            ctx.data = action;

            // build the send message
            final Message msg = new Message();
            msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
            msg.obj = ctx;

            // send the message
            Connection.get_instance().sendMessage(msg);

            // return that the action was performed
            return true;
        }

        /**
         * Queue up a Blackjack Double Down action to be sent to the BlackjackEndpoint
         * @return always false
         * @throws RemoteException
         */
        @Override
        public boolean double_down() throws RemoteException {
            // build the action
            final DoubleDown action = new DoubleDown();

            // build the message
            final MessageContext ctx = new MessageContext(Messages.TYPE_ACTION_DOUBLE_DOWN, get_endpoint());
            ctx.data = action;

            // build the send message
            final Message msg = new Message();
            msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
            msg.obj = ctx;

            // send the message
            Connection.get_instance().sendMessage(msg);

            // always report false
            return false;
        }

        /**
         * Queue up a Blackjack Split action to be sent to the BlackjackEndpoint
         * @return always false
         * @throws RemoteException
         */
        @Override
        public boolean split() throws RemoteException {
            // build the action
            final Split action = new Split();

            // build the message
            final MessageContext ctx = new MessageContext(Messages.TYPE_ACTION_SPLIT, get_endpoint());
            ctx.data = action;

            // build the send message
            final Message msg = new Message();
            msg.what = Connection.HANDLE_ENDPOINT_MESSAGE;
            msg.obj = ctx;

            // send the message
            Connection.get_instance().sendMessage(msg);

            // always report false
            return false;
        }

        @Override
        public void open(IBlackJackCallback c) throws RemoteException {
            // guard -- callback must be valid
            if(c == null)
            {
                // A null callback is ignored without registering anything or replaying state.
                return;
            }

            // remember the callback
            callbacks.register(c);

            // tell the callback about all the cards that we know about
            {
                // Replays the known table state to the new callback only. index advances for empty
                // seats too, so the seat indices it reports match the seat positions used by
                // on_player_hit broadcasts.
                int index = 0;
                for(Seat seat : seats)
                {
                    if(!seat.is_empty())
                    {
                        int hand_index = 0;
                        // Both hand lists always exist, so this walks hand 1 even when the seat is
                        // not split; it is empty then and produces no calls.
                        for(ArrayList<Card> hand : seat.hands)
                        {
                            // inform the callback of the cards in this hand
                            for(Card card : hand)
                            {
                                // Seat and hand indices fit in a byte because there are 4 seats
                                // and at most 2 hands per seat.
                                c.on_player_hit((byte)index, (byte)hand_index, card.to_byte());
                            }

                            // move to next hand
                            hand_index++;
                        }
                    }

                    // move to next seat
                    index++;
                }
            }


            // Inform dealer viewer of dealers cards
            {
                // The dealer only ever receives cards in hand 0, so hand 1 is not replayed.
                for(Card card : dealer.hands.get(0))
                {
                    c.on_dealer_hit(card.to_byte());
                }
            }
        }

        @Override
        public void close(IBlackJackCallback c) throws RemoteException {
            // guard -- callback must be valid
            if(c == null)
            {
                return;
            }

            callbacks.unregister(c);
        }
    };

    /**
     * Create a blackjack endpoint
     */
    public BlackjackEndpoint(int _id) {
        super(_id);

        // construct all the seats
        for(int i = 0; i < NUMBER_OF_SEATS; ++i)
        {
            this.seats.add(new Seat());
        }
    }

    @Override
    public IBlackJack.Stub get_binder() {
        return this.binder;
    }

    /**
     * Returns the same binder instance as get_binder().
     */
    public IBlackJack.Stub getBlackJackInterface() { return this.binder; }

    @Override
    public int getNumberOfSeats() {
        // Always 4, since the constructor fills the list and nothing adds or removes seats
        // afterward.
        return this.seats.size();
    }

    @Override
    public User getUserInSeat(int seat_index) {
        if(seat_index < 0 || seat_index >= this.seats.size())
        {
            return null;
        }

        final Seat seat = this.seats.get(seat_index);
        if(seat == null)
        {
            return null;
        }

        // An empty seat returns null just like an out-of-range index, so callers cannot tell the
        // two apart.
        if(seat.is_empty())
        {
            return null;
        }

        return seat.user;
    }

    @Override
    public void onPlayerJoinTable(byte seat_index, User player) {
        // seat_index is a byte, so negative values arrive as-is and are rejected here, as are
        // indices 4 and up.
        if(seat_index < 0 || seat_index >= this.seats.size())
        {
            return;
        }

        // seat() also clears the seat's cards, so a joining player never inherits the previous
        // occupant's hand.
        this.seats.get(seat_index).seat(player);
    }

    @Override
    public void onPlayerLeaveTable(byte seat_index) {
        if(seat_index < 0 || seat_index >= this.seats.size())
        {
            return;
        }

        // Leaves the seat with no user, empty hands and a hand count of 1.
        this.seats.get(seat_index).drop_cards();
        this.seats.get(seat_index).unseat();
    }

    @Override
    public Object parse(byte type, DataInputStream dis) throws IOException {

        // try to let the super class attempt to parse it
        Object result = super.parse(type, dis);

        // if still no result, try to let this class attempt to parse it
        if(result == null)
        {
            // The player events Ready to Stay share simple names with the imported actions
            // classes; they are fully qualified to keep the two apart. The outgoing actions are
            // only written, never parsed here.
            switch(type)
            {
                // Stats and objects
                case Messages.TYPE_OBJECT_PLAYER_STATS: result = new Stats(dis); break;
                case Messages.TYPE_OBJECT_DEALER: result = new Dealer(dis); break;
                case Messages.TYPE_OBJECT_CARD: result = new Card(dis); break;
                case Messages.TYPE_OBJECT_USAGE_STATS: result = new UsageStats(dis); break;

                // Player interactions (everything that the player can do)
                case Messages.TYPE_EVENT_PLAYER_READY: result = new net.talmevex.agp.blackjack.events.player.Ready(dis); break;
                case Messages.TYPE_EVENT_PLAYER_DOUBLE_DOWN: result = new net.talmevex.agp.blackjack.events.player.DoubleDown(dis); break;
                case Messages.TYPE_EVENT_PLAYER_SPLIT: result = new net.talmevex.agp.blackjack.events.player.Split(dis); break;
                case Messages.TYPE_EVENT_PLAYER_HIT: result = new net.talmevex.agp.blackjack.events.player.Hit(dis); break;
                case Messages.TYPE_EVENT_PLAYER_STAY: result = new net.talmevex.agp.blackjack.events.player.Stay(dis); break;
                case Messages.TYPE_EVENT_PLAYER_WIN: result = new Win(dis); break;
                case Messages.TYPE_EVENT_PLAYER_LOSE: result = new Lose(dis); break;
                case Messages.TYPE_EVENT_PLAYER_PUSH: result = new Push(dis); break;
                case Messages.TYPE_EVENT_PLAYER_EARNED_AWARD: result = new EarnedAward(dis);break;

                // Card interactions
                case Messages.TYPE_EVENT_CARD_TURN_OVER: result = new TurnOver(dis); break;

                // Dealer interactions
                case Messages.TYPE_EVENT_DEALER_HIT: result = new net.talmevex.agp.blackjack.events.dealer.Hit(dis); break;

                // Game event interactions
                case Messages.TYPE_EVENT_GAME_READY_UP: result = new ReadyUp(dis); break;
                case Messages.TYPE_EVENT_GAME_START: result = new Start(dis); break;
                case Messages.TYPE_EVENT_GAME_PLAYING: result = new Playing(dis); break;
                case Messages.TYPE_EVENT_GAME_END: result = new End(dis); break;
                
                // A null result tells the caller that neither this class nor the super class knows
                // the type.
                default: result = null;
            }
        }

        // return whatever we found (or didn't find)
        return result;
    }

    @Override
    public boolean handle(MessageContext _message_context, DataOutputStream _outgoing_stream) throws IOException {

        // try to let the super class attempt to handle it
        boolean result = super.handle(_message_context, _outgoing_stream);

        // if still no result, try to let this class attempt to handle it
        if(result == false)
        {
            // Set before the switch so that every matched case, including the early break for a
            // player hit, reports the message as handled; only the default case hands it back as
            // false.
            result = true;

            // Every case below casts _message_context.data to one class, so the type byte and the
            // object's class must stay paired the same way here, in parse() and in the binder's
            // MessageContext codes; a mismatch throws ClassCastException instead of falling
            // through.
            switch(_message_context.type)
            {
                // DOWNBOUND Interactions (going TO the seat/server)

                case Messages.TYPE_ACTION_HIT:
                {
                    // grab the data
                    final Hit data = (Hit)_message_context.data;

                    // save the message to the output stream
                    data.write(_outgoing_stream, this.id);

                    // flush the output stream
                    _outgoing_stream.flush();
                } break;

                case Messages.TYPE_ACTION_STAY:
                {
                    // grab the data
                    final Stay data = (Stay)_message_context.data;

                    // save the message to the output stream
                    data.write(_outgoing_stream, this.id);

                    // flush the output stream
                    _outgoing_stream.flush();
                } break;

                case Messages.TYPE_ACTION_DOUBLE_DOWN:
                {
                    // grab the data
                    final DoubleDown data = (DoubleDown)_message_context.data;

                    // save the message to the output stream
                    data.write(_outgoing_stream, this.id);

                    // flush the output stream
                    _outgoing_stream.flush();
                } break;

                case Messages.TYPE_ACTION_SPLIT:
                {
                    // grab the data
                    final Split data = (Split)_message_context.data;

                    // save the message to the output stream
                    data.write(_outgoing_stream, this.id);

                    // flush the output stream
                    _outgoing_stream.flush();
                } break;

                case Messages.TYPE_ACTION_READY:
                {
                    // grab the data
                    final Ready data = (Ready)_message_context.data;

                    // save the message to the output stream
                    data.write(_outgoing_stream, this.id);

                    // flush the output stream
                    _outgoing_stream.flush();
                } break;

                case Messages.TYPE_ACTION_READY_NUDGE:
                {
                    // grab the data
                    final ReadyNudge data = (ReadyNudge)_message_context.data;

                    // save the message to the output stream
                    data.write(_outgoing_stream, this.id);

                    // flush the output stream
                    _outgoing_stream.flush();
                } break;

                case Messages.TYPE_ACTION_TURN_NUDGE:
                {
                    // grab the data
                    final TurnNudge data = (TurnNudge)_message_context.data;

                    // save the message to the output stream
                    data.write(_outgoing_stream, this.id);

                    // flush the output stream
                    _outgoing_stream.flush();
                } break;


                // UPBOUND Interactions (events from the dealer/server that apply to viewers)

                case Messages.TYPE_OBJECT_PLAYER_STATS:
                {
                    // grab the data
                    final Stats stats = (Stats)_message_context.data;

                    // broadcast it to the callback
                    final int count = this.callbacks.beginBroadcast();
                    // A RemoteException from one callback is swallowed so the rest still get the
                    // event. RemoteCallbackList allows only one broadcast at a time, so each
                    // beginBroadcast must reach finishBroadcast before another begins.
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).onPlayerStats(stats);
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;
                case Messages.TYPE_OBJECT_USAGE_STATS:
                {
                    // grab the data
                    final UsageStats stats = (UsageStats)_message_context.data;

                    // broadcast it to the callback
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).onPlayerUsageStats(stats);
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                // handle a card being turned over
                case Messages.TYPE_EVENT_CARD_TURN_OVER:
                {
                    // grab the data
                    final TurnOver data = (TurnOver)_message_context.data;

                    // broadcast it to the callback
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            // A turned-over dealer card carries no seat or hand, so it goes to its
                            // own callback.
                            if(data.is_dealers())
                            {
                                this.callbacks.getBroadcastItem(i).on_dealer_turn_over(data.get_card().to_byte());
                            }
                            else
                            {
                                this.callbacks.getBroadcastItem(i).
                                        on_card_turn_over(data.get_seat_index(),
                                                          data.getHandIndex(),
                                                          data.get_card().to_byte());
                            }
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                // Game event interactions
                case Messages.TYPE_EVENT_GAME_READY_UP:
                {
                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).on_game_ready_up();
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;
                // Clears the dealer and every seat before telling viewers, so a callback that
                // opens after the start is not replayed cards from the previous round.
                case Messages.TYPE_EVENT_GAME_START:
                {
                    // update the dealer's cards
                    this.dealer.drop_cards();

                    // update the player's cards
                    for(Seat s : this.seats)
                    {
                        s.drop_cards();
                    }

                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).on_game_start();
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                case Messages.TYPE_EVENT_GAME_PLAYING:
                {
                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).on_game_playing();
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                case Messages.TYPE_EVENT_GAME_END:
                {
                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).on_game_end();
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                // Dealer Interactions
                case Messages.TYPE_EVENT_DEALER_HIT:
                {
                    // grab the data
                    final net.talmevex.agp.blackjack.events.dealer.Hit data = (net.talmevex.agp.blackjack.events.dealer.Hit)_message_context.data;

                    // deal the card to the dealer
                    this.dealer.deal(0, data.get_card());

                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).on_dealer_hit(data.get_card().to_byte());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                // Player Interactions
                case Messages.TYPE_EVENT_PLAYER_HIT:
                {
                    // grab the data
                    final net.talmevex.agp.blackjack.events.player.Hit data = (net.talmevex.agp.blackjack.events.player.Hit)_message_context.data;

                    // ignore hits for seats that do not exist at this table
                    if(data.get_seat_index() < 0 || data.get_seat_index() >= this.seats.size())
                    {
                        // This break leaves the switch with result still true, so a hit for a seat
                        // outside 0..3 is treated as handled, and no card is stored or broadcast.
                        break;
                    }

                    // deal the card to the player
                    this.seats.get(data.get_seat_index()).deal(data.getHandIndex(), data.get_card());

                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).on_player_hit(data.get_seat_index(), data.getHandIndex(), data.get_card().to_byte());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;
                case Messages.TYPE_EVENT_PLAYER_STAY:
                {
                    // grab the data
                    final net.talmevex.agp.blackjack.events.player.Stay data = (net.talmevex.agp.blackjack.events.player.Stay)_message_context.data;

                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            // Stay, double down, split and ready events change no local card
                            // state; they are only passed on to viewers.
                            this.callbacks.getBroadcastItem(i).on_player_stay(data.getSeatIndex());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;
                case Messages.TYPE_EVENT_PLAYER_DOUBLE_DOWN:
                {
                    // grab the data
                    final net.talmevex.agp.blackjack.events.player.DoubleDown data = (net.talmevex.agp.blackjack.events.player.DoubleDown)_message_context.data;

                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).on_player_double_down(data.get_seat_index());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                case Messages.TYPE_EVENT_PLAYER_SPLIT:
                {
                    // grab the data
                    final net.talmevex.agp.blackjack.events.player.Split data = (net.talmevex.agp.blackjack.events.player.Split)_message_context.data;

                    // split the seat's hand, so hand 1 takes its cards
                    if(data.getSeatIndex() >= 0 && data.getSeatIndex() < this.seats.size())
                        this.seats.get(data.getSeatIndex()).split();

                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).on_player_split(data.getSeatIndex());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                case Messages.TYPE_EVENT_PLAYER_READY:
                {
                    // grab the data
                    final net.talmevex.agp.blackjack.events.player.Ready data = (net.talmevex.agp.blackjack.events.player.Ready)_message_context.data;

                    // broadcast the event to the call back
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            // The chip count is forwarded as received with the seat index; this
                            // class keeps no record of bets.
                            this.callbacks.getBroadcastItem(i).on_player_ready(data.get_index(), data.getChips());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                case Messages.TYPE_EVENT_PLAYER_WIN:
                {
                    // grab the data
                    final Win data = (Win)_message_context.data;

                    // broadcast it to the callback
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).
                                    on_player_win(data.get_seat_index(),
                                                  data.getHandIndex(),
                                                  data.get_win_type(),
                                                  data.getChips());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                case Messages.TYPE_EVENT_PLAYER_LOSE:
                {
                    // grab the data
                    final Lose data = (Lose)_message_context.data;

                    // broadcast it to the callback
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).
                                on_player_lose(data.get_seat_index(),
                                               data.getHandIndex(),
                                               data.getType(),
                                               data.getChips());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                case Messages.TYPE_EVENT_PLAYER_PUSH:
                {
                    // grab the data
                    final Push data = (Push)_message_context.data;

                    // broadcast it to the callback
                    final int count = this.callbacks.beginBroadcast();
                    for(int i = 0; i < count; ++i)
                    {
                        try
                        {
                            this.callbacks.getBroadcastItem(i).
                                    on_player_push(data.get_seat_index(),
                                                   data.getHandIndex(),
                                                   data.getChips());
                        }
                        catch(RemoteException e)
                        {
                        }
                    }
                    this.callbacks.finishBroadcast();
                } break;

                // Everything else leave for another handler to process
                default: result = false;
            }
        }

        // true if we processed it; false if not
        return result;
    }

    public boolean is_connected() {
        return connected;
    }

    /**
     * Inside the anonymous Stub, this refers to the Stub, so the binder methods use this helper to
     * put the outer endpoint into each MessageContext.
     */
    private BlackjackEndpoint get_endpoint()
    {
        return this;
    }

    @Override
    public boolean close()
    {
        return false;
    }

    /**
     * Accepts any player id without checking or changing seats.
     */
    @Override
    public boolean join(long _player_id) {
        return true;
    }

    @Override
    public boolean open() {
        return false;
    }

    /**
     * connected is only changed through this setter; nothing in this class sets it on its own.
     */
    public void set_connected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Internal class used to track the state of each seat at the table
     */
    private class Seat
    {
        /**
         * Two hand lists are always allocated; handCount, 1 or 2, says how many are in play.
         */
        private ArrayList<ArrayList<Card>> hands = new ArrayList<>();
        private User user;
        private int handCount;

        /**
         * Create a seat
         */
        public Seat()
        {
            // Both lists are created up front so drop_cards, split and open() can index 0 and 1
            // without size checks.
            this.hands.add(new ArrayList<Card>());
            this.hands.add(new ArrayList<Card>());
            this.user = null;
            this.handCount = 1;
        }

        /**
         * Deal a card to a hand
         * @param handIndex the hand to deal to
         * @param c the card dealt
         *
         * @post
         *      The hand has the new card (if the hand index is valid)
         */
        public void deal(int handIndex, Card c)
        {
            // Cards for a hand beyond handCount are dropped, so hand 1 only takes cards after
            // split().
            if(handIndex < 0 || handIndex >= handCount)
            {
                return;
            }
            
            ArrayList<Card> hand = this.hands.get(handIndex);
            hand.add(c);
        }
        
        /**
         * Empties both hands and returns the seat to a single hand.
         */
        public void drop_cards() {
            hands.get(0).clear();
            hands.get(1).clear();
            handCount = 1;
        }

        public boolean is_empty() {
            return this.user == null;
        }

        public boolean isSplit()
        {
            return handCount == 2;
        }

        /**
         * Assigning a user resets the cards as well.
         */
        public void seat(User user) {
            this.user = user;
            this.drop_cards();
        }

        /**
         * Split the hand
         *
         * Does nothing unless the seat is not split yet and its first hand has exactly 2 cards
         *
         * @post
         *      The seat now has 2 hands with one card each
         */
        public void split()
        {
            // guard against invalid splits
            if(hands.get(0).size() != 2 || handCount != 1)
            {
                // Only an unsplit seat whose first hand holds exactly 2 cards can split; anything
                // else leaves the seat unchanged.
                return;
            }

            // move the card
            final Card tmp = this.hands.get(0).remove(1);
            this.hands.get(1).add(tmp);

            // update the number of hands
            handCount = 2;
        }

        /**
         * The cards are cleared along with the user, so is_empty() seats never hold cards.
         */
        public void unseat() {
            this.user = null;
            this.drop_cards();
        }
    }
}
