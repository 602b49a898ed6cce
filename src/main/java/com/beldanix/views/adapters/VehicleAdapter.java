/*
 * Shows a list of vehicles as cards in a RecyclerView, each with a name, an optional underlined
 * brake tag and a check mark for the selected vehicle. onCreateViewHolder captures the context,
 * the activity's fragment manager and the utilities instance, and each holder it builds reads the
 * theme color into the shared color field. Binding draws the selection from each model's flag.
 * When the main container holds ChooseVehicleFragment, a row click makes the clicked vehicle the
 * only selected one, rebinds every row and reports the position to that fragment.
 */
package com.beldanix.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CheckableRelativeLayout;
import com.beldanix.models.VehicleModel;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.BaseCompatActivity;
import com.beldanix.views.activities.ImagePreviewActivity;
import com.beldanix.views.fragments.ChooseVehicleFragment;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.viewHolder> {
    private Context ctx;
    /**
     * The list is kept by reference, so the selection flags set on clicks change the caller's
     * models too.
     */
    private List<?> items;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;
    /**
     * Theme color shared by all rows. Each viewHolder constructor sets it, and binding and
     * setSelection read it.
     */
    private int color;

    public VehicleAdapter(List<?> Data) {
        items = Data;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_row, parent, false);
        // The context is cast to BaseCompatActivity, so this adapter must be attached to a
        // RecyclerView inside such an activity.
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        // ctx and utils must be assigned before this call, because the viewHolder constructor
        // reads both to compute color.
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {
        // Looked up on every bind so that clicks reach whatever fragment currently fills
        // mainContainer.
        frag = fm.findFragmentById(R.id.mainContainer);

        if (items.get(position) instanceof VehicleModel) {
            final VehicleModel vehicle = (VehicleModel) items.get(position);

            holder.txtName.setText(vehicle.getTaxiName());

            String strBrakeTag = vehicle.getBrakeTag();
            if (!TextUtils.isEmpty(strBrakeTag)) {
                SpannableString content = new SpannableString(strBrakeTag);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.txtBrakeTag.setText(content);
                holder.lnBrakeTag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tag's layout space in rows that have no
                // tag.
                holder.lnBrakeTag.setVisibility(View.INVISIBLE);
            }

            holder.rlCheckable.setChecked(true);
            holder.rlCheckable.setSelected(true);

            CommonUtils.getInstance().setImageViewResource(holder.cbkSelection, color, R.drawable.ic_check_circle_selected_svg);

            // The model's selected flag decides the check icon's visibility and the name color.
            setSelection(holder.txtName, vehicle.isSelected(), holder.cbkSelection);
        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three vehicles and a click on position 1, the flags become false,
                // true, false. notifyDataSetChanged then rebinds all rows so that only row 1 shows
                // the check, and after that the fragment is told.
                if (frag instanceof ChooseVehicleFragment) {
                    for (int i = 0; i < items.size(); i++) {
                        ((VehicleModel) items.get(i)).setSelected(false);
                    }

                    ((VehicleModel) items.get(position)).setSelected(true);
                    notifyDataSetChanged();
                    ((ChooseVehicleFragment) frag).onRowClick(position);
                }
            }
        });

        holder.txtBrakeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image preview only when both the tag text and its image URL are
                // non-empty. The URL is passed in the extra keyed by the name of
                // JsonTags.user_image.
                if (!TextUtils.isEmpty(((VehicleModel) items.get(position)).getBrakeTag()) && !TextUtils.isEmpty(((VehicleModel) items.get(position)).getBrakeTagImgUrl())) {
                    Intent intent = new Intent(ctx, ImagePreviewActivity.class);
                    intent.putExtra(JsonTags.user_image.name(), ((VehicleModel) items.get(position)).getBrakeTagImgUrl());
                    ctx.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Selected rows show the check and use the theme color for the name. Other rows hide the
     * check, keeping its space, and turn the name grey.
     */
    private void setSelection(TextView txtName, boolean isSelect, ImageView cbkSelection) {
        if (isSelect) {
            cbkSelection.setVisibility(View.VISIBLE);
            txtName.setTextColor(color);
        } else {
            cbkSelection.setVisibility(View.INVISIBLE);
            txtName.setTextColor(ctx.getResources().getColor(R.color.text_color_grey));
        }
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        CardView row;
        TextView txtName, txtBrakeTag;
        ImageView cbkSelection;
        CheckableRelativeLayout rlCheckable;
        LinearLayout lnBrakeTag;

        public viewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.row);
            lnBrakeTag = itemView.findViewById(R.id.lnBrakeTag);
            txtBrakeTag = itemView.findViewById(R.id.txtBrakeTag);
            txtName = itemView.findViewById(R.id.txtName);
            cbkSelection = itemView.findViewById(R.id.cbkSelection);
            rlCheckable = itemView.findViewById(R.id.rlCheckable);

            String primaryColor = utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), "");
            // An empty preference falls back to the colorPrimary resource. A non-empty one goes to
            // Color.parseColor, which throws IllegalArgumentException for a string it cannot
            // parse. Every new holder recomputes the same adapter-wide field.
            color = TextUtils.isEmpty(primaryColor) ? ctx.getResources().getColor(R.color.colorPrimary) : Color.parseColor(primaryColor);
        }
    }
}
