/*
 * Shows a yes/no confirmation dialog; confirming ends the session, closes the current screen and
 * opens login.
 */
package com.torlavio.isikhnas.presentation.widget;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.data.preference.Session;
import com.torlavio.isikhnas.presentation.activity.LoginActivity;

public class AlertLogout {

    public static void show(final Context context) {
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        final AlertDialog alert = build.create();
        alert.setTitle(R.string.warning);
        alert.setMessage(context.getString(R.string.message_sure_logout));
        alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), (dialog, which) -> {
            // The context must be an Activity because it is cast here to finish it; the session is
            // cleared before the login screen opens.
            Session.logout(context);
            ((Activity) context).finish();
            LoginActivity.start(context);
            dialog.dismiss();
        });

        // Choosing no only closes the dialog, leaving the session intact.
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), (dialog, which) -> dialog.dismiss());
        alert.show();
    }
}
