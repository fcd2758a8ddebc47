package com.torlavio.docolibs.ui;

import androidx.annotation.StringRes;
import android.widget.Toast;

import com.torlavio.docolibs.helper.ApplicationHelper;

/**
 * Shows toasts through the application context, so no Activity is needed. Calls must come from a
 * thread with a Looper.
 */
public class ToastView {

    /**
     * These values equal Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    static public final int LENGTH_SHORT = 0;
    static public final int LENGTH_LONG = 1;

    public static void toast(@StringRes int text, int length){
        toast(ApplicationHelper.context().getString(text), length);
    }

    public static void toast(String text, int length){
        Toast.makeText(ApplicationHelper.context(), text, length).show();
    }

}
