package amoeba.blackjackbeta.blackjack.graphics;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageView extends LinearLayout {
    /**
     * Stacks a header for sqid and name above the message text, both filling the full width.
     */
    public MessageView(Context context, int sqid, String name, String text) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        MessageHeader mheader = new MessageHeader(context, sqid, name); 
        mheader.setPadding(10, 0, 10, 0);
        addView(mheader, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        TextView name_view = new TextView(context);
        name_view.setText(text);
        name_view.setTextColor(Color.BLACK);
        name_view.setPadding(15, 0, 15, 0);
        addView(name_view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }
    
}
