/*
 * Shows the driver's home map, keeps it centred on the device location, and reflects the current
 * booking held in preferences. On each resume the fragment checks fine location permission,
 * subscribes to the app bus for Location events and binds its views, which also starts the
 * asynchronous map load. The first location after each resume moves the camera and calls
 * checkTripDetails, which stores the server's booking id and status and then chooses between the
 * driver details, ride status, fare summary and cancellation screens. Every accepted location also
 * redraws the route polyline toward the pickup or drop-off, chosen by stored status. A stored
 * booking id of "0" means no active booking everywhere in this code.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.interfaces.InterfacePlacesCallback;
import com.beldanix.models.LocationModel;
import com.beldanix.models.RiderModel;
import com.beldanix.models.getCheckTripResponse;
import com.beldanix.models.getDirectionsResponse;
import com.beldanix.network.ApiCallback;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.activities.Splash;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the map through onMapReady, location updates and permission or GPS prompts through the
 * places callback methods, and alert button presses through onButtonClick.
 */
public class HomeFragment extends BaseFragment implements OnMapReadyCallback, InterfacePlacesCallback, InterfaceAlertDissmiss {

    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private ImageView btnLeftMenu, imgRideNavigation;
    private TextView txtPickupAddress, txtDropAddress;
    private View view;
    private Utilities utils;
    /**
     * Last location accepted by updateCurrentPlace; a repeat of the same object is skipped by
     * reference comparison, and setLocationEnabled(false) sets it to null so the next location
     * counts as new.
     */
    private Location mLocation;
    /**
     * Holds the single route line on the map, which getDirections removes before adding the next
     * one.
     */
    private Polyline mPolyLine;
    private PolylineOptions mPolyLineOptions;
    public final int DEFAULT_ZOOM = 18;
    private CardView llLocation;
    final int PERMISSION_REQUEST_FOR_LOCATION = 0;
    final int REQUEST_CHECK_LOCATION_SETTINGS = 0, ALERT_REQUEST_CHECK_LOCATION_SETTINGS_MANDATORY = 0;
    /**
     * isRefreshed is set by updateLocationUI and reset by initViews, so only the first bus
     * location after each resume moves the camera and checks the trip; isUnderTrip chooses whether
     * the navigation button targets drop-off or pickup.
     */
    private boolean isRefreshed = false, isLocationAlertOpened = false, isUnderTrip = false;
    private CompositeDisposable compositeDisposable;
    private ArrayList<LatLng> decoded;
    private TitleBarFragment fragment;

    public HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in the inherited context field, which AppPreference, updateLocationUI and
        // getDirections read.
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.home_fragment, null);
        utils = Utilities.getInstance(getActivity());
        return view;
    }

    private void setDynamicColors() {
        // An empty stored colour falls back to colorPrimary; otherwise Color.parseColor reads the
        // stored string. The same colour tints the header icons and the route polyline.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        CommonUtils.getInstance().setImageViewResource(btnLeftMenu, color, R.drawable.ic_steering_svg);
        CommonUtils.getInstance().setImageViewResource(imgRideNavigation, color, R.drawable.ic_action_directions);
    }

    /**
     * Runs on every onResume, so listeners are rebound, the map is requested again and the
     * first-location flag is reset each time.
     */
    private void initViews() {
        isRefreshed = false;
        btnLeftMenu = view.findViewById(R.id.btnLeftMenu);
        llLocation = view.findViewById(R.id.llLocation);
        txtPickupAddress = view.findViewById(R.id.txtPickupAddress);
        txtDropAddress = view.findViewById(R.id.txtDropAddress);
        imgRideNavigation = view.findViewById(R.id.imgRideNavigation);
        btnLeftMenu.setOnClickListener(this);
        imgRideNavigation.setOnClickListener(this);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // onMapReady arrives later, and until then googleMap is null, which updateLocationUI
            // checks before moving the camera.
            mapFragment.getMapAsync(this);
        }
        setDynamicColors();
    }

    /**
     * Sends the stored driver id and booking id, both defaulting to "0", and routes to a screen
     * based on the booking state that comes back. When offline it shows the ServerError message
     * and makes no request.
     */
    public void checkTripDetails() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> map = new HashMap<>();
            map.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            map.put(JsonTags.booking_id.name(), utils.getPreference(getActivity(), Preferences.BOOKING_ID.name(), "0"));
            App.getApiHelper().checkTrip(map, new ApiCallbacks<getCheckTripResponse>() {

                @Override
                public void onSuccess(getCheckTripResponse response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    //SAVE BOOKING ID
                    String booking_id = response.getBookingid();
                    // The server's booking id overwrites the stored one first, so the check below
                    // reads the fresh value.
                    AppPreference.getInstance(context).putString(Preferences.BOOKING_ID.name(), booking_id);
                    // With no active booking the stored status is reset to 0, the driver details
                    // panel is shown and the header shows the steering icon.
                    if (utils.getPreference(getActivity(), Preferences.BOOKING_ID.name(), "0").equals("0")) {
                        //RESET STATUS
                        utils.addPreferenceInt(getActivity(), Preferences.BOOKING_STATUS.name(), 0);
                        setDriverDetails();
                        showHideDriverIcon();
                    } else {

                        //SAVE BOOKING STATUS
                        if (response.getBookingstatus() != null) {
                            // A status of 4 or more opens the fare summary and returns, which also
                            // skips the cancellation check and the delayed drop-off update below.
                            int status = Integer.parseInt(response.getBookingstatus());
                            utils.addPreferenceInt(getActivity(), Preferences.BOOKING_STATUS.name(), status);
                            if (status >= 4) {
                                goToFareSummary(false, response);
                                return;
                            } else {
                                showBookingDetails();
                            }
                        }

                        // Traced cases: bit 0 with a cancel fare opens cancellation details, bit 0
                        // with payment but no cancel fare opens the fare summary, and bit 0
                        // without payment shows ride status. A non-zero bit with a cancel fare
                        // opens cancellation details, with payment but no cancel fare shows ride
                        // status, and without payment does nothing. showBookingDetails may already
                        // have run above.
                        if (response.getBookingArr() != null && response.getBookingArr().getCancellationBit() != null) {
                            int cancel_bit = Integer.valueOf(response.getBookingArr().getCancellationBit());
                            if (cancel_bit == 0) {
                                if (response.getBookingArr().getPaymentArr() != null) {
                                    if (response.getBookingArr().getPaymentArr().getCancelFare() != null) {
                                        goToFareSummary(true, response);
                                    } else {
                                        goToFareSummary(false, response);
                                    }
                                } else {
                                    showBookingDetails();
                                }
                            } else {
                                if (response.getBookingArr().getPaymentArr() != null) {
                                    if (response.getBookingArr().getPaymentArr().getCancelFare() != null) {
                                        goToFareSummary(true, response);
                                    } else {
                                        showBookingDetails();
                                    }
                                }
                            }
                        }

                    }

                    // After 300 ms, copies a non-empty drop-off address into the stored rider and
                    // updates the drop label: status 0 or 1 shows the static text, and higher
                    // statuses show the address or NA. A missing rider or a non-numeric status
                    // throws here, and the catch only prints the trace.
                    new Handler().postDelayed(() -> {
                        try {
                            String drop_off_location = response.getDropoffLocation();
                            RiderModel rider = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
                            if (drop_off_location != null && !TextUtils.isEmpty(drop_off_location)) {
                                rider.setDropOffloc(drop_off_location);
                            }
                            utils.addPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name(), rider);
                            if (Integer.parseInt(response.getBookingstatus()) <= 1) {
                                txtDropAddress.setText(R.string.DROP_OFF_LOCATION_STATIC_TEXT_MSG);
                            } else {
                                txtDropAddress.setEnabled(true);
                                txtDropAddress.setText(TextUtils.isEmpty(drop_off_location) ? getResources().getString(R.string.NA) : drop_off_location);
                                txtDropAddress.setEnabled(false);
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                    }, 300);
                }

                // onFailure shows the server message, while onApiFailure only closes the loading
                // dialog.
                @Override
                public void onFailure(String errorMsg) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorMsg);
                }

                @Override
                public void onApiFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            SnackbarUtil.showErrorLongSnackbar(getActivity(), getActivity().getResources().getString(R.string.ServerError));

        }
    }

    /**
     * Hides the location card and unlocks the drawer. Only when the fragment tagged HOME_FRAGMENT
     * is visible does it load DriverBookingDetails into detailContainer.
     */
    private void setDriverDetails() {
        toggleLocationInfo(false);
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTag.HOME_FRAGMENT.name());
            if (fragment != null && fragment.isVisible()) {
                replaceFragment(R.id.detailContainer, new DriverBookingDetails(), FragmentTag.DRIVER_DETAILS_FRAGMENT.name(), false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
        if (getActivity() != null) {
            // Without fine location permission the activity is replaced by Splash. The bus
            // subscription made just above exists in both cases and is disposed in onPause.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                getActivity().startActivity(new Intent(getActivity(), Splash.class));
                getActivity().finish();
            } else {
                ((MainActivity) getActivity()).getLocation();
                ((MainActivity) getActivity()).hideShowHeaderContainer(View.GONE);
                initViews();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setCompassEnabled(false);
        clearMarkers();
        this.googleMap.setOnMyLocationButtonClickListener(() -> false);
    }

    public void clearMarkers() {
        if (googleMap != null)
            googleMap.clear();
    }

    /**
     * While the app is in the background nothing happens and isRefreshed stays false, so a later
     * location retries. isRefreshed is set before the map null check, so a location that arrives
     * before onMapReady skips the camera move until the next resume.
     */
    private void updateLocationUI() {
        if (!CommonUtils.getInstance().isAppIsInBackground(context)) {
            isRefreshed = true;
            if (googleMap == null) {
                return;
            }
            setLocationEnabled(true);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), DEFAULT_ZOOM));

        }
    }

    /**
     * Enabling the my-location layer needs location permission. Disabling also clears mLocation.
     */
    private void setLocationEnabled(boolean isAllowed) {
        if (isAllowed) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            googleMap.setMyLocationEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            mLocation = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_FOR_LOCATION:
                // Only a denial is handled, with a toast. A grant does nothing here, and the next
                // location update drives the UI.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    utils.showToast(getActivity(), getString(R.string.LOCATION_PERMISSION_VALIDATION));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnLeftMenu:
                TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
                if (fragment != null)
                    fragment.toggleDrawer();
                break;

            case R.id.imgRideNavigation:
                // Builds a google.navigation query from the target coordinates, for example
                // drop-off 12.97, 77.59 gives "google.navigation:q=12.97,77.59". The drop-off is
                // used while under trip, and the pickup otherwise.
                if (isUnderTrip) {
                    RiderModel rider = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
                    if (rider != null) {
                        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + rider.getDropOffLocation().getLat() + "," + rider.getDropOffLocation().getLng()));
                        getActivity().startActivity(navigation);
                    }
                } else {
                    RiderModel rider = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
                    if (rider != null) {
                        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + rider.getPickupLocation().getLat() + "," + rider.getPickupLocation().getLng()));
                        getActivity().startActivity(navigation);
                    }
                }
                break;
        }
    }


    /**
     * Resets the stored status to 0 before leaving, then passes the whole trip response as a
     * serializable argument. isCancelled chooses CancellationDetailsFragment over
     * FareSummaryFragment in the main container.
     */
    public void goToFareSummary(boolean isCancelled, getCheckTripResponse response) {
        utils.addPreferenceInt(getActivity(), Preferences.BOOKING_STATUS.name(), 0);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Extras.RESPONSE.name(), response);

        if (!isCancelled) {
            FareSummaryFragment fragment = new FareSummaryFragment();
            fragment.setArguments(bundle);
            replaceFragment(R.id.mainContainer, fragment, FragmentTag.FARE_SUMMARY_FRAGMENT.name(), false);
        } else {
            CancellationDetailsFragment fragment = new CancellationDetailsFragment();
            fragment.setArguments(bundle);
            replaceFragment(R.id.mainContainer, fragment, FragmentTag.CANCELLATION_DETAILS.name(), false);
        }
    }

    /**
     * Event Bus for Location
     */
    private void registerEventBus() {
        // A fresh container is made on each resume because onPause disposes the previous one. Only
        // Location objects from the bus are handled, and they are treated as Google locations.
        compositeDisposable = new CompositeDisposable();
        Disposable disposable = App.bus().toObservable().subscribe(o -> {
            if (o instanceof Location) {
                Location location = (Location) o;
                updateCurrentPlace(location, true);
            }
        });
        compositeDisposable.add(disposable);
    }

    private void unregisterReceiver() {
        if (compositeDisposable != null)
            compositeDisposable.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    @Override
    public void updateCurrentPlace(Location location, boolean isGoogleLocation) {
        // Ignores locations while the fragment is detached, has no context or the process is not
        // in the foreground. Each accepted location refreshes the route, but only a Google
        // location before the first refresh moves the camera and triggers checkTripDetails.
        if (getActivity() != null && isAdded() && getContext() != null && utils.isProcessInForeground(getContext(), getContext().getPackageName())) {
            if (location != null) {
                if (location == mLocation)
                    return;
                mLocation = location;
                if (isGoogleLocation) {
                    if (!isRefreshed) {
                        updateLocationUI();
                        checkTripDetails();
                    }
                }
                refreshPolyLine(mLocation);
            }
        }
    }

    /**
     * Runs only with an active booking. Status 1 or 2 routes from the given location to the
     * pickup, status 3 routes to the drop-off, and any other status draws nothing. A latitude or
     * longitude of exactly 0.0 counts as unset. Each call issues one directions request.
     */
    private void refreshPolyLine(Location location) {
        if (!utils.getPreference(getActivity(), Preferences.BOOKING_ID.name(), "0").equals("0")) {
            int status = utils.getPreferenceInt(getActivity(), Preferences.BOOKING_STATUS.name(), 0);
            RiderModel rider = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
            switch (status) {
                case 1:
                case 2:
                    if (rider != null && rider.getPickupLocation() != null) {
                        if (rider.getPickupLocation().getLat() != 0.0 && rider.getPickupLocation().getLng() != 0.0) {
                            getDirections(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(rider.getPickupLocation().getLat(), rider.getPickupLocation().getLng()));
                        }
                    }
                    break;

                case 3:
                    if (rider != null && rider.getDropOffLocation() != null) {
                        if (rider.getDropOffLocation().getLat() != 0.0 && rider.getDropOffLocation().getLng() != 0.0) {
                            getDirections(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(rider.getDropOffLocation().getLat(), rider.getDropOffLocation().getLng()));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onPermissionNotGranted() {
        // Turns off the my-location layer, which also clears mLocation, then requests fine
        // location permission.
        setLocationEnabled(false);
        utils.askForPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_FOR_LOCATION);
    }

    /**
     * The alert is shown once and stays suppressed until onButtonClick sees its OK press with
     * REQUEST_CHECK_LOCATION_SETTINGS.
     */
    @Override
    public void showLocationDisabledAlert() {
        if (!isLocationAlertOpened) {
            isLocationAlertOpened = true;
            utils.showAlert(getActivity(), this, getResources().getString(R.string.GPS_MANDATORY),
                    "", getResources().getString(R.string.OK), "", REQUEST_CHECK_LOCATION_SETTINGS);
        }
    }

    public void showBookingDetails() {
        replaceFragment(R.id.detailContainer, new RideStatusFragment(), FragmentTag.DRIVER_DETAILS_FRAGMENT.name(), false);
    }

    public void updateRequest() {
        checkTripDetails();
    }

    /**
     * When shown with a stored rider, fills in the pickup address and drop status text, shows the
     * navigation button, draws the pickup route and locks the drawer. When hidden, or when no
     * rider is stored, it unlocks the drawer, clears the map and hides the card.
     */
    public void toggleLocationInfo(boolean isVisible) {
        if (isVisible) {
            llLocation.setVisibility(View.VISIBLE);
            enableDrawer(false);
            RiderModel rider = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
            if (rider != null) {
                txtPickupAddress.setText(rider.getPickUploc());
                setStatusText(utils.getPreferenceInt(getActivity(), Preferences.BOOKING_STATUS.name(), 0));
                imgRideNavigation.setVisibility(View.VISIBLE);
                DrawMapRoute(rider);
            } else {
                enableDrawer(true);
                clearMarkers();
                llLocation.setVisibility(View.GONE);
            }
        } else {
            enableDrawer(true);
            clearMarkers();
            llLocation.setVisibility(View.GONE);
        }
    }

    /**
     * This marks the trip as heading to pickup, so the navigation button targets the pickup. A
     * route from the current location is requested only when a location and the pickup are known
     * and the stored status is below 3.
     */
    public void DrawMapRoute(final RiderModel rider) {
        Log.e("DrawMapRoute: ", "DrawMapRoute");
        if (rider != null) {
            clearMarkers();
            isUnderTrip = false;
            if (rider.getPickupLocation() != null) {
                // googleMap is used without a null check here, so onMapReady must already have
                // run.
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(rider.getPickupLocation().getLat(), rider.getPickupLocation().getLng()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tip_map))
                        .title(rider.getPickupLocation().getAddress()));
            }
            if (mLocation != null && rider.getPickupLocation() != null) {
                if (AppPreference.getInstance(context).getInteger(Preferences.BOOKING_STATUS.name()) < 3) {
                    getDirections(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(rider.getPickupLocation().getLat(), rider.getPickupLocation().getLng()));
                }
            }
        }
    }

    /**
     * Switches the map to the drop-off leg: it sets isUnderTrip, places the drop-off marker and
     * requests a route from the stored CURRENT_LOCATION object rather than from mLocation. That
     * stored object must be present whenever the rider has a drop-off.
     */
    public void addTripRoute() {
        RiderModel rider = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
        if (rider != null) {
            clearMarkers();
            if (rider.getDropOffLocation() != null) {
                isUnderTrip = true;
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(rider.getDropOffLocation().getLat(), rider.getDropOffLocation().getLng()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tip_map))
                        .title(rider.getDropOffLocation().getAddress()));

                LocationModel locationModel = (LocationModel) utils.getPreferenceObject(getContext(), Preferences.CURRENT_LOCATION.name());
                getDirections(new LatLng(locationModel.getLat(), locationModel.getLng()), new LatLng(rider.getDropOffLocation().getLat(), rider.getDropOffLocation().getLng()));
            }
        }
    }

    @Override
    public void onButtonClick(boolean isNegative, int requestCode) {
        if (!isNegative && requestCode == REQUEST_CHECK_LOCATION_SETTINGS) {
            isLocationAlertOpened = false;
        }
    }

    @Override
    public void onButtonClick(boolean isNegative, int requestCode, int alertType) {

    }

    public void enableDrawer(boolean isEnable) {
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null)
            fragment.enableDrawer(isEnable);
    }

    /**
     * Applies the same rule as the delayed update in checkTripDetails, but reads the drop-off
     * address from the stored rider. For any status above 1 that rider must exist.
     */
    public void setStatusText(int status) {
        RiderModel rider = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
        if (status <= 1) {
            txtDropAddress.setText(R.string.DROP_OFF_LOCATION_STATIC_TEXT_MSG);
        } else {
            txtDropAddress.setEnabled(true);
            txtDropAddress.setText(TextUtils.isEmpty(rider.getDropOffloc()) ? getResources().getString(R.string.NA) : rider.getDropOffloc());
            txtDropAddress.setEnabled(false);
        }
    }

    /**
     * The steering icon means no active booking, and the driver icon means a booking id is stored.
     */
    public void showHideDriverIcon() {
        if (utils.getPreference(getActivity(), Preferences.BOOKING_ID.name(), "0").equals("0")) {
            CommonUtils.getInstance().setImageViewResource(btnLeftMenu, color, R.drawable.ic_steering_svg);
        } else {
            CommonUtils.getInstance().setImageViewResource(btnLeftMenu, color, R.drawable.ic_home_driver_icon);
        }
    }

    public void showHideDriverIconAtAcceptanceUI() {
        CommonUtils.getInstance().setImageViewResource(btnLeftMenu, color, R.drawable.ic_steering_svg);
    }

    /**
     * Builds the directions query with the API key, origin and destination as "lat,lng" strings,
     * and sensor false. Offline, and on failure or a non-OK status, nothing is drawn and the
     * previous line remains.
     */
    private void getDirections(final LatLng origin, LatLng dest) {
        if (ConnectivityReceivers.isConnected()) {
            Map map = new HashMap<>();
            map.put(JsonTags.key.name(), context.getString(R.string.map_key));
            map.put(JsonTags.origin.name(), origin.latitude + "," + origin.longitude);
            map.put(JsonTags.destination.name(), dest.latitude + "," + dest.longitude);
            map.put(JsonTags.sensor.name(), "false");
            App.getApiHelper().getDirections(map, new ApiCallback<getDirectionsResponse>() {
                @Override
                public void onSuccess(getDirectionsResponse response) {
                    if (response != null && response.getStatus().equalsIgnoreCase("OK")) {
                        decoded = new ArrayList<>();
                        mPolyLineOptions = new PolylineOptions();
                        mPolyLineOptions.color(color);
                        // Only the first route's first leg is used, and its steps' encoded
                        // polylines are decoded and concatenated in order. For example, steps of
                        // 10 and 15 points give a single 25-point line.
                        List<getDirectionsResponse.Step> steps = response.getRoutes().get(0).getLegs().get(0).getSteps();
                        for (int i = 0; i < steps.size(); i++) {
                            decoded.addAll(PolyUtil.decode(steps.get(i).getPolyline().getPoints()));
                        }
                        mPolyLineOptions.addAll(decoded);
                        if (mPolyLine != null)
                            mPolyLine.remove();
                        // The new line replaces the old one and takes the current tint colour.
                        mPolyLine = googleMap.addPolyline(mPolyLineOptions);
                    }
                }

                @Override
                public void onFailure(String errorMsg) {

                }


            });
        }
    }
}
