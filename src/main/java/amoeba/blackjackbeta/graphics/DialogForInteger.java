/*
 * Lets the user pick an integer between min and max with plus and minus buttons, showing the
 * current value in valueView and reporting it on Done. A tap steps by one. A long press posts
 * mRunnable on handler, which steps by one every speed milliseconds and reposts itself while
 * isIncrementing or isDecrementing is set. Touch up or cancel, an Enter or D-pad center release,
 * and focus loss each clear the flag, which ends the repeat at the next run.
 */
package amoeba.blackjackbeta.graphics;

import amoeba.blackjackbeta.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogForInteger extends Dialog implements 
		View.OnClickListener, View.OnLongClickListener, View.OnKeyListener, 
		View.OnTouchListener, View.OnFocusChangeListener {
	
	public interface OnIntegerListener {
		public void onInteger(int x);
	}
	
	private int value;
	private int min;
	private int max;
	private TextView valueView;
	private OnIntegerListener listener;
	private Button doneButton;
	private Button cancelButton;
	private Button incrementButton;
	private Button decrementButton;
	/**
	 * Delay in milliseconds between repeated steps while a button is held, which is about five
	 * steps per second.
	 */
	private int speed=200;
	private boolean isIncrementing=false;
	private boolean isDecrementing=false;
	/**
	 * Reposts only while a flag is still set. When the hold reaches a bound it keeps posting, but
	 * each step leaves value unchanged.
	 */
	private final Runnable mRunnable = new Runnable() {
		public void run(){
			if(isIncrementing){
				increment(1);
				handler.postDelayed(this, speed);
			}
			if(isDecrementing){
				decrement(1);
				handler.postDelayed(this, speed);
			}
		}
	};
	/**
	 * Created while the dialog is built, so mRunnable runs on that same thread and can update
	 * valueView.
	 */
	private final Handler handler = new Handler();
	
	public DialogForInteger(Context context, int resourceId,
						    String title, String caption, String instructions, 
						    int min, int max, int value, OnIntegerListener listener){
		
		super(context);
		
		this.listener = listener;
		this.min = min;
		this.max = max;
		this.value = value;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_for_integer);
		
		ImageView icon = (ImageView) findViewById(R.id.EditProfileIntegerIcon);
		icon.setImageResource(resourceId);
		
		TextView textview = (TextView) findViewById(R.id.EditProfileIntegerTitle);
		textview.setText(title);
		
		textview = (TextView) findViewById(R.id.EditProfileIntegerInstructions);
		if((instructions.compareTo("") != 0)){
			textview.setText(instructions);
		}else{
			textview.setVisibility(View.GONE);
		}
		
		textview = (TextView) findViewById(R.id.EditProfileIntegerCaption);
		textview.setText(caption);
		
		valueView = (TextView) findViewById(R.id.EditProfileIntegerEntry);
		valueView.setText(""+value);
		
		cancelButton = (Button)findViewById(R.id.EditProfileIntegerCancel);
		doneButton = (Button)findViewById(R.id.EditProfileIntegerDone);
		incrementButton = (Button)findViewById(R.id.EditProfileIntegerIncrement);
		decrementButton = (Button)findViewById(R.id.EditProfileIntegerDecrement);
		
		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		incrementButton.setOnClickListener(this);
		decrementButton.setOnClickListener(this);
		
		incrementButton.setOnLongClickListener(this);
		incrementButton.setOnTouchListener(this);	
		incrementButton.setOnKeyListener(this);
		incrementButton.setOnFocusChangeListener(this);
		
		decrementButton.setOnLongClickListener(this);		
		decrementButton.setOnKeyListener(this);	
		decrementButton.setOnTouchListener(this);
		decrementButton.setOnFocusChangeListener(this);
	}
	
	/**
	 * Inclusive range test: with min 1 and max 10, both 1 and 10 pass.
	 */
	private boolean check(int tmp){
		return (tmp >= min && tmp <= max);
	}
	/**
	 * A step that would leave the range is dropped whole. At value 10 with max 10, the test sees
	 * 11, fails, and value stays 10.
	 */
	private void increment(int x){
		int tmp = value + x;
		if(check(tmp)){
			value += x;
			valueView.setText(""+value);
		}
	}
	private void decrement(int x){
		int tmp = value - x;
		if(check(tmp)){
			value -= x;
			valueView.setText(""+value);
		}
	}
	
	public void onClick(View v) {
		if(v == incrementButton){
			increment(1);
		}else if(v == decrementButton){
			decrement(1);
		}else if(v == doneButton){
			if(listener != null){
				// The constructor does not range-check the starting value, so Done reports min
				// when value lies outside; for example, min 5 with value 2 reports 5.
				if(!check(value)){
					listener.onInteger(min);
				}else{
					listener.onInteger(value);
				}
			}
			dismiss();
		}else if(v == cancelButton){
			dismiss();
		}
	}

	public boolean onLongClick(View v) {
		if(v == incrementButton){
			isIncrementing = true;
			handler.post(mRunnable);
		}
		if(v == decrementButton){
			isDecrementing = true;
			handler.post(mRunnable);
		}

		// Returning true consumes the long press, so releasing the button does not also fire
		// onClick and add an extra step.
		return true;
	}
	
	//These two tell the buttons to stop incrementing. They share (but mutually exclusive) execution.
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(v == incrementButton){
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return false;
			}
			if (keyCode == KeyEvent.KEYCODE_ENTER 
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

				isIncrementing = false;
			}
		}
		if(v == decrementButton){
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return false;
			}
			if (keyCode == KeyEvent.KEYCODE_ENTER 
			 || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

				isDecrementing = false;
			}
		}
			
		// Returning false lets the button go on handling the key as usual.
		return false;
	}
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
			if(v == incrementButton){ 
				isIncrementing = false;
			}
			if(v == decrementButton){ 
				isDecrementing = false;
			}
		}
		// Returning false leaves the touch to the button, which still needs it to detect clicks
		// and long presses.
		return false;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			if(v == incrementButton){
				isIncrementing = false;
			}
			if(v == decrementButton){
				isDecrementing = false;
			}
		}
	}
}
