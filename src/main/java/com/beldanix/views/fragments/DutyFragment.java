/*
 * Shows the driver's duty screen: name, photo, assigned vehicle and one button that switches the
 * driver on or off duty. On each resume it checks the location permission, reloads the driver
 * profile from the server and listens for the duty broadcast while visible. The IS_ONLINE
 * preference is the shared state: toggleVehicleSelection, changeVehicle and goOnline read it, and
 * both the profile response and a successful duty call write it. Going online sends the opposite
 * of the current status and, when known, the cached coordinates; on success the flag flips, the
 * drawer is updated and, if now online, the app moves to the home screen.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.models.LocationModel;
import com.beldanix.models.VehicleModel;
import com.beldanix.models.getDriverProfile;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.GlideApp;
import com.beldanix.utils.PlacesAPIUtils;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.Splash;

import java.util.HashMap;
import java.util.Map;

public class DutyFragment extends BaseFragment implements InterfaceAlertDissmiss {

    private View view;
    private TextView txtChangeVehicle, txtDutyLebel, txtDriveName, txtWelcome, txtDriverName, txtDriveNumber;
    private ImageView imgChangeVehicle, imgUser, imgDutyArrow, imgVehicleType;
    private Button btnGoOnline;
    /**
     * Id handed to showAlert for the online-check alert so a listener could tell which alert
     * fired; the onButtonClick methods below take no action on it.
     */
    private final int ONLINE_CHECK_MESSAGE_CALLBACK = 0;

    Utilities utils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is kept in a field, so inflation, view lookup and listener wiring happen only
        // on the first call; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.duty_fragment, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }

        // Built on every initUI call, not only the first, and the instance is not kept.
        new PlacesAPIUtils(getActivity());

        return view;
    }

    private void initViews() {

        imgUser = view.findViewById(R.id.imgUser);
        imgDutyArrow = view.findViewById(R.id.imgDutyArrow);
        imgVehicleType = view.findViewById(R.id.imgVehicleType);
        imgChangeVehicle = view.findViewById(R.id.imgChangeVehicle);
        txtWelcome = view.findViewById(R.id.txtWelcome);
        txtDriverName = view.findViewById(R.id.txtDriverName);
        txtDutyLebel = view.findViewById(R.id.txtDutyLebel);
        txtDriveName = view.findViewById(R.id.txtDriveName);
        txtDriveNumber = view.findViewById(R.id.txtDriveNumber);
        txtChangeVehicle = view.findViewById(R.id.txtChangeVehicle);
        btnGoOnline = view.findViewById(R.id.btnGoOnline);

        // Runs only after every view above has been looked up, because it sets text on the button,
        // the vehicle link and the duty label.
        toggleVehicleSelection();
        setColors();

        btnGoOnline.setOnClickListener(this);
        txtChangeVehicle.setOnClickListener(this);
        imgChangeVehicle.setOnClickListener(this);

    }

    /**
     * Picks the texts from IS_ONLINE: online shows "go offline" and "change vehicle", offline
     * shows "go online" and "choose vehicle". Only the offline branch forces the button visible;
     * the online branch leaves its visibility as it was.
     */
    private void toggleVehicleSelection() {
        if (utils.getPreferenceBoolean(getActivity(), Preferences.IS_ONLINE.name(), false)) {
            btnGoOnline.setText(context.getString(R.string.GO_OFFLINE));
            txtChangeVehicle.setText(context.getString(R.string.CHANGE_VEHICLE));
            txtDutyLebel.setText(context.getString(R.string.DUTY_LBL_ALTERNATE));
        } else {
            btnGoOnline.setVisibility(View.VISIBLE);
            txtChangeVehicle.setText(context.getString(R.string.CHOOSE_VEHICLE));
            txtDutyLebel.setText(context.getString(R.string.DUTY_LBL));
            btnGoOnline.setText(context.getString(R.string.GO_ONLINE));
        }
    }

    /**
     * Re-reads IS_ONLINE and refreshes the labels whenever a DUTYBROADCAST intent arrives; it is
     * registered in onResume and unregistered in onPause, so it only reacts while the screen is in
     * front.
     */
    private BroadcastReceiver receiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggleVehicleSelection();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.getInstance().unRegisterReceiver(receiverNotification, getActivity());
    }

    private void getDetails() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());

            HashMap<String, Object> request = new HashMap<>();
            // If no user id is stored, the string "0" is sent as the driver id.
            request.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));

            App.getApiHelper().driverProfile(request, new ApiCallbacks<getDriverProfile>() {
                @Override
                public void onSuccess(getDriverProfile moDriverDetailsResponse) {
                    //dismiss progress dialog
                    CustomProgressDialog.getInstance().dismissLoadingDialog();

                    // Joins first and last name with a space and upper-cases them, so "ana" and
                    // "lee" show as "ANA LEE".
                    txtDriverName.setText((moDriverDetailsResponse.getFirstName() + " " + moDriverDetailsResponse.getLastName()).toUpperCase());

                    String imgURL = moDriverDetailsResponse.getDriverImage();
                    if (context != null && !TextUtils.isEmpty(imgURL)) {
                        GlideApp.with(context).load(imgURL)
                                .apply(CommonUtils.getInstance().getRequestOptions())
                                .into(imgUser);
                    }

                    // A taxi id of "0" after trimming means no vehicle is assigned, so both fields
                    // show the NA text; for example " 0 " trims to "0", parses to 0 and takes this
                    // branch.
                    if (Integer.parseInt(moDriverDetailsResponse.getTaxiDetails().getTaxiId().trim()) == 0) {
                        txtDriveName.setText(context.getString(R.string.NA));
                        txtDriveNumber.setText(context.getString(R.string.NA));
                    } else {
                        txtDriveName.setText(moDriverDetailsResponse.getTaxiDetails().getTaxiType().trim());
                        txtDriveNumber.setText(moDriverDetailsResponse.getTaxiDetails().getTaxiNumber().trim());
                        String imgVhcl = moDriverDetailsResponse.getTaxiDetails().getAndSelectedImageName();
                        if (context != null && !TextUtils.isEmpty(imgVhcl)) {
                            GlideApp.with(context).load(imgVhcl).apply(new RequestOptions().
                                    fitCenter().placeholder(R.drawable.giphy).error(R.drawable.ic_dummy_car)).into(imgVehicleType);
                        }

                        // Copies the assigned taxi's fields into a VehicleModel and stores it as a
                        // preference object under DRIVER_SELECTED_VEHICLE; nothing is stored when
                        // no vehicle is assigned.
                        VehicleModel model = new VehicleModel();
                        model.setID(moDriverDetailsResponse.getTaxiDetails().getTaxiId());
                        model.setTaxiName(moDriverDetailsResponse.getTaxiDetails().getTaxiName());
                        model.setTaxiModel(moDriverDetailsResponse.getTaxiDetails().getTaxiModel());
                        model.setTaxiNumber(moDriverDetailsResponse.getTaxiDetails().getTaxiNumber());
                        model.setInteriorColor(moDriverDetailsResponse.getTaxiDetails().getInteriorColor());
                        model.setExteriorColor(moDriverDetailsResponse.getTaxiDetails().getExteriorColor());
                        model.setTaxiType(moDriverDetailsResponse.getTaxiDetails().getTaxiType());
                        model.setTaxiTypeID(moDriverDetailsResponse.getTaxiDetails().getTaxiTypeId());
                        model.setSelectedImage(moDriverDetailsResponse.getTaxiDetails().getAndSelectedImageName());

                        utils.addPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name(), model);
                    }

                    // The server's driver status replaces the local online flag, and the labels
                    // are refreshed from it straight after.
                    AppPreference.getInstance(context).putBoolean(Preferences.IS_ONLINE.name(), CommonUtils.getInstance().convertToBoolean(moDriverDetailsResponse.getDriverStatus()));
                    toggleVehicleSelection();
                }

                @Override
                public void onFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorMessage);
                }

                // Unlike onFailure, this path only closes the loading dialog and shows no message.
                @Override
                public void onApiFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });

        } else {
            // Without a connection no request is made; a long snackbar with the ServerError text
            // is shown instead.
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));
        }

    }

    private void setColors() {
        // Uses the PRIMARY_COLOR preference, parsed with Color.parseColor, when it is non-empty;
        // otherwise falls back to the colorPrimary resource. The result then tints the button,
        // three texts, the vehicle link and two icons.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        btnGoOnline.setBackgroundColor(color);
        txtDriverName.setTextColor(color);
        txtWelcome.setTextColor(color);
        txtDriveName.setTextColor(color);
        txtChangeVehicle.setTextColor(color);
        CommonUtils.getInstance().setImageViewResource(imgChangeVehicle, color, R.drawable.ic_right_arrow_circular_svg);
        CommonUtils.getInstance().setImageViewResource(imgDutyArrow, color, R.drawable.ic_duty_arrow_down_selected);
    }

    /**
     * Marks home as selected in the navigation drawer, if that drawer is present, then replaces
     * the main container with a new HomeFragment. Nothing happens once the fragment is detached
     * from its activity.
     */
    private void goHome() {
        //make fragment as default
        if (getActivity() != null) {
            Fragment drawerFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
            if (drawerFragment instanceof NavigationDrawerFragment) {
                ((NavigationDrawerFragment) drawerFragment).forcefullySelectHome();
            }

            replaceFragment(R.id.mainContainer, new HomeFragment(), FragmentTag.HOME_FRAGMENT.name(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            //get runtime permission status
            //check if permissions are available
            int permissionLocation = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

            //restart the app if location permission is not granted / changed
            if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                receiverNotification = null;
                getActivity().startActivity(new Intent(getActivity(), Splash.class));
                getActivity().finish();
            } else {
                TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
                if (headerFragment != null) {
                    headerFragment.setTitleBarVisibility(true);
                    headerFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.DUTY), true, 0, false, 0);
                }

                // The profile is fetched on every resume, so the online flag and vehicle shown are
                // refreshed from the server each time the screen returns.
                getDetails();

                IntentFilter filter = new IntentFilter();
                filter.addAction(AppConstants.DUTYBROADCAST);
                // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this
                // receiver.
                ContextCompat.registerReceiver(getActivity(), receiverNotification, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The arrow icon and the vehicle text share one action.
            case R.id.imgChangeVehicle:
            case R.id.txtChangeVehicle:
                changeVehicle();
                break;

            case R.id.btnGoOnline:
                goOnline();
                break;

        }
    }

    @Override
    public void onButtonClick(boolean isNegative, int callback) {

    }

    @Override
    public void onButtonClick(boolean isNegative, int callback, int alertType) {

    }

    private void goOnline() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> request = new HashMap<>();
            LocationModel coorsModel = (LocationModel) utils.getPreferenceObject(getActivity(), Preferences.CURRENT_LOCATION.name());
            request.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            // Requests the opposite of the current flag: an online driver sends "0" to go off
            // duty, an offline driver sends "1" to go on duty.
            request.put(JsonTags.duty_status.name(), (utils.getPreferenceBoolean(getActivity(), Preferences.IS_ONLINE.name(), false)) ? "0" : "1");
            // Coordinates are added only when a cached location exists and neither coordinate is
            // exactly 0.0; otherwise the request carries only the driver id and status.
            if (coorsModel != null && coorsModel.getLat() != 0.0 && coorsModel.getLng() != 0.0) {

                request.put(JsonTags.latitude.name(), coorsModel.getLat());
                request.put(JsonTags.longitude.name(), coorsModel.getLng());
            }

            App.getApiHelper().dutyStatus(request, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map data) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();

                    // The response body is not read; the local flag is simply inverted, so false
                    // becomes true after going online.
                    utils.addPreferenceBoolean(getActivity(), Preferences.IS_ONLINE.name(), !utils.getPreferenceBoolean(getActivity(), Preferences.IS_ONLINE.name(), false));

                    toggleVehicleSelection();

                    // The drawer's online button is updated to match the new flag; this goes
                    // through context cast to FragmentActivity.
                    Fragment drawerFragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.drawerContainer);
                    if (drawerFragment instanceof NavigationDrawerFragment) {
                        ((NavigationDrawerFragment) drawerFragment).toggleIsOnlineButton();
                    }

                    // Only a switch to online leads to the home screen; going offline keeps the
                    // driver on this screen.
                    if (utils.getPreferenceBoolean(getActivity(), Preferences.IS_ONLINE.name(), false)) {
                        //make fragment as default
                        goHome();
                    }

                }

                @Override
                public void onFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorMessage);
                }

                @Override
                public void onApiFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });

        } else {
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));
        }
    }

    /**
     * Offline drivers go to the vehicle type chooser. Online drivers get an alert with the
     * ONLINE_CHECK_MESSAGE text instead, because a vehicle can only be changed while off duty.
     */
    private void changeVehicle() {

        if (!utils.getPreferenceBoolean(getActivity(), Preferences.IS_ONLINE.name(), false)) {
            replaceFragment(R.id.mainContainer, new ChooseVehicleTypeFragment(), FragmentTag.SELECT_VEHICLE_FRAGMENT.name(), true);
        } else {
            utils.showAlert(getActivity(), this, context.getString(R.string.ONLINE_CHECK_MESSAGE), "", getResources().getString(R.string.OK), "", ONLINE_CHECK_MESSAGE_CALLBACK);
        }
    }
}
