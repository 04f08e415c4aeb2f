/*
 * Shows each location from the "locationsList" extra as a pin through MultiMapItemizedOverlay,
 * plus the device's own position through MyLocationOverlay. A single location is centered at zoom
 * 17, while several are fitted by zooming to their combined span. Location updates are turned on
 * in onCreate and onResume and off in onPause.
 */
package com.wellario.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.wellario.seattleclouds.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MultiMapActivity extends com.google.android.maps.MapActivity 
{
    private MapView mMapView;
    /**
     * The point getAddress reverse geocodes, in microdegrees. It is set by the inner overlay's
     * double tap and drawn by that overlay.
     */
    private GeoPoint p;
    private MapController mc;
    
    /**
     * Text built by getAddress from the reverse-geocoded lines.
     */
    private String address = "";
    
    private List<LocationModel> locationsList;
    private static final String TAG = "MultiMapActivity";
    
    // shows the user's current location
    private MyLocationOverlay myLocationOverlay;
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multimapview);

        mMapView = (MapView) findViewById( R.id.multimap_view );
        mMapView.setBuiltInZoomControls(true);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// Unlike the list screen, there is no fallback here, so a missing list fails when the
        	// overlay below is built.
        	locationsList = extras.getParcelableArrayList("locationsList");
        }
        // The list is the map's own overlay list, so adding to it puts the overlay on the map.
        List<Overlay> mapOverlays = mMapView.getOverlays();
        // The orange pin becomes the marker for every location item.
        Drawable drawable = this.getResources().getDrawable(R.drawable.pinorange);
        MultiMapItemizedOverlay itemizedoverlay = new MultiMapItemizedOverlay(drawable, this, locationsList);

        mapOverlays.add(itemizedoverlay);
        mc = mMapView.getController();

        // One location: centers directly on it at zoom 17. For example, a latitude of 47.6 becomes
        // 47600000 microdegrees.
        if(locationsList.size() == 1){
            mc.setZoom(17);
        	mc.animateTo(new GeoPoint((int)(locationsList.get(0).latitude*1E6),
                    (int)(locationsList.get(0).longitude*1E6)));
        } else {
        	mc.setZoom(17);
        	// Fits the zoom to the latitude and longitude spans of all the item points; the
        	// setZoom just before it gives a starting level.
        	mc.zoomToSpan(itemizedoverlay.getLatSpanE6(), itemizedoverlay.getLonSpanE6());
        	mc.animateTo(itemizedoverlay.getCenter());
        }
        
      //add the location overlay
        myLocationOverlay = new MyLocationOverlay(this, mMapView);
        // Starts location updates; onPause stops them and onResume starts them again.
        myLocationOverlay.enableMyLocation();
        mapOverlays.add(myLocationOverlay);        
    }
    
    /**
     * Reverse geocodes p to at most one result and joins its lines with ", " into address, for
     * example "line0, line1". No view is updated.
     */
    private void getAddress()
    {    	
    	Geocoder geoCoder = new Geocoder(
                getBaseContext(), Locale.getDefault());
        try {
            List<Address> addresses = geoCoder.getFromLocation(
            						p.getLatitudeE6() / 1E6, 
            						p.getLongitudeE6() /1E6, 1);

            // Cleared only after the lookup returns, so an IOException leaves the previous address
            // in place.
            address = "";
            if (addresses.size() > 0) 
            {
            		// number of address lines (the max index is inclusive)
            		int lastInd = addresses.get(0).getMaxAddressLineIndex() + 1;
	            for (int i=0; i<lastInd; i++){
	            	if(i != lastInd-1) address += addresses.get(0).getAddressLine(i) + ", ";
	            	else address += addresses.get(0).getAddressLine(i);
	            }
            }
        }catch (IOException ex){
            Log.e(TAG, "getAddress " + ex, ex);
        }
    }
    
    /**
     * MapActivity requires this method; it returns false because no route is drawn.
     */
    protected boolean isRouteDisplayed() {
            return false;
    }
    
    /**
     * Draws a pin at p and passes touches to a gesture detector. On a double tap it moves p to the
     * tapped point and reverse geocodes it, with no recentering or overlay refresh.
     */
    class MapOverlay extends com.google.android.maps.Overlay implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
    {
	    	private GestureDetector gd;
	    	
	    	public MapOverlay(){
	    		gd = new GestureDetector(MultiMapActivity.this, this);
	    	}
            
            @Override
            public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) 
            {
                super.draw(canvas, mapView, shadow);                   
    
                Point screenPts = new Point(); 
                // converts lat/lng-Point to OUR coordinate system in screen
                mapView.getProjection().toPixels(p, screenPts);
            
                // make bitmap to deal with the Canvas
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pinorange);
                // The bitmap's left edge is drawn at the point's x and its top 39 pixels above the
                // point's y.
                canvas.drawBitmap(bmp, screenPts.x, screenPts.y-39, null); 
                    
                return true;
            }
            
            @Override
            public boolean onTouchEvent(MotionEvent event, MapView mapView) 
            {
            	return gd.onTouchEvent(event);
            }

			public boolean onDown(MotionEvent e) {
	    	   return false;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}

			public void onLongPress(MotionEvent e) {
				
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			public void onShowPress(MotionEvent e) {
				
			}

			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}

			public boolean onDoubleTapEvent(MotionEvent e) 
			{
				// Converts the tapped pixel to a geo point before the address lookup that reads
				// it.
				p = mMapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
				getAddress();
		        
				return true;
			}

			public boolean onSingleTapConfirmed(MotionEvent e) 
			{
				return false;
			}
    }
    
	@Override
    protected void onResume() {
        // Re-enable location updates
        myLocationOverlay.enableMyLocation();
        // Updates are re-enabled before the superclass resumes, matching the disable in onPause.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Disable location updates
        myLocationOverlay.disableMyLocation();
        // Stops location updates while the screen is not in the foreground.
        super.onPause();
    }
    
    
}
