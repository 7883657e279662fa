// Stand-in for the Baidu map SDK's map controller: it keeps the centre, the zoom level and the
// overlays that the app gives it, and draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private LatLng target;
	private float zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		} else {
			zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), update.zoom));
		}
	}

	/** The centre and zoom level the map shows. */
	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.getOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** What is on the map: the overlays added, in order. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public float getMaxZoomLevel() {
		return 21;
	}

	public float getMinZoomLevel() {
		return 4;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
