/*
 * Settings screen for the stored project that shows its URL, SMS destinations, phone number and
 * app version, and runs two update paths. The project path fetches a definition, compares it with
 * the stored project, and then does one of three things: wipes all tables and restarts definition
 * setup, or refreshes form details followed by static data, or, when nothing is stored, saves the
 * fetched project and downloads everything. The app path reads release info, downloads an APK to
 * external storage, checks its signature against this package and hands it to the installer. Each
 * download step creates a new dialog in the shared progressDialogBar field. The static refresh
 * only starts after the form download finishes.
 */
package com.torlavio.isikhnas.screen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.config.StaticConfig;
import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.model.Config;
import com.torlavio.isikhnas.db.model.Form;
import com.torlavio.isikhnas.db.model.GroupForm;
import com.torlavio.isikhnas.db.model.Project;
import com.torlavio.isikhnas.db.model.SMS;
import com.torlavio.isikhnas.db.model.Static;
import com.torlavio.isikhnas.db.model.StaticData;
import com.torlavio.isikhnas.io.DownloadCsvTask;
import com.torlavio.isikhnas.io.DownloadTask;
import com.torlavio.isikhnas.io.HttpParam;
import com.torlavio.json.model.BaseData;
import com.torlavio.isikhnas.util.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Each update step runs on a DownloadTask, DownloadCsvTask or AsyncTask, and its UI reaction
 * happens in onPostExecute, so steps are chained through callbacks rather than sequential calls.
 */
public class ProjectActivity extends BaseActivity implements View.OnClickListener {

	private Project updateProject = null;
	/**
	 * Loaded in onCreate and null when no project is stored; updatingStaticData replaces it with
	 * the fetched project once changed static lists are saved.
	 */
	private Project currentProject=null;
	private EditText pUrl;
	private SharedPreferences settings=null;
	private ProgressDialog pDialog;
	/**
	 * prevProjectUrl holds the URL as it was when the screen opened, so showDialogUpdate can tell
	 * that the user typed a different one; versionApps is the stored appVersion value or empty,
	 * and an empty value skips the app version comparison.
	 */
	private String prevProjectUrl="",versionApps;
	private Preferences preferences = null;
	private Button buttonSubmit,btnChangePin,btnChangeEmail;
	/**
	 * Reassigned by every download step, so callbacks of an older task act on whichever dialog was
	 * created last.
	 */
	private ProgressDialog progressDialogBar;
	private AlertDialog aDialog;
	private LinearLayout checkAppsVersion;
	/**
	 * Passed to showDialogAlert to choose what its OK button does.
	 */
	public static int STATE_PROJECT_CHANGES=1,STATE_FORM_CHANGES=2,STATE_STATIC_CHANGES=3,STATE_FORM_STATIC_CHANGES=4;
	public static String showDialog = "showDialog";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        preferences= new Preferences(this);
        preferences.LoadSettings();
        // Captured after LoadSettings, before any edit on this screen can change
        // StaticConfig.projectUrl.
        prevProjectUrl = StaticConfig.projectUrl;
		
		setContentView(R.layout.activity_project);
		ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setCancelable(false);
		pDialog.setMessage("Checking for updates ...");

		pUrl = findViewById(R.id.project_url);
		TextView pSms = findViewById(R.id.project_sms);
		TextView pNumber = findViewById(R.id.phone_number);
		TextView pAppVersion = findViewById(R.id.txt_app_version);
		buttonSubmit = findViewById(R.id.button_check_update);
		btnChangePin = findViewById(R.id.button_change_pin);
		btnChangeEmail = findViewById(R.id.button_change_email);
		checkAppsVersion = findViewById(R.id.app_version);
		Switch enableService = findViewById(R.id.enableService);
		// The stored state is applied before the listener is attached, so this setChecked does not
		// call enableService again.
		if(preferences.isEnableService()){
			enableService.setChecked(true);
		}
		enableService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					preferences.enableService();
				}else{
					preferences.disableService();
				}
			}
		});
		// With a stored project, the fields are filled and the check button becomes active; with
		// none, a definition is requested from the default service at once and the check button
		// gets no listener.
		currentProject = Project.model(this).get(null);
		if (currentProject!=null) {
			setTitle(currentProject.getName()+" "+getResources().getString(R.string.action_settings));
			String destStr = currentProject.getDestinationString(", ");
			Config userPhone = Config.model(this).get("User_phone");
			Config appVersion = Config.model(this).get("appVersion");
			// The UID set here is sent as the id or uid parameter on project, form and static
			// requests.
			StaticConfig.userUID = (Config.model(this).get("User_profile_UID")).getValue();
            preferences.LoadSettings();
			pUrl.setText(StaticConfig.projectUrl);
			pSms.setText(destStr);
			pNumber.setText(userPhone!=null?userPhone.getValue():"");
			pAppVersion.setText(appVersion!=null?appVersion.getValue():"");
			versionApps = (appVersion!=null?appVersion.getValue():"");
			buttonSubmit.setOnClickListener(this);
		} else {
			checkUpdates(null);
		}
		checkAppsVersion.setOnClickListener(this);
		btnChangePin.setOnClickListener(this);
		btnChangeEmail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == buttonSubmit) {
			// Stored globally before the check because checkUpdates uses it as the request address
			// and showDialogUpdate compares it with prevProjectUrl.
			StaticConfig.projectUrl = pUrl.getText().toString().trim();
	        checkUpdates(currentProject);
		} else if (checkAppsVersion == v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Current Version is "+versionApps).setPositiveButton("Check for Updates", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					checkForUpdateApps();
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.show();
			} else if(btnChangePin == v){
				Intent intent = new Intent(this, ChangePinActivity.class);
				startActivity(intent);
			} else if(btnChangeEmail == v){
				Intent intent = new Intent(this, ChangeEmailActivity.class);
				startActivity(intent);
			}
	}
	
	/**
	 * The body is parsed in onFinished, which DownloadTask calls during super.doInBackground;
	 * doInBackground then returns whatever baseData holds, which is null if parsing failed.
	 */
	public void checkForUpdateApps(){
		HttpParam param = new HttpParam("http://wwwtest.app.example/en/service/apps");
		param.setMethod("GET");
		progressDialogBar = new ProgressDialog(ProjectActivity.this);
		progressDialogBar.setMessage("Checking...");
		DownloadTask<HttpParam, Object, BaseData> task = new DownloadTask<HttpParam, Object, BaseData>(ProjectActivity.this) {
			
			private BaseData baseData = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialogBar.show();
			}
			
			@Override
			protected void onPostExecute(BaseData result) {
				super.onPostExecute(baseData);
				progressDialogBar.hide();
				
				// Only a 200 response with a known local version goes on to the comparison.
				if(result!=null && result.getCode()==200){
					try {
		               if(result.rawData!=null && !versionApps.isEmpty()){
		            	   // The app field is read as a string and parsed again, so it is expected
		            	   // to hold a JSON object with version and url.
		            	   JSONObject json = new JSONObject(result.rawData.optString("app"));
		            	   final String serverVersion, urlDownload;
		            	   AlertDialog.Builder aDialog = new AlertDialog.Builder(ProjectActivity.this);
		            	   serverVersion = json.optString("version");
		            	   urlDownload = json.optString("url");
						   // A positive result means the server version is higher, for example
						   // server 1.3 against local 1.2.9: index 1 differs, 3 > 2, result 1, and
						   // the upgrade dialog is offered.
						   int compare = versionCompare(serverVersion, versionApps);
						   if(compare>0){
							   aDialog.setMessage("There is newer version of this application available, click OK to upgrade now?");
							   aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           		        public void onClick(DialogInterface dialog, int which) {
		           		        	downloadNewApps(urlDownload, serverVersion);
		           		            }});
							   aDialog.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
		           		        public void onClick(DialogInterface dialog, int which) {
		           		         dialog.dismiss();
		           		            }});
						   } else {
							   aDialog.setMessage("Your application are up to date!");
							   aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           		        public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
		           		            }});
						   }
		           	   
		           	   aDialog.show();
		               }
		      
		       } catch (Exception e) {
		    	   e.printStackTrace();
		       }
				}
				
			}
			
			@Override
			protected BaseData doInBackground(HttpParam... param) {
				super.doInBackground(param);
				return baseData;
			}
			
			@Override
			public void onFinished(byte[] data, HttpParam param) {
				String rawStr = new String(data);
				try {
					baseData = new BaseData(rawStr);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		task.go(param);
		
	}
	
	/**
	 * Fetches a project definition and passes it to showDialogUpdate. onFinished fills the task's
	 * Project from valid JSON and saves settings; invalid JSON sets it to null, so onPostExecute
	 * shows the failure dialog instead.
	 */
	private void checkUpdates(final Project currentProject) {
		DownloadTask<HttpParam, Object, Project> task = new DownloadTask<HttpParam, Object, Project>(this) {
			private Project project = new Project(ProjectActivity.this);
			private AlertDialog alertDialog;
			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(ProjectActivity.this);
				pDialog.setMessage("Check....");
				pDialog.show();
			}

			@Override
			protected void onPostExecute(Project result) {
				if (pDialog!=null) 
					pDialog.hide();
				if (result==null || result.rawData==null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ProjectActivity.this);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
	                        // After a failed fetch, the saved settings are cleared when the user
	                        // confirms.
	                        preferences.ClearSettings();
							alertDialog.dismiss();
						}
					});
					alertDialog = builder.create();
					alertDialog.setMessage("Failed updating project url, make sure it pointing to valid url.");
					alertDialog.show();
				} else {
					showDialogUpdate(result);
				}
			}
			@Override
			protected Project doInBackground(HttpParam... param) {
				super.doInBackground(param);
				return project;
			}
			@Override
			public void onFinished(byte[] data, HttpParam param) {
				String rawStr = new String(data);
				if (Project.isJsonValid(rawStr)) {
					try {
						project.fillFromJSON(rawStr);
						preferences.SaveSettings();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					project = null;
				}

			}
		};
		// With no stored project the default service is asked; otherwise the URL from the text
		// field is used. Either way ?id= and the user UID are appended.
		String uri = (currentProject==null ? "http://wwwtest.app.example/en/service/project" : StaticConfig.projectUrl)+ "?id="+StaticConfig.userUID;
		HttpParam params = new HttpParam(uri);
		task.go(params);
	}
	
	/**
	 * Dots are stripped from the version to name the file, so 1.2.3 is written as isikhnas-123.apk
	 * under isikhnas/apk in external storage.
	 */
	private void downloadNewApps(final String appURI,final String version) {
		
		final String versionReplace = version.replace(".", "");
		progressDialogBar = new ProgressDialog(ProjectActivity.this);
		progressDialogBar.setMessage("Downloading...");
		progressDialogBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialogBar.setCancelable(false);
		final AsyncTask<HttpParam, Integer, String> task = new AsyncTask<HttpParam, Integer, String>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialogBar.show();
			}
			
			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				progressDialogBar.dismiss();
		         // Same path that doInBackground writes to, rebuilt from versionReplace.
		         File apkFile = new File(Environment.getExternalStorageDirectory() + "/isikhnas/apk/isikhnas-"+versionReplace+".apk");
		         // A file that fails the signature check is deleted, and appVersion is left
		         // unchanged.
		         if (!isSignedLikeThisApp(apkFile)) {
		        	 apkFile.delete();
		        	 Toast.makeText(ProjectActivity.this, "The downloaded update could not be verified and was not installed.", Toast.LENGTH_LONG).show();
		        	 return;
		         }
		         // The new version is stored only for a file that is handed to the installer.
		         new Config(ProjectActivity.this).updateValueByName("appVersion", version);
		         Uri uri = Uri.fromFile(apkFile);
                 Intent installIntent = new Intent(Intent.ACTION_VIEW);
                 installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                 installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 startActivity(installIntent);

				  }
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				// Percent values come from doInBackground, which computes bytes so far times 100
				// over the content length.
				progressDialogBar.setProgress(values[0]);
			}
			
			@Override
			protected String doInBackground(HttpParam... param) {
				Config cfg = new Config(ProjectActivity.this);
	            
				if(cfg.getByName("appVersion") != null){
                    InputStream is = null;
                    File f = null;
                   try {
                       URL u = new URL(appURI);
                       is = u.openStream();
                       HttpURLConnection huc = (HttpURLConnection)u.openConnection();
                       int size = huc.getContentLength();
                       Log.e("URL",appURI);
						if (huc != null) {
							File folder = new File(Environment.getExternalStorageDirectory()+"/isikhnas/apk/");
							boolean success = true;
							if (!folder.exists()) {
								// mkdirs creates the isikhnas and apk directories together when
								// neither exists.
								success = folder.mkdirs();
							}
							if (success) {
								String storagePath = Environment.getExternalStorageDirectory().toString();
								f = new File(storagePath + "/isikhnas/apk/", "isikhnas-" + versionReplace + ".apk");
							}

							FileOutputStream fos = new FileOutputStream(f);
							byte[] buffer = new byte[1024];
							int len1 = 0;
							long total = 0;
							if (is != null) {
								while ((len1 = is.read(buffer)) > 0) {
									if(isCancelled()){
										f.delete();
									    return null;
									}
                                    total+=len1;
									fos.write(buffer, 0, len1);
									publishProgress((int) ((total * 100) / size));
								}
							}
							if (fos != null) {
								fos.close();
							}

						}
					} catch (MalformedURLException e2) {
						e2.printStackTrace();
					} catch (IOException e3) {
						e3.printStackTrace();
					}finally{
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
							}
						}
					}
                   
               }
				return null;
			}
		};
		// Cancel stops an unfinished task; the dialog is dismissed only if cancel(true) succeeds.
		progressDialogBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	if(task!=null && task.getStatus()!=AsyncTask.Status.FINISHED){
            		if(task.cancel(true)){
            			dialog.dismiss();
            		}
            	}
            }
        });
		task.execute();
	}

	/**
	 * True only when the file exists, parses as a package with at least one signature, has this
	 * app's package name, and its signature array equals the installed one element by element. A
	 * lookup failure counts as not verified.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		if (apk == null || !apk.isFile()) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Decides the update path. A changed project definition or a different URL asks for a full
	 * reset. Otherwise the static and form checks build the message and the state, for example
	 * static only gives "There's static update available" with STATE_STATIC_CHANGES, and both give
	 * "static form " with STATE_FORM_STATIC_CHANGES. With no stored project, the data is replaced
	 * without asking.
	 */
	private void showDialogUpdate(final Project result) {
		boolean isSameProject = prevProjectUrl.equals(StaticConfig.projectUrl);
		if (currentProject!=null) {
			if (currentProject.isHaveChanged(result) || !isSameProject) {
				updateProject = result;
				showDialogAlert("There's any update available, update now ?", result, STATE_PROJECT_CHANGES);
			} else {
				boolean isStaticChanges = currentProject.isStaticHaveChanged(result);
				boolean isFormChanges = currentProject.isFormHaveChanged(result);
				String alertStr ="There's %stringalert% update available, update now ?";
				updateProject = result;
				String replacement="";
				int status=0;
				if (isStaticChanges) {
					replacement+="static ";
					status=STATE_STATIC_CHANGES;
				}
				if (isFormChanges) {
					replacement+="form ";
					// When forms change, the form state overrides the static state set just above;
					// the combined case is restored on the next check.
					status=STATE_FORM_CHANGES;
				}
				if (isFormChanges && isStaticChanges) {
					status = STATE_FORM_STATIC_CHANGES;
				}
				if (!isStaticChanges && !isFormChanges) {
					Toast.makeText(ProjectActivity.this, "Your project definitions are up to date!", Toast.LENGTH_LONG).show();
				} else
					showDialogAlert(alertStr.replace("%stringalert%", replacement), result, status);
			}
		} else {
			updatingFormData(result, true);
		}
	}

	/**
	 * The OK action depends on the state. A project change drops seven tables and restarts at
	 * DefinitionActivity with the PUpdateMetaData extra. Form-only and combined changes both start
	 * updatingFormData, whose completion runs the static update when static data differs. A
	 * static-only change runs updatingStaticData directly.
	 */
	public void showDialogAlert(String message, final Project project, final int state) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(state==STATE_PROJECT_CHANGES){
					new Config(ProjectActivity.this).drop();
					new Project(ProjectActivity.this).drop();
					new Form(ProjectActivity.this).drop();
					new GroupForm(ProjectActivity.this).drop();
                    new SMS(ProjectActivity.this).drop();
                    new Static(ProjectActivity.this).drop();
                    new StaticData(ProjectActivity.this).drop();
					Intent mainIntent = new Intent(ProjectActivity.this, DefinitionActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					mainIntent.putExtra("PUpdateMetaData", true);
					startActivity(mainIntent);
					finish();
                } else if (state == STATE_FORM_CHANGES) {
					updatingFormData(project, false);
                } else if (state == STATE_STATIC_CHANGES) {
					updatingStaticData(project);
				} else if (state == STATE_FORM_STATIC_CHANGES) {
					updatingFormData(project, false);
				}
			}
		});
		builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// The dialog is not shown once the activity is finishing, which also covers callbacks that
		// arrive after a finish call.
		if (!isFinishing()) {
			aDialog = builder.create();
			aDialog.setMessage(message);
			aDialog.show();
		}
	}

	/**
	 * When the server sends groups, stored groups and forms are dropped, and each group is saved
	 * so that its id can be set on its forms before a detail request is queued for each form. When
	 * replaceProject is set, project data is dropped and the new project saved. Stored forms
	 * missing from the server list are deleted, and new or changed server forms are deleted by
	 * sid. Detail downloads then save each form.
	 */
	private void updatingFormData(final Project project,final boolean replaceProject) {

		ArrayList<GroupForm> existingGroup = GroupForm.model(this).getAll(null, GroupForm.class);
		ArrayList<HttpParam> params = new ArrayList<HttpParam>();
		ArrayList<GroupForm> listGroup = project.getGroup();
		if (listGroup!=null && !listGroup.isEmpty()) {
			if (!existingGroup.isEmpty()) {
				GroupForm.model(this).drop();
				Form.model(this).drop();
				// Emptied so that the loop below saves every server group.
				existingGroup = new ArrayList<GroupForm>();
			}
			for (GroupForm group : listGroup) {
				if (existingGroup.isEmpty()) {
					group.save();
				}
				for (Form form : group.getForms()) {
					form.setGroupId(group.getId());
					String uri = StaticConfig.formUrl + "?id=" + form.getSid() + "&uid=" + StaticConfig.userUID;
					HttpParam p = new HttpParam(uri);
					p.param = form;
					p.setMethod("GET");
					params.add(p);
				}
			}
		}
		
		if (replaceProject) {
			Config.dropProjectData(ProjectActivity.this);
			project.save();
		}


		ArrayList<Form> serverForm = project.getForm();
		ArrayList<Form> listMatchAndUpdate = new ArrayList<Form>();
		ArrayList<Form> listDeletedData = new ArrayList<Form>();
		ArrayList<Form> clientForm = Form.model(this).getAll(null, Form.class);

		if (clientForm != null && !clientForm.isEmpty())
		{
			// These set differences rely on Form equality: server minus client gives new or
			// changed forms, and client minus server gives forms that are gone.
			listMatchAndUpdate.addAll(serverForm);
			listMatchAndUpdate.removeAll(clientForm);
			listDeletedData.addAll(clientForm);
			listDeletedData.removeAll(serverForm);

				
			if (listDeletedData.size() > 0) {
				for (Form listDelete : listDeletedData) {
					listDelete.delete();
				}
			}
			if (listMatchAndUpdate.size() > 0) {
				for (Form listUpdate : listMatchAndUpdate) {
					Form.model(this).deleteByCondition("[sid]=?", new String[]{Integer.toString(listUpdate.getSid())});
				}
			}
		}
		progressDialogBar = new ProgressDialog(ProjectActivity.this);
		progressDialogBar.setMessage("Updating Form Data ...");
		progressDialogBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialogBar.show();
		DownloadTask<HttpParam, Object, Long> task = new DownloadTask<HttpParam, Object, Long>(this) {
			@Override
			protected void onPreExecute() {
				progressDialogBar.setMessage("Downloading Form Detail ..");
			}

			@Override
			protected void onPostExecute(Long result) {
				progressDialogBar.setMessage("Downloading Form Detail completed ..");
				progressDialogBar.hide();
				
				// A full replace always downloads every static list; otherwise static data is
				// refreshed only if it differs from the stored project.
				if (replaceProject) {
					downloadStaticData(project.getStaticData(), true);
				} else if (currentProject.isStaticHaveChanged(project)) {
					// the static update starts after the forms are stored: both close the shared database
					updatingStaticData(project);
				}
			}
			
			@Override
			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
				if (values[0] instanceof Integer) {
					progressDialogBar.setProgress((Integer) values[0]);
				}
			}

			@Override
			protected Long doInBackground(HttpParam... param) {
				long totalSize = 0;
				int count = param.length;
				// Progress is reported before each download finishes, so with 4 requests it reads
				// 0, 25, 50, 75. A cancel stops the loop after the current request.
				for (int i = 0; i < count; i++) {
					totalSize += super.download(param[i],0);
					publishProgress((int) ((i / (float) count) * 100));
					if (isCancelled()) {
						break;
					}
				}
				return totalSize;
			}

			@Override
			public void onFinished(byte[] data, final HttpParam param) {
				// Each response is merged into a fresh copy of the queued Form so that its sid and
				// group id are kept, then saved. A parse failure skips only that form.
				String rawStr = new String(data);
				if (rawStr!=null && !rawStr.isEmpty()) {
					try {
						Form paramForm = (Form) param.param;
						Form form = new Form(ProjectActivity.this);
						form.copy(paramForm);

						form.fillFromDetailJSON(rawStr);
						form.save();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
		assert listGroup != null;
		HttpParam[] paramSize = new HttpParam[params.size()];
		task.go(params.toArray(paramSize));
		
	}

	/**
	 * Static lists are diffed by equality. For example, client {A, B} and server {B, C} delete A
	 * and refresh C. For each list, its StaticData rows of that type are removed first, and the
	 * Static row goes only if that delete reported success. When something was new or changed, the
	 * stored project row is replaced, the new definitions saved, currentProject swapped, and only
	 * those lists downloaded. When lists were only removed, the project row is kept.
	 */
	private void updatingStaticData(Project updateProjects) {
		ArrayList<Static> listDeletedData;
		ArrayList<Static> listMatchAndUpdate;
		listMatchAndUpdate = new ArrayList<Static>();
		listDeletedData = new ArrayList<Static>();
		ArrayList<Static> serverStatic = updateProjects.getStaticData();
		ArrayList<Static> clientStatic = currentProject.getStaticData();
		listMatchAndUpdate.addAll(serverStatic);
		listMatchAndUpdate.removeAll(clientStatic);
		listDeletedData.addAll(clientStatic);
		listDeletedData.removeAll(serverStatic);

		if (listDeletedData!=null) {
			for(Static listDelete : listDeletedData) {
				if (StaticData.model(this).deleteByCondition("[type]=?", new String[] {Integer.toString(listDelete.getSid())})) {
					listDelete.deleteByCondition("sid=?", new String[] {Integer.toString(listDelete.getSid())});
				}
			}
		}
		if (listMatchAndUpdate!=null&&listMatchAndUpdate.size()>0) {
			for(Static listUpdate : listMatchAndUpdate) {
				if (StaticData.model(this).deleteByCondition("[type]=?", new String[] {Integer.toString(listUpdate.getSid())})) {
					listUpdate.deleteByCondition("sid=?", new String[] {Integer.toString(listUpdate.getSid())});
				}
			}
			currentProject.delete();
			updateProjects.updateOnly();
			updateProjects.saveStatic();
			currentProject = updateProjects;
			downloadStaticData(listMatchAndUpdate, false);
		}
	}

			/**
			 * Queues one request per Static list with its sid and the user UID; DownloadCsvTask
			 * streams each response into handleStream. After a full replace the app moves on to
			 * ListDataFormActivity and clears the back stack; a partial refresh stays on this
			 * screen.
			 */
			@SuppressWarnings("unchecked")
				private void downloadStaticData(final ArrayList<Static> listStatic,final boolean replaceProject) {

					String uidUser = StaticConfig.userUID;
					ArrayList<HttpParam> params = new ArrayList<HttpParam>();
					final ArrayList<Static> listStaticData = listStatic;
					progressDialogBar = new ProgressDialog(ProjectActivity.this);
					progressDialogBar.setMessage("Updating Static Data ...");
					progressDialogBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialogBar.show();

			if (listStaticData != null) {
				int staticDataSize = listStaticData.size();
				for (Static staticData : listStaticData) {
					String url = StaticConfig.staticUrl + "?id=" + staticData.getSid() + "&uid=" + uidUser;
					HttpParam p = new HttpParam(url);
					p.param = staticData;
					p.setMethod("GET");
					params.add(p);
				}

				DownloadCsvTask<HttpParam, Integer, Long> task = new DownloadCsvTask<HttpParam, Integer, Long>(this) {
					private int sizeDownloaded = 0;

					public String getCurrentLabel() {
						Static st = listStaticData.get(this.sizeDownloaded);
						return st != null ? st.getName() : " Static Data";
					}

					@Override
					protected void onProgressUpdate(Integer... values) {
						super.onProgressUpdate(values);
						if (values[0] instanceof Integer) {
							progressDialogBar.setIndeterminate(false);
							progressDialogBar.setMax(100);
							progressDialogBar.setProgress(values[0]);
						}
					}

					@Override
					protected void onPostExecute(Long result) {
						super.onPostExecute(result);
						progressDialogBar.hide();
						if (replaceProject) {
							Intent mainIntent = new Intent(ProjectActivity.this, ListDataFormActivity.class);
							mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(mainIntent);
							finish();
						}
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressDialogBar.setProgress(0);
					}

					@Override
					protected Long handleStream(InputStream is, int length, HttpParam param) {
						int index = 0;
						long total = 0;
						int type = 0;
						long begin, end;
						if (param instanceof HttpParam) {
							type = ((Static) param.param).getSid();
						}
						end = begin=System.currentTimeMillis();
						BufferedReader reader= new BufferedReader(new InputStreamReader(is));						
						StaticData sd = new StaticData(ProjectActivity.this.getBaseContext());
						
		        		String insertQuery =  DCActiveModel.createInsert(sd.getTableName(), sd.getOrderColumn());
		        		SQLiteDatabase db = DCActiveModel.db().getWritableDatabase();
		        		SQLiteStatement st= db.compileStatement(insertQuery);
		        		db.beginTransaction();
		                try {
		                String line;
		    			try {
							while ((line=reader.readLine()) != null) 
							{
								try {
									// split on commas outside double quotes
									sd.fillFromArray(line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)"));
									sd.setType(type);
				        			
				        			StaticData.updateDbStmt(sd, st);
				        			st.execute(); // execute statement
				        			st.clearBindings(); // clear statement
									total+=line.length();
									if (length>0) {
										// Progress counts characters read against the reported
										// length, so 2500 of 10000 gives 25. Line breaks are not
										// counted, so the value stays slightly under the real
										// share.
										int progress=(int)(total)*100/length;
										
										publishProgress(progress);
									}
								} catch (RuntimeException exc) {
									// a line that can't be read is left out, the others are stored
									Log.d("DTask.StreamHandler", index+" ==> "+exc.getMessage());
								}
								index++;
							}
		    			db.setTransactionSuccessful();
		        		end=System.currentTimeMillis();
		    			Log.d("DTask.StreamHandler", type+" End read Stream & Transaction in "+(end-begin)+" ms");
						} catch (IOException ex) {
							Log.d("DTask.IO.StreamHandler", index+" ==> "+ex.getMessage()+"\r\n"+ex.getStackTrace().toString());
							ex.printStackTrace();
						} catch (Exception exc) {
							Log.d("DTask.StreamHandler", index+" ==> "+exc.getMessage()+"\r\n"+exc.getStackTrace().toString());
							exc.printStackTrace();
						}
						} finally {
		                	db.endTransaction();
		                }
		                // The database is closed after each list's stream.
		                db.close();
		                return total;
					}
				};
				HttpParam[] paramSize = new HttpParam[staticDataSize];
				task.go(params.toArray(paramSize));
				
			}
		
	}
	
	/**
	 * Skips leading segments that are equal, then compares the first differing one as a number, so
	 * 1.10 is greater than 1.9. When one version is a prefix of the other, the longer one wins, so
	 * 1.2 against 1.2.0 gives -1. A non-numeric segment throws NumberFormatException, which the
	 * caller's catch absorbs.
	 */
	public Integer versionCompare(String currentVersion, String updateVersion) {
		
		   String currentVersions[] = currentVersion.split("\\.");
		   String updateVersions[] = updateVersion.split("\\.");
		   int i=0;
		   while (i < currentVersions.length && i < updateVersions.length && currentVersions[i].equals(updateVersions[i])) {
		       i++;
		   }
		   
		   Integer integer=null;

		   if (i < currentVersions.length && i < updateVersions.length) {
		       int diff = Integer.valueOf(currentVersions[i]).compareTo(Integer.valueOf(updateVersions[i]));
		       integer = Integer.signum(diff);
		   } else {
		       integer = Integer.signum(currentVersions.length - updateVersions.length);
		   }

		   return integer;
		  
		}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean onPrepareOptionMenu = super.onPrepareOptionsMenu(menu);
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        // The settings entry is hidden on this screen.
        settingsItem.setVisible(false);
        return onPrepareOptionMenu;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItemSelected = true;
		switch (item.getItemId()) {
			// The up arrow closes this screen.
			case android.R.id.home: {
				finish();
				break;
			}
			default: {
				onOptionsItemSelected = super.onOptionsItemSelected(item);
			}
		}
		return onOptionsItemSelected;
	}

}
