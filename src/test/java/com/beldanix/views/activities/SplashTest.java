package com.beldanix.views.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.utils.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class SplashTest {

    @Test
    public void firstRunShowsDisclosureStoresFeaturesAndOpensLogin() {
        Host.prepare();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        androidx.appcompat.app.AlertDialog disclosure = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        disclosure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppPreference preference = AppPreference.getInstance(splash);
        Host.waitFor(() -> !preference.getString(Preferences.CURRENCY_SIGN.name()).isEmpty());
        Host.pass(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(preference.getBoolean(Preferences.IS_FIRST_TIME.name()));
    }
}
