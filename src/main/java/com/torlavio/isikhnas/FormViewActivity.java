/*
 * Builds a data-entry screen at run time from a stored Form, checks what the user entered and
 * sends it as one SMS. onCreate loads the form named by the "fId" extra; a form whose version is 0
 * is first downloaded and saved through requestDetailForm, and any other form is drawn at once by
 * renderDetailForm. Each top-level field gets its own card in baseLayout, filled by
 * renderDetailField according to the field type, and an output label and send button follow the
 * cards. On send, generateOutAndValidate walks the cards and calls isFormValid on each input,
 * which hands its value and error back through the lastFormValue and lastFormError fields, so
 * those must be read right after each call. If no error was collected, the form code plus the
 * values joined by spaces goes to one randomly picked project destination after a confirmation
 * dialog.
 */
package com.torlavio.isikhnas;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.DialogFragment;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavio.db.model.Form;
import com.torlavio.db.model.FormData;
import com.torlavio.db.model.FormDataDictionary;
import com.torlavio.db.model.Project;
import com.torlavio.db.model.Static;
import com.torlavio.db.model.StaticData;
import com.torlavio.isikhnas.io.ActionLocationHandler;
import com.torlavio.io.CustomExceptionHandler;
import com.torlavio.isikhnas.io.DownloadTask;
import com.torlavio.isikhnas.io.HttpParam;
import com.torlavio.isikhnas.io.LocationSystem;
import com.torlavio.util.CheckDigit;
import com.torlavio.isikhnas.util.Utility;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Inputs are found again at send time only through view tags: an EditText, Spinner or RadioGroup
 * tagged with its FormData, or a card tagged with a static FormData whose spinners are read
 * together.
 */
public class FormViewActivity extends BaseActivity
{
	/**
	 * Request code passed when opening the system location settings from showGpsDisabledAlert.
	 */
	public static final int INTENT_LOCATION_SOURCE_SETTING = 41;
	
    /**
     * Blocks the screen while the form loads; onStop sets it to null, so renderDetailForm and
     * onPostExecute check it before hiding it.
     */
    private ProgressDialog pDialog = null;
    /**
     * Created in onCreate; every field card and every group copy is added here, and it is the only
     * container generateOutAndValidate scans.
     */
    private LinearLayout baseLayout = null;
    private Form activeForm = null;
    private LocationSystem locationSystem = new LocationSystem();
    private LinearLayout navLayout = null;
    private TextView outputText = null;
    /**
     * Value read by the last isFormValid call, stored before any rule is checked, so it holds the
     * raw value even when validation failed.
     */
    private String lastFormValue = "";
    /**
     * Message of the last failed rule; isFormValid writes it only on failure, so
     * generateOutAndValidate clears it at each card.
     */
    private String lastFormError = "";
    /**
     * Errors of the latest send attempt, rebuilt on each generateOutAndValidate call; the message
     * is sent only when it ends up empty.
     */
    private ArrayList<FormErrDescription> listErrorObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StaticConfig is filled from preferences before anything reads it, such as formUrl in
        // requestDetailForm.
        SharedPreferences settings = getSharedPreferences(StaticConfig.SHARED_PREF, MODE_PRIVATE);
        StaticConfig.Load(settings);
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
        setContentView(R.layout.activity_form_view);
        LinearLayout parentBase = (LinearLayout) findViewById(R.id.base_layout_detail);
        // baseLayout is built in code and appended to the layout's container;
        // renderAdditionalField later adds navLayout to that same container after it, so the send
        // controls follow all field cards.
        baseLayout = new LinearLayout(this);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        baseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        parentBase.addView(baseLayout);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading form ...");
        pDialog.show();
        // get Intent which we used
        int formId = getIntent().getIntExtra("fId", 0);
        // A missing extra gives 0, which loads nothing; a form not found by its key does the same.
        if (formId > 0) {
            Form form = Form.model(this).getByPk(formId);
            if (form != null) {
                // Version 0 marks a form whose field details are not stored yet; they are
                // downloaded and saved first, and drawing follows in onPostExecute.
                if (form.getVersion() == 0) {
                    this.requestDetailForm(form);
                }
                else {
                    this.renderDetailForm(form);
                }
                // Set while the download may still be running; onFinished replaces it with the
                // refreshed form.
                this.activeForm = form;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }	
    /**
     * Downloads one form's detail and stores it before drawing. The task's form field carries the
     * result: onFinished parses the response into the stored form and saves it, and doInBackground
     * returns that field after super.doInBackground, so onPostExecute draws whatever onFinished
     * left there, or nothing when it stayed null.
     */
    private void requestDetailForm(Form form)
    {
    	DownloadTask<HttpParam, Object, Form> task = new DownloadTask<HttpParam, Object, Form>(this) {

    		Form form = null;
    		
            @Override
            protected void onPreExecute() {
                pDialog.show();
            }

            @Override
            protected void onPostExecute(Form result) {
                // onStop drops the dialog when the screen is left before the download ends
                if (pDialog != null) pDialog.hide();
                FormViewActivity.this.renderDetailForm(result);
            }
    		
    		@Override
    		public void onFinished(byte[] data, HttpParam param)
    		{
    			// The response bytes are decoded with the platform default charset.
    			String rawStr = new String(data);
    		    try {
                    // The form id travels in param.param, set in requestDetailForm, and is cast
                    // back to Integer here.
                    int formId = (Integer) param.param;
                    form = Form.model(FormViewActivity.this).getByPk(formId);
                    if (form != null) {
        		    	form.fillFromDetailJSON(rawStr);
        		    	form.save();
                    }
                    FormViewActivity.this.activeForm = form;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
    		}
    		
    		@Override
    		protected Form doInBackground(HttpParam... param) {
    			super.doInBackground(param);
    			return form;
    		}
        	
        };
        // The id goes in the query string: id 7 gives formUrl followed by "?id=7".
        HttpParam params = new HttpParam(StaticConfig.formUrl + "?id=" + form.getId());
        params.param = form.getId();
        task.go(params);
    }

    /**
     * Draws one card per top-level field in list order, then the output label and send button.
     * Those controls are added only when the form has at least one field; a null form only hides
     * the dialog.
     */
    protected void renderDetailForm(Form result)
    {
        if (this.baseLayout != null && result != null) {
        	setTitle(result.getName());
        	if (result.data != null && result.data.size() > 0) {
            	for (int i = 0; i < result.data.size(); ++i) {
            		FormData field = result.data.get(i);
            		LinearLayout layout = createLinearLayout();
            		renderDetailField(field, layout);
            		baseLayout.addView(layout);
            	}
            	
            	this.renderAdditionalField();
        	}
        }
        
        // hide dialog
        if (pDialog != null) pDialog.hide();
    }
    
    /**
     * Wraps static entries for a spinner; ArrayAdapter works on the list it is given, so the
     * cascade's clear and addAll later change that list in place.
     */
    private ArrayAdapter<StaticData> createArrayAdapter(ArrayList<StaticData> listData)
    {
    	ArrayAdapter<StaticData> listSource = new ArrayAdapter<StaticData>(this,
        		android.R.layout.simple_spinner_item,listData);
    	listSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    	
    	return listSource;
    }
    
    /**
     * Same card look as createLinearLayout: 5dp side and 10dp top and bottom padding, a 5dp
     * vertical margin and the rounded background.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private RelativeLayout createRelativeLayout()
    {
    	RelativeLayout layout = new RelativeLayout(this);
    	int top = Utility.dpAsPixel(this, 10);
    	int left = Utility.dpAsPixel(this, 5);
    	layout.setPadding(left, top, left, top);
    	layout.setBackgroundColor(getResources().getColor(R.color.white));
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, left, 0, left);
		layout.setLayoutParams(params);
        // setBackground exists only from API 16, so older devices get setBackgroundDrawable; the
        // TargetApi annotation quiets the lint check for the newer call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_background));
        }
        else {
        	layout.setBackground(getResources().getDrawable(R.drawable.curve_background));
        }        
    	return layout;
    }

    /**
     * Card for one field: vertical, 5dp side padding, 10dp top and bottom, with a 5dp margin above
     * and below, so two cards end up 10dp apart.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)    
	private LinearLayout createLinearLayout()
    {
    	LinearLayout layout = new LinearLayout(this);
    	int top = Utility.dpAsPixel(this, 10);
    	int left = Utility.dpAsPixel(this, 5);
    	layout.setPadding(left, top, left, top);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundColor(getResources().getColor(R.color.white));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, left, 0, left);
		layout.setLayoutParams(params);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_background));
        }
        else {
        	layout.setBackground(getResources().getDrawable(R.drawable.curve_background));
        }        
    	return layout;    	
    }
    
    /**
     * Bold label in the title colour; callers recolour and shrink it when it serves as a hint.
     */
    private TextView createTextLabel(String label)
    {
    	LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView text = new TextView(this);
		text.setLayoutParams(labelParams);
		// This 5 is raw pixels, not converted from dp like the card padding.
		text.setPadding(5, 0, 0, 0);
		text.setText(label);
		text.setTextColor(getResources().getColor(R.color.title));
		text.setTypeface(null, Typeface.BOLD);
    	return text;
    }    
    
    /**
     * The given id is how cascade levels of a static field find one another.
     */
    private Spinner createSpinner(int id)
    {
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		Spinner spinner = new Spinner(this);
		spinner.setId(id);
		spinner.setLayoutParams(spinnerParams);
    	return spinner;    	
    }

    /**
     * The label and button live in a layout outside baseLayout, so generateOutAndValidate never
     * treats them as form content.
     */
    private void renderAdditionalField()
    {
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.base_layout_detail);
        navLayout = new LinearLayout(this);
        navLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout layout = createLinearLayout();
        outputText = createTextLabel("");
        layout.addView(outputText);
        navLayout.addView(layout);
        
        Button button = new Button(this);
        button.setText("Mengirim teks");
        LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bParams.gravity = Gravity.RIGHT;
        button.setLayoutParams(bParams);
        button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// generate out and validate form here
				// if everything is fine, show dialog to confirmation
				String out = generateOutAndValidate();
				// Example: form code X and collected values "12 3 " give "X 12 3". The text is
				// shown even when validation failed, so the user sees what would be sent.
				out = "" + activeForm.getCode() + " " + out.trim();
				outputText.setText(out);
				// listErrorObject was rebuilt by the call above; any recorded error stops the
				// send.
				if (listErrorObject.isEmpty()) {
					Project p = Project.model(FormViewActivity.this).get(null);
					ArrayList<String> listNumbers = p.getDestination();
					// Math.random() is below 1, so the index runs from 0 to size minus 1; with 3
					// numbers a draw of 0.7 gives 2.1, index 2. At least one destination number is
					// needed.
					int index = (int) (Math.random() * listNumbers.size());
					String number = listNumbers.get(index);
					showSendSmsAlert(number, out);
				}
			}});
        navLayout.addView(button);
        parentLayout.addView(navLayout);
    }
    
    /**
     * Dispatches on field type; a type not listed here draws nothing, so its card stays empty and
     * adds nothing to the message.
     */
    private void renderDetailField(FormData field, ViewGroup layout)
    {
    	if (field != null) {
	    	if (field.isType(FormData.TYPE_GPS)) {
	    		renderDetailFieldGps(field, layout);
	    	}
	    	else if (field.isType(FormData.TYPE_SELECT)) {
	    		renderDetailFieldSelect(field, layout);
	    	}
	    	else if (field.isType(FormData.TYPE_STATIC)) {
	    		renderDetailFieldStatic(field, layout);
	    	}
			else if (field.isType(FormData.TYPE_GROUP)) {
				renderDetailFieldGroup(field, layout, false);
			}
			else if (field.isType(FormData.TYPE_INTEGER) || field.isType(FormData.TYPE_FLOAT) || field.isType(FormData.TYPE_DATE) ||field.isType(FormData.TYPE_TEXT) || field.isType(FormData.TYPE_CHECK_DIGIT)) {
				renderDetailFieldText(field, layout);
			}
			else if (field.isType(FormData.TYPE_BOOL)) {
				renderDetailFieldBool(field, layout);
			}
    	}
    }
    
    /**
     * Draws one radio button per value of the field; the checked button's tag gives the value
     * sent. If none is checked the value is empty, which fails only for required fields.
     */
    private void renderDetailFieldBool(FormData field, ViewGroup layout)
    {
    	LinearLayout.LayoutParams radioGroupLayoutParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);    	
		LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		RadioGroup radioGroup = new RadioGroup(this);
		// Tagged with its field so generateOutAndValidate treats the group as an input.
		radioGroup.setId(field.getId());
		radioGroup.setTag(field);
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		radioGroup.setLayoutParams(radioGroupLayoutParams);
    	ArrayList<FormDataDictionary> listData = field.getValuesMap();    	
    	for(int i=0; i<listData.size(); ++i) {
    		FormDataDictionary d = listData.get(i);
			RadioButton btn = new RadioButton(this);
			btn.setText(d.toString());			
			btn.setTag(d);
			btn.setLayoutParams(radioLayoutParams);
			radioGroup.addView(btn);
    	}
    	layout.addView(createTextLabel(field.getUcName()));
    	layout.addView(radioGroup);
		String hintStr = field.getHelp();
		if (!hintStr.isEmpty()) {
			TextView hint = createTextLabel(hintStr);
			hint.setTextColor(getResources().getColor(R.color.desc));
			hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			layout.addView(hint);
		}    	
    }

    /**
     * The visible label shows coordinates, provider and accuracy, while a hidden EditText tagged
     * with the field holds latitude and longitude separated by a space; only that hidden text is
     * validated and sent, and it stays empty until a fix arrives.
     */
    private void renderDetailFieldGps(FormData field, ViewGroup layout)
    {
    	final TextView textLocation = createTextLabel("0,0");
    	TextView hint = createTextLabel("These details are from your inbuilt GPS");
		hint.setTextColor(getResources().getColor(R.color.desc));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		layout.addView(textLocation);
		layout.addView(hint);
		
		final EditText text = new EditText(this);
		text.setTag(field);
		// GONE keeps it off the screen, but it remains a child of the card, so
		// generateOutAndValidate still reads it.
		text.setVisibility(View.GONE);
		layout.addView(text);
		Button button = new Button(this);
		button.setText("Lokasi dari GPS");
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bParams.gravity = Gravity.RIGHT;
		button.setLayoutParams(bParams);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (locationSystem.isProviderAvailable(FormViewActivity.this)) {
					locationSystem.start(FormViewActivity.this);
				}
				else {
					showGpsDisabledAlert();
				}
			}

		});
		layout.addView(button);
		
		// The listener writes into this field's label and hidden text and is set on the
		// activity-wide locationSystem.
		locationSystem.setOnLocationUpdateListener(new ActionLocationHandler<Location>() {
			
			@Override
			public void doProcess(Location location) {
				try {
					float d = location.getAccuracy();
					if (location != null) {
						// Example: latitude 1.5, longitude 2.5 from provider gps with accuracy 850
						// shows "1.5,2.5 gps (850m)" and stores "1.5 2.5".
						textLocation.setText("" + location.getLatitude() + 
								"," + location.getLongitude() + " " + location.getProvider() + " " + getMeterString(d));
						text.setText("" + location.getLatitude() + " " + location.getLongitude());
					}
					else {
						textLocation.setText("mencari lokasi...");
					}
				} catch (Exception e) {
					Log.d("san",e.getMessage());
				}
			}
		});
		// Updates start as soon as the field is drawn, or the user is asked to turn location on;
		// the button repeats the same check later.
		if (locationSystem.isProviderAvailable(this)) {
			locationSystem.start(this);
		}
		else {
			showGpsDisabledAlert();
		}
    }
    
    /**
     * Confirms, then sends the text as a multipart SMS: divideMessage splits text longer than one
     * SMS into parts, and the same PendingIntent is repeated once per part so the list matches the
     * parts. The toast appears once the parts are handed to SmsManager, before any send result
     * arrives.
     */
    private void showSendSmsAlert(final String smsNumber, final String smsMessage)
    {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Mengirim Laporan");
		alertBuilder.setMessage("Kirim laporan sekarang?");
		alertBuilder.setPositiveButton("Ya",  new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The send result of each part is broadcast with action "SMS SENT". No delivery intent is
			// given, so no delivery report is requested. The activity closes right after sending.
			PendingIntent pi = PendingIntent.getBroadcast(FormViewActivity.this, 0, new Intent("SMS SENT"), PendingIntent.FLAG_IMMUTABLE);
			ArrayList<String> parts = SmsManager.getDefault().divideMessage(smsMessage);
			SmsManager.getDefault().sendMultipartTextMessage(smsNumber, null, parts, new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), pi)), null);
			Toast.makeText(FormViewActivity.this, "Laporan terkirim!", Toast.LENGTH_LONG).show();
			finish();
		}});
		// Choosing No only closes the dialog and leaves the form as filled.
		alertBuilder.setNegativeButton("Tidak",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
		}});
		alertBuilder.show();
    }
    
    private void showGpsDisabledAlert()
    {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Layanan lokasi");
		alertBuilder.setMessage("Layanan lokasi tidak aktif, apakah Anda mau mengaktifkannya?");
		alertBuilder.setPositiveButton("Ya",  new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The settings screen is started for a result under INTENT_LOCATION_SOURCE_SETTING.
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, INTENT_LOCATION_SOURCE_SETTING);
		}});
		alertBuilder.setNegativeButton("Tidak",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
		}});
		alertBuilder.show();    	
    }

    /**
     * Text-based fields share one EditText tagged with the field; the type picks the keyboard, and
     * dates get a disabled box preset to today plus a button that opens a date picker.
     */
    private void renderDetailFieldText(FormData field, ViewGroup layout)
    {
    	LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	final EditText text = new EditText(this);
    	text.setTag(field);
    	text.setLayoutParams(labelParams);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setTextColor(getResources().getColor(R.color.desc));
		layout.addView(createTextLabel(field.getUcName()));
    	layout.addView(text);
		if (field.isType(FormData.TYPE_INTEGER) || field.isType(FormData.TYPE_CHECK_DIGIT)) {
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if (field.isType(FormData.TYPE_FLOAT)) {
			text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		else if (field.isType(FormData.TYPE_DATE)) {
			text.setInputType(InputType.TYPE_CLASS_DATETIME);
			// Disabled so the date changes only through the picker and always keeps the yyyy-MM-dd
			// form.
			text.setEnabled(false);
			text.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			// No arguments are set on this fragment, so the picker opens on the current date, not
			// on the value in the box.
			final DatePickerFragment fragment = new DatePickerFragment();
			fragment.setListener(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
		            Calendar c = Calendar.getInstance();
		            // The picker month is zero-based and Calendar.set takes it the same way, so
		            // month 0 is written as "01".
		            c.set(year, month, day);
		            text.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
				}
			});
			Button button = new Button(this);
			button.setText("Change Date");
			LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			bParams.gravity = Gravity.RIGHT;
			button.setLayoutParams(bParams);
			layout.addView(button);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.show(getSupportFragmentManager(), "datePicker");
				}
			});
		}
		
		String hintStr = field.getHelp();
		if (!hintStr.isEmpty()) {
			TextView hint = createTextLabel(hintStr);
			hint.setTextColor(getResources().getColor(R.color.desc));
			hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			layout.addView(hint);
		}
    }

    /**
     * The lookup table is found by the field's source, lower-cased. With one level, a single
     * spinner tagged with the field lists all entries. With several levels, the card itself
     * carries the field tag and one untagged spinner per level is added; the first level is filled
     * from the table and the others start blank until the level above is chosen.
     */
    private void renderDetailFieldStatic(FormData field, ViewGroup layout)
    {
    	final String source = field.getSource().toLowerCase();
    	final Static stat = Static.model(this).getByName(source);
    	if (stat != null) {
    		layout.addView(createTextLabel(stat.getName()));
    		ArrayList<Integer> listLevel = StaticData.model(this).getRangeLevel(stat.getId());
        	// Tagging the card makes generateOutAndValidate read all its spinners together rather
        	// than one at a time.
        	if (listLevel.size() > 1) {
        		layout.setTag(field);
        		int hasPrevSelection = 0;
        		StaticData sdSelected = null;
        		int totalLevel = 0;
        		// For the locations source the last level is not drawn: four levels give three
        		// spinners.
        		if (source.equals("locations")) {
        			// skip this level, this only for special behavior
        			totalLevel = listLevel.size() - 1;
        		}
        		else {
        			totalLevel = listLevel.size();
        		}
            	for (int levelIndex = 0; levelIndex < totalLevel; ++levelIndex) {
            		int curLevel = listLevel.get(levelIndex);
            		String code = null;
            		if (levelIndex == 0) {
            			code = null;
            		}
            		else if (hasPrevSelection != 0) {
            			// if has previous selection
            			code = sdSelected.getCode();
            		}
            		ArrayList<StaticData> listData = null;
            		// Only the top level queries the table, with a null parent code; lower levels
            		// get a blank placeholder list for their level.
            		if (levelIndex == 0) {
            			listData = StaticData.model(this).getByAttr(stat.getId(), curLevel, code);
            		}
            		else {
            			listData = StaticData.createBlankData(curLevel);	
            		}
            		// consecutive ids per level, so each spinner can find the next one
            		Spinner spinner = createSpinner(2131598211 + levelIndex);
            		spinner.setAdapter(createArrayAdapter(listData));

            		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							Log.d(FormViewActivity.class.getName()," selected on " + position);
							StaticData sd = (StaticData) parent.getAdapter().getItem(position);
							if (sd != null) {
								// get next spinner
								Spinner curSpinner = (Spinner) parent;
								// Levels are linked only by view id, so the next level is the
								// spinner whose id is one higher. The last level finds no view and
								// the cascade stops there. The search stays in this field's row,
								// as every multi-level static field uses the same ids.
								int nextSpinnerId = curSpinner.getId()+1;
								Spinner nextSpinner = (Spinner) ((View) curSpinner.getParent()).findViewById(nextSpinnerId);
								if (nextSpinner != null) {
									// this is list not found
									ArrayList<StaticData> listChildData = StaticData.createBlankData(sd.getLevel()+1);
									// An id of 0 or less marks a blank entry, so its children stay
									// blank; a real entry loads the next level by its tree value.
									if (sd.getId() > 0) {
										// this should be load from DB
										listChildData = StaticData.model(getBaseContext()).getByAttr(stat.getId(), sd.getLevel()+1, sd.getTree());
									}
									@SuppressWarnings("unchecked")
									ArrayAdapter<StaticData> nextAdapter = (ArrayAdapter<StaticData>) nextSpinner.getAdapter();
									// Refilling the existing adapter changes the next spinner in
									// place, and setSelection(0) puts it back on its first entry.
									nextAdapter.clear();
									nextAdapter.addAll(listChildData);
									nextAdapter.notifyDataSetChanged();
									nextSpinner.setSelection(0);
								}
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
            		});            		
            		layout.addView(spinner);
            	}
        	}
        	else {
        		ArrayList<StaticData> listData = StaticData.model(this).getByType(stat.getId());
        		// Here the spinner, not the card, carries the tag, so it is validated like any
        		// other tagged input and sends the entry's tree value.
        		Spinner spinner = createSpinner(2131598210);
        		spinner.setTag(field);
            	spinner.setAdapter(createArrayAdapter(listData));        		
            	layout.addView(spinner);
        	}
    	}
    }
    
    /**
     * A spinner over the field's value list, with the field's id and tag; the selected entry's
     * value is what gets sent.
     */
    private void renderDetailFieldSelect(FormData field, ViewGroup layout)
    {
    	ArrayAdapter<FormDataDictionary> dataSource = new ArrayAdapter<FormDataDictionary>(this,
        		android.R.layout.simple_spinner_item,field.getValuesMap());
    	dataSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = createSpinner(field.getId());
		spinner.setTag(field);
		spinner.setAdapter(dataSource);
		layout.addView(createTextLabel(field.getUcName()));
    	layout.addView(spinner);
    	
		String hintStr = field.getHelp();
		if (!hintStr.isEmpty()) {
			TextView hint = createTextLabel(hintStr);
			hint.setTextColor(getResources().getColor(R.color.desc));
			hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			layout.addView(hint);
		}
    }

	/**
	 * Draws every sub-field of a group into the same card, then a row with a + button and, for
	 * copies, a - button. + draws a new copy of the whole group in a fresh card appended at the
	 * end of baseLayout, not next to its source; - removes the card it belongs to. The first
	 * drawing passes false, so the original group cannot be removed.
	 */
	private void renderDetailFieldGroup(final FormData field, final ViewGroup layout, boolean renderMinButton)
	{
		ArrayList<FormData> groupList = field.getGroupMap();
		if (groupList != null && groupList.size() > 0) {
			for(int i=0; i<groupList.size(); ++i) {
				FormData fd = groupList.get(i);
				renderDetailField(fd, layout);
			}
			
			LinearLayout buttonLayout = new LinearLayout(this);
			buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			// With a weight sum of 1 and 0.25 per button, each button takes a quarter of the row
			// width.
			buttonLayout.setWeightSum(1);

			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, 
					LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f);
			// we should create max and minimal button for group tag
			Button button = new Button(this);
			button.setText(" + ");
			button.setLayoutParams(buttonParams);
			button.setTypeface(null, Typeface.BOLD);
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final LinearLayout gLayout = createLinearLayout();
					renderDetailFieldGroup(field, gLayout, true);
					baseLayout.addView(gLayout);
				}
			});
			buttonLayout.addView(button);
			if (renderMinButton) {
				Button buttonMin = new Button(this);
				buttonMin.setText(" - ");
				buttonMin.setLayoutParams(buttonParams);
				buttonMin.setTypeface(null, Typeface.BOLD);
				buttonMin.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// layout is the card of this copy, captured when the copy was drawn, so
						// only that copy goes away, together with its inputs.
						baseLayout.removeView(layout);
					}
				});
				buttonLayout.addView(buttonMin);
			}
			// The button row is an untagged LinearLayout holding only buttons, so
			// generateOutAndValidate adds nothing for it.
			layout.addView(buttonLayout);
		}
	}	

	/**
	 * Builds the message body and collects errors in one pass over the cards in screen order. Only
	 * direct children of each card are examined, and each value that passes is appended with a
	 * trailing space; a failing input adds an entry to listErrorObject and shows its error on the
	 * EditText or as a toast. Values of copied groups come at the position of their cards, after
	 * every card above them.
	 */
	private String generateOutAndValidate()
	{
		StringBuffer sb = new StringBuffer();
		if (baseLayout != null) {
			listErrorObject = new ArrayList<FormErrDescription>();
			for (int i = 0; i < baseLayout.getChildCount(); ++i) {
				View view = baseLayout.getChildAt(i);
				Object objTag = view.getTag();
				boolean isViewTagged = (objTag != null && objTag instanceof FormData);
				// Reset per card so a static card reports only an error from its own spinners.
				lastFormError = "";
				if (view instanceof LinearLayout) {
					LinearLayout chLayout = (LinearLayout) view;
					FormData tfield = isViewTagged ? (FormData) objTag : null;
					boolean isCheckingStaticData = tfield != null && tfield.isType(FormData.TYPE_STATIC);
					boolean haveValidData = false;
					View problemView = null;
					for (int j = 0; j < chLayout.getChildCount(); ++j) {
						View chView = chLayout.getChildAt(j);
						// In a static cascade every spinner with a valid value adds its value, so
						// a chosen path of two levels adds two values. The problem view is the
						// first failing spinner met before any valid one.
						if (isCheckingStaticData && chView instanceof Spinner) {
							// we have special handling for child here, we should collect all data first
							if (isFormValid(tfield, chView)) {
								haveValidData = true;
								sb.append("" + lastFormValue + " ");
							}
							else if (!haveValidData) {
								problemView = chView;
							}
						}
						else if (!isCheckingStaticData && (chView instanceof EditText
								|| chView instanceof Spinner || chView instanceof RadioGroup)) {
                            // Only inputs tagged with a FormData count.
                            Object objTagView = chView.getTag();
                            if (objTagView != null && objTagView instanceof FormData) {
                                if (!isFormValid((FormData) objTagView, chView)) {
                                    if (chView instanceof EditText) {
                                        EditText et = (EditText) chView;
                                        et.setError(lastFormError);
                                    }
                                    else if (chView instanceof Spinner || chView instanceof RadioGroup) {
                                        // cannot set error in spinner but we use toast
                                        Toast.makeText(this, lastFormError, Toast.LENGTH_LONG).show();
                                    }
                                    listErrorObject.add(new FormErrDescription(chView, (FormData) objTagView, lastFormError));
                                }
                                else {
                                    sb.append("" + lastFormValue + " ");
                                }
                            }
						}
					}
					
					// A static card is an error only when none of its spinners passed and one of
					// them failed a rule.
					if (isCheckingStaticData && !haveValidData && !lastFormError.isEmpty()) {
						listErrorObject.add(new FormErrDescription(problemView, tfield, lastFormError));
						Toast.makeText(this, lastFormError, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Date picker dialog that forwards the chosen date to the listener given by setListener. An
	 * optional "ParamDate" argument in yyyy-MM-dd form sets the start date; otherwise, or when it
	 * fails to parse, today is used.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		public static String KEY_BUNDLE_PARAM_DATE = "ParamDate";
		private DatePickerDialog.OnDateSetListener listener;

		public void setListener(DatePickerDialog.OnDateSetListener listener) {
			this.listener = listener;
		}

		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState)
	    {
	        Calendar c = Calendar.getInstance();
			Bundle bundle = getArguments();
			if (bundle != null) {
				String strDate = bundle.getString(KEY_BUNDLE_PARAM_DATE);
				if (!strDate.isEmpty()) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// Strict parsing rejects out-of-range parts such as month 13 instead of
					// rolling them over; with a ParsePosition, parse returns null on failure
					// rather than throwing.
					sdf.setLenient(false);
					final Date dt = sdf.parse(strDate, new ParsePosition(0));
					if (dt != null) c.setTime(dt);
				}
			}
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);
	        return new DatePickerDialog(getActivity(), this, year, month, day); 
	    }
	    
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Without a listener the chosen date is dropped.
			if (listener != null)
				listener.onDateSet(view, year, month, day);
		}
	}
	
	/**
	 * One failed input from the last send attempt: its view, its field and the message shown to
	 * the user.
	 */
	public class FormErrDescription 
    {
        public View view;
        public FormData field;
        public String message;
        
        public FormErrDescription(View view, FormData field, String message)
        {
            this.view = view;
            this.field = field;
            this.message = message;
        }
    }	
	
	/**
	 * Under 1000 it gives whole metres, 850 gives "(850m)"; otherwise kilometres with two
	 * decimals, 1500 gives "(1.50km)". String.format uses the default locale, so the decimal mark
	 * may be a comma.
	 */
	private String getMeterString(float distance)
	{
		return distance < 1000 ? "(" + String.format("%.0f", distance) + "m)" :
			"(" + String.format("%.2f", distance / 1000) + "km)";
	}
	
	/**
	 * Reads the current value of one input, stores it in lastFormValue and applies the field's
	 * rules. An EditText gives its trimmed text, a select spinner the entry's value, a static
	 * spinner the entry's tree and a radio group the checked button's value; anything else gives
	 * an empty value. For required fields an empty value fails, then the rules are tried in order
	 * and the first failure sets lastFormError, focuses the view and returns false.
	 */
	public boolean isFormValid(FormData field, View view)
	{
		String etVal = "";
		if (view instanceof EditText) {
			EditText et = (EditText) view;
			etVal = et.getText().toString().trim();
		}
		else if (view instanceof Spinner) {
			Spinner sp = (Spinner) view;
			Object objSelected = sp.getSelectedItem();
			if (objSelected instanceof FormDataDictionary) {
				etVal = ((FormDataDictionary) objSelected).value;
			}
			else if (objSelected instanceof StaticData) {
                etVal = ((StaticData)objSelected).getTree();
			}
		}
		else if (view instanceof RadioGroup) {
			RadioGroup rg = (RadioGroup) view;
			for (int i = 0; i < rg.getChildCount(); ++i) {
				View child = rg.getChildAt(i);
				if (child instanceof RadioButton) {
					RadioButton rButton = (RadioButton) child;
					if (rButton.isChecked()) {
						Object objTag = rButton.getTag();
						if (objTag instanceof FormDataDictionary) {
							etVal = ((FormDataDictionary) objTag).value;
						}						
					}
				}
			}
		}
		lastFormValue = etVal;
		// A field whose required flag is not 1 always passes, even when empty.
		if (field.getRequired() == 1) {
			// this field is required, we should do it
			ArrayList<String> valRule = field.getValidationRule();
			if (etVal == null || etVal.isEmpty()) {
				view.requestFocus();
				lastFormError = field.getUcName() + " is required";
				return false;
			}
			else {
				if (valRule != null && valRule.size() > 0) {
					// validate using this validation rule
					for (int i = 0; i < valRule.size(); ++i) {
						String val = valRule.get(i);
						boolean isNotNull = val.equals("not null");
						boolean isPositive = val.equals("positiive") || val.equals("positive");
						// The third space-separated word, if present, names the algorithm given to
						// CheckDigit; plain "check digit" has only two words and uses mod10.
						if (val.indexOf("check digit") != -1) {
						    String[] chunk = val.trim().split(" ");
						    String algo = "mod10";
						    if (chunk.length > 2 && chunk[2] != null) {
                                algo = chunk[2];
                            }
							boolean isCheckDigitValid = CheckDigit.validate(algo, etVal);
							if (!isCheckDigitValid) {
								view.requestFocus();
								lastFormError = field.getUcName() + " is not valid check digit " + algo;
								return false;
							}
						}
						else if (isNotNull || isPositive) {
							try {
								// validate as integer value
								int valInt = Integer.parseInt(etVal);
								if (isPositive && valInt <= 0) {
									view.requestFocus();
									lastFormError = field.getUcName() + " must number and positive";
									return false;
								}
							}
							catch (NumberFormatException e) {
								view.requestFocus();
								lastFormError = field.getUcName() + " must number and not null";
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}	
}
