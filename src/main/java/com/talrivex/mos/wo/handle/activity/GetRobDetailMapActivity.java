/*
 * Shows a work order on a Baidu map next to the user's own position and lets the user grab it.
 * onCreate reads the order fields and both coordinates from the Intent extras, fills the drawer's
 * detail views, centres the map, adds two markers with popup bubbles, then starts a chain of route
 * searches. The driving result starts the walking search, and the walking result starts the
 * transit search; the transit result closes the progress dialog. Tapping grab posts a request
 * through Communication, and resultOfGrobOrder handles the reply. Clicks can also open the detail
 * page, a route-plan page or external navigation.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.common.utils.DistanceFormarter;
import com.talrivex.mos.wo.common.utils.SpeechSynthesis;
import com.talrivex.mos.wo.handle.activity.baiduNavi.BusPlanActivity;
import com.talrivex.mos.wo.handle.activity.baiduNavi.DrivingPlanActivity;
import com.talrivex.mos.wo.handle.activity.baiduNavi.NaviUtilToBaidu;
import com.talrivex.mos.wo.handle.activity.baiduNavi.WalkingPlanActivity;
import com.talrivex.mos.wo.handle.view.MultiDirectionSlidingDrawer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.List;

public class GetRobDetailMapActivity extends BaseActivity implements OnGetRoutePlanResultListener,View.OnClickListener{

	/**
	 * Extra keys sent to the route-plan activities; the two position keys name the entries inside
	 * the latitude/longitude maps passed under KEY_MYPOS and KEY_WOPOS.
	 */
	public static final String KEY_CITY = "city";
	public static final String KEY_MYPOS = "my_pos";
	public static final String KEY_WOPOS = "wo_pos";
	public static final String KEY_POS_LATITUDE = "latitude";
	public static final String KEY_POS_LONGITUDE = "longitude";

	private TextView tvDrive, tvWalking, tvBus, //各路线距离
					 tv_cust_name,tv_cust_number,tv_cust_addr,tv_businessName,tv_wo_arrange,//抢单页面各详情字段
					 tv_title, tv_content; //页面中部一泡泡提示框
	private ImageView ivLocation, ivNavigation, // 定位自己，导航
			ivDrive, ivWalking, ivBus, // 各路线图标
			img_wo_detail, img_grab_order, // 详情，接单
			drawerHandle; //抽屉
	protected MapView mapView;
	protected BaiduMap baiduMap;
	private MultiDirectionSlidingDrawer mDrawer;
	protected RoutePlanSearch routePlanSearch;

	protected MapStatusUpdate mapStatusUpdate;
	private Overlay myOverLay, woOverLay;
	private LatLng myPos, woPos;
	/**
	 * Fallback map centre, used only by the locate button when myPos is null.
	 */
	protected LatLng ccPos = new LatLng(43.883228, 125.330652);

	private View pop;
	private String city;
	private int busDistance;
	private SharedPreferences sharedPreferences;
	private TitleBarView title; //抢单页面标题栏
	// 抢单页面的参数
	private String woNbr;
	private String situated;
	private String contactName;
	private String contactInfo;
	private String businessName;
	private String bookTime;
	private String localNetId;
	private String extSoNbr;
	private String staffId;
	// 抢单接口
	private String shardingId;
	private String resultMessage;
	private String getResultMessage;
	private String street; // 客户标注的详细地址
	//语音播报
	private String voiceContent;
	/**
	 * Stopped in onStop if it is non-null.
	 */
	private SpeechSynthesis speech;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woget_detail_map);
		
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("抢单", View.VISIBLE, View.GONE, View.GONE, false);
		// 设置标题栏返回按钮
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetRobDetailMapActivity.this.onBackPressed();
			}
		});
		// Sets up the speech engine before any view or map work in onCreate.
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");  //初始化引擎
		// The order matters: initView writes the fields filled by initData, and the map calls need
		// myPos and woPos. The progress dialog shown here stays open until the route chain ends or
		// fails.
		initData();
		initView();
		registerListener();
		initBaseMap();
		initMarkerOverLay();
		showProcessDialog(false);
		initRoutePlan();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras every field stays null, including myPos and woPos, which the map setup
		// and route searches use next.
		if (bundle != null) {
			// 获取所需的各参数
			woNbr = bundle.getString("woNbr"); // 业务号码
			situated = bundle.getString("situated"); // 装机地址
			contactName = bundle.getString("contactName"); // 联系人
			contactInfo = bundle.getString("contactInfo"); // 联系号码
			situated = bundle.getString("situated"); // 地址
			businessName = bundle.getString("businessName"); // 业务类型
			bookTime = bundle.getString("bookTime"); // 预约时间
			localNetId = bundle.getString("localNetId"); // 业务网络(npp)
			extSoNbr = bundle.getString("extSoNbr"); // 抢单、详情接口使用的订单流水号
			//我的位置与预约点坐标
			double myLatitude = bundle.getDouble("myLatitude");
			double myLongitude = bundle.getDouble("myLongitude");
			myPos = new LatLng(myLatitude, myLongitude);
			double woLatitude = bundle.getDouble("woLatitude");
			double woLongitude = bundle.getDouble("woLongitude");
			woPos = new LatLng(woLatitude, woLongitude);
			city = bundle.getString("city");
			street = bundle.getString("street"); // 客户标记的详细地址
			shardingId = bundle.getString("shardingId");
		}
	}

	@Override
	protected void initView() {
		mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		// The details drawer always starts open; animateOpen runs only when it is closed.
		if (!mDrawer.isOpened())
			mDrawer.animateOpen();
		drawerHandle = (ImageView) findViewById(R.id.handle);
		img_wo_detail = (ImageView) findViewById(R.id.img_wo_detail);
		img_grab_order = (ImageView) findViewById(R.id.img_grab_order);
		
		ivDrive = (ImageView) findViewById(R.id.iv_route_driver);
		ivWalking = (ImageView) findViewById(R.id.iv_route_walk);
		ivBus = (ImageView) findViewById(R.id.iv_route_bus);
		tvDrive = (TextView)findViewById(R.id.tv_route_driver);
		tvWalking = (TextView)findViewById(R.id.tv_route_walk);
		tvBus = (TextView)findViewById(R.id.tv_route_bus);

		//抢单页面的详细信息字段
		tv_cust_name = (TextView)findViewById(R.id.tv_cust_name); //用户姓名
		tv_cust_number = (TextView)findViewById(R.id.tv_cust_number); //号码
		tv_cust_addr = (TextView)findViewById(R.id.tv_cust_addr); //地址
		tv_businessName = (TextView)findViewById(R.id.tv_businessName); //业务类型
		tv_wo_arrange = (TextView)findViewById(R.id.tv_wo_arrange);	//预约时间
		tv_cust_name.setText(contactName); //用户姓名
		tv_cust_number.setText(contactInfo); //联系方式
		tv_cust_addr.setText(situated); //地址
		// Order number and business type share one line, separated by four spaces; a null value
		// prints as "null".
		tv_businessName.setText(extSoNbr+"    "+businessName); //业务类型
		tv_wo_arrange.setText("预约时间："+bookTime);// 预约时间

		ivLocation = (ImageView) findViewById(R.id.iv_location);
		ivNavigation = (ImageView) findViewById(R.id.iv_navigation);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

	}

	@Override
	protected void registerListener() {

		//导航行程点击事件
		ivDrive.setOnClickListener(this);
		ivWalking.setOnClickListener(this);
		ivBus.setOnClickListener(this);
		
		img_wo_detail.setOnClickListener(this); //详情
		img_grab_order.setOnClickListener(this); //抢单
		
		ivLocation.setOnClickListener(this);
		ivNavigation.setOnClickListener(this);

		// The handle image follows the drawer state: the close image when the drawer closes, the
		// normal image when it opens.
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				drawerHandle.setImageDrawable(getResources().getDrawable(
						R.drawable.sliding_drawer_handle_btn_close));
			}
		});
		mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				drawerHandle.setImageDrawable(getResources().getDrawable(
						R.drawable.sliding_drawer_handle_btn));
			}
		});

	}

	@Override
	public void onClick(View v) {

		// Only the three route icons set in, so only they reach the shared extras and the
		// startActivity at the end; the other branches act directly.
		Intent in = null;
		if (v == ivDrive) {
			in = new Intent(this, DrivingPlanActivity.class);
		} else if (v == ivWalking) {
			in = new Intent(this, WalkingPlanActivity.class);
		} else if (v == ivBus) {
			in = new Intent(this, BusPlanActivity.class);
			// The transit plan page also needs the city, matching the city required by
			// getBusSearchParams.
			in.putExtra(KEY_CITY, city);
		} else if (v == img_wo_detail) {
			Intent intent = new Intent(this, GetRobDetailActivity.class);
			intent.putExtra("extSoNbr", extSoNbr);
			intent.putExtra("shardingId", shardingId);
			startActivity(intent);
		} else if (v == img_grab_order) {
			grobOrder();
		}
		
		else if (v == ivLocation) {
			// Centres on the user's own position, or on ccPos if there is none, and then zooms to
			// level 15 as a separate status update.
			if(myPos!=null){
				// 定位自己
				mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);	
			}else{
				mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ccPos);		
			}
			baiduMap.setMapStatus(mapStatusUpdate);
			mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
			baiduMap.setMapStatus(mapStatusUpdate);
		} else if (v == ivNavigation) {
			// 调用手机百度地图进行导航
			NaviUtilToBaidu.BeginNavigation(this, myPos, woPos,
					city, "driving");
		}
		// 传递各路线起始点坐标信息
		if (myPos != null && woPos != null) {
			// Coordinates go to the plan pages as two HashMaps keyed by KEY_POS_LATITUDE and
			// KEY_POS_LONGITUDE. They are added only when both positions exist, so a plan page can
			// open without them.
			HashMap<String, Double> mylocation = new HashMap<String, Double>();
			mylocation.put(KEY_POS_LATITUDE, myPos.latitude);
			mylocation.put(KEY_POS_LONGITUDE, myPos.longitude);

			HashMap<String, Double> wolocation = new HashMap<String, Double>();
			wolocation.put(KEY_POS_LATITUDE, woPos.latitude);
			wolocation.put(KEY_POS_LONGITUDE, woPos.longitude);

			if (in != null) {
				in.putExtra(KEY_MYPOS, mylocation);

				in.putExtra(KEY_WOPOS, wolocation);
			}
		}

		if (in != null) {
			startActivity(in);
		}
	}

	// ====================================抢单功能相关=================================
	
	// 抢单
	private void grobOrder() {
		// Posts staffId (from the shared-preferences cache), extSoNbr and shardingId to
		// grabWoHandlerService.execute. The reply goes to the method named "resultOfGrobOrder",
		// and Communication shows its own progress dialog.
		String methodName = "execute";
		String serviceName = "grabWoHandlerService";
		JSONObject requestJsonObject = new JSONObject();

		requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this,
				"staffId"));
		requestJsonObject.put("extSoNbr", extSoNbr);
		requestJsonObject.put("shardingId", shardingId);
		// 调用类和方法
		Communication communication = new Communication(requestJsonObject,
				serviceName, methodName, "resultOfGrobOrder", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * Its name matches the callback string given to Communication in grobOrder. resultCode "0"
	 * means success: the app shows the message, sets needReFreshHome to true in the default
	 * preferences, returns RESULT_OK with the launching Intent and closes the page. Any other code
	 * only shows the message.
	 */
	public void resultOfGrobOrder(String resultStr) {
		JSONObject resultObject = JSON.parseObject(resultStr);
		String resultCode = resultObject.getString("resultCode");
		resultMessage = resultObject.getString("resultMessage");
		if ("0".equals(resultCode)) {
			UIUtils.showToast(resultMessage);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("needReFreshHome", true);
			editor.commit();
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// 提示抢单结果
			UIUtils.showToast(resultMessage);
		}

	}

	// ===============================路线规划功能实现==============================
	/**
	 * 路线规划相关操作
	 * 
	 */

	private void initRoutePlan() {
		// 初始化线路查找对象
		routePlanSearch = RoutePlanSearch.newInstance();
		// 设置线路查找监听函数
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		// 发起起点、终点检索请求 (驾车)
		routePlanSearchInit();
	}

	/**
	 * 发动（驾车、步行、公交）路线规划检索请求
	 * 
	 */

	private void routePlanSearchInit() {
		// 发起驾车检索请求,其中获取驾校时间和距离==》在结果回调函数中处理
		routePlanSearch.drivingSearch(getDriveSearchParams());
	}

	/**
	 * 构造驾车查找参数（起始点，终点）
	 * 
	 * @return
	 */
	private DrivingRoutePlanOption getDriveSearchParams() {
		// Driving and walking searches go from myPos to woPos with no other options.
		DrivingRoutePlanOption params = new DrivingRoutePlanOption();
		params.from(PlanNode.withLocation(myPos));
		params.to(PlanNode.withLocation(woPos));
		return params;
	}

	/**
	 * 构造步行查找参数（起始点，终点）
	 * 
	 * @return
	 */
	private WalkingRoutePlanOption getWalkingSearchParams() {
		WalkingRoutePlanOption params = new WalkingRoutePlanOption();
		params.from(PlanNode.withLocation(myPos));
		params.to(PlanNode.withLocation(woPos));
		return params;
	}

	/**
	 * 构造公交查找参数（起始点，终点）
	 * 
	 * @return
	 */
	private TransitRoutePlanOption getBusSearchParams() {
		TransitRoutePlanOption params = new TransitRoutePlanOption();
		
		// The transit search needs the city and ranks routes by travel time.
		params.city(city);
		params.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
		params.from(PlanNode.withLocation(myPos));
		params.to(PlanNode.withLocation(woPos));
		return params;
	}

	// 各方式路线规划结果回调
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		
		// The overlay is also the map's marker click listener, so taps on its route markers go to
		// it.
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
		baiduMap.setOnMarkerClickListener(overlay);
		List<DrivingRouteLine> routeLines = result.getRouteLines();
		// 当路线规划结果为空指针或空列表时,提示未知结果
		if (routeLines != null && !routeLines.isEmpty()) {
			// Only the first route line is drawn and measured. The map zooms to fit it, and later
			// the transit callback re-centres on myPos.
			overlay.setData(routeLines.get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

			int distance = routeLines.get(0).getDistance();
			final int secounds = routeLines.get(0).getDuration();
			final String strDistance = DistanceFormarter.formaterDistanceSize(distance);
			// The driving text is set and the walking search starts only after a route is found.
			// On failure the chain stops here, so the walking and bus labels are never updated.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					tvDrive.setText(strDistance);
					// 发起步行路线规划
					routePlanSearch.walkingSearch(getWalkingSearchParams());
					//语音播报
					String voiceContent ="装机地址在"+situated+",距离您约"+strDistance+"驾车预计用时"+DistanceFormarter.timeFormeter(secounds);
					// Keeps the spoken summary (address, driving distance, estimated time) in the
					// field; the local variable shadows it.
					GetRobDetailMapActivity.this.voiceContent = voiceContent;
				}
			});
		}else{
			//路线规划结果为空指针或空列表
			tvDrive.setText("未知");
			closeProcessDialog();
		}
	}


	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
			List<WalkingRouteLine> routeLines = result.getRouteLines();
			// Also checks that the first entry is non-null before reading its distance.
			if(routeLines!=null && !routeLines.isEmpty() && routeLines.get(0)!=null){
	
				final int distance = routeLines.get(0).getDistance();
				routeLines.get(0).getDuration();
				// Integer division truncates the logged value: 2500 becomes 2 km.
				Log.i("距离","步行路线距离："+distance/1000+"公里");
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Sets the walking distance and then requests the transit route, the last
						// step of the chain.
						tvWalking.setText(DistanceFormarter.formaterDistanceSize(distance));
						// 发起公交路线规划
						routePlanSearch.transitSearch(getBusSearchParams());	
					}
				});
			}else{
				// 路线规划结果为空
				tvWalking.setText("未知");
				closeProcessDialog();
			}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
		// The transit reply ends the search chain, so the progress dialog closes here whether the
		// result is empty or not.
		closeProcessDialog();			
		if (result != null) {
			List<TransitRouteLine> routeLines = result.getRouteLines();
			if(routeLines!=null && routeLines.size()>0){
				// With no route busDistance keeps its earlier value, 0 at first. The UI then shows
				// "未知" through the check below.
				busDistance = routeLines.get(0).getDistance();
			}else{
				tvBus.setText("未知");
			}
		}
		
		//默认"我的位置"为地图中心
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
		baiduMap.setMapStatus(mapStatusUpdate);
		float zoomLevel = Float.parseFloat("17"); // 地图缩放级别
		mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(mapStatusUpdate);
		
		Log.i("距离","换乘路线距离："+busDistance/1000+"公里");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {				
				// A distance of 0 is treated as unknown.
				if(busDistance != 0){
					tvBus.setText(DistanceFormarter.formaterDistanceSize(busDistance));
				}else{
					tvBus.setText("未知");
				}
				
			}
		});
				
	}

	public void setMapCenter() {
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	private void initBaseMap() {
		// 地图初始化
		mapView = (MapView) findViewById(R.id.bmapView);
		// The min and max zoom levels are only logged. The map starts centred on myPos at zoom 17,
		// set as two separate status updates.
		baiduMap = mapView.getMap();
		// 获取最大、最小缩放级别
		float maxZoomLevel = baiduMap.getMaxZoomLevel();
		float minZoomLevel = baiduMap.getMinZoomLevel();
		Log.i("", "minZoomLevel = " + minZoomLevel + ", maxZoomLevel"
				+ maxZoomLevel);

		// 默认"我的位置"为地图中心
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
		baiduMap.setMapStatus(mapStatusUpdate);
		float zoomLevel = Float.parseFloat("17"); // 地图缩放级别
		mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	private void initMarkerOverLay() {
		// marker项图标、位置
		MarkerOptions options = null;
		// 我的位置
		options = new MarkerOptions();
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromResource(R.drawable.wo_handle_item_location);
		// The same icon marks both the user's position and the work order.
		options.position(myPos).title("我的位置").icon(icon).draggable(false);
		myOverLay = baiduMap.addOverlay(options);

		// 当前工单
		MarkerOptions options11 = new MarkerOptions();
		BitmapDescriptorFactory
				.fromResource(R.drawable.wo_handle_item_location);
		options11.position(woPos).title("当前工单").icon(icon).draggable(false);
		// Each marker gets a popup bubble: the user's marker shows street and the order's marker
		// shows the installation address.
		woOverLay = baiduMap.addOverlay(options11);
		
		createPop(myOverLay, street);
		createPop(woOverLay, situated);

	}

	private void createPop(Overlay marker, String content) {
		// Each call replaces pop, tv_title and tv_content, so after initMarkerOverLay those fields
		// refer to the work-order bubble. The overlay is cast to Marker because it was added from
		// MarkerOptions; its title becomes the bubble title.
		pop = View.inflate(this, R.layout.pop, null);
		tv_title = (TextView) pop.findViewById(R.id.tv_title);
		tv_content = (TextView) pop.findViewById(R.id.tv_content);
		mapView.addView(pop, createLayoutParams(((Marker) marker).getPosition()));
		tv_title.setText(((Marker) marker).getTitle());
		tv_content.setText(content);
	}

	// 生成一个Layoutparams
	private MapViewLayoutParams createLayoutParams(LatLng position) {
		MapViewLayoutParams.Builder buidler = new MapViewLayoutParams.Builder();
		// mapMode ties the view to a geographic position, so the bubble moves with the map. It
		// sits at the marker position with a y offset of -80.
		buidler.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
		buidler.position(position);
		buidler.yOffset(-80);
		return buidler.build();

	}
 
	
	

	@Override
	protected void onDestroy() {
		// Releases the route search before the map view. routePlanSearch is null only if onCreate
		// never reached initRoutePlan.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	// ======================百度默认建议使用mapview管理生命周期====================
	@Override
	public void onResume() {
		super.onResume();
		// MapView needs these lifecycle calls passed on to it.
		mapView.onResume();
	}


	@Override
	protected void onStop() {
		super.onStop();
		// speech is only stopped if it exists; this class never assigns it.
		if(speech!=null){
			speech.stopSpeak();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

}
