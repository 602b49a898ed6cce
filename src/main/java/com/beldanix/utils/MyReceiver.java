package com.beldanix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.beldanix.annotation.BroadcastReceiverActions;

/**
 * Connectivity receiver for API 23 and above, registered at run time by DynamicReceiver from
 * its annotations. The work is ConnectivityReceivers'.
 */
@BroadcastReceiverActions({ConnectivityManager.CONNECTIVITY_ACTION})
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityReceivers.onConnectivityChanged(context);
    }
}
