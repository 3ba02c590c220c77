package amoeba.blackjackbeta.graphics;

import amoeba.blackjackbeta.blackjack.graphics.CardDrawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.ListIterator;

import net.talmevex.agp.blackjack.objects.Card;

/**
 * Draws up to max_cards card bitmaps as a fanned or overlapping row, with the hand total shown
 * once every card is face up.
 */
public class HandView extends View {
	//Constants
	public static final int ALPHA_OPAQUE = 0xFF;
	public static final int ALPHA_TRANSPARENT = 0x33;
	public static final int STYLE_RADIAL = 0;
	public static final int STYLE_LINEAR = 1;
	
	private final ArrayList<BitmapDrawable> drawables;
	private final ArrayList<Card> cards;
	private Context context;
	private int max_cards;
	private int card_width;
	private int card_height;
	private float card_scale;
	/* Extra spacing between cards. */
	private int card_spacing;
	/* Represents the display state of the hand, one of STYLE_RADIAL or STYLE_LINEAR */
	private int style;
	private int cardAlpha;
	public float dip_factor = 1.0f;
	private Paint shapePaint;
	private Paint textPaint;
	private RectF valueBackground;
	private String text;
	/* Represent whether or not a card has been clicked. 
	 * Make certain that only one is true, or pass the click through. */
	private final boolean [] selected;
	private final boolean [] hidden;
	
	//Constructors
	//No card spacing:
	public HandView(Context context, int card_count){
		super(context);
		drawables = new ArrayList<BitmapDrawable>();
		cards = new ArrayList<Card>();
		this.context = context;
		this.max_cards = card_count;
		this.card_spacing = 0;
		this.style = STYLE_LINEAR;
		this.cardAlpha = ALPHA_OPAQUE;
		// Both arrays are sized to card_count; addCard stops adding once that many drawables
		// exist.
		selected = new boolean[card_count];
		hidden = new boolean[card_count];
		init();
	}
	//Padding:
	public HandView(Context context, int card_count, int padding){
		super(context);
		drawables = new ArrayList<BitmapDrawable>();
		cards = new ArrayList<Card>();
		this.context = context;
		this.max_cards = card_count;
		this.card_spacing = padding;
		this.style = STYLE_LINEAR;
		this.cardAlpha = ALPHA_OPAQUE;
		selected = new boolean[card_count];
		hidden = new boolean[card_count];
		init();
	}
	
	private void init(){
		dip_factor = context.getResources().getDisplayMetrics().density;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(9*dip_factor);
		shapePaint = new Paint();
		shapePaint.setAntiAlias(true);
		shapePaint.setDither(true);
		shapePaint.setColor(Color.BLACK);
		shapePaint.setTypeface(Typeface.DEFAULT_BOLD);
		shapePaint.setTextSize(18*dip_factor);
		shapePaint.setStyle(Paint.Style.FILL);
		valueBackground = new RectF();
		text = null;
	}
	
	public void unbind(){		
		for (BitmapDrawable drawable : drawables){
			drawable.setCallback(null);
		}
		drawables.clear();
		cards.clear();
		updateValue();
		context = null;
	}
	
	public void addCard(final Card c){
		if(drawables.size() >= max_cards){
			return;
		}
		
		if(c.is_hidden()){
			// A face-down card gets a drawable but is kept out of cards, so the total stays hidden
			// until turnOver.
			hidden[drawables.size()] = true;
		}else{
			cards.add(c);
		}
		
		Bitmap bmp = CardDrawables.getBitmap(c.to_byte());
		BitmapDrawable drawable = new BitmapDrawable(bmp);
		drawable.setAlpha(cardAlpha);
		drawables.add(drawable);
		updateValue();
		
		invalidate();
	}
	
	private void updateValue(){
		if(cards.size() == 0){
			text = null;
			return;
		}
		// Any face-down card leaves cards shorter than drawables, and no total is shown.
		if(cards.size() == drawables.size()){
			int x = 0;
			int aces = 0;
			Card tmp;
			byte val;
			for (int i = 0; i < cards.size(); i++){
				tmp = cards.get(i);
				val = tmp.get_rank();
				//Rank 0 is an ace, ranks 9 and up count as ten.
				if(val == 0){
					aces++;
				}else if(val >= 9){
					x += 10;
				}else{
					x += (val + 1);
				}
			}
			// Aces count as 1 except for one that counts as 11 when that keeps the total at 21 or
			// below. Two aces and a rank 8 (a nine): 9, plus 1 for the extra ace makes 10, and 10
			// + 11 = 21.
			if(aces > 0){
				if(aces > 1){
					x += aces - 1;
				}
				if(x > 10){
					x++;
				}else{
					x += 11;
				}
			}
			text = Integer.toString(x);
		}else{
			text = null;
		}
	}
	
	/**
	 * Replaces the first face-down drawable in place so the card keeps its position; the card is
	 * appended to cards, which does not change the sum.
	 */
	public void turnOver(Card c){
		for(int i = 0; i < drawables.size(); i++){
			if(hidden[i]){
				Bitmap bmp = CardDrawables.getBitmap(c.to_byte());
				BitmapDrawable drawable = new BitmapDrawable(bmp);
				drawable.setAlpha(cardAlpha);
				
				drawables.get(i).setCallback(null);
				drawables.remove(i);
				drawables.add(i, drawable);
				hidden[i] = false;
				cards.add(c);
				updateValue();
				invalidate();
				return;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {	
		switch(style){
			case STYLE_RADIAL: drawRadial(canvas); break;
			case STYLE_LINEAR: drawLinear(canvas); break;
		}
	}
	
	private void drawLinear(Canvas canvas){
		int width = this.getWidth();
		// card_width is set in onSizeChanged and is zero before the first layout.
		int left = (width >> 1) - (card_width >> 1); //Center horizontally
		int top = 0; //Draw vertically
		int xinc = (card_width >> 2) + card_spacing; //Increment card by a quarter of its width.
		
		if(left > 1){
			// Shifts left by half the spread of the stack. Width 200 and card 50 give left 75;
			// with 3 cards and xinc 12, left becomes 75 - 12 = 63.
			left = left - (((drawables.size()-1)*xinc) / 2); //Center the stack relative to the new width
		}
		int counter = 0;
		for(BitmapDrawable drawable : drawables){
			//Draw the card, offsetting it if it's been clicked.
			if(selected[counter]){
				// A selected card is drawn raised by a quarter of its height.
				drawable.setBounds(left, top - (card_height >> 2), 
				                   left + card_width, 
				                   top + card_height - (card_height >> 2));
			}else{
				drawable.setBounds(left, top, left + card_width, top + card_height);
			}
			drawable.draw(canvas);
			left += xinc; //Move the card to the right to simulate card offset.
			counter++;
		}
		if(text == null){
			return;
		}
		int radius = (int) (20 * dip_factor);
		// After the loop left is one step past the last card, so the badge sits beside the top
		// card.
		int value_left = left + (int) (card_width * .35f);
		int value_top = top;
		valueBackground.set(value_left, value_top, value_left + (radius * 2), value_top + (radius * 2));
		valueBackground.offset(0.0f, -(card_height * .35f));
		canvas.drawArc(valueBackground, 90, 90, true, shapePaint);
		canvas.drawText(text, (card_width >> 1) + left, (card_height >> 2) + top - (3 * dip_factor), textPaint);
	}
	
	//Quick and dirty utility function
	public void setColor(int color){
		setBackgroundColor(color);
	}
	
	private void drawRadial(Canvas canvas){
		// The canvas is the view's own, so its left and top are 0, not the offsets in the parent.
		int left = 0;
		int top = 0;
		int height = this.getHeight();
		int width = this.getWidth();
		
		//Fan the cards out over 90 degrees as the hand gets complete
		
		float rotate = 0.0f;
		// The 90 degrees are split over max_cards-1 gaps; with max 5 that is 22.5 degrees per
		// card.
		float interval = 90.0f/(max_cards-1);
		float ybound = (float) (height - card_height);
		if(ybound < 0.0f){
			ybound = 0.0f; //This isn't working well.
		}
		if(drawables.size() > 1){
			// The fan starts further left as the hand fills; 3 of 5 cards start at -27 degrees.
			rotate += (-45.0f * ((float)drawables.size() / (float) max_cards));
		}
		for(BitmapDrawable drawable : drawables){
			/*
			 * The top left x-coordinate is the horizontal center plus the view left
			 * and half the card width, plus the cosine of the rotation angle
			 * multiplied by the view width.
			 */
			float drawX = (float) ( 
								(width >> 1) //Center Horizontally
								+ left //Add view left
								+ (card_width >> 1) //Add half card width to center on card
								+ ((width * (Math.cos(Math.toRadians(90.0f - rotate)))))
					         );
			/*
			 * The top left y-coordinate is the view top, shifted by the
			 * y bound less the sine of the rotation angle multiplied by the y bound.
			 */
			float drawY = (float) (
									top //Top of the view
									- ((Math.sin(Math.toRadians(90.0f - rotate)) * ybound) - ybound)
								  );
			
			canvas.save();
			canvas.rotate(rotate , drawX, drawY);
			drawable.setBounds((int)drawX, (int)drawY,
							   (int)(drawX + card_width), (int)(drawY + card_height));
			drawable.draw(canvas);
			canvas.restore();
			
			rotate += interval; //Move the card to simulate a rotating hand.
		}
	}
	
	public void dropCards(){
		for(BitmapDrawable drawable : drawables){
			drawable.setCallback(null);
		}
		drawables.clear();
		cards.clear();
		updateValue();
		invalidate();
		for(int i = 0; i < max_cards; i++){
			hidden[i] = false;
		}
	}
	
	public int getStyle(){
		return this.style;
	}
	
	private int measureHeight(int measureSpec){
		
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;
		
		if(mode == MeasureSpec.EXACTLY){
			result = size;
		}else{
			// Without an exact size, asks for 58.2dp plus padding, capped by an AT_MOST limit.
			result = (int)(58.2f * dip_factor);
			result += getPaddingTop() + getPaddingBottom();

			//Respect AT_MOST value if that was what is called for by measureSpec
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}
		
		return result;
	}
	
	private int measureWidth(int measureSpec){
		
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result = 0;
		
		if(mode == MeasureSpec.EXACTLY){
			result = size;
		}else{
			result = (int)(100.0f * dip_factor);
			result += getPaddingLeft() + getPaddingRight();
			result += (max_cards * card_spacing);

			//Respect AT_MOST value if that was what is called for by measureSpec
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}
		
		return result;
	}
	
	public boolean onClick(int x, int y){
		// Walks from the top card (last drawn) down, so overlapping cards resolve to the one on
		// top.
		ListIterator<BitmapDrawable> itr = drawables.listIterator(drawables.size());
		int i = drawables.size();
		while(itr.hasPrevious()){
			i--;
			BitmapDrawable card = itr.previous();
			Rect bounds = card.getBounds();
			//All unselected
			selected[i] = false;
			if(x >= bounds.left && x < bounds.right 
			&& y >= bounds.top && y < bounds.bottom){
				//Map the click onto the bitmap to determine if the bitmap
				//is non-transparent at the clicked pixel.
				// Cards are drawn scaled, so the offset is scaled back to the bitmap's own size.
				Bitmap bmp = card.getBitmap();
				int p = bmp.getPixel((x - bounds.left) * bmp.getWidth() / bounds.width(),
						(y - bounds.top) * bmp.getHeight() / bounds.height());
				//Alpha is zero (fully transparent)
				if((p >> 24) == 0){
					continue;
				}
				//The card has been selected, unselect every card beneath it.
				selected[i] = true;
				while(itr.hasPrevious()){
					i--;
					itr.previous();
					selected[i] = false;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		
		card_width = (int) (50 * dip_factor);
		card_height = (int) (64 * dip_factor);
		
		// Scales cards so max_cards quarter-width steps fill the width: w 300, max 6, base 50
		// gives scale 4 and cards 200 wide, capped so the height fits h.
		card_scale = (float) (w * 4) / (max_cards * card_width);
		//Anomalous behavior? Maybe it should be a little bigger.
		if(card_height * card_scale > h){
			card_scale = (float)h / card_height;
		}
		
		card_width *= card_scale;
		card_height *= card_scale;
	}
	
	public void setAlpha(int alpha){
		// Out-of-range alpha is ignored; a valid value is also stored for cards added later.
		if(alpha < 0 || alpha > 255){
			return;
		}
		for(BitmapDrawable drawable : drawables){
			drawable.setAlpha(alpha);
		}
		cardAlpha = alpha;
	}
	
	public void setStyle(int style){
		// Unknown styles leave the current style unchanged.
		if(style == STYLE_RADIAL){
			this.style = style;
		}else if(style == STYLE_LINEAR){
			this.style = style;
		}
		invalidate();
	}
	
	public void removeCard(){
		if(drawables.size() > 0){
			// A face-down card was kept out of cards; a face-up one is the last in cards.
			if(hidden[drawables.size()-1]){
				hidden[drawables.size()-1] = false;
			}else{
				cards.remove(cards.size()-1);
			}
			drawables.get(drawables.size()-1).setCallback(null);
			drawables.remove(drawables.size()-1);
		}
		updateValue();
		invalidate();
	}
}
