/*
 * Shows reservations as cards using the ride row layout, with the vehicle and fare block hidden.
 * Context and Utilities are captured in onCreateViewHolder just before each holder is built. The
 * holder's constructor reads them to work out the theme colour and paints the date, time and
 * divider in it. Only ReservationModel items get their fields filled, and every card reports taps
 * to the OnCardClickCallBack with its bound position.
 */
package com.beldanix.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.models.ReservationModel;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.Utilities;

import java.util.List;

public class ReservationsAdapter extends RecyclerView.Adapter<ReservationsAdapter.viewHolder>
{
    private List<?> items;
    private Context ctx;
    Utilities utils;
    /**
     * Written by each new holder; every holder reads the same preference, so they all store the
     * same value.
     */
    int color;
    private OnCardClickCallBack onCardClickCallBack;

    public ReservationsAdapter(List<?> items,OnCardClickCallBack onCardClickCallBack)
    {
        this.items = items;
        this.onCardClickCallBack=onCardClickCallBack;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Assigned here, before new viewHolder, because the holder's constructor reads ctx and
        // utils; a holder built before the first onCreateViewHolder would find them null.
        ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_row, parent, false);
        utils=Utilities.getInstance(ctx);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final  int position)
    {
        if(items.get(position) instanceof ReservationModel)
        {
            // GONE also drops the hidden block's space, so the card shrinks to the date, the time
            // and the addresses.
            holder.rlTaxiDetails.setVisibility(View.GONE);
            ReservationModel  model = (ReservationModel) items.get(position);
            // The pickup time is parsed from "yyyy-MM-dd HH:mm:ss" into a weekday-and-date text
            // for txtDate and a 12-hour time for txtTime.
            holder.txtDate.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss",model.getPickupDatetime(),"EEE, MMM dd, yyyy"));
            holder.txtTime.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss",model.getPickupDatetime(),"hh:mm aaa"));
            holder.txtPickupAddress.setText(model.getPickupLocation());
            holder.txtDropAddress.setText(model.getDropOffLocation());
        }

        // A new listener is set on every bind and reports the position passed to that bind.
        holder.row.setOnClickListener(view -> onCardClickCallBack.onTap(position));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder
    {
        CardView row;
        TextView txtDate,txtTime,txtType,txtFare,txtPickupAddress,txtDropAddress;
        View headerDivider;
        RelativeLayout rlTaxiDetails;

        public viewHolder(View itemView)
        {
            super(itemView);
            row=itemView.findViewById(R.id.row);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtTime=itemView.findViewById(R.id.txtTime);
            txtPickupAddress = itemView.findViewById(R.id.txtPickupAddress);
            txtDropAddress = itemView.findViewById(R.id.txtDropAddress);
            headerDivider = itemView.findViewById(R.id.headerDivider);
            rlTaxiDetails = itemView.findViewById(R.id.rlTaxiDetails);
            txtType = itemView.findViewById(R.id.txtType);
            txtFare = itemView.findViewById(R.id.txtFare);

            // An empty PRIMARY_COLOR preference falls back to colorPrimary; otherwise the string
            // is parsed with Color.parseColor, which throws on an unknown format.
            color = TextUtils.isEmpty(utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), "")) ? ctx.getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), ""));

            txtDate.setTextColor(color);
            txtTime.setTextColor(color);
            headerDivider.setBackgroundColor(color);
        }
    }

    /**
     * Implemented by the screen that owns the list; position is an index into items.
     */
    public interface OnCardClickCallBack
    {
        void onTap(int position);
    }
}
