/*
 * Builds a relative layout holding a single focusable, labelled button, sized to its content and
 * pinned to the layout's bottom edge.
 */
package amoeba.blackjackbeta.graphics;

import amoeba.blackjackbeta.blackjack.BlackJackTableContext;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

public class TableLayout
{
	private RelativeLayout layout;
	Button button;
	
	public TableLayout(Context context, BlackJackTableContext table_context)
	{
		layout = new RelativeLayout(context);
		
		button = new Button(context);
		button.setText("I love Riley!");
		button.setFocusable(true);
		button.setId(0);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only vertical placement is set, so the button sits at the left end of the bottom edge.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		layout.addView(button, params);
	}
}
