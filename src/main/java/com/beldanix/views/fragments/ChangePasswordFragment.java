/*
 * Lets the signed-in user change their password. Three themed password fields are checked locally
 * when the button is tapped, and a request is sent only when every check passes. The request
 * carries the user id from preferences plus the old and new passwords. The view fields are filled
 * by the matching binding class when initUI binds the inflated layout, so initUI must run before
 * any other method touches them. Success shows a toast and goes back; both failure callbacks show
 * the server's message in a snackbar.
 */
package com.beldanix.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CustomButton;
import com.beldanix.customViews.CustomEditText;
import com.beldanix.customViews.CustomTextView;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordFragment extends BaseFragment {
    /**
     * Obtained in initUI. setColors and changePassword read preferences through it, so they depend
     * on initUI having run first.
     */
    Utilities utils;
    private View view;
    @BindView(R.id.fragment_txt_subtitle)
    CustomTextView fragmentTxtSubtitle;
    @BindView(R.id.edtCurrentPswd)
    CustomEditText edtCurrentPswd;
    @BindView(R.id.edtNewPassword)
    CustomEditText edtNewPassword;
    @BindView(R.id.edtConfirmPswd)
    CustomEditText edtConfirmPswd;
    @BindView(R.id.btnChangePswd)
    CustomButton btnChangePswd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so string lookups in validate and in the network callbacks do not rely on
        // getActivity(), which onSuccess treats as possibly null.
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.change_password_fragment, null);
        utils = Utilities.getInstance(getActivity());
        // Binding has to happen before initViews, because setColors styles the bound fields.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        setColors();
    }

    private void setColors() {
        // When the stored primary colour is empty, the colorPrimary resource is used. Otherwise
        // the stored string is parsed, so "#1E88E5" gives that RGB colour. A non-empty string that
        // Color.parseColor cannot read throws IllegalArgumentException.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        // Uses the same rule as the primary colour, and also falls back to colorPrimary when
        // nothing is stored.
        color_secondary = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), ""));
        utils.setBackgroundThemeForEditText(edtCurrentPswd, color);
        utils.setBackgroundThemeForEditText(edtNewPassword, color);
        utils.setBackgroundThemeForEditText(edtConfirmPswd, color);
        // Tints each field's password icon with the same primary colour as its background.
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_password, color, edtCurrentPswd, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_password, color, edtNewPassword, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_password, color, edtConfirmPswd, context);
        btnChangePswd.setBackgroundColor(color);
        // Each field gets exactly one filter, and setFilters replaces any filters the layout
        // declared.
        edtCurrentPswd.setFilters(new InputFilter[]{utils.ignoreFirstWhiteSpace()});
        edtNewPassword.setFilters(new InputFilter[]{utils.ignoreFirstWhiteSpace()});
        edtConfirmPswd.setFilters(new InputFilter[]{utils.ignoreFirstWhiteSpace()});
    }

    @Override
    public void onResume() {
        // The header sits in the activity's headerContainer and may be absent. In that case only
        // the superclass resume runs.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.CHANGE_PSWD_MSG), true, R.drawable.ic_btn_back, false, 0);
        }
        super.onResume();
    }

    private void validate() {
        // All three values are trimmed, so "  123456 " counts as the six-character "123456".
        // changePassword trims again, so it sends exactly what was checked here.
        String strCurrentPswd = edtCurrentPswd.getText().toString().trim();
        String strNewPswd = edtNewPassword.getText().toString().trim();
        String strConfirmPswd = edtConfirmPswd.getText().toString().trim();
        // Checks run in this order and stop at the first failure, which focuses the offending
        // field and shows one warning. For example, current "abc" with new "12345" fails the
        // length rule, and no request is sent.
        if (TextUtils.isEmpty(strCurrentPswd)) {
            edtCurrentPswd.requestFocus();
            showWarningSnackBar(context.getString(R.string.CURR_PSWD_EMPTY_VALIDATION));
        } else if (TextUtils.isEmpty(strNewPswd)) {
            edtNewPassword.requestFocus();
            showWarningSnackBar(context.getString(R.string.NEW_PSWD_EMPTY_VALIDATION));
        } else if (strNewPswd.length() < 6) {
            edtNewPassword.requestFocus();
            showWarningSnackBar(context.getString(R.string.PSWD_LENGTH_VALIDATION));
        } else if (TextUtils.isEmpty(strConfirmPswd)) {
            edtConfirmPswd.requestFocus();
            showWarningSnackBar(context.getString(R.string.CONFIRM_PSWD_EMPTY_VALIDATION));
        } else if (!strNewPswd.equals(strConfirmPswd)) {
            edtConfirmPswd.getText().clear();
            edtConfirmPswd.requestFocus();
            showWarningSnackBar(context.getString(R.string.MATCH_PASWWORD_VALIDATION));
        } else {
            changePassword();
        }
    }

    private void showWarningSnackBar(String msg) {
        SnackbarUtil.showWarningShortSnackbar(getActivity(), msg);
    }

    private void changePassword() {
        // When offline, nothing is sent and no dialog is shown, only a toast.
        if (ConnectivityReceivers.isConnected()) {
            // The loading dialog is dismissed in each of the three callbacks below.
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            HashMap<String, Object> params = new HashMap<>();
            // Falls back to "0" when no user id is stored.
            params.put(JsonTags.driverid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            params.put(JsonTags.oldpassword.name(), edtCurrentPswd.getText().toString().trim());
            params.put(JsonTags.newpassword.name(), edtNewPassword.getText().toString().trim());
            App.getApiHelper().changePassword(params, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map apiResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    ToastUtil.showSmallToast(context.getString(R.string.PSWD_CHANGE_SUCCESSFULL));
                    // The fragment may no longer have an activity when the response arrives, so
                    // going back is skipped then. The toast still works through the stored
                    // context.
                    if (getActivity() != null) getActivity().onBackPressed();
                }

                @Override
                public void onFailure(String apiResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // Shows whatever message string the callback receives.
                    SnackbarUtil.showWarningShortSnackbar(getActivity(), apiResponse);
                }

                @Override
                public void onApiFailure(String apiResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showWarningShortSnackbar(getActivity(), apiResponse);
                }
            });
        } else {
            ToastUtil.showSmallToast(context.getString(R.string.NO_INTERNET));
        }
    }

    public void onBackPressed() {
        // Removes this screen from mainContainer.
        popFragment(R.id.mainContainer);
    }

    @OnClick(R.id.btnChangePswd)
    public void onViewClicked() {
        // Runs from the debounced click listener set by the binding class. It hides the keyboard,
        // and then validate decides whether a request is sent.
        CommonUtils.getInstance().hideKeyboard(getActivity());

        validate();
    }
}
