/*
 * Shows a full-window message screen built from intent extras: an icon resource, title, optional
 * caption and body, with no title bar. Pressing OK closes it.
 */
package amoeba.blackjackbeta;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Dialog extends Activity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle extras=getIntent().getExtras();
		int icon_res=extras.getInt("icon");
		String title=extras.getString("title");
		String caption=extras.getString("caption");
		String body=extras.getString("body");
		// requestWindowFeature has to run before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		ImageView iv=(ImageView)findViewById(R.id.DialogIcon);
		iv.setImageResource(icon_res);
		TextView tv=(TextView)findViewById(R.id.DialogTitle);
		tv.setText(title);
		TextView tvi=(TextView)findViewById(R.id.DialogCaption);
		// A missing caption extra hides its view entirely instead of leaving an empty gap.
		if(caption==null){
			tvi.setVisibility(View.GONE);
		}else{
			tvi.setText(caption);
		}
		tv=(TextView)findViewById(R.id.DialogBody);
		tv.setText(body);
		Button bt=(Button)findViewById(R.id.DialogOK);
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View view){
		// Only the OK button uses this listener, so any click closes the screen.
		finish();
	}
	
}
