/*
 * Decodes the outcome of giving a gift: a user ID, an object ID, a Lollies amount and a one-byte
 * Result, read in that order, each by its own stream constructor. get_serial_size sums the four
 * parts' sizes, so it follows their encodings.
 */
package net.talmevex.agp.blackjack.events.player;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;
import net.talmevex.agp.Lollies;
import net.talmevex.agp.NetUInt8;
import net.talmevex.agp.ObjectID;
import net.talmevex.agp.users.UserID;

public class GiveGiftResult extends Event {
	private UserID userID;
	private ObjectID objectID;
	private Lollies amount;
	private Result result;

	public GiveGiftResult(DataInputStream in) throws IOException {
		userID = new UserID(in);
		objectID = new ObjectID(in);
		amount = new Lollies(in);
		result = new Result(in);
	}

	public UserID getUserID() {
		return userID;
	}

	public ObjectID getObjectID() {
		return objectID;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public int get_serial_size() {
		return userID.get_serial_size() + objectID.get_serial_size()
				+ amount.get_serial_size() + result.get_serial_size();
	}

	/**
	 * Unsigned byte result code whose values 0 to 3 are named by the constants below; as a
	 * non-static inner class it needs an enclosing GiveGiftResult, which the constructor supplies.
	 */
	public class Result extends NetUInt8 {
        public static final byte RESULT_FAILED = 0;
        public static final byte RESULT_INSUFFICIENT_FUNDS = 1;
        public static final byte RESULT_PLAYER_LEFT = 2;
        public static final byte RESULT_SUCCESS = 3;

		public Result(DataInputStream in) throws IOException {
			super(in);
		}
	}
}
