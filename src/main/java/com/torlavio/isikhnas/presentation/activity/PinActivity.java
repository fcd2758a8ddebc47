package com.torlavio.isikhnas.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.BaseActivity;
import com.torlavio.isikhnas.data.preference.Session;

/**
 * The PIN lock over the screen the user was on: the right PIN returns to it.
 */
public class PinActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PinActivity.class));
    }

    @Override
    public void initView() {
        EditText pin = findViewById(R.id.et_pin);
        TextView message = findViewById(R.id.tv_message);
        findViewById(R.id.button_pin).setOnClickListener(v -> {
            if (pin.getText().toString().equals(Session.getPin(this))) {
                finish();
            } else {
                message.setText(R.string.message_wrong_pin);
                pin.setText("");
            }
        });
    }

    /**
     * The lock can't be left with Back: Back leaves the app instead.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    public int resLayout() {
        return R.layout.activity_pin_c;
    }
}
