/*
 * Builds a bold white-text tab whose background is one of three top-to-bottom gradients: gray when
 * idle, blue when selected and orange when focused. The constructor picks which corners are
 * rounded from the style. onFocusChanged and setSelected swap the background, and focus takes
 * precedence over selection while it lasts.
 */
package amoeba.blackjackbeta.graphics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.widget.TextView;

public class TabButton extends TextView
{
	public static final int STYLE_MIDDLE = 0;
	public static final int STYLE_LEFT = 1;
	public static final int STYLE_RIGHT = 2;
	
	/**
	 * Kept alongside the view's own selected state so onFocusChanged knows which gradient to fall
	 * back to when focus leaves.
	 */
	private boolean selected;
	private GradientDrawable unselected_gradient;
	private GradientDrawable selected_gradient;
	private GradientDrawable focused_gradient;
	
	public TabButton(Context context, int style)
	{		
		super(context);
		
		selected = false;
		
		this.setPaintFlags(TextPaint.FAKE_BOLD_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
		this.setTextColor(Color.WHITE);
		
		unselected_gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.GRAY, Color.DKGRAY, Color.DKGRAY });
		selected_gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.rgb(41, 192, 226), Color.rgb(0, 113, 188), Color.rgb(0, 113, 188) });
		focused_gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.rgb(247,147,30), Color.rgb(247,90,30), Color.rgb(247,90,30) });
		
		// Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
		// left style rounds only its two left corners by 5 and the right style only its two right
		// ones. Any other value, like the middle style, leaves every corner square.
		switch(style)
		{
		case STYLE_LEFT:
			float[] lcorner_radii = new float[]{5, 5, 0, 0, 0, 0, 5, 5};
			unselected_gradient.setCornerRadii(lcorner_radii); 
			selected_gradient.setCornerRadii(lcorner_radii); 
			focused_gradient.setCornerRadii(lcorner_radii); 
			break;
		case STYLE_MIDDLE:
			// do nothing.
			break;
		case STYLE_RIGHT:
			float[] rcorner_radii = new float[]{0, 0, 5, 5, 5, 5, 0, 0};
			unselected_gradient.setCornerRadii(rcorner_radii); 
			selected_gradient.setCornerRadii(rcorner_radii); 
			focused_gradient.setCornerRadii(rcorner_radii); 
			break;
		}
		
		this.setPadding(0, 2, 0, 2);
		this.setBackgroundDrawable(unselected_gradient);
		this.setFocusable(true);
	}	
	
	/**
	 * Detaches all three gradients from their drawable callback so they stop referring to this
	 * view once it is discarded.
	 */
	public void unbind()
	{
		if (unselected_gradient != null) unselected_gradient.setCallback(null);
		if (selected_gradient != null) selected_gradient.setCallback(null);
		if (focused_gradient != null) focused_gradient.setCallback(null);
	}
	
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect rect)
	{
		super.onFocusChanged(focused, direction, rect);
		// draw me differently if I have focus.
		if(focused)
		{
			this.setBackgroundDrawable(focused_gradient);
		}
		else
		{
			if(selected)
			{
				this.setBackgroundDrawable(selected_gradient);
			}
			else
			{
				this.setBackgroundDrawable(unselected_gradient);
			}
		}
		
		this.invalidate();
	}
	
	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		this.selected = selected;
		
		// This replaces the background even while the tab has focus, so the orange gradient comes
		// back only on the next focus change.
		if(selected)
			this.setBackgroundDrawable(selected_gradient);
		else
			this.setBackgroundDrawable(unselected_gradient);
		
		this.invalidate();
	}
}
