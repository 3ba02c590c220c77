/*
 * Callbacks a blackjack table fires for seating, readiness, dealing, turns, card reveals, hand
 * outcomes, join results and queue position, addressed by seat and hand number.
 */
package amoeba.blackjackbeta.blackjack;

import net.talmevex.agp.blackjack.events.player.EarnedAward;
import net.talmevex.agp.blackjack.objects.Card;
import net.talmevex.agp.table.objects.Player;

public interface BlackJackTableListener {
	/**
	 * The CAN_ flags are distinct powers of two, so several can be OR-ed into one int and tested
	 * with AND; for example CAN_HIT | CAN_STAY is 24, and 24 & CAN_SPLIT is 0.
	 */
	int CAN_JOIN										= 1;
	int CAN_READY										= 2;
	int CAN_NUDGE										= 4;
	int CAN_HIT											= 8;
	int CAN_STAY										= 16;
	int CAN_LEAVE										= 32;
	int CAN_DOUBLE_DOWN									= 64;
	int CAN_SPLIT										= 128;
	
	
	void onOutOfChips();
	void playerEarnedAward(Player player, EarnedAward award);
	void disconnected();
	void seat(int seat_num, Player player);
	void unseat(int seat_num);
	void ready(int seat_num, long chips);
	void game_end();
	void drop_cards();
	void drop_cards(int seat_num);
	void turn(int seat_num, int hand_num);
	void hitPlayer(int seat_num, int hand_num, Card card);
	void hitDealer(Card card);
	void push(int seat_num, int hand_num, long chips);
	void win(int seat_num, int hand_num, int type, long chips);
	void lose(int seat_num, int hand_num, int type, long chips);
	void double_down(int seat_num);
	void split(int seat_num);
	void stay(int seat_num);

    void dealer_turn_over(Card card);
    void card_turn_over(int seat_num, int hand_num, Card card);
	void join_result(int result);
	void queue_position(int position);
	
}
