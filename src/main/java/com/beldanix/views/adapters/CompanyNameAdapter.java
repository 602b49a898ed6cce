/*
 * Fills a spinner with company names taken from a list that may hold mixed objects. getView and
 * getDropDownView both go through getCustomView and differ only in the layout they inflate. A row
 * shows the trimmed company name when its item is a CompanyNameModel. The first position is still
 * shown but is disabled, so it cannot be picked from the dropdown.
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
import com.beldanix.models.CompanyNameModel;
import com.beldanix.utils.Utilities;

import java.util.List;

public class CompanyNameAdapter extends ArrayAdapter {
    private Context ctx;
    private List<?> data;
    private int color;
    private Utilities utils;

    public CompanyNameAdapter(Context context, int resource, List<?> objects) {
        super(context, resource, objects);
        ctx = context;
        data = objects;
        utils = Utilities.getInstance(ctx);
        // A non-empty PRIMARY_COLOR preference is parsed with Color.parseColor, so "#FF0000"
        // becomes 0xFFFF0000 and a badly formed value throws IllegalArgumentException. An empty
        // preference falls back to the colorPrimary resource.
        color = TextUtils.isEmpty(utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), "")) ? ctx.getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), ""));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, R.layout.spinner_selection, true);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, R.layout.spinner_item, false);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent, int layout, boolean showTextIcon) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's own text.
        View row = inflater.inflate(layout, parent, false);
        TextView txtItem = (TextView) row.findViewById(R.id.txtItem);
        // Items of any other type leave txtItem as the layout defined it.
        if (data.get(position) instanceof CompanyNameModel) {
            CompanyNameModel model = (CompanyNameModel) (data.get(position));
            txtItem.setText(model.getCompanyName().trim());
        }
        return row;
    }

    public int getCount() {
        // A null or empty list reports zero rows instead of throwing.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    public boolean isEnabled(int position) {
        // Position 0 returns false, so that entry cannot be selected; every later position is
        // enabled.
        if (position == 0)
            return false;
        else
            return true;
    }
}
