/*
 * Robolectric tests of a ride seen from the driver's side: the request push and its countdown,
 * accept, decline, timeout, on site, trip start and cancellation. offered brings an on-duty driver
 * to Home with the idle card, books a ride on the server and pushes its notification, and accepted
 * carries on to the accepted state. Helpers read two containers of MainActivity: mainContainer
 * holds the screen and detailContainer the card. shown and click act on the card only while it is
 * a RideStatusFragment. Assertions pair the card's views with the booking record on the server,
 * and backHome checks that the driver is free again afterwards.
 */
package com.beldanix.views.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.stub.Records.Booking;
import com.beldanix.stub.StubServer;
import com.beldanix.utils.AppPreference;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.activities.Splash;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static com.beldanix.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class RideTest {
    /**
     * HostRunner's server; tests set driver state on it, book rides through it and read the
     * booking back.
     */
    private final StubServer server = HostRunner.server();
    /**
     * The preference store the app writes, read here for BOOKING_ID, BOOKING_STATUS and
     * IS_TRIP_STARTED.
     */
    private final AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
    private MainActivity main;
    /**
     * The id returned by server.book in offered; every server lookup of the booking uses it.
     */
    private String booking;

    /** On duty in vehicle taxiId, Home shows the idle card; a rider books (payvia) and the request's push arrives. */
    private void offered(String taxiId, String payvia) {
        // Duty status and vehicle are set on the server before Splash and login run.
        server.driver("1").dutyStatus = "1";
        server.driver("1").taxiId = taxiId;
        Host.prepare();
        preference.putBoolean(Preferences.IS_FIRST_TIME.name(), true);
        Robolectric.buildActivity(Splash.class).setup();
        // Waits until Splash has stored COUNTER before logging in.
        Host.waitFor(() -> !preference.getString(Preferences.COUNTER.name()).isEmpty());
        main = Host.logIn("driver@example.com", "driver123");
        // Home shows the idle card with the driver's name only after a first fix, so the fix comes
        // before the wait.
        Host.moveTo(40.7500, -73.9900);
        until(() -> Host.shows(main, "ALEX MORGAN"));
        booking = server.book(Map.of("driver_id", "1", "pickup_location", "Central Station", "pickup_lat", "40.7128",
                "pickup_lng", "-74.0060", "dropoff_location", "Riverside Mall", "dropoff_lat", "40.7306", "dropoff_lng", "-73.9866", "payvia", payvia));
        // Delivers the newest notification, the one that book has just recorded.
        Host.push(server.notifications().get(server.notifications().size() - 1));
        // The offer is showing once Accept is visible on the card.
        until(() -> shown(R.id.btnAccept));
    }

    private void accepted() {
        // Vehicle "1" with payvia "1", so no cash alert appears after Accept.
        offered("1", "1");
        click(R.id.btnAccept);
        until(() -> shown(R.id.btnOnSite));
    }

    private Fragment detail() {
        return main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
    }

    private boolean shown(int id) {
        // Returns false while the card is any other fragment, so until keeps polling through card
        // changes instead of failing on a missing view.
        View view = detail() instanceof RideStatusFragment ? detail().getView().findViewById(id) : null;
        return view != null && view.isShown();
    }

    private void click(int id) {
        // Expects the card to already hold id; call it only after a shown(id) wait.
        detail().getView().findViewById(id).performClick();
    }

    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** Back on a new Home with no booking: its first fix shows the idle card again. */
    private void backHome(Fragment before) {
        // Only a HomeFragment other than before counts, so the Home that was on screen while the
        // offer ran does not satisfy the wait.
        until(() -> screen() != before && screen() instanceof HomeFragment && screen().isResumed());
        Host.moveTo(40.7510, -73.9910);
        until(() -> detail() instanceof DriverBookingDetails && Host.shows(main, "ALEX MORGAN"));
        // BOOKING_ID reads "0" once no booking is held.
        assertEquals("0", preference.getString(Preferences.BOOKING_ID.name()));
    }

    @Test
    public void requestPushShowsTheOfferWithItsCountdown() {
        offered("1", "1");
        assertEquals(booking, preference.getString(Preferences.BOOKING_ID.name()));
        assertTrue(Host.shows(detail().getView(), "JAMIE CARTER"));
        assertTrue(Host.shows(detail().getView(), "Central Station"));
        String counter = ((TextView) detail().getView().findViewById(R.id.txtFooterCounter)).getText().toString();
        // The countdown may already have ticked, so any value from 0 to 19 seconds passes.
        assertTrue(counter, counter.matches("Request expires in 1?[0-9] seconds"));
    }

    @Test
    public void acceptSendsStatusOneAndShowsTheCashAlert() {
        // payvia "0" is what brings up the RIDER_CASH_PAYMENT alert after accepting; TripEndTest's
        // "1" is billed as Card.
        offered("1", "0");
        click(R.id.btnAccept);
        until(() -> shown(R.id.btnOnSite) && shown(R.id.btnCancel));
        assertEquals(Booking.ACCEPTED, server.booking(booking).status);
        // The accepted state is also stored locally as BOOKING_STATUS 1.
        assertEquals(1, preference.getInteger(Preferences.BOOKING_STATUS.name()));
        assertTrue(Host.shows(alert().getWindow().getDecorView(), main.getString(R.string.RIDER_CASH_PAYMENT)));
    }

    @Test
    public void declineSendsTheDeclineBitAndFreesTheDriver() {
        offered("1", "1");
        click(R.id.btnDecline);
        backHome(screen());
        // The booking goes back to WAITING, with driver 1 recorded in declinedBy.
        assertEquals(Booking.WAITING, server.booking(booking).status);
        assertTrue(server.booking(booking).declinedBy.contains("1"));
    }

    @Test
    public void countdownRunningOutDeclinesTheOffer() {
        offered("1", "1");
        Fragment home = screen();
        // Fifteen seconds of clock with no answer leads to the same result as Decline: the same
        // server record and a fresh Home.
        Host.pass(15000);
        backHome(home);
        assertEquals(Booking.WAITING, server.booking(booking).status);
        assertTrue(server.booking(booking).declinedBy.contains("1"));
    }

    @Test
    public void onSiteThenStartTripRoutesToTheDropOff() {
        accepted();
        click(R.id.btnOnSite);
        until(() -> shown(R.id.btnStartEndTrip));
        assertEquals(Booking.ARRIVED, server.booking(booking).status);
        click(R.id.btnStartEndTrip);
        // Start Trip first asks for confirmation; the positive button confirms it.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> server.booking(booking).status == Booking.STARTED && ((TextView) detail().getView().findViewById(R.id.btnStartEndTrip)).getText().toString().equals("End Trip"));
        assertTrue(preference.getBoolean(Preferences.IS_TRIP_STARTED.name()));
        until(() -> { // from the driver to the drop-off
            List<LatLng> route = Host.route(screen());
            // The route must start at the driver's last fix (latitude 40.7500, from offered) and
            // end at the drop-off 40.7306,-73.9866, each within 1e-5 degrees. The longitude check
            // adds 73.9866 because the stored value is negative.
            return !route.isEmpty() && Math.abs(route.get(0).latitude - 40.7500) < 1e-5
                    && Math.abs(route.get(route.size() - 1).latitude - 40.7306) < 1e-5 && Math.abs(route.get(route.size() - 1).longitude + 73.9866) < 1e-5;
        });
    }

    @Test
    public void cancelAfterAcceptWithAFeeShowsItThenSubmitGoesHome() {
        offered("2", "1"); // a Sedan: its cancellation fee is 5.00
        click(R.id.btnAccept);
        until(() -> shown(R.id.btnCancel));
        click(R.id.btnCancel);
        // Row 0 of the reasons list gives "Rider did not show up" with cancellationBit "2", and
        // because a fee applies the app opens CancellationDetailsFragment.
        shadowOf(alert().getListView()).performItemClick(0);
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof CancellationDetailsFragment);
        assertEquals(Booking.CANCELLED, server.booking(booking).status);
        assertEquals("2", server.booking(booking).cancellationBit);
        assertEquals("Rider did not show up", server.booking(booking).cancellationType);
        // substring(1) drops the leading currency sign, so only the number is parsed; the fee must
        // be exactly 5.0.
        assertEquals(5.0, Double.parseDouble(((TextView) main.findViewById(R.id.txtTotal)).getText().toString().substring(1)), 0);
        main.findViewById(R.id.btnSubmit).performClick();
        backHome(screen());
    }

    @Test
    public void cancelWithoutAFeeGoesStraightHome() {
        accepted();
        click(R.id.btnCancel);
        // Row 3, "Vehicle problem", brings no fee, so no details screen comes in between and the
        // app goes straight back to Home.
        shadowOf(alert().getListView()).performItemClick(3);
        backHome(screen());
        assertEquals(Booking.CANCELLED, server.booking(booking).status);
        assertEquals("Vehicle problem", server.booking(booking).cancellationType);
    }
}
