/*
 * Checks how the app reacts to network changes. A lost connection starts NoInternetActivity and
 * makes ConnectivityReceivers.isConnected report false. A restored connection finishes that screen
 * and stores INTERNET_STATUS as true. setConnected fakes the active network through the
 * ConnectivityManager shadow, sends the connectivity broadcast and idles the main looper, so the
 * app's response runs before the assertions.
 */
package com.beldanix.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldanix.host.HostRunner;
import com.beldanix.views.activities.NoInternetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class ConnectivityTest {

    @Test
    public void losingTheConnectionOpensNoInternetAndGettingItBackClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        setConnected(app, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoInternetActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(ConnectivityReceivers.isConnected());
        // The screen is built from the intent that was started, so the later finish is checked on
        // that same instance.
        Activity screen = Robolectric.buildActivity(NoInternetActivity.class, started).setup().get();
        assertFalse(screen.isFinishing());

        setConnected(app, true);
        assertTrue(screen.isFinishing());
        assertTrue(AppPreference.getInstance(app).getBoolean("INTERNET_STATUS"));
    }

    private static void setConnected(Application app, boolean connected) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The network is always Wi-Fi and available; only the detailed state and the state switch
        // between connected and disconnected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
