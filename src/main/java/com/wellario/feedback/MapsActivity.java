/*
 * Lets the user pick one point on a map and sends it back to the calling activity. The map starts
 * at the last known device location. Pressing Enter geocodes the typed address to a point, and a
 * double tap on the map sets the point and reverse geocodes it into the text field. The fields p
 * and address are shared: the key listener, getAddress and the double tap write them, while the
 * pin overlay and the return button read them. The return button sends back the address, latitude
 * and longitude as the result.
 */
package com.wellario.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.wellario.seattleclouds.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapsActivity extends com.google.android.maps.MapActivity 
{
	private EditText edittext;
    private MapView mMapView;
    /**
     * The chosen point in microdegrees, the degrees multiplied by 1E6. It must be set before
     * getAddress or moveToPoint runs, because both read it.
     */
    private GeoPoint p;
    private MapController mc;
    private Button returnBtn;
    
    /**
     * Text sent back as "data". It is overwritten by reverse geocoding or by whatever was typed
     * before Enter.
     */
    private String address = "";
    
    private static final String TAG = "MapsActivity";
    
    /**
     * Reverse geocodes p to at most one result and joins that result's lines with ", ", then shows
     * the text in the field.
     */
    private void getAddress(){
    	Geocoder geoCoder = new Geocoder(
                getBaseContext(), Locale.getDefault());
        try {
            // Converts microdegrees back to degrees; for example, 47606209 becomes 47.606209.
            List<Address> addresses = geoCoder.getFromLocation(
            						p.getLatitudeE6() / 1E6, 
            						p.getLongitudeE6() /1E6, 1);

            // Cleared only after the lookup returns, so on an IOException both address and the
            // text field keep their earlier values.
            address = "";
            if (addresses.size() > 0) 
            {
            		// number of address lines (the max index is inclusive)
            		int lastInd = addresses.get(0).getMaxAddressLineIndex() + 1;
	            // With getMaxAddressLineIndex 1, lastInd is 2, giving "line0, line1": every line
	            // except the last gets a trailing ", ".
	            for (int i=0; i<lastInd; i++){
	            	if(i != lastInd-1) address += addresses.get(0).getAddressLine(i) + ", ";
	            	else address += addresses.get(0).getAddressLine(i);
	            }
            }
            
            edittext.setText(address);
            
        } 
        catch (IOException ex){
            Log.e(TAG, "getAddress " + ex, ex);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbackmapview);
        
        
        // Looks up the typed address when Enter is pressed
        edittext = (EditText) findViewById(R.id.addressET);
        edittext.setOnKeyListener( new View.OnKeyListener()
        {
        	public boolean onKey(View v, int keyCode, KeyEvent event) 
        	{        		
	        	// Only the key-down event of Enter starts a lookup and is consumed. Other keys,
	        	// and the Enter key-up event, return false and reach the text field normally.
	        	if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
	        	{
	        		Geocoder geoCoder = new Geocoder( MapsActivity.this, Locale.getDefault() );
	        		try 
	        		{
	        			// The typed text becomes the returned address even when no match is found,
	        			// in which case p keeps its earlier point.
	        			address = edittext.getText().toString();
	        		    // Up to five matches are requested, but only the first is used.
	        		    List<Address> addresses = geoCoder.getFromLocationName( address, 5);	        		    	
	        		    
	        		    if (addresses.size() > 0) 
	        		    {
	        		        // Degrees times 1E6, truncated by the int cast; for example,
	        		        // 47.6062095 becomes 47606209.
	        		        p = new GeoPoint( (int) (addresses.get(0).getLatitude() * 1E6), (int) (addresses.get(0).getLongitude() * 1E6));
	        		        
	        		        moveToPoint();
	        		    }
	        		} catch (IOException e) {
	        			Log.e(TAG, "onCreate " + e, e);
	        		}
	        		// Enter is consumed even when nothing matched or the lookup failed.
	        		return true;
	        	}
				return false;
				
			}
        });
        
        returnBtn = (Button) findViewById( R.id.mapViewBtn );
        returnBtn.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				// finish the activity. Return the location back to the main app
	        	Intent resultIntent = new Intent();
	        	resultIntent.putExtra("data", address);
	        	// The result extras are in degrees, not microdegrees.
	        	resultIntent.putExtra("latitude", p.getLatitudeE6()/1E6);
	        	resultIntent.putExtra("longitude", p.getLongitudeE6()/1E6);
	        	setResult(RESULT_OK, resultIntent);
	        	finish();
			}
        });

        mMapView = (MapView) findViewById( R.id.mapView );
        mMapView.setBuiltInZoomControls(true);
        
        mc = mMapView.getController();
        // Sets the starting zoom; moveToPoint later reapplies whatever zoom level the map
        // currently has.
        mc.setZoom(17); 
        
        // The order matters: p must exist before getAddress reverse geocodes it and before
        // moveToPoint centers and pins it. With no provider or no fix, p is (0,0).
        p = getGPSPosition();
        getAddress();
        moveToPoint();
    }

    /**
     * Centers the map on p and replaces every overlay with one new pin overlay, so only the
     * current point is shown.
     */
    private void moveToPoint()
    {
    	mc.animateTo(p);
        // Reapplies the current zoom level, keeping any zoom the user chose.
        mc.setZoom(mMapView.getZoomLevel()); 
        // redraw the POI on the map
        MapOverlay mapOverlay = new MapOverlay();
        List<Overlay> listOfOverlays = mMapView.getOverlays();
        // Clearing first stops pins from earlier points from stacking up.
        listOfOverlays.clear();
        listOfOverlays.add(mapOverlay);        
        mMapView.invalidate();
    }
    
    /**
     * MapActivity requires this method; it returns false because no route is drawn.
     */
    protected boolean isRouteDisplayed() {
            return false;
    }
    
    /**
     * Draws the pin at p and passes touches to a gesture detector. Only the double-tap event
     * callback acts; every other callback does nothing or returns false.
     */
    class MapOverlay extends com.google.android.maps.Overlay implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
    {
	    	private GestureDetector gd;
	    	public MapOverlay(){
	    		gd = new GestureDetector(MapsActivity.this, this);
	    	}
            
            @Override
            public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
                    super.draw(canvas, mapView, shadow);                   
    
                    Point screenPts = new Point(); 
                    // converts lat/lng-Point to OUR coordinate system in screen
                    mapView.getProjection().toPixels(p, screenPts);
            
                    // make bitmap to deal with the Canvas
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pinorange);
                    // The bitmap's left edge is drawn at the point's x and its top 39 pixels above
                    // the point's y.
                    canvas.drawBitmap(bmp, screenPts.x, screenPts.y-39, null); 
                    
                    return true;
            }
            
            @Override
            public boolean onTouchEvent(MotionEvent event, MapView mapView) 
            {
            	// The detector's return value tells the map whether this overlay consumed the
            	// touch.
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
				// Converts the tapped pixel to a geo point, reverse geocodes it into the field,
				// then recenters and redraws the pin.
				p = mMapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
				getAddress();
		        moveToPoint();
				return true;
			}

			public boolean onSingleTapConfirmed(MotionEvent e) 
			{
				return false;
			}
    }
    
    /**
     * Get an initial geo point where to display the map based on the GPS position
     * 
     * @return
     */
    private GeoPoint getGPSPosition()
    {
    	// Used as the start point when no enabled provider exists or the provider has no last fix.
    	GeoPoint aux = new GeoPoint( 0, 0 );
    	// acquire a reference to the system Location Manager
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		// Passing true limits the choice to enabled providers; null means none is enabled.
		String bestProvider = locationManager.getBestProvider(new Criteria(), true);
		if(bestProvider == null) return aux;
		
		Location loc = locationManager.getLastKnownLocation( bestProvider  );
		if(loc != null) 
		{
			aux = new GeoPoint( (int) (loc.getLatitude() * 1E6), (int) (loc.getLongitude() * 1E6) );
		}
		
		return aux;
    }
}
