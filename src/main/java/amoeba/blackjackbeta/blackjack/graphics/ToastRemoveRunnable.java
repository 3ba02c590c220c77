/*
 * Runnable that removes its child view from its parent when run; ToastDeleteListener posts it once
 * an animation ends.
 */
package amoeba.blackjackbeta.blackjack.graphics;

import android.view.View;
import android.view.ViewGroup;

public class ToastRemoveRunnable implements Runnable {

	private ViewGroup parent;
	private View child;
	
	ToastRemoveRunnable(ViewGroup parent, View child) {
		this.parent = parent;
		this.child = child;
	}
	
	@Override
	public void run() {
		parent.removeView(child);
	}

}
