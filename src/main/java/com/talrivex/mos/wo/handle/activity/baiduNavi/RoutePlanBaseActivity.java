/*
 * Shared base for the route-plan screens. It reads the start and target positions and the city
 * from the launching intent, creates the route search, and routes its results back to the subclass
 * callbacks. Subclasses supply routePlanSearchInit to pick the search type.
 */
package com.talrivex.mos.wo.handle.activity.baiduNavi;

import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.HashMap;

/**
 * 路线规划基类
 */
public abstract class RoutePlanBaseActivity extends BaseMapActivity implements
    OnGetRoutePlanResultListener{
	
	protected RoutePlanSearch routePlanSearch;
	protected Intent in;
	
	@Override
	public void init() {
		// Positions must be read before routePlanSearchInit, because subclasses build their
		// options from them. The listener must be set before the search starts so the result
		// reaches this activity.
		getPositionData();
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		routePlanSearchInit();
	};

	@Override
	protected void onDestroy() {
		// The route search is freed before super.onDestroy releases the map view.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
			routePlanSearch = null;
		}
		super.onDestroy();
	}
	protected LatLng myPos;
	protected LatLng woPos;
	protected String city; 

	/**
	 * 设置标题并调用具体类型的Search方法。
	 */
	public abstract void routePlanSearchInit();
	
	@SuppressWarnings("unchecked")
	private void getPositionData(){
		in = getIntent();
		if(in != null){
			// Each extra is expected to be a HashMap holding "latitude" and "longitude". If a key
			// is missing, unboxing its null value throws a NullPointerException.
			HashMap<String, Double> mylocation = (HashMap<String, Double> ) in.getSerializableExtra("my_pos");
			HashMap<String, Double> wolocation = (HashMap<String, Double> ) in.getSerializableExtra("wo_pos");
			// If either map is absent, both positions stay null and subclasses skip the search.
			if(mylocation != null && wolocation != null){
				myPos = new LatLng(mylocation.get("latitude"), mylocation.get("longitude"));
				woPos = new LatLng(wolocation.get("latitude"), wolocation.get("longitude"));
			}
			city = in.getStringExtra("city");
		}
	}
}
