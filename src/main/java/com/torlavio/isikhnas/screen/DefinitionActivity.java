/*
 * Downloads and stores the app definition once a user UID is supplied. It runs as a chain of
 * background tasks, each onPostExecute starting the next: the project definition, then app details
 * with the version, then each form's detail, then the static data rows. The steps share the
 * progress label, the progress bar and one notification with id 0, built from the fields. When the
 * static data is stored, the project is saved and ListDataFormActivity opens. A missing UID or a
 * null static data list sends the user back to PinActivity instead.
 */
package com.torlavio.isikhnas.screen;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavio.docolibs.DocoActivity;
import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.config.StaticConfig;
import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.model.Config;
import com.torlavio.isikhnas.db.model.Form;
import com.torlavio.isikhnas.db.model.GroupForm;
import com.torlavio.isikhnas.db.model.Project;
import com.torlavio.isikhnas.db.model.Static;
import com.torlavio.isikhnas.db.model.StaticData;
import com.torlavio.isikhnas.io.DownloadCsvTask;
import com.torlavio.isikhnas.io.DownloadTask;
import com.torlavio.isikhnas.io.HttpParam;
import com.torlavio.json.model.BaseData;
import com.torlavio.isikhnas.util.Preferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DefinitionActivity extends DocoActivity {
    /**
     * Intent extra key for the user UID. Without a non-empty value, no download starts.
     */
    public static final String UID_USR = "UsrUID";
    public static final String UPDATING_METADATA = "PUpdateMetaData";
    private TextView labelBar;
    private NotificationManager notifyManager;
    private NotificationCompat.Builder notifyBuilder;
    private ProgressBar progressBar;
    private Preferences preferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty UID skips the layout and returns to PinActivity, clearing the activities
        // above it in the task.
        String uidUser = getIntent().getStringExtra(DefinitionActivity.UID_USR);
        if (uidUser != null && !uidUser.isEmpty()) {
            setContentView(R.layout.activity_definition);
            initialize(uidUser);
        } else {
            Intent mainIntent = new Intent(DefinitionActivity.this, PinActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
        }
    }

    public void initialize(final String uidUser) {
        preferences = new Preferences(this);
        if (uidUser != null && !uidUser.isEmpty()) {
            // This repeats the check in onCreate. An empty argument leaves any earlier
            // StaticConfig.userUID in place, and that value is what the URL below uses.
            StaticConfig.userUID = uidUser;
        }


        notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // One builder is reused and reposted under id 0 by every step, so all stages update a
        // single notification.
        notifyBuilder = new NotificationCompat.Builder(this);
        HttpParam param = new HttpParam(StaticConfig.projectUrl + "?id=" + StaticConfig.userUID);
        param.setMethod("GET");

        RelativeLayout rLayout = findViewById(R.id.progressBarLayout);
        labelBar = findViewById(R.id.progressBarInfo);
        progressBar = findViewById(R.id.progressBar);

        rLayout.setVisibility(View.VISIBLE);
        labelBar.setText("Downloading App Definition ..");
        DownloadTask<HttpParam, Object, Project> task = new DownloadTask<HttpParam, Object, Project>(this) {
            private AlertDialog alertDialog;
            // Holds the parsed definition. onFinished fills it, or sets it to null, and
            // doInBackground returns it as the task result.
            private Project project = new Project(DefinitionActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                notifyBuilder.setContentTitle("Download App Definition")
                        .setContentText("Download Project in progress ...")
                        .setSmallIcon(R.drawable.ic_menu_setting);
                notifyManager.notify(0, notifyBuilder.build());
            }

            @Override
            protected void onPostExecute(Project result) {
                super.onPostExecute(result);
                // The branch depends on the project field, which onFinished sets to null when the
                // response is not valid JSON.
                if (project != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    notifyBuilder.setContentText("Download Project completed")
                            .setProgress(0, 0, false);
                    notifyManager.notify(0, notifyBuilder.build());

                    // Starts the second step. Each later step is started from the onPostExecute of
                    // the step before it.
                    downloadAppdata(result, StaticConfig.userUID);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DefinitionActivity.this);

                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Settings are cleared and the task's stack reset before the user
                            // returns to PinActivity.
                            preferences.ClearSettings();

                            Log.d("URL Project", StaticConfig.projectUrl);

                            Intent mainIntent = new Intent(DefinitionActivity.this, PinActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mainIntent);
                            finish();
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.setMessage("Failed updating project url, make sure it pointing to valid url.");
                    alertDialog.show();
                }
            }

            @Override
            protected void onProgressUpdate(Object... progress) {
                super.onProgressUpdate(progress);
                // Only Integer values move the notification bar, on a 0 to 100 scale; for example,
                // 40 shows it 40 percent full.
                if (progress[0] instanceof Integer)
                    notifyBuilder.setProgress(100, (Integer) progress[0], false);

            }

            @Override
            protected Project doInBackground(HttpParam... param) {
                // The superclass result is ignored. The project field is returned instead, as
                // filled or nulled by onFinished.
                super.doInBackground(param);
                return project;
            }

            @Override
            public void onFinished(final byte[] data, final HttpParam param) {
                // Decodes the bytes with the platform default charset.
                String rawStr = new String(data);

                try {
                    // A reply that is not valid JSON sets project to null, which sends
                    // onPostExecute to the error dialog. An exception while filling is only
                    // logged, and the project is left as it was.
                    if (Project.isJsonValid(rawStr)) {
                        project.fillFromJSON(rawStr);
                        preferences.SaveSettings();
                        preferences.saveEmailConfig("training.contact@mail.example");
                    } else {
                        project = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.setProgressBar(progressBar);
        task.go(param);
    }


    /**
     * Second step: fetches app details. When the reply has code 200 and raw data, the version from
     * its app object is stored as the appVersion config entry.
     */
    private void downloadAppdata(Project prj, String uidUser) {
        HttpParam param = new HttpParam("http://apps-test.example/en/service/apps");
        param.setMethod("GET");

        final TextView label = findViewById(R.id.progressBarInfo);
        final ProgressBar pb = findViewById(R.id.progressBar);
        DownloadTask<HttpParam, Object, BaseData> task = new DownloadTask<HttpParam, Object, BaseData>(this) {
            private BaseData baseData = null;

            @Override
            protected void onPreExecute() {
                label.setText("Downloading App Detail ..");
            }

            @Override
            protected void onPostExecute(BaseData result) {
                label.setText("Downloading App Detail completed ..");

                if (result != null && result.getCode() == 200) {
                    try {
                        Config cfgAppVersion = new Config(DefinitionActivity.this);
                        cfgAppVersion.setName("appVersion");

                        if (result.rawData != null) {
                            // The app value is read as a string and parsed again as a JSON object.
                            // A missing key yields an empty string, which throws; the catch below
                            // then leaves the version unsaved.
                            JSONObject isikhnas = new JSONObject(result.rawData.optString("app"));
                            cfgAppVersion.setValue(isikhnas.optString("version"));
                            cfgAppVersion.save();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the request or parsing worked, so a bad app-detail reply
                // never stops the chain.
                DefinitionActivity.this.downloadFormData(prj, uidUser);
            }

            @Override
            protected BaseData doInBackground(HttpParam... param) {
                super.doInBackground(param);

                return baseData;
            }

            @Override
            public void onFinished(final byte[] data, final HttpParam param) {
                String rawStr = new String(data);
                try {
                    // If BaseData cannot be built from the body, baseData stays null and
                    // onPostExecute skips the version update.
                    baseData = new BaseData(rawStr);
                } catch (Exception e) {
                    // An unparseable response leaves baseData null.
                }
            }
        };
        task.setProgressBar(pb);
        task.go(param);
    }


    /**
     * Third step: replaces the stored groups with the project's groups and queues one request per
     * form detail. Afterwards it moves on to static data, and with no groups it moves on at once.
     */
    private void downloadFormData(final Project prj, String uidUser) {
        ArrayList<HttpParam> params = new ArrayList<HttpParam>();
        ArrayList<GroupForm> listGroup = prj.getGroup();
        if (listGroup != null && listGroup.size() > 0) {

            // Existing groups are dropped first, so after this step only the project's groups are
            // stored.
            GroupForm.model(this).drop();
            final TextView label = findViewById(R.id.progressBarInfo);
            final ProgressBar pb = findViewById(R.id.progressBar);

            for (GroupForm group : listGroup) {

                // The group is saved before its forms read group.getId() as their group id.
                group.save();
                for (Form form : group.getForms()) {
                    form.setGroupId(group.getId());
                    String uri = StaticConfig.formUrl + "?id=" + form.getSid() + "&uid=" + uidUser;

                    HttpParam p = new HttpParam(uri);
                    // The Form travels with its request, so onFinished knows which form each
                    // response belongs to.
                    p.param = form;
                    p.setMethod("GET");
                    params.add(p);
                }
            }

            DownloadTask<HttpParam, Object, Long> task = new DownloadTask<HttpParam, Object, Long>(this) {

                @Override
                protected void onPreExecute() {
                    label.setText("Downloading Form Detail ..");
                }

                @Override
                protected void onPostExecute(Long result) {
                    label.setText("Downloading Form Detail completed ..");
                    DefinitionActivity.this.downloadStaticData(prj, uidUser);
                }

                @Override
                protected Long doInBackground(HttpParam... param) {
                    // Runs the requests one after another and adds up the sizes that download
                    // reports. Progress is published before each cancel check as i/count, so 4
                    // forms give 0, 25, 50 and 75.
                    int count = param.length;
                    long totalSize = 0;
                    for (int i = 0; i < count; i++) {
                        totalSize += super.download(param[i], 0);
                        publishProgress((int) ((i / (float) count) * 100));
                        // Escape early if cancel() is called
                        if (isCancelled())
                            break;
                    }
                    return totalSize;
                }

                @Override
                public void onFinished(final byte[] data, final HttpParam param) {
                    String rawStr = new String(data);

                    // Empty bodies are skipped. Otherwise a new Form copies the request's form,
                    // takes its detail from the JSON and is saved. A form that fails is logged and
                    // the others go on.
                    if (rawStr != null && !rawStr.isEmpty()) {
                        try {
                            Form paramForm = (Form) param.param;
                            Form form = new Form(DefinitionActivity.this);
                            form.copy(paramForm);
                            form.fillFromDetailJSON(rawStr);
                            form.save();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // toArray fills this array, giving go one HttpParam per form.
            HttpParam[] paramSize = new HttpParam[params.size()];
            task.setProgressBar(pb);
            task.go(params.toArray(paramSize));
        } else {
            DefinitionActivity.this.downloadStaticData(prj, uidUser);
        }
    }


    /**
     * Last step: drops the old static data rows and streams a CSV for each Static entry of the
     * project. Each line is stored as a row tagged with that entry's sid. Then the project is
     * saved and the form list opens.
     */
    private void downloadStaticData(final Project prj, String uidUser) {
        ArrayList<HttpParam> params = new ArrayList<HttpParam>();
        ArrayList<com.torlavio.isikhnas.db.model.Static> listStaticData = prj.getStaticData();

        if (listStaticData != null) {
            // Sizes the array passed to go, one request per entry. An empty list still reaches the
            // task with an empty array.
            int staticDataSize = listStaticData.size();
            for (com.torlavio.isikhnas.db.model.Static staticData : listStaticData) {
                String url = StaticConfig.staticUrl + "?id=" + staticData.getSid() + "&uid=" + uidUser;

                HttpParam p = new HttpParam(url);
                p.param = staticData;
                p.setMethod("GET");
                params.add(p);
            }

            final TextView label = findViewById(R.id.progressBarInfo);
            final ProgressBar pb = findViewById(R.id.progressBar);
            DownloadCsvTask<HttpParam, Integer, Long> task = new DownloadCsvTask<HttpParam, Integer, Long>(this) {
                private int sizeDownloaded = 0;

                public String getCurrentLabel() {
                    return " Static Data";
                }

                @Override
                protected void onPostExecute(Long result) {
                    super.onPostExecute(result);

                    notifyBuilder.setContentText("Download " + this.getCurrentLabel() + " completed")
                            .setProgress(0, 0, false);
                    notifyManager.notify(0, notifyBuilder.build());

                    // The project is saved only here, after all the download steps have run.
                    prj.save();

                    Intent mainIntent = new Intent(DefinitionActivity.this, ListDataFormActivity.class);
                    DefinitionActivity.this.startActivity(mainIntent);
                    finish();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    String labelType = this.getCurrentLabel();
                    label.setText("Downloading " + labelType + " ..");

                    notifyBuilder.setContentTitle("Download " + labelType)
                            .setContentText("Download " + labelType + " in progress ...")
                            .setSmallIcon(R.drawable.ic_menu_setting);
                    notifyManager.notify(0, notifyBuilder.build());

                    // Old static data is removed before any stream is read, so the table keeps
                    // only rows stored in this run.
                    new StaticData(DefinitionActivity.this).drop();
                }

                @Override
                protected Long handleStream(InputStream is, int length, HttpParam param) {
                    long total = 0;
                    int type = 0;

                    if (param != null) {
                        // The entry's sid becomes the type of every row from this stream. Without
                        // a param, the type is 0.
                        type = ((Static) param.param).getSid();
                    }

                    long end = System.currentTimeMillis();
                    long begin = end;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    StaticData sd = new StaticData(DefinitionActivity.this.getBaseContext());
                    // One insert statement is compiled here and reused for each line, with its
                    // bindings cleared after each execute.
                    String insertQuery = DCActiveModel.createInsert(sd.getTableName(), sd.getOrderColumn());
                    SQLiteDatabase db = DCActiveModel.db().getWritableDatabase();
                    SQLiteStatement st = db.compileStatement(insertQuery);

                    // All lines of one stream share one transaction, marked successful only after
                    // the whole stream is read. A read or other error rolls back this stream's
                    // rows, and endTransaction in finally always ends the transaction.
                    db.beginTransaction();
                    try {
                        String[] arr;
                        String line = "";
                        int i = 0;
                        try {
                            // i counts every line, including skipped ones, and is used only in log
                            // messages.
                            while ((line = reader.readLine()) != null) {
                                // Lines containing HTML markup are skipped
                                Pattern psHtml = Pattern.compile("" + ".*\\<[^>]+>.*", Pattern.DOTALL);
                                if (!psHtml.matcher(line).matches()) {
                                    try {
                                        // Split on commas outside double quotes
                                        arr = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                                        sd.fillFromArray(arr);
                                        sd.setType(type);

                                        StaticData.updateDbStmt(sd, st);
                                        st.execute();
                                        st.clearBindings();
                                        // Progress counts the characters of stored lines, line
                                        // breaks excluded. For example, 500 of a reported 2000
                                        // gives 25.
                                        total += line.length();
                                        if (length > 0)
                                            publishProgress(new Integer[]{(int) total * 100 / length});
                                    } catch (RuntimeException exc) {
                                        // A line that can't be read is left out; the others are stored.
                                        Log.d("DTask.StreamHandler", i + " ==> " + exc.getMessage());
                                    }
                                }
                                i++;
                            }
                            db.setTransactionSuccessful();
                            end = System.currentTimeMillis();
                            Log.d("DTask.StreamHandler", type + " End read Stream & Transaction in " + (end - begin) + " ms");
                        } catch (IOException ex) {
                            Log.d("DTask.IO.StreamHandler", i + " ==> " + ex.getMessage() + "\r\n" + ex.getStackTrace().toString());
                            ex.printStackTrace();
                        } catch (Exception exc) {
                            Log.d("DTask.StreamHandler", i + " ==> " + exc.getMessage() + "\r\n" + exc.getStackTrace().toString());
                            exc.printStackTrace();
                        }
                    } finally {
                        db.endTransaction();
                    }
                    // The database handle is closed after each stream, once its transaction has
                    // ended.
                    db.close();
                    // Returns the number of characters stored from this stream.
                    return total;
                }

            };

            // Sized from the list so that toArray fills it, with one request per Static entry.
            HttpParam[] paramSize = new HttpParam[staticDataSize];
            task.setProgressBar(pb);
            task.go(params.toArray(paramSize));
        } else {
            Intent mainIntent = new Intent(DefinitionActivity.this, PinActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
        }
    }

}
