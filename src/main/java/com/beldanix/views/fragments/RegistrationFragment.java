/*
 * Collects a new driver's sign-up details on one form, checks them field by field, and sends them
 * with a profile photo as a multipart request. While the views are built, the country spinner is
 * filled from a bundled asset and the company spinner from a network call. A tap on submit goes
 * through validation, then a storage permission check, then the upload. A picked photo goes
 * through two background tasks, correction and then a local copy, and the result is kept in
 * mImageUri. After a successful sign-up, the same JSON is rebuilt and passed to the step-two
 * screen, or the fragment is popped when hosted outside RegistrationActivity.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.AppConstants;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CircleImageView;
import com.beldanix.imagepicker.model.Image;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.interfaces.WebServiceCallback;
import com.beldanix.models.CompanyNameModel;
import com.beldanix.models.CountryCodesModel;
import com.beldanix.models.getCompaniesList;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.FileUtils;
import com.beldanix.utils.GlideApp;
import com.beldanix.utils.ImagePickerUtils;
import com.beldanix.utils.PermissionUtils;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.RegistrationActivity;
import com.beldanix.views.adapters.CompanyNameAdapter;
import com.beldanix.views.adapters.SpinnerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends BaseFragment implements WebServiceCallback, InterfaceAlertDissmiss {

    /**
     * Inflated layout, cached so that initUI inflates and wires the views only once per fragment
     * instance.
     */
    private View view;
    Spinner spCountry, spCompanyName;
    EditText edtFname, edtLname, edtEmail, edtPhone, edtPswd, edtConfirmPswd, edtAddress, edtAccountName, edtAccountNumber, edtRoutingNumber;
    Button btnSubmit;
    ImageView btnLeftMenu;
    List<String> companyNameSpinnerHint;
    List<CountryCodesModel> listCountry;
    Utilities utils;
    TextView textViewUploadLicense, txtTitle;
    /**
     * Callback id checked in onServiceResponse to recognise a sign-up response.
     */
    final int REGISTRATION_CALLBACK = 1;
    /**
     * Callback id passed to the exit alert; onButtonClick matches it to finish the activity.
     */
    final int EXIT_REGISTRATION_CALLBACK = 0;
    CircleImageView imgProfilePic;
    /**
     * Multipart file parts for the sign-up upload; doRegistration empties it before adding the
     * photo part, and onServiceResponse clears it on every path.
     */
    List<MultipartBody.Part> listPhotos;
    /**
     * Index of the default country in listCountry; it stays 0 when no entry matches, so the
     * spinner then shows the first country.
     */
    int CountryPosition = 0;
    /**
     * Set to true once the server response carries register_bit.
     */
    boolean isSuccess = false;
    /**
     * Theme colour worked out in setDynamicColors and applied to every tinted view.
     */
    int color;
    CheckBox chkSkipBankDetails;
    View line;
    /**
     * Company choices with a placeholder at index 0, so a real company's spinner position is its
     * index in the server list plus one.
     */
    List<CompanyNameModel> listCompanyName;

    public RegistrationFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Later calls return the same view, so listeners, adapters and the company request are not
        // set up again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_registration, null);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }


    /**
     * initialize views
     */
    private void initViews() {
        // find view by id
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        line = view.findViewById(R.id.line);
        btnLeftMenu = (ImageView) view.findViewById(R.id.btnLeftMenu);
        edtFname = (EditText) view.findViewById(R.id.edtFname);
        edtLname = (EditText) view.findViewById(R.id.edtLname);
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        edtPswd = (EditText) view.findViewById(R.id.edtPswd);
        edtConfirmPswd = (EditText) view.findViewById(R.id.edtConfirmPswd);
        edtPhone = (EditText) view.findViewById(R.id.edtPhone);
        edtAddress = (EditText) view.findViewById(R.id.edtAddress);
        edtAccountName = (EditText) view.findViewById(R.id.edtAccountName);
        edtAccountNumber = (EditText) view.findViewById(R.id.edtAccountNumber);
        edtRoutingNumber = (EditText) view.findViewById(R.id.edtRoutingNumber);
        chkSkipBankDetails = (CheckBox) view.findViewById(R.id.cbkSkipCardDetails);
        LinearLayout lnBankDetails = (LinearLayout) view.findViewById(R.id.lnBankDetails);
        // The listener only toggles the visibility of the bank fields; the checked state itself
        // decides in validateData and getJsonRequest whether bank data is required and sent.
        chkSkipBankDetails.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lnBankDetails.setVisibility(View.GONE);
            } else {
                lnBankDetails.setVisibility(View.VISIBLE);
            }
        });
        textViewUploadLicense = (TextView) view.findViewById(R.id.textViewUploadLicense);
        spCountry = (Spinner) view.findViewById(R.id.spCountry);
        spCompanyName = (Spinner) view.findViewById(R.id.spCompanyName);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        imgProfilePic = (CircleImageView) view.findViewById(R.id.imgProfilePic);
        // set click event listener
        btnSubmit.setOnClickListener(this);
        btnLeftMenu.setOnClickListener(this);
        imgProfilePic.setOnClickListener(this);

        companyNameSpinnerHint = new ArrayList<>();
        listPhotos = new ArrayList<>();
        // When the preference says bank details are mandatory, the skip box is hidden so the user
        // cannot tick it from the form.
        if (AppPreference.getInstance(context).getBoolean(Preferences.BANK_DETAIL_MANDATE.name())){
            chkSkipBankDetails.setVisibility(View.GONE);
        }
        // Colours must be applied after every view above is found, because setDynamicColors
        // touches most of them.
        setDynamicColors();
        //Set country spinner adapter
        setCountryList();
        // Starts the network fill of the company spinner; until it succeeds the spinner has no
        // items and validation refuses to go on.
        getCompanyName();
    }

    /**
     * set color theme
     */
    private void setDynamicColors() {

        // An empty or missing PRIMARY_COLOR preference falls back to the colorPrimary resource;
        // otherwise the stored string goes through Color.parseColor, which throws
        // IllegalArgumentException if it is not a colour string it understands.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ? getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtFname, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtLname, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtEmail, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtPswd, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtAddress, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtConfirmPswd, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtPhone, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(spCountry, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(spCompanyName, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtAccountName, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtAccountNumber, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtRoutingNumber, color);

        CommonUtils.getInstance().setCheckBoxButtonColor(context, chkSkipBankDetails, color);

        CommonUtils.getInstance().setImageViewResource(btnLeftMenu, color, R.drawable.ic_btn_back);
        CommonUtils.getInstance().setImageViewResource(imgProfilePic, color, R.drawable.user);

        btnSubmit.setBackgroundColor(color);
        txtTitle.setTextColor(color);
        line.setBackgroundColor(color);

        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_user, color, edtFname, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_user, color, edtLname, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_email, color, edtEmail, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_mb, color, edtPhone, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_password, color, edtPswd, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_password, color, edtConfirmPswd, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_user, color, edtAccountName, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_account, color, edtAccountNumber, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_rountingno, color, edtRoutingNumber, getActivity());
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_address, color, edtAddress, getActivity());
        txtTitle.setText(getResources().getString(R.string.REGISTER));
    }

    /**
     * SetCountryList
     */
    private void setCountryList() {

        // The asset is expected to hold a JSON array of objects, each with iso, phonecode and
        // nicename keys.
        String json = utils.readTextFileFromAssets(getActivity(), "countrycodes.txt");
        listCountry = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(json);
            // Every entry is added in file order; if several share the default ISO code, the last
            // match wins. For example, with the default found at index 2, the spinner opens on the
            // third country.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject country = jsonArray.getJSONObject(i);
                CountryCodesModel model = new CountryCodesModel();
                model.setIso(country.getString(JsonTags.iso.name()));
                model.setPhonecode(country.getString(JsonTags.phonecode.name()));
                model.setNicename(country.getString(JsonTags.nicename.name()));
                // The ISO comparison ignores case, so "us" and "US" both match the default country
                // string.
                if (model.getIso().equalsIgnoreCase(context.getString(R.string.DEFAULT_COUNTRY))) {
                    CountryPosition = i;
                }
                listCountry.add(model);
            }

            SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, listCountry);
            spCountry.setAdapter(adapter);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCountry.setSelection(CountryPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCompanyName() {
        // Offline, no request is made and no dialog appears, so the company spinner stays empty.
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> params = new HashMap<>();

            App.getApiHelper().companyList(params, new ApiCallbacks<getCompaniesList>() {
                @Override
                public void onSuccess(getCompaniesList result) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // A fresh list is built on each success, so the spinner never keeps entries
                    // from an earlier response.
                    listCompanyName = new ArrayList<>();
                    // The placeholder at position 0 with id "0" makes validateData's check of
                    // position <= 0 reject a form where no company was chosen.
                    CompanyNameModel model = new CompanyNameModel();
                    model.setCompanyId("0");
                    model.setCompanyName("Select Company");
                    listCompanyName.add(model);
                    for (int i = 0; i < result.getCompanies().size(); i++) {
                        CompanyNameModel company = new CompanyNameModel();
                        company.setCompanyId(result.getCompanies().get(i).getId());
                        company.setCompanyName(result.getCompanies().get(i).getCompanyName());
                        listCompanyName.add(company);
                    }
                    // The adapter is created only here, so after a failure the spinner keeps no
                    // items and the selected position stays below 1.
                    CompanyNameAdapter adapter = new CompanyNameAdapter(context, R.layout.spinner_item, listCompanyName);
                    spCompanyName.setAdapter(adapter);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spCompanyName.setSelection(0);
                }

                @Override
                public void onFailure(String failureResponse) {
                    // Failures only close the dialog; the user gets no message, and registration
                    // stays blocked at the company check.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }

                @Override
                public void onApiFailure(String failureResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * onClick
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then adds this screen's actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnLeftMenu:
                onBackPressedPopup();
                break;
            case R.id.btnSubmit:
                // The keyboard is hidden before validation so that toasts and the focused field
                // are not covered by it.
                utils.showHideKeyboard(getActivity(), false);
                validateData();
                break;
            case R.id.imgProfilePic:
                ImagePickerUtils.getInstance().checkCameraGalleryPermission(getActivity());
                break;
        }
    }

    /**
     * validate data
     */
    private void validateData() {
        // Each value is trimmed, so input made of spaces only counts as empty.
        String fname = edtFname.getText().toString().trim();
        String lname = edtLname.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String pswd = edtPswd.getText().toString().trim();
        String confirmPswd = edtConfirmPswd.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, which shows one toast and
        // usually focuses the offending field; only when every check passes does the flow reach
        // the permission step.
        if (mImageUri == null) {
            utils.showToast(getActivity(), getString(R.string.UPLOAD_DRIVER_IMAGE_VALIDATION));
        } else if (spCompanyName.getSelectedItemPosition() <= 0) {
            utils.showToast(getActivity(), "Please Select Company Name");
        } else if (TextUtils.isEmpty(fname)) {
            edtFname.requestFocus();
            utils.showToast(getActivity(), getString(R.string.FNAME_EMPTY_VALIDATION));
        } else if (TextUtils.isEmpty(lname)) {
            edtLname.requestFocus();
            utils.showToast(getActivity(), getString(R.string.LNAME_EMPTY_VALIDATION));
        } else if (TextUtils.isEmpty(email)) {
            edtEmail.requestFocus();
            utils.showToast(getActivity(), getString(R.string.EMAIL_EMPTY_VALIDATION));
        } else if (!utils.isValidEmail(email)) {
            edtEmail.requestFocus();
            utils.showToast(getActivity(), getString(R.string.EMAIL_VALIDATION));
        } else if (TextUtils.isEmpty(pswd)) {
            edtPswd.requestFocus();
            utils.showToast(getActivity(), getString(R.string.PSWD_EMPTY_VALIDATION));
        } else if (pswd.length() < 6) {
            edtPswd.requestFocus();
            utils.showToast(getActivity(), getString(R.string.PSWD_LENGTH_VALIDATION));
        } else if (TextUtils.isEmpty(confirmPswd)) {
            edtConfirmPswd.requestFocus();
            utils.showToast(getActivity(), getString(R.string.CONFIRM_PSWD_EMPTY_VALIDATION));
        } else if (!pswd.equals(confirmPswd)) {
            // On a mismatch, only the first password box is cleared and focused; the confirmation
            // keeps its text.
            edtPswd.requestFocus();
            edtPswd.getText().clear();
            utils.showToast(getActivity(), getString(R.string.MATCH_PASWWORD_VALIDATION));
        } else if (TextUtils.isEmpty(phone)) {
            edtPhone.requestFocus();
            utils.showToast(getActivity(), getString(R.string.PHONE_EMPTY_VALIDATION));
        } else if (phone.length() < getResources().getInteger(R.integer.EIGHT)) {
            edtPhone.requestFocus();
            utils.showToast(getActivity(), getString(R.string.PHONE_VALIDATION));
        } else if (TextUtils.isEmpty(address)) {
            edtAddress.requestFocus();
            utils.showToast(getActivity(), getString(R.string.VALID_ADDRESS));
        } else if (!chkSkipBankDetails.isChecked() && TextUtils.isEmpty(edtAccountName.getText().toString().trim())) {
            edtAccountName.requestFocus();
            utils.showToast(getActivity(), getString(R.string.ACCOUNT_NAME_VALIDATION));
        } else if (!chkSkipBankDetails.isChecked() && TextUtils.isEmpty(edtAccountNumber.getText().toString().trim())) {
            edtAccountNumber.requestFocus();
            utils.showToast(getActivity(), getString(R.string.ACCOUNT_NUMBER_VALIDATION));
        } else if (!chkSkipBankDetails.isChecked() && edtAccountNumber.getText().toString().trim().length() < 8) {
            edtAccountNumber.requestFocus();
            utils.showToast(getActivity(), getString(R.string.EIGHT_DIGIT_ACCOUNT));
        } else if (!chkSkipBankDetails.isChecked() && TextUtils.isEmpty(edtRoutingNumber.getText().toString().trim())) {
            edtRoutingNumber.requestFocus();
            utils.showToast(getActivity(), getString(R.string.ROUTING_NUMBER_VALIDATION));
        } else {
            proceedWithValidData();
        }

    }

    /**
     * proceed with valid data
     */
    private void proceedWithValidData() {
        // Registration goes ahead right away only when requestPermission returns true; otherwise
        // it resumes from case 501 in onRequestPermissionsResult once the user grants the
        // permission.
        if (PermissionUtils.requestPermission(getActivity(), 501,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            doRegistration();
        }
    }

    /**
     * do sign up
     */
    private void doRegistration() {
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, RequestBody> params = new HashMap<>();
            // The form fields go as one text/plain part holding the JSON built by getJsonRequest.
            params.put(JsonTags.data.name(), RequestBody.create(MediaType.parse("text/plain"), getJsonRequest()));
            MultipartBody.Part file = null;
            // The photo is attached only when its URI is local; otherwise file stays null and that
            // value is what gets added to listPhotos.
            if (FileUtils.isLocal(mImageUri.toString())) {
                file = CommonUtils.getInstance().prepareFilePart(JsonTags.driver_image.name(), mImageUri);
            }
            // parts from an earlier attempt must not be sent again
            listPhotos.clear();
            listPhotos.add(file);

            App.getApiHelper().driverSignup(listPhotos, params, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map result) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // Success is judged only by the key register_bit being present with a non-null
                    // value; anything else shows the server's message field.
                    if (result.get(JsonTags.register_bit.name()) != null) {
                        isSuccess = true;
                        // Inside RegistrationActivity the flow moves to step two; under any other
                        // host activity the fragment is popped from mainContainer.
                        if (getActivity() instanceof RegistrationActivity) {
                            openStep2View();
                        } else {
                            popFragment(R.id.mainContainer);
                        }
                    } else {
                        utils.showToast(getActivity(), result.get(JsonTags.message.name()).toString());
                    }

                }

                @Override
                public void onFailure(String failureResponse) {
                    // Failures reported with a message get a snackbar, while onApiFailure only
                    // closes the dialog without telling the user.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), failureResponse);
                }

                @Override
                public void onApiFailure(String failureResponse) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * get json request
     *
     * @return
     */
    private String getJsonRequest() {
        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put(JsonTags.device_type.name(), getResources().getString(R.string.DEVICE_TYPE));
            mainObj.put(JsonTags.check_data.name(), "1");
            // The casts assume both spinners hold the model types set by their adapters, which
            // holds once setCountryList and getCompanyName have succeeded.
            mainObj.put(JsonTags.company.name(), ((CompanyNameModel) spCompanyName.getSelectedItem()).getCompanyId());
            mainObj.put(JsonTags.first_name.name(), edtFname.getText().toString().trim());
            mainObj.put(JsonTags.last_name.name(), edtLname.getText().toString().trim());
            mainObj.put(JsonTags.email.name(), edtEmail.getText().toString().trim());
            mainObj.put(JsonTags.password.name(), edtPswd.getText().toString().trim());
            mainObj.put(JsonTags.country_code.name(), ((CountryCodesModel) spCountry.getSelectedItem()).getPhonecode());
            mainObj.put(JsonTags.address.name(), edtAddress.getText().toString().trim());
            // Latitude and longitude are always sent as the fixed string "0.0".
            mainObj.put(JsonTags.latitude.name(), "0.0");
            mainObj.put(JsonTags.longitude.name(), "0.0");
            mainObj.put(JsonTags.phone_number.name(), edtPhone.getText().toString().trim());
            // Bank fields are left out of the JSON when the skip box is ticked, matching the
            // checks that validateData skips.
            if (!chkSkipBankDetails.isChecked()) {
                mainObj.put(JsonTags.routing_number.name(), edtRoutingNumber.getText().toString().trim());
                mainObj.put(JsonTags.account_number.name(), edtAccountNumber.getText().toString().trim());
                mainObj.put(JsonTags.account_name.name(), edtAccountName.getText().toString().trim());
            }

            mainObj.put(JsonTags.country.name(), ((CountryCodesModel) spCountry.getSelectedItem()).getIso());
            mainObj.put(JsonTags.app_ver.name(), utils.getAppVersion(getActivity()));
            // Without a stored device token, the literal "1234" is sent in its place.
            mainObj.put(JsonTags.device_token.name(), utils.getPreference(getActivity(), Preferences.DEVICE_TOKEN.name(), "1234"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rebuilt from the current view contents on each call, so openStep2View gets whatever the
        // form holds at that moment.
        return mainObj.toString();
    }

    public void onBackPressed() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * The exit itself happens in onButtonClick, which acts only when isNegative is false (the Yes button) for
     * EXIT_REGISTRATION_CALLBACK.
     */
    public void onBackPressedPopup() {
        utils.showAlert(getActivity(), this, getResources().getString(R.string.EXIT_REGISTRATION_MSG),
                "", getResources().getString(R.string.Yes),
                getResources().getString(R.string.NO), EXIT_REGISTRATION_CALLBACK);
    }

    @Override
    public void onServiceResponse(boolean isSuccess, String result, int callBack) {
        if (isSuccess) {
            try {
                if (callBack == REGISTRATION_CALLBACK && !TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has(JsonTags.register_bit.name())) {
                        this.isSuccess = true;
                        if (getActivity() instanceof RegistrationActivity) {
                            openStep2View();
                        } else {
                            popFragment(R.id.mainContainer);
                        }
                    } else {
                        utils.showToast(getActivity(), jsonObject.getString(JsonTags.message.name()));
                    }
                }
            } catch (Exception e) {
                // A malformed body or a missing message key lands here and shows a generic server
                // error.
                utils.showToast(getActivity(), getResources().getString(R.string.ServerError));
                listPhotos.clear();
                e.printStackTrace();
            }
        } else {
            utils.showToast(getActivity(), getResources().getString(R.string.ServerError));
        }
        // Runs on every path, so the next attempt starts with no leftover file parts.
        listPhotos.clear();
    }


    /**
     * open registration step 2 view
     */
    private void openStep2View() {
        Fragment fragment = new RegistrationStep2Fragment();
        Bundle bundle = new Bundle();
        // Step two gets the JSON rebuilt from the form and the photo URI as a string;
        // openStep2View is only called after mImageUri has passed validation.
        bundle.putString(JsonTags.register_data.name(), getJsonRequest());
        bundle.putString(JsonTags.user_image.name(), mImageUri.toString());
        fragment.setArguments(bundle);
        replaceFragment(R.id.mainContainer, fragment, FragmentTag.REGISTRATION_STEP2_FRAGMENT.name(), true);
    }

    /**
     * on button click
     * @param isNegative
     * @param callBack
     */
    @Override
    public void onButtonClick(boolean isNegative, int callBack) {
        // Only the positive button acts, and only for the exit alert; every other combination is
        // ignored.
        if (!isNegative) {
            switch (callBack) {
                case EXIT_REGISTRATION_CALLBACK:
                    onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code leads to its matching picker action when granted, or to one shared
        // toast asking for permissions when refused.
        switch (requestCode) {
            case AppConstants.SELECT_FILE: {
                if (PermissionUtils.permissionGranted(requestCode, AppConstants.SELECT_FILE, grantResults)) {
                    ImagePickerUtils.getInstance().galleryIntent(getActivity());
                } else {
                    ToastUtil.showSmallToast(context.getString(R.string.allow_permissions));
                }
                break;
            }
            case AppConstants.REQUEST_CAMERA: {
                if (PermissionUtils.permissionGranted(requestCode, AppConstants.REQUEST_CAMERA, grantResults)) {
                    ImagePickerUtils.getInstance().cameraIntent(getActivity());
                } else {
                    ToastUtil.showSmallToast(context.getString(R.string.allow_permissions));
                }
                break;
            }
            case AppConstants.CAMERA_GALLERY: {
                if (PermissionUtils.permissionGranted(requestCode, AppConstants.CAMERA_GALLERY, grantResults)) {
                    ImagePickerUtils.getInstance().selectImage(getActivity());
                } else {
                    ToastUtil.showSmallToast(context.getString(R.string.allow_permissions));
                }
                break;
            }
            // Code 501 matches the storage request in proceedWithValidData, so granting it
            // finishes the sign-up that was waiting.
            case 501: {
                if (PermissionUtils.permissionGranted(requestCode, 501, grantResults)) {
                    doRegistration();
                } else {
                    ToastUtil.showSmallToast(context.getString(R.string.allow_permissions));
                }
                break;
            }
        }
    }

    /**
     * Null until a photo is picked, which is also what validateData tests; it first holds the raw
     * file URI and is later replaced by the local copy.
     */
    private Uri mImageUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and a non-null intent is handled; any other result
        // leaves the current photo unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            imgProfilePic.clearColorFilter();
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            // Only the first picked image is used; a loading animation fills the avatar while it
            // is processed.
            if (images != null && images.size() > 0) {
                GlideApp.with(context).load(R.drawable.giphy).apply(CommonUtils.getInstance().getRequestOptions()).into(imgProfilePic);
                mImageUri = Uri.fromFile(new File(images.get(0).getPath()));
                // Starts the two-stage chain: correction first, then the local copy in saveImage,
                // and the loading dialog stays up across both.
                correctImageUri(mImageUri);
            }
        }
    }

    private void correctImageUri(final Uri imageUri) {
        new AsyncTask<Void, Void, Uri>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            }

            @Override
            protected Uri doInBackground(Void... voids) {
                // Correction runs off the main thread; its result goes straight to saveImage
                // rather than into mImageUri.
                return CommonUtils.getInstance().correctImageUri(context, imageUri);
            }

            @Override
            protected void onPostExecute(Uri uri) {
                super.onPostExecute(uri);
                saveImage(uri);
            }
        }.execute();
    }

    private void saveImage(final Uri imageUri) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // mImageUri is overwritten on a background thread, so until onPostExecute runs it
                // may still hold the raw picker URI.
                mImageUri = CommonUtils.getInstance().copyFileLocally(getActivity(), imageUri);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                GlideApp.with(context).load(mImageUri).apply(CommonUtils.getInstance().getRequestOptions()).into(imgProfilePic);
                // The dialog opened in correctImageUri's onPreExecute is dismissed here, once the
                // copied image has been handed to Glide.
                CustomProgressDialog.getInstance().dismissLoadingDialog();
            }
        }.execute();
    }

    @Override
    public void onButtonClick(boolean isNegative, int callBack, int action) {

    }
}
