/*
 * Hosts the main screens. A header and a navigation drawer are added once, and the central
 * mainContainer is swapped between home, duty, reservation and other screens by back presses,
 * alert answers and pushed notifications. While resumed it binds to the UpdateLocation service and
 * listens for NOTIFICATION_BROADCAST_ACTION broadcasts, which performNotifyWork handles. The
 * binder fills the static mService, which getLocation, stopLocationUpdates and showDeactivatePopup
 * use. Alerts go through Utilities.showAlert with this activity as listener, and their answers
 * come back to one of the two onButtonClick methods, keyed by the request-code constants. The
 * status check on each resume and a notification can both raise the one deactivation popup, which
 * logoutPopupShown guards.
 */
package com.beldanix.views.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.Extras;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.services.UpdateLocation;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.Utilities;
import com.beldanix.views.fragments.BankDetailsFragment;
import com.beldanix.views.fragments.CancellationDetailsFragment;
import com.beldanix.views.fragments.DutyFragment;
import com.beldanix.views.fragments.FareSummaryFragment;
import com.beldanix.views.fragments.HomeFragment;
import com.beldanix.views.fragments.MyReservationsPagerFragment;
import com.beldanix.views.fragments.MyRidesPagerFragment;
import com.beldanix.views.fragments.NavigationDrawerFragment;
import com.beldanix.views.fragments.ProfileFragment;
import com.beldanix.views.fragments.ReservationDetailsFragment;
import com.beldanix.views.fragments.StaticDataFragment;
import com.beldanix.views.fragments.TitleBarFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseCompatActivity implements InterfaceAlertDissmiss {

    /**
     * Set to this activity in initUI and used afterwards as the Context for preferences, alerts
     * and intents, so it is null until initUI has run.
     */
    private AppCompatActivity mContext;
    Utilities utils;
    /**
     * Request codes passed to showAlert and matched in onButtonClick. Codes 0 and 4 come back
     * through the two-argument form, and 1, 2 and 5 through the form that also carries a
     * reservation id, so values must stay distinct within each switch.
     */
    final int EXIT_APP_CALLBACK = 0;
    final int RESERVATION_CANCELLED_ALERT_CALLBACK = 1;
    final int NEW_RESERVATION_ALERT_CALLBACK = 2;
    final int CANCELLED_BOOKING_ALERT_CALLBACK = 3;
    final int DEACTIVATE_POP_CALLBACK = 4;
    final int RESERVATION_CANCELLED_EXIT_ALERT_CALLBACK = 5;
    final int UPDATED_DROP_OFF_LOCATION_CALLBACK = 6;
    /**
     * Keeps showDeactivatePopup from stacking a second alert when the status check and a
     * notification both ask for it. It is reset only when that alert is confirmed.
     */
    boolean logoutPopupShown = false;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_main);
        mContext = this;

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void initVariable() {
        // Header and drawer go into their own containers here. The drawer fragment placed here is
        // the one that forceFullyCallHome and forcefullySelectDuty later tell which item to mark.
        addFragment(R.id.headerContainer,
                new TitleBarFragment(),
                FragmentTag.HEADER_FRAGMENT.name(),
                false);
        addFragment(R.id.drawerContainer,
                new NavigationDrawerFragment(),
                FragmentTag.DRAWER_FRAGMENT.name(),
                false);

        utils = Utilities.getInstance(this);
    }

    /**
     * Takes a View visibility constant such as View.GONE, so a screen can hide or restore the
     * title bar container.
     */
    public void hideShowHeaderContainer(int visibility) {
        findViewById(R.id.headerContainer).setVisibility(visibility);
    }

    /**
     * Does nothing until onServiceConnected has filled mService, so a call made after onResume but
     * before the bind completes is dropped. onServiceConnected starts updates on its own either
     * way.
     */
    public void getLocation() {
        if (mService != null) {
            mService.requestLocationUpdates();
        }
    }

    /**
     * Same null guard as getLocation; after a disconnect mService is null and the call does
     * nothing.
     */
    public void stopLocationUpdates() {
        if (mService != null) {
            mService.removeLocationUpdates();
        }
    }

    /**
     * mBound records whether unbindService is owed. It is set when onResume binds and cleared on
     * disconnect or in onStop.
     */
    private boolean mBound = false;
    /**
     * Static, so every instance reads the same service reference. It is cleared only in
     * onServiceDisconnected, not in onStop.
     */
    public static UpdateLocation mService;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder from UpdateLocation to be its LocalBinder; any other
            // binder would throw ClassCastException.
            UpdateLocation.LocalBinder binder = (UpdateLocation.LocalBinder) service;
            mService = binder.getService();
            // Updates start as soon as the connection is made, so the bind in onResume is enough
            // to begin tracking without a call to getLocation.
            mService.requestLocationUpdates();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the connection to the service is lost. Clearing both fields makes the
            // location methods do nothing and stops onStop from unbinding.
            mService = null;
            mBound = false;
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // The flag prevents unbinding a connection that was never made or was already lost, which
        // would throw IllegalArgumentException.
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press; only when the drawer is closed does the press
        // reach the per-screen logic.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            handleBackPress();
        }
    }

    private void handleBackPress() {
        // The outcome depends on the screen now in mainContainer and, for several screens, on the
        // IS_ONLINE preference. For example, on ProfileFragment with IS_ONLINE false the press
        // lands on DutyFragment instead of the previous back-stack entry.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment instanceof HomeFragment) {
            // On the home screen the press asks whether to quit. A positive answer arrives as
            // EXIT_APP_CALLBACK.
            Utilities.getInstance(this).showAlert(mContext, this, mContext.getString(R.string.quit_app), "",
                    getResources().getString(R.string.Yes), mContext.getString(R.string.NO),
                    EXIT_APP_CALLBACK);
        } else if (fragment instanceof CancellationDetailsFragment) {
            // back press is ignored on this screen
        } else if (fragment instanceof FareSummaryFragment) {
            // back press is ignored on this screen
        } else if (fragment instanceof DutyFragment) {
            // Leaving the duty screen is allowed only while online; offline the user stays there
            // and sees a toast.
            if (AppPreference.getInstance(mContext).getBoolean(Preferences.IS_ONLINE.name())) {
                forceFullyCallHome();
            } else {
                Utilities.getInstance(mContext).showToast(mContext, getResources().getString(R.string.CANNOT_NAVIGATE));
            }
        } else if (fragment instanceof ProfileFragment || fragment instanceof MyReservationsPagerFragment ||
                fragment instanceof BankDetailsFragment || fragment instanceof StaticDataFragment ||
                fragment instanceof MyRidesPagerFragment) {
            // These screens never pop the back stack. They jump to home when online and to duty
            // otherwise.
            if (AppPreference.getInstance(mContext).getBoolean(Preferences.IS_ONLINE.name())) {
                forceFullyCallHome();
            } else {
                forcefullySelectDuty();
            }
        } else {
            // Any other screen pops one entry. With an empty back stack the press does nothing, so
            // the activity is never closed from this branch.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                popFragment(R.id.mainContainer);
            }
        }
    }

    /**
     * Marks home in the drawer first so its selection matches the screen, then replaces
     * mainContainer with a new HomeFragment. If the drawer container holds some other fragment,
     * only the replace happens.
     */
    private void forceFullyCallHome() {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
        if (fr instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) fr).forcefullySelectHome();
        }
        replaceFragment(R.id.mainContainer,
                new HomeFragment(),
                FragmentTag.HOME_FRAGMENT.name(),
                true);
    }


    /**
     * Same steps as forceFullyCallHome, for the duty item and a new DutyFragment.
     */
    private void forcefullySelectDuty() {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
        if (fr instanceof NavigationDrawerFragment) {
            ((NavigationDrawerFragment) fr).forcefullySelectDuty();
        }
        replaceFragment(R.id.mainContainer,
                new DutyFragment(),
                FragmentTag.DUTY_FRAGMENT.name(),
                true);
    }

    @Override
    public void onButtonClick(boolean isNegative, int requestCode) {
        // Handles only alerts without a reservation id. Both handled cases act only when
        // isNegative is false.
        switch (requestCode) {
            // finishAffinity closes this activity and the activities below it in the task, not
            // just this screen.
            case EXIT_APP_CALLBACK: {
                if (!isNegative) {
                    this.finishAffinity();
                }
            }
            break;

            // Confirming resets the popup guard, stores IS_LOGGED_IN as false, starts
            // LoginActivity and finishes the rest of the task.
            case DEACTIVATE_POP_CALLBACK: {
                if (!isNegative) {
                    logoutPopupShown = false;
                    AppPreference.getInstance(mContext).putBoolean(Preferences.IS_LOGGED_IN.name(), false);
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finishAffinity();
                }
            }
            break;
        }
    }

    @Override
    public void onButtonClick(boolean isNegative, int requestCode, int reservationId) {
        // Handles alerts that carry a reservation id. Each case again acts only when isNegative is
        // false.
        switch (requestCode) {
            // The id travels as a string argument under RESERVATION_ID, so a reservation id of 42
            // reaches ReservationDetailsFragment as "42".
            case RESERVATION_CANCELLED_ALERT_CALLBACK: {
                if (!isNegative) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Extras.RESERVATION_ID.name(), String.valueOf(reservationId));
                    Fragment fragment = new ReservationDetailsFragment();
                    fragment.setArguments(bundle);
                    replaceFragment(R.id.mainContainer, fragment, FragmentTag.RESERVATION_DETAILS_FRAGMENT.name(), true);
                }
            }
            break;
            case NEW_RESERVATION_ALERT_CALLBACK: {
                if (!isNegative) {
                    // If a details screen is already showing, it reloads with the new id rather
                    // than a second copy being stacked. Otherwise a new one opens, as in the
                    // cancelled-reservation case.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                    if (fragment instanceof ReservationDetailsFragment) {
                        ((ReservationDetailsFragment) fragment).refreshDetails(String.valueOf(reservationId));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(Extras.RESERVATION_ID.name(), String.valueOf(reservationId));
                        fragment = new ReservationDetailsFragment();
                        fragment.setArguments(bundle);
                        replaceFragment(R.id.mainContainer, fragment, FragmentTag.RESERVATION_DETAILS_FRAGMENT.name(), true);
                    }
                }
            }
            break;

            case RESERVATION_CANCELLED_EXIT_ALERT_CALLBACK: {
                if (!isNegative) {
                    // Confirming leaves the details screen through the fragment's own back
                    // handling; on any other screen nothing changes.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                    if (fragment instanceof ReservationDetailsFragment) {
                        ((ReservationDetailsFragment) fragment).onBackPressed();
                    }
                }

            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every fragment the manager holds, header and drawer included, so each must
        // ignore request codes it did not start.
        for (Fragment fr : getSupportFragmentManager().getFragments()) {
            fr.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requests made through the activity (PermissionUtils, ImagePickerUtils) answer here; the
     * screen in mainContainer carries on from its own onRequestPermissionsResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With nothing in mainContainer the result stops at the activity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status check runs on every resume, so returning to the app can raise the
        // deactivation popup.
        checkStatus();

        // bindService returns false when the service can't be bound, which leaves mBound false so
        // that onStop skips unbindService.
        mBound = bindService(new Intent(mContext, UpdateLocation.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(AppConstants.NOTIFICATION_BROADCAST_ACTION);
        // Registered on each resume and removed in onPause, so notifications are handled only
        // while resumed. RECEIVER_NOT_EXPORTED keeps other apps from reaching it.
        ContextCompat.registerReceiver(this, receiverNotification, mIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Without a connection nothing is sent. The request carries the stored user id and device
     * token, with apptype fixed at "1". Any success answer leads to showDeactivatePopup whatever
     * the map contains; both failure callbacks only dismiss the shared loading dialog.
     */
    private void checkStatus() {
        if(ConnectivityReceivers.isConnected()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(JsonTags.userid.name(), AppPreference.getInstance(mContext).getString(Preferences.USER_ID.name()));
            map.put(JsonTags.apptype.name(), "1");
            map.put(JsonTags.device_token.name(), AppPreference.getInstance(mContext).getString(Preferences.DEVICE_TOKEN.name()));
            App.getApiHelper().checkStatus(map, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map map) {
                    showDeactivatePopup();
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }

                @Override
                public void onApiFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Held in a field so that the instance registered in onResume is the same one removed in
     * onPause.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            performNotifyWork(intent);
        }
    };

    /**
     * Dispatches on the integer NOTIFICATION_TYPE extra, and a type not listed in the switch does
     * nothing. Cases that read NOTIFICATION_DETAILS parse it as JSON first, so missing or
     * malformed details throw and the catch skips the rest of that case. For example, type 3 with
     * details {"reservation_id":"42"} shows a Yes/No alert carrying 42 under
     * NEW_RESERVATION_ALERT_CALLBACK.
     */
    private void performNotifyWork(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey(Extras.NOTIFICATION_TYPE.name())) {
                int notificationType = intent.getExtras().getInt(Extras.NOTIFICATION_TYPE.name());
                switch (notificationType) {
                    case 1: {
                        try {
                            JSONObject jsonObject = new JSONObject(intent.getExtras().getString(Extras.NOTIFICATION_DETAILS.name()));
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                            // A home screen refreshes its request in place; any other screen is
                            // replaced by a new home.
                            if (fragment instanceof HomeFragment) {
                                ((HomeFragment) fragment).updateRequest();
                            } else {
                                forceFullyCallHome();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 2: {
                        try {
                            JSONObject jsonObject = new JSONObject(intent.getExtras().getString(Extras.NOTIFICATION_DETAILS.name()));
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                            // bookingId is stored before the alert. Details without it throw here,
                            // so neither the alert nor the navigation happens.
                            AppPreference.getInstance(this).putString(Preferences.BOOKING_ID.name(), jsonObject.getString("bookingId"));
                            Utilities.getInstance(this).showAlert(this, this, getResources().getString(R.string.CANCELLED_BOOKING_ALERT_MESSAGE), "",
                                    getResources().getString(R.string.OK), "",
                                    CANCELLED_BOOKING_ALERT_CALLBACK);
                            if (fragment instanceof HomeFragment) {
                                ((HomeFragment) fragment).updateRequest();
                            } else {
                                forceFullyCallHome();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 3: {
                        try {
                            JSONObject jsonObject = new JSONObject(intent.getExtras().getString(Extras.NOTIFICATION_DETAILS.name()));
                            // reservation_id arrives as a string and must parse as an int, so "42"
                            // becomes 42. A non-numeric value throws and no alert is shown.
                            int reservationId = Integer.parseInt(jsonObject.getString(JsonTags.reservation_id.name()));
                            Utilities.getInstance(this).showAlert(this, this, getResources().getString(R.string.NEW_RESERVATION_MESSAGE), "",
                                    getResources().getString(R.string.Yes), getResources().getString(R.string.NO),
                                    NEW_RESERVATION_ALERT_CALLBACK, reservationId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 4: {
                        try {
                            JSONObject jsonObject = new JSONObject(intent.getExtras().getString(Extras.NOTIFICATION_DETAILS.name()));
                            int reservationId = Integer.parseInt(jsonObject.getString(JsonTags.reservation_id.name()));
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                            // On the details screen the alert offers only OK and leads back
                            // through RESERVATION_CANCELLED_EXIT_ALERT_CALLBACK. On other screens,
                            // Yes opens the cancelled reservation's details.
                            if (fragment instanceof ReservationDetailsFragment) {
                                Utilities.getInstance(this).showAlert(this, this, getResources().getString(R.string.RESERVATION_CANCELLED_EXIT_MESSAGE), "",
                                        getResources().getString(R.string.OK), "",
                                        RESERVATION_CANCELLED_EXIT_ALERT_CALLBACK, reservationId);
                            } else {
                                Utilities.getInstance(this).showAlert(this, this, getResources().getString(R.string.RESERVATION_CANCELLED_MESSAGE), "",
                                        getResources().getString(R.string.Yes), getResources().getString(R.string.NO),
                                        RESERVATION_CANCELLED_ALERT_CALLBACK, reservationId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 5: {
                        // No details are read; the same guarded popup as the status check is
                        // shown.
                        showDeactivatePopup();
                    }
                    break;
                    case 8: {
                        try {
                            JSONObject jsonObject = new JSONObject(intent.getExtras().getString(Extras.NOTIFICATION_DETAILS.name()));
                            // A bookingId that doesn't parse as an int throws and skips the case.
                            // Only a home screen shows the message and refreshes; any other screen
                            // is replaced by home without the alert.
                            int bookingId = Integer.parseInt(jsonObject.getString(JsonTags.bookingId.name()));
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                            if (fragment instanceof HomeFragment) {
                                Utilities.getInstance(this).showAlert(this, this, intent.getExtras().getString(Extras.NOTIFICATION_MESSAGE.name()), "",
                                        getResources().getString(R.string.OK), "",
                                        UPDATED_DROP_OFF_LOCATION_CALLBACK);
                                ((HomeFragment) fragment).updateRequest();
                            } else {
                                forceFullyCallHome();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 12: {
                        // The message alert appears on any screen, while checkTripDetails runs
                        // only when home is showing.
                        Utilities.getInstance(this).showAlert(this, this, intent.getExtras().getString(Extras.NOTIFICATION_MESSAGE.name()), "",
                                getResources().getString(R.string.OK), "",
                                1000);
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                        if (fragment instanceof HomeFragment) {
                            ((HomeFragment) fragment).checkTripDetails();
                        }
                    }
                }
            }
            // Runs for any intent with extras, whatever its type, so a later getIntent no longer
            // returns these extras.
            setIntent(new Intent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver registered in onResume is removed here and registered again on the next resume.
        unRegisterMyReceiver(receiverNotification);
    }

    private void unRegisterMyReceiver(BroadcastReceiver receiver) {
        CommonUtils.getInstance().unRegisterReceiver(receiver, this);
    }

    /**
     * Location updates stop as soon as the popup is raised, before any answer; without a connected
     * service only the alert is shown. After the first call, further calls are ignored until the
     * alert is confirmed.
     */
    public void showDeactivatePopup() {
        if (!logoutPopupShown) {
            logoutPopupShown = true;
            if(mService != null) {
                mService.removeLocationUpdates();
            }
            Utilities.getInstance(this).showAlert(this, this, getResources().getString(R.string.DEACTIVATION_MSG), "",
                    getResources().getString(R.string.OK), "", DEACTIVATE_POP_CALLBACK);
        }
    }
}
