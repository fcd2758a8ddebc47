package com.torlavio.docolibs.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text settings kept in the app's private SharedPreferences file of this library. A key that was
 * never saved reads as "".
 */
public class PreferencesHelper {

    private static final String FILE = "docolibs";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getPreferences(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void savePreferences(Context context, String value, String key) {
        getEditor(context).putString(key, value).apply();
    }

    public static void removePreferences(Context context, String key) {
        getEditor(context).remove(key).apply();
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return preferences(context).edit();
    }
}
