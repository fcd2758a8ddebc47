/*
 * Replaces the stored PIN. The old PIN must match the value read from Config, and the new PIN must
 * be non-empty and typed the same way twice. It is then written back and the screen closes.
 */
package com.torlavio.isikhnas.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torlavio.docolibs.ui.ToastView;
import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.db.model.Config;

public class ChangePinActivity extends BaseActivity {
    protected EditText oldPinTxt,newPinTxt,confNewPinTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin_b);
        oldPinTxt = findViewById(R.id.old_pin);
        newPinTxt = findViewById(R.id.new_pin);
        confNewPinTxt = findViewById(R.id.conf_new_pin);
    }

    /**
     * Each failed check puts an error on one field and keeps the screen open so the user can try
     * again.
     */
    public void changePin(View view) {
        String oldPin = oldPinTxt.getText().toString();
        String newPin = newPinTxt.getText().toString();
        String confNewPin = confNewPinTxt.getText().toString();

        String pin = new Config(this).getUserPin();
        if(!oldPin.equals(pin)) {
            oldPinTxt.setError("Pin does not match");
        }else if(newPin.equals("") || !newPin.equals(confNewPin)) {
            confNewPinTxt.setError("New Pin and Confirm New Pin does not match");
        }
        else {
            // Writes the config entry named UserPin, the value getUserPin read above. A false
            // result keeps the screen open and shows a failure toast.
            boolean update = new Config(this).updateValueByName("UserPin", confNewPin);
            if(update) {
                ToastView.toast("Success change pin",ToastView.LENGTH_LONG);
                finish();
            }
            else {
                ToastView.toast("Failed change pin",ToastView.LENGTH_LONG);
            }
        }

    }
}
