/*
 * Image view that acts as a toggle and switches its background gradient with focus and checked
 * state.
 */
package net.talmevex.signup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class AmoebaImageButton extends ImageView {
	boolean checked = false;
	private GradientDrawable gradient;
	private GradientDrawable checked_gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xff29c0e2, 0xff0071bc});
	private GradientDrawable focused_gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xfff7931e, 0xfff75a1e});
	
	public AmoebaImageButton(Context context) {
		super(context);
		
		// Eight values give an x and y radius of 10 for each of the four corners.
		float[] rounded_corners = {10, 10, 10, 10, 10, 10, 10, 10};
		checked_gradient.setCornerRadii(rounded_corners);
		focused_gradient.setCornerRadii(rounded_corners);
		// The 2-pixel padding leaves the background showing as a border around the image.
		setPadding(2, 2, 2, 2);
		setBackgroundDrawable(gradient);
		setFocusable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Focus takes priority over the checked state; on losing focus, the checked flag decides which
	 * background returns.
	 */
	@Override
	public void onFocusChanged (boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if(gainFocus) {
			setBackgroundDrawable(focused_gradient);
		} else {
			if(isChecked()) setBackgroundDrawable(checked_gradient);
			else setBackgroundDrawable(gradient);
		}
	}
	
	/**
	 * Sets the background right away, even while focused, so the focused look is replaced until
	 * focus changes again.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;     
		if(checked) setBackgroundDrawable(checked_gradient);
		else setBackgroundDrawable(gradient);
	}
}
