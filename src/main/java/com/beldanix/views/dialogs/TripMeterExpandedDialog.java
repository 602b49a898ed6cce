/*
 * Shows a full-screen trip meter with fare, elapsed time and distance in a digital-display font
 * loaded from the app's assets. Back presses and outside touches cannot close it. onCreate loads
 * the typeface before initViews, which finds the text views, applies that typeface and wires Close
 * to dismiss. Callers then push readings through setUpdatedValues, which may run only after
 * onCreate has found the views.
 */
package com.beldanix.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;

public class TripMeterExpandedDialog extends Dialog {
    private Context mCtx;
    private TextView txtTripDistance, txtFareAmt, txtTripTime;

    private Typeface tf;

    public TripMeterExpandedDialog(@NonNull Context context) {
        super(context);
        this.mCtx = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_trip_meter_expanded);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tf = Typeface.createFromAsset(mCtx.getAssets(), "fonts/open_24_display.ttf");
        initViews();

    }

    /**
     * Rebuilds the readings using the currency sign and distance unit kept in AppPreference; a
     * null or empty tripTime leaves the time text as it was, while fare and distance are rewritten
     * on each call.
     */
    public void setUpdatedValues(String tripTime, String tripDistance, Double fareAmt) {
        String sign =
                AppPreference.getInstance(mCtx).getString(Preferences.CURRENCY_SIGN.name());
        txtFareAmt.setText(sign + CommonUtils.getInstance().formatDouble(fareAmt));
        if (!TextUtils.isEmpty(tripTime)) {
            txtTripTime.setText(mCtx.getString(R.string.title_trip_time) + " " + tripTime);
        }
        // If the formatter gives "3.14" and the unit preference is "km", the text reads "DISTANCE:
        // 3.14 km".
        txtTripDistance.setText("DISTANCE: " + CommonUtils.getInstance().formatStringTwoDecimals(tripDistance) + " " + AppPreference.getInstance(mCtx).getString(Preferences.TRIP_DISTANCE_UNIT.name()));


    }

    private void initViews() {


        TextView txtPickMeText = findViewById(R.id.txtTripMeterHeading);
        TextView txtClose = findViewById(R.id.txtClose);
        TextView txtFareText = findViewById(R.id.txtFareText);
        txtFareAmt = findViewById(R.id.txtFareAmt);
        txtTripTime = findViewById(R.id.txtTripTime);
        txtTripDistance = findViewById(R.id.txtTripDistance);


        txtClose.setTypeface(tf);
        txtPickMeText.setTypeface(tf);
        txtFareText.setTypeface(tf);
        txtFareAmt.setTypeface(tf);
        txtTripTime.setTypeface(tf);
        txtTripDistance.setTypeface(tf);

        // Close is the only way out here, since onCreate turns off both back-button and
        // outside-touch cancelling.
        txtClose.setOnClickListener(v -> dismiss());


    }
}
