/*
 * Shows the disclaimer string resource in a custom text view, with an action-bar up button that
 * closes the screen.
 */
package com.garralio.sbisms.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.R;

public class DisclaimerActivity extends Activity{

	private SukhumvitTextView disclaimerText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		disclaimerText = (SukhumvitTextView) findViewById(R.id.disclaimer_text);
		disclaimerText.setText(getResources().getString(R.string.disclaimer_text));
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes this activity and returns to the screen that started it; every
		// other item gets the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
