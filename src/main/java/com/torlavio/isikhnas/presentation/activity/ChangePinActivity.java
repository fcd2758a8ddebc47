/*
 * Lets the user replace the PIN kept in Session. initView wires the three input fields and the
 * confirm button. changePin checks the input against the stored PIN, then saves the new PIN and
 * closes the screen.
 */
package com.torlavio.isikhnas.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.TimerActivity;
import com.torlavio.isikhnas.data.preference.Session;
import com.google.android.material.textfield.TextInputEditText;

public class ChangePinActivity extends TimerActivity {
    private TextInputEditText oldPin;
    private TextInputEditText newPin;
    private TextInputEditText confirmNewPin;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePinActivity.class));
    }

    @Override
    public void initView() {
        backButton(true);

        oldPin = findViewById(R.id.old_pin);
        newPin = findViewById(R.id.new_pin);
        confirmNewPin = findViewById(R.id.confirm_new_pin);

        Button confirm = findViewById(R.id.button_change_pin);
        confirm.setOnClickListener(v -> changePin());
    }

    /**
     * Stops at the first check that fails. An empty field gets focus, in the order old, new,
     * confirm. After that a toast appears if the old PIN differs from the stored one, if the new
     * PIN is under five characters, or if the confirmation differs. For example, a correct old PIN
     * with new "1234" fails the length check even when confirmed. The new PIN is saved only when
     * every check passes.
     */
    private void changePin() {
        String strOldPin = oldPin.getText().toString();
        String strNewPin = newPin.getText().toString();
        String strConfirmNewPin = confirmNewPin.getText().toString();

        String pin = Session.getPin(this);

        if (strOldPin.isEmpty()) {
            oldPin.requestFocus();
        } else if (strNewPin.isEmpty()) {
            newPin.requestFocus();
        } else if (strConfirmNewPin.isEmpty()) {
            confirmNewPin.requestFocus();
        } else if (!strOldPin.equals(pin)) {
            Toast.makeText(this, R.string.message_error_old_pin, Toast.LENGTH_SHORT).show();
        } else if (strNewPin.length() < 5) {
            Toast.makeText(this, R.string.message_error_pin_char, Toast.LENGTH_SHORT).show();
        } else if (!strNewPin.equals(strConfirmNewPin)) {
            Toast.makeText(this, R.string.message_error_pin_does_not_match, Toast.LENGTH_SHORT).show();
        } else {
            Session.setPin(this, strNewPin);
            finish();
        }
    }

    @Override
    public int resLayout() {
        return R.layout.activity_change_pin;
    }
}
