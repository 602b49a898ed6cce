package com.beldanix.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.beldanix.interfaces.InterfaceAlertDissmiss;

/**
 * Alert with one or two buttons that reports the press to an InterfaceAlertDissmiss. The flag
 * passed back is false for the positive button and true for the negative one, which is how
 * every listener reads it (Yes/OK act on false).
 */
public class CustomAlertDialogUtils {

    private Context context;
    private InterfaceAlertDissmiss listener;
    private String strTitle = "";
    private String strMessage = "";
    private String strPositiveBtnTxt = "";
    private String strNegBtnTxt = "";
    private int dismissType;
    private int alertType;
    // Only the constructor with an alert type reports through the three-argument callback.
    private boolean hasAlertType;

    public CustomAlertDialogUtils(Context context) {
        this.context = context;
    }

    public CustomAlertDialogUtils(Context context, InterfaceAlertDissmiss listener, String strTitle,
                                  String strMessage, String strPositiveBtnTxt, String strNegBtnTxt,
                                  int dismissType) {
        this.context = context;
        this.listener = listener;
        this.strTitle = strTitle;
        this.strMessage = strMessage;
        this.strPositiveBtnTxt = strPositiveBtnTxt;
        this.strNegBtnTxt = strNegBtnTxt;
        this.dismissType = dismissType;
    }

    public CustomAlertDialogUtils(Context context, InterfaceAlertDissmiss listener, String strTitle,
                                  String strMessage, String strPositiveBtnTxt, String strNegBtnTxt,
                                  int dismissType, int alertType) {
        this(context, listener, strTitle, strMessage, strPositiveBtnTxt, strNegBtnTxt, dismissType);
        this.alertType = alertType;
        this.hasAlertType = true;
    }

    /**
     * Callers pass the alert text as strTitle, so it is the body; a non-empty strMessage is shown
     * above it as a heading. An empty negative text leaves a single button. The alert can be
     * closed only with a button.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(strTitle);
        if (!TextUtils.isEmpty(strMessage)) {
            builder.setTitle(strMessage);
        }
        builder.setCancelable(false);
        builder.setPositiveButton(strPositiveBtnTxt, (dialog, which) -> onButtonClick(false));
        if (!TextUtils.isEmpty(strNegBtnTxt)) {
            builder.setNegativeButton(strNegBtnTxt, (dialog, which) -> onButtonClick(true));
        }
        builder.create().show();
    }

    private void onButtonClick(boolean isNegative) {
        if (listener == null) {
            return;
        }
        if (hasAlertType) {
            listener.onButtonClick(isNegative, dismissType, alertType);
        } else {
            listener.onButtonClick(isNegative, dismissType);
        }
    }
}
