/*
 * Shows colored, full-width Snackbar messages at the bottom of an activity's or dialog's content
 * frame, with one static helper per tone and length. Every helper takes the same steps: make the
 * Snackbar on the android.R.id.content view, color its view from a green, red or orange resource,
 * set bottom-center gravity and match-parent width, then show it. A null activity or dialog makes
 * the helper return without showing anything. Colors come from the app-wide context in App, so the
 * host is needed only for anchoring.
 */
package com.beldanix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.beldanix.App;
import com.beldanix.R;

public class SnackbarUtil {

    /**
     * Success tone with LENGTH_LONG; returns silently when activity is null.
     */
    public static void showSuccessLongSnackbar(Activity activity, String message) {

        if (activity != null) {

            // Anchoring on the content frame attaches the Snackbar to that FrameLayout, which is
            // why its layout params can be cast to FrameLayout.LayoutParams below.
            final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, BaseTransientBottomBar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.green));
            // The params object is edited in place before show, so gravity and width take effect
            // when the bar is first laid out.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // MATCH_PARENT stretches the bar across the whole frame width instead of its default
            // width.
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }

    }

    /**
     * Same as the long success helper except for LENGTH_SHORT.
     */
    public static void showSuccessShortSnackbar(Activity activity, String message) {

        if (activity != null) {

            final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, BaseTransientBottomBar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.green));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }

    }

    /**
     * Error tone with a red background and LENGTH_LONG.
     */
    public static void showErrorLongSnackbar(Activity activity, String message) {

        if (activity != null) {

            final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, BaseTransientBottomBar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.red));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }

    }

    /**
     * Error tone with LENGTH_SHORT.
     */
    public static void showErrorShortSnackbar(Activity activity, String message) {

        if (activity != null) {

            final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, BaseTransientBottomBar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.red));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }

    }

    /**
     * Warning tone with an orange background and LENGTH_LONG.
     */
    public static void showWarningLongSnackbar(Activity activity, String message) {

        if (activity != null) {

            final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, BaseTransientBottomBar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.orange));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }

    }

    public static void showWarningShortSnackbar(Activity activity, String message) {

        if (activity != null) {

            // A positive duration is taken as milliseconds, so this warning stays about 800 ms,
            // shorter than the LENGTH_SHORT used by the other short helpers.
            final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, 800);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.orange));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();

        }

    }

    /**
     * Anchors in the dialog's own content frame so the message draws inside the dialog window;
     * like the rest, it sits bottom-center.
     */
    public static void showWarningShortSnackbarTopDialog(Dialog dialog, String message) {

        if (dialog != null) {

            final Snackbar snackbar = Snackbar.make(dialog.findViewById(android.R.id.content), message, BaseTransientBottomBar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            // Here the edited params are set back explicitly before the color is applied; the
            // result matches the other helpers.
            sbView.setLayoutParams(params);
            sbView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(),R.color.orange));
            snackbar.show();

        }

    }

}
