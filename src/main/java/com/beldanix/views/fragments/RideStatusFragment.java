package com.beldanix.views.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.models.LocationModel;
import com.beldanix.models.RiderModel;
import com.beldanix.models.TripMeterResponse;
import com.beldanix.models.VehicleModel;
import com.beldanix.models.WaitTimeModel;
import com.beldanix.models.getAdditionalFare;
import com.beldanix.models.getBookingDetails;
import com.beldanix.models.getCheckTripResponse;
import com.beldanix.models.updateStatusResponse;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.PicassoTrustAll;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.ImagePreviewActivity;
import com.beldanix.views.adapters.WaitTimeAdapter;
import com.beldanix.views.dialogs.TripMeterExpandedDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class RideStatusFragment extends BaseFragment implements InterfaceAlertDissmiss {

    private TextView txtRating;
    private TextView txtTaxiType;
    private TextView txtName;
    private TextView txtDetails;
    private TextView txtBrakeTag;
    private TextView txtAddress;
    private ImageView img1, img2;
    private Button btnAccept;
    private Button btnDecline;
    private Button btnOnSite;
    private Button btnStartEndTrip;
    private LinearLayout llRideAcceptance;
    private LinearLayout llRideStatus;
    private LinearLayout llCounter;
    private TextView txtPickupAddress;
    private TextView txtDropAddress;
    private TextView txtETA;
    private ImageView imgRating;
    private Button btnCancel;
    private ImageView imgClock;
    private TextView txtRateLbl;
    private LinearLayout llTripMeter;
    private LinearLayout llTripTime;
    private LinearLayout llTripDistance;
    private LinearLayout llTripFare;
    private TextView txtTripTimeValue, txtTripDistanceValue, txtTripFareValue;
    private TextView txtHeaderCounter, txtFooterCounter;
    private Timer autoUpdate;
    private View timerDivider;
    private View view1;
    private TripMeterExpandedDialog tripMeterExpandedDialog;
    private final int START_TRIP_CONFIRMATION_CALLBACK = 0;
    private final int END_TRIP_CONFIRMATION_CALLBACK = 1;
    private final int ALERT_CASH_PAYMENT_CALLBACK = 2;
    private MediaPlayer mPlayer;
    private CardView cardDriverDetails;
    private Context context;
    Utilities utils;
    private int mSecs, mMins;
    String tripStatus = "";
    private int color;
    private String currencySign;
    String distance = "", time = "";
    private Double amount = 0.0;
    private Double tripDistance = 0.0;
    private long totalSeconds = 500000, intervalSeconds = 1;
    private Handler mHandler;
    private Runnable mRunnable;
    //Additional Fare
    private List<WaitTimeModel> listWaitFare;
    private Double cleanUpFee = 0.0, driveThrough = 0.0, atmStop = 0.0, itemRetFee = 0.0;
    private String cleanup_bit = "", atm_bit = "", drivethrough_bit = "", item_bit = "";
    private Dialog dialog = null;
    private LinearLayout cbkCleanUpLL, cbkDriveThroughLL, cbkATMStopLL, cbkItemRetFeeLL, spWaitingTimeLL;
    private Spinner spWaitingTime;
    private EditText edtToll = null, edtOthers = null, edtTotal = null;
    private CheckBox cbkCleanUp, cbkDriveThrough, cbkATMStop, cbkItemRetFee;
    private int TRIP_STATUS = 0;
    private boolean cancelBookingBeforeAcceptance = false;
    private CountDownTimer timer = null;
    private CountDownTimer tripTimeTimer = null;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_ride_status_changes, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        cardDriverDetails = view.findViewById(R.id.cardDriverDetails);
        cardDriverDetails.setVisibility(View.GONE);
        LinearLayout rootLayout = view.findViewById(R.id.rootLayout);
        txtTaxiType = view.findViewById(R.id.txtTaxiType);
        txtRating = view.findViewById(R.id.txtRating);
        txtName = view.findViewById(R.id.txtName);
        txtDetails = view.findViewById(R.id.txtDetails);
        txtDetails.setOnClickListener(this);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtRateLbl = view.findViewById(R.id.txtRateLbl);
        txtBrakeTag = view.findViewById(R.id.txtBrakeTag);
        txtBrakeTag.setOnClickListener(this);
        txtRateLbl.setVisibility(View.GONE);
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        timerDivider = view.findViewById(R.id.timerDivider);
        imgRating = view.findViewById(R.id.imgRating);
        llRideAcceptance = view.findViewById(R.id.llRideAcceptance);
        llRideStatus = view.findViewById(R.id.llRideStatus);
        llCounter = view.findViewById(R.id.llCounter);
        llCounter.setVisibility(View.GONE);
        llTripMeter = view.findViewById(R.id.llTripMeter);
        view1 = view.findViewById(R.id.view1);
        llTripTime = view.findViewById(R.id.llTripTime);
        llTripDistance = view.findViewById(R.id.llTripDistance);
        llTripFare = view.findViewById(R.id.llTripFare);
        txtTripTimeValue = view.findViewById(R.id.txtTripTimeValue);
        txtTripDistanceValue = view.findViewById(R.id.txtTripDistanceValue);
        txtTripFareValue = view.findViewById(R.id.txtTripFareValue);
        txtHeaderCounter = view.findViewById(R.id.txtHeaderCounter);
        txtFooterCounter = view.findViewById(R.id.txtFooterCounter);
        txtPickupAddress = view.findViewById(R.id.txtPickupAddress);
        txtDropAddress = view.findViewById(R.id.txtDropAddress);
        txtETA = view.findViewById(R.id.txtETA);
        imgClock = view.findViewById(R.id.imgClock);

        //Ride Acceptance
        btnAccept = view.findViewById(R.id.btnAccept);
        btnDecline = view.findViewById(R.id.btnDecline);
        //Ride status
        btnOnSite = view.findViewById(R.id.btnOnSite);
        btnStartEndTrip = view.findViewById(R.id.btnStartEndTrip);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnAccept.setOnClickListener(this);
        btnDecline.setOnClickListener(this);
        btnOnSite.setOnClickListener(this);
        btnStartEndTrip.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        llTripMeter.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        setDynamicColors();
        currencySign = utils.getPreference(getActivity(), Preferences.CURRENCY_SIGN.name(), "");
    }

    private void setDynamicColors() {
        color = TextUtils.isEmpty(utils.getPreference(context, Preferences.PRIMARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(context, Preferences.PRIMARY_COLOR.name(), ""));
        CommonUtils.getInstance().setImageViewResource(imgRating, color, R.drawable.ic_rating_slider_star);
        CommonUtils.getInstance().setImageViewResource(imgClock, color, R.drawable.ic_home_clock);
        utils.setBackgroundThemeForLayouts(img1, color);
        utils.setBackgroundThemeForLayouts(img2, color);
        txtName.setTextColor(color);
        btnAccept.setTextColor(color);
        txtETA.setTextColor(color);
        txtTaxiType.setTextColor(color);
        btnCancel.setBackgroundColor(color);
        timerDivider.setBackgroundColor(color);
        btnDecline.setBackgroundColor(color);
        txtHeaderCounter.setBackgroundColor(color);
        txtFooterCounter.setBackgroundColor(color);
        llTripTime.setBackgroundColor(color);
        llTripDistance.setBackgroundColor(color);
        llTripFare.setBackgroundColor(color);
        view1.setBackgroundColor(color);
        txtDetails.setLinkTextColor(color);
        utils.setBackgroundThemeForLayouts(btnAccept, color);
    }

    /** UpdateLocation's "FILTER" broadcast: the server's trip meter moved on with a fix. */
    private final BroadcastReceiver tripMeterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (llTripMeter.getVisibility() == View.VISIBLE) {
                showTripValues();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        callBookingDetails();
        ContextCompat.registerReceiver(context, tripMeterReceiver, new IntentFilter("FILTER"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void callBookingDetails() {
        try {
            mHandler = new Handler();
            mRunnable = () -> {
                if (getActivity() != null) {
                    getBookingDetails();
                } else {
                    mHandler.postDelayed(mRunnable, 200);
                }
            };
            mHandler.postDelayed(mRunnable, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getBookingDetails() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            HashMap<String, Object> params = new HashMap<>();
            params.put(JsonTags.driverid.name(), utils.getPreference(context, Preferences.USER_ID.name(), "0"));
            params.put(JsonTags.bookingid.name(), utils.getPreference(context, Preferences.BOOKING_ID.name(), "0"));
            App.getApiHelper().bookingDetails(params, new ApiCallbacks<getBookingDetails>() {
                @Override
                public void onSuccess(getBookingDetails result) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    cardDriverDetails.setVisibility(View.VISIBLE);
                    try {
                        if (result.getBookingArr() != null) {
                            txtName.setText(result.getBookingArr().getFirstName().toUpperCase() + " " + result.getBookingArr().getLastName().toUpperCase());
                            SpannableString content = new SpannableString(result.getBookingArr().getCountryCode() + result.getBookingArr().getRiderPhone());
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            txtDetails.setText(content);
                            txtRating.setText(result.getBookingArr().getUserRating());
                            String image = result.getBookingArr().getUserImage();
                            if (!TextUtils.isEmpty(image)) {
                                PicassoTrustAll.getInstance(context).load(image).fit().transform(utils.getTransformation(img1)).placeholder(R.drawable.ic_profile_photo_placeholder).error(R.drawable.ic_profile_photo_placeholder).into(img1);
                            }
                            if (result.getBookingArr().getTaxiDetails() != null) {
                                txtTaxiType.setText(result.getBookingArr().getTaxiDetails().getTaxiType());
                                txtAddress.setText(result.getBookingArr().getTaxiDetails().getTaxiNumber());
                            }
                            txtAddress.setVisibility(View.GONE);
                            String taxiImage = result.getBookingArr().getTaxiDetails() != null ? result.getBookingArr().getTaxiDetails().getAndSelectedImageName() : null;
                            if (!TextUtils.isEmpty(taxiImage)) {
                                PicassoTrustAll.getInstance(context).load(taxiImage).fit().transform(utils.getTransformation(img2)).placeholder(R.drawable.ic_dummy_car).error(R.drawable.ic_dummy_car).into(img2);
                            }
                            //Updating Rider Details in Preferences
                            RiderModel riderModel = new RiderModel();
                            riderModel.setName(result.getBookingArr().getFirstName().toUpperCase() + " " + result.getBookingArr().getLastName().toUpperCase());
                            riderModel.setPhone(result.getBookingArr().getCountryCode() + result.getBookingArr().getRiderPhone());
                            riderModel.setRating(result.getBookingArr().getUserRating());
                            riderModel.setID(result.getBookingArr().getRiderId());
                            riderModel.setPickUploc(result.getBookingArr().getPickupLocation());
                            riderModel.setDropOffloc(result.getBookingArr().getDropoffLocation());
                            riderModel.setETA(result.getBookingArr().getTimeText());
                            riderModel.setPayVia(result.getBookingArr().getPayvia());
                            riderModel.setImage(image);
                            LocationModel pickupLocation = new LocationModel();
                            pickupLocation.setLat(Double.parseDouble(result.getBookingArr().getLatitude()));
                            pickupLocation.setLng(Double.parseDouble(result.getBookingArr().getLongitude()));
                            pickupLocation.setAddress(riderModel.getPickUploc());
                            riderModel.setPickupLocation(pickupLocation);

                            if (!TextUtils.isEmpty(riderModel.getDropOffloc()) && !TextUtils.isEmpty(result.getBookingArr().getDropoffLat()) && !TextUtils.isEmpty(result.getBookingArr().getDropoffLong()) && !riderModel.getDropOffloc().equalsIgnoreCase("N/A")) {
                                LocationModel dropOffLocation = new LocationModel();
                                dropOffLocation.setLat(Double.parseDouble(result.getBookingArr().getDropoffLat()));
                                dropOffLocation.setLng(Double.parseDouble(result.getBookingArr().getDropoffLong()));
                                dropOffLocation.setAddress(riderModel.getDropOffloc());
                                riderModel.setDropOffLocation(dropOffLocation);
                            }
                            utils.addPreferenceObject(context, Preferences.RIDER_DETAILS.name(), riderModel);
                            if (result.getBookingArr().getBookingStatus() != null) {
                                int statusID = Integer.parseInt(result.getBookingArr().getBookingStatus());
                                utils.addPreferenceInt(context, Preferences.BOOKING_STATUS.name(), statusID);
                                manageBookingStatus(Integer.parseInt(result.getBookingArr().getBookingStatus()));
                                //To set Text as per Booking status on Home page
                                HomeFragment homeFragment = (HomeFragment) getFragment(FragmentTag.HOME_FRAGMENT.name());
                                if (homeFragment != null && homeFragment.isVisible()) {
                                    homeFragment.setStatusText(statusID);
                                }
                            }

                            //Cancel button visibility on Reservation Id
                            if (result.getBookingArr().getReservationId() != null && !TextUtils.isEmpty(result.getBookingArr().getReservationId()) && Integer.parseInt(result.getBookingArr().getReservationId()) > 0) {
                                btnCancel.setVisibility(View.GONE);
                            }
                        }
                        if (AppPreference.getInstance(context).getBoolean(Preferences.TRIP_TIMER_SHOW_HIDE.name()) && result.getBookingArr().getBookingStatus().equalsIgnoreCase("3")) {
                            llTripMeter.setVisibility(View.VISIBLE);
                            showTripValues();
                        } else {
                            llTripMeter.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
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

    private void manageBookingStatus(int bookingStatus) {
        switch (bookingStatus) {
            case 0:
                setupAcceptanceUI(true);
                if (getActivity() != null) {
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).showHideDriverIconAtAcceptanceUI();
                    }
                }
                break;
            case 1:
                if (getActivity() != null) {
                    setupAcceptanceUI(false);
                    toggleRideStatusUI();
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).showHideDriverIcon();
                    }
                }
                break;
            case 2:
                setupAcceptanceUI(false);
                toggleRideStart(true);
                if (getActivity() != null) {
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).showHideDriverIcon();
                    }
                }
                break;
            case 3:
                showHideTripMeter();
                setupAcceptanceUI(false);
                toggleRideStart(false);
                if (getActivity() != null) {
                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).showHideDriverIcon();
                    }
                }
                break;
            case 4:
                refreshMap();
                break;
            default:
                refreshMap();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnAccept:
                TRIP_STATUS = 1;
                changeTripStatus(1);
                break;
            case R.id.btnDecline:
                cancelBookingBeforeAcceptance = true;
                onBookingDecline("");
                break;
            case R.id.btnOnSite:
                TRIP_STATUS = 2;
                changeTripStatus(2);
                break;
            case R.id.btnStartEndTrip:
                if (!utils.getPreferenceBoolean(context, Preferences.IS_TRIP_STARTED.name(), false)) {
                    utils.showAlert(context, this, getResources().getString(R.string.START_TRIP_CONFIRMATION), "", getResources().getString(R.string.Yes), getResources().getString(R.string.NO), START_TRIP_CONFIRMATION_CALLBACK);
                } else {
                    utils.showAlert(context, this, getResources().getString(R.string.END_TRIP_CONFIRMATION), "", getResources().getString(R.string.Yes), getResources().getString(R.string.NO), END_TRIP_CONFIRMATION_CALLBACK);
                }
                break;
            case R.id.btnCancel:
                cancelBookingBeforeAcceptance = false;
                onCancelRide();
                break;
            case R.id.llTripMeter:
                tripMeterExpandedDialog = new TripMeterExpandedDialog(context);
                Window window = tripMeterExpandedDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                tripMeterExpandedDialog.show();
                break;
            case R.id.txtBrakeTag:
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.putExtra(JsonTags.user_image.name(), "");
                context.startActivity(intent);
                break;
            case R.id.txtDetails:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + txtDetails.getText().toString()));
                context.startActivity(intent);
                break;
        }
    }

    private void onBookingDecline(String strType) {
        if (ConnectivityReceivers.isConnected()) {
            btnAccept.setEnabled(false);
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> params = new HashMap<>();
            params.put(JsonTags.driverid.name(), utils.getPreference(context, Preferences.USER_ID.name(), "0"));
            params.put(JsonTags.bookingid.name(), utils.getPreference(context, Preferences.BOOKING_ID.name(), "0"));
            params.put(JsonTags.cancallation_bit.name(), cancelBookingBeforeAcceptance ? "1" : "2");
            params.put(JsonTags.cancellation_type.name(), strType);
            params.put(JsonTags.afteraccept.name(), cancelBookingBeforeAcceptance ? "0" : "1");
            App.getApiHelper().cancelBooking(params, new ApiCallbacks<getCheckTripResponse>() {
                @Override
                public void onSuccess(getCheckTripResponse result) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    btnAccept.setEnabled(true);
                    toggleCountdown(false);
                    Double cancelFare = 0.0;
                    try {
                        cancelFare = Double.parseDouble(result.getPaymentArr().getCancelFare());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result.getPaymentArr() != null && cancelFare > 0.0) {
                        goToFareSummary(result, true);
                    } else {
                        clearBookingData();
                        refreshMap();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    ToastUtil.showSmallToast(errorMessage);
                    btnAccept.setEnabled(true);
                    clearBookingData();
                    refreshMap();
                }

                @Override
                public void onApiFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    btnAccept.setEnabled(true);
                }
            });
        } else {
            SnackbarUtil.showErrorLongSnackbar(getActivity(), getActivity().getResources().getString(R.string.ServerError));
        }
    }

    private void startTrip() {
        TRIP_STATUS = 3;
        changeTripStatus(3);
    }

    private void toggleRideStart(boolean needToStart) {
        if (needToStart) {
            btnStartEndTrip.setVisibility(View.VISIBLE);
            btnStartEndTrip.setBackgroundColor(getResources().getColor(R.color.COLOR_RIDE_STATUS_GREEN));
            btnStartEndTrip.setText(getResources().getString(R.string.START_TRIP));
            btnOnSite.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            clearRoute(); // With start trip clear route
        } else {
            utils.addPreferenceBoolean(context, Preferences.IS_TRIP_STARTED.name(), true);
            btnStartEndTrip.setBackgroundColor(context.getResources().getColor(R.color.COLOR_RIDE_STATUS_RUST));
            btnStartEndTrip.setText(context.getResources().getString(R.string.END_TRIP));
            btnStartEndTrip.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            btnOnSite.setVisibility(View.GONE);
            addTripRoute();
        }
    }

    private void addTripRoute() {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).addTripRoute();
            }
        }
    }

    private void drawMapRoute() {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (fragment instanceof HomeFragment) {
                RiderModel model = (RiderModel) utils.getPreferenceObject(context, Preferences.RIDER_DETAILS.name());
                if (model != null) {
                    ((HomeFragment) fragment).DrawMapRoute(model);
                }
            }
        }
    }

    private void clearRoute() {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).clearMarkers();
            }
        }
    }

    private void toggleRideStatusUI() {
        setupAcceptanceUI(false);
        btnOnSite.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
    }

    private void onCancelRide() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(getResources().getString(R.string.RIDE_CANCELLATION));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, getResources().getStringArray(R.array.arrCancellationTypes));
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            String strType = arrayAdapter.getItem(which);
            onBookingDecline(strType);
            dialog.dismiss();
        });
        builderSingle.show();
    }

    private void setupAcceptanceUI(boolean isAcceptance) {
        if (isAcceptance) {
            toggleLocationInfo(false);
            llRideAcceptance.setVisibility(View.VISIBLE);
            llCounter.setVisibility(View.VISIBLE);
            llRideStatus.setVisibility(View.GONE);
            toggleCountdown(true);
        } else {
            toggleLocationInfo(true);
            llRideAcceptance.setVisibility(View.GONE);
            llCounter.setVisibility(View.GONE);
            llRideStatus.setVisibility(View.VISIBLE);
            toggleCountdown(false);
        }
    }

    private void toggleCountdown(boolean needToShow) {
        if (needToShow) {
            llCounter.setVisibility(View.VISIBLE);
            PlaySound();
            startCountDown();
        } else {
            llCounter.setVisibility(View.GONE);
            stopSound();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    private void stopSound() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void PlaySound() {
        try {
            if (mPlayer != null) {
                return;
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.booking_request_sound));
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mPlayer.prepare();
            mPlayer.setLooping(true);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.getInstance().unRegisterReceiver(tripMeterReceiver, context);
        stopTripMeterUpdateService();
        stopSound();
        if (tripTimeTimer != null) {
            tripTimeTimer.cancel();
            tripTimeTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSound();
        if (tripTimeTimer != null) {
            tripTimeTimer.cancel();
            tripTimeTimer = null;
        }
    }

    //Alert Listeners
    @Override
    public void onButtonClick(boolean isNegative, int from) {
        if (!isNegative) {
            switch (from) {
                case START_TRIP_CONFIRMATION_CALLBACK:
                    startTrip();
                    break;
                case END_TRIP_CONFIRMATION_CALLBACK:
                    endTrip();
                    if (tripTimeTimer != null) {
                        tripTimeTimer.cancel();
                        tripTimeTimer = null;
                    }
                    break;
            }
        }
    }

    private void endTrip() {
        getAdditionalFareValues();
    }

    private void openAdditionalCharges() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.layout_additional_charges, null);
        // Inflate and set the layout for the dialog
        builder.setView(v);
        builder.setCancelable(false);
        edtToll = v.findViewById(R.id.edtToll);
        edtOthers = v.findViewById(R.id.edtOthers);
        edtTotal = v.findViewById(R.id.edtTotal);
        spWaitingTime = v.findViewById(R.id.spWaitingTime);
        cbkCleanUpLL = v.findViewById(R.id.cbkCleanUpLL);
        cbkDriveThroughLL = v.findViewById(R.id.cbkDriveThroughLL);
        cbkATMStopLL = v.findViewById(R.id.cbkATMStopLL);
        cbkItemRetFeeLL = v.findViewById(R.id.cbkItemRetFeeLL);
        spWaitingTimeLL = v.findViewById(R.id.spWaitingTimeLL);
        utils.setBackgroundThemeForEditText(spWaitingTime, color);

        cbkCleanUp = v.findViewById(R.id.cbkCleanUp);
        cbkDriveThrough = v.findViewById(R.id.cbkDriveThrough);
        cbkATMStop = v.findViewById(R.id.cbkATMStop);
        cbkItemRetFee = v.findViewById(R.id.cbkItemRetFee);
        CommonUtils.getInstance().setCheckBoxDrawableColor(context, cbkCleanUp, color);
        CommonUtils.getInstance().setCheckBoxDrawableColor(context, cbkDriveThrough, color);
        CommonUtils.getInstance().setCheckBoxDrawableColor(context, cbkATMStop, color);
        CommonUtils.getInstance().setCheckBoxDrawableColor(context, cbkItemRetFee, color);

        Button btnSubmit = v.findViewById(R.id.btnSubmit);
        Button btnCancel = v.findViewById(R.id.btnCancel);
        TextView tvHeader = v.findViewById(R.id.headerDialog);
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                getAdditionalChargesFromCheckBoxes();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };
        edtToll.addTextChangedListener(textWatcher);
        edtOthers.addTextChangedListener(textWatcher);
        InputFilter filter = new InputFilter() {
            final int maxDigitsBeforeDecimalPoint = 4;
            final int maxDigitsAfterDecimalPoint = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source
                        .subSequence(start, end).toString());
                if (!builder.toString().matches("(([1-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})?)?(\\.[0-9]{0," + maxDigitsAfterDecimalPoint + "})?")
                ) {
                    if (source.length() == 0) {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
                return null;
            }
        };
        edtToll.setFilters(new InputFilter[]{filter});
        edtOthers.setFilters(new InputFilter[]{filter});
        spWaitingTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getAdditionalChargesFromCheckBoxes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cbkCleanUp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getAdditionalChargesFromCheckBoxes();
        });
        cbkDriveThrough.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getAdditionalChargesFromCheckBoxes();
        });
        cbkATMStop.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getAdditionalChargesFromCheckBoxes();
        });
        cbkItemRetFee.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getAdditionalChargesFromCheckBoxes();
        });
        tvHeader.setBackgroundColor(color);
        btnCancel.setTextColor(color);
        utils.setBackgroundThemeForLayouts(btnCancel, color);
        btnSubmit.setBackgroundColor(color);
        btnSubmit.setOnClickListener(view -> {
            initEndTrip(edtToll.getText().toString().trim(), edtOthers.getText().toString().trim());
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(view -> {
            cleanup_bit = "0";
            atm_bit = "0";
            drivethrough_bit = "0";
            item_bit = "0";
            initEndTrip("0", "0");
            dialog.dismiss();
        });
        dialog = builder.create();
        dialog.show();

    }

    private void getAdditionalChargesFromCheckBoxes() {
        Double checkBoxFare = 0.0;
        Double tollOther;
        if (cbkCleanUp.isChecked()) {
            checkBoxFare += cleanUpFee;
            cleanup_bit = "1";
        } else {
            cleanup_bit = "0";
        }
        if (cbkDriveThrough.isChecked()) {
            checkBoxFare += driveThrough;
            drivethrough_bit = "1";
        } else {
            drivethrough_bit = "0";
        }
        if (cbkATMStop.isChecked()) {
            checkBoxFare += atmStop;
            atm_bit = "1";
        } else {
            atm_bit = "0";
        }
        if (cbkItemRetFee.isChecked()) {
            checkBoxFare += itemRetFee;
            item_bit = "1";
        } else {
            item_bit = "0";
        }
        //Toll txt and others txt
        Double others;
        try {
            others = Double.parseDouble(edtOthers.getText().toString().trim());
        } catch (NumberFormatException e) {
            others = 0.0;
            e.printStackTrace();
        }
        Double toll;
        try {
            toll = Double.parseDouble(edtToll.getText().toString().trim());
        } catch (NumberFormatException e) {
            toll = 0.0;
            e.printStackTrace();
        }
        Double waitFare = 0.0;
        WaitTimeModel model = (WaitTimeModel) spWaitingTime.getSelectedItem();
        if (model != null) {
            try {
                waitFare = Double.parseDouble(model.getPrice());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        tollOther = (toll + others + waitFare);
        Double total = checkBoxFare + tollOther;
        edtTotal.setText(String.valueOf(total));
    }

    private void initEndTrip(String toll, String other) {
        if (ConnectivityReceivers.isConnected()) {
            HashMap<String, Object> param = new HashMap<>();
            param.put(JsonTags.driverid.name(), utils.getPreference(context, Preferences.USER_ID.name(), "0"));
            param.put(JsonTags.bookingid.name(), utils.getPreference(context, Preferences.BOOKING_ID.name(), "0"));
            param.put(JsonTags.toll.name(), toll);
            param.put(JsonTags.others.name(), other);
            LocationModel mLocationModel = (LocationModel) utils.getPreferenceObject(getContext(), Preferences.CURRENT_LOCATION.name());
            param.put(JsonTags.latitude.name(), String.valueOf(mLocationModel.getLat()));
            param.put(JsonTags.longitude.name(), String.valueOf(mLocationModel.getLng()));
            param.put(JsonTags.cleanup_bit.name(), cleanup_bit);
            param.put(JsonTags.atm_bit.name(), atm_bit);
            param.put(JsonTags.drivethrough_bit.name(), drivethrough_bit);
            param.put(JsonTags.item_bit.name(), item_bit);
            if (spWaitingTimeLL.getVisibility() == View.VISIBLE) {
                WaitTimeModel waitTimeModel = (WaitTimeModel) spWaitingTime.getSelectedItem();
                param.put(JsonTags.wait_id.name(), waitTimeModel.getId());
            } else {
                param.put(JsonTags.wait_id.name(), "");
            }
            App.getApiHelper().endTrip(param, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map result) {
                    utils.addPreferenceBoolean(getActivity(), Preferences.IS_TRIP_STARTED.name(), false);
                    refreshMap();
                }

                @Override
                public void onFailure(String errorMessage) {
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorMessage);
                }

                @Override
                public void onApiFailure(String errorMessage) {
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorMessage);
                }
            });
        }
    }

    private void changeTripStatus(int bookingStatus) {
        utils.addPreferenceInt(context, Preferences.BOOKING_STATUS.name(), bookingStatus);
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            HashMap<String, Object> params = new HashMap<>();
            params.put(JsonTags.driverid.name(), utils.getPreference(context, Preferences.USER_ID.name(), "0"));
            params.put(JsonTags.bookingid.name(), utils.getPreference(context, Preferences.BOOKING_ID.name(), "0"));
            params.put(JsonTags.bookingstatus.name(), String.valueOf(bookingStatus));
            App.getApiHelper().statusUpdate(params, new ApiCallbacks<updateStatusResponse>() {
                @Override
                public void onSuccess(updateStatusResponse result) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    boolean status = result.getUpdatestatus().equals("1");
                    String dropOffLoc = result.getDropoffLocation();
                    RiderModel riderModel = (RiderModel) utils.getPreferenceObject(context, Preferences.RIDER_DETAILS.name());
                    String dropOffLatitude = result.getDropoffLat();
                    String dropOffLongitude = result.getDropoffLong();
                    if (dropOffLoc != null && dropOffLatitude != null && dropOffLongitude != null) {
                        try {
                            riderModel.setDropOffloc(dropOffLoc);
                            riderModel.setDropOffLocation(new LocationModel(Double.parseDouble(dropOffLatitude), Double.parseDouble(dropOffLongitude), dropOffLoc));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    utils.addPreferenceObject(context, Preferences.RIDER_DETAILS.name(), riderModel);
                    if (status) {
                        switch (TRIP_STATUS) {
                            case 1:
                                txtDropAddress.setEnabled(true);
                                txtDropAddress.setText(TextUtils.isEmpty(dropOffLoc) ? getResources().getString(R.string.NA) : dropOffLoc);
                                txtDropAddress.setEnabled(false);

                                if (Integer.parseInt(riderModel.getPayVia()) == AppConstants.PAYMENT_MODE_CASH_ID) {
                                    utils.showAlert(context, ((InterfaceAlertDissmiss) context), getResources().getString(R.string.RIDER_CASH_PAYMENT), "", getResources().getString(R.string.OK), "", ALERT_CASH_PAYMENT_CALLBACK);
                                }
                                toggleRideStatusUI();
                                if (getActivity() != null) {
                                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                                    if (fragment instanceof HomeFragment) {
                                        ((HomeFragment) fragment).showHideDriverIcon();
                                    }
                                }
                                break;
                            case 2:
                                toggleRideStart(true);
                                drawMapRoute();
                                //On site..
                                if (getActivity() != null) {
                                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                                    if (fragment instanceof HomeFragment) {
                                        ((HomeFragment) fragment).showHideDriverIcon();
                                    }
                                }
                                break;
                            case 3:
                                showHideTripMeter();
                                toggleRideStart(false);
                                //Start trip
                                if (getActivity() != null) {
                                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                                    if (fragment instanceof HomeFragment) {
                                        ((HomeFragment) fragment).showHideDriverIcon();
                                    }
                                }
                                break;
                        }
                        //To set Text on Status Bar
                        HomeFragment homeFragment = (HomeFragment) getFragment(FragmentTag.HOME_FRAGMENT.name());
                        if (homeFragment != null && homeFragment.isVisible()) {
                            homeFragment.setStatusText(TRIP_STATUS);
                        }
                    }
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

    private void refreshMap() {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).checkTripDetails();
            }
        }
    }

    private void toggleLocationInfo(boolean needToShow) {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).toggleLocationInfo(needToShow);
            }
        }
    }

    private void goToFareSummary(getCheckTripResponse response, boolean isCancelFare) {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).goToFareSummary(isCancelFare, response);
            }
        }
    }

    private void startCountDown() {
        if (timer != null) {
            return;
        }
        RiderModel riderModel = (RiderModel) utils.getPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name());
        if (riderModel != null) {
            txtPickupAddress.setText(riderModel.getPickUploc());
            txtDropAddress.setText(R.string.DROP_OFF_LOCATION_STATIC_TEXT_MSG);
            txtETA.setText(riderModel.getETA());
        }
        String counter = AppPreference.getInstance(context).getString(Preferences.COUNTER.name());
        long totalTime = !TextUtils.isEmpty(counter) ? Integer.valueOf(counter) : 15;
        this.timer = new CountDownTimer(totalTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                txtFooterCounter.setText(getResources().getString(R.string.COUNTDOWN_FOOTER, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                if (getActivity() == null) {
                    RideStatusFragment.this.timer.cancel();
                    return;
                }
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
                if (fragment instanceof HomeFragment) {
                    cancelBookingBeforeAcceptance = true;
                    toggleCountdown(false);
                    onBookingDecline("");
                }
            }

        }.start();
    }

    private void clearBookingData() {
        AppPreference.getInstance(context).putBoolean(Preferences.IS_TRIP_STARTED.name(), false);
        AppPreference.getInstance(context).putString(Preferences.BOOKING_ID.name(), "0");
        AppPreference.getInstance(context).putInteger(Preferences.BOOKING_STATUS.name(), 0);
        utils.addPreferenceObject(getActivity(), Preferences.RIDER_DETAILS.name(), null);
        //Replace fragment to refresh map
        replaceFragment(R.id.mainContainer, new HomeFragment(), FragmentTag.HOME_FRAGMENT.name(), false);
    }

    private void showHideTripMeter() {
        if (AppPreference.getInstance(context).getBoolean(Preferences.TRIP_TIMER_SHOW_HIDE.name())) {
            llTripMeter.setVisibility(View.VISIBLE);
            showTripValues();
        } else {
            llTripMeter.setVisibility(View.GONE);
        }
    }

    private void showTripValues() {
        if (ConnectivityReceivers.isConnected()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(JsonTags.bookingid.name(), AppPreference.getInstance(context).getString(Preferences.BOOKING_ID.name()));
            App.getApiHelper().tripMeter(params, new ApiCallbacks<TripMeterResponse>() {
                @Override
                public void onSuccess(TripMeterResponse result) {
                    amount = result.getAmount();
                    tripDistance = result.getDistance();
                    time = result.getTime();
                    txtTripTimeValue.setText(time);
                    txtTripDistanceValue.setText(CommonUtils.getInstance().formatDouble(tripDistance) + " " + utils.getPreference(getActivity(), Preferences.TRIP_DISTANCE_UNIT.name(), ""));
                    distance = String.valueOf(tripDistance);
                    txtTripFareValue.setText(currencySign + " " + CommonUtils.getInstance().formatDouble(amount));
                    String timeParts[] = time.split(":");
                    mMins = Integer.valueOf(timeParts[0]);
                    mSecs = Integer.valueOf(timeParts[1]);
                    if (tripTimeTimer == null) {
                        tripTimeTimer = new CountDownTimer(totalSeconds * 1000, intervalSeconds * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mSecs++;
                                if (mSecs == 60) {
                                    mSecs = 0;
                                    mMins++;
                                }
                                // Every 10 seconds, reload the meter from the server while the location has not changed
                                if (mSecs % 10 == 0) {
                                    LocationModel model = (LocationModel) utils.getPreferenceObject(context, Preferences.CURRENT_LOCATION.name());
                                    LocationModel oldModel = (LocationModel) utils.getPreferenceObject(context, Preferences.OLD_LOCATION.name());
                                    if (model.getLat() == oldModel.getLat() && model.getLng() == oldModel.getLng()) {
                                        showTripValues();
                                        return;
                                    }
                                }
                                time = mMins + ":" + CommonUtils.getInstance().formatTwoDigitInteger(mSecs);
                                txtTripTimeValue.setText(time);
                                if (tripMeterExpandedDialog != null) {
                                    tripMeterExpandedDialog.setUpdatedValues(time, distance, amount);
                                }
                            }

                            @Override
                            public void onFinish() {
                            }

                        }.start();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                }

                @Override
                public void onApiFailure(String errorMessage) {
                }
            });
        }
    }

    private void stopTripMeterUpdateService() {
        if (autoUpdate != null) {
            autoUpdate.cancel();
            autoUpdate = null;
        }
    }

    private void getAdditionalFareValues() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> params = new HashMap<>();
            VehicleModel model = (VehicleModel) utils.getPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name());
            if (model != null) {
                params.put(JsonTags.taxi_type.name(), model.getTaxiTypeID());
                App.getApiHelper().additionalFare(params, new ApiCallbacks<getAdditionalFare>() {
                    @Override
                    public void onSuccess(getAdditionalFare result) {
                        CustomProgressDialog.getInstance().dismissLoadingDialog();
                        String cleanUpFeeStr = result.getDetails().getCleanupFee();
                        String driveThroughFeeStr = result.getDetails().getDriveThrough();
                        String atmStopStr = result.getDetails().getAtmStop();
                        String itemRetFeeStr = result.getDetails().getItemReturnFee();
                        try {
                            cleanUpFee = Double.parseDouble(cleanUpFeeStr);
                            driveThrough = Double.parseDouble(driveThroughFeeStr);
                            atmStop = Double.parseDouble(atmStopStr);
                            itemRetFee = Double.parseDouble(itemRetFeeStr);
                            openAdditionalCharges();
                            if (cleanUpFee > 0.0) {
                                cbkCleanUpLL.setVisibility(View.VISIBLE);
                            }
                            if (driveThrough > 0.0) {
                                cbkDriveThroughLL.setVisibility(View.VISIBLE);
                            }
                            if (atmStop > 0.0) {
                                cbkATMStopLL.setVisibility(View.VISIBLE);
                            }
                            if (itemRetFee > 0.0) {
                                cbkItemRetFeeLL.setVisibility(View.VISIBLE);
                            }
                            if (result.getDetails().getWaitfare() != null && result.getDetails().getWaitfare().size() > 0) {
                                listWaitFare = new ArrayList<>();
                                WaitTimeModel selectModel = new WaitTimeModel();
                                selectModel.setWaitTime("0");
                                selectModel.setWaitTime("Select Waiting Time");
                                listWaitFare.add(selectModel);
                                for (int i = 0; i < result.getDetails().getWaitfare().size(); i++) {
                                    getAdditionalFare.Waitfare model = result.getDetails().getWaitfare().get(i);
                                    WaitTimeModel wm = new WaitTimeModel();
                                    wm.setId(model.getId());
                                    wm.setWaitTime(model.getWaitTime());
                                    wm.setPrice(model.getPrice());
                                    listWaitFare.add(wm);
                                }
                                WaitTimeAdapter adapter = new WaitTimeAdapter(context, R.layout.spinner_item, listWaitFare);
                                spWaitingTime.setAdapter(adapter);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spWaitingTime.setSelection(0);
                            } else {
                                spWaitingTimeLL.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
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
    }

    @Override
    public void onButtonClick(boolean isNegative, int from, int alertType) {
    }
}
