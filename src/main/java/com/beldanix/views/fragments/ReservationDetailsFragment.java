/*
 * Shows one reservation loaded from the server and offers the driver the next step for it. initUI
 * inflates the layout and takes the reservation id from the arguments unless one is already set.
 * onResume sets the title bar and calls getDetails, and a successful load fills the views through
 * setDetails. params builds the same driver and reservation map for all three requests, so each
 * call acts on whatever reservationId holds at that moment. Accepting reloads the details so the
 * buttons follow the new status, while reporting on site selects Home in the drawer and replaces
 * the main container with HomeFragment.
 */
package com.beldanix.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.models.getReservationDetails;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Details of one reservation (reservation_detail), opened from the reservations list or a
 * reservation push with the RESERVATION_ID argument. An assigned reservation (status 2) can be
 * accepted (accept_booking), a confirmed one (status 3) turned into the ride once the driver is at
 * the pickup (onsite_reservation), which then goes on from Home.
 */
public class ReservationDetailsFragment extends BaseFragment {

    private View view;
    private Utilities utils;
    /**
     * Sent with every request through params(). It is set from the arguments once and replaced by
     * refreshDetails.
     */
    private String reservationId;
    private TextView txtDate, txtTime, txtStatus, txtPickupAddress, txtDropAddress, txtName, txtDetails, txtTaxiType, txtPaymentViaValue;
    /**
     * setDetails makes at most one of these visible: accept for status "2", on site for status
     * "3", and neither for any other status.
     */
    private Button btnAccept, btnOnSite;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getDetails, setDetails and the callbacks read strings and show the loading dialog
        // through this context.
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // With a null root, the layout_* attributes on the layout's root view are not resolved
        // against container.
        view = inflater.inflate(R.layout.reservation_details_fragment, null);
        utils = Utilities.getInstance(getActivity());
        // refreshDetails may have switched to another reservation since the arguments were set.
        if (reservationId == null) {
            reservationId = getArguments().getString(Extras.RESERVATION_ID.name());
        }
        initViews();
        return view;
    }

    private void initViews() {
        txtDate = view.findViewById(R.id.txtDate);
        txtTime = view.findViewById(R.id.txtTime);
        txtStatus = view.findViewById(R.id.txtStatus);
        txtPickupAddress = view.findViewById(R.id.txtPickupAddress);
        txtDropAddress = view.findViewById(R.id.txtDropAddress);
        txtName = view.findViewById(R.id.txtName);
        txtDetails = view.findViewById(R.id.txtDetails);
        txtTaxiType = view.findViewById(R.id.txtTaxiType);
        txtPaymentViaValue = view.findViewById(R.id.txtPaymentViaValue);
        btnAccept = view.findViewById(R.id.btnAccept);
        btnOnSite = view.findViewById(R.id.btnOnSite);
        // The fragment is the listener for both buttons, and onClick tells them apart by view id.
        btnAccept.setOnClickListener(this);
        btnOnSite.setOnClickListener(this);
        setColors();
    }

    private void setColors() {
        String primaryColor = utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "");
        // The color is stored in the inherited color field. An empty stored preference falls back
        // to the colorPrimary resource. Otherwise the string must be in a form Color.parseColor
        // accepts, such as "#3F51B5", or parseColor throws IllegalArgumentException.
        color = TextUtils.isEmpty(primaryColor) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(primaryColor);
        txtDate.setTextColor(color);
        txtTime.setTextColor(color);
        txtTaxiType.setTextColor(color);
        view.findViewById(R.id.headerDivider).setBackgroundColor(color);
        btnAccept.setBackgroundColor(color);
        btnOnSite.setBackgroundColor(color);
    }

    @Override
    public void onResume() {
        // The title bar is only set up when a header fragment is present in headerContainer.
        TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (headerFragment != null) {
            headerFragment.setTitleBarVisibility(true);
            headerFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.RESERVATION_DETAILS), true, R.drawable.ic_btn_back, false, 0);
        }
        // The reservation is fetched on every resume, so coming back to this screen shows its
        // current status from the server.
        getDetails();
        super.onResume();
    }

    /**
     * Switches this screen to another reservation, as when a push names a new one.
     */
    public void refreshDetails(String reservationId) {
        // The id is replaced before the fetch so that params() sends the new one. The success path
        // writes into the views found in initViews, so they must already exist.
        this.reservationId = reservationId;
        getDetails();
    }

    private HashMap<String, Object> params() {
        HashMap<String, Object> map = new HashMap<>();
        // When no user id is stored, "0" is sent as the driver id.
        map.put(JsonTags.driver_id.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
        map.put(JsonTags.reservation_id.name(), reservationId);
        return map;
    }

    private void getDetails() {
        // When offline, nothing is sent and no dialog is shown; only the toast appears.
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            App.getApiHelper().reservationDetail(params(), new ApiCallbacks<getReservationDetails>() {
                @Override
                public void onSuccess(getReservationDetails response) {
                    // Each of the three callbacks dismisses the dialog first, so it goes away
                    // however the call ends.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    setDetails(response.getReservation());
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showWarningShortSnackbar(requireActivity(), message);
                }

                @Override
                public void onApiFailure(String message) {
                    // An API failure only closes the dialog and shows the driver no message.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            ToastUtil.showSmallToast(context.getString(R.string.NO_INTERNET));
        }
    }

    private void setDetails(getReservationDetails.Reservation reservation) {
        // The same pickup timestamp is formatted twice: here as weekday, month, day and year, and
        // below as a 12-hour clock time with an AM/PM marker.
        txtDate.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", reservation.getPickUpDatetime(), "EEE, MMM dd, yyyy"));
        txtTime.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", reservation.getPickUpDatetime(), "hh:mm aaa"));
        txtPickupAddress.setText(reservation.getPickUpLocation());
        // TextUtils.isEmpty covers both null and "", and either one shows the NA string.
        txtDropAddress.setText(!TextUtils.isEmpty(reservation.getDropOffLocation()) ? reservation.getDropOffLocation() : context.getString(R.string.NA));
        txtName.setText(reservation.getRiderName());
        txtDetails.setText(reservation.getRiderPhone());
        txtTaxiType.setText(reservation.getTaxiType());
        // Payment codes are "0" cash, "1" card and "2" invoice. Any other code leaves the text the
        // view already had.
        switch (reservation.getPayvia()) {
            case "0":
                txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_CASH_TEXT));
                break;
            case "1":
                txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_CARD_TEXT));
                break;
            case "2":
                txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_INVOICE_TEXT));
                break;
        }
        // 2 assigned: the driver may accept it; 3 confirmed: the driver may report on site.
        String status = reservation.getReservationStatus();
        // Status "5" shows CANCELLED, and any status other than "2", "3" or "5" clears the text.
        txtStatus.setText(status.equals("2") ? context.getString(R.string.ASSIGNED) : status.equals("3") ? context.getString(R.string.CONFIRMED)
                : status.equals("5") ? context.getString(R.string.CANCELLED) : "");
        // Example: status "3" hides accept and shows on site, while status "5" hides both.
        btnAccept.setVisibility(status.equals("2") ? View.VISIBLE : View.GONE);
        btnOnSite.setVisibility(status.equals("3") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnAccept:
                acceptReservation();
                break;
            case R.id.btnOnSite:
                onSite();
                break;
        }
    }

    /**
     * The accepted state is never set locally. A successful accept_booking triggers getDetails,
     * and the server's new status then drives the status text and buttons.
     */
    private void acceptReservation() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            App.getApiHelper().acceptBooking(params(), new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // After the reload, status "3" puts the on-site button in place of the accept
                    // button.
                    getDetails();
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showWarningShortSnackbar(requireActivity(), message);
                }

                @Override
                public void onApiFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            ToastUtil.showSmallToast(context.getString(R.string.NO_INTERNET));
        }
    }

    /**
     * The reservation becomes a booking at the pickup; Home's trip check then shows it.
     */
    private void onSite() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            App.getApiHelper().onsiteReservation(params(), new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // The drawer's selection is moved to Home before the swap, and only when the
                    // drawer fragment is a NavigationDrawerFragment.
                    Fragment drawerFragment = getFragment(R.id.drawerContainer);
                    if (drawerFragment instanceof NavigationDrawerFragment) {
                        ((NavigationDrawerFragment) drawerFragment).forcefullySelectHome();
                    }
                    // The response map is not read; success alone sends the driver to a new
                    // HomeFragment in the main container.
                    replaceFragment(R.id.mainContainer, new HomeFragment(), FragmentTag.HOME_FRAGMENT.name(), true);
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showWarningShortSnackbar(requireActivity(), message);
                }

                @Override
                public void onApiFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            ToastUtil.showSmallToast(context.getString(R.string.NO_INTERNET));
        }
    }

    public void onBackPressed() {
        // Back is handled by popping the main container through the base class.
        popFragment(R.id.mainContainer);
    }
}
