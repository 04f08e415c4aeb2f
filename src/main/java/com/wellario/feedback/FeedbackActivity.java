/*
 * Builds a form from the parceled field list in the launching intent, with one label and text box
 * per field, and shows an optional picked location. The send button either mails the filled form
 * to the page's address or, when a result type was passed, lists the page's locations from the
 * loaded app config. Those locations are sorted by distance when a location is known. The map
 * picker's result updates the shared latitude, longitude and address that both the mail body and
 * the sorting read.
 */
package com.wellario.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellario.seattleclouds.App;
import com.wellario.seattleclouds.Page;
import com.wellario.seattleclouds.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The form of a feedback or location-finder page. A feedback page mails the form to the page's
 * address; a location finder shows the page's locations, nearest first to the form's location.
 */
public class FeedbackActivity extends Activity {
    /**
     * Request code that ties the map picker's result back to onActivityResult.
     */
    private static final int PICK_LOCATION = 1;
    // The value of latitude and longitude while no location is known
    private static final double NO_LOCATION = 1000.0;
    private static final String TAG = "FeedbackActivity";

    private List<FeedbackField> fields;
    /**
     * One text box per entry of fields, in the same order, so send can pair them by index.
     */
    private List<EditText> values = new ArrayList<EditText>();
    private String pageId;
    private String sendToAddress;
    private String confirmMessage;
    /**
     * When non-null, send shows locations instead of mailing; "list" picks the list screen, and
     * any other value picks the map.
     */
    private String resultType;
    private String address = "";
    private double latitude = NO_LOCATION;
    private double longitude = NO_LOCATION;
    private TextView locationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fields = extras.getParcelableArrayList("feedbackfields");
            // The page is kept under its id without the query, as the config parser keys it
            pageId = extras.getString("pageid", "").split("\\?")[0];
            sendToAddress = extras.getString("sendtoaddress");
            confirmMessage = extras.getString("confirmmessage");
            resultType = extras.getString("resultType");
            // Without these extras both coordinates stay at NO_LOCATION, so no location is shown
            // until one is picked.
            latitude = extras.getDouble("latitude", NO_LOCATION);
            longitude = extras.getDouble("longitude", NO_LOCATION);
            ((ImageView) findViewById(R.id.header_image)).setImageDrawable(
                    App.getScaledDrawableResource(extras.getString("headerimage")));
            ((Button) findViewById(R.id.send_button)).setText(extras.getString("submitbutton"));
            // The picker button is made visible only when this extra is true; a missing extra
            // reads as false.
            if (extras.getBoolean("showLocationPicker")) {
                Button pickButton = (Button) findViewById(R.id.pick_location_button);
                pickButton.setVisibility(View.VISIBLE);
                pickButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivityForResult(new Intent(FeedbackActivity.this, MapsActivity.class), PICK_LOCATION);
                    }
                });
            }
        }
        // A missing extras bundle or field list leaves an empty form, so the loops below and in
        // send run zero times instead of failing.
        if (fields == null) {
            fields = new ArrayList<FeedbackField>();
        }

        LinearLayout fieldsLayout = (LinearLayout) findViewById(R.id.fields_layout);
        for (FeedbackField field : fields) {
            TextView label = new TextView(this);
            label.setText(field.label);
            fieldsLayout.addView(label);
            EditText value = new EditText(this);
            fieldsLayout.addView(value);
            values.add(value);
        }
        locationText = (TextView) findViewById(R.id.location_text);
        // Must come after locationText is bound, since showLocation writes into it.
        showLocation();

        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result leaves the previous location untouched.
        if (requestCode == PICK_LOCATION && resultCode == RESULT_OK && data != null) {
            address = data.getStringExtra("data");
            latitude = data.getDoubleExtra("latitude", NO_LOCATION);
            longitude = data.getDoubleExtra("longitude", NO_LOCATION);
            showLocation();
        }
    }

    /**
     * Both coordinates must differ from NO_LOCATION; real latitudes lie in -90..90 and longitudes
     * in -180..180, so 1000 is never a real position.
     */
    private boolean hasLocation() {
        return latitude != NO_LOCATION && longitude != NO_LOCATION;
    }

    private String locationLine() {
        // For example, address "Main St" with 47.6 and -122.3 gives "Main St (47.6, -122.3)".
        return address + " (" + latitude + ", " + longitude + ")";
    }

    private void showLocation() {
        locationText.setText(hasLocation() ? locationLine() : "");
    }

    private void send() {
        if (resultType != null) {
            showLocations();
            return;
        }
        StringBuilder body = new StringBuilder();
        // Each line is the label, a colon and the typed text, e.g. "Phone: 555"; fields and values
        // share indexes because onCreate added them together.
        for (int i = 0; i < fields.size(); i++) {
            body.append(fields.get(i).label).append(": ").append(values.get(i).getText()).append("\n");
        }
        if (hasLocation()) {
            body.append(getString(R.string.location)).append(": ").append(locationLine()).append("\n");
        }
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{sendToAddress});
        mail.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            // Without a mail app the exception is only logged, and the confirmation toast below
            // still shows.
            startActivity(mail);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "send: no activity to send the mail");
        }
        Toast.makeText(this, confirmMessage, Toast.LENGTH_LONG).show();
    }

    private void showLocations() {
        // Looks the page up by the query-less id; with no config or no such page the list stays
        // empty, and the empty list is still opened.
        Page page = App.appConfig == null ? null : App.appConfig.getPages().get(pageId);
        ArrayList<LocationModel> locations = new ArrayList<LocationModel>();
        if (page != null) {
            locations.addAll(page.locationsArray);
        }
        // Sorting only with a known location avoids measuring from the 1000, 1000 sentinel;
        // otherwise the config's order is kept.
        if (hasLocation()) {
            Collections.sort(locations, new Comparator<LocationModel>() {
                public int compare(LocationModel a, LocationModel b) {
                    // Ascending distance, so the nearest location comes first.
                    return Float.compare(distanceTo(a), distanceTo(b));
                }
            });
        }
        Intent intent = new Intent(this, "list".equals(resultType) ? LocationsListActivity.class : MultiMapActivity.class);
        intent.putParcelableArrayListExtra("locationsList", locations);
        startActivity(intent);
    }

    private float distanceTo(LocationModel location) {
        float[] result = new float[1];
        // Writes the distance in metres between the form's position and the location into
        // result[0].
        Location.distanceBetween(latitude, longitude, location.latitude, location.longitude, result);
        return result[0];
    }
}
