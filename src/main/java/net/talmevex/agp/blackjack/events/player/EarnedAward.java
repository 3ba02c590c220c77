/*
 * Holds an award event for a user, read either from the network stream or from an Android Parcel.
 * Both constructors read the user ID long first and the award ID int second, and writeToParcel
 * writes them in that same order; changing any one of these orders would swap or corrupt the
 * fields when the object is rebuilt.
 */
package net.talmevex.agp.blackjack.events.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class EarnedAward extends Event implements Parcelable {
	public static final int AWARD_ID_DAILY_BONUS = 1;

	private int awardId;
	private long userId;

	public int getAwardId() {
		return awardId;
	}
	public long getUserId() { return userId; }

	public EarnedAward(DataInputStream in) throws IOException {
		userId = in.readLong();
		awardId = in.readInt();
	}

	public EarnedAward(Parcel parcel){
		userId = parcel.readLong();
		awardId = parcel.readInt();
	}

	@Override
	public int get_serial_size() {
		// An 8-byte user ID plus a 4-byte award ID give 12.
		return 8 + 4;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeInt(awardId);
	}

	/**
	 * Used to make this object Parcelable when it gets sent through android Intents.
	 */
	public static final Parcelable.Creator<EarnedAward> CREATOR = new Parcelable.Creator<EarnedAward>() {
		public EarnedAward createFromParcel(Parcel in) {
			return new EarnedAward(in);
		}

		public EarnedAward[] newArray(int size) {
			return new EarnedAward[size];
		}
	};

}
