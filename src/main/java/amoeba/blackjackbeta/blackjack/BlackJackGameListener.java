/*
 * Callbacks that move a game screen between its start, waiting, betting, unseated and playing
 * states.
 */
package amoeba.blackjackbeta.blackjack;

public interface BlackJackGameListener {
	void setStateStart();
	void setStateWaiting(boolean game_in_progress);
	void setStateBetting(long betting_duration);
	void setStateUnseated();
	void setStateUnseated(boolean game_in_progress);
	void setStatePlaying(boolean can_double, boolean can_split);
}
