package com.torlavio.docolibs.helper;

import android.content.Context;

/**
 * The application context for the library's classes that have none of their own (toasts, the
 * connection check). DocoActivity sets it when a screen is created.
 */
public class ApplicationHelper {

    private static Context context;

    public static void init(Context context) {
        ApplicationHelper.context = context.getApplicationContext();
    }

    public static Context context() {
        return context;
    }

    /** The last segment of the application's package name. */
    public static String getLastPackageName() {
        String name = context.getPackageName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
