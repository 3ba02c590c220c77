/*
 * Lets the user pick a square from a horizontal strip of image buttons, one for each id from 0 to
 * SquareDrawables.SQUARE_ID_MAX, where each button's view id is its square id. The choice starts
 * from SignupInfo.sqid or a random id. Each click checks only the clicked button and stores a
 * matching Square in SignupInfo. When the window gains focus, a message to handler checks the
 * chosen button and scrolls it to the middle, once layout has given getLeft and the scroll width
 * real values.
 */
package net.talmevex.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.Random;

import net.talmevex.content.SquareDrawables;

public class Square extends Activity implements View.OnClickListener {
	int sqid;
	LinearLayout squaresLayout;
	HorizontalScrollView squaresScrollView;
	LinkedList<AmoebaImageButton> squares_list = new LinkedList<AmoebaImageButton>();
	float dipFactor;
	
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case HANDLE_SELECT: {
				int id = (Integer) msg.obj;
				// Works because each button's view id is its square id.
				AmoebaImageButton b = (AmoebaImageButton) findViewById(id);
				b.setChecked(true);
				
				// center the selected square in the scroll view
				int x = b.getLeft(); 
				// Subtracts half the scroll view's width and adds half of 100 dp; with density 2,
				// left 1000 and width 600, that gives 1000 - 300 + 100 = 800.
				x -= squaresScrollView.getWidth()>>1;
				x += ((int) (100*dipFactor))>>1; 
				squaresScrollView.smoothScrollTo(x, 0);
	    		
				break;
			}
			default:
			}
		}
	};
	private final static int HANDLE_SELECT = 1;
	
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.square);
    	
        dipFactor = getResources().getDisplayMetrics().density;

        squaresScrollView = (HorizontalScrollView) findViewById(R.id.SquaresScroll);
    	squaresLayout = (LinearLayout) findViewById(R.id.SquaresLayout);
    	
    	// create and add square buttons
    	for(int x=0; x<=SquareDrawables.SQUARE_ID_MAX; x++) {
    		AmoebaImageButton b = new AmoebaImageButton(this);
    		// The view id doubles as the square id, which both onClick and handler read back with
    		// getId.
    		b.setId(x);
    		b.setImageResource(SquareDrawables.getResource((byte) x));
    		b.setOnClickListener(this);
    		squares_list.add(b);
    		squaresLayout.addView(b);
    	}

    	// use the stored square, or pick a random one and store it
    	if(SignupInfo.sqid != null) {
    		sqid = SignupInfo.sqid.get_id();
    	} else {
    		Random generator = new Random();
    		// nextInt(42) yields 0 to 41, one for each square button.
    		sqid = generator.nextInt(42);
    		net.talmevex.agp.users.Square square = new net.talmevex.agp.users.Square();
    		// If set_id refuses the id, SignupInfo.sqid stays null and the next onCreate draws a
    		// new random square.
    		if((square.set_id((byte) sqid)) == true) {
    			SignupInfo.sqid = square; 
    		}
    	}

        final Button nextButton = (Button) findViewById(R.id.SquareNextButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Intent intent = new Intent(getApplicationContext(), Referral.class);
				startActivity(intent);
			}
        });		
	}
	
	/**
	 * Only the clicked button stays checked, and SignupInfo.sqid changes only if set_id accepts
	 * the id.
	 */
	public void onClick(View v) {
		sqid = v.getId();
		for(AmoebaImageButton b : squares_list) {
			if(b == v) {
				b.setChecked(true);
			} else {
				b.setChecked(false);
			}
		}
		
		net.talmevex.agp.users.Square sq = new net.talmevex.agp.users.Square();
		if( (sq.set_id((byte) v.getId() )) == true) {
			SignupInfo.sqid = sq; 
		}
	}
	
	/**
	 * The message is queued rather than handled inline, so the selection and scroll run on a later
	 * pass of the UI loop.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {
		  	// enqueue functional activation of square
			Message m = new Message();
			m.what = HANDLE_SELECT;
			m.obj = sqid;
			handler.sendMessage(m);
		}

	}
}
