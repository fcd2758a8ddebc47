/*
 * Builds a data-entry form at runtime from the FormData that the presenter loads, with one card
 * per detail, and turns the widget values into one report string that is sent by SMS or through
 * the presenter. Every input's view id is System.identityHashCode of its FormDetail. Location
 * fields add offsets 1 to 4, and multi-level static fields add the level index. Validation finds
 * the widgets again by recomputing those ids. Each change event calls
 * onChangeElementAndValidate(false), which walks the details, rebuilds the form code plus its
 * values and shows the result; the send button calls it with true so errors are flagged first.
 * Location picks and SMS permission results come back through onActivityResult and
 * onRequestPermissionsResult, which rely on activeForm, smsNumber and smsMessage being stored
 * earlier.
 */
package com.torlavio.isikhnas.presentation.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.TimerActivity;
import com.torlavio.isikhnas.data.ApiConnection;
import com.torlavio.isikhnas.data.preference.Session;
import com.torlavio.isikhnas.domain.repository.form.Form;
import com.torlavio.isikhnas.domain.repository.form.StaticData;
import com.torlavio.isikhnas.domain.repository.form.StaticField;
import com.torlavio.isikhnas.domain.repository.formdata.FormData;
import com.torlavio.isikhnas.domain.repository.formdata.FormDetail;
import com.torlavio.isikhnas.domain.repository.formdata.Values;
import com.torlavio.isikhnas.presentation.di.components.DaggerFormComponent;
import com.torlavio.isikhnas.presentation.presenter.FormPresenter;
import com.torlavio.isikhnas.presentation.view.FormView;
import com.torlavio.isikhnas.presentation.widget.LoadingWidget;
import com.torlavio.isikhnas.presentation.widget.RetryWidget;
import com.torlavio.isikhnas.io.ActionLocationHandler;
import com.torlavio.isikhnas.io.LocationSystem;
import com.torlavio.isikhnas.util.Utility;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements FormView so the presenter can drive the loading and retry widgets, hand over the
 * loaded form and report a successful post.
 */
public class FormActivity extends TimerActivity implements FormView {

    /**
     * Request code for the system location settings screen opened by showGpsDisabledAlert.
     * onActivityResult does not match it, so that result falls through to super.
     */
    public static final int INTENT_LOCATION_SOURCE_SETTING = 41;
    /**
     * Filled by initializeInjector inside initView. Until then it is null, which is why onDestroy
     * checks it.
     */
    @Inject
    FormPresenter presenter;
    private LoadingWidget loadingWidget;
    private RetryWidget retryWidget;
    private LinearLayout baseLayout = null;
    /**
     * One LocationSystem serves every GPS field. Each GPS render calls setOnLocationUpdateListener
     * on this same instance.
     */
    private LocationSystem locationSystem = new LocationSystem();
    /**
     * Set by onRenderFormData before rendering starts. Validation, the output string and the group
     * copies kept in additionalGroup all read it.
     */
    private FormData activeForm = null;
    /**
     * Request code that onRequestPermissionsResult matches to resume a pending SMS send.
     */
    private final int MY_PERMISSIONS_REQUEST_SEND_SMS = 452;
    /**
     * Pending SMS destination, kept across the permission request so that the grant callback can
     * send again.
     */
    private String smsNumber = "";
    /**
     * Pending SMS text, kept for the same reason as smsNumber.
     */
    private String smsMessage = "";
    private LinearLayout navLayout = null;

    /**
     * The form is stored under the class name as key, and initView reads it back with the same key
     * through getParcelableExtra.
     */
    public static void start(Context context, Form.Data form) {
        Intent intent = new Intent(context, FormActivity.class);
        intent.putExtra(FormActivity.class.getName(), form);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The injector must run first; otherwise presenter is still null on the next line.
        initializeInjector();
        presenter.setView(this);
        backButton(true);
        loadingWidget = findViewById(R.id.loading_widget);
        retryWidget = findViewById(R.id.retry_widget);
        baseLayout = findViewById(R.id.base_layout_detail);
        // Without the extra nothing is requested, and the screen keeps only its empty layout.
        Intent intent = getIntent();
        Form.Data formData = intent.getParcelableExtra(FormActivity.class.getName());
        if (formData != null) {
            setTitle(formData.getName());
            presenter.getFormDetail(formData.getId());
            // Retry asks for the same form id again.
            retryWidget.setOnRetryListener(v -> presenter.getFormDetail(formData.getId()));
        }
    }

    @Override
    public void onRenderFormData(FormData formData) {
        // Stored before rendering, because renderDetailForm ends with a validation pass that reads
        // activeForm.
        activeForm = formData;
        renderDetailForm(formData);
    }

    @Override
    public void onSuccessPostMessage() {
        // Called after presenter.sendMessage succeeds. It shows a toast, opens the conversation
        // screen and closes this form.
        Toast.makeText(this, "Laporan terkirim!", Toast.LENGTH_LONG).show();
        ConversationActivity.start(this);
        finish();
    }

    @Override
    public void showLoading() {
        loadingWidget.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingWidget.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        retryWidget.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRetry() {
        retryWidget.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is set only once initView has run.
        if (presenter != null) presenter.destroy();
    }

    @Override
    public int resLayout() {
        return R.layout.activity_form;
    }

    /**
     * we initializeInjector here
     */
    private void initializeInjector() {
        // Builds the Dagger component from the application component and the activity module, then
        // injects the presenter field.
        DaggerFormComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .build()
                .inject(this);
    }

    /**
     * Renders nothing when the layout, the form or its details are missing or empty. Otherwise
     * each detail gets its own card from createLinearLayout, the send button is wired, and one
     * silent validation pass fills the output text.
     */
    protected void renderDetailForm(FormData formData) {
        if (baseLayout == null || formData == null || formData.getDetails() == null) return;
        if (formData.getDetails().size() <= 0) return;
        for (int i = 0; i < formData.getDetails().size(); i++) {
            FormDetail detail = formData.getDetails().get(i);
            // A fresh card for each top-level detail. Group copies get their own cards later, from
            // the plus button.
            LinearLayout viewLayout = createLinearLayout();
            renderDetailField(detail, viewLayout);

            // add ui
            baseLayout.addView(viewLayout);
        }
        // Wired only after all fields exist, since the click handler validates every one of them.
        renderAdditionalField();
        // The empty=false argument means no error markers show yet, but the output text is filled
        // right away.
        onChangeElementAndValidate(false);
    }

    /**
     * this method used to create additional field like button object
     * and other
     */
    private void renderAdditionalField() {
        // send_form comes from the activity layout, not from the generated views.
        ImageButton sendForm = findViewById(R.id.send_form);
        sendForm.setOnClickListener(v -> {
            // Passing true makes each invalid widget show its error before anything is sent.
            FieldValidation isValid = onChangeElementAndValidate(true);
            // On an invalid form the click ends here, leaving only the error markers.
            if (isValid.isValid) {
                List<String> destinationNumber = presenter.getDestinationNumber();
                // Picks a random destination. Math.random() is in [0,1), so the product cast to
                // int falls in 0..size-1; for example, size 3 and 0.7 give 2.1, which becomes
                // index 2. The list must be non-empty, because with size 0 the index is 0 and get
                // throws.
                String smsNumber = destinationNumber.get((int)(Math.random() * destinationNumber.size()));
                // The message is the whole validated output: the form code followed by the field
                // values.
                String smsMessage = isValid.value;
                showSendSmsAlert(smsNumber, smsMessage);
            }
        });
    }

    /**
     * Method to choose message delivery method.
     *
     * @param smsNumber  destination number
     * @param smsMessage message
     */
    private void showSendSmsAlert(String smsNumber, final String smsMessage) {
        // smsNumber is used only in the SMS branches; presenter.sendMessage takes only the message
        // text.
        AlertDialog.Builder alert = new AlertDialog.Builder(FormActivity.this);
        String message;

        // There are three cases. With Session.isInternetEnabled true, the only choice is
        // presenter.sendMessage. With it false and a live connection, SMS or internet is offered.
        // With it false but no connection, only SMS is offered.
        if (Session.isInternetEnabled(this)) {
            alert.setPositiveButton("Kirim Sekarang", (dialog, which) -> {
                presenter.sendMessage(smsMessage);
            });
            alert.setNegativeButton("Tidak, batalkan", (dialog, which) -> {
                dialog.dismiss();
            });
            message = "Kirim laporan sekarang? (Sentuh dimana saja untuk batalkan)";
        } else if (ApiConnection.isThereInternetConnection()) {  // Jika perangkat dalam keadaan terkoneksi internet
            alert.setPositiveButton("Kirim dengan SMS", (dialog, which) -> {
                sendWithSms(smsNumber, smsMessage);
            });
            alert.setNegativeButton("Kirim dengan Internet", (dialog, which) -> {
                presenter.sendMessage(smsMessage);
            });
            message = "Anda memiliki koneksi internet. Apakah Anda yakin tetap menggunakan SMS?";
        } else {
            alert.setPositiveButton("Kirim dengan SMS", (dialog, which) -> {
                sendWithSms(smsNumber, smsMessage);
            });
            alert.setNegativeButton("Tidak, batalkan", (dialog, which) -> {
                dialog.dismiss();
            });
            message = "Kirim laporan sekarang? (Sentuh dimana saja untuk batalkan)";
        }
        // Title and message are set after the branch has chosen the message text.
        alert.setTitle("Mengirim Laporan");
        alert.setMessage(message);
        alert.show();
    }

    /**
     * Method implementation of send message with SMS.
     *
     * @param smsNumber  destination number
     * @param smsMessage message
     */
    private void sendWithSms(String smsNumber, String smsMessage) {
        // Stored before the permission check so that onRequestPermissionsResult can call this
        // method again with the same values.
        this.smsNumber = smsNumber;
        this.smsMessage = smsMessage;
        // Without SEND_SMS nothing is sent now. Sending resumes only from the permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            // When the system reports that a rationale should be shown, an explanation dialog
            // comes first and its OK button makes the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
                new AlertDialog.Builder(FormActivity.this)
                        .setTitle("Permintaan Izin")
                        .setMessage("Untuk melanjutkan proses mohon agar memberikan izin aplikasi untuk mengirim SMS.")
                        .setPositiveButton("OK", (dialog, which) -> {
                            ActivityCompat.requestPermissions(FormActivity.this,
                                    new String[]{Manifest.permission.SEND_SMS},
                                    MY_PERMISSIONS_REQUEST_SEND_SMS);
                        }).show();
            } else {
                ActivityCompat.requestPermissions(FormActivity.this,
                        new String[]{Manifest.permission.SEND_SMS},
                        MY_PERMISSIONS_REQUEST_SEND_SMS);
            }
        } else {
            // One broadcast PendingIntent with the action "SMS SENT" and request code 0, created
            // immutable. The same instance is reused for every part.
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS SENT"), PendingIntent.FLAG_IMMUTABLE);
            SmsManager sms = SmsManager.getDefault();
            // divideMessage splits text that is longer than one SMS into parts.
            // sendMultipartTextMessage expects one sent intent per part, hence the nCopies list of
            // the same size. No delivery intents are passed.
            ArrayList<String> parts = sms.divideMessage(smsMessage);
            sms.sendMultipartTextMessage(smsNumber, null, parts, new ArrayList<>(Collections.nCopies(parts.size(), sentPI)), null);
            // The toast and navigation run as soon as the parts are handed to SmsManager. The code
            // does not wait for the sent broadcast.
            Toast.makeText(this, "Laporan terkirim!", Toast.LENGTH_LONG).show();
            ConversationActivity.start(this);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the SMS request code is handled. A grant reruns sendWithSms, which now passes the
        // permission check; a denial or an empty result array shows a toast instead.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendWithSms(smsNumber, smsMessage);
                } else {
                    Toast.makeText(this, "Mohon untuk memberikan izin untuk mengirim SMS", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a vertical card: 5 dp side padding, 10 dp top and bottom, 5 dp vertical margins, full
     * width. The white background color is then replaced by the curve_background drawable.
     */
    private LinearLayout createLinearLayout() {
        LinearLayout viewLayout = new LinearLayout(FormActivity.this);
        int padding10 = Utility.dpAsPixel(FormActivity.this, 10);
        int padding5 = Utility.dpAsPixel(FormActivity.this, 5);
        viewLayout.setPadding(padding5, padding10, padding5, padding10);
        viewLayout.setOrientation(LinearLayout.VERTICAL);
        viewLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.setMargins(0, padding5, 0, padding5);
        viewLayout.setLayoutParams(l);
        // setBackground only exists from API 16, so older versions use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            viewLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_background));
        } else {
            viewLayout.setBackground(getResources().getDrawable(R.drawable.curve_background));
        }
        return viewLayout;
    }

    /**
     * this method used to render only one field
     *
     * @param detail detail object
     * @param view   view where render position
     */
    private void renderDetailField(FormDetail detail, ViewGroup view) {
        // Dispatches on the detail type. A type outside these branches gets no widget and leaves
        // its card empty, and isFieldValid then reports it as invalid.
        if (detail == null) return;
        if (detail.isType(FormDetail.TYPE_GPS)) {
            renderDetailFieldGps(detail, view);
        } else if (detail.isType(FormDetail.TYPE_SELECT)) {
            renderDetailFieldSelect(detail, view);
        } else if (detail.isType(FormDetail.TYPE_STATIC)) {
            // A static detail whose source is a location gets the five-level location picker; any
            // other static detail gets autocomplete boxes.
            if (detail.isTypeLocation(detail.getSource())) {
                renderDetailFieldLocation(detail, view);
            } else {
                renderDetailFieldStatic(detail, view);
            }
        } else if (detail.isType(FormDetail.TYPE_GROUP)) {
            // The false argument means a group rendered from the form itself gets no minus button;
            // only copies made with the plus button do.
            renderDetailFieldGroup(detail, view, false);
        } else if (detail.isType(FormDetail.TYPE_INTEGER) ||
                detail.isType(FormDetail.TYPE_BIG_INTEGER) ||
                detail.isType(FormDetail.TYPE_NUMERIC) ||
                detail.isType(FormDetail.TYPE_FLOAT) ||
                detail.isType(FormDetail.TYPE_DOUBLE) ||
                detail.isType(FormDetail.TYPE_CHECK_DIGIT) ||
                detail.isType(FormDetail.TYPE_DATE) ||
                detail.isType(FormDetail.TYPE_STRING) ||
                detail.isType(FormDetail.TYPE_TEXT)) {
            renderDetailFieldText(detail, view);
        } else if (detail.isType(FormDetail.TYPE_BOOL)) {
            renderDetailFieldBool(detail, view);
        }
    }

    /**
     * method used to show gps data view
     *
     * @param detail detail data
     * @param view   view where position
     */
    private void renderDetailFieldGps(FormDetail detail, ViewGroup view) {
        // The label starts as "0,0" until the first fix arrives. The hidden EditText below holds
        // the value that validation reads.
        TextView locationView = createTextLabel("0,0");
        TextView textView = createTextLabel("These details are from your inbuilt GPS");
        textView.setTextColor(getResources().getColor(R.color.desc));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.addView(locationView);
        view.addView(textView);
        EditText editText = new EditText(FormActivity.this);
        editText.setTag(detail);
        // This id lets isFieldValid find the hidden EditText again by the detail's identity hash.
        editText.setId(System.identityHashCode(detail));
        editText.setVisibility(View.GONE);

        view.addView(editText);

        Button button = new Button(FormActivity.this);
        button.setText("Lokasi dari GPS");
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.gravity = Gravity.RIGHT;
        button.setLayoutParams(l);
        // A tap restarts location updates, or offers the settings screen when no provider is
        // available.
        button.setOnClickListener(v -> {
            if (locationSystem.isProviderAvailable(this)) {
                locationSystem.start(this);
            } else {
                showGpsDisabledAlert();
            }
        });
        view.addView(button);
        // The update listener writes both the visible text and the hidden value. Exceptions inside
        // it are only logged.
        locationSystem.setOnLocationUpdateListener(new ActionLocationHandler<Location>() {
            @Override
            public void doProcess(Location value) {
                try {
                    float accuracy = value.getAccuracy();
                    if (value != null) {
                        // The visible text shows "lat,lon", the provider name and the accuracy.
                        // The hidden value uses a space instead of a comma, for example "1.5 2.5".
                        locationView.setText(value.getLatitude() + "," + value.getLongitude() + " " + value.getProvider() + " " + getMeterString(accuracy));
                        editText.setText(value.getLatitude() + " " + value.getLongitude());
                    } else {
                        locationView.setText("mencari lokasi...");
                    }
                } catch (Exception e) {
                    Log.d("san", e.getMessage());
                }
            }
        });
        // Updates start as soon as the field is rendered, without waiting for the button.
        if (locationSystem.isProviderAvailable(this)) {
            locationSystem.start(this);
        } else {
            showGpsDisabledAlert();
        }
    }

    /**
     * Accuracy below 1000 m is shown in whole meters, so 12.4 becomes "(12m)". From 1000 m up it
     * is shown in kilometers with two decimals, so 1534 becomes "(1.53km)". String.format uses the
     * default locale, so the decimal separator may be a comma.
     */
    private String getMeterString(float accuracy) {
        if (accuracy < 1000) {
            return "(" + String.format("%.0f", accuracy) + "m)";
        } else {
            return "(" + String.format("%.2f", (accuracy / 1000)) + "km)";
        }
    }

    /**
     * Yes opens the system location settings; No only closes the dialog. Returning from settings
     * does not restart updates here, but a later tap on the GPS button does.
     */
    private void showGpsDisabledAlert() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setTitle("Layanan lokasi");
        alertDialogBuilder.setMessage("Layanan lokasi tidak aktif, apakah Anda mau mengaktifkannya?");

        alertDialogBuilder
                .setPositiveButton("Ya", (dialog, id) -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), INTENT_LOCATION_SOURCE_SETTING)
                );

        alertDialogBuilder
                .setNegativeButton("Tidak", (dialog, id) -> {

                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * method to set location EditText and ImageView
     *
     * @param detail the detail field data
     * @param view   the view target
     */
    private void renderDetailFieldLocation(FormDetail detail, ViewGroup view) {

        // Five read-only boxes, one per level of the region hierarchy. The first four use the
        // detail's identity hash plus 1 to 4 as id. The deepest uses the bare hash, which is the
        // id shared with the other field types.
        TextView textView = createTextLabel(detail.getTitle());
        view.addView(textView);

        // for Intent: province
        // for EditText: province
        final int provinceId = System.identityHashCode(detail) + 1;
        EditText provinceView = new EditText(FormActivity.this);
        provinceView.setHint("Pulau");
        provinceView.setId(provinceId);
        provinceView.setTextColor(getResources().getColor(R.color.desc));
        // Not focusable, so a tap fires the click listener and the keyboard never opens. Values
        // can only arrive from LocationActivity.
        provinceView.setFocusable(false);

        // for Intent: city
        // for EditText: city
        final int cityId = System.identityHashCode(detail) + 2;
        EditText cityView = new EditText(FormActivity.this);
        cityView.setHint("Provinsi");
        cityView.setId(cityId);
        cityView.setTextColor(getResources().getColor(R.color.desc));
        cityView.setFocusable(false);

        // for Intent: districts
        // for EditText: districts
        final int districtId = System.identityHashCode(detail) + 3;
        EditText districtsView = new EditText(FormActivity.this);
        districtsView.setHint("Kota/Kabupaten");
        districtsView.setId(districtId);
        districtsView.setTextColor(getResources().getColor(R.color.desc));
        districtsView.setFocusable(false);

        // for Intent: village
        // for EditText: village
        final int villageId = System.identityHashCode(detail) + 4;
        EditText villageView = new EditText(FormActivity.this);
        villageView.setHint("Kecamatan");
        villageView.setId(villageId);
        villageView.setTextColor(getResources().getColor(R.color.desc));
        villageView.setFocusable(false);

        // for Intent: subVillage
        // for EditText: subVillage
        final int subVillageId = System.identityHashCode(detail);
        EditText subVillageView = new EditText(FormActivity.this);
        subVillageView.setHint("Kelurahan/Desa");
        subVillageView.setId(subVillageId);
        subVillageView.setTextColor(getResources().getColor(R.color.desc));
        subVillageView.setFocusable(false);

        // The top level opens LocationActivity with parent code "0". Every deeper box is cleared,
        // because its earlier choice belonged to the old parent. Only text is cleared and the tag
        // keeps its old Location, but isFieldValidForLocation picks the deepest box that has text,
        // so an emptied level is not read.
        provinceView.setOnClickListener(v -> {
            LocationActivity.start(this, provinceId, "0");
            cityView.setText("");
            districtsView.setText("");
            villageView.setText("");
            subVillageView.setText("");
        });
        cityView.setOnClickListener(v -> {
            // A level opens only after its parent box holds a Location tag, which onActivityResult
            // sets. Until then the tap does nothing.
            Object tag = provinceView.getTag();
            if (tag instanceof com.torlavio.isikhnas.domain.repository.formdata.Location) {
                com.torlavio.isikhnas.domain.repository.formdata.Location parent = (com.torlavio.isikhnas.domain.repository.formdata.Location) tag;
                // The box's own id goes to LocationActivity so the result can be written back into
                // this same box. The parent's code limits the list.
                LocationActivity.start(this, cityId, parent.getCode());
                districtsView.setText("");
                villageView.setText("");
                subVillageView.setText("");
            }
        });
        districtsView.setOnClickListener(v -> {
            Object tag = cityView.getTag();
            if (tag instanceof com.torlavio.isikhnas.domain.repository.formdata.Location) {
                com.torlavio.isikhnas.domain.repository.formdata.Location parent = (com.torlavio.isikhnas.domain.repository.formdata.Location) tag;
                LocationActivity.start(this, districtId, parent.getCode());
                villageView.setText("");
                subVillageView.setText("");
            }
        });
        villageView.setOnClickListener(v -> {
            Object tag = districtsView.getTag();
            if (tag instanceof com.torlavio.isikhnas.domain.repository.formdata.Location) {
                com.torlavio.isikhnas.domain.repository.formdata.Location parent = (com.torlavio.isikhnas.domain.repository.formdata.Location) tag;
                LocationActivity.start(this, villageId, parent.getCode());
                subVillageView.setText("");
            }
        });
        // The deepest level clears nothing below it.
        subVillageView.setOnClickListener(v -> {
            Object tag = villageView.getTag();
            if (tag instanceof com.torlavio.isikhnas.domain.repository.formdata.Location) {
                com.torlavio.isikhnas.domain.repository.formdata.Location parent = (com.torlavio.isikhnas.domain.repository.formdata.Location) tag;
                LocationActivity.start(this, subVillageId, parent.getCode());
            }
        });
        view.addView(provinceView);
        view.addView(cityView);
        view.addView(districtsView);
        view.addView(villageView);
        view.addView(subVillageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick from LocationActivity carries "from", the id of the box that opened it, and
        // "object", the chosen Location. Any other result, including the one from the location
        // settings, goes to super.
        if (requestCode == LocationActivity.GET_LOCATION && resultCode == RESULT_OK && data != null) {

            int from = data.getIntExtra("from", 0);
            Parcelable selected = data.getParcelableExtra("object");

            if (selected instanceof com.torlavio.isikhnas.domain.repository.formdata.Location) {
                com.torlavio.isikhnas.domain.repository.formdata.Location location = (com.torlavio.isikhnas.domain.repository.formdata.Location) selected;
                // The name is shown as text and the Location object is kept as tag. isFormValid
                // later reads the code from that tag, not from the text.
                EditText view = findViewById(from);
                if (view != null) {
                    view.setText(location.getName());
                    view.setTag(location);
                }
                // Revalidates so that the output string picks up the new code.
                if (activeForm != null) onChangeElementAndValidate(false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * method to create autocomplete field with support multi level
     *
     * @param field detail source
     * @param view  target render object
     */
    private void renderDetailFieldStatic(final FormDetail field, final ViewGroup view) {
        // The lookup key is the source, or the name when there is no source. With no matching
        // StaticField nothing is rendered, not even the title.
        String fieldColumn = field.getSource() != null ? field.getSource() : field.getName();
        StaticField staticField = presenter.getStaticFieldBySource(fieldColumn);
        if (staticField != null) {
            // title field
            TextView textView = createTextLabel(field.getTitle());
            view.addView(textView);

            // check if multi level
            ArrayList<Integer> levels = presenter.getRangeLevelStatic(staticField.getId());
            if (levels.size() > 1) {
                view.setTag(field);
                int levelFields = levels.size();
                for (int i = 0; i < levelFields; i++) {
                    int indexLevel = levels.get(i);

                    ArrayList<StaticData> listData;
                    if (i == 0) {
                        // The StaticField id must be a numeric string, or parseInt throws
                        // NumberFormatException.
                        int staticId = Integer.parseInt(staticField.getId());
                        // Only the first level is loaded up front, with no tree filter. Deeper
                        // levels start from blank data until a parent item is chosen.
                        listData = presenter.getStaticDataByAttr(staticId, indexLevel, null);
                    } else {
                        listData = StaticData.createBlankData();
                    }

                    final AutoCompleteTextView multiAutoComplete = new AutoCompleteTextView(FormActivity.this);
                    // Level i gets the field's identity hash plus i. renderNextItemAutoComplete
                    // finds the next level at id+1, and isFieldValidForStatic scans offsets 0 to
                    // 4, so only the first five levels are read back.
                    multiAutoComplete.setId(System.identityHashCode(field) + i);
                    multiAutoComplete.setAdapter(createArrayAdapterAutoComplete(listData));
                    multiAutoComplete.setThreshold(0);
                    // The tap stores the clicked position as tag, which isFormValid reads, then
                    // fills the next level from the adapter item at that position.
                    multiAutoComplete.setOnItemClickListener(((parent, view1, position, id) -> {
                        Log.d("onItemClick", listData.get(position).toString());
                        multiAutoComplete.setTag(position);
                        renderNextItemAutoComplete(multiAutoComplete, (StaticData) parent.getAdapter().getItem(position), staticField);
                    }));
                    // With threshold 0, focusing the box shows the full list without any typing.
                    multiAutoComplete.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus) ((AutoCompleteTextView) v).showDropDown();
                    });
                    multiAutoComplete.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // When this level's list had exactly one entry, any text change
                            // cascades to the next level with that entry. The AsyncTask only
                            // returns its input in the background, so the cascade runs later on
                            // the UI thread in onPostExecute.
                            if (listData.size() == 1) {
                                new AsyncTask<ArrayList<StaticData>, Void, ArrayList<StaticData>>() {
                                    @Override
                                    protected ArrayList<StaticData> doInBackground(ArrayList<StaticData>... params) {
                                        return params[0];
                                    }

                                    @Override
                                    protected void onPostExecute(ArrayList<StaticData> staticDatas) {
                                        super.onPostExecute(staticDatas);
                                        if (staticDatas != null && staticDatas.size() == 1) {
                                            renderNextItemAutoComplete(multiAutoComplete, staticDatas.get(0), staticField);
                                        }
                                    }
                                }.execute(listData);
                            }
                        }
                    });

                    // Deeper levels that start empty stay hidden until a parent choice fills and
                    // shows them.
                    if (i > 0 && listData.isEmpty()) {
                        multiAutoComplete.setVisibility(View.GONE);
                    }

                    // A single choice is written straight in, with its position as the tag that
                    // a tap would set. This fires the afterTextChanged above, which cascades to
                    // the next level.
                    if (listData != null && listData.size() == 1) {
                        multiAutoComplete.setTag(0);
                        multiAutoComplete.setText(listData.get(0).toString());
                    }

                    view.addView(multiAutoComplete);
                }
            } else {
                // Single level: every item of the static type is listed, and the box takes the
                // bare identity hash as id.
                int staticId = Integer.parseInt(staticField.getId());
                ArrayList<StaticData> listData = presenter.getStaticByType(staticId);
                // autocompletetextview
                AutoCompleteTextView multiAutoComplete = new AutoCompleteTextView(FormActivity.this);
                multiAutoComplete.setId(System.identityHashCode(field));
                multiAutoComplete.setAdapter(createArrayAdapterAutoComplete(listData));
                multiAutoComplete.setThreshold(0);
                multiAutoComplete.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) multiAutoComplete.showDropDown();
                });
                // Storing the position as tag is what makes isFormValid accept the box; after that
                // the output is rebuilt.
                multiAutoComplete.setOnItemClickListener(((parent, view1, position, id) -> {
                    multiAutoComplete.setTag(position);
                    onChangeElementAndValidate(false);
                }));

                view.addView(multiAutoComplete);
            }

        }
    }

    /**
     * mehtod to create group of data layout, maybe multiple.
     *
     * @param field detail form
     * @param view  target view render
     */
    private void renderDetailFieldGroup(final FormDetail field, final ViewGroup view, boolean minButton) {
        // Members are rendered into the same card, followed by a row holding a plus button and,
        // for copies, a minus button. A group with no members renders nothing, not even the
        // buttons.
        if (field == null) return;
        List<FormDetail> groupMap = field.getGroupMap();
        if (groupMap != null && groupMap.size() > 0) {
            for (int i = 0; i < groupMap.size(); i++) {
                FormDetail d = groupMap.get(i);
                renderDetailField(d, view);
            }
            LinearLayout layoutPlus = new LinearLayout(FormActivity.this);
            layoutPlus.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutPlus.setOrientation(LinearLayout.HORIZONTAL);
            layoutPlus.setWeightSum(1);
            LinearLayout.LayoutParams paramsButtonPlus = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f);
            Button buttonPlus = new Button(FormActivity.this);
            buttonPlus.setText(" + ");
            buttonPlus.setLayoutParams(paramsButtonPlus);
            buttonPlus.setTypeface(null, Typeface.BOLD);
            // The plus button copies the group, records the copy in activeForm.additionalGroup for
            // validation, and renders it in a new card with a minus button. activeForm is already
            // set, because groups are only rendered from renderDetailForm. Widget ids come from
            // identityHashCode, so the copy's widgets are found apart from the original's only
            // when copy() yields new member objects.
            buttonPlus.setOnClickListener(v -> {
                FormDetail field1 = field.copy();
                activeForm.additionalGroup.add(field1);
                LinearLayout view1 = createLinearLayout();
                renderDetailFieldGroup(field1, view1, true);
                // Inserts right after the card whose plus was tapped; a card at index 3 puts the
                // copy at index 4. A copy's own plus button inserts after that copy.
                baseLayout.addView(view1, baseLayout.indexOfChild(view) + 1);
            });
            layoutPlus.addView(buttonPlus);
            // Only copies get a minus button.
            if (minButton) {
                Button buttonMinus = new Button(FormActivity.this);
                buttonMinus.setText(" - ");
                buttonMinus.setLayoutParams(paramsButtonPlus);
                buttonMinus.setTypeface(null, Typeface.BOLD);
                // Minus drops the copy from additionalGroup and its card from the layout, then
                // rebuilds the output without it.
                buttonMinus.setOnClickListener(v -> {
                    activeForm.additionalGroup.remove(field);
                    baseLayout.removeView(view);
                    onChangeElementAndValidate(false);
                });
                layoutPlus.addView(buttonMinus);
            }
            view.addView(layoutPlus);
        }
    }

    /**
     * method to create boolean field type and add to view param
     *
     * @param field detail field
     * @param view  target view
     */
    private void renderDetailFieldBool(FormDetail field, ViewGroup view) {
        // Boolean choices: one RadioButton per Values entry, each carrying its Values as tag;
        // isFormValid reads the tag of the checked button.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RadioGroup radioGroup = new RadioGroup(FormActivity.this);
        // Same identity-hash id scheme as the other fields, so isFieldValid can find the group.
        radioGroup.setId(System.identityHashCode(field));
        radioGroup.setTag(field);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setLayoutParams(l);
        List<Values> values = field.getValues();

        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                Values v = values.get(i);
                RadioButton radio = new RadioButton(this);
                radio.setText(v.getValue());
                radio.setTag(v);
                radio.setLayoutParams(l2);
                radioGroup.addView(radio);
            }
        }
        // Any change of selection rebuilds the output.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onChangeElementAndValidate(false);
        });

        view.addView(createTextLabel(field.getTitle()));
        view.addView(radioGroup);
        // The help label comes right after the RadioGroup. showError sets errors on the sibling
        // that follows the widget, so this label is where the error appears.
        TextView h = createTextLabel(field.getHelp());
        h.setTextColor(getResources().getColor(R.color.desc));
        h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.addView(h);
    }


    /**
     * method to create datafield, in this method include
     * TYPE :
     * FormDetail.TYPE_INTEGER, FormDetail.TYPE_BIG_INTEGER, FormDetail.TYPE_NUMERIC,
     * FormDetail.TYPE_CHECK_DIGIT, FormDetail.TYPE_FLOAT, FormDetail.TYPE_DOUBLE,
     * FormDetail.TYPE_DATE, FormDetail.TYPE_STRING and FormDetail.TYPE_TEXT
     *
     * @param field target field
     * @param view  target view
     */
    private void renderDetailFieldText(FormDetail field, ViewGroup view) {
        // The EditText sits in a horizontal row and takes 0.9 of the weight sum of 1.
        LinearLayout layoutDetail = new LinearLayout(FormActivity.this);
        layoutDetail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutDetail.setOrientation(LinearLayout.HORIZONTAL);
        layoutDetail.setWeightSum(1);
        LinearLayout.LayoutParams paramsEdittext = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsEdittext.weight = 0.9f;
        EditText editText = new EditText(FormActivity.this);
        editText.setTag(field);
        editText.setLayoutParams(paramsEdittext);
        // Same identity-hash id scheme, which isFieldValid uses to find this EditText.
        editText.setId(System.identityHashCode(field));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(getResources().getColor(R.color.desc));
        layoutDetail.addView(editText);

        view.addView(createTextLabel(field.getTitle()));
        view.addView(layoutDetail);

        // Integer-like types get a numeric keyboard; float and double get the decimal flag.
        if (field.isType(FormDetail.TYPE_INTEGER) ||
                field.isType(FormDetail.TYPE_BIG_INTEGER) ||
                field.isType(FormDetail.TYPE_NUMERIC) ||
                field.isType(FormDetail.TYPE_CHECK_DIGIT)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (field.isType(FormDetail.TYPE_FLOAT) ||
                field.isType(FormDetail.TYPE_DOUBLE)) {
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (field.isType(FormDetail.TYPE_DATE)) {
            // Date fields are disabled for typing and start with today's date as dd-MM-yyyy. Only
            // the date picker changes them, and that setText fires the watcher below.
            editText.setInputType(InputType.TYPE_CLASS_DATETIME);
            editText.setEnabled(false);
            // One format instance serves both the initial text and the picker callback, so both
            // use the same pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            editText.setText(sdf.format(new Date()));
            // No arguments are set, so the picker always opens on the current date, not on the
            // date in the box.
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            datePickerFragment.setListener((view1, year, month, dayOfMonth) -> {
                Calendar c = Calendar.getInstance();
                // DatePicker months start at 0 like Calendar's, so the value is passed to set
                // unchanged.
                c.set(year, month, dayOfMonth);
                editText.setText(sdf.format(c.getTime()));
            });
            Button btnDate = new Button(FormActivity.this);
            btnDate.setText("Change Date");
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            l.gravity = Gravity.RIGHT;
            btnDate.setLayoutParams(l);
            view.addView(btnDate);
            btnDate.setOnClickListener((v) -> {
                Log.d("EVENTS", "onDatePicker");
                datePickerFragment.show(getSupportFragmentManager(), "datePicker");
            });
        }

        // Every text change rebuilds the output string, silently.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onChangeElementAndValidate(false);
            }
        });

        String help = field.getHelp();
        // Help text is shown only when it is present, non-empty and not the literal text "null".
        if (help != null && !help.isEmpty() && !help.equals("null")) {
            TextView h = createTextLabel(help);
            h.setTextColor(getResources().getColor(R.color.desc));
            h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.addView(h);
        }

    }

    /**
     * method to create autocomplete field not static field
     *
     * @param field detail field
     * @param view  target view
     */
    private void renderDetailFieldSelect(FormDetail field, ViewGroup view) {
        // Free choices from the detail's values. The adapter is attached only when the values list
        // exists.
        ArrayAdapter<Values> arrayAdapter = new ArrayAdapter<Values>(FormActivity.this, android.R.layout.simple_dropdown_item_1line, field.getValues());
        AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(FormActivity.this);
        autoCompleteTextView.setId(System.identityHashCode(field));
        if (field.getValues() != null)
            autoCompleteTextView.setAdapter(arrayAdapter);

        autoCompleteTextView.setThreshold(0);
        autoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) autoCompleteTextView.showDropDown();
        });
        // A tap shows the list again even when the box already has focus.
        autoCompleteTextView.setOnClickListener((v) -> autoCompleteTextView.showDropDown());
        // Storing the position as tag is what makes isFormValid accept this box; typed text alone
        // yields no value.
        autoCompleteTextView.setOnItemClickListener((parent, view1, position, id) -> {
            autoCompleteTextView.setTag(position);
            onChangeElementAndValidate(false);
        });
        view.addView(createTextLabel(field.getTitle()));
        view.addView(autoCompleteTextView);

        // The help label after the box is where showError puts the error mark.
        TextView h = createTextLabel(field.getHelp());
        h.setTextColor(getResources().getColor(R.color.desc));
        h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.addView(h);
    }

    /**
     * This method invoke when select item from active static field
     *
     * @param formDetail detail form
     * @param empty      true to show ui error
     * @return valid and value
     */
    private FieldValidation isFieldValidForStatic(FormDetail formDetail, boolean empty) {
        // Scans ids hash+0 to hash+4, the multi-level chain built by renderDetailFieldStatic; a
        // single-level box is found at offset 0. Each valid level overwrites the value, so the
        // deepest valid level wins. Trace with a required field, levels 0 and 1 chosen and level 2
        // empty: level 0 gives A, level 1 gives B, level 2 fails. Its empty value is not copied,
        // and isValid stays true from level 1, so the result is valid with B.
        int idParam = System.identityHashCode(formDetail);
        final int MAX_SCOPE = 5;
        FieldValidation fieldValidation = new FieldValidation();
        fieldValidation.isValid = false;
        View errorView = null;
        for (int i = 0; i < MAX_SCOPE; i++) {
            View view = findViewById(idParam + i);
            if (view != null) {
                FieldValidation tempValidation = isFormValid(formDetail, view);
                if (tempValidation.isValid) {
                    fieldValidation.isValid = tempValidation.isValid;
                    fieldValidation.value = tempValidation.value;
                } else {
                    // set error message
                    if (!tempValidation.value.isEmpty()) fieldValidation.value = tempValidation.value;
                    fieldValidation.message = tempValidation.message;
                    errorView = view;
                }
            }
        }
        // Errors are marked only when asked. errorView is the last level that failed, and
        // showError ignores a null view.
        if (empty) {
            showError(errorView, fieldValidation);
        }
        return fieldValidation;
    }


    /**
     * methos to check for location field, the deepest filled level is validated
     *
     * @param formDetail detail form
     * @param empty      true to show ui error
     * @return validate
     */
    private FieldValidation isFieldValidForLocation(FormDetail formDetail, boolean empty) {
        // Picks the deepest level that has text. If province and city alone are filled, the city's
        // Location code becomes the value. With every box empty the result stays invalid with a
        // null value.
        FieldValidation fieldValidation = new FieldValidation();
        fieldValidation.isValid = false;
        EditText province = findViewById(System.identityHashCode(formDetail) + 1);
        EditText city = findViewById(System.identityHashCode(formDetail) + 2);
        EditText districts = findViewById(System.identityHashCode(formDetail) + 3);
        EditText village = findViewById(System.identityHashCode(formDetail) + 4);
        EditText subvillage = findViewById(System.identityHashCode(formDetail));
        // If any of the five boxes is missing, the field counts as invalid.
        if (province == null || city == null || districts == null || village == null || subvillage == null) return fieldValidation;
        String provinceStr = province.getText().toString();
        String cityStr = city.getText().toString();
        String districtStr = districts.getText().toString();
        String villageStr = village.getText().toString();
        if (!subvillage.getText().toString().isEmpty()) {
            renderFieldValidation(fieldValidation, formDetail, subvillage);
        } else if (!villageStr.isEmpty()) {
            renderFieldValidation(fieldValidation, formDetail, village);
        } else if (!districtStr.isEmpty()) {
            renderFieldValidation(fieldValidation, formDetail, districts);
        } else if (!cityStr.isEmpty()) {
            renderFieldValidation(fieldValidation, formDetail, city);
        } else if (!provinceStr.isEmpty()) {
            renderFieldValidation(fieldValidation, formDetail, province);
        }

        // Errors are anchored on the deepest box, through showError's sibling lookup.
        if (empty) showError(subvillage, fieldValidation);
        return fieldValidation;
    }

    /**
     * Method to render field validation.
     * @param fieldValidation field validation object
     * @param formDetail form detail object
     * @param view object view for validation
     */
    private void renderFieldValidation(FieldValidation fieldValidation, FormDetail formDetail, View view) {
        // Copies isValid, value and message into the caller's object; child is left untouched.
        FieldValidation fv = isFormValid(formDetail, view);
        fieldValidation.isValid = fv.isValid;
        fieldValidation.value = fv.value;
        fieldValidation.message = fv.message;
    }

    /**
     * methos to check for group fiekd
     *
     * @param formDetail detail object
     * @param empty      true to show error item not valid
     * @param isRoot     true to also check the additional groups
     * @return validate
     */
    private FieldValidation isFieldValidForGroup(FormDetail formDetail, boolean empty, boolean isRoot) {
        // Validates each member and keeps the non-null values that are not the text "null". They
        // are joined through Utility.implode with the group separator, or the value becomes " "
        // when there is no separator. Member results are kept in child; the group's own isValid is
        // set true and not changed here.
        List<FormDetail> groupMap = formDetail.getGroupMap();
        ArrayList<FieldValidation> fieldValidations = new ArrayList<FieldValidation>();
        FieldValidation fieldValidation = new FieldValidation();
        fieldValidation.isValid = true;
        ArrayList<String> strings = new ArrayList<>();
        if (groupMap != null && groupMap.size() > 0) {
            for (int i = 0; i < groupMap.size(); i++) {
                FieldValidation tempValidation = isFieldValid(groupMap.get(i), empty);
                if (tempValidation.value != null && !tempValidation.value.equals("null"))
                    strings.add(tempValidation.value);
                fieldValidations.add(tempValidation);
            }
        }
        fieldValidation.value = formDetail.getSeparator() != null ? Utility.implode(strings, formDetail.getSeparator()) : " ";
        // check additional view
        if (isRoot && activeForm != null && activeForm.additionalGroup != null) {
            strings.clear();
            int sizeGroup = activeForm.additionalGroup.size();
            for (int i = 0; i < sizeGroup; i++) {
                FormDetail detail = activeForm.additionalGroup.get(i);
                if (formDetail.isGroupSimilar(detail)) {
                    FieldValidation groupValidation = isFieldValidForGroup(detail, empty, false);
                    strings.add(groupValidation.value);
                    if (groupValidation.value != null && !groupValidation.value.equals("null")) {
                        fieldValidation.value += detail.getSeparator() + groupValidation.value;
                    }
                }
            }
        }
        fieldValidation.child = fieldValidations;
        return fieldValidation;
    }

    /**
     * this method use for render all form when form on changes
     *
     * @param empty true to show ui error
     * @return validation detail
     */
    private FieldValidation onChangeElementAndValidate(boolean empty) {
        // Validates each top-level detail. The form is valid only if every result is valid with a
        // value that is neither null nor "null". Valid values are joined with spaces after the
        // form code: code "ABC" and values "12" and "3.5" give "ABC 12 3.5". An optional field
        // left blank is valid with "", so "12", "" and "3" give "ABC 12  3". activeForm must be
        // set before this runs.
        ArrayList<FieldValidation> fieldValidation = new ArrayList<>();
        StringBuilder strings = new StringBuilder();
        FieldValidation validation = new FieldValidation();
        validation.isValid = true;
        if (activeForm != null && activeForm.getDetails() != null && activeForm.getDetails().size() > 0) {
            for (int i = 0; i < activeForm.getDetails().size(); i++) {
                fieldValidation.add(isFieldValid(activeForm.getDetails().get(i), empty));
            }
            if (!fieldValidation.isEmpty()) {
                for (int i = 0; i < fieldValidation.size(); i++) {
                    FieldValidation item = fieldValidation.get(i);
                    // A detail whose widget was not found, or whose type is not handled, returns
                    // the default result: invalid with a null value. That alone makes the whole
                    // form invalid.
                    if (!item.isValid || item.value == null || item.value.equals("null")) {
                        validation.isValid = false;
                    } else {
                        strings.append(item.value);
                        strings.append(" ");
                    }
                }
            }
        }
        String str = strings.toString();
        // The output is shown even when invalid; failed values are simply left out of it.
        validation.value = activeForm.getCode() + " " + str.trim();
        setOutput(validation.value);
        return validation;
    }

    /**
     * Mirrors renderDetailField's dispatch and finds each widget by the detail's identity hash.
     * GPS and text errors go on the EditText itself. Select and boolean errors go through
     * showError onto the following label.
     */
    private FieldValidation isFieldValid(FormDetail detail, boolean empty) {
        FieldValidation fieldValidation = new FieldValidation();
        if (detail == null) return fieldValidation;
        if (detail.isType(FormDetail.TYPE_GPS)) {
            EditText viewAct = findViewById(System.identityHashCode(detail));
            if (viewAct != null) {
                fieldValidation = isFormValid(detail, viewAct);
                if (empty && !fieldValidation.isValid) {
                    viewAct.setError(fieldValidation.message);
                }
            }
        } else if (detail.isType(FormDetail.TYPE_SELECT)) {
            AutoCompleteTextView viewAct = findViewById(System.identityHashCode(detail));
            if (viewAct != null) {
                fieldValidation = isFormValid(detail, viewAct);
                if (empty) showError(viewAct, fieldValidation);
            }
        } else if (detail.isType(FormDetail.TYPE_STATIC)) {
            if (detail.isTypeLocation(detail.getSource())) {
                fieldValidation = isFieldValidForLocation(detail, empty);
            } else {
                fieldValidation = isFieldValidForStatic(detail, empty);
            }
        } else if (detail.isType(FormDetail.TYPE_GROUP)) {
            fieldValidation = isFieldValidForGroup(detail, empty, true);
        } else if (detail.isType(FormDetail.TYPE_INTEGER) ||
                detail.isType(FormDetail.TYPE_BIG_INTEGER) ||
                detail.isType(FormDetail.TYPE_NUMERIC) ||
                detail.isType(FormDetail.TYPE_FLOAT) ||
                detail.isType(FormDetail.TYPE_DOUBLE) ||
                detail.isType(FormDetail.TYPE_CHECK_DIGIT) ||
                detail.isType(FormDetail.TYPE_DATE) ||
                detail.isType(FormDetail.TYPE_STRING) ||
                detail.isType(FormDetail.TYPE_TEXT)) {
            EditText viewAct = findViewById(System.identityHashCode(detail));
            if (viewAct != null) {
                fieldValidation = isFormValid(detail, viewAct);
                if (empty && !fieldValidation.isValid) {
                    viewAct.setError(fieldValidation.message);
                }
            }
        } else if (detail.isType(FormDetail.TYPE_BOOL)) {
            RadioGroup viewAct = findViewById(System.identityHashCode(detail));
            if (viewAct != null) {
                fieldValidation = isFormValid(detail, viewAct);
                if (empty) showError(viewAct, fieldValidation);
            }
        }
        return fieldValidation;
    }

    /**
     * Sets the error on the TextView that follows the widget inside the same LinearLayout, which
     * is the help label for select and boolean fields. It does nothing when the result is valid,
     * the view is null, the parent is not a LinearLayout or there is no next child.
     */
    public void showError(View view, FieldValidation msg) {
        if (view == null) return;
        View parentView = (View) view.getParent();
        boolean isLinear = parentView != null && parentView instanceof LinearLayout;
        if (isLinear && !msg.isValid) {
            LinearLayout parentLinear = (LinearLayout) parentView;
            int indexOf = parentLinear.indexOfChild(view);
            View childAt = parentLinear.getChildAt(indexOf + 1);
            if (childAt instanceof TextView) {
                TextView at = (TextView) childAt;
                if (at != null)
                    at.setError(msg.message);
            }
        }
    }

    /**
     * used for check wether textview was valid
     *
     * @param detail field detail object
     * @param view   target view where has field
     * @return true if value valid
     */
    public FieldValidation isFormValid(FormDetail detail, View view) {
        // First extracts a raw value according to the widget kind, then checks it against the
        // detail's rules. Only required details are checked; any other detail is valid whatever it
        // holds, even an empty or malformed number.
        FieldValidation validation = new FieldValidation();
        String val = "";
        // AutoCompleteTextView extends EditText, so it has to be tested before the EditText
        // branch, or it would be read as plain text.
        if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView viewAct = (AutoCompleteTextView) view;
            if (viewAct != null) {
                Object position = null;
                try {
                    position = viewAct.getTag();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // An autocomplete box with no item picked has no Integer tag and yields an empty
                // value, even if text was typed into it; so does one whose text was edited away
                // from the item picked.
                if (position instanceof Integer) {
                    Object itemAdapter = null;
                    try {
                        itemAdapter = viewAct.getAdapter().getItem((Integer) position);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // A picked item gives its Values value or its StaticData code, never the text
                    // that is displayed.
                    if (itemAdapter != null && itemAdapter.toString().equals(viewAct.getText().toString())) {
                        if (itemAdapter instanceof Values) {
                            Values values = (Values) itemAdapter;
                            val = values.getValue();
                        } else if (itemAdapter instanceof StaticData) {
                            StaticData staticData = (StaticData) itemAdapter;
                            val = staticData.getCode();
                        }
                    }
                }
            }
        } else if (view instanceof EditText) {
            EditText edittext = (EditText) view;
            // Location boxes yield the code of the Location kept in the tag; with no tag the value
            // stays empty.
            if (detail.getSource() != null && detail.isTypeLocation(detail.getSource())) {
                Object tag = edittext.getTag();
                if (tag instanceof com.torlavio.isikhnas.domain.repository.formdata.Location) {
                    val = ((com.torlavio.isikhnas.domain.repository.formdata.Location) tag).getCode();
                }
            } else {
                // Plain boxes yield their trimmed text, so input made only of spaces counts as
                // empty.
                val = edittext.getText().toString().trim();
            }
        }
        // cek spinner
        // cek radio button
        else if (view instanceof Spinner) {
            Spinner spinnerAct = (Spinner) view;
            if (spinnerAct != null) {
                Object itemAdapter = null;
                try {
                    itemAdapter = spinnerAct.getSelectedItem();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                if (itemAdapter != null) {
                    if (itemAdapter instanceof Values) {
                        Values values = (Values) itemAdapter;
                        val = values.getValue();
                    } else if (itemAdapter instanceof StaticData) {
                        StaticData staticData = (StaticData) itemAdapter;
                        val = staticData.getCode();
                    }
                }
            }
        } else if (view instanceof RadioGroup) {
            // The value comes from the checked button's Values tag. With nothing checked the value
            // stays empty.
            RadioGroup radioGroup = (RadioGroup) view;
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                View cView = radioGroup.getChildAt(i);
                if (cView instanceof RadioButton) {
                    RadioButton button = (RadioButton) cView;
                    if (button.isChecked()) {
                        Object tag = button.getTag();
                        if (tag instanceof Values) {
                            Values values = (Values) tag;
                            val = values.getValue();
                        }
                    }
                }
            }
        }

        validation.value = val;
        validation.isValid = false;
        // Date, string, text and the other types not listed below only need a non-empty value.
        if (detail.isRequired()) {
            if (val == null || val.isEmpty()) {
                validation.message = detail.getTitle() + " is required";
                return validation;
            } else if (detail.isType(FormDetail.TYPE_INTEGER) ||
                    detail.isType(FormDetail.TYPE_BIG_INTEGER) ||
                    detail.isType(FormDetail.TYPE_NUMERIC) ||
                    detail.isType(FormDetail.TYPE_CHECK_DIGIT)) {
                try {
                    // Integer-like types must parse as a Java int (integer) or long (the others)
                    // and be zero or more. "-3" and "1.5" are rejected.
                    long number = detail.isType(FormDetail.TYPE_INTEGER) ? Integer.parseInt(val) : Long.parseLong(val);
                    if (number < 0) {
                        validation.message = detail.getTitle() + " must number and positive";
                        return validation;
                    }
                } catch (NumberFormatException e) {
                    validation.message = detail.getTitle() + " must number and not null";
                    return validation;
                }

            } else if (detail.isType(FormDetail.TYPE_FLOAT)) {
                try {
                    // Java's float parsing accepts "2.5" and "1e3" but rejects "2,5". The double
                    // check below works the same way.
                    Float.parseFloat(val);
                } catch (NumberFormatException e) {
                    validation.message = detail.getTitle() + " must float number and not null";
                    return validation;
                }

            } else if (detail.isType(FormDetail.TYPE_DOUBLE)) {
                try {
                    Double.parseDouble(val);
                } catch (NumberFormatException e) {
                    validation.message = detail.getTitle() + " must double number and not null";
                    return validation;
                }
            }
        }
        // Reached by every non-required detail and by every required one that passed its type
        // check.
        validation.isValid = true;
        return validation;
    }

    /**
     * Bold title label. The 5 px left padding is raw pixels, not dp.
     */
    private TextView createTextLabel(String s) {
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(FormActivity.this);
        textView.setLayoutParams(l);
        textView.setPadding(5, 0, 0, 0);
        textView.setText(s);
        textView.setTextColor(getResources().getColor(R.color.title));
        textView.setTypeface(null, Typeface.BOLD);
        return textView;
    }

    /**
     * method to render next item for autocomplete item from multi level
     *
     * @param selectedItem item selected
     */
    public void renderNextItemAutoComplete(AutoCompleteTextView view, StaticData selectedItem, StaticField staticField) {
        // The next level is the box with id+1 in the chain. It is refilled with the children of
        // the selected item: one level deeper, filtered by its tree. At the last level no box is
        // found and only the revalidation runs.
        int id = view.getId() + 1;
        AutoCompleteTextView viewNext = findViewById(id);
        Log.d(FormActivity.class.getName(), "selected: " + selectedItem.getName() + " >>  find next:" + id + ", st: " + viewNext);
        if (viewNext != null) {
            int level = selectedItem.getLevel() + 1;
            int staticId = Integer.parseInt(staticField.getId());
            String tree = selectedItem.getTree();
            ArrayList<StaticData> listData = presenter.getStaticDataByAttr(staticId, level, tree);
            // The cast holds because every level's adapter comes from
            // createArrayAdapterAutoComplete. Only the next level is refilled; deeper levels keep
            // their current lists.
            ArrayAdapter<StaticData> adapter = (ArrayAdapter<StaticData>) viewNext.getAdapter();
            adapter.clear();
            adapter.addAll(listData);
            adapter.notifyDataSetChanged();
            // With one option, the text and its position tag are filled in and the text watcher
            // cascades further. With no options, the level is hidden again.
            viewNext.setVisibility(View.VISIBLE);

            if (listData != null) {
                if (listData.size() == 1) {
                    viewNext.setTag(0);
                    viewNext.setText(listData.get(0).toString());
                } else {
                    if (listData.isEmpty()) {
                        viewNext.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs in every case, so the output reflects the new choice even at the last level.
        onChangeElementAndValidate(false);

    }

    private ArrayAdapter<StaticData> createArrayAdapterAutoComplete(ArrayList<StaticData> listData) {
        // Shared by the static autocomplete boxes; the items use their toString for display and
        // for the match check in isFormValid.
        return new ArrayAdapter<StaticData>(FormActivity.this, android.R.layout.simple_spinner_dropdown_item, listData);
    }

    private TextView outputText = null;
    private TextView outputTextTop = null;

    private void setOutput(String text) {
        // base_text_out is looked up on the first call and reused afterwards.
        if (outputTextTop == null)
            outputTextTop = findViewById(R.id.base_text_out);
        outputTextTop.setText(text);
        if (outputText != null) outputText.setText(text);
    }

    public class FormErrDescription {
        public View view;
        public FormDetail field;
        public String message;

        public FormErrDescription(View view, FormDetail field, String message) {
            this.view = view;
            this.field = field;
            this.message = message;
        }
    }

    /**
     * Result of checking one field or group. The defaults are isValid false and a null value and
     * message. child is filled only for groups.
     */
    public class FieldValidation {
        public boolean isValid;
        public String message;
        public String value;
        public ArrayList<FieldValidation> child = new ArrayList<>();
    }

    /**
     * Static so the fragment manager can re-create it through its no-argument constructor. The
     * listener is a plain field, so a re-created fragment has none, and onDateSet then does
     * nothing.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        public static String KEY_BUNDLE_PARAM_DATE = "ParamDate";
        private DatePickerDialog.OnDateSetListener listener;

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            Bundle arguments = getArguments();
            if (arguments != null) {
                // An optional argument in dd-MM-yyyy sets the starting day. Parsing is strict, so
                // day 31 in a 30-day month is rejected and the picker opens on today.
                String defaultDate = arguments.getString(KEY_BUNDLE_PARAM_DATE);

                if (defaultDate != null && !defaultDate.isEmpty()) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    dateFormat.setLenient(false);
                    // The ParsePosition overload returns null on failure instead of throwing.
                    Date parsedDate = dateFormat.parse(defaultDate, new ParsePosition(0));
                    if (parsedDate != null) {
                        c.setTime(parsedDate);
                    }
                }
            }
            int year = c.get(Calendar.YEAR);
            // Calendar months start at 0, as DatePickerDialog expects, so no adjustment is needed.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (listener != null)
                listener.onDateSet(view, year, month, day);
        }
    }
}
