/*
 * Adds an inactivity lock and a shared options menu to fragment activities. startTimer reads the
 * stored project JSON and the user PIN through Config, then schedules a main-thread Runnable that
 * opens PinSecurityActivity once the project's timeout has passed. Calling startTimer again
 * cancels and reschedules the lock, and onStop cancels it so a stopped screen never fires it. The
 * menu inflates the definition resource and sends its two items to ProjectActivity and
 * SmsConversation.
 */
package com.torlavio.isikhnas;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torlavio.db.model.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

public class BaseActivity extends FragmentActivity {

	/**
	 * Bound to the main looper so the lock Runnable runs on the UI thread, where starting an
	 * activity is allowed.
	 */
	private final Handler timer = new Handler(Looper.getMainLooper());

	private final Runnable lock = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(BaseActivity.this, PinSecurityActivity.class));
		}
	};

	/**
	 * (Re)starts the inactivity countdown: when the project's "timeout" (minutes) passes with no
	 * new start, the PIN screen locks the app. Without a stored project, timeout or PIN nothing
	 * locks.
	 */
	public void startTimer() {
		// Removing first keeps at most one lock pending; with a 5-minute timeout, calls at minute
		// 0 and minute 3 lock at minute 8, not 5.
		timer.removeCallbacks(lock);
		Config config = Config.model(this);
		Config project = config.get(Config.ProjectRaw);
		try {
			// A missing project or a missing "timeout" key gives 0, so nothing is scheduled;
			// malformed JSON goes to the catch and also schedules nothing.
			long minutes = project == null ? 0 : new JSONObject(project.getValue()).optLong("timeout");
			if (minutes > 0 && config.get(Config.UserPin) != null) {
				timer.postDelayed(lock, TimeUnit.MINUTES.toMillis(minutes));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		timer.removeCallbacks(lock);
	}

	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu items for use in the action bar
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.definition, menu);
	    return true;
	  }

	
	@Override 
	public boolean onOptionsItemSelected( MenuItem item ) 
	{ 
	   boolean retVal = true; 

	   switch ( item.getItemId() ) 
	   { 
	      case R.id.action_settings:         
	         Intent intent = new Intent(this, ProjectActivity.class);
	         startActivity(intent);
	         break;
	      case R.id.action_sms:
	         startActivity(new Intent(this, SmsConversation.class));
	         break;
	      default:          
	         // Items not handled here go to the framework so its own handling still applies.
	         retVal = super.onOptionsItemSelected(item); 
	         break; 
	   } 

	   return retVal; 
	}
 
	
}
