/*
 * Requests pages of already-grabbed work orders from the grabWoHandlerService getAlreadyGrabSoList
 * call and shows them in a pull-to-refresh list. Each request sends identifiers cached in shared
 * preferences plus pageNo, and the method named "initResult" handles the reply. Rows are built
 * only once a position fix exists: if none has arrived, the raw page waits in viewList until the
 * location callback adds a distance to each entry (or an unknown-distance text when the fix is
 * null). dealData then appends rows to mlistData and sets a new adapter. Tapping a row opens a map
 * screen, and a row's return icon opens a return-order screen unless the order's status is "G".
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestFailListener;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.fragment.UIUtils;
import com.talrivex.mos.wo.common.location.BaiDuLocation;
import com.talrivex.mos.wo.common.utils.DistanceFormarter;

import java.util.ArrayList;

/**
 * 已抢的列表
 */
public class AlreadyGetRobListActivity extends BaseActivity {
    private Context mconContext;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * Replaced with a new instance whenever dealData or an empty reply rebuilds the rows. It reads
     * mlistData directly, so that list must exist before the list view asks this adapter for a
     * count.
     */
    private AlreadyGrabGetListAdapter adapter;
    // 记录刷新类型的变量
    private int mRefreshMode = 0;
    // 下拉刷新
    public final static int PULL_DOWN_TO_REFRESH = 0;
    // 上拉加载更多
    public final static int PULL_UP_TO_LOAD_MORE = 1;

    /**
     * Raw JSON array text of the last page's viewList. When a fix is known, it is rewritten with a
     * distance added to each element. The location callback reads it when the reply arrived before
     * any fix.
     */
    private String viewList;
    /**
     * Default preferences, read only for the needReFreshHome flag that decides how the title bar's
     * back button leaves this screen.
     */
    private SharedPreferences sharedPreferences;

    private BaiDuLocation mBaiduLocation;
    /**
     * Null until the first non-null location fix. While it is null, initResult hands row building
     * to the location callback, and the map screen receives 0.0 for the device coordinates.
     */
    private LatLng myPos;

    /**
     * Counts from 1 and holds the page last requested, not the last one received. A failed
     * load-more steps it back.
     */
    private int pageNo = 1;
    /**
     * Total page count as text from the reply, compared with pageNo after rows are built. For
     * example, pagCount "3" with pageNo 3 switches load-more off, and pageNo 2 leaves it on.
     */
    private String pagCount;
    private String pagNo;
    /**
     * Total order count as text. Zero takes the empty-list path, and a value that is not an
     * integer makes Integer.parseInt throw inside initResult.
     */
    private String count;
    /**
     * city and street come from the last non-null fix and are forwarded to the map screen. Both
     * stay null until such a fix arrives.
     */
    private String city;
    private String street;

    /**
     * Rows the adapter shows. initResult creates a new list only when a reply arrives for page 1,
     * and dealData appends to it, so each later page extends the rows instead of replacing them.
     */
    private ArrayList<AlreadyGetGrabSo> mlistData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用地图sdk前需先初始化
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_all_task_get_list);
        TitleBarView titleBar = (TitleBarView)findViewById(R.id.title1);
        titleBar.setTitleBar("已抢列表", View.VISIBLE, View.GONE, View.GONE, false);
        titleBar.setTitleHeight(60);
        titleBar.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        titleBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When needReFreshHome is true, the home screen starts as the root of a new,
                // cleared task and this screen finishes, so the stack below is dropped. Otherwise
                // the normal back handling runs.
                Boolean needReFreshHome =sharedPreferences.getBoolean("needReFreshHome",false);
                if (needReFreshHome){
                    Intent intent =new Intent(AlreadyGetRobListActivity.this, NewHomeActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    onBackPressed();

                }
            }
        });
        // Order matters here. initView binds refreshLayout, listView and sharedPreferences, which
        // everything after it uses. initLocation creates mBaiduLocation before initWoList's reply
        // can call startLocation on it. registerListener needs the bound views.
        initView();
        initLocation();
        initWoList();
        registerListener();
    }

    /**
     * Builds one page request from six cached identifiers plus pageNo, which callers set
     * beforehand: 1 on start and refresh, one higher for load-more. A progress dialog is shown
     * while the request runs. The string "initResult" names the success handler below.
     */
    private void initWoList() {
        String methodName = "getAlreadyGrabSoList";
        String serviceName = "grabWoHandlerService";
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
        requestJsonObject.put("sysUserId", CacheProcess.getCacheValueInSharedPreferences(this, "sysUserId"));
        requestJsonObject.put("workAreaId", CacheProcess.getCacheValueInSharedPreferences(this, "workAreaId"));
        requestJsonObject.put("workMode", CacheProcess.getCacheValueInSharedPreferences(this, "workMode"));
        requestJsonObject.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));
        requestJsonObject.put("areaId", CacheProcess.getCacheValueInSharedPreferences(this, "areaId"));
        requestJsonObject.put("pageNo", pageNo);
        Communication communication = new Communication(requestJsonObject, serviceName, methodName, "initResult", this);
        communication.setShowProcessDialog(true);
        // On failure, the indicator matching mRefreshMode closes with code 1 instead of 0. Rows
        // are left untouched.
        communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {
            @Override
            public void failure(String result) {
                // 刷新完成（失败）
                if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
                    refreshLayout.refreshFinish(1);
                } else {
                    refreshLayout.loadmoreFinish(1);
                    // Stepping back keeps pageNo on the last page that loaded. A failed request
                    // for page 3 returns it to 2, so the next pull asks for 3 again; page 1 is
                    // never lowered to 0.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
            }
        });

    }

    /**
     * Success handler for initWoList. It first closes the pull-down or load-more indicator with
     * code 0, so the indicator closes even when the reply body is empty or reports an error. It
     * then builds rows now, or leaves them for the location callback when no position is known
     * yet.
     */
    public void initResult(String requestDataJson) {
        Log.e("Activity返回的参数+======== ", requestDataJson);
        // 刷新完成（成功）
        if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
            refreshLayout.refreshFinish(0);
        } else {
            refreshLayout.loadmoreFinish(0);
        }
        // If the layout reports its footer ready, the current adapter is attached again and the
        // flag is cleared, so this runs once each time the layout raises it.
        if (refreshLayout.isFooterReady()) {
            listView.setAdapter(adapter);
            refreshLayout.setFooterReady(false);
        }
        // A null or empty reply ends here. Rows, pageNo and the load-more switch stay as they
        // were.
        if (requestDataJson == null || "".equals(requestDataJson)) {
            return;
        }
        // A reply for page 1 starts a new list, so a refresh replaces every row. Any later page
        // keeps the existing list for dealData to append to.
        if (pageNo == 1) {
            mlistData = new ArrayList<AlreadyGetGrabSo>();
        }
        JSONObject converData = JSON.parseObject(requestDataJson);
        String resultCode = converData.getString("resultCode");
        String resultMessage = converData.getString("resultMessage");
        String resultInfos = converData.getString("resultInfos");
        // resultCode "1" only shows resultMessage as a toast. Any other code, including a missing
        // one, is treated as a page of data and resultInfos is parsed.
        if ("1".equals(resultCode)) {
            UIUtils.showToast(resultMessage);
        } else {
            JSONObject jsonObject = JSON.parseObject(resultInfos);
            count = jsonObject.getString("count");
            pagNo = jsonObject.getString("pagNo");
            pagCount = jsonObject.getString("pagCount");
            viewList = jsonObject.getString("viewList");
            Log.e("viewList", viewList.toString());
            // A zero count empties mlistData and attaches a new adapter, so the list shows no
            // rows. The load-more switch is left as it was on this path.
            if (Integer.parseInt(count) == 0) {
                UIUtils.showToast("没有已抢的工单！");
                if (mlistData.size() > 0) {
                    mlistData.clear();
                }
                adapter = new AlreadyGrabGetListAdapter();
                listView.setAdapter(adapter);
            } else {
                listView.setVisibility(View.VISIBLE);
                // With no fix yet, location is started again and the location callback builds this
                // reply's rows from viewList. The load-more switch and scroll position below are
                // then skipped for this reply.
                if (myPos == null) {
                    mBaiduLocation.startLocation();
                } else {
                    viewList = initDiatance(viewList);
                    dealData(viewList);
                    if (Integer.valueOf(pagCount) <= pageNo) {
                        refreshLayout.setCanLoadMore(false);
                    } else {
                        refreshLayout.setCanLoadMore(true);
                    }
                    // Scrolls to three rows before the first row of the page just loaded, using 20
                    // rows per page. For pageNo 2 that is (2-1)*20-3 = 17, and for pageNo 3 it is
                    // 37.
                    listView.setSelection((pageNo - 1) * 20 - 3);
                }
            }
        }
    }

    /**
     * 定位
     */
    private void initLocation() {
        // The locator is built on the application context. onDestroy stops it when this screen
        // goes away.
        mBaiduLocation = new BaiDuLocation(getApplicationContext());
        mBaiduLocation.setShowLocation(true);
        mBaiduLocation.startLocation();
        // A non-null fix records position, city and street, stops updates, and turns a pending
        // page into rows with distances. A null fix turns a pending page into rows with unknown
        // distance and then clears viewList, so those rows are not built again by a later fix.
        mBaiduLocation.setOnLocationSuccessListener(new BaiDuLocation.LocationSuccessListener() {
            @Override
            public void getLocation(BDLocation location) {
                if (location != null) {
                    myPos = new LatLng(location.getLatitude(), location.getLongitude());
                    city = location.getCity();
                    street = location.getStreet();
                    mBaiduLocation.stopLocation();
                    // viewList is the raw page kept by initResult. It is null until a successful
                    // non-empty reply and again once a null fix has shown it, so a fix that
                    // arrives then only records the position.
                    if (viewList != null) {
                        viewList = initDiatance(viewList);
                        dealData(viewList);
                    }
                } else {
                    if (viewList != null) {
                        viewList = initDisDiatance(viewList);
                        dealData(viewList);
                        viewList = null;
                    }
                }

            }
        });
    }

    /**
     * 计算并封装工单距离
     */
    private String initDiatance(String listValue) {
        // Returns new JSON array text holding the same element objects, each given a "distance"
        // string. The string is the formatted distance from myPos to the order's coordinates, or
        // the unknown-distance text. Callers pass it only after myPos is set. An empty array
        // yields "[]".
        JSONArray returnJson = new JSONArray();
        JSONArray byteJson = JSON.parseArray(listValue);
        if (byteJson.size() > 0) {
            for (int i = 0; i < byteJson.size(); i++) {

                JSONObject jsonValue = byteJson.getJSONObject(i);
                Double bdLatitude = 0.0;
                Double bdLongitude = 0.0;
                // A missing or blank value in either key gives the unknown-distance text instead
                // of a distance.
                String latitude = jsonValue.getString("bdLatitude");
                String longitude = jsonValue.getString("bdLongitude");
                if (!StringUtil.isBlank(latitude) && !StringUtil.isBlank(longitude)) {

                    // Double.valueOf throws NumberFormatException on a value that is not numeric,
                    // which stops the whole page from being converted and leaves the rows unbuilt.
                    bdLatitude = Double.valueOf(jsonValue.getString("bdLatitude"));
                    bdLongitude = Double.valueOf(jsonValue.getString("bdLongitude"));
                    LatLng woPos = new LatLng(bdLatitude, bdLongitude);
                    // DistanceUtil.getDistance measures between the device position and the
                    // order's position, and DistanceFormarter turns that number into the display
                    // text stored under "distance".
                    jsonValue.put("distance", DistanceFormarter.formaterDistanceSize(DistanceUtil.getDistance(myPos, woPos)));


                } else {
                    jsonValue.put("distance", "未知距离");
                }
                returnJson.add(jsonValue);
            }
        }
        return returnJson.toJSONString();
    }

    /**
     * 无定位时将工单距离设为未知
     */
    private String initDisDiatance(String listValue) {
        // Same output shape as initDiatance but needs no position: every element gets the
        // unknown-distance text. The location callback uses it when it receives a null fix.
        JSONArray returnJson = new JSONArray();
        JSONArray byteJson = JSON.parseArray(listValue);
        if (byteJson.size() > 0) {
            for (int i = 0; i < byteJson.size(); i++) {
                JSONObject object = byteJson.getJSONObject(i);
                object.put("distance", "未知距离");
                returnJson.add(object);
            }
        }
        return returnJson.toJSONString();
    }

    /**
     * 封装数据
     */
    private void dealData(String viewList2) {

        // Turns each element of the array into an AlreadyGetGrabSo and appends it to mlistData,
        // which must already exist. It then replaces the adapter so the list redraws. It never
        // clears mlistData; the page 1 reset happens in initResult.
        JSONArray viewLists = JSON.parseArray(viewList2);

        if (viewLists.size() > 0) {
            for (int i = 0; i < viewLists.size(); i++) {
                JSONObject json = viewLists.getJSONObject(i);
                AlreadyGetGrabSo as = new AlreadyGetGrabSo();
                as.setAccNbr(json.getString("accNbr"));
                as.setSoNbr(json.getString("soNbr"));
                as.setContactName(json.getString("contactName"));
                as.setContactInfo(json.getString("contactInfo"));
                as.setSituated(json.getString("situated"));
                as.setSoCat(json.getString("soCat"));
                as.setBookTime(json.getString("bookTime"));
                as.setProdId(json.getString("prodId"));
                as.setProdName(json.getString("prodName"));
                as.setRobOrderPoolId(json.getString("robOrderPoolId"));
                as.setExtSoNbr(json.getString("extSoNbr"));
                as.setChgServSpecId(json.getString("chgServSpecId"));
                // The businessName value is stored through setBusinessId. The adapter and the
                // row-click intent read it back with getBusinessId.
                as.setBusinessId(json.getString("businessName"));
                as.setServInstId(json.getString("servInstId"));
                as.setSoType(json.getString("soType"));
                as.setLocalNetId(json.getString("localNetId"));
                as.setAreaId(json.getString("areaId"));
                as.setOriServDeptId(json.getString("oriServDeptId"));
                as.setOriMaintAreaId(json.getString("oriMaintAreaId"));
                as.setOriWoStaffId(json.getString("oriWoStaffId"));
                as.setServDeptId(json.getString("servDeptId"));
                as.setMaintAreaId(json.getString("maintAreaId"));
                as.setWoStaffId(json.getString("woStaffId"));
                as.setRobTime(json.getString("robTime"));
                as.setBookPoint(json.getString("bookPoint"));
                as.setGisLongitude(json.getString("gisLongitude"));
                as.setGisLatitude(json.getString("gisLatitude"));
                as.setIsRobArea(json.getString("isRobArea"));
                as.setRobAreaId(json.getString("robAreaId"));
                as.setCityOrVillage(json.getString("cityOrVillage"));
                as.setIsThird(json.getString("isThird"));
                as.setRobFlag(json.getString("robFlag"));
                as.setBdLongitude(json.getString("bdLongitude"));
                as.setBdLatitude(json.getString("bdLatitude"));
                as.setDistributeWay(json.getString("distributeWay"));
                as.setWoSts(json.getString("woSts"));
                as.setWoStsDate(json.getString("woStsDate"));
                as.setSoSts(json.getString("soSts"));
                as.setSoStsDate(json.getString("soStsDate"));
                as.setWoNbr(json.getString("woNbr"));
                as.setGroupFlag(json.getString("groupFlag"));
                as.setSoSiGroupId(json.getString("soSiGroupId"));
                as.setRobCancelReasonId(json.getString("robCancelReasonId"));
                as.setRobCancelRemarks(json.getString("robCancelRemarks"));
                as.setPushSts(json.getString("pushSts"));
                as.setPushDate(json.getString("pushDate"));
                as.setPushTimes(json.getString("pushTimes"));
                as.setCreateDate(json.getString("createDate"));
                as.setResSystem(json.getString("resSystem"));
                as.setNoFlag(json.getString("noFlag"));
                as.setSoLockSts(json.getString("soLockSts"));
                as.setSoLockDate(json.getString("soLockDate"));
                as.setApplDate(json.getString("applDate"));
                as.setSoRemarks(json.getString("soRemarks"));
                as.setGgFlag(json.getString("ggFlag"));
                as.setSts(json.getString("sts"));
                as.setShardingId(json.getString("shardingId"));
                // isInstall and callSts are copied only when the element carries them.
                if (json.getString("isInstall") != null) {
                    as.setIsInstall(json.getString("isInstall"));
                }
                if (json.getString("callSts") != null) {
                    as.setCALL_STS(json.getString("callSts"));
                }
                // distanceTime starts at zero for every row built here.
                as.setDistanceTime(0L);
                mlistData.add(as);


            }
        }
        adapter = new AlreadyGrabGetListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so no further fix reaches the callback after this screen is gone.
        // The check covers a screen destroyed before initLocation ran.
        if (mBaiduLocation != null) {
            mBaiduLocation.stopLocation();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Binds the pull-to-refresh layout, the list and the default preferences. onCreate runs
        // this before the location, request and listener steps that rely on them.
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // 获取ListView对象
        listView = (PullableListView) findViewById(R.id.all_task_get_list_view);
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences( getApplicationContext());
    }

    @Override
    protected void registerListener() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                mRefreshMode = 0;
                // A refresh restarts at page 1 and switches load-more back on, since reaching the
                // last page earlier may have switched it off.
                pageNo = 1;
                refreshLayout.setCanLoadMore(true);
                initWoList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 上拉加载操作
                mRefreshMode = 1;
                // pageNo is raised before the request is sent. initWoList's failure handler lowers
                // it again if that page does not load.
                pageNo = pageNo + 1;
                initWoList();
            }
        });
        // Opens the map screen for the tapped row. The row's position indexes mlistData directly,
        // so the list must match what the adapter is showing. Order text fields go in as strings,
        // and coordinates go in as doubles.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                Intent intent = new Intent(AlreadyGetRobListActivity.this, AlreadyGetRobMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("woNbr", mlistData.get(position).getWoNbr());
                bundle.putString("situated", mlistData.get(position).getSituated());
                bundle.putString("localNetId", mlistData.get(position).getLocalNetId());
                bundle.putString("soCat", mlistData.get(position).getSoCat());
                bundle.putString("areaId", mlistData.get(position).getAreaId());
                bundle.putString("chgServSpecId", mlistData.get(position).getChgServSpecId());
                bundle.putString("prodId", mlistData.get(position).getProdName());
                bundle.putString("soNbr", mlistData.get(position).getSoNbr());
                bundle.putString("extSoNbr", mlistData.get(position).getExtSoNbr());
                bundle.putString("contactName", mlistData.get(position)
                        .getContactName());
                bundle.putString("contactInfo", mlistData.get(position)
                        .getContactInfo());
                bundle.putString("bookTime", mlistData.get(position).getBookTime());
                bundle.putString("businessName", mlistData.get(position).getBusinessId());

                // Without a fix, the device position is sent as 0.0, 0.0.
                if (myPos!=null){
                    bundle.putDouble("myLatitude", myPos.latitude);
                    bundle.putDouble("myLongitude", myPos.longitude);

                }else {
                    bundle.putDouble("myLatitude",0.0);
                    bundle.putDouble("myLongitude",0.0);
                }

                // A missing or blank work-order coordinate is sent as 0.0. A non-blank one must
                // parse as a number.
                if (StringUtil.isBlank(mlistData.get(position).getBdLatitude())) {
                    bundle.putDouble("woLatitude", 0.0);
                } else {
                    bundle.putDouble("woLatitude",Double.parseDouble(mlistData.get(position).getBdLatitude()));
                }
                if (StringUtil.isBlank(mlistData.get(position).getBdLongitude())) {
                    bundle.putDouble("woLongitude", 0.0);
                } else {
                    bundle.putDouble("woLongitude",Double.parseDouble(mlistData.get(position).getBdLongitude()));
                }

                // Both values are null until a non-null fix has arrived.
                bundle.putString("city", city);
                bundle.putString("street", street);
                intent.putExtras(bundle);
                // The map screen is started for a result with request code 0.
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Reads mlistData directly for the count, the items and the row views. getItemId returns the
     * position, so ids change when rows are reloaded.
     */
    class AlreadyGrabGetListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mlistData.size();
        }

        @Override
        public Object getItem(int i) {
            return mlistData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A row view is inflated once and reused. Its child views are cached in a ViewHolder
            // in the view's tag, so each field set below overwrites what a reused row showed
            // before.
            if (view == null) {
                view = LayoutInflater.from(AlreadyGetRobListActivity.this).inflate(
                        R.layout.activity_all_task_already_get_list_detail_item, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.all_task_get_list_detail_item_layout);
                holder.actType = (ImageView) view.findViewById(R.id.acttype_image);
                holder.accNbr = (TextView) view.findViewById(R.id.acc_nbr);
                holder.businessName = (TextView) view.findViewById(R.id.businessname);
                holder.contactName = (TextView) view.findViewById(R.id.contact_name);
                holder.contactInfo = (TextView) view.findViewById(R.id.contact_info);
                holder.distributeway = (TextView) view.findViewById(R.id.distributeway);
                holder.bookTime = (TextView) view.findViewById(R.id.booktime);
                holder.situated = (TextView) view.findViewById(R.id.situated);
                holder.backGrab = (ImageView) view.findViewById(R.id.back_grab);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (mlistData != null && mlistData.size() > 0) {
                // Icon and header background are picked in order: prodId "YSFW" first, then soCat
                // "1" or "B", then soCat "2". The first match wins, so a "YSFW" row with soCat "2"
                // gets the first look.
                if (mlistData.get(position).getProdId() != null && !StringUtil.isBlank(mlistData.get(position).getProdId().toString()) && mlistData.get(position).getProdId().equals("YSFW")) {
                    holder.actType.setImageDrawable(getResources().getDrawable(R.drawable.extend_photo));
                    holder.layout.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_green));
                } else if (mlistData.get(position).getSoCat() != null && !StringUtil.isBlank(mlistData.get(position).getSoCat().toString()) && (mlistData.get(position).getSoCat().equals("1") || mlistData.get(position).getSoCat().equals("B"))) {
                    holder.actType.setImageDrawable(getResources().getDrawable(R.drawable.install_photo));
                    holder.layout.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_red));
                } else if (mlistData.get(position).getSoCat() != null && !StringUtil.isBlank(mlistData.get(position).getSoCat().toString()) && mlistData.get(position).getSoCat().equals("2")) {
                    holder.actType.setImageDrawable(getResources().getDrawable(R.drawable.repair_photo));
                    holder.layout.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_blue));
                }
                // Each text field shows its value, or an empty string when the value is null or
                // blank, so a reused row does not keep old text.
                if (mlistData.get(position).getAccNbr() != null && !StringUtil.isBlank(mlistData.get(position).getAccNbr().toString())) {
                    holder.accNbr.setText(mlistData.get(position).getAccNbr());
                } else {
                    holder.accNbr.setText("");
                }
                if (mlistData.get(position).getBusinessId() != null && !StringUtil.isBlank(mlistData.get(position).getBusinessId().toString())) {
                    holder.businessName.setText(mlistData.get(position).getBusinessId());
                } else {
                    holder.businessName.setText("");
                }
                if (mlistData.get(position).getContactName() != null && !StringUtil.isBlank(mlistData.get(position).getContactName().toString())) {
                    holder.contactName.setText(mlistData.get(position).getContactName());
                } else {
                    holder.contactName.setText("");
                }
                if (mlistData.get(position).getContactInfo() != null && !StringUtil.isBlank(mlistData.get(position).getContactInfo().toString())) {
                    holder.contactInfo.setText(mlistData.get(position).getContactInfo());
                } else {
                    holder.contactInfo.setText("");
                }
                if (mlistData.get(position).getSituated() != null && !StringUtil.isBlank(mlistData.get(position).getSituated().toString())) {
                    holder.situated.setText(mlistData.get(position).getSituated());
                } else {
                    holder.situated.setText("");
                }
                if (mlistData.get(position).getBookTime() != null && !StringUtil.isBlank(mlistData.get(position).getBookTime().toString())) {
                    holder.bookTime.setText(mlistData.get(position).getBookTime());
                } else {
                    holder.bookTime.setText("");
                }
                // Status "G" shows a different return icon. The click handler below also checks
                // "G" and refuses the return with a toast.
                if (mlistData.get(position).getSts() != null && !StringUtil.isBlank(mlistData.get(position).getSts().toString()) && mlistData.get(position).getSts().equals("G")) {
                    holder.backGrab.setImageDrawable(getResources().getDrawable(R.drawable.shenhe_image));

                } else {
                    holder.backGrab.setImageDrawable(getResources().getDrawable(R.drawable.back_grab_photo));
                }
                // distributeWay "1" and "2" each show their own one-character label. Any other
                // value, or none, hides the label.
                if (mlistData.get(position).getDistributeWay() != null && !StringUtil.isBlank(mlistData.get(position).getDistributeWay().toString()) && mlistData.get(position).getDistributeWay().equals("1")) {
                    holder.distributeway.setVisibility(View.VISIBLE);
                    holder.distributeway.setText("抢");

                } else if (mlistData.get(position).getDistributeWay() != null && !StringUtil.isBlank(mlistData.get(position).getDistributeWay().toString()) && mlistData.get(position).getDistributeWay().equals("2")) {
                    holder.distributeway.setVisibility(View.VISIBLE);
                    holder.distributeway.setText("派");
                } else {
                    holder.distributeway.setVisibility(View.GONE);
                }
            }
            // A new listener is set on every call so that it captures this row's position. For a
            // status other than "G", it opens the return-order screen with soNbr, extSoNbr and
            // shardingId.
            holder.backGrab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mlistData.get(position).getSts() != null && !StringUtil.isBlank(mlistData.get(position).getSts().toString()) && mlistData.get(position).getSts().equals("G")) {
                        UIUtils.showToast("审核状态，不能退抢");

                    } else {
                        Intent returnOrder = new Intent(AlreadyGetRobListActivity.this, ReturnOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("soNbr", mlistData.get(position).getSoNbr());
                        bundle.putString("extSoNbr", mlistData.get(position).getExtSoNbr());
                        bundle.putString("shardingId", mlistData.get(position).getShardingId());
                        returnOrder.putExtras(bundle);
                        startActivity(returnOrder);
                    }
                }
            });

            return view;
        }


    }

    /**
     * Plain holder for one row, filled field by field by dealData from the JSON keys of the same
     * name. Every value stays text except distanceTime.
     */
    class AlreadyGetGrabSo {
        private String prodName;
        private String accNbr;
        private String soNbr;
        private String contactName;
        private String contactInfo;
        private String situated;
        private String soCat;
        private String bookTime;
        private String prodId;
        private String robOrderPoolId;
        private String extSoNbr;
        private String chgServSpecId;
        private String businessId;
        private String servInstId;
        private String soType;
        private String localNetId;
        private String areaId;
        private String oriServDeptId;
        private String oriMaintAreaId;
        private String oriWoStaffId;
        private String servDeptId;
        private String maintAreaId;
        private String woStaffId;
        private String robTime;
        private String bookPoint;
        private String gisLongitude;
        private String gisLatitude;
        private String isRobArea;
        private String robAreaId;
        private String cityOrVillage;
        private String isThird;
        private String robFlag;
        private String bdLongitude;
        private String bdLatitude;
        private String woSts;
        private String woStsDate;
        private String soSts;
        private String soStsDate;
        private String woNbr;
        private String groupFlag;
        private String soSiGroupId;
        private String robCancelReasonId;
        private String robCancelRemarks;
        private String pushSts;
        private String pushDate;
        private String pushTimes;
        private String createDate;
        private String resSystem;
        private String noFlag;
        private String soLockSts;
        private String soLockDate;
        private String applDate;
        private String soRemarks;
        private String ggFlag;
        private String sts;
        private String distributeWay;
        private String isInstall;
        private String CALL_STS;
        private String distanceTimeValue;
        private String shardingId;
        private long distanceTime;

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getAccNbr() {
            return accNbr;
        }

        public void setAccNbr(String accNbr) {
            this.accNbr = accNbr;
        }

        public String getSoNbr() {
            return soNbr;
        }

        public void setSoNbr(String soNbr) {
            this.soNbr = soNbr;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public String getSituated() {
            return situated;
        }

        public void setSituated(String situated) {
            this.situated = situated;
        }

        public String getSoCat() {
            return soCat;
        }

        public void setSoCat(String soCat) {
            this.soCat = soCat;
        }

        public String getBookTime() {
            return bookTime;
        }

        public void setBookTime(String bookTime) {
            this.bookTime = bookTime;
        }

        public String getProdId() {
            return prodId;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public String getRobOrderPoolId() {
            return robOrderPoolId;
        }

        public void setRobOrderPoolId(String robOrderPoolId) {
            this.robOrderPoolId = robOrderPoolId;
        }

        public String getExtSoNbr() {
            return extSoNbr;
        }

        public void setExtSoNbr(String extSoNbr) {
            this.extSoNbr = extSoNbr;
        }

        public String getChgServSpecId() {
            return chgServSpecId;
        }

        public void setChgServSpecId(String chgServSpecId) {
            this.chgServSpecId = chgServSpecId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getServInstId() {
            return servInstId;
        }

        public void setServInstId(String servInstId) {
            this.servInstId = servInstId;
        }

        public String getSoType() {
            return soType;
        }

        public void setSoType(String soType) {
            this.soType = soType;
        }

        public String getLocalNetId() {
            return localNetId;
        }

        public void setLocalNetId(String localNetId) {
            this.localNetId = localNetId;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getOriMaintAreaId() {
            return oriMaintAreaId;
        }

        public void setOriMaintAreaId(String oriMaintAreaId) {
            this.oriMaintAreaId = oriMaintAreaId;
        }

        public String getOriWoStaffId() {
            return oriWoStaffId;
        }

        public void setOriWoStaffId(String oriWoStaffId) {
            this.oriWoStaffId = oriWoStaffId;
        }

        public String getServDeptId() {
            return servDeptId;
        }

        public void setServDeptId(String servDeptId) {
            this.servDeptId = servDeptId;
        }

        public String getMaintAreaId() {
            return maintAreaId;
        }

        public void setMaintAreaId(String maintAreaId) {
            this.maintAreaId = maintAreaId;
        }

        public String getWoStaffId() {
            return woStaffId;
        }

        public void setWoStaffId(String woStaffId) {
            this.woStaffId = woStaffId;
        }

        public String getRobTime() {
            return robTime;
        }

        public void setRobTime(String robTime) {
            this.robTime = robTime;
        }

        public String getBookPoint() {
            return bookPoint;
        }

        public void setBookPoint(String bookPoint) {
            this.bookPoint = bookPoint;
        }

        public String getGisLongitude() {
            return gisLongitude;
        }

        public void setGisLongitude(String gisLongitude) {
            this.gisLongitude = gisLongitude;
        }

        public String getGisLatitude() {
            return gisLatitude;
        }

        public void setGisLatitude(String gisLatitude) {
            this.gisLatitude = gisLatitude;
        }

        public String getIsRobArea() {
            return isRobArea;
        }

        public void setIsRobArea(String isRobArea) {
            this.isRobArea = isRobArea;
        }

        public String getRobAreaId() {
            return robAreaId;
        }

        public void setRobAreaId(String robAreaId) {
            this.robAreaId = robAreaId;
        }

        public String getCityOrVillage() {
            return cityOrVillage;
        }

        public void setCityOrVillage(String cityOrVillage) {
            this.cityOrVillage = cityOrVillage;
        }

        public String getIsThird() {
            return isThird;
        }

        public void setIsThird(String isThird) {
            this.isThird = isThird;
        }

        public String getRobFlag() {
            return robFlag;
        }

        public void setRobFlag(String robFlag) {
            this.robFlag = robFlag;
        }

        public String getBdLongitude() {
            return bdLongitude;
        }

        public void setBdLongitude(String bdLongitude) {
            this.bdLongitude = bdLongitude;
        }

        public String getBdLatitude() {
            return bdLatitude;
        }

        public void setBdLatitude(String bdLatitude) {
            this.bdLatitude = bdLatitude;
        }

        public String getWoSts() {
            return woSts;
        }

        public void setWoSts(String woSts) {
            this.woSts = woSts;
        }

        public String getWoStsDate() {
            return woStsDate;
        }

        public void setWoStsDate(String woStsDate) {
            this.woStsDate = woStsDate;
        }

        public String getSoSts() {
            return soSts;
        }

        public void setSoSts(String soSts) {
            this.soSts = soSts;
        }

        public String getSoStsDate() {
            return soStsDate;
        }

        public void setSoStsDate(String soStsDate) {
            this.soStsDate = soStsDate;
        }

        public String getWoNbr() {
            return woNbr;
        }

        public void setWoNbr(String woNbr) {
            this.woNbr = woNbr;
        }

        public String getGroupFlag() {
            return groupFlag;
        }

        public void setGroupFlag(String groupFlag) {
            this.groupFlag = groupFlag;
        }

        public String getSoSiGroupId() {
            return soSiGroupId;
        }

        public void setSoSiGroupId(String soSiGroupId) {
            this.soSiGroupId = soSiGroupId;
        }

        public String getRobCancelReasonId() {
            return robCancelReasonId;
        }

        public void setRobCancelReasonId(String robCancelReasonId) {
            this.robCancelReasonId = robCancelReasonId;
        }

        public String getRobCancelRemarks() {
            return robCancelRemarks;
        }

        public void setRobCancelRemarks(String robCancelRemarks) {
            this.robCancelRemarks = robCancelRemarks;
        }

        public String getPushSts() {
            return pushSts;
        }

        public void setPushSts(String pushSts) {
            this.pushSts = pushSts;
        }

        public String getPushDate() {
            return pushDate;
        }

        public void setPushDate(String pushDate) {
            this.pushDate = pushDate;
        }

        public String getPushTimes() {
            return pushTimes;
        }

        public void setPushTimes(String pushTimes) {
            this.pushTimes = pushTimes;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getResSystem() {
            return resSystem;
        }

        public void setResSystem(String resSystem) {
            this.resSystem = resSystem;
        }

        public String getNoFlag() {
            return noFlag;
        }

        public void setNoFlag(String noFlag) {
            this.noFlag = noFlag;
        }

        public String getSoLockSts() {
            return soLockSts;
        }

        public void setSoLockSts(String soLockSts) {
            this.soLockSts = soLockSts;
        }

        public String getSoLockDate() {
            return soLockDate;
        }

        public void setSoLockDate(String soLockDate) {
            this.soLockDate = soLockDate;
        }

        public String getApplDate() {
            return applDate;
        }

        public void setApplDate(String applDate) {
            this.applDate = applDate;
        }

        public String getSoRemarks() {
            return soRemarks;
        }

        public void setSoRemarks(String soRemarks) {
            this.soRemarks = soRemarks;
        }

        public String getGgFlag() {
            return ggFlag;
        }

        public void setGgFlag(String ggFlag) {
            this.ggFlag = ggFlag;
        }

        public String getSts() {
            return sts;
        }

        public void setSts(String sts) {
            this.sts = sts;
        }

        public String getOriServDeptId() {
            return oriServDeptId;
        }

        public void setOriServDeptId(String oriServDeptId) {
            this.oriServDeptId = oriServDeptId;
        }

        public String getDistributeWay() {
            return distributeWay;
        }

        public void setDistributeWay(String distributeWay) {
            this.distributeWay = distributeWay;
        }

        public String getIsInstall() {
            return isInstall;
        }

        public void setIsInstall(String isInstall) {
            this.isInstall = isInstall;
        }

        public String getCALL_STS() {
            return CALL_STS;
        }

        /**
         * Holds the value of the reply's callSts key.
         */
        public void setCALL_STS(String cALL_STS) {
            CALL_STS = cALL_STS;
        }

        public String getDistanceTimeValue() {
            return distanceTimeValue;
        }

        public void setDistanceTimeValue(String distanceTimeValue) {
            this.distanceTimeValue = distanceTimeValue;
        }

        public long getDistanceTime() {
            return distanceTime;
        }

        public void setDistanceTime(long distanceTime) {
            this.distanceTime = distanceTime;
        }

        public String getShardingId() {
            return shardingId;
        }

        public void setShardingId(String shardingId) {
            this.shardingId = shardingId;
        }
    }

    /**
     * Caches one row's child views after inflation, so getView looks each one up only once per
     * inflated row.
     */
    class ViewHolder {
        RelativeLayout layout;
        ImageView actType;
        TextView accNbr;
        TextView businessName;
        TextView contactName;
        TextView contactInfo;
        TextView distributeway;
        TextView bookTime;
        TextView situated;
        ImageView backGrab;
        TextView sts;
    }
}
