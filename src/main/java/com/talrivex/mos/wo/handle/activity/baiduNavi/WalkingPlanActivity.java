/*
 * Plans a walking route and draws the result. The title is set and the search starts from init()
 * during onCreate. The result arrives in onGetWalkingRouteResult, which adds the overlay, sets the
 * zoom to 17 and shows the distance and duration of the first route. Transit and driving callbacks
 * stay empty because only a walking search is made here.
 */
package com.talrivex.mos.wo.handle.activity.baiduNavi;

import android.util.Log;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.common.utils.DistanceFormarter;

import java.util.List;

/**
 * 步行路线规划
 */
public class WalkingPlanActivity extends RoutePlanBaseActivity {

	

	@Override
	public void routePlanSearchInit() {
		setTitleName("步行路线");
		WalkingRoutePlanOption option = getSearchParams();
		if (option != null) {
			routePlanSearch.walkingSearch(option);
		}
	}

	@Override
	protected void registerListener() {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
		// Tapping the route's markers is handed to the overlay.
		baiduMap.setOnMarkerClickListener(overlay);
		List<WalkingRouteLine> routeLines = result.getRouteLines();
		// With no route lines, setData is skipped, yet the overlay is still added and zoomed
		// below. The method returns only after the map has been set to zoom 17.
		if (routeLines != null && !routeLines.isEmpty()) {
				overlay.setData(result.getRouteLines().get(0));
		}
		overlay.addToMap();
		overlay.zoomToSpan();
		// Parsing "17" gives 17.0f. This zoom replaces the level that zoomToSpan just chose.
		float level = Float.parseFloat("17");
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(level); 
		baiduMap.setMapStatus(update);
		// An empty result ends here without any toast.
		if (routeLines == null || routeLines.isEmpty()) {
			return;
		}
		// Reached only when routeLines is non-empty; the first line supplies the distance and
		// duration.
		final int distance = routeLines.get(0).getDistance();
		final int secounds = routeLines.get(0).getDuration();
		// Integer division truncates, so a distance of 2500 is logged as 2.
		Log.i("距离", "路线距离："+distance/1000+"公里");
		// Posted to the UI thread so the toast shows whichever thread delivers the callback.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				UIUtils.showToast("路线距离："+DistanceFormarter.formaterDistanceSize(distance)+"用时："+DistanceFormarter.timeFormeter(secounds));
			}
		});
	}
	private WalkingRoutePlanOption getSearchParams(){
		WalkingRoutePlanOption option = new WalkingRoutePlanOption();
		// A null return makes routePlanSearchInit skip the search. The user is shown the
		// missing-location message instead.
		if(myPos==null||woPos==null){
			option = null;
			UIUtils.showToast("无法获取当前位置！");
		}else{
			option.from(PlanNode.withLocation(myPos));
			option.to(PlanNode.withLocation(woPos));
		}
		return option;
	}
}
