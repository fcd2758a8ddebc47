/*
 * Settings screen that shows the stored project's URL, SMS destinations and user phone, and checks
 * the edited URL for a newer definition. The button writes the trimmed URL into
 * StaticConfig.projectUrl and runs checkUpdates, whose DownloadTask parses the reply into a
 * Project; showDialogUpdate then compares it with the stored project and with the URL loaded at
 * start. If the project changed or the URL differs, confirming the dialog saves StaticConfig and
 * restarts DefinitionActivity to download everything again. Declining leaves the in-memory URL
 * changed but unsaved.
 */
package com.torlavio.isikhnas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavio.db.model.Config;
import com.torlavio.db.model.Project;
import com.torlavio.io.CustomExceptionHandler;
import com.torlavio.isikhnas.io.DownloadTask;
import com.torlavio.isikhnas.io.HttpParam;

public class ProjectActivity extends Activity {

	private AlertDialog aDialog;
	private ProgressDialog pDialog;
	
	private Project updateProject = null;
	private Project currentProject = null;
	private SharedPreferences settings = null;
	/**
	 * The URL as loaded at start, used to tell a new project URL apart from a recheck of the same
	 * one.
	 */
	private String prevProjectUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 settings = getSharedPreferences(StaticConfig.SHARED_PREF, MODE_PRIVATE);
		 StaticConfig.Load(settings);
		 
		 // Captured after Load, so it holds the saved URL rather than the built-in default when
		 // one was saved.
		 prevProjectUrl = StaticConfig.projectUrl;
		
		this.setContentView(R.layout.activity_project_a);
		
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
		
		///init progreess dialog update 
		this.pDialog = new ProgressDialog(ProjectActivity.this);
		// Not cancelable, so the user cannot dismiss it while the request is pending.
		this.pDialog.setCancelable(false);
		this.pDialog.setMessage("Checking for updates ...");
		
		///init alert
		AlertDialog.Builder builder = new AlertDialog.Builder(this);   
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				//just restart the app
				StaticConfig.Save(settings);
	    		Intent mainIntent = new Intent(ProjectActivity.this, DefinitionActivity.class);
	    		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		// Marks the restart as an update; DefinitionActivity declares the key.
	    		mainIntent.putExtra(DefinitionActivity.UPDATING_METADATA ,true);
	    		ProjectActivity.this.startActivity(mainIntent);
	        	ProjectActivity.this.finish();
	            
				
			}
		});
		
		builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            	dialog.cancel();
            }
        }); 
		
		aDialog = builder.create();
		
		final EditText pUrl = (EditText) this.findViewById(R.id.project_url);
		final TextView pSms = (TextView) this.findViewById(R.id.project_sms);
		final TextView pNumber = (TextView) this.findViewById(R.id.phone_number);
		final Button  buttonSubmit = (Button) this.findViewById(R.id.button_check_update);
		
		
		
		// With no stored project the fields stay empty and the button gets no listener, so no
		// check can start.
		currentProject = Project.model(this).get(null);
		
		if(currentProject != null ) {
			
			this.setTitle(  currentProject.getName() 
					 +" "+ this.getResources().getString(R.string.title_activity_project));
			
			String destStr = currentProject.getDestinationString(", ");
			
			// "User_phone" is the key PinActivity writes after activation.
			Config userPhone = Config.model(this).get("User_phone");
			pUrl.setText(StaticConfig.projectUrl);
			pSms.setText( destStr );
			pNumber.setText( (userPhone != null ? userPhone.getValue() : "") );
			
			buttonSubmit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StaticConfig.projectUrl = pUrl.getText().toString().trim();
					checkUpdates(currentProject);
				}
			});
		}
		
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(pDialog != null){
			pDialog.dismiss();
			// Set to null so the task callbacks, which test for null, skip the dialog once the
			// screen has stopped.
			pDialog = null;
		}
	}
	
	private void showDialogUpdate(Project result) {
		
		final EditText pUrl = (EditText) this.findViewById(R.id.project_url);
		
		// Compared against the text field, which matches StaticConfig.projectUrl right after the
		// click.
		boolean isSameProject = prevProjectUrl.equals( pUrl.getText().toString().trim() );
		
		if(currentProject != null){
			if(result == null || !result.isHaveData()){
				
				// no project came from the URL, or it could not be read
				Toast.makeText(ProjectActivity.this, "Failed checking for updates, make sure the project url is valid.", Toast.LENGTH_LONG).show();
				
			}else if(!currentProject.isHaveChanged(result) && isSameProject ){
				
				Toast.makeText(ProjectActivity.this, "Your project definitions are up to date!", Toast.LENGTH_LONG).show();
				return;
				
			}else {
				
				updateProject = result;
				
				aDialog.setMessage("There's any update available, update now ?");
				aDialog.show();
			
				
			}
		}
		
	}
	
	private void requestUpdates(Project current , Project latest) {

		//compare the project item & its integer status
		
		if( current.isStatusMatch(Project.UPDATED_VERSION) ) {
			current.fillFromJSON(latest.rawData.toString());
			
		}else if(current.isStatusMatch(Project.UPDATED_FORM_SIZE) ) {
			
			
		}else if(current.isStatusMatch(Project.UPDATED_FORM_CHANGED)) {
			
			
		
		}else if(current.isStatusMatch(Project.UPDATED_STATIC_SIZE)) {
			
			
		
		}else if(current.isStatusMatch(Project.UPDATED_STATIC_CHANGED)) {
			
			
		}
		
		

	
	}
	
	private void checkUpdates(Project currentProject) {

		DownloadTask<HttpParam, Object, Project> task 
			= new DownloadTask<HttpParam, Object, Project>(this) {

			// Null until onFinished builds it, so a reply that never arrives reaches
			// showDialogUpdate as null and shows the failure toast.
			Project project = null;
			
			protected void onPreExecute() {
				if(pDialog != null)
					pDialog.show();
			};

			@Override
			protected void onPostExecute(Project result) {
				if(pDialog != null)
					pDialog.hide();
				
				showDialogUpdate(result);
				
			}

			public void onFinished(byte[] data, final HttpParam param) {

				String rawStr = new String(data);

				try {
					
					project = new  Project();
					project.fillFromJSON(rawStr);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected Project doInBackground(HttpParam ... param) {
				super.doInBackground(param);				
				return project;
			}
		};

		// Uses the URL just copied from the text field by the click listener.
		HttpParam params = new HttpParam(StaticConfig.projectUrl);
		task.go( params );
		
	}
	
	
}
