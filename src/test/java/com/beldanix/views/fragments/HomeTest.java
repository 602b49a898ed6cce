/*
 * Robolectric tests of the Home screen for a driver who is already on duty when the app starts:
 * onDuty marks driver "1" on duty on the stub server, runs Splash and logs in. Host.moveTo feeds
 * location fixes, and the tests check what reaches the server and what is stored in preferences
 * (OLD_LOCATION, CURRENT_LOCATION, BOOKING_ID, DRIVER_SELECTED_VEHICLE). They also check which
 * card fills detailContainer: DriverBookingDetails when idle, RideStatusFragment during a booking.
 * The detail, text and home helpers read that container and the current screen.
 */
package com.beldanix.views.fragments;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.models.LocationModel;
import com.beldanix.stub.Records.Booking;
import com.beldanix.stub.StubServer;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.activities.Splash;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.beldanix.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class HomeTest {
    /**
     * The stub server behind HostRunner; the tests change its driver and booking records directly.
     */
    private final StubServer server = HostRunner.server();
    private final AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());

    /** The driver, on duty since the last run, starts the app and logs in: Main opens on Home. */
    private MainActivity onDuty() {
        // Set before login so the app finds the driver already on duty.
        server.driver("1").dutyStatus = "1";
        Host.prepare();
        preference.putBoolean(Preferences.IS_FIRST_TIME.name(), true);
        Robolectric.buildActivity(Splash.class).setup();
        // Logging in waits until Splash has stored COUNTER.
        Host.waitFor(() -> !preference.getString(Preferences.COUNTER.name()).isEmpty());
        return Host.logIn("driver@example.com", "driver123");
    }

    @Test
    public void firstFixGoesToTheServerAndShowsTheIdleDriverCard() {
        MainActivity main = onDuty();
        Host.moveTo(40.7500, -73.9900);
        Utilities utils = Utilities.getInstance(main);
        // The idle card counts as complete once the name, the vehicle number and the stored
        // OLD_LOCATION are all present.
        until(() -> Host.shows(main, "ALEX MORGAN") && Host.shows(main, "ABC-1234") && utils.getPreferenceObject(main, Preferences.OLD_LOCATION.name()) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.detailContainer) instanceof DriverBookingDetails);
        assertEquals(40.7500, server.driver("1").latitude, 1e-9);
        assertEquals(-73.9900, server.driver("1").longitude, 1e-9);
        LocationModel old = (LocationModel) utils.getPreferenceObject(main, Preferences.OLD_LOCATION.name());
        assertEquals(40.7128, old.getLat(), 1e-9); // the seed's position, before this fix
        // With no booking, BOOKING_ID is stored as "0".
        assertEquals("0", preference.getString(Preferences.BOOKING_ID.name()));
    }

    @Test
    public void bookingInProgressShowsRideStatusAndTheRouteToThePickup() {
        MainActivity main = onDuty();
        // Creates a booking for driver 1 with its pickup at 40.7128, -74.0060 and returns its id.
        String id = server.book(Map.of("driver_id", "1", "pickup_location", "Central Station", "pickup_lat", "40.7128", "pickup_lng", "-74.0060"));
        server.booking(id).status = Booking.ACCEPTED; // accepted on another run of the app
        Host.moveTo(40.7500, -73.9900);
        // The wait covers both the rider's name on the card and a route drawn on Home's map.
        until(() -> Host.shows(main, "JAMIE CARTER") && !Host.route(home(main)).isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.detailContainer) instanceof RideStatusFragment);
        assertEquals(id, preference.getString(Preferences.BOOKING_ID.name()));
        List<LatLng> route = Host.route(home(main));
        // The route runs from the driver's fix (40.7500, -73.9900) to the pickup (40.7128,
        // -74.0060), compared to within 1e-5.
        assertEquals(40.7500, route.get(0).latitude, 1e-5);
        assertEquals(-73.9900, route.get(0).longitude, 1e-5);
        assertEquals(40.7128, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(-74.0060, route.get(route.size() - 1).longitude, 1e-5);
    }

    @Test
    public void aMoveAlongOneAxisIsStoredAndSent() {
        MainActivity main = onDuty();
        Host.moveTo(59.9295, 10.7148);
        until(() -> server.driver("1").latitude == 59.9295);
        Host.pass(3000);
        Host.moveTo(59.9331, 10.7148); // 400 m due north
        // The second fix differs only in latitude, and it must still reach the server and replace
        // CURRENT_LOCATION.
        until(() -> server.driver("1").latitude == 59.9331);
        LocationModel current = (LocationModel) Utilities.getInstance(main).getPreferenceObject(main, Preferences.CURRENT_LOCATION.name());
        assertEquals(59.9331, current.getLat(), 1e-9);
    }

    @Test
    public void aVehicleTakenOffTheDriverOnTheServerIsNoLongerShown() {
        MainActivity main = onDuty();
        Host.moveTo(40.7500, -73.9900);
        until(() -> Host.shows(main, "ABC-1234"));
        Fragment before = detail(main);
        // Taking the vehicle away on the server after the card first showed it; the app learns of
        // this only on a later refresh.
        server.driver("1").taxiId = "0";
        ListView drawer = main.findViewById(R.id.list);
        drawer.performItemClick(drawer.getChildAt(0), 0, drawer.getItemIdAtPosition(0)); // Home afresh
        Host.pass(3000);
        Host.moveTo(40.7510, -73.9900);
        // Waiting for a new card instance rules out the old card, which still shows the vehicle;
        // the new one must show NA for type and address, and the stored selected vehicle must be
        // cleared.
        until(() -> detail(main) instanceof DriverBookingDetails && detail(main) != before && text(main, R.id.txtName).equals("ALEX MORGAN"));
        assertEquals(main.getString(R.string.NA), text(main, R.id.txtTaxiType));
        assertEquals(main.getString(R.string.NA), text(main, R.id.txtAddress));
        assertNull(Utilities.getInstance(main).getPreferenceObject(main, Preferences.DRIVER_SELECTED_VEHICLE.name()));
    }

    /**
     * The card currently in detailContainer, or null if there is none.
     */
    private static Fragment detail(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
    }

    /** The text of a view on the driver card. */
    private static String text(MainActivity main, int id) {
        // Looks the id up inside the card's own view, not across the whole activity.
        return ((TextView) detail(main).getView().findViewById(id)).getText().toString();
    }

    private static HomeFragment home(MainActivity main) {
        // The cast throws ClassCastException if Home is not the screen shown.
        return (HomeFragment) Host.screen(main);
    }
}
