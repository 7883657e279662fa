// Stand-in for the Baidu map SDK's route overlay utility: it puts a route line's start and end
// on the map as markers and centres the map between them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap baiduMap;
	private RouteLine routeLine;

	RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	void setRouteLine(RouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public void addToMap() {
		if (routeLine != null) {
			baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting()).title("起点"));
			baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal()).title("终点"));
		}
	}

	public void zoomToSpan() {
		if (routeLine != null) {
			LatLng s = routeLine.getStarting();
			LatLng t = routeLine.getTerminal();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
					new LatLng((s.latitude + t.latitude) / 2, (s.longitude + t.longitude) / 2)));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
