// Stand-in for the Google Maps v1 add-on's MapController: sets the zoom and centre of its MapView
// at once (no animation).
package com.google.android.maps;

public class MapController {
    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;

    private final MapView map;

    MapController(MapView map) {
        this.map = map;
    }

    public int setZoom(int zoomLevel) {
        map.pendingSpan = null;
        map.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        map.invalidate();
        return map.zoom;
    }

    public void animateTo(GeoPoint point) {
        map.center = point;
        map.invalidate();
    }

    /**
     * Sets the largest zoom at which the spans fit the view; the centre stays. A view not yet laid
     * out keeps the spans and fits them once it has a size.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int width = map.getWidth();
        int height = map.getHeight();
        if (width == 0 || height == 0) {
            map.pendingSpan = new int[] {latSpanE6, lonSpanE6};
            return;
        }
        int zoom = MAX_ZOOM;
        while (zoom > MIN_ZOOM && (Math.abs(latSpanE6) * Projection.pixelsPerMicroDegree(zoom) > height
                || Math.abs(lonSpanE6) * Projection.pixelsPerMicroDegree(zoom) > width)) {
            zoom--;
        }
        setZoom(zoom);
    }
}
