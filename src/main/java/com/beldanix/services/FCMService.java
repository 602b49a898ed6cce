/*
 * Turns Firebase pushes into either an in-app broadcast or a system notification for a logged-in
 * user, and keeps the device token stored and registered. A new token is saved to preferences and,
 * only while the app is in the foreground, RegisterTokenService is started to send it. Each
 * message's extraDetails JSON yields a push type and booking id. These choose between a
 * package-scoped broadcast and a notification under the fixed id 78600. A main-looper task then
 * removes that notification after COUNTER seconds and, if the booking status read at receipt was
 * negative, asks the server to cancel the booking. The bookingId and declineBooking fields are
 * rewritten for each message and copied into locals before that task is scheduled.
 */
package com.beldanix.services;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.Extras;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.models.getCheckTripResponse;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.MainActivity;
import com.beldanix.views.activities.Splash;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMService extends FirebaseMessagingService {

    /**
     * Rebuilt and re-registered on every posted notification on Android O and later, under the
     * same push channel id.
     */
    private NotificationChannel mChannel;
    NotificationManager notificationManager;
    /**
     * Starts false and is set true by the first timed task to run. This class never resets it, so
     * each cancel request that onBookingDecline sends carries cancallation_bit "1" and afteraccept
     * "0".
     */
    boolean cancelBookingBeforeAcceptance;
    /**
     * Reset to 0 at the start of each initNotification and overwritten by the parsed value. The
     * timed task copies it first, so a later push cannot change which booking an earlier task
     * declines.
     */
    private int bookingId;
    boolean declineBooking;
    /** Counts the notifications posted, so that only the latest one's timed task cancels it. */
    private static volatile int notificationsPosted;

    @Override
    public void onNewToken(String token) {
        // The token is stored before anything else because RegisterTokenService reads it back from
        // DEVICE_TOKEN rather than receiving it in the intent.
        AppPreference.getInstance(App.getAppContext()).putString(Preferences.DEVICE_TOKEN.name(), token);
        // In the background the token is only stored, and it is sent the next time
        // RegisterTokenService runs.
        if (!CommonUtils.getInstance().isAppIsInBackground(this))
            startService(new Intent(this, RegisterTokenService.class));

        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Read once per message into a field; sendNotification hands its value to its timed task.
        declineBooking = Utilities.getInstance(this).getPreferenceInt(this, Preferences.BOOKING_STATUS.name(), 0) < 0;
        Log.e("Notification from: ", remoteMessage.getFrom());
        Log.e("Notification Body: ", String.valueOf(remoteMessage.getData()));
        // IS_LOGGED_IN defaults to false, so a missing flag drops the message with no broadcast
        // and no notification.
        if (Utilities.getInstance(this).getPreferenceBoolean(this, Preferences.IS_LOGGED_IN.name(), false)) {
            initNotification(remoteMessage.getData().get(JsonTags.extraDetails.name()),
                    remoteMessage.getData().get(JsonTags.message.name()));
        }
    }

    /**
     * Routing by screen and app state: a locked screen always gets a notification, even with the
     * app in front. An unlocked screen with the app in the foreground gets a broadcast carrying
     * message, details and type. An unlocked screen with the app in the background gets a
     * notification.
     */
    private void initNotification(String details, String message) {
        int type = 0;
        bookingId = 0;
        try {
            JSONObject extraObj = new JSONObject(details);
            // Only JSONException is caught, so a non-numeric pushType or bookingId throws out of
            // this method. On invalid JSON, type and bookingId stay 0.
            type = Integer.parseInt((extraObj.getString(JsonTags.pushType.name())));
            bookingId = Integer.parseInt(extraObj.getString(JsonTags.bookingId.name()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) {
            sendNotification(details, message, type);
        } else {
            if (!CommonUtils.getInstance().isAppIsInBackground(this)) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.putExtra(Extras.NOTIFICATION_MESSAGE.name(), message);
                broadcastIntent.putExtra(Extras.NOTIFICATION_DETAILS.name(), details);
                broadcastIntent.putExtra(Extras.NOTIFICATION_TYPE.name(), type);
                broadcastIntent.setAction(AppConstants.NOTIFICATION_BROADCAST_ACTION);
                // The explicit package limits delivery to receivers inside this app that listen
                // for NOTIFICATION_BROADCAST_ACTION.
                broadcastIntent.setPackage(getPackageName());
                sendBroadcast(broadcastIntent);
            } else {
                sendNotification(details, message, type);
            }
        }
    }

    /**
     * Any exception while building, posting or scheduling is caught and printed, so a failure
     * leaves at most a posted notification with no timed cancel and never reaches the caller.
     */
    private void sendNotification(String details, String message, int type) {
        try {

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // The back stack comes from Splash's declared parent chain, with MainActivity on top.
            // Tapping opens MainActivity with the push's type, message and details as extras.
            stackBuilder.addParentStack(Splash.class);
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra(Extras.NOTIFICATION_TYPE.name(), type);
            notificationIntent.putExtra(Extras.NOTIFICATION_MESSAGE.name(), message);
            notificationIntent.putExtra(Extras.NOTIFICATION_DETAILS.name(), details);

            // This string is also the channel id passed to the builder and to NotificationChannel,
            // so both must keep using the same resource.
            String id = App.getAppContext().getString(R.string.channel_name_push);// The id of the channel.

            stackBuilder.addNextIntent(notificationIntent);
            // With request code 0 and FLAG_UPDATE_CURRENT, every push reuses one PendingIntent and
            // replaces its extras. A tap therefore always delivers the newest push's data.
            PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);

            builder.setAutoCancel(true);

            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_foreground);
            // The title is the app name and the text is the push message, with a custom raw sound.
            // Auto-cancel removes the notification once it is tapped.
            Notification notification = builder.setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(message).setDefaults(20 | 4)
                    .setContentText(message)
                    .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.booking_request_sound))
                    .setContentIntent(notificationPendingIntent)
                    .setAutoCancel(true).setSmallIcon(CommonUtils.getInstance().getNotificationIcon())
                    .setLargeIcon(icon)
                    .setContentIntent(notificationPendingIntent)
                    .setDefaults(20 | 4)
                    .build();

            // For push types 1 and 8 the sound repeats until the notification is cancelled or the
            // shade is opened, which makes the timed cancel below the point where it stops.
            if (type == 1 || type == 8) {
                notification.flags |= Notification.FLAG_INSISTENT;
            }
            // For push type 5 the service held in MainActivity.mService leaves the foreground,
            // removes its notification and stops itself before this notification is posted.
            if (type == 5) {
                if (MainActivity.mService != null) {
                    MainActivity.mService.stopForeground(true);
                    MainActivity.mService.stopSelf();
                }
            }
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = App.getAppContext().getString(R.string.channel_name);// The user-visible name of the channel.

                    // createNotificationChannel with an id that already exists does not add a
                    // second channel, so calling it for every push is harmless.
                    mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(mChannel);
                }
                // Every push uses id 78600, so a new notification replaces the one already shown
                // instead of stacking.
                notificationManager.notify(78600, notification);
                Handler handler = new Handler(Looper.getMainLooper());
                long delaySeconds = 15;
                // COUNTER holds seconds: "7" gives a 7000 ms delay and the default 15 gives
                // 15000 ms. A non-numeric value throws, the outer catch logs it, and the
                // notification stays posted with no timed cancel.
                String counter = AppPreference.getInstance(this).getString(Preferences.COUNTER.name());
                if (!TextUtils.isEmpty(counter)) {
                    delaySeconds = Integer.valueOf(counter);
                }
                Log.e("Milliseconds", "" + delaySeconds);
                // Runs on the main looper after the delay. It removes the notification unless a
                // later push has replaced it, and may then decline this push's booking.
                final int posted = ++notificationsPosted;
                // Copied into finals so the delayed lambda acts on this push's values even if
                // another message rewrites the fields first.
                final int booking = bookingId;
                final boolean decline = declineBooking;
                handler.postDelayed(() -> {
                    cancelBookingBeforeAcceptance = true;
                    // Example: push A is posted and the counter becomes 1, then push B makes it 2.
                    // A's task sees 1 ≠ 2 and leaves B's notification up, while B's task cancels
                    // it. A's decline still runs for A's booking.
                    if (posted == notificationsPosted) notificationManager.cancel(78600);

                    if (decline) {
                        onBookingDecline(booking);
                    }
                }, delaySeconds * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cancel request is sent only while the app is in the background and the network is
     * connected. Otherwise nothing is sent and nothing is retried. Its result is ignored because
     * all three callbacks are empty.
     */
    private void onBookingDecline(int bookingId) {
        if (CommonUtils.getInstance().isAppIsInBackground(this) && ConnectivityReceivers.isConnected()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(JsonTags.driverid.name(), AppPreference.getInstance(App.getAppContext()).getString(Preferences.USER_ID.name()));
            map.put(JsonTags.bookingid.name(), String.valueOf(bookingId));
            // Only the timed task calls this method, right after it sets the flag true, so the bit
            // is "1" and afteraccept is "0".
            map.put(JsonTags.cancallation_bit.name(), (cancelBookingBeforeAcceptance) ? "1" : "2");
            map.put(JsonTags.cancellation_type.name(), "");
            map.put(JsonTags.afteraccept.name(), (cancelBookingBeforeAcceptance) ? "0" : "1");
            App.getApiHelper().cancelBooking(map, new ApiCallbacks<getCheckTripResponse>() {
                @Override
                public void onSuccess(getCheckTripResponse getCheckTripResponse) {

                }

                @Override
                public void onApiFailure(String s) {

                }

                @Override
                public void onFailure(String e) {

                }
            });
        }
    }
}
