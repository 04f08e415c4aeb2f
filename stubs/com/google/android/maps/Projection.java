// Stand-in for the Google Maps v1 add-on's Projection: an equirectangular projection of the map's
// centre and zoom, 256 * 2^zoom pixels per 360 degrees, the centre at the middle of the view.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
    private final MapView map;

    Projection(MapView map) {
        this.map = map;
    }

    static double pixelsPerMicroDegree(int zoom) {
        return 256.0 * (1 << zoom) / 360E6;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) out = new Point();
        double scale = pixelsPerMicroDegree(map.zoom);
        out.x = (int) Math.round(map.getWidth() / 2.0
                + (in.getLongitudeE6() - map.center.getLongitudeE6()) * scale);
        out.y = (int) Math.round(map.getHeight() / 2.0
                - (in.getLatitudeE6() - map.center.getLatitudeE6()) * scale);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double scale = pixelsPerMicroDegree(map.zoom);
        return new GeoPoint(
                (int) Math.round(map.center.getLatitudeE6() - (y - map.getHeight() / 2.0) / scale),
                (int) Math.round(map.center.getLongitudeE6() + (x - map.getWidth() / 2.0) / scale));
    }
}
