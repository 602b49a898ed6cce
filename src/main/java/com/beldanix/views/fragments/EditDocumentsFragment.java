/*
 * Loads the driver's first document record into eight text fields and five image slots, lets the
 * driver pick replacement pictures and expiry months, validates the form, and uploads one
 * multipart request of JSON text plus any new files. Picking goes through ImagePickerUtils: a tap
 * stores the slot in currentView, the permission and picker answers return through
 * onRequestPermissionsResult and onActivityResult, and a background task corrects and copies the
 * file before its URI is kept for that slot. Those per-slot URIs are the state shared between
 * picking and submitting; they are cleared after a successful upload, which is followed by a
 * reload from the server. Two preference flags decide both whether the W-9 and registration rows
 * are shown and whether their numbers are sent.
 */
package com.beldanix.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CircleImageView;
import com.beldanix.imagepicker.model.Image;
import com.beldanix.models.getDriverDocuments;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.pickers.CustomYearMonthPickerDialogFragment;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.GlideApp;
import com.beldanix.utils.ImagePickerUtils;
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
 * The driver's documents, opened from the profile: shows what is on file (driver_documents) and
 * sends the numbers, expiry dates and newly picked pictures (edit_documents); the server replaces
 * only what is sent. Bank details open from here.
 */
public class EditDocumentsFragment extends BaseFragment {

    /**
     * The three expiry fields hold "M/YYYY" text written by the picker or by expiry();
     * getJsonRequest splits them on the slash.
     */
    private EditText edtLicenseNo, edtLicenseExpirationDate, edtDriverInsurance, edtDriverInsuranceExpirationDate, edtVehicleInsurance, edtVehicleInsuranceExpirationDate, edtWNineNumber, edtRegistrationNumber;
    /**
     * currentView is the image slot tapped last; both the loading animation and the final picture
     * are drawn into it.
     */
    private CircleImageView currentView, imgDrivingLicense, imgDriverInsurance, imgVehicleInsurance, img_w9_form, img_registration_number;
    /**
     * One URI per slot, non-null only for a picture picked since the last successful upload;
     * addPart skips the null ones.
     */
    private Uri uriForDriverLicence, uriForDriverInsurance, uriForVehicleInsurance, uriW9Form, uriForRegistrationNumber;
    /**
     * Read once in initViews from preferences; they gate both row visibility and the W-9 and
     * registration numbers in the request.
     */
    private boolean showW9Document, showRCDocument;
    private Utilities utils;
    /**
     * The inflated root, kept on the instance so initUI can hand back the same view after it is
     * recreated.
     */
    private View view;

    public EditDocumentsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is held in a field the fragment inherits and is used later by Glide, the
        // background task and the toasts.
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Kept across view recreation, so typed text and picked pictures survive a visit to bank
        // details, and the documents are loaded once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_edit_documents, container, false);
            utils = Utilities.getInstance(getActivity());
            initViews();
            // Runs after initViews because setDocuments writes into the views bound there.
            getDocuments();
        }
        return view;
    }

    /**
     * Binds views, wires clicks and focus, applies the W-9 and registration flags and tints the
     * form in the primary colour.
     */
    private void initViews() {
        edtLicenseNo = view.findViewById(R.id.edtLicenseNo);
        edtLicenseExpirationDate = view.findViewById(R.id.edtLicenseExpirationDate);
        edtDriverInsurance = view.findViewById(R.id.edtDriverInsurance);
        edtDriverInsuranceExpirationDate = view.findViewById(R.id.edtDriverInsuranceExpirationDate);
        edtVehicleInsurance = view.findViewById(R.id.edtVehicleInsurance);
        edtVehicleInsuranceExpirationDate = view.findViewById(R.id.edtVehicleInsuranceExpirationDate);
        edtWNineNumber = view.findViewById(R.id.edt_wnine_number);
        edtRegistrationNumber = view.findViewById(R.id.edt_registration_number);
        imgDrivingLicense = view.findViewById(R.id.imgDrivingLicense);
        imgDriverInsurance = view.findViewById(R.id.imgDriverInsurance);
        imgVehicleInsurance = view.findViewById(R.id.imgVehicleInsurance);
        img_w9_form = view.findViewById(R.id.img_w9_form);
        img_registration_number = view.findViewById(R.id.img_registration_number);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        TextView txtBankDetails = view.findViewById(R.id.txtBankDetails);

        // This fragment's onClick serves all ten views and tells them apart by view id.
        for (View v : new View[]{imgDrivingLicense, imgDriverInsurance, imgVehicleInsurance, img_w9_form, img_registration_number,
                edtLicenseExpirationDate, edtDriverInsuranceExpirationDate, edtVehicleInsuranceExpirationDate, btnSubmit, txtBankDetails}) {
            v.setOnClickListener(this);
        }
        // As in registration: the first tap on a focusable field only focuses it, so the picker
        // also opens on focus gain.
        for (EditText expiry : new EditText[]{edtLicenseExpirationDate, edtDriverInsuranceExpirationDate, edtVehicleInsuranceExpirationDate}) {
            expiry.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    openDatePicker((EditText) v);
                }
            });
        }

        showW9Document = AppPreference.getInstance(context).getBoolean(Preferences.W9_DOC_STATUS.name());
        showRCDocument = AppPreference.getInstance(context).getBoolean(Preferences.RC_DOC_STATUS.name());
        view.findViewById(R.id.ln_wnine_form).setVisibility(showW9Document ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ln_registration_number).setVisibility(showRCDocument ? View.VISIBLE : View.GONE);

        // A stored PRIMARY_COLOR string such as "#FF5722" is parsed with Color.parseColor; an
        // empty or absent preference falls back to the colorPrimary resource.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ?
                getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        for (EditText field : new EditText[]{edtLicenseNo, edtLicenseExpirationDate, edtDriverInsurance, edtDriverInsuranceExpirationDate,
                edtVehicleInsurance, edtVehicleInsuranceExpirationDate, edtWNineNumber, edtRegistrationNumber}) {
            // The same colour tints every text field, the submit button and the bank-details link.
            CommonUtils.getInstance().setBackgroundThemeForEditText(field, color);
        }
        btnSubmit.setBackgroundColor(color);
        txtBankDetails.setTextColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar sits in the activity's headerContainer and is reset on every resume,
        // including the return from bank details.
        TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
        if (titleBarFragment != null) {
            titleBarFragment.setTitleBarVisibility(true);
            titleBarFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.UPLOAD_DOCUMENTS), true, R.drawable.ic_btn_back, false, 0);
        }
    }

    /**
     * Fetches the driver's documents by stored user id and fills the form with the first record
     * returned.
     */
    private void getDocuments() {
        // Offline, nothing is requested and an error snackbar shows; the fields keep whatever they
        // already held.
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> params = new HashMap<>();
            // "0" is sent as driver_id when no USER_ID is stored.
            params.put(JsonTags.driver_id.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            App.getApiHelper().driverDocuments(params, new ApiCallbacks<getDriverDocuments>() {
                @Override
                public void onSuccess(getDriverDocuments response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // An empty or null document list leaves every field and slot unchanged.
                    if (response.getDocuments() != null && response.getDocuments().size() > 0) {
                        setDocuments(response.getDocuments().get(0));
                    }
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), message);
                }

                @Override
                public void onApiFailure(String message) {
                    // onApiFailure only closes the loading dialog and shows no message.
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));
        }
    }

    /**
     * Overwrites all eight fields with the server's values, including any text typed since the
     * last load.
     */
    private void setDocuments(getDriverDocuments.Document document) {
        edtLicenseNo.setText(document.getLicenceNumber());
        // The record holds month and year apart; expiry joins them into the form the picker
        // writes.
        edtLicenseExpirationDate.setText(expiry(document.getLicMonth(), document.getLicYear()));
        edtDriverInsurance.setText(document.getInsuranceNumber());
        edtDriverInsuranceExpirationDate.setText(expiry(document.getIncMonth(), document.getIncYear()));
        edtVehicleInsurance.setText(document.getVehicleInsuranceNumber());
        edtVehicleInsuranceExpirationDate.setText(expiry(document.getVehileIncMonth(), document.getVehileIncYear()));
        edtWNineNumber.setText(document.getW9Number());
        edtRegistrationNumber.setText(document.getRcNumber());
        loadImage(document.getLicenceImage(), imgDrivingLicense);
        loadImage(document.getInsuranceImage(), imgDriverInsurance);
        loadImage(document.getVehicleInsuranceImage(), imgVehicleInsurance);
        loadImage(document.getW9(), img_w9_form);
        loadImage(document.getRcImage(), img_registration_number);
    }

    /**
     * "M/YYYY", as the year/month picker writes it; "" when either part is missing.
     */
    private String expiry(String month, String year) {
        // Example: month "3" and year "2027" give "3/2027"; month "3" with an empty year gives "",
        // which validateData treats as no date.
        return TextUtils.isEmpty(month) || TextUtils.isEmpty(year) ? "" : month + "/" + year;
    }

    private void loadImage(String url, CircleImageView imageView) {
        // An empty URL is skipped, so the slot keeps its current picture instead of being cleared.
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(context).load(url).apply(CommonUtils.getInstance().getRequestOptions()).into(imageView);
        }
    }

    @Override
    public void onClick(View view) {
        // BaseFragment's handling runs first for every click before the id switch below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgDrivingLicense:
            case R.id.imgDriverInsurance:
            case R.id.imgVehicleInsurance:
            case R.id.img_w9_form:
            case R.id.img_registration_number:
                // The picked picture goes to the slot tapped last.
                currentView = (CircleImageView) view;
                // The permission and picker answers come back to this fragment through its
                // onRequestPermissionsResult and onActivityResult.
                ImagePickerUtils.getInstance().checkCameraGalleryPermission(getActivity());
                break;
            case R.id.edtLicenseExpirationDate:
            case R.id.edtDriverInsuranceExpirationDate:
            case R.id.edtVehicleInsuranceExpirationDate:
                // Taps open the picker too, because a field that already has focus gets no new
                // focus-gain event.
                openDatePicker((EditText) view);
                break;
            case R.id.btnSubmit:
                utils.showHideKeyboard(getActivity(), false);
                validateData();
                break;
            case R.id.txtBankDetails:
                // When the driver returns, initUI hands back the retained view, so unsent edits
                // and picked pictures are still in place.
                replaceFragment(R.id.mainContainer, new BankDetailsFragment(), FragmentTag.BANK_DETAILS.name(), true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 and "ImagePickerImages": the image picker's result; only the first image is used.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            if (images != null && images.size() > 0) {
                // An animated placeholder fills the slot while the file is prepared; onPostExecute
                // replaces it.
                GlideApp.with(context).load(R.drawable.giphy).apply(CommonUtils.getInstance().getRequestOptions()).into(currentView);
                correctImageUri(Uri.fromFile(new File(images.get(0).getPath())));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 101, 102 and 500 resume the camera, gallery or chooser step; other codes have no
        // effect there.
        ImagePickerUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, grantResults);
    }

    /** Corrects the rotation and copies the picture locally, behind the loading dialog. */
    private void correctImageUri(Uri imageUri) {
        // currentView is read in onPostExecute, not when the task starts, so the picture lands in
        // whichever slot was tapped last by then.
        new AsyncTask<Void, Void, Uri>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            }

            @Override
            protected Uri doInBackground(Void... voids) {
                // Off the main thread: the rotation is corrected first, then the corrected file is
                // copied, and the copy's URI is the result.
                return CommonUtils.getInstance().copyFileLocally(context, CommonUtils.getInstance().correctImageUri(context, imageUri));
            }

            @Override
            protected void onPostExecute(Uri copy) {
                super.onPostExecute(copy);
                CustomProgressDialog.getInstance().dismissLoadingDialog();
                // The slot's URI is stored before the picture is shown; editDocuments later
                // uploads that copy.
                setImageUri(copy);
                GlideApp.with(context).load(copy).apply(CommonUtils.getInstance().getRequestOptions()).into(currentView);
            }
        }.execute();
    }

    private void setImageUri(Uri uri) {
        // Maps the slot to its URI field by view id; an id outside these five stores nothing.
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
     * Opens the year/month picker at the current year and month and writes the choice into the
     * given field.
     */
    private void openDatePicker(final EditText field) {
        Calendar calendar = Calendar.getInstance();
        CustomYearMonthPickerDialogFragment picker = CustomYearMonthPickerDialogFragment.newInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), System.currentTimeMillis() - 1000L, 10L);
        // Months are 0-based: month 0 of 2026 is written "1/2026".
        picker.setOnDateSetListener((selectedYear, selectedMonth) -> field.setText((selectedMonth + 1) + "/" + selectedYear));
        // Shown through this fragment's FragmentManager with no tag.
        picker.show(getFragmentManager(), null);
    }

    /**
     * The licence is required; an insurance with a number needs its expiry date.
     */
    private void validateData() {
        // Checks run in order and stop at the first failure, so only one toast shows; only the
        // licence number field is given focus.
        if (TextUtils.isEmpty(text(edtLicenseNo))) {
            edtLicenseNo.requestFocus();
            utils.showToast(getActivity(), context.getString(R.string.LICENSE_NUMBER_VALIDATION));
        } else if (TextUtils.isEmpty(text(edtLicenseExpirationDate))) {
            utils.showToast(getActivity(), context.getString(R.string.LICENSE_EXPIRY_EMPTY_VALIDATION));
        } else if (!TextUtils.isEmpty(text(edtDriverInsurance)) && TextUtils.isEmpty(text(edtDriverInsuranceExpirationDate))) {
            utils.showToast(getActivity(), context.getString(R.string.DRIVER_INSURANCE_EXPIRY_VALIDATION));
        } else if (!TextUtils.isEmpty(text(edtVehicleInsurance)) && TextUtils.isEmpty(text(edtVehicleInsuranceExpirationDate))) {
            utils.showToast(getActivity(), context.getString(R.string.VEHICLE_INSURANCE_EXPIRY_VALIDATION));
        } else {
            editDocuments();
        }
    }

    /**
     * Builds file parts for the picked pictures and the JSON text, then sends both in one call
     * while the loading dialog shows.
     */
    private void editDocuments() {
        if (ConnectivityReceivers.isConnected()) {
            // Only the newly picked pictures go up; the others stay as they are on file.
            List<MultipartBody.Part> listPhotos = new ArrayList<>();
            addPart(listPhotos, JsonTags.license_image, uriForDriverLicence);
            addPart(listPhotos, JsonTags.insurance, uriForDriverInsurance);
            addPart(listPhotos, JsonTags.vehicle_insurance, uriForVehicleInsurance);
            addPart(listPhotos, JsonTags.w9_form_image, uriW9Form);
            addPart(listPhotos, JsonTags.RC_image, uriForRegistrationNumber);
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, RequestBody> data = new HashMap<>();
            // Every text value travels as one JSON string in a text/plain part named data, beside
            // the file parts.
            data.put(JsonTags.data.name(), RequestBody.create(MediaType.parse("text/plain"), getJsonRequest()));
            App.getApiHelper().editDocuments(listPhotos, data, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map response) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    ToastUtil.showSmallToast(String.valueOf(response.get(JsonTags.message.name())));
                    // Cleared only on success, so after a failed upload the picks stay for another
                    // try; the reload then shows the server's copy.
                    uriForDriverLicence = uriForDriverInsurance = uriForVehicleInsurance = uriW9Form = uriForRegistrationNumber = null;
                    getDocuments();
                }

                @Override
                public void onFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    SnackbarUtil.showErrorShortSnackbar(getActivity(), message);
                }

                @Override
                public void onApiFailure(String message) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                }
            });
        } else {
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));
        }
    }

    /**
     * Adds one file part when the slot has a new picture; a null URI adds nothing.
     */
    private void addPart(List<MultipartBody.Part> parts, JsonTags name, Uri uri) {
        if (uri != null) {
            // The part is named after the JsonTags constant, e.g. license_image for the licence
            // slot.
            parts.add(CommonUtils.getInstance().prepareFilePart(name.name(), uri));
        }
    }

    /**
     * driver_id and the licence always; an insurance, the W-9 and the registration only when their
     * number is filled in (W-9 and registration only while shown).
     */
    private String getJsonRequest() {
        // Keys are the JsonTags constant names; the values are the trimmed field texts.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonTags.driver_id.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
            jsonObject.put(JsonTags.license_number.name(), text(edtLicenseNo));
            // Example: "4/2028" gives exp_month "4" and exp_year "2028"; validateData has already
            // made sure the licence date is filled.
            jsonObject.put(JsonTags.exp_month.name(), text(edtLicenseExpirationDate).split("/")[0]);
            jsonObject.put(JsonTags.exp_year.name(), text(edtLicenseExpirationDate).split("/")[1]);
            if (!TextUtils.isEmpty(text(edtDriverInsurance))) {
                jsonObject.put(JsonTags.insurance_number.name(), text(edtDriverInsurance));
                jsonObject.put(JsonTags.inc_month.name(), text(edtDriverInsuranceExpirationDate).split("/")[0]);
                jsonObject.put(JsonTags.inc_year.name(), text(edtDriverInsuranceExpirationDate).split("/")[1]);
            }
            if (!TextUtils.isEmpty(text(edtVehicleInsurance))) {
                jsonObject.put(JsonTags.vehicle_insurance_number.name(), text(edtVehicleInsurance));
                jsonObject.put(JsonTags.vehile_inc_month.name(), text(edtVehicleInsuranceExpirationDate).split("/")[0]);
                jsonObject.put(JsonTags.vehile_inc_year.name(), text(edtVehicleInsuranceExpirationDate).split("/")[1]);
            }
            // A hidden row's number is left out even if its field still holds text from the loaded
            // record.
            if (showRCDocument && !TextUtils.isEmpty(text(edtRegistrationNumber))) {
                jsonObject.put(JsonTags.RC_number.name(), text(edtRegistrationNumber));
            }
            if (showW9Document && !TextUtils.isEmpty(text(edtWNineNumber))) {
                jsonObject.put(JsonTags.w9_form_number.name(), text(edtWNineNumber));
            }
        } catch (JSONException e) {
            // A JSONException is only logged; whatever keys were put before it are still sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static String text(EditText field) {
        // Trimmed, so a field holding only spaces counts as empty in every check.
        return field.getText().toString().trim();
    }

    public void onBackPressed() {
        // Pops mainContainer, the container that bank details is also placed in.
        popFragment(R.id.mainContainer);
    }
}
