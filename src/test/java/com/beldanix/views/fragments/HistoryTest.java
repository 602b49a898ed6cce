/*
 * Robolectric tests of ride history: openHistory runs Splash so the server's features are stored,
 * logs in and opens drawer row 4, the MyRidesPagerFragment with its tabs. page(tab) selects a tab
 * and waits for the resumed child page whose RIDE_TYPE is tab + 1, so tab 0 lists completed trips
 * and tab 1 cancelled trips. fares and text read the rows, and openTrip opens a row's
 * TripDetailsFragment and waits for its bill. Each helper that reads views relies on the main
 * field that openHistory sets, so openHistory must run first.
 */
package com.beldanix.views.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.Preferences;
import com.beldanix.host.Host;
import com.beldanix.host.HostRunner;
import com.beldanix.utils.AppPreference;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.activities.Splash;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class HistoryTest {
    /**
     * Set by openHistory and read by page and openTrip.
     */
    private MainActivity main;

    /** Starts the app (features from Splash), logs in and opens History from the drawer. */
    private void openHistory(String email) {
        AppPreference preference = AppPreference.getInstance(RuntimeEnvironment.getApplication());
        Host.prepare();
        // IS_FIRST_TIME is put after Host.prepare, so the value is in place when Splash starts.
        preference.putBoolean(Preferences.IS_FIRST_TIME.name(), true);
        Robolectric.buildActivity(Splash.class).setup();
        // Logging in only after the currency sign is stored means the features reply from Splash
        // has already been handled.
        Host.waitFor(() -> !preference.getString(Preferences.CURRENCY_SIGN.name()).isEmpty());
        main = Host.logIn(email, "driver123");
        ListView drawer = main.findViewById(R.id.list);
        // Row 4 is History; the view passed is made by the adapter rather than taken from the
        // list's children, and 4 serves as both position and id.
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
        Host.waitFor(() -> Host.screen(main) instanceof MyRidesPagerFragment);
    }

    /** The tab's page (the one resumed), once its list has loaded. */
    private View page(int tab) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(tab).view.performClick();
        // A one-element array lets the lambda hand back the page it finds, because a local
        // captured by a lambda must be effectively final.
        View[] page = new View[1];
        Host.waitFor(() -> {
            for (Fragment f : Host.screen(main).getChildFragmentManager().getFragments()) {
                // RIDE_TYPE is one-based, so tab 0 matches type 1; only a resumed page counts,
                // which is the tab on screen.
                if (f.isResumed() && f.getArguments().getInt(Extras.RIDE_TYPE.name()) == tab + 1) page[0] = f.getView();
            }
            // Until the page exists, the poll keeps returning false.
            if (page[0] == null) return false;
            RecyclerView rv = page[0].findViewById(R.id.genericRV);
            // A page counts as loaded once its empty text shows, or once its list has an adapter
            // and at least one laid-out row.
            return page[0].findViewById(R.id.txtEmpty).isShown() || (rv.getAdapter() != null && rv.getChildCount() > 0);
        });
        return page[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> fares(View page) {
        RecyclerView rv = page.findViewById(R.id.genericRV);
        List<String> fares = new ArrayList<>();
        // Reads only the rows laid out as children, in screen order.
        for (int i = 0; i < rv.getChildCount(); i++) fares.add(text(rv.getChildAt(i), R.id.txtFare));
        return fares;
    }

    /** Opens the trip of the row and waits for its details. */
    private void openTrip(View page, int row) {
        ((RecyclerView) page.findViewById(R.id.genericRV)).getChildAt(row).performClick();
        Host.waitFor(() -> Host.screen(main) instanceof TripDetailsFragment && !Host.text(main, R.id.txtTripBill).isEmpty());
    }

    @Test
    public void completedAndCancelledTabsListTheDriversTripsNewestFirst() {
        openHistory("driver@example.com");
        View completed = page(0);
        // Newest first: the $7.00 trip dated Fri, May 03, 2024 comes before the $14.64 one.
        assertEquals(List.of("$7.00", "$14.64"), fares(completed));
        assertEquals("Fri, May 03, 2024", text(((RecyclerView) completed.findViewById(R.id.genericRV)).getChildAt(0), R.id.txtDate));

        View cancelled = page(1);
        assertEquals(List.of("$5.00"), fares(cancelled));
        assertEquals("City Hall, Springfield", text(((RecyclerView) cancelled.findViewById(R.id.genericRV)).getChildAt(0), R.id.txtPickupAddress));
    }

    @Test
    public void aTabWithoutTripsSaysSo() {
        openHistory("newdriver@example.com");
        View completed = page(0);
        assertTrue(completed.findViewById(R.id.txtEmpty).isShown());
        // With no trips the list is replaced by txtEmpty showing NO_RIDES.
        assertEquals(main.getString(R.string.NO_RIDES), text(completed, R.id.txtEmpty));
    }

    @Test
    public void aCompletedTripShowsItsBillReceiptAndMapAndMailsSupport() {
        openHistory("driver@example.com");
        // Row 1 of the completed tab is the $14.64 trip, whose details include comments and extra
        // charges.
        openTrip(page(0), 1);
        assertTrue(main.findViewById(R.id.llCompleteDetails).isShown());
        assertEquals("$14.64", Host.text(main, R.id.txtTripBill));
        assertEquals("Friendly and on time", Host.text(main, R.id.txtYourComments));

        // The extra-charges icon opens a receipt dialog; its total of $4.50 is the $1.50 toll plus
        // the 3.0 ATM stop.
        main.findViewById(R.id.info_addtnl_chrgs).performClick();
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("$1.50", text(receipt.getWindow().getDecorView(), R.id.tvToll));
        assertEquals("$3.0", text(receipt.getWindow().getDecorView(), R.id.tvATMStop));
        assertEquals("$4.50", text(receipt.getWindow().getDecorView(), R.id.tvTotal));
        // The receipt is closed before the map is checked, so the dialog is not left over the
        // details.
        receipt.findViewById(R.id.btnClose).performClick();

        ImageView map = main.findViewById(R.id.imgMap);
        // Picasso hands the loaded map on in batches, after a short delay.
        Host.waitFor(() -> {
            // Each poll moves the clock on 250 ms, so the delayed batch can be delivered.
            Host.pass(250);
            return map.getDrawable() != null;
        });
        assertTrue(map.isShown());

        // The menu icon starts an ACTION_SENDTO intent to mailto: followed by SUPPORT_ID.
        main.findViewById(R.id.imgMenu).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.SUPPORT_ID), mail.getDataString());
    }

    @Test
    public void theChargesIconTappedBeforeTheTripArrivesLeavesTheTripToLoad() {
        openHistory("driver@example.com");
        ((RecyclerView) page(0).findViewById(R.id.genericRV)).getChildAt(1).performClick();
        // Committing at once puts the details screen up before its trip has loaded, so the charges
        // icon is tapped while txtTripBill is still empty; the trip must still load afterwards.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.info_addtnl_chrgs).performClick();
        Host.waitFor(() -> !Host.text(main, R.id.txtTripBill).isEmpty());
        assertEquals("$14.64", Host.text(main, R.id.txtTripBill));
    }

    @Test
    public void aCancelledTripShowsTheCancelledBill() {
        openHistory("driver@example.com");
        openTrip(page(1), 0);
        // A cancelled trip shows the cancelled block instead of the completed one: the bill reads
        // CANCELLED and the cancellation charge is $5.00.
        assertTrue(main.findViewById(R.id.lnCancelledTripDetails).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.llCompleteDetails).getVisibility());
        assertEquals(main.getString(R.string.CANCELLED), Host.text(main, R.id.txtTripBill));
        assertEquals("$5.00", Host.text(main, R.id.txtCCancellation));
    }
}
