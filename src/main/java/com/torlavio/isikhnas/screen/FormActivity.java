/*
 * Builds a data-entry screen from a stored or downloaded form definition, checks what the user
 * enters, and sends the answers as one text report by SMS or over the internet. onCreate loads the
 * form row and downloads its detail when needed. renderDetailForm then turns each field into a
 * white card of widgets, each with the field's identity hash as its view id (plus the level index
 * for chained static lists). Every edit, pick or toggle calls onChangeElementAndValidate, which
 * finds each widget again by that id, reads and checks it through isFormValid, and shows the
 * joined report at the top. The send button repeats that pass with errors shown and, when every
 * field passes, asks how to send, stores the report as an SMS record and closes the screen.
 */
package com.torlavio.isikhnas.screen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavio.docolibs.helper.LoggerHelper;
import com.torlavio.docolibs.io.CheckingConnection;
import com.torlavio.docolibs.ui.ToastView;
import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.config.StaticConfig;
import com.torlavio.isikhnas.db.DCCriteria;
import com.torlavio.isikhnas.db.model.Form;
import com.torlavio.isikhnas.db.model.FormData;
import com.torlavio.isikhnas.db.model.FormDataDictionary;
import com.torlavio.isikhnas.db.model.Project;
import com.torlavio.isikhnas.db.model.SMS;
import com.torlavio.isikhnas.db.model.Static;
import com.torlavio.isikhnas.db.model.StaticData;
import com.torlavio.isikhnas.io.ActionLocationHandler;
import com.torlavio.isikhnas.io.DownloadTask;
import com.torlavio.isikhnas.io.HttpParam;
import com.torlavio.isikhnas.io.LocationSystem;
import com.torlavio.isikhnas.util.CheckDigit;
import com.torlavio.isikhnas.util.GtalkSetting;
import com.torlavio.isikhnas.util.Preferences;
import com.torlavio.isikhnas.util.Utility;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class FormActivity extends BaseActivity {
	/**
	 * Broadcast action of the PendingIntent that SmsManager fires after each part of a report is
	 * sent.
	 */
	public static final String SENT = "SMS_SENT";
	public static final String DELIVERED = "DELIVERED";
	/**
	 * Set to the latest created instance in onCreate.
	 */
	public static Activity CONTEXT = null;
	/**
	 * Request code used when showGpsDisabledAlert opens the system location settings.
	 */
	public static final int INTENT_LOCATION_SOURCE_SETTING = 0x29;

	/**
	 * Created and shown in onCreate and hidden by renderDetailForm; onStop dismisses it and sets
	 * it to null, so the later uses that check it see null.
	 */
	private ProgressDialog pDialog = null;
	/**
	 * Vertical container holding one card per top-level field, plus each group copy added with the
	 * "+" button right after the card it came from.
	 */
	private LinearLayout baseLayout = null;
	/**
	 * Form being filled: its data list drives both rendering and validation, and its
	 * additionalGroup list holds the group copies made with the "+" button.
	 */
	private Form activeForm = null;
	/**
	 * One location source shared by every GPS field on the screen.
	 */
	private LocationSystem locationSystem = new LocationSystem();
	private Preferences preferences = null;
	/**
	 * Form id from the intent, stored with each report record.
	 */
	private int formID;
	/**
	 * True only while the "+" button renders a group copy, so that copy's text fields request
	 * focus; false during all other rendering.
	 */
	private boolean isNewField = false;
	private LinearLayout navLayout = null;
	private TextView outputText = null, outputTextTop = null;

	/**
	 * Date dialog that opens on the date given under KEY_BUNDLE_PARAM_DATE in its arguments, or on
	 * today, and passes the chosen date on to the listener set through setListener.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		public static String KEY_BUNDLE_PARAM_DATE = "ParamDate";
		private DatePickerDialog.OnDateSetListener listener;

		public void setListener(DatePickerDialog.OnDateSetListener listener) {
			this.listener = listener;
		}

		@Override
		public @NonNull
		Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();
			Bundle bundle = getArguments();
			// Parsing is strict, so text that is not a real yyyy-MM-dd date, such as a day past
			// the end of its month, yields null and the dialog falls back to today.
			if (bundle != null) {
				String strDate = bundle.getString(KEY_BUNDLE_PARAM_DATE);
				if (strDate != null && !strDate.isEmpty()) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					sdf.setLenient(false);
					Date dt = sdf.parse(strDate, new ParsePosition(0));
					if (dt != null)
						c.setTime(dt);
				}
			}
			int year = c.get(Calendar.YEAR);
			// Calendar months count from zero, which is the form DatePickerDialog takes.
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, year, month,
					day);
		}

		/**
		 * Hands the chosen date to the listener that the date field sets.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (listener != null)
				listener.onDateSet(view, year, month, day);
		}
	}

	/**
	 * Loads the form named by the "fId" extra, matching it against the server id column sid. If
	 * isDownloaded is 0, the form's detail is downloaded first; otherwise it is rendered straight
	 * from the stored copy. The progress dialog is shown before the lookup and hidden once
	 * rendering is done.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CONTEXT = this;
		IntroActivity.settingPermission(this);
		preferences = new Preferences(FormActivity.this);
		preferences.LoadSettings();
		setContentView(R.layout.activity_form_b);

		// base_layout_detail receives a single vertical container, baseLayout, and every field
		// card is added to that container.
		LinearLayout parentBase = this
				.findViewById(R.id.base_layout_detail);
		baseLayout = new LinearLayout(this);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setFocusableInTouchMode(true);
		LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		baseLayout.setLayoutParams(baseParams);
		parentBase.addView(baseLayout);

		pDialog = new ProgressDialog(this);
		pDialog.setCancelable(false);
		pDialog.setMessage("Loading form ...");
		pDialog.show();

		// A missing or zero extra renders nothing.
		int formId = getIntent().getIntExtra("fId", 0);
		if (formId > 0) {
			formID = formId;
			Log.d(FormActivity.class.getName(), "Render FID:" + formId);
			DCCriteria cr = new DCCriteria();
			cr.whereClause = "[sid]=?";
			cr.whereArgs = new String[] { Integer.toString(formId) };
			Form form = Form.model(FormActivity.this).get(cr);
			if (form != null) {
				activeForm = form;
				if (form.getIsDownloaded() == 0)
					requestDetailForm(form);
				else
					renderDetailForm(form);
			}
		}
	}

	/**
	 * Dismissing here keeps a shown dialog from outliving the window; renderDetailForm and the
	 * download callback check for null before touching it again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * The home (up) button closes the screen; other items keep whatever the base class returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionSelectedMenu = super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			onOptionSelectedMenu = true;
			break;
		default:
			break;
		}

		return onOptionSelectedMenu;
	}

	/**
	 * Fetches the form's detail JSON by server id and user UID, then fills and saves the local row
	 * and renders it. The request's param carries the local primary key so that onFinished can
	 * reload the same row through getByPk.
	 */
	private void requestDetailForm(final Form form) {
		DownloadTask<HttpParam, Object, Form> task = new DownloadTask<HttpParam, Object, Form>(
				FormActivity.this) {

			// Set by onFinished and returned from doInBackground; it is null when getByPk finds no
			// row, and renderDetailForm then draws nothing.
			private Form form = null;

			@Override
			protected void onPreExecute() {
				pDialog.show();
			}

			protected void onPostExecute(Form result) {
				if (pDialog != null)
					pDialog.hide();
				renderDetailForm(result);
			}

			// Any failure while filling or saving is only printed, and activeForm is then left as
			// it was.
			@Override
			public void onFinished(byte[] data, HttpParam param) {
				String rawStr = new String(data);
				try {
					int formId = (Integer) param.param;
					form = Form.model(FormActivity.this).getByPk(formId);
					if (form != null) {
						form.fillFromDetailJSON(rawStr);
						form.save();
					}
					activeForm = form;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Form doInBackground(HttpParam... param) {
				// Returns whatever form onFinished has stored by the time super.doInBackground
				// returns.
				super.doInBackground(param);
				return form;
			}
		};

		HttpParam params = new HttpParam(StaticConfig.formUrl + "?id="
				+ form.getSid() + "&uid=" + StaticConfig.userUID);
		params.param = form.getId();
		task.go(params);
	}

	protected void renderDetailForm(final Form result) {
		if (baseLayout != null && result != null) {
			setTitle(result.getName());

			if (result.data != null && result.data.size() > 0) {
				// Cards are added in data order, and each field's widgets all go into that field's
				// own card.
				for (int i = 0; i < result.data.size(); i++) {
					final FormData field = result.data.get(i);
					LinearLayout layout = createLinearLayout();
					renderDetailField(field, layout);
					baseLayout.addView(layout);
				}

				// The send button is wired only after all widgets exist, and the first pass runs
				// with validate false so it fills the top text without marking errors.
				renderAdditionalField();
				onChangeElementAndValidate(false);
			} else {
				ToastView.toast("Form nya gak jelas", Toast.LENGTH_LONG);
			}
		}
		// onStop drops the dialog when the screen is left before the download ends
		if (pDialog != null)
			pDialog.hide();
	}
	
	/**
	 * Makes a white field card with 10dp top and bottom padding, 5dp side padding, a 5dp margin
	 * above and below, and the curved background; the API check picks the background setter that
	 * exists on the device.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private LinearLayout createLinearLayout() {
        LinearLayout layout = new LinearLayout(this);
        int top = Utility.dpAsPixel(FormActivity.this, 10);
        int left = Utility.dpAsPixel(FormActivity.this, 5);
        layout.setPadding(left, top, left, top);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getResources().getColor(R.color.white));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, left, 0, left);
        layout.setLayoutParams(params);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_background));
        } else
            layout.setBackground(getResources().getDrawable(R.drawable.curve_background));
        return layout;
    }

	/**
	 * Null fields draw nothing. The type lists here and in isFieldValid match, so each type drawn
	 * here is found again by validation.
	 */
	private void renderDetailField(FormData field, ViewGroup layout) {
		if (field != null) {
			if (field.isType(FormData.TYPE_GPS)) {
				renderDetailFieldGps(field, layout);
			} else if (field.isType(FormData.TYPE_SELECT)) {
				renderDetailFieldSelect(field, layout);
			} else if (field.isType(FormData.TYPE_STATIC)) {
				renderDetailFieldStatic(field, layout);
			} else if (field.isType(FormData.TYPE_GROUP)) {
				renderDetailFieldGroup(field, layout, false);
			} else if (field.isType(FormData.TYPE_INTEGER)
					|| field.isType(FormData.TYPE_BIG_INTEGER)
					|| field.isType(FormData.TYPE_NUMERIC)
					|| field.isType(FormData.TYPE_FLOAT)
					|| field.isType(FormData.TYPE_DOUBLE)
					|| field.isType(FormData.TYPE_CHECK_DIGIT)
					|| field.isType(FormData.TYPE_DATE)
					|| field.isType(FormData.TYPE_STRING)
					|| field.isType(FormData.TYPE_TEXT)) {
				// Numbers, dates, check-digit fields and free text share one EditText builder,
				// which sets the input type according to the field type.
				renderDetailFieldText(field, layout, isNewField);
			} else if (field.isType(FormData.TYPE_BOOL)) {
				renderDetailFieldBool(field, layout);
			}
		}
	}

	private void renderAdditionalField() {
		// send_form comes from the screen layout, not from the field cards.
		ImageButton button = findViewById(R.id.send_form);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Runs a full pass with errors shown next to invalid widgets; nothing is sent
				// unless every field passes.
				FieldValidation fv = onChangeElementAndValidate(true);
				if (fv.isValid) {
					Project p = Project.model(FormActivity.this).get(null);
					ArrayList<String> listNumbers = p.getDestination();
					// Math.random() is in [0,1), so the index stays below the list size; for
					// example, with three numbers a draw of 0.7 gives 2.1, which is cast to index
					// 2.
					int index = (int) (Math.random() * listNumbers.size());
					String number = listNumbers.get(index);
					showSendSmsAlert(number, fv.value, formID);
				}
			}
		});
	}

	/**
	 * Checks every top-level field in order and joins the accepted values after the form code with
	 * single spaces. It shows the result in the top text view and returns it. Group fields bring
	 * their copies' values with them, so code "ABC" with values "12" and "3-4" gives "ABC 12 3-4".
	 * With validate true, invalid widgets also show their error.
	 */
	private FieldValidation onChangeElementAndValidate(boolean validate) {
		ArrayList<FieldValidation> fd = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		FieldValidation fieldReturn = new FieldValidation();
		fieldReturn.isValid = true;
		if (activeForm != null && activeForm.data != null
				&& activeForm.data.size() > 0) {
			for (int i = 0; i < activeForm.data.size(); i++) {
				FormData field = activeForm.data.get(i);
				fd.add(isFieldValid(field, validate));
			}

			if (!fd.isEmpty()) {
				for (int j = 0; j < fd.size(); j++) {
					FieldValidation fv = fd.get(j);
					// A field fails when it is invalid, has no value, or has the text "null". Its
					// value is then left out of the message and the whole result becomes invalid,
					// but later fields are still checked.
					if (!fv.isValid || fv.value == null || fv.value.equals("null"))//mean the field is necessery to fill but invalid value
					{
						fieldReturn.isValid = false;
					} else
						sb.append(fv.value).append(" ");
				}
			}
		}

		String out = sb.toString();
		// trim removes the trailing space left by the loop; with no accepted values the message is
		// the code followed by one space.
		fieldReturn.value = activeForm.getCode() + " " + out.trim();
		setOutput(fieldReturn.value);
		return fieldReturn;
	}

	/**
	 * The visible label shows "lat,lon provider (accuracy)", while a hidden EditText carrying the
	 * field's id holds "lat lon", which is the value validation reads. Location starts as soon as
	 * the field is drawn and again from the button; with no provider available, the settings
	 * prompt is shown instead.
	 */
	private void renderDetailFieldGps(FormData field, ViewGroup layout) {
		final TextView textLocation = createTextLabel("0,0");
		TextView hint = createTextLabel("These details are from your inbuilt GPS");
		hint.setTextColor(getResources().getColor(R.color.desc));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		layout.addView(textLocation);
		layout.addView(hint);
		final EditText text = new EditText(this);
		text.setTag(field);
		// The field object's identity hash is the widget id, so isFieldValid can find this hidden
		// EditText from the same field.
		text.setId(System.identityHashCode(field));
		text.setVisibility(View.GONE);
		layout.addView(text);

		Button button = new Button(this);
		button.setText("Lokasi dari GPS");
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bParams.gravity = Gravity.RIGHT;
		button.setLayoutParams(bParams);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locationSystem.isProviderAvailable(FormActivity.this))
					locationSystem.start(FormActivity.this);
				else
					showGpsDisabledAlert();
			}
		});

		layout.addView(button);

		// Every update rewrites both the label and the hidden value, so the report sends the last
		// fix received.
		locationSystem
				.setOnLocationUpdateListener(new ActionLocationHandler<Location>() {
					@Override
					public void doProcess(Location arg) {
						/** Procedure when receiving location update **/
						try {
							float d = arg.getAccuracy();
							if (arg != null) {
								textLocation.setText(arg.getLatitude() + ","
										+ arg.getLongitude() + " "
										+ arg.getProvider() + " "
										+ getMeterString(d));
								text.setText(arg.getLatitude() + " "
										+ arg.getLongitude());
							} else
								textLocation.setText("mencari lokasi...");
						} catch (Exception e) {
							Log.d("san", e.getMessage());
						}
					}
				});

		if (locationSystem.isProviderAvailable(this))
			locationSystem.start(this);
		else
			showGpsDisabledAlert();
	}

	/**
	 * Dropdown over the field's dictionary entries. A pick stores its list position in the tag,
	 * and isFormValid turns that position back into the entry's value. Threshold 0, together with
	 * the focus and click listeners, opens the full list without any typing.
	 */
	private void renderDetailFieldSelect(FormData field, ViewGroup layout) {
		ArrayAdapter<FormDataDictionary> dataSource = new ArrayAdapter<>(this,
				android.R.layout.simple_dropdown_item_1line,
				field.getValuesMap());
		final AutoCompleteTextView spinner = new AutoCompleteTextView(this);
		spinner.setId(System.identityHashCode(field));
		if (field.getValuesMap() != null)
			spinner.setAdapter(dataSource);
		spinner.setThreshold(0);
		spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus)
					spinner.showDropDown();
			}
		});
		spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				spinner.showDropDown();
			}
		});
		spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The tag decides the value, not the typed text, so text typed without picking an
				// entry does not change it.
				spinner.setTag(i);
				onChangeElementAndValidate(false);
			}
		});

		layout.addView(createTextLabel(field.getUcName()));
		layout.addView(spinner);

		String hintStr = field.getHelp();
		TextView hint = createTextLabel(hintStr);
		hint.setTextColor(getResources().getColor(R.color.desc));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		layout.addView(hint);

	}

	/**
	 * List drawn from the static table named by the field's source, lowercased before lookup. When
	 * the table has more than one level, it becomes a chain of dropdowns, one per level, with ids
	 * of field hash plus level index, and a pick in one level refills the next. Otherwise it is a
	 * single dropdown over all the table's rows.
	 */
	private void renderDetailFieldStatic(FormData field, ViewGroup layout) {
		String staticName = field.getSource();
		staticName = staticName.toLowerCase();

		final Static stat = Static.model(FormActivity.this).getByName(
				staticName);
		if (stat != null) {
			layout.addView(createTextLabel(field.getUcName()));
			ArrayList<Integer> listLevel = StaticData.model(
					FormActivity.this).getRangeLevel(stat.getSid());
			if (listLevel.size() > 1) {
				layout.setTag(field);
				int i = 0;
				StaticData sdSelected = null;
				for (int j : listLevel) {
					int curLevel = listLevel.get(i);
					String code = (i == 0) ? null : ((sdSelected != null) ? sdSelected
							.getTree() : null);
					// only the first level is loaded now, deeper levels are filled on selection
					final ArrayList<StaticData> listData = (i == 0) ? StaticData
							.model(FormActivity.this).getByAttr(stat.getSid(),
									curLevel, code) : StaticData
							.createBlankData(curLevel);

					final AutoCompleteTextView autoComplete = new AutoCompleteTextView(
							this);
					autoComplete
							.setId(System.identityHashCode(field) + i);
					autoComplete
							.setAdapter(createArrayAdapterAutoComplete(listData));
					autoComplete.setThreshold(0);
					autoComplete
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView,
										View view, int i, long l) {
									Log.d("onItemClick", listData.get(i).toString());
									// The picked position also becomes the tag that isFormValid
									// reads, and the chosen row is used to fill the next level.
									autoComplete.setTag(i);
									StaticData sd = (StaticData) adapterView
											.getAdapter().getItem(i);
									renderNextItemAutoComplete(autoComplete, sd, stat);
								}
							});

					autoComplete
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View view, boolean b) {
									if (b)
										((AutoCompleteTextView) view)
												.showDropDown();
								}
							});
					autoComplete.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// When this level's list holds exactly one entry, any text change
							// passes that entry on to the next level. The AsyncTask only hands the
							// list back unchanged and calls renderNextItemAutoComplete from
							// onPostExecute on the main thread.
							if (listData.size() == 1) {
								AsyncTask<ArrayList<StaticData>, Void, ArrayList<StaticData>> task = new AsyncTask<ArrayList<StaticData>, Void, ArrayList<StaticData>>() {

									@Override
									protected ArrayList<StaticData> doInBackground(
											ArrayList<StaticData>... arrayLists) {
										return arrayLists[0];
									}

									@Override
									protected void onPostExecute(
											ArrayList<StaticData> s) {
										super.onPostExecute(s);
										if (s != null && s.size() == 1) {
											renderNextItemAutoComplete(
													autoComplete, s.get(0),
													stat);
										}
									}
								};
								task.execute(listData);
							}
						}

					});

					// Empty deeper levels stay hidden until a pick further up gives them rows.
					if ((i > 0 && listData.isEmpty()))
						autoComplete.setVisibility(View.GONE);
					// A single entry is filled in with its position as the tag that a tap would set.
					if (listData != null && listData.size() == 1 && autoComplete != null) {
						autoComplete.setTag(0);
						autoComplete.setText(listData.get(0).toString());
					}

					// A level that already has text is checked at once, with errors shown.
					if (autoComplete != null
							&& !autoComplete.getText().toString().isEmpty())
						onChangeElementAndValidate(true);

					layout.addView(autoComplete);
					++i;
				}
			} else {
				// A single-level table lists all its rows through getByType.
				final ArrayList<StaticData> listData = StaticData.model(
						FormActivity.this).getByType(stat.getSid());
				AutoCompleteTextView autoComplete = new AutoCompleteTextView(
						FormActivity.this);
				autoComplete.setId(System.identityHashCode(field));
				autoComplete
						.setAdapter(createArrayAdapterAutoComplete(listData));
				autoComplete.setThreshold(0);

				autoComplete
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View view,
									boolean hasFocus) {
								if (hasFocus)
									autoComplete.showDropDown();
							}
						});
				autoComplete
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View view, int i, long l) {
								autoComplete.setTag(i);
								onChangeElementAndValidate(false);
							}
						});
				if (autoComplete != null
						&& !autoComplete.getText().toString().isEmpty())
					onChangeElementAndValidate(true);
				layout.addView(autoComplete);
			}
		}
	}

	/**
	 * Refills the level after curSpinner with sd's children, which are the rows one level deeper
	 * under sd's tree code, then rebuilds the report text. A row with id 0 or less gives blank
	 * data for the next level instead of a lookup. The views are left alone when sd is null or no
	 * view has the next id, as after the last level.
	 */
	public void renderNextItemAutoComplete(
			AutoCompleteTextView curSpinner, StaticData sd, Static stat) {
		if (sd != null) {
			int nextSpinnerId = curSpinner.getId() + 1;
			AutoCompleteTextView nextSpinner = findViewById(nextSpinnerId);
			Log.d(FormActivity.class.getName(), "selected: "
					+ sd.getName() + " >>  find next:" + nextSpinnerId
					+ ", st: " + nextSpinner);
			if (nextSpinner != null) {
				ArrayList<StaticData> listChildData = StaticData
						.createBlankData((sd.getLevel() + 1));
				if (sd.getId() > 0)
					listChildData = StaticData.model(getBaseContext()).getByAttr(
							stat.getSid(), sd.getLevel() + 1, sd.getTree());

				// The cast holds because every level's adapter comes from
				// createArrayAdapterAutoComplete.
				ArrayAdapter<StaticData> nextAdapter = (ArrayAdapter<StaticData>) nextSpinner.getAdapter();
				nextAdapter.clear();
				nextAdapter.addAll(listChildData);
				nextAdapter.notifyDataSetChanged();
				// A position picked from the old list would now pick another entry.
				nextSpinner.setTag(null);
				nextSpinner.setVisibility(View.VISIBLE);
				if (listChildData != null) {
					// A single child is filled in automatically, with its position as the tag that
					// a tap would set, and no children hide the level. The adapter refill above
					// always happens first.
					if (listChildData.size() == 1) {
						nextSpinner.setTag(0);
						nextSpinner.setText(listChildData.get(0).toString());
					} else if (listChildData.isEmpty())
						nextSpinner.setVisibility(View.GONE);
				}

			}
		}
		onChangeElementAndValidate(false);
	}

	/**
	 * Draws each child field into the same card, then a "+" button that adds a copy of the group;
	 * copies (renderMinButton) also get a "-" button that removes them. Copies live only in
	 * activeForm.additionalGroup, not in data, and are read through isFieldValidForGroup of the
	 * original group.
	 */
	private void renderDetailFieldGroup(final FormData field, final ViewGroup layout,
			boolean renderMinButton) {
		if (field != null) {
			final ArrayList<FormData> groupList = field.getGroupMap();
			if (groupList != null && groupList.size() > 0) {
				for (int i = 0; i < groupList.size(); i++) {
					FormData fd = groupList.get(i);
					renderDetailField(fd, layout);
				}
				LinearLayout buttonLayout = new LinearLayout(this);
				buttonLayout
						.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
				// weightSum 1 with a weight of 0.25 per button keeps each button at a quarter of
				// the row's width.
				buttonLayout.setWeightSum(1);

				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT,
						0.25f);
				Button button = new Button(this);
				button.setText(" + ");
				button.setLayoutParams(buttonParams);
				button.setTypeface(null, Typeface.BOLD);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A fresh copy has new identity hashes, so its widgets get ids distinct
						// from the original's.
						FormData cloneField = field.copy();
						activeForm.additionalGroup.add(cloneField);
						LinearLayout gLayout = createLinearLayout();
						// isNewField has to be reset after rendering, or later text fields would
						// also take focus.
						isNewField = true;
						renderDetailFieldGroup(cloneField, gLayout, true);
						isNewField = false;
						// Placed directly under the card the button belongs to, so a copy of a
						// copy follows that copy.
						baseLayout.addView(gLayout,
								baseLayout.indexOfChild(layout) + 1);
					}
				});

				buttonLayout.addView(button);
				if (renderMinButton) {
					Button buttonMin = new Button(this);
					buttonMin.setText(" - ");
					buttonMin.setLayoutParams(buttonParams);
					buttonMin.setTypeface(null, Typeface.BOLD);
					buttonMin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both the copy and its card are removed, so the copy's values are no
							// longer joined into the report.
							activeForm.additionalGroup.remove(field);
							baseLayout.removeView(layout);
							onChangeElementAndValidate(false);
						}
					});
					buttonLayout.addView(buttonMin);
				}

				layout.addView(buttonLayout);

			}
		}
	}

	/**
	 * EditText whose id is the field hash, taking 0.9 of a row with weight sum 1, with its input
	 * type chosen by field type. Dates show month and two-digit year and start at today. They
	 * change only through the picker, since the box is disabled. Every text change rebuilds the
	 * report.
	 */
	private void renderDetailFieldText(FormData field, ViewGroup layout,
			boolean isNew) {
		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textLayout.setOrientation(LinearLayout.HORIZONTAL);
		textLayout.setWeightSum(1);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT);
		labelParams.weight = 0.9f;
		final EditText text = new EditText(this);
		text.setTag(field);
		text.setLayoutParams(labelParams);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setId(System.identityHashCode(field));
		text.setTextColor(getResources().getColor(R.color.desc));
		if (isNew) {
			text.setFocusable(true);
			text.requestFocus();
		}
		textLayout.addView(text);
		layout.addView(createTextLabel(field.getUcName()));
		layout.addView(textLayout);
		if (field.isType(FormData.TYPE_INTEGER)
				|| field.isType(FormData.TYPE_BIG_INTEGER)
				|| field.isType(FormData.TYPE_NUMERIC)
				|| field.isType(FormData.TYPE_CHECK_DIGIT))
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
		else if (field.isType(FormData.TYPE_FLOAT)
				|| field.isType(FormData.TYPE_DOUBLE))
			text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		else if (field.isType(FormData.TYPE_DATE)) {
			text.setInputType(InputType.TYPE_CLASS_DATETIME);
			text.setEnabled(false);
			// "MM/yy" keeps only the month and the two-digit year, so the picked day does not
			// reach the value.
			text.setText(new SimpleDateFormat("MM/yy").format(new Date()));
			DatePickerFragment fragment = new DatePickerFragment();
			fragment.setListener(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month,
						int day) {
					Calendar c = Calendar.getInstance();
					c.set(year, month, day);
					text.setText(new SimpleDateFormat("MM/yy").format(
							c.getTime()));
				}
			});
			Button button = new Button(this);
			button.setText("Change Date");
			LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bParams.gravity = Gravity.RIGHT;
			button.setLayoutParams(bParams);
			layout.addView(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("EVENTS", "onDatePicker");
					// The fragment is given no arguments here, so the dialog opens on today.
					fragment.show(getSupportFragmentManager(), "datePicker");
				}
			});

		}
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i2, int i3) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2,
					int i3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				onChangeElementAndValidate(false);
			}
		});

		String hintStr = field.getHelp();
		// The help hint is drawn only when it is non-empty and not the text "null"; getHelp must
		// not return null here.
		if (!hintStr.isEmpty() && !hintStr.equals("null")) {
			TextView hint = createTextLabel(hintStr);
			hint.setTextColor(getResources().getColor(R.color.desc));
			hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			layout.addView(hint);
		}
	}

	/**
	 * Vertical RadioGroup with one button per dictionary entry, each tagged with its entry. The
	 * checked button's entry value becomes the field's value, and no check gives an empty value.
	 */
	private void renderDetailFieldBool(FormData field, ViewGroup layout) {
		LinearLayout.LayoutParams radioGroupLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		RadioGroup radioGroup = new RadioGroup(this);
		radioGroup.setId(System.identityHashCode(field));
		radioGroup.setTag(field);
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		radioGroup.setLayoutParams(radioGroupLayoutParams);

		ArrayList<FormDataDictionary> listData = field.getValuesMap();
		if (listData != null) {
			for (int i = 0; i < listData.size(); i++) {
				FormDataDictionary d = listData.get(i);
				RadioButton btn = new RadioButton(this);
				btn.setText(d.toString());
				btn.setTag(d);
				btn.setLayoutParams(radioLayoutParams);
				radioGroup.addView(btn);
			}
		}

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						onChangeElementAndValidate(false);
					}
				});
		layout.addView(createTextLabel(field.getUcName()));
		layout.addView(radioGroup);
		String hintStr = field.getHelp();
		TextView hint = createTextLabel(hintStr);
		hint.setTextColor(getResources().getColor(R.color.desc));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// The hint placed right after the group is the TextView that showError marks.
		layout.addView(hint);
	}

	/**
	 * Chooses the send path. With internet and the service preference on, it sends over the
	 * internet at once. With internet and the preference off, it asks: Yes sends over the
	 * internet, No sends by SMS. Without internet and with the preference on, it asks: Yes sends
	 * by SMS, No sends nothing. Otherwise it sends by SMS at once. Declining the first question
	 * sends nothing.
	 */
	private void showSendSmsAlert(final String smsNumber,
			final String smsMessage, final int formId) {
		showAlert("Mengirim Laporan", "Kirim laporan sekarang?",
				new AlertInterface() {
					@Override
					public void OnClickYes() {
						if (CheckingConnection.isConnected()) {
							if (preferences.isEnableService()) {
								sendWithGtalk(smsMessage, formId);
								ToastView.toast("Mengirim data menggunakan Internet",
										Toast.LENGTH_LONG);
							} else {
								showAlert(
										"Konfirmasi",
										"Internet tersedia, akan mengirim menggunakan internet?",
										new AlertInterface() {

											@Override
											public void OnClickYes() {
												sendWithGtalk(smsMessage, formId);
												ToastView
														.toast("Mengirim data menggunakan Internet",
																Toast.LENGTH_LONG);
											}

											@Override
											public void OnClickNo() {
												sendWithSMS(smsNumber, smsMessage,
														formId);
												ToastView
														.toast("Mengirim data menggunakan SMS",
																Toast.LENGTH_LONG);

											}
										});
							}
						} else {
							if (preferences.isEnableService()) {
								showAlert(
										"Konfirmasi",
										"Maaf Internet tidak tesedia, mengirim menggunakan SMS?",
										new AlertInterface() {

											@Override
											public void OnClickYes() {
												sendWithSMS(smsNumber, smsMessage,
														formId);
												ToastView
														.toast("Mengirim data menggunakan SMS",
																Toast.LENGTH_LONG);

											}

											@Override
											public void OnClickNo() {

											}
										});
							} else {
								sendWithSMS(smsNumber, smsMessage, formId);
								ToastView.toast("Mengirim data menggunakan SMS",
										Toast.LENGTH_LONG);
							}
						}
					}

					@Override
					public void OnClickNo() {

					}
				});
	}

	/**
	 * Yes and No forward to the matching AlertInterface method; the dialog closes either way.
	 */
	protected void showAlert(String title, String message,
			final AlertInterface alertInterface) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertInterface.OnClickYes();
			}
		});
		alertBuilder.setNegativeButton("Tidak",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertInterface.OnClickNo();
					}
				});
		alertBuilder.show();
	}

	/**
	 * Needs a Google account on the device whose name equals the stored email; without one, the
	 * user is offered to add it and nothing is sent. Otherwise a record flagged 1 and addressed
	 * "Saya" is stored. The screen closes and the conversation screen opens only when
	 * setFromCursor returns true.
	 */
	protected void sendWithGtalk(final String message, final int formId) {
		if (checkEmail()) {
			new GtalkSetting(this, message);
			ArrayList<SMS> smsArrayList = new ArrayList<>();
			SMS item = new SMS(FormActivity.this);
			item.setAddress("Saya");
			item.setMessage(message);
			item.setFlag(1);
			item.setFormId(formId);
			item.setDate(Long.toString(new Date().getTime()));
			smsArrayList.add(item);
			if (item.setFromCursor(smsArrayList)) {
				finish();
				Intent intent = new Intent(FormActivity.this,
						ConversationActivity.class);
				startActivity(intent);
			}
		} else
			addEmail();
	}

	/**
	 * Exact, case-sensitive match against the trimmed stored email; one match is enough, and a
	 * device with no Google accounts gives false.
	 */
	private boolean checkEmail() {
		Account[] acc = AccountManager.get(getApplicationContext()).getAccountsByType(
				"com.google");
		boolean isTaken = false;
		for (Account anAcc : acc) {
			// Each account name is written to the log.
			LoggerHelper.error("list email " + anAcc.name);
			if (anAcc.name.equals(preferences.getEmail().trim()))
				isTaken = true;
		}
		return isTaken;
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkEmail();
	}

	/**
	 * Offers the system add-account flow for a Google account; the stored email is shown in bold
	 * through Html.
	 */
	private void addEmail() {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

		helpBuilder.setTitle("Tambahkan Akun Gmail");
		helpBuilder
				.setMessage(Html
						.fromHtml("Tambahkan akun email <b>"
								+ preferences.getEmail()
								+ "</b>"
								+ "untuk menggunakan fitur kirim laporan dengan Gtalk."));

		helpBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AccountManager acm = AccountManager
								.get(getApplicationContext());
						acm.addAccount("com.google", null, null, null,
								FormActivity.this, null, null);
					}
				});

		helpBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing
					}
				});

		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
	}

	/**
	 * Sends the message to smsNumber through the default SmsManager, then stores the same kind of
	 * record as the internet path and closes the screen when storing succeeds. Only a sent intent
	 * is passed; no delivery intent is given.
	 */
	protected void sendWithSMS(final String smsNumber, String smsMessage,
			final int formId) {
		// The time is taken before sending, so the record's date marks when sending began.
		final Date d = new Date();
		SmsManager sms = SmsManager.getDefault();
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), PendingIntent.FLAG_IMMUTABLE);
		// A report longer than one SMS goes in parts, which the receiving phone joins.
		ArrayList<String> parts = sms.divideMessage(smsMessage);
		// Each part gets the same sent intent, one list entry per part; a message that fits in one
		// SMS goes through sendTextMessage.
		if (parts.size() > 1)
			sms.sendMultipartTextMessage(smsNumber, null, parts, new ArrayList<>(
					Collections.nCopies(parts.size(), sentPI)), null);
		else
			sms.sendTextMessage(smsNumber, null, smsMessage, sentPI, null);
		ArrayList<SMS> smsArrayList = new ArrayList<>();
		SMS item = new SMS(FormActivity.this);
		item.setAddress("Saya");
		item.setMessage(smsMessage);
		item.setFlag(1);
		item.setFormId(formId);
		item.setDate(Long.toString(d.getTime()));
		smsArrayList.add(item);
		if (item.setFromCursor(smsArrayList)) {
			Toast.makeText(FormActivity.this, "Laporan terkirim!",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Finds the widget drawn for the field by its identity hash and checks it through isFormValid;
	 * static and group fields have their own walkers. A null field, a widget that cannot be found,
	 * or an unlisted type gets the default result: invalid, with a null value. With validate true,
	 * text and GPS boxes get setError, while select and bool widgets mark the TextView after them.
	 */
	private FieldValidation isFieldValid(FormData field, boolean validate) {
		FieldValidation fieldValidation = new FieldValidation();
		if (field == null)
			return fieldValidation;

		if (field.isType(FormData.TYPE_GPS)) {
			EditText viewGps = findViewById(System
					.identityHashCode(field));
			if (viewGps != null) {
				fieldValidation = isFormValid(field, viewGps);
				if (validate && !fieldValidation.isValid)
					viewGps.setError(fieldValidation.message);
				return fieldValidation;
			}
		} else if (field.isType(FormData.TYPE_SELECT)) {
			AutoCompleteTextView spinnerSelect = findViewById(System
					.identityHashCode(field));
			if (spinnerSelect != null) {
				fieldValidation = isFormValid(field, spinnerSelect);
				if (validate)
					showError(spinnerSelect, fieldValidation);
				return fieldValidation;
			}
		} else if (field.isType(FormData.TYPE_STATIC)) {
			return isFieldValidForStatic(field, validate);
		} else if (field.isType(FormData.TYPE_GROUP)) {
			return isFieldValidForGroup(field, validate, true);
		} else if (field.isType(FormData.TYPE_INTEGER)
				|| field.isType(FormData.TYPE_BIG_INTEGER)
				|| field.isType(FormData.TYPE_NUMERIC)
				|| field.isType(FormData.TYPE_FLOAT)
				|| field.isType(FormData.TYPE_DOUBLE)
				|| field.isType(FormData.TYPE_CHECK_DIGIT)
				|| field.isType(FormData.TYPE_DATE)
				|| field.isType(FormData.TYPE_STRING)
				|| field.isType(FormData.TYPE_TEXT)) {
			EditText viewText = findViewById(System
					.identityHashCode(field));
			if (viewText != null) {
				fieldValidation = isFormValid(field, viewText);
				if (validate && !fieldValidation.isValid)
					viewText.setError(fieldValidation.message);
				return fieldValidation;
			}
		} else if (field.isType(FormData.TYPE_BOOL)) {
			RadioGroup viewGroup = findViewById(System
					.identityHashCode(field));
			if (viewGroup != null) {
				fieldValidation = isFormValid(field, viewGroup);
				if (validate)
					showError(viewGroup, fieldValidation);
				return fieldValidation;
			}
		}
		return fieldValidation;
	}

	/**
	 * Bold, title-coloured label; the hint builders reuse it and then recolour and shrink the
	 * text.
	 */
	private TextView createTextLabel(String label) {
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextView text = new TextView(this);
		text.setLayoutParams(labelParams);
		text.setPadding(5, 0, 0, 0);

		text.setText(label);
		text.setTextColor(getResources().getColor(R.color.title));
		text.setTypeface(null, Typeface.BOLD);
		return text;
	}

	/**
	 * Joins the children's non-null values with the group separator. With checkAdditional, each
	 * copy in additionalGroup that isGroupSimilar to this group appends its own joined value,
	 * prefixed by the copy's separator. Copies are walked with checkAdditional false, so they do
	 * not add copies again. For example, separator "-" with children "a" and "b", plus one copy
	 * holding "c" and "d", gives "a-b-c-d". The group result itself stays valid, and the
	 * children's results go in child.
	 */
	private FieldValidation isFieldValidForGroup(FormData field, boolean validate,
			boolean checkAdditional) {
		ArrayList<FormData> groupList = field.getGroupMap();
		ArrayList<FieldValidation> listFieldForGroup = new ArrayList<>();
		FieldValidation fieldValidation = new FieldValidation();
		fieldValidation.isValid = true;
		ArrayList<String> listValue = new ArrayList<>();
		if (groupList != null && groupList.size() > 0) {
			for (int i = 0; i < groupList.size(); i++) {
				FormData fd = groupList.get(i);
				FieldValidation fv;
				fv = isFieldValid(fd, validate);
				if (fv.value != null && !fv.value.equals("null"))
					listValue.add(fv.value);
				listFieldForGroup.add(fv);
			}
		}
		fieldValidation.value = Utility
				.implode(listValue, field.getSeparator());

		if (checkAdditional && activeForm != null
				&& activeForm.additionalGroup != null) {
			listValue.clear();
			int len = (activeForm != null && activeForm.additionalGroup != null) ? activeForm.additionalGroup.size()
					: 0;
			for (int j = 0; j < len; j++) {
				FormData fGroup = activeForm.additionalGroup.get(j);
				if (field.isGroupSimilar(fGroup)) {
					FieldValidation fv = isFieldValidForGroup(fGroup,
							validate, false);
					listValue.add(fv.value);
					if (fv.value != null && !fv.value.equals("null"))
						fieldValidation.value += fGroup.getSeparator()
								+ fv.value;
				}
			}

		}

		fieldValidation.child = listFieldForGroup;
		return fieldValidation;
	}

	/**
	 * Walks up to six level views, with ids from the field hash to hash + 5. The result is valid
	 * once any level passes, takes the value of the deepest level with a non-empty value, and
	 * takes the message of the last failing level. Errors show beside the last level view found,
	 * including hidden levels, since findViewById still finds views that are gone.
	 */
	private FieldValidation isFieldValidForStatic(FormData field, boolean validate) {
		int maxLevel = 6;
		int hashField = System.identityHashCode(field);
		FieldValidation fieldValidation = new FieldValidation();
		fieldValidation.isValid = false;
		View view, latestView = null;
		for (int i = 0; i < maxLevel; i++) {
			view = findViewById(hashField + i);
			if (view != null) {
				FieldValidation fd = isFormValid(field, view);
				if (fd.isValid) {
					fieldValidation.isValid = fd.isValid;
					if (!fd.value.isEmpty())
						fieldValidation.value = fd.value;
				} else {
					if (!fd.value.isEmpty())
						fieldValidation.value = fd.value;
					fieldValidation.message = fd.message;
				}

				latestView = view;
			}
		}
		if (validate)
			showError(latestView, fieldValidation);
		return fieldValidation;
	}

	/**
	 * Puts the message on the TextView directly after view in its LinearLayout parent, such as the
	 * field's hint or the next level. It does nothing for a valid result, another parent type, or
	 * a neighbour that is not a TextView.
	 */
	public void showError(View view, FieldValidation validation) {
		if (view != null) {
			View viewParent = (View) view.getParent();
			if (viewParent != null && viewParent instanceof LinearLayout
					&& !validation.isValid) {
				LinearLayout lParent = (LinearLayout) viewParent;
				if (lParent.getChildAt(lParent.indexOfChild(view) + 1) instanceof TextView) {
					TextView tv = (TextView) lParent.getChildAt(lParent
							.indexOfChild(view) + 1);
					if (tv != null)
						tv.setError(validation.message);
				}
			}
		}
	}

	/**
	 * Yes opens the system location settings with request code INTENT_LOCATION_SOURCE_SETTING; No
	 * only closes the dialog.
	 */
	private void showGpsDisabledAlert() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(FormActivity.this);
		alertBuilder.setTitle("Layanan lokasi");
		alertBuilder
				.setMessage("Layanan lokasi tidak aktif, apakah Anda mau mengaktifkannya?");
		alertBuilder.setPositiveButton("Ya",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								"android.settings.LOCATION_SOURCE_SETTINGS");
						startActivityForResult(intent, INTENT_LOCATION_SOURCE_SETTING);
					}
				});
		alertBuilder.setNegativeButton("Tidak",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertBuilder.show();
	}

	/**
	 * Below 1000 the accuracy prints as whole metres, so 532.4 gives "(532m)"; from 1000 up it
	 * prints kilometres with two decimals, so 1534.2 gives "(1.53km)".
	 */
	private String getMeterString(float distance) {
		if (distance < 1000)
			return "(" + String.format("%.0f", distance) + "m" + ")";
		else
			return "(" + String.format("%.2f", distance / 1000) + "km" + ")";
	}

	/**
	 * Reads one widget's value and checks it against the field's rules. Dropdowns give the value
	 * or code of the entry at their tagged position, text boxes give their trimmed text, radio
	 * groups give the checked entry's value, and any other view gives an empty string. Fields not
	 * marked required are always valid; required ones fail when empty, and otherwise on the first
	 * rule that fails.
	 */
	public FieldValidation isFormValid(FormData field, View view) {
		/**
		 * required field check empty
		 * validation rule
		 */
		FieldValidation detail = new FieldValidation();
		String etVal = "";
		// AutoCompleteTextView is a subclass of EditText, so this branch has to come first or
		// dropdowns would return their typed text.
		if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView autoComplete = (AutoCompleteTextView) view;
			Object pos = null;
			try{
				pos = autoComplete.getTag();
			}catch (IndexOutOfBoundsException ioobe){
				ioobe.printStackTrace();
			}
			// With no Integer tag, as before any pick or after a refill clears it, the value stays
			// empty.
			if (pos instanceof Integer){
				Object objSelected = null;
				try{
					objSelected = autoComplete.getAdapter().getItem((Integer) pos);
				}catch (IndexOutOfBoundsException ioobe){
					ioobe.printStackTrace();
				}
				if (objSelected != null){
					if (objSelected  instanceof FormDataDictionary){
						FormDataDictionary d = (FormDataDictionary) objSelected;
						etVal = d.value;
					}else if (objSelected instanceof StaticData){
						etVal = ((StaticData)objSelected).getCode();
					}
				}
			}
		} else if (view instanceof EditText) {
			EditText et = (EditText) view;
			etVal = et.getText().toString().trim();
		} else if (view instanceof Spinner) {
			Spinner sp = (Spinner) view;
			if (sp != null) {
				Object objSelected = null;
				try{
					objSelected = sp.getSelectedItem();
				}catch (IndexOutOfBoundsException ioobe){
					ioobe.printStackTrace();
				}
				if (objSelected != null) {
					if (objSelected instanceof FormDataDictionary){
						FormDataDictionary d = (FormDataDictionary) objSelected;
						etVal = d.value;
					}else if (objSelected instanceof StaticData){
						etVal = ((StaticData)objSelected).getCode();
					}
				}
			}
		}else if (view instanceof RadioGroup) {
			RadioGroup rg = (RadioGroup) view;
			for (int i = 0; i < rg.getChildCount(); i++) {
				View child = rg.getChildAt(i);
				if (child instanceof RadioButton) {
					RadioButton rButton = (RadioButton) child;
					if (rButton.isChecked()) {
						Object objTag = rButton.getTag();
						if (objTag instanceof FormDataDictionary) {
							FormDataDictionary d = (FormDataDictionary) objTag;
							etVal = d.value;
						}
					}
				}
			}
		}
		detail.value = etVal;
		detail.isValid = false;
		if (field.getRequired() == 1) {
			ArrayList<String> valRule = field.getValidationRule();
			if (etVal == null || (etVal != null && etVal.isEmpty())) {
				detail.message = field.getUcName() + " is required";
				return detail;
			}
			if (valRule != null && valRule.size() > 0) {
				for (int i = 0; i < valRule.size(); i++) {
					String val = valRule.get(i);
					boolean isNotNull = val.equals("not null");
					// Both spellings count as the positive rule.
					boolean isPositive = val.equals("positiive")
							|| val.equals("positive");
					// A rule such as "check digit X" splits into three words, and X names the
					// scheme passed to CheckDigit.validate; with fewer words "mod10" is used.
					if (val.indexOf("check digit") != -1) {
						String[] chunk = val.trim().split(" ");
						boolean isCheckDigitValid = CheckDigit.validate(
								(chunk.length > 2 && chunk[2] != null) ? chunk[2]
										: "mod10", etVal);
						if (!isCheckDigitValid) {
							detail.message = field.getUcName()
									+ " is not valid check digit "
									+ ((chunk.length > 2) ? chunk[2] : "mod10");
							return detail;
						}
					} else if (isNotNull || isPositive) {
						// Both rules need the value to parse as an int, so "12" passes "not null"
						// and "0" fails "positive"; a non-integer such as "1.5" fails either rule
						// with the not-null message.
						try {
							int valInt = Integer.parseInt(etVal);
							if ((isPositive && valInt <= 0)) {
								detail.message = field.getUcName()
										+ " must number and positive";
								return detail;
							}
						} catch (NumberFormatException e) {
							detail.message = field.getUcName()
									+ " must number and not null";
							return detail;
						}
					}
				}
			}
		}
		detail.isValid = true;
		return detail;
	}

	/**
	 * Holder pairing a view and its field with an error message.
	 */
	public class FormErrDescription {
		public View view;
		public FormData field;
		public String message;

		public FormErrDescription(View view, FormData field, String message) {
			this.view = view;
			this.field = field;
			this.message = message;
		}
	}

	/**
	 * Result of checking one field or group. isValid defaults to false, and value and message stay
	 * null until set; child holds the per-child results of a group.
	 */
	public class FieldValidation {
		public boolean isValid;
		public String message;
		public String value;
		public ArrayList<FieldValidation> child = new ArrayList<>();
	}

	/**
	 * Every static dropdown uses this ArrayAdapter<StaticData>, which renderNextItemAutoComplete
	 * casts back to and refills.
	 */
	private ArrayAdapter<StaticData> createArrayAdapterAutoComplete(ArrayList<StaticData> listData){
		return new ArrayAdapter<>(FormActivity.this, android.R.layout.simple_spinner_dropdown_item,
                listData);
	}

	/**
	 * The top text view is looked up on first use and then kept; the second view is updated only
	 * when it is set.
	 */
	private void setOutput(String text) {
		if (outputTextTop == null)
			outputTextTop = findViewById(R.id.base_text_out);
		outputTextTop.setText(text);
		if (outputText != null)
			outputText.setText(text);
	}

	/**
	 * Callbacks for the Yes and No buttons of showAlert.
	 */
	protected interface AlertInterface {
		void OnClickYes();

		void OnClickNo();
	}
}
