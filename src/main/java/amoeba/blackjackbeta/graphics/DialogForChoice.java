/*
 * Shows a titled dialog with one radio button for each entry in choices, and reports the index of
 * the chosen entry when Done is pressed. Each button's view id is its index, so the RadioGroup
 * callback hands back that index directly and stores it in selected. Done passes selected to the
 * listener and closes the dialog; Cancel only closes it.
 */
package amoeba.blackjackbeta.graphics;

import amoeba.blackjackbeta.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class DialogForChoice extends Dialog implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	public interface OnChoiceListener {
		public void onChoice(int x);
	}
	
	private OnChoiceListener listener;
	private Button doneButton;
	private Button cancelButton;
    private RadioGroup radioGroup;
    /**
     * Index reported on Done. It starts as def, so Done reports def if the user never changes the
     * checked button.
     */
    private int selected;
    private CharSequence [] choices;
	
	public DialogForChoice(Context context, int resourceId,
						   String title, String caption, String instructions, 
						   CharSequence [] choices, int def, OnChoiceListener listener){
		
		super(context);
		
		this.listener = listener;
		this.selected = def;
		this.choices = choices;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_for_choice);
		
		ImageView icon = (ImageView) findViewById(R.id.DialogForChoiceIcon);
		icon.setImageResource(resourceId);
		
		TextView textview = (TextView) findViewById(R.id.DialogForChoiceTitle);
		textview.setText(title);
		
		textview = (TextView) findViewById(R.id.DialogForChoiceInstructions);
		// instructions must not be null. An empty string hides the view, so no blank gap is left.
		if((instructions.compareTo("") != 0)){
			textview.setText(instructions);
		}else{
			textview.setVisibility(View.GONE);
		}
		
		textview = (TextView) findViewById(R.id.DialogForChoiceCaption);
		textview.setText(caption);
		
		radioGroup = (RadioGroup) findViewById(R.id.DialogForChoiceRadios);
		// The listener is attached before the buttons are added, so checking the default button
		// below also passes through onCheckedChanged.
		radioGroup.setOnCheckedChangeListener(this);
		
		for(int i = 0; i < choices.length; i++){
			RadioButton tmp = new RadioButton(context);
			tmp.setTextSize(24);
			tmp.setTextColor(0xFF777777);
			tmp.setText(choices[i]);
			// Ids 0 to length-1 make checkedId the index into choices; for example, the third
			// choice has id 2.
			tmp.setId(i);
			RadioGroup.LayoutParams params = 
				new RadioGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			radioGroup.addView(tmp, params);
			
			if(i == def){
				tmp.setChecked(true);
			}
		}
		
		cancelButton = (Button)findViewById(R.id.DialogForChoiceCancel);
		doneButton = (Button)findViewById(R.id.DialogForChoiceDone);
		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		if(v == doneButton){
			if(listener != null){
				listener.onChoice(selected);
			}
			dismiss();
		}else if(v == cancelButton){
			dismiss();
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//Throw out invalid id's
		if(checkedId < 0){
			return;
		}
		
		this.selected = checkedId;
	}
}
