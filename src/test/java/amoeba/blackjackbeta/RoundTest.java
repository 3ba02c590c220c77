package amoeba.blackjackbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import amoeba.blackjackbeta.graphics.HandView;

import net.talmevex.agp.blackjack.objects.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/** One player alone at a table plays rounds from stacked decks, through the table's menu. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest extends AppOnPhone {
	private static final int HEART = 0, DIAMOND = 1, SPADE = 2, CLUB = 3;

	/** A card as the wire carries it; rank 1 is an ace, 11 to 13 the faces. */
	private static int card(int rank, int suit) {
		return (rank - 1) * 4 + suit;
	}

	private void until(String words) throws Exception {
		assertTrue(words + " not in\n" + phone.screen(), phone.waitUntil(() -> shows(words), 10000));
	}

	private static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The face-up cards that a hand view shows, as the wire carries them. */
	@SuppressWarnings("unchecked")
	private static List<Integer> cards(HandView hand) {
		List<Integer> shown = new ArrayList<>();
		for (Card card : (List<Card>) field(hand, "cards")) shown.add((int) card.to_byte());
		return shown;
	}

	private List<Integer> hand(int hand) {
		return cards(((HandView[][]) field(phone.current(), "hands"))[0][hand]);
	}

	private List<Integer> dealer() {
		return cards((HandView) field(phone.current(), "dealer_hand"));
	}

	/** Bets 10 once the menu offers bets and has settled: a menu still sliding away shows old captions. */
	private void bet() throws Exception {
		do {
			until("TextView \"Bet 10\"");
			phone.waitFor(400);
		} while (!shows("TextView \"Bet 10\""));
		phone.run("tap text:Bet 10");
	}

	@Test
	public void roundsOfEachMoveShowTheirCardsResultsAndChips() throws Exception {
		server.start(GameServer.PORT);
		// each: the player's first card, the dealer's up card, the player's second, the hole card, then draws
		server.stackedDecks.add(Arrays.asList(card(10, SPADE), card(9, CLUB), card(6, HEART), card(7, DIAMOND), card(13, CLUB)));
		server.stackedDecks.add(Arrays.asList(card(10, HEART), card(10, CLUB), card(9, HEART), card(7, CLUB)));
		server.stackedDecks.add(Arrays.asList(card(5, HEART), card(10, DIAMOND), card(6, HEART), card(8, DIAMOND), card(10, SPADE)));
		server.stackedDecks.add(Arrays.asList(card(8, HEART), card(10, HEART), card(8, SPADE), card(6, CLUB), card(3, HEART), card(10, CLUB), card(10, DIAMOND)));
		server.stackedDecks.add(Arrays.asList(card(1, HEART), card(9, HEART), card(13, HEART), card(8, HEART)));
		server.stackedDecks.add(Arrays.asList(card(10, HEART), card(10, CLUB), card(8, HEART), card(8, CLUB)));
		tableOpened("rob");
		until("TextView \"$300\"");

		// hit, and bust at once
		bet();
		until("TextView \"Hit\"");
		assertTrue(shows("Square0Chips ImageView"));
		assertEquals(Arrays.asList(card(10, SPADE), card(6, HEART)), hand(0));
		// the hole card shows face down: drawn, but not counted
		assertEquals(Arrays.asList(card(9, CLUB)), dealer());
		assertEquals(2, ((List<?>) field(field(phone.current(), "dealer_hand"), "drawables")).size());
		assertTrue(shows("TextView \"Double\"") && !shows("TextView \"Split\""));
		phone.run("tap text:Hit");
		until("AmoebaText \"Bust -10\"");
		assertEquals(Arrays.asList(card(9, CLUB), card(7, DIAMOND)), dealer());
		until("TextView \"$290\"");

		// stay, and win against the dealer's 17
		bet();
		until("TextView \"Stay\"");
		phone.run("tap text:Stay");
		until("AmoebaText \"Win +10\"");
		until("TextView \"$300\"");

		// double: one card, twice the bet
		bet();
		until("TextView \"Double\"");
		phone.run("tap text:Double");
		until("AmoebaText \"Win +20\"");
		assertEquals(Arrays.asList(card(5, HEART), card(6, HEART), card(10, SPADE)), hand(0));
		assertTrue(shows("Square0ChipsDouble ImageView"));
		until("TextView \"$320\"");

		// split a pair into two hands, played in turn; the dealer busts
		bet();
		until("TextView \"Split\"");
		phone.run("tap text:Split");
		assertTrue(phone.waitUntil(() -> hand(1).size() == 2, 10000));
		assertEquals(Arrays.asList(card(8, HEART), card(3, HEART)), hand(0));
		assertEquals(Arrays.asList(card(8, SPADE), card(10, CLUB)), hand(1));
		assertTrue(shows("Square0ChipsSplit ImageView"));
		until("TextView \"Stay\"");
		phone.run("tap text:Stay");
		phone.waitFor(500);
		until("TextView \"Stay\"");
		phone.run("tap text:Stay");
		until("TextView \"$340\"");
		assertEquals(Arrays.asList(card(10, HEART), card(6, CLUB), card(10, DIAMOND)), dealer());

		// a blackjack pays half again
		bet();
		until("AmoebaText \"BJ +15\"");
		until("TextView \"$355\"");

		// the same total as the dealer is a push
		bet();
		until("TextView \"Stay\"");
		phone.run("tap text:Stay");
		until("AmoebaText \"Push\"");

		// stand up, then sit down again
		until("TextView \"Unseat\"");
		phone.run("tap text:Unseat");
		until("TextView \"Seat\"");
		assertTrue(!shows("TextView \"rob\""));
		phone.run("tap text:Seat");
		until("TextView \"rob\"");
	}
}
