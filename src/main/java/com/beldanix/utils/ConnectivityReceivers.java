package com.beldanix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldanix.App;
import com.beldanix.constants.Extras;
import com.beldanix.constants.Preferences;
import com.beldanix.views.activities.NoInternetActivity;

/**
 * Tracks the connection: every broadcast it receives (connectivity or location provider
 * changes) stores INTERNET_STATUS, then either sends ONINTERNET, which closes
 * NoInternetActivity, or opens NoInternetActivity.
 */
public class ConnectivityReceivers extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onConnectivityChanged(context);
    }

    /**
     * Shared with MyReceiver, which receives CONNECTIVITY_ACTION on API 23 and above.
     */
    static void onConnectivityChanged(Context context) {
        boolean connected = isConnected();
        AppPreference.getInstance(context).putBoolean(Preferences.INTERNET_STATUS.name(), connected);
        if (connected) {
            context.sendBroadcast(new Intent(Extras.ONINTERNET.name()));
        } else {
            // NEW_TASK because the context is not an activity; SINGLE_TOP keeps a second
            // broadcast from stacking another copy on the one already shown.
            Intent intent = new Intent(context, NoInternetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
