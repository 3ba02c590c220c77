/*
 * Holds one playing card as a single byte that packs rank and suit, so a card is read straight
 * from a stream as one byte and serializes to one byte. The value 52 is reserved for a face-down
 * card.
 */
package net.talmevex.agp.blackjack.objects;

import java.io.DataInputStream;
import java.io.IOException;

public class Card extends net.talmevex.agp.Object {
	
	/**
	 * Suits fill the low two bits of the card byte, so each value must stay in 0..3.
	 */
	public static final byte
		HEART = 0,
		DIAMOND = 1,
		SPADE = 2,
		CLUB = 3;

	/**
	 * Ranks occupy the bits above the suit, so the card byte is rank * 4 + suit.
	 */
	public static final byte
		ACE = 0,
		TWO = 1,
		THREE = 2,
		FOUR = 3,
		FIVE = 4,
		SIX = 5,
		SEVEN = 6,
		EIGHT = 7,
		NINE = 8,
		TEN = 9,
		JACK = 10,
		QUEEN = 11,
		KING = 12;

	public final static int NATIVE_WIDTH = 50;
	public final static int NATIVE_HEIGHT = 64;

	/**
	 * The first value past the 52 real cards (13 ranks * 4 suits), used for a face-down card.
	 */
	public static final byte HIDDEN = 52;

	private static final String[] ranks = { "Ace",
											"Two",
											"Three",
											"Four",
											"Five",
											"Six",
											"Seven",
											"Eight",
											"Nine",
											"Ten",
											"Jack",
											"Queen",
											"King"
	};

	private static final String[] suits = { "Hearts",
											"Diamonds",
											"Spades",
											"Clubs"
	};

	private static final String blank = "Hidden";

	/**
	 * Packed card value: 0..51 is a real card and 52 is hidden.
	 */
	byte data;

	public Card() {
		data = 0;
	}

	public Card(byte v) {
		data = v;
	}

	public Card(DataInputStream in) throws IOException {
		data = in.readByte();
	}

	public boolean is_hidden() {
		return data == HIDDEN;
	}

	public byte get_rank() {
		// Shifting off the two suit bits gives the rank; for example 41 >> 2 = 10, the Jack.
		// Hidden cards report rank 0.
		return data >= HIDDEN ? 0 : (byte) (data >> 2);
	}

	public byte get_suit() {
		// The low two bits give the suit; for example 41 & 3 = 1, Diamonds, so byte 41 is the Jack
		// of Diamonds.
		return data >= HIDDEN ? 0 : (byte) (data & 0x3);
	}

	/**
	 * Accepts the 52 real cards plus HIDDEN. Any other value leaves the card unchanged and returns
	 * false.
	 */
	public boolean set(byte v) {
		if (v >= 0 && v <= 52) {
			data = v;
			return true;
		}
		return false;
	}

	public byte to_byte() {
		return data;
	}

	public String toString() {
		return data >= HIDDEN ? blank : (ranks[get_rank()] + " of " + suits[get_suit()]);
	}

	public int get_serial_size() {
		return 1;
	}
}
