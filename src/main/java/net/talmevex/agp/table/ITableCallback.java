/*
 * Defines a callback contract for table activity that works across processes over Android Binder.
 * A sender holding an IBinder calls Stub.asInterface, which returns the object itself when it
 * lives in the same process and otherwise wraps the binder in a Proxy. Each Proxy method packs the
 * interface token and its arguments into a Parcel and sends a one-way transaction tagged with that
 * method's code. On the receiving side, Stub.onTransact checks the token, reads the arguments back
 * in the same order and calls the matching method that a subclass implements. Codes, argument
 * order and DESCRIPTOR must stay identical on both sides.
 */
package net.talmevex.agp.table;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Implementations receive table notifications, and asBinder from IInterface lets such an object be
 * handed to another process.
 */
public interface ITableCallback extends IInterface {

    /**
     * Receiving base class: a subclass supplies the fourteen callback bodies, and this class turns
     * incoming Binder transactions into calls on them.
     */
    public abstract static class Stub extends Binder implements ITableCallback {
        /**
         * Every Proxy call writes this token first, and every handled case checks it with
         * enforceInterface, so sender and receiver must hold the same string.
         */
        private static final java.lang.String DESCRIPTOR = "net.talmevex.agp.table.ITableCallback";
        /**
         * Codes 1 to 14 identify each callback on the wire. Proxy sends these values and
         * onTransact switches on them, so changing a code on only one side routes calls to the
         * wrong method.
         */
        static final int TRANSACTION_onEndpointClosed = 1;
        static final int TRANSACTION_onEndpointConnected = 2;
        static final int TRANSACTION_onPlayerJoin = 3;
        static final int TRANSACTION_onPlayerLeave = 4;
        static final int TRANSACTION_onPlayerStatusChanged = 5;
        static final int TRANSACTION_onTableInfo = 6;
        static final int TRANSACTION_onQueue = 7;
        static final int TRANSACTION_onText = 8;
        static final int TRANSACTION_onPlayerJoinTable = 9;
        static final int TRANSACTION_onPlayerLeaveTable = 10;
        static final int TRANSACTION_onPlayerTurn = 11;
        static final int TRANSACTION_onQueuePush = 12;
        static final int TRANSACTION_onQueuePosition = 13;
        static final int TRANSACTION_onQueuePop = 14;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface on it from the same
         * process returns it and asInterface can skip the Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process that answers for DESCRIPTOR is
         * returned directly, so its calls run as plain method calls on the caller's thread and
         * exceptions reach the caller. Any other binder is wrapped in a new Proxy that marshals
         * each call.
         */
        public static ITableCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ITableCallback)) {
                return (ITableCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with DESCRIPTOR; this is the only
                    // case that writes into reply.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEndpointClosed: {
                    // enforceInterface reads the leading token and throws SecurityException on a
                    // mismatch, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onEndpointClosed(_arg0);
                    return true;
                }
                case TRANSACTION_onEndpointConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onEndpointConnected();
                    return true;
                }
                case TRANSACTION_onPlayerJoin: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    // Reads playerId, name, avatar and active in that order to mirror
                    // Proxy.onPlayerJoin. readString gives back null when the sender wrote a null
                    // name.
                    _arg0 = data.readLong();
                    String _arg1;
                    _arg1 = data.readString();
                    byte _arg2;
                    _arg2 = data.readByte();
                    byte _arg3;
                    _arg3 = data.readByte();
                    this.onPlayerJoin(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_onPlayerLeave: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.onPlayerLeave(_arg0);
                    return true;
                }
                case TRANSACTION_onPlayerStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    byte _arg1;
                    _arg1 = data.readByte();
                    this.onPlayerStatusChanged(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onTableInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // This callback carries no arguments, so only the token is checked;
                    // onQueuePush and onEndpointConnected work the same way.
                    this.onTableInfo();
                    return true;
                }
                case TRANSACTION_onQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    byte _arg1;
                    _arg1 = data.readByte();
                    this.onQueue(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onText: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onText(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onPlayerJoinTable: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    // Here the byte seat index comes before the long player id, the reverse of the
                    // cases that read a long first. The reads must follow Proxy.onPlayerJoinTable
                    // exactly.
                    _arg0 = data.readByte();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.onPlayerJoinTable(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onPlayerLeaveTable: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    this.onPlayerLeaveTable(_arg0);
                    return true;
                }
                case TRANSACTION_onPlayerTurn: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    byte _arg1;
                    _arg1 = data.readByte();
                    this.onPlayerTurn(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onQueuePush: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onQueuePush();
                    return true;
                }
                case TRANSACTION_onQueuePosition: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    this.onQueuePosition(_arg0);
                    return true;
                }
                case TRANSACTION_onQueuePop: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0;
                    _arg0 = data.readByte();
                    this.onQueuePop(_arg0);
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's default handling, which returns
            // false for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side for a binder in another process. Every method follows one pattern: obtain a
         * Parcel, write DESCRIPTOR and then the arguments, transact one-way with no reply parcel,
         * and recycle the Parcel in finally.
         */
        private static class Proxy implements ITableCallback {
            /**
             * Remote binder that receives every transaction; asBinder returns it so the proxy can
             * be passed on again.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onEndpointClosed(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token goes first because the receiving case calls enforceInterface
                    // before it reads any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver to run
                    // the callback, hence the null reply. Failures inside the receiver's callback
                    // are not reported back, while RemoteException can still come from the
                    // transaction itself.
                    mRemote.transact(Stub.TRANSACTION_onEndpointClosed, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public void onEndpointConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onEndpointConnected, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            /**
             * The write order long, String, byte, byte must stay in step with the onPlayerJoin
             * case in onTransact; a mismatch there would misread every later field.
             */
            public void onPlayerJoin(long playerId, String name, byte avatar, byte active) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(playerId);
                    _data.writeString(name);
                    _data.writeByte(avatar);
                    _data.writeByte(active);
                    mRemote.transact(Stub.TRANSACTION_onPlayerJoin, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onPlayerLeave(long playerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(playerId);
                    mRemote.transact(Stub.TRANSACTION_onPlayerLeave, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onPlayerStatusChanged(long playerId, byte active) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(playerId);
                    _data.writeByte(active);
                    mRemote.transact(Stub.TRANSACTION_onPlayerStatusChanged, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onTableInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onTableInfo, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            /**
             * height is written before position, and onTransact reads them back into the same
             * slots, so swapping the order on one side silently exchanges the two values.
             */
            public void onQueue(byte height, byte position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(height);
                    _data.writeByte(position);
                    mRemote.transact(Stub.TRANSACTION_onQueue, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onText(long playerId, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(playerId);
                    _data.writeString(text);
                    mRemote.transact(Stub.TRANSACTION_onText, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onPlayerJoinTable(byte seatIndex, long playerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // seatIndex goes before playerId, matching the byte-then-long read in
                    // onTransact.
                    _data.writeByte(seatIndex);
                    _data.writeLong(playerId);
                    mRemote.transact(Stub.TRANSACTION_onPlayerJoinTable, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onPlayerLeaveTable(byte seatIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seatIndex);
                    mRemote.transact(Stub.TRANSACTION_onPlayerLeaveTable, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            /**
             * The seat is written before the hand, the order in which the onPlayerTurn case reads
             * them.
             */
            public void onPlayerTurn(byte seatIndex, byte handIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(seatIndex);
                    _data.writeByte(handIndex);
                    mRemote.transact(Stub.TRANSACTION_onPlayerTurn, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onQueuePush() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onQueuePush, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onQueuePosition(byte position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(position);
                    mRemote.transact(Stub.TRANSACTION_onQueuePosition, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            public void onQueuePop(byte height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(height);
                    mRemote.transact(Stub.TRANSACTION_onQueuePop, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }

    }

    /**
     * Callbacks that arrive through a Proxy run on the receiver without the caller learning their
     * outcome. A local Stub returned by asInterface runs them directly on the calling thread
     * instead.
     */
    public void onEndpointClosed(int status) throws RemoteException;

    public void onEndpointConnected() throws RemoteException;

    public void onPlayerJoin(long playerId, String name, byte avatar, byte active) throws RemoteException;

    public void onPlayerLeave(long playerId) throws RemoteException;

    public void onPlayerStatusChanged(long playerId, byte active) throws RemoteException;

    public void onTableInfo() throws RemoteException;

    public void onQueue(byte height, byte position) throws RemoteException;

    public void onText(long playerId, String text) throws RemoteException;

    public void onPlayerJoinTable(byte seatIndex, long playerId) throws RemoteException;

    public void onPlayerLeaveTable(byte seatIndex) throws RemoteException;

    public void onPlayerTurn(byte seatIndex, byte handIndex) throws RemoteException;

    public void onQueuePush() throws RemoteException;

    public void onQueuePosition(byte position) throws RemoteException;

    /**
     * Adding a callback needs a new code in Stub, a case in onTransact and a Proxy method that
     * writes the arguments in the order the case reads them.
     */
    public void onQueuePop(byte height) throws RemoteException;
}
