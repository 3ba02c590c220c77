/*
 * A CompoundButton styled as one tab of a segmented strip: centred bold white text over a gradient
 * that turns orange while focused, blue while checked and grey otherwise. The style argument
 * rounds the left corners, the right corners or none, so a row of left, middle and right buttons
 * reads as one rounded bar. Checked state comes from the framework, and setChecked and
 * onFocusChanged both choose the background from it, with focus winning when gained.
 */
package amoeba.blackjackbeta.blackjack.graphics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.CompoundButton;

public class AmoebaTabButton extends CompoundButton {

	public static final int STYLE_MIDDLE	=0;
	public static final int STYLE_LEFT		=1;
	public static final int STYLE_RIGHT		=2;
	
	private GradientDrawable gradient;
	private GradientDrawable checked_gradient;
	private GradientDrawable focused_gradient;

	public AmoebaTabButton(Context context, String text, int style) {
		super(context);
		setText(text);
		
		
		// Three stops are spread evenly, so repeating the last colour gives a solid lower half
		// under a fade in the top half.
		gradient = new GradientDrawable(
				   GradientDrawable.Orientation.TOP_BOTTOM,
				   new int[] {
						      Color.GRAY,
						      Color.DKGRAY, Color.DKGRAY});
		
		checked_gradient = new GradientDrawable(
				   GradientDrawable.Orientation.TOP_BOTTOM,
				   new int[] {
						      Color.rgb(41,192,226),
						      Color.rgb(0,113,188),Color.rgb(0,113,188)});
		focused_gradient = new GradientDrawable(
				   GradientDrawable.Orientation.TOP_BOTTOM,
				   new int[] {
						      Color.rgb(247,147,30),
						      Color.rgb(247,90,30),Color.rgb(247,90,30)});
		
		// STYLE_MIDDLE, or any value other than STYLE_LEFT and STYLE_RIGHT, takes neither branch
		// and keeps square corners.
		if(style == STYLE_LEFT) {
			// Radii run top-left, top-right, bottom-right, bottom-left as x,y pairs, so only the
			// left corners get a 5-pixel curve.
			float[] corner_radii = new float[] {5,5,
											0,0,
											0,0,
											5,5};
			gradient.setCornerRadii(corner_radii);
			checked_gradient.setCornerRadii(corner_radii);
			focused_gradient.setCornerRadii(corner_radii);
		} else if(style == STYLE_RIGHT) {
			float[] corner_radii = new float[] {0,0,
											5,5,
											5,5,
											0,0};
			gradient.setCornerRadii(corner_radii);
			checked_gradient.setCornerRadii(corner_radii);
			focused_gradient.setCornerRadii(corner_radii);
		}
		
		setPadding(0,2,0,2);
		setGravity(Gravity.CENTER);
		setBackgroundDrawable(gradient);
		setTextColor(Color.WHITE);
		// setPaintFlags replaces the whole flag set with just fake bold and anti-aliasing.
		setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		setFocusable(true);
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
	 
	 @Override
	 public void setChecked(boolean checked) {
		 // super runs first so isChecked, which onFocusChanged reads, already matches the new
		 // state.
		 super.setChecked(checked);
		 if(checked) 
			 setBackgroundDrawable(checked_gradient);
		 else
			 setBackgroundDrawable(gradient);
	 }
}
