/*
 * Byte codes that tag referral messages. The endpoint writes the stats check-in action and parses
 * the new-referrals event.
 */
package net.talmevex.agp.referrals;

public class Messages {
	public static final byte
		TYPE_ACTION_REFER = 0,
		TYPE_ACTION_STATS_CHECK_IN = 1,
		TYPE_EVENT_REFERRED = 2,
		TYPE_EVENT_NEW_REFERRALS = 3;
}
