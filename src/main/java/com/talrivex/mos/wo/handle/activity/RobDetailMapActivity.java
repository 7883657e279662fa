/*
 * Shows one work order offered for grabbing, with its customer details in a sliding drawer and
 * both ends plotted on a Baidu map. The order comes from the clicked push notification's JSON
 * "data" object, or from fixed sample values when there was no click, and the activity closes at
 * once if no order position can be built. The first valid location fix sets myPos and then adds
 * the markers and starts a chain of route searches: the driving result starts the walking search,
 * and the walking result starts the transit search. Each search fills its own distance label. The
 * grab button posts a request, and a reply with code "0" opens the post-grab map.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.TextOptions;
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
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单时单击工单进入的详情
 *
 */
public class RobDetailMapActivity extends BaseActivity implements
        View.OnClickListener, OnGetRoutePlanResultListener {
    private static final String TAG = "BaseMapActivity";
    /** 备单超时时间 */
    protected static final long ROB_TIME = 30000;

    /** 抽屉把手 */
    private ImageView drawerHandle;

    /** 查询车行线路 */
    private ImageView ivDrive;
    /** 步行 */
    private ImageView ivWalking;
    /** 公交 */
    private ImageView ivBus;

    private TextView tvDrive;
    private TextView tvWalking;
    private TextView tvBus;

    private TextView tv_cust_name;
    private TextView tv_cust_number;
    private TextView tv_cust_addr;
    private TextView tv_businessName;
    private TextView tv_wo_arrange;

    /** 抢工单布局 */
    private ImageView btn_wo_grab;

    /** 定位 */
    private ImageView ivLocation;
    /** 导航 */
    private ImageView ivNavigation;


    /** 百度地图view */
    protected MapView mapView;
    /** 百度地图控制器 */
    protected BaiduMap baiduMap;

    /**
     * Set in initMarkerOverLay from baiduMap.addOverlay with MarkerOptions, so the object is a
     * Marker, which createPop relies on when it casts it.
     */
    private Overlay myOverLay;
    private Overlay woOverLay;

    /** 对象 */
    private LatLng myPos;// 我的位置
    /**
     * Built in initData from bdLatitude and bdLongitude; onCreate finishes the activity while it
     * is null, so the map, route and grab code past onCreate can use it without a check.
     */
    private LatLng woPos;// 工单位置

    /**
     * Taken from the grab reply and shown as a toast whether the grab succeeded or not.
     */
    private String resultMessage;
    /** 地图状态更新 */
    protected MapStatusUpdate mapStatusUpdate;

    /** 通过他处理算路操作 */
    protected RoutePlanSearch routePlanSearch;

    /** 返回的数据结果 */
    private String staffId;
    /**
     * Filled from the payload key "custName"; contactInfo and situated below come from
     * "contactInfo" and "addressName".
     */
    private String contactName;
    private String contactInfo;
    private String situated;
    private String businessName;
    private String bookTime;
    private String extSoNbr;
    private String soCat;
    private String soNbr;
    private String robTime;
    /**
     * Read only from the push payload and sent with the grab request; the sample-data branch
     * leaves it null.
     */
    private String shardingId;

    /** 城市 */
    private String city = "长春";
    /** 详细地址 */
    private String addr="长春";
    /** 街道 */
    private String street="长春";

    // 工单位置（定位是的默认值）
    protected LatLng gdyPos = new LatLng(34.231757, 108.881273);
    protected LatLng dzelPos = new LatLng(34.217771, 108.926158);

    // 长春市中心经纬度
    protected LatLng ccPos = new LatLng(43.883228, 125.330652);
    // 百度地图的经度，纬度
    private String bdLatitude;
    /**
     * Kept as text and turned into woPos through Float in initData.
     */
    private String bdLongitude;

    /** 声明LocationClient类对象 */
    public LocationClient mLocationClient = null;
    /** 声明定位回调监听器 */
    public BDLocationListener myListener = new MyLocationListener();

    /** 显示在地图Marker上的view */
    private View pop;
    /** 显示Marker 上的标题 */
    private TextView tv_title;
    /** marker上的信息 */
    private TextView tv_content;

    // 语音合成
    private SpeechSynthesis speech;

    /**
     * Extra keys for the two positions, each a HashMap<String, Double> keyed by KEY_POS_LATITUDE
     * and KEY_POS_LONGITUDE, attached in onClick.
     */
    public static final String KEY_MYPOS = "my_pos";
    public static final String KEY_WOPOS = "wo_pos";

    public static final String KEY_POS_LATITUDE = "latitude";
    public static final String KEY_POS_LONGITUDE = "longitude";
    /** 城市 */
    public static final String KEY_CITY = "city";
    /** 公交距离 */
    private int busDistance;

    /** 复杂的可以滑动 的抽屉 */
    MultiDirectionSlidingDrawer mDrawer;
    /**
     * SDKInitializer runs before setContentView because the layout inflates a MapView. initData
     * must come before the woPos check, and initView reads the fields that initData filled.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_rob_map);

        // 初始化标题
        TitleBarView title1 = (TitleBarView) this.findViewById(R.id.title1);
        title1.setTitleBar("抢单", View.VISIBLE, View.GONE, View.GONE, false);
        title1.getTitleLeftButton().setImageDrawable(
                getResources().getDrawable(
                        R.drawable.title_left_btn_back_img));
        title1.getTitleLeftButton().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The title bar's left button behaves like the system back key.
                        onBackPressed();
                    }
                });
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        initData();// 初始化数据
        // If finish() is called from onCreate, Android skips onResume and goes to onDestroy, whose
        // null checks cover the map view and location client that were never created. The early
        // return also keeps the views from being bound.
        if (woPos == null) {
            UIUtils.showToast("工单信息不完整！");
            finish();
            return;
        }
        initView();// 初始化视图
        registerListener();// 注册事件监听
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 从通知栏那的数据
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        // Non-null only when the activity was opened by clicking a push notification; otherwise
        // the sample branch fills the fields.
        if (click != null) {
            // 获取精简内容
            String customConten = click.getCustomContent();
            JSONObject customContenJsonObject;
            try {
                // org.json getString throws JSONException when a key is missing rather than
                // returning null. The first absent required key therefore ends parsing, fields
                // read before it keep their values and later ones stay unset. Optional keys are
                // checked with has() first.
                customContenJsonObject = new JSONObject(customConten)
                        .getJSONObject("data");
                contactName = customContenJsonObject.getString("custName");
                contactInfo = customContenJsonObject.getString("contactInfo");
                situated = customContenJsonObject.getString("addressName");
                if (customContenJsonObject.has("businessName")) {
                    businessName = customContenJsonObject.getString("businessName");
                }
                if (customContenJsonObject.has("bookTime")) {
                    bookTime = customContenJsonObject.getString("bookTime");
                }
                // extSoNbr and soNbr are required keys like custName. If "extSoNbr" is absent,
                // soNbr and every key after it stay null.
                extSoNbr = customContenJsonObject.getString("extSoNbr");
                soNbr = customContenJsonObject.getString("soNbr");
                if (customContenJsonObject.has("soCat")) {
                    soCat = customContenJsonObject.getString("soCat");
                }
                if (customContenJsonObject.has("robTime")) {
                    robTime = customContenJsonObject.getString("robTime");
                }

                if (customContenJsonObject.has("shardingId")) {
                    shardingId = customContenJsonObject.getString("shardingId");
                }
                // The coordinates are read last, so a missing required key throws before they are
                // read. For example, a payload without "contactInfo" leaves bdLatitude null, woPos
                // is never built, and onCreate shows a toast and finishes.
                if (customContenJsonObject.has("bdLatitude")) {
                    bdLatitude = customContenJsonObject.getString("bdLatitude");
                }
                if (customContenJsonObject.has("bdLongitude")) {
                    bdLongitude = customContenJsonObject.getString("bdLongitude");
                }
            } catch (JSONException e) {
                // The exception is only printed; whether the activity goes on is decided by the
                // coordinate check below.
                e.printStackTrace();
            }

        } else {// app从后台启动的 现在启动的时候没有数据
            // No shardingId, soNbr, soCat or robTime is set here, so the grab request and the
            // post-grab extras carry null for them.
            contactName = "HLTEST";
            contactInfo = "10000000000";
            situated = "示例市示例区示例路1号楼1单元";
            businessName = "ADSL/VDSL(虚拟拨号) 用户开户";
            bookTime = "2016-12-13 16:30:00.0";
            extSoNbr = "20000000001";
            bdLatitude = "34.224371";
            bdLongitude = "108.919033";
        }
        // The work-order position is built from bdLatitude and bdLongitude here, and stays null
        // when either is unset. Going through Float keeps only about 7
        // significant digits, so "108.919033" is held to roughly 0.00001 degrees (about a metre).
        if (bdLatitude == null || bdLongitude == null) {
            return;
        }
        // Non-numeric coordinate text makes Float.valueOf throw NumberFormatException, which is
        // not caught in initData.
        woPos = new LatLng(Float.valueOf(bdLatitude)
                .floatValue(), Float.valueOf(
                bdLongitude).floatValue());
    }

    /*
     * 初始化界面UI
     */
    @Override
    protected void initView() {
        // 抽屉
        showProcessDialog(false);
        // The drawer is opened on entry so the order details are visible at once; the handle icon
        // then follows the listeners set in registerListener.
        mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
        if (!mDrawer.isOpened()) {
            mDrawer.animateOpen();
        }
        drawerHandle = (ImageView) findViewById(R.id.handle);

        // 抢单布局
        btn_wo_grab = (ImageView) findViewById(R.id.btn_wo_grab);

        // 初始化路径查询工具按钮ID
        ivDrive = (ImageView) findViewById(R.id.iv_route_driver);// 驾车
        ivWalking = (ImageView) findViewById(R.id.iv_route_walk);
        ivBus = (ImageView) findViewById(R.id.iv_route_bus);
        tvDrive = (TextView) findViewById(R.id.tv_route_driver);// 文字
        tvWalking = (TextView) findViewById(R.id.tv_route_walk);
        tvBus = (TextView) findViewById(R.id.tv_route_bus);

        // 初始化工单信息按钮ID
        tv_cust_name = (TextView) findViewById(R.id.tv_cust_name);
        tv_cust_number = (TextView) findViewById(R.id.tv_cust_number);
        tv_cust_addr = (TextView) findViewById(R.id.tv_cust_addr);
        tv_businessName = (TextView) findViewById(R.id.tv_businessName);
        tv_wo_arrange = (TextView) findViewById(R.id.tv_wo_arrange);

        // 给控件赋值
        tv_cust_name.setText(contactName);
        tv_cust_number.setText(contactInfo);
        tv_cust_addr.setText(situated);
        // Java string concatenation writes a null businessName as the text "null" after the order
        // number. The same happens to bookTime on the next line.
        tv_businessName.setText(extSoNbr + "    " + businessName);
        tv_wo_arrange.setText("预约时间：" + bookTime);

        // 导航定位按钮
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        ivNavigation = (ImageView) findViewById(R.id.iv_navigation);

        // The map must exist before location starts, because the location listener calls
        // setMapCenter and initMarkerOverLay on baiduMap.
        initBaseMap();
        initLocation();// 初始化定位
    }

    /**
     * 初始化地图
     */
    private void initBaseMap() {
        mapView = (MapView) findViewById(R.id.bmapView);// 绑定地图控件
        baiduMap = mapView.getMap();// 获取地图对象
        // 地图上的覆盖物的点击监听
        baiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        // 地图view的点击监听
        mapView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes only the view currently held in pop. Once createPop has run twice, that
                // is the work-order bubble, and the my-position bubble stays on the map.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (pop != null) {
                            mapView.removeView(pop);
                        }
                    }
                });
            }
        });
        // The zoom bounds are only logged and do not limit anything here.
        float maxZoomLevel = baiduMap.getMaxZoomLevel();// 获取百度地图的最大比列
        float minZoomLevel = baiduMap.getMinZoomLevel(); // 获取百度地图的最小比例
        Log.i(TAG, "minZoomLevel = " + minZoomLevel + ", maxZoomLevel"
                + maxZoomLevel);
        // 设置中心点
        if (myPos != null) {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
        } else {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ccPos);
        }
        baiduMap.setMapStatus(mapStatusUpdate);// 为地图设置中心位置
        /** 地图显示比例尺大小 */
        float SCALING = Float
                .parseFloat("17");
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(SCALING);// 缩放级别
        baiduMap.setMapStatus(mapStatusUpdate);

    }

    /**
     * 为地图设置中心点
     */
    public void setMapCenter() {
        // 设置中心点
        if (myPos != null) {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
        } else {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ccPos);
        }
        baiduMap.setMapStatus(mapStatusUpdate);// 地图设置中心位置
    }


    /**
     * 百度覆盖物点击监听事件
     */
    BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

        /**
         * 处理地图上的marker 的点击事件
         */
        public boolean onMarkerClick(Marker marker) {
            // 生成pop窗口
            if (pop == null) {
                pop = View.inflate(RobDetailMapActivity.this, R.layout.pop,
                        null);
                tv_title = (TextView) pop.findViewById(R.id.tv_title);
                mapView.addView(pop,
                        createLayoutParams(marker.getPosition()));
            } else {
                // 更新pop窗口的坐标
                mapView.updateViewLayout(pop,
                        createLayoutParams(marker.getPosition()));
            }
            // Only the title is changed; the content line keeps whatever text it last had.
            tv_title.setText(marker.getTitle());
            return true;
        }
    };

    /**
     * 初始化定位
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext()); // 实例化LocationClient类
        mLocationClient.registerLocationListener(myListener); // 注册定位监听
        initLocationOption();
        // 开始定位
        mLocationClient.start();
    }

    /**
     * 设置定位的选项
     */
    private void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // bd09ll matches the map's own coordinates, so the fix's latitude and longitude are placed
        // on the map without conversion.
        option.setCoorType("bd09ll"); // 可选，默认gcj02，设置返回的定位结果坐标系
        // Asks for a fix every 5000 ms (5 s) until MyLocationListener stops the client after the
        // first valid one.
        int span = 5000;
        option.setScanSpan(span); // 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true); // 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true); // 可选，默认false,设置是否使用gps
        option.setLocationNotify(true); // 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); // 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true); // 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false); // 可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false); // 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false); // 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * 定位结果回调函数
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 为地图显示我的位置
            if (location != null && location.getLatitude() != Double.MIN_VALUE) {
                myPos = new LatLng(location.getLatitude(), location.getLongitude()); // BDLocation自带的参数只有经纬度
                // city later scopes the transit search and is passed to BusPlanActivity and the
                // post-grab screen.
                city = location.getCity();// 把当前城市数据保存
                addr = location.getAddrStr();
                street = location.getStreet();
                // Location is stopped after the first valid fix, so markers and route searches
                // are created once, not every 5 seconds.
                mLocationClient.stop(); // 停止定位
                // The order matters: the centre, the markers and the route searches all read
                // myPos, which is set just above.
                setMapCenter();// 开启定位成功后更换中心位置到
                // 为地图显示我的位置
                initMarkerOverLay();
                // 线路查询
                initRoutePlan();
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UIUtils.showToast("定位失败！");// 定位失败
                    }
                });
            }

        }
    }

    /**
     * 查询路线，通过百度地图的API
     */
    private void initRoutePlan() {
        // 查询路径
        routePlanSearch = RoutePlanSearch.newInstance();
        // The activity is its own result listener, so the three onGet...Result methods below
        // receive the chained searches.
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        routePlanSearchInit();// 开始查询
    }

    /**
     * 开始线路查询，结果在回调中依次查询步行和公交
     */
    private void routePlanSearchInit() {
        // 调用百度地图的查询方法,下面会有回调
        routePlanSearch.drivingSearch(getDriveSearchParams());// 驾车计算距离时间
    }

    /**
     * 驾车线路查询参数 设置算路信息
     *
     * @return
     */
    private DrivingRoutePlanOption getDriveSearchParams() {
        // 获取驾车路线规划的算路条件
        DrivingRoutePlanOption params = new DrivingRoutePlanOption();
        // Both ends are non-null here, because this runs after a valid fix and after onCreate has
        // checked woPos.
        params.from(PlanNode.withLocation(myPos));
        params.to(PlanNode.withLocation(woPos));
        return params;
    }

    /**
     * 步行线路查询设置参数
     *
     * @return
     */
    private WalkingRoutePlanOption getWalkingSearchParams() {
        // 获取步行路线规划的算路条件
        WalkingRoutePlanOption params = new WalkingRoutePlanOption();
        params.from(PlanNode.withLocation(myPos));
        params.to(PlanNode.withLocation(woPos));
        return params;
    }

    /**
     * 公交线路查询设置参数
     *
     * @return
     */
    private TransitRoutePlanOption getBusSearchParams() {
        // 获取换乘路线规划的算路条件
        TransitRoutePlanOption params = new TransitRoutePlanOption();
        // The transit search is limited to one city, taken from the fix, or the initial "长春" if no
        // fix has replaced it.
        params.city(city);
        params.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);// 时间最短
        params.from(PlanNode.withLocation(myPos));
        params.to(PlanNode.withLocation(woPos));
        return params;
    }

    /**
     * 驾车线路结果
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Closes the dialog opened by showProcessDialog in initView, whether or not a route was
        // found.
        closeProcessDialog();
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                baiduMap);
        // From here on, marker clicks go to the route overlay, not to mOnMarkerClickListener.
        baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
        List<DrivingRouteLine> routeLines = result.getRouteLines();
        if (routeLines != null && !routeLines.isEmpty()) {
            // Only the first returned line is drawn and measured.
            drivingRouteOverlay.setData(routeLines.get(0));// 设置一条路线
            drivingRouteOverlay.addToMap();// 在地图上添加路线
            drivingRouteOverlay.zoomToSpan();// 对地图的操作
            final int distance = routeLines.get(0).getDistance();// m为单位，路线距离
            final int secounds = routeLines.get(0).getDuration();// s为单位，路线时间

            // This recentres on myPos at zoom 17 right after zoomToSpan, so the final view is the
            // user's position, not the whole route.
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
            baiduMap.setMapStatus(mapStatusUpdate);
            /** 地图显示比例尺大小 */
            float SCALING = Float
                    .parseFloat("17");
            mapStatusUpdate = MapStatusUpdateFactory.zoomTo(SCALING);// 缩放级别
            baiduMap.setMapStatus(mapStatusUpdate);
            final String strDistance = DistanceFormarter
                    .formaterDistanceSize(distance);// 格式化距离
            // Integer division in the log: 12500 m prints as 12 km.
            Log.i("距离", "驾车路线距离：" + distance / 1000 + "公里");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    tvDrive.setText(strDistance);// 显示车行的距离
                    String s = "装机地址在" + situated + ","
                            + "距离您约" + strDistance + "驾车预计用时"
                            + DistanceFormarter.timeFormeter(secounds);
                    // The walking search starts only from the success branch, so a failed driving
                    // search ends the chain.
                    routePlanSearch.walkingSearch(getWalkingSearchParams());// 调用步行查询方法
                }
            });

        } else {
            // The chain stops here, and the walking and bus labels keep their layout text.
            tvDrive.setText("未知");
            closeProcessDialog();
        }

    }

    /**
     * 步行线路
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        List<WalkingRouteLine> routeLines = result.getRouteLines();
        // Unlike the driving callback, this also rejects a null first route line.
        if (routeLines != null && !routeLines.isEmpty() && routeLines.get(0) != null) {
            final int distance = routeLines.get(0).getDistance();// m为单位，路线距离
            final int secounds = routeLines.get(0).getDuration();// s为单位，路线时间
            Log.i("距离", "步行路线距离：" + distance / 1000 + "公里");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    tvWalking.setText(DistanceFormarter
                            .formaterDistanceSize(distance));
                    // The last link in the chain; the transit result callback starts no further
                    // search.
                    routePlanSearch.transitSearch(getBusSearchParams());// 查询公交车线路

                }
            });
        } else {
            // The chain stops here, so no transit search runs.
            tvWalking.setText("未知");
            closeProcessDialog();
        }
    }

    /**
     * 公交车路线
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // When result is null, busDistance keeps its earlier value (0 on the first search) and the
        // label falls through to "未知".
        if (result != null) {
            List<TransitRouteLine> routeLines = result.getRouteLines();
            if (routeLines != null && routeLines.size() > 0) {
                busDistance = routeLines.get(0).getDistance();// m为单位，路线距离
            } else {
                tvBus.setText("未知");
                closeProcessDialog();
                return;
            }
        }
        Log.i("距离", "换乘路线距离：" + busDistance / 1000 + "公里");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A distance of 0 is shown as "未知", like a missing route.
                if (busDistance != 0) {
                    tvBus.setText(DistanceFormarter
                            .formaterDistanceSize(busDistance));
                } else {
                    tvBus.setText("未知");
                }

            }
        });
    }

    /**
     * 注册监听
     */
    protected void registerListener() {
        // All six views share onClick, which tells them apart by reference.
        ivDrive.setOnClickListener(this);
        ivWalking.setOnClickListener(this);
        ivBus.setOnClickListener(this);

        btn_wo_grab.setOnClickListener(this);

        ivLocation.setOnClickListener(this);// 复位
        ivNavigation.setOnClickListener(this);// 导航

        // 放抽屉
        mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                // The handle icon tracks the drawer state: the close image when shut, the normal
                // image when open.
                drawerHandle
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.sliding_drawer_handle_btn_close));
            }
        });
        mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                drawerHandle
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.sliding_drawer_handle_btn));

            }
        });
    }

    @Override
    public void onClick(View v) {
        // in stays null for grab, locate and navigation, so only the three route buttons start an
        // activity at the end.
        Intent in = null;
        if (v == ivDrive) {
            // 驾车
            in = new Intent(RobDetailMapActivity.this,
                    DrivingPlanActivity.class);
        } else if (v == ivWalking) {
            // 步行
            in = new Intent(RobDetailMapActivity.this,
                    WalkingPlanActivity.class);
        } else if (v == ivBus) {
            // 公交
            in = new Intent(RobDetailMapActivity.this, BusPlanActivity.class);
            // Only the bus plan screen gets the city, which matches the city-scoped transit
            // search.
            in.putExtra(KEY_CITY, city);
        } else if (v == btn_wo_grab) {
            grobOrder();
        } else if (v == ivLocation) {
            if (myPos != null) {
                mapStatusUpdate = MapStatusUpdateFactory.newLatLng(myPos);
            } else {
                mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ccPos);
            }
            baiduMap.setMapStatus(mapStatusUpdate);
            // Locate uses zoom 15, while initBaseMap and the driving result use 17.
            mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);// 缩放级别
            baiduMap.setMapStatus(mapStatusUpdate);
        } else if (v == ivNavigation) {
            // 导航
            NaviUtilToBaidu.BeginNavigation(this, myPos, woPos,
                    city, "driving");
        }

        // Positions are attached only when both are known. Before the first fix, a route screen
        // opens without KEY_MYPOS and KEY_WOPOS.
        if (myPos != null && woPos != null) {
            // 传递用户位置和工单位置时用HashMap包装后传递（百度地图bundle包装不上）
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

    /**
     * 抢单
     */
    private void grobOrder() {
        // The grab request carries the cached staffId plus extSoNbr and shardingId. The fourth
        // Communication argument matches the public method resultOfGrobOrder, where the reply
        // arrives, so the two names must stay in step.
        String methodName = "execute";
        String serviceName = "grabWoHandlerService";// 服务名
        com.alibaba.fastjson.JSONObject requestJsonObject = new com.alibaba.fastjson.JSONObject();
        requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
        requestJsonObject.put("extSoNbr", extSoNbr);
        requestJsonObject.put("shardingId", shardingId);
        Communication communication = new Communication(requestJsonObject,
                serviceName, methodName, "resultOfGrobOrder", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();// 获取返回值
    }

    /**
     * 传回抢单的订单成功还是失败
     *
     * @param resultStr
     */
    public void resultOfGrobOrder(String resultStr) {
        com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(resultStr);
        String resultCode = resultObject.getString("resultCode");
        resultMessage = resultObject.getString("resultMessage");

        //如果抢单成功 则进入抢单后的地图界面
        if ("0".equals(resultCode)) {
            UIUtils.showToast(resultMessage);
            Intent intent = new Intent(this, AlreadyGetRobMapActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("soNbr",soNbr);
            bundle.putString("extSoNbr",extSoNbr);
            bundle.putString("situated",situated);
            bundle.putString("contactInfo",contactInfo);
            bundle.putString("businessName",businessName);
            bundle.putString("contactName",contactName);
            // woNbr is always sent as an empty string.
            bundle.putString("woNbr","");
            bundle.putString("bookTime",bookTime);
            bundle.putString("robTime",robTime);
            bundle.putString("soCat",soCat);
            // The my-position extras are added only when a location fix has set myPos.
            if (myPos != null) {
                bundle.putDouble("myLatitude",myPos.latitude);
                bundle.putDouble("myLongitude",myPos.longitude);
            }
            // woPos is never null here, because onCreate finishes the activity before the grab
            // button is ever bound.
            bundle.putDouble("woLatitude",woPos.latitude);
            bundle.putDouble("woLongitude",woPos.longitude);
            bundle.putString("street",street);
            bundle.putString("city",city);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes this offer screen, so going back from the post-grab map does not
            // return to it.
            finish();
        } else {
            UIUtils.showToast(resultMessage);
        }
    }

    /**
     * 初始化Marker
     */
    private void initMarkerOverLay() {
        // 初始化我的位置
        MarkerOptions markerOptions = new MarkerOptions();
        // Both markers use the same icon and are told apart only by their titles.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.wo_handle_item_location);
        markerOptions.position(myPos).title("我的位置").icon(bitmap)
                .draggable(false);
        myOverLay = baiduMap.addOverlay(markerOptions);// 添加覆盖物
        // 初始化我的工单位置
        MarkerOptions markerOptions1 = new MarkerOptions();
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.drawable.wo_handle_item_location);
        markerOptions1.position(woPos).title("工单位置").icon(bitmap1)
                .draggable(false);
        woOverLay = baiduMap.addOverlay(markerOptions1);
        // Each createPop call adds a new bubble. After the second call, the pop, tv_title and
        // tv_content fields point at the work-order bubble.
        createPop(myOverLay, street);
        createPop(woOverLay, situated);
    }

    /**
     * 生成pop窗口
     *
     * @param marker
     * @param content
     */
    private void createPop(Overlay marker, String content) {

        // Every call inflates a new view and overwrites pop, tv_title and tv_content; the earlier
        // bubble stays on the map with no field left pointing at it.
        pop = View.inflate(RobDetailMapActivity.this, R.layout.pop,
                null);
        tv_title = (TextView) pop.findViewById(R.id.tv_title);
        tv_content = (TextView) pop.findViewById(R.id.tv_content);
        mapView.addView(pop, createLayoutParams(((Marker) marker).getPosition()));
        tv_title.setText(((Marker) marker).getTitle());
        tv_content.setText(content);
    }

    /**
     * 为pop窗口设置布局参数
     *
     * @return
     */
    private MapViewLayoutParams createLayoutParams(LatLng position) {
        MapViewLayoutParams.Builder buidler = new MapViewLayoutParams.Builder();
        buidler.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);// 设置模式
        buidler.position(position);
        // A negative y offset lifts the bubble 80 above its anchor point, so it sits over the
        // marker icon and not on it.
        buidler.yOffset(-80);

        return buidler.build();
    }

    /**
     * 在地图指定位置添加文字覆盖物
     *
     * @param pos
     * @param text
     */
    private void addTextMarker(LatLng pos, String text) {

        TextOptions textOptions = new TextOptions();
        // The background is ARGB: alpha 0x55 (85 of 255, about one third opaque) over an
        // almost-white colour.
        textOptions.position(pos).text(text).fontSize(40)
                .fontColor(Color.BLACK).bgColor(0x55FEFEFD).rotate(0);
        baiduMap.addOverlay(textOptions);

    }

    /**
     * 释放百度地图资源
     */
    @Override
    protected void onDestroy() {
        // The null checks cover the early finish in onCreate, where initView never created the
        // client, the search or the map.
        if (mLocationClient != null) {
            mLocationClient.stop(); // 退出页面后停止定位
        }
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The map view follows the activity lifecycle; this is reached only after onCreate
        // completed, because the early finish skips onResume.
        mapView.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The speech engine is only stopped here, and only when an instance exists.
        if (speech != null) {
            speech.stopSpeak();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mapView.onPause();

    }


}
