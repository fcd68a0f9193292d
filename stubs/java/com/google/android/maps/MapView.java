// Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
// serves: keeps centre, zoom and overlays (through its MapController) and draws no map.
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ZoomControls;

public class MapView extends View {

	MapController controller = new MapController();
	List<Overlay> overlays = new ArrayList<Overlay>();
	ZoomControls zoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored here; the library switches the map to satellite imagery.
	 */
	public void setSatellite(boolean on) {
	}

	/**
	 * Zoom buttons whose + and - change the controller's zoom level by one.
	 */
	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controller.setZoom(controller.zoom + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controller.setZoom(controller.zoom - 1);
				}
			});
		}
		return zoomControls;
	}

	public void displayZoomControls(boolean takeFocus) {
		getZoomControls().setVisibility(View.VISIBLE);
		if (takeFocus) {
			zoomControls.requestFocus();
		}
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

}
