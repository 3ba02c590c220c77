/*
 * Carries a player's blackjack statistics, which are filled from the network stream by read or
 * from an Android Parcel, and are passed between components as a Parcelable. The stream layout and
 * the parcel layout list the same fields in the same order, so read, the Parcel constructor and
 * writeToParcel must change together. Counters grow by one through the inc methods, each streak
 * keeps only the largest value offered, and the chip totals grow only by positive amounts.
 */
package net.talmevex.agp.blackjack.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.NetData;

public class Stats extends NetData implements Parcelable {
	/**
	 * Android uses this to rebuild a Stats from a Parcel written by writeToParcel.
	 */
	public static final Parcelable.Creator<Stats> CREATOR = new Parcelable.Creator<Stats>() {
        public Stats createFromParcel(Parcel in) {
            return new Stats(in);
        }

        public Stats[] newArray(int size) {
            return new Stats[size];
        }
	};

	private long id;
	private byte skill;
	private byte skill_change;
	private long xp;
	private long chips_won;
	private long chips_lost;
	private long chips_ema;
	private long chips_change;
	private int games;
	private int games_ema;
	private int tables_joined;
	private long best_sitting;
	private long worst_sitting;
	private int wins;
	private int losses;
	private int pushes;
	private int blackjacks;
	private int busts;
	private int hits;
	private int stays;
	private int winning_streak;
	private int losing_streak;
	private int double_downs;
	private int splits;

	public Stats(DataInputStream in) throws IOException {
		read(in);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Any mismatch in order or type
	 * shifts every later field.
	 */
	public Stats(Parcel in) {
		id = in.readLong();
		skill = in.readByte();
		skill_change = in.readByte();
		xp = in.readLong();
		chips_won = in.readLong();
		chips_lost = in.readLong();
		chips_ema = in.readLong();
		chips_change = in.readLong();
		games = in.readInt();
		games_ema = in.readInt();
		tables_joined = in.readInt();
		best_sitting = in.readLong();
		worst_sitting = in.readLong();
		wins = in.readInt();
		losses = in.readInt();
		pushes = in.readInt();
		blackjacks = in.readInt();
		busts = in.readInt();
		hits = in.readInt();
		stays = in.readInt();
		winning_streak = in.readInt();
		losing_streak = in.readInt();
		double_downs = in.readInt();
		splits = in.readInt();
	}

	/**
	 * Keeps the longest losing streak seen; a shorter or equal streak is ignored.
	 */
	public void addLosingStreak(int s) {
		if (s > losing_streak)
			losing_streak = (byte) s;
	}

	/**
	 * Zero and negative payouts are ignored, so chips_won never decreases.
	 */
	public void addChipsWon(long payout) {
		if (payout > 0)
			chips_won += payout;
	}

	/**
	 * Takes a positive amount even though it counts a loss, because getChips subtracts this total.
	 * Non-positive values are ignored.
	 */
	public void addChipsLost(long payout) {
		if (payout > 0)
			chips_lost += payout;
	}

	/**
	 * Keeps the longest winning streak seen; a shorter or equal streak is ignored.
	 */
	public void addWinningStreak(int s) {
		if (s > winning_streak)
			winning_streak = (byte) s;
	}

	public void incGamesPlayed() {
		games++;
	}

	public void incWins() {
		wins++;
	}

	public void incLosses() {
		losses++;
	}

	public void incPushes() {
		pushes++;
	}

	public void incBlackJacks() {
		blackjacks++;
	}

	public void incBusts() {
		busts++;
	}

	public void incHits() {
		hits++;
	}

	public void incStays() {
		stays++;
	}

	public void incDoubleDowns() {
		double_downs++;
	}

	public void incSplits() {
		splits++;
	}

	public long get_id() {
		return id;
	}

	/**
	 * Net chips are the wins minus the losses; for example 500 won and 200 lost gives 300. The
	 * result can be negative.
	 */
	public long getChips() {
		return chips_won - chips_lost;
	}

	public int get_games_played() {
		return games;
	}

	public int get_games_ema() {
		return games_ema;
	}

	public int get_tables_joined() {
		return tables_joined;
	}

	public long get_best_sitting() {
		return best_sitting;
	}

	public long get_worst_sitting() {
		return worst_sitting;
	}

	public int get_wins() {
		return wins;
	}

	public int get_losses() {
		return losses;
	}

	public int get_pushes() {
		return pushes;
	}

	public int get_blackjacks() {
		return blackjacks;
	}

	public int get_busts() {
		return busts;
	}

	public int get_hits() {
		return hits;
	}

	public int get_stays() {
		return stays;
	}

	public int get_double_downs() {
		return double_downs;
	}

	public int get_splits() {
		return splits;
	}

	public int get_winning_streak() {
		return winning_streak;
	}

	public int get_losing_streak() {
		return losing_streak;
	}

	/**
	 * Equals the bytes read by read: 8 longs (64) + 2 bytes (2) + 14 ints (56) = 122. Keep it in
	 * step with read.
	 */
	public int get_serial_size() {
		return 122;
	}

	/**
	 * Reads the fields in the fixed order of the server's layout with DataInputStream's big-endian
	 * encoding. The values read here replace every field.
	 */
	public void read(DataInputStream in) throws IOException {
		id = in.readLong();
		skill = in.readByte();
		skill_change = in.readByte();
		xp = in.readLong();
		chips_won = in.readLong();
		chips_lost = in.readLong();
		chips_ema = in.readLong();
		chips_change = in.readLong();
		games = in.readInt();
		games_ema = in.readInt();
		tables_joined = in.readInt();
		best_sitting = in.readLong();
		worst_sitting = in.readLong();
		wins = in.readInt();
		losses = in.readInt();
		pushes = in.readInt();
		blackjacks = in.readInt();
		busts = in.readInt();
		hits = in.readInt();
		stays = in.readInt();
		winning_streak = in.readInt();
		losing_streak = in.readInt();
		double_downs = in.readInt();
		splits = in.readInt();
	}

	public void write(DataOutputStream out) throws IOException {

	}

	/**
	 * The parcel holds only primitive values and no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Must write the same fields in the same order that the Parcel constructor reads them.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeByte(skill);
		out.writeByte(skill_change);
		out.writeLong(xp);
		out.writeLong(chips_won);
		out.writeLong(chips_lost);
		out.writeLong(chips_ema);
		out.writeLong(chips_change);
		out.writeInt(games);
		out.writeInt(games_ema);
		out.writeInt(tables_joined);
		out.writeLong(best_sitting);
		out.writeLong(worst_sitting);
		out.writeInt(wins);
		out.writeInt(losses);
		out.writeInt(pushes);
		out.writeInt(blackjacks);
		out.writeInt(busts);
		out.writeInt(hits);
		out.writeInt(stays);
		out.writeInt(winning_streak);
		out.writeInt(losing_streak);
		out.writeInt(double_downs);
		out.writeInt(splits);
	}
}
