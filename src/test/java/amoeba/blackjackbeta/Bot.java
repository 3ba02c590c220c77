/*
 * Registers an account with the game server, logs in over its own socket and answers the table
 * from a daemon reader thread. Each frame in either direction is an int destination, a byte type,
 * an unsigned short payload length and then the payload. Create and join requests go to
 * destination 0, and the other requests go to the joined world. The test thread and the reader
 * both send, and they share the world, seat and flag fields.
 */
package amoeba.blackjackbeta;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.talmevex.agp.AmoebaSSLSocketFactory;

import server.GameServer;

/**
 * Another player at the table, for the tests: a plain client of the game protocol on its own
 * socket. It bets 5 when a round readies up and stays on its turn unless told to wait.
 */
final class Bot implements Runnable {
	final GameServer.Account account;
	private final Socket socket;
	private final DataOutputStream out;
	/**
	 * The reader fills this with ids taken from destination-0 replies, and create drains one per
	 * call.
	 */
	private final BlockingQueue<Integer> worldIds = new LinkedBlockingQueue<>();
	/**
	 * Stays 0 until join, and while it is 0 the reader drops every world frame.
	 */
	volatile int world;
	volatile int seat = -1;
	volatile boolean bets = true, stays = true;
	/** The last status that the table reported for each player. */
	final java.util.Map<Long, Integer> statuses = new java.util.concurrent.ConcurrentHashMap<>();

	Bot(GameServer server, String name) throws Exception {
		String digest = AppOnPhone.digest("pw-" + name);
		// The square id is the name's length modulo 42, e.g. 3 for "bob" and 5 for "early".
		account = server.account(name, digest, (byte) (name.length() % 42));
		socket = new AmoebaSSLSocketFactory().createSocket();
		socket.connect(new InetSocketAddress("sgp-host.example", GameServer.PORT), 10000);
		out = new DataOutputStream(socket.getOutputStream());
		// writeBytes keeps only the low byte of each char, so the length prefix counts chars.
		send(0, 5, payload -> {
			payload.writeShort(name.length());
			payload.writeBytes(name);
			payload.writeBytes(digest);
			payload.writeInt(12);
		});
		Thread reader = new Thread(this, "bot " + name);
		reader.setDaemon(true);
		reader.start();
	}

	private interface Payload {
		void write(DataOutputStream payload) throws IOException;
	}

	/**
	 * Synchronized so that a bet or stay sent by the reader cannot interleave with a frame from
	 * the test thread. The payload is buffered first so that its length can lead it: say("hi")
	 * sends 4 + 1 + 2 + 4 = 11 bytes.
	 */
	private synchronized void send(int destination, int type, Payload body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		body.write(new DataOutputStream(bytes));
		out.writeInt(destination);
		out.writeByte(type);
		out.writeShort(bytes.size());
		out.write(bytes.toByteArray());
		out.flush();
	}

	/** Creates a blackjack world and returns its id. */
	int create(String name) throws Exception {
		send(0, 3, p -> {
			p.writeByte(0);
			p.writeShort(name.length());
			p.writeBytes(name);
			p.writeByte(0);
			p.writeByte(0);
			p.writeDouble(0);
			p.writeDouble(0);
		});
		// poll gives null after ten seconds, and unboxing that null to int throws
		// NullPointerException.
		return worldIds.poll(10, TimeUnit.SECONDS);
	}

	void join(int world) throws IOException {
		// Set before the request goes out, so the reader already accepts the world's frames when
		// they arrive.
		this.world = world;
		send(0, 7, p -> p.writeInt(world));
	}

	void sit() throws IOException { send(world, 2, p -> { }); }
	void unseat() throws IOException { send(world, 3, p -> { }); }
	void bet(long chips) throws IOException { send(world, 27, p -> p.writeLong(chips)); }
	void stay() throws IOException { send(world, 24, p -> { }); }
	void nudge(int seat) throws IOException { send(world, 29, p -> p.writeByte(seat)); }
	void typing() throws IOException { send(world, 5, p -> { }); }

	void say(String text) throws IOException {
		send(world, 4, p -> {
			p.writeShort(text.length());
			p.writeBytes(text);
		});
	}

	void close() throws IOException {
		socket.close();
	}

	@Override
	public void run() {
		// An IOException ends the loop and the thread, including the one that follows when close
		// shuts the socket.
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				int destination = in.readInt();
				int type = in.readUnsignedByte();
				byte[] payload = new byte[in.readUnsignedShort()];
				in.readFully(payload);
				DataInputStream body = new DataInputStream(new java.io.ByteArrayInputStream(payload));
				// Checked before the world filter, because these replies come on destination 0;
				// this lets create work before any join.
				if (destination == 0 && type == 18 && body.readByte() == 0) worldIds.add(body.readInt());
				if (destination != world || world == 0) continue;
				if (type == 19) statuses.put(body.readLong(), (int) body.readByte());
				// A type-16 frame sets the seat only when its long matches this account's id.
				if (type == 16 && body.readLong() == account.id) seat = body.readByte();
				if (type == 17 && body.readByte() == seat) seat = -1;
				if (type == 50 && seat >= 0 && bets) bet(5);
				if (type == 18 && body.readByte() == seat && stays) stay();
			}
		} catch (IOException closed) {
			// the test is over
		}
	}
}
