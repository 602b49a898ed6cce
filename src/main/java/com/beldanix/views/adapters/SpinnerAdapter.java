/*
 * Feeds a spinner that shows vehicle types, country dialing codes or plain strings from one list
 * of mixed objects. The collapsed view and the dropdown both go through getCustomView, each with
 * its own layout. getCustomView chooses the text by the runtime type of the item. showTextIcon is
 * true only for the collapsed view, where country entries also get an icon in the colour the
 * constructor worked out from PRIMARY_COLOR or colorPrimary.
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
import com.beldanix.models.CountryCodesModel;
import com.beldanix.models.VehicleTypeModel;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.Utilities;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter
{
    Context ctx;
    List<?> data;
    Utilities utils;
    int color;

    public SpinnerAdapter(Context context, int resource, List<?> objects)
    {
        super(context, resource, objects);
        ctx = context;
        data = objects;
        utils = Utilities.getInstance(ctx);
        // A non-empty PRIMARY_COLOR preference is parsed with Color.parseColor, which throws on an
        // unknown format; an empty one falls back to the colorPrimary resource.
        color = TextUtils.isEmpty(utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), "")) ? ctx.getResources().getColor(R.color.colorPrimary) : Color.parseColor(utils.getPreference(ctx, Preferences.PRIMARY_COLOR.name(), ""));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent, R.layout.spinner_selection, true);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent, R.layout.spinner_item, false);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent, int layout, boolean showTextIcon)
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused.
        View row = inflater.inflate(layout, parent, false);
        TextView txtItem = (TextView) row.findViewById(R.id.txtItem);
        if (data.get(position) instanceof VehicleTypeModel)
        {
            VehicleTypeModel taxiModel = (VehicleTypeModel) (data.get(position));
            txtItem.setText(taxiModel.getTaxiType().trim());
        }
        else if (data.get(position) instanceof CountryCodesModel)
        {
            CountryCodesModel countryCodeModel = (CountryCodesModel) (data.get(position));

            if (showTextIcon)
            {
                // Only the selected-item view gets the country code icon tinted with the theme
                // colour; dropdown rows show text alone.
                CommonUtils.getInstance().setBackgroundThemeForEditTextDrawables(R.drawable.ic_reg_icon_country_code, color, txtItem, ctx);
            }
            // The label takes the form "name (code)", so nicename "Canada" with phonecode "1"
            // gives "Canada (1)".
            txtItem.setText(countryCodeModel.getNicename() + " (" + countryCodeModel.getPhonecode() + ")");
        }
        else
        {
            // Any item that is neither model is cast to String, so the list may hold only these
            // three types; anything else throws ClassCastException.
            txtItem.setText((String) (data.get(position)));
        }
        return row;
    }
}
