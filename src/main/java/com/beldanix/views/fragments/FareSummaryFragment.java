/*
 * Shows the fare summary of a finished trip and collects a rating for the rider. Views are
 * inflated once and tinted with a stored primary colour. Each onResume reads the trip response
 * from the fragment arguments, plus rider and vehicle objects from preferences, and fills the
 * bill. It also caches the extra-charge amounts in fields, and the additional-charges dialog reads
 * only those cached fields. The five face icons and the seek bar mirror each other. Submitting
 * posts the rating and, on success, clears the stored booking and opens the home screen.
 */
package com.beldanix.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.Extras;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.models.RiderModel;
import com.beldanix.models.VehicleModel;
import com.beldanix.models.getCheckTripResponse;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.PicassoTrustAll;
import com.beldanix.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses the context and color fields and the click handling of BaseFragment. Every listener set
 * here routes clicks back to this class's onClick.
 */
public class FareSummaryFragment extends BaseFragment {

    View divider, divider1, divider2, dividerRatings, dividerBillDetails, dividerTotal;
    ImageView imgRating, img1, img2, infoBtnAddtnlChrgs;
    ConstraintLayout llRating;
    LinearLayout llTip, llBilling, llMinFare;
    TextView txtTimePick, txtTimeDrop, txtPickupAddress, txtDropAddress, txtTripDistance, txtTripDuration, txtTripBill, txtTaxiType,
            txtRating, txtName, txtDetails, txtAddress, txtRateLbl, txtBillTitle, txtBasefare,
            txtTripFare, txtTip, txtToll, txtTotal, txtMinFare, txtMinFareCaption,
            txtTotalTitle, txtPaymentVia, txtPaymentViaValue, txtPaymentBill, txtYourCommentTitle, txtOthers, txtUserDiscount,
            txtEarningType, txtDriverEarnings, txtBillingHeaderTip;
    EditText edtComments;
    Button btnSubmit, btnTipNo, btnTip5, btnTip10, btnTip20, btnTipOther;
    Utilities utils;
    private View view;
    LinearLayout llUserRating, llTipOptions;
    SeekBar sbRating;
    ImageView rate1, rate2, rate3, rate4, rate5;
    TextView headerRating;
    /**
     * Stays empty until a response with booking status "4" is decoded, and showMap does nothing
     * while it is empty.
     */
    String mapImageUrl = "";
    /**
     * Read from preferences in decodeResponse and put in front of each amount on the bill, but not
     * in front of the amounts in the charges dialog.
     */
    String currencySign = "";
    String driver_id = "";
    LinearLayout cleanUpLL, driveThroughLL, ATMStopLL, itemRetFeeLL, spWaitingTimeLL;
    TextView tvCleanUp, tvDriveThrough, tvATMStop, tvItemRetFee, tvTollPopUp, tvTotalPopUp, tvOthersPpUp,
            waitingTimeTV, waitingTimeAmtTV;
    /**
     * Raw extra-charge amounts parsed in decodeResponse. At their 0.0 defaults the matching rows
     * of the charges dialog are not made visible.
     */
    Double cleanupFee = 0.0, drivethrough = 0.0, ATMStop = 0.0, itemRetFee = 0.0, waitFare = 0.0, additionalFare = 0.0, totalAddFare = 0.0;
    /**
     * Despite its name, mTotal is filled from the formatted additional fare, not from the total
     * fare.
     */
    String waitTime = "", mToll = "", mOthers = "", mTotal = "";
    /**
     * Kept as a field so the Close button's lambda can reach the dialog. It is assigned in
     * openAdditionalCharges before show(), so it is set before any click can happen.
     */
    Dialog dialog = null;

    private TextView txtAdditional;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is used for string lookups in onResume and decodeResponse, so those
        // need the fragment to be attached first.
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is cached, so coming back from the map screen reuses the same widgets
        // with the chosen rating and the typed comment still in place.
        if (view == null) {
            view = inflater.inflate(R.layout.fare_summary_fragment, null);
            // utils must exist before initViews, because setDynamicColors reads the colour
            // preference through it.
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        llUserRating = view.findViewById(R.id.llUserRating);
        txtTimePick = view.findViewById(R.id.txtTimePick);
        txtTimeDrop = view.findViewById(R.id.txtTimeDrop);
        txtPickupAddress = view.findViewById(R.id.txtPickupAddress);
        txtDropAddress = view.findViewById(R.id.txtDropAddress);
        txtTripDistance = view.findViewById(R.id.txtTripDistance);
        txtTripDuration = view.findViewById(R.id.txtTripDuration);
        txtTripBill = view.findViewById(R.id.txtTripBill);
        infoBtnAddtnlChrgs = view.findViewById(R.id.info_addtnl_chrgs);
        infoBtnAddtnlChrgs.setOnClickListener(this);
        txtTripBill.setOnClickListener(this);
        divider = view.findViewById(R.id.divider);
        divider1 = view.findViewById(R.id.divider1);
        divider2 = view.findViewById(R.id.divider2);
        dividerRatings = view.findViewById(R.id.dividerRatings);
        txtTaxiType = view.findViewById(R.id.txtTaxiType);
        txtRating = view.findViewById(R.id.txtRating);
        txtName = view.findViewById(R.id.txtName);
        txtDetails = view.findViewById(R.id.txtDetails);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtRateLbl = view.findViewById(R.id.txtRateLbl);

        // The rate label is always hidden here and is never shown again in this class.
        txtRateLbl.setVisibility(View.GONE);

        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        imgRating = view.findViewById(R.id.imgRating);
        llRating = view.findViewById(R.id.llRating);
        llTip = view.findViewById(R.id.llTip);
        llMinFare = view.findViewById(R.id.llMinFare);
        // The tip row stays hidden; decodeResponse only ever writes a zero tip into txtTip.
        llTip.setVisibility(View.GONE);
        llBilling = view.findViewById(R.id.llBilling);
        dividerBillDetails = view.findViewById(R.id.dividerBillDetails);
        dividerTotal = view.findViewById(R.id.dividerTotal);
        txtBillTitle = view.findViewById(R.id.txtBillTitle);
        txtBasefare = view.findViewById(R.id.txtBasefare);
        txtTripFare = view.findViewById(R.id.txtTripFare);
        txtTip = view.findViewById(R.id.txtTip);
        txtToll = view.findViewById(R.id.txtToll);
        txtAdditional = view.findViewById(R.id.txtAdditional);
        txtMinFare = view.findViewById(R.id.txtMinFare);
        txtMinFareCaption = view.findViewById(R.id.txtMinFareCaption);
        txtOthers = view.findViewById(R.id.txtOthers);
        txtUserDiscount = view.findViewById(R.id.txtUserDiscount);
        txtTotalTitle = view.findViewById(R.id.txtTotalTitle);
        txtTotal = view.findViewById(R.id.txtTotal);
        txtPaymentVia = view.findViewById(R.id.txtPaymentVia);
        txtPaymentViaValue = view.findViewById(R.id.txtPaymentViaValue);
        txtPaymentBill = view.findViewById(R.id.txtPaymentBill);
        txtEarningType = view.findViewById(R.id.txtEarningType);
        txtDriverEarnings = view.findViewById(R.id.txtDriverEarnings);
        txtYourCommentTitle = view.findViewById(R.id.txtYourCommentTitle);
        edtComments = view.findViewById(R.id.edtComments);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setVisibility(View.VISIBLE);
        headerRating = view.findViewById(R.id.headerRating);
        txtBillingHeaderTip = view.findViewById(R.id.txtBillingHeaderTip);
        llTipOptions = view.findViewById(R.id.llTipOptions);
        btnTipNo = view.findViewById(R.id.btnTipNo);
        btnTip5 = view.findViewById(R.id.btnTip5);
        btnTip10 = view.findViewById(R.id.btnTip10);
        btnTip20 = view.findViewById(R.id.btnTip20);
        btnTipOther = view.findViewById(R.id.btnTipOther);
        sbRating = view.findViewById(R.id.sbRating);
        rate1 = view.findViewById(R.id.rate1);
        rate2 = view.findViewById(R.id.rate2);
        rate3 = view.findViewById(R.id.rate3);
        rate4 = view.findViewById(R.id.rate4);
        rate5 = view.findViewById(R.id.rate5);
        rate1.setOnClickListener(this);
        rate2.setOnClickListener(this);
        rate3.setOnClickListener(this);
        rate4.setOnClickListener(this);
        rate5.setOnClickListener(this);

        // Dragging the bar moves the highlight. onProgressChanged fires only when the value
        // actually changes, which is why onClick also calls setSmiliyes directly.
        sbRating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSmiliyes(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Must run before the default click below, because setSmiliyes paints the highlight with
        // color, which is set here.
        setDynamicColors();
        // The middle choice (progress 2, sent as rating 3) is the default once; a choice made
        // before leaving the screen survives the return.
        rate3.performClick();
    }

    private void setDynamicColors() {
        // Uses the PRIMARY_COLOR preference when it is non-empty and the colorPrimary resource
        // otherwise. Color.parseColor throws IllegalArgumentException on a string it cannot parse,
        // and nothing catches that here.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));

        btnSubmit.setBackgroundColor(color);
        divider2.setBackgroundColor(color);
        divider1.setBackgroundColor(color);
        divider.setBackgroundColor(color);
        dividerRatings.setBackgroundColor(color);
        txtTripDistance.setTextColor(color);
        txtTripDuration.setTextColor(color);
        txtTripBill.setTextColor(color);
        CommonUtils.getInstance().setBackgroundThemeForTextView(R.drawable.ic_tip_map, color, txtTripBill, context);
        CommonUtils.getInstance().setImageViewResource(imgRating, color, R.drawable.ic_rating_slider_star);
        utils.setBackgroundThemeForLayouts(img1, color);
        utils.setBackgroundThemeForLayouts(img2, color);
        txtName.setTextColor(color);
        txtTaxiType.setTextColor(color);
        dividerBillDetails.setBackgroundColor(color);
        dividerTotal.setBackgroundColor(color);
        txtBillTitle.setTextColor(color);
        txtYourCommentTitle.setTextColor(color);
        utils.setBackgroundThemeForLayouts(llBilling, color);
        txtTotal.setTextColor(color);
        txtTotalTitle.setTextColor(color);
        headerRating.setBackgroundColor(color);
        txtBillingHeaderTip.setBackgroundColor(color);
    }

    @Override
    public void onResume() {
        // The title bar sits in headerContainer. When no fragment is found there, only the title
        // update is skipped.
        TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (fragment != null) {
            fragment.setTitleBarVisibility(true);
            fragment.setHeaderTitleAndSideIcon(context.getString(R.string.FARE_SUMMARY), false, 0, false, 0);
        }
        // Runs on every resume, so the bill is rebuilt from the arguments and preferences each
        // time, including after returning from the map.
        setUpDetails();
        super.onResume();
    }

    private void setUpDetails() {

        decodeResponse();
    }


    /**
     * The whole body sits in one try block. The first exception, such as a null field or an
     * unparseable number, stops binding at that point: views filled before it keep their text and
     * later ones do not.
     */
    private void decodeResponse() {
        try {
            getCheckTripResponse model = null;
            if (getArguments() != null) {
                model = (getCheckTripResponse) getArguments().getSerializable(Extras.RESPONSE.name());
            }
            // The same RIDER_DETAILS object that SubmitDetails reads for the rider id and that
            // clearBookingData sets to null.
            RiderModel riderModel = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
            if (riderModel != null) {
                txtName.setText(riderModel.getName().toUpperCase());
                txtDetails.setText(riderModel.getPhone());
                txtRating.setText(riderModel.getRating());

                if (!TextUtils.isEmpty(riderModel.getImage())) {
                    PicassoTrustAll.getInstance(getActivity())
                            .load(riderModel.getImage())
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.ic_profile_photo_placeholder)
                            .error(R.drawable.ic_profile_photo_placeholder)
                            .into(img1);
                }
            }

            VehicleModel vehicleModel = (VehicleModel) utils.getPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name());
            if (vehicleModel != null) {
                txtTaxiType.setText(vehicleModel.getTaxiType());

                if (!TextUtils.isEmpty(vehicleModel.getSelectedImage())) {
                    PicassoTrustAll.getInstance(getActivity())
                            .load(vehicleModel.getSelectedImage())
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.ic_profile_photo_placeholder)
                            .error(R.drawable.ic_profile_photo_placeholder)
                            .into(img2);
                }
                txtAddress.setText(vehicleModel.getTaxiNumber());
            }

            if (model != null) {
                // Only booking status "4" fills the trip section. Any other status leaves those
                // views as the layout defines them, and a null status throws and is caught below.
                if (model.getBookingstatus().equals("4")) {

                    txtPickupAddress.setText(model.getPickupLocation());
                    txtDropAddress.setText(model.getDropoffLocation());
                    // Times arrive as "yyyy-MM-dd HH:mm:ss" and are shown with the weekday, month
                    // name and a 12-hour clock.
                    txtTimeDrop.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", model.getEndTime(), "EEE, MMM dd, yyyy hh:mm aaa"));
                    txtTimePick.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", model.getStartTime(), "EEE, MMM dd, yyyy hh:mm aaa"));
                    currencySign = AppPreference.getInstance(context).getString(Preferences.CURRENCY_SIGN.name());
                    txtBillTitle.setText(context.getString(R.string.BILLING_HEADER, currencySign));
                    txtBasefare.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(model.getBasefare()));
                    txtTripFare.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(model.getTripFare()));
                    txtOthers.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(model.getOthers()));
                    txtToll.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(model.getToll()));
                    txtUserDiscount.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(model.getUserdiscount()));
                    // The tip is always shown as zero.
                    txtTip.setText(currencySign + "0.00");
                    txtAdditional.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(model.getAdditionalFare()));
                    txtTotal.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(model.getTotalfare()));
                    mapImageUrl = model.getMapURL();

                    if (model.getPayvia() != null) {
                        // A non-numeric payvia throws NumberFormatException, which skips
                        // everything after it. An id that matches none of the three modes leaves
                        // the payment text unchanged.
                        int payvia = Integer.parseInt(model.getPayvia());
                        if (payvia == AppConstants.PAYMENT_MODE_CASH_ID) {
                            txtPaymentViaValue.setText(getResources().getString(R.string.PAYMENT_MODE_CASH_TEXT));
                        } else if (payvia == AppConstants.PAYMENT_MODE_CARD_ID) {
                            txtPaymentViaValue.setText(getResources().getString(R.string.PAYMENT_MODE_CARD_TEXT));
                        } else if (payvia == AppConstants.PAYMENT_MODE_INVOICE_ID) {
                            txtPaymentViaValue.setText(getResources().getString(R.string.PAYMENT_MODE_INVOICE_TEXT));
                        }
                    }

                    if (model.getMinFareBit() != null) {
                        // Any non-zero value counts as set, so "2" shows the minimum fare just as
                        // "1" does.
                        boolean minFare = (Integer.parseInt(model.getMinFareBit()) == 0 ? false : true);

                        // The row is only ever made visible here, never hidden again. Because the
                        // view is reused, once it is shown it stays shown on later resumes.
                        if (minFare) {
                            llMinFare.setVisibility(View.VISIBLE);
                            txtMinFareCaption.setVisibility(View.VISIBLE);
                            txtMinFare.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(model.getMinFare()));
                        }
                    }

                    // The unit comes from TRIP_DISTANCE_UNIT. When that preference is empty, the
                    // text ends in a trailing space.
                    txtTripDistance.setText(model.getDistance() + " " + utils.getPreference(getActivity(), Preferences.TRIP_DISTANCE_UNIT.name(), ""));
                    txtTripDuration.setText(model.getDuration() + " Mins.");

                    // Double.parseDouble throws on null or non-numeric input. If that happens
                    // partway through, the later fee fields keep their earlier values.
                    cleanupFee = Double.parseDouble(model.getCleanupFee());
                    drivethrough = Double.parseDouble(model.getDriveThrough());
                    ATMStop = Double.parseDouble(model.getAtmStop());
                    itemRetFee = Double.parseDouble(model.getItemReturnFee());
                    waitFare = Double.parseDouble(model.getWaitFare());
                    additionalFare = Double.parseDouble(model.getAdditionalFare());
                    waitTime = model.getWaitTime();
                    // Toll, others and the dialog total are kept as formatted strings. The five
                    // fees are kept as doubles because the dialog tests them against zero.
                    mToll = CommonUtils.getInstance().formatStringTwoDecimals(model.getToll());
                    mOthers = CommonUtils.getInstance().formatStringTwoDecimals(model.getOthers());
                    mTotal = CommonUtils.getInstance().formatStringTwoDecimals(model.getAdditionalFare());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all five faces and then highlights the one for the given index. A progress value
     * outside 0 to 4 leaves every face cleared.
     */
    public void setSmiliyes(int progress) {
        rate1.setBackgroundColor(Color.TRANSPARENT);
        rate2.setBackgroundColor(Color.TRANSPARENT);
        rate3.setBackgroundColor(Color.TRANSPARENT);
        rate4.setBackgroundColor(Color.TRANSPARENT);
        rate5.setBackgroundColor(Color.TRANSPARENT);
        switch (progress) {
            case 0:
                rate1.setBackgroundColor(color);
                break;
            case 1:
                rate2.setBackgroundColor(color);
                break;
            case 2:
                rate3.setBackgroundColor(color);
                break;
            case 3:
                rate4.setBackgroundColor(color);
                break;
            case 4:
                rate5.setBackgroundColor(color);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, before this fragment's own cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.info_addtnl_chrgs:
                openAdditionalCharges();
                break;

            case R.id.txtTripBill:
                showMap();
                break;

            case R.id.rate1:
                // The highlight is set directly as well, because setProgress does not fire the
                // listener when the progress is already 0.
                setSmiliyes(0);
                sbRating.setProgress(0);
                break;

            case R.id.rate2:
                setSmiliyes(1);
                sbRating.setProgress(1);
                break;

            case R.id.rate3:
                setSmiliyes(2);
                sbRating.setProgress(2);
                break;

            case R.id.rate4:
                setSmiliyes(3);
                sbRating.setProgress(3);
                break;

            case R.id.rate5:
                setSmiliyes(4);
                sbRating.setProgress(4);
                break;

            case R.id.btnSubmit:
                SubmitDetails();
                break;
        }
    }

    private void showMap() {
        // With no map URL, tapping the bill does nothing. When the user comes back from the map
        // screen, onResume binds the bill again.
        if (!TextUtils.isEmpty(mapImageUrl)) {
            Bundle bundel = new Bundle();
            bundel.putString(Extras.MAP_IMG_URL.name(), mapImageUrl);
            Fragment fragment = new FragmentTripOnMap();
            fragment.setArguments(bundel);
            replaceFragment(R.id.mainContainer, fragment, FragmentTag.MAP_IMAGE_FRAGMENT.name(), true);
        }
    }

    private void SubmitDetails() {
        // When offline, nothing is sent and no message is shown, so the screen simply stays as it
        // is.
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> values = new HashMap<>();
            // Driver and booking ids fall back to "0" when their preferences are missing, the same
            // value clearBookingData writes for the booking.
            values.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            values.put(JsonTags.bookingid.name(), utils.getPreference(getActivity(), Preferences.BOOKING_ID.name(), "0"));
            RiderModel riderModel = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
            values.put(JsonTags.riderid.name(), riderModel != null ? riderModel.getID() : "0");
            // seek bar progress 0..4 maps to a rating of 1..5
            values.put(JsonTags.rating.name(), sbRating.getProgress() + 1);
            // A constant "1" is sent as the rating source.
            values.put(JsonTags.ratingfrom.name(), "1");
            values.put(JsonTags.comment.name(), edtComments.getText().toString().trim());

            // Every outcome closes the progress dialog, but only success clears the booking. On
            // failure the user stays on this screen with the rating and comment intact and can
            // submit again.
            App.getApiHelper().rating(values, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map map) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    clearBookingData();
                }

                @Override
                public void onFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }

                @Override
                public void onApiFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });

        }
    }

    /**
     * Marks the trip as not started, resets the booking id to "0" and nulls the stored rider, in
     * that order, and only then replaces this screen with HomeFragment.
     */
    private void clearBookingData() {
        AppPreference.getInstance(getActivity()).putBoolean(Preferences.IS_TRIP_STARTED.name(), false);
        AppPreference.getInstance(getActivity()).putString(Preferences.BOOKING_ID.name(), "0");
        utils.addPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name(), null);
        Fragment fragment = new HomeFragment();
        replaceFragment(R.id.mainContainer, fragment, FragmentTag.HOME_FRAGMENT.name(), true);
    }

    /**
     * Builds a new dialog on every tap and points the row fields at the new views. It shows
     * whatever amounts decodeResponse last cached.
     */
    private void openAdditionalCharges() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_additional_charges_receipt_view, null);
        dialogBuilder.setView(dialogView);
        // The dialog cannot be cancelled, so the Close button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        cleanUpLL = dialogView.findViewById(R.id.cleanUpLL);
        driveThroughLL = dialogView.findViewById(R.id.driveThroughLL);
        ATMStopLL = dialogView.findViewById(R.id.ATMStopLL);
        itemRetFeeLL = dialogView.findViewById(R.id.itemRetFeeLL);
        spWaitingTimeLL = dialogView.findViewById(R.id.spWaitingTimeLL);
        tvCleanUp = dialogView.findViewById(R.id.tvCleanUp);
        tvDriveThrough = dialogView.findViewById(R.id.tvDriveThrough);
        tvATMStop = dialogView.findViewById(R.id.tvATMStop);
        tvItemRetFee = dialogView.findViewById(R.id.tvItemRetFee);
        waitingTimeTV = dialogView.findViewById(R.id.waitingTimeTV);
        waitingTimeAmtTV = dialogView.findViewById(R.id.waitingTimeAmtTV);
        tvTollPopUp = dialogView.findViewById(R.id.tvToll);
        tvOthersPpUp = dialogView.findViewById(R.id.tVOthers);
        tvTotalPopUp = dialogView.findViewById(R.id.tvTotal);
        Button btnClose = dialogView.findViewById(R.id.btnClose);
        btnClose.setBackgroundColor(color);
        TextView mTitle = dialogView.findViewById(R.id.headerDialog);
        mTitle.setBackgroundColor(color);

        // A row is shown only when its amount is positive; otherwise it keeps the visibility the
        // layout gives it. Amounts go through String.valueOf without a currency sign or rounding,
        // so a cleanupFee of 2.5 shows as "2.5".
        if (cleanupFee > 0) {
            cleanUpLL.setVisibility(View.VISIBLE);
            tvCleanUp.setText(String.valueOf(cleanupFee));
        }
        if (drivethrough > 0) {
            driveThroughLL.setVisibility(View.VISIBLE);
            tvDriveThrough.setText(String.valueOf(drivethrough));
        }
        if (ATMStop > 0) {
            ATMStopLL.setVisibility(View.VISIBLE);
            tvATMStop.setText(String.valueOf(ATMStop));
        }
        if (itemRetFee > 0) {
            itemRetFeeLL.setVisibility(View.VISIBLE);
            tvItemRetFee.setText(String.valueOf(itemRetFee));
        }
        // The waiting row depends on the wait fare, not the wait time. A zero fare hides it even
        // when a wait time is present.
        if (waitFare > 0) {
            spWaitingTimeLL.setVisibility(View.VISIBLE);
            waitingTimeTV.setText(waitTime);
            waitingTimeAmtTV.setText(String.valueOf(waitFare));
        }
        // These strings were already formatted in decodeResponse. Until then they are "", so the
        // toll, others and total cells appear blank.
        tvTollPopUp.setText(String.valueOf(mToll));
        tvOthersPpUp.setText(String.valueOf(mOthers));
        tvTotalPopUp.setText(String.valueOf(mTotal));

        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // The dialog is assigned to the field before show(), which is what lets the Close lambda
        // dismiss this particular dialog.
        dialog = dialogBuilder.create();
        dialog.show();

    }
}
