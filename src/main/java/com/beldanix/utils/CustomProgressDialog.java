package com.beldanix.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One modal spinner at a time for the whole app.
 */
public class CustomProgressDialog {

    private static final CustomProgressDialog ourInstance = new CustomProgressDialog();
    private Dialog dialog;

    private CustomProgressDialog() {
    }

    public static CustomProgressDialog getInstance() {
        return ourInstance;
    }

    /**
     * Replaces a spinner that is still showing. The back key and outside touches do not close
     * it; only dismissLoadingDialog does.
     */
    public void showLoadingDialog(Context context) {
        dismissLoadingDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * Does nothing when no spinner is showing.
     */
    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
