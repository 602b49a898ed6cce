/*
 * One test: a new FCM token is saved under DEVICE_TOKEN and handed to RegisterTokenService, which
 * updates the stub server's driver record. Started services are cleared after login, so the next
 * started service is the one requested by onNewToken.
 */
package com.beldanix.services;

import android.app.Application;
import android.content.Intent;

import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.utils.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class TokenTest {

    @Test
    public void newTokenIsStoredAndSentToTheServer() {
        Application app = Host.prepare();
        Host.logIn("driver@example.com", "driver123");
        shadowOf(app).clearStartedServices();

        Robolectric.setupService(FCMService.class).onNewToken("token-42");
        assertEquals("token-42", AppPreference.getInstance(app).getString(Preferences.DEVICE_TOKEN.name()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegisterTokenService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the test runs the recorded
        // intent by hand.
        Robolectric.buildService(RegisterTokenService.class, started).create().startCommand(0, 1);
        Host.waitFor(() -> "token-42".equals(HostRunner.server().driver("1").deviceToken));
    }
}
