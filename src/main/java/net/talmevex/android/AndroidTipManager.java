/*
 * Persists how far a tip sequence has progressed in a shared preferences file, under a key built
 * from the manager name plus ".index".
 */
package net.talmevex.android;

import android.content.Context;
import android.content.SharedPreferences;

import net.talmevex.ui.help.AbstractTipManager;

public abstract class AndroidTipManager extends AbstractTipManager {
	private static final String TIP_PREFERENCE_FILE = "amoeba.tips";
	private String indexKey;
	private SharedPreferences preferences;
	
	public AndroidTipManager(Context context, String manager_name) {
		indexKey = manager_name + ".index";
		preferences = context.getApplicationContext().getSharedPreferences(TIP_PREFERENCE_FILE, 0);
		// A missing key yields 0, so a manager that has never been used starts at its first tip.
		this.index = preferences.getInt(indexKey, 0);
	}

	int index;
	protected int getIndex() {
		return this.index;
	}

	/**
	 * The field is raised before the write, and commit writes synchronously, so the stored value
	 * equals the field after each call.
	 */
	protected void incIndex() {
		SharedPreferences.Editor editor = preferences.edit();
		index++;
		editor.putInt(indexKey, index);
		editor.commit();
	}
}
