package com.beldanix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.beldanix.R;
import com.beldanix.imagepicker.ImagePickerActivity;

/**
 * Opens the image picker. Its result comes back to the activity (and from there to its
 * fragments) with request code 100 and the picked images in "ImagePickerImages".
 * Permission request codes: 101 camera, 102 gallery, 500 both.
 */
public class ImagePickerUtils {

    private static final ImagePickerUtils ourInstance = new ImagePickerUtils();

    private static final int REQUEST_CODE_PICKER = 100;
    private static final int PERMISSION_CAMERA = 101;
    private static final int PERMISSION_GALLERY = 102;
    private static final int PERMISSION_CAMERA_GALLERY = 500;

    private ImagePickerUtils() {
    }

    public static ImagePickerUtils getInstance() {
        return ourInstance;
    }

    /**
     * Offers camera or gallery once both permissions are held. Otherwise they are requested
     * under 500 and the caller goes on from onRequestPermissionsResult.
     */
    public void checkCameraGalleryPermission(Activity activity) {
        if (PermissionUtils.requestPermission(activity, PERMISSION_CAMERA_GALLERY,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            selectImage(activity);
        }
    }

    /**
     * Asks whether to take a photo or choose one from the gallery.
     */
    public void selectImage(Activity activity) {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, item) -> {
                    if (item == 0) {
                        cameraIntent(activity);
                    } else {
                        galleryIntent(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void cameraIntent(Activity activity) {
        if (PermissionUtils.requestPermission(activity, PERMISSION_CAMERA, Manifest.permission.CAMERA)) {
            startPicker(activity, ImagePickerActivity.MODE_CAMERA);
        }
    }

    public void galleryIntent(Activity activity) {
        if (PermissionUtils.requestPermission(activity, PERMISSION_GALLERY, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startPicker(activity, ImagePickerActivity.MODE_GALLERY);
        }
    }

    /**
     * Carries on from an answered request 101, 102 or 500 with the action that asked for it; a
     * refusal shows the allow-permissions toast. Other codes are left to the caller.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (PermissionUtils.permissionGranted(requestCode, PERMISSION_CAMERA, grantResults)) {
                    cameraIntent(activity);
                } else {
                    ToastUtil.showSmallToast(activity.getString(R.string.allow_permissions));
                }
                break;
            case PERMISSION_GALLERY:
                if (PermissionUtils.permissionGranted(requestCode, PERMISSION_GALLERY, grantResults)) {
                    galleryIntent(activity);
                } else {
                    ToastUtil.showSmallToast(activity.getString(R.string.allow_permissions));
                }
                break;
            case PERMISSION_CAMERA_GALLERY:
                if (PermissionUtils.permissionGranted(requestCode, PERMISSION_CAMERA_GALLERY, grantResults)) {
                    checkCameraGalleryPermission(activity);
                } else {
                    ToastUtil.showSmallToast(activity.getString(R.string.allow_permissions));
                }
                break;
        }
    }

    private void startPicker(Activity activity, String mode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE_PICKER);
    }
}
