/*
 * Lets the user edit the e-mail address kept in Preferences. onCreate fills the field with the
 * stored value. onClick checks that the field is not empty, asks for confirmation, then saves the
 * address and closes the screen.
 */
package com.torlavio.isikhnas.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torlavio.docolibs.ui.ToastView;
import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.util.Preferences;

public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSetEmail;
    private EditText email;
    private Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);

        preferences = new Preferences(this);
        email = findViewById(R.id.email);
        btnSetEmail = findViewById(R.id.button_set_email);



        // The field starts with the stored address, so submitting it unchanged saves the same
        // value again.
        email.setText(preferences.emailConfig());
        btnSetEmail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the set-email button is given this listener, and the identity check limits the save
        // path to that button.
        if(v == btnSetEmail){
            if (TextUtils.isEmpty(email.getText().toString())) {
                ToastView.toast("Email cannot be empty", ToastView.LENGTH_LONG);
            }else{
                // Nothing is saved until the positive button is pressed. The dialog has no
                // negative button, so leaving it without confirming keeps the old address.
                new AlertDialog.Builder(this)
                        .setMessage(Html.fromHtml("Pastikan email anda telah menambah kontak <b>"+ email.getText().toString() +"</b>"))
                        .setPositiveButton("Oke, Lanjutkan",  new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                preferences.saveEmailConfig(email.getText().toString());
                                ToastView.toast("Success change email", ToastView.LENGTH_LONG);
                                finish();
                            }
                        } ).show();
            }
        }
    }
}
