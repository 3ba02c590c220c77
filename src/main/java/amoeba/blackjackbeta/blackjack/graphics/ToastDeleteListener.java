/*
 * Animation listener that removes a child view from its parent once the animation ends, by posting
 * a ToastRemoveRunnable to the parent rather than removing the view inside the callback.
 */
package amoeba.blackjackbeta.blackjack.graphics;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class ToastDeleteListener implements Animation.AnimationListener {

	ViewGroup parent;
	View child;
	
	public ToastDeleteListener(ViewGroup parent, View child) {
		super();
		this.parent = parent;
		this.child = child;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.post(new ToastRemoveRunnable(parent, child));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	} 

}
