/*
 * Shows one filtered list of the driver's reservations, chosen by the reservationType argument.
 * initUI builds the views and reads the type before any load. Each onResume then checks location
 * permission and calls getReservations. The success callback turns every returned reservation into
 * a ReservationModel, keeps only those whose status matches the type, and stores them in dataList.
 * setupList then shows either the list or the empty text. A row tap indexes dataList by position
 * and opens ReservationDetailsFragment with the reservation id and the same type.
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
import com.beldanix.models.ReservationModel;
import com.beldanix.models.getReservationResponse;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.Splash;
import com.beldanix.views.adapters.ReservationsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyReservationsFragment extends BaseFragment{


    RecyclerView genericRV;
    private View view;
    public Context context;
    RecyclerView.LayoutManager rvLayoutManager;
    /**
     * Gap handed to the VerticalSpaceItemDecoration added in initViews. The decoration is added
     * once per initViews call, not once per load.
     */
    int VERTICAL_ITEM_SPACE = 20;
    Utilities utils;
    ReservationsAdapter adapter;
    TextView txtEmpty;
    /**
     * Stays 0 when there are no arguments or the key is absent, because Bundle.getInt returns 0
     * then. A value other than 0 or 1 keeps no rows, so the empty text always shows.
     */
    int reservationType = 0;

    /**
     * Replaced by a new list on every success or failure response, and the adapter built in
     * setupList receives this same list. Row positions from clicks therefore index the rows on
     * screen.
     */
    List<ReservationModel> dataList;
    ReservationModel selectedReservation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initViews and the API callbacks. onAttach runs before initUI, so context is set
        // by the time initViews reads string resources from it.
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.recyclerview_fragment, null);
        utils = Utilities.getInstance(getActivity());
        // initViews needs both view and utils assigned first, because it looks up children of view
        // and setColors reads preferences through utils.
        initViews();

        return view;
    }

    private void initViews(){
        genericRV = view.findViewById(R.id.genericRV);
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtEmpty.setText(context.getString(R.string.NO_RESERVATION));
        rvLayoutManager = new LinearLayoutManager(context);
        genericRV.setLayoutManager(rvLayoutManager);

        genericRV.setItemAnimator(new DefaultItemAnimator());
        genericRV.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        // setColors uses the utils instance created in initUI just before initViews.
        setColors();

        if(getArguments() != null){
            reservationType = getArguments().getInt(Extras.RESERVATION_TYPE.name());
        }
    }

    private void getReservations(){
        // When offline, only a toast is shown. dataList and the views keep whatever the last load
        // left there.
        if(ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            HashMap<String, Object> map = new HashMap<>();
            // The driver id is read from AppPreference, and status is sent as the string "1" on
            // every request, whatever the type.
            map.put(JsonTags.driver_id.name(), AppPreference.getInstance(context).getString(Preferences.USER_ID.name()));
            map.put(JsonTags.status.name(), "1");
            App.getApiHelper().getReservations(map, new ApiCallbacks<getReservationResponse>() {
                @Override
                public void onSuccess(getReservationResponse response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();

                    // A fresh list on each response, so rows from an earlier load are dropped
                    // before the filter runs.
                    dataList = new ArrayList<ReservationModel>();
                    // With zero reservations the loop is skipped, and setupList sees an empty list
                    // and shows the empty text.
                    if (response.getReservations().size() > 0){
                        for (int i=0;i<response.getReservations().size(); i++){
                            ReservationModel model = new ReservationModel();
                            model.setID(response.getReservations().get(i).getId());
                            model.setTaxiType(response.getReservations().get(i).getTaxiType());
                            model.setPickupLocation(response.getReservations().get(i).getPickUpLocation());
                            model.setDropOffLocation(response.getReservations().get(i).getDropOffLocation());
                            model.setPickupDatetime(response.getReservations().get(i).getPickUpDatetime());
                            // The reservation status comes as a string. A value that is not an
                            // integer makes parseInt throw inside this callback before setupList
                            // runs.
                            int status = Integer.parseInt(response.getReservations().get(i).getReservationStatus());

                            // type 0 lists status 2, type 1 lists status 3
                            if((reservationType == 0) && (status == 2)){
                                // Example: with reservationType 1 and statuses 2, 3, 3, the first
                                // model is skipped and two rows are added.
                                dataList.add(model);
                            }else if((reservationType == 1) && (status == 3)){
                                dataList.add(model);
                            }
                        }
                    }
                    setupList();
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // A failure response clears the list, so the empty text replaces any rows from
                    // an earlier load.
                    dataList = new ArrayList<ReservationModel>();
                    setupList();
                }

                @Override
                public void onApiFailure(String message) {
                    // Only the dialog is dismissed here. dataList and the visible rows stay as
                    // they were, and on a first load dataList stays null.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        }else {
            ToastUtil.showSmallToast(context.getResources().getString(R.string.NO_INTERNET));
        }
    }

    private void setColors(){
        // A missing or empty PRIMARY_COLOR preference falls back to the colorPrimary resource.
        // Otherwise the stored string goes to Color.parseColor, which throws
        // IllegalArgumentException for a format it does not recognise.
        if(TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""))){
            color = getResources().getColor(R.color.colorPrimary);
        }else{
            color = Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));


        }
    }

    @Override
    public void onResume() {
        // Without fine location permission, the host activity is replaced by Splash and finished,
        // and no reservations are requested.
        if (ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getActivity().startActivity(new Intent(getActivity(), Splash.class));
            getActivity().finish();
        } else {
            getReservations();
        }
        super.onResume();
    }

    private void setupList(){
        // The null check covers an onApiFailure before any successful load, when dataList was
        // never assigned.
        if(dataList != null && dataList.size() > 0){
            txtEmpty.setVisibility(View.GONE);
            genericRV.setVisibility(View.VISIBLE);
            // A new adapter is built on every load and replaces the previous one. Its click
            // callback passes the row position to onRowClick.
            adapter = new ReservationsAdapter(dataList, this::onRowClick);
            genericRV.setAdapter(adapter);
        }else{
            txtEmpty.setVisibility(View.VISIBLE);
            genericRV.setVisibility(View.GONE);
        }
    }

    private void onRowClick(int position){
        if(ConnectivityReceivers.isConnected()){
            // The position comes from the adapter built over this same dataList, so it is within
            // range for the list currently shown.
            selectedReservation = dataList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString(Extras.RESERVATION_ID.name(), selectedReservation.getID());
            // The type is passed on so the details screen receives the same list type the row was
            // filtered by.
            bundle.putInt(Extras.RESERVATION_TYPE.name(), reservationType);
            Fragment fragment = new ReservationDetailsFragment();
            fragment.setArguments(bundle);
            replaceFragment(R.id.mainContainer, fragment, FragmentTag.RESERVATION_DETAILS_FRAGMENT.name(), true);
        }else{
            utils.showToast(getActivity(), context.getString(R.string.InternetError));
        }
    }
}
