/*
 * An unknown e-mail must show the server's refusal on the screen, and a known one a confirmation
 * dialog naming the address. send fills the username field and taps the send button.
 */
package com.beldanix.views.activities;

import android.widget.EditText;

import com.beldanix.R;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(HostRunner.class)
public class ForgotPasswordTest {

    @Test
    public void unknownEmailIsRefusedAndAKnownOneConfirmed() {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        send(screen, "nobody@example.com");
        Host.waitFor(() -> Host.shows(screen, "No driver is registered with this e-mail address"));

        send(screen, "driver@example.com");
        // The confirmation appears in a dialog, so the latest dialog's window is searched instead
        // of the activity.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Password reset instructions have been sent to driver@example.com"));
    }

    private static void send(ForgotPasswordActivity screen, String email) {
        ((EditText) screen.findViewById(R.id.edtUsername)).setText(email);
        screen.findViewById(R.id.btnSend).performClick();
    }
}
