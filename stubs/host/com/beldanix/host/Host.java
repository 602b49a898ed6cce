// Stand-in for the Android device around the app: what the system and the user do, run in Robolectric.
package com.beldanix.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldanix.R;
import com.beldanix.imagepicker.ImagePickerActivity;
import com.beldanix.imagepicker.model.Image;
import com.beldanix.services.FCMService;
import com.beldanix.services.UpdateLocation;
import com.beldanix.views.activities.LoginActivity;
import com.beldanix.views.activities.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for what Android and the user do around the app on a device: permissions granted,
 * location switched on, services bound, fixes fed to the location provider, time passing, and
 * screens written out as pictures. Runs inside the Robolectric sandbox.
 */
public final class Host {
    private Host() {
    }

    /** Permissions granted, location on in high-accuracy mode, UpdateLocation ready to bind. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        setLocationOn(true);
        UpdateLocation service = Robolectric.setupService(UpdateLocation.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateLocation.class),
                service.onBind(new Intent(app, UpdateLocation.class)));
        return app;
    }

    public static void setLocationOn(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                on ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
    }

    /** A fix from the GPS receiver. */
    public static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos()); // fused location drops fixes closer than its fastest interval
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app, its clock included, until the condition holds, or fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        waitFor(() -> {
            pass(100);
            return condition.getAsBoolean();
        });
    }

    /** Lets the app's own clock run, e.g. past a delayed step. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Logs the driver in through the Login screen, as the user would, and brings up the Main
     * screen that the app opens next.
     */
    public static MainActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Screens started earlier in the run (Splash's) are passed over.
        Intent[] main = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    main[0] = next;
                }
            }
            return main[0] != null;
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen Main shows in its main container. */
    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the window of the activity shows a text view (a snackbar's too) with the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The colour at the centre of the picture an image view shows; 0 while it shows no bitmap. */
    public static int centreColor(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Plays the image picker the activity has just opened: writes a picture of one colour and
     * answers the request with it, as ImagePickerActivity does (RESULT_OK, "ImagePickerImages").
     */
    public static File pickImage(Activity activity, int color) throws IOException {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!request.getComponent().getClassName().equals(ImagePickerActivity.class.getName())) {
            throw new AssertionError("no image picker was opened: " + request);
        }
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), "picked_" + Integer.toHexString(color) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(file.getAbsolutePath()));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        return file;
    }

    /** Delivers a push as Firebase would: its data (message, extraDetails) to the app's FCMService. */
    public static void push(Map<String, String> data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm.googleapis.com");
        data.forEach(message::addData);
        Robolectric.setupService(FCMService.class).onMessageReceived(message.build());
    }

    /** The points of the lines drawn on the map stand-in of the fragment's SupportMapFragment (R.id.map), in order. */
    @SuppressWarnings("unchecked")
    public static List<LatLng> route(Fragment owner) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) owner.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        List<LatLng> points = new ArrayList<>();
        try {
            Method lines = map[0].getClass().getDeclaredMethod("polylines"); // what the renderer draws
            lines.setAccessible(true);
            for (Polyline line : (List<Polyline>) lines.invoke(map[0])) {
                points.addAll(line.getPoints());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return points;
    }

    /** Writes what a window shows as a PNG. */
    public static File screenshot(View root, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(System.getProperty("beldanix.screens", "target/screens"));
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), name);
    }
}
