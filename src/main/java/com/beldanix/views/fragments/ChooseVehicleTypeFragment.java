/*
 * Loads the vehicle types available to the logged-in driver and shows them as a list the driver
 * picks from. Each resume sets the title bar and calls getVehicleType, which requests the types
 * from the server. On success it builds dataList, marks the type matching the stored selected
 * vehicle, and calls setupList to bind the adapter or show the empty text. onRowClick reads
 * dataList by position, so it depends on a completed load, and it passes the chosen type to
 * ChooseVehicleFragment.
 */
package com.beldanix.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.beldanix.models.VehicleModel;
import com.beldanix.models.VehicleTypeModel;
import com.beldanix.models.getTaxiTypeResponse;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.adapters.VehicleTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseVehicleTypeFragment extends BaseFragment {

    RecyclerView.LayoutManager rvLayoutManager;
    RecyclerView genericRV;
    VehicleTypeAdapter adapter;
    List<VehicleTypeModel> dataList;
    /**
     * Spacing value handed to VerticalSpaceItemDecoration in initViews, which adds the gap between
     * list rows.
     */
    int VERTICAL_ITEM_SPACE = 20;
    TextView txtEmpty;
    /**
     * Set only in onRowClick, and holds the model of the last row clicked.
     */
    VehicleTypeModel selectedVehicleType;
    Utilities utils;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The inflated view is cached, so inflation and initViews run once per fragment instance
        // and later calls return the same view with genericRV and txtEmpty still bound to it.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.recyclerview_fragment, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        genericRV = (RecyclerView) view.findViewById(R.id.genericRV);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtEmpty.setText(getResources().getString(R.string.NO_VEHICLE));
        rvLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        genericRV.setLayoutManager(rvLayoutManager);
        genericRV.setItemAnimator(new DefaultItemAnimator());
        VerticalSpaceItemDecoration verticalSpaceItemDecoration = new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE);
        genericRV.addItemDecoration(verticalSpaceItemDecoration);
        setColors();
    }

    private void setColors() {
        // An empty or missing PRIMARY_COLOR preference falls back to R.color.colorPrimary;
        // otherwise the stored string goes through Color.parseColor (for example "#FF0000"), which
        // throws for a string it cannot read.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ?
                getResources().getColor(R.color.colorPrimary) :  Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
    }

    @Override
    public void onResume() {
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SELECT_DRIVE_TYPE), true,
                    R.drawable.ic_btn_back, false, 0);
        }
        // The list is fetched again on every resume, so coming back from the next screen rebuilds
        // dataList and the adapter.
        getVehicleType();
        super.onResume();
    }

    private void getVehicleType() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> params = new HashMap<>();
            // The driver id comes from the stored USER_ID and is sent as "0" when none is stored.
            params.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            App.getApiHelper().taxiTypes(params, new ApiCallbacks<getTaxiTypeResponse>() {
                @Override
                public void onSuccess(getTaxiTypeResponse response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // dataList is replaced on each success, so a null or empty vehicle list leaves
                    // it empty and setupList shows the empty text.
                    dataList = new ArrayList<>();
                    if (response.getVehciles() != null && response.getVehciles().size() > 0) {
                        // The stored selected vehicle is read once before the loop; when it is
                        // null, no row is preselected.
                        VehicleModel vehicleModel = (VehicleModel) utils.getPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name());
                        for (int i = 0; i < response.getVehciles().size(); i++) {
                            VehicleTypeModel vehicleTypeModel = new VehicleTypeModel();
                            vehicleTypeModel.setTaxiTypeID(response.getVehciles().get(i).getTaxiTypeId());
                            vehicleTypeModel.setTaxiType(response.getVehciles().get(i).getTaxiType());
                            vehicleTypeModel.setBaseFare(response.getVehciles().get(i).getBaseFare());
                            vehicleTypeModel.setFareMile(response.getVehciles().get(i).getFareMile());
                            vehicleTypeModel.setFareMin(response.getVehciles().get(i).getFareMin());
                            vehicleTypeModel.setMinimumFare(response.getVehciles().get(i).getMinFare());
                            vehicleTypeModel.setCancelFare(response.getVehciles().get(i).getCancelFare());
                            vehicleTypeModel.setPersons(response.getVehciles().get(i).getPersons());
                            vehicleTypeModel.setImageName(response.getVehciles().get(i).getAndImageName());
                            vehicleTypeModel.setImageNameSelected(response.getVehciles().get(i).getAndSelectedImageName());
                            // A null delivery description is stored as "" so the model never holds
                            // null there.
                            vehicleTypeModel.setDeliveryDesc(response.getVehciles().get(i).getIsDeliveryDescription()== null ? "" : response.getVehciles().get(i).getIsDeliveryDescription());
                            // The delivery flag is true exactly when the server value equals "0".
                            vehicleTypeModel.setDelivery(response.getVehciles().get(i).getIsDelivery().equals("0"));
                            // A row is preselected when its taxi type id equals the stored
                            // vehicle's taxi type id, e.g. stored "3" and row "3"; more than one
                            // row can match if ids repeat.
                            if (vehicleModel != null && vehicleModel.getTaxiTypeID().equals(response.getVehciles().get(i).getTaxiTypeId())) {
                                vehicleTypeModel.setSelected(true);
                            }
                            dataList.add(vehicleTypeModel);
                        }
                    }
                    setupList();
                }

                @Override
                public void onFailure(String error) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), error);
                }

                @Override
                public void onApiFailure(String error) {
                    // Unlike onFailure, this path only closes the dialog and shows no message.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            // Offline, no request is made and the list keeps whatever it showed before.
            SnackbarUtil.showErrorLongSnackbar(getActivity(), getActivity().getResources().getString(R.string.ServerError));
        }
    }

    private void setupList() {
        // Both a list that was never loaded (null) and an empty result show txtEmpty and hide the
        // RecyclerView.
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            genericRV.setVisibility(View.VISIBLE);
            // A new adapter is created on each load and wraps the same dataList instance.
            adapter = new VehicleTypeAdapter(dataList);
            genericRV.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            genericRV.setVisibility(View.GONE);
        }
    }

    /**
     * pos indexes dataList, so it must be within the last loaded list; the chosen model is passed
     * as a Serializable under SELECTED_VEHICLE_TYPE, and when offline only a toast is shown and
     * the screen stays.
     */
    public void onRowClick(int pos) {
        if (ConnectivityReceivers.isConnected()) {
            selectedVehicleType = dataList.get(pos);
            Bundle bundle = new Bundle();
            bundle.putSerializable(Extras.SELECTED_VEHICLE_TYPE.name(), selectedVehicleType);
            Fragment chooseVehicleFragment = new ChooseVehicleFragment();
            chooseVehicleFragment.setArguments(bundle);
            replaceFragment(R.id.mainContainer, chooseVehicleFragment, FragmentTag.CHOOSE_VEHICLE.name(), false);
        } else {
            utils.showToast(getActivity(), getResources().getString(R.string.InternetError));
        }
    }

    public void onBackPressed() {
        // Back is delegated to the hosting activity's own back handling.
        getActivity().onBackPressed();
    }
}
