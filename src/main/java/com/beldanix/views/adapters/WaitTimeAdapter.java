/*
 * Backs a spinner of wait times, drawing each entry as a single text row taken from its model. The
 * closed spinner and the dropdown share one builder and differ only in layout and in whether the
 * themed time icon is added. The theme color is read once, when the adapter is constructed.
 */
package com.beldanix.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldanix.R;
import com.beldanix.constants.Preferences;
import com.beldanix.models.WaitTimeModel;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.Utilities;

import java.util.List;

public class WaitTimeAdapter extends ArrayAdapter {
    List<?> data;
    Context ctx;
    Utilities utils;
    int color;

    public WaitTimeAdapter(Context context,
                            int resource, List<?> objects) {
        super(context, resource, objects);
        this.ctx = context;
        this.data = objects;

        utils = Utilities.getInstance(ctx);
        String primaryColor = utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), "");
        // An empty preference falls back to colorPrimary. Otherwise the string is parsed, and an
        // invalid one makes Color.parseColor throw.
        color = TextUtils.isEmpty(primaryColor) ? ctx.getResources().getColor(R.color.colorPrimary) : Color.parseColor(primaryColor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup
            parent) {
        return getCustomView(position, convertView, parent, R.layout.spinner_selection, true);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent, R.layout.spinner_item, false);
    }

    public View getCustomView(int position, View convertView,
                              ViewGroup parent, int layout, boolean isSelectedView) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not used.
        View row = inflater.inflate(layout, parent, false);

        TextView txtItem = row.findViewById(R.id.txtItem);

        // Entries that are not WaitTimeModel leave the text as the layout defines it, and the wait
        // time is trimmed before display.
        if (data.get(position) instanceof WaitTimeModel) {
            WaitTimeModel model = (WaitTimeModel) data.get(position);
            txtItem.setText(model.getWaitTime().trim());
        }

        // Only the closed spinner view gets the time icon tinted with the theme color.
        if (isSelectedView) {
            CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reservation_icon_time, color, txtItem, ctx);
        }

        return row;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero entries, so the spinner shows nothing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }
}
