/*
 * Plans a route from the caller's position to the target position and draws it on a Baidu map with
 * a title bar. Because onCreate is final, every subclass gets the same order: inflate the layout,
 * fetch the map, center it on sxtyyPos at zoom 17, run init(), then build the title bar from
 * titleName. The title bar is built after init(), so a subclass must call setTitleName inside
 * init() for its title to appear. The MapView follows the activity lifecycle through onResume,
 * onPause and onDestroy.
 */
package com.talrivex.mos.wo.handle.activity.baiduNavi;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 显示地图基类
 */
public abstract class BaseMapActivity extends BaseActivity {
	
	private  static final String TAG = BaseMapActivity.class.getSimpleName();	
	/**
	 * Both are set in onCreate before init() runs, so subclasses can use mapView and baiduMap from
	 * init() onward.
	 */
	protected MapView mapView;
	protected BaiduMap baiduMap;
	private String titleName;
	private OnTitleBarInitListener titlieInitListener;
	
	/**
	 * These are fixed coordinates that subclasses can reuse. In this class only sxtyyPos is used,
	 * as the starting map center.
	 */
	protected LatLng ccPos = new LatLng(43.883228, 125.330652);
	protected LatLng gdyPos = new LatLng(34.231757, 108.881273);
	protected LatLng rjyPos = new LatLng(34.229184, 108.888886);
	protected LatLng sxtyyPos = new LatLng(37.799423, 112.573647);
	protected LatLng dzelPos = new LatLng(34.217771, 108.926158);
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        setContentView(R.layout.activity_base_map);  
        //获取地图控件引用  
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        float maxZoomLevel = baiduMap.getMaxZoomLevel();
        float minZoomLevel = baiduMap.getMinZoomLevel();
        Log.i(TAG, "minZoomLevel = "+minZoomLevel+", maxZoomLevel"+maxZoomLevel);
        // Centering and zooming are applied as two separate updates. Any later setMapStatus call
        // from init() or a search callback replaces them.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(sxtyyPos);  
        baiduMap.setMapStatus(update);
        update = MapStatusUpdateFactory.zoomTo(17); 
        baiduMap.setMapStatus(update);
        // init() runs after the map is ready but before the title bar is read, so any title set
        // here is the one that shows.
        init();
        TitleBarView title = (TitleBarView) findViewById(R.id.title1);
    	// A null titleName is passed through unchanged when init() never called setTitleName.
    	title.setTitleBar( titleName, View.VISIBLE, View.GONE, View.GONE, false );
    	//返回按钮
    	title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
    	title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {

    			onBackPressed();
    		}

    	});
	}
	
	/**
	 * This has effect only if it is called before onCreate builds the title bar, which in practice
	 * means from within init().
	 */
	public void setTitleName(String titleName){
    	this.titleName = titleName;
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is released after the activity's own teardown. Subclasses free other map
        // resources before calling super.
        mapView.onDestroy();
    }
    
    @Override
    public void onResume() {
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        super.onResume();
        mapView.onResume();
    }
    
    @Override
    protected void onPause() {
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        super.onPause();
        mapView.onPause();
    }
    
    public void setTitlieInitListener(OnTitleBarInitListener listener){
    	this.titlieInitListener = listener;
    }
	
	public abstract void init();
    
    public interface OnTitleBarInitListener{
    	void setTitle();
    }

	@Override
	protected void initView() {
		
	}

}
