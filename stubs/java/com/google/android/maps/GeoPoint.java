// Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
// serves: a point in integer microdegrees.
package com.google.android.maps;

public class GeoPoint {

	int latitudeE6;
	int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

}
