/*
 * Reports whether an active network exists and is connected; no active network gives false.
 * Querying it needs the ACCESS_NETWORK_STATE permission.
 */
package com.soldero.Activity.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Configuration {

    public static boolean isInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
