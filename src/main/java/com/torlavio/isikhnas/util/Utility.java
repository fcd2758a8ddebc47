package com.torlavio.isikhnas.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Helpers of the older screens and the MVP data layer.
 */
public class Utility {

    public static int dpAsPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The items joined with the separator between each two. */
    public static String implode(List<String> items, String separator) {
        return TextUtils.join(separator, items);
    }

    /** Whether the text is a JSON object or array. */
    public static boolean isJsonValid(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException notObject) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException notArray) {
                return false;
            }
        }
    }
}
