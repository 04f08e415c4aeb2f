// Stand-in for the Google Maps v1 add-on's MapView: no tiles and no network; a plain background with
// the overlays drawn on it, and touches and taps handed to the overlays, topmost first.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends View {
    private static final int BACKGROUND = 0xFFE8E4D8;

    int zoom = MapController.MIN_ZOOM;
    GeoPoint center = new GeoPoint(0, 0);
    /** Spans given to zoomToSpan before the view had a size: latitude, longitude. */
    int[] pendingSpan;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No zoom controls are drawn: zoom is set through the controller only. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public Projection getProjection() {
        return projection;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingSpan != null) controller.zoomToSpan(pendingSpan[0], pendingSpan[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false, getDrawingTime());
        }
    }

    /** Overlays may change the list while they handle an event, so a copy is walked. */
    private List<Overlay> topmostFirst() {
        List<Overlay> copy = new ArrayList<Overlay>(overlays);
        Collections.reverse(copy);
        return copy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (Overlay overlay : topmostFirst()) {
            if (overlay.onTouchEvent(event, this)) return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
            for (Overlay overlay : topmostFirst()) {
                if (overlay.onTap(point, this)) break;
            }
        }
        return true;
    }
}
