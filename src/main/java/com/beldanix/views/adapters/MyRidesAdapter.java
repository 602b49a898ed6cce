/*
 * Shows past rides as cards, one per RideModel. Each holder's views are bound by ButterKnife.
 * onBindViewHolder paints the header texts and the divider in the colour passed to the
 * constructor, then fills the date, time, addresses, vehicle line and fare from the model at that
 * position. Tapping a card reports the holder's current layout position to the OnCardClickCallBack
 * given at construction.
 */
package com.beldanix.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CustomTextView;
import com.beldanix.models.RideModel;
import com.beldanix.utils.AppPreference;
import com.beldanix.utils.CommonUtils;

import java.util.List;

public class MyRidesAdapter extends RecyclerView.Adapter<MyRidesAdapter.MyViewHolder> {
    private List<RideModel> ridesList;
    private Context context;
    private OnCardClickCallBack onCardClickCallBack;
    private int color;

    public MyRidesAdapter(Context context, List<RideModel> ridesList, int color, OnCardClickCallBack onCardClickCallBack) {
        this.context = context;
        this.ridesList = ridesList;
        this.color = color;
        this.onCardClickCallBack = onCardClickCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Colours and visibility are set again on every bind because holders are recycled across
        // positions.
        holder.rlTaxiDetails.setVisibility(View.VISIBLE);
        holder.txtDate.setTextColor(color);
        holder.txtFare.setTextColor(color);
        holder.txtTime.setTextColor(color);
        holder.txtType.setTextColor(color);
        holder.headerDivider.setBackgroundColor(color);
        holder.rlTaxiDetails.setVisibility(View.VISIBLE);

        RideModel model = ridesList.get(position);
        // Both fields read the same timestamp using the input pattern "yyyy-MM-dd HH:mm:ss". The
        // date field uses an output pattern of weekday, month, day and year; the time field uses a
        // 12-hour clock with an AM/PM marker.
        holder.txtDate.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", model.getDateTime(), "EEE, MMM dd, yyyy"));
        holder.txtTime.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", model.getDateTime(), "hh:mm aaa"));
        holder.txtPickupAddress.setText(model.getPickupLocation());
        holder.txtDropAddress.setText(model.getDropOffLocation());
        // The vehicle line reads "type, model number"; for example type "Sedan", model "X" and
        // number "7" give "Sedan, X 7".
        holder.txtType.setText(model.getTaxiTypeName() + ", " + model.getTaxiModel() + " " + model.getTaxiNumber());
        // The stored currency sign is prepended only when a fare is present; an empty or null fare
        // leaves the field blank rather than showing a bare sign.
        holder.txtFare.setText(!TextUtils.isEmpty(model.getTotalFare()) ? AppPreference.getInstance(context).getString(Preferences.CURRENCY_SIGN.name()) + model.getTotalFare() : "");
    }

    @Override
    public int getItemCount() {
        return ridesList.size();
    }

    /**
     * An inner, non-static class, so the click handler can reach the adapter's callback.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtDate)
        CustomTextView txtDate;
        @BindView(R.id.txtTime)
        CustomTextView txtTime;
        @BindView(R.id.txtType)
        CustomTextView txtType;
        @BindView(R.id.txtFare)
        CustomTextView txtFare;
        @BindView(R.id.rlTaxiDetails)
        RelativeLayout rlTaxiDetails;
        @BindView(R.id.headerDivider)
        View headerDivider;
        @BindView(R.id.txtPickupAddress)
        CustomTextView txtPickupAddress;
        @BindView(R.id.txtDropAddress)
        CustomTextView txtDropAddress;
        @BindView(R.id.row)
        CardView row;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.row})
        public void onViewClicked() {
            // getLayoutPosition returns the row's position as currently laid out, which can differ
            // from the position it was bound at after the list changes.
            onCardClickCallBack.onTap(getLayoutPosition());
        }
    }

    /**
     * Implemented by the screen that owns the list; position is an index into ridesList.
     */
    public interface OnCardClickCallBack {
        void onTap(int position);
    }
}
