/*
 * Drives the feedback screens under Robolectric: the tab activity showing a page from
 * App.appConfig, the MapsActivity picker, MultiMapActivity and LocationsListActivity.
 * App.appConfig is static, and each test that needs it first replaces it from the asset config,
 * from inline XML through parse, or with one page under "tab1.html". The screens are checked
 * through the intents they start or return, which helpers reduce to strings such as
 * "MultiMapActivity: South North".
 */
package com.wellario.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.wellario.seattleclouds.App;
import com.wellario.seattleclouds.MyAppConfig;
import com.wellario.seattleclouds.MyAppTabActivity;
import com.wellario.seattleclouds.Page;
import com.wellario.seattleclouds.R;
import com.wellario.seattleclouds.asynctasks.ParseAppConfigAsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    /** For MapsActivity's own Geocoders, which ShadowGeocoder can't feed: a point is named "lat,lon". */
    @Implements(Geocoder.class)
    public static class FakeGeocoder {
        /**
         * Ignores max and returns one address for the point itself, so a screen shows a point's
         * address as its coordinates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Arrays.asList(address(latitude, longitude));
        }

        /**
         * The name is ignored: every search gives these two matches, so a screen that takes the
         * first moves to 47.5, -122.5.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return Arrays.asList(address(47.5, -122.5), address(10, 10));
        }
    }

    static Address address(double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line(latitude, longitude));
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /**
     * Locale.US keeps "." as the decimal mark: 47.6, -122.3 gives "47.6000,-122.3000".
     */
    static String line(double latitude, double longitude) {
        return String.format(Locale.US, "%.4f,%.4f", latitude, longitude);
    }

    /**
     * Replaces the whole config, so this page is the only one; the tab activity's opening tab
     * shows the page stored under "tab1.html".
     */
    public static Activity openTab(Page page) {
        App.appConfig = new MyAppConfig();
        App.appConfig.getPages().put("tab1.html", page);
        return openTab();
    }

    static Activity openTab() {
        // setup runs the activity through resume, and the tab's content is the current child
        // activity of its LocalActivityManager.
        return Robolectric.buildActivity(MyAppTabActivity.class).setup().get().getLocalActivityManager().getCurrentActivity();
    }

    static LocationModel location(String name, double latitude, double longitude, String target) {
        LocationModel location = new LocationModel();
        location.locationName = name;
        // The description is the name plus " desc", which the dialog and list tests compare
        // against.
        location.locationDescription = name + " desc";
        location.latitude = latitude;
        location.longitude = longitude;
        location.locationTarget = target;
        return location;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, LocationModel... locations) {
        // The screens get their locations from the "locationsList" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putParcelableArrayListExtra("locationsList", new ArrayList<LocationModel>(Arrays.asList(locations)));
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class name without its package, then each location's name, e.g. "MultiMapActivity:
        // Market Tower".
        String names = intent.getComponent().getClassName().replaceAll(".*\\.", "") + ":";
        for (LocationModel l : intent.<LocationModel>getParcelableArrayListExtra("locationsList")) names += " " + l.locationName;
        return names;
    }

    static String send(Activity form) {
        form.findViewById(R.id.send_button).performClick();
        return opened(form);
    }

    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static Intent returned(MapsActivity picker) {
        picker.findViewById(R.id.mapViewBtn).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The "latitude" and "longitude" extras are added back as "at" in the form of line(), with
        // 0 when missing, so a result compares as one string.
        return result.putExtra("at", line(result.getDoubleExtra("latitude", 0), result.getDoubleExtra("longitude", 0)));
    }

    static AlertDialog tapPin(MapView map, LocationModel l) {
        // Degrees become microdegrees, truncated (47.6097 becomes 47609700), then screen pixels;
        // the point must lie on the map for the tap to reach it.
        Point at = map.getProjection().toPixels(new GeoPoint((int) (l.latitude * 1E6), (int) (l.longitude * 1E6)), null);
        assertTrue(at.x >= 0 && at.x <= map.getWidth() && at.y >= 0 && at.y <= map.getHeight());
        // A down and an up 50 ms apart, 5 pixels above the point.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void feedbackTabMailsTheFormAndShowsItsConfirmMessage() {
        // Running AsyncTask work inline, then idling the main looper, finishes the parse and
        // onPostExecute before the tabs are built, so App.appConfig holds the asset config.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ParseAppConfigAsyncTask(Robolectric.buildActivity(Activity.class).get()).execute();
        shadowOf(Looper.getMainLooper()).idle();
        MyAppTabActivity tabs = Robolectric.buildActivity(MyAppTabActivity.class).setup().get();
        // The third tab holds the feedback form in the asset config.
        tabs.getTabHost().setCurrentTab(2);
        Activity form = tabs.getLocalActivityManager().getCurrentActivity();
        assertNotNull(((ImageView) form.findViewById(R.id.header_image)).getDrawable());
        assertEquals("Send", ((TextView) form.findViewById(R.id.send_button)).getText().toString());
        LinearLayout fields = form.findViewById(R.id.fields_layout);
        // Child 4 is the comments label and its edit is child 5; child 1 is the edit whose text
        // follows "Name:" in the mail.
        assertEquals("Comments", ((TextView) fields.getChildAt(4)).getText().toString());
        ((EditText) fields.getChildAt(1)).setText("Ann");
        ((EditText) fields.getChildAt(5)).setText("Fine");
        form.findViewById(R.id.send_button).performClick();

        Intent mail = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Each field gives a line "label: value", and the empty e-mail field is still listed.
        assertEquals("Name: Ann\nE-mail: \nComments: Fine\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationFinderShowsItsLocationsNearestFirst() throws Exception {
        // The id carries the start point 47.6, -122.3 ("&amp;" is XML for "&"), and the page is
        // stored under "tab1.html".
        App.appConfig = ParseAppConfigAsyncTask.parse(new ByteArrayInputStream(("<appconfig>"
                + "<page pageid='tab1.html?lat=47.6&amp;long=-122.3' pagetype='locationfinder' resultType='list' showLocationPicker='true'>"
                + "<location latitude='48.0' longitude='-122.3' locationName='North' />"
                + "<location latitude='47.5' longitude='-122.3' locationName='South' /></page></appconfig>").getBytes()));
        Activity form = openTab();
        // From 47.6, South at 47.5 is 0.1 away and North at 48.0 is 0.4 away, so South comes
        // first.
        assertEquals("LocationsListActivity: South North", send(form));

        form.findViewById(R.id.pick_location_button).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", "Bay").putExtra("latitude", 47.9).putExtra("longitude", -122.3));
        assertEquals("Bay (47.9, -122.3)", ((TextView) form.findViewById(R.id.location_text)).getText().toString());
        // The picked point 47.9 replaces the start: North is now 0.1 away and South 0.4, which
        // reverses the order.
        assertEquals("LocationsListActivity: North South", send(form));

        // Changing the stored Page switches a newly opened tab to the map screen without parsing
        // again.
        App.appConfig.getPages().get("tab1.html").setResultType("map");
        assertEquals("MultiMapActivity: South North", send(openTab()));
    }

    @Test
    @Config(shadows = FakeGeocoder.class)
    public void mapPickerStartsAtTheFixAndEnterMovesToTheFirstMatch() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.6);
        fix.setLongitude(-122.3);
        // The picker starts at the last known GPS fix, and FakeGeocoder supplies its text.
        shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MapsActivity picker = Robolectric.buildActivity(MapsActivity.class).setup().get();
        EditText address = picker.findViewById(R.id.addressET);
        assertEquals("47.6000,-122.3000", address.getText().toString());

        address.setText("Pier");
        // Enter searches for the typed name; the result keeps the typed text as "data" but takes
        // the first match's coordinates.
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent result = returned(picker);
        assertEquals("Pier", result.getStringExtra("data"));
        assertEquals("47.5000,-122.5000", result.getStringExtra("at"));
    }

    @Test
    @Config(shadows = FakeGeocoder.class)
    public void mapPickerStartsAtZeroWithoutAFixAndDoubleTapMoves() {
        MapsActivity picker = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals("0.0000,0.0000", ((EditText) picker.findViewById(R.id.addressET)).getText().toString());

        MapView map = picker.findViewById(R.id.mapView);
        // A point 40 pixels right of and 30 above the centre, read before the map moves.
        int x = map.getWidth() / 2 + 40, y = map.getHeight() / 2 - 30;
        GeoPoint tapped = map.getProjection().fromPixels(x, y);
        for (int i = 0; i < 4; i++) {
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            // Down and up at 0 and 70 ms, then down and up at 140 and 210 ms, each pair with its
            // own down time: a double tap at one spot.
            map.dispatchTouchEvent(MotionEvent.obtain(i / 2 * 140, i * 70, action, x, y, 0));
        }
        Intent result = returned(picker);
        assertEquals(line(tapped.getLatitudeE6() / 1E6, tapped.getLongitudeE6() / 1E6), result.getStringExtra("at"));
        // The returned "data" is the address text that FakeGeocoder gives the tapped point.
        assertEquals(result.getStringExtra("at"), result.getStringExtra("data"));
    }

    @Test
    public void multiMapFitsSeveralPinsAndOffersMoreOnlyWithATarget() {
        LocationModel market = location("Market", 47.6097, -122.3422, "members.html");
        // A target of a single space counts as none, so the dialog hides its button.
        LocationModel tower = location("Tower", 47.6205, -122.3493, " ");
        MultiMapActivity screen = open(MultiMapActivity.class, market, tower).get();
        MapView map = screen.findViewById(R.id.multimap_view);

        AlertDialog dialog = tapPin(map, market);
        assertEquals("Market", shadowOf(dialog).getTitle().toString());
        assertEquals("Market desc", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button opens the target as a page URL in the "url" extra, built from the
        // asset name.
        assertEquals("file:///android_asset/members.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        assertEquals(View.GONE, tapPin(map, tower).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void multiMapCentresOneAtZoom17AndHasMyLocationWhileResumed() {
        ActivityController<MultiMapActivity> controller = open(MultiMapActivity.class, location("Market", 47.6097, -122.3422, null));
        MapView map = controller.get().findViewById(R.id.multimap_view);
        assertEquals(17, map.getZoomLevel());
        GeoPoint at = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
        assertEquals("47.6097,-122.3422", line(at.getLatitudeE6() / 1E6, at.getLongitudeE6() / 1E6));

        controller.pause();
        // The GPS request exists only while the screen is resumed: none after pause, one after
        // resume.
        assertEquals(0, shadowOf(locations()).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.resume();
        assertEquals(1, shadowOf(locations()).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void locationsListRowOpensTheMapWithItAndTheButtonWithAll() {
        LocationsListActivity list = open(LocationsListActivity.class,
                location("Market", 47.6, -122.3, null), location("Tower", 47.7, -122.4, null)).get();
        ListView rows = list.getListView();
        // populateItems builds the rows so getChildAt can reach them; rows keep the order given,
        // so Tower is second.
        shadowOf(rows).populateItems();
        assertEquals("Tower", ((TextView) rows.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Tower desc", ((TextView) rows.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());

        shadowOf(rows).performItemClick(1);
        // A row opens the map with just that location, and the button opens it with all of them in
        // order.
        assertEquals("MultiMapActivity: Tower", opened(list));
        list.findViewById(R.id.show_on_map_button).performClick();
        assertEquals("MultiMapActivity: Market Tower", opened(list));
    }
}
