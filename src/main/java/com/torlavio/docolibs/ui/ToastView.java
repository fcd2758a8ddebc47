/*
 * Shows a toast through the application context, from text or a string resource, so no Activity is
 * needed; LENGTH_SHORT and LENGTH_LONG mirror Toast's constants for the length argument.
 */
package com.torlavio.docolibs.ui;

import androidx.annotation.StringRes;
import android.widget.Toast;

import com.torlavio.docolibs.helper.ApplicationHelper;

public class ToastView {

    static public final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    static public final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static void toast(@StringRes int text, int length){
        // The resource id is resolved to text first, then shown by the String overload.
        toast(ApplicationHelper.context().getString(text), length);
    }

    public static void toast(String text, int length){
        Toast.makeText(ApplicationHelper.context(), text, length).show();
    }

}
