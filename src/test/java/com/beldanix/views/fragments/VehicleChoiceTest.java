/*
 * Drives the driver's change-vehicle flow through MainActivity and checks what the screens, the
 * host's server and the stored preferences hold afterwards. Each test first calls
 * openVehicleTypes, which logs in and opens the vehicle-type list. Then rows waits for each list
 * before its rows are read or clicked. checked reads a row's selection mark. The tests cover
 * switching to a vehicle of another type, submitting on the driver's own type, and cancelling.
 */
package com.beldanix.views.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.models.VehicleModel;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class VehicleChoiceTest {

    /** The rows of the list on screen, once it shows the given number. */
    private static RecyclerView rows(MainActivity main, Class<?> screen, int count) {
        // Both list screens use R.id.genericRV, so the wait also requires the expected fragment
        // class. A matching row count alone could come from the previous screen's list. Each poll
        // first calls Host.pass(20).
        Host.waitFor(() -> {
            Host.pass(20);
            return screen.isInstance(Host.screen(main)) && ((RecyclerView) main.findViewById(R.id.genericRV)).getChildCount() == count;
        });
        return main.findViewById(R.id.genericRV);
    }

    /**
     * getChildAt indexes only attached rows, so the row must be laid out on screen.
     */
    private static boolean checked(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.cbkSelection).getVisibility() == View.VISIBLE;
    }

    /** Duty of the seeded driver (Economy, ABC-1234), then its change-vehicle link. */
    private static MainActivity openVehicleTypes() {
        Host.prepare();
        MainActivity main = Host.logIn("driver@example.com", "driver123");
        // The click waits for a non-empty vehicle number, so the duty screen has loaded the
        // driver's vehicle first.
        Host.waitFor(() -> Host.screen(main) instanceof DutyFragment && !Host.text(main, R.id.txtDriveNumber).isEmpty());
        main.findViewById(R.id.txtChangeVehicle).performClick();
        return main;
    }

    @Test
    public void aVehicleOfAnotherTypeIsChosenStoredOnTheServerAndShownOnDuty() {
        MainActivity main = openVehicleTypes();
        RecyclerView types = rows(main, ChooseVehicleTypeFragment.class, 2);
        // Row 0 is checked and row 1 is not; clicking row 1 picks the other type.
        assertTrue(checked(types, 0));
        assertFalse(checked(types, 1));
        types.getChildAt(1).performClick();

        RecyclerView vehicles = rows(main, ChooseVehicleFragment.class, 1);
        assertEquals("Sedan", Host.text(main, R.id.txtDriveName));
        assertTrue(Host.shows(vehicles, "Honda"));
        assertFalse(checked(vehicles, 0));
        vehicles.getChildAt(0).performClick();
        // The pass lets the click update the row before its mark is read again.
        Host.pass(100);
        assertTrue(checked(vehicles, 0));
        main.findViewById(R.id.btnSubmit).performClick();

        Host.waitFor(() -> Host.screen(main) instanceof DutyFragment && Host.text(main, R.id.txtDriveNumber).equals("XYZ-5678"));
        assertEquals("Sedan", Host.text(main, R.id.txtDriveName));
        // Server and stored preference both now hold vehicle "2", matching XYZ-5678.
        assertEquals("2", HostRunner.server().driver("1").taxiId);
        VehicleModel stored = (VehicleModel) Utilities.getInstance(main).getPreferenceObject(main, Preferences.DRIVER_SELECTED_VEHICLE.name());
        assertEquals("2", stored.getID());
    }

    @Test
    public void theSelectedVehicleIsCheckedAndSubmittingWithNoneChosenIsRefused() {
        MainActivity main = openVehicleTypes();
        rows(main, ChooseVehicleTypeFragment.class, 2).getChildAt(0).performClick();
        RecyclerView vehicles = rows(main, ChooseVehicleFragment.class, 1);
        assertTrue(Host.shows(vehicles, "Toyota"));
        // On its own type the current vehicle already shows checked. Yet the submit below is still
        // refused, and the server keeps taxiId "1".
        assertTrue(checked(vehicles, 0));

        main.findViewById(R.id.btnSubmit).performClick();
        Host.pass(100);
        assertTrue(Host.shows(main, main.getString(R.string.VEHICLE_SELECTION_VALIDATION)));
        assertTrue(Host.screen(main) instanceof ChooseVehicleFragment);
        assertEquals("1", HostRunner.server().driver("1").taxiId);
    }

    @Test
    public void cancelOnTheVehicleListGoesBackToDuty() {
        MainActivity main = openVehicleTypes();
        rows(main, ChooseVehicleTypeFragment.class, 2).getChildAt(1).performClick();
        rows(main, ChooseVehicleFragment.class, 1);
        main.findViewById(R.id.btnCancel).performClick();
        Host.pass(100);
        assertTrue(Host.screen(main) instanceof DutyFragment);
        // Cancelling leaves the original vehicle number on duty.
        assertEquals("ABC-1234", Host.text(main, R.id.txtDriveNumber));
    }
}
