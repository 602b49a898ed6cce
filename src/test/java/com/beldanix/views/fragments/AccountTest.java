/*
 * Tests change password, support and the brake-tag preview for a logged-in driver, using native
 * graphics so drawn pixels can be sampled. openChangePassword goes from the drawer's profile row
 * to the password form; changePassword fills its three fields and submits. barColor reads the
 * background of the newest bar laid over the content view, where refusals appear. Results are
 * checked on the stub server's driver record as well as on screen.
 */
package com.beldanix.views.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.views.activities.ImagePreviewActivity;
import com.beldanix.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /** Logs in and opens Change password from the profile. */
    private static MainActivity openChangePassword() {
        Host.prepare();
        MainActivity main = Host.logIn("driver@example.com", "driver123");
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 2, 0);
        // Also waits for the change-password link, so it is present in the profile's view tree
        // before being clicked.
        Host.waitFor(() -> Host.screen(main) instanceof ProfileFragment && main.findViewById(R.id.txtChangePswd) != null);
        main.findViewById(R.id.txtChangePswd).performClick();
        Host.waitFor(() -> Host.screen(main) instanceof ChangePasswordFragment);
        return main;
    }

    private static void changePassword(MainActivity main, String current, String next, String confirmation) {
        ((EditText) main.findViewById(R.id.edtCurrentPswd)).setText(current);
        ((EditText) main.findViewById(R.id.edtNewPassword)).setText(next);
        ((EditText) main.findViewById(R.id.edtConfirmPswd)).setText(confirmation);
        main.findViewById(R.id.btnChangePswd).performClick();
    }

    /** The colour of the newest bar (snackbar) over the screen. */
    private static int barColor(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The last child of the content view is the topmost bar; the cast fails if its background
        // is not a plain colour.
        return ((ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground()).getColor();
    }

    @Test
    public void theRightPasswordChangesItForTheNextLogin() {
        MainActivity main = openChangePassword();
        changePassword(main, "driver123", "secret99", "secret99");
        Host.waitFor(() -> Host.screen(main) instanceof ProfileFragment);
        // The server record must hold the new password, and logging in with it must succeed.
        assertEquals("secret99", HostRunner.server().driver("1").password);
        assertNotNull(Host.logIn("driver@example.com", "secret99"));
    }

    @Test
    public void aPasswordChangeAnsweredAfterTheScreenIsRebuiltLeavesTheAppRunning() {
        MainActivity main = openChangePassword();
        main.recreate(); // the phone is turned as the driver sends the change
        changePassword(main, "driver123", "secret99", "secret99");
        // Success is detected through the toast, which does not depend on the rebuilt screen's
        // views.
        Host.waitFor(() -> main.getString(R.string.PSWD_CHANGE_SUCCESSFULL).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret99", HostRunner.server().driver("1").password);
    }

    @Test
    public void emptyMismatchedOrWrongPasswordsAreRefusedAsWarnings() {
        MainActivity main = openChangePassword();
        // Cases and refusals pair by index: empty current, empty new and confirmation, empty
        // confirmation, mismatch, and a wrong current password whose refusal is the server's text
        // rather than a resource.
        String[][] cases = {{"", "secret99", "secret99"}, {"driver123", "", ""}, {"driver123", "secret99", ""},
                {"driver123", "secret99", "secret98"}, {"wrong12", "secret99", "secret99"}};
        String[] refusals = {main.getString(R.string.CURR_PSWD_EMPTY_VALIDATION), main.getString(R.string.NEW_PSWD_EMPTY_VALIDATION),
                main.getString(R.string.CONFIRM_PSWD_EMPTY_VALIDATION), main.getString(R.string.MATCH_PASWWORD_VALIDATION),
                "The old password is not correct"};
        for (int i = 0; i < cases.length; i++) {
            changePassword(main, cases[i][0], cases[i][1], cases[i][2]);
            String refusal = refusals[i];
            Host.waitFor(() -> Host.shows(main, refusal));
            // The refusal text serves as the assertion message, so a failure names the case; each
            // must show as an orange bar.
            assertEquals(refusal, main.getColor(R.color.orange), barColor(main));
        }
        // After all refusals the form stays open and the server password is unchanged.
        assertTrue(Host.screen(main) instanceof ChangePasswordFragment);
        assertEquals("driver123", HostRunner.server().driver("1").password);
    }

    @Test
    public void supportShowsThePageTextFromTheServer() {
        Host.prepare();
        MainActivity main = Host.logIn("driver@example.com", "driver123");
        ListView drawer = main.findViewById(R.id.list);
        // Support is the drawer's last row, hence count minus one.
        drawer.performItemClick(null, drawer.getCount() - 1, 0);
        // Waits until the WebView has received data through loadDataWithBaseURL, which the next
        // line then searches.
        Host.waitFor(() -> Host.screen(main) instanceof StaticDataFragment && shadowOf((WebView) main.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) main.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("Call the driver desk at +1 555 0100"));
        assertEquals(main.getString(R.string.SUPPORT), ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void theBrakeTagOpensItsPictureInThePreview() {
        // Set on the server before login, so the driver starts on duty.
        HostRunner.server().driver("1").dutyStatus = "1";
        Host.prepare();
        MainActivity main = Host.logIn("driver@example.com", "driver123");
        // The receiver keeps reporting the driver's position until Home has taken a fix and shows the idle card.
        Host.waitFor(() -> {
            Host.moveTo(40.7500, -73.9900);
            return main.getSupportFragmentManager().findFragmentById(R.id.detailContainer) instanceof DriverBookingDetails;
        });
        Host.pass(600);
        // Waits for the brake tag text to be filled before clicking it.
        Host.waitFor(() -> ((TextView) main.findViewById(R.id.txtBrakeTag)).getText().toString().contains("BT-1001"));
        main.findViewById(R.id.txtBrakeTag).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The picture URL is passed as the user_image extra and must end with the brake tag path.
        assertTrue(preview.getStringExtra(JsonTags.user_image.name()).endsWith("/images/brake_tag.png"));
        // The preview is built from the captured intent, as the system would start it.
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // Picasso hands its finished loads over in batches 200 ms apart on the app's clock.
        Host.waitFor(() -> {
            Host.pass(200);
            // Each try advances 200 ms, until the preview's centre pixel equals the expected
            // colour.
            return Host.centreColor(activity.findViewById(R.id.imgPreview)) == Color.rgb(204, 0, 0);
        });
    }
}
