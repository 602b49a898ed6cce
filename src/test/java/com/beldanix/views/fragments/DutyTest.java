package com.beldanix.views.fragments;

import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;


import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.services.UpdateLocation;
import com.beldanix.utils.AppPreference;
import com.beldanix.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class DutyTest {

    /**
     * Prepares the host, logs in with the shared test password and returns Main once Duty is ready
     * for assertions.
     */
    private static MainActivity openDuty(String email) {
        Host.prepare();
        MainActivity main = Host.logIn(email, "driver123");
        // Waiting on a non-empty driver name, not only on the fragment type, keeps later reads of
        // txtDriverName from seeing the view before the profile reply has filled it.
        Host.waitFor(() -> Host.screen(main) instanceof DutyFragment && !Host.text(main, R.id.txtDriverName).isEmpty());
        return main;
    }

    /** The drawer's row at the position tapped; its screen replaces the one shown at once. */
    private static void openFromDrawer(MainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.list);
        // Passes the row's view, its position and its id, the same three values a real tap hands
        // to the list's item listener.
        drawer.performItemClick(drawer.getChildAt(position), position, drawer.getItemIdAtPosition(position));
        // Committing the pending fragment transaction here lets the caller read the new screen
        // straight away, without a waitFor.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void dutyShowsTheDriverAndItsVehicleAndGoesOnlineAndOffline() {
        MainActivity main = openDuty("driver@example.com");
        assertEquals("ALEX MORGAN", Host.text(main, R.id.txtDriverName));
        // The photo is checked by the colour of its centre pixel, and waitFor allows for the image
        // arriving after the text.
        Host.waitFor(() -> Host.centreColor(main.findViewById(R.id.imgUser)) == Color.rgb(52, 101, 164)); // images/driver.png
        assertEquals("Economy", Host.text(main, R.id.txtDriveName));
        assertEquals("ABC-1234", Host.text(main, R.id.txtDriveNumber));
        assertEquals(main.getString(R.string.GO_ONLINE), Host.text(main, R.id.btnGoOnline));

        // Going online must move to Home, set the server status to "1" and store IS_ONLINE as
        // true.
        main.findViewById(R.id.btnGoOnline).performClick();
        Host.waitFor(() -> Host.screen(main) instanceof HomeFragment);
        assertEquals("1", HostRunner.server().driver("1").dutyStatus);
        assertTrue(AppPreference.getInstance(main).getBoolean(Preferences.IS_ONLINE.name()));

        // The drawer's toggle takes the driver offline again: back on Duty, status "0", IS_ONLINE
        // false and the label reads GO_ONLINE once more.
        main.findViewById(R.id.toggleUserOnline).performClick();
        Host.waitFor(() -> Host.screen(main) instanceof DutyFragment);
        assertEquals("0", HostRunner.server().driver("1").dutyStatus);
        assertFalse(AppPreference.getInstance(main).getBoolean(Preferences.IS_ONLINE.name()));
        assertEquals(main.getString(R.string.GO_ONLINE), Host.text(main, R.id.txtGoOnline));
    }

    @Test
    public void withoutAVehicleNeitherTheButtonNorTheDrawersToggleGoesOnline() {
        MainActivity main = openDuty("newdriver@example.com");
        assertEquals(main.getString(R.string.NA), Host.text(main, R.id.txtDriveNumber));
        main.findViewById(R.id.btnGoOnline).performClick();
        Host.waitFor(() -> Host.shows(main, "Please select a vehicle before going on duty"));

        ToggleButton toggle = main.findViewById(R.id.toggleUserOnline);
        Host.pass(3000); // the user reads the last message, which then goes away
        // Host.pass(100) gives the toggle's refusal time to appear before it is asserted.
        toggle.performClick();
        Host.pass(100);
        assertTrue(Host.shows(main, main.getString(R.string.VEHICLE_SELECTION_VALIDATION)));
        // The refused toggle must be unchecked again, with the server, the screen and the
        // preference all still offline.
        assertFalse(toggle.isChecked());
        assertEquals("0", HostRunner.server().driver("2").dutyStatus);
        assertTrue(Host.screen(main) instanceof DutyFragment);
        assertFalse(AppPreference.getInstance(main).getBoolean(Preferences.IS_ONLINE.name()));
    }

    @Test
    public void onDutyWhileOnlineTheVehicleStaysAndTheDrawersToggleGoesOfflineInPlace() {
        MainActivity main = openDuty("driver@example.com");
        main.findViewById(R.id.btnGoOnline).performClick();
        Host.waitFor(() -> Host.screen(main) instanceof HomeFragment);
        ListView drawer = main.findViewById(R.id.list);
        // Row 1 reopens Duty while the driver is online, and it must show the online variant:
        // button GO_OFFLINE and label DUTY_LBL_ALTERNATE.
        drawer.performItemClick(drawer.getChildAt(1), 1, drawer.getItemIdAtPosition(1));
        Host.waitFor(() -> Host.screen(main) instanceof DutyFragment && Host.text(main, R.id.btnGoOnline).equals(main.getString(R.string.GO_OFFLINE)));
        assertEquals(main.getString(R.string.DUTY_LBL_ALTERNATE), Host.text(main, R.id.txtDutyLebel));

        // Changing the vehicle while online is refused with a dialog carrying
        // ONLINE_CHECK_MESSAGE, and Duty stays on screen.
        main.findViewById(R.id.txtChangeVehicle).performClick();
        Host.pass(100);
        assertEquals(main.getString(R.string.ONLINE_CHECK_MESSAGE),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(Host.screen(main) instanceof DutyFragment);

        // Going offline from the drawer while Duty is shown updates Duty in place: button
        // GO_ONLINE, label DUTY_LBL, status "0".
        main.findViewById(R.id.toggleUserOnline).performClick();
        Host.waitFor(() -> Host.text(main, R.id.btnGoOnline).equals(main.getString(R.string.GO_ONLINE)));
        assertEquals(main.getString(R.string.DUTY_LBL), Host.text(main, R.id.txtDutyLebel));
        assertEquals("0", HostRunner.server().driver("1").dutyStatus);
        assertTrue(Host.screen(main) instanceof DutyFragment);
    }

    @Test
    public void theLocationServiceListensNoMoreOnceDestroyed() {
        // Counts the GPS requests already registered, so the check compares against this baseline
        // rather than against zero.
        ShadowLocationManager locations = shadowOf(Host.prepare().getSystemService(LocationManager.class));
        int listening = locations.getLocationRequests(LocationManager.GPS_PROVIDER).size();
        // Creates and then destroys UpdateLocation; the count must return to the baseline, so any
        // request the service added is gone again.
        Robolectric.buildService(UpdateLocation.class).create().destroy();
        assertEquals(listening, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void leavingDutyBeforeTheProfileArrives() {
        MainActivity main = openDuty("driver@example.com");
        openFromDrawer(main, 1);
        // The name view is taken from Duty and row 2 is opened at once, so the profile reply lands
        // after Duty has been replaced; Profile must still be the screen once the reply arrives.
        TextView name = main.findViewById(R.id.txtDriverName);
        openFromDrawer(main, 2);
        Host.waitFor(() -> name.getText().toString().equals("ALEX MORGAN"));
        assertTrue(Host.screen(main) instanceof ProfileFragment);
    }

    @Test
    public void leavingDutyBeforeGoingOnlineIsConfirmedKeepsTheDrawersToggleInStep() {
        MainActivity main = openDuty("driver@example.com");
        // Row 2 is opened before the online request has finished; the request must still complete
        // on the server and in IS_ONLINE, and the drawer's toggle must end up checked.
        main.findViewById(R.id.btnGoOnline).performClick();
        openFromDrawer(main, 2);
        Host.waitFor(() -> AppPreference.getInstance(main).getBoolean(Preferences.IS_ONLINE.name()));
        assertEquals("1", HostRunner.server().driver("1").dutyStatus);
        assertTrue(((ToggleButton) main.findViewById(R.id.toggleUserOnline)).isChecked());
        assertTrue(Host.screen(main) instanceof ProfileFragment);
    }

    @Test
    public void withoutAConnectionTheDrawersToggleStaysOff() {
        MainActivity main = openDuty("driver@example.com");
        // A null active network makes the app see no connection, so the toggle must show
        // ServerError and stay unchecked.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ToggleButton toggle = main.findViewById(R.id.toggleUserOnline);
        toggle.performClick();
        Host.pass(100);
        assertTrue(Host.shows(main, main.getString(R.string.ServerError)));
        assertFalse(toggle.isChecked());
        assertFalse(AppPreference.getInstance(main).getBoolean(Preferences.IS_ONLINE.name()));
    }
}
