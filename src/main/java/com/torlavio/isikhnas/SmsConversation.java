/*
 * Lists stored SMS messages in a ListView, with an up button that closes the screen. While a
 * finger is down, the list's touch listener keeps the parent from taking over the gesture. It
 * calls startTimer on each press and release, then hands the event to the list itself. When no
 * messages are loaded, the empty_element view is shown instead.
 */
package com.torlavio.isikhnas;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torlavio.isikhnas.adapter.ListMessageAdapter;
import com.torlavio.db.model.SMS;
import com.torlavio.io.CustomExceptionHandler;

import java.util.List;

public class SmsConversation extends BaseActivity {

	ActionBar actionBar;
	ListView listViewSms;
	ListMessageAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
		setContentView(R.layout.sms_layout);
		initActionBar();
		listViewSms = (ListView) findViewById(R.id.list_view_messages);
		SMS sms = new SMS(this);
		List<SMS> smsList = sms.getListSms();
		// With a null list the adapter stays null and setAdapter receives null, leaving the empty
		// view to show.
		if (smsList != null) {
			adapter = new ListMessageAdapter(this, smsList);
		}
		listViewSms.setAdapter(adapter);
		listViewSms.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent e) {
	            int action = e.getAction();
	            switch (action) {
	            	case MotionEvent.ACTION_UP:
	            		// Lets the parent intercept touches again once the finger lifts.
	            		v.getParent().requestDisallowInterceptTouchEvent(false);
	            		Log.d("EVENTS", "onTouchListViewSms");
	                startTimer();
	                break;

	            	case MotionEvent.ACTION_DOWN:
	            		// Stops ancestors such as a scroll container from taking over the gesture,
	            		// so the list can scroll.
	            		v.getParent().requestDisallowInterceptTouchEvent(true);
	            		Log.d("EVENTS", "onTouchListViewSms");
	                startTimer();
	                break;
	            }

	            // Forwards every event, moves included, to the ListView's own handling. Returning
	            // true means the framework won't deliver it there itself.
	            v.onTouchEvent(e);
	            return true;
	        }
	    });
		listViewSms.setEmptyView(findViewById(R.id.empty_element));
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean onPrepareOptionMenu = super.onPrepareOptionsMenu(menu);
		// Hides the action_sms item in the menu prepared by the base class, keeping the base
		// result.
		menu.findItem(R.id.action_sms).setVisible(false);
		return onPrepareOptionMenu;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItem = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				// Plays the slide animations for the exit that finish starts.
				overridePendingTransition(R.anim.left_to_right,
						R.anim.right_to_left);
				onOptionsItem = true;
				break;
			default:
				onOptionsItem = super.onOptionsItemSelected(item);
				break;
		}
		return onOptionsItem;
	}
}
