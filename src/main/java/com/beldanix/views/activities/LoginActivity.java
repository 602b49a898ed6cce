/*
 * Signs a user in. A login tap validates the trimmed email and password and, when connected, posts
 * them with the device type and stored device token. On success it saves the user id, email,
 * online and logged-in flags and a UserDetailsModel in preferences, starts RegisterTokenService,
 * may reset the stored vehicle, and replaces itself with MainActivity. A forgot-password tap opens
 * ForgotPasswordActivity. A clickable span opens RegistrationActivity for a result, and the
 * returned "text" extra is shown in an alert. The places and alert callbacks are empty.
 */
package com.beldanix.views.activities;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.interfaces.InterfacePlacesCallback;
import com.beldanix.models.UserDetailsModel;
import com.beldanix.models.loginResponseModel;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.services.RegisterTokenService;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;

import java.util.HashMap;

public class LoginActivity extends BaseCompatActivity implements InterfacePlacesCallback, InterfaceAlertDissmiss {
    EditText edtUsername;
    EditText edtPassword;
    TextView txtRegisterLink;
    TextView txtForgotPassword;
    TextView txtTitle;
    ImageView background;
    private AppCompatActivity mContext;
    Utilities utils;
    Button btnLogin;
    /**
     * Alert request code used after registration; onButtonClick ignores it, so the alert only
     * informs.
     */
    final int SUCCESSFUL_REGISTRATION = 0;
    /**
     * Request code for RegistrationActivity, matched in onActivityResult.
     */
    public static final int USER_REGISTRATION = 777;
    int SERVICE_REQUEST_ID = 0;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initVariable() {
        utils = Utilities.getInstance(this);
        initViews();
        // Assigned after initViews, which passes this directly. mContext is read only in click
        // handlers and callbacks that run later.
        mContext = this;
    }


    private void initViews() {
        edtUsername = (EditText) findViewById(R.id.edtUsername);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        background = (ImageView) findViewById(R.id.background);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
        txtRegisterLink = (TextView) findViewById(R.id.txtRegisterLink);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        setDynamicColors();
    }

    private void setDynamicColors() {
        int selectedColor;
        // Same color rule as the forgot-password screen: empty preference gives colorPrimary,
        // otherwise the stored string is parsed.
        if (TextUtils.isEmpty(utils.getPreference(this, Preferences.PRIMARY_COLOR.name(), "")))
            selectedColor = getResources().getColor(R.color.colorPrimary);
        else
            selectedColor = Color.parseColor(utils.getPreference(this, Preferences.PRIMARY_COLOR.name(), ""));

        btnLogin.setBackgroundColor(selectedColor);
        txtForgotPassword.setBackgroundColor(selectedColor);
        txtTitle.setTextColor(selectedColor);
        utils.setBackgroundThemeForTiles(this, background, R.id.shapeColor, selectedColor, R.id.shapeDrawable, R.drawable.splash_pattern);
        utils.setBackgroundThemeForEditText(edtUsername, selectedColor);
        utils.setBackgroundThemeForEditText(edtPassword, selectedColor);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_user, selectedColor, edtUsername, this);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_password, selectedColor, edtPassword, this);
        // The registration link's text is drawn in the same color.
        setSpannableLink(selectedColor);
    }

    public void onClick(View v) {
        super.onClick(v);
        // Only the login button and forgot-password text have actions; other ids do nothing.
        switch (v.getId()) {
            case R.id.btnLogin:
                goForLogin();
                break;
            case R.id.txtForgotPassword:
                startActivity(new Intent(mContext, ForgotPasswordActivity.class));
                break;
        }
    }

    private void goForLogin() {
        String emailAddress = edtUsername.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        // Checks stop at the first failure: empty email, empty password, email format, then
        // length. For example " abc12 " trims to 5 characters and is rejected with focus on the
        // password field, while "abc123" passes.
        if (TextUtils.isEmpty(emailAddress)) {
            utils.showToast(this, getString(R.string.EMAIL_EMPTY_VALIDATION));
        } else if (TextUtils.isEmpty(password)) {
            utils.showToast(this, getString(R.string.PSWD_EMPTY_VALIDATION));
        } else if (!utils.isValidEmail(emailAddress)) {
            utils.showToast(this, getString(R.string.EMAIL_VALIDATION));
        } else if (password.length() < 6) {
            edtPassword.requestFocus();
            utils.showToast(this, getString(R.string.PSWD_LENGTH_VALIDATION));
        } else {
            SERVICE_REQUEST_ID = 0;
            login_user();
        }

    }

    /**
     * API call used to send user input to server for login
     */
    private void login_user() {
        // When offline, a long snackbar shows the ServerError string and no request is made.
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(mContext);
            HashMap<String, Object> params = new HashMap<>();
            params.put(JsonTags.device_type.name(), getResources().getString(R.string.DEVICE_TYPE));
            params.put(JsonTags.email.name(), edtUsername.getText().toString().trim());
            params.put(JsonTags.password.name(), edtPassword.getText().toString().trim());
            // The token previously stored under DEVICE_TOKEN goes with the credentials.
            params.put(JsonTags.device_token.name(), AppPreference.getInstance(mContext).getString(Preferences.DEVICE_TOKEN.name()));
            App.getApiHelper().loginuser(params, new ApiCallbacks<loginResponseModel>() {
                @Override
                public void onSuccess(loginResponseModel response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    AppPreference.getInstance(mContext).putString(Preferences.USER_ID.name(), response.getDriverId());
                    AppPreference.getInstance(mContext).putString(Preferences.USER_EMAIL.name(), edtUsername.getText().toString().trim());
                    // IS_ONLINE becomes true only when the driver status string equals "1".
                    AppPreference.getInstance(mContext).putBoolean(Preferences.IS_ONLINE.name(), response.getDriverStatus().equals("1"));
                    AppPreference.getInstance(mContext).putBoolean(Preferences.IS_LOGGED_IN.name(), true);
                    UserDetailsModel user = new UserDetailsModel();
                    user.setfName(response.getFirstName());
                    user.setlName(response.getLastName());
                    user.setPhone(response.getPhone());
                    user.setUserID(response.getDriverId());
                    user.setCountryCode(response.getCountryCode());
                    user.setAddress(response.getAddress());
                    user.setEmailAddress(response.getEmailAddress());
                    user.setImage(response.getDriverImage());
                    // The details object is stored under DRIVER_DETAILS for later screens.
                    utils.addPreferenceObject(mContext, Preferences.DRIVER_DETAILS.name(), user);
                    Intent regIntent = new Intent(LoginActivity.this, RegisterTokenService.class);
                    LoginActivity.this.startService(regIntent);
                    // When the taxi id is the string "0", the stored selected vehicle is set to
                    // null; any other id leaves it as it was.
                    if (response.getTaxiDetails().getTaxiId().equals("0")) {
                        utils.addPreferenceObject(mContext, Preferences.DRIVER_SELECTED_VEHICLE.name(), null);
                    }
                    startActivity(new Intent(mContext, MainActivity.class));
                    // Finishing removes the login screen, so back from MainActivity does not
                    // return here.
                    finish();
                }

                // Both failure paths dismiss the loading dialog and show the given message in a
                // short snackbar.
                @Override
                public void onFailure(String statusFailureMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(mContext, statusFailureMessage);
                }

                @Override
                public void onApiFailure(String failureMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(mContext, failureMessage);
                }
            });
        } else {
            SnackbarUtil.showErrorLongSnackbar(mContext, mContext.getResources().getString(R.string.ServerError));
        }
    }

    /**
     * The text is PART1 followed by PART2. Only PART2 carries the click, color and underline
     * spans, each running from 0 to its length.
     */
    private void setSpannableLink(int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString text = new SpannableString(getResources().getString(R.string.frag_login_registeration_text_PART1));
        ClickableSpan clickedSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivityForResult(intent, USER_REGISTRATION);
            }
        };
        Spannable link = new SpannableString(getResources().getString(R.string.frag_login_registeration_text_PART2));
        link.setSpan(clickedSpan, 0, getResources().getString(R.string.frag_login_registeration_text_PART2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        link.setSpan(new ForegroundColorSpan(color), 0, getResources().getString(R.string.frag_login_registeration_text_PART2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        link.setSpan(new UnderlineSpan(), 0, getResources().getString(R.string.frag_login_registeration_text_PART2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        builder.append(link);
        // LinkMovementMethod is what delivers taps on the TextView to the ClickableSpan; without
        // it the link would not respond.
        txtRegisterLink.setMovementMethod(LinkMovementMethod.getInstance());
        txtRegisterLink.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any non-null data returned from registration shows its
        // "text" extra in an alert.
        if (requestCode == USER_REGISTRATION) {
            if (requestCode == USER_REGISTRATION) {
                if (data != null) {
                    utils.showAlert(this, LoginActivity.this, data.getStringExtra("text"), "", getResources().getString(R.string.OK), "", SUCCESSFUL_REGISTRATION);
                }
            }
        }
    }

    @Override
    public void updateCurrentPlace(final Location location, boolean isFromDrag) {
    }

    @Override
    public void showLocationDisabledAlert() {

    }

    @Override
    public void onPermissionNotGranted() {

    }

    @Override
    public void onButtonClick(boolean isLeftClicked, int requestCode) {

    }

    @Override
    public void onButtonClick(boolean isLeftClicked, int requestCode, int additionalInfo) {

    }
}
