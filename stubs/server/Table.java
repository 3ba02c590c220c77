/*
 * Part of the stand-in game server (see GameServer), not the real one: one world and its
 * blackjack table. Four seats and a queue, chat and status, and rounds: ReadyUp, the bets,
 * Start, Playing, the deal from a shuffled deck, each seat's turn (hit, stay, double down,
 * split), the dealer drawing to 17, and each hand's win, loss or push with the players' Stats.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.GameServer.Account;
import server.GameServer.Session;

class Table {
	static final int SEATS = 4;
	static final int MAX_PLAYERS = 12;
	static final byte HIDDEN = 52;
	static final int TYPING = 0x01, AWAY = 0x02, NUDGED = 0x04;
	/** How long the table rests between a round's End and the next ReadyUp. */
	static final long REST_MS = 1500;

	/** A player at this table. */
	static class Member {
		Session session;
		Account account;
		int status;
		long seatedAt, typingAt;
		long sittingChips;
	}

	final GameServer server;
	final int id;
	final int gameType;
	final String name;
	final int map;
	final boolean gps;
	final double longitude, latitude;
	final Map<Long, Member> members = new LinkedHashMap<>();
	final Member[] seats = new Member[SEATS];
	final List<Member> queue = new ArrayList<>();

	// the round
	private boolean betting, playing;
	private final long[] bets = new long[SEATS];
	private final List<List<List<Integer>>> hands = new ArrayList<>();
	private final long[][] stakes = new long[SEATS][2];
	private final boolean[][] done = new boolean[SEATS][2];
	private final boolean[] split = new boolean[SEATS];
	private final List<Integer> dealer = new ArrayList<>();
	private final List<Integer> deck = new ArrayList<>();
	private int turnSeat = -1, turnHand;

	Table(GameServer server, int id, int gameType, String name, int map, boolean gps, double longitude, double latitude) {
		this.server = server;
		this.id = id;
		this.gameType = gameType;
		this.name = name;
		this.map = map;
		this.gps = gps;
		this.longitude = longitude;
		this.latitude = latitude;
		for (int s = 0; s < SEATS; s++) hands.add(new ArrayList<>());
	}

	int seated() {
		int n = 0;
		for (Member m : seats) if (m != null) n++;
		return n;
	}

	/** This world in a lobby SearchResults. */
	void describe(Wire out) {
		out.i(id).b(gameType).s(name).b(map).b(seated()).b(members.size()).b(MAX_PLAYERS);
	}

	private void all(Wire message) {
		for (Member m : new ArrayList<>(members.values())) m.session.post(message);
	}

	private Wire player(Member m) {
		return new Wire(id, 9).l(m.account.id).b(m.account.sqid).s(m.account.name).b(m.status);
	}

	private Wire stats(Account a) {
		return new Wire(id, 31).l(a.id).b(0).b(0).l(a.xp).l(a.chipsWon).l(a.chipsLost).l(a.chips()).l(0)
				.i(a.played).i(a.played).i(a.tablesJoined).l(a.bestSitting).l(a.worstSitting)
				.i(a.wins).i(a.losses).i(a.pushes).i(a.blackjacks).i(a.busts).i(a.hits).i(a.stays)
				.i(a.winningStreak).i(a.losingStreak).i(a.doubleDowns).i(a.splits);
	}

	private Wire usage(Member m) {
		long now = System.currentTimeMillis();
		Account a = m.account;
		long loggedIn = a.loggedIn + (now - m.session.loginTime) * 1000;
		long playing = a.playing + (m.seatedAt > 0 ? (now - m.seatedAt) * 1000 : 0);
		long chatting = a.chatting + (m.typingAt > 0 ? (now - m.typingAt) * 1000 : 0);
		return new Wire(id, 34).l(a.id).time(a.lastLogin).l(loggedIn).l(playing + chatting).l(playing).l(chatting);
	}

	private void statusChanged(Member m, int status) {
		if (status == m.status) return;
		m.status = status;
		all(new Wire(id, 19).l(m.account.id).b(status));
	}

	void join(Session session) {
		if (members.containsKey(session.userId)) return;
		if (members.size() >= MAX_PLAYERS || session.account == null) {
			session.post(new Wire(id, 13).i(id).b(members.size() >= MAX_PLAYERS ? 2 : 1));
			return;
		}
		Member joiner = new Member();
		joiner.session = session;
		joiner.account = session.account;
		joiner.account.tablesJoined++;
		// a player's Info, Usage and Stats go before the Player, so the client has them when it handles the join
		for (Member m : members.values()) introduce(joiner, m.session);
		members.put(session.userId, joiner);
		session.tables.put(id, this);
		session.post(new Wire(id, 13).i(id).b(4));
		for (Member m : members.values()) introduce(m, session);
		for (int s = 0; s < SEATS; s++)
			if (seats[s] != null) session.post(new Wire(id, 16).l(seats[s].account.id).b(s));
		// the round in progress: bets are taken, or a hand is played
		if (betting) session.post(new Wire(id, 50));
		if (playing) {
			session.post(new Wire(id, 51));
			session.post(new Wire(id, 52));
		}
	}

	private void introduce(Member m, Session to) {
		to.post(GameServer.info(m.account));
		to.post(usage(m));
		to.post(stats(m.account));
		to.post(player(m));
	}

	void leave(Session session) {
		Member m = members.get(session.userId);
		if (m == null) return;
		unseat(m);
		queue.remove(m);
		members.remove(session.userId);
		session.tables.remove(id);
		all(new Wire(id, 15).i(id).l(m.account.id));
	}

	private int seatOf(Member m) {
		for (int s = 0; s < SEATS; s++) if (seats[s] == m) return s;
		return -1;
	}

	private void seat(Member m) {
		if (seatOf(m) >= 0 || queue.contains(m)) return;
		for (int s = 0; s < SEATS; s++) {
			if (seats[s] == null) {
				sit(m, s);
				return;
			}
		}
		queue.add(m);
		m.session.post(new Wire(id, 21).b(queue.size() - 1));
	}

	private void sit(Member m, int s) {
		seats[s] = m;
		m.seatedAt = System.currentTimeMillis();
		m.sittingChips = 0;
		all(new Wire(id, 16).l(m.account.id).b(s));
		if (!betting && !playing) readyUp();
	}

	private void unseat(Member m) {
		queue.remove(m);
		int s = seatOf(m);
		if (s < 0) return;
		Account a = m.account;
		if (playing && bets[s] > 0) {
			// a hand left on the table is lost
			for (int h = 0; h < 2; h++) {
				if (stakes[s][h] > 0 && !done[s][h]) lose(s, h, false);
			}
		}
		bets[s] = 0;
		seats[s] = null;
		a.playing += (System.currentTimeMillis() - m.seatedAt) * 1000;
		m.seatedAt = 0;
		a.bestSitting = Math.max(a.bestSitting, m.sittingChips);
		a.worstSitting = Math.min(a.worstSitting, m.sittingChips);
		all(new Wire(id, 17).b(s).b(0));
		if (!queue.isEmpty()) {
			Member next = queue.remove(0);
			for (Member waiting : queue) waiting.session.post(new Wire(id, 22).b(0));
			sit(next, s);
		}
		if (playing && turnSeat == s) nextTurn();
		else if (betting) allBet();
	}

	/** Handles a table action from a member; false for a type this table does not read. */
	boolean action(Session session, int type, DataInputStream in) throws IOException {
		Member m = members.get(session.userId);
		switch (type) {
		case 1: in.readInt(); leave(session); return true;
		case 2: seat(m); return true;
		case 3: unseat(m); return true;
		case 4: {
			String text = Wire.string(in, 255);
			all(new Wire(id, 12).l(m.account.id).s(text));
			return true;
		}
		case 5:
			if ((m.status & TYPING) == 0) m.typingAt = System.currentTimeMillis();
			statusChanged(m, m.status | TYPING);
			return true;
		case 6:
			if (m.typingAt > 0) m.account.chatting += (System.currentTimeMillis() - m.typingAt) * 1000;
			m.typingAt = 0;
			statusChanged(m, m.status & ~TYPING);
			return true;
		case 7: statusChanged(m, m.status | AWAY); return true;
		case 8: statusChanged(m, m.status & ~AWAY); return true;
		case 27: ready(m, in.readLong()); return true;
		case 28:
			for (int s = 0; s < SEATS; s++)
				if (betting && seats[s] != null && seats[s] != m && bets[s] == 0) statusChanged(seats[s], seats[s].status | NUDGED);
			return true;
		case 29: {
			int s = in.readByte();
			if (playing && s == turnSeat && s >= 0 && s < SEATS && seats[s] != null && seats[s] != m)
				statusChanged(seats[s], seats[s].status | NUDGED);
			return true;
		}
		case 23: case 24: case 25: case 26: {
			int s = seatOf(m);
			if (playing && s >= 0 && s == turnSeat) {
				statusChanged(m, m.status & ~NUDGED);
				if (type == 23) hit();
				else if (type == 24) stay();
				else if (type == 25) doubleDown();
				else splitHand();
			}
			return true;
		}
		}
		return false;
	}

	// ---- the round ----

	private void readyUp() {
		if (seated() == 0) return;
		betting = true;
		for (int s = 0; s < SEATS; s++) bets[s] = 0;
		all(new Wire(id, 50));
	}

	private void ready(Member m, long bet) {
		int s = seatOf(m);
		if (!betting || s < 0 || bets[s] > 0 || bet <= 0 || bet > m.account.chips()) return;
		bets[s] = bet;
		m.account.played++;
		statusChanged(m, m.status & ~NUDGED);
		all(new Wire(id, 36).b(s).l(bet));
		allBet();
	}

	/** Plays the round once every seated player has bet. */
	private void allBet() {
		boolean any = false;
		for (int s = 0; s < SEATS; s++) {
			if (seats[s] != null && bets[s] == 0) return;
			any |= bets[s] > 0;
		}
		betting = false;
		if (!any) return;
		playing = true;
		deck.clear();
		List<Integer> stacked = server.stackedDecks.poll();
		if (stacked != null) deck.addAll(stacked);
		for (int c = 0; c < 52; c++) if (!deck.contains(c)) deck.add(c);
		if (stacked == null) Collections.shuffle(deck);
		dealer.clear();
		for (int s = 0; s < SEATS; s++) {
			hands.get(s).clear();
			hands.get(s).add(new ArrayList<>());
			hands.get(s).add(new ArrayList<>());
			stakes[s][0] = bets[s];
			stakes[s][1] = 0;
			done[s][0] = bets[s] == 0;
			done[s][1] = true;
			split[s] = false;
		}
		all(new Wire(id, 51));
		all(new Wire(id, 52));
		for (int round = 0; round < 2; round++) {
			for (int s = 0; s < SEATS; s++) if (bets[s] > 0) deal(s, 0);
			int card = deck.remove(0);
			dealer.add(card);
			all(new Wire(id, 47).b(round == 0 ? card : HIDDEN));
		}
		turnSeat = 0;
		turnHand = 0;
		nextTurn(true);
	}

	private void deal(int s, int h) {
		int card = deck.remove(0);
		hands.get(s).get(h).add(card);
		all(new Wire(id, 39).b(s).b(h).b(card));
	}

	static int total(List<Integer> cards) {
		int total = 0, aces = 0;
		for (int card : cards) {
			int rank = card / 4;
			if (rank == 0) aces++;
			total += rank == 0 ? 1 : Math.min(rank + 1, 10);
		}
		return aces > 0 && total + 10 <= 21 ? total + 10 : total;
	}

	private boolean natural(int s, int h) {
		List<Integer> hand = hands.get(s).get(h);
		return !split[s] && hand.size() == 2 && total(hand) == 21;
	}

	private void nextTurn() {
		nextTurn(false);
	}

	/** Gives the turn to the current hand if it can still play, else to the next one, else to the dealer. */
	private void nextTurn(boolean fromCurrent) {
		if (!fromCurrent) turnHand++;
		for (; turnSeat < SEATS; turnSeat++, turnHand = 0) {
			for (; turnHand < 2; turnHand++) {
				if (done[turnSeat][turnHand] || seats[turnSeat] == null) continue;
				if (natural(turnSeat, turnHand) || total(hands.get(turnSeat).get(turnHand)) >= 21) {
					done[turnSeat][turnHand] = true;
					continue;
				}
				all(new Wire(id, 18).b(turnSeat).b(turnHand));
				return;
			}
		}
		turnSeat = -1;
		dealerPlays();
	}

	private void hit() {
		seats[turnSeat].account.hits++;
		deal(turnSeat, turnHand);
		if (total(hands.get(turnSeat).get(turnHand)) > 21) {
			lose(turnSeat, turnHand, true);
			nextTurn();
		} else {
			nextTurn(true);
		}
	}

	private void stay() {
		seats[turnSeat].account.stays++;
		all(new Wire(id, 40).b(turnSeat));
		done[turnSeat][turnHand] = true;
		nextTurn();
	}

	private void doubleDown() {
		int s = turnSeat, h = turnHand;
		Account a = seats[s].account;
		if (hands.get(s).get(h).size() != 2 || a.chips() < bets[s]) {
			all(new Wire(id, 18).b(s).b(h));
			return;
		}
		a.doubleDowns++;
		stakes[s][h] *= 2;
		all(new Wire(id, 37).b(s));
		deal(s, h);
		if (total(hands.get(s).get(h)) > 21) lose(s, h, true);
		done[s][h] = true;
		nextTurn();
	}

	private void splitHand() {
		int s = turnSeat;
		List<Integer> first = hands.get(s).get(0);
		Account a = seats[s].account;
		if (split[s] || turnHand != 0 || first.size() != 2 || first.get(0) / 4 != first.get(1) / 4 || a.chips() < bets[s]) {
			all(new Wire(id, 18).b(s).b(turnHand));
			return;
		}
		a.splits++;
		split[s] = true;
		hands.get(s).get(1).add(first.remove(1));
		stakes[s][1] = bets[s];
		done[s][1] = false;
		all(new Wire(id, 38).b(s));
		deal(s, 0);
		deal(s, 1);
		nextTurn(true);
	}

	private void dealerPlays() {
		all(new Wire(id, 46).b(0).b(0).b(dealer.get(1)).b(1));
		boolean anyStanding = false;
		for (int s = 0; s < SEATS; s++)
			for (int h = 0; h < 2; h++) anyStanding |= stakes[s][h] > 0 && seats[s] != null && total(hands.get(s).get(h)) <= 21;
		while (anyStanding && total(dealer) < 17) {
			int card = deck.remove(0);
			dealer.add(card);
			all(new Wire(id, 47).b(card));
		}
		int dealerTotal = total(dealer);
		boolean dealerNatural = dealer.size() == 2 && dealerTotal == 21;
		for (int s = 0; s < SEATS; s++) {
			for (int h = 0; h < 2; h++) {
				if (seats[s] == null || stakes[s][h] == 0 || total(hands.get(s).get(h)) > 21) continue;
				int total = total(hands.get(s).get(h));
				if (natural(s, h) && !dealerNatural) win(s, h, stakes[s][h] * 3 / 2, true);
				else if (natural(s, h) || (dealerNatural && total == 21) || (!dealerNatural && total == dealerTotal)) push(s, h);
				else if (dealerNatural || (dealerTotal <= 21 && dealerTotal > total)) lose(s, h, false);
				else win(s, h, stakes[s][h], false);
			}
		}
		playing = false;
		// The clients keep the players' Stats in step from these events themselves; the records
		// here are sent as Stats to whoever joins.
		for (int s = 0; s < SEATS; s++) {
			if (seats[s] != null && bets[s] > 0) seats[s].account.xp += 1;
			bets[s] = 0;
		}
		all(new Wire(id, 53));
		server.timer.schedule(() -> {
			synchronized (server.lock) {
				if (!betting && !playing) readyUp();
			}
		}, REST_MS, TimeUnit.MILLISECONDS);
	}

	private void win(int s, int h, long chips, boolean blackjack) {
		Account a = seats[s].account;
		a.chipsWon += chips;
		a.wins++;
		if (blackjack) a.blackjacks++;
		a.winRun++;
		a.loseRun = 0;
		a.winningStreak = Math.max(a.winningStreak, a.winRun);
		seats[s].sittingChips += chips;
		done[s][h] = true;
		all(new Wire(id, 41).b(s).b(h).b(blackjack ? 1 : 0).l(chips));
	}

	/** A lost hand; Lose carries the chips lost, which the client adds to its chips lost. */
	private void lose(int s, int h, boolean bust) {
		Account a = seats[s].account;
		long chips = stakes[s][h];
		a.chipsLost += chips;
		a.losses++;
		if (bust) a.busts++;
		a.loseRun++;
		a.winRun = 0;
		a.losingStreak = Math.max(a.losingStreak, a.loseRun);
		seats[s].sittingChips -= chips;
		done[s][h] = true;
		stakes[s][h] = 0;
		all(new Wire(id, 42).b(s).b(h).b(bust ? 1 : 0).l(chips));
	}

	private void push(int s, int h) {
		Account a = seats[s].account;
		a.pushes++;
		a.winRun = 0;
		a.loseRun = 0;
		done[s][h] = true;
		all(new Wire(id, 43).b(s).b(h).l(stakes[s][h]));
	}
}
