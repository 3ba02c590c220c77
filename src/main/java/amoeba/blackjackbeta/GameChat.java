/*
 * Builds a table chat panel: a scrolling white message area above a single-line input on a dark
 * gradient footer. The constructor registers the panel with the table context as a chat listener,
 * and unbind removes it. Pressing Enter sends the text through table.say. Each incoming onText
 * call adds a MessageView, whose header draws the speaker's square image and name over a rounded
 * bar above the message text. Only the newest LINE_BUFFER_MAX messages are kept, and the other
 * TableListener events are ignored.
 */
package amoeba.blackjackbeta;

import amoeba.blackjackbeta.blackjack.BlackJackTableContext;
import amoeba.blackjackbeta.blackjack.TableListener;
import amoeba.blackjackbeta.blackjack.graphics.SquareDrawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.talmevex.agp.table.objects.Player;

public class GameChat extends LinearLayout implements TableListener {

    /**
     * Cap on the messages kept in text_layout; when the 51st arrives, the oldest is removed.
     */
    private static final int LINE_BUFFER_MAX = 50;  

    ScrollView text_view;
    EditText text_edit;
    LinearLayout text_layout;
    private BlackJackTableContext table;
    LinearLayout body_layout;
    LinearLayout footer_layout;

    public void unbind() {
        if (table != null) {
            table.removeBlackJackChatListener(this);
        }
    }

    public GameChat(Context context, BlackJackTableContext table_context) {

        super(context);
        setOrientation(VERTICAL);

        table = table_context;

        body_layout = new LinearLayout(context);
        body_layout.setOrientation(VERTICAL);
        body_layout.setBackgroundColor(Color.WHITE);
        body_layout.setWeightSum(1.0f);

        footer_layout = new LinearLayout(context);
        footer_layout.setOrientation(VERTICAL);
        footer_layout.setWeightSum(1.0f);
        footer_layout.setPadding(50,10,50,0);

        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.DKGRAY, Color.BLACK });                
        footer_layout.setBackgroundDrawable(gradient);
        text_view = new ScrollView(context);
        text_view.setSmoothScrollingEnabled(true);
        // Weight 1 lets the message area take all the height the footer leaves over, since the
        // footer only wraps its content.
        body_layout.addView(text_view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f));

        text_layout = new LinearLayout(context);
        text_layout.setOrientation(VERTICAL);
        text_layout.setVerticalGravity(Gravity.BOTTOM);

        text_view.addView(text_layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        text_edit = new EditText(context);
        text_edit.setSingleLine();
        text_edit.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; Enter or the D-pad centre sends the line.
                if( event.getAction() == KeyEvent.ACTION_DOWN ){
                    switch (keyCode){
                    default:
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        String text = text_edit.getText().toString();
                        // An empty line is consumed by returning true, so nothing is sent and the
                        // key goes no further.
                        if (text.length() == 0) {
                            return true;
                        }
                        table.say(text);
                        // After sending, the field is cleared and control falls out of the switch
                        // to return false, which leaves the key unconsumed.
                        text_edit.setText(null);
                    }
                }
                return false;
            }
        });
        footer_layout.addView(text_edit,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        addView(body_layout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f));
        addView(footer_layout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        table.addBlackJackChatListener(this);
    }

    @Override
    public void disconnected() {
        // Only onText matters for chat; this and the other player events are no-ops.
        return;
    }

    @Override
    public void onText(Player player, String what) {

        // The avatar resource is chosen from the speaking user's square via SquareDrawables, and
        // the label is the user's name.
        MessageView mv = new MessageView(this.getContext(), SquareDrawables.get_resource(player.getUser().getSquare()),
                player.getUser().getName().toString(), what);

        text_layout.addView(mv);
        // Removes from index 0, the oldest message, until at most LINE_BUFFER_MAX remain.
        while (text_layout.getChildCount() > LINE_BUFFER_MAX) {
            text_layout.removeViewAt(0);
        }

    }

    @Override
    public void onPlayerJoin(Player player) {
        return;
    }

    @Override
    public void onPlayerLeft(Player player) {
        return;
    }

    @Override
    public void onPlayerStatusChanged(Player player) {
        return;
    }

    /**
     * Draws a message's header row: a rounded grey gradient bar with the sender's square bitmap at
     * its left and the name in bold white text beside it.
     */
    private class MessageHeader extends View {

        private BitmapDrawable square;
        private int square_height;
        private GradientDrawable gradient;
        private Paint text_paint;
        private int scaled_height;
        private String name;

        /**
         * Detaches both drawables' callbacks from this view.
         */
        public void unbind() {
            if (gradient != null) {
                gradient.setCallback(null);
            }
            if (square != null) {
                square.setCallback(null);                
            }
        }

        public MessageHeader(Context context, int rid, String name) {

            super(context);
            this.name = name;

            gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.LTGRAY, Color.GRAY, Color.GRAY });        
            gradient.setCornerRadius(7.0f);

            text_paint = new Paint();
            text_paint.setAntiAlias(true);
            text_paint.setColor(Color.WHITE);
            text_paint.setTextSize(14);
            text_paint.setTypeface(Typeface.DEFAULT_BOLD);

            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),rid);
            // The bitmap's own height sets both the preferred view height and the drawn square
            // size.
            square_height = bmp.getHeight();
            square = new BitmapDrawable(bmp);
        }

        /**
         * Resolves a measure spec against a default: EXACTLY uses the given size, AT_MOST uses the
         * smaller of the two, and UNSPECIFIED keeps the default. For example, AT_MOST 720 with a
         * default of 1000 gives 720.
         */
        private int getMeasurement(int spec, int def) {

            int result = def;
            int specSize = MeasureSpec.getSize(spec);
            switch(MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:                
                result = Math.min(def, specSize);                    
                break;
            }
            return result;
        }

        private int measureHeight(int hspec) {
            // The preferred height is half the bitmap height, so a 96 px bitmap gives 48.
            int preferred = square_height>>1;
            return getMeasurement(hspec, preferred);
        }

        private int measureWidth(int wspec) {
            // A large preferred width, so under AT_MOST the header takes all the width it is
            // offered.
            int preferred = 1000;
            return getMeasurement(wspec, preferred);            
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The gradient is drawn first so that the square and the name are painted over it.
            gradient.draw(canvas);
            square.draw(canvas);
            // text sits right of the square, around half its scaled height.
            canvas.drawText(name, square.getBounds().right+10, (scaled_height>>1)+4, text_paint);
        } 

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));                        
        }

        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {

            // Example: a 96 px bitmap in a 48 px-high view gives 48/97 ≈ 0.495, and scaled_height
            // becomes 47.
            float scale_factor = (float)h/97.0f;  // scale relative to a 97 pixel reference height
            scaled_height = (int)(square_height * scale_factor);

            // The square is scaled_height on each side, starts 10 px inside the left padding and
            // sits flush with the top.
            square.setBounds(getPaddingLeft()+10,0, getPaddingLeft()+10+scaled_height, scaled_height);
            // The bar spans the padded width and the middle half of the square's height: with
            // scaled_height 47 it runs from 11 to 36.
            gradient.setBounds(getPaddingLeft(),scaled_height>>2,w-getPaddingRight(),scaled_height-(scaled_height>>2));
        }

    }

    /**
     * One chat entry: a MessageHeader with 10 px side padding stacked above the message in black
     * text.
     */
    private class MessageView extends LinearLayout {

        public MessageView(final Context context,int rid, String name, String text) {

            super(context);
            this.setOrientation(VERTICAL);
            MessageHeader mh = new MessageHeader(context, rid, name);
            mh.setPadding(10,0,10,0);
            addView(mh,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

            TextView message_textview = new TextView(context);
            message_textview.setText(text);
            message_textview.setTextColor(Color.BLACK);
            message_textview.setPadding(15,0,15,0);
            addView(message_textview,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        }
    }

}
