// Stand-in for the Baidu map SDK's route search: it answers each search, on the main thread as the
// SDK does, with one route line from the given start to the given end (straight, at the mode's
// speed). A search without both ends is refused and answers nothing.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (!complete(option)) {
			return false;
		}
		final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
				new DrivingRouteLine(option.from.location, option.to.location)));
		return handler.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (!complete(option)) {
			return false;
		}
		final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(
				new WalkingRouteLine(option.from.location, option.to.location)));
		return handler.post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		if (!complete(option)) {
			return false;
		}
		final TransitRouteResult result = new TransitRouteResult(Collections.singletonList(
				new TransitRouteLine(option.from.location, option.to.location)));
		return handler.post(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	private static boolean complete(RoutePlanOption<?> option) {
		return option != null && option.from != null && option.to != null
				&& option.from.location != null && option.to.location != null;
	}
}
