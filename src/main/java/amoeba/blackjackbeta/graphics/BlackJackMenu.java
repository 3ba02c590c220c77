/*
 * Shows a bar of six slots whose icon, caption and click action are swapped as the game listener
 * callbacks report unseated, betting, waiting and playing states. Each callback writes the wanted
 * actions into newState and calls updateMenu. That method slides changed visible slots down, then
 * animateUp swaps their icon and caption, slides them back up and commits each into buttonState.
 * Clicks are dispatched on buttonState to the shared table context, and the Chat action slides a
 * separate chat panel in or out.
 */
package amoeba.blackjackbeta.graphics;

import amoeba.blackjackbeta.R;
import amoeba.blackjackbeta.WorldContext;
import amoeba.blackjackbeta.blackjack.BlackJackGameListener;
import amoeba.blackjackbeta.blackjack.BlackJackTableContext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @file BlackJackMenu.java The menu bar associated with each
 *       BlackJackGame: six slots whose action (seat, chat, bet, unseat,
 *       nudge, hit, stay, double, split) changes with the game state.
 */

public class BlackJackMenu
	extends LinearLayout
	implements View.OnFocusChangeListener,
		View.OnKeyListener,
		View.OnClickListener,
		BlackJackGameListener {

  // linear layout for chat control
	private LinearLayout chatPanel;
	/**
	 * True while the chat panel is shown; toggleChat flips it only after the table context accepts
	 * starting or stopping typing.
	 */
	private boolean		 chatPanelUp;
	private RelativeLayout gameLayout;

	/**
	 * Action codes 0 to 11 index both bitmaps and captions, while 0 to 5 also serve as slot
	 * positions in buttonState and newState, so newState[BUTTON_BET20] means the sixth slot, not
	 * the bet action.
	 */
	private final int	BUTTON_SEAT		 = 0;
	private final int	BUTTON_CHAT			 = 1;
	private final int	BUTTON_BET5			 = 2;
	private final int	BUTTON_BET10		 = 3;
	private final int	BUTTON_BET15		 = 4;
	private final int	BUTTON_BET20		 = 5;
	private final int	BUTTON_UNSEAT		 = 6;
	private final int	BUTTON_NUDGE		 = 7;
	private final int	BUTTON_HIT			 = 8;
	private final int	BUTTON_STAY			 = 9;
	private final int	BUTTON_DOUBLE		 = 10;
	private final int	BUTTON_SPLIT		 = 11;
	/**
	 * Marks a slot with no action; it has no bitmap, since the bitmaps array holds 12 entries.
	 */
	private final int	BUTTON_HIDDEN		 = 12;
	private final int	NUMBER_OF_BUTTONS	 = 6;
	private final int	NUMBER_OF_BITMAPS	 = 12;
	/**
	 * Action currently shown in each slot, updated once that slot's animation has been set up.
	 */
	private int[]		buttonState			 = new int[NUMBER_OF_BUTTONS];
	/**
	 * Action each slot should show next, filled by the setState methods and consumed by updateMenu
	 * and animateUp.
	 */
	private int[]		newState			 = new int[NUMBER_OF_BUTTONS];
	private LinearLayout[] buttons			 = new LinearLayout[NUMBER_OF_BUTTONS];
	private Bitmap[]	bitmaps				 = new Bitmap[NUMBER_OF_BITMAPS];
	private boolean		enableSpeech		 = false;
	private final String[] captions = {
		"Seat",
		"Chat",
		"Bet 5",
		"Bet 10",
		"Bet 15",
		"Bet 20",
		"Unseat",
		"Nudge",
		"Hit",
		"Stay",
		"Double",
		"Split",
		"Hidden" };
	private int			textColor;
	private int			textColorHighlighted;
	private BlackJackTableContext tableContext;
	/**
	 * Set once per process by the static block; chooses between the anticipate and accelerate
	 * interpolators for every animation here.
	 */
	private static boolean haveAnticipateInterpolator = false;
	/**
	 * Screen density used to turn the dp offsets in toggleChat into pixels, e.g. 7 dp becomes 14
	 * px at density 2.
	 */
	private float 		dipFactor = 1f;

	static {
		// Calling check() forces AnticipateReflector to load, and its static block fails if
		// AnticipateInterpolator is missing; any resulting Throwable is caught so the flag just
		// stays false.
		try {
			AnticipateReflector.check();
			haveAnticipateInterpolator = true;
		} catch (Throwable e) {
			// AnticipateInterpolator not available; fall back to AccelerateInterpolator
		}
	}

	/**
	 * When the slide-down of changed slots ends, the slide-up with their new contents starts.
	 */
	private final Animation.AnimationListener hideListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animateUp();
		}

	};

	/**
	 * Slots are made visible as the slide-up begins, so they enter from below instead of appearing
	 * at the end; slots still marked hidden stay invisible.
	 */
	private final Animation.AnimationListener showListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			for (int i = 0; i < NUMBER_OF_BUTTONS; i++) {
				if (buttonState[i] == BUTTON_HIDDEN)
					continue;
				showButton(buttons[i]);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

	};

	public boolean isChatPanelUp() {
		return chatPanelUp;
	}

	public void setChatPanel(LinearLayout panel) {
		chatPanel = panel;
		chatPanelUp = false;
	}

	public void setEnableSpeech(boolean enable) {
		enableSpeech = enable;
	}

	public void setGameLayout(RelativeLayout layout) {
	}

	/**
	 * Bitmaps come from the BitmapManager cache, so their resource ids must have been put there
	 * first; an uncached id yields a null image.
	 */
	public BlackJackMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.BlackJackMenu, 0, 0);

		// initialize with default values
		bitmaps[BUTTON_SEAT] = BitmapManager.get(R.drawable.blackjack_menu_seat);
		bitmaps[BUTTON_CHAT] = BitmapManager.get(R.drawable.blackjack_menu_chat);
		bitmaps[BUTTON_BET5] = BitmapManager.get(R.drawable.blackjack_menu_bet5);
		bitmaps[BUTTON_BET10] = BitmapManager.get(R.drawable.blackjack_menu_bet10);
		bitmaps[BUTTON_BET15] = BitmapManager.get(R.drawable.blackjack_menu_bet15);
		bitmaps[BUTTON_BET20] = BitmapManager.get(R.drawable.blackjack_menu_bet20);
		bitmaps[BUTTON_UNSEAT] = BitmapManager.get(R.drawable.blackjack_menu_unseat);
		bitmaps[BUTTON_NUDGE] = BitmapManager.get(R.drawable.blackjack_menu_nudge);
		bitmaps[BUTTON_HIT] = BitmapManager.get(R.drawable.blackjack_menu_hit);
		bitmaps[BUTTON_STAY] = BitmapManager.get(R.drawable.blackjack_menu_stay);
		bitmaps[BUTTON_DOUBLE] = BitmapManager.get(R.drawable.blackjack_menu_double);
		bitmaps[BUTTON_SPLIT] = BitmapManager.get(R.drawable.blackjack_menu_split);

		// Initialize colors for each label
		textColor = a.getColor(R.styleable.BlackJackMenu_android_textColor,
				0xffffffff); // white
		textColorHighlighted = a.getColor(
				R.styleable.BlackJackMenu_textColorHighlighted, 0xfff75a1e); // orange

		// initialize elements in table
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		// Slots start with the first six action bitmaps and a "." caption, which setStateStart
		// hides at once; each shares space equally through weight 1 and routes clicks to onClick.
		for (int i = 0; i < NUMBER_OF_BUTTONS; i++) {
			buttons[i] = createButton(context, bitmaps[i], ".");
			addView(buttons[i], lp);
			buttons[i].setOnClickListener(this);
		}
		
		// since we may add and remove buttons, just hide them for the moment
		setStateStart();
		
		// The table context may be null here; onClick then ignores clicks until one is present,
		// and unbind looks it up again to detach.
		tableContext = WorldContext.get_context();
		if (tableContext != null) {
			tableContext.addBlackJackGameListener(this);
		}

		a.recycle();
		dipFactor = getResources().getDisplayMetrics().density;
	}

	/**
	 * Builds a focusable vertical slot with the icon as child 0 and the caption as child 1;
	 * onFocusChange, onKey and animateUp rely on that order.
	 */
	private LinearLayout createButton(Context c, Bitmap img, String caption) {
		LinearLayout v = new LinearLayout(c);

		ImageView iv = new ImageView(c);
		TextView tv = new TextView(c);

		v.setGravity(Gravity.CENTER);
		v.setOrientation(LinearLayout.VERTICAL);
		v.setFocusable(true);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		iv.setImageBitmap(img);
		v.addView(iv, lp);

		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(12);
		tv.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv.setTextColor(textColor);
		tv.setText(caption);
		v.addView(tv, lp);

		v.setOnFocusChangeListener(this);
		v.setOnKeyListener(this);

		return v;
	}

	@Override
	public void setStateStart()
	{
		// Resets both state arrays alike, so updateMenu sees no differences and nothing animates
		// until a later state adds actions.
		for (int i = 0; i < NUMBER_OF_BUTTONS; i++) {
			buttonState[i] = BUTTON_HIDDEN;
			newState[i]= BUTTON_HIDDEN;
			hideButton(buttons[i]);
		}
	}
	
	
	@Override
	public void setStateUnseated()
	{
		// Only the sixth slot shows Chat; every other slot is hidden.
		newState[BUTTON_SEAT]	= BUTTON_HIDDEN;
		newState[BUTTON_CHAT]	= BUTTON_HIDDEN;
		newState[BUTTON_BET5]	= BUTTON_HIDDEN;
		newState[BUTTON_BET10]	= BUTTON_HIDDEN;
		newState[BUTTON_BET15]	= BUTTON_HIDDEN;
		newState[BUTTON_BET20]	= BUTTON_CHAT;
		updateMenu();
	}
	
	@Override
	public void setStateUnseated(boolean canQueue)
	{
		newState[BUTTON_SEAT]	= BUTTON_HIDDEN;
		newState[BUTTON_CHAT]	= BUTTON_HIDDEN;
		newState[BUTTON_BET5]	= BUTTON_HIDDEN;
		newState[BUTTON_BET10]	= BUTTON_HIDDEN;
		// The fifth slot offers Seat only when canQueue is true, beside Chat in the sixth.
		newState[BUTTON_BET15]	= canQueue ? BUTTON_SEAT : BUTTON_HIDDEN;
		newState[BUTTON_BET20]	= BUTTON_CHAT;
		updateMenu();
	}
	
	@Override
	public void setStateBetting(long chips)
	{
		// A slot whose bet exceeds the chips is hidden.
		if (chips >= 5) {
			// Slots 1 to 4 show Bet 5, 10, 15 and 20 only when the chips cover that bet; with 12
			// chips, slots 1 and 2 show Bet 5 and Bet 10, slots 3 and 4 are hidden, then Unseat
			// and Chat follow.
			newState[BUTTON_SEAT] = BUTTON_BET5;
		} else {
			newState[BUTTON_SEAT] = BUTTON_HIDDEN;
		}
		if (chips >= 10) {
			newState[BUTTON_CHAT] = BUTTON_BET10;
		} else {
			newState[BUTTON_CHAT] = BUTTON_HIDDEN;
		}
		if (chips >= 15) {
			newState[BUTTON_BET5] = BUTTON_BET15;
		} else {
			newState[BUTTON_BET5] = BUTTON_HIDDEN;
		}
		if (chips >= 20) {
			newState[BUTTON_BET10] = BUTTON_BET20;
		} else {
			newState[BUTTON_BET10] = BUTTON_HIDDEN;
		}
		newState[BUTTON_BET15]	= BUTTON_UNSEAT;
		newState[BUTTON_BET20]	= BUTTON_CHAT;
		updateMenu();
	}
	
	@Override
	public void setStateWaiting(boolean canNudge)
	{
		newState[BUTTON_SEAT]	= BUTTON_HIDDEN;
		newState[BUTTON_CHAT]	= BUTTON_HIDDEN;
		newState[BUTTON_BET5]	= BUTTON_HIDDEN;
		// Nudge appears in the fourth slot only when canNudge is true.
		newState[BUTTON_BET10]	= canNudge ? BUTTON_NUDGE : BUTTON_HIDDEN;
		newState[BUTTON_BET15]	= BUTTON_UNSEAT;
		newState[BUTTON_BET20]	= BUTTON_CHAT;
		updateMenu();
	}
	
	@Override
	public void setStatePlaying(boolean canDouble, boolean canSplit)
	{
		newState[BUTTON_SEAT]	= BUTTON_HIT;
		newState[BUTTON_CHAT]	= BUTTON_STAY;
		// Double and Split sit in slots 3 and 4 and are hidden when not allowed, leaving Hit and
		// Stay in the first two slots.
		newState[BUTTON_BET5]	= canDouble ? BUTTON_DOUBLE : BUTTON_HIDDEN;
		newState[BUTTON_BET10]	= canSplit ? BUTTON_SPLIT : BUTTON_HIDDEN;
		newState[BUTTON_BET15]	= BUTTON_UNSEAT;
		newState[BUTTON_BET20]	= BUTTON_CHAT;
		updateMenu();
	}
	
	/**
	 * With the chat panel passed in, its child at index 2 is skipped while speech is disabled, so
	 * its visibility is left unchanged.
	 */
	private void hideButton(LinearLayout button) {
		button.setVisibility(View.INVISIBLE);
		for (int i = 0; i < button.getChildCount(); i++) {
			if (button == chatPanel && i == 2 && !enableSpeech)
				continue;
			button.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * As in hideButton, the chat panel's third child is skipped while speech is disabled, so it is
	 * not shown.
	 */
	private void showButton(LinearLayout button) {
		button.setVisibility(View.VISIBLE);
		for (int i = 0; i < button.getChildCount(); i++) {
			if (button == chatPanel && i == 2 && !enableSpeech)
				continue;
			button.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Visible slots whose action changes, including ones about to be hidden, share one slide-down;
	 * slots moving from hidden to visible need no slide-down and are only counted.
	 */
	private void updateMenu() {
		int differences = 0;
		TranslateAnimation hideAnimation = null;
		
		for (int i = 0; i < NUMBER_OF_BUTTONS; i++) {
			if (buttonState[i] == BUTTON_HIDDEN) {
				if (newState[i] != BUTTON_HIDDEN) {
					differences++;
				}
				continue;
			}
			if (buttonState[i] == newState[i])
				continue;

			// One animation object serves every changed slot so they move together; its distance
			// is the first slot's current height, which is 0 before layout.
			if (hideAnimation == null) {
				hideAnimation = new TranslateAnimation(0, 0, 0, buttons[0].getHeight());
	
				if (haveAnticipateInterpolator) {
					AnticipateReflector.setInterpolator(hideAnimation, 1.0f);
				} else {
					hideAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
				}
				hideAnimation.setDuration(300);
				hideAnimation.setStartTime(0);
				hideAnimation.setAnimationListener(hideListener);
			}
			
			buttons[i].setAnimation(hideAnimation);
		}
		
		// If any slot slides down, animateUp runs from hideListener after 300 ms; if only hidden
		// slots gain actions it runs at once; if nothing changed, nothing happens.
		if (hideAnimation != null) {
			hideAnimation.start();
			invalidate();
		} else if (differences > 0) {
			animateUp();
		}
	}

	/**
	 * Commits newState into buttonState slot by slot: slots going hidden are hidden at once,
	 * others get the new icon and caption and a shared slide-up from one slot height below.
	 */
	private void animateUp() {
		ImageView iv;
		TextView  tv;
		TranslateAnimation animation = null;
		
		for (int i = 0; i < NUMBER_OF_BUTTONS; i++) {
			if (buttonState[i] == newState[i]) {
				continue;
			}
			if (newState[i] == BUTTON_HIDDEN) {
				hideButton(buttons[i]);
				buttonState[i] = newState[i];
				continue;
			}
			if (buttonState[i] != newState[i]) {
				iv = (ImageView)buttons[i].getChildAt(0);
				tv  = (TextView)buttons[i].getChildAt(1);

				if (animation == null) {
					animation = new TranslateAnimation(0, 0, buttons[0].getHeight(), 0);

					if (haveAnticipateInterpolator) {
						AnticipateReflector.setInterpolator(animation, 1.0f);
					} else {
						animation.setInterpolator(new AccelerateInterpolator(1.0f));
					}
					animation.setDuration(300);
					animation.setStartTime(0);
					animation.setAnimationListener(showListener);
				}
				
				buttons[i].setAnimation(animation);	
				// newState[i] is not BUTTON_HIDDEN at this point, so the index stays within the 12
				// bitmaps and captions.
				iv.setImageBitmap(bitmaps[newState[i]]);
				tv.setText(captions[newState[i]]);
			}
			buttonState[i] = newState[i];
		}	
		
		if (animation != null) {
			animation.start();
			invalidate();
		}
	}

	/**
	 * Relies on the caption being child 1 of a slot, as built by createButton.
	 */
	@Override
	public void onFocusChange(View v, boolean focus) {
		LinearLayout ll = (LinearLayout) v;
		
		// highlight caption of the focused panel
		if (focus) { // gained focus; highlight caption
			TextView tv = (TextView) ll.getChildAt(1);
			tv.setTextColor(textColorHighlighted);
		} else {
			TextView tv = (TextView)ll.getChildAt(1);
			tv.setTextColor(textColor);
		}
	}

	/**
	 * The D-pad center key grows the icon to 110% on press and shrinks it back on release,
	 * pivoting at its top centre; fillAfter keeps the scale between the two.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		LinearLayout ll = (LinearLayout) v;
		ScaleAnimation sa;
		
		// scale the icon while the D-pad center key is pressed
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				sa = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
				sa.setFillAfter(true);
				if (haveAnticipateInterpolator) {
					AnticipateReflector.setInterpolator(sa, 2.0f);
				} else {
					sa.setInterpolator(new AccelerateInterpolator(2.0f));
				}
				sa.setDuration(100);
				ll.getChildAt(0).startAnimation(sa);
			}
			if (event.getAction() == KeyEvent.ACTION_UP) {
				sa = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
				sa.setFillAfter(true);
				if (haveAnticipateInterpolator) {
					AnticipateReflector.setInterpolator(sa, 2.0f);
				} else {
					sa.setInterpolator(new AccelerateInterpolator(2.0f));
				}		
				sa.setDuration(100);
				ll.getChildAt(0).startAnimation(sa);
			}
		}
		// Returning false leaves the key unconsumed, so the view's normal handling, such as the
		// click, still runs.
		return false;
	}

	/**
	 * Slides the chat panel in or out and shifts the game layout the opposite way; it returns with
	 * nothing changed when the panel is unset or the table context refuses to start or stop
	 * typing.
	 */
	public void toggleChat() {
		if (chatPanel == null) return;
		TranslateAnimation chatBAnimation;
		TranslateAnimation gameAnimation;

		if (chatPanelUp) {
			if (!tableContext.stopTyping()) return;
			chatBAnimation = new TranslateAnimation(0, 0, 0, chatPanel.getHeight());
			// Offsets combine the panel height with a dp amount scaled by density; a 100 px panel
			// at density 2 starts the game layout at -86 px and moves it to 0.
			gameAnimation = new TranslateAnimation(0, 0, -chatPanel.getHeight() + 7 * dipFactor, 0);
			// Places the game layout above the menu again with a negative bottom margin of 7 dp
			// before it animates down.
			if (gameLayout != null) {
				RelativeLayout.LayoutParams glp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		            ViewGroup.LayoutParams.MATCH_PARENT);
		        glp.addRule(RelativeLayout.ABOVE, this.getId());
		        glp.bottomMargin = (int)(-7 * dipFactor);
		        gameLayout.setLayoutParams(glp);
				gameLayout.requestLayout();
			}
		} else {
			if (!tableContext.startTyping()) return;
			chatBAnimation = new TranslateAnimation(0, 0, chatPanel.getHeight(), 0);
			// When opening, fillAfter holds the game layout at its raised offset until the end
			// listener replaces that offset with a bottom margin.
			gameAnimation = new TranslateAnimation(0, 0, 0, -chatPanel.getHeight() + 13 * dipFactor);
			gameAnimation.setFillAfter(true);
		}

		chatBAnimation.setDuration(500);
		chatBAnimation.setFillAfter(true);
		if (haveAnticipateInterpolator) {
			AnticipateReflector.setInterpolator(chatBAnimation, 1.0f);
		} else {
			chatBAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
		}
		
		// 	no fillAfter for gameAnimation here; the layout params
		//	of the game table are adjusted instead.

		gameAnimation.setDuration(500);
		if (haveAnticipateInterpolator) {
			AnticipateReflector.setInterpolator(gameAnimation, 1.0f);
		} else {
			gameAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
		}
		// The flag flips before the listener branch, so the code below acts on the new state.
		chatPanelUp = !chatPanelUp;
		if (gameLayout != null) {
			gameLayout.startAnimation(gameAnimation);
		}
		chatPanel.startAnimation(chatBAnimation);
		
		if (chatPanelUp) {
			showButton(chatPanel);
			// Focus goes to the panel's second child once the panel is shown.
			chatPanel.getChildAt(1).requestFocus();
			chatBAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
		            if (gameLayout != null) {
						RelativeLayout.LayoutParams glp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				            ViewGroup.LayoutParams.MATCH_PARENT);
				        glp.addRule(RelativeLayout.ABOVE, getId());
				        // The margin equals the panel height less 13 dp, e.g. 100 px at density 2
				        // gives 74 px.
				        glp.bottomMargin = chatPanel.getHeight() - (int)(13 * dipFactor);
				        // snaps into the final position with a 1 ms animation
				        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
				        anim.setDuration(1);
			            gameLayout.startAnimation(anim);
				        gameLayout.setLayoutParams(glp);
			            
		            }
				}
				
			});	
		} else {
			chatBAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The panel is hidden only after its slide-out ends, so it stays visible while
					// moving.
					if (chatPanel != null) {
						hideButton(chatPanel);
					}
				}
				
			});
			tableContext.stopTyping();
		}
	}

	@Override
	public void onClick(View v) {		
		// Clicks are ignored until a table context exists.
		if (tableContext == null) return; // wait until connected
		
		// Looks up the clicked slot's current action; -1 means the view is not one of the six
		// slots.
		int state = -1;
		for (int i = 0; i < NUMBER_OF_BUTTONS; i++) {
			if (v == buttons[i]) {
				state = buttonState[i];
				break;
			}
		}
		if (state == -1) return;
		
		// Each action maps to one table-context call; bet actions pass their chip amount and Chat
		// toggles the panel locally.
		if (state == BUTTON_SEAT) {
			tableContext.join();
		}
		if (state == BUTTON_CHAT) {
			toggleChat();
		}
		if (state == BUTTON_BET5) {
			tableContext.ready(5);
		}
		if (state == BUTTON_BET10) {
			tableContext.ready(10);
		}
		if (state == BUTTON_BET15) {
			tableContext.ready(15);
		}
		if (state == BUTTON_BET20) {
			tableContext.ready(20);
		}
		if (state == BUTTON_UNSEAT) {
			tableContext.leave();
		}
		if (state == BUTTON_NUDGE) {
			tableContext.nudge();
		}
		if (state == BUTTON_HIT) {
			tableContext.hit();
		}
		if (state == BUTTON_STAY) {
			tableContext.stay();
		}
		if (state == BUTTON_DOUBLE) {
			tableContext.double_down();
		}
		if (state == BUTTON_SPLIT) {
			tableContext.split();
		}
	}

	/**
	 * Re-reads the context from WorldContext instead of the stored field before detaching this
	 * listener.
	 */
	public void unbind() {
		tableContext = WorldContext.get_context();
		if (tableContext != null) {
			tableContext.removeBlackJackGameListener(this);
		}
	}
}
