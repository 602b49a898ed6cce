/*
 * Starts Splash against the stub server and checks where it leads: the first-run disclosure,
 * features stored into AppPreference, Login or Main depending on the stored session, stops for GPS
 * off or a newer server version, and the order of permission requests. openAfterDisclosure marks
 * the disclosure as accepted so Splash skips that dialog. waitForFeatures waits for a non-empty
 * currency sign as proof that the features arrived, then allows another second for the next screen
 * to start.
 */
package com.beldanix.views.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.utils.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class SplashTest {
    /**
     * Obtained through the application, so it holds the same stored values that Splash reads and
     * writes.
     */
    private final AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());

    private Splash openAfterDisclosure() {
        // The first test shows that accepting the disclosure stores this flag as true, so setting
        // it here stands in for that acceptance.
        preference.putBoolean(Preferences.IS_FIRST_TIME.name(), true);
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private void waitForFeatures() {
        Host.waitFor(() -> !preference.getString(Preferences.CURRENCY_SIGN.name()).isEmpty());
        // The extra second gives Splash time to start the next activity, which the callers check
        // straight afterwards.
        Host.pass(1000);
    }

    @Test
    public void firstRunShowsDisclosureStoresFeaturesAndOpensLogin() {
        Host.prepare();
        // Without the flag set, the disclosure alert is the latest dialog, and its positive button
        // accepts it.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFeatures();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(preference.getBoolean(Preferences.IS_FIRST_TIME.name()));
        assertEquals("#1E88E5", preference.getString(Preferences.PRIMARY_COLOR.name()));
        assertEquals("$", preference.getString(Preferences.CURRENCY_SIGN.name()));
        // Compared with the string resource, so the test follows the app's own text for miles.
        assertEquals(splash.getString(R.string.MILES), preference.getString(Preferences.TRIP_DISTANCE_UNIT.name()));
        assertEquals("15", preference.getString(Preferences.COUNTER.name()));
        assertTrue(preference.getBoolean(Preferences.RESERVATION_BIT.name()));
        assertFalse(preference.getBoolean(Preferences.BANK_DETAIL_MANDATE.name()));
    }

    @Test
    public void loggedInDriverGoesToMain() {
        Host.prepare();
        preference.putBoolean(Preferences.IS_LOGGED_IN.name(), true);
        Splash splash = openAfterDisclosure();
        waitForFeatures();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationOffShowsTheGpsSnackbarAndStops() {
        Host.prepare();
        // With location off, features must never be fetched (the currency sign stays empty) and no
        // screen may open within 1.5 s.
        Host.setLocationOn(false);
        Splash splash = openAfterDisclosure();
        Host.pass(1500);
        assertTrue(Host.shows(splash, splash.getString(R.string.GPS_snackbar_message)));
        assertTrue(preference.getString(Preferences.CURRENCY_SIGN.name()).isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionOnTheServerStopsAtTheUpdateAlert() {
        Host.prepare();
        // A version above the app's own must stop Splash at an alert showing the server's
        // app_version_message.
        HostRunner.server().features().put("app_version", "2.0");
        Splash splash = openAfterDisclosure();
        waitForFeatures();
        assertTrue(Host.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                HostRunner.server().features().get("app_version_message")));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void asksForLocationThenCameraAndStorageBeforeMovingOn() {
        Host.setLocationOn(true);
        Splash splash = openAfterDisclosure();
        // Expects the location request first, with code 501, then after granting it a second
        // request with code 500, and no app screen until that one is granted too.
        Host.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest location = shadowOf(splash).getLastRequestedPermission();
        assertEquals(501, location.requestCode);
        assertTrue(java.util.Arrays.asList(location.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        grant(splash, location);
        ShadowActivity.PermissionsRequest storage = shadowOf(splash).getLastRequestedPermission();
        assertEquals(500, storage.requestCode);
        assertNull(openedScreen(splash));
        grant(splash, storage);
        Host.pass(1000);
        assertEquals(LoginActivity.class.getName(), openedScreen(splash));
    }

    /** The app's own screen opened last, passing over the system's permission dialogs. */
    private static String openedScreen(Splash splash) {
        String screen = null;
        // getNextStartedActivity removes intents one at a time, so the loop drains the queue;
        // intents without a component or from another package are passed over, and the last app
        // intent wins.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(splash.getPackageName())) {
                screen = next.getComponent().getClassName();
            }
        }
        return screen;
    }

    private static void grant(Splash splash, ShadowActivity.PermissionsRequest request) {
        // Grants on the shadow application so later permission checks pass, then calls the result
        // callback directly with an all-granted array of matching length, as the system would
        // after its dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
