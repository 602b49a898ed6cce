/*
 * Robolectric tests of the driver's profile, run in NATIVE graphics mode so bitmaps have real
 * pixels for Host.centreColor to read. openProfile turns RESERVATION_BIT on, logs in and opens
 * drawer position 2, then waits for the email. One test checks the profile fields and that each
 * link opens its screen and comes back. The others cover uploading a picked picture and reopening
 * the picture choice once the camera permission is granted.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.stub.Records;
import com.beldanix.utils.AppPreference;
import com.beldanix.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * The colour of the image Host.pickImage supplies, checked at the centre of imgProfile.
     */
    private static final int GREEN = Color.rgb(0, 170, 0);

    /** Logs in (reservations on, as the features reply turns them on) and opens Profile from the drawer. */
    private static MainActivity openProfile() {
        Host.prepare();
        AppPreference.getInstance(RuntimeEnvironment.getApplication()).putBoolean(Preferences.RESERVATION_BIT.name(), true);
        MainActivity main = Host.logIn("driver@example.com", "driver123");
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 2, 0);
        Host.waitFor(() -> Host.screen(main) instanceof ProfileFragment && !Host.text(main, R.id.txtEmail).isEmpty());
        return main;
    }

    @Test
    public void profileShowsTheDriverAndItsLinksOpenTheirScreens() {
        MainActivity main = openProfile();
        assertEquals("ALEX MORGAN", Host.text(main, R.id.txtName));
        assertEquals("driver@example.com", Host.text(main, R.id.txtEmail));
        assertEquals("+15550101", Host.text(main, R.id.txtPhone));
        assertEquals("4.8", Host.text(main, R.id.txtRating));
        assertEquals("2", Host.text(main, R.id.txtRidesBadge));
        assertEquals("2", Host.text(main, R.id.txtReservationsBadge));
        assertEquals("Tue, Jan 15, 2030", Host.text(main, R.id.txtReservTime));
        // links and screens are paired by index: each link is tapped, its screen awaited, and the
        // left menu button must bring back a filled-in Profile before the next link.
        int[] links = {R.id.fragment_container_my_trips, R.id.fragment_container_my_reservations, R.id.txtChangePswd, R.id.fragment_container_documents};
        Class<?>[] screens = {MyRidesPagerFragment.class, MyReservationsPagerFragment.class, ChangePasswordFragment.class, EditDocumentsFragment.class};
        for (int i = 0; i < links.length; i++) {
            Class<?> expected = screens[i];
            main.findViewById(links[i]).performClick();
            Host.waitFor(() -> expected.isInstance(Host.screen(main)));
            main.findViewById(R.id.btnLeftMenu).performClick();
            Host.waitFor(() -> Host.screen(main) instanceof ProfileFragment && !Host.text(main, R.id.txtEmail).isEmpty());
        }
    }

    @Test
    public void aPickedPictureGoesUpAndTheProfileShowsIt() throws IOException {
        MainActivity main = openProfile();
        main.findViewById(R.id.txtChangePic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File picked = Host.pickImage(main, GREEN);
        // Before saving, the Save action must appear and the preview must already show the picked
        // image.
        Host.waitFor(() -> main.findViewById(R.id.txtSave).isShown() && Host.centreColor(main.findViewById(R.id.imgProfile)) == GREEN);
        main.findViewById(R.id.txtSave).performClick();
        // txtChangePic showing again marks the end of the save.
        Host.waitFor(() -> main.findViewById(R.id.txtChangePic).isShown());
        Records.Driver driver = HostRunner.server().driver("1");
        // driver.image holds "uploads/" followed by the key under which the server stored the
        // upload, and those bytes must equal the picked file.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), HostRunner.server().uploads().get(driver.image.replace("uploads/", "")).bytes);

        // Reopening Profile gives a new fragment, and its picture must still be green after
        // loading from the saved profile.
        Fragment before = Host.screen(main);
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 2, 0);
        Host.waitFor(() -> Host.screen(main) != before && Host.centreColor(main.findViewById(R.id.imgProfile)) == GREEN);
    }

    @Test
    public void onceTheDriverAllowsTheCameraThePictureChoiceOpens() {
        MainActivity main = openProfile();
        // The camera is denied first, so the tap asks for the permission instead of opening the
        // choice.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.txtChangePic).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by hand through onRequestPermissionsResult with the request's own
        // code, and the choice dialog must then show.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
