/*
 * Shows a text entry with a title, a caption and optional instructions, and passes the typed text
 * to the listener on Done. Two input filters cap the length at maxlength and refuse any edit that
 * contains a character StringUtils.isSQLSafe rejects. Both Cancel and Done close the dialog.
 */
package amoeba.blackjackbeta.graphics;

import amoeba.blackjackbeta.R;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.talmevex.agp.StringUtils;

public class DialogForSQLString extends Dialog implements
		View.OnClickListener {
	
	public interface OnSQLStringListener {
		public void onSQLString(String s);
	}
	
	private OnSQLStringListener listener;
	private Button done;
	private EditText entry;
	
	public DialogForSQLString(Context context, int resourceId,
							  String title, String caption, String instructions, 
							  int maxlength, String initial, OnSQLStringListener listener){
		
		super(context);
		
		this.listener = listener;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_for_string);
		
		ImageView icon = (ImageView) findViewById(R.id.Icon);
		icon.setImageResource(resourceId);
		
		TextView textview = (TextView) findViewById(R.id.Title);
		textview.setText(title);
		
		textview = (TextView) findViewById(R.id.Instructions);
		if((instructions.compareTo("") != 0)){
			textview.setText(instructions);
		}else{
			textview.setVisibility(View.GONE);
		}
		
		textview = (TextView) findViewById(R.id.Caption);
		textview.setText(caption);
		
		entry = (EditText) findViewById(R.id.Entry);
		// Set before the filters are installed, so initial is not checked against them.
		entry.setText(initial);
		//Limit the length and reject any input containing characters that aren't SQL safe.
		InputFilter [] filters = {
			new InputFilter.LengthFilter(maxlength),
			new InputFilter() {
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
						         	int dstart, int dend){
					// One rejected character drops the whole insertion: pasting three characters
					// where only the last fails adds none of them.
					for(int i = start; i < end; i++){
						if(!StringUtils.isSQLSafe(source.charAt(i))){
							return "";
						}
					}
					// Returning null keeps the inserted text exactly as given.
					return null;
				}
			}
		};
		entry.setFilters(filters);
		
		Button button = (Button)findViewById(R.id.EditProfileStringCancel);
		button.setOnClickListener(this);
		done = (Button)findViewById(R.id.EditProfileStringDone);
		done.setOnClickListener(this);
	}

	public void onClick(View v) {
		if(v == done){
			if(listener != null){
				listener.onSQLString(entry.getText().toString());
			}
		}
		// Both registered buttons reach this line, so Cancel and Done each close the dialog; only
		// done reports the text first.
		dismiss();
	}
	
}
