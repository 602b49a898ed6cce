/*
 * Lets a driver view and edit the bank routing number, account number and account name kept on the
 * server. Each onResume checks location permission, sets up the shared title bar and fetches the
 * details with getBankDetails. The response fills the fields, and the visibility of the Update and
 * Cancel buttons decides whether they stay editable. The public onMenuClick shows both buttons and
 * unlocks the fields; Update validates and sends the edit through editBankDetails, and Cancel
 * relocks the fields and refetches. Button visibility thus acts as the shared edit-mode flag, and
 * the title bar in headerContainer has its menu icon shown or hidden to match.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CustomButton;
import com.beldanix.customViews.CustomEditText;
import com.beldanix.models.getBankDetailsResponse;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.Splash;

import java.util.HashMap;

public class BankDetailsFragment extends BaseFragment {
    @BindView(R.id.edtRoutingNo)
    CustomEditText edtRoutingNo;
    @BindView(R.id.edtAccountNumber)
    CustomEditText edtAccountNumber;
    @BindView(R.id.edtAccountName)
    CustomEditText edtAccountName;
    @BindView(R.id.btnUpdate)
    CustomButton btnUpdate;
    @BindView(R.id.btnCancel)
    CustomButton btnCancel;
    Utilities utils;
    @BindView(R.id.dummy)
    LinearLayout dummy;
    /**
     * The root view is cached and inflated once, so the ButterKnife binding and the text watchers
     * are attached only a single time even when the fragment's view is rebuilt.
     */
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the context in the inherited context field, which the offline snackbars use to
        // read their message string.
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if(view==null){
            view = inflater.inflate(R.layout.fragment_bank_details, null);
            utils = Utilities.getInstance(getActivity());
            ButterKnife.bind(this, view);
            setTextListeners();
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colors are applied on every view creation, including when the cached view is reused.
        initViews();
    }

    /**
     * Method to initialize the views
     */
    private void initViews() {
        setDynamicColors();
    }

    /**
     * Method to set textListeners that clear a field starting with a dot
     */
    private void setTextListeners() {
        edtAccountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field re-enters this watcher, but the empty text no longer starts
                // with a dot, so it stops after one pass; typing "." first leaves the field empty.
                if (edtAccountName.getText().toString().startsWith(".")) {
                    edtAccountName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
        edtRoutingNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This applies the same rule as the account name field; the account number field
                // has no such watcher.
                if (edtRoutingNo.getText().toString().startsWith(".")) {
                    edtRoutingNo.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
    }

    /**
     * Method to set fragment dynamic colors
     */
    private void setDynamicColors() {
        // Uses the PRIMARY_COLOR preference when it is set, else colorPrimary; the result goes
        // into the inherited color field and tints the three fields, their icons and both buttons.
        if (TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""))) {
            color = getResources().getColor(R.color.colorPrimary);
        } else {

            color = Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        }
        utils.setBackgroundThemeForEditText(edtRoutingNo,color);
        utils.setBackgroundThemeForEditText(edtAccountNumber,color);
        utils.setBackgroundThemeForEditText(edtAccountName,color);

        btnCancel.setBackgroundColor(color);
        btnUpdate.setBackgroundColor(color);

        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_user, color, edtAccountName, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_account, color, edtAccountNumber, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_rountingno, color, edtRoutingNo, getActivity());
    }


    /**
     * Fetches the saved details for USER_ID, which defaults to "0" when unset; the loading dialog
     * is shown before the request and dismissed in each of the three callbacks.
     */
    private void getBankDetails() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> mJsonObject = new HashMap<>();
            mJsonObject.put(JsonTags.driver_id.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            App.getApiHelper().bankDetails(mJsonObject, new ApiCallbacks<getBankDetailsResponse>() {
                @Override
                public void onApiFailure(String errorMessage) {
                    // An API failure only closes the loading dialog and shows no message.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }

                @Override
                public void onSuccess(getBankDetailsResponse response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // Each entry overwrites the fields, so with several entries the last one is
                    // what remains shown.
                    if (response.getDetails().size() > 0) {
                        for (int i = 0; i < response.getDetails().size(); i++) {
                            edtRoutingNo.setText(response.getDetails().get(i).getRoutingNumber());
                            edtAccountName.setText(response.getDetails().get(i).getAccountName());
                            edtAccountNumber.setText(response.getDetails().get(i).getAccountNumber());
                            // Both buttons visible means the screen is in edit mode, so a refresh
                            // during editing keeps the fields unlocked; otherwise they are locked.
                            if (btnUpdate.getVisibility() == View.VISIBLE && btnCancel.getVisibility() == View.VISIBLE) {
                                edtAccountName.setEnabled(true);
                                edtAccountNumber.setEnabled(true);
                                edtRoutingNo.setEnabled(true);
                            }else {
                                edtAccountName.setEnabled(false);
                                edtAccountNumber.setEnabled(false);
                                edtRoutingNo.setEnabled(false);
                            }
                        }

                        // With saved details the header's menu icon is shown; the empty branch
                        // below hides it with GONE.
                        Fragment fragment = getFragment(R.id.headerContainer);
                        if (fragment instanceof TitleBarFragment) {
                            ((TitleBarFragment) fragment).imgMenu.setVisibility(View.VISIBLE);
                        }

                    } else if (response.getDetails().size() == 0) {
                        // With no saved details the server message is toasted and only Update is
                        // shown, with the fields unlocked so details can be entered for the first
                        // time.
                        ToastUtil.showSmallToast(response.getMessage());
                        btnUpdate.setVisibility(View.VISIBLE);
                        edtRoutingNo.setEnabled(true);
                        edtAccountName.setEnabled(true);
                        edtAccountNumber.setEnabled(true);
                        Fragment fragment = getFragment(R.id.headerContainer);
                        if (fragment instanceof TitleBarFragment) {
                            ((TitleBarFragment) fragment).imgMenu.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorMessage);
                }
            });
        } else {
            // When offline, no request is made and a long snackbar shows the ServerError string.
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));
        }
    }

    /**
     * Sends the trimmed text of all three fields along with the driver id; validateData calls this
     * only after every field passes its check.
     */
    private void editBankDetails() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> mJsonObject = new HashMap<>();
            mJsonObject.put(JsonTags.driver_id.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            mJsonObject.put(JsonTags.routing_number.name(), edtRoutingNo.getText().toString().trim());
            mJsonObject.put(JsonTags.account_number.name(), edtAccountNumber.getText().toString().trim());
            mJsonObject.put(JsonTags.account_name.name(), edtAccountName.getText().toString().trim());
            App.getApiHelper().editBankDetails(mJsonObject, new ApiCallbacks<getBankDetailsResponse>() {
                @Override
                public void onApiFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }

                @Override
                public void onSuccess(getBankDetailsResponse response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // The refetch runs asynchronously, so the locking and GONE below take effect
                    // first; when its response arrives the buttons are hidden, so getBankDetails
                    // keeps the fields locked.
                    if (getActivity() != null) getBankDetails();
                    edtRoutingNo.setEnabled(false);
                    edtAccountName.setEnabled(false);
                    edtAccountNumber.setEnabled(false);
                    btnCancel.setVisibility(View.GONE);
                    btnUpdate.setVisibility(View.GONE);
                    ToastUtil.showSmallToast(response.getMessage());
                    TitleBarFragment fragment;
                    if (getActivity() != null) {
                        // Requires the fragment in headerContainer to be a TitleBarFragment, since
                        // the result is cast without an instanceof check.
                        fragment = (TitleBarFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.headerContainer);
                        fragment.rightMenuVisibilty();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), errorMessage);
                }
            });
        } else {
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));
        }
    }

    @Override
    public void onResume() {
        // Without fine location permission the user is sent to Splash and this activity finishes,
        // and no fetch happens.
        if (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requireActivity().startActivity(new Intent(getActivity(), Splash.class));
            requireActivity().finish();
        } else {
            TitleBarFragment fragment = (TitleBarFragment) getFragment(R.id.headerContainer);
            if (fragment != null) {
                fragment.setTitleBarVisibility(true);
                // The title bar shows the BANK_DETAILS title and an edit icon; details are
                // refetched on every resume, so returning to the screen reloads the server values.
                fragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.BANK_DETAILS), true, 0, true, R.drawable.ic_tb_edit_active);
            }
            getBankDetails();
        }
        super.onResume();
    }
    /**
     * Click Event Calling Section
     */
    @OnClick({R.id.btnUpdate, R.id.btnCancel})
    public void onViewClicked(View view) {
        // The Cancel branch requires headerContainer to hold a TitleBarFragment, because it casts
        // this fragment without checking.
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.headerContainer);
        switch (view.getId()) {
            // Focus moves to the dummy layout so no field keeps the cursor once the keyboard is
            // hidden, then validateData decides whether to send.
            case R.id.btnUpdate:
                utils.showHideKeyboard(getActivity(), false);
                edtAccountName.clearFocus();
                edtAccountNumber.clearFocus();
                edtRoutingNo.clearFocus();
                dummy.requestFocus();
                validateData();
                break;
            // Cancel leaves edit mode and refetches, which discards unsaved edits. INVISIBLE still
            // counts as not visible in getBankDetails, so the reloaded fields stay locked, while
            // the buttons keep their layout space, unlike the GONE used after a save.
            case R.id.btnCancel:
                utils.showHideKeyboard(getActivity(), false);
                edtAccountName.setEnabled(false);
                edtAccountNumber.setEnabled(false);
                edtRoutingNo.setEnabled(false);
                edtAccountName.clearFocus();
                edtAccountNumber.clearFocus();
                edtRoutingNo.clearFocus();
                dummy.requestFocus();
                btnCancel.setVisibility(View.INVISIBLE);
                btnUpdate.setVisibility(View.INVISIBLE);
                ((TitleBarFragment) fragment).rightMenuVisibilty();
                getBankDetails();
                break;
        }

    }


    public void onBackPressed() {
        // Back removes the top fragment of mainContainer through the inherited popFragment.
        popFragment(R.id.mainContainer);
    }

    /**
     * Enters edit mode; showing both buttons is also what tells getBankDetails to keep the fields
     * unlocked, and the routing number cursor is placed after its text.
     */
    public void onMenuClick(){
        btnCancel.setVisibility(View.VISIBLE);
        btnUpdate.setVisibility(View.VISIBLE);
        edtRoutingNo.setEnabled(true);
        edtAccountName.setEnabled(true);
        edtAccountNumber.setEnabled(true);
        edtRoutingNo.setSelection(edtRoutingNo.getText().length());
    }

    /**
     * The checks run in order and stop at the first failure, which focuses that field and toasts
     * its message; editBankDetails is called only if all of them pass.
     */
    private void validateData() {
        if (TextUtils.isEmpty(edtRoutingNo.getText().toString().trim())) {
            edtRoutingNo.requestFocus();
            utils.showToast(getActivity(), getString(R.string.ROUTING_NUMBER_VALIDATION));
        } else if (TextUtils.isEmpty(edtAccountNumber.getText().toString().trim())) {
            edtAccountNumber.requestFocus();
            utils.showToast(getActivity(), getString(R.string.ACCOUNT_NUMBER_VALIDATION));
        } else if (edtAccountNumber.getText().toString().trim().length() < 8) {
            edtAccountNumber.requestFocus();
            utils.showToast(getActivity(), getString(R.string.EIGHT_DIGIT_ACCOUNT));
        } else if (TextUtils.isEmpty(edtAccountName.getText().toString().trim())) {
            edtAccountName.requestFocus();
            utils.showToast(getActivity(), getString(R.string.ACCOUNT_NAME_VALIDATION));
        } else {
            editBankDetails();
        }
    }
}
