/*
 * Shows the driver's profile and currently assigned vehicle on a card, refreshed from the server
 * on each resume. onResume schedules a runnable that waits in 500 ms steps until the fragment has
 * an activity, then getUserDetails fetches the profile. The response is saved into preferences as
 * DRIVER_DETAILS and DRIVER_SELECTED_VEHICLE (or null when no taxi is assigned), and setDetails
 * then renders both by reading those preferences back. Tapping the brake tag opens
 * ImagePreviewActivity with the stored tag image; onPause cancels any pending fetch runnable.
 */
package com.beldanix.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.models.UserDetailsModel;
import com.beldanix.models.VehicleModel;
import com.beldanix.models.getDriverProfile;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.PicassoTrustAll;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.ImagePreviewActivity;

import java.util.HashMap;

public class DriverBookingDetails extends BaseFragment {

    CardView cardDriverDetails;
    TextView txtName, txtDetails, txtTaxiType, txtAddress, txtRating, txtBrakeTag, txtRateLbl;
    private ImageView img1, img2, imgRating;
    private View view;
    /**
     * Handler and runnable for the delayed profile fetch; kept as fields so onPause can remove the
     * pending runnable.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private Utilities utils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflation and view lookup happen once; later calls reuse the cached view and its bound
        // fields.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.layout_driver_details, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        cardDriverDetails = (CardView) view.findViewById(R.id.cardDriverDetails);
        txtTaxiType = (TextView) view.findViewById(R.id.txtTaxiType);
        txtRating = (TextView) view.findViewById(R.id.txtRating);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtDetails = (TextView) view.findViewById(R.id.txtDetails);
        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        txtBrakeTag = (TextView) view.findViewById(R.id.txtBrakeTag);
        txtRateLbl = (TextView) view.findViewById(R.id.txtRateLbl);
        // The rating label is always hidden on this screen.
        txtRateLbl.setVisibility(View.GONE);

        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        imgRating = (ImageView) view.findViewById(R.id.imgRating);
        setDynamicColors();
        // The card uses this fragment as its click listener, but onClick only acts on txtBrakeTag,
        // so card taps reach only super.onClick.
        cardDriverDetails.setOnClickListener(this);
    }

    /**
     * Renders from preferences rather than from a response, so it shows whatever getUserDetails
     * last stored; any exception is printed and swallowed, which can leave the views partly
     * filled.
     */
    void setDetails() {
        try {
            UserDetailsModel details = (UserDetailsModel) utils.getPreferenceObject(getActivity(), Preferences.DRIVER_DETAILS.name());
            if (details != null) {
                // First and last name are joined, trimmed and upper-cased, e.g. "Ann" and "" give
                // "ANN" with no trailing space.
                txtName.setText((details.getfName() + " " + details.getlName()).trim().toUpperCase());
                // Country code and phone are joined with no separator, e.g. "+44" and "7000" give
                // "+447000".
                txtDetails.setText(details.getCountryCode() + details.getPhone());
                txtRating.setText(details.getRating());
                String imageUrl = details.getImage();
                // An empty or null image URL skips loading, leaving img1 as it was.
                if (!TextUtils.isEmpty(imageUrl)) {
                    try {
                        PicassoTrustAll.getInstance(context).
                                load(imageUrl).fit().placeholder(R.drawable.user).
                                error(R.drawable.user).
                                into(img1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            VehicleModel model = (VehicleModel) utils.getPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name());
            if (model != null) {
                txtTaxiType.setText(model.getTaxiType());
                txtAddress.setText(model.getTaxiNumber());
                String brakeTag = model.getBrakeTag();
                // The brake tag text is only replaced when a tag exists, so an empty tag keeps the
                // previous text.
                if (!TextUtils.isEmpty(brakeTag)) {
                    String text = "Brake Tag: " + brakeTag;
                    SpannableString content = new SpannableString(text);
                    // The underline starts at index 11, the length of "Brake Tag: ", so only the
                    // value is underlined, e.g. "AB12" in "Brake Tag: AB12".
                    content.setSpan(new UnderlineSpan(), 11, content.length(), 0);
                    txtBrakeTag.setText(content);
                }
                // The listener is attached whenever a vehicle is stored, even without a tag;
                // onClick checks the tag and image URL again before acting.
                txtBrakeTag.setOnClickListener(this);

                String imageUrl = model.getSelectedImage();
                if (!TextUtils.isEmpty(imageUrl)) {
                    try {
                        PicassoTrustAll.getInstance(context).
                                load(imageUrl).fit().placeholder(R.drawable.ic_dummy_car).
                                error(R.drawable.ic_dummy_car).
                                into(img2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDynamicColors() {
        // The same PRIMARY_COLOR fallback and parsing as elsewhere; the result tints the rating
        // star, the image backgrounds, the name and taxi type text, and link colour in the details
        // text.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ?
                getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        CommonUtils.getInstance().setImageViewResource(imgRating, color, R.drawable.ic_rating_slider_star);
        CommonUtils.getInstance().setBackgroundThemeForLayouts(img1, color);
        CommonUtils.getInstance().setBackgroundThemeForLayouts(img2, color);
        txtName.setTextColor(color);
        txtTaxiType.setTextColor(color);
        txtDetails.setLinkTextColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is refetched on every resume.
        getDetails();
    }

    private void getDetails() {
        try {
            mHandler = new Handler();
            // While getActivity() is null the runnable reposts itself every 500 ms; once an
            // activity is present it calls getUserDetails a single time.
            mRunnable = () -> {
                if (getActivity() != null) {
                    getUserDetails();
                } else {
                    mHandler.postDelayed(mRunnable, 500);
                }
            };
            // The first attempt runs after 500 ms rather than immediately.
            mHandler.postDelayed(mRunnable, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Removing the runnable stops both the wait loop and a fetch that has not started; a
            // request already sent still completes.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private void getUserDetails() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            HashMap<String, Object> params = new HashMap<>();
            // The driver id comes from the stored USER_ID, sent as "0" when none is stored.
            params.put(JsonTags.driverid.name(), utils.getPreference(context, Preferences.USER_ID.name(), "0"));
            App.getApiHelper().driverProfile(params, new ApiCallbacks<getDriverProfile>() {
                @Override
                public void onSuccess(getDriverProfile resultat) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    UserDetailsModel userDetailsModel = new UserDetailsModel();
                    userDetailsModel.setfName(resultat.getFirstName());
                    userDetailsModel.setlName(resultat.getLastName());
                    userDetailsModel.setPhone(resultat.getPhone());
                    userDetailsModel.setUserID(resultat.getDriverId());
                    userDetailsModel.setCountryCode(resultat.getCountryCode());
                    userDetailsModel.setAddress(resultat.getAddress());
                    userDetailsModel.setEmailAddress(resultat.getEmailAddress());
                    userDetailsModel.setImage(resultat.getDriverImage());
                    userDetailsModel.setRating(resultat.getUserRating());
                    userDetailsModel.setLicenceNo(resultat.getLicenceNumber());
                    // Profile details are stored before the vehicle is handled so setDetails at
                    // the end reads the fresh values.
                    utils.addPreferenceObject(getActivity(), Preferences.DRIVER_DETAILS.name(), userDetailsModel);
                    int taxiID = Integer.parseInt(resultat.getTaxiDetails().getTaxiId());
                    // A taxi id of 0 means no vehicle is assigned: both fields show NA and the
                    // stored vehicle is cleared to null, so setDetails skips the vehicle block and
                    // onClick finds no model.
                    if (taxiID == 0) {
                        txtTaxiType.setText(context.getString(R.string.NA));
                        txtAddress.setText(context.getString(R.string.NA));
                        utils.addPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name(), null);
                    } else {
                        VehicleModel vehicleModel = new VehicleModel();
                        vehicleModel.setID(resultat.getTaxiDetails().getTaxiId());
                        vehicleModel.setTaxiName(resultat.getTaxiDetails().getTaxiName());
                        vehicleModel.setTaxiModel(resultat.getTaxiDetails().getTaxiModel());
                        vehicleModel.setTaxiNumber(resultat.getTaxiDetails().getTaxiNumber());
                        vehicleModel.setInteriorColor(resultat.getTaxiDetails().getInteriorColor());
                        vehicleModel.setExteriorColor(resultat.getTaxiDetails().getExteriorColor());
                        vehicleModel.setTaxiType(resultat.getTaxiDetails().getTaxiType());
                        vehicleModel.setTaxiTypeID(resultat.getTaxiDetails().getTaxiTypeId());
                        vehicleModel.setSelectedImage(resultat.getTaxiDetails().getAndSelectedImageName());
                        // Brake tag number and image URL are copied only when the response has
                        // them, leaving the model's own values otherwise.
                        if (resultat.getTaxiDetails().getBreakTagNumber() != null)
                            vehicleModel.setBrakeTag(resultat.getTaxiDetails().getBreakTagNumber());
                        if (resultat.getTaxiDetails().getBreakTag() != null)
                            vehicleModel.setBrakeTagImgUrl(resultat.getTaxiDetails().getBreakTag());
                        utils.addPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name(), vehicleModel);
                    }
                    // Rendering runs only after both preference writes, since setDetails reads
                    // from them.
                    setDetails();
                }

                @Override
                public void onFailure(String error) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), error);
                }

                @Override
                public void onApiFailure(String error) {
                    // This path only closes the dialog, with no message to the user.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            // Offline, only a snackbar is shown; the next resume tries again.
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the brake tag tap is handled here; other clicks go just to the base handler.
        if (v.getId() == R.id.txtBrakeTag) {
            VehicleModel model = (VehicleModel) utils.getPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name());
            // The preview opens only when the stored vehicle has both a tag number and a tag image
            // URL; the URL is passed under the user_image key.
            if (model != null && !TextUtils.isEmpty(model.getBrakeTag()) && !TextUtils.isEmpty(model.getBrakeTagImgUrl())) {
                Intent i = new Intent(getActivity(), ImagePreviewActivity.class);
                i.putExtra(JsonTags.user_image.name(), model.getBrakeTagImgUrl());
                getActivity().startActivity(i);
            }
        }
    }
}
