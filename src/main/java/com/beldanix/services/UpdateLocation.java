/*
 * Tracks the device's location with the fused provider and pushes each new position to the server
 * and to the app. onCreate builds the callback and the request and then registers updates at once,
 * so fixes arrive for as long as the service exists. Each fix is kept in CURRENT_LOCATION and
 * posted only when it differs from the stored point. The server's reply fills OLD_LOCATION and may
 * broadcast trip meter values. Clients bind in-process through LocalBinder. Binding drops
 * foreground mode, and the final unbind promotes the service to a foreground notification when the
 * user is online with internet, unless the unbind comes from a configuration change.
 */
package com.beldanix.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.models.LocationModel;
import com.beldanix.models.LocationUpdateResponse;
import com.beldanix.network.ApiCallback;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.Utilities;

import java.util.HashMap;

public class UpdateLocation extends Service {

    private static final String TAG = UpdateLocation.class.getSimpleName();

    /**
     * The id of the channel for notifications.
     */
    private String CHANNEL_ID;

    /**
     * Built from the application context when the class loads, so App.getAppContext() must already
     * return a context by then.
     */
    private static final String EXTRA_STARTED_FROM_NOTIFICATION = App.getAppContext().getPackageName()+
            ".started_from_notification";

    /**
     * Returned from both onBind and onRebind, so every client gets this same service instance.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 3000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * The identifier for the notification displayed for the foreground service.
     */
    private static final int NOTIFICATION_ID = 474747470;

    // Used only in check for bound services.
    private boolean mChangingConfiguration = false;

    private NotificationManager mNotificationManager;

    /**
     * Contains parameters used by {@link FusedLocationProviderClient}.
     */
    private LocationRequest mLocationRequest;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Callback for changes in location.
     */
    private LocationCallback mLocationCallback;

    private Handler mServiceHandler;

    private Utilities utils;

    @Override
    public void onCreate() {

        // Must be set before startLocationUpdates and before the channel and the foreground
        // notification use it.
        CHANNEL_ID = App.getAppContext().getString(R.string.fore_not_channel_id);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Both the callback and the request have to exist before startLocationUpdates hands them
        // to the fused client.
        intializeLocationCallBack();

        createLocationRequest();

        // This registers continuous updates, so mLocationRequest and mLocationCallback must be
        // set first. Results arrive on this thread's looper only after onCreate returns, so utils
        // is assigned below in time.
        startLocationUpdates();
        utils = Utilities.getInstance(this);


        // The thread and its handler are created here and stopped in onDestroy.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Android O requires a Notification Channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = App.getAppContext().getString(R.string.app_name);

            // Create the channel for the notification
            NotificationChannel mChannel =
                    new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);

            // Set the Notification Channel for the Notification Manager.
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * The callback runs on the looper of the thread that registered it, which is the main thread
     * for the registration in onCreate.
     */
    private void intializeLocationCallBack() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location location = locationResult.getLastLocation();
                // While offline a fix is dropped completely: it is not stored, not posted and not
                // sent to the bus.
                if (ConnectivityReceivers.isConnected()) {

                    // CURRENT_LOCATION holds the last fix that was sent, so this check stops the
                    // same coordinates from being posted twice.
                    LocationModel storedLocation = (LocationModel) utils.getPreferenceObject(UpdateLocation.this,
                            Preferences.CURRENT_LOCATION.name());
                    if (storedLocation != null) {
                        // A fix counts as a move when its latitude or longitude differs from the
                        // stored point. Otherwise it goes to the bus but is neither stored nor sent
                        // to the server.
                        if (location.getLatitude() != storedLocation.getLat() || location.getLongitude() != storedLocation.getLng()) {
                            addLocationToPreference(location);
                            updateLocation(location);
                            if (!CommonUtils.getInstance().isAppIsInBackground(App.getAppContext())) {
                                App.bus().send(location);
                            }
                        } else {
                            if (!CommonUtils.getInstance().isAppIsInBackground(App.getAppContext())) {
                                App.bus().send(location);
                            }
                        }
                    } else {
                        // With nothing stored yet, as on first run, the fix is always stored and
                        // posted.
                        addLocationToPreference(location);
                        updateLocation(location);
                        if (!CommonUtils.getInstance().isAppIsInBackground(App.getAppContext())) {
                            App.bus().send(location);
                        }
                    }
                }
            }
        };
    }

    /**
     * A null location is ignored, so the stored point stays as it was.
     */
    void addLocationToPreference(Location location) {
        if (location != null) {
            LocationModel loc = new LocationModel();
            loc.setLat(location.getLatitude());
            loc.setLng(location.getLongitude());
            utils.addPreferenceObject(this, Preferences.CURRENT_LOCATION.name(), loc);
        }
    }

    /**
     * USER_ID and BOOKING_ID both fall back to "0" when unset, and the request is still sent with
     * those values.
     */
    void updateLocation(Location location) {
        if (ConnectivityReceivers.isConnected()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(JsonTags.driverid.name(), utils.getPreference(App.getAppContext(), Preferences.USER_ID.name(), "0"));
            map.put(JsonTags.latitude.name(), location.getLatitude());
            map.put(JsonTags.longitude.name(), location.getLongitude());
            map.put(JsonTags.bookingid.name(), utils.getPreference(App.getAppContext(), Preferences.BOOKING_ID.name(), "0"));
            App.getApiHelper().updateLocation(map, new ApiCallback<LocationUpdateResponse>() {
                @Override
                public void onSuccess(LocationUpdateResponse locationUpdateResponse) {
                    // Only the old latitude is checked for null. When it is missing, OLD_LOCATION
                    // is reset to (0.0, 0.0) rather than left as it was.
                    if (locationUpdateResponse.getOldLatitude() != null) {
                        LocationModel oldLocation = new LocationModel();
                        oldLocation.setLat(locationUpdateResponse.getOldLatitude());
                        oldLocation.setLng(locationUpdateResponse.getOldLongitude());
                        utils.addPreferenceObject(App.getAppContext(), Preferences.OLD_LOCATION.name(), oldLocation);
                    } else {
                        LocationModel oldLocation = new LocationModel();
                        oldLocation.setLat(0.0);
                        oldLocation.setLng(0.0);
                        utils.addPreferenceObject(App.getAppContext(), Preferences.OLD_LOCATION.name(), oldLocation);
                    }
                    if (locationUpdateResponse.getTripMeter() != null) {
                        // The amount, distance and time go to any receiver registered for the
                        // action "FILTER". No broadcast is sent when the response has no trip
                        // meter.
                        Intent tripMeterIntent = new Intent("FILTER");
                        tripMeterIntent.putExtra(Extras.AMOUNT.name(), locationUpdateResponse.getTripMeter().getAmount());
                        tripMeterIntent.putExtra(Extras.DISTANCE.name(), locationUpdateResponse.getTripMeter().getDistance());
                        tripMeterIntent.putExtra(Extras.TIME.name(), locationUpdateResponse.getTripMeter().getTime());
                        App.getAppContext().sendBroadcast(tripMeterIntent);
                    }
                }

                @Override
                public void onFailure(String e) {

                }
            });
        }

    }

    /**
     * A start whose intent carries EXTRA_STARTED_FROM_NOTIFICATION set to true stops location
     * updates and the service. Any other start leaves it running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Handling notification was clicked.
        boolean startedFromNotification = intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION,
                false);
        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        // Tells the system not to recreate the service after it's killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marks the next unbind as part of a configuration change so that onUnbind does not
        // promote the service to the foreground.
        mChangingConfiguration = true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // A bound client is present, so the foreground notification is removed. The configuration
        // flag is cleared because the rebind has completed.
        stopForeground(true);
        mChangingConfiguration = false;
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);
        mChangingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Promotion to the foreground needs three things: a real unbind rather than a
        // configuration change, INTERNET_STATUS set, and IS_ONLINE set.
        if (!mChangingConfiguration && AppPreference.getInstance(App.getAppContext()).getBoolean(Preferences.INTERNET_STATUS.name())
                && AppPreference.getInstance(App.getAppContext()).getBoolean(Preferences.IS_ONLINE.name())) {
            startForeground(NOTIFICATION_ID, getNotification());
        }
        // Returning true makes the system call onRebind, not onBind, when a client binds again,
        // and onRebind repeats the same foreground and flag reset.
        return true;
    }

    @Override
    public void onDestroy() {
        // Clears pending handler work, ends its thread and removes the location updates that
        // onCreate registered.
        mServiceHandler.removeCallbacksAndMessages(null);
        mServiceHandler.getLooper().quit();
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * The updates arrive on the caller's thread looper. On M and later they start only if both
     * location permissions are granted. startService makes the service a started one, so it keeps
     * running after the last client unbinds.
     */
    public void requestLocationUpdates() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
                startService(new Intent(this, UpdateLocation.class));
            }
        }else{
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback, Looper.myLooper());
            startService(new Intent(this, UpdateLocation.class));
        }
    }

    /**
     * Stops the updates and the service. A service that is still bound keeps running until its
     * clients unbind.
     */
    public void removeLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        stopSelf();
    }

    /**
     * The notification is ongoing, so the user cannot swipe it away while the service is in the
     * foreground. The high priority affects only versions before O; from O on, the channel's
     * importance applies.
     */
    private Notification getNotification() {

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_foreground);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,CHANNEL_ID)
                .setContentText(App.getAppContext().getString(R.string.fore_loc_subtitle))
                .setContentTitle(App.getAppContext().getString(R.string.app_name))
                .setOngoing(true)
                .setLargeIcon(icon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(CommonUtils.getInstance().getNotificationIcon())
                .setTicker(App.getAppContext().getString(R.string.fore_loc_subtitle))
                .setWhen(System.currentTimeMillis());

        return builder.build();
    }

    private void startLocationUpdates() {
        // Without both permissions, onCreate registers no updates, and nothing arrives until
        // requestLocationUpdates is called once they are granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback,
                    Looper.myLooper());
        }
    }

    /**
     * The null check means repeated calls keep the first request. The values give updates about
     * every 3000 ms and never faster than 1500 ms.
     */
    private void createLocationRequest() {
        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            // No fix is delivered until the device has moved at least 25 metres, so a device that
            // stays still produces no server posts.
            mLocationRequest.setSmallestDisplacement(25);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    /**
     * In-process clients use getService to call requestLocationUpdates and removeLocationUpdates
     * on this instance directly.
     */
    public class LocalBinder extends Binder {
        public UpdateLocation getService() {
            return UpdateLocation.this;
        }
    }
}
