/*
 * Shows the signed-in driver's profile and lets the driver replace the profile picture or open the
 * rides, reservations, documents and change-password screens. On resume, once location permission
 * is confirmed, it fetches the profile from the API and fills the bound views. Picking a photo
 * runs a chain: onActivityResult stores the first picked file, correctImageUri and saveImage
 * process it on background threads, and Save sends it to the server as a multipart request. The
 * imageChosen flag links these steps: onResume skips the fetch while it is set, so a picked photo
 * is not replaced by the server copy. The theme colors from setColors tint every icon and label.
 */
package com.beldanix.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.FragmentTag;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CircleImageView;
import com.beldanix.customViews.CustomTextView;
import com.beldanix.imagepicker.model.Image;
import com.beldanix.models.getDriverProfile;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;
import com.beldanix.utils.FileUtils;
import com.beldanix.utils.GlideApp;
import com.beldanix.utils.ImagePickerUtils;
import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.Splash;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {


    @BindView(R.id.imgProfile)
    CircleImageView imgProfile;
    @BindView(R.id.txtName)
    CustomTextView txtName;
    @BindView(R.id.txtChangePswd)
    CustomTextView txtChangePswd;
    @BindView(R.id.txtChangePic)
    CustomTextView txtChangePic;
    @BindView(R.id.txtEmail)
    CustomTextView txtEmail;
    @BindView(R.id.txtPhone)
    CustomTextView txtPhone;
    @BindView(R.id.txtRating)
    CustomTextView txtRating;
    @BindView(R.id.txtRidesBadge)
    CustomTextView txtRidesBadge;
    @BindView(R.id.txtReservationsBadge)
    CustomTextView txtReservationsBadge;
    @BindView(R.id.imgRating)
    ImageView imgRating;
    @BindView(R.id.txtReservTime)
    CustomTextView txtReservTime;
    @BindView(R.id.imgReservationsNext)
    ImageView imgReservationsNext;
    @BindView(R.id.imgRidesNext)
    ImageView imgRidesNext;
    @BindView(R.id.imgCardsNext)
    ImageView imgCardsNext;
    @BindView(R.id.fragment_vw_reservations)
    View fragmentVwReservations;
    @BindView(R.id.fragment_vw_rides)
    View fragmentVwRides;
    @BindView(R.id.fragment_vw_cards)
    View fragmentVwCards;
    @BindView(R.id.imgBackground)
    CircleImageView imgBackground;
    @BindView(R.id.txtSave)
    CustomTextView txtSave;
    @BindView(R.id.txtCancel)
    CustomTextView txtCancel;
    @BindView(R.id.fragment_vw_cards_above)
    View fragmentVwCardsAbove;
    @BindView(R.id.imgTrips)
    ImageView imgTrips;
    @BindView(R.id.txtMyRides)
    CustomTextView txtMyRides;
    @BindView(R.id.imgReservations)
    ImageView imgReservations;
    @BindView(R.id.txtMyReservations)
    CustomTextView txtMyReservations;
    @BindView(R.id.imgCards)
    ImageView imgCards;
    @BindView(R.id.txtMyCards)
    CustomTextView txtMyCards;
    @BindView(R.id.fragment_container_my_trips)
    ConstraintLayout fragmentContainerMyTrips;
    @BindView(R.id.fragment_container_my_reservations)
    ConstraintLayout fragmentContainerMyReservations;
    @BindView(R.id.fragment_container_documents)
    ConstraintLayout fragmentContainerDocuments;
    @BindView(R.id.txtScheduleOn)
    CustomTextView txtScheduleOn;

    /**
     * Inflated layout kept across view recreations, so returning from the back stack reuses the
     * same view tree instead of inflating again.
     */
    private View view;
    /**
     * Set only on the first inflation in initUI; every other method uses it, so initUI must run
     * before them.
     */
    Utilities utils;
    /**
     * Starts as a file URI for the picked image, and saveImage replaces it with the local copy's
     * URI; performEditProfile uploads whatever it holds when Save is tapped.
     */
    private Uri mImageUri;
    /**
     * Set when Change Picture is tapped and cleared by Cancel and by each navigation; while it is
     * true, onResume does not reload the profile, so the unsaved preview survives the picker
     * closing and the fragment resuming.
     */
    private boolean imageChosen=false;
    /**
     * Recreated on each Save so parts from an earlier upload are never sent again.
     */
    private List<MultipartBody.Part> listPhotos;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The layout and the Utilities instance are created only once; later calls reuse the
        // cached view and still rebind and recolor it.
        if (view == null) {
            view = inflater.inflate(R.layout.profile_fragment, null);
            utils = Utilities.getInstance(getActivity());

        }
        // Rebinding on every call points the @BindView fields at the cached view's widgets again
        // after a view recreation.
        ButterKnife.bind(this, view);
        setColors();
        return view;

    }

    /**
     * Runs only when connected, sending the stored USER_ID (default "0") as driverid; the progress
     * dialog shown here is dismissed in each of the three callbacks.
     */
    private void getDetails(){
        if (ConnectivityReceivers.isConnected()) {
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, Object> requestMap = new HashMap<>();
            requestMap.put(JsonTags.driverid.name(),
                    utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));

            // All three callbacks run after the request finishes and write straight to the bound
            // views.
            App.getApiHelper().driverProfile(requestMap, new ApiCallbacks<getDriverProfile>() {
                @Override
                public void onSuccess(getDriverProfile profile) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // First and last name are joined with one space and upper-cased as one string.
                    txtName.setText(
                            (profile.getFirstName() + " " + profile.getLastName()).toUpperCase());

                    String imagePath = profile.getDriverImage();
                    // With an empty image path no load starts, so the tinted placeholder from
                    // setColors stays in place.
                    if (!TextUtils.isEmpty(imagePath)) {
                        GlideApp.with(context).load(imagePath).apply(CommonUtils.getInstance().getRequestOptions()).
                                listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        imgProfile.setImageDrawable(CommonUtils.getInstance().setIconColor(R.drawable.user, getActivity(), color));
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(imgProfile);
                    }
                    txtEmail.setText(profile.getEmailAddress());
                    // Country code and number are concatenated with no separator.
                    txtPhone.setText(profile.getCountryCode()+profile.getPhone());
                    txtRating.setText(profile.getUserRating());
                    txtRidesBadge.setText(profile.getTripCount());
                    txtReservationsBadge.setText(profile.getReservationCount());
                    // An empty schedule string shows "NA"; otherwise the "yyyy-MM-dd HH:mm:ss"
                    // value is reformatted to "EEE, MMM dd, yyyy", which keeps the weekday, month,
                    // day and year and drops the time.
                    txtReservTime.setText(profile.getReserSchedule().length() == 0 ? "NA" : CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", profile.getReserSchedule(), "EEE, MMM dd, yyyy"));
                    // Hides Save and Cancel and shows the change links again; after Cancel this
                    // fetch is what restores both the server picture and these controls.
                    toggleProfilePicSelectionUI(false);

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
            // Offline, only the long error snackbar is shown and no request is made.
            SnackbarUtil.showErrorLongSnackbar(getActivity(), context.getString(R.string.ServerError));

        }
    }

    /**
     * The primary and secondary colors come from preferences, and an empty preference falls back
     * to the colorPrimary resource for both. A non-empty value must be a string Color.parseColor
     * accepts, such as "#RRGGBB"; otherwise parseColor throws IllegalArgumentException. Because it
     * runs on every initUI call, the placeholder profile image is reset here each time the view is
     * bound.
     */
    private void setColors() {
        // The preference is read twice, once for the emptiness test and once for parsing.
        color = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "")) ?
                getResources().getColor(R.color.colorPrimary) :
                Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
        color_secondary = TextUtils.isEmpty(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), "")) ?
                getResources().getColor(R.color.colorPrimary) :
                Color.parseColor(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), ""));
        txtName.setTextColor(color);
        txtChangePswd.setTextColor(color);
        txtChangePic.setTextColor(color);
        txtSave.setTextColor(color);
        txtCancel.setTextColor(color);
        CommonUtils.getInstance().setImageViewResource(imgCards, color, R.drawable.ic_manage_document);
        CommonUtils.getInstance().setImageViewResource(imgReservations, color, R.drawable.ic_profile_calender);
        CommonUtils.getInstance().setImageViewResource(imgTrips, color, R.drawable.ic_profile_rides);
        txtEmail.setCompoundDrawablesWithIntrinsicBounds(utils.setIconColor(R.drawable.ic_profile_mail, getActivity(), color), null, null, null);
        txtPhone.setCompoundDrawablesWithIntrinsicBounds(utils.setIconColor(R.drawable.ic_profile_phone, getActivity(), color), null, null, null);
        // The secondary color fills the two count badges and tints the rating star, while the
        // primary color tints the labels, links and arrows.
        utils.setBackgroundThemeForLayoutSolid(txtReservationsBadge, color_secondary);
        utils.setBackgroundThemeForLayoutSolid(txtRidesBadge, color_secondary);
        CommonUtils.getInstance().setImageViewResource(imgRating, color_secondary, R.drawable.ic_rating_slider_star);
        CommonUtils.getInstance().setImageViewResource(imgReservationsNext, color, R.drawable.ic_next_arrow);
        CommonUtils.getInstance().setImageViewResource(imgCardsNext, color, R.drawable.ic_next_arrow);
        CommonUtils.getInstance().setImageViewResource(imgRidesNext, color, R.drawable.ic_next_arrow);
        imgProfile.setImageDrawable(CommonUtils.getInstance().setIconColor(R.drawable.ic_profile_photo_placeholder, getActivity(), color));


        // When RESERVATION_BIT is false the reservations row is hidden; nothing here makes it
        // visible again, and because the view is cached it stays hidden while this fragment's view
        // lives.
        if(!AppPreference.getInstance(context).getBoolean(Preferences.RESERVATION_BIT.name())){
            fragmentContainerMyReservations.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter is separate from the imageChosen field of the same name; this method changes
     * only visibility, never the field.
     */
    private void toggleProfilePicSelectionUI(boolean imageChosen) {
        if (imageChosen) {
            txtSave.setVisibility(View.VISIBLE);
            txtCancel.setVisibility(View.VISIBLE);
            txtChangePswd.setVisibility(View.GONE);
            txtChangePic.setVisibility(View.GONE);
        } else {
            txtSave.setVisibility(View.GONE);
            txtCancel.setVisibility(View.GONE);
            txtChangePswd.setVisibility(View.VISIBLE);
            txtChangePic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without fine location permission the activity restarts at Splash and closes, so the
        // profile is not loaded.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getActivity().startActivity(new Intent(getActivity(), Splash.class));
            getActivity().finish();
        } else {
            // The profile is fetched only when the header fragment is found in headerContainer,
            // since the fetch sits inside that null check.
            TitleBarFragment titleBarFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
            if (titleBarFragment != null) {
                titleBarFragment.setTitleBarVisibility(true);
                titleBarFragment.setHeaderTitleAndSideIcon(context.getString(R.string.PROFILE), true, 0,
                        false, 0);
                // Skipped while a picked image is pending, because resuming from the picker would
                // otherwise reload the server image over the preview.
                if(!imageChosen){
                    getDetails();
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result, with the hosting activity, to ImagePickerUtils, which handles the
        // camera and gallery permission prompt started by Change Picture.
        ImagePickerUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, grantResults);
    }


    /**
     * Every navigation clears imageChosen. Save leaves it set, also after the upload succeeds.
     */
    @OnClick({R.id.fragment_container_my_trips, R.id.fragment_container_my_reservations, R.id.fragment_container_documents, R.id.txtChangePswd, R.id.txtChangePic, R.id.txtSave, R.id.txtCancel})
    public void onViewClicked(View view) {
        // Navigation cases replace mainContainer and pass true to replaceFragment; rides and
        // reservations also receive ENABLE_BACK set to true in their arguments.
        switch (view.getId()) {
            case R.id.fragment_container_my_trips:
                imageChosen = false;
                Fragment rides = new MyRidesPagerFragment();
                Bundle ridesargs = new Bundle();
                ridesargs.putBoolean(Extras.ENABLE_BACK.name(), true);
                rides.setArguments(ridesargs);
                replaceFragment(R.id.mainContainer, rides, FragmentTag.RIDES_FRAGMENT.name(), true);
                break;
            case R.id.fragment_container_my_reservations:
                imageChosen = false;
                Fragment reservations = new MyReservationsPagerFragment();
                Bundle args = new Bundle();
                args.putBoolean(Extras.ENABLE_BACK.name(), true);
                reservations.setArguments(args);
                replaceFragment(R.id.mainContainer, reservations, FragmentTag.RESERVATIONS_FRAGMENT.name(), true);
                break;
            case R.id.fragment_container_documents:
                imageChosen = false;
                replaceFragment(R.id.mainContainer, new EditDocumentsFragment(), FragmentTag.EDIT_DOCUMENTS_FRAGMENT.name(), true);
                break;
            case R.id.txtSave:
                performEditProfile();
                break;
            case R.id.txtCancel:
                imageChosen = false;
                getDetails();
                break;
            case R.id.txtChangePic:
                // Set before the picker opens so the onResume that follows the picker's return
                // does not call getDetails.
                imageChosen = true;
                ImagePickerUtils.getInstance().checkCameraGalleryPermission(getActivity());
                break;
            case R.id.txtChangePswd:
                imageChosen = false;
                replaceFragment(R.id.mainContainer, new ChangePasswordFragment(), FragmentTag.CHANGE_PSWD_FRAGMENT.name(), true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: image picker request
        if (requestCode == 100) {
            // A cancelled pick or an empty list changes nothing, so imageChosen stays true from
            // the Change Picture tap.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                    if (images != null && images.size() > 0) {
                        // Only the first picked image is used, wrapped as a file URI from its
                        // path.
                        mImageUri = Uri.fromFile(new File(images.get(0).getPath()));
                        // The giphy drawable fills the avatar while the image is processed;
                        // saveImage later replaces it with the final image.
                        GlideApp.with(context).load(R.drawable.giphy)
                                .apply(CommonUtils.getInstance().getRequestOptions())
                                .into(imgProfile);
                        correctImageUri(mImageUri);
                        // Save and Cancel appear as soon as processing starts, before the
                        // background steps finish.
                        toggleProfilePicSelectionUI(true);
                    }
                }

            }
        }

    }

    /**
     * The first step of a two-task chain: the progress dialog opened in onPreExecute stays up
     * until saveImage's onPostExecute dismisses it, so it covers both background steps.
     */
    private void correctImageUri(Uri imageUri) {
        new AsyncTask<Void, Void, Uri>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CustomProgressDialog.getInstance().showLoadingDialog(context);
            }

            @Override
            protected Uri doInBackground(Void... voids) {
                // Runs off the main thread, and its result is handed to saveImage on the main
                // thread in onPostExecute.
                return CommonUtils.getInstance().correctImageUri(context, imageUri);
            }

            @Override
            protected void onPostExecute(Uri correctedUri) {
                super.onPostExecute(correctedUri);
                saveImage(correctedUri);

            }
        }.execute();
    }

    /**
     * Copies the corrected image to local storage in the background and then shows that copy in
     * the avatar.
     */
    private void saveImage(final Uri mediaUri) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                // mImageUri is written on the background thread but read only in onPostExecute,
                // which AsyncTask runs on the main thread after doInBackground returns.
                mImageUri = CommonUtils.getInstance().copyFileLocally(getActivity(), mediaUri);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CustomProgressDialog.getInstance().dismissLoadingDialog();
                GlideApp.with(context).load(mImageUri)
                        .apply(CommonUtils.getInstance().getRequestOptions())
                        .into(imgProfile);

            }
        }.execute();
    }

    /**
     * Builds a multipart request with a "data" text/plain part holding the JSON from
     * getJsonRequest plus one image part under driver_image, and runs only when connected.
     */
    private void performEditProfile() {


        if (ConnectivityReceivers.isConnected()) {
            listPhotos = new ArrayList<>();
            CustomProgressDialog.getInstance().showLoadingDialog(getActivity());
            HashMap<String, RequestBody> requestMap = new HashMap<>();
            requestMap.put(JsonTags.data.name(), RequestBody.create(MediaType.parse("text/plain"), getJsonRequest()));
            // The image part is built only when FileUtils.isLocal accepts the URI string;
            // otherwise the list gets a null entry and the image is not attached.
            MultipartBody.Part mProfileImagePart = FileUtils.isLocal(mImageUri.toString()) ? CommonUtils.getInstance().prepareFilePart(JsonTags.driver_image.name(), mImageUri) : null;
            listPhotos.add(mProfileImagePart);

            App.getApiHelper().editProfileImage(listPhotos, requestMap, new ApiCallbacks<Map>() {
                @Override
                public void onSuccess(Map map) {
                    CustomProgressDialog.getInstance().dismissLoadingDialog();
                    // Success hides Save and Cancel; the response map is not read.
                    toggleProfilePicSelectionUI(false);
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
        }

    }

    /**
     * Builds a one-key JSON object from the stored user ID; with ID "42" the result is
     * {"user_id":"42"}, and with none stored it uses "0".
     */
    private String getJsonRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put(JsonTags.user_id.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
