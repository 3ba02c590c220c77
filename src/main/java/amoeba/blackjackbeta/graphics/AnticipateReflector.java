/*
 * Keeps every direct reference to AnticipateInterpolator in one class, whose loading fails if that
 * interpolator is absent, so calling check() lets callers probe availability first.
 */
package amoeba.blackjackbeta.graphics;

import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;

public class AnticipateReflector {
	
	static {
		try {
			Class.forName("android.view.animation.AnticipateInterpolator");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public static void check()
	{
	}
	
	public static void setInterpolator(Animation animation, float param)
	{
		animation.setInterpolator(new AnticipateInterpolator(param));
	}
}
