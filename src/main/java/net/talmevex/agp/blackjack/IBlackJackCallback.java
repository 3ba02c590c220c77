/*
 * Defines a one-way Binder callback channel through which a blackjack game host pushes events to a
 * listener that may live in another process. The events cover player actions, card reveals, hand
 * outcomes, round phases and statistics. A sender gets an IBlackJackCallback from
 * Stub.asInterface. When the binder is remote, Proxy flattens each call into a Parcel tagged with
 * the interface descriptor and a per-method transaction code. On the receiving side,
 * Stub.onTransact checks the descriptor, reads the arguments back in the same order and calls the
 * matching method a listener subclass implements. Every proxy call is sent with FLAG_ONEWAY, so
 * senders do not wait for the listener and get no reply.
 */
package net.talmevex.agp.blackjack;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.talmevex.agp.blackjack.objects.Stats;
import net.talmevex.agp.blackjack.objects.UsageStats;

/**
 * Listener contract; each method also exists as a numbered transaction, so the nested Stub and
 * Proxy can invoke it across processes.
 */
public interface IBlackJackCallback extends IInterface {
    
    /**
     * Receiving end: a listener extends this class and implements the callback methods. Remote
     * calls arrive through onTransact, while an in-process caller reached through asInterface
     * invokes the methods directly.
     */
    public static abstract class Stub extends Binder implements IBlackJackCallback {
        /**
         * Interface token that Proxy writes first into every Parcel and onTransact checks; both
         * sides must use the identical string or enforceInterface throws and the call is rejected.
         */
        private static final String DESCRIPTOR = "net.talmevex.agp.blackjack.IBlackJackCallback";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus a position, 0 through 18 here. Sender and
         * receiver must agree on every number, so inserting a method in the middle shifts all
         * later codes; for example on_card at +3 would become +4.
         */
        static final int TRANSACTION_onPlayerStats = IBinder.FIRST_CALL_TRANSACTION+0;
        static final int TRANSACTION_onPlayerUsageStats = IBinder.FIRST_CALL_TRANSACTION+1;
        static final int TRANSACTION_on_dealer = IBinder.FIRST_CALL_TRANSACTION+2;
        static final int TRANSACTION_on_card = IBinder.FIRST_CALL_TRANSACTION+3;
        static final int TRANSACTION_on_player_ready = IBinder.FIRST_CALL_TRANSACTION+4;
        static final int TRANSACTION_on_player_double_down = IBinder.FIRST_CALL_TRANSACTION+5;
        static final int TRANSACTION_on_player_split = IBinder.FIRST_CALL_TRANSACTION+6;
        static final int TRANSACTION_on_player_hit = IBinder.FIRST_CALL_TRANSACTION+7;
        static final int TRANSACTION_on_player_stay = IBinder.FIRST_CALL_TRANSACTION+8;
        static final int TRANSACTION_on_player_win = IBinder.FIRST_CALL_TRANSACTION+9;
        static final int TRANSACTION_on_player_lose = IBinder.FIRST_CALL_TRANSACTION+10;
        static final int TRANSACTION_on_player_push = IBinder.FIRST_CALL_TRANSACTION+11;
        static final int TRANSACTION_on_dealer_turn_over = IBinder.FIRST_CALL_TRANSACTION+12;
        static final int TRANSACTION_on_card_turn_over = IBinder.FIRST_CALL_TRANSACTION+13;
        static final int TRANSACTION_on_dealer_hit = IBinder.FIRST_CALL_TRANSACTION+14;
        static final int TRANSACTION_on_game_ready_up = IBinder.FIRST_CALL_TRANSACTION+15;
        static final int TRANSACTION_on_game_start = IBinder.FIRST_CALL_TRANSACTION+16;
        static final int TRANSACTION_on_game_playing = IBinder.FIRST_CALL_TRANSACTION+17;
        static final int TRANSACTION_on_game_end = IBinder.FIRST_CALL_TRANSACTION+18;

        /**
         * Attaching this object under DESCRIPTOR lets queryLocalInterface find it, which is what
         * allows asInterface to skip the Proxy for a caller in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Turns a binder received from elsewhere into a usable callback. Null stays null, a binder
         * owned by this process yields the listener object itself, and any other binder is wrapped
         * in a Proxy that marshals calls.
         */
        public static IBlackJackCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a local object attached under the same
            // descriptor; the instanceof check guards the cast that follows.
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBlackJackCallback) {
                return (IBlackJackCallback) iin;
            }
            // A new Proxy is built on each call; it holds nothing but the binder reference.
            return new Proxy(obj);
        }

        /**
         * The stub itself is the binder that gets handed to senders.
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query; this is the only case that writes into
                // reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPlayerStats: {
                    data.enforceInterface(DESCRIPTOR);
                    Stats _arg0;
                    // A leading int marks presence. A value of 0 means the sender passed null and
                    // no object follows; any other value means a Stats body follows and is rebuilt
                    // through its CREATOR.
                    if (0 != data.readInt()) {
                        _arg0 = Stats.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPlayerStats(_arg0);
                    return true;
                }
                case TRANSACTION_onPlayerUsageStats: {
                    data.enforceInterface(DESCRIPTOR);
                    UsageStats _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = UsageStats.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPlayerUsageStats(_arg0);
                    return true;
                }
                // Methods without arguments carry only the interface token.
                case TRANSACTION_on_dealer: {
                    data.enforceInterface(DESCRIPTOR);
                    this.on_dealer();
                    return true;
                }
                case TRANSACTION_on_card: {
                    data.enforceInterface(DESCRIPTOR);
                    this.on_card();
                    return true;
                }
                case TRANSACTION_on_player_ready: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    // Arguments are read by position with no tags, so for this code the byte must
                    // be read before the long; swapping the two reads would misread the stream.
                    _arg0 = data.readByte();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.on_player_ready(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_on_player_double_down: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    this.on_player_double_down(_arg0);
                    return true;
                }
                case TRANSACTION_on_player_split: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    this.on_player_split(_arg0);
                    return true;
                }
                case TRANSACTION_on_player_hit: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    byte _arg1;
                    _arg1 = data.readByte();
                    byte _arg2;
                    _arg2 = data.readByte();
                    this.on_player_hit(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_on_player_stay: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    this.on_player_stay(_arg0);
                    return true;
                }
                case TRANSACTION_on_player_win: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    byte _arg1;
                    _arg1 = data.readByte();
                    byte _arg2;
                    _arg2 = data.readByte();
                    // For win and lose, the long comes after three bytes: seat, hand and type are
                    // read as bytes, then the chip amount.
                    long _arg3;
                    _arg3 = data.readLong();
                    this.on_player_win(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_on_player_lose: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    byte _arg1;
                    _arg1 = data.readByte();
                    byte _arg2;
                    _arg2 = data.readByte();
                    long _arg3;
                    _arg3 = data.readLong();
                    this.on_player_lose(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_on_player_push: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    byte _arg1;
                    _arg1 = data.readByte();
                    long _arg2;
                    _arg2 = data.readLong();
                    this.on_player_push(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_on_dealer_turn_over: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    this.on_dealer_turn_over(_arg0);
                    return true;
                }
                case TRANSACTION_on_card_turn_over: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    byte _arg1;
                    _arg1 = data.readByte();
                    byte _arg2;
                    _arg2 = data.readByte();
                    this.on_card_turn_over(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_on_dealer_hit: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    this.on_dealer_hit(_arg0);
                    return true;
                }
                case TRANSACTION_on_game_ready_up: {
                    data.enforceInterface(DESCRIPTOR);
                    this.on_game_ready_up();
                    return true;
                }
                case TRANSACTION_on_game_start: {
                    data.enforceInterface(DESCRIPTOR);
                    this.on_game_start();
                    return true;
                }
                case TRANSACTION_on_game_playing: {
                    data.enforceInterface(DESCRIPTOR);
                    this.on_game_playing();
                    return true;
                }
                case TRANSACTION_on_game_end: {
                    data.enforceInterface(DESCRIPTOR);
                    this.on_game_end();
                    return true;
                }
            }
            // Unrecognised codes fall through to Binder's default handling rather than being
            // treated as callbacks.
            return super.onTransact(code, data, reply, flags);
        }
        
        /**
         * Sending end used when the listener lives in another process; each method marshals its
         * arguments and forwards them over mRemote.
         */
        private static class Proxy implements IBlackJackCallback {
            /**
             * The remote listener's binder; every call is sent to it, and asBinder returns it so
             * the proxy can be passed on or compared.
             */
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            public IBinder asBinder() {
                return mRemote;
            }
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes the interface token, then a presence int: 1 followed by the object's fields,
             * or 0 for null. This lets onTransact restore a null argument before the call is sent.
             */
            public void onPlayerStats(Stats mStats) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mStats!=null)) {
                        _data.writeInt(1);
                        mStats.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // listener. No result comes back, and exceptions thrown inside the listener do
                    // not reach this caller.
                    mRemote.transact(Stub.TRANSACTION_onPlayerStats, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The pooled Parcel is recycled in finally so it returns to the pool even when
                    // transact throws; it must not be touched afterwards.
                    _data.recycle();
                }
            }

            /**
             * Same presence-int scheme as onPlayerStats, so a null UsageStats arrives at the
             * listener as null.
             */
            public void onPlayerUsageStats(UsageStats pusageStats) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((pusageStats!=null)) {
                        _data.writeInt(1);
                        pusageStats.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onPlayerUsageStats, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Argument-free callbacks send just the interface token under their own code.
             */
            public void on_dealer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_on_dealer, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void on_card() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_on_card, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The write order here, seat byte then chips long, is the read order in the
             * on_player_ready case of onTransact; both sides must change together.
             */
            public void on_player_ready(byte seat_index, long chips) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    _data.writeLong(chips);
                    mRemote.transact(Stub.TRANSACTION_on_player_ready, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void on_player_double_down(byte seat_index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    mRemote.transact(Stub.TRANSACTION_on_player_double_down, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void on_player_split(byte seat_index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    mRemote.transact(Stub.TRANSACTION_on_player_split, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Three bytes in the order seat, hand, card. A Java byte holds -128 to 127, so every
             * value sent here must fit that range.
             */
            public void on_player_hit(byte seat_index, byte handIndex, byte card) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    _data.writeByte(handIndex);
                    _data.writeByte(card);
                    mRemote.transact(Stub.TRANSACTION_on_player_hit, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            public void on_player_stay(byte seat_index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    mRemote.transact(Stub.TRANSACTION_on_player_stay, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Same layout as on_player_lose, three bytes then the chip long; only the transaction
             * code tells the two apart.
             */
            public void on_player_win(byte seat_index, byte handIndex, byte type, long chips) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    _data.writeByte(handIndex);
                    _data.writeByte(type);
                    _data.writeLong(chips);
                    mRemote.transact(Stub.TRANSACTION_on_player_win, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void on_player_lose(byte seat_index, byte handIndex, byte type, long chips) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    _data.writeByte(handIndex);
                    _data.writeByte(type);
                    _data.writeLong(chips);
                    mRemote.transact(Stub.TRANSACTION_on_player_lose, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Push carries no type byte, only seat and hand before the chips, and onTransact reads
             * two bytes then the long to match.
             */
            public void on_player_push(byte seat_index, byte handIndex, long chips) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    _data.writeByte(handIndex);
                    _data.writeLong(chips);
                    mRemote.transact(Stub.TRANSACTION_on_player_push, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Dealer events carry a single card byte with no seat or hand index.
             */
            public void on_dealer_turn_over(byte card) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(card);
                    mRemote.transact(Stub.TRANSACTION_on_dealer_turn_over, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Writes seat, hand and the third byte in the order the on_card_turn_over case reads
             * them.
             */
            public void on_card_turn_over(byte seat_index, byte handIndex, byte card) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seat_index);
                    _data.writeByte(handIndex);
                    _data.writeByte(card);
                    mRemote.transact(Stub.TRANSACTION_on_card_turn_over, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void on_dealer_hit(byte card) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(card);
                    mRemote.transact(Stub.TRANSACTION_on_dealer_hit, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Round-phase notifications carry no data; the transaction code alone tells the
             * listener which phase was reached.
             */
            public void on_game_ready_up() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_on_game_ready_up, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void on_game_start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_on_game_start, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void on_game_playing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_on_game_playing, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void on_game_end() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_on_game_end, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Methods a listener implements; each maps to one TRANSACTION_ code in Stub. All declare
     * RemoteException because the object a sender holds may be a Proxy.
     */
    public void onPlayerStats(Stats mStats) throws RemoteException;
    public void onPlayerUsageStats(UsageStats pusageStats) throws RemoteException;
    public void on_dealer() throws RemoteException;
    public void on_card() throws RemoteException;
    public void on_player_ready(byte seat_index, long chips) throws RemoteException;
    public void on_player_double_down(byte seat_index) throws RemoteException;
    public void on_player_split(byte seat_index) throws RemoteException;
    public void on_player_hit(byte seat_index, byte handIndex, byte card) throws RemoteException;
    public void on_player_stay(byte seat_index) throws RemoteException;
    public void on_player_win(byte seat_index, byte handIndex, byte type, long chips) throws RemoteException;
    public void on_player_lose(byte seat_index, byte handIndex, byte type, long chips) throws RemoteException;
    public void on_player_push(byte seat_index, byte handIndex, long chips) throws RemoteException;
    public void on_dealer_turn_over(byte card) throws RemoteException;
    /**
     * The parameter order matches what onTransact passes for the card-turn-over code: seat, hand,
     * then the third byte.
     */
    public void on_card_turn_over(byte seat_index, byte handIndex, byte card_index) throws RemoteException;
    public void on_dealer_hit(byte card) throws RemoteException;
    public void on_game_ready_up() throws RemoteException;
    public void on_game_start() throws RemoteException;
    public void on_game_playing() throws RemoteException;
    public void on_game_end() throws RemoteException;
}
