// Stand-in for the Google Maps v1 add-on's ItemizedOverlay: draws one marker per item and reports a
// tap on an item's marker to onTap(int).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        marker = defaultMarker;
    }

    /** Bounds the drawable so that the middle of its bottom edge is at 0,0. */
    protected static Drawable boundCenterBottom(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(-width / 2, -height, width - width / 2, 0);
        return drawable;
    }

    /** Reads the items anew through size() and createItem(i). */
    protected final void populate() {
        List<Item> read = new ArrayList<Item>();
        for (int i = 0; i < size(); i++) {
            read.add(createItem(i));
        }
        items = read;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected boolean onTap(int index) {
        return false;
    }

    /** Hands a tap on an item's marker, the last drawn first, to onTap(int). */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.getProjection().toPixels(point, null);
        Point at = new Point();
        Rect bounds = marker.getBounds();
        for (int i = items.size() - 1; i >= 0; i--) {
            mapView.getProjection().toPixels(items.get(i).getPoint(), at);
            int x = tap.x - at.x;
            int y = tap.y - at.y;
            if (x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom) {
                return onTap(i);
            }
        }
        return false;
    }

    public int getLatSpanE6() {
        return edge(true, true) - edge(true, false);
    }

    public int getLonSpanE6() {
        return edge(false, true) - edge(false, false);
    }

    /** The middle of the items' span; 0,0 with no items. */
    public GeoPoint getCenter() {
        return new GeoPoint((edge(true, true) + edge(true, false)) / 2, (edge(false, true) + edge(false, false)) / 2);
    }

    /** The largest or smallest latitude or longitude of the items; 0 with no items. */
    private int edge(boolean latitude, boolean largest) {
        int edge = items.isEmpty() ? 0 : largest ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (Item item : items) {
            GeoPoint point = item.getPoint();
            int value = latitude ? point.getLatitudeE6() : point.getLongitudeE6();
            edge = largest ? Math.max(edge, value) : Math.min(edge, value);
        }
        return edge;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) return;
        Point at = new Point();
        for (Item item : items) {
            mapView.getProjection().toPixels(item.getPoint(), at);
            canvas.save();
            canvas.translate(at.x, at.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
