/*
 * Reports whether the device has an active network that is connected or connecting, using the
 * connectivity service reached through the application context; a missing service or no active
 * network logs a warning and yields false.
 */
package com.torlavio.docolibs.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlavio.docolibs.helper.ApplicationHelper;
import com.torlavio.docolibs.helper.LoggerHelper;

public class CheckingConnection {
    public static boolean isConnected(){
        // Stays false unless an active network is found.
        boolean isConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationHelper.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity==null)
            LoggerHelper.warning("Connectivity Manager NULL");
        else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null)
                LoggerHelper.warning("Network Info NULL");
            else
                isConnected = info.isConnectedOrConnecting();
        }

        return isConnected;
    }
}
