/*
 * Shows the fare summary for a cancelled trip inside the shared fare summary layout. The view is
 * inflated once, rows that do not apply to a cancellation are hidden, and the remaining views are
 * tinted with the stored primary color. On each resume, the header title is set and the screen is
 * filled from a serialized response passed in the arguments. That response is read in one of two
 * shapes: a booking object holding its own payment and rider data, or a top-level payment object
 * that takes rider and vehicle data from stored preference objects. The submit button resets the
 * stored booking state and replaces the main container with the home fragment.
 */
package com.beldanix.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.Extras;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.Preferences;
import com.beldanix.models.RiderModel;
import com.beldanix.models.VehicleModel;
import com.beldanix.models.getCheckTripResponse;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.PicassoTrustAll;
import com.beldanix.utils.Utilities;

public class CancellationDetailsFragment extends BaseFragment {

    /**
     * Holds the inflated hierarchy so that initUI can hand back the same views, with their text
     * and theming, when the fragment's view is created again.
     */
    private View view;
    private ImageView img1, img2, imgRating;
    private TextView txtName, txtDetails, txtRating, txtTaxiType, txtAddress, txtBillTitle, txtBasefare, txtTripFare, txtTip, txtToll, txtMinFare, txtOthers, txtUserDiscount, txtCancellation, txtTotalTitle, txtTotal, txtPaymentVia, txtPaymentViaValue, txtPickupAddress, txtDropAddress,
            txtTimePick, txtTimeDrop, txtTripDistance, txtTripDuration, txtTripBill, txtRateLbl, txtYourCommentTitle;
    private LinearLayout llUserRating, llBilling, llTip, llMinFare, llCancellationFare, llTripDistance, llCharges;
    /**
     * Set in initUI before initViews runs, because setDynamicColors and setDetails both read
     * preferences through it.
     */
    Utilities utils;
    private Button btnSubmit;
    private EditText edtComments;
    private View divider1, divider2, dividerBillDetails, dividerTotal ,divider;
    ConstraintLayout llRating;

    /**
     * Stores the context in the inherited field, which onResume and clearBookingData use for
     * strings and preferences.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Lookups and theming run only on the first call. Later calls return the cached hierarchy
        // unchanged.
        if (view == null) {
            view = inflater.inflate(R.layout.fare_summary_fragment, container, false);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    /**
     * Every view field written by setDetails and setDynamicColors is assigned here, so this must
     * run before either of them.
     */
    private void initViews() {
        llUserRating = view.findViewById(R.id.llUserRating);
        // The rider rating row is hidden because this summary takes no rating.
        llUserRating.setVisibility(View.GONE);
        txtTimePick = view.findViewById(R.id.txtTimePick);
        txtTimeDrop = view.findViewById(R.id.txtTimeDrop);
        txtPickupAddress = view.findViewById(R.id.txtPickupAddress);
        txtDropAddress = view.findViewById(R.id.txtDropAddress);
        txtTripDistance = view.findViewById(R.id.txtTripDistance);
        txtTripDuration = view.findViewById(R.id.txtTripDuration);
        txtTripBill = view.findViewById(R.id.txtTripBill);

        divider = view.findViewById(R.id.divider);
        divider1 = view.findViewById(R.id.divider1);
        divider2 = view.findViewById(R.id.divider2);

        txtTaxiType = view.findViewById(R.id.txtTaxiType);
        txtRating = view.findViewById(R.id.txtRating);
        txtName = view.findViewById(R.id.txtName);
        txtDetails = view.findViewById(R.id.txtDetails);
        txtAddress = view.findViewById(R.id.txtAddress);

        txtRateLbl = view.findViewById(R.id.txtRateLbl);
        // The rating label is hidden for the same reason as the rating row.
        txtRateLbl.setVisibility(View.GONE);

        imgRating = view.findViewById(R.id.imgRating);
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);

        llRating =  view.findViewById(R.id.llRating);

        llTip = view.findViewById(R.id.llTip);
        llMinFare = view.findViewById(R.id.llMinFare);
        // The tip and trip distance rows are hidden, since a cancellation bills neither.
        llTip.setVisibility(View.GONE);
        llBilling = view.findViewById(R.id.llBilling);

        llTripDistance = view.findViewById(R.id.llTripDistance);
        llTripDistance.setVisibility(View.GONE);

        llCancellationFare = view.findViewById(R.id.llCancellationFare);
        // The cancellation fare row is forced visible, because it carries the only amount billed
        // here.
        llCancellationFare.setVisibility(View.VISIBLE);

        llCharges = view.findViewById(R.id.llCharges);
        // The charges block is hidden, which leaves only the cancellation line and the total in
        // the bill.
        llCharges.setVisibility(View.GONE);

        dividerBillDetails = view.findViewById(R.id.dividerBillDetails);
        dividerTotal = view.findViewById(R.id.dividerTotal);

        txtBillTitle = view.findViewById(R.id.txtBillTitle);
        txtBasefare = view.findViewById(R.id.txtBasefare);
        txtTripFare = view.findViewById(R.id.txtTripFare);
        txtTip = view.findViewById(R.id.txtTip);
        txtToll = view.findViewById(R.id.txtToll);
        txtMinFare = view.findViewById(R.id.txtMinFare);
        txtOthers = view.findViewById(R.id.txtOthers);
        txtUserDiscount = view.findViewById(R.id.txtUserDiscount);
        txtCancellation = view.findViewById(R.id.txtCancellation);
        txtTotalTitle = view.findViewById(R.id.txtTotalTitle);
        txtTotal = view.findViewById(R.id.txtTotal);
        txtPaymentVia = view.findViewById(R.id.txtPaymentVia);
        txtPaymentViaValue = view.findViewById(R.id.txtPaymentViaValue);

        txtYourCommentTitle = view.findViewById(R.id.txtYourCommentTitle);
        edtComments = view.findViewById(R.id.edtComments);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        // Clicks are routed to this fragment's onClick, which reacts only to this button's id.
        btnSubmit.setOnClickListener(this);
        btnSubmit.setVisibility(View.VISIBLE);

        // Called last because it tints views that are looked up above.
        setDynamicColors();
    }

    private void setDynamicColors() {
        // Uses the app's colorPrimary resource when the PRIMARY_COLOR preference is empty.
        // Otherwise it parses the stored string, so a stored value of "#FF5722" gives that opaque
        // orange. The preference is read twice, once for the test and once for the parse.
        color = TextUtils.isEmpty(utils.getPreference(
                getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ?
                getResources().getColor(R.color.colorPrimary) :
                Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));

        btnSubmit.setBackgroundColor(color);
        divider2.setBackgroundColor(color);
        divider1.setBackgroundColor(color);
        divider.setBackgroundColor(color);
        txtTripDistance.setTextColor(color);
        txtTripDuration.setTextColor(color);
        txtTripBill.setTextColor(color);

        // The billing icon is tinted with the same color and placed as the end drawable, with the
        // other three sides cleared.
        txtTripBill.setCompoundDrawablesWithIntrinsicBounds(null, null, utils.setIconColor(R.drawable.ic_tip_map,getActivity(),color), null);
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
    }

    @Override
    public void onResume() {
        // Looks up whatever fragment occupies the header container through the base class's
        // FragmentManager helper. When there is none, the title update is skipped.
        TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setTitleBarVisibility(true);
            headerFragment.setHeaderTitleAndSideIcon(context.getString(R.string.CANCELLATION_TITLE), false, 0, false, 0);
        }
        // Runs on every resume, before super.onResume, so the fields are refilled from the
        // arguments each time the fragment returns.
        setDetails();
        super.onResume();
    }

    private void setDetails() {
        // Missing arguments, or no value under the RESPONSE key, give null, and then no field is
        // filled.
        getCheckTripResponse response = getArguments() != null ? (getCheckTripResponse) getArguments().getSerializable(Extras.RESPONSE.name()) : null;
        try {
            // The nested booking shape takes priority. The top-level payment shape is used only
            // when the booking object is null.
            if (response != null && response.getBookingArr() != null) {
                // The booking path needs a cancellation bit, a payment object and a cancel fare,
                // all non-null. The bit is only checked for presence, never for its value. If any
                // of them is null, the layout's defaults stay in place.
                if (response.getBookingArr().getCancellationBit() != null && response.getBookingArr().getPaymentArr() != null && response.getBookingArr().getPaymentArr().getCancelFare() != null) {
                    txtPickupAddress.setText(response.getBookingArr().getPickupLocation());
                    txtDropAddress.setText(response.getBookingArr().getDropoffLocation());

                    // Both trip times are converted from the "yyyy-MM-dd HH:mm:ss" form into a
                    // weekday, month-name and 12-hour clock form with an am/pm marker.
                    txtTimeDrop.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", response.getBookingArr().getPaymentArr().getEndTripTime(), "EEE, MMM dd, yyyy hh:mm aaa"));
                    txtTimePick.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", response.getBookingArr().getPaymentArr().getStartTripTime(), "EEE, MMM dd, yyyy hh:mm aaa"));

                    txtName.setText(response.getBookingArr().getPaymentArr().getRider_name());
                    txtDetails.setText(response.getBookingArr().getPaymentArr().getRider_phone());
                    txtRating.setText(response.getBookingArr().getPaymentArr().getRider_rating());
                    // The rider photo is requested only for a non-empty URL, with the placeholder
                    // shown while loading and on failure. An empty URL leaves whatever image the
                    // view already holds.
                    String url = response.getBookingArr().getPaymentArr().getRider_image();
                    if (!TextUtils.isEmpty(url)) {
                        PicassoTrustAll.getInstance(getActivity())
                                .load(url)
                                .fit()
                                .centerCrop()
                                .placeholder(R.drawable.ic_profile_photo_placeholder)
                                .error(R.drawable.ic_profile_photo_placeholder)
                                .into(img1);
                    }
                    txtAddress.setText(response.getBookingArr().getPaymentArr().getLicensePlate());
                    // The variable is reused for the vehicle picture, which loads the same way but
                    // with a car placeholder.
                    url = response.getBookingArr().getPaymentArr().getAndSelectedImageName();
                    if (!TextUtils.isEmpty(url)) {
                        PicassoTrustAll.getInstance(getActivity())
                                .load(url)
                                .fit()
                                .centerCrop()
                                .placeholder(R.drawable.ic_dummy_car)
                                .error(R.drawable.ic_dummy_car)
                                .into(img2);
                    }
                    txtTaxiType.setText(response.getBookingArr().getPaymentArr().getTaxiTypeName());


                    // The currency sign defaults to an empty string, so amounts then appear with
                    // no prefix.
                    String currencySign = utils.getPreference(getActivity(), Preferences.CURRENCY_SIGN.name(), "");

                    txtBillTitle.setText(getResources().getString(R.string.BILLING_HEADER, currencySign));
                    // The cancellation line and the total are built from the same cancel fare
                    // string, so the two always show the same text.
                    txtCancellation.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(response.getBookingArr().getPaymentArr().getCancelFare()));
                    txtTotal.setText(currencySign + CommonUtils.getInstance().formatStringTwoDecimals(response.getBookingArr().getPaymentArr().getCancelFare()));


                    // Has its own try so that a non-numeric payment code skips only the
                    // payment-mode label, after everything above is already shown. A code that
                    // matches none of the three constants leaves the label unchanged.
                    try {
                        int payvia = Integer.parseInt(response.getBookingArr().getPayvia());
                        if (payvia == AppConstants.PAYMENT_MODE_CASH_ID) {
                            txtPaymentViaValue.setText(getResources().getString(R.string.PAYMENT_MODE_CASH_TEXT));
                        } else if (payvia == AppConstants.PAYMENT_MODE_CARD_ID) {
                            txtPaymentViaValue.setText(getResources().getString(R.string.PAYMENT_MODE_CARD_TEXT));
                        } else if (payvia == AppConstants.PAYMENT_MODE_INVOICE_ID) {
                            txtPaymentViaValue.setText(getResources().getString(R.string.PAYMENT_MODE_INVOICE_TEXT));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (response != null && response.getPaymentArr() != null) {
                // Both values start at zero and are parsed in one try. If the fare fails to parse,
                // the payment code is never parsed and both stay zero. If only the code fails, for
                // example a fare of "12.50" with a code of "x", the fare becomes 12.5 and the code
                // stays 0.
                int payvia = 0;
                Double cancelFare = 0d;
                try {
                    cancelFare = Double.parseDouble(response.getPaymentArr().getCancelFare());
                    payvia = Integer.parseInt(response.getPaymentArr().getPayvia());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Only a positive fare fills the screen. A fare of zero, a negative fare or an
                // unreadable fare leaves every field as it was.
                if (cancelFare > 0) {
                    txtPickupAddress.setText(response.getPaymentArr().getPickupLocation());
                    txtDropAddress.setText(response.getPaymentArr().getDropoffLocation());

                    txtTimeDrop.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", response.getPaymentArr().getEndTripTime(), "EEE, MMM dd, yyyy hh:mm aaa"));
                    txtTimePick.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", response.getPaymentArr().getStartTripTime(), "EEE, MMM dd, yyyy hh:mm aaa"));

                    // In this shape, rider data comes from the object stored under RIDER_DETAILS
                    // rather than from the response. If nothing is stored, the name, phone, rating
                    // and photo are skipped.
                    RiderModel riderModel = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
                    if (riderModel != null) {
                        txtName.setText(riderModel.getName());
                        txtDetails.setText(riderModel.getPhone());
                        txtRating.setText(riderModel.getRating());
                        String url = riderModel.getImage();
                        if (!TextUtils.isEmpty(url)) {
                            PicassoTrustAll.getInstance(getActivity())
                                    .load(url)
                                    .fit()
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_profile_photo_placeholder)
                                    .error(R.drawable.ic_profile_photo_placeholder)
                                    .into(img1);
                        }
                    }

                    // Vehicle data comes from the stored selected vehicle. Its image is loaded
                    // without fit or centerCrop and with a different placeholder than the booking
                    // path uses.
                    VehicleModel selectedVehicle = (VehicleModel) utils.getPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name());
                    if (selectedVehicle != null) {
                         txtTaxiType.setText(selectedVehicle.getTaxiType());
                        if (!TextUtils.isEmpty(selectedVehicle.getSelectedImage())) {
                            PicassoTrustAll.getInstance(getActivity())
                                    .load(selectedVehicle.getSelectedImage())
                                    .placeholder(R.drawable.user)
                                    .error(R.drawable.user)
                                    .into(img2);
                        }
                        txtAddress.setText(selectedVehicle.getTaxiNumber());
                    }


                    // Same empty-string default as the booking path, so amounts may appear with no
                    // prefix.
                    String currencySign = utils.getPreference(getActivity(), Preferences.CURRENCY_SIGN.name(), "");

                    txtBillTitle.setText(context.getString(R.string.BILLING_HEADER, currencySign));
                    // Formats the parsed double, whereas the booking path formats the raw string.
                    txtCancellation.setText(currencySign + CommonUtils.getInstance().formatDouble(cancelFare));
                    txtTotal.setText(currencySign + CommonUtils.getInstance().formatDouble(cancelFare));


                    // This code was already parsed above, so no inner try is needed. A value
                    // matching none of the constants leaves the label unchanged.
                    if (payvia == AppConstants.PAYMENT_MODE_CASH_ID) {
                        txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_CASH_TEXT));
                    } else if (payvia == AppConstants.PAYMENT_MODE_CARD_ID) {
                        txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_CARD_TEXT));
                    } else if (payvia == AppConstants.PAYMENT_MODE_INVOICE_ID) {
                        txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_INVOICE_TEXT));
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception while filling stops the remaining steps. Views set before the failure
            // keep their new values.
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class onClick has an empty body, so this call changes nothing.
        super.onClick(v);
        if (v.getId() == R.id.btnSubmit) {
            clearBookingData();
        }
    }


    /**
     * This method will clear the booking data and prepare for new booking
     */
    private void clearBookingData() {
        /*BOOKING RELATED DATA*/
        AppPreference.getInstance(context).putBoolean(Preferences.IS_TRIP_STARTED.name(), false);
        // Together with the line above, this clears the started-trip flag and stores the string
        // "0" as the booking id.
        AppPreference.getInstance(context).putString(Preferences.BOOKING_ID.name(), "0");

        // Stores null under RIDER_DETAILS, so a later top-level payment summary finds no stored
        // rider and skips those fields.
        utils.addPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name(), null);

        // Puts the home fragment in the main container under the HOME_FRAGMENT tag and pushes that
        // tag onto the back stack. The base helper returns without doing anything if the fragment
        // has no activity.
        replaceFragment(R.id.mainContainer, new HomeFragment(), FragmentTag.HOME_FRAGMENT.name(), true);
    }
}
