// Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
// serves: populate() asks the subclass for its size() items through createItem(i).
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected final void populate() {
		for (int i = 0; i < size(); i++) {
			createItem(i);
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

}
