/*
 * Tests the documents and bank details screens reached from the profile, with native graphics so
 * image views can be sampled through Host.centreColor. openDocuments waits until the licence
 * number is filled, and openBankDetails until the routing number is, so each test starts on data
 * loaded from the stub server. Tests edit fields with type, press submit or update, and check the
 * driver record on the server as well as the screen. Several rebuild the activity with recreate
 * while a request is in flight, to check that the answer is still handled.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.beldanix.R;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.stub.Records;
import com.beldanix.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest {
    /**
     * BLUE fills the image that the test picks; DOCUMENT is the centre colour the licence view
     * shows once the picture on file has loaded.
     */
    private static final int BLUE = Color.rgb(0, 0, 200);
    private static final int DOCUMENT = Color.rgb(238, 238, 236);

    /** Logs in and opens Documents from the profile, once the documents on file are shown. */
    private static MainActivity openDocuments() {
        Host.prepare();
        MainActivity main = Host.logIn("driver@example.com", "driver123");
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 2, 0);
        Host.waitFor(() -> Host.screen(main) instanceof ProfileFragment && main.findViewById(R.id.fragment_container_documents) != null);
        main.findViewById(R.id.fragment_container_documents).performClick();
        Host.waitFor(() -> Host.screen(main) instanceof EditDocumentsFragment && !Host.text(main, R.id.edtLicenseNo).isEmpty());
        return main;
    }

    /** From Documents to Bank details, once the account on file is shown. */
    private static void openBankDetails(MainActivity main) {
        main.findViewById(R.id.txtBankDetails).performClick();
        Host.waitFor(() -> Host.screen(main) instanceof BankDetailsFragment && !Host.text(main, R.id.edtRoutingNo).isEmpty());
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    @Test
    public void documentsShowWhatIsOnFileAndAReplacedOneGoesUp() throws IOException {
        MainActivity main = openDocuments();
        assertEquals("6/2028", Host.text(main, R.id.edtLicenseExpirationDate));
        assertEquals("INS-5521", Host.text(main, R.id.edtDriverInsurance));
        assertEquals("3/2027", Host.text(main, R.id.edtDriverInsuranceExpirationDate));
        assertEquals("VIN-7781", Host.text(main, R.id.edtVehicleInsurance));
        assertEquals("9/2027", Host.text(main, R.id.edtVehicleInsuranceExpirationDate));
        // Waiting for the picture on file first means the later change to BLUE shows that the
        // picked image replaced it.
        Host.waitFor(() -> Host.centreColor(main.findViewById(R.id.imgDrivingLicense)) == DOCUMENT);

        // Tapping the image opens a chooser alert, and its first row is taken.
        main.findViewById(R.id.imgDrivingLicense).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Host.pickImage returns the file it delivered, so its bytes can be compared with the
        // upload.
        File picked = Host.pickImage(main, BLUE);
        Host.waitFor(() -> Host.centreColor(main.findViewById(R.id.imgDrivingLicense)) == BLUE);
        type(main, R.id.edtLicenseNo, "D7777777");
        main.findViewById(R.id.btnSubmit).performClick();
        Records.Documents onFile = HostRunner.server().driver("1").documents;
        Host.waitFor(() -> onFile.licenceNumber.equals("D7777777"));
        // The server stores the path with an "uploads/" prefix and keys uploads without it, so
        // "uploads/a.png" is looked up as "a.png"; the bytes must equal the picked file.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), HostRunner.server().uploads().get(onFile.licenceImage.replace("uploads/", "")).bytes);
        // Fields not touched must keep their values on file, including the licence month "6" that
        // the screen showed as 6/2028.
        assertEquals("INS-5521", onFile.insuranceNumber);
        assertEquals("images/document.png", onFile.insuranceImage);
        assertEquals("6", onFile.licMonth);
    }

    @Test
    public void aPictureAsksForTheCameraAndGoesOnOnceAllowed() {
        MainActivity main = openDocuments();
        // Camera is denied first, so tapping the image must ask for it with code 500.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.imgDrivingLicense).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(500, request.requestCode);
        // The denial is delivered directly, and the app must answer with the allow-permissions
        // toast.
        main.onRequestPermissionsResult(500, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.allow_permissions), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.imgDrivingLicense).performClick();
        request = shadowOf(main).getLastRequestedPermission();
        // Once granted, the same tap must go on to the chooser alert.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(500, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bankDetailsShowTheAccountAndTheEditIconSavesIt() {
        MainActivity main = openDocuments();
        openBankDetails(main);
        assertEquals("011000015", Host.text(main, R.id.edtRoutingNo));
        assertEquals("000123456789", Host.text(main, R.id.edtAccountNumber));
        assertEquals("Alex Morgan", Host.text(main, R.id.edtAccountName));
        // The account number is locked until the edit icon is pressed.
        assertFalse(main.findViewById(R.id.edtAccountNumber).isEnabled());

        main.findViewById(R.id.imgMenu).performClick();
        type(main, R.id.edtAccountNumber, "987654321");
        type(main, R.id.edtAccountName, "Alex J Morgan");
        main.findViewById(R.id.btnUpdate).performClick();
        Records.Driver driver = HostRunner.server().driver("1");
        // Waits for both the server update and the update button to hide, which ends editing.
        Host.waitFor(() -> driver.bank.accountNumber.equals("987654321") && !main.findViewById(R.id.btnUpdate).isShown());
        assertEquals("Alex J Morgan", driver.bank.accountName);
        // The routing number was not retyped, so it must stay as it was on file.
        assertEquals("011000015", driver.bank.routingNumber);
        assertFalse(main.findViewById(R.id.edtAccountNumber).isEnabled());
    }

    @Test
    public void bankDetailsAnsweredAfterTheScreenIsRebuiltLeaveTheAppRunning() {
        MainActivity main = openDocuments();
        main.findViewById(R.id.txtBankDetails).performClick();
        main.recreate(); // the phone is turned as the screen asks for the account
        // Runs the restored fragment transactions so Host.screen returns the rebuilt fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        BankDetailsFragment asking = (BankDetailsFragment) Host.screen(main);
        // Reads the field of the fragment that exists after the rebuild, so the test passes only
        // if the answer fills that instance.
        Host.waitFor(() -> asking.edtRoutingNo.getText().length() > 0);
    }

    @Test
    public void savedBankDetailsAnsweredAfterTheScreenIsRebuiltLeaveTheAppRunning() {
        MainActivity main = openDocuments();
        openBankDetails(main);
        main.findViewById(R.id.imgMenu).performClick();
        type(main, R.id.edtAccountNumber, "987654321");
        main.recreate(); // the phone is turned as the driver saves
        main.findViewById(R.id.btnUpdate).performClick();
        // Success is detected through the toast rather than through the rebuilt screen's fields.
        Host.waitFor(() -> "Bank details updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("987654321", HostRunner.server().driver("1").bank.accountNumber);
    }

    @Test
    public void bankDetailsRefuseEmptyOrShortFields() {
        MainActivity main = openDocuments();
        openBankDetails(main);
        main.findViewById(R.id.imgMenu).performClick();
        // Cases pair with refusals by index: an empty routing number, a seven-digit account
        // number, and a name that is only a space.
        String[][] cases = {{"", "987654321", "Alex"}, {"011000015", "1234567", "Alex"}, {"011000015", "987654321", " "}};
        int[] refusals = {R.string.ROUTING_NUMBER_VALIDATION, R.string.EIGHT_DIGIT_ACCOUNT, R.string.ACCOUNT_NAME_VALIDATION};
        for (int i = 0; i < cases.length; i++) {
            Host.pass(3000); // the user reads the last message, which then goes away
            type(main, R.id.edtRoutingNo, cases[i][0]);
            type(main, R.id.edtAccountNumber, cases[i][1]);
            type(main, R.id.edtAccountName, cases[i][2]);
            main.findViewById(R.id.btnUpdate).performClick();
            String refusal = main.getString(refusals[i]);
            Host.waitFor(() -> Host.shows(main, refusal));
        }
        // After every refusal the update button is still shown and the server account is
        // unchanged.
        assertTrue(main.findViewById(R.id.btnUpdate).isShown());
        assertEquals("000123456789", HostRunner.server().driver("1").bank.accountNumber);
    }
}
