// The start: runs the app on the stand-in device (Robolectric) against the stand-in server.
package com.beldanix.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.beldanix.R;
import com.beldanix.views.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, as a device would, against the stand-in server. App comes
 * up as the manifest names it, then the launcher Splash. First run: the disclosure, features, on to
 * Login, where the seeded driver logs in and Main opens. Second run, the driver already logged in:
 * Splash goes straight to Main. Each screen reached is written as a PNG to target/screens
 * (or the folder the setting beldanix.screens names).
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws IOException {
        Host.prepare();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Dialog disclosure = ShadowDialog.getLatestDialog();
        Host.screenshot(disclosure.getWindow().getDecorView(), "1-splash-disclosure");
        ((AlertDialog) disclosure).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = next(splash);
        Host.screenshot(login, "2-login");

        ((EditText) login.findViewById(R.id.edtUsername)).setText(System.getProperty("beldanix.email", "driver@example.com"));
        ((EditText) login.findViewById(R.id.edtPassword)).setText(System.getProperty("beldanix.password", "driver123"));
        login.findViewById(R.id.btnLogin).performClick();
        Activity main = next(login);
        Host.screenshot(main, "3-main");

        // Started again: the driver is still logged in.
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        Host.screenshot(splash, "4-splash");
        main = next(splash);
        Host.screenshot(main, "5-main-logged-in");
        System.out.println("Screens written to " + new java.io.File(System.getProperty("beldanix.screens", "target/screens")).getAbsolutePath());
    }

    /** Waits for the screen the activity opens next, and brings it up. */
    private static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        Host.waitFor(() -> {
            Host.pass(1000);
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null;
        });
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(screen, started[0]).setup().get();
        Host.waitFor(() -> {
            Host.pass(500);
            return true;
        });
        return activity;
    }
}
