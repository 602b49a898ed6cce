/*
 * Serves a held list of suggestion strings through the Filterable interface. getCount and getItem
 * read that list directly rather than the base ArrayAdapter's storage. The filter passes the same
 * list through whole instead of narrowing it by the typed text.
 */
package com.beldanix.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private ArrayList<String> resultList;

    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId, ArrayList<String> resultList) {
        // The base adapter is created empty and all data comes from resultList, so resultList must
        // be non-null.
        super(context, textViewResourceId);
        this.resultList=resultList;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Any non-null text returns the whole list with its size. A null constraint leaves
                // the count at 0, which publishResults turns into notifyDataSetInvalidated.
                if (constraint != null) {
                    filterResults.values = resultList;
                    filterResults.count = resultList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A count above zero refreshes the shown list; an empty or null result invalidates
                // it.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
