/*
 * Application subclass that, in onCreate, stores itself, a new RxBus and an ApiHelper in static
 * fields that the static getters return, so those getters give null until onCreate has run. It
 * installs ViewPump with a Calligraphy interceptor whose default font path comes from a string
 * resource. It also registers connectivity and location-provider receivers, choosing the
 * connectivity receiver by API level, and installs MultiDex when the base context is attached.
 */
package com.beldanix;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.beldanix.network.ApiHelper;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.DynamicReceiver;
import com.beldanix.utils.MyReceiver;
import com.beldanix.utils.RxBus;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class App extends MultiDexApplication {
    private static App mInstance;
    private static ApiHelper apiHelper;
    private static RxBus bus;

    public static Context getAppContext() {
        return mInstance;
    }

    public static ApiHelper getApiHelper() {
        return apiHelper;
    }

    public static RxBus bus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getAppContext returns this instance to any code that runs later in
        // this method.
        mInstance = this;
        bus = new RxBus();
        apiHelper = ApiHelper.init();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getResources().getString(R.string.REGULAR_FONT_PATH))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Below API 23 a ConnectivityReceivers gets CONNECTIVITY_ACTION broadcasts; from API 23
        // on, DynamicReceiver registers a MyReceiver against this application instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            registerReceiver(new ConnectivityReceivers(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {
            DynamicReceiver.with(new MyReceiver())
                    .register(mInstance);
        }
        // Registered on every API level, so location-provider changes reach a
        // ConnectivityReceivers as well as whichever connectivity receiver was chosen above.
        registerReceiver(new ConnectivityReceivers(), new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
