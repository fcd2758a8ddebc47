/*
 * Shows the introduction and then sends the user to PinActivity. The next button takes two
 * presses. The first replaces the text with a contact notice and swaps in a new listener. The
 * second asks whether to turn on sending reports over the internet. Both answers lead to
 * PinActivity, and only the positive one calls enableService. Two static helpers request the app's
 * permissions through Permission.
 */
package com.torlavio.isikhnas.screen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlavio.docolibs.DocoActivity;
import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.util.Permission;
import com.torlavio.isikhnas.util.Preferences;

public class IntroActivity extends DocoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        final Preferences pref = new Preferences(this);

        // When the introduction is turned off, PinActivity starts at once, and the rest of
        // onCreate still runs.
        if(!pref.ShowIntroduction()){
            intentToPin();
        }

        final TextView introTxt = findViewById(R.id.intro_txt);
        introTxt.setText(R.string.message);

        // Permissions are requested as soon as the screen is built, before the user presses next.
        settingPermission(IntroActivity.this);

        Button nextBtn = findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introTxt.setText(Html.fromHtml("Pastikan email anda telah menambah kontak <b>training.contact@mail.example</b>"));

                // Replacing the button's own listener makes the second press open the dialog
                // instead of repeating the first step.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new AlertDialog.Builder(IntroActivity.this)
                                .setMessage("Aktifkan Mengirim Laporan dengan Internet, sekarang?")
                                .setPositiveButton("Oke, Lanjutkan",  new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pref.enableService();
                                        intentToPin();

                                    }
                                } )
                                .setNegativeButton("Tidak, Terimakasih", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        intentToPin();
                                    }
                                })
                                .show();
                    }
                });
            }
        });

    }

    /**
     * Requests each permission the app uses, one call per permission, in this order. How each
     * request is handled is up to Permission.
     */
    public static void settingPermission(Context context)
    {
        Permission permission = new Permission(context);
        permission.requestPermission(Manifest.permission.INTERNET);
        permission.requestPermission(Manifest.permission.READ_SMS);
        permission.requestPermission(Manifest.permission.RECEIVE_SMS);
        permission.requestPermission(Manifest.permission.SEND_SMS);
        permission.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        permission.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        permission.requestPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        permission.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.requestPermission(Manifest.permission.WAKE_LOCK);
        permission.requestPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        permission.requestPermission(Manifest.permission.USE_CREDENTIALS);
        permission.requestPermission(Manifest.permission.GET_ACCOUNTS);
        permission.requestPermission(Manifest.permission.MANAGE_ACCOUNTS);

    }

    /**
     * Requests only the three account permissions, the same ones that end settingPermission.
     */
    public static void settingPermissionAccount(Context context)
    {
        Permission permission = new Permission(context);
        permission.requestPermission(Manifest.permission.USE_CREDENTIALS);
        permission.requestPermission(Manifest.permission.GET_ACCOUNTS);
        permission.requestPermission(Manifest.permission.MANAGE_ACCOUNTS);
    }

    private void intentToPin() {
        Intent intent = new Intent(IntroActivity.this, PinActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this screen and the rest of the task. Going
        // back from the PIN screen therefore does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
