/*
 * Drives the blackjack table screen. It builds three tab pages (the table, a chat log and a player
 * list), then draws whatever the shared table context reports: cards, chip stacks, result labels,
 * seat status bubbles and chat toasts. onCreate first restores each seat's bets and hand index
 * from saved state, then takes the context from WorldContext, and closes the activity if there is
 * none. Otherwise initGraphics fills every per-seat view array and only then registers this
 * activity as table and chat listener, so seat callbacks find their views in place. Per-seat state
 * lives in parallel arrays indexed 0 to 3, and an id of 0 marks an empty seat. Disconnect and
 * table chat toasts are posted through a Handler rather than acted on inside the callback.
 */
package amoeba.blackjackbeta;

import amoeba.blackjackbeta.blackjack.BlackJackTableContext;
import amoeba.blackjackbeta.blackjack.BlackJackTableListener;
import amoeba.blackjackbeta.blackjack.TableListener;
import amoeba.blackjackbeta.blackjack.graphics.AmoebaTabButton;
import amoeba.blackjackbeta.blackjack.graphics.MessageView;
import amoeba.blackjackbeta.blackjack.graphics.SquareDrawables;
import amoeba.blackjackbeta.blackjack.graphics.ToastDeleteListener;
import amoeba.blackjackbeta.blackjack.graphics.WorldDrawables;
import amoeba.blackjackbeta.graphics.AmoebaText;
import amoeba.blackjackbeta.graphics.BitmapManager;
import amoeba.blackjackbeta.graphics.BlackJackMenu;
import amoeba.blackjackbeta.graphics.HandView;
import amoeba.blackjackbeta.util.AndroidUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.talmevex.agp.CrocodileActivity;
import net.talmevex.agp.blackjack.events.player.EarnedAward;
import net.talmevex.agp.blackjack.events.player.Lose;
import net.talmevex.agp.blackjack.events.player.Win;
import net.talmevex.agp.blackjack.objects.Card;
import net.talmevex.agp.blackjack.objects.Stats;
import net.talmevex.agp.blackjack.objects.UsageStats;
import net.talmevex.agp.table.objects.Player;
import net.talmevex.agp.users.objects.Info;
import net.talmevex.android.BlackJackTips;
import net.talmevex.ui.help.Tip;

/**
 * Acts as both table listener and chat listener on the context. It also handles its own clicks
 * (tab buttons, microphone buttons, player-list entries) and long presses on seat squares, which
 * open that player's profile.
 */
public class BlackJack extends CrocodileActivity implements BlackJackTableListener, TableListener, OnClickListener, OnLongClickListener {
	/**
	 * Values for Message.what; each one selects a single case in the handler's handleMessage.
	 */
	private static final int HANDLE_FINISH = 0;
	private static final int HANDLE_CHAT_MESSAGE = 1;
	private static final int HANDLE_CUPCAKE_SEAT_HACK = 2;

	/**
	 * Card capacity handed to every HandView, the dealer's included.
	 */
	private static final int NUMBER_OF_CARDS = 7;
	/**
	 * Two hands per seat, the second used after a split; this is the second dimension of hands,
	 * hand_toasts and toast_status.
	 */
	private static final int MAX_HANDS = 2;
	/**
	 * Four chip slots per seat, addressed by the CHIPS_ constants below.
	 */
	private static final int SETS_OF_CHIPS = 4;
	/**
	 * Bound used by most callbacks to drop out-of-range seat indexes before touching the arrays.
	 */
	private static final int NUMBER_OF_SEATS = 4;

	/**
	 * The chat page keeps at most this many message rows; onText removes the oldest rows past it.
	 */
	private static final int LINE_BUFFER_MAX = 50;

	/**
	 * Chip slot layout: 0 is the main bet and 1 its double, 2 is the split hand's bet and 3 that
	 * hand's double, matching the Chips, ChipsDouble, ChipsSplit and ChipsSplitDouble views wired
	 * in initGraphics.
	 */
	private static final int CHIPS_LEFT = 0;
	private static final int CHIPS_LEFT_DOUBLE = 1;
	private static final int CHIPS_RIGHT = 2;
	private static final int CHIPS_RIGHT_DOUBLE = 3;

	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog; the three join failures all end
	 * the activity from their button.
	 */
	private static final int DIALOG_JOINING = 0;
	private static final int DIALOG_JOIN_DNE = 1; // Client connection fail
	private static final int DIALOG_JOIN_FULL = 2; // Client connection fail
	private static final int DIALOG_JOIN_FAILED = 3; // Client connection fail
	private static final int DIALOG_NUDGE = 4;
	private static final int DIALOG_CHECK_SPEECH = 5;
	private static final int DIALOG_OOM = 6;

	/**
	 * Request code for the speech recognizer, matched in onActivityResult; profile screens are
	 * started with code 0 and are not matched there.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 999;

	/**
	 * Screen density; every hard-coded pixel offset is multiplied by it and cast to int, e.g.
	 * density 1.5 turns the -35 landscape margin into -52.5, which the cast truncates to -52.
	 */
	private float dip_factor = 1;
	/**
	 * Top-level inflated view set as content; bodyLayout holds whichever tab page toggle picked.
	 */
	private LinearLayout rootLayout;
	private FrameLayout bodyLayout;

	/**
	 * Table page, holding the scrolled world background, table image, seat views and the overlay
	 * used for the dealer hand and chat toasts.
	 */
	private LinearLayout tableRoot;

	/**
	 * Chat page views: messages are appended to chat_message_layout inside chat_message_scroll,
	 * and text comes from the entry field or from speech.
	 */
	private LinearLayout chatLayout;
	private LinearLayout chat_message_layout;
	private EditText chat_text_entry;
	private ScrollView chat_message_scroll;
	private ImageButton chat_speak_entry;

	/**
	 * Player-list page; entries are added by onPlayerJoin with the user id as view id.
	 */
	private LinearLayout players_layout;

	private LinearLayout players_root;

	/**
	 * One button per tab; toggle keeps exactly one of them checked.
	 */
	private AmoebaTabButton tab_button_play;
	private AmoebaTabButton tab_button_chat;
	private AmoebaTabButton tab_button_players;

	/**
	 * Released in onDestroy by dropping their callbacks and references.
	 */
	private BitmapDrawable players_background_drawable;
	private BitmapDrawable background_drawable;

	BlackJackMenu blackjackMenu;
	private BlackJackTableContext tableContext;

	/**
	 * The dealer's cards, anchored to the bottom centre of the overlay layout.
	 */
	private HandView dealer_hand;

	private RelativeLayout gameLayout;
	private RelativeLayout tableLayout;

	private EditText game_text_entry;
	private ImageButton game_speak_entry;

	private boolean alive = false;

	/**
	 * Set from the current configuration in initGraphics; only used to pull the dealer hand lower
	 * in landscape.
	 */
	private boolean isLandscape;

	/**
	 * Maps a user id to the winnings text in that user's player-list entry, so updateScore can
	 * refresh the list entry along with the seat scoreboard.
	 */
	private final TreeMap<Long, TextView> playersScoreViews = new TreeMap<Long, TextView>();

	/**
	 * Per-seat views, filled once in initGraphics; the array index is the seat index used by every
	 * table callback.
	 */
	private ImageView[] squares = new ImageView[NUMBER_OF_SEATS];
	private LinearLayout[] statusLayouts = new LinearLayout[NUMBER_OF_SEATS];
	private ImageView[] statusImages = new ImageView[NUMBER_OF_SEATS];
	private LinearLayout[] scoreBoards = new LinearLayout[NUMBER_OF_SEATS];
	private TextView[] names = new TextView[NUMBER_OF_SEATS];
	private TextView[] scores = new TextView[NUMBER_OF_SEATS];
	private HandView[][] hands = new HandView[NUMBER_OF_SEATS][MAX_HANDS];
	/**
	 * User id seated at each index, 0 when the seat is empty; set by seat, cleared by unseat, and
	 * searched by onPlayerStatusChanged.
	 */
	private long[] ids = new long[NUMBER_OF_SEATS];

	/**
	 * bets holds the chip value drawn in each slot. Only 5, 10, 15 and 20 are drawn (as chip1 to
	 * chip4), and these values are saved across recreation so the chips can be redrawn.
	 */
	private ImageView[][] chips = new ImageView[NUMBER_OF_SEATS][SETS_OF_CHIPS];
	private int[][] bets = new int[NUMBER_OF_SEATS][SETS_OF_CHIPS];
	/**
	 * 1 once the turn has moved to a seat's second hand, otherwise 0; double_down uses it to pick
	 * the left or right double slot.
	 */
	private int[] handIndexes = new int[NUMBER_OF_SEATS];

	/**
	 * True while a hand's result label is visible, so drop_cards and unseat hide only the labels
	 * that are showing.
	 */
	private boolean[][] toast_status = new boolean[NUMBER_OF_SEATS][MAX_HANDS];
	private AmoebaText[][] hand_toasts = new AmoebaText[NUMBER_OF_SEATS][MAX_HANDS];
	/**
	 * Seat of the latest first-hand turn; rotation, the delayed handler and status changes
	 * re-centre the scroll views on it.
	 */
	private int lastSeatIndex = 0;

	/**
	 * Visible tab: 0 table, 1 chat, 2 players. It is saved in the instance state and restored
	 * through toggle.
	 */
	private int tab_index = 0;
	/**
	 * Seat whose square is currently animated standing up, or -1 when none is.
	 */
	private int last_centered_seat = -1;
	private ImageView backgroundView;
	private ImageView tableView;
	private HorizontalScrollView horizontalScrollView;
	private ScrollView verticalScrollView;
	private LayoutInflater inflater;
	/**
	 * While true, onText adds the message to the chat page but does not toast it over the table.
	 */
	private boolean blackout_tables_messages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, which happens later in
		// initGraphics.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dip_factor = getResources().getDisplayMetrics().density;

		/**
		 * Initialize saved game settings.
		 */
		if (savedInstanceState != null) {
			// Keys are built per seat, e.g. seat 2 reads "seat2bets" and "seat2indexes", the same
			// keys onSaveInstanceState writes.
			for (int i = 0; i < NUMBER_OF_SEATS; ++i) {
				/**
				 * Restore previous bet values (if any) from saved state.
				 */
				String key = "seat" + i + "bets";
				// Replaces the whole chip-slot row with the saved array.
				bets[i] = savedInstanceState.getIntArray(key);

				/**
				 * Restore previous hand value (if any) from saved state.
				 */
				key = "seat" + i + "indexes";
				// A missing key falls back to 0, the first hand.
				handIndexes[i] = savedInstanceState.getInt(key, 0);
			}

			/**
			 * Restore previous tab index (if any) from saved state.
			 */
			tab_index = savedInstanceState.getInt("tab_index");
		} else {
			// A fresh start begins every seat with empty chip slots and the first hand selected.
			for (int seat_index = 0; seat_index < NUMBER_OF_SEATS; ++seat_index) {
				for (int chips_index = 0; chips_index < SETS_OF_CHIPS; ++chips_index) {
					bets[seat_index][chips_index] = 0;
				}

				handIndexes[seat_index] = 0;
			}
		}

		/**
		 * Configure table context.
		 */
		tableContext = WorldContext.get_context();
		// With no context the activity closes and no views or listeners are set up.
		if (tableContext == null) {
			finish();
		} else {
			/**
			 * Initialize & configure graphics.
			 */
			initGraphics();

			// On this platform check, all seat squares are hidden here; HANDLE_CUPCAKE_SEAT_HACK,
			// posted 1000 ms later, shows only the occupied ones again and re-centres the scroll
			// views.
			if (AndroidUtils.isAndroidVersionCupcake()) {
				for (int i = 0; i < NUMBER_OF_SEATS; ++i) {
					squares[i].setVisibility(View.INVISIBLE); // Shown again by the delayed handler message.
				}

				handler.sendEmptyMessageDelayed(HANDLE_CUPCAKE_SEAT_HACK, 1000);
			}

			/**
			 * Show joining indicator.
			 */
			if (!tableContext.is_connected()) {
				// The progress dialog stays up until join_result removes it.
				showDialog(DIALOG_JOINING);
			}

			/**
			 * Display a tip if enabled.
			 */
			if (BlackJackTips.isEnabled()) {
				// Tips are disabled before one is shown, so a later creation of this screen does
				// not show another.
				BlackJackTips tips = new BlackJackTips(getApplicationContext());
				Tip tip = tips.getTip();
				BlackJackTips.disable();

				if (tip != null) {
					Intent intent = new Intent();
					// Opens the Dialog activity by explicit class name, passing the tip text and
					// an icon resource as extras.
					intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.Dialog");
					intent.putExtra("title", tip.getTitle());
					intent.putExtra("caption", tip.getSubTitle());
					intent.putExtra("body", tip.getBody());
					intent.putExtra("icon", R.drawable.profile_icon_wins);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Builds all three tab pages and every per-seat view, wires key, click and long-click
	 * listeners, registers with the table context and shows the saved tab. The table callbacks
	 * index straight into the arrays filled here, which is why listener registration comes last.
	 */
	private void initGraphics() {
		// Picks the background bitmap resource from the current world map's id.
		int rid = WorldDrawables.get_background_resource_id(WorldContext.get_world().get_map().get_id());

		// Kept as a field because toast and onPlayerJoin inflate more views later.
		inflater = LayoutInflater.from(getApplication());
		rootLayout = (LinearLayout) inflater.inflate(R.layout.game_layout, null);
		bodyLayout = (FrameLayout) rootLayout.findViewById(R.id.GameLayoutBody); // Layout where the tab pages show up.

		final LinearLayout tab_layout = (LinearLayout) rootLayout.findViewById(R.id.GameLayoutTabs);

		tab_button_play = new AmoebaTabButton(getApplicationContext(), "Play", 1);
		// Each tab gets weight 1, so the three buttons share the row width equally.
		final LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		tab_layout.addView(tab_button_play, llparams);
		tab_button_play.setOnClickListener(this);

		tab_button_chat = new AmoebaTabButton(getApplicationContext(), "Chat", 0);
		final LayoutParams llparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		tab_layout.addView(tab_button_chat, llparams1);
		tab_button_play.setOnClickListener(this);

		tab_button_players = new AmoebaTabButton(getApplicationContext(), "Meet", 2);
		final LayoutParams llparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		tab_layout.addView(tab_button_players, llparams2);
		tab_button_play.setOnClickListener(this);

		// Each tab button ends with this activity as its click listener; onClick tells them apart
		// by identity.
		tab_button_play.setOnClickListener(this);
		tab_button_chat.setOnClickListener(this);
		tab_button_players.setOnClickListener(this);

		/**
		 * Initialize chat layout.
		 */
		chatLayout = (LinearLayout) inflater.inflate(R.layout.game_chat_layout, null);
		chat_message_scroll = (ScrollView) chatLayout.findViewById(R.id.GameChatScroll);
		chat_message_layout = (LinearLayout) chatLayout.findViewById(R.id.GameChatMessages);
		chat_text_entry = (EditText) chatLayout.findViewById(R.id.GameChatEntry);
		chat_speak_entry = (ImageButton) chatLayout.findViewById(R.id.GameChatSpeak);

		/**
		 * Bind chat key listener. Sends the entered text to the table.
		 */
		chat_text_entry.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events are acted on, so one press sends the text once rather than
				// also on release.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					// D-pad centre and Enter do the same thing: send the non-empty text through
					// the context and clear the field.
					case KeyEvent.KEYCODE_DPAD_CENTER: {
						/**
						 * Send message down to the server.
						 */
						final String text = chat_text_entry.getText().toString();

						/**
						 * Ignore empty text entries.
						 */
						if (text.length() == 0) {
							// An empty field consumes the key without sending anything.
							return true;
						}

						tableContext.say(text);

						/**
						 * Clear text field.
						 */
						chat_text_entry.setText(null);
						break;
					}

					case KeyEvent.KEYCODE_ENTER: {
						/**
						 * Send message down to the server.
						 */
						final String text = chat_text_entry.getText().toString();

						/**
						 * Ignore empty text entries.
						 */
						if (text.length() == 0) {
							return true;
						}

						tableContext.say(text);

						/**
						 * Clear text field.
						 */
						chat_text_entry.setText(null);
						break;
					}
					}
				}
				// After a send the event is still reported as not consumed, so default key
				// handling continues.
				return false;
			}
		});

		players_root = (LinearLayout) inflater.inflate(R.layout.game_players_layout, null);
		players_root.setBackgroundDrawable(players_background_drawable);
		players_layout = (LinearLayout) players_root.findViewById(R.id.GamePlayersLayout);

		// Orientation is read once here; onConfigurationChanged does not recompute it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}

		// Locates the table page's layers: the overlay for dealer and chat toasts, the seat
		// layout, the background and table images, and the two scroll views.
		tableRoot = (LinearLayout) inflater.inflate(R.layout.blackjack_table, null);
		gameLayout = (RelativeLayout) tableRoot.findViewById(R.id.OverlayLayout);
		tableLayout = (RelativeLayout) tableRoot.findViewById(R.id.TableLayoutTest);
		backgroundView = (ImageView) tableRoot.findViewById(R.id.WorldBackgroundImage);
		backgroundView.setImageBitmap(BitmapManager.get(rid));
		// MATRIX scaling draws the background through its image matrix instead of fitting it to
		// the view.
		backgroundView.setScaleType(ImageView.ScaleType.MATRIX);
		tableView = (ImageView) tableRoot.findViewById(R.id.Table);
		horizontalScrollView = (HorizontalScrollView) tableRoot.findViewById(R.id.HorizontalScrollView);
		verticalScrollView = (ScrollView) tableRoot.findViewById(R.id.VeriticalScrollView);

		final int bitmap_height = backgroundView.getHeight();
		final int table_height = tableView.getHeight();

		// The seat layout's height is set to the background height plus the table height.
		FrameLayout.LayoutParams sparams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, bitmap_height + table_height);
		tableLayout.setLayoutParams(sparams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backgroundView.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The table image sits below the background and takes its left and right edges, so both
		// share one width.
		params1.addRule(RelativeLayout.BELOW, backgroundView.getId());
		params1.addRule(RelativeLayout.ALIGN_LEFT, backgroundView.getId());
		params1.addRule(RelativeLayout.ALIGN_RIGHT, backgroundView.getId());
		tableView.setLayoutParams(params1);

		// Starts the vertical scroll at a fixed offset scaled by density.
		verticalScrollView.smoothScrollTo(0, (int) (323 * dip_factor));

		dealer_hand = new HandView(getApplicationContext(), NUMBER_OF_CARDS, (int) (2 * dip_factor));

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// In landscape the dealer hand gets a negative bottom margin, so it sits 35 dip lower.
		if (isLandscape) {
			params2.bottomMargin = (int) (-35 * dip_factor);
		}

		gameLayout.addView(dealer_hand, params2);

		// The chat tray's child order matters: child 1 is taken as the text field and child 2 as
		// the speech button.
		final LinearLayout chatPanel = (LinearLayout) tableRoot.findViewById(R.id.ChatTray);

		blackjackMenu = (BlackJackMenu) tableRoot.findViewById(R.id.BlackJackMenu);
		blackjackMenu.setChatPanel(chatPanel);
		blackjackMenu.setGameLayout(gameLayout);

		game_text_entry = (EditText) chatPanel.getChildAt(1);

		/**
		 * Bind chat key listener. This handles showing the black jack menu
		 * scheme.
		 */
		game_text_entry.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER: {
						/**
						 * Send message down to the server.
						 */
						final String text = game_text_entry.getText().toString();

						/**
						 * Ignore empty text entries.
						 */
						if (text.length() == 0) {
							return true;
						}

						tableContext.say(game_text_entry.getText().toString());
						game_text_entry.setText(null);
						blackjackMenu.toggleChat();
						break;
					}

					case KeyEvent.KEYCODE_ENTER: {
						/**
						 * Send message down to the server.
						 */
						final String text = game_text_entry.getText().toString();

						/**
						 * Ignore empty text entries.
						 */
						if (text.length() == 0) {
							return true;
						}

						tableContext.say(game_text_entry.getText().toString());
						game_text_entry.setText(null);
						blackjackMenu.toggleChat();
						break;
					}
					}
				}
				return false;
			}
		});

		game_speak_entry = (ImageButton) chatPanel.getChildAt(2);

		PackageManager pm = getPackageManager();
		// Speech is offered only when some activity handles the recognize-speech intent and the
		// platform check is false; otherwise both microphone buttons are removed from layout with
		// GONE and the menu is told speech is off.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0 || AndroidUtils.isAndroidVersionCupcake()) {
			blackjackMenu.setEnableSpeech(false);
			game_speak_entry.setVisibility(View.GONE);
			chat_speak_entry.setVisibility(View.GONE);
		} else {
			blackjackMenu.setEnableSpeech(true);
			// Both microphone buttons start the same recognizer in onClick.
			game_speak_entry.setOnClickListener(this);
			chat_speak_entry.setOnClickListener(this);
		}

		// One square per seat; a long press on an occupied one opens that player's profile.
		squares[0] = (ImageView) tableRoot.findViewById(R.id.Square0);
		squares[1] = (ImageView) tableRoot.findViewById(R.id.Square1);
		squares[2] = (ImageView) tableRoot.findViewById(R.id.Square2);
		squares[3] = (ImageView) tableRoot.findViewById(R.id.Square3);
		squares[0].setOnLongClickListener(this);
		squares[1].setOnLongClickListener(this);
		squares[2].setOnLongClickListener(this);
		squares[3].setOnLongClickListener(this);

		// Status bubble container and image per seat, driven by updateStatus.
		statusLayouts[0] = (LinearLayout) tableRoot.findViewById(R.id.Square0StatusLayout);
		statusLayouts[1] = (LinearLayout) tableRoot.findViewById(R.id.Square1StatusLayout);
		statusLayouts[2] = (LinearLayout) tableRoot.findViewById(R.id.Square2StatusLayout);
		statusLayouts[3] = (LinearLayout) tableRoot.findViewById(R.id.Square3StatusLayout);
		statusImages[0] = (ImageView) tableRoot.findViewById(R.id.Square0StatusImage);
		statusImages[1] = (ImageView) tableRoot.findViewById(R.id.Square1StatusImage);
		statusImages[2] = (ImageView) tableRoot.findViewById(R.id.Square2StatusImage);
		statusImages[3] = (ImageView) tableRoot.findViewById(R.id.Square3StatusImage);

		// Chip slot views per seat, in the order given by the CHIPS_ constants.
		chips[0][0] = (ImageView) tableRoot.findViewById(R.id.Square0Chips);
		chips[0][1] = (ImageView) tableRoot.findViewById(R.id.Square0ChipsDouble);
		chips[0][2] = (ImageView) tableRoot.findViewById(R.id.Square0ChipsSplit);
		chips[0][3] = (ImageView) tableRoot.findViewById(R.id.Square0ChipsSplitDouble);
		chips[1][0] = (ImageView) tableRoot.findViewById(R.id.Square1Chips);
		chips[1][1] = (ImageView) tableRoot.findViewById(R.id.Square1ChipsDouble);
		chips[1][2] = (ImageView) tableRoot.findViewById(R.id.Square1ChipsSplit);
		chips[1][3] = (ImageView) tableRoot.findViewById(R.id.Square1ChipsSplitDouble);
		chips[2][0] = (ImageView) tableRoot.findViewById(R.id.Square2Chips);
		chips[2][1] = (ImageView) tableRoot.findViewById(R.id.Square2ChipsDouble);
		chips[2][2] = (ImageView) tableRoot.findViewById(R.id.Square2ChipsSplit);
		chips[2][3] = (ImageView) tableRoot.findViewById(R.id.Square2ChipsSplitDouble);
		chips[3][0] = (ImageView) tableRoot.findViewById(R.id.Square3Chips);
		chips[3][1] = (ImageView) tableRoot.findViewById(R.id.Square3ChipsDouble);
		chips[3][2] = (ImageView) tableRoot.findViewById(R.id.Square3ChipsSplit);
		chips[3][3] = (ImageView) tableRoot.findViewById(R.id.Square3ChipsSplitDouble);

		/**
		 * Restore on-screen bet chits.
		 */
		for (int seat_index = 0; seat_index < NUMBER_OF_SEATS; ++seat_index) {
			for (int chips_index = 0; chips_index < SETS_OF_CHIPS; ++chips_index) {
				if (bets[seat_index][chips_index] == 5) {
					chips[seat_index][chips_index].setBackgroundResource(R.drawable.chip1);
					chips[seat_index][chips_index].setVisibility(View.VISIBLE);
				} else if (bets[seat_index][chips_index] == 10) {
					chips[seat_index][chips_index].setBackgroundResource(R.drawable.chip2);
					chips[seat_index][chips_index].setVisibility(View.VISIBLE);
				} else if (bets[seat_index][chips_index] == 15) {
					chips[seat_index][chips_index].setBackgroundResource(R.drawable.chip3);
					chips[seat_index][chips_index].setVisibility(View.VISIBLE);
				} else if (bets[seat_index][chips_index] == 20) {
					chips[seat_index][chips_index].setBackgroundResource(R.drawable.chip4);
					chips[seat_index][chips_index].setVisibility(View.VISIBLE);
				}
			}
		}

		// Builds, for each seat, a scoreboard with name and score, two hand views and two result
		// labels, all positioned by rules relative to that seat's square.
		for (int i = 0; i < NUMBER_OF_SEATS; ++i) {
			scoreBoards[i] = new LinearLayout(getApplicationContext());
			// Ids 90 to 93 let the hand and label rules refer to this scoreboard; the first hands
			// use 99 to 102, so the two ranges do not overlap.
			scoreBoards[i].setId(90 + i);
			scoreBoards[i].setGravity(Gravity.CENTER);
			scoreBoards[i].setPadding(0, 0, 0, 0);
			scoreBoards[i].setBackgroundResource(R.drawable.table_scoreboard);
			scoreBoards[i].setOrientation(LinearLayout.VERTICAL);
			scoreBoards[i].setVisibility(View.INVISIBLE);

			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The scoreboard's top lines up with the table image, 3 dip higher, and it spans the
			// square's width.
			params3.addRule(RelativeLayout.ALIGN_TOP, tableView.getId());
			params3.addRule(RelativeLayout.ALIGN_LEFT, squares[i].getId());
			params3.addRule(RelativeLayout.ALIGN_RIGHT, squares[i].getId());
			params3.setMargins(0, 0, 0, 0);
			params3.topMargin = (int) (-3 * dip_factor);
			tableLayout.addView(scoreBoards[i], params3);

			names[i] = new TextView(getApplicationContext());
			names[i].setTextColor(0xFFFFFFFF);
			names[i].setTextSize(14 * dip_factor);
			names[i].setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			names[i].setGravity(Gravity.CENTER);
			names[i].setText(" ");

			{
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lparams.topMargin = (int) (-4 * dip_factor);
				scoreBoards[i].addView(names[i], lparams);
			}

			final LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lparams1.topMargin = (int) (-2 * dip_factor);
			scores[i] = new TextView(getApplicationContext());
			scores[i].setGravity(Gravity.CENTER);
			scores[i].setText(" ");
			scores[i].setTextColor(0xFFFFFFFF);
			scores[i].setTextSize(11 * dip_factor);
			scoreBoards[i].addView(scores[i], lparams1);

			// The first hand sits below the scoreboard and gets an id, so the second hand and its
			// label can be placed under it.
			final HandView firstHand = new HandView(getApplicationContext(), NUMBER_OF_CARDS);
			firstHand.setId(99 + i);
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.ALIGN_LEFT, squares[i].getId());
			params4.addRule(RelativeLayout.BELOW, scoreBoards[i].getId());
			tableLayout.addView(firstHand, params4);

			final HandView secondHand = new HandView(getApplicationContext(), NUMBER_OF_CARDS);
			RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params5.addRule(RelativeLayout.ALIGN_LEFT, firstHand.getId());
			params5.addRule(RelativeLayout.BELOW, firstHand.getId());
			// The negative top margin makes the second hand overlap the first by 16 dip.
			params5.setMargins(0, (int) (-16 * dip_factor), 0, 0);
			tableLayout.addView(secondHand, params5);

			hands[i][0] = firstHand;
			hands[i][1] = secondHand;

			// Result labels start invisible; win, lose and push fill and show them.
			LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.table_game_toast, null);
			AmoebaText firstToast = (AmoebaText) linear.findViewById(R.id.TableToastText);
			firstToast.setVisibility(View.INVISIBLE);

			params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.ALIGN_LEFT, squares[i].getId());
			params4.addRule(RelativeLayout.ALIGN_RIGHT, squares[i].getId());
			params4.addRule(RelativeLayout.BELOW, scoreBoards[i].getId());
			// The first label sits 15 dip below the scoreboard and reaches 5 dip past the square
			// on each side.
			params4.setMargins((int) (-5 * dip_factor), (int) (15 * dip_factor), (int) (-5 * dip_factor), 0);
			tableLayout.addView(linear, params4);

			LinearLayout linear1 = (LinearLayout) inflater.inflate(R.layout.table_game_toast, null);
			AmoebaText secondToast = (AmoebaText) linear1.findViewById(R.id.TableToastText);
			secondToast.setVisibility(View.INVISIBLE);

			params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params5.addRule(RelativeLayout.ALIGN_LEFT, squares[i].getId());
			params5.addRule(RelativeLayout.ALIGN_RIGHT, squares[i].getId());
			// The second label sits directly below the first hand.
			params5.addRule(RelativeLayout.BELOW, firstHand.getId());
			params5.setMargins((int) (-5 * dip_factor), 0, (int) (-5 * dip_factor), 0);
			tableLayout.addView(linear1, params5);

			hand_toasts[i][0] = firstToast;
			hand_toasts[i][1] = secondToast;

			toast_status[i][0] = false;
			toast_status[i][1] = false;
		}

		// The flag is true only while the chat listener is being added, so any onText delivered
		// during that call goes to the chat page but is not toasted.
		tableContext.addBlackJackTableListener(this);
		blackout_tables_messages = true;

		tableContext.addBlackJackChatListener(this);
		blackout_tables_messages = false;

		// The content view is set only after every view exists; toggle then attaches the saved tab
		// to the body.
		setContentView(rootLayout);
		toggle(tab_index); // Restore state.
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		rootLayout.requestLayout();
		// Centres the last turn's square horizontally: its left plus half its width, minus half
		// the body width, e.g. 400 + 50 - 160 = 290 for a 100-wide square and a 320-wide body.
		int target = squares[lastSeatIndex].getLeft() + (squares[lastSeatIndex].getWidth() >> 1) - (bodyLayout.getWidth() >> 1);
		horizontalScrollView.smoothScrollTo(target, 0);
		verticalScrollView.smoothScrollTo(0, squares[lastSeatIndex].getTop());

		// Repeats the hide-and-reshow step from onCreate after a configuration change.
		if (AndroidUtils.isAndroidVersionCupcake()) {
			for (int i = 0; i < NUMBER_OF_SEATS; ++i) {
				squares[i].setVisibility(View.INVISIBLE); // Shown again by the delayed handler message.
			}

			handler.sendEmptyMessageDelayed(HANDLE_CUPCAKE_SEAT_HACK, 1000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the user back to the table on every resume; onPause reports away.
		tableContext.back();
	}

	@Override
	public void onPause() {
		super.onPause();
		// A finishing activity does not report away.
		if (!isFinishing()) {
			tableContext.away();
		}
	}

	@Override
	public void onDestroy() {
		// Menu and hand views are unbound before the listeners are removed and the activity is
		// destroyed.
		if (blackjackMenu != null) {
			blackjackMenu.unbind();
		}

		for (int i = 0; i < NUMBER_OF_SEATS; ++i) {
			for (int j = 0; j < MAX_HANDS; ++j) {
				if (hands[i][j] != null) {
					hands[i][j].unbind();
				}
			}
		}

		// The context is null when onCreate finished early or after disconnected(), and then there
		// are no listeners to remove.
		if (tableContext != null) {
			tableContext.removeBlackJackTableListener(this);
			tableContext.removeBlackJackChatListener(this);
		}

		super.onDestroy();

		/**
		 * Garbage collection requests.
		 */
		if (players_background_drawable != null) {
			players_background_drawable.setCallback(null);
			players_background_drawable = null;
		}

		if (background_drawable != null) {
			background_drawable.setCallback(null);
			background_drawable = null;
		}

		System.gc();
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		/**
		 * Save current tab state.
		 */
		state.putInt("tab_index", tab_index);

		/**
		 * Save off current bet values.
		 */
		for (int i = 0; i < NUMBER_OF_SEATS; ++i) {
			String key = "seat" + i + "bets";
			state.putIntArray(key, bets[i]);

			key = "seat" + i + "indexes";
			state.putInt(key, handIndexes[i]);
		}
	}

	/**
	 * Swaps the body to one page and checks the matching tab button. Any other selection leaves
	 * the body empty and still stores the value in tab_index.
	 */
	private void toggle(int selection) {
		bodyLayout.removeAllViews();
		if (selection == 0) {
			bodyLayout.addView(tableRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			tab_button_chat.setChecked(false);
			tab_button_players.setChecked(false);
			tab_button_play.setChecked(true);
		} else if (selection == 1) {
			bodyLayout.addView(chatLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			tab_button_chat.setChecked(true);
			tab_button_players.setChecked(false);
			tab_button_play.setChecked(false);
		} else if (selection == 2) {
			bodyLayout.addView(players_root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			tab_button_chat.setChecked(false);
			tab_button_players.setChecked(true);
			tab_button_play.setChecked(false);
		}

		tab_index = selection;
	}

	/**
	 * Runs the delayed seat re-show, chat toasts and the disconnect finish on the thread that
	 * created the activity.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_CUPCAKE_SEAT_HACK: {
				// Setting the first seat's first label to a space and back to its old text makes
				// that view recompute itself before the squares are shown.
				final AmoebaText view = (AmoebaText) hand_toasts[0][0].findViewById(R.id.TableToastText);
				if (view != null) {
					/**
					 * Hack. Trick recalculation of view internals.
					 */
					final String previousText = view.getText();
					view.setText(" ");

					if (previousText != null) {
						view.setText(previousText);
					}

					for (int i = 0; i < NUMBER_OF_SEATS; ++i) {
						// Only seats with a user id are made visible again; empty seats stay
						// hidden.
						if (ids[i] != 0) {
							squares[i].setVisibility(View.VISIBLE);
						}
					}

					int target = squares[lastSeatIndex].getLeft() + (squares[lastSeatIndex].getWidth() >> 1) - (bodyLayout.getWidth() >> 1);
					horizontalScrollView.smoothScrollTo(target, 0);

					// The first run scrolls vertically to a fixed offset; later runs scroll to the
					// centred seat's top.
					if (isFirstScrollHack) {
						verticalScrollView.smoothScrollTo(0, 999);
					} else {
						verticalScrollView.smoothScrollTo(0, squares[lastSeatIndex].getTop());
					}

					isFirstScrollHack = false;
				}
				break;
			}

			case HANDLE_CHAT_MESSAGE: {
				final Bundle bundle = msg.getData();
				// Username and message travel in the Bundle built by onText.
				toast_text(bundle.getString("username"), bundle.getString("message"));
				break;
			}

			case HANDLE_FINISH: {
				// Posted by on_disconnected.
				finish();
				break; // Activity should close.
			}
			}
		}
	};

	/**
	 * True until the first delayed seat re-show has run.
	 */
	private boolean isFirstScrollHack = true;

	@Override
	public void hitDealer(Card card) {
		// The scroll view is invalidated after each new card so the table is redrawn.
		dealer_hand.addCard(card);
		horizontalScrollView.invalidate();
	}

	@Override
	public void hitPlayer(int index, int handIndex, Card card) {
		// Out-of-range seat or hand indexes are ignored.
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		if (handIndex < 0 || handIndex >= MAX_HANDS) {
			return;
		}

		hands[index][handIndex].addCard(card);
		horizontalScrollView.invalidate();
	}

	@Override
	public void disconnected() {
		/**
		 * Drop the table context.
		 */
		tableContext = null;
	}

	@Override
	public void drop_cards() {
		// Clears only the dealer's cards; the seat overload handles players.
		dealer_hand.dropCards();
	}

	@Override
	public void drop_cards(int index) {
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		// Hides a hand's result label only if it is showing, then empties that hand.
		for (int i = 0; i < MAX_HANDS; ++i) {
			if (toast_status[index][i]) {
				hand_toasts[index][i].setVisibility(View.INVISIBLE);
				toast_status[index][i] = false;
			}

			hands[index][i].dropCards();
		}
	}

	/**
	 * Hides all four chip slots, zeroes their bets and resets the seat to its first hand.
	 */
	public void clear_chips(int index) {
		for (int i = 0; i < SETS_OF_CHIPS; ++i) {
			chips[index][i].setVisibility(View.INVISIBLE);
			bets[index][i] = 0;
			handIndexes[index] = 0;
		}
	}

	/**
	 * Update the score board for a given slot index.
	 * 
	 * @param index
	 * 		Index to update display for.
	 */
	public void updateScore(final int index) {
		// Reads the seated user's stats; with none the score is blanked, otherwise the seat
		// scoreboard and the player-list entry both show the chips, e.g. "$250".
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		final Stats stats = tableContext.getStats(ids[index]);
		if (stats == null) {
			scores[index].setText("");
		} else {
			scores[index].setText("$" + stats.getChips());

			TextView playersView = playersScoreViews.get(ids[index]);
			if (playersView != null) {
				playersView.setText("$" + stats.getChips());
			}
		}
	}

	public void readyup() {
		// The seat currently standing plays sit_down, and afterwards no seat counts as standing.
		if (last_centered_seat >= 0 && last_centered_seat < NUMBER_OF_SEATS) {
			Animation sit_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sit_down);
			sit_animation.setFillAfter(true);
			squares[last_centered_seat].startAnimation(sit_animation);
		}

		last_centered_seat = -1;
	}

	@Override
	public void seat(int index, Player player) {
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		// The square's image comes from the user's square id via SquareDrawables.
		int sqid = SquareDrawables.getResource(player.getUser().getSquare().get_id());
		squares[index].setBackgroundResource(sqid);
		squares[index].setVisibility(View.VISIBLE);

		names[index].setText(player.getUser().getName().toString());
		// Recording the id before updateScore lets that call find this user's stats.
		ids[index] = player.getUser().getId();

		scoreBoards[index].setVisibility(View.VISIBLE);
		updateScore(index);

		updateStatus(index, player.getStatus());
	}

	public void toast(int index, String message) {
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		// Adds a floating label above the seat's square with a fade-out animation;
		// ToastDeleteListener is given the layout and the label view.
		LinearLayout toast = (LinearLayout) inflater.inflate(R.layout.table_game_toast, null);
		TextView text_view = (TextView) toast.findViewById(R.id.TableToastText);
		text_view.setText(message);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, squares[index].getId());
		params.addRule(RelativeLayout.ALIGN_RIGHT, squares[index].getId());
		params.addRule(RelativeLayout.ABOVE, squares[index].getId());
		tableLayout.addView(toast, params);

		Animation fade_out = AnimationUtils.loadAnimation(getApplication(), R.anim.fade_out);
		fade_out.setAnimationListener(new ToastDeleteListener(tableLayout, toast));
		toast.setAnimation(fade_out);
	}

	private void toast_text(String username, String text) {
		LinearLayout toast = (LinearLayout) inflater.inflate(R.layout.table_chat_toast, null);
		TextView text_view = (TextView) toast.findViewById(R.id.TableToastText);
		text_view.setText(username + ": " + text);

		// The chat toast's top margin is one eighth of the overlay's height, e.g. 480 gives 60.
		int top = gameLayout.getHeight() >> 3;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(0, top, 0, 0);
		gameLayout.addView(toast, params);

		Animation fade_out = AnimationUtils.loadAnimation(getApplication(), R.anim.fade_out);
		fade_out.setAnimationListener(new ToastDeleteListener(gameLayout, toast));
		toast.setAnimation(fade_out);
		fade_out.startNow();
	}

	@Override
	public void turn(int seat_index, int hand_index) {
		if (seat_index < 0 || seat_index >= NUMBER_OF_SEATS) {
			return;
		}

		// The active hand is drawn opaque and the other faded.
		if (hand_index == 0) {
			hands[seat_index][0].setAlpha(HandView.ALPHA_OPAQUE);
			hands[seat_index][1].setAlpha(HandView.ALPHA_TRANSPARENT);
			lastSeatIndex = seat_index;

			int target = squares[seat_index].getLeft() + (squares[seat_index].getWidth() >> 1) - (bodyLayout.getWidth() >> 1);
			horizontalScrollView.smoothScrollTo(target, 0);

			verticalScrollView.smoothScrollTo(0, squares[seat_index].getTop());

			// A different seat that was standing sits down first; a seat that is already standing
			// does not replay stand_up.
			if (last_centered_seat >= 0 && last_centered_seat < NUMBER_OF_SEATS && last_centered_seat != seat_index) {
				Animation sit_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sit_down);
				sit_animation.setFillAfter(true);
				squares[last_centered_seat].startAnimation(sit_animation);
			}

			if (last_centered_seat != seat_index) {
				Animation stand_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.stand_up);
				stand_animation.setFillAfter(true);
				squares[seat_index].startAnimation(stand_animation);
			}

			last_centered_seat = seat_index;
		} else {
			hands[seat_index][0].setAlpha(HandView.ALPHA_TRANSPARENT);
			hands[seat_index][1].setAlpha(HandView.ALPHA_OPAQUE);
			// From here on double_down draws into the right-hand double slot for this seat.
			handIndexes[seat_index] = 1;
			horizontalScrollView.invalidate();
		}
	}

	@Override
	public void unseat(int index) {
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		// Clears every trace of the seat: square, scoreboard, name, both hands, chips, id, shown
		// labels and the standing marker. Status 0 hides the bubble.
		squares[index].setVisibility(View.INVISIBLE);
		squares[index].clearAnimation();
		scoreBoards[index].setVisibility(View.INVISIBLE);
		names[index].setText("");
		hands[index][0].dropCards();
		hands[index][1].dropCards();
		clear_chips(index);
		ids[index] = 0;

		for (int i = 0; i < MAX_HANDS; ++i) {
			if (toast_status[index][i]) {
				hand_toasts[index][i].setVisibility(View.INVISIBLE);
				toast_status[index][i] = false;
			}
		}

		if (last_centered_seat == index) {
			last_centered_seat = -1;
		}

		squares[index].invalidate();
		squares[index].setVisibility(View.INVISIBLE);
		horizontalScrollView.invalidate();

		updateScore(index);
		updateStatus(index, (byte) 0);
	}

	@Override
	public void on_disconnected(int reason) {
		// The finish is posted to the handler rather than called inside the callback.
		handler.sendEmptyMessage(HANDLE_FINISH);
	}

	@Override
	public void onPlayerJoin(Player player) {
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.game_players_item, null);
		ImageView image = (ImageView) item.findViewById(R.id.GamePlayersItemSquare);

		// The entry's image and name come from the user, and its winnings text is kept in
		// playersScoreViews.
		int sqid = SquareDrawables.getResource(player.getUser().getSquare().get_id());
		image.setImageResource(sqid);

		TextView name = (TextView) item.findViewById(R.id.GamePlayersItemName);
		name.setText(player.getUser().getName().toString());

		TextView winnings = (TextView) item.findViewById(R.id.GamePlayersWinnings);

		final Stats stats = tableContext.getStats(player.getUser().getId());
		if (stats == null) {
			winnings.setText("");
		} else {
			winnings.setText("$" + stats.getChips());

			// If the joining player is the logged-in user and has fewer than 5 chips, the
			// out-of-chips dialog is shown.
			if (stats.getChips() < 5 && player.getUser().getId() == Login.getId()) {
				showDialog(DIALOG_OOM);
			}
		}

		playersScoreViews.put(player.getUser().getId(), winnings);

		// The entry's view id is the user id cast to int; onPlayerLeft and onClick find the entry
		// by that id.
		item.setId((int) player.getUser().getId());
		item.setOnClickListener(this);
		players_layout.addView(item);
	}

	@Override
	public void onText(Player player, String text) {
		// A table toast is shown only while the Play tab is visible and the blackout flag is off;
		// the message is still added to the chat page either way.
		if (tab_index == 0 && !blackout_tables_messages) {
			Bundle bundle = new Bundle();
			bundle.putString("username", player.getUser().getName().toString());
			bundle.putString("message", text);
			Message msg = new Message();
			msg.what = HANDLE_CHAT_MESSAGE;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		int sqid = SquareDrawables.getResource(player.getUser().getSquare().get_id());
		MessageView messageview = new MessageView(getApplicationContext(), sqid, player.getUser().getName().toString(), text);
		chat_message_layout.addView(messageview);

		// Oldest rows are removed first until at most LINE_BUFFER_MAX remain, e.g. a 51st message
		// removes the first row.
		while (chat_message_layout.getChildCount() > LINE_BUFFER_MAX) {
			chat_message_layout.removeViewAt(0);
		}

		// Scrolls to the layout's full height to bring the newest message into view.
		chat_message_scroll.smoothScrollTo(0, chat_message_layout.getHeight());
	}

	@Override
	public void onPlayerLeft(Player player) {
		// Matches the entry by the view id set in onPlayerJoin.
		View v = players_layout.findViewById((int) player.getUser().getId());

		if (v != null) {
			players_layout.removeView(v);
		}
	}

	@Override
	public void onPlayerStatusChanged(Player player) {
		/**
		 * Locate this player
		 */
		int index = 0;
		// Linear search of the seats; a player not seated returns early, so no nudge dialog or
		// bubble change happens for them.
		for (; index < NUMBER_OF_SEATS; ++index) {
			if (ids[index] == player.getUser().getId()) {
				break;
			}
		}

		if (index == NUMBER_OF_SEATS) {
			return;
		}

		byte status = player.getStatus();

		// The nudge dialog opens only for the logged-in user's own nudged status.
		if (player.getUser().getId() == Login.getId() && (status & Player.STATUS_FLAG_NUDGED) != 0) {
			showDialog(DIALOG_NUDGE);
		}

		updateStatus(index, status);

		if (index == lastSeatIndex) {
			int targetX = squares[lastSeatIndex].getLeft() + (squares[lastSeatIndex].getWidth() >> 1) - (bodyLayout.getWidth() >> 1);
			int targetY;

			// When the seat of the latest turn changes status, the view scrolls to its square if
			// the status is 0, and otherwise to its status bubble.
			if (status == 0) {
				targetY = squares[lastSeatIndex].getTop();
			} else {
				targetY = statusLayouts[lastSeatIndex].getTop();
			}

			horizontalScrollView.smoothScrollTo(targetX, 0);
			verticalScrollView.smoothScrollTo(0, targetY);
		}
	}

	public void updateStatus(int index, byte status) {
		// Only one bubble is shown, chosen in the order nudged, away, typing; e.g. a status with
		// both the away and typing bits shows the sleep bubble.
		if ((status & Player.STATUS_FLAG_NUDGED) != 0) {
			statusImages[index].setImageBitmap(BitmapManager.get(R.drawable.blackjack_menu_nudge));
			statusLayouts[index].setVisibility(View.VISIBLE);
		} else if ((status & Player.STATUS_FLAG_AWAY) != 0) {
			statusImages[index].setImageBitmap(BitmapManager.get(R.drawable.game_bubble_sleep));
			statusLayouts[index].setVisibility(View.VISIBLE);
		} else if ((status & Player.STATUS_FLAG_TYPING) != 0) {
			statusImages[index].setImageBitmap(BitmapManager.get(R.drawable.blackjack_menu_chat));
			statusLayouts[index].setVisibility(View.VISIBLE);
		} else {
			statusLayouts[index].setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void card_turn_over(int index, int hand, Card card) {
		hands[index][hand].turnOver(card);
	}

	@Override
	public void dealer_turn_over(Card card) {
		dealer_hand.turnOver(card);
	}

	@Override
	public void lose(int index, int hand, int hand_type, long chips) {
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		// The settled hand is made opaque whichever hand was active, and any running label
		// animation is cleared before the label is shown.
		hands[index][hand].setAlpha(HandView.ALPHA_OPAQUE);
		hand_toasts[index][hand].clearAnimation();
		AmoebaText message_holder = (AmoebaText) hand_toasts[index][hand].findViewById(R.id.TableToastText);

		// chips is the amount lost, shown negated: 10 shows as "Lose -10".
		if (hand_type == Lose.TYPE_BUST) {
			// e.g. a bust losing 10 chips shows "Bust -10".
			message_holder.setText("Bust " + (-chips));
		} else {
			message_holder.setText("Lose " + (-chips));
		}

		hand_toasts[index][hand].setVisibility(View.VISIBLE);
		toast_status[index][hand] = true;
		horizontalScrollView.invalidate();

		// The scoreboard is refreshed from stats after the result is shown.
		updateScore(index);
	}

	/**
	 * The latest recognized phrase, shared by onActivityResult, onPrepareDialog and the speech
	 * dialog's buttons.
	 */
	private String recognized_speech;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
			/**
			 * Handles extracting recognized speech Strings.
			 */
			recognized_speech = "";

			if (resultCode != RESULT_OK) {
				return;
			}

			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (matches.size() == 0) {
				return;
			}

			/**
			 * The recognizer lists its candidates best first; the best one is taken.
			 */
			recognized_speech = matches.get(0);

			if (recognized_speech.length() == 0) {
				return;
			}

			// The check dialog opens only for a non-empty phrase; the early returns above it also
			// skip the super call.
			showDialog(DIALOG_CHECK_SPEECH);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void push(int index, int hand, long bet) {
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		// Same display as win and lose, but with a fixed "Push" label and no score refresh.
		hands[index][hand].setAlpha(HandView.ALPHA_OPAQUE);
		hand_toasts[index][hand].clearAnimation();
		AmoebaText message_holder = (AmoebaText) hand_toasts[index][hand].findViewById(R.id.TableToastText);
		message_holder.setText("Push");
		hand_toasts[index][hand].setVisibility(View.VISIBLE);
		toast_status[index][hand] = true;
		horizontalScrollView.invalidate();
	}

	@Override
	public void win(int index, int hand, int hand_type, long chips) {
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		hands[index][hand].setAlpha(HandView.ALPHA_OPAQUE);
		hand_toasts[index][hand].clearAnimation();
		final AmoebaText message_holder = (AmoebaText) hand_toasts[index][hand].findViewById(R.id.TableToastText);

		if (hand_type == Win.TYPE_BLACKJACK) {
			// e.g. a blackjack paying 15 shows "BJ +15"; other wins show "Win +15".
			message_holder.setText("BJ +" + chips);
		} else {
			message_holder.setText("Win +" + chips);
		}

		hand_toasts[index][hand].setVisibility(View.VISIBLE);
		toast_status[index][hand] = true;
		horizontalScrollView.invalidate();

		updateScore(index);
	}

	@Override
	protected void onPrepareDialog(int id, android.app.Dialog dialog) {
		switch (id) {
		case DIALOG_CHECK_SPEECH: {
			final AlertDialog alert_dialog = (AlertDialog) dialog;
			// The speech dialog is built once with a placeholder message; this replaces it with
			// the current phrase each time it is shown.
			alert_dialog.setMessage(recognized_speech);
			break;
		}
		}
	}

	@Override
	protected android.app.Dialog onCreateDialog(int id) {
		// Builds a dialog for each id on first show; an unknown id returns null.
		android.app.Dialog dialog;

		switch (id) {
		case DIALOG_JOINING: {
			// removeDialog in join_result discards this dialog, so a later show builds it again.
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Joining Room...");
			dialog = progressDialog;
			break;
		}

		case DIALOG_JOIN_DNE: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Join-failure dialogs cannot be cancelled; their only button closes the activity.
			builder.setTitle("Join Failed").setMessage("The room you have tried to join no longer exists. Please try another.").setCancelable(false).setPositiveButton("Search", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});

			dialog = builder.create();
			break;
		}

		case DIALOG_JOIN_FULL: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Join Failed").setIcon(android.R.drawable.ic_dialog_alert).setMessage("The room you have tried to join is full. Please try another.").setCancelable(false).setPositiveButton("Search", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});

			dialog = builder.create();
			break;
		}

		case DIALOG_JOIN_FAILED: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Join Failed").setIcon(android.R.drawable.ic_dialog_alert).setMessage("Request to join room failed. Please try another.").setCancelable(false).setPositiveButton("Search", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});

			dialog = builder.create();
			break;
		}

		case DIALOG_NUDGE: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("You've been nudged!").setIcon(android.R.drawable.ic_dialog_alert).setMessage("Complete your turn quickly, or you will be unseated from the table.").setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			dialog = builder.create();
			break;
		}

		case DIALOG_CHECK_SPEECH: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Send says the phrase and toggles the menu chat, Edit copies it into both text fields
			// for changes, and Cancel clears both fields.
			builder.setTitle("Verify Text").setIcon(android.R.drawable.ic_dialog_info).setMessage("speech").setCancelable(true).setPositiveButton("Send", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					tableContext.say(recognized_speech);
					chat_text_entry.setText(null);
					dialog.cancel();
					blackjackMenu.toggleChat();
				}
			}).setNeutralButton("Edit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					chat_text_entry.setText(recognized_speech);
					game_text_entry.setText(recognized_speech);
					dialog.cancel();
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					chat_text_entry.setText(null);
					game_text_entry.setText(null);
					dialog.cancel();
				}
			});

			dialog = builder.create();
			break;
		}

		case DIALOG_OOM: {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Out of Chips!").setIcon(android.R.drawable.ic_dialog_alert).setMessage("Oops! Looks like you've run out of chips. Come back tomorrow for your daily bonus and try again.").setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			dialog = builder.create();
			break;
		}

		default: {
			dialog = null;
			break;
		}
		}

		return dialog;
	}

	@Override
	public void game_end() {
		// Sits down the standing seat at the end of a round, as readyup does.
		if (last_centered_seat >= 0 && last_centered_seat < NUMBER_OF_SEATS) {
			Animation sit_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sit_down);
			sit_animation.setFillAfter(true);
			squares[last_centered_seat].startAnimation(sit_animation);
			last_centered_seat = -1;
		}
	}

	@Override
	public void queue_position(int position) {
		// The position arrives zero-based and is shown one-based, e.g. 0 shows "Queue position:
		// 1".
		Toast toast = Toast.makeText(getApplicationContext(), "Queue position: " + (position + 1), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View view) {
		// Clicks are checked in order: microphone buttons, then tab buttons, then player-list
		// entries identified by view id.
		if (view == game_speak_entry || view == chat_speak_entry) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			// Specify free form input
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
			return;
		}

		if (view == tab_button_play) {
			toggle(0);
			return;
		} else if (view == tab_button_chat) {
			toggle(1);
			return;
		} else if (view == tab_button_players) {
			toggle(2);
			return;
		}

		int id = view.getId();
		// A player-list entry's view id is its user id, so the same id is used for the info, stats
		// and usage lookups.
		LinearLayout layout = (LinearLayout) players_layout.findViewById(id);

		if (layout != null) {
			TextView nameView = (TextView) layout.findViewById(R.id.GamePlayersItemName);

			if (nameView != null) {
				Info info = tableContext.getInfo(id);
				Stats stats = tableContext.getStats(id);
				UsageStats usage_stats = tableContext.getUsageStats(id);
				String username = nameView.getText().toString();

				// The profile opens only when all four values are present; otherwise the click
				// does nothing.
				if (info == null || stats == null || username == null || usage_stats == null) {
					return;
				}

				Intent intent = new Intent();
				intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.ViewProfile");
				intent.putExtra("info", info);
				intent.putExtra("stats", stats);
				intent.putExtra("username", username);
				intent.putExtra("usage_stats", usage_stats);
				startActivityForResult(intent, 0);
			}
		}
	}

	@Override
	public void join_result(int value) {
		// Result codes: 4 joined, 3 room does not exist, 2 room full.
		if (value == 4) {
			// Every branch removes the joining dialog; a value other than 4, 3 or 2 shows the
			// general failure dialog, e.g. 1.
			removeDialog(DIALOG_JOINING);
		} else if (value == 3) {
			removeDialog(DIALOG_JOINING);
			showDialog(DIALOG_JOIN_DNE);
		} else if (value == 2) {
			removeDialog(DIALOG_JOINING);
			showDialog(DIALOG_JOIN_FULL);
		} else {
			removeDialog(DIALOG_JOINING);
			showDialog(DIALOG_JOIN_FAILED);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		// Back on the chat or players tab returns to the table instead of leaving; only the first
		// press counts, since repeats are excluded.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && tab_index != 0) {
			toggle(0);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public boolean onLongClick(View view) {
		boolean handled = false;

		// Any seat square long press is reported as handled, even for an empty seat or missing
		// profile data; other views return false.
		for (int i = 0; i < NUMBER_OF_SEATS; ++i) {
			if (view == squares[i]) {
				if (ids[i] == 0) {
					handled = true;
				} else {
					Info info = tableContext.getInfo(ids[i]);
					Stats stats = tableContext.getStats(ids[i]);
					UsageStats usage_stats = tableContext.getUsageStats(ids[i]);
					String username = names[i].getText().toString();

					if (info == null || stats == null || username == null || usage_stats == null) {
						handled = true;
					} else {
						Intent intent = new Intent();
						intent.setClassName("amoeba.blackjackbeta", "amoeba.blackjackbeta.ViewProfile");
						intent.putExtra("info", info);
						intent.putExtra("stats", stats);
						intent.putExtra("username", username);
						intent.putExtra("usage_stats", usage_stats);
						startActivityForResult(intent, 0);
						handled = true;
					}
				}

				break;
			}
		}

		return handled;
	}

	@Override
	public void double_down(int index) {
		// Copies the main bet's value into the current hand's double slot, e.g. a 10 bet on the
		// second hand puts chip2 and 10 into CHIPS_RIGHT_DOUBLE.
		int funds = bets[index][0];
		int chips_index = CHIPS_LEFT_DOUBLE;

		if (handIndexes[index] == 1) {
			chips_index = CHIPS_RIGHT_DOUBLE;
		}

		if (funds == 5) {
			chips[index][chips_index].setBackgroundResource(R.drawable.chip1);
			chips[index][chips_index].setVisibility(View.VISIBLE);
			bets[index][chips_index] = 5;
		} else if (funds == 10) {
			chips[index][chips_index].setBackgroundResource(R.drawable.chip2);
			chips[index][chips_index].setVisibility(View.VISIBLE);
			bets[index][chips_index] = 10;
		} else if (funds == 15) {
			chips[index][chips_index].setBackgroundResource(R.drawable.chip3);
			chips[index][chips_index].setVisibility(View.VISIBLE);
			bets[index][chips_index] = 15;
		} else if (funds == 20) {
			chips[index][chips_index].setBackgroundResource(R.drawable.chip4);
			chips[index][chips_index].setVisibility(View.VISIBLE);
			bets[index][chips_index] = 20;
		}
	}

	@Override
	public void split(int index) {
		if (index < 0 || index >= NUMBER_OF_SEATS) {
			return;
		}

		// The split hand's slot takes the same value as the main bet, using the same 5 to 20 chip
		// mapping.
		int funds = bets[index][0];

		if (funds == 5) {
			chips[index][CHIPS_RIGHT].setBackgroundResource(R.drawable.chip1);
			chips[index][CHIPS_RIGHT].setVisibility(View.VISIBLE);
			bets[index][CHIPS_RIGHT] = 5;
		} else if (funds == 10) {
			chips[index][CHIPS_RIGHT].setBackgroundResource(R.drawable.chip2);
			chips[index][CHIPS_RIGHT].setVisibility(View.VISIBLE);
			bets[index][CHIPS_RIGHT] = 10;
		} else if (funds == 15) {
			chips[index][CHIPS_RIGHT].setBackgroundResource(R.drawable.chip3);
			chips[index][CHIPS_RIGHT].setVisibility(View.VISIBLE);
			bets[index][CHIPS_RIGHT] = 15;
		} else if (funds == 20) {
			chips[index][CHIPS_RIGHT].setBackgroundResource(R.drawable.chip4);
			chips[index][CHIPS_RIGHT].setVisibility(View.VISIBLE);
			bets[index][CHIPS_RIGHT] = 20;
		}

		horizontalScrollView.invalidate();
	}

	@Override
	public void ready(int index, long bet) {
		// Starts a seat's round: cards, labels and chips are cleared and the first hand
		// reselected, then the bet is drawn in the main slot; a bet outside 5, 10, 15 and 20 shows
		// no chip.
		drop_cards(index);
		clear_chips(index);

		if (bet == 5) {
			chips[index][CHIPS_LEFT].setBackgroundResource(R.drawable.chip1);
			chips[index][CHIPS_LEFT].setVisibility(View.VISIBLE);
			bets[index][CHIPS_LEFT] = 5;
		} else if (bet == 10) {
			chips[index][CHIPS_LEFT].setBackgroundResource(R.drawable.chip2);
			chips[index][CHIPS_LEFT].setVisibility(View.VISIBLE);
			bets[index][CHIPS_LEFT] = 10;
		} else if (bet == 15) {
			chips[index][CHIPS_LEFT].setBackgroundResource(R.drawable.chip3);
			chips[index][CHIPS_LEFT].setVisibility(View.VISIBLE);
			bets[index][CHIPS_LEFT] = 15;
		} else if (bet == 20) {
			chips[index][CHIPS_LEFT].setBackgroundResource(R.drawable.chip4);
			chips[index][CHIPS_LEFT].setVisibility(View.VISIBLE);
			bets[index][CHIPS_LEFT] = 20;
		}
	}

	@Override
	public void stay(int index) {
	}

	@Override
	public void playerEarnedAward(Player player, EarnedAward award) {
		Context context = getApplicationContext();
		// The toast names the player through Player.toString().
		CharSequence text = player.toString() + " has earned an award";
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	@Override
	public void onOutOfChips() {
		// Opens the same out-of-chips dialog that onPlayerJoin can show.
		showDialog(DIALOG_OOM);
	}
}
