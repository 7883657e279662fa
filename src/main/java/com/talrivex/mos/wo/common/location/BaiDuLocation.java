/*
 * Wraps a Baidu LocationClient: the constructor sets the options and registers the inner listener,
 * and startLocation starts the client and asks for a fix. Each result updates the public la, lg
 * and address fields and can show the coordinates once in a toast. It then passes the raw location
 * to a LocationSuccessListener, caches the city through CacheProcess and passes the city to an
 * OnLocationListener. stopLocation ends the updates.
 */
package com.talrivex.mos.wo.common.location;

import android.content.Context;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.cache.MosApp;

/**
 * 获取定位信息
 * 
 */
public class BaiDuLocation {
	private LocationClient mLocClient;
	private Context context;
	/**
	 * Latitude and longitude as strings; "0" until a fix arrives, and reset to "0" on the sentinel
	 * latitude, while address keeps its last value.
	 */
	public String la = "0";
	public String lg = "0";
	public String address = "";
	private String city;
	/**是否显示定位弹出框**/
	private boolean showLocation =false;
	/**定位监听事件*/
	private OnLocationListener mLoactionListener = null;
	/*
	 * 构造方法 
	 */
	public BaiDuLocation(Context context) {
		this.context = context;
		// The client uses the application instance; the given context is only used for the toast
		// and the city cache.
		mLocClient = new LocationClient(MosApp.getInstance());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		option.setAddrType("all");
		option.setScanSpan(3000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListenerImpl());
	}
	
	/**
	 * 功能：收到定位结果时，是否弹框显示经纬度
	 * @param view   true弹框，false不弹框
	 */
	public void setShowLocation(boolean view){
		// One-shot flag: it is cleared after the first toast, so later results show nothing until
		// it is set again.
		showLocation =view;
	}
	
	/**
	 * 收到定位结果时，会回调该监听
	 * 功能描述 : 
	 * @param mlis 定位结果回掉事件
	 */
	public void setOnLocationListener(OnLocationListener mlis){
		mLoactionListener = mlis;
	}
	
	public void startLocation(){
		mLocClient.start();
		mLocClient.requestLocation();
	}
	
	public void stopLocation(){
		mLocClient.stop();
	}
	
	/*
	 * 定位监听器，经纬度信息在这里获取
	 */
	public class BDLocationListenerImpl implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location only sets city; no fields, cache or listeners are updated.
			if (location == null) {
				city="北京";
			}else{
				city = location.getCity(); // 获取城市
				// At this sentinel latitude the coordinates are reset but address is kept, and the
				// listeners and city cache still run.
				if (location.getLatitude() == 4.9E-324) {
					la = "0";
					lg = "0";
				} else {
					la = location.getLatitude() + "";// 获取纬度
					lg = location.getLongitude() + "";// 获取经度
					address =location.getAddrStr();
				}
				if(showLocation){
					Toast.makeText(context, "经纬度信息："+la+","+lg, Toast.LENGTH_LONG).show();
					showLocation =false;
				}
				// Order per result: the raw-location listener first, then the city cache, then the
				// city listener.
				if(LocationListener!=null){
					LocationListener.getLocation(location);
				}
				
				CacheProcess.setCacheValueInSharedPreferences(context, "city", city);
				if(mLoactionListener!=null){
					mLoactionListener.OnUpdateLocation(city);
				}
				
			}
		}
	}
	
	/**定位结果回掉监听事件*/
	public static interface OnLocationListener{
		public abstract void OnUpdateLocation(String cityName);
	}
	
	/**
	 * Only one listener of each kind is kept; each setter replaces the previous one.
	 */
	private LocationSuccessListener LocationListener;
	public static interface LocationSuccessListener{
		public abstract void getLocation(BDLocation location);
	}
	public void setOnLocationSuccessListener(LocationSuccessListener mlis){
		LocationListener = mlis;
	}
}
