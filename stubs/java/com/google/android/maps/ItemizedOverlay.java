// Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which no registry
// serves: populate() asks the subclass for size() items through createItem(i) and keeps them.
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected final void populate() {
		List<Item> list = new ArrayList<Item>();
		int n = size();
		for (int i = 0; i < n; i++) {
			list.add(createItem(i));
		}
		items = list;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public final Item getItem(int position) {
		return items.get(position);
	}

}
