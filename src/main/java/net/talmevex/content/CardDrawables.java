/*
 * Maps card ids 0 to 52 to drawable resources and loads their bitmaps through BitmapManager.
 */
package net.talmevex.content;

import android.graphics.Bitmap;

/**
 * A face card id is rank * 4 + suit, matching the order of resource_map; for example, the queen
 * (11) of spades (2) is 46, card_queen_spade.
 */
public class CardDrawables {
	public static final int NATIVE_WIDTH = 50;
	public static final int NATIVE_HEIGHT = 64;
		
	public static final byte HEART = 0;
	public static final byte DIAMOND = 1;
	public static final byte SPADE = 2;
	public static final byte CLUB = 3;
	
	public static final byte ACE = 0;
	public static final byte TWO = 1;
	public static final byte THREE = 2;
	public static final byte FOUR = 3;
	public static final byte FIVE = 4;
	public static final byte SIX = 5;
	public static final byte SEVEN = 6;
	public static final byte EIGHT = 7;
	public static final byte NINE = 8;
	public static final byte TEN = 9;
	public static final byte JACK = 10;
	public static final byte QUEEN = 11;
	public static final byte KING = 12;
	
	/**
	 * Also the index of the card back, which is the last entry of resource_map.
	 */
	public static final byte HIDDEN = 52;

	private static final String hidden = "Hidden";
	private static final String ranks[] = {"Ace", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Jack", "Queen", "King"};
	private static final String suits[] = {"Hearts", "Diamonds", "Spades", "Clubs"};
	
	private static final int[] resource_map = {
		R.drawable.card_ace_heart,
		R.drawable.card_ace_diamond,
		R.drawable.card_ace_spade,
		R.drawable.card_ace_club,
		R.drawable.card_two_heart,
		R.drawable.card_two_diamond,
		R.drawable.card_two_spade,
		R.drawable.card_two_club,
		R.drawable.card_three_heart,
		R.drawable.card_three_diamond,
		R.drawable.card_three_spade,
		R.drawable.card_three_club,
		R.drawable.card_four_heart,
		R.drawable.card_four_diamond,
		R.drawable.card_four_spade,
		R.drawable.card_four_club,
		R.drawable.card_five_heart,
		R.drawable.card_five_diamond,
		R.drawable.card_five_spade,
		R.drawable.card_five_club,
		R.drawable.card_six_heart,
		R.drawable.card_six_diamond,
		R.drawable.card_six_spade,
		R.drawable.card_six_club,
		R.drawable.card_seven_heart,
		R.drawable.card_seven_diamond,
		R.drawable.card_seven_spade,
		R.drawable.card_seven_club,
		R.drawable.card_eight_heart,
		R.drawable.card_eight_diamond,
		R.drawable.card_eight_spade,
		R.drawable.card_eight_club,
		R.drawable.card_nine_heart,
		R.drawable.card_nine_diamond,
		R.drawable.card_nine_spade,
		R.drawable.card_nine_club,
		R.drawable.card_ten_heart,
		R.drawable.card_ten_diamond,
		R.drawable.card_ten_spade,
		R.drawable.card_ten_club,
		R.drawable.card_jack_heart,
		R.drawable.card_jack_diamond,
		R.drawable.card_jack_spade,
		R.drawable.card_jack_club,
		R.drawable.card_queen_heart,
		R.drawable.card_queen_diamond,
		R.drawable.card_queen_spade,
		R.drawable.card_queen_club,
		R.drawable.card_king_heart,
		R.drawable.card_king_diamond,
		R.drawable.card_king_spade,
		R.drawable.card_king_club,
		R.drawable.card_back
	};

	/**
	 * Loads all 53 bitmaps, so getBitmap returns null for any card until this (or
	 * BitmapManager.put) has run and BitmapManager has a context.
	 */
	public static void preCache() {
		for(int i = 0; i < resource_map.length; i++)
			BitmapManager.put(resource_map[i]);
	}
	
	/**
	 * Any id outside 0 to 51, including HIDDEN and negative ids, shows the card back.
	 */
	public static Bitmap getBitmap(int cid) {
		if(cid >= 0 && cid < HIDDEN)
			return BitmapManager.get(resource_map[cid]);
		else
			return BitmapManager.get(resource_map[HIDDEN]);
	}
}
