/*
 * Builds one map item per location, in list order, so a tapped item's index is also its position
 * in locationsList. A tap opens a dialog with the location's name and description. A "More..."
 * button is added only when the location has a non-blank target, and it opens that target as a
 * page through App.
 */
package com.wellario.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.wellario.seattleclouds.App;

import java.util.ArrayList;
import java.util.List;

public class MultiMapItemizedOverlay extends ItemizedOverlay<OverlayItem> {
    /**
     * Holds the items that createItem and size serve to the base overlay.
     */
    private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
    private List<LocationModel> locationsList;
    private Activity mActivity;

    /**
     * Creates an overlay with no items and no location list or activity.
     */
    public MultiMapItemizedOverlay( Drawable defaultMarker ){
        // boundCenterBottom anchors the marker's bottom center on each point.
        super(boundCenterBottom(defaultMarker));
    }
    
    public MultiMapItemizedOverlay( Drawable defaultMarker, Activity context, List<LocationModel> locations) {
        super(boundCenterBottom(defaultMarker));

        mActivity = context;
        locationsList = locations;
        
        mOverlays.clear();
        
        for (LocationModel lm : locationsList) {
        	
        	// Degrees times 1E6 as int microdegrees.
        	GeoPoint point = new GeoPoint( (int) (lm.latitude*1E6), (int) (lm.longitude*1E6) );
        	OverlayItem overlayitem = new OverlayItem( point, "", "");
        	addOverlay(overlayitem);
		}
        // Populated once more, so that an empty list leaves a populated overlay too.
        populate();
    }
    
    /**
     * Calling populate after each add makes the base overlay read size and createItem again.
     */
    public void addOverlay(OverlayItem overlay) {
        mOverlays.add(overlay);
        this.populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
      return mOverlays.get(i);
    }

    @Override
    public int size() {
      return mOverlays.size();
    }
    
    @Override
	protected boolean onTap(int index) {
    	// Indexes past the location list are ignored, but the tap is still consumed.
    	if(index<locationsList.size()) {
	    	LocationModel lm = locationsList.get(index);
	    	AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
	    	dialog.setTitle( lm.locationName );
	    	dialog.setMessage(lm.locationDescription);
	    	dialog.setPositiveButton("Dismiss", null);
	    	// A null target, or one that is blank after trimming, gets only the Dismiss button.
	    	if(lm.locationTarget != null && !lm.locationTarget.trim().equalsIgnoreCase("")) {
		    	dialog.setNegativeButton("More...", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface alertDialog, int which) {
		    			// The location is read from the button's tag, which is set once the dialog
		    			// is shown.
		    			LocationModel auxLM = (LocationModel) ((AlertDialog)alertDialog).getButton(which).getTag();
		    			String pageURLStr = auxLM.locationTarget;
		    			if( pageURLStr != null) {
		    				// A target without "/" is treated as a resource name and resolved
		    				// through App.getResourceUrl; one containing "/" (for example
		    				// "a/b.html") is used as it is.
		    				if( pageURLStr.indexOf("/") == -1 ) pageURLStr = App.getResourceUrl( pageURLStr );
		    				App.newPage( pageURLStr, mActivity );
		    			}
		    		}
		    	});
		    	// The dialog's buttons exist only after show(), so the tag is attached to the
		    	// returned dialog's negative button.
		    	dialog.show().getButton(AlertDialog.BUTTON_NEGATIVE).setTag( lm );
	    	} else {
	    		dialog.show();
	    	}
	    
    	}
		// Every tap on an item is reported as handled.
		return true;
	}
}
