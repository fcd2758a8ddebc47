package com.torlavio.docolibs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: whether one is granted, and asking the user for it from a screen.
 */
public class PermissionHelper {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context, String permission) {
        if (context instanceof Activity)
            ActivityCompat.requestPermissions((Activity) context, new String[] { permission }, 0);
    }
}
