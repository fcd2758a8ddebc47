/*
 * Holds Android permission names as constants and asks for one permission at a time through
 * PermissionHelper, only logging when the permission is already granted.
 */
package com.torlavio.isikhnas.util;

import android.Manifest;
import android.content.Context;

import com.torlavio.docolibs.helper.LoggerHelper;
import com.torlavio.docolibs.helper.PermissionHelper;

public class Permission {
    /**
     * Aliases for the Manifest names, for callers to pass to requestPermission.
     */
    public static final String PERMISSION_INTERNET = Manifest.permission.INTERNET;
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_USE_CREDENTIALS = Manifest.permission.USE_CREDENTIALS;
    public static final String PERMISSION_MANAGE_ACCOUNTS = Manifest.permission.MANAGE_ACCOUNTS;
    public static final String PERMISSION_RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
    public static final String PERMISSION_SEND_SMS = Manifest.permission.SEND_SMS;
    public static final String PERMISSION_READ_SMS = Manifest.permission.READ_SMS;
    public static final String PERMISSION_RECEIVE_BOOT_COMPLETED = Manifest.permission.RECEIVE_BOOT_COMPLETED;
    public static final String PERMISSION_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_WAKE_LOCK = Manifest.permission.WAKE_LOCK;
    public static final String PERMISSION_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;

    private Context context;

    public Permission(Context context) {
        this.context = context;
    }

    /**
     * Requests the permission only when the check fails. Nothing is returned, so a caller cannot
     * learn here whether the permission ends up granted.
     */
    public void requestPermission(String permission) {
        if (PermissionHelper.checkPermission(context, permission)) {
            LoggerHelper.debug("Permission Granted");
        } else {
            PermissionHelper.requestPermission(context, permission);
        }
    }
}
