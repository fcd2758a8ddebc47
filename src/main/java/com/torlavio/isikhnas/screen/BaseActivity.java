/*
 * Gives every screen that extends it the same options menu, inflated from R.menu.definition, and
 * opens a screen for two of its items. Any other item falls through to DocoActivity's handling.
 */
package com.torlavio.isikhnas.screen;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.torlavio.docolibs.DocoActivity;
import com.torlavio.isikhnas.R;

/**
 * The screens with the options menu: settings (ProjectActivity) and the message log
 * (ConversationActivity).
 */
public class BaseActivity extends DocoActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.definition, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled case returns true to mark the selection as consumed. The default defers to
		// the superclass for items not listed here.
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, ProjectActivity.class));
			return true;
		case R.id.action_sms:
			startActivity(new Intent(this, ConversationActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
