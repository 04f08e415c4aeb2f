/*
 * Adapts a list of locations to two-line list rows, with the name on the first line and the
 * description on the second.
 */
package com.wellario.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A row per location, with its name and description.
 */
public class LocationsListAdapter extends ArrayAdapter<LocationModel> {

    public LocationsListAdapter(Context context, List<LocationModel> locations) {
        // The base class fills text1 with each item's toString, which getView then overwrites with
        // the name.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, locations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row, so only the two texts are set here.
        View row = super.getView(position, convertView, parent);
        LocationModel location = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(location.locationName);
        ((TextView) row.findViewById(android.R.id.text2)).setText(location.locationDescription);
        return row;
    }
}
