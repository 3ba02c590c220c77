/*
 * Specialises HandView for blackjack by passing the fixed value 7 to its constructor.
 */
package amoeba.blackjackbeta.blackjack;

import amoeba.blackjackbeta.graphics.HandView;

import android.content.Context;

public class BlackJackHandView extends HandView {
	
	public BlackJackHandView(Context context) {
		super(context, 7);
	}
}
