/*
 * Settings screen that stores the internet toggle and the server URL in Session, and opens the PIN
 * change screen. The URL spinner lists R.array.url_array and preselects the entry equal to
 * ApiConfig.BASE_URL_OMNISYAN. Choosing any other entry asks for confirmation; confirming saves
 * that URL, logs the user out and opens login.
 */
package com.torlavio.isikhnas.presentation.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.TimerActivity;
import com.torlavio.isikhnas.data.ApiConfig;
import com.torlavio.isikhnas.data.preference.Session;

public class SettingActivity extends TimerActivity {
      public static void start(Context context) {
            context.startActivity(new Intent(context, SettingActivity.class));
      }

      @Override
      public void initView() {
            backButton(true);
            Switch internetSwitch = findViewById(R.id.enable_internet);
            internetSwitch.setChecked(Session.isInternetEnabled(this));
            // Each toggle writes the preference at once; there is no separate save step.
            internetSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> Session.setInternetEnabled(this,isChecked));

            final Button buttonChangePin = findViewById(R.id.button_change_pin);
            buttonChangePin.setOnClickListener(v -> ChangePinActivity.start(SettingActivity.this));

            //Linked spinner service
            final String[] arrayUrls = getResources().getStringArray(R.array.url_array);
            Spinner spinner = findViewById(R.id.spinner_url);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,arrayUrls);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // This is -1 when no entry matches, and the spinner then keeps its default first
            // entry.
            int position = getPositionOfBaseUrl(arrayUrls);
            if (position >= 0){
                  spinner.setSelection(position);
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                  @Override
                  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String value = arrayUrls[position];
                        // The comparison is case-insensitive and made against the ApiConfig
                        // constant. So selecting that entry opens no dialog, including the
                        // preselected one that the spinner reports when it is first laid out.
                        if (!value.equalsIgnoreCase(ApiConfig.BASE_URL_OMNISYAN)){
                              alertDialog(value);
                        }
                  }

                  @Override
                  public void onNothingSelected(AdapterView<?> parent) {
                  }
            });
      }

      private int getPositionOfBaseUrl(String[] arrays){
            // The first match wins, so entries that are equal ignoring case resolve to the lowest
            // index.
            int position = -1;
            for (int i = 0; i < arrays.length; i++) {
                  String value = arrays[i];
                  if (value.equalsIgnoreCase(ApiConfig.BASE_URL_OMNISYAN)){
                        position = i;
                        break;
                  }
            }
            return position;
      }

      /**
       * The dialog is not cancelable, so only the two buttons close it. Choosing "No" leaves both
       * the URL and the session unchanged.
       */
      private void alertDialog(final String value){
            new AlertDialog.Builder(this)
                    .setMessage(String.format(getString(R.string.dialog_change_url), value))
                    .setPositiveButton(R.string.dialog_change, (dialog, which) -> {
                          // The session is cleared along with the URL change, so the user has to
                          // log in again before going on.
                          Session.setDefaultUrl(SettingActivity.this, value);
                          Session.logout(SettingActivity.this);
                          LoginActivity.start(SettingActivity.this);
                          dialog.dismiss();
                    })
                    .setNegativeButton(R.string.dialog_no, (dialog, which) -> dialog.dismiss())
                    .setCancelable(false)
                    .create()
                    .show();
      }

      @Override
      public int resLayout() {
            return R.layout.activity_setting;
      }
}
