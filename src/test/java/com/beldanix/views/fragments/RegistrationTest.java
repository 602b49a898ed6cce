/*
 * Robolectric tests of driver sign-up through its two steps, from Splash, where a dialog is
 * accepted and the features are stored, to Login's register link and RegistrationActivity, started
 * for a result. pick stands in for the image picker: it opens a slot's chooser, takes its second
 * item, writes a small PNG and returns it as the picker's result. refused submits the form and
 * waits for an expected message. Going through the checks in order shows which field each check
 * guards. The fields login, registerIntent and reg are set by openRegistration and used
 * afterwards, so each test calls it first. One test passes reg's result back to Login and logs the
 * new driver in.
 */
package com.beldanix.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.imagepicker.ImagePickerActivity;
import com.beldanix.imagepicker.model.Image;
import com.beldanix.models.CountryCodesModel;
import com.beldanix.stub.Records;
import com.beldanix.utils.AppPreference;
import com.beldanix.views.activities.LoginActivity;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.activities.RegistrationActivity;
import com.beldanix.views.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class RegistrationTest {
    /**
     * An address not on the server, so driverByEmail returns null until sign-up completes.
     */
    private static final String EMAIL = "nadia@example.com";
    /**
     * The Login screen that started registration; it later receives reg's result.
     */
    private LoginActivity login;
    /**
     * The for-result start of RegistrationActivity, kept so the form can be rebuilt and its result
     * returned to Login.
     */
    private ShadowActivity.IntentForResult registerIntent;
    private RegistrationActivity reg;
    /**
     * Counts picks, so each file name is unique within a test: the first is picked1.png, the
     * second picked2.png.
     */
    private int images;

    /** From Splash (which stores the server's features) to Login, and its register link into step 1. */
    private View openRegistration() {
        Host.prepare();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !AppPreference.getInstance(splash).getString(Preferences.CURRENCY_SIGN.name()).isEmpty());
        // Moves the clock on before the intent Splash started is read.
        Host.pass(1000);
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TextView link = login.findViewById(R.id.txtRegisterLink);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        registerIntent = shadowOf(login).getNextStartedActivityForResult();
        // Checking the request code makes sure the later result reaches Login's registration
        // handling.
        assertEquals(LoginActivity.USER_REGISTRATION, registerIntent.requestCode);
        reg = Robolectric.buildActivity(RegistrationActivity.class, registerIntent.intent).setup().get();
        View form = reg.findViewById(R.id.mainContainer);
        // The company spinner fills from the server, so the form is returned only once it has
        // entries.
        Host.waitFor(() -> ((Spinner) form.findViewById(R.id.spCompanyName)).getCount() > 0);
        return form;
    }

    /** The host plays the image picker: the slot's chooser, then the picked file as the picker returns it. */
    private void pick(View slot) throws IOException {
        slot.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The chooser's second item must start ImagePickerActivity for a result.
        Intent picker = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(reg.getCacheDir(), "picked" + (++images) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 ARGB bitmap written as PNG at quality 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(file.getPath()));
        // The result carries a list holding one Image under the "ImagePickerImages" extra.
        shadowOf(reg).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", picked));
        // The slot is done once the chooser dialog is no longer showing.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the month/year picker from a field and takes what it offers (this month). */
    private void chooseMonth(View field) {
        field.performClick();
        // Host.pass(0) lets queued work run, so the picker dialog exists before getLatestDialog
        // reads it.
        Host.pass(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pass(0);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private void fillStepOne(View form, String email) throws IOException {
        ((Spinner) form.findViewById(R.id.spCompanyName)).setSelection(2);
        fillStepOneButTheCompany(form, email);
    }

    /**
     * Fills the profile picture and every text field with valid values: a 10-digit phone, an
     * 8-digit account number and a password typed twice alike.
     */
    private void fillStepOneButTheCompany(View form, String email) throws IOException {
        pick(form.findViewById(R.id.imgProfilePic));
        type(form, R.id.edtFname, "Nadia");
        type(form, R.id.edtLname, "Okafor");
        type(form, R.id.edtEmail, email);
        type(form, R.id.edtPswd, "secret1");
        type(form, R.id.edtConfirmPswd, "secret1");
        type(form, R.id.edtPhone, "5550123456");
        type(form, R.id.edtAddress, "12 Elm Street");
        type(form, R.id.edtAccountName, "Nadia Okafor");
        type(form, R.id.edtAccountNumber, "12345678");
        type(form, R.id.edtRoutingNumber, "021000021");
    }

    /** Types the text (unless null), submits, and checks that the screen shows the refusal. */
    private void refused(View form, int field, String text, String message) {
        // With a null text no field is typed into, so callers pass 0 as the id.
        if (text != null) {
            type(form, field, text);
        }
        Host.pass(3000); // the user reads the last message, which then goes away
        form.findViewById(R.id.btnSubmit).performClick();
        // Each poll moves the clock on 100 ms, so the message can appear.
        Host.waitFor(() -> {
            Host.pass(100);
            return Host.shows(reg, message);
        });
    }

    private View submitStepOne(View form) {
        form.findViewById(R.id.btnSubmit).performClick();
        // Step 1 passed once RegistrationStep2Fragment has replaced it in mainContainer; its view
        // is returned for filling.
        Host.waitFor(() -> reg.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof RegistrationStep2Fragment);
        return reg.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getView();
    }

    @Test
    public void registerLinkOpensStepOneWhoseCheckPassesToStepTwo() throws IOException {
        View form = openRegistration();
        // The country defaults to US, and the company spinner offers three entries.
        assertEquals("US", ((CountryCodesModel) ((Spinner) form.findViewById(R.id.spCountry)).getSelectedItem()).getIso());
        assertEquals(3, ((Spinner) form.findViewById(R.id.spCompanyName)).getCount());
        fillStepOne(form, EMAIL);
        View step2 = submitStepOne(form);
        assertTrue(Host.shows(step2, reg.getString(R.string.UPLOAD_DOCUMENTS)));
        // Passing step 1 alone creates no driver on the server.
        assertNull(HostRunner.server().driverByEmail(EMAIL));
    }

    @Test
    public void stepTwoFinishesSignUpLoginShowsTheMessageAndTheNewDriverLogsIn() throws IOException {
        View form = openRegistration();
        fillStepOne(form, EMAIL);
        View step2 = submitStepOne(form);
        pick(step2.findViewById(R.id.imgDrivingLicense));
        type(step2, R.id.edtLicenseNo, "DL-4471");
        chooseMonth(step2.findViewById(R.id.edtLicenseExpirationDate));
        pick(step2.findViewById(R.id.imgDriverInsurance));
        type(step2, R.id.edtDriverInsurance, "DI-880");
        chooseMonth(step2.findViewById(R.id.edtDriverInsuranceExpirationDate));
        // Ticking the vehicle insurance box leaves that document out, which is why
        // vehicleInsuranceNumber is stored as "".
        step2.findViewById(R.id.cbkVehicleInsurance).performClick();
        pick(step2.findViewById(R.id.img_w9_form));
        type(step2, R.id.edt_wnine_number, "W9-12");
        pick(step2.findViewById(R.id.img_registration_number));
        type(step2, R.id.edt_registration_number, "RC-77");
        step2.findViewById(R.id.btnSubmit).performClick();
        // reg finishing marks a completed sign-up.
        Host.waitFor(reg::isFinishing);

        Records.Driver d = HostRunner.server().driverByEmail(EMAIL);
        Calendar now = Calendar.getInstance();
        assertEquals("2", d.companyId);
        assertEquals("021000021", d.bank.routingNumber);
        assertEquals("DL-4471", d.documents.licenceNumber);
        // chooseMonth takes the current month; Calendar.MONTH counts from 0, so March (2) is
        // stored as "3".
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), d.documents.licMonth);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), d.documents.incYear);
        assertEquals("RC-77", d.documents.rcNumber);
        assertEquals("", d.documents.vehicleInsuranceNumber);
        // The w9 path loses its "uploads/" prefix to give the key under which the upload is
        // stored.
        assertTrue(HostRunner.server().uploads().containsKey(d.documents.w9.substring("uploads/".length())));
        assertFalse(d.image.isEmpty());

        // Hands reg's result code and intent to Login under the original request, as the system
        // would.
        shadowOf(login).receiveResult(registerIntent.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertTrue(Host.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Thank you for registering. You can now log in with " + EMAIL + "."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(login.getWindow().getDecorView(), R.id.edtUsername, EMAIL);
        type(login.getWindow().getDecorView(), R.id.edtPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // Passes over what was started before (registration, the pickers) to the Main screen the login opens.
        boolean[] mainOpened = new boolean[1];
        Host.waitFor(() -> {
            // Drains every started intent on each poll, and |= keeps the flag set once Main has
            // been seen.
            for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
                mainOpened[0] |= next.getComponent().getClassName().equals(MainActivity.class.getName());
            }
            return mainOpened[0];
        });
        // The logged-in USER_ID must be the new driver's id.
        assertEquals(d.id, AppPreference.getInstance(login).getString(Preferences.USER_ID.name()));
    }

    @Test
    public void stepOneRefusesEachMissingOrWrongField() throws IOException {
        View form = openRegistration();
        // The refusals follow the form's order of checks: each step fixes one field and expects
        // the message of the next.
        refused(form, 0, null, reg.getString(R.string.UPLOAD_DRIVER_IMAGE_VALIDATION));
        pick(form.findViewById(R.id.imgProfilePic));
        refused(form, 0, null, "Please Select Company Name");
        ((Spinner) form.findViewById(R.id.spCompanyName)).setSelection(1);
        refused(form, 0, null, reg.getString(R.string.FNAME_EMPTY_VALIDATION));
        refused(form, R.id.edtFname, "Nadia", reg.getString(R.string.LNAME_EMPTY_VALIDATION));
        refused(form, R.id.edtLname, "Okafor", reg.getString(R.string.EMAIL_EMPTY_VALIDATION));
        refused(form, R.id.edtEmail, "nadia@example", reg.getString(R.string.EMAIL_VALIDATION));
        refused(form, R.id.edtEmail, EMAIL, reg.getString(R.string.PSWD_EMPTY_VALIDATION));
        // "12345" is too short; "Secret1" passes, then the empty confirmation is refused and takes
        // the focus.
        refused(form, R.id.edtPswd, "12345", reg.getString(R.string.PSWD_LENGTH_VALIDATION));
        refused(form, R.id.edtPswd, "Secret1", reg.getString(R.string.CONFIRM_PSWD_EMPTY_VALIDATION));
        assertTrue(form.findViewById(R.id.edtConfirmPswd).isFocused());
        // "secret1" differs from "Secret1" in case, so the passwords do not match and the password
        // field is cleared.
        refused(form, R.id.edtConfirmPswd, "secret1", reg.getString(R.string.MATCH_PASWWORD_VALIDATION));
        assertEquals("", ((EditText) form.findViewById(R.id.edtPswd)).getText().toString());
        // The confirmation is typed first so that retyping the password makes both match.
        type(form, R.id.edtConfirmPswd, "Secret1");
        refused(form, R.id.edtPswd, "Secret1", reg.getString(R.string.PHONE_EMPTY_VALIDATION));
        // A 7-digit phone is refused; the 8-digit "55501234" passes, and the address is checked
        // next.
        refused(form, R.id.edtPhone, "5550123", reg.getString(R.string.PHONE_VALIDATION));
        refused(form, R.id.edtPhone, "55501234", reg.getString(R.string.VALID_ADDRESS));
        refused(form, R.id.edtAddress, "12 Elm Street", reg.getString(R.string.ACCOUNT_NAME_VALIDATION));
        refused(form, R.id.edtAccountName, "Nadia Okafor", reg.getString(R.string.ACCOUNT_NUMBER_VALIDATION));
        // The 7-digit "1234567" fails the eight-digit rule; "12345678" passes, and the routing
        // number is missing next.
        refused(form, R.id.edtAccountNumber, "1234567", reg.getString(R.string.EIGHT_DIGIT_ACCOUNT));
        refused(form, R.id.edtAccountNumber, "12345678", reg.getString(R.string.ROUTING_NUMBER_VALIDATION));
        // Every refusal left the form on step 1.
        assertTrue(reg.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof RegistrationFragment);
    }

    @Test
    public void stepOneOpenedOfflineAsksForTheCompanyItCouldNotList() throws IOException {
        openRegistration();
        ConnectivityManager manager = login.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The form is rebuilt while there is no connection, so the company list cannot be fetched;
        // the network is restored before submitting.
        shadowOf(manager).setActiveNetworkInfo(null); // the form is opened again without a connection, which then comes back
        reg = Robolectric.buildActivity(RegistrationActivity.class, registerIntent.intent).setup().get();
        shadowOf(manager).setActiveNetworkInfo(network);
        View form = reg.findViewById(R.id.mainContainer);
        // Everything but the company is filled, so the empty spinner is what gets refused.
        fillStepOneButTheCompany(form, EMAIL);
        form.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(() -> Host.shows(reg, "Please Select Company Name"));
    }

    @Test
    public void stepOneShowsTheRefusalOfAnEmailOnFile() throws IOException {
        View form = openRegistration();
        fillStepOne(form, "driver@example.com");
        form.findViewById(R.id.btnSubmit).performClick();
        // The server's refusal of an address already registered is shown, and the form stays on
        // step 1.
        Host.waitFor(() -> Host.shows(reg, "This e-mail address is already registered"));
        assertTrue(reg.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof RegistrationFragment);
    }

    @Test
    public void skippedBankDetailsAreNeitherCheckedNorSent() throws IOException {
        View form = openRegistration();
        fillStepOne(form, EMAIL);
        // The account number is emptied before skipping, so step 1 passes only if the skipped bank
        // fields are not checked.
        type(form, R.id.edtAccountNumber, "");
        form.findViewById(R.id.cbkSkipCardDetails).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.lnBankDetails).getVisibility());
        submitStepOne(form);
        // The step-1 data handed to step 2 as "register_data" carries the email but no
        // "account_number".
        String sent = reg.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getArguments().getString("register_data");
        assertTrue(sent.contains(EMAIL));
        assertFalse(sent.contains("account_number"));
    }

    @Test
    public void featuresMandateBankDetailsAndLeaveOutW9AndRc() throws IOException {
        // The features are changed before openRegistration, so Splash stores these values.
        HostRunner.server().features().put("bank_detail_mandate", "1");
        HostRunner.server().features().put("w9_doc_status", "0");
        HostRunner.server().features().put("rc_doc_status", "0");
        View form = openRegistration();
        // With bank details mandated, the skip box is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.cbkSkipCardDetails).getVisibility());
        fillStepOne(form, EMAIL);
        View step2 = submitStepOne(form);
        assertEquals(View.GONE, step2.findViewById(R.id.cbk_w9_form).getVisibility());
        assertEquals(View.GONE, step2.findViewById(R.id.ln_registration_number).getVisibility());
        pick(step2.findViewById(R.id.imgDrivingLicense));
        type(step2, R.id.edtLicenseNo, "DL-4471");
        chooseMonth(step2.findViewById(R.id.edtLicenseExpirationDate));
        // Ticking driver insurance leaves it out, as the vehicle insurance box does the next line.
        step2.findViewById(R.id.cbkDriverInsurance).performClick();
        step2.findViewById(R.id.cbkVehicleInsurance).performClick();
        step2.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(reg::isFinishing);
        Records.Driver d = HostRunner.server().driverByEmail(EMAIL);
        assertEquals("12345678", d.bank.accountNumber);
        assertFalse(d.documents.licenceImage.isEmpty());
        // The concatenation is empty only if all three are empty.
        assertEquals("", d.documents.insuranceImage + d.documents.w9 + d.documents.rcImage);
    }

    @Test
    public void stepTwoRefusesEachMissingDocument() throws IOException {
        View form = openRegistration();
        fillStepOne(form, EMAIL);
        View step2 = submitStepOne(form);
        // Step 2 checks in order: licence image, number and expiry, then the same for driver
        // insurance, W9 image and number, registration image and number, and vehicle insurance
        // image, number and expiry.
        refused(step2, 0, null, reg.getString(R.string.UPLOAD_LICENSE_IMAGE_VALIDATION));
        pick(step2.findViewById(R.id.imgDrivingLicense));
        refused(step2, 0, null, reg.getString(R.string.LICENSE_NUMBER_VALIDATION));
        refused(step2, R.id.edtLicenseNo, "DL-4471", reg.getString(R.string.LICENSE_EXPIRY_EMPTY_VALIDATION));
        chooseMonth(step2.findViewById(R.id.edtLicenseExpirationDate));
        refused(step2, 0, null, reg.getString(R.string.UPLOAD_DRIVER_INSURANCE_VALIDATION));
        pick(step2.findViewById(R.id.imgDriverInsurance));
        refused(step2, 0, null, reg.getString(R.string.DRIVER_INSURANCE_EMPTY_VALIDATION));
        refused(step2, R.id.edtDriverInsurance, "DI-880", reg.getString(R.string.DRIVER_INSURANCE_EXPIRY_VALIDATION));
        chooseMonth(step2.findViewById(R.id.edtDriverInsuranceExpirationDate));
        refused(step2, 0, null, reg.getString(R.string.UPLOAD_WNINE_FORM));
        pick(step2.findViewById(R.id.img_w9_form));
        refused(step2, 0, null, reg.getString(R.string.W9_EMPTY_VALIDATION));
        refused(step2, R.id.edt_wnine_number, "W9-12", reg.getString(R.string.UPLOAD_REGISTRATION_FORM));
        pick(step2.findViewById(R.id.img_registration_number));
        refused(step2, 0, null, reg.getString(R.string.REGISTRATION_EMPTY_VALIDATION));
        refused(step2, R.id.edt_registration_number, "RC-77", reg.getString(R.string.UPLOAD_VEHICLE_INSURANCE_VALIDATION));
        pick(step2.findViewById(R.id.imgVehicleInsurance));
        refused(step2, 0, null, reg.getString(R.string.VEHICLE_INSURANCE_EMPTY_VALIDATION));
        refused(step2, R.id.edtVehicleInsurance, "VI-5", reg.getString(R.string.VEHICLE_INSURANCE_EXPIRY_VALIDATION));
        // No refusal created a driver.
        assertNull(HostRunner.server().driverByEmail(EMAIL));
    }
}
