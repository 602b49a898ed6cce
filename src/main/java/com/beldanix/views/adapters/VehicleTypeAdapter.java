/*
 * Shows vehicle types as cards in a RecyclerView, each with a name, a remotely loaded picture and
 * a check mark for the selected type. onCreateViewHolder captures the context, the fragment
 * manager and the utilities before each holder reads the theme color into the shared color field.
 * Binding draws each type from its model and its selected flag. When ChooseVehicleTypeFragment
 * fills the main container, a row click only passes the position to it and leaves the flags
 * unchanged here.
 */
package com.beldanix.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CheckableRelativeLayout;
import com.beldanix.models.VehicleTypeModel;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.PicassoTrustAll;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.BaseCompatActivity;
import com.beldanix.views.fragments.ChooseVehicleTypeFragment;

import java.util.List;

public class VehicleTypeAdapter extends RecyclerView.Adapter<VehicleTypeAdapter.viewHolder> {
    Context ctx;
    List<?> items;
    Fragment frag = null;
    FragmentManager fm;
    Utilities utils;
    int color;

    public VehicleTypeAdapter(List<?> Data) {
        items = Data;
    }

    @Override
    public VehicleTypeAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_type_row, parent, false);
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        // ctx and utils are set first because the holder constructor reads both.
        return new VehicleTypeAdapter.viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VehicleTypeAdapter.viewHolder holder, final int position) {
        // Fetched on each bind so that the click handler reaches the fragment currently shown.
        frag = fm.findFragmentById(R.id.mainContainer);

        if (items.get(position) instanceof VehicleTypeModel) {
            final VehicleTypeModel vehicleTypeModel = (VehicleTypeModel) items.get(position);

            holder.txtName.setText(vehicleTypeModel.getTaxiType());

            holder.rlCheckable.setChecked(true);

            // Without a selected-image URL no load is started.
            if (!TextUtils.isEmpty(vehicleTypeModel.getImageNameSelected())) {
                // The picture is scaled to fit the view, center-cropped and shaped by the
                // transformation that utils builds for this ImageView.
                PicassoTrustAll.getInstance(ctx).load(vehicleTypeModel.getImageNameSelected()).fit()
                        .centerCrop()
                        .transform(utils.getTransformation(holder.imgType))
                        .into(holder.imgType);
            }

            setSelection(holder.imgType, vehicleTypeModel.isSelected(), holder.cbkSelection);

            CommonUtils.getInstance().setImageViewResource(holder.cbkSelection, color, R.drawable.ic_check_circle_selected_svg);
        }

        // Uses the position captured at bind time and never changes selection flags itself.
        holder.row.setOnClickListener(view -> {
            if (frag instanceof ChooseVehicleTypeFragment) {
                ((ChooseVehicleTypeFragment) frag).onRowClick(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Selected types get the common tile background, and utils then recolors its shape layers with
     * the theme color and the pattern drawable. Unselected types get a transparent background and
     * a hidden check that keeps its space.
     */
    public void setSelection(ImageView imgType, boolean isSelect, ImageView cbkSelection) {
        if (isSelect) {
            imgType.setBackgroundResource(R.drawable.common_background_image_type);
            utils.setBackgroundThemeForTiles(ctx, imgType, R.id.shapeColor, color, R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);

            cbkSelection.setVisibility(View.VISIBLE);
        } else {
            imgType.setBackgroundColor(Color.TRANSPARENT);
            cbkSelection.setVisibility(View.INVISIBLE);
        }
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        CardView row;
        TextView txtName;
        ImageView imgType, cbkSelection;
        CheckableRelativeLayout rlCheckable;

        public viewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.row);
            txtName = itemView.findViewById(R.id.txtName);
            imgType = itemView.findViewById(R.id.imgType);
            cbkSelection = itemView.findViewById(R.id.cbkSelection);
            rlCheckable = itemView.findViewById(R.id.rlCheckable);

            String primaryColor = utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), "");
            color = TextUtils.isEmpty(primaryColor) ? ctx.getResources().getColor(R.color.colorPrimary) : Color.parseColor(primaryColor);

            // The name color is set once per holder here, not on each bind.
            txtName.setTextColor(color);
        }
    }
}
