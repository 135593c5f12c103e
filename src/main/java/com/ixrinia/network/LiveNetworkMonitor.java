/*
 * Answers NetworkMonitor's connectivity question from ConnectivityManager's active network and
 * adds separate Wi-Fi and mobile checks. Each call asks the system again, so a result reflects the
 * moment of the call and nothing is cached.
 */
package com.ixrinia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LiveNetworkMonitor implements NetworkMonitor {

    private final Context applicationContext;

    public LiveNetworkMonitor(Context context) {
        // Keeps the application context rather than the caller's, so holding this monitor does not
        // keep an activity alive.
        applicationContext = context.getApplicationContext();
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    @Override
    public boolean isConnected() {
        NetworkInfo activeNetwork = getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isWiFiConnected() {
        NetworkInfo activeNetwork = getActiveNetworkInfo();
        // Being connected is not enough: an active network of any other type makes both this and
        // the mobile check return false.
        return activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileConnected() {
        NetworkInfo activeNetwork = getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
