/*
 * Downloads the app's project definition and then each static data list it names, storing the
 * lists in SQLite before handing over to PinActivity. initialize loads the saved URLs from
 * StaticConfig, shows progress and fetches the project with a DownloadTask whose onFinished parses
 * the body into a Project; its onPostExecute then calls downloadStaticData. That method builds one
 * GET request per Static entry and runs a DownloadCsvTask whose handleStream imports a CSV body,
 * tagged with the Static id from its HttpParam, inside one transaction. The project is saved only
 * when the import returns data and nothing failed.
 */
package com.torlavio.isikhnas;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.model.Project;
import com.torlavio.db.model.Static;
import com.torlavio.db.model.StaticData;
import com.torlavio.io.CustomExceptionHandler;
import com.torlavio.isikhnas.io.DownloadCsvTask;
import com.torlavio.isikhnas.io.DownloadTask;
import com.torlavio.isikhnas.io.HttpParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DefinitionActivity extends Activity {
	
	/**
	 * Intent extra key; ProjectActivity sets it to true when it restarts this screen for an
	 * update.
	 */
	public final static String UPDATING_METADATA = "PUpdateMetaData";
	private TextView labelBar;
	private ProgressBar progressBar;
	private NotificationCompat.Builder notifyBuilder;
	private NotificationManager notifyManager;
	private SharedPreferences settings = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Set before any view work, so uncaught exceptions on any thread without its own handler
		// go to CustomExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
		
		setContentView(R.layout.activity_definition);
		
		initialize();
	} 

	
	public void initialize() {
		
		//get param and prefs
		settings = this.getSharedPreferences(StaticConfig.SHARED_PREF, MODE_PRIVATE);
		// Load overwrites the URL fields with saved values or keeps the defaults, so projectUrl
		// below reflects a URL saved from ProjectActivity.
		StaticConfig.Load(settings);
		
		//notification
		notifyManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notifyBuilder = new NotificationCompat.Builder(this);		
				
		
		//url for project with metadata
		HttpParam param = new HttpParam(StaticConfig.projectUrl);
		param.setMethod("GET");
		
		final RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
		labelBar = (TextView) findViewById(R.id.progressBarInfo);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		rLayout.setVisibility(View.VISIBLE);
		labelBar.setText("Downloading App Definition ..");
		
		DownloadTask<HttpParam,Object, Project> task = new DownloadTask<HttpParam, Object, Project>(this) {
			// Created up front and filled in onFinished; doInBackground returns this same
			// instance, so even a failed parse yields a Project that onPostExecute can test with
			// isHaveData.
			private Project project = new Project(DefinitionActivity.this);
						
			protected void onPreExecute() {
				super.onPreExecute();
				
				notifyBuilder.setContentTitle("Download App Definition")
						.setContentText("Download Project in progress ...")
						.setSmallIcon(R.drawable.ic_menu_setting);
				// Every notify call in this class uses id 0, so each update replaces the same
				// notification.
				notifyManager.notify(0, notifyBuilder.build());
			}
			
			@Override
			protected void onPostExecute(Project result) {

				super.onPostExecute(result);
				
				// a project that was refused, could not be read or never came stops here
				if(! result.isHaveData()) {
					labelBar.setText("Download Project failed");
					return;
				}
				
				progressBar.setVisibility(View.VISIBLE);
				notifyBuilder.setContentText("Download Project completed")
							 .setProgress(0, 0, false);
				
				notifyManager.notify(0, notifyBuilder.build());
				
				downloadStaticData(result);
					
			}
			
			@Override
			protected void onProgressUpdate(Object ... progress) {
				super.onProgressUpdate(progress);
				
				// This only updates the builder; the new progress reaches the notification on the
				// next notify call.
				if(progress[0] instanceof Integer ) {
					int iProgress = (Integer) progress[0];
					notifyBuilder.setProgress(100, iProgress, false);
				}
			}
			
			@Override
			protected Project doInBackground(HttpParam ... param) {
				super.doInBackground(param);				
				return project;
			}
			
			public void onFinished(byte[] data, final HttpParam param) {
				String rawStr = new String(data);
				
				try {
					// StaticConfig is saved only when parsing does not throw, so the URL is
					// persisted only when it gave a readable project.
					project.fillFromJSON(rawStr);
					
					//save the configuration URL
					StaticConfig.Save(settings);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		};
		task.setProgressBar(progressBar);
		task.go(param );
		
	}
	
	
	private void downloadStaticData(final Project prj) {
		
		ArrayList<HttpParam> params = new ArrayList<HttpParam>();
		final ArrayList<Static> listStaticData = prj.getStaticData();
	
		// A project with no static lists has nothing to import, so it goes straight to
		// PinActivity.
		if(listStaticData == null ) {
			Intent mainIntent = new Intent(DefinitionActivity.this, PinActivity.class);
			DefinitionActivity.this.startActivity(mainIntent);
	        DefinitionActivity.this.finish();
	        return;
		}
		
		final int staticDataSize = listStaticData.size();
		
		for(final Static staticData : listStaticData) {
			
			// StaticConfig.get joins the base URL and the id with a single slash, e.g. a base
			// ending in "static/" and id 7 give "static/7".
			String url = StaticConfig.get(StaticConfig.staticUrl, staticData.getId()+"", "/");
			HttpParam p = new HttpParam(url );
			// The Static travels with the request so handleStream can tag each row with its id.
			p.param = staticData;
			p.setMethod("GET");
			
			params.add(p);
			
		}
		
		final TextView label = (TextView) findViewById(R.id.progressBarInfo);
		final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar);
		
		DownloadCsvTask<HttpParam, Integer, Long> task = new DownloadCsvTask<HttpParam, Integer, Long>(this) {
			 
			private int sizeDownloaded = 0 ;
			private boolean failed = false;
			
			
			
			public String getCurrentLabel() {
				// The label comes from the entry at index sizeDownloaded, falling back to " Static
				// Data" when the index is past the end, as with an empty list.
				Static st = sizeDownloaded < listStaticData.size() ? listStaticData.get(sizeDownloaded) : null;
				return st != null ? st.getName() : " Static Data" ;
			}
			
			
			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				
				String labelType = getCurrentLabel();

				notifyBuilder.setContentText("Download " + labelType +" completed")
							 .setProgress(0, 0, false);
				
				notifyManager.notify(0, notifyBuilder.build());
				
				// a static list whose import was rolled back keeps the project from being saved
				if(failed) {
					label.setText("Download Static Data failed");
					return;
				}
				
				if(result > 0) {
					prj.save();
				}
				
				//close the show
		        Intent mainIntent = new Intent(DefinitionActivity.this, PinActivity.class);
		        DefinitionActivity.this.startActivity(mainIntent);
		        DefinitionActivity.this.finish();
				
			}
			
			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
				
				String labelType = getCurrentLabel();
				
				label.setText("Downloading "+ labelType + " ..");
				
				notifyBuilder.setContentTitle("Download " + labelType )
						.setContentText("Download " + labelType +" in progress ...")
						.setSmallIcon(R.drawable.ic_menu_setting);
				notifyManager.notify(0, notifyBuilder.build());
				
				//wipe static result of old request
				StaticData sdOld = new StaticData();
				sdOld.drop();
				
			}
			
			@Override
			protected Long handleStream(InputStream is, int length, HttpParam param) {

				// The instanceof test fails only for a null param, which leaves type at 0.
				int type = 0;
				if(param instanceof HttpParam) {
					Static st  = (Static) param.param;
					type = st.getId();
				}
			
				long end = System.currentTimeMillis();
				long begin = end;
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				
				StaticData sd = new StaticData(DefinitionActivity.this.getBaseContext());
				// One insert statement is compiled once and rebound for every line, which,
				// together with the single transaction, keeps large imports fast.
				String insertQuery = DCActiveModel.createInsert(sd.getTableName(), sd.getOrderColumn());
				
				SQLiteDatabase db = DCActiveModel.db().getWritableDatabase();
				SQLiteStatement st =  db.compileStatement(insertQuery);
				
				db.beginTransaction();
				
				int index = 0;
				long total = 0;
				try {
					
					String line;
					while ((line = reader.readLine()) != null) {
						
						// String.split drops trailing empty fields, so "a,b,," gives two values,
						// not four.
						sd.fillFromArray(line.split(","));
						sd.setType(type);
						
						sd.updateDbStmt(sd, st) ;
						st.execute();
						// Clearing the bindings stops a value from the previous row carrying into
						// a column the next row leaves unbound.
						st.clearBindings();
						
						total += line.length();
						if(length > 0 ) {
							// total counts characters without line terminators; e.g. 500 of 1000
							// gives 500*100/1000 = 50 percent.
							publishProgress(new Integer[] { (int)total*100 / length });
						}
						index++;
						
					}
					// Success is marked only after every line has been inserted, so any exception
					// rolls back the whole list in endTransaction and sets failed, which keeps the
					// project from being saved.
					db.setTransactionSuccessful();
					end = System.currentTimeMillis();
					Log.d("DownloadTask.StreamHandler", type+" End read Stream & Transaction in " 
													+ (end - begin) + " ms");
					
				} catch (IOException ex) {
					Log.d("DownloadTask.IO.StreamHandler", index +" ==> "+ ex.getMessage() + "\r\n" + ex.getStackTrace().toString());
					ex.printStackTrace();
					failed = true;
				} catch (Exception e)  {
					Log.d("DownloadTask.StreamHandler", index +" ==> "+ e.getMessage() + "\r\n" + e.getStackTrace().toString());
					e.printStackTrace();
					failed = true;
				}finally {
					db.endTransaction();
				}
				
				db.close();
				// The character count returned here is what onPostExecute tests with result > 0
				// before saving the project.
				return total;
			}
			
		};
		
		
		HttpParam[] paramSize = new HttpParam[staticDataSize];
		task.setProgressBar(pb);
		task.go( params.toArray(paramSize) );
		
	}
	
}
