/*
 * A collection of app helpers shared through one lazily created instance: alert and Snackbar
 * display, typed and object-valued preference storage, input checks, keyboard and permission
 * calls, drawable recoloring, asset reading, Picasso image scaling, and intents for the app store
 * and email. Preference reads open the SharedPreferences file named by
 * Preferences.GTA_DRIVER_PREFERENCE on every call and keep it in the public mAppPreferences field,
 * while integer and boolean writes go through AppPreference. Objects are stored as Java-serialized
 * bytes wrapped in Base64 text and read back by undoing both steps. Several helpers cast the
 * passed Context to Activity or AppCompatActivity, so they must be called with an activity.
 */
package com.beldanix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;
import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.interfaces.InterfaceAlertDissmiss;
import com.squareup.picasso.Transformation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities class
 */
public class Utilities {

    /**
     * Editor last opened by addPreferenceObject; reassigned on each call.
     */
    public SharedPreferences.Editor mEditor;
    /**
     * Holds whichever SharedPreferences the latest getter or object write opened; each of those
     * calls reassigns it rather than relying on an earlier value.
     */
    public SharedPreferences mAppPreferences;
    private static Utilities instance = null;
    public static PendingIntent broadcast;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static Utilities getInstance(Context context) {

        if (instance == null) {
            instance = new Utilities();
        }

        return instance;
    }

    /**
     * Shows the alert dialog
     */
    public CustomAlertDialogUtils showAlert(Context context, InterfaceAlertDissmiss listener,
                                            String strTitle, String strMessage, String strPositiveBtnTxt, String strNegBtnTxt,
                                            int dismissType) {


        // Builds the dialog, shows it at once and returns it so the caller keeps a handle to it.
        CustomAlertDialogUtils customAlertDialogUtils = new CustomAlertDialogUtils(context, listener,
                strTitle, strMessage, strPositiveBtnTxt, strNegBtnTxt, dismissType);
        customAlertDialogUtils.show();
        return customAlertDialogUtils;

    }

    /**
     * Shows the alert dialog with the given alert type
     */
    public void showAlert(Context context, InterfaceAlertDissmiss listener,
                          String strTitle, String strMessage, String strPositiveBtnTxt, String strNegBtnTxt,
                          int dismissType, int AlertType) {


        // Same as the returning overload, but passes AlertType on to the dialog and returns
        // nothing.
        CustomAlertDialogUtils customAlertDialogUtils = new CustomAlertDialogUtils(context, listener,
                strTitle, strMessage, strPositiveBtnTxt, strNegBtnTxt, dismissType, AlertType);
        customAlertDialogUtils.show();

    }

    /**
     * Shows a short bottom-center Snackbar, not a Toast; a null context is skipped, and any
     * non-AppCompatActivity context throws ClassCastException.
     */
    public void showToast(Context context, String msg) {

        if (context != null) {

            Snackbar snackbar = Snackbar.make(((AppCompatActivity) (context)).findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            snackbar.show();

        }

    }

    /**
     * Used to set logs for debug
     */
    public void addLog(Context context, String key, String value) {
        // key becomes the log tag and value the message, at debug level.
        Log.d(key, value);
    }

    /**
     * Used to append the new PreferenceInt
     */
    public void addPreferenceInt(Context context, String key, int value) {

        AppPreference.getInstance(App.getAppContext()).putInteger(key, value);

    }

    /**
     * Used to append the new PreferenceBoolean
     */
    public void addPreferenceBoolean(Context context, String key, Boolean value) {

        AppPreference.getInstance(App.getAppContext()).putBoolean(key, value);
    }


    /**
     * Used to get the existing Preference
     */
    public String getPreference(Context context, String key, String value) {

        // value is the default returned when key is absent.
        mAppPreferences = App.getAppContext().getSharedPreferences(Preferences.GTA_DRIVER_PREFERENCE.name(), Context.MODE_PRIVATE);
        return mAppPreferences.getString(key, value);

    }


    /**
     * Used to get the existing PreferenceInt
     */
    public int getPreferenceInt(Context context, String key, int value) {

        mAppPreferences = App.getAppContext().getSharedPreferences(Preferences.GTA_DRIVER_PREFERENCE.name(), Context.MODE_PRIVATE);
        // Returns value when key is absent; a key stored with another type makes SharedPreferences
        // throw ClassCastException.
        return mAppPreferences.getInt(key, value);

    }

    /**
     * Used to get the existing PreferenceBoolean
     */
    public boolean getPreferenceBoolean(Context context, String key, Boolean value) {

        mAppPreferences = App.getAppContext().getSharedPreferences(Preferences.GTA_DRIVER_PREFERENCE.name(), Context.MODE_PRIVATE);
        // The Boolean default is unboxed for getBoolean, so passing null throws
        // NullPointerException.
        return mAppPreferences.getBoolean(key, value);

    }

    /***
     * Used to append the new PreferenceObject
     */
    public void addPreferenceObject(Context context, String key, Object value) {

        // value and everything it references must be Serializable; otherwise writeObject throws
        // NotSerializableException, an IOException, and the catch leaves the preference unchanged.
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            objectOutputStream.close();
            byteArrayOutputStream.close();

            // A fresh buffer receives the Base64 text, while the serialized bytes stay in bytes.
            byteArrayOutputStream = new ByteArrayOutputStream();
            Base64OutputStream base64OutputStream =
                    new Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT);
            base64OutputStream.write(bytes);
            // Closing the Base64 stream before reading the buffer flushes the final group and
            // padding; reading earlier would lose the tail.
            base64OutputStream.close();
            byteArrayOutputStream.close();

            mAppPreferences = App.getAppContext().getSharedPreferences(Preferences.GTA_DRIVER_PREFERENCE.name(), Context.MODE_PRIVATE);
            mEditor = mAppPreferences.edit();
            // Base64 output is plain ASCII, so building a String with the default charset keeps it
            // intact.
            mEditor.putString(key, new String(byteArrayOutputStream.toByteArray()));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            mEditor.apply();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /***
     * Used to get the existing PreferenceObject
     */
    public Object getPreferenceObject(Context context, String key) {

        // Stays null when context is null or when any decode or deserialization step fails.
        Object itemObject = null;
        if (context == null)
            return null;
        SharedPreferences mAppPreferences = context.getSharedPreferences(Preferences.GTA_DRIVER_PREFERENCE.name(), Context.MODE_PRIVATE);
        // A missing key yields the two-character default, which cannot decode into a serialized
        // object stream, so the reader below throws, the catch logs it and null is returned; the
        // empty-data check only catches a stored empty string.
        String mJsonBase64StringFile = mAppPreferences.getString(key, "{}");
        byte[] data = mJsonBase64StringFile.getBytes();
        if (data.length == 0) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = new
                ByteArrayInputStream(data);

        // Base64.DEFAULT matches the flag used in addPreferenceObject, undoing that encoding.
        Base64InputStream base64InputStream =
                new Base64InputStream(byteArrayInputStream, Base64.DEFAULT);

        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(base64InputStream);
            // The caller must cast the result to the stored type; if that class cannot be loaded
            // or no longer matches the stored form, readObject throws and null is returned.
            itemObject = objectInputStream.readObject();
            objectInputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemObject;
    }


    /**
     * Used to match the validation of a email
     */
    public boolean isValidEmail(String email) {
        boolean isValid = false;

        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /***
     * Use to check the empty or null string
     *
     */
    public boolean isNullorEmpty(String str) {
        // True for null, for an empty string and for the literal text null; a string of only
        // spaces returns false, since isEmpty checks length only.
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    /***
     * Use to show or hide the soft keyboard
     *
     */
    public void showHideKeyboard(Context context, boolean show) {

        // A non-Activity context, or hiding while no view has focus, throws inside this try; the
        // catch only logs it.
        try {

            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

            if (show) {
                inputMethodManager.showSoftInput(((Activity) context).getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            } else {
                // Hiding is attempted only while the current input target accepts text edits.
                if (inputMethodManager.isAcceptingText()) {
                    inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used to check weather application is in background mode or not
     *
     * @param context
     * @return true : if in foreground
     * false : if in background
     */

    public boolean isProcessInForeground(Context context, String pkgName) {

        // True only when a process named exactly like this app's package runs at
        // IMPORTANCE_FOREGROUND, so a separate process whose name carries a suffix never matches;
        // a null process list counts as background.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;

    }

    /***
     * Use to request the given permission on API 23 and above
     */
    public void askForPermission(Context context, String permission, int requesCode) {

        // Below API 23 permissions are granted at install, so nothing is requested; the answer
        // arrives in the activity's onRequestPermissionsResult with requesCode.
        if (Build.VERSION.SDK_INT >= 23) {

            ((Activity) context).requestPermissions(new String[]{permission}, requesCode);

        }

    }

    /**
     * Used to get the current application versionName as a number
     * @param context
     * @return
     */

    public Double getAppVersion(Context context) {

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is parsed as one decimal number, so a name with two dots or any
            // non-numeric text throws NumberFormatException and the method returns 0.0, as for any
            // lookup failure.
            return Double.parseDouble(pInfo.versionName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return 0.00;
    }

    /**
     * Used to open the app screen for rating
     * @param context
     */
    public void goToAppStore(Context context){
        final String appPackageName = context.getPackageName();
        try {
            // Tries the store app's market scheme first; if no activity handles it, the same
            // package id opens as a web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Builds a two-state checkbox button: the checked state shows ic_checkbox_solid_selected
     * tinted with colorCode via setIconColor, and every other state shows ic_checkbox; context
     * must be an AppCompatActivity.
     */
    @SuppressLint("NewApi")
    /**
     * Used to set checkbox selector with the given color
     */
    public void setBackgroundThemeForCheckbox(Context context, CheckBox mCheckbox, int colorCode) {

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked},
                setIconColor(R.drawable.ic_checkbox_solid_selected, (AppCompatActivity) context, colorCode));
        // The empty state set matches any state and StateListDrawable uses the first match, so
        // this entry must come after the checked one.
        states.addState(new int[]{},
                context.getResources().getDrawable(R.drawable.ic_checkbox));
        mCheckbox.setButtonDrawable(states);

    }

    /**
     * The background must be a StateListDrawable whose first two items are LayerDrawables with a
     * GradientDrawable at layer 0; any other shape throws ClassCastException. Strokes are set to 3
     * pixels in colorCode.
     */
    @SuppressLint("NewApi")
    /**
     * Used to set edittext background stroke with the given color
     */
    public void setBackgroundThemeForEditText(View view, int colorCode) {

        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();
        // Only the first two selector items are recolored; any later items keep their stroke.
        LayerDrawable enabledFocused = (LayerDrawable) children[0];
        LayerDrawable disabledFocused = (LayerDrawable) children[1];
        GradientDrawable shape1 = (GradientDrawable) enabledFocused.getDrawable(0);
        GradientDrawable shape2 = (GradientDrawable) disabledFocused.getDrawable(0);
        shape1.setStroke(3, colorCode);
        shape2.setStroke(3, colorCode);
    }

    /**
     * Used to set layout background stroke with the given color
     */
    @SuppressLint("NewApi")
    public void setBackgroundThemeForLayouts(View view, int colorCode) {

        // The background must be a LayerDrawable whose bottom layer is a GradientDrawable; only
        // that layer's 3-pixel stroke changes, and its fill stays.
        LayerDrawable layerDrawable = (LayerDrawable) view.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
        gradientDrawable.setStroke(3, colorCode);

    }

    /**
     * Used to set layout background fill with the given color
     */
    @SuppressLint("NewApi")
    public void setBackgroundThemeForLayoutSolid(View view, int colorCode) {

        // Same expected background as setBackgroundThemeForLayouts, but this replaces the bottom
        // layer's fill and leaves its stroke.
        LayerDrawable layerDrawable = (LayerDrawable) view.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
        gradientDrawable.setColor(colorCode);

    }


    /**
     * Used to set icon color dynamic
     */
    public BitmapDrawable setIconColor(int icon, Context context, int colorCode) {

        // 0 is treated as unset and replaced by opaque white.
        if (colorCode == 0) {
            colorCode = Color.WHITE;
        }

        Resources resources = App.getAppContext().getResources();
        Drawable drawable = resources.getDrawable(icon);

        // Vector or shape resources are not BitmapDrawable, so only bitmap icons can be tinted
        // here; others give null.
        if (!(drawable instanceof BitmapDrawable))
            return null;

        Bitmap originalBitmap = ((BitmapDrawable) drawable).getBitmap();

        // The copy is one pixel smaller each way than the source, e.g. a 48x48 icon gives 47x47,
        // and the tint rectangle covers that same area.
        int width = originalBitmap.getWidth() - 1;
        int height = originalBitmap.getHeight() - 1;
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height);
        Canvas mCanvas = new Canvas(resultBitmap);
        mCanvas.drawBitmap(originalBitmap, 0, 0, null);

        Paint mPaint = new Paint();
        mPaint.setColor(colorCode);
        // SRC_ATOP paints the color only where the icon already has pixels and keeps their alpha,
        // so the shape stays while its color is replaced.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mCanvas.drawRect(0, 0, width, height, mPaint);
        return new BitmapDrawable(resources, resultBitmap);
    }

    /**
     * Fills the layer with id rectFRoundId with tileColor and puts drawableId, repeated in both
     * directions, into the layer bitmapId; the background must be a LayerDrawable holding both
     * ids, and drawableId must be a bitmap resource.
     */
    @SuppressLint("NewApi")
    public void setBackgroundThemeForTiles(Context context, View view, int rectFRoundId, int tileColor, int bitmapId, int drawableId) {

        LayerDrawable layerDrawable = (LayerDrawable) view.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(rectFRoundId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            gradientDrawable.setColor(tileColor);
        else {
            gradientDrawable.setColor(tileColor);
        }

        BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), drawableId,
                context.getTheme());
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Alpha 60 of 255 draws the texture at about 24% opacity over the tile color.
        bitmapDrawable.setAlpha(60);
        layerDrawable.setDrawableByLayerId(bitmapId, bitmapDrawable);
    }


    /**
     * Utility method to read the assets file wot resource name
     *
     * @param context  : application context
     * @param fileName : asset file name
     * @return
     */
    public String readTextFileFromAssets(Context context, String fileName) {

        // Each line gets a '\n', so a\r\nb becomes a, newline, b, newline; on a missing file or
        // read error the trace is logged and whatever was read so far, possibly nothing, is
        // returned.
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;

        try {

            fIn = context.getAssets().open(fileName);
            // Decodes with the platform default charset, UTF-8 on Android.
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";

            while ((line = input.readLine()) != null) {
                returnString.append(line).append('\n');
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the reader and asset stream under it; the
                // raw stream is closed directly only when the reader was never made.
                if (input != null) input.close(); else if (fIn != null) fIn.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return returnString.toString();
    }

    /**
     * The Picasso Transformation scales each image to the ImageView's current width at the same
     * aspect ratio; the view must already be laid out, since width 0 gives a zero-size target that
     * createScaledBitmap rejects.
     */
    public Transformation getTransformation(ImageView view) {
        return new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {

                int targetWidth = view.getWidth();
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                // A 400x300 source in a 200-pixel-wide view gives ratio 0.75 and a 200x150 target;
                // the cast drops any fraction.
                int targetHeight = (int) (targetWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);

                // Picasso expects the source recycled when a different bitmap is returned;
                // createScaledBitmap may hand back source itself, which must stay alive.
                if (result != source) {
                    source.recycle();
                }

                return result;
            }

            @Override
            public String key() {
                // The width in the key keeps Picasso's cached results for different view widths
                // apart.
                return "transformation" + " desiredWidth" + view.getWidth();

            }

        };
    }

    /*
    * This method is used to get name of photo file from full url.
    * */

    public String getNameFromPath(String path) {
        // Keeps the text after the last slash, trimmed, so a/b/photo.jpg gives photo.jpg; with no
        // slash lastIndexOf is -1 and the whole path is returned trimmed.
        return path.substring(path.lastIndexOf("/") + 1, (path.length())).trim();
    }

    /*
    * This method is used to delete file.
    * */

    public boolean deleteFile(File mFile) {
        // Returns false when the file does not exist or could not be deleted.
        if (mFile.exists()) {
            return mFile.delete();
        }
        return false;
    }

    /*
    * This method is used to get string value of screen width
    * */
    public String fetchWidth(Context context) {
        // Returns the window width in pixels as a query fragment, e.g. 1080 gives &w=1080; context
        // must be an AppCompatActivity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        int dpi = metrics.densityDpi;

        return "&w=" + String.valueOf(widthPixels);
    }


    /*
    * This method opens an email app with the given subject, message and recipient.
    * */
    public void sendEmail(Context mActivity, String mSubject, String mMessage, String mEmail) {
        // ACTION_SENDTO with a mailto URI targets apps that handle mailto; with no address the
        // bare scheme opens a draft with no recipient.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");

        if (!TextUtils.isEmpty(mEmail)) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, mEmail);
            emailIntent.setData(Uri.parse("mailto:" + mEmail));
        } else {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
            emailIntent.setData(Uri.parse("mailto:"));

        }

        if (!TextUtils.isEmpty(mSubject)) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mSubject);

        }


        if (!TextUtils.isEmpty(mMessage)) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, mMessage);
        }

        // NEW_TASK lets this start from a non-Activity context such as the application context.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        // With no app able to handle the intent, the ActivityNotFoundException is logged and
        // nothing opens.
        try {
            mActivity.startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.d("Email error:", ex.toString());
        }
    }

    /*
    * This method is to skip first whiteSpace.
    * */
    public InputFilter ignoreFirstWhiteSpace() {
        // Drops a whole insertion at position 0 if any of its characters is whitespace: a space
        // typed first, or a b pasted at the start, is discarded, while a space typed after
        // existing text is kept.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i)) && dstart == 0) {
                        // An empty string discards the inserted text; returning null keeps it
                        // unchanged.
                        return "";
                    }
                }
                return null;
            }
        };
    }

}
