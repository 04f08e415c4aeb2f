/*
 * Lists the locations passed in the "locationsList" parcelable extra and opens MultiMapActivity,
 * which reads the same extra key. The button sends every location, and tapping a row sends only
 * that one.
 */
package com.wellario.feedback;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.wellario.seattleclouds.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list view containing all the given locations.
 * It gives also the option to the user to view the points on the map
 */
public class LocationsListActivity extends ListActivity {
    private List<LocationModel> locationsList;
    private Button showOnMapBtn;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locations_list);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            locationsList = extras.getParcelableArrayList("locationsList");
        }
        // Falls back to an empty list when the extra is absent, so the adapter, the row tap
        // handler and the map button never get null.
        if (locationsList == null) {
            locationsList = new ArrayList<LocationModel>();
        }

        showOnMapBtn = (Button)findViewById(R.id.show_on_map_button);
        showOnMapBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showOnMapAction();
            }
        });
        
        setListAdapter(new LocationsListAdapter( this, locationsList));
        ListView lv = getListView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // A one-element list makes MultiMapActivity center on that single point at zoom 17
                // instead of fitting the span of several points.
                ArrayList<LocationModel> list = new ArrayList<LocationModel>();
                list.add(locationsList.get(index));
                // open the MultiMapActivity showing only the selected point from the list
                Intent i = new Intent(LocationsListActivity.this, MultiMapActivity.class);
                i.putParcelableArrayListExtra("locationsList", list);
                startActivity(i);
            }
        });
        
    }

    private void showOnMapAction() {
        Intent i = new Intent(this, MultiMapActivity.class);
        // The cast holds because the field is either the ArrayList from getParcelableArrayList or
        // the empty ArrayList made in onCreate.
        i.putParcelableArrayListExtra("locationsList", (ArrayList<LocationModel>) locationsList);
        startActivity(i);
    }

}
