// Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
// serves: the base type of the MapView's overlays; it draws nothing.
package com.google.android.maps;

public abstract class Overlay {

}
