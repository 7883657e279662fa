/*
 * Plans a driving route and draws the first route returned. The title is set and the search starts
 * from init() during onCreate. The result arrives in onGetDrivingRouteResult, which adds the route
 * overlay, sets the zoom to 17 and shows a toast with the distance and duration. Transit and
 * walking callbacks are left empty because only a driving search is ever issued.
 */
package com.talrivex.mos.wo.handle.activity.baiduNavi;

import android.util.Log;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.common.utils.DistanceFormarter;

import java.util.List;

/**
 * 驾车路线规划
 */
public class DrivingPlanActivity extends RoutePlanBaseActivity {

	/**
	 * Holds the first route's distance from the latest result. The toast reads this field when it
	 * runs.
	 */
	private int distance;//距离
	
	@Override
	public void routePlanSearchInit() {
		setTitleName("驾车路线");
		DrivingRoutePlanOption option = getSearchParams();
		if (option != null) {
			routePlanSearch.drivingSearch(option);
		}
		
	}

	@Override
	protected void registerListener() {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
		baiduMap.setOnMarkerClickListener(overlay);
		List<DrivingRouteLine> routeLines = result.getRouteLines();
		// When there are no route lines, the method returns with no overlay and no message, so the
		// map keeps its starting view.
		if (routeLines == null || routeLines.isEmpty()) {
			return;
		}
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			distance = routeLines.get(0).getDistance();
			final int secounds = routeLines.get(0).getDuration();
			// Parsing "17" gives 17.0f, the same level used in BaseMapActivity. It replaces the
			// zoom chosen by zoomToSpan.
			float level = Float.parseFloat("17");
			MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(level); 
			baiduMap.setMapStatus(update);
			// Integer division truncates, so a distance of 2500 is logged as 2.
			Log.i("距离", "路线距离："+distance/1000+"公里");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					UIUtils.showToast("路线距离："+DistanceFormarter.formaterDistanceSize(distance)+"用时："+DistanceFormarter.timeFormeter(secounds));
				}
			});
		
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	
	private DrivingRoutePlanOption getSearchParams(){
		DrivingRoutePlanOption option = new DrivingRoutePlanOption();
		// A null return makes routePlanSearchInit skip the search.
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
