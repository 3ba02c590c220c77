package amoeba.blackjackbeta;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how play goes at the table; MainMenu's Table Rules button opens it.
 */
public class TableRules extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_rules);
	}
}
