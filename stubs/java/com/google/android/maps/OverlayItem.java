// Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
// serves: one marked point with a title and a snippet; nothing here draws it.
package com.google.android.maps;

public class OverlayItem {

	public OverlayItem(GeoPoint point, String title, String snippet) {
	}

}
