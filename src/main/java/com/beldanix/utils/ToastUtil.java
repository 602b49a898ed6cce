/*
 * Shows Android Toast messages through App's application context, so callers need no Activity; one
 * helper is long, one short.
 */
package com.beldanix.utils;

import android.widget.Toast;

import com.beldanix.App;

public class ToastUtil {

    public static void showLongToast(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showSmallToast(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

}
