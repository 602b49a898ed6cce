/*
 * Drives MainActivity under HostRunner against the stub server that HostRunner.server() exposes,
 * and checks drawer navigation, the quit and logout confirmations, the ride-time driver info, the
 * online toggle, deactivation and duplicate notices. Each test starts through logIn,
 * launchAndLogIn or comeBack, which all wait until Duty shows with the driver's name filled, so
 * later steps act on a loaded screen. Feature changes on the stub server must come before
 * launchAndLogIn, because Splash stores them into AppPreference as it starts. Drawer rows are
 * tapped only after frames are drawn, and dialog buttons are found by the text their alert shows.
 */
package com.beldanix.views.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.stub.Records;
import com.beldanix.utils.AppPreference;
import com.beldanix.views.dialogs.DriverInfoDialog;
import com.beldanix.views.fragments.DutyFragment;
import com.beldanix.views.fragments.HomeFragment;
import com.beldanix.views.fragments.MyReservationsPagerFragment;
import com.beldanix.views.fragments.MyRidesPagerFragment;
import com.beldanix.views.fragments.ProfileFragment;
import com.beldanix.views.fragments.StaticDataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class MainActivityTest {

    /** The seeded driver logged in: Main opens on Duty (off duty) once its profile has arrived. */
    private static MainActivity logIn() {
        Host.prepare();
        return openMain();
    }

    /** As logIn, but the app first started from its launcher, which stores the server's features. */
    private static MainActivity launchAndLogIn() {
        Host.prepare();
        AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
        preference.putBoolean(Preferences.IS_FIRST_TIME.name(), true); // the disclosure accepted before
        Robolectric.buildActivity(Splash.class).setup();
        // A non-empty currency sign is the sign that Splash has written the server's features into
        // preferences; the drawer's reservation row depends on them, as the first two tests show.
        Host.waitFor(() -> !preference.getString(Preferences.CURRENCY_SIGN.name()).isEmpty());
        return openMain();
    }

    /**
     * Waits for both Duty and a filled driver name, because checking the screen type alone would
     * return before the profile answer has arrived.
     */
    private static MainActivity openMain() {
        MainActivity main = Host.logIn("driver@example.com", "driver123");
        Host.waitFor(() -> Host.screen(main) instanceof DutyFragment && !Host.text(main, R.id.txtDriverName).isEmpty());
        return main;
    }

    /** The seeded driver logged in, then back in a second Main, still logged in, on Duty once its profile has arrived. */
    private static ActivityController<MainActivity> comeBack() {
        // Logs in once to store the session and drops that activity; the second MainActivity is
        // built without logging in again, so it must reach Duty from the stored session alone.
        logIn();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> Host.screen(again.get()) instanceof DutyFragment && !Host.text(again.get(), R.id.txtDriverName).isEmpty());
        return again;
    }

    /**
     * Returns the same activity so calls chain, as in goOnline(logIn()).
     */
    private static MainActivity goOnline(MainActivity main) {
        main.findViewById(R.id.btnGoOnline).performClick();
        Host.waitFor(() -> Host.screen(main) instanceof HomeFragment);
        return main;
    }

    /** The menu button the screen shows: the title bar's, or Home's own while Home hides the title bar. */
    private static View menuButton(MainActivity main) {
        View header = main.findViewById(R.id.headerContainer);
        // isShown is false when the header or any ancestor is hidden, so on Home the search falls
        // to mainContainer. Both buttons share the id btnLeftMenu, so searching the whole activity
        // could return the hidden one.
        return (header.isShown() ? header : main.findViewById(R.id.mainContainer)).findViewById(R.id.btnLeftMenu);
    }

    private static boolean drawerOpen(MainActivity main) {
        // isDrawerOpen takes the drawer's child view, here drawerContainer, not the DrawerLayout
        // itself.
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.drawerContainer));
    }

    /** Lets the screen draw for a while: the drawer slides only as frames are drawn. */
    private static void letTheScreenDraw(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty rounds of 16 ms give about 640 ms of app time, each followed by a full draw of the
        // decor view onto the off-screen bitmap.
        for (int i = 0; i < 40; i++) {
            Host.pass(16);
            root.draw(canvas);
        }
    }

    private static void openDrawer(MainActivity main) {
        menuButton(main).performClick();
        letTheScreenDraw(main);
        // Fails at once if the slide has not finished within the drawn frames.
        assertTrue(drawerOpen(main));
    }

    /** The drawer opened with the menu button, then its row at position tapped. */
    private static Fragment tapDrawerItem(MainActivity main, int position) {
        openDrawer(main);
        ListView list = main.findViewById(R.id.list);
        // getChildAt counts only the rows laid out on screen, so the index matches the adapter
        // position only while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        letTheScreenDraw(main);
        // A tapped row must close the drawer; the returned fragment is whatever Host.screen
        // reports after the drawing.
        assertFalse(drawerOpen(main));
        return Host.screen(main);
    }

    /** The alert showing the text, once it is on screen. */
    private static AlertDialog alert(MainActivity main, int text) {
        // A one-element array lets the lambda keep the dialog it found, since locals captured by a
        // lambda must be effectively final.
        AlertDialog[] shown = new AlertDialog[1];
        // Every dialog ever shown is searched; isShowing skips older alerts with the same text
        // that are already closed.
        Host.waitFor(() -> (shown[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing() && Host.shows(d.getWindow().getDecorView(), main.getString(text)))
                .findFirst().orElse(null)) != null);
        return shown[0];
    }

    private static void press(MainActivity main, int text, int button) {
        alert(main, text).getButton(button).performClick();
        // Gives the app 100 ms to handle the click before the test goes on.
        Host.pass(100);
    }

    @Test
    public void theDrawerListsItsItemsByReservationBitAndEachOpensItsScreen() {
        MainActivity main = launchAndLogIn();
        ListView list = main.findViewById(R.id.list);
        // Six rows with the reservation bit on; the next test expects five without it.
        assertEquals(6, list.getCount());
        assertTrue(Host.shows(list, main.getString(R.string.RESERVATION)));

        // Position 0 leaves the off-duty driver on Duty with the cannot-navigate message; with the
        // reservation row present, positions 3 to 5 open reservations, rides and the static page.
        assertTrue(tapDrawerItem(main, 0) instanceof DutyFragment);
        assertTrue(Host.shows(main, main.getString(R.string.CANNOT_NAVIGATE)));
        assertTrue(tapDrawerItem(main, 2) instanceof ProfileFragment);
        assertTrue(tapDrawerItem(main, 3) instanceof MyReservationsPagerFragment);
        assertTrue(tapDrawerItem(main, 4) instanceof MyRidesPagerFragment);
        assertTrue(tapDrawerItem(main, 5) instanceof StaticDataFragment);
        assertTrue(tapDrawerItem(main, 1) instanceof DutyFragment);
    }

    @Test
    public void withoutTheReservationBitTheDrawerLeavesReservationsOutAndOnlineOpensHome() {
        // Set before launch so that Splash stores the reservation feature as off.
        HostRunner.server().features().put("reservation", "0");
        MainActivity main = goOnline(launchAndLogIn());
        ListView list = main.findViewById(R.id.list);
        // Without the reservations row, rides move to position 3 and the static page to 4.
        assertEquals(5, list.getCount());
        assertFalse(Host.shows(list, main.getString(R.string.RESERVATION)));
        assertTrue(tapDrawerItem(main, 3) instanceof MyRidesPagerFragment);
        assertTrue(tapDrawerItem(main, 4) instanceof StaticDataFragment);
        // Once online, position 0 opens Home instead of showing the cannot-navigate message.
        assertTrue(tapDrawerItem(main, 0) instanceof HomeFragment);
    }

    @Test
    public void backOnHomeAsksBeforeQuitting() {
        MainActivity main = goOnline(logIn());
        main.onBackPressed();
        // The negative button must leave the activity running; only the positive one finishes it.
        press(main, R.string.quit_app, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        press(main, R.string.quit_app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void duringARideTheMenuButtonOpensTheDriverInfo() {
        MainActivity main = goOnline(logIn());
        // The booking is created and accepted directly on the stub server, then a location update
        // is fed in, and the test waits until the app has stored the booking status.
        String booking = HostRunner.server().book(Map.of("driver_id", "1", "pickup_location", "1 Main St", "pickup_lat", "40.71", "pickup_lng", "-74.0"));
        HostRunner.server().booking(booking).status = Records.Booking.ACCEPTED;
        Host.moveTo(40.7128, -74.006);
        Host.waitFor(() -> AppPreference.getInstance(main).getInteger(Preferences.BOOKING_STATUS.name()) == 1);

        menuButton(main).performClick();
        letTheScreenDraw(main);
        // get() throws if no DriverInfoDialog was ever shown, which fails the test.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DriverInfoDialog).findFirst().get();
        assertTrue(dialog.isShowing());
        assertEquals("ALEX MORGAN", ((TextView) dialog.findViewById(R.id.txtDriverName)).getText().toString());
        assertEquals("ABC-1234", ((TextView) dialog.findViewById(R.id.txtVehNo)).getText().toString());
        // During a ride the menu button opens the dialog instead of the drawer.
        assertFalse(drawerOpen(main));
    }

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndOpensLogin() {
        MainActivity main = goOnline(logIn());
        openDrawer(main);
        // The logout icon sits inside the drawer, so the drawer is opened first.
        main.findViewById(R.id.imgLogout).performClick();
        press(main, R.string.LOGOUT_CONFIRMATION, DialogInterface.BUTTON_POSITIVE);

        Intent[] next = new Intent[1];
        // The logout answer arrives asynchronously, so the test waits for a started activity;
        // getNextStartedActivity removes each intent it returns.
        Host.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        AppPreference preference = AppPreference.getInstance(main);
        // The session must be cleared on both sides: user id reset to "0", logged-in false, and
        // the server's duty status back to "0".
        assertEquals("0", preference.getString(Preferences.USER_ID.name()));
        assertFalse(preference.getBoolean(Preferences.IS_LOGGED_IN.name()));
        assertEquals("0", HostRunner.server().driver("1").dutyStatus);
    }

    @Test
    public void closingMainBeforeTheDrawersToggleIsConfirmedStillStoresTheDriverOnline() {
        ActivityController<MainActivity> again = comeBack();
        MainActivity main = again.get();
        main.findViewById(R.id.toggleUserOnline).performClick();
        // The activity is destroyed right after the toggle, before the confirmation arrives; both
        // the stored flag and the server must still end up online.
        again.pause().stop().destroy();
        Host.waitFor(() -> AppPreference.getInstance(main).getBoolean(Preferences.IS_ONLINE.name()));
        assertEquals("1", HostRunner.server().driver("1").dutyStatus);
    }

    @Test
    public void aDriverDeactivatedOnTheServerIsSentToLoginOnTheNextResume() {
        // The driver comes back to the app, still logged in; it checks the status on each resume.
        ActivityController<MainActivity> again = comeBack();
        MainActivity main = again.get();

        HostRunner.server().driver("1").active = "0";
        again.pause().resume();
        // Only after the deactivation alert is accepted must Login start and the session be
        // cleared.
        press(main, R.string.DEACTIVATION_MSG, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(AppPreference.getInstance(main).getBoolean(Preferences.IS_LOGGED_IN.name()));
    }

    @Test
    public void aNoticeAfterTheDriverLeftAndCameBackTwiceShowsOnce() {
        ActivityController<MainActivity> again = comeBack();
        MainActivity main = again.get();

        again.pause().stop().restart().start().resume(); // the driver switches to another app and back
        again.pause().resume();
        // The notice is created on the server, and the newest notification is pushed to the app.
        HostRunner.server().notice("1", "Fuel prices change tonight");
        Host.push(HostRunner.server().notifications().get(HostRunner.server().notifications().size() - 1));
        Host.pass(100);
        // Counts only showing dialogs from this activity with the notice text; each extra return
        // to the screen must not add another copy.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && shownBy(d, main)
                && Host.shows(d.getWindow().getDecorView(), "Fuel prices change tonight")).count());
    }

    /**
     * Dialogs usually wrap the activity in a ContextWrapper such as a theme wrapper, so the loop
     * unwraps base contexts until it reaches main or a context that is not a wrapper, which yields
     * false.
     */
    private static boolean shownBy(Dialog dialog, MainActivity main) {
        Context context = dialog.getContext();
        while (context != main && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == main;
    }
}
