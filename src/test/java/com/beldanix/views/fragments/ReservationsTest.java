/*
 * Robolectric tests of the driver's reservations screens. They run under HostRunner against the
 * server it hands out, and the tests both change that server and read it back. Each test logs in
 * through Splash and Host.logIn, then drives the UI: openTab goes through the drawer to one pager
 * tab, openFirst opens that tab's first row, and deliverLastPush feeds the server's newest
 * notification straight into FCMService. Every wait polls a condition on the visible screen
 * through Host.waitFor. The assertions check both the rendered text and the server's record, so a
 * change on either side is caught.
 */
package com.beldanix.views.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.services.FCMService;
import com.beldanix.stub.StubServer;
import com.beldanix.utils.AppPreference;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.activities.Splash;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class ReservationsTest {
    /**
     * The server the app under test talks to; tests set records here (driver duty, new or
     * cancelled reservations) and later read the results back.
     */
    private final StubServer server = HostRunner.server();
    /**
     * Set by logIn and read by every helper below, so logIn must run first in each test.
     */
    private MainActivity main;

    /** Starts the app (features from Splash: the reservation feature is on) and logs in. */
    private void logIn() {
        AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
        Host.prepare();
        // Stored before Splash is built, so Splash reads it during setup.
        preference.putBoolean(Preferences.IS_FIRST_TIME.name(), true);
        Robolectric.buildActivity(Splash.class).setup();
        // A non-empty currency sign shows that Splash's start-up work has stored its settings;
        // logging in waits for it.
        Host.waitFor(() -> !preference.getString(Preferences.CURRENCY_SIGN.name()).isEmpty());
        main = Host.logIn("driver@example.com", "driver123");
    }

    /** Reservations from the drawer, then the tab's page (the one resumed) once its list has loaded. */
    private View openTab(int tab) {
        ListView drawer = main.findViewById(R.id.list);
        // Clicks the drawer's row at position 3 using a view built from the adapter rather than a
        // child of the list; the next wait confirms that this opened the reservations pager.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        Host.waitFor(() -> Host.screen(main) instanceof MyReservationsPagerFragment);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
        // A one-element array, because the lambda cannot assign a local variable but can fill a
        // slot.
        View[] page = new View[1];
        Host.waitFor(() -> {
            // Among the pager's child fragments, only the resumed one whose RESERVATION_TYPE
            // argument equals the tab index counts, so the tab index and the reservation type must
            // match.
            for (Fragment f : Host.screen(main).getChildFragmentManager().getFragments()) {
                if (f.isResumed() && f.getArguments().getInt(Extras.RESERVATION_TYPE.name()) == tab) page[0] = f.getView();
            }
            // Passes only once the list has at least one row, so callers can use row 0 at once; a
            // tab with no rows never satisfies this wait.
            return page[0] != null && ((RecyclerView) page[0].findViewById(R.id.genericRV)).getChildCount() > 0;
        });
        // The page view, not the fragment, so callers can look up the list and its rows directly.
        return page[0];
    }

    /** Opens the first row's reservation and waits for its details. */
    private void openFirst(View page) {
        ((RecyclerView) page.findViewById(R.id.genericRV)).getChildAt(0).performClick();
        // Shared with the push tests, which reach the details without a row click.
        waitForDetails();
    }

    private void waitForDetails() {
        // The fragment being on screen is not enough; a filled pickup address shows that its data
        // has been bound.
        Host.waitFor(() -> Host.screen(main) instanceof ReservationDetailsFragment && !Host.text(main, R.id.txtPickupAddress).isEmpty());
    }

    /** The push the stand-in sent last, as FCM would deliver it. */
    private void deliverLastPush() {
        // Takes the newest entry the server recorded, so call it right after the server action
        // that produced the push.
        Map<String, String> push = server.notifications().get(server.notifications().size() - 1);
        // Calls onMessageReceived directly on a service built by Robolectric, passing only the
        // message and extraDetails data fields.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("message", push.get("message")).addData("extraDetails", push.get("extraDetails")).build());
    }

    /** Waits for the app's alert, then answers it. */
    private static void answerAlert(int button) {
        // Both checks are needed: the latest dialog may not be an AlertDialog yet, or may be an
        // earlier one that is no longer showing.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void assignedAndConfirmedTabsListTheDriversReservations() {
        logIn();
        // Tab 0 lists one reservation with the Central Station pickup, and tab 1 lists one with
        // the Elm Avenue pickup. Each row's address is read from the page that openTab returned.
        View assigned = openTab(0);
        assertEquals(1, ((RecyclerView) assigned.findViewById(R.id.genericRV)).getChildCount());
        assertEquals("Central Station, Springfield", ((TextView) assigned.findViewById(R.id.txtPickupAddress)).getText().toString());

        View confirmed = openTab(1);
        assertEquals(1, ((RecyclerView) confirmed.findViewById(R.id.genericRV)).getChildCount());
        assertEquals("48 Elm Avenue, Springfield", ((TextView) confirmed.findViewById(R.id.txtPickupAddress)).getText().toString());
    }

    @Test
    public void theDriverAcceptsAnAssignedReservationFromItsDetails() {
        logIn();
        openFirst(openTab(0));
        // These are the details of reservation 1, the assigned tab's first row; before acceptance
        // the On Site button is hidden.
        assertEquals("Airport Terminal B", Host.text(main, R.id.txtDropAddress));
        assertEquals("Tue, Jan 15, 2030", Host.text(main, R.id.txtDate));
        assertEquals(main.getString(R.string.ASSIGNED), Host.text(main, R.id.txtStatus));
        assertEquals(View.GONE, main.findViewById(R.id.btnOnSite).getVisibility());

        main.findViewById(R.id.btnAccept).performClick();
        // The wait watches On Site appear; by then the server holds reservation 1 at status "3",
        // the status text reads Confirmed and Accept is gone.
        Host.waitFor(() -> main.findViewById(R.id.btnOnSite).isShown());
        assertEquals("3", server.reservation("1").status);
        assertEquals(main.getString(R.string.CONFIRMED), Host.text(main, R.id.txtStatus));
        assertEquals(View.GONE, main.findViewById(R.id.btnAccept).getVisibility());
    }

    @Test
    public void onSiteForAConfirmedReservationStartsTheRideAtHome() {
        // Driver 1 is put on duty before login, so the app starts with that state.
        server.driver("1").dutyStatus = "1";
        logIn();
        openFirst(openTab(1));
        main.findViewById(R.id.btnOnSite).performClick();
        // On Site moves the app to Home, and the server then gives reservation 2 a booking id. The
        // reservation is at status "4" and its booking at status 2.
        Host.waitFor(() -> Host.screen(main) instanceof HomeFragment);
        String booking = server.reservation("2").bookingId;
        assertEquals("4", server.reservation("2").status);
        assertEquals(2, server.booking(booking).status);

        Host.moveTo(40.7200, -74.0000);
        // The ride screen asks for the booking's details a moment after it opens.
        Host.waitFor(() -> {
            // Each poll moves the clock on by 250 ms, so the delayed request gets a chance to run
            // between checks.
            Host.pass(250);
            return main.findViewById(R.id.btnStartEndTrip) != null && main.findViewById(R.id.btnStartEndTrip).isShown();
        });
        // The app keeps the new booking's id in BOOKING_ID.
        assertEquals(booking, AppPreference.getInstance(main).getString(Preferences.BOOKING_ID.name()));
    }

    @Test
    public void aNewReservationPushOpensItsDetails() {
        logIn();
        // Adding a reservation for driver 1 makes the server record a push, which deliverLastPush
        // then picks up.
        server.addReservation(Map.of("driver_id", "1", "pickup_location", "5 Harbour Road, Springfield", "pickup_datetime", "2030-02-01 09:00:00"));
        deliverLastPush();
        // Yes on the alert opens the new reservation's details, with Accept offered.
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        waitForDetails();
        assertEquals("5 Harbour Road, Springfield", Host.text(main, R.id.txtPickupAddress));
        assertTrue(main.findViewById(R.id.btnAccept).isShown());
    }

    @Test
    public void aCancelledReservationPushLeavesItsOpenDetailsOrOffersThem() {
        logIn();
        openFirst(openTab(0));
        // Reservation 1 is cancelled while its own details are open; the positive answer then
        // returns to the pager instead of reopening the details.
        server.cancelReservation("1");
        deliverLastPush();
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        Host.waitFor(() -> Host.screen(main) instanceof MyReservationsPagerFragment);

        // Elsewhere it asks, and Yes shows the cancelled reservation, which can no longer be acted on.
        server.cancelReservation("2");
        deliverLastPush();
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        waitForDetails();
        assertEquals(main.getString(R.string.CANCELLED), Host.text(main, R.id.txtStatus));
        // Both action buttons are checked in one comparison, so a failure reports the pair.
        assertEquals(List.of(View.GONE, View.GONE), List.of(main.findViewById(R.id.btnAccept).getVisibility(), main.findViewById(R.id.btnOnSite).getVisibility()));
    }
}
