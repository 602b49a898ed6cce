/*
 * Lets a driver pick one vehicle of the vehicle type passed in the fragment arguments. The view is
 * built once and reused. Each resume reloads the driver's vehicles of that type from the server
 * and shows them in a list, or shows an empty message instead. Tapping a row only records the
 * choice and displays its number. Submit sends that choice to the server; on success it stores the
 * vehicle in preferences, clears the back stack and opens DutyFragment. Cancel simply goes back.
 */
package com.beldanix.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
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
import com.beldanix.models.getVehicleList;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.PicassoTrustAll;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.adapters.VehicleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseVehicleFragment extends BaseFragment {
    private View view;
    private ImageView imgDutyArrow, imgVehicleType;
    private TextView txtDriveName, txtDriveNumber, txtEmpty;
    private Button btnSubmit, btnCancel;
    /**
     * Read from the arguments in initViews. setDetails and getVehicle dereference it, so the
     * SELECTED_VEHICLE_TYPE argument has to be present.
     */
    private VehicleTypeModel selectedVehicleType;
    private Utilities utils;
    /**
     * Passed to VerticalSpaceItemDecoration as the spacing between rows.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    private RecyclerView genericRV;
    private RecyclerView.LayoutManager rvLayoutManager;
    /**
     * Rebuilt on every load; the positions given to onRowClick index into it.
     */
    private List<VehicleModel> dataList;
    private VehicleAdapter adapter;
    /**
     * Null until a row is tapped, and Submit is refused while it is null.
     */
    private VehicleModel selectedVehicle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is created once and cached, so initViews, setColors and setDetails run only on
        // the first call. Later calls return the same view with its existing state.
        if (view == null) {
            view = inflater.inflate(R.layout.choose_vehical_fragment, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    private void initViews() {
        // Without arguments the type stays null, and setDetails would then fail on it.
        if (getArguments() != null) {
            selectedVehicleType = (VehicleTypeModel) getArguments().getSerializable(Extras.SELECTED_VEHICLE_TYPE.name());
        }
        genericRV = (RecyclerView) view.findViewById(R.id.genericRV);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        txtEmpty.setText(getResources().getString(R.string.NO_VEHICLE));
        // Uses the application context, so the layout manager does not hold on to the activity.
        rvLayoutManager = new LinearLayoutManager(requireActivity().getApplicationContext());
        genericRV.setLayoutManager(rvLayoutManager);
        genericRV.setItemAnimator(new DefaultItemAnimator());
        genericRV.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        imgDutyArrow = (ImageView) view.findViewById(R.id.imgDutyArrow);
        imgVehicleType = (ImageView) view.findViewById(R.id.imgVehicleType);
        txtDriveName = (TextView) view.findViewById(R.id.txtDriveName);
        txtDriveNumber = (TextView) view.findViewById(R.id.txtDriveNumber);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnCancel = view.findViewById(R.id.btnCancel);
        // The fragment handles both buttons itself in onClick.
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        setColors();
        setDetails();
    }

    private void setDetails() {
        txtDriveName.setText(selectedVehicleType.getTaxiType());
        // The image is loaded only when a selected-image URL is present. Otherwise imgVehicleType
        // is left as the layout and the tile theming set it.
        if (!TextUtils.isEmpty(selectedVehicleType.getImageNameSelected())) {
            PicassoTrustAll.getInstance(getActivity()).load(selectedVehicleType.getImageNameSelected()).fit().transform(utils.getTransformation(imgVehicleType)).into(imgVehicleType);
        }
    }

    private void setColors() {
        // Same fallback as elsewhere: an empty stored colour gives the colorPrimary resource, and
        // any other string is parsed.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        btnSubmit.setBackgroundColor(color);
        utils.setBackgroundThemeForLayouts(btnCancel, color);
        btnCancel.setTextColor(color);
        txtDriveName.setTextColor(color);
        txtDriveNumber.setTextColor(color);
        CommonUtils.getInstance().setImageViewResource(imgDutyArrow, color, R.drawable.ic_duty_arrow_down_selected);
        utils.setBackgroundThemeForTiles(getActivity(), imgVehicleType, R.id.shapeColor, color, R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);
    }

    @Override
    public void onResume() {
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.SELECT_DRIVE), true, R.drawable.ic_btn_back, false, 0);
        }
        // Fetching here rather than in initUI means the list is reloaded on every resume, even
        // though the view itself is cached.
        getVehicle();
        super.onResume();
    }

    private void getVehicle() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> params = new HashMap<>();
            params.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            // Restricts the list to the type chosen on the previous screen.
            params.put(JsonTags.taxitypeid.name(), selectedVehicleType.getTaxiTypeID());
            App.getApiHelper().vehicleList(params, new ApiCallbacks<getVehicleList>() {
                @Override
                public void onSuccess(getVehicleList apiResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // A fresh list replaces the previous one, so rows from an earlier load are
                    // dropped.
                    dataList = new ArrayList<>();
                    if (apiResponse.getTaxiArr().size() > 0) {
                        for (int i = 0; i < apiResponse.getTaxiArr().size(); i++) {
                            getVehicleList.TaxiArr datum = apiResponse.getTaxiArr().get(i);
                            VehicleModel model = new VehicleModel();
                            model.setID(datum.getId());
                            model.setTaxiName(datum.getTaxiName());
                            model.setTaxiModel(datum.getTaxiModel());
                            model.setTaxiNumber(datum.getTaxiNumber());
                            model.setTaxiYear(datum.getTaxiYear());
                            model.setInteriorColor(datum.getInteriorColor());
                            model.setExteriorColor(datum.getExteriorColor());
                            model.setTaxiType(datum.getTaxiType());
                            // The type id is copied from the chosen type, not from the response.
                            model.setTaxiTypeID(selectedVehicleType.getTaxiTypeID());
                            // The brake tag number and image URL are set only when the response
                            // carries them; otherwise the model keeps its defaults.
                            if (datum.getBreakTagNumber() != null)
                                model.setBrakeTag(datum.getBreakTagNumber());
                            if (datum.getBreakTag() != null)
                                model.setBrakeTagImgUrl(datum.getBreakTag());
                            model.setSelectedImage(datum.getAndSelectedImageName());
                            // "1" marks the vehicle as selected; any other string, such as "0",
                            // leaves it unselected.
                            model.setSelected(datum.getSelectedBit().equals("1"));
                            dataList.add(model);
                        }
                    }
                    // Also runs for an empty response, which shows txtEmpty with the no-vehicle
                    // text.
                    setupList();
                }

                @Override
                public void onFailure(String apiResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // The list is emptied so setupList shows txtEmpty, and the no-vehicle text is
                    // then replaced by the server's message.
                    dataList = new ArrayList<>();
                    setupList();
                    txtEmpty.setText(apiResponse);
                }


                @Override
                public void onApiFailure(String apiResponse) {
                    // Only the dialog is dismissed here; the list and empty text stay as they
                    // were.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else
            SnackbarUtil.showErrorLongSnackbar(getActivity(), getActivity().getResources().getString(R.string.ServerError));
    }

    private void setupList() {
        // A null or empty list hides the RecyclerView and shows txtEmpty. Otherwise a new adapter
        // is built over the current dataList.
        if (dataList != null && dataList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            genericRV.setVisibility(View.VISIBLE);
            adapter = new VehicleAdapter(dataList);
            genericRV.setAdapter(adapter);
        } else {
            txtEmpty.setVisibility(View.VISIBLE);
            genericRV.setVisibility(View.GONE);
        }
    }

    public void onRowClick(int position) {
        // The tap counts only while connected; offline a toast is shown and any earlier selection
        // stays. Nothing is sent at this point, because the choice reaches the server only on
        // Submit.
        if (ConnectivityReceivers.isConnected()) {
            // position has to lie within dataList as it was last loaded.
            selectedVehicle = dataList.get(position);
            txtDriveNumber.setText(selectedVehicle.getTaxiNumber());
        } else {
            utils.showToast(getActivity(), getResources().getString(R.string.InternetError));
        }
    }

    public void onBackPressed() {
        // Delegates to the activity's own back handling.
        getActivity().onBackPressed();
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first, and then the two buttons here are checked.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btnSubmit:
                // Submit does nothing but warn until a row has been tapped.
                if (selectedVehicle != null) {
                    selectVehicle();
                } else {
                    utils.showToast(getActivity(), getResources().getString(R.string.VEHICLE_SELECTION_VALIDATION));
                }
                break;
            case R.id.btnCancel:
                onBackPressed();
                break;
        }
    }

    private void selectVehicle() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> params = new HashMap<>();
            params.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            // Sends the id of the vehicle from the tapped row.
            params.put(JsonTags.taxi_id.name(), selectedVehicle.getID());
            App.getApiHelper().selectVehicle(params, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map apiResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    dataList = new ArrayList<>();
                    // The whole vehicle model is stored, and the flag records that selection is
                    // finished.
                    utils.addPreferenceObject(getActivity(), Preferences.DRIVER_SELECTED_VEHICLE.name(), selectedVehicle);
                    utils.addPreferenceBoolean(getActivity(), Preferences.IS_VEHICLE_SELECTION_DONE.name(), true);
                    // Clear the back stack before showing the duty screen
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // popBackStack only queues a pop, so the count stays the same while this loop
                    // runs and one pop is queued per entry, emptying the stack.
                    for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                        fm.popBackStack();
                    }
                    // DutyFragment then takes this screen's place in mainContainer.
                    replaceFragment(R.id.mainContainer, new DutyFragment(), FragmentTag.DUTY_FRAGMENT.name(), true);
                }

                @Override
                public void onFailure(String apiResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // Shows whatever message string the callback receives.
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), apiResponse);
                }


                @Override
                public void onApiFailure(String apiResponse) {
                    // Only the dialog is dismissed; the selection stays, so Submit can be tapped
                    // again.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else
            SnackbarUtil.showErrorLongSnackbar(getActivity(), getActivity().getResources().getString(R.string.ServerError));
    }
}
