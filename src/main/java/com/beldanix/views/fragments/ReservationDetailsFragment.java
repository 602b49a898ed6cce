package com.beldanix.views.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldanix.R;
import com.beldanix.constants.Extras;

/**
 * Details of one reservation, opened from the reservations list or a reservation push. For now it
 * only keeps the reservation id and type from its arguments; it has no screen yet.
 */
public class ReservationDetailsFragment extends BaseFragment {

    private String reservationId;
    private int reservationType;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        reservationId = getArguments().getString(Extras.RESERVATION_ID.name());
        // absent when opened from a push: 0
        reservationType = getArguments().getInt(Extras.RESERVATION_TYPE.name());
        return null;
    }

    /**
     * Switches this screen to another reservation, as when a push names a new one.
     */
    public void refreshDetails(String reservationId) {
        this.reservationId = reservationId;
    }

    public void onBackPressed() {
        popFragment(R.id.mainContainer);
    }
}
