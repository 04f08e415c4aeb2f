// Stand-in for the Google Maps v1 add-on's MyLocationOverlay: takes fixes from Android's
// LocationManager while enabled and draws the last one as a dot.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class MyLocationOverlay extends Overlay implements LocationListener {
    private final LocationManager locationManager;
    private final MapView mapView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Location fix;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        paint.setColor(0xFF2A6FDB);
    }

    /** Asks every enabled provider for updates; true when there was one. */
    public boolean enableMyLocation() {
        boolean any = false;
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 1000L, 0f, this);
            Location last = locationManager.getLastKnownLocation(provider);
            if (fix == null && last != null) fix = last;
            any = true;
        }
        return any;
    }

    public void disableMyLocation() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        fix = location;
        mapView.postInvalidate();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || fix == null) return;
        GeoPoint point = new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
        Point at = mapView.getProjection().toPixels(point, null);
        // Draws a fixed 8-density-pixel dot at the last fix and ignores the fix's accuracy, unlike
        // the add-on's overlay, which also draws a circle for the accuracy around the dot.
        canvas.drawCircle(at.x, at.y, 8 * mapView.getResources().getDisplayMetrics().density, paint);
    }
}
