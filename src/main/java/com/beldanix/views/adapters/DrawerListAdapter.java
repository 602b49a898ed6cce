/*
 * Builds the rows of a drawer list from DrawerItemModel entries and highlights the selected one.
 * getView reuses recycled rows through a ViewHolder stored in the row's tag. It then sets the
 * CheckableLinearLayout's checked state and passes the icon, the label and the selection flag to
 * setDrawable, which applies either the plain look or the highlighted look. A recycled row may
 * still carry the other state, so both branches of setDrawable set the background, the text colour
 * and the image.
 */
package com.beldanix.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.customViews.CheckableLinearLayout;
import com.beldanix.models.DrawerItemModel;
import com.beldanix.utils.Utilities;

import java.util.List;

public class DrawerListAdapter extends ArrayAdapter<DrawerItemModel> {

    Context ctx;
    LayoutInflater mLayoutInflater;
    List<DrawerItemModel> objects;
    Utilities utils;

    public DrawerListAdapter(Context ctx, int resourceId, List<DrawerItemModel> objects) {
        super(ctx, resourceId, objects);
        this.ctx = ctx;
        this.objects = objects;
        mLayoutInflater = LayoutInflater.from(ctx);
        utils=Utilities.getInstance(DrawerListAdapter.this.ctx);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;

        if (view == null) {
            // The row is inflated with a null parent, so its root gets no layout params from the
            // list.
            view = mLayoutInflater.inflate(R.layout.drawer_item_row, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) view.findViewById(R.id.txtName);
            holder.imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
            holder.checkableLinearLayout = (CheckableLinearLayout) view.findViewById(R.id.checkableLinearLayout);
            // Keeping the holder in the tag lets the else branch skip the findViewById lookups for
            // recycled rows.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DrawerItemModel drawerModel = objects.get(position);
        holder.checkableLinearLayout.setChecked(drawerModel.isSelected() ? true : false);
        setDrawable(holder.imgIcon, drawerModel.isSelected(), drawerModel.getItemDrawable(), drawerModel.getSelectedItemDrawable(), holder.txtName);
        holder.txtName.setText(drawerModel.getItemName());
        return view;
    }

    /**
     * When unselected, the icon gets a transparent background, white text and the plain drawable.
     * When selected, it gets the stroke circle background and one colour, taken from
     * SECONDARY_COLOR when that is set and from colorPrimary otherwise. That colour is used for
     * the label, for a 4 px stroke around the icon and for tinting the selected drawable.
     */
    public void setDrawable(ImageView imageView, boolean selected, int drawable, int drawableSelected, TextView txtName) {
        if (selected == false) {
            imageView.setBackgroundResource(android.R.color.transparent);
            txtName.setTextColor(Color.WHITE);
            imageView.setImageResource(drawable);
        } else {
            imageView.setBackgroundResource(R.drawable.stroke_circle_background);
            int color = TextUtils.isEmpty(utils.getPreference(ctx, Preferences.SECONDARY_COLOR.name(), "")) ? ctx.getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(ctx, Preferences.SECONDARY_COLOR.name(), ""));
            txtName.setTextColor(color);
            // stroke_circle_background must inflate as a GradientDrawable (a shape drawable); any
            // other drawable type makes this cast throw ClassCastException.
            GradientDrawable sd = (GradientDrawable) imageView.getBackground();
            sd.setStroke(4, color);
            imageView.setImageDrawable(utils.setIconColor(drawableSelected, ctx, color));
        }
    }

    public static class ViewHolder {
        TextView txtName;
        ImageView imgIcon;
        CheckableLinearLayout checkableLinearLayout;
    }
}
