/*
 * Serves a fixed run of three blackjack tips from string resources, one per call, in order. The
 * position is kept by the AndroidTipManager preferences index, so tips already shown are not
 * repeated across restarts.
 */
package net.talmevex.android;

import android.content.Context;
import android.content.res.Resources;

import net.talmevex.agp.R;
import net.talmevex.ui.help.Tip;

public class BlackJackTips extends AndroidTipManager {
	/**
	 * Static, so disabling turns off tips for every instance in the process.
	 */
	private static boolean enabled = true;
	private Context context;
	private static final int TIP_COUNT = 3;
	
	public BlackJackTips(Context context) {
		super(context, "blackjack");
		this.context = context.getApplicationContext();
	}

	public static boolean isEnabled() {
		return enabled;
	}
	public static void enable() {
		enabled = true;
	}
	public static void disable() {
		enabled = false;
	}
	
	/**
	 * Builds the tip for the stored index and advances the index only when a tip was built. If a
	 * resource for that index is missing, the exception is swallowed, null is returned and the
	 * index stays put, so later calls return null for that same slot.
	 */
	@Override
	public Tip getTip() {
		Tip tip = null;
		if(!enabled) return null;
		// Once three tips have been shown, each later call returns null before reading any
		// resource.
		if(getIndex() >= TIP_COUNT) return null;
		
		switch(getIndex()) {
			case 0 :
				try {
				String title = context.getResources().getString(R.string.blackjack_tip_0_title);
				String subtitle = context.getResources().getString(R.string.blackjack_tip_0_subtitle);
				String body = context.getResources().getString(R.string.blackjack_tip_0_body);
				tip = new Tip(title, subtitle, body);
				} catch(Resources.NotFoundException ex) {}
				break;
			case 1 :
				try {
				String title = context.getResources().getString(R.string.blackjack_tip_1_title);
				String subtitle = context.getResources().getString(R.string.blackjack_tip_1_subtitle);
				String body = context.getResources().getString(R.string.blackjack_tip_1_body);
				tip = new Tip(title, subtitle, body);
				} catch(Resources.NotFoundException ex) {}
				break;
			case 2 :
				try {
				String title = context.getResources().getString(R.string.blackjack_tip_2_title);
				String subtitle = context.getResources().getString(R.string.blackjack_tip_2_subtitle);
				String body = context.getResources().getString(R.string.blackjack_tip_2_body);
				tip = new Tip(title, subtitle, body);
				} catch(Resources.NotFoundException ex) {}
				break;
		}
		if(tip == null) return null;
		incIndex();
		return tip;
	}

	/**
	 * Lookup by position is not offered; this always returns null.
	 */
	@Override
	public Tip getTip(int index) {
		return null;
	}
}
