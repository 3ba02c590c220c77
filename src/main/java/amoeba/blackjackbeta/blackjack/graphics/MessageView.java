package amoeba.blackjackbeta.blackjack.graphics;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageView extends LinearLayout {
    /**
     * Stacks a header for the square picture rid and name above the message text, both filling
     * the full width.
     */
    public MessageView(Context context, int rid, String name, String text) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        MessageHeader mheader = new MessageHeader(context, rid, name); 
        mheader.setPadding(10, 0, 10, 0);
        addView(mheader, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        TextView text_view = new TextView(context);
        text_view.setText(text);
        text_view.setTextColor(Color.BLACK);
        text_view.setPadding(15, 0, 15, 0);
        addView(text_view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }
    
}
