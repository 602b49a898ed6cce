/*
 * Lets a user request a password reset by email. A button tap validates the trimmed input: it must
 * be non-empty and a valid email, and the device must be connected. Each failed check shows a
 * short error snackbar. A valid address is sent to the forgot-password API behind a loading
 * dialog. The server's message is shown in an alert with request code CONFIRM_PASSWORD_CHANGE, and
 * pressing its non-left button clears the field and finishes. The button, title, background tiles
 * and input are tinted with the stored primary color, or colorPrimary when none is stored.
 */
package com.beldanix.views.activities;

import android.graphics.Color;
import android.text.TextUtils;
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
import com.beldanix.network.ApiCallback;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends BaseCompatActivity implements InterfaceAlertDissmiss {
    EditText edtUsername;
    ImageView background;
    TextView txtTitle;
    private AppCompatActivity mContext;
    Utilities utils;
    Button btnSend;
    /**
     * Request code passed to showAlert and matched again in onButtonClick to recognise the reset
     * confirmation.
     */
    final int CONFIRM_PASSWORD_CHANGE = 0;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_forgot_password);
        // Set here, before initVariable runs, so every later handler and API callback can use
        // mContext as the context and alert listener.
        mContext = this;
    }

    @Override
    protected void initVariable() {
        utils = Utilities.getInstance(this);
        initViews();
    }

    private void initViews() {
        edtUsername = (EditText) findViewById(R.id.edtUsername);
        background = (ImageView) findViewById(R.id.background);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        setDynamicColors();
    }

    private void setDynamicColors() {
        int selectedColor;
        // An empty stored value falls back to R.color.colorPrimary. Otherwise the string is
        // parsed: for example "#FF5722" becomes that opaque color, and Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        if (TextUtils.isEmpty(utils.getPreference(this, Preferences.PRIMARY_COLOR.name(), "")))
            selectedColor = getResources().getColor(R.color.colorPrimary);
        else
            selectedColor = Color.parseColor(utils.getPreference(this, Preferences.PRIMARY_COLOR.name(), ""));

        btnSend.setBackgroundColor(selectedColor);
        txtTitle.setTextColor(selectedColor);
        CommonUtils.getInstance().setBackgroundThemeForTiles(this, background, R.id.shapeColor, selectedColor, R.id.shapeDrawable, R.drawable.splash_pattern);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtUsername, selectedColor);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_user, selectedColor, edtUsername, this);
    }

    /**
     * Overrides the base's empty handler; only the send button has an action here.
     */
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnSend) {
            sendPassword();
        }
    }

    private void sendPassword() {
        // Checks run in order and stop at the first failure: empty text, then email format, then
        // connectivity.
        if (TextUtils.isEmpty(edtUsername.getText().toString().trim())) {
            showSnackBar(mContext.getString(R.string.EMAIL_EMPTY_VALIDATION));
        } else if (!CommonUtils.getInstance().isValidEmail(edtUsername.getText().toString().trim())) {
            showSnackBar(mContext.getString(R.string.EMAIL_VALIDATION));
        } else {
            if (ConnectivityReceivers.isConnected()) {
                requestPassword();
            } else {
                showSnackBar(mContext.getString(R.string.InternetError));
            }
        }
    }

    private void requestPassword() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(mContext);
            HashMap<String, Object> params = new HashMap<>();
            params.put(JsonTags.email_address.name(), edtUsername.getText().toString().trim());
            // The only request field is the trimmed address under the email_address key. The
            // dialog is dismissed in both callbacks.
            App.getApiHelper().forgotPassword(params, new ApiCallback<Map>() {
                @Override
                public void onSuccess(Map result) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // The reply's message value is cast to String and becomes the alert text.
                    String message = (String) result.get(JsonTags.message.name());
                    // Only the OK label is supplied. The activity is its own listener, so the
                    // button press arrives in onButtonClick below with CONFIRM_PASSWORD_CHANGE.
                    utils.showAlert(mContext, (InterfaceAlertDissmiss) mContext, message, "", getResources().getString(R.string.OK), "", CONFIRM_PASSWORD_CHANGE);
                }

                @Override
                public void onFailure(String failureMessage) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorLongSnackbar(mContext, failureMessage);
                }
            });
        } else {
            SnackbarUtil.showErrorLongSnackbar(mContext, mContext.getResources().getString(R.string.ServerError));
        }
    }

    @Override
    public void onButtonClick(boolean isLeftClicked, int requestCode) {
        // Only a non-left press with the confirmation code clears the input and closes the screen;
        // any other press leaves it open.
        if (!isLeftClicked) {
            if (requestCode == CONFIRM_PASSWORD_CHANGE) {
                edtUsername.getText().clear();
                finish();
            }
        }
    }

    @Override
    public void onButtonClick(boolean isLeftClicked, int requestCode, int additionalInfo) {

    }

    private void showSnackBar(String message) {
        SnackbarUtil.showErrorShortSnackbar(mContext, message);
    }

}
