/*
 * Second registration screen that gathers document images, numbers and month/year expiry dates,
 * then submits them together with data passed in through the fragment's arguments. Tapping an
 * image view records it in currentView and asks ImagePickerUtils for camera or gallery access. The
 * picked file comes back through onActivityResult, is corrected and copied on two chained
 * AsyncTasks, and its Uri is stored in the field that matches currentView. Opt-out checkboxes and
 * two stored preference flags decide which sections are shown, validated and uploaded. Submit runs
 * validateData, then a storage permission check, then doRegistration, which sends multipart image
 * parts plus one JSON text part and finishes the activity on success.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CircleImageView;
import com.beldanix.imagepicker.model.Image;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.pickers.CustomYearMonthPickerDialogFragment;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.GlideApp;
import com.beldanix.utils.ImagePickerUtils;
import com.beldanix.utils.PermissionUtils;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog buttons land in onButtonClick through InterfaceAlertDissmiss, and every tappable view
 * wired in initViews reports to onClick, which calls the base class first.
 */
public class RegistrationStep2Fragment extends BaseFragment implements InterfaceAlertDissmiss {
    /**
     * Dialog id checked in onButtonClick; a positive answer for this id finishes the activity.
     */
    private final int EXIT_REGISTRATION_CALLBACK = 0;
    private ImageView btnLeftMenu;
    private EditText edtLicenseNo, edtLicenseExpirationDate, edtDriverInsurance, edtDriverInsuranceExpirationDate, edtVehicleInsurance, edtVehicleInsuranceExpirationDate, edtWNineNumber, edtRegistrationNumber;
    private CircleImageView img_w9_form, img_registration_number;
    private CheckBox cbkW9Form, cbkRegistrationNumber;
    private Utilities utils;
    private CheckBox chkDriverInsurance, chkVehicleInsurance;
    private Button btnSubmit;
    /**
     * Image view that the next picked image belongs to. It is set in onClick and read much later,
     * after the pick and both background tasks, by the placeholder load, setImageUri and the final
     * Glide load, so it must still name the tapped view when those run.
     */
    private CircleImageView currentView, imgDrivingLicense, imgDriverInsurance, imgVehicleInsurance;
    /**
     * Local copies of picked images, one per document. Null means nothing has been picked yet,
     * which validateData treats as a missing document. uriForProfile is not picked here;
     * doRegistration fills it from the arguments.
     */
    private Uri uriForDriverLicence = null, uriForDriverInsurance = null, uriForVehicleInsurance = null, uriForProfile = null, uriW9Form = null, uriForRegistrationNumber = null;
    /**
     * Multipart parts for the upload, rebuilt from an empty list on each doRegistration call so a
     * repeated submit does not send duplicate parts.
     */
    private List<MultipartBody.Part> listPhotos;
    private TextView txtTitle;
    private View view, line;
    /**
     * Read once from preferences in initViews. When false, the W9 or RC section and its checkbox
     * are hidden, and validation and upload both skip that document.
     */
    private boolean showW9Document, showRCDocument;
    /**
     * Containers for the optional sections; each is hidden while its opt-out checkbox is checked.
     */
    private LinearLayout lnDriverInsurance, lnVehicleInsurance, lnWnineForm, lnRegistrationNumber;

    public RegistrationStep2Fragment() {
        // Required empty public constructor
    }

    /**
     * The stored context is used for strings, preferences, Glide and dialogs throughout. It must
     * be set before initUI, because initViews reads it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept, so initViews and all listener wiring run only once per
        // fragment instance. Text already entered, picked Uris and checkbox states stay with the
        // reused view when it is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_registration_step2, container, false);
            utils = Utilities.getInstance(getActivity());
            initViews();
        }
        return view;
    }

    /**
     * Looks up every view, sends clicks to onClick and ties each opt-out checkbox to the
     * visibility of its section. setDynamicColors is called only after the lookups, because it
     * tints the fields found here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(context.getString(R.string.UPLOAD_DOCUMENTS));
        line = view.findViewById(R.id.line);
        btnLeftMenu = view.findViewById(R.id.btnLeftMenu);
        edtLicenseNo = view.findViewById(R.id.edtLicenseNo);
        edtLicenseExpirationDate = view.findViewById(R.id.edtLicenseExpirationDate);
        lnDriverInsurance = view.findViewById(R.id.lnDriverInsurance);
        lnVehicleInsurance = view.findViewById(R.id.lnVehicleInsurance);
        edtDriverInsurance = view.findViewById(R.id.edtDriverInsurance);
        edtDriverInsuranceExpirationDate = view.findViewById(R.id.edtDriverInsuranceExpirationDate);
        edtVehicleInsurance = view.findViewById(R.id.edtVehicleInsurance);
        edtWNineNumber = view.findViewById(R.id.edt_wnine_number);
        edtRegistrationNumber = view.findViewById(R.id.edt_registration_number);
        edtVehicleInsuranceExpirationDate = view.findViewById(R.id.edtVehicleInsuranceExpirationDate);
        chkDriverInsurance = view.findViewById(R.id.cbkDriverInsurance);
        chkVehicleInsurance = view.findViewById(R.id.cbkVehicleInsurance);
        lnWnineForm = view.findViewById(R.id.ln_wnine_form);
        lnRegistrationNumber = view.findViewById(R.id.ln_registration_number);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        imgDrivingLicense = view.findViewById(R.id.imgDrivingLicense);
        imgDriverInsurance = view.findViewById(R.id.imgDriverInsurance);
        img_w9_form = view.findViewById(R.id.img_w9_form);
        imgVehicleInsurance = view.findViewById(R.id.imgVehicleInsurance);
        img_registration_number = view.findViewById(R.id.img_registration_number);
        cbkW9Form = view.findViewById(R.id.cbk_w9_form);
        cbkRegistrationNumber = view.findViewById(R.id.cbk_registration_number);

        btnLeftMenu.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imgDrivingLicense.setOnClickListener(this);
        edtLicenseExpirationDate.setOnClickListener(this);
        imgDriverInsurance.setOnClickListener(this);
        edtDriverInsuranceExpirationDate.setOnClickListener(this);
        imgVehicleInsurance.setOnClickListener(this);
        edtVehicleInsuranceExpirationDate.setOnClickListener(this);
        img_w9_form.setOnClickListener(this);
        img_registration_number.setOnClickListener(this);


        // Checking an opt-out box hides only its section. The checkbox itself stays visible, so
        // validation and upload read isChecked to decide whether the document is still required.
        chkDriverInsurance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lnDriverInsurance.setVisibility(View.GONE);
            } else {
                lnDriverInsurance.setVisibility(View.VISIBLE);
            }
        });

        chkVehicleInsurance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lnVehicleInsurance.setVisibility(View.GONE);
            } else {
                lnVehicleInsurance.setVisibility(View.VISIBLE);
            }
        });

        listPhotos = new ArrayList<>();

        setDynamicColors();

        // A focusable EditText takes its first tap as a focus change rather than a click, so the
        // picker is also opened when focus arrives. Taps on a field that already has focus reach
        // onClick instead.
        edtLicenseExpirationDate.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                openDatePicker(R.id.edtLicenseExpirationDate);
            }
        });

        edtDriverInsuranceExpirationDate.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                openDatePicker(R.id.edtDriverInsuranceExpirationDate);
            }
        });

        edtVehicleInsuranceExpirationDate.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                openDatePicker(R.id.edtVehicleInsuranceExpirationDate);
            }
        });

        cbkW9Form.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                lnWnineForm.setVisibility(View.GONE);
            } else {
                lnWnineForm.setVisibility(View.VISIBLE);
            }
        });

        cbkRegistrationNumber.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                lnRegistrationNumber.setVisibility(View.GONE);
            } else {
                lnRegistrationNumber.setVisibility(View.VISIBLE);
            }
        });

        // get document status from preference
        showW9Document = AppPreference.getInstance(context).getBoolean(Preferences.W9_DOC_STATUS.name());
        showRCDocument = AppPreference.getInstance(context).getBoolean(Preferences.RC_DOC_STATUS.name());

        // These flags also set the visibility of the W9 and RC checkboxes, which doRegistration
        // tests. Hiding a checkbox here therefore removes its document from the upload as well as
        // from validation.
        if (showW9Document) {
            lnWnineForm.setVisibility(View.VISIBLE);
            cbkW9Form.setVisibility(View.VISIBLE);
        } else {
            lnWnineForm.setVisibility(View.GONE);
            cbkW9Form.setVisibility(View.GONE);
        }

        if (showRCDocument) {
            lnRegistrationNumber.setVisibility(View.VISIBLE);
            cbkRegistrationNumber.setVisibility(View.VISIBLE);
        } else {
            lnRegistrationNumber.setVisibility(View.GONE);
            cbkRegistrationNumber.setVisibility(View.GONE);
        }
    }

    /**
     * The PRIMARY_COLOR preference overrides the theme. An empty value falls back to colorPrimary;
     * otherwise the stored string goes through Color.parseColor, so a value like "#3366CC" becomes
     * that color. The result tints the field backgrounds and icons, the checkboxes, the submit
     * button, the title, its underline and the back icon.
     */
    private void setDynamicColors() {
        // dynamic color set here
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ?
                getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));

        CommonUtils.getInstance().setBackgroundThemeForEditText(edtLicenseNo, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtLicenseExpirationDate, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtDriverInsurance, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtDriverInsuranceExpirationDate, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtVehicleInsurance, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtVehicleInsuranceExpirationDate, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtWNineNumber, color);
        CommonUtils.getInstance().setBackgroundThemeForEditText(edtRegistrationNumber, color);

        CommonUtils.getInstance().setCheckBoxButtonColor(context, cbkRegistrationNumber, color);
        CommonUtils.getInstance().setCheckBoxButtonColor(context, cbkW9Form, color);
        CommonUtils.getInstance().setCheckBoxButtonColor(context, chkDriverInsurance, color);
        CommonUtils.getInstance().setCheckBoxButtonColor(context, chkVehicleInsurance, color);

        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_license_number, color, edtLicenseNo, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_license_number, color, edtDriverInsurance, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_expiration_date, color, edtLicenseExpirationDate, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_expiration_date, color, edtDriverInsuranceExpirationDate, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_license_number, color, edtWNineNumber, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_license_number, color, edtRegistrationNumber, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_license_number, color, edtVehicleInsurance, context);
        CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_expiration_date, color, edtVehicleInsuranceExpirationDate, context);

        btnSubmit.setBackgroundColor(color);

        line.setBackgroundColor(color);
        txtTitle.setTextColor(color);
        CommonUtils.getInstance().setImageViewResource(btnLeftMenu, color, R.drawable.ic_btn_back);
    }


    @Override
    public void onClick(View view) {
        // Image cases only record currentView and request access; the image itself arrives later
        // in onActivityResult. The expiry fields open the month/year picker, and the back arrow
        // pops this step.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnSubmit:
                utils.showHideKeyboard(getActivity(), false);
                validateData();
                break;
            case R.id.edtLicenseExpirationDate:
                openDatePicker(R.id.edtLicenseExpirationDate);
                break;

            case R.id.btnLeftMenu:
                onBackPressedPopup();
                break;

            case R.id.edtDriverInsuranceExpirationDate:
                openDatePicker(R.id.edtDriverInsuranceExpirationDate);
                break;

            case R.id.edtVehicleInsuranceExpirationDate:
                openDatePicker(R.id.edtVehicleInsuranceExpirationDate);
                break;

            case R.id.imgDrivingLicense:
                currentView = imgDrivingLicense;
                ImagePickerUtils.getInstance().checkCameraGalleryPermission(getActivity());
                break;
            case R.id.imgDriverInsurance:
                currentView = imgDriverInsurance;
                ImagePickerUtils.getInstance().checkCameraGalleryPermission(getActivity());
                break;
            case R.id.imgVehicleInsurance:
                currentView = imgVehicleInsurance;
                ImagePickerUtils.getInstance().checkCameraGalleryPermission(getActivity());
                break;

            case R.id.img_w9_form:
                currentView = img_w9_form;
                ImagePickerUtils.getInstance().checkCameraGalleryPermission(getActivity());
                break;

            case R.id.img_registration_number:
                currentView = img_registration_number;
                ImagePickerUtils.getInstance().checkCameraGalleryPermission(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and non-null data is handled. Of the images under
        // "ImagePickerImages" only the first is used, so picking three keeps images.get(0).
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // Get a list of picked images
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            if (images != null && images.size() > 0) {

                // The giphy drawable fills the tapped view as a placeholder until saveSetImage
                // loads the copied file into the same view.
                GlideApp.with(context)
                        .load(R.drawable.giphy)
                        .apply(CommonUtils.getInstance().getRequestOptions())
                        .into(currentView);

                // The picked path becomes a file Uri, which starts the correct-then-copy chain.
                Uri mImageUri = Uri.fromFile(new File(images.get(0).getPath()));
                correctImageUri(mImageUri);
            }
        }
    }

    /**
     * First of two chained tasks. It shows the loading dialog, runs correctImageUri off the main
     * thread and hands the result to saveSetImage. The dialog stays up until the second task
     * finishes.
     */
    private void correctImageUri(Uri mImageUri) {
        new AsyncTask<Void, Void, Uri>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CustomProgressDialog.getInstance().showLoadingDialog(getActivity());

            }

            @Override
            protected Uri doInBackground(Void... voids) {
                return CommonUtils.getInstance().correctImageUri(context, mImageUri);
            }

            @Override
            protected void onPostExecute(Uri uri) {
                super.onPostExecute(uri);
                saveSetImage(uri);
            }
        }.execute();
    }

    /**
     * Second task of the chain. It runs copyFileLocally on a background thread, then on the main
     * thread dismisses the dialog opened in correctImageUri. It stores the copy through
     * setImageUri and shows the copy in currentView.
     */
    private void saveSetImage(final Uri uri) {
        new AsyncTask<Void, Void, Uri>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Uri doInBackground(Void... voids) {
                return CommonUtils.getInstance().copyFileLocally(getActivity(), uri);
            }

            @Override
            protected void onPostExecute(Uri copy) {
                super.onPostExecute(copy);
                CustomProgressDialog.getInstance().dismissLoadingDialog();
                setImageUri(copy);
                GlideApp.with(context)
                        .load(copy)
                        .apply(CommonUtils.getInstance().getRequestOptions())
                        .into(currentView);

            }
        }.execute();
    }

    /**
     * Routes the Uri to the field for currentView's id. An id not listed here leaves every field
     * unchanged.
     */
    private void setImageUri(Uri uri) {
        switch (currentView.getId()) {
            case R.id.imgDrivingLicense:
                uriForDriverLicence = uri;
                break;
            case R.id.imgDriverInsurance:
                uriForDriverInsurance = uri;
                break;

            case R.id.imgVehicleInsurance:
                uriForVehicleInsurance = uri;
                break;

            case R.id.img_w9_form:
                uriW9Form = uri;
                break;

            case R.id.img_registration_number:
                uriForRegistrationNumber = uri;
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and, for text
     * fields, moves focus there. Driver insurance is required when its box is visible and
     * unchecked. W9 and RC are required only when their preference flag is on and the box is
     * unchecked. Vehicle insurance is required whenever its box is unchecked. The license image,
     * number and expiry are always required.
     */
    private void validateData() {

        String licenseNo = edtLicenseNo.getText().toString().trim();
        String licenseExpiration = edtLicenseExpirationDate.getText().toString().trim();
        String driverInsurance = edtDriverInsurance.getText().toString().trim();
        String driverExpiry = edtDriverInsuranceExpirationDate.getText().toString().trim();
        String vehicleInsurance = edtVehicleInsurance.getText().toString().trim();
        String vehicleInsuranceExpiration = edtVehicleInsuranceExpirationDate.getText().toString().trim();
        String wnineNumber = edtWNineNumber.getText().toString().trim();
        String registrationNumber = edtRegistrationNumber.getText().toString().trim();

        if (uriForDriverLicence == null) {
            utils.showToast(getActivity(), context.getString(R.string.UPLOAD_LICENSE_IMAGE_VALIDATION));
        } else if (TextUtils.isEmpty(licenseNo)) {
            edtLicenseNo.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.LICENSE_NUMBER_VALIDATION));
        } else if (TextUtils.isEmpty(licenseExpiration)) {
            edtLicenseExpirationDate.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.LICENSE_EXPIRY_EMPTY_VALIDATION));
        } else if (chkDriverInsurance.getVisibility() == View.VISIBLE && !chkDriverInsurance.isChecked() && uriForDriverInsurance == null) {
            utils.showToast(getActivity(), context.getString(R.string.UPLOAD_DRIVER_INSURANCE_VALIDATION));
        } else if (chkDriverInsurance.getVisibility() == View.VISIBLE && !chkDriverInsurance.isChecked() && TextUtils.isEmpty(driverInsurance)) {
            edtDriverInsurance.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.DRIVER_INSURANCE_EMPTY_VALIDATION));
        } else if (chkDriverInsurance.getVisibility() == View.VISIBLE && !chkDriverInsurance.isChecked() && TextUtils.isEmpty(driverExpiry)) {
            edtDriverInsuranceExpirationDate.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.DRIVER_INSURANCE_EXPIRY_VALIDATION));
        } else if (showW9Document && !cbkW9Form.isChecked() && uriW9Form == null) {
            utils.showToast(getActivity(), context.getString(R.string.UPLOAD_WNINE_FORM));
        } else if (showW9Document && !cbkW9Form.isChecked() && TextUtils.isEmpty(wnineNumber)) {
            edtWNineNumber.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.W9_EMPTY_VALIDATION));
        } else if (showRCDocument && !cbkRegistrationNumber.isChecked() && uriForRegistrationNumber == null) {
            utils.showToast(getActivity(), context.getString(R.string.UPLOAD_REGISTRATION_FORM));
        } else if (showRCDocument && !cbkRegistrationNumber.isChecked() && TextUtils.isEmpty(registrationNumber)) {
            edtRegistrationNumber.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.REGISTRATION_EMPTY_VALIDATION));
        } else if (!chkVehicleInsurance.isChecked() && uriForVehicleInsurance == null) {
            utils.showToast(getActivity(), context.getString(R.string.UPLOAD_VEHICLE_INSURANCE_VALIDATION));
        } else if (!chkVehicleInsurance.isChecked() && TextUtils.isEmpty(vehicleInsurance)) {
            edtVehicleInsurance.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.VEHICLE_INSURANCE_EMPTY_VALIDATION));
        } else if (!chkVehicleInsurance.isChecked() && TextUtils.isEmpty(vehicleInsuranceExpiration)) {
            edtVehicleInsuranceExpirationDate.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.VEHICLE_INSURANCE_EXPIRY_VALIDATION));
        } else {
            // Request code 501 ties this request to onRequestPermissionsResult. When
            // requestPermission returns false, registration does not start here; it resumes from
            // that callback if the user grants access.
            if (PermissionUtils.requestPermission(getActivity(), 501, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                doRegistration();
            }
        }
    }

    /**
     * Builds the upload from the current Uris and field values and sends it in one driverSignup
     * call. It is reached either straight from validateData or from the permission callback.
     */
    private void doRegistration() {
        listPhotos = new ArrayList<>();

        // With arguments present, the user_image string is parsed as a Uri and sent as
        // driver_image. Without arguments no profile part is added.
        if (getArguments() != null) {
            uriForProfile = Uri.parse(getArguments().getString(JsonTags.user_image.name()));
            listPhotos.add(CommonUtils.getInstance().prepareFilePart(JsonTags.driver_image.name(), uriForProfile));
        }

        // The license part is always added, because validateData never lets a submit through
        // without uriForDriverLicence.
        listPhotos.add(CommonUtils.getInstance().prepareFilePart(JsonTags.license_image.name(), uriForDriverLicence));

        // Each optional document is attached only while its checkbox is visible and unchecked.
        // Each of these cases was also required by validateData, so none of these parts is built
        // from a Uri that was never picked.
        if (chkDriverInsurance.getVisibility() == View.VISIBLE && !chkDriverInsurance.isChecked()) {
            listPhotos.add(CommonUtils.getInstance().prepareFilePart(JsonTags.insurance.name(), uriForDriverInsurance));
        }
        if (chkVehicleInsurance.getVisibility() == View.VISIBLE && !chkVehicleInsurance.isChecked()) {
            listPhotos.add(CommonUtils.getInstance().prepareFilePart(JsonTags.vehicle_insurance.name(), uriForVehicleInsurance));
        }

        if (cbkW9Form.getVisibility() == View.VISIBLE && !cbkW9Form.isChecked()) {
            listPhotos.add(CommonUtils.getInstance().prepareFilePart(JsonTags.w9_form_image.name(), uriW9Form));
        }

        if (cbkRegistrationNumber.getVisibility() == View.VISIBLE && !cbkRegistrationNumber.isChecked()) {
            listPhotos.add(CommonUtils.getInstance().prepareFilePart(JsonTags.RC_image.name(), uriForRegistrationNumber));
        }

        // The upload runs only when ConnectivityReceivers reports a connection; otherwise nothing
        // is sent and no message appears. Once started, the loading dialog stays up until one of
        // the three callbacks dismisses it.
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(context);
            HashMap<String, RequestBody> data = new HashMap<>();
            // All text values travel together as one text/plain part named data that holds the
            // JSON string from getJsonRequest.
            data.put(JsonTags.data.name(), RequestBody.create(MediaType.parse("text/plain"), getJsonRequest()));

            App.getApiHelper().driverSignup(listPhotos, data, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    deleteTempImages();
                    Intent intent = new Intent();
                    intent.putExtra("text", response.get(JsonTags.message.name()).toString());
                    getActivity().setResult(777, intent);
                    getActivity().finish();
                }

                @Override
                public void onFailure(String message) {
                    // A server-reported failure shows its message in a snackbar and leaves the
                    // screen as it was, so the user can submit again.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), message);
                }

                @Override
                public void onApiFailure(String message) {
                    // This failure path only dismisses the dialog and shows no message.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    void deleteTempImages() {
        // Deletes the hidden folder named with a dot followed by the app name, directly under
        // external storage. With an app name of Foo, the path is <external storage>/.Foo.
        File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + App.getAppContext().getString(R.string.app_name));
        CommonUtils.getInstance().deleteDir(fileDir);
    }

    /**
     * Starts from the register_data JSON string in the arguments and adds this step's values on
     * top of it, with check_data set to "2".
     */
    private String getJsonRequest() {
        String data = getArguments().getString(JsonTags.register_data.name());

        JSONObject jsonObject = new JSONObject();

        try {
            // If register_data fails to parse, the exception is caught and the empty object
            // created above is returned, so the body becomes "{}". A failure during a later put
            // returns the object as filled so far.
            jsonObject = new JSONObject(data);
            jsonObject.put(JsonTags.check_data.name(), "2");
            jsonObject.put(JsonTags.license_number.name(), edtLicenseNo.getText().toString().trim());
            // The expiry text is written as month/year by openDatePicker, so "3/Y" splits into
            // exp_month "3" and exp_year "Y". An empty field sends empty strings for both.
            jsonObject.put(JsonTags.exp_month.name(), TextUtils.isEmpty(edtLicenseExpirationDate.getText().toString().trim()) ? "" : edtLicenseExpirationDate.getText().toString().trim().split("/")[0]);
            jsonObject.put(JsonTags.exp_year.name(), TextUtils.isEmpty(edtLicenseExpirationDate.getText().toString().trim()) ? "" : edtLicenseExpirationDate.getText().toString().trim().split("/")[1]);

            // Each number block is added only when its opt-out box is unchecked; only isChecked is
            // tested here.
            if (!chkDriverInsurance.isChecked()) {
                jsonObject.put(JsonTags.insurance_number.name(), edtDriverInsurance.getText().toString().trim());
                jsonObject.put(JsonTags.inc_month.name(), TextUtils.isEmpty(edtDriverInsuranceExpirationDate.getText().toString().trim()) ? "" : edtDriverInsuranceExpirationDate.getText().toString().trim().split("/")[0]);
                jsonObject.put(JsonTags.inc_year.name(), TextUtils.isEmpty(edtDriverInsuranceExpirationDate.getText().toString().trim()) ? "" : edtDriverInsuranceExpirationDate.getText().toString().trim().split("/")[1]);
            }
            if (!chkVehicleInsurance.isChecked()) {
                jsonObject.put(JsonTags.vehicle_insurance_number.name(), edtVehicleInsurance.getText().toString().trim());
                jsonObject.put(JsonTags.vehile_inc_month.name(), TextUtils.isEmpty(edtVehicleInsuranceExpirationDate.getText().toString().trim()) ? "" : edtVehicleInsuranceExpirationDate.getText().toString().trim().split("/")[0]);
                jsonObject.put(JsonTags.vehile_inc_year.name(), TextUtils.isEmpty(edtVehicleInsuranceExpirationDate.getText().toString().trim()) ? "" : edtVehicleInsuranceExpirationDate.getText().toString().trim().split("/")[1]);
            }
            if (!cbkRegistrationNumber.isChecked()) {
                jsonObject.put(JsonTags.RC_number.name(), edtRegistrationNumber.getText().toString().trim());
            }
            if (!cbkW9Form.isChecked()) {
                jsonObject.put(JsonTags.w9_form_number.name(), edtWNineNumber.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Opens a year-month picker that starts at the current year and month. Calendar months are
     * zero-based, so the listener adds one: selectedMonth 2 with year Y writes "3/Y" into the
     * field matching id. getJsonRequest later splits on that slash.
     */
    private void openDatePicker(final int id) {
        Calendar mCalendar = Calendar.getInstance();
        CustomYearMonthPickerDialogFragment picker = CustomYearMonthPickerDialogFragment.newInstance(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), System.currentTimeMillis() - 1000L, 10L);

        picker.setOnDateSetListener((selectedYear, selectedMonth) -> {
            switch (id) {
                case R.id.edtLicenseExpirationDate:
                    edtLicenseExpirationDate.setText((selectedMonth + 1) + "/" + selectedYear);
                    break;
                case R.id.edtDriverInsuranceExpirationDate:
                    edtDriverInsuranceExpirationDate.setText((selectedMonth + 1) + "/" + selectedYear);
                    break;
                case R.id.edtVehicleInsuranceExpirationDate:
                    edtVehicleInsuranceExpirationDate.setText((selectedMonth + 1) + "/" + selectedYear);
                    break;
            }

        });
        // Shown without a tag, so each call adds a new picker dialog.
        picker.show(getFragmentManager(), null);
    }

    /**
     * Finishes the host activity; the exit dialog's positive button reaches this method.
     */
    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onButtonClick(boolean isNegative, int id) {
        // Only the positive button acts here, and only for the exit dialog; a negative answer
        // keeps the user on this step.
        if (!isNegative)
            if (id == EXIT_REGISTRATION_CALLBACK) {
                onBackPressed();
            }
    }

    /**
     * The three-argument callback has no effect on this screen.
     */
    @Override
    public void onButtonClick(boolean isNegative, int id, int requesttype) {

    }

    /**
     * The back arrow pops this fragment from mainContainer instead of finishing the activity.
     * Unlike onBackPressed, it leaves the host activity running.
     */
    public void onBackPressedPopup() {
        popFragment(R.id.mainContainer);
    }

    /**
     * Code 501 is the storage request made in validateData: on a grant, registration continues,
     * and on a denial a toast asks for permissions. Every other code goes to ImagePickerUtils,
     * which matches the checkCameraGalleryPermission calls made from onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 501:
                if (PermissionUtils.permissionGranted(requestCode, 501, grantResults)) {
                    doRegistration();
                } else {
                    ToastUtil.showSmallToast(context.getString(R.string.allow_permissions));
                }
                break;
            default:
                ImagePickerUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, grantResults);
                break;
        }
    }
}
