package amoeba.blackjackbeta.graphics;

import amoeba.blackjackbeta.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text view drawing a gradient-filled text over a stroked, shadowed outline.
 */
public class AmoebaText extends View {
	/**
	 * Default size in pixels, used when the layout gives no tml_textSize.
	 */
	public static float DEFAULT_TEXT_SIZE = 12f;
	public static int DEFAULT_TEXT_COLOR_START = 0xff62c7f1;
	public static int DEFAULT_TEXT_COLOR_END = 0xff37839f;
	public static float DEFAULT_STROKE_SIZE = 5f;
	public static int DEFAULT_STROKE_COLOR = 0xffffffff;
	public static float DEFAULT_SHADOW_RADIUS = 4.0f;
	public static float DEFAULT_SHADOW_DISTANCE = 0f;
	public static int DEFAULT_SHADOW_COLOR = 0x59000000;

	private Paint textPaint;
	private Paint strokePaint;
	private String text;
	private int mAscent;

	public AmoebaText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// we transform the theme values in a more easy way to be used
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AmoebaText);
		// The cast drops the fraction, so a 12.6 px dimension becomes a 12 px text size.
		float textSize = (int) a.getDimension(R.styleable.AmoebaText_android_textSize, AmoebaText.DEFAULT_TEXT_SIZE);
		int textColorStart = a.getColor(R.styleable.AmoebaText_textColorStart, AmoebaText.DEFAULT_TEXT_COLOR_START);
		int textColorEnd = a.getColor(R.styleable.AmoebaText_textColorEnd, AmoebaText.DEFAULT_TEXT_COLOR_END);

		// set text properties
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setColor(textColorStart);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(textSize);

		// set the gradient shader
		Shader shader = new LinearGradient(0, 0, 0, 20, new int[]{textColorStart, textColorEnd}, new float[]{0.3f, 1.0f}, Shader.TileMode.CLAMP);
		// The gradient spans canvas y 0 to 20 whatever the text size. It is the start color up to
		// y 6 (0.3 × 20), blends to the end color by y 20, and CLAMP keeps the end color below
		// that.
		textPaint.setShader(shader);

		// we fill the values of the stroke : color and size
		strokePaint = new Paint();
		// Stroke and fill paints share size and bold typeface so the outline lines up with the
		// gradient glyphs.
		strokePaint.setTextSize(textSize);

		float strokeSize = a.getDimension(R.styleable.AmoebaText_strokeSize, AmoebaText.DEFAULT_STROKE_SIZE);
		int strokeColor = a.getColor(R.styleable.AmoebaText_strokeColor, AmoebaText.DEFAULT_STROKE_COLOR);

		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(strokeColor);
		strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeWidth(strokeSize);

		float shadowRadius = a.getDimension(R.styleable.AmoebaText_shadowRadius, DEFAULT_SHADOW_RADIUS);
		float shadowDistance = a.getDimension(R.styleable.AmoebaText_shadowDistance, DEFAULT_SHADOW_DISTANCE);
		int shadowColor = a.getColor(R.styleable.AmoebaText_shadowColor, DEFAULT_SHADOW_COLOR);

		// The shadow sits only on the outline paint, and one distance is used for both x and y.
		strokePaint.setShadowLayer(shadowRadius, shadowDistance, shadowDistance, shadowColor);

		// set padding to 5 on every side
		this.setPadding(5, 5, 5, 5);

		text = a.getString(R.styleable.AmoebaText_android_text);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
			// The outline is drawn first so the gradient fill covers its inner half. mAscent is
			// set only in measureHeight, so before the first measure the baseline sits at the top
			// padding.
			if (text != null) {

				// draw the outline of the text
				canvas.drawText(text, this.getPaddingLeft(), this.getPaddingTop() - mAscent, strokePaint);
				// draw the real text
				canvas.drawText(text, this.getPaddingLeft(), this.getPaddingTop() - mAscent, textPaint);
			}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
		measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text
			result = this.getPaddingLeft() + this.getPaddingRight();
			if (text != null) {
				// Width is measured with the outline paint, which has the same size and typeface
				// as the fill.
				result += (int) strokePaint.measureText(text);
			}

			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// get the ascent of the text
		mAscent = (int) strokePaint.ascent();

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text (beware: ascent is a negative number)
			result = (int) (-mAscent + strokePaint.descent()) + this.getPaddingTop() + this.getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;

		// Width and height depend on the text, so layout is redone as well as the redraw.
		requestLayout();
		invalidate();
	}
}
