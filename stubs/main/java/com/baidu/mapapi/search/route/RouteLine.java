// Stand-in for the Baidu map SDK's route line: from a start to an end, its length in metres and
// its time in seconds.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class RouteLine {

	private final LatLng starting;
	private final LatLng terminal;
	private final int distance;
	private final int duration;

	/** A line between the two points at the given speed in metres per second. */
	RouteLine(LatLng starting, LatLng terminal, double speed) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = (int) Math.round(DistanceUtil.getDistance(starting, terminal));
		this.duration = (int) Math.round(distance / speed);
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
