/*
 * Displays a driving route on a map from the worker's position to a resource point tied to a work
 * order. onCreate initializes the map SDK before inflating the layout, reads both positions and
 * the order details from the intent, and fills the bottom drawer. It then centers the map on the
 * worker at zoom 17, adds two markers with popup labels and starts a driving route search. The
 * search answers asynchronously through onGetDrivingRouteResult, which draws the first route line
 * and closes the progress dialog opened in onCreate. The lower-left buttons recenter the map or
 * pass both positions to NaviUtilToBaidu in driving mode.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.location.BaiDuLocation;
import com.talrivex.mos.wo.handle.activity.baiduNavi.NaviUtilToBaidu;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.mos.wo.handle.view.MultiDirectionSlidingDrawer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 资源导航视图
 * 
 * 
 */
public class RecNavigationActivity extends BaseActivity implements
		View.OnClickListener, OnGetRoutePlanResultListener {
	protected MapView mapView;
	protected BaiduMap baiduMap;

	// 路径规划搜索
	protected RoutePlanSearch routePlanSearch;

	// 覆盖物
	private Overlay myOverLay, woOverLay;
	/**
	 * Shared scratch value: initBaseMap and onClick each overwrite it first with a center update
	 * and then with a zoom update, applying each one in turn.
	 */
	protected MapStatusUpdate mapStatusUpdate;

	

	// 布局管理
	private TitleBarView title;

	// 定位管理
	private BaiDuLocation mBaiduLocation;
	private String city;// 位置所在城市
	private LatLng myPos;// 我的当前位置
	private LatLng woPos;// wo工单位置
	// 底部抽屉式标签
	private MultiDirectionSlidingDrawer mDrawer;
	private ImageView drawerHandle;
	// 底部抽屉标签显示文本框
	private TextView tv_cust_name, tv_cust_number, tv_wo_arrange,
			tv_cust_addr, tv_cust_code, tv_cust_odb_code,tv_businessName;
	// 底部抽屉式标签显示内容
	private String extSoNbr,/* 外部流水 */
	businessName;/* 业务名称 */
	// 左下角回到当前位置,导航
	private ImageView ivLocation, ivNavigation;
	/**
	 * KEY_MYPOS and KEY_WOPOS name the two position maps, and KEY_POS_LATITUDE and
	 * KEY_POS_LONGITUDE name the entries inside each map built in onClick.
	 */
	public static final String KEY_MYPOS = "my_pos";
	public static final String KEY_WOPOS = "wo_pos";
	public static final String KEY_CITY = "city";
	public static final String KEY_POS_LONGITUDE = "longitude";
	public static final String KEY_POS_LATITUDE = "latitude";

	private String voiceContent;// 语音播报内容

	private TextView tv_title, tv_content;
	private View pop;

	private String resLatitude;// 资源导航giz图标的经纬度
	private String resLongitude;

	// 底部抽屉式标签显示内容
	private String contactInfo,// 联系电话
			contactName,// 联系人名称
			bookDateTime= "";// 预约时间
	/**
	 * bookTime is in milliseconds since the epoch, as taken by new Date(long), and 0 means no
	 * booking; in that case bookDateTime keeps its initializer, so the label shows only its
	 * prefix.
	 */
	private long bookTime;

	private Wo wo;

	// 别人发送位置信息
	private String situated;

	private String fgqAddr,// 光分路器地址
			fgqCode,// 光分路器编码
			fgqOdbCode;// 光分路器odb编码
	// 我当前位置信息
	private String myLatitude;
	private String myLongitude;
	private String myaddress;
	// 街道信息
	private String street;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDKInitializer.initialize must run before setContentView, because the layout holds a
		// MapView that needs the SDK initialized first.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_res_navigation);
		// 标题初始化
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("资源导航", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		// 给左上角添加事件
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Order matters: initData sets myPos, woPos and the drawer strings; initView reads those
		// strings; initBaseMap and initMarkerOverLay need both positions; initRoutePlan comes last
		// so its reply finds baiduMap ready.
		initData();
		initView();
		registerListener();

		initBaseMap();

		initMarkerOverLay();

		// The dialog stays up until onGetDrivingRouteResult gets a reply.
		showProcessDialog(false);
		initRoutePlan();

	}

	private void initData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		myLatitude = bundle.getString("mylatitude");
		myLongitude = bundle.getString("mylongtitude");
		myaddress = bundle.getString("myaddress");
		// Both coordinates arrive as strings under the exact keys used here; a missing or
		// non-numeric value makes Double.parseDouble throw, so the caller must supply all four.
		myPos = new LatLng(Double.parseDouble(myLatitude),
				Double.parseDouble(myLongitude));
		wo = (Wo) bundle.getSerializable("woInfo");
		// 资源导航图标经纬度
		resLatitude = bundle.getString("reslatitude");
		resLongitude = bundle.getString("reslongtitude");
		woPos = new LatLng(Double.parseDouble(resLatitude),
				Double.parseDouble(resLongitude));
		// 光分路器地址、编码、odb编码
		fgqAddr = bundle.getString("resNavigationAddr");
		fgqCode = bundle.getString("resNavigationCode");
		fgqOdbCode = bundle.getString("resNavigationOdbCode");

		contactInfo = wo.getContactInfo();
		contactName = wo.getCustName();
		bookTime = wo.getBookTime();
		// Formatting uses the device's default time zone, so the same bookTime can print
		// differently on devices set to different zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (bookTime != 0) {
			// 格式化时间
			Date dt = new Date(bookTime);
			bookDateTime = sdf.format(dt);
		}
		extSoNbr = wo.getExtSoNbr();
		businessName = wo.getBusinessName();

	}

	@Override
	protected void initView() {
		// The drawer is opened on entry so the order details show at once; animateOpen is skipped
		// if the layout already starts open.
		mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.res_navigation_drawer);
		// 抽屉未打开时展开
		if (!mDrawer.isOpened()) {
			mDrawer.animateOpen();
		}
		drawerHandle = (ImageView) findViewById(R.id.res_navigation_handle);

		// 显示底部抽屉标签控件
		tv_cust_name = (TextView) findViewById(R.id.res_tv_cust_name);
		tv_cust_number = (TextView) findViewById(R.id.res_tv_cust_number);
		tv_businessName = (TextView) findViewById(R.id.res_tv_businessName);
		tv_wo_arrange = (TextView) findViewById(R.id.res_tv_wo_arrange);
		tv_cust_addr = (TextView)findViewById(R.id.res_tv_cust_addr);
		tv_cust_code = (TextView)findViewById(R.id.res_tv_cust_code);
		tv_cust_odb_code = (TextView)findViewById(R.id.res_tv_cust_odb_code);
		
		// 加载底部抽屉标签数据
		tv_cust_name.setText(contactName);
		tv_cust_number.setText(contactInfo);
		// Values are joined by plain string concatenation, so a null field shows as the text null.
		tv_businessName.setText(extSoNbr+"    "+businessName);
		tv_wo_arrange.setText("预约时间：" +bookDateTime);
		tv_cust_addr.setText("分光器地址   "+fgqAddr);
		tv_cust_code.setText("分光器编码   "+fgqCode);
		tv_cust_odb_code.setText("分光器端子编码   "+fgqOdbCode);

		// 左下角控件
		ivLocation = (ImageView) findViewById(R.id.iv_location);
		ivNavigation = (ImageView) findViewById(R.id.iv_navigation);

	}

	@Override
	protected void registerListener() {

		// The activity itself receives these clicks, and onClick tells them apart by comparing the
		// view with the stored fields.
		ivLocation.setOnClickListener(this);
		ivNavigation.setOnClickListener(this);
		tv_cust_number.setOnClickListener(this);
		// 添加抽屉开关事件
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				// 改变发送图片为关闭的图标
				drawerHandle.setImageDrawable(getResources().getDrawable(
						R.drawable.sliding_drawer_handle_btn_close));
			}
		});

		mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// 改变发送图片为打开的图标
				drawerHandle.setImageDrawable(getResources().getDrawable(
						R.drawable.sliding_drawer_handle_btn));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 导航界面返回存储对象
		Intent in = null;
		boolean b = false;
		// Recenters on myPos, or on woPos when myPos is null, then applies zoom 17 as a separate
		// second update, so the center is set before the zoom.
		if (v == ivLocation) {
			// 以我的当前位置为中心点，显示地图
			if (myPos != null) {
				mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
			} else {
				mapStatusUpdate = MapStatusUpdateFactory.newLatLng(woPos);
			}
			baiduMap.setMapStatus(mapStatusUpdate);
			mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17);
			baiduMap.setMapStatus(mapStatusUpdate);
		} else if (v == ivNavigation) {
			// 导航,传递我的位置和wo位置
			NaviUtilToBaidu.BeginNavigation(this, myPos, woPos,
					city, "driving");
		}
		if (myPos != null && woPos != null) {
			HashMap<String, Double> mylocation = new HashMap<String, Double>();
			// 我的位置位置转成HashMap存储
			mylocation.put(KEY_POS_LATITUDE, myPos.latitude);
			mylocation.put(KEY_POS_LONGITUDE, myPos.longitude);
			HashMap<String, Double> wolocation = new HashMap<String, Double>();
			// wo位置转成HashMap存储
			wolocation.put(KEY_POS_LATITUDE, woPos.latitude);
			wolocation.put(KEY_POS_LONGITUDE, woPos.longitude);
			if (b) {
				in.putExtra(KEY_MYPOS, mylocation);
				in.putExtra(KEY_WOPOS, wolocation);
			}
		}

		if (b) {
			startActivity(in);
		}

	}

	/**
	 * 路径规划设置
	 */
	private void initRoutePlan() {
		// Each call creates a new search object with this activity as listener.
		// onDestroy releases the search object.
		routePlanSearch = RoutePlanSearch.newInstance();
		// The listener is attached before drivingSearch is issued so that the asynchronous reply
		// reaches onGetDrivingRouteResult.
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		routePlanSearchInit();
	}

	/**
	 * 路径规划初始化
	 */
	private void routePlanSearchInit() {
		routePlanSearch.drivingSearch(getDriveSearchParams());
	}

	/**
	 * 获得驾车路线参数
	 * 
	 * @return
	 */
	private DrivingRoutePlanOption getDriveSearchParams() {
		DrivingRoutePlanOption params = new DrivingRoutePlanOption();
		// 设置开始与结束的路径节点
		params.from(PlanNode.withLocation(myPos));
		params.to(PlanNode.withLocation(woPos));
		return params;
	}

	/**
	 * 地图初始化和地图设置
	 */
	private void initBaseMap() {
		mapView = (MapView) findViewById(R.id.res_bmapView);
		baiduMap = mapView.getMap();
		// 获取地图允许的缩放范围
		float maxZoomLevel = baiduMap.getMaxZoomLevel();
		float minZoomLevel = baiduMap.getMinZoomLevel();
		Log.i("", "minZoomLevel = " + minZoomLevel + ", maxZoomLevel"
				+ maxZoomLevel);
		// 以我的当前位置为中心点，显示地图
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
		baiduMap.setMapStatus(mapStatusUpdate);

		// Zoom 17 is the same level onClick uses when recentering; the min and max levels above
		// are only logged and do not clamp it.
		float zoomLevel = Float.parseFloat("17");
		mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(mapStatusUpdate);

	}

	/**
	 * 给显示的地图添加覆盖物
	 */
	private void initMarkerOverLay() {
		// 定位图标添加覆盖物，传递我的当前位置
		MarkerOptions options = new MarkerOptions();
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromResource(R.drawable.wo_handle_item_location);
		// Both markers use the same icon and cannot be dragged; their titles become the popup
		// headings in createPop.
		options.position(myPos).title("当前位置").icon(icon).draggable(false);
		myOverLay = baiduMap.addOverlay(options);
		// Wo标注。传递wo工单位置
		MarkerOptions options11 = new MarkerOptions();
		BitmapDescriptor icon1 = BitmapDescriptorFactory
				.fromResource(R.drawable.wo_handle_item_location);
		options11.position(woPos).title("分光器地址").icon(icon1).draggable(false);
		woOverLay = baiduMap.addOverlay(options11);
		// createPop runs after addOverlay because it casts each returned Overlay to Marker to read
		// its position and title.
		createPop(myOverLay, myaddress);
		createPop(woOverLay, fgqAddr);

	}

	/**
	 * Each call inflates a fresh popup and adds it to mapView; the pop, tv_title and tv_content
	 * fields keep only the latest one, so after initMarkerOverLay they refer to the resource-point
	 * popup.
	 */
	private void createPop(Overlay marker, String content) {
		pop = View.inflate(this, R.layout.pop, null);
		tv_title = (TextView) pop.findViewById(R.id.tv_title);
		tv_content = (TextView) pop.findViewById(R.id.tv_content);
		mapView.addView(pop, createLayoutParams(((Marker) (marker))
				.getPosition()));
		tv_title.setText(((Marker) (marker)).getTitle());
		tv_content.setText(content);
	}

	/**
	 * mapMode anchors the view at a map position so it moves with the map; yOffset -80 shifts it
	 * 80 pixels up so it sits above the marker icon instead of covering it.
	 */
	private MapViewLayoutParams createLayoutParams(LatLng position) {
		MapViewLayoutParams.Builder buidler = new MapViewLayoutParams.Builder();
		// 是否定位显示pop
		buidler.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
		// 位置
		buidler.position(position);
		buidler.yOffset(-80);
		return buidler.build();
	}

	/**
	 * Both mapView and routePlanSearch are released here; the null checks cover an onCreate that
	 * stopped before they were created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁地图
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs the activity lifecycle forwarded to it; this onResume, onPause below and
		// onDestroy above do that.
		mapView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}


	/**
	 * Only driving searches are issued, so the walking and transit callbacks have nothing to
	 * handle.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		// 路径规划覆盖物
		DrivingRouteOverlay overlay = null;
		// A new overlay is built for every reply and set as the marker click handler, replacing
		// any earlier handler.
		overlay = new DrivingRouteOverlay(baiduMap);
		baiduMap.setOnMarkerClickListener(overlay);
		List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
		// On success, only the first route line is drawn and the map zooms to fit it. On any
		// error, the dialog is closed without drawing a route.
		if ((drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR)) {
			// 创建DrivingRouteOvelray实例
			if (routeLines != null && !routeLines.isEmpty()) {
				overlay.setData(routeLines.get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				closeProcessDialog();
			} else {
				closeProcessDialog();
			}
		} else {
			closeProcessDialog();
		}
	}

}
