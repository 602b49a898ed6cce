/*
 * Connects the views of one ride row to MyViewHolder's fields and wires the row click, and unbind
 * undoes all of it. The constructor looks up each id in the source view and fails if any is
 * missing or has the wrong type. Clicks on the row card are routed to target.onViewClicked. unbind
 * may run only once; it clears every field and the listener so the holder no longer refers to
 * those views.
 */
package com.beldanix.views.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldanix.R;
import com.beldanix.customViews.CustomTextView;

public class MyRidesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyRidesAdapter.MyViewHolder target;

  /**
   * Kept so that unbind can detach the click listener even after the target's row field has been
   * nulled.
   */
  private View rowView;

  public MyRidesAdapter$MyViewHolder_ViewBinding(final MyRidesAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view is not of the given class.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", CustomTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", CustomTextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", CustomTextView.class);
    target.txtFare = Utils.findRequiredViewAsType(source, R.id.txtFare, "field 'txtFare'", CustomTextView.class);
    target.rlTaxiDetails = Utils.findRequiredViewAsType(source, R.id.rlTaxiDetails, "field 'rlTaxiDetails'", RelativeLayout.class);
    target.headerDivider = Utils.findRequiredView(source, R.id.headerDivider, "field 'headerDivider'");
    target.txtPickupAddress = Utils.findRequiredViewAsType(source, R.id.txtPickupAddress, "field 'txtPickupAddress'", CustomTextView.class);
    target.txtDropAddress = Utils.findRequiredViewAsType(source, R.id.txtDropAddress, "field 'txtDropAddress'", CustomTextView.class);
    // The row is first found as a plain View and then cast, because that same view is both stored
    // in the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.row, "field 'row' and method 'onViewClicked'");
    target.row = Utils.castView(view, R.id.row, "field 'row'", CardView.class);
    rowView = view;
    // DebouncingOnClickListener ignores clicks that arrive while a previous click is still
    // pending, so a rapid burst of taps reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyRidesAdapter.MyViewHolder target = this.target;
    // A second call throws. The target reference is nulled first, which marks this binding as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtTime = null;
    target.txtType = null;
    target.txtFare = null;
    target.rlTaxiDetails = null;
    target.headerDivider = null;
    target.txtPickupAddress = null;
    target.txtDropAddress = null;
    target.row = null;

    rowView.setOnClickListener(null);
    rowView = null;
  }
}
