/*
 * Shows the current event's location on a satellite map with a single pin, after applying the
 * shared header, background colour and back button from GridHome. Coordinates come from
 * GridHome.eventList at GridHome.index. They must be parsed into gp before Mapoverlay is built,
 * since its only item is placed at gp.
 */
package torbevo.NC2012;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * MapView with custom image with in it.
 */
public class MapViewActivity extends MapActivity {
	MapView mv;
	GeoPoint gp;
	MapController mc;

	public long lastTouchTime = -1;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.mapview);

		View mapHeaderId = findViewById(R.id.mapHeaderId);

		try {
			// A null shared header drawable throws on equals, so the layout's own header is kept.
			if (!(GridHome.app_header_image_BD.equals(null))) {
				mapHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}

		View mapLayoutId = findViewById(R.id.mapLayoutId);

		try {
			if (GridHome.appBgColorCode != 0) {
				mapLayoutId.setBackgroundColor(GridHome.appBgColorCode);
				Log.e("Changed the app_background_image_BD at run time",
						"Changed the app_background_image_BD at run time");
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...",
					e.toString());
		}

		mv = (MapView) findViewById(R.id.mapview);

		LinearLayout zoom = (LinearLayout) findViewById(R.id.zoom);
		mv.setSatellite(true);
		// The map's zoom controls are moved into the separate zoom layout at their natural size.
		View zoomView = mv.getZoomControls();
		zoom.addView(zoomView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mv.displayZoomControls(true);
		mc = mv.getController();
		
		try {
			// GeoPoint takes integer microdegrees, so each parsed degree value is scaled by one
			// million and truncated; for example 12.9716 becomes 12971600. A missing event or an
			// unparsable string lands in the catch, leaving the map with no pin, centre or zoom
			// set.
			gp = new GeoPoint(
					(int) (Double.parseDouble(GridHome.eventList
							.get(GridHome.index).getLattitude()) * 1000000),
					(int) (Double
							.parseDouble(GridHome.eventList
									.get(GridHome.index).getLongitude()) * 1000000));
			
			Drawable marker = getResources().getDrawable(R.drawable.map_pin);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			mv.getOverlays().add(new Mapoverlay(marker));
			mc.animateTo(gp);

			mc = mv.getController();
			mc.setZoom(15);
		} catch (Exception e) {
			Log.e("Error in map", e.toString());
		}

		
		Button back_btn = (Button) findViewById(R.id.map_back_btn);
		/*
		 * UPDATE THE back button image
		 */
		try {
			if (!(GridHome.app_back_button.equals(null))) {
				back_btn.setBackgroundDrawable(GridHome.app_back_button);
				Log
						.e("Changed the back button at run time",
								"Changed the back button at run time");
			}
		} catch (Exception e) {
		}

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Required by MapActivity; returning true reports that route information is displayed.
	 */
	protected boolean isRouteDisplayed() {
		return true;
	}

	class Mapoverlay extends ItemizedOverlay<OverlayItem> {
		OverlayItem item;
		Drawable marker;

		/**
		 * item must exist before populate(), which asks size and createItem for the overlay's
		 * items.
		 */
		public Mapoverlay(Drawable defaultMarker) {
			super(defaultMarker);
			this.marker = defaultMarker;
			item = new OverlayItem(gp, "Torbevo", "");
			populate();
		}

		/**
		 * Every index gets the same item; with size fixed at 1, only index 0 is requested.
		 */
		protected OverlayItem createItem(int i) {
			return item;
		}

		public int size() {
			return 1;
		}
	}
}
