/*
 * Sends the stored device token and the user id to the server's updateToken endpoint. FCMService
 * starts it after saving a new token, and it reads both values back from preferences rather than
 * from the intent.
 */
package com.beldanix.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.network.ApiCallback;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.ConnectivityReceivers;

import java.util.HashMap;
import java.util.Map;

public class RegisterTokenService extends IntentService {

    private static final String TAG = RegisterTokenService.class.getSimpleName();

    public RegisterTokenService() {
        super("RegisterTokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent carries no data. USER_ID and DEVICE_TOKEN are read from the same preference
        // store that FCMService writes.
        String id = AppPreference.getInstance(App.getAppContext()).getString(Preferences.USER_ID.name());
        String token = AppPreference.getInstance(App.getAppContext()).getString(Preferences.DEVICE_TOKEN.name());
        // Nothing is sent when the token is empty or when the user id is the string "0".
        if (!TextUtils.isEmpty(token) && !id.equals("0")) {
            sendRegistrationToServer(token);
        }
    }

    private void sendRegistrationToServer(String token) {
        // When there is no connection the call is skipped with no retry, and the server's answer
        // is ignored by both empty callbacks.
        if (ConnectivityReceivers.isConnected()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(JsonTags.driverid.name(), AppPreference.getInstance(App.getAppContext()).getString(Preferences.USER_ID.name()));
            map.put(JsonTags.token.name(), token);
            map.put(JsonTags.devicetype.name(), getResources().getString(R.string.DEVICE_TYPE));
            App.getApiHelper().updateToken(map, new ApiCallback<Map>() {
                @Override
                public void onSuccess(Map map) {

                }

                @Override
                public void onFailure(String e) {

                }
            });
        }
    }
}
