/*
 * Robolectric tests, run by HostRunner against a StubServer, that deliver push messages to the app
 * and check what the driver sees. onHome puts the driver on duty, starts from Splash, logs in,
 * optionally seeds a booking in a given status, moves the device and waits until Home shows the
 * matching state. Each test then changes something on the server, delivers the server's latest
 * notification with pushLatest, and checks the screen, dialogs, posted notifications, preferences
 * or broadcasts. onHome sets main, which the other helpers read, so it must run first.
 */
package com.beldanix.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.models.RiderModel;
import com.beldanix.stub.Records.Booking;
import com.beldanix.stub.StubServer;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.LoginActivity;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.activities.Splash;
import com.beldanix.views.fragments.DriverBookingDetails;
import com.beldanix.views.fragments.RideStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.beldanix.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class PushTest {
    private final StubServer server = HostRunner.server();
    private final AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
    /**
     * Set by onHome. The background-notification test replaces it with the MainActivity opened
     * from the notification's intent.
     */
    private MainActivity main;

    /** On duty, the app started and logged in, Home has had its first fix (with the booking, if any, in the given status). */
    private String onHome(int status) {
        server.driver("1").dutyStatus = "1";
        Host.prepare();
        preference.putBoolean(Preferences.IS_FIRST_TIME.name(), true);
        Robolectric.buildActivity(Splash.class).setup();
        // Splash is set up first, and the login waits until the COUNTER preference has a value.
        Host.waitFor(() -> !preference.getString(Preferences.COUNTER.name()).isEmpty());
        main = Host.logIn("driver@example.com", "driver123");
        // A negative status means no booking; the tests that only need Home pass -1.
        String booking = status < 0 ? null : server.book(Map.of("driver_id", "1", "pickup_location", "Central Station", "pickup_lat", "40.7128",
                "pickup_lng", "-74.0060", "dropoff_location", "Riverside Mall", "dropoff_lat", "40.7306", "dropoff_lng", "-73.9866"));
        if (booking != null) server.booking(booking).status = status; // as left by an earlier run of the app
        Host.moveTo(40.7500, -73.9900);
        // A status of 0 waits for the accept button, 1 for the on-site button, and any other for
        // the start/end trip button, each shown in RideStatusFragment. With no booking, the wait
        // is for the driver name to be on screen.
        until(() -> status < 0 ? Host.shows(main, "ALEX MORGAN") : shown(main, status == 0 ? R.id.btnAccept : status == 1 ? R.id.btnOnSite : R.id.btnStartEndTrip));
        return booking;
    }

    private static boolean shown(MainActivity main, int id) {
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
        // This counts only when the detail container holds a RideStatusFragment and the view is
        // actually on screen.
        View view = detail instanceof RideStatusFragment ? detail.getView().findViewById(id) : null;
        return view != null && view.isShown();
    }

    private double riderDropOffLat() {
        RiderModel rider = (RiderModel) Utilities.getInstance(main).getPreferenceObject(main, Preferences.RIDER_DETAILS.name());
        // Returns 0 when no rider is stored or the rider has no drop-off, so a wait on a real
        // latitude keeps polling.
        return rider == null || rider.getDropOffLocation() == null ? 0 : rider.getDropOffLocation().getLat();
    }

    private void pushLatest() {
        // Delivers the notification the server queued last, which is the one caused by the test's
        // latest server change.
        Host.push(server.notifications().get(server.notifications().size() - 1));
    }

    private static boolean alertShows(String text) {
        // Matches any dialog that is still showing and whose window contains the text.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && Host.shows(d.getWindow().getDecorView(), text));
    }

    private void inForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(main.getPackageName(), Process.myPid(), null);
        // ActivityManager then reports this process as foreground or cached, so the push arrives
        // as if the app were in front or in the background.
        app.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(main.getSystemService(ActivityManager.class)).setProcesses(List.of(app));
    }

    @Test
    public void requestInTheBackgroundPostsANotificationThatOpensMainOnTheOffer() {
        onHome(-1);
        inForeground(false); // the driver has switched to another app
        server.book(Map.of("driver_id", "1", "pickup_location", "Central Station", "pickup_lat", "40.7128", "pickup_lng", "-74.0060"));
        pushLatest();
        Notification notification = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(78600);
        assertEquals("You have a new ride request", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent may carry a stack of intents; the last one is the screen opened on a
        // tap.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        inForeground(true); // the driver taps it
        // The tap is simulated by starting a fresh MainActivity from that intent, which becomes
        // the main used by the rest of the test.
        main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Host.moveTo(40.7510, -73.9910);
        until(() -> shown(main, R.id.btnAccept));
    }

    @Test
    public void riderCancelledShowsTheAlertAndFreesTheDriver() {
        String booking = onHome(Booking.ACCEPTED);
        server.cancelByRider(booking);
        pushLatest();
        // After the cancel, the detail container switches to DriverBookingDetails and Home shows
        // the driver's name again.
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.detailContainer) instanceof DriverBookingDetails && Host.shows(main, "ALEX MORGAN"));
        assertTrue(alertShows(main.getString(R.string.CANCELLED_BOOKING_ALERT_MESSAGE)));
        // A BOOKING_ID of "0" marks the driver as having no booking.
        assertEquals("0", preference.getString(Preferences.BOOKING_ID.name()));
        // Exactly one NOTIFICATION_BROADCAST_ACTION broadcast must be sent, and its package must
        // be set to this app's.
        assertEquals(List.of(main.getPackageName()), shadowOf(main.getApplication()).getBroadcastIntents().stream() // for this app alone
                .filter(intent -> "NOTIFICATION_BROADCAST_ACTION".equals(intent.getAction())).map(Intent::getPackage).collect(Collectors.toList()));
    }

    @Test
    public void dropOffChangedShowsTheMessageAndTheNewDropOff() {
        String booking = onHome(Booking.ARRIVED);
        server.changeDropoff(Map.of("booking_id", booking, "dropoff_location", "Airport Terminal B", "dropoff_lat", "40.6895", "dropoff_lng", "-74.1745"));
        pushLatest();
        // Both the visible drop-off text and the stored rider's drop-off latitude must change
        // before the alert is checked.
        until(() -> Host.shows(main.findViewById(R.id.llLocation), "Airport Terminal B") && riderDropOffLat() == 40.6895);
        assertTrue(alertShows("The rider has changed the drop-off to Airport Terminal B"));
    }

    @Test
    public void deactivatedShowsThePopupThenLogsOut() {
        onHome(-1);
        server.deactivate("1");
        pushLatest();
        until(() -> alertShows(main.getString(R.string.DEACTIVATION_MSG)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(preference.getBoolean(Preferences.IS_LOGGED_IN.name()));
    }

    @Test
    public void noticeShowsItsMessageAndHomeChecksTheTrip() {
        onHome(-1);
        server.book(Map.of("driver_id", "1", "pickup_location", "Central Station", "pickup_lat", "40.7128", "pickup_lng", "-74.0060"));
        server.notice("1", "Roads closed downtown today");
        // Only the notice push is delivered. The accept button still appears, so Home finds the
        // new request through its own trip check.
        pushLatest(); // the notice; the request's own push went astray
        until(() -> shown(main, R.id.btnAccept));
        assertTrue(alertShows("Roads closed downtown today"));
    }
}
