/*
 * Stand-in for the game server, not the real one: a game's server is not rebuilt. It speaks the
 * game protocol as the client code defines it (TLS on 127.0.0.1, port 3597) and computes each
 * answer from what it is sent: accounts, user info, referrals, daily awards, the lobby's worlds
 * and a blackjack table in each world (see Table). It keeps everything in memory.
 *
 * Start it with: mvn -q test-compile exec:java -Dexec.mainClass=server.GameServer -Dexec.classpathScope=test
 */
package server;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class GameServer {
	public static final int PORT = 3597;
	/** The client sends this number in Connect; any other is an old version. */
	static final int PROTOCOL_VERSION = 12;
	static final long STARTING_CHIPS = 200;
	static final long DAILY_BONUS = 100;
	/** MainMenu tells the user 500 chips for each new referral. */
	static final long REFERRAL_BONUS = 500;
	static final int MAX_WORLDS = 50;
	private static final String KEY_STORE = "stubs/server/server.p12";
	private static final char[] KEY_PASSWORD = "standin".toCharArray();

	/** One user's account, info and blackjack record. */
	public static class Account {
		public long id;
		String name;
		String digest;
		byte sqid;
		String email;
		long referrer;
		long created = System.currentTimeMillis();
		public byte gender;
		public byte age;
		public String games = "", music = "", interests = "", location = "";
		String bonusDay = "";
		int newReferrals;
		// blackjack
		public long chipsWon = STARTING_CHIPS, chipsLost;
		long xp, bestSitting, worstSitting;
		int played, tablesJoined, wins, losses, pushes, blackjacks, busts, hits, stays, doubleDowns, splits;
		int winningStreak, losingStreak, winRun, loseRun;
		// usage, in microseconds
		long lastLogin, loggedIn, playing, chatting;

		long chips() {
			return chipsWon - chipsLost;
		}
	}

	final Object lock = new Object();
	final Map<String, Account> accounts = new HashMap<>();
	final Map<Long, Account> accountsById = new HashMap<>();
	final Map<Integer, Table> worlds = new LinkedHashMap<>();
	final List<Session> sessions = new ArrayList<>();
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Card orders, top card first, that the next rounds deal from instead of a shuffled deck:
	 * a stacked shoe, for tests that need known hands.
	 */
	public final java.util.Queue<List<Integer>> stackedDecks = new java.util.concurrent.ConcurrentLinkedQueue<>();
	private long nextUserId = 1000;
	private int nextWorldId = 3;
	private SSLServerSocket listener;

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer();
		server.start(PORT);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("Stand-in game server listening on 127.0.0.1:" + PORT + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	public GameServer start(int port) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keys.load(in, KEY_PASSWORD);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, KEY_PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		listener = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket socket = listener.accept();
					Session session = new Session(socket);
					synchronized (lock) {
						sessions.add(session);
					}
					new Thread(session, "stand-in session").start();
				}
			} catch (IOException closed) {
				// stop() closed the listener
			}
		}, "stand-in accept");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	/** Tells every connected client that the server is shutting down, then closes. */
	public void stop() {
		List<Session> open;
		synchronized (lock) {
			open = new ArrayList<>(sessions);
		}
		for (Session session : open) {
			try {
				session.send(new Wire(0, 21));
			} catch (IOException gone) {
				session.close();
			}
		}
		// The clients hang up once they have read it; whoever has not after two seconds is cut off.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			synchronized (lock) {
				if (sessions.isEmpty()) break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		for (Session session : open) session.close();
		try {
			if (listener != null) listener.close();
		} catch (IOException e) {
			// nothing left to do
		}
		timer.shutdownNow();
	}

	/** Stops at once without telling the clients, as a crash or a cut network line would. */
	public void crash() {
		try {
			if (listener != null) listener.close();
		} catch (IOException e) {
			// nothing left to do
		}
		synchronized (lock) {
			for (Session session : sessions) session.close();
		}
		timer.shutdownNow();
	}

	/** Makes an account, as a Create from the sign-up screens does. */
	public Account account(String name, String digest, byte sqid) {
		synchronized (lock) {
			Account account = new Account();
			account.id = nextUserId++;
			account.name = name;
			account.digest = digest;
			account.sqid = sqid;
			accounts.put(name.toLowerCase(), account);
			accountsById.put(account.id, account);
			return account;
		}
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** One client connection: a logged-in session, or a one-shot Create or Search. */
	class Session implements Runnable {
		final Socket socket;
		final DataOutputStream out;
		Account account;
		long userId;
		long loginTime;
		/** The tables this session has joined, by world id. */
		final Map<Integer, Table> tables = new TreeMap<>();

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		void send(Wire message) throws IOException {
			byte[] payload = message.payload();
			synchronized (out) {
				out.writeInt(message.destination);
				out.writeByte(message.type);
				out.writeShort(payload.length);
				out.write(payload);
				out.flush();
			}
		}

		/** Sends, and drops the connection if the client is gone. */
		void post(Wire message) {
			try {
				send(message);
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int destination = in.readInt();
					int type = in.readUnsignedByte();
					int size = in.readUnsignedShort();
					synchronized (lock) {
						if (!handle(destination, type, size, in)) in.skipBytes(size);
					}
				}
			} catch (IOException e) {
				// the client closed the connection
			} finally {
				synchronized (lock) {
					for (Table table : new ArrayList<>(tables.values())) table.leave(this);
					if (account != null) account.loggedIn += (System.currentTimeMillis() - loginTime) * 1000;
					sessions.remove(this);
				}
				close();
			}
		}

		/** Handles one message; false when this server does not read that type. */
		private boolean handle(int destination, int type, int size, DataInputStream in) throws IOException {
			if (destination == 0) {
				switch (type) {
				case 5: connect(Wire.string(in, 16), Wire.digest(in), in.readInt()); return true;
				case 6: in.readInt(); connectAsGuest(); return true;
				case 3: {
					int gameType = in.readByte();
					String name = Wire.string(in, 16);
					int map = in.readByte();
					boolean gps = in.readByte() != 0;
					double longitude = in.readDouble(), latitude = in.readDouble();
					createWorld(gameType, name, map, gps, longitude, latitude);
					return true;
				}
				case 4: {
					int gameType = in.readByte(), option = in.readByte();
					findWorlds(gameType, option, in.readDouble(), in.readDouble());
					return true;
				}
				case 7: {
					int id = in.readInt();
					Table table = worlds.get(id);
					if (table == null) post(new Wire(id, 13).i(id).b(3));
					else if (userId != 0) table.join(this);
					return true;
				}
				}
			} else if (destination == 1) {
				switch (type) {
				case 1: {
					String name = Wire.string(in, 16);
					String digest = Wire.digest(in);
					byte sqid = in.readByte();
					String email = Wire.string(in, 255);
					createUser(name, digest, sqid, email, in.readLong());
					return true;
				}
				case 3: {
					Account found = accounts.get(Wire.string(in, 16).toLowerCase());
					Wire results = new Wire(1, 11).b(found == null ? 0 : 1);
					if (found != null) results.l(found.id);
					post(results);
					return true;
				}
				case 5: {
					long id = in.readLong();
					byte sqid = in.readByte(), gender = in.readByte(), age = in.readByte();
					String games = Wire.string(in, 255), music = Wire.string(in, 255);
					String interests = Wire.string(in, 255), location = Wire.string(in, 16);
					if (account != null && id == account.id) {
						account.sqid = sqid;
						account.gender = gender;
						account.age = age;
						account.games = games;
						account.music = music;
						account.interests = interests;
						account.location = location;
					}
					return true;
				}
				case 6: {
					Account found = accountsById.get(in.readLong());
					if (found != null) post(info(found));
					return true;
				}
				}
			} else if (destination == 2 && type == 1) {
				in.readLong();
				if (account != null && account.newReferrals > 0) {
					post(new Wire(2, 3).b(account.newReferrals));
					account.chipsWon += REFERRAL_BONUS * account.newReferrals;
					account.newReferrals = 0;
				}
				return true;
			} else if (tables.containsKey(destination)) {
				return tables.get(destination).action(this, type, in);
			}
			return false;
		}

		private void connect(String name, String digest, int version) {
			Account found = accounts.get(name.toLowerCase());
			byte result = version != PROTOCOL_VERSION ? 2
					: found == null || !found.digest.equals(digest) ? (byte) 1 : 4;
			if (result == 4) {
				account = found;
				userId = found.id;
				loginTime = System.currentTimeMillis();
				found.lastLogin = loginTime;
			}
			post(new Wire(0, 20).b(result).l(result == 4 ? found.id : 0));
			if (result == 4 && !today().equals(found.bonusDay)) {
				found.bonusDay = today();
				found.chipsWon += DAILY_BONUS;
				post(new Wire(0, 24).b(0).l(DAILY_BONUS));
			}
		}

		private void connectAsGuest() {
			userId = nextUserId++;
			post(new Wire(0, 20).b(4).l(userId));
		}

		private void createUser(String name, String digest, byte sqid, String email, long referrer) {
			byte result;
			Account made = null;
			if (name.length() < 3 || sqid < 0 || sqid > 41) result = 1;
			else if (accounts.containsKey(name.toLowerCase())) result = 2;
			else if (referrer != 0 && !accountsById.containsKey(referrer)) result = 3;
			else {
				made = account(name, digest, sqid);
				made.email = email;
				made.referrer = referrer;
				if (referrer != 0) accountsById.get(referrer).newReferrals++;
				result = 0;
			}
			post(new Wire(1, 9).b(result).l(made == null ? 0 : made.id));
		}

		private void createWorld(int gameType, String name, int map, boolean gps, double longitude, double latitude) {
			byte result = 0;
			for (Table table : worlds.values())
				if (table.name.equalsIgnoreCase(name)) result = 1;
			if (name.trim().isEmpty()) result = 1;
			if (result == 0 && worlds.size() >= MAX_WORLDS) result = 2;
			int id = 0;
			if (result == 0) {
				id = nextWorldId++;
				worlds.put(id, new Table(GameServer.this, id, gameType, name, map, gps, longitude, latitude));
			}
			post(new Wire(0, 18).b(result).i(id));
		}

		/** Worlds of the type; with a location option, only those made with a fix within reach. */
		private void findWorlds(int gameType, int option, double longitude, double latitude) {
			double[] reachKm = { 0, 5, 50, 500 };
			List<Table> hits = new ArrayList<>();
			for (Table table : worlds.values()) {
				if (table.gameType != gameType) continue;
				if (option > 0 && option < reachKm.length
						&& !(table.gps && distanceKm(latitude, longitude, table.latitude, table.longitude) <= reachKm[option]))
					continue;
				hits.add(table);
			}
			Wire results = new Wire(0, 19).b(Math.min(hits.size(), 127));
			for (Table table : hits.subList(0, Math.min(hits.size(), 127))) table.describe(results);
			post(results);
		}
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A user's Info, on the users endpoint. */
	static Wire info(Account a) {
		return new Wire(1, 8).l(a.id).b(a.sqid).time(a.created).b(a.gender).b(a.age)
				.s(a.games).s(a.music).s(a.interests).s(a.location);
	}
}
