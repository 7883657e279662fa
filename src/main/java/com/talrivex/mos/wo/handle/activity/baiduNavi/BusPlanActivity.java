/*
 * Plans a public-transit route and draws the first route returned. routePlanSearchInit, which
 * init() runs during onCreate, sets the title and starts an asynchronous transit search. The
 * result comes back through onGetTransitRouteResult, which draws the route, sets the zoom to 17
 * and shows the distance and duration. If either position is missing, no search is made and the
 * user is told the location can't be found.
 */
package com.talrivex.mos.wo.handle.activity.baiduNavi;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.common.utils.DistanceFormarter;

import java.util.List;

/**
 * 公交路线规划
 */
public class BusPlanActivity extends RoutePlanBaseActivity {

	@Override
	public void routePlanSearchInit() {
		setTitleName("公交路线");
		TransitRoutePlanOption option = getSearchParams();
		if (option != null) {
			routePlanSearch.transitSearch(option);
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
		TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
		
		// Tapping the route's markers is handed to the overlay.
		baiduMap.setOnMarkerClickListener(overlay);
		List<TransitRouteLine> routeLines = result.getRouteLines();
		if (routeLines != null && !routeLines.isEmpty()) {
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				// zoomToSpan fits the whole route on screen. The zoomTo(17) that follows then
				// overrides that fit, so the map always ends at level 17.
				overlay.zoomToSpan();
				final int distance = routeLines.get(0).getDistance();
				final int secounds = routeLines.get(0).getDuration();
				float level = Float.parseFloat("17");
				MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(level); 
				baiduMap.setMapStatus(update);
				// Integer division truncates, so a distance of 2500 is logged as 2.
				Log.i("距离", "路线距离："+distance/1000+"公里");
				// The toasts are posted through runOnUiThread, so they show on the UI thread
				// whichever thread delivers the callback.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						UIUtils.showToast("路线距离："+DistanceFormarter.formaterDistanceSize(distance)+"用时："+DistanceFormarter.timeFormeter(secounds));
						Toast.makeText(getApplicationContext(), "\"路线距离：\"\n"+DistanceFormarter.formaterDistanceSize(distance)+"用时："+DistanceFormarter.timeFormeter(secounds), Toast.LENGTH_SHORT).show();
					}
				});
		} else {
			// This message covers both a failed search and a result with no route lines. Nothing
			// is drawn in either case.
			Toast.makeText(getApplicationContext(), "没有搜索到工具线路", Toast.LENGTH_SHORT).show();
			UIUtils.showToast("没有搜索到工具线路");
		}
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}
	
	private TransitRoutePlanOption getSearchParams(){
		TransitRoutePlanOption option = new TransitRoutePlanOption();
		// The city comes from the "city" intent extra. EBUS_TIME_FIRST ranks routes by travel
		// time, so get(0) above is the quickest one offered.
		option.city(city);
		option.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
		// A null return tells routePlanSearchInit to skip the search entirely.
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
