/*
 * Robolectric tests of ending a trip: the running trip meter, the extra-charges dialog, the fare
 * bill with its receipt and trip map, and the rating that closes the booking. started drives a
 * card-paid booking from its push to trip start, drive adds one fix at the drop-off, and ended
 * fills in the charges dialog and submits it. Each step relies on the state the one before leaves.
 * The card and the current screen are read through detailContainer and mainContainer of
 * MainActivity. The server's booking record supplies the expected duration, trip fare and total
 * shown on the bill.
 */
package com.beldanix.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.beldanix.views.dialogs.TripMeterExpandedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Map;

import static com.beldanix.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class TripEndTest {
    private final StubServer server = HostRunner.server();
    private final AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
    private MainActivity main;
    private String booking;

    /** On duty, a card-paid request taken through the app's screens: accepted, on site, trip started at 40.70,-74.00. */
    private void started() {
        server.driver("1").dutyStatus = "1";
        Host.prepare();
        preference.putBoolean(Preferences.IS_FIRST_TIME.name(), true);
        Robolectric.buildActivity(Splash.class).setup();
        Host.waitFor(() -> !preference.getString(Preferences.COUNTER.name()).isEmpty());
        main = Host.logIn("driver@example.com", "driver123");
        // The first fix sits exactly at the pickup point, so the trip distance is measured from
        // there.
        Host.moveTo(40.7000, -74.0000);
        // "ABC-1234" on screen marks Home as ready before the ride is booked.
        until(() -> Host.shows(main, "ABC-1234"));
        booking = server.book(Map.of("driver_id", "1", "pickup_location", "Central Station", "pickup_lat", "40.7000", "pickup_lng", "-74.0000",
                "dropoff_location", "North Park", "dropoff_lat", "40.8000", "dropoff_lng", "-73.9000", "payvia", "1"));
        Host.push(server.notifications().get(server.notifications().size() - 1));
        until(() -> shown(R.id.btnAccept));
        click(R.id.btnAccept);
        until(() -> shown(R.id.btnOnSite));
        click(R.id.btnOnSite);
        until(() -> shown(R.id.btnStartEndTrip));
        click(R.id.btnStartEndTrip);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A started trip's meter shows "$ 7.00" before any driving; waiting for it means the meter
        // is running before drive moves the driver.
        until(() -> server.booking(booking).status == Booking.STARTED && text(detail(), R.id.txtTripFareValue).equals("$ 7.00"));
    }

    /** A few seconds on, a fix at the drop-off, 8.67 miles on: the trip meter follows. */
    private void drive() {
        // Clock time passes before the fix, so elapsed time adds to the fare along with distance.
        Host.pass(3000);
        Host.moveTo(40.8000, -73.9000);
        // The move from 40.70,-74.00 to 40.80,-73.90 must show as 8.67 miles on the meter.
        until(() -> text(detail(), R.id.txtTripDistanceValue).equals("8.67 miles"));
    }

    /** Drives to the drop-off and ends the trip with a toll of 2.50, others 1.00, an ATM stop and 5 minutes' wait. */
    private void ended() {
        started();
        drive();
        click(R.id.btnStartEndTrip);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the end confirmation the charges dialog opens; it is ready once its toll field
        // exists.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edtToll) != null);
        Dialog charges = ShadowDialog.getLatestDialog();
        ((EditText) charges.findViewById(R.id.edtToll)).setText("2.50");
        ((EditText) charges.findViewById(R.id.edtOthers)).setText("1");
        ((CheckBox) charges.findViewById(R.id.cbkATMStop)).setChecked(true);
        ((Spinner) charges.findViewById(R.id.spWaitingTime)).setSelection(1);
        // The condition is already true, so this is just one call into Host.waitFor between
        // setting the fields and reading the total the dialog recomputes.
        Host.waitFor(() -> true);
        // 8.5 = toll 2.50 + others 1.00 + ATM stop 3.0 + waiting 2.0, the same amounts later
        // asserted on the server.
        assertEquals("8.5", ((EditText) charges.findViewById(R.id.edtTotal)).getText().toString());
        charges.findViewById(R.id.btnSubmit).performClick();
        // The bill counts as shown once FareSummaryFragment has filled in its total.
        until(() -> screen() instanceof FareSummaryFragment && !text(screen(), R.id.txtTotal).isEmpty());
    }

    private Fragment detail() {
        return main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private boolean shown(int id) {
        // Returns false while the card is any other fragment, so until keeps polling while cards
        // change.
        View view = detail() instanceof RideStatusFragment ? detail().getView().findViewById(id) : null;
        return view != null && view.isShown();
    }

    private void click(int id) {
        detail().getView().findViewById(id).performClick();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static String money(double amount) {
        // Locale.US keeps '.' as the decimal point, e.g. 12.5 becomes "12.50", to match the bill's
        // text under any default locale.
        return String.format(Locale.US, "%.2f", amount);
    }

    @Test
    public void tripMeterFollowsTheTripAndExpands() {
        started();
        drive();
        String fare = text(detail(), R.id.txtTripFareValue);
        assertTrue(fare, fare.startsWith("$ 17.")); // 2.50 base + 8.67 miles at 1.75, plus seconds at 0.30 a minute
        // The server's path for the booking holds two points by now.
        assertEquals(2, server.booking(booking).path.size());

        click(R.id.llTripMeter);
        Dialog meter = ShadowDialog.getLatestDialog();
        assertTrue(meter instanceof TripMeterExpandedDialog);
        until(() -> !((TextView) meter.findViewById(R.id.txtTripDistance)).getText().toString().isEmpty());
        assertEquals("DISTANCE: 8.67 miles", ((TextView) meter.findViewById(R.id.txtTripDistance)).getText().toString());
        // The expanded meter shows the same fare as the card, minus the space after the sign: "$
        // 17.xx" on the card becomes "$17.xx" here.
        assertEquals(fare.replace(" ", ""), ((TextView) meter.findViewById(R.id.txtFareAmt)).getText().toString());
    }

    @Test
    public void endTripSendsTheChargesAndShowsTheBill() {
        ended();
        Booking b = server.booking(booking);
        assertEquals(Booking.COMPLETED, b.status);
        assertEquals(2.5, b.toll, 0);
        assertEquals(1.0, b.others, 0);
        assertEquals(3.0, b.atmStop, 0);
        assertEquals(2.0, b.waitFare, 0);
        assertEquals(8.67, b.distance, 0);
        Fragment bill = screen();
        assertEquals("Central Station", text(bill, R.id.txtPickupAddress));
        assertEquals("North Park", text(bill, R.id.txtDropAddress));
        assertEquals("8.67 miles", text(bill, R.id.txtTripDistance));
        // Duration, trip fare and total come from the server's record and are formatted with
        // money, so the test checks their layout against the server rather than fixed values.
        assertEquals(money(b.duration) + " Mins.", text(bill, R.id.txtTripDuration));
        assertEquals("$2.50", text(bill, R.id.txtBasefare));
        assertEquals("$" + money(b.tripFare), text(bill, R.id.txtTripFare));
        // $8.50 is the sum of the extra charges entered in ended.
        assertEquals("$8.50", text(bill, R.id.txtAdditional));
        assertEquals("$" + money(b.totalFare), text(bill, R.id.txtTotal));
        assertEquals("Card", text(bill, R.id.txtPaymentViaValue));
        assertTrue(text(bill, R.id.txtTimePick).length() > 0 && text(bill, R.id.txtTimeDrop).length() > 0);

        bill.getView().findViewById(R.id.info_addtnl_chrgs).performClick();
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("2.50", ((TextView) receipt.findViewById(R.id.tvToll)).getText().toString());
        // The receipt shows the ATM stop as "3.0", while toll and total use two decimals.
        assertEquals("3.0", ((TextView) receipt.findViewById(R.id.tvATMStop)).getText().toString());
        assertEquals("5 mins", ((TextView) receipt.findViewById(R.id.waitingTimeTV)).getText().toString());
        assertEquals("8.50", ((TextView) receipt.findViewById(R.id.tvTotal)).getText().toString());
        receipt.findViewById(R.id.btnClose).performClick();

        bill.getView().findViewById(R.id.txtTripBill).performClick();
        // The trip map counts as loaded once its image has a drawable.
        until(() -> screen() instanceof FragmentTripOnMap && ((ImageView) screen().getView().findViewById(R.id.imgMap)).getDrawable() != null);
    }

    @Test
    public void ratingClosesTheTripAndHomeShowsTheIdleCard() {
        ended();
        Fragment bill = screen();
        bill.getView().findViewById(R.id.rate5).performClick();
        bill.getView().findViewById(R.id.txtTripBill).performClick(); // the trip map and back: the choice stays
        until(() -> screen() instanceof FragmentTripOnMap);
        // Going back pops to the same bill instance, which must be resumed again before its fields
        // are used.
        main.getSupportFragmentManager().popBackStack();
        until(() -> screen() == bill && bill.isResumed());
        ((EditText) bill.getView().findViewById(R.id.edtComments)).setText("Pleasant rider");
        bill.getView().findViewById(R.id.btnSubmit).performClick();
        // Submitting replaces the bill with a new, resumed HomeFragment; the server then holds the
        // booking as CLOSED with rating "5" and the comment.
        until(() -> screen() != bill && screen() instanceof HomeFragment && screen().isResumed());
        assertEquals(Booking.CLOSED, server.booking(booking).status);
        assertEquals("5", server.booking(booking).rating);
        assertEquals("Pleasant rider", server.booking(booking).comment);
        // A fresh fix near the drop-off brings back the idle card, and BOOKING_ID reads "0" again.
        Host.moveTo(40.8010, -73.9010);
        until(() -> detail() instanceof DriverBookingDetails && Host.shows(main, "ABC-1234"));
        assertEquals("0", preference.getString(Preferences.BOOKING_ID.name()));
    }
}
