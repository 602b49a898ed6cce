/*
 * Shows a full-screen no-connection notice and closes itself once connectivity is back.
 * Connectivity is checked through the stored INTERNET_STATUS flag at creation, through
 * ConnectivityReceivers.isConnected on each resume, and through an ONINTERNET broadcast while
 * resumed. Back presses are swallowed, so only a restored connection removes the screen.
 */
package com.beldanix.views.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.Preferences;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;

public class NoInternetActivity extends AppCompatActivity {

    private AppCompatActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_internet_failure);
        mContext = this;

        // An empty stored PRIMARY_COLOR falls back to colorPrimary. A stored value must be a
        // string Color.parseColor accepts, such as "#1A73E8", or the call throws.
        int color = TextUtils.isEmpty(AppPreference.getInstance(this).getString(Preferences.PRIMARY_COLOR.name())) ?
                getResources().getColor(R.color.colorPrimary) : Color.parseColor(AppPreference.getInstance(mContext).getString(Preferences.PRIMARY_COLOR.name()));

        ((TextView) findViewById(R.id.txt_no_internet_connection)).setTextColor(color);
        // A stored true status closes the screen straight away.
        if (AppPreference.getInstance(mContext).getBoolean(Preferences.INTERNET_STATUS.name())) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver exists only between onResume and onPause, so the isConnected check below
        // covers a connection that returned while the screen was paused.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(Extras.ONINTERNET.name()),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        if (ConnectivityReceivers.isConnected()) {
            finish();
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is compared again, ignoring case, although the filter already limits
            // delivery to ONINTERNET.
            if (intent.getAction().equalsIgnoreCase(Extras.ONINTERNET.name())) {
                finish();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterMyReceiver(mReceiver);
    }

    private void unRegisterMyReceiver(BroadcastReceiver receiver) {
        CommonUtils.getInstance().unRegisterReceiver(receiver,this);
    }

    /**
     * Left empty so that back cannot dismiss the notice.
     */
    @Override
    public void onBackPressed() {
    }
}
