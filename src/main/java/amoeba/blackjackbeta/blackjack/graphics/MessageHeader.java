/*
 * Draws a header bar: a rounded grey gradient with a square picture at its left and a bold white
 * name beside it. The constructor decodes the picture resource and records its height. onMeasure
 * prefers half that height and a 1000-pixel width, within the parent's limits. onSizeChanged
 * scales the picture to the view height and sets the bounds and scaled_height that onDraw paints
 * with. unbind detaches both drawables' callbacks.
 */
package amoeba.blackjackbeta.blackjack.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class MessageHeader extends View {
    /**
     * Picture height after scaling to the view, set in onSizeChanged and used for the text
     * baseline.
     */
    private int scaled_height;
    private GradientDrawable gradient;
    private BitmapDrawable square;
    private int square_height;
    private String name; 
    /**
     * Screen density; the 7-unit corner radius, 14-unit text and 10-unit picture inset are
     * multiplied by it.
     */
    private float dip_factor;
    private Paint text_paint;
    
    /**
     * Clearing the callbacks means the drawables no longer call back into this view.
     */
    public void unbind() {
    	if(gradient != null){
    		gradient.setCallback(null);
    	}
    	if(square!=null){
    		square.setCallback(null);
    	}
    }
    
    public MessageHeader(Context context, int rid, String name) {
        super(context);
        this.name = name;
        dip_factor = context.getResources().getDisplayMetrics().density;
        gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {
                        Color.LTGRAY,
                        Color.GRAY, 
                        Color.GRAY});
        gradient.setCornerRadius(dip_factor*7);
        
        
        text_paint = new Paint();
        text_paint.setAntiAlias(true);
        text_paint.setColor(Color.WHITE);
        text_paint.setTextSize((int) (14*dip_factor));
        text_paint.setTypeface(Typeface.DEFAULT_BOLD);
        
        // TODO: Use a resource map of id -> bitmap and cache
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), rid);
        square_height = bmp.getHeight();
        square = new BitmapDrawable(bmp);
    }
    
    /**
     * EXACTLY returns the spec size, AT_MOST the smaller of preferred and spec (preferred 48 with
     * a limit of 40 gives 40), and any other mode the preferred size.
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;
        
        switch(MeasureSpec.getMode(measureSpec)) {
        case MeasureSpec.EXACTLY:
            // This means the width of this view has been given.
            measurement = specSize;
            break;
        case MeasureSpec.AT_MOST:
            // Take the minimum of the preferred size and what
            // we were told to be.
            measurement = Math.min(preferred, specSize);
            break;
        default:
            measurement = preferred;
            break;
        }
        
        return measurement;
    }
    
    private int measureHeight(int measureSpec) {
        // Half the decoded picture height; a 97-pixel picture gives 48.
        int preferred = square_height>>1;
        return getMeasurement(measureSpec, preferred);
    }
    
    private int measureWidth(int measureSpec) {
        int preferred = 1000;
        return getMeasurement(measureSpec, preferred);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        gradient.draw(canvas);
        square.draw(canvas);
        // Text starts 10 pixels right of the picture, with its baseline 4 pixels below the middle
        // of the scaled height.
        canvas.drawText(name, square.getBounds().right + 10, (scaled_height>>1)+4,  text_paint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
        measureHeight(heightMeasureSpec));
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Scale is the view height over the native square height in pixels. With density 2, a
        // 97-pixel view and a 194-pixel picture, scale is 0.5 and scaled_height is 97, so the
        // picture fills the height.
        float scale = (h/(SquareDrawables.NATIVE_HEIGHT * dip_factor));
        int extra_padding = (int) (10 * dip_factor);
        scaled_height = (int) (square_height * scale);
        // The picture sits 10 density units right of the left padding and spans the full scaled
        // height.
        square.setBounds(getPaddingLeft() + extra_padding, 0, extra_padding + getPaddingLeft() + scaled_height, scaled_height);
        // The bar covers the middle half of the picture height: for scaled_height 97 it runs from
        // 24 (97>>2) to 73 (97-24).
        gradient.setBounds(getPaddingLeft(), scaled_height>>2 ,w - getPaddingRight(), scaled_height-(scaled_height>>2));
    }
}
