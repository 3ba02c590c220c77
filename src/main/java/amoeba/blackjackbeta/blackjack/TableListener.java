/*
 * Callbacks for table events: disconnection, a player joining, leaving or changing status, and
 * text from a player.
 */
package amoeba.blackjackbeta.blackjack;

import net.talmevex.agp.table.objects.Player;

public interface TableListener {
	void disconnected();
	void onPlayerJoin(Player player);
	void onPlayerLeft(Player player);
	void onPlayerStatusChanged(Player player);
	void onText(Player player, String text);
}
