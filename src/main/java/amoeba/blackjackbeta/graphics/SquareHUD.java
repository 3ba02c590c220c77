package amoeba.blackjackbeta.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded dark-grey-to-black panel with a name written in its top-left corner.
 */
public class SquareHUD extends Drawable {
	private String name;
	private GradientDrawable gradient; //Draw a rounded edge shape with a gradient.
	//Create our text paint
	private static Paint text_paint = new Paint();
	private static final int FONT_SIZE = 12;
	private static final float CORNER_RADIUS = 5.0f;	
	
	static {
		text_paint.setColor(Color.WHITE);
		text_paint.setTextSize(FONT_SIZE);
		text_paint.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	 SquareHUD(String name){
		int[] colours = new int[2];
		float[] hsv1 = new float[3];
		float[] hsv2 = new float[3];
		//Give a gradient to our background that starts at dark grey
		//and becomes black further down.
		Color.colorToHSV(Color.DKGRAY, hsv1);
		Color.colorToHSV(Color.DKGRAY, hsv2);
		// The top colour is DKGRAY brightened by 10% and the bottom has its value set to 0, which
		// is black.
		hsv1[2] *= 1.1;
		hsv2[2] *= 0.0;
		colours[0] = Color.HSVToColor(hsv1);
		colours[1] = Color.HSVToColor(hsv2);
		gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colours);
		gradient.setCornerRadius(CORNER_RADIUS);
		this.name = name;
	}
	
	/**
	 * Bounds are forwarded to the gradient, whose bounds are used when drawing the panel and
	 * placing the text.
	 */
	public void setBounds(Rect bounds){
		gradient.setBounds(bounds);
	}
	
	public void setBounds(int left, int top, int right, int bottom){
		gradient.setBounds(left, top, right, bottom);
	}
	
	public void draw(Canvas canvas){
		gradient.draw(canvas);
		/*
		 * The gradient won't draw outside of the named bounds.
		 * Offset the text by a 5px buffer plus FONT_SIZE so it sits inside them.
		 */
		canvas.drawText(name, gradient.getBounds().left + 5,
							  gradient.getBounds().top + 5 + FONT_SIZE,
							  text_paint);
	}
	
	public int getOpacity(){
		return gradient.getOpacity();
	}
	
	public void setAlpha(int alpha){
		gradient.setAlpha(alpha);
	}
	
	public void setColorFilter(ColorFilter cf){
		gradient.setColorFilter(cf);
	}
}
