/*
 * Runs a start-up gate before the app opens its login or main screen. The first time, it shows a
 * disclosure alert. After that it requires the GPS and network location providers, high-accuracy
 * mode and a connection. It then starts RegisterTokenService and fetches a feature configuration,
 * which it stores in preferences. If no newer app version is reported, it asks for location
 * permission and then for camera and storage permission, and finally moves on after a one-second
 * delay. The showPermissionDialog flag and the handler and runnable pair are shared with onPause
 * and onStop, which reset the flag and cancel pending navigation.
 */
package com.beldanix.views.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.models.featuresModel;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.services.RegisterTokenService;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.PermissionUtils;
import com.beldanix.utils.PlacesAPIUtils;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;

import java.util.HashMap;

public class Splash extends BaseCompatActivity implements InterfaceAlertDissmiss {

    /**
     * Holds the pending navigation task from moveNextScreen so that onPause, onStop and later
     * calls can remove it.
     */
    private Handler handler;
    /**
     * Request codes passed to showAlert and matched in the two-argument onButtonClick, so each one
     * must stay distinct.
     */
    private final int APPVERSION_ERROR_CALLBACK = 0;
    private final int DISCLOSURE_CALLBACK = 12333;
    private final int GPSPERMISSION = 23358;
    private AppCompatActivity mContext;
    private Runnable runnable;
    private Utilities utils;
    private final int PERMISSIONS_REQUEST = 100;
    public Dialog dialog = null;
    /**
     * True from onCreate and each onPause. proceedForRegularUser stops early while it is false.
     * The permission-denied branches clear it, so a settings snackbar appears once until the
     * screen is paused again.
     */
    private boolean showPermissionDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From O onward the requested orientation is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_splash);
        showPermissionDialog = true;
    }

    @Override
    protected void initVariable() {
        mContext = Splash.this;
        /**Save Location on local*/
        new PlacesAPIUtils(mContext).saveLocation();
        // Both mContext and utils are read in onResume and the API callbacks, so this
        // initialisation has to run before them.
        utils = Utilities.getInstance(mContext);
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored false means the disclosure has not been acknowledged yet; the
        // DISCLOSURE_CALLBACK branch stores true before continuing.
        boolean isUserFirstTime = AppPreference.getInstance(mContext).getBoolean(Preferences.IS_FIRST_TIME.name());
        if (!isUserFirstTime) {
            // The negative label is empty, so the alert offers only the OK button, and its press
            // arrives in onButtonClick with DISCLOSURE_CALLBACK.
            utils.showAlert(mContext, (InterfaceAlertDissmiss) mContext, mContext.getString(R.string.msg_disclosure),
                    mContext.getString(R.string.title_disclosure), mContext.getString(R.string.OK), "", DISCLOSURE_CALLBACK);
        } else {
            proceedForRegularUser();
        }
    }

    private void proceedForRegularUser() {
        // Returning here ends the chain. It restarts only on a later onResume or a snackbar
        // action.
        if (CommonUtils.getInstance().isAppIsInBackground(mContext) || !showPermissionDialog) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both providers must be enabled and the mode must be high accuracy; any other state
        // leaves the user with the GPS snackbar. Returning from settings runs onResume, which
        // checks again.
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSSnackBar();
        } else if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showGPSSnackBar();
        } else {
            try {
                int mode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    getFeatureList();
                } else {
                    showGPSSnackBar();
                }
            } catch (Settings.SettingNotFoundException e) {
                // If the LOCATION_MODE setting cannot be read, the exception is only logged and
                // nothing further happens on this pass.
                e.printStackTrace();
            }
        }
    }

    private void getFeatureList() {
        if (ConnectivityReceivers.isConnected()) {
            // The service is started before the feature request, and again on each retry through
            // MyRetryListener.
            startService(new Intent(mContext, RegisterTokenService.class));
            getFeatures();
        } else {
            showSnackBar();
        }
    }

    private void getFeatures() {
        if (ConnectivityReceivers.isConnected()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            // The only request parameter is the device type string from resources.
            hashMap.put(JsonTags.device_type.name(), mContext.getResources().getString(R.string.DEVICE_TYPE));
            App.getApiHelper().getFeatures(hashMap, new ApiCallbacks<featuresModel>() {
                @Override
                public void onSuccess(featuresModel data) {
                    // A null body shows a server-error message and ends the chain without a retry
                    // action.
                    if (data != null) {
                        try {
                            // Each preference is written in turn, so if a later line throws, the
                            // earlier values stay saved and the catch block shows wrong_message.
                            AppPreference.getInstance(mContext).putString(Preferences.PRIMARY_COLOR.name(), data.getResponse().getColorCodeHexaMedium());
                            AppPreference.getInstance(mContext).putString(Preferences.SECONDARY_COLOR.name(), data.getResponse().getColorCodeHexaLight());
                            AppPreference.getInstance(mContext).putBoolean(Preferences.SKIP_CARD_OPTION.name(), CommonUtils.getInstance().convertToBoolean(data.getResponse().getSkipCard()));
                            // A payment mode that is not an integer string makes parseInt throw,
                            // which lands in the catch below.
                            AppPreference.getInstance(mContext).putInteger(Preferences.FEATURED_PAYMENT_MODE.name(), Integer.parseInt(data.getResponse().getPaymentMode()));
                            AppPreference.getInstance(mContext).putString(Preferences.CURRENCY_SIGN.name(), data.getResponse().getCurrencySign());
                            // A travel mode of exactly "1" stores the MILES string; any other
                            // value stores KMS.
                            AppPreference.getInstance(mContext).putString(Preferences.TRIP_DISTANCE_UNIT.name(), data.getResponse().getTravelMode().equals("1") ? getResources().getString(R.string.MILES) : getResources().getString(R.string.KMS));
                            AppPreference.getInstance(mContext).putBoolean(Preferences.TRIP_TIMER_SHOW_HIDE.name(), CommonUtils.getInstance().convertToBoolean(data.getResponse().getTripMeter()));
                            AppPreference.getInstance(mContext).putBoolean(Preferences.RESERVATION_BIT.name(), CommonUtils.getInstance().convertToBoolean(data.getResponse().getReservation()));
                            AppPreference.getInstance(mContext).putBoolean(Preferences.RC_DOC_STATUS.name(), CommonUtils.getInstance().convertToBoolean(data.getResponse().getRcDocStatus()));
                            AppPreference.getInstance(mContext).putBoolean(Preferences.W9_DOC_STATUS.name(), CommonUtils.getInstance().convertToBoolean(data.getResponse().getW9DocStatus()));
                            AppPreference.getInstance(mContext).putBoolean(Preferences.BANK_DETAIL_MANDATE.name(), CommonUtils.getInstance().convertToBoolean(data.getResponse().getBankDetailsMandate()));

                            /**Save Booking Timer on Local*/
                            if (TextUtils.isEmpty(data.getResponse().getBookingTimer())) {
                                AppPreference.getInstance(mContext).putString(Preferences.COUNTER.name(), "15");
                            } else {
                                AppPreference.getInstance(mContext).putString(Preferences.COUNTER.name(), data.getResponse().getBookingTimer());
                            }
                            String appVersionName = data.getResponse().getAppVersion();
                            double version = utils.getAppVersion(mContext);
                            // Versions are compared as doubles, and an installed version of 0.0
                            // skips the check. For example, server "2.1" against installed 2.0
                            // shows the update alert and stops the chain, while "2.0" against 2.0
                            // continues to permissions. A string such as "2.1.3" makes parseDouble
                            // throw, which lands in the catch.
                            if (version != 0.0 && Double.parseDouble(appVersionName) > version) {
                                utils.showAlert(mContext, (InterfaceAlertDissmiss) mContext, data.getResponse().getAppVersionMessage(),
                                        "", getResources().getString(R.string.OK), "", APPVERSION_ERROR_CALLBACK);
                            } else {
                                checkLocationPermission();
                            }
                        } catch (Exception e) {
                            SnackbarUtil.showErrorLongSnackbar(mContext, mContext.getString(R.string.wrong_message));
                            e.printStackTrace();
                        }
                    } else {
                        SnackbarUtil.showErrorLongSnackbar(mContext, mContext.getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(String message) {
                    // The server's message is shown as is, with no retry action, so the chain
                    // stops here.
                    SnackbarUtil.showErrorLongSnackbar(mContext, message);
                }

                @Override
                public void onApiFailure(String errorMessage) {
                    // Transport-level failures get the retry snackbar, which re-enters
                    // getFeatureList.
                    showSnackBar();
                }
            });

        } else {
            showSnackBar();
        }
    }

    private void checkLocationPermission() {
        // Below Q only fine and coarse location are requested; from Q the background permission is
        // added. A true return continues at once. Otherwise the answer comes back through
        // onRequestPermissionsResult under code 501.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionUtils.requestPermission(mContext, 501,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                checkRuntimePermission();
            }
        } else {
            if (PermissionUtils.requestPermission(mContext, 501,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                checkRuntimePermission();
            }
        }

    }

    private void checkRuntimePermission() {
        // Same pattern under AppConstants.CAMERA_GALLERY, and only a true return navigates
        // directly.
        if (PermissionUtils.requestPermission(mContext, AppConstants.CAMERA_GALLERY, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            moveNextScreen();
        }
    }

    private void showGPSSnackBar() {
        // The view with id mainContainer must exist in activity_splash. The indefinite snackbar
        // stays until its Enable action opens location settings.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mainContainer), R.string.GPS_snackbar_message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.enable, new GPSListener());
        snackbar.show();
    }

    private void showSnackBar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mainContainer), R.string.InternetError, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.RETRY, new MyRetryListener());
        snackbar.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as on an interrupted request, is ignored, so the chain
        // waits for the next onResume.
        if (grantResults.length > 0) {
            if (requestCode == AppConstants.CAMERA_GALLERY) {
                if (PermissionUtils.permissionGranted(requestCode, AppConstants.CAMERA_GALLERY, grantResults)) {
                    moveNextScreen();
                } else {
                    // No snackbar is shown while the app is in the background or after one has
                    // already been shown since the last pause.
                    if (!CommonUtils.getInstance().isAppIsInBackground(mContext) && showPermissionDialog) {
                        showPermissionDialog = false;
                        showSettingSnackbar("Please allow permissions to continue");
                    }
                }
            } else if (requestCode == 501) {
                if (PermissionUtils.permissionGranted(requestCode, 501, grantResults)) {
                    checkRuntimePermission();
                } else {
                    if (!CommonUtils.getInstance().isAppIsInBackground(mContext) && showPermissionDialog) {
                        showPermissionDialog = false;
                        showSettingSnackbar("Please allow all time Location");
                    }
                }
            }
        }
    }

    private void showSettingSnackbar(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mainContainer), msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("settings", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package URI opens this app's own details page in system settings, where
                // denied permissions can be granted.
                if (mContext != null) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    final Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        snackbar.show();
    }

    /**
     * Empty; request codes are handled in the two-argument overload below.
     */
    @Override
    public void onButtonClick(boolean isNegative, int requestCode, int alertType) {

    }

    /**
     * Without a call to super, back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onButtonClick(boolean isNegative, int requestCode) {
        switch (requestCode) {
            case APPVERSION_ERROR_CALLBACK:
                // With isNegative false, the user is sent to the app store. In either case the
                // chain does not continue past the version alert.
                if (!isNegative) {
                    utils.goToAppStore(this);
                }
                break;

            case DISCLOSURE_CALLBACK:
                // The acknowledgement is saved before continuing, so the next onResume skips the
                // disclosure.
                AppPreference.getInstance(mContext).putBoolean(Preferences.IS_FIRST_TIME.name(), true);
                proceedForRegularUser();
                break;

            case GPSPERMISSION:
                // The dialog reference is cleared first. A positive answer opens location
                // settings, and a negative one brings back the GPS snackbar.
                dialog = null;
                if (!isNegative) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                } else {
                    showGPSSnackBar();
                }
                break;
        }
    }

    /**
     * A retry restarts from the connectivity check in getFeatureList, including the service start.
     */
    public class MyRetryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getFeatureList();
        }
    }

    /**
     * Opens system location settings. Coming back resumes the activity, and onResume checks the
     * providers again.
     */
    public class GPSListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    private void moveNextScreen() {
        // Location is checked again when the delayed task runs, because settings may have changed
        // during the delay. finishAffinity clears the task, so back cannot return to this screen.
        // A task still pending from an earlier call is removed first, so navigation starts once.
        if (handler != null) {
            // This runs before runnable is reassigned, so it removes the task posted by the
            // previous call on the handler that posted it.
            handler.removeCallbacks(runnable);
        }
        runnable = () -> {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGPSSnackBar();
            } else if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                showGPSSnackBar();
            } else {
                try {
                    int mode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    if (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                        // With no stored value, the flag defaults to false and the login screen
                        // opens.
                        boolean isLoggedIn = utils.getPreferenceBoolean(mContext, Preferences.IS_LOGGED_IN.name(), false);
                        if (!isLoggedIn) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            finishAffinity();
                        } else {
                            startActivity(new Intent(mContext, MainActivity.class));
                            finishAffinity();
                        }
                    } else {
                        showGPSSnackBar();
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        // Run the above code block on the main thread after 1 second
        handler = new Handler();
        // A new Handler replaces the old one on each call; the one-second delay gives onPause time
        // to cancel navigation.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the task keeps navigation from starting while the screen is not in front.
        // Resetting the flag lets the next onResume run the chain again.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        showPermissionDialog = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // handler is only assigned after runnable, so whenever handler is non-null there is a task
        // reference to remove.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
