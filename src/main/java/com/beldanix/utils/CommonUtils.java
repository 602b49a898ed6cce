package com.beldanix.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.exifinterface.media.ExifInterface;

import com.beldanix.App;
import com.beldanix.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Formatting, theming, image-file and receiver helpers shared by the screens.
 */
public class CommonUtils {

    private static final CommonUtils ourInstance = new CommonUtils();

    private CommonUtils() {
    }

    public static CommonUtils getInstance() {
        return ourInstance;
    }

    /**
     * Server flags are "1" for true; anything else, null included, is false.
     */
    public boolean convertToBoolean(String value) {
        return "1".equals(value);
    }

    /**
     * Re-formats a date string, e.g. ("yyyy-MM-dd HH:mm:ss", "2024-01-05 14:30:00", "hh:mm aaa")
     * gives "02:30 PM". A date that does not match inputFormat is returned unchanged.
     */
    public String formatDate(String inputFormat, String date, String outputFormat) {
        try {
            SimpleDateFormat input = new SimpleDateFormat(inputFormat, Locale.getDefault());
            SimpleDateFormat output = new SimpleDateFormat(outputFormat, Locale.getDefault());
            return output.format(input.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * Two decimals with a dot, e.g. 5.0 gives "5.00".
     */
    public String formatDouble(Double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Same as formatDouble for a numeric string, e.g. "12.5" gives "12.50". The string must
     * parse as a double.
     */
    public String formatStringTwoDecimals(String value) {
        return formatDouble(Double.parseDouble(value));
    }

    /**
     * Pads to two digits, e.g. 7 gives "07" (the seconds of the trip timer).
     */
    public String formatTwoDigitInteger(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public boolean isValidEmail(String email) {
        return Utilities.getInstance(App.getAppContext()).isValidEmail(email);
    }

    /**
     * True unless this app's process is the foreground one.
     */
    public boolean isAppIsInBackground(Context context) {
        return !Utilities.getInstance(context).isProcessInForeground(context, context.getPackageName());
    }

    public int getNotificationIcon() {
        return R.mipmap.ic_launcher_foreground;
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Unregistering a receiver that is not registered is ignored.
     */
    public void unRegisterReceiver(BroadcastReceiver receiver, Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Options for profile and document pictures: centre-cropped, and not cached, because a
     * changed picture can come back under the same URL or path.
     */
    public RequestOptions getRequestOptions() {
        return new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
    }

    /**
     * Shows drawableRes in the image view, painted in colorCode. clearColorFilter undoes the
     * tint.
     */
    public void setImageViewResource(ImageView imageView, int colorCode, int drawableRes) {
        imageView.setImageResource(drawableRes);
        imageView.setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The icon painted in colorCode, keeping its shape.
     */
    public Drawable setIconColor(int icon, Context context, int colorCode) {
        Drawable drawable = ContextCompat.getDrawable(context, icon).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(colorCode, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    /**
     * Puts the tinted icon at the left of a field.
     */
    public void setBackgroundThemeForEditTextDrawables(int icon, int colorCode, TextView view, Context context) {
        view.setCompoundDrawablesWithIntrinsicBounds(setIconColor(icon, context, colorCode), null, null, null);
    }

    /**
     * Puts the tinted icon at the right of a text.
     */
    public void setBackgroundThemeForTextView(int icon, int colorCode, TextView view, Context context) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, setIconColor(icon, context, colorCode), null);
    }

    /**
     * Strokes a field background in colorCode: a selector of layer-lists, or a single
     * layer-list, each with a shape at index 0.
     */
    public void setBackgroundThemeForEditText(View view, int colorCode) {
        Utilities utilities = Utilities.getInstance(view.getContext());
        if (view.getBackground() instanceof StateListDrawable) {
            utilities.setBackgroundThemeForEditText(view, colorCode);
        } else {
            utilities.setBackgroundThemeForLayouts(view, colorCode);
        }
    }

    /**
     * Strokes a layer-list background whose layer 0 is a shape.
     */
    public void setBackgroundThemeForLayouts(View view, int colorCode) {
        Utilities.getInstance(view.getContext()).setBackgroundThemeForLayouts(view, colorCode);
    }

    /**
     * Fills layer rectFRoundId of the view's layer-list with tileColor and puts drawableId, tiled,
     * in layer bitmapId (e.g. R.id.shapeColor and R.id.shapeDrawable).
     */
    public void setBackgroundThemeForTiles(Context context, View view, int rectFRoundId, int tileColor, int bitmapId, int drawableId) {
        Utilities.getInstance(context).setBackgroundThemeForTiles(context, view, rectFRoundId, tileColor, bitmapId, drawableId);
    }

    /**
     * Tints the check box's own button in colorCode.
     */
    public void setCheckBoxButtonColor(Context context, CheckBox checkBox, int colorCode) {
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(colorCode));
    }

    /**
     * Replaces the button with the app's check box icons: ic_checkbox when unchecked, and
     * ic_checkbox_solid_selected painted in colorCode when checked.
     */
    public void setCheckBoxDrawableColor(Context context, CheckBox checkBox, int colorCode) {
        StateListDrawable states = new StateListDrawable();
        // The empty state set matches everything, so it goes last.
        states.addState(new int[]{android.R.attr.state_checked},
                setIconColor(R.drawable.ic_checkbox_solid_selected, context, colorCode));
        states.addState(new int[]{}, ContextCompat.getDrawable(context, R.drawable.ic_checkbox));
        checkBox.setButtonDrawable(states);
    }

    /**
     * Turns the picked image upright using its EXIF orientation. An upright image keeps its URI;
     * a turned one is saved as a JPEG in the app's cache and that file's URI is returned. On a
     * read or write failure the URI is returned unchanged.
     */
    public Uri correctImageUri(Context context, Uri imageUri) {
        try {
            int degrees;
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            if (degrees == 0) {
                return imageUri;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                return imageUri;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            File dir = new File(context.getCacheDir(), "ImagePicker");
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return imageUri;
        }
    }

    /**
     * Copies the image into the hidden folder named after the app on external storage, the
     * folder RegistrationStep2Fragment.deleteTempImages empties after a signup, and returns
     * the copy's file URI. If the copy cannot be made, the URI is returned unchanged so the
     * original can still be uploaded.
     */
    public Uri copyFileLocally(Context context, Uri imageUri) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + context.getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + imageUri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(imageUri);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return imageUri;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it. True when all of it is gone.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        }
        return false;
    }

    /**
     * A multipart file part named partName for a file:// or content:// URI. The content type
     * comes from the resolver or the file extension, else image/*. Returns null when the
     * content cannot be read; null parts are left out of the request.
     */
    public MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        ContentResolver resolver = App.getAppContext().getContentResolver();
        boolean isContent = ContentResolver.SCHEME_CONTENT.equals(fileUri.getScheme());
        String type = isContent ? resolver.getType(fileUri)
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUri.toString()));
        MediaType mediaType = MediaType.parse(type != null ? type : "image/*");

        if (!isContent) {
            File file = new File(fileUri.getPath());
            return MultipartBody.Part.createFormData(partName, file.getName(), RequestBody.create(mediaType, file));
        }
        try (InputStream in = resolver.openInputStream(fileUri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return MultipartBody.Part.createFormData(partName, fileUri.getLastPathSegment(),
                    RequestBody.create(mediaType, bytes.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
