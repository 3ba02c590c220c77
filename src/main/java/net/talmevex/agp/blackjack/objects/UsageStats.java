/*
 * Tracks a player's usage time: the last login and separate clocks for time logged in, active,
 * playing and chatting. The state is loaded from the server stream or from a Parcel, and can be
 * handed on as a Parcelable. Both constructors click the login clock once loading is done. The
 * click methods always click the active clock, so each chat or play event also counts as activity.
 */
package net.talmevex.agp.blackjack.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.ActivityClock;
import net.talmevex.agp.PosixTime;
import net.talmevex.agp.StopClock;

public class UsageStats extends net.talmevex.agp.Object implements Parcelable {
	public static final Parcelable.Creator<UsageStats> CREATOR = new Parcelable.Creator<UsageStats>() {
        public UsageStats createFromParcel(Parcel in) {
            return new UsageStats(in);
        }

        public UsageStats[] newArray(int size) {
            return new UsageStats[size];
        }
	};

	private long id;
	private PosixTime lastLogin;
	private StopClock timeLoggedIn;
	private ActivityClock timeActive;
	private ActivityClock timePlaying;
	private ActivityClock timeChatting;

	/**
	 * Every clock is created empty and then reads its own part of the stream. The read order (id,
	 * login time, then the four clocks) must match the server's layout.
	 */
	public UsageStats(DataInputStream in) throws IOException {
		lastLogin = new PosixTime();
		timeLoggedIn = new StopClock();
		timeActive = new ActivityClock();
		timePlaying = new ActivityClock();
		timeChatting = new ActivityClock();
		id = in.readLong();
		lastLogin.read(in);
		timeLoggedIn.read(in);
		timeActive.read(in);
		timePlaying.read(in);
		timeChatting.read(in);
		// Clicked only after loading, so the click acts on the restored clock rather than an empty
		// one.
		timeLoggedIn.click();
	}

	public UsageStats(Parcel in) {
		id = in.readLong();
		lastLogin = new PosixTime(in);
		timeLoggedIn = new StopClock(in);
		timeActive = new ActivityClock(in);
		timePlaying = new ActivityClock(in);
		timeChatting = new ActivityClock(in);
		// Repeats the stream constructor's click, so an object rebuilt from a Parcel also clicks
		// the login clock.
		timeLoggedIn.click();
	}

	public void clickActive() {
		timeActive.click();
	}

	/**
	 * Also clicks the active clock, so chatting counts toward active time as well.
	 */
	public void clickChatting() {
		timeActive.click();
		timeChatting.click();
	}

	public void clickPlaying() {
		timeActive.click();
		timePlaying.click();
	}

	public long getId() {
		return id;
	}

	public String getLastLogin() {
		return lastLogin.getString();
	}

	public long getTimeLoggedIn() {
		return timeLoggedIn.getDuration();
	}

	public long getTimeActive() {
		return timeActive.getDuration();
	}

	public long getTimePlaying() {
		return timePlaying.getDuration();
	}

	public long getTimeChatting() {
		return timeChatting.getDuration();
	}

	/**
	 * Adds the login time's own size to 8 bytes for each of the other five values: the id and the
	 * four clocks.
	 */
	public int get_serial_size() {
		return lastLogin.get_serial_size() + 8 + 8 + 8 + 8 + 8;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match the Parcel constructor: id, login time, then the logged-in, active,
	 * playing and chatting clocks.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		lastLogin.writeToParcel(out, flags);
		timeLoggedIn.writeToParcel(out, flags);
		timeActive.writeToParcel(out, flags);
		timePlaying.writeToParcel(out, flags);
		timeChatting.writeToParcel(out, flags);
	}
}
