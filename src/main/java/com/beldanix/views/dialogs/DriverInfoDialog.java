/*
 * Shows a pop-up with the driver details and the selected vehicle, both read from objects cached
 * in preferences. onCreate sets up the window and calls initViews. initViews resolves the theme
 * color, tints the phone and rating icons, the header and the Close button, then calls setDetails
 * to fill the text views and start the profile image load. Back presses and outside touches do not
 * close the dialog; the Close button dismisses it.
 */
package com.beldanix.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.models.UserDetailsModel;
import com.beldanix.models.VehicleModel;
import com.beldanix.utils.PicassoTrustAll;
import com.beldanix.utils.Utilities;

public class DriverInfoDialog extends Dialog {
    private Context mCtx;
    private Utilities utils;
    private TextView txtDriverName, txtPhone, txtLicNo, txtVehNo, txtBrakeTag, txtRating;
    private ImageView imgDriver;
    Bundle bundle;

    public DriverInfoDialog(@NonNull Context context) {
        super(context);
        this.mCtx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_driver_details_info);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own background show; the window
        // spans the full width but is only as tall as its content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        utils = Utilities.getInstance(mCtx);
        int color;
        // An empty or absent PRIMARY_COLOR preference falls back to colorPrimary; otherwise the
        // stored string, such as "#1E88E5", is parsed, and a string Color.parseColor cannot read
        // throws IllegalArgumentException.
        if (TextUtils.isEmpty(utils.getPreference(mCtx, Preferences.PRIMARY_COLOR.name(), ""))) {
            color = mCtx.getResources().getColor(R.color.colorPrimary);
        } else {
            color = Color.parseColor(utils.getPreference(mCtx, Preferences.PRIMARY_COLOR.name(), ""));
        }
        imgDriver = findViewById(R.id.imgProfile);
        TextView heading = findViewById(R.id.heading);
        txtDriverName = findViewById(R.id.txtDriverName);
        txtPhone = findViewById(R.id.txtPhone);
        txtLicNo = findViewById(R.id.txtLicNo);
        txtVehNo = findViewById(R.id.txtVehNo);
        txtBrakeTag = findViewById(R.id.txtBrakeTag);
        txtRating = findViewById(R.id.txtRating);

        txtPhone.setCompoundDrawablesWithIntrinsicBounds(utils.setIconColor(R.drawable.ic_profile_phone, mCtx, color), null, null, null);

        txtRating.setCompoundDrawablesWithIntrinsicBounds(utils.setIconColor(R.drawable.ic_rating_slider_star, mCtx, color), null, null, null);

        heading.setBackgroundColor(color);
        Button btnClose = findViewById(R.id.btnClose);
        btnClose.setBackgroundColor(color);
        setDetails();
        btnClose.setOnClickListener(v -> dismiss());
    }

    /**
     * Needs initViews to have run, because it uses utils and the view fields; each section is
     * skipped when its cached object is null, leaving those views as the layout set them.
     */
    public void setDetails() {
        //Set Driver Details
        UserDetailsModel mUserDetailsModel = (UserDetailsModel) utils.getPreferenceObject(mCtx, Preferences.DRIVER_DETAILS.name());
        if (mUserDetailsModel != null) {
            // The names are joined with a space and trimmed, so fName "Ana" with an empty lName
            // gives "Ana", shown as "ANA".
            String name = (mUserDetailsModel.getfName() + " " + mUserDetailsModel.getlName()).trim();
            txtDriverName.setText(name.toUpperCase());
            // Country code and number are joined with no separator, so "+1" and "5550100" give
            // "+15550100".
            txtPhone.setText((mUserDetailsModel.getCountryCode() + mUserDetailsModel.getPhone()));
            txtRating.setText(mUserDetailsModel.getRating());
            txtLicNo.setText(mUserDetailsModel.getLicenceNo());
            String urlImage = mUserDetailsModel.getImage();
            // With an empty URL no load starts and imgDriver keeps its layout image; otherwise the
            // placeholder shows while loading and again if the load fails.
            if (!TextUtils.isEmpty(urlImage))
                PicassoTrustAll.getInstance(mCtx).load(urlImage).fit().centerCrop()
                        .placeholder(R.drawable.ic_profile_photo_placeholder)
                        .error(R.drawable.ic_profile_photo_placeholder)
                        .into(imgDriver);
        }

        VehicleModel mVehicleModel = (VehicleModel) utils.getPreferenceObject(mCtx, Preferences.DRIVER_SELECTED_VEHICLE.name());
        if (mVehicleModel != null) {
            txtVehNo.setText(mVehicleModel.getTaxiNumber());
            // An empty brake tag is shown as "N/A" rather than as a blank field.
            if (mVehicleModel.getBrakeTag().equalsIgnoreCase("")) {
                txtBrakeTag.setText("N/A");
            } else {
                txtBrakeTag.setText(mVehicleModel.getBrakeTag());
            }

        }

    }

}
