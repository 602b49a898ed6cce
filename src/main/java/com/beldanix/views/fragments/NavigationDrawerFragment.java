/*
 * Builds and runs the side navigation drawer: a list of menu rows that swap the screen in the
 * activity's main container, an online/offline toggle that reports duty status to the server, and
 * a logout button. initUI inflates the layout, applies colors from preferences, wires the drawer
 * toggle and the list, and then clicks the Home or Duty row depending on the stored IS_ONLINE
 * flag. Shared preferences hold the state the methods agree on. IS_ONLINE drives the toggle label,
 * the Home gate and which screen follows a status change. RESERVATION_BIT decides whether the menu
 * has a Reservation row, which shifts the positions each navigation switch maps. Server replies
 * arrive through ApiCallbacks, and in both requests only the success path writes preferences.
 */
package com.beldanix.views.fragments;

import static com.beldanix.constants.Extras.PAGE_TYPE;
import static com.beldanix.constants.JsonTags.driverid;
import static com.beldanix.constants.JsonTags.duty_status;
import static com.beldanix.constants.Preferences.BOOKING_STATUS;
import static com.beldanix.constants.Preferences.CURRENT_LOCATION;
import static com.beldanix.constants.Preferences.DRIVER_SELECTED_VEHICLE;
import static com.beldanix.constants.Preferences.IS_LOGGED_IN;
import static com.beldanix.constants.Preferences.IS_ONLINE;
import static com.beldanix.constants.Preferences.PRIMARY_COLOR;
import static com.beldanix.constants.Preferences.RESERVATION_BIT;
import static com.beldanix.constants.Preferences.SECONDARY_COLOR;
import static com.beldanix.constants.Preferences.USER_ID;
import static com.beldanix.utils.ConnectivityReceivers.isConnected;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.models.DrawerItemModel;
import com.beldanix.models.LocationModel;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.CustomAlertDialogUtils;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.LoginActivity;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.adapters.DrawerListAdapter;
import com.beldanix.views.dialogs.DriverInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationDrawerFragment extends BaseFragment implements NavigationView.OnNavigationItemSelectedListener, InterfaceAlertDissmiss {

    private View view;
    private ImageView imgLogout, imgClose;
    private TextView txtGoOnline;
    private ToggleButton toggleUserOnline;
    private ListView list;
    private View drawerContainer;
    private DrawerLayout drawer;
    private Utilities utils;
    private Context context;
    /**
     * Row models built from the three parallel resource arrays; each row's selected flag drives
     * its highlight in the adapter.
     */
    private List<DrawerItemModel> drawerItemModelList;
    /**
     * Parallel arrays filled by setArrays: index i of each gives row i's normal icon, selected
     * icon and label string resource.
     */
    private int[] mItemImagesArray;
    private int[] mSlectedItemImagesArray;
    private int[] mItemTextArray;
    private DrawerListAdapter adapter;
    private CustomAlertDialogUtils customAlertDialogUtils;
    /**
     * Created afresh on each openDrawer call made while BOOKING_STATUS is non-zero.
     */
    private DriverInfoDialog driverInfoDialog;

    /**
     * Callback id handed to showAlert with the logout question and matched again in onButtonClick,
     * so the confirmation is routed back to logoutUser.
     */
    private final int LOGOUNT_CONFIRMATION_CALLBACK = 0;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for string and preference lookups in logout, logoutUser, setArrays and the goOnline
        // callbacks.
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.nav_drawer_fragment, null);

        utils = Utilities.getInstance(getActivity());

        imgLogout = (ImageView) view.findViewById(R.id.imgLogout);
        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        txtGoOnline = (TextView) view.findViewById(R.id.txtGoOnline);
        list = (ListView) view.findViewById(R.id.list);
        toggleUserOnline = (ToggleButton) view.findViewById(R.id.toggleUserOnline);

        imgLogout.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        // An empty stored color falls back to colorPrimary. A non-empty value goes through
        // Color.parseColor, which throws IllegalArgumentException if the text is not a color it
        // recognizes. The secondary color also falls back to colorPrimary, not to a secondary
        // resource.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), PRIMARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), PRIMARY_COLOR.name(), ""));
        color_secondary = TextUtils.isEmpty(utils.getPreference(getActivity(), SECONDARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), SECONDARY_COLOR.name(), ""));

        CommonUtils.getInstance().setImageViewResource(imgLogout, color_secondary, R.drawable.ic_sidemenu_logout);
        CommonUtils.getInstance().setImageViewResource(imgClose, color_secondary, R.drawable.ic_menu_close);
        // Must run after list is found, because setupToolbarAndDrawer fills the list and clicks a
        // row on it.
        setupToolbarAndDrawer();

        // A ToggleButton flips its own checked state on click, so without a selected vehicle
        // toggleIsOnlineButton puts the check back to match the stored IS_ONLINE before the toast.
        // With a vehicle, goOnline receives the current stored state and requests the opposite.
        toggleUserOnline.setOnClickListener(view -> {
            if (utils.getPreferenceObject(getActivity(), DRIVER_SELECTED_VEHICLE.name()) != null)
                goOnline(utils.getPreferenceBoolean(getActivity(), IS_ONLINE.name(), false));
            else {
                toggleIsOnlineButton();
                utils.showToast(getActivity(), getResources().getString(R.string.VEHICLE_SELECTION_VALIDATION));
            }
        });

        customAlertDialogUtils = new CustomAlertDialogUtils(getActivity());
        // Brings the toggle and its label in line with the stored IS_ONLINE value when the view is
        // first built.
        toggleIsOnlineButton();

        return view;
    }

    /**
     * The label names the action the toggle would take: it reads GO_OFFLINE while the stored flag
     * is true and GO_ONLINE while it is false or absent.
     */
    public void toggleIsOnlineButton() {
        if (utils.getPreferenceBoolean(getActivity(), IS_ONLINE.name(), false)) {
            txtGoOnline.setText(getResources().getString(R.string.GO_OFFLINE));
            toggleUserOnline.setChecked(true);
        } else {
            txtGoOnline.setText(getResources().getString(R.string.GO_ONLINE));
            toggleUserOnline.setChecked(false);
        }
    }

    /**
     * Looks the drawer views up in the activity's layout, not the fragment's, so the activity view
     * must already exist when initUI runs.
     */
    private void setupToolbarAndDrawer() {

        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawerContainer = getActivity().findViewById(R.id.drawerContainer);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // The toggle receives drawer open and close events, and syncState aligns its indicator
        // with the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);

        // setupDrawer has to run before the click below, since performItemClick reads the list's
        // adapter.
        closeDrawer();
        setupDrawer();

        // Online clicks position 0 (Home) and offline clicks position 1 (Duty), so the first
        // screen follows the stored status. The view and id passed come from row 0, and
        // onItemClick here acts only on position.
        if (utils.getPreferenceBoolean(getActivity(), IS_ONLINE.name(), false))
            list.performItemClick(list.getAdapter().getView(0, null, null), 0, list.getAdapter().getItemId(
                    0));
        else
            list.performItemClick(list.getAdapter().getView(0, null, null), 1, list.getAdapter().getItemId(
                    0));
    }

    private void setupDrawer() {
        drawerItemModelList = getSideMenuArrayList();
        adapter = new DrawerListAdapter(getActivity(), R.layout.drawer_item_row, drawerItemModelList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    /**
     * The toggle is refreshed first, so the drawer shows the current status. A BOOKING_STATUS of
     * 0, which is also the default when nothing is stored, opens the drawer. Any other value shows
     * DriverInfoDialog centered on screen instead.
     */
    public void openDrawer() {
        toggleIsOnlineButton();
        if (utils.getPreferenceInt(getActivity(), BOOKING_STATUS.name(), 0) == 0)
            drawer.openDrawer(drawerContainer);
        else {
            driverInfoDialog = new DriverInfoDialog(getActivity());
            Window window = driverInfoDialog.getWindow();
            WindowManager. LayoutParams param = window.getAttributes();
            param.gravity = Gravity.CENTER;
            // The AND keeps at most the FLAG_DIM_BEHIND bit of the existing window flags and
            // clears every other bit.
            param.flags = param.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(param);
            driverInfoDialog.show();
        }
    }

    public void closeDrawer() {
        drawer.closeDrawer(drawerContainer);
    }

    /**
     * The null check lets this be called before setupToolbarAndDrawer has found the drawer.
     */
    public boolean isDrawerOpen() {
        return drawer != null && drawer.isDrawerOpen(drawerContainer);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Closes the drawer from the start edge. Returning true tells NavigationView that the item
        // was handled.
        DrawerLayout drawer = ((DrawerLayout) findViewById(R.id.drawer_layout));
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    /**
     * One model is built per index of the icon array, so the selected-icon and label arrays must
     * be at least as long.
     */
    private List<DrawerItemModel> getSideMenuArrayList() {
        setArrays();
        List<DrawerItemModel> drawerList = new ArrayList<>();
        for (int i = 0; i < mItemImagesArray.length; i++) {
            DrawerItemModel item = new DrawerItemModel();
            item.setItemDrawable(mItemImagesArray[i]);
            item.setSelectedItemDrawable(mSlectedItemImagesArray[i]);
            item.setItemName(getString(mItemTextArray[i]));
            drawerList.add(item);
        }
        return drawerList;
    }

    /**
     * With RESERVATION_BIT set, the menu has six rows and Reservation sits at index 3, moving
     * History to 4 and Support to 5. Without it there are five rows. navigationWithReservation and
     * navigationWithoutReservation use these same two layouts.
     */
    private void setArrays() {
        if (AppPreference.getInstance(context).getBoolean(RESERVATION_BIT.name())) {
            mItemImagesArray = new int[]{R.drawable.ic_menu_home, R.drawable.ic_driver_menu_duty,
                    R.drawable.ic_menu_profile,
                    R.drawable.ic_menu_reservation, R.drawable.ic_menu_myrides, R.drawable.ic_menu_contactus};
            mSlectedItemImagesArray = new int[]{R.drawable.ic_menu_home_selected, R.drawable.ic_driver_menu_duty_selected,
                    R.drawable.ic_menu_profile_selected,
                    R.drawable.ic_menu_reservation_selected, R.drawable.ic_menu_myrides_selected, R.drawable.ic_menu_contactus_selected};
            mItemTextArray = new int[]{R.string.HOME, R.string.DUTY, R.string.PROFILE, R.string.RESERVATION, R.string.HISTORY, R.string.SUPPORT};
        } else {
            mItemImagesArray = new int[]{R.drawable.ic_menu_home, R.drawable.ic_driver_menu_duty,
                    R.drawable.ic_menu_profile,
                    R.drawable.ic_menu_myrides, R.drawable.ic_menu_contactus};
            mSlectedItemImagesArray = new int[]{R.drawable.ic_menu_home_selected, R.drawable.ic_driver_menu_duty_selected,
                    R.drawable.ic_menu_profile_selected,
                    R.drawable.ic_menu_myrides_selected, R.drawable.ic_menu_contactus_selected};
            mItemTextArray = new int[]{R.string.HOME, R.string.DUTY, R.string.PROFILE, R.string.HISTORY, R.string.SUPPORT};
        }
    }


    @Override
    public void onClick(View view) {
        // The base class sees the click first, and then this switch handles the close and logout
        // icons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgClose:
                closeDrawer();
                break;
            case R.id.imgLogout:
                logout();
                break;
        }
    }

    /**
     * Connectivity is checked before the confirmation is shown, so the dialog only appears when
     * the request can be sent; the YES answer comes back through onButtonClick.
     */
    private void logout() {
        if (isConnected())
            utils.showAlert(getActivity(), this, context.getString(R.string.LOGOUT_CONFIRMATION), "", getResources().getString(R.string.Yes), getResources().getString(R.string.NO), LOGOUNT_CONFIRMATION_CALLBACK);
        else
            utils.showToast(getActivity(), getResources().getString(R.string.InternetError));
    }

    /**
     * Exactly one row ends up selected. For example, a click at position 2 sets row 2 true and
     * rows 0, 1, 3 and 4 false, and then the list is redrawn. The same position is then mapped to
     * a screen using the layout chosen by RESERVATION_BIT.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (adapter != null) {
            for (int i = 0; i < drawerItemModelList.size(); i++) {
                if (i == position) {
                    drawerItemModelList.get(i).setSelected(true);
                } else {
                    drawerItemModelList.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

        if (AppPreference.getInstance(context).getBoolean(RESERVATION_BIT.name()))
            navigationWithReservation(position);
        else
            navigationWithoutReservation(position);
    }

    /**
     * Six-row layout: positions 0 to 5 map to Home, Duty, Profile, Reservations, Rides and
     * Support. Home opens only while IS_ONLINE is true and otherwise shows CANNOT_NAVIGATE. The
     * row is still highlighted, because onItemClick marks it before this runs.
     */
    private void navigationWithReservation(int position) {
        closeDrawer();

        switch (position) {
            case 0:
                if (utils.getPreferenceBoolean(getActivity(), IS_ONLINE.name(), false))
                    navigateToNextScreen(new HomeFragment(), FragmentTag.HOME_FRAGMENT.name());
                else
                    utils.showToast(getActivity(), getResources().getString(R.string.CANNOT_NAVIGATE));
                break;

            case 1:
                navigateToNextScreen(new DutyFragment(), FragmentTag.DUTY_FRAGMENT.name());
                break;

            case 2:
                navigateToNextScreen(new ProfileFragment(), FragmentTag.PROFILE_FRAGMENT.name());
                break;

            case 3:
                navigateToNextScreen(new MyReservationsPagerFragment(), FragmentTag.RESERVATIONS_FRAGMENT.name());
                break;

            case 4:
                navigateToNextScreen(new MyRidesPagerFragment(), FragmentTag.RIDES_FRAGMENT.name());
                break;

            case 5:
                // The support screen is a StaticDataFragment told through the PAGE_TYPE argument
                // to show the support page type.
                StaticDataFragment fragment = new StaticDataFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(PAGE_TYPE.name(), AppConstants.PAGE_TYPE_SUPPORT);
                fragment.setArguments(bundle);
                navigateToNextScreen(fragment, FragmentTag.SUPPORT_FRAGMENT.name());
                break;
        }
    }

    /**
     * Five-row layout: same as above but without Reservations, so Rides is position 3 and Support
     * is position 4.
     */
    private void navigationWithoutReservation(int position) {
        closeDrawer();

        switch (position) {
            case 0:
                if (utils.getPreferenceBoolean(getActivity(), IS_ONLINE.name(), false))
                    navigateToNextScreen(new HomeFragment(), FragmentTag.HOME_FRAGMENT.name());
                else
                    utils.showToast(getActivity(), getResources().getString(R.string.CANNOT_NAVIGATE));
                break;

            case 1:
                navigateToNextScreen(new DutyFragment(), FragmentTag.DUTY_FRAGMENT.name());
                break;

            case 2:
                navigateToNextScreen(new ProfileFragment(), FragmentTag.PROFILE_FRAGMENT.name());
                break;

            case 3:
                navigateToNextScreen(new MyRidesPagerFragment(), FragmentTag.RIDES_FRAGMENT.name());
                break;

            case 4:
                StaticDataFragment fragment = new StaticDataFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(PAGE_TYPE.name(), AppConstants.PAGE_TYPE_SUPPORT);
                fragment.setArguments(bundle);
                navigateToNextScreen(fragment, FragmentTag.SUPPORT_FRAGMENT.name());
                break;
        }
    }

    /**
     * Menu taps pass false as the last replaceFragment argument, while goHome and goOnDuty pass
     * true.
     */
    private void navigateToNextScreen(Fragment fragment, String tag) {
        replaceFragment(R.id.mainContainer, fragment, tag, false);
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED closes the drawer and stops the user from swiping it open; unlocking
     * restores normal gestures.
     */
    public void enableDrawer(boolean enable) {
        if (enable)
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        else
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * A YES on the logout alert starts logoutUser. A cancel from any alert only closes the drawer.
     */
    @Override
    public void onButtonClick(boolean isCancel, int callback) {
        if (!isCancel) {
            switch (callback) {
                case LOGOUNT_CONFIRMATION_CALLBACK:
                    logoutUser();
                    break;
            }
        } else
            closeDrawer();
    }

    /**
     * The driver id comes from USER_ID, which is sent as "0" if it was never stored. Connectivity
     * is checked again, because the network may have dropped while the dialog was open.
     */
    private void logoutUser() {
        if (isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> map = new HashMap<>();

            map.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), USER_ID.name(), "0"));

            App.getApiHelper().driverLogout(map, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // Local session state is cleared only after the server confirms the logout:
                    // USER_ID goes back to "0" and IS_LOGGED_IN to false. The failure paths leave
                    // both values unchanged.
                    AppPreference.getInstance(getActivity()).putString(USER_ID.name(), "0");
                    AppPreference.getInstance(getActivity()).putBoolean(IS_LOGGED_IN.name(), false);
                    ((MainActivity) getActivity()).stopLocationUpdates();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // finishAffinity finishes this activity and the ones below it in the task, so
                    // Back cannot return to the logged-in screens.
                    getActivity().finishAffinity();
                }

                @Override
                public void onFailure(final String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // The server's failure message is shown as the snackbar text.
                    SnackbarUtil.showWarningShortSnackbar(requireActivity(), errorMessage);
                }

                @Override
                public void onApiFailure(String errorBody) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showWarningShortSnackbar(getActivity(), errorBody);
                }
            });
        }
        else ToastUtil.showSmallToast(context.getString(R.string.NO_INTERNET));
    }

    /**
     * Only moves the highlight to Home, without navigating. Before setupDrawer has created the
     * adapter, it does nothing.
     */
    public void forcefullySelectHome() {
        if (adapter != null) {
            for (int i = 0; i < drawerItemModelList.size(); i++) {
                if (i == 0) {
                    drawerItemModelList.get(i).setSelected(true);
                } else {
                    drawerItemModelList.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Only moves the highlight to Duty, without navigating. Before setupDrawer has created the
     * adapter, it does nothing.
     */
    public void forcefullySelectDuty() {
        if (adapter != null) {
            for (int i = 0; i < drawerItemModelList.size(); i++) {
                if (i == 1) {
                    drawerItemModelList.get(i).setSelected(true);
                } else {
                    drawerItemModelList.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isOnline is the stored status before the change, and the request asks for the opposite.
     */
    private void goOnline(boolean isOnline) {

        if (isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> map = new HashMap<>();
            LocationModel locationModel = (LocationModel) utils.getPreferenceObject(getActivity(), CURRENT_LOCATION.name());

            map.put(driverid.name(), utils.getPreference(getActivity(), USER_ID.name(), "0"));
            // duty_status is the requested state. For example, currently offline (isOnline false)
            // sends "1", and currently online sends "0".
            map.put(duty_status.name(), !isOnline ? "1" : "0");
            if (locationModel != null)
                if (locationModel.getLat() != 0.0 && locationModel.getLng() != 0.0) {
                    map.put(JsonTags.latitude.name(), locationModel.getLat());
                    map.put(JsonTags.longitude.name(), locationModel.getLng());
                }

            App.getApiHelper().dutyStatus(map, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // IS_ONLINE is flipped only after the server accepts the change. The button is
                    // then redrawn from the new value, and the user is routed to Home when now
                    // online or to Duty when now offline. A detached fragment only stores the flag.
                    utils.addPreferenceBoolean(getActivity(), IS_ONLINE.name(), !(utils.getPreferenceBoolean(getActivity(), IS_ONLINE.name(), false)));
                    if (getActivity() == null) return;
                    toggleIsOnlineButton();

                    if (utils.getPreferenceBoolean(getActivity(), IS_ONLINE.name(), false))
                        goHome();
                    else
                        goOnDuty();
                }

                @Override
                public void onFailure(final String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // The stored flag is unchanged on failure, so this redraw undoes the check
                    // change the tap made.
                    toggleIsOnlineButton();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorMessage);
                }

                @Override
                public void onApiFailure(String errorBody) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    toggleIsOnlineButton();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorBody);
                }
            });
        } else {
            // Without a connection no request is sent, and the toggle is reset to the stored
            // state.
            toggleIsOnlineButton();
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));
        }
    }

    /**
     * Skips everything when a HomeFragment already fills mainContainer. Otherwise it highlights
     * row 0, closes the drawer and replaces the screen.
     */
    private void goHome() {
        if (!(getFragmentManager().findFragmentById(R.id.mainContainer) instanceof HomeFragment)) {
            if (adapter != null) {
                for (int i = 0; i < drawerItemModelList.size(); i++) {
                    if (i == 0) {
                        drawerItemModelList.get(i).setSelected(true);
                    } else {
                        drawerItemModelList.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            closeDrawer();
            replaceFragment(R.id.mainContainer, new HomeFragment(), FragmentTag.HOME_FRAGMENT.name(), true);
        }
    }

    /**
     * Highlights row 1 and opens a new DutyFragment unless one is already shown. In that case it
     * sends a DUTYBROADCAST intent instead, so the visible Duty screen is told about the status
     * change.
     */
    private void goOnDuty() {
        if (!(getFragmentManager().findFragmentById(R.id.mainContainer) instanceof DutyFragment)) {
            if (adapter != null) {
                for (int i = 0; i < drawerItemModelList.size(); i++) {
                    if (i == 1) {
                        drawerItemModelList.get(i).setSelected(true);
                    } else {
                        drawerItemModelList.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            closeDrawer();
            replaceFragment(R.id.mainContainer, new DutyFragment(), FragmentTag.DUTY_FRAGMENT.name(), true);
        } else {
            // A detached fragment has no activity to send the broadcast through, so the broadcast
            // is skipped.
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction(AppConstants.DUTYBROADCAST);
                getActivity().sendBroadcast(intent);
            }
        }
    }

    /**
     * The three-argument variant of the alert callback is left empty, because only the
     * two-argument form handles the logout confirmation.
     */
    @Override
    public void onButtonClick(boolean isCancel, int callback, int alertType) {
    }
}
