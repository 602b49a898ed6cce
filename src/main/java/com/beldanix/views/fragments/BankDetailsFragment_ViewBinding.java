/*
 * Connects BankDetailsFragment's annotated fields to views in its layout and routes Update and
 * Cancel clicks to onViewClicked. The constructor looks up each required view by id, and throws
 * with the quoted field description if an id is missing or has the wrong type. unbind then clears
 * those fields and detaches the click listeners.
 */
package com.beldanix.views.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldanix.R;
import com.beldanix.customViews.CustomButton;
import com.beldanix.customViews.CustomEditText;

public class BankDetailsFragment_ViewBinding implements Unbinder {
  private BankDetailsFragment target;

  /**
   * The button views are kept so unbind can remove their click listeners after the target's fields
   * are nulled.
   */
  private View btnUpdateView;

  private View btnCancelView;

  @UiThread
  public BankDetailsFragment_ViewBinding(final BankDetailsFragment target, View source) {
    this.target = target;

    target.edtRoutingNo = Utils.findRequiredViewAsType(source, R.id.edtRoutingNo, "field 'edtRoutingNo'", CustomEditText.class);
    target.edtAccountNumber = Utils.findRequiredViewAsType(source, R.id.edtAccountNumber, "field 'edtAccountNumber'", CustomEditText.class);
    target.edtAccountName = Utils.findRequiredViewAsType(source, R.id.edtAccountName, "field 'edtAccountName'", CustomEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", CustomButton.class);
    btnUpdateView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", CustomButton.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dummy = Utils.findRequiredViewAsType(source, R.id.dummy, "field 'dummy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankDetailsFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtRoutingNo = null;
    target.edtAccountNumber = null;
    target.edtAccountName = null;
    target.btnUpdate = null;
    target.btnCancel = null;
    target.dummy = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
