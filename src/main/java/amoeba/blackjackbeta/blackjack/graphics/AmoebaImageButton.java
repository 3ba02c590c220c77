/*
 * An ImageView used as a focusable, checkable button whose state shows only through its
 * background: an orange gradient while focused, a blue one while checked, and the gradient field
 * otherwise. The checked flag is kept here and set through setChecked. Focus takes precedence:
 * gaining focus shows orange, and losing it falls back according to that flag.
 */
package amoeba.blackjackbeta.blackjack.graphics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class AmoebaImageButton extends ImageView {
	private GradientDrawable gradient;
	private GradientDrawable checked_gradient;
	private GradientDrawable focused_gradient;
	boolean checked = false;
	
	
	public AmoebaImageButton(Context context) {
		super(context);
		
		checked_gradient = new GradientDrawable(
				   GradientDrawable.Orientation.TOP_BOTTOM,
				   new int[] {
						      Color.rgb(41,192,226),
						      Color.rgb(0,113,188)});
		focused_gradient = new GradientDrawable(
				   GradientDrawable.Orientation.TOP_BOTTOM,
				   new int[] {
						      Color.rgb(247,147,30),
						      Color.rgb(247,90,30)});
		
		// Eight values, an x and a y radius for each of the four corners, all 10 pixels.
		float[] corner_radii = new float[] {10,10,10,10,10,10,10,10};
		
		checked_gradient.setCornerRadii(corner_radii);
		focused_gradient.setCornerRadii(corner_radii);
		
		// The 2-pixel padding leaves a band of background visible around the image as a border.
		setPadding(2,2,2,2);
		setBackgroundDrawable(gradient);
		
		setFocusable(true);
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	 @Override
	    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
			 super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
			 if(gainFocus) {
				 setBackgroundDrawable(focused_gradient);
			 } else {
				 if(isChecked())
					 setBackgroundDrawable(checked_gradient);
				 else 
					 setBackgroundDrawable(gradient);
			 }
		 }
	 
	 
	 /**
	  * Replaces the background at once, even while the view is focused, so the orange focus look
	  * is gone until focus is next gained.
	  */
	 public void setChecked(boolean checked) {
		 this.checked = checked;
		 if(checked) 
			 setBackgroundDrawable(checked_gradient);
		 else
			 setBackgroundDrawable(gradient);
	 }
	 
}
