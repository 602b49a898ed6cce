/*
 * onCreate starts one external activity, chosen by the mode extra, and onActivityResult turns its
 * reply into a cache file. The camera path compresses the returned bitmap to JPEG, and the gallery
 * path streams the chosen content URI to disk. Both paths write through newImageFile. Missing
 * data, a null stream or an IOException ends in RESULT_CANCELED, and every result path finishes
 * the activity.
 */
package com.beldanix.imagepicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;

import com.beldanix.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Hands over to the system camera or gallery, keeps the picked image as a file in the app's
 * cache and returns it to the caller as a one-item "ImagePickerImages" list with RESULT_OK.
 * A cancelled or failed pick returns RESULT_CANCELED.
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * Extra read in onCreate; any value other than MODE_CAMERA, including no value, opens the
     * gallery.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String MODE_CAMERA = "camera";
    public static final String MODE_GALLERY = "gallery";

    /**
     * Key under which the result list of Image parcelables is put.
     */
    private static final String EXTRA_IMAGES = "ImagePickerImages";
    /**
     * Request codes tell the two replies apart in onActivityResult; any other code leaves file
     * null, so the caller sees a cancel.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the system screen is already open; its result still comes here.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        int requestCode;
        if (MODE_CAMERA.equals(getIntent().getStringExtra(EXTRA_MODE))) {
            // Without EXTRA_OUTPUT the camera returns a small bitmap in the "data" extra.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            requestCode = REQUEST_CAMERA;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            requestCode = REQUEST_GALLERY;
        }
        try {
            // If no installed app handles the intent, the caller gets RESULT_CANCELED at once.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = null;
        // A non-OK result or a missing data intent skips saving, so file stays null.
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (requestCode == REQUEST_CAMERA) {
                    file = saveBitmap(data.getParcelableExtra("data"));
                } else if (requestCode == REQUEST_GALLERY) {
                    file = copyContent(data.getData());
                }
            } catch (IOException e) {
                // The error is only logged; file is still null, so the caller is told the pick was
                // cancelled.
                e.printStackTrace();
            }
        }
        // Success always carries a list of exactly one Image holding the absolute path.
        if (file != null) {
            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(file.getAbsolutePath()));
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EXTRA_IMAGES, images);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Returns null when the camera gave no bitmap; quality 100 is the JPEG maximum.
     */
    private File saveBitmap(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return null;
        }
        File file = newImageFile("jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private File copyContent(Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        InputStream input = getContentResolver().openInputStream(uri);
        // openInputStream can return null for some providers, which is treated as no image.
        if (input == null) {
            return null;
        }
        // The extension comes from the content's MIME type, so image/png gives png; a type
        // MimeTypeMap cannot map falls back to jpg.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = newImageFile(extension != null ? extension : "jpg");
        // try-with-resources closes both streams, the input included, even when the copy throws.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    /**
     * Creates the ImagePicker folder under the cache directory when needed. The file name depends
     * only on the current time in milliseconds and the extension.
     */
    private File newImageFile(String extension) {
        File dir = new File(getCacheDir(), "ImagePicker");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "." + extension);
    }
}
