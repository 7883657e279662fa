/*
 * Shows a map for a grabbed work order and works out how far away it is by driving, walking and
 * public transit. The launching intent supplies the order's details plus two coordinates: the
 * user's position and the order's position. These fill a slide-out drawer and place two labelled
 * markers on the map. Route searches then run in a chain: the driving result starts the walking
 * search, and the walking result starts the transit search. Each result writes a distance label,
 * and the transit result ends the chain by closing the progress dialog. Buttons open route-plan
 * screens, the order detail screen or outside navigation, and lifecycle calls are passed on to the
 * map view.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.utils.DistanceFormarter;
import com.talrivex.mos.wo.common.utils.SpeechSynthesis;
import com.talrivex.mos.wo.handle.activity.baiduNavi.BusPlanActivity;
import com.talrivex.mos.wo.handle.activity.baiduNavi.DrivingPlanActivity;
import com.talrivex.mos.wo.handle.activity.baiduNavi.NaviUtilToBaidu;
import com.talrivex.mos.wo.handle.activity.baiduNavi.WalkingPlanActivity;
import com.talrivex.mos.wo.handle.view.MultiDirectionSlidingDrawer;
import com.iflytek.cloud.SpeechUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 已完成抢单地图类
 */
public class AlreadyGetRobMapActivity extends BaseActivity implements OnGetRoutePlanResultListener, View.OnClickListener {
	/**
	 * 工单ID
	 */
	private String woNbr;
	/**
	 * 抢单时间
	 */
	private String robTime;
	/**
	 * 预约时间
	 */
	private String bookTime;
	/**
	 * Filled from the "localNetId" extra in initData.
	 */
	private String localNetId;
	/**
	 * 工单类型
	 */
	private String soCat;
	/**
	 * 处理人
	 */
	private String staffId;
	/**
	 * 外部定单号
	 */
	private String extSoNbr;

	/**
	 * 业务名称
	 */
	private String businessName;

	/**
	 * 定单详细地址
	 */
	private String situated;
	/**
	 * 客户联系电话
	 */
	private String contactInfo;
	/**
	 * 客户联系人
	 */
	private String contactName;

	/**
	 * Shown as the popup text over the user's own marker, while the order marker shows situated.
	 */
	private String street;

	/**
	 *标题布局
	 */
	private TitleBarView title;
	// 地理信息
	protected BaiduMap baiduMap;
	/**
	 * Holds the map view; onResume, onPause and onDestroy pass the activity lifecycle on to it.
	 */
	protected MapView mapView;
	/**
	 * Reused scratch value: each recentre or zoom overwrites it before it is applied, so it holds
	 * no lasting state.
	 */
	protected MapStatusUpdate mapStatusUpdate;

	/**
	 * Opened in initView if it starts closed; the open and close listeners swap the handle image
	 * to match.
	 */
	private MultiDirectionSlidingDrawer mDrawer;// 抽屉层
	// 我和工单坐标位置
	private LatLng myPos;
	/**
	 * Built from the woLatitude and woLongitude extras; it is the destination of every route
	 * search and of navigation.
	 */
	private LatLng woPos;
	/**
	 * Fallback centre used by the location button only when myPos is null.
	 */
	protected LatLng ccPos = new LatLng(43.883228, 125.330652);
	/**
	 * Required by the transit search, and also passed to the bus plan screen and to outside
	 * navigation.
	 */
	private String city;

	/**
	 * Results come back through this activity's onGet...RouteResult methods, because initRoutePlan
	 * registers it as the listener.
	 */
	protected RoutePlanSearch routePlanSearch; // 路线规划搜索接口
	/**
	 * Both overlays are added from MarkerOptions, which is what lets createPop cast them to
	 * Marker.
	 */
	private Overlay myOverLay;
	private Overlay woOverLay;
	/**
	 * Overwritten by each createPop call, so after setup these fields point at the work order
	 * popup, the second one created.
	 */
	private View pop;
	private TextView tv_title, tv_content;

	private SpeechSynthesis speech;

	/**
	 * Parsed from bookTime; it stays null when bookTime is blank or does not match the yyyy-MM-dd
	 * HH:mm:ss pattern.
	 */
	private Date reservationDateTime;

	private ImageView drawerHandle;
	private ImageView btn_wo_detail;// 订单详情按钮
	private ImageView ivDrive;// 导航图标
	private ImageView ivWalking;// 行走图标
	private ImageView ivBus;// 公交图标

	private TextView tvDrive;
	private TextView tvWalking;
	private TextView tvBus;

	/**
	 * Stays 0 until a transit route arrives; the transit callback shows 0 as "未知".
	 */
	private int busDistance;

	private TextView tv_cust_name; // 客户名字
	private TextView tv_cust_number; // 联系电话
	private TextView tv_cust_addr; // 主要设备安装地址
	private TextView tv_wo_arrange; // 预约时间
	private TextView tv_businessName;// 业务
	/**
	 * The plan screens get each position as a HashMap keyed by KEY_POS_LATITUDE and
	 * KEY_POS_LONGITUDE under these two keys, so the receivers must read the same keys.
	 */
	public final static String KEY_MYPOS = "my_pos";
	public final static String KEY_WOPOS = "wo_pos";
	public final static String KEY_POS_LATITUDE = "latitude";
	public final static String KEY_POS_LONGITUDE = "longitude";
	public final static String KEY_CITY = "city";

	private ImageView ivLocation;
	private ImageView ivNavigation;
	private String soNbr;

	private String voiceContent;

	@Override public void onCreate(Bundle savedInstanceState) {
		// The order matters: initData fills the fields that initView shows, the map and markers
		// need myPos and woPos, and initRoutePlan comes last because it starts the search chain.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_already_get_detail_map);
		title = (TitleBarView)findViewById(R.id.title1);
		title.setTitleBar("定单详情", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		initData();
		initView();
		registerListener();
		// 初始化基地图
		initBaseMap();
		initMarkerOverLay();
		// The dialog stays up until a route callback closes it, either on a failed driving or
		// walking search or at the end of the transit search.
		showProcessDialog(false);
		initRoutePlan();
	}

	private void initData() {
		// 界面跳转传过来的数据
		Intent intent = this.getIntent();
		// With no extras, every field stays null, including myPos and woPos.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			woNbr = bundle.getString("woNbr");
			situated = bundle.getString("situated");
			contactName = bundle.getString("contactName");
			contactInfo = bundle.getString("contactInfo");
			situated = bundle.getString("situated");
			businessName = bundle.getString("businessName");
			bookTime = bundle.getString("bookTime");
			localNetId = bundle.getString("localNetId");
			extSoNbr = bundle.getString("extSoNbr");
			soCat = bundle.getString("soCat");
			// Bundle.getDouble returns 0.0 for a missing key, so a missing coordinate becomes 0
			// rather than null.
			double myLatitude = bundle.getDouble("myLatitude");
			double myLongitude = bundle.getDouble("myLongitude");
			myPos = new LatLng(myLatitude, myLongitude);
			double woLatitude = bundle.getDouble("woLatitude");
			double woLongitude = bundle.getDouble("woLongitude");
			woPos = new LatLng(woLatitude, woLongitude);
			city = bundle.getString("city");
			street = bundle.getString("street");
			robTime = bundle.getString("robTime");
			bookTime = bundle.getString("bookTime");// 预约时间
			SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// Blank values are skipped; a value that does not parse only prints a stack trace
				// and leaves reservationDateTime null.
				if (!StringUtil.isBlank(bookTime)) {
					reservationDateTime = longFormat.parse(bookTime);
				}
			} catch (ParseException e1) {
				// 预约时间解析异常
				e1.printStackTrace();
			}

		}

	}

	@Override protected void initView() {
		// Must run after initData, because the drawer's text views are filled from the extras it
		// reads.
		mDrawer = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
		if (!mDrawer.isOpened()) {
			mDrawer.animateOpen();// 滑开
		}
		drawerHandle = (ImageView)findViewById(R.id.handle);

		btn_wo_detail = (ImageView)findViewById(R.id.btn_wo_detail);

		ivDrive = (ImageView)findViewById(R.id.iv_route_driver);
		ivWalking = (ImageView)findViewById(R.id.iv_route_walk);
		ivBus = (ImageView)findViewById(R.id.iv_route_bus);

		tvDrive = (TextView)findViewById(R.id.tv_route_driver);
		tvWalking = (TextView)findViewById(R.id.tv_route_walk);
		tvBus = (TextView)findViewById(R.id.tv_route_bus);

		tv_cust_name = (TextView)findViewById(R.id.tv_cust_name);
		tv_cust_number = (TextView)findViewById(R.id.tv_cust_number);
		tv_cust_addr = (TextView)findViewById(R.id.tv_cust_addr);
		tv_businessName = (TextView)findViewById(R.id.tv_businessName);
		tv_wo_arrange = (TextView)findViewById(R.id.tv_wo_arrange);

		// 设置抽屉内容
		tv_cust_name.setText(contactName);
		tv_cust_number.setText(contactInfo);
		tv_cust_addr.setText(situated);
		// String concatenation prints a null field as "null", for example "null    name" when
		// extSoNbr is missing.
		tv_businessName.setText(extSoNbr + "    " + businessName);
		tv_wo_arrange.setText("预约时间：" + bookTime);

		ivLocation = (ImageView)findViewById(R.id.iv_location);
		ivNavigation = (ImageView)findViewById(R.id.iv_navigation);
	}

	@Override protected void registerListener() {
		// 注册监听器
		ivDrive.setOnClickListener(this);
		// Every clickable view shares one handler, onClick, which tells them apart by reference.
		ivWalking.setOnClickListener(this);
		ivBus.setOnClickListener(this);
		btn_wo_detail.setOnClickListener(this);
		ivLocation.setOnClickListener(this);
		ivNavigation.setOnClickListener(this);
		tv_cust_number.setOnClickListener(this);
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				drawerHandle.setImageDrawable(getResources().getDrawable(R.drawable.sliding_drawer_handle_btn_close));
			}
		});
		mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				drawerHandle.setImageDrawable(getResources().getDrawable(R.drawable.sliding_drawer_handle_btn));
			}
		});
	}

	@Override public void onClick(View v) {
		// Only the drive, walk and bus branches set in; the other branches act on their own and
		// leave it null, so the blocks at the end do nothing for them.
		Intent in = null;
		if (v == ivDrive) {
			in = new Intent(this, DrivingPlanActivity.class);
		}
		else if (v == ivWalking) {
			in = new Intent(this, WalkingPlanActivity.class);
		}
		else if (v == ivBus) {
			in = new Intent(this, BusPlanActivity.class);
			in.putExtra(KEY_CITY, city);
		}
		// 单定详情事件
		else if (v == btn_wo_detail) {
			Intent intent = new Intent(this, GetRobDetailActivity.class);
			intent.putExtra("extSoNbr", extSoNbr);
			startActivity(intent);
		}
		// 定位事件
		else if (v == this.ivLocation) {
			if (myPos != null) {
				// Centring and zooming are two separate status updates; the zoom to 17 follows the
				// move.
				mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
			}
			else {
				mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ccPos);
			}
			baiduMap.setMapStatus(mapStatusUpdate);
			mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17);
			baiduMap.setMapStatus(mapStatusUpdate);
		}
		// 第三方导航事件
		else if (v == this.ivNavigation) {
			// Always asks for driving mode, whichever route label the user is looking at.
			NaviUtilToBaidu.BeginNavigation(this, myPos, woPos, city, "driving");
		}
		// The position maps are attached only when both points are known, but the plan screen
		// still opens without them.
		if (myPos != null && woPos != null) {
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

	private void initRoutePlan() {
		// The listener is registered before the first search, so the driving result reaches this
		// activity.
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		routePlanSearchInit();
	}

	private void routePlanSearchInit() {
		// Only the driving search starts here; the walking and transit searches are started from
		// the callbacks.
		routePlanSearch.drivingSearch(getDriveSearchParams());
	}

	private DrivingRoutePlanOption getDriveSearchParams() {
		DrivingRoutePlanOption params = new DrivingRoutePlanOption();
		params.from(PlanNode.withLocation(myPos));
		params.to(PlanNode.withLocation(woPos));
		return params;
	}

	private WalkingRoutePlanOption getWalkingSearchParams() {
		WalkingRoutePlanOption params = new WalkingRoutePlanOption();
		params.from(PlanNode.withLocation(myPos));
		params.to(PlanNode.withLocation(woPos));
		return params;
	}

	private TransitRoutePlanOption getBusSearchParams() {
		TransitRoutePlanOption params = new TransitRoutePlanOption();
		// Transit planning needs the city; EBUS_TIME_FIRST ranks routes by travel time.
		params.city(city);
		params.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
		params.from(PlanNode.withLocation(myPos));
		params.to(PlanNode.withLocation(woPos));
		return params;
	}

	@Override public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// The overlay takes over marker clicks and replaces any earlier listener. It draws only
		// the first route and zooms the map to fit it.
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
		baiduMap.setOnMarkerClickListener(overlay);
		List<DrivingRouteLine> routeLines = result.getRouteLines();
		if (routeLines != null && !routeLines.isEmpty()) {
			overlay.setData(routeLines.get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
		else {
			// With no driving route the chain stops here: walking and transit are never searched,
			// so their labels keep their layout text.
			tvDrive.setText("未知");
			closeProcessDialog();
		}

		if (routeLines != null && !routeLines.isEmpty()) {
			final int distance = routeLines.get(0).getDistance();
			final int secounds = routeLines.get(0).getDuration();
			// Formatted once and used for both the label and the spoken summary.
			final String strDistance = DistanceFormarter.formaterDistanceSize(distance);
			runOnUiThread(new Runnable() {

				@Override public void run() {
					tvDrive.setText(strDistance);
					/*************************** 驾车路线完成后进行步行路线查询 *************************/
					routePlanSearch.walkingSearch(getWalkingSearchParams());
					// Combines the address, the formatted driving distance and the formatted
					// driving time into one sentence for voice output.
					String text = "装机地址在" + situated + ",距离您约" + strDistance + "驾车预计用时"
							+ DistanceFormarter.timeFormeter(secounds);
					voiceContent = text;
				}
			});
		}
	}

	@Override public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// 获取步行线路规划结果
		final List<WalkingRouteLine> routeLines = result.getRouteLines();
		// Like the transit callback, an empty list is checked here; null, an empty list and a null
		// first element fall through to the else branch.
		if (routeLines != null && !routeLines.isEmpty() && routeLines.get(0) != null) {
			// The first route line counts as the walking result.
			final int distance = routeLines.get(0).getDistance();// 行走距离
			routeLines.get(0).getDuration();
			// Integer division truncates: 2500 becomes 2, so the log understates distances that
			// are not whole kilometres.
			Log.i("距离", "步行路线距离：" + distance / 1000 + "公里");
			runOnUiThread(new Runnable() {
				@Override public void run() {
					// Setting the label and starting the transit search happen together, so
					// transit is searched only after a walking route is found.
					tvWalking.setText(DistanceFormarter.formaterDistanceSize(distance));
					/*************************** 求出公共步行距离结束、进行换乘查询 *************************/
					routePlanSearch.transitSearch(getBusSearchParams());
				}
			});
		}
		else {
			// Closing the dialog here is what ends the chain when walking fails, because transit
			// is never requested.
			tvWalking.setText("未知");
			closeProcessDialog();
		}
	}

	@Override public void onGetTransitRouteResult(TransitRouteResult result) {
		// Closed first so the dialog goes away on every transit outcome, including a null result.
		closeProcessDialog();
		if (result != null) {
			List<TransitRouteLine> routeLines = result.getRouteLines();
			if (routeLines != null && routeLines.size() > 0) {
				// If the result is null this is skipped and busDistance keeps its earlier value,
				// so the label below shows "未知" only when that value is 0.
				busDistance = routeLines.get(0).getDistance();
			}
			else {
				tvBus.setText("未知");
			}
		}

		// The map is recentred on the user at zoom 17 even when the driving overlay had zoomed out
		// to fit the route.
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
		baiduMap.setMapStatus(mapStatusUpdate);
		// Parses the constant to 17.0f, the same level used everywhere else in this class.
		float zoomLevel = Float.parseFloat("17");
		mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(mapStatusUpdate);
		Log.i("距离", "换乘路线距离：" + busDistance / 1000 + "公里");
		runOnUiThread(new Runnable() {

			@Override public void run() {
				// A route with distance 0 cannot be told apart from no route, so both show "未知".
				if (busDistance != 0) {
					tvBus.setText(DistanceFormarter.formaterDistanceSize(busDistance));
				}
				else {
					tvBus.setText("未知");
				}
			}
		});
	}

	public void setMapCenter() {
		// Moves the centre only and keeps the current zoom level.
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	/**
	 * 初始化基地图
	 */
	private void initBaseMap() {
		// Must run before initMarkerOverLay and createPop, which use baiduMap and mapView.
		mapView = (MapView)findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// 获取当前视图层级范围
		float maxZoomLevel = baiduMap.getMaxZoomLevel();
		// The zoom limits are only logged; the fixed level 17 is not clamped against them.
		float minZoomLevel = baiduMap.getMinZoomLevel();
		Log.i("", "minZoomLevel = " + minZoomLevel + ", maxZoomLevel" + maxZoomLevel);
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
		baiduMap.setMapStatus(mapStatusUpdate);
		float zoomLevel = Float.parseFloat("17");
		mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	/**
	 * 标注定位
	 */
	private void initMarkerOverLay() {

		// 初始化点标注，我的位置
		MarkerOptions options1 = new MarkerOptions();
		// Both markers use the same icon; only their titles and popup texts tell them apart.
		BitmapDescriptor icon1 = BitmapDescriptorFactory.fromResource(R.drawable.wo_handle_item_location);
		options1.position(myPos).title("我的位置").icon(icon1).draggable(false);
		myOverLay = baiduMap.addOverlay(options1);

		// 初始化点标注，当前工单位置
		MarkerOptions options2 = new MarkerOptions();
		BitmapDescriptor icon2 = BitmapDescriptorFactory.fromResource(R.drawable.wo_handle_item_location);
		options2.position(woPos).title("当前工单").icon(icon2).draggable(false);
		woOverLay = baiduMap.addOverlay(options2);

		createPop(myOverLay, street);
		createPop(woOverLay, situated);

	}

	/**
	 * 创建弹出框
	 */
	private void createPop(Overlay marker, String content) {
		// A new popup view is inflated on each call, so each marker gets its own label view.
		pop = View.inflate(this, R.layout.pop, null);
		tv_title = (TextView)pop.findViewById(R.id.tv_title);
		tv_content = (TextView)pop.findViewById(R.id.tv_content);
		// 将布局文件添加到地图中去。
		MapViewLayoutParams layoutParam = this.createLayoutParams(((Marker)marker).getPosition());
		mapView.addView(pop, layoutParam);
		tv_title.setText(((Marker)marker).getTitle());
		tv_content.setText(content);
	}

	/**
	 * 创建布局
	 */
	private MapViewLayoutParams createLayoutParams(LatLng position) {
		MapViewLayoutParams.Builder buidler = new MapViewLayoutParams.Builder();
		// mapMode ties the view to a geographic point, so the popup moves with the map when it is
		// panned or zoomed.
		buidler.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
		buidler.position(position);
		// The negative offset lifts the popup above the anchor point so it does not cover the
		// marker icon.
		buidler.yOffset(-80);
		return buidler.build();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// activity 销毁时同时销毁地图控件
		if (mapView != null) {
			// Releases the map view and the route search so neither outlives the activity; both
			// are checked for null first.
			mapView.onDestroy();
		}
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
	}

	@Override public void onResume() {
		// The map view must get resume and pause together with the activity.
		super.onResume();
		// activity 恢复时同时恢复地图控件
		mapView.onResume();
	}

	@Override protected void onStop() {
		super.onStop();
		// 停止语音播报
		if (speech != null) {
			speech.stopSpeak();
		}
	}

	@Override protected void onPause() {
		// Pauses the map view to match the activity.
		super.onPause();
		// activity 暂停时同时暂停地图控件
		mapView.onPause();
	}
}
