// Stand-in for the Baidu map SDK's driving route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class DrivingRouteLine extends RouteLine {

	DrivingRouteLine(LatLng starting, LatLng terminal) {
		super(starting, terminal, 10);
	}
}
