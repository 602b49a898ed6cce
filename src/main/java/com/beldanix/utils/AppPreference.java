/*
 * Stores app settings in one private SharedPreferences file through a single shared instance. The
 * file is opened on the first getInstance call, and later calls return the same instance. Each
 * write opens a fresh editor and applies asynchronously. Reads return fixed defaults for absent
 * keys, and objects are saved as Gson JSON strings.
 */
package com.beldanix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.beldanix.constants.Preferences;

public class AppPreference {

    private static final AppPreference ourInstance = new AppPreference();
    private static SharedPreferences sharedpref;
    private static SharedPreferences.Editor editor;

    private AppPreference() {
    }

    /**
     * Only the first call's Context is used, because the opened handle is then kept in static
     * fields.
     */
    public static AppPreference getInstance(Context context) {
        if (sharedpref == null) {
            sharedpref = context.getSharedPreferences(Preferences.GTA_DRIVER_PREFERENCE.name(), Context.MODE_PRIVATE);
            editor = sharedpref.edit();
        }
        return ourInstance;
    }

    public void clearSharedPrefrences() {
        editor = sharedpref.edit();
        editor.clear().apply();
    }

    public void putInteger(String key, int value) {
        editor = sharedpref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor = sharedpref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor = sharedpref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public String getString(String key) {
        return sharedpref.getString(key, "");
    }

    public int getInteger(String key) {
        // A stored -1 cannot be told apart from a missing key.
        return sharedpref.getInt(key, -1);
    }

    public boolean getBoolean(String key) {
        return sharedpref.getBoolean(key, false);
    }

    public void putObject(String key, Object object) {
        Gson gson = new Gson();
        String jsonObject = gson.toJson(object);
        editor = sharedpref.edit();
        editor.putString(key, jsonObject);
        editor.apply();
    }

    /**
     * Returns the raw JSON written by putObject, or an empty string, and callers parse it
     * themselves.
     */
    public String getObject(String key) {
        return sharedpref.getString(key, "");
    }
}
