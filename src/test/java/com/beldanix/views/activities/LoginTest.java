/*
 * Two login tests. The first logs in and checks what is stored: user id "1", logged in, not
 * online, and a DRIVER_DETAILS object with first name Alex; it also checks that no log line
 * contains the password. The second checks the four on-screen validation messages, then a wrong
 * password that reaches the server, whose message must show while no activity starts. type waits
 * 3000 ms before each attempt so the previous message has gone, and assertRefused waits 100 ms for
 * the new one.
 */
package com.beldanix.views.activities;

import android.widget.EditText;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.models.UserDetailsModel;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class LoginTest {

    @Test
    public void rightPasswordStoresTheDriverAndOpensMain() {
        Host.prepare();
        MainActivity main = Host.logIn("driver@example.com", "driver123");
        AppPreference preference = AppPreference.getInstance(main);
        assertNotNull(main);
        assertEquals("1", preference.getString(Preferences.USER_ID.name()));
        assertTrue(preference.getBoolean(Preferences.IS_LOGGED_IN.name()));
        assertFalse(preference.getBoolean(Preferences.IS_ONLINE.name()));
        UserDetailsModel driver = (UserDetailsModel) Utilities.getInstance(main).getPreferenceObject(main, Preferences.DRIVER_DETAILS.name());
        assertEquals("Alex", driver.getfName());
        // Every captured log line is scanned, so any logging of the password fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("driver123"));
    }

    @Test
    public void badInputIsCaughtOnScreenAndAWrongPasswordShowsTheServersMessage() {
        Host.prepare();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertRefused(login, "", "driver123", R.string.EMAIL_EMPTY_VALIDATION);
        assertRefused(login, "driver@example.com", "", R.string.PSWD_EMPTY_VALIDATION);
        assertRefused(login, "driver.example.com", "driver123", R.string.EMAIL_VALIDATION);
        assertRefused(login, "driver@example.com", "12345", R.string.PSWD_LENGTH_VALIDATION);

        type(login, "driver@example.com", "wrong-password");
        Host.waitFor(() -> Host.shows(login, "Invalid e-mail or password"));
        // No activity may start after a refused login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static void assertRefused(LoginActivity login, String email, String password, int message) {
        type(login, email, password);
        // This short pause gives the validation message time to appear before it is looked up.
        Host.pass(100);
        assertTrue(Host.shows(login, login.getString(message)));
    }

    private static void type(LoginActivity login, String email, String password) {
        Host.pass(3000); // the user reads the last message, which then goes away
        ((EditText) login.findViewById(R.id.edtUsername)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }
}
