/*
 * Keeps at most one socket to a fixed host, runs the login or guest handshake on a worker thread,
 * then routes each incoming frame to the Endpoint registered under the header's destination id.
 * The handler is the only code that assigns socket, connector, reader and disconnecting, so the
 * Connector thread, the SGPReader thread and the IPC stub only post messages to it. A connect goes
 * from the stub as HANDLE_CONNECT to a Connector thread and comes back as HANDLE_CONNECT_RESULT,
 * which on success stores the socket and starts SGPReader. The reader posts
 * HANDLE_ENDPOINT_MESSAGE for each parsed frame, and the handler passes it to the endpoint
 * together with the socket's output stream. Every disconnect goes through HANDLE_DISCONNECT, which
 * notifies the callbacks registered with open, closes the socket and blocks further results until
 * the next connect.
 */
package net.talmevex.signup;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.TreeMap;

import net.talmevex.agp.Action;
import net.talmevex.agp.AmoebaSSLSocketFactory;
import net.talmevex.agp.Endpoint;
import net.talmevex.agp.Header;
import net.talmevex.agp.MessageContext;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.amoebaverse.actions.Connect;
import net.talmevex.agp.amoebaverse.actions.ConnectAsGuest;
import net.talmevex.agp.amoebaverse.events.JoinResult;

/**
 * Singleton managing the socket connection to the server and dispatching
 * incoming messages to the registered endpoints.
 */
public class Connection {

    /**
     * Host and port that the Connector dials on every attempt.
     */
    public static final String SERVER_URI = "sgp-host.example";
    public static final int SGP_PORT = 3597;

    /* connect timeout in milliseconds */
    public static final int SOCKET_TIMEOUT = 10000;

    /**
     * Reasons passed to on_disconnected; disconnect(int) maps any other value to
     * DISCONNECT_REASON_DEFAULT.
     */
    public static final int DISCONNECT_REASON_DEFAULT = 0;
    public static final int DISCONNECT_REASON_MAINTENANCE = 1;
    public static final int DISCONNECT_REASON_SOCKET = 2;

    /* Internal handler mappings */
    private static final int HANDLE_CONNECT = 0;
    /**
     * Message.what values handled by handler; any other value falls to the default case and is
     * ignored.
     */
    private static final int HANDLE_CONNECT_RESULT = 1;
    private static final int HANDLE_DISCONNECT = 2;
    public static final int HANDLE_ENDPOINT_MESSAGE = 3;

    /**
     * Built eagerly, so the no-argument Handler below binds to the Looper of the thread that first
     * loads this class, and every handler case runs on that thread; that thread must have a Looper
     * or construction throws.
     */
    public static final Connection instance = new Connection();
    /**
     * Written by the Connector thread: reset to 0 when an attempt starts and set to the JoinResult
     * id on success; a disconnect does not clear it.
     */
    private long userId;

    public static Connection get_instance()
    {
        return instance;
    }

    public long getUserId()
    {
        return userId;
    }

    /**
     * Queues the message behind any pending connect, disconnect and endpoint messages, and it is
     * handled in that order on the handler thread.
     */
    public void sendMessage(Message message)
    {
        handler.sendMessage(message);
    }

    /**
     * Removes whatever is stored under the endpoint's id, even if that is a different Endpoint
     * object.
     */
    public void deregisterEndpoint(Endpoint endpoint)
    {
        endpoints.remove(endpoint.getEndpointID());
    }

    /**
     * Keyed by getEndpointID; a second endpoint with the same id replaces the first.
     */
    public void registerEndpoint(Endpoint endpoint)
    {
        endpoints.put(endpoint.getEndpointID(), endpoint);
    }

    /**
     * Returns null when nothing is registered under eid.
     */
    public Endpoint getEndpoint(int eid)
    {
        return endpoints.get(eid);
    }

    /**
     * Worker for a single connect attempt; every path that returns normally posts one
     * ConnectResult back to handler.
     */
    private class Connector extends Thread {

        ConnectRequest request = null;
        Connector(ConnectRequest request)
        {
            this.request = request;
        }

        /**
         * Hands the outcome and the request's callback to the handler thread, which then owns the
         * socket and makes all callback calls; failure paths pass a null socket and pid 0.
         */
        private void send_result(byte status, long pid, Socket socket)
        {
            IConnectCallback callback = null;
            if(request != null)
                callback = request.callback;
            ConnectResult result = new ConnectResult(status, pid, socket, request, callback);
            Message msg = new Message();
            msg.what = HANDLE_CONNECT_RESULT;
            msg.obj = result;
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            WorldID server = new WorldID(0);
            Socket socket = null;
            DataInputStream in;
            DataOutputStream out;
            userId = 0;
            Action action;
            // A non-null username selects the credential login with the hashed password; otherwise
            // a guest connect is sent.
            if(request.username != null)
                action = new Connect(request.username, request.hashed_password);
            else
                action = new ConnectAsGuest();
            try
            {
                // A failure while building the factory, creating the socket or connecting within
                // SOCKET_TIMEOUT reports status 0 with no socket.
                AmoebaSSLSocketFactory sslFact =
                        new AmoebaSSLSocketFactory();
                socket = sslFact.createSocket();
                InetSocketAddress inetSockAddr = new InetSocketAddress(SERVER_URI,
                                                                       SGP_PORT);
                socket.connect(inetSockAddr, SOCKET_TIMEOUT);
            }
            catch (IOException e)
            {
                // socket is still null if createSocket itself failed, hence the check.
                if(socket != null)
                    try { socket.close(); } catch (IOException e1) {}
                send_result((byte) 0, 0, null);
                return;
           }
            catch (KeyManagementException e1)
            {
                e1.printStackTrace();
                send_result((byte) 0, 0, null);
                return;
            }
            catch (NoSuchAlgorithmException e1)
            {
                e1.printStackTrace();
                send_result((byte) 0, 0, null);
                return;
            }
            catch (KeyStoreException e1)
            {
                e1.printStackTrace();
                send_result((byte) 0, 0, null);
                return;
            }
            catch (UnrecoverableKeyException e1)
            {
                e1.printStackTrace();
                send_result((byte) 0, 0, null);
                return;
            }
            try
            {
                // The action is flushed before the reply is read, so the whole request has been
                // written when the header read blocks.
                out = new DataOutputStream(socket.getOutputStream());
                action.write(out, server);
                out.flush();
                in = new DataInputStream(socket.getInputStream());
                Header header = new Header();
                header.read(in);
                // the server must answer with a JoinResult event
                if(header.get_type() != 20)
                {
                    socket.close();
                    send_result((byte) 2, 0, null);
                    return;
                }

                // A failed JoinResult forwards the event's own result code as the status, so
                // callers can receive codes other than 0, 2 and 4.
                JoinResult event = new JoinResult(in);
                if(!event.is_success())
                {
                    socket.close();
                    send_result(event.get_result(), 0, null);
                    return;
                }
                userId = event.get_id();
            }
            catch (IOException e)
            {
                // An I/O error during the handshake closes the socket if it had connected and
                // reports status 0.
                if(socket != null && socket.isConnected())
                    try
                    {
                        socket.close();
                    }
                    catch (IOException e1)
                    {
                    }
                send_result((byte) 0, 0, null);
                return;
            }
            // Status 4 with the open socket and the user id is the only success report; the socket
            // is not closed here because the handler keeps it.
            send_result((byte) 4, userId, socket);
        }
    }

    /**
     * Carries one request from the stub to the Connector; a null username marks a guest request,
     * and each handler branch uses that test to choose between the login and guest callbacks.
     */
    private class ConnectRequest
    {
        public String username;
        public String hashed_password;
        public IConnectCallback callback;


        public ConnectRequest(IConnectCallback callback)
        {
            this.callback = callback;
        }

        public ConnectRequest(String username, String hashed_password, IConnectCallback callback)
        {
            this.username = username;
            this.hashed_password = hashed_password;
            this.callback = callback;
        }
    }

    /**
     * Outcome of one attempt as posted to the handler; request is kept so the handler can tell a
     * login from a guest attempt.
     */
    private class ConnectResult
    {
        long pid;
        Socket socket;
        byte status;
        IConnectCallback callback;
        ConnectRequest request;

        public ConnectResult(byte status, long pid, Socket socket, ConnectRequest request, IConnectCallback callback)
        {
            this.status = status;
            this.pid = pid;
            this.socket = socket;
            this.callback = callback;
            this.request = request;
        }
    }

    /**
     * Reads frames from the current socket until a read fails; it only parses on this thread and
     * leaves handling to the handler thread.
     */
    private class SGPReader extends Thread {
        @Override
        public void run() {
            DataInputStream in;
            try
            {
                in = new DataInputStream( socket.getInputStream());
                for(;;)
                {
                    Header header = new Header();
                    header.read(in);
                    Endpoint endpoint = endpoints.get(header.get_destination().get());
                    if(endpoint == null)
                    {
                        // With no endpoint for the destination, header.get_size() bytes are read
                        // and dropped so the next read starts at a header; a frame of size 12 for
                        // an unknown id consumes 12 bytes.
                        for(int i =0; i < header.get_size(); i++)
                            in.readByte();
                        continue;
                    }
                    // parse reads from the stream itself; a null result is treated like an unknown
                    // destination and get_size() more bytes are discarded.
                    Object data = endpoint.parse(header.get_type(), in);
                    if(data == null)
                    {
                        for(int i =0; i < header.get_size(); i++)
                            in.readByte();
                        continue;
                    }
                    // The parsed data and its endpoint go to the handler thread, which calls
                    // handle with the socket's output stream.
                    MessageContext context = new MessageContext(header.get_type(), endpoint);
                    context.data = data;
                    if(context.data != null)
                    {
                        Message message = new Message();
                        message.obj = context;
                        message.what = HANDLE_ENDPOINT_MESSAGE;
                        handler.sendMessage(message);
                    }
                }
            }
            catch (IOException e)
            {
                // Any read failure, including one caused by a disconnect closing the socket, ends
                // the loop. A reader that a disconnect or a newer connect has replaced posts
                // nothing.
                if(reader == this)
                    disconnect(DISCONNECT_REASON_SOCKET);
            }

        }
    }

    /**
     * Endpoints by id; filled by registerEndpoint and read by SGPReader to route frames.
     */
    private final TreeMap<Integer, Endpoint> endpoints = new TreeMap<Integer, Endpoint>();

    /**
     * Volatile because the reader thread compares itself with this field after a read fails, while
     * the handler thread replaces or clears it.
     */
    private volatile SGPReader reader = null;
    /**
     * Set only by a successful connect result and cleared by a disconnect; while it is non-null,
     * new connect requests are refused.
     */
    private Socket socket = null;
    /**
     * Non-null while an attempt runs, which blocks a second HANDLE_CONNECT until the result
     * arrives.
     */
    private Connector connector = null;
    /**
     * Callbacks registered through the stub's open; only these receive on_disconnected.
     */
    private RemoteCallbackList<IConnectCallback> callbacks = new RemoteCallbackList<IConnectCallback>();

    private Connection() {

    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {

                case HANDLE_ENDPOINT_MESSAGE:
                    // After a disconnect socket is null, so endpoint messages still queued are
                    // dropped without being handled.
                    if(socket == null)
                        break;
                    try
                    {
                        MessageContext context = (MessageContext)msg.obj;
                        // A new DataOutputStream wraps the socket stream for each message; an
                        // IOException while the endpoint writes leads to a socket disconnect.
                        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                        context.endpoint.handle(context, out);
                    } catch (IOException e) {
                        disconnect(DISCONNECT_REASON_SOCKET);
                    }
                    break;

                case HANDLE_DISCONNECT:
                    int reason = (Integer)msg.obj;
                    // Only the first disconnect after a connect takes effect; later ones are
                    // ignored until HANDLE_CONNECT clears the flag.
                    if(disconnecting)
                        break;
                    disconnecting = true;
                    // beginBroadcast and finishBroadcast must be paired; a RemoteException from
                    // one callback is swallowed so the others are still notified.
                    int N = callbacks.beginBroadcast();
                    for(int i = 0; i < N; i++)
                    {
                        try
                        {
                            callbacks.getBroadcastItem(i).on_disconnected(reason);
                        }
                        catch (RemoteException e) {}
                    }
                    callbacks.finishBroadcast();

                    // Clearing reader before closing the socket means the reader's resulting
                    // IOException finds reader != this and posts no second disconnect.
                    reader = null;
                    if(socket != null)
                    {
                        if(socket.isConnected())
                        {
                            try
                            {
                                socket.close();
                            }
                            catch (IOException e) {}
                        }
                        socket = null;
                    }
                    break;

                case HANDLE_CONNECT_RESULT:
                    ConnectResult result = (ConnectResult)msg.obj;
                    // Cleared first, so a new connect can be accepted whatever this result turns
                    // out to be.
                    connector = null;
                    // A result that arrives while a socket is already held, or after a disconnect
                    // during the attempt, is rejected and its socket closed. This keeps at most
                    // one live socket.
                    if(socket != null || disconnecting)
                    {
                        if(result.socket != null && result.socket.isConnected())
                        {
                            try
                            {
                                result.socket.close();
                            }
                            catch (IOException e) {}
                        }
                        if(result.callback != null)
                        {
                            try
                            {
                                if(result.request.username != null)
                                    result.callback.connectFailed(result.status);
                                else
                                    result.callback.connectAsGuestFailed(result.status);
                            }
                            catch (RemoteException e) {}
                        }
                        break;
                    }

                    // The Connector sends status 4 only together with a connected socket.
                    if(result.status == 4)
                    {
                        // The socket is stored before the reader starts, since SGPReader reads
                        // this field when it runs.
                        socket = result.socket;
                        if(result.callback != null)
                        {
                            try
                            {
                                if(result.request.username != null)
                                    result.callback.connected(result.pid, result.request.username, result.request.hashed_password);
                                else
                                    result.callback.connectedAsGuest(result.pid);
                            }
                            catch (RemoteException e) {}
                        }
                        reader = new SGPReader();
                        reader.start();
                        break;
                    }

                    // On failure any socket carried by the result is closed and the caller gets
                    // the status; the Connector's failure paths send a null socket, so the close
                    // is normally skipped.
                    socket = null;
                    if(result.socket != null && result.socket.isConnected())
                    try
                    {
                        result.socket.close();
                    }
                    catch (IOException e) {}

                    if(result.callback != null)
                    {
                        try
                        {
                            if(result.request.username != null)
                                result.callback.connectFailed(result.status);
                            else
                                result.callback.connectAsGuestFailed(result.status);
                        }
                        catch (RemoteException e) {}
                    }
                    break;

                case HANDLE_CONNECT:
                    ConnectRequest connect = (ConnectRequest)msg.obj;
                    // One attempt or one live connection at a time: a request during either fails
                    // at once with status 0 and no Connector is started.
                    if(socket != null || connector != null)
                    {
                        try
                        {
                            if(connect.username != null)
                                connect.callback.connectFailed((byte) 0);
                            else
                                connect.callback.connectAsGuestFailed((byte) 0);
                        }
                        catch (RemoteException e) {}
                        break;
                    }
                    connector = new Connector(connect);
                    if(connector == null)
                    {
                        try { connect.callback.connectFailed((byte) 0); }
                        catch (RemoteException e) {}
                        break;
                    }
                    // Clearing the flag lets this attempt's result be accepted and makes later
                    // disconnects take effect again.
                    disconnecting = false;
                    connector.start();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * True from the first handled disconnect until the next accepted connect; while it is true,
     * connect results are rejected and disconnects are ignored.
     */
    private boolean disconnecting = false;

    /**
     * Calls arrive on binder threads and only post handler messages; both connect methods return
     * true at once, and the outcome comes later through the callback passed in.
     */
    private IConnect.Stub stub = new IConnect.Stub() {
        @Override
        public boolean connectAsGuest(IConnectCallback cb) throws RemoteException {
            ConnectRequest connect = new ConnectRequest(cb);
            Message handler_message = new Message();
            handler_message.what = HANDLE_CONNECT;
            handler_message.obj = connect;
            handler.sendMessage(handler_message);
            return true;
        }

        @Override
        public boolean connect(String uname, String password, IConnectCallback cb)
                throws RemoteException {

            ConnectRequest connect = new ConnectRequest(uname, password, cb);
            Message handler_message = new Message();
            handler_message.what = HANDLE_CONNECT;
            handler_message.obj = connect;
            handler.sendMessage(handler_message);
            return true;
        }




        // Registers a callback for disconnect broadcasts; RemoteCallbackList does not add the same
        // binder twice.
        @Override
        public void open(IConnectCallback cb) throws RemoteException {
            // A null callback is ignored.
            if(cb != null)
                callbacks.register(cb);

        }
        @Override
        public void close(IConnectCallback cb) throws RemoteException {
            if(cb != null)
                callbacks.unregister(cb);

        }
        // Routed through disconnect(int) with the default reason, like a local call.
        @Override
        public void disconnect() {
            Connection.get_instance().disconnect(Connection.DISCONNECT_REASON_DEFAULT);
        }
    };

    /**
     * Can be called from any thread because it only posts a message. An unknown reason is
     * replaced, so disconnect(7) posts reason 0; the int is boxed into msg.obj and unboxed by the
     * handler.
     */
    public void disconnect(int reason) {
        Message msg = new Message();
        msg.what = HANDLE_DISCONNECT;
        switch(reason)
        {
            case DISCONNECT_REASON_DEFAULT:
            case DISCONNECT_REASON_MAINTENANCE:
            case DISCONNECT_REASON_SOCKET:
                break;
            default:
                reason = DISCONNECT_REASON_DEFAULT;
                break;
        }
        msg.obj = reason;
        handler.sendMessage(msg);
    }

    public IConnect.Stub get_stub() {
        return stub;
    }

}
