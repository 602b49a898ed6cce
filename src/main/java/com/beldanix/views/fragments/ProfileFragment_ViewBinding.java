/*
 * Connects a ProfileFragment to the views of its inflated layout: the constructor finds each view
 * by id, assigns it to the fragment's field with a type check, and sends clicks on seven of them
 * to the fragment's single onViewClicked handler. Those seven clickable views are also kept here
 * so unbind can detach their listeners later. unbind clears every field the constructor set and
 * may run once per binding; a second call throws. Between construction and unbind each bound field
 * of the fragment holds a view.
 */
package com.beldanix.views.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldanix.R;
import com.beldanix.customViews.CircleImageView;
import com.beldanix.customViews.CustomTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks a binding already cleared.
   */
  private ProfileFragment target;

  /**
   * Each of these view fields keeps one clickable view so unbind can remove its listener after the
   * fragment's own fields are cleared.
   */
  private View txtChangePswdView;

  private View txtChangePicView;

  private View txtSaveView;

  private View txtCancelView;

  private View fragmentContainerMyTripsView;

  private View fragmentContainerMyReservationsView;

  private View fragmentContainerDocumentsView;

  /**
   * Must run on the main thread against a view tree that holds every id below; findRequiredView
   * throws when an id is missing, and the cast helpers throw when a view is not of the stated
   * class, quoting the field description.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // view is reused for each clickable view, so each one is saved in its own field before it is
    // overwritten.
    View view;
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.txtChangePswd, "field 'txtChangePswd' and method 'onViewClicked'");
    target.txtChangePswd = Utils.castView(view, R.id.txtChangePswd, "field 'txtChangePswd'", CustomTextView.class);
    txtChangePswdView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the re-enable it posts
    // to the main thread has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seven clickable views share onViewClicked, which tells them apart by the view it is
        // given.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtChangePic, "field 'txtChangePic' and method 'onViewClicked'");
    target.txtChangePic = Utils.castView(view, R.id.txtChangePic, "field 'txtChangePic'", CustomTextView.class);
    txtChangePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomTextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", CustomTextView.class);
    target.txtRating = Utils.findRequiredViewAsType(source, R.id.txtRating, "field 'txtRating'", CustomTextView.class);
    target.txtRidesBadge = Utils.findRequiredViewAsType(source, R.id.txtRidesBadge, "field 'txtRidesBadge'", CustomTextView.class);
    target.txtReservationsBadge = Utils.findRequiredViewAsType(source, R.id.txtReservationsBadge, "field 'txtReservationsBadge'", CustomTextView.class);
    target.imgRating = Utils.findRequiredViewAsType(source, R.id.imgRating, "field 'imgRating'", ImageView.class);
    target.txtReservTime = Utils.findRequiredViewAsType(source, R.id.txtReservTime, "field 'txtReservTime'", CustomTextView.class);
    target.imgReservationsNext = Utils.findRequiredViewAsType(source, R.id.imgReservationsNext, "field 'imgReservationsNext'", ImageView.class);
    target.imgRidesNext = Utils.findRequiredViewAsType(source, R.id.imgRidesNext, "field 'imgRidesNext'", ImageView.class);
    target.imgCardsNext = Utils.findRequiredViewAsType(source, R.id.imgCardsNext, "field 'imgCardsNext'", ImageView.class);
    // These three are bound as plain View, so no type check is made on them.
    target.fragmentVwReservations = Utils.findRequiredView(source, R.id.fragment_vw_reservations, "field 'fragmentVwReservations'");
    target.fragmentVwRides = Utils.findRequiredView(source, R.id.fragment_vw_rides, "field 'fragmentVwRides'");
    target.fragmentVwCards = Utils.findRequiredView(source, R.id.fragment_vw_cards, "field 'fragmentVwCards'");
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.txtSave, "field 'txtSave' and method 'onViewClicked'");
    target.txtSave = Utils.castView(view, R.id.txtSave, "field 'txtSave'", CustomTextView.class);
    txtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCancel, "field 'txtCancel' and method 'onViewClicked'");
    target.txtCancel = Utils.castView(view, R.id.txtCancel, "field 'txtCancel'", CustomTextView.class);
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a plain View like the three rows above, with no type check.
    target.fragmentVwCardsAbove = Utils.findRequiredView(source, R.id.fragment_vw_cards_above, "field 'fragmentVwCardsAbove'");
    target.imgTrips = Utils.findRequiredViewAsType(source, R.id.imgTrips, "field 'imgTrips'", ImageView.class);
    target.txtMyRides = Utils.findRequiredViewAsType(source, R.id.txtMyRides, "field 'txtMyRides'", CustomTextView.class);
    target.imgReservations = Utils.findRequiredViewAsType(source, R.id.imgReservations, "field 'imgReservations'", ImageView.class);
    target.txtMyReservations = Utils.findRequiredViewAsType(source, R.id.txtMyReservations, "field 'txtMyReservations'", CustomTextView.class);
    target.imgCards = Utils.findRequiredViewAsType(source, R.id.imgCards, "field 'imgCards'", ImageView.class);
    target.txtMyCards = Utils.findRequiredViewAsType(source, R.id.txtMyCards, "field 'txtMyCards'", CustomTextView.class);
    // The three container rows are checked as ConstraintLayout and are click targets as well.
    view = Utils.findRequiredView(source, R.id.fragment_container_my_trips, "field 'fragmentContainerMyTrips' and method 'onViewClicked'");
    target.fragmentContainerMyTrips = Utils.castView(view, R.id.fragment_container_my_trips, "field 'fragmentContainerMyTrips'", ConstraintLayout.class);
    fragmentContainerMyTripsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_container_my_reservations, "field 'fragmentContainerMyReservations' and method 'onViewClicked'");
    target.fragmentContainerMyReservations = Utils.castView(view, R.id.fragment_container_my_reservations, "field 'fragmentContainerMyReservations'", ConstraintLayout.class);
    fragmentContainerMyReservationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_container_documents, "field 'fragmentContainerDocuments' and method 'onViewClicked'");
    target.fragmentContainerDocuments = Utils.castView(view, R.id.fragment_container_documents, "field 'fragmentContainerDocuments'", ConstraintLayout.class);
    fragmentContainerDocumentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last field bound; the fragment can use its views only once this constructor has returned.
    target.txtScheduleOn = Utils.findRequiredViewAsType(source, R.id.txtScheduleOn, "field 'txtScheduleOn'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind fails at once instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before clearing, and the local copy is used for the steps below.
    this.target = null;

    // Every fragment field set in the constructor goes back to null, so the fragment keeps no
    // views after unbind.
    target.imgProfile = null;
    target.txtName = null;
    target.txtChangePswd = null;
    target.txtChangePic = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.txtRating = null;
    target.txtRidesBadge = null;
    target.txtReservationsBadge = null;
    target.imgRating = null;
    target.txtReservTime = null;
    target.imgReservationsNext = null;
    target.imgRidesNext = null;
    target.imgCardsNext = null;
    target.fragmentVwReservations = null;
    target.fragmentVwRides = null;
    target.fragmentVwCards = null;
    target.imgBackground = null;
    target.txtSave = null;
    target.txtCancel = null;
    target.fragmentVwCardsAbove = null;
    target.imgTrips = null;
    target.txtMyRides = null;
    target.imgReservations = null;
    target.txtMyReservations = null;
    target.imgCards = null;
    target.txtMyCards = null;
    target.fragmentContainerMyTrips = null;
    target.fragmentContainerMyReservations = null;
    target.fragmentContainerDocuments = null;
    target.txtScheduleOn = null;

    // Removing the listeners releases the anonymous classes that capture the fragment; then the
    // kept views themselves are released.
    txtChangePswdView.setOnClickListener(null);
    txtChangePswdView = null;
    txtChangePicView.setOnClickListener(null);
    txtChangePicView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
    fragmentContainerMyTripsView.setOnClickListener(null);
    fragmentContainerMyTripsView = null;
    fragmentContainerMyReservationsView.setOnClickListener(null);
    fragmentContainerMyReservationsView = null;
    fragmentContainerDocumentsView.setOnClickListener(null);
    fragmentContainerDocumentsView = null;
  }
}
