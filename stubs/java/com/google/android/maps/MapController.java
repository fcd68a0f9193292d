// Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
// serves: keeps the centre and zoom level of its MapView; nothing is drawn.
package com.google.android.maps;

public class MapController {

	GeoPoint center;
	int zoom = 1;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	/**
	 * Clamps to 1..21 as Google's did and returns the new level.
	 */
	public int setZoom(int zoomLevel) {
		zoom = Math.max(1, Math.min(21, zoomLevel));
		return zoom;
	}

}
