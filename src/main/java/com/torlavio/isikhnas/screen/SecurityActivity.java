/*
 * Locks the app behind the stored user PIN with an on-screen keypad. onCreate reads the PIN
 * through Config, takes its length as the entry length, and routes the digit buttons and the
 * delete button to onClick. onClick appends the pressed button's label to pinText, or removes its
 * last character. A TextWatcher on pinText compares the text with the PIN whenever it reaches that
 * length: a match opens ListDataFormActivity and finishes this screen, and a mismatch shows a
 * toast and clears the field.
 */
package com.torlavio.isikhnas.screen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torlavio.docolibs.DocoActivity;
import com.torlavio.docolibs.ui.ToastView;
import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.db.model.Config;

import java.util.ArrayList;

public class SecurityActivity extends DocoActivity implements View.OnClickListener{
    protected Button numb0;
    protected Button numb1;
    protected Button numb2;
    protected Button numb3;
    protected Button numb4;
    protected Button numb5;
    protected Button numb6;
    protected Button numb7;
    protected Button numb8;
    protected Button numb9;
    /**
     * Set from the stored PIN's length, so a PIN of 12345 gives 5.
     */
    protected int USER_PIN_MAX_CHAR;
    protected EditText pinText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        // getUserPin must return a non-null string, since its length sets the keypad limit and the
        // string itself is the value to match.
        String userPin = new Config(this).getUserPin();
        USER_PIN_MAX_CHAR = userPin.length();

        pinText = findViewById(R.id.pinText);

        numb0 = findViewById(R.id.button0);
        numb1 = findViewById(R.id.button1);
        numb2 = findViewById(R.id.button2);
        numb3 = findViewById(R.id.button3);
        numb4 = findViewById(R.id.button4);
        numb5 = findViewById(R.id.button5);
        numb6 = findViewById(R.id.button6);
        numb7 = findViewById(R.id.button7);
        numb8 = findViewById(R.id.button8);
        numb9 = findViewById(R.id.button9);

        Button deleteBack = findViewById(R.id.buttonDeleteBack);

        ArrayList<Button> btnArray = new ArrayList<Button>();
        btnArray.add(numb0);
        btnArray.add(numb1);
        btnArray.add(numb2);
        btnArray.add(numb3);
        btnArray.add(numb4);
        btnArray.add(numb5);
        btnArray.add(numb6);
        btnArray.add(numb7);
        btnArray.add(numb8);
        btnArray.add(numb9);
        btnArray.add(numb0);
        btnArray.add(deleteBack);

        //For all my Buttons placed in array, attach setonCLickListener
        for (final Button btn : btnArray) {
            // One listener serves every button; onClick tells them apart by view id.
            btn.setOnClickListener(this);
        }

        //If user put the pin correctly the listener will redirect to list activity
        pinText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only when the length equals the PIN length exactly, so shorter input is
                // left alone.
                if (s.toString().length() == USER_PIN_MAX_CHAR){
                    String pin = s.toString();
                    if(pin.equals(userPin)) {
                        Intent intent = new Intent(SecurityActivity.this, ListDataFormActivity.class);
                        // NEW_TASK with CLEAR_TOP, followed by finish, opens the list without this
                        // lock screen left behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastView.toast("Sorry, PIN does not match", Toast.LENGTH_SHORT);
                        // Clearing fires afterTextChanged again with length 0, which passes the
                        // length check only when the stored PIN is empty.
                        pinText.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button0:
                // A digit is appended only while the text is no longer than the PIN length, and
                // the appended character is the button's own label.
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb0.getText());
                break;

            case R.id.button1:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb1.getText());
                break;

            case R.id.button2:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb2.getText());
                break;

            case R.id.button3:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb3.getText());
                break;

            case R.id.button4:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb4.getText());
                break;

            case R.id.button5:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb5.getText());
                break;

            case R.id.button6:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb6.getText());
            break;

            case R.id.button7:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb7.getText());
            break;

            case R.id.button8:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb8.getText());
            break;

            case R.id.button9:
                if(pinText.getText().length() <= USER_PIN_MAX_CHAR)
                    pinText.append(numb9.getText());
            break;

            case R.id.buttonDeleteBack:
                // Removes the last character; on empty text nothing happens.
                int length = pinText.getText().length();
                if(length > 0)
                    pinText.getText().delete( length - 1, length );
            break;
        }
    }
}
