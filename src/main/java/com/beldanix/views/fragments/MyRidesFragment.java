/*
 * Shows one ride-history list for the rideType argument. The view is built in onCreateView, and
 * initViews reads the type there. Each onResume checks location permission and calls getRides.
 * getRides sends the user id, app type and rideType as list_type to the history endpoint. Every
 * returned entry becomes a RideModel with no local filtering, stored in dataList. setupList then
 * shows the rows through MyRidesAdapter or the empty text, and a row tap opens TripDetailsFragment
 * with that ride's booking id.
 */
package com.beldanix.views.fragments;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.VerticalSpaceItemDecoration;
import com.beldanix.models.RideModel;
import com.beldanix.models.getHistoryResponse;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.Splash;
import com.beldanix.views.adapters.MyRidesAdapter;
import com.beldanix.views.adapters.ReservationsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyRidesFragment extends BaseFragment{


    private RecyclerView genericRV;
    private View view;
    private Context context;
    private RecyclerView.LayoutManager rvLayoutManager;
    private int VERTICAL_ITEM_SPACE = 20;
    private Utilities utils;
    private ReservationsAdapter adapter;
    private TextView txtEmpty;
    /**
     * Stays 0 when there are no arguments or no RIDE_TYPE key. It is sent to the server as
     * list_type, which decides which rides come back.
     */
    private int rideType = 0;

    /**
     * Rebuilt on every success or failure response. The click lambda in setAdapter indexes it by
     * row position.
     */
    private List<RideModel> dataList;
    private RideModel selectedRide;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Returns null because the view is built in this class's onCreateView override instead.
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container for layout parameters but not attached, since the fragment
        // manager attaches the returned view itself.
        view = inflater.inflate(R.layout.recyclerview_fragment, container,false);
        utils = Utilities.getInstance(getActivity());
        // initViews needs view and utils set first, because setColors reads the stored colour
        // through utils.
        initViews();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews(){
        genericRV = view.findViewById(R.id.genericRV);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtEmpty.setText(context.getString(R.string.NO_RIDES));
        rvLayoutManager = new LinearLayoutManager(context);
        genericRV.setLayoutManager(rvLayoutManager);
        genericRV.setItemAnimator(new DefaultItemAnimator());
        genericRV.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        setColors();

        if(getArguments() != null){
            rideType = getArguments().getInt(Extras.RIDE_TYPE.name());
        }
    }

    private void getRides(){
        // When offline, only a toast is shown, and the current list and views stay unchanged.
        if(ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            HashMap<String, Object> map = new HashMap<>();
            // The stored user id is sent, with "0" when none is saved. The app type comes from a
            // string resource.
            map.put(JsonTags.userid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            map.put(JsonTags.app_type.name(), context.getResources().getString(R.string.APP_TYPE));
            // rideType goes in as an Integer object, not a string.
            map.put(JsonTags.list_type.name(), rideType);
            App.getApiHelper().history(map, new ApiCallbacks<getHistoryResponse>() {
                @Override
                public void onSuccess(getHistoryResponse response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();

                    // A fresh list on each response, so rides from an earlier load are dropped.
                    dataList = new ArrayList<>();
                    if (response.getHistory().size() > 0){
                        for (int i=0;i<response.getHistory().size(); i++){
                            RideModel model = new RideModel();
                            getHistoryResponse.History ride = response.getHistory().get(i);
                            model.setBookingID(ride.getBookingId());
                            model.setDateTime(ride.getDatetime());
                            model.setPickupLocation(ride.getPickupLocation());
                            model.setDropOffLocation(ride.getDropoffLocation());
                            model.setTaxiName(ride.getTaxiName());
                            model.setTaxiModel(ride.getTaxiModel());
                            model.setTaxiNumber(ride.getTaxiNumber());
                            model.setTaxiTypeName(ride.getTaxiTypeName());

                            // The total fare is copied only when present, so rides without one
                            // keep RideModel's own default for that field.
                            if(ride.getTotalFare() != null)
                                model.setTotalFare(ride.getTotalFare());

                            // Every history entry is added. Which rides appear depends only on the
                            // list_type sent in the request.
                            dataList.add(model);
                        }
                    }
                    setupList();
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // A failure response clears the list, so the empty text replaces any earlier
                    // rows.
                    dataList = new ArrayList<>();
                    setupList();
                }

                @Override
                public void onApiFailure(String message) {
                    // Only the dialog is dismissed here. The previous rows stay, and on a first
                    // load dataList stays null.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        }else {
            ToastUtil.showSmallToast(context.getString(R.string.NO_INTERNET));
        }
    }

    private void setColors(){
        if(TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""))){
            // A missing or empty PRIMARY_COLOR falls back to colorPrimary, and a present one goes
            // through parseColor, which throws on an unrecognised string. The result is passed to
            // MyRidesAdapter in setAdapter. initViews runs in onCreateView, before onResume starts
            // any load, so it is set in time.
            color = getResources().getColor(R.color.colorPrimary);
        }else{
            color = Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));


        }
    }

    @Override
    public void onResume() {
        // Without fine location permission, the activity restarts at Splash and finishes, and no
        // history is requested.
        if (ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getActivity().startActivity(new Intent(getActivity(), Splash.class));
            getActivity().finish();
        } else {
            getRides();
        }
        super.onResume();
    }

    private void setupList(){
        // The null check covers an onApiFailure before any successful load.
        if(dataList != null && dataList.size() > 0){
            txtEmpty.setVisibility(View.GONE);
            genericRV.setVisibility(View.VISIBLE);
            setAdapter(dataList);
        }else{
            txtEmpty.setVisibility(View.VISIBLE);
            genericRV.setVisibility(View.GONE);
        }
    }

    private void setAdapter(List<RideModel> modelList){
        // The adapter receives the colour and a click callback with the row position. Because
        // modelList is dataList, the position indexes the rows shown.
        MyRidesAdapter adapter = new MyRidesAdapter(context, modelList, color, position -> {
            // Connectivity is checked again at tap time, because the details screen loads its own
            // data.
            if(ConnectivityReceivers.isConnected()){
                selectedRide = dataList.get(position);
                Fragment fragment = new TripDetailsFragment();
                Bundle bundle = new Bundle();
                // Only the booking id of the tapped ride is passed to TripDetailsFragment.
                bundle.putString(Extras.BOOKING_ID.name(), dataList.get(position).getBookingID());
                fragment.setArguments(bundle);
                replaceFragment(R.id.mainContainer, fragment, FragmentTag.TRIP_DETAILS_FRAGMENT.name(), true);
            }else{
                utils.showToast(getActivity(), context.getResources().getString(R.string.InternetError));
            }
        });
        genericRV.setHasFixedSize(true);
        genericRV.setAdapter(adapter);
        // A new vertical LinearLayoutManager replaces the one set in initViews on every load.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(RecyclerView.VERTICAL);
        genericRV.setLayoutManager(layout);
    }
}
