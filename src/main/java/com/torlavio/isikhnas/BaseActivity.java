package com.torlavio.isikhnas;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class BaseActivity extends FragmentActivity {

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
	      default:          
	         retVal = super.onOptionsItemSelected(item); 
	         break; 
	   } 

	   return retVal; 
	}
 
	
}
