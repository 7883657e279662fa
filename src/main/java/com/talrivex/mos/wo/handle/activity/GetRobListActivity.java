/*
 * Shows a paged list of work orders that can be grabbed, fetched from the grabWoHandlerService
 * init method, and lets the user grab one through its execute method. Each reply's viewList JSON
 * gets a distance label worked out from the device's Baidu location fix. It is then turned into
 * GetGrabSo rows in mlistData and shown through GetGrabSoListAdapter, which reads that same
 * activity field. If no fix exists yet, the raw viewList waits in a field until the location
 * callback finishes it. The refresh, load-more, grab and detail-return paths all share pageNo,
 * mRefreshMode and the pull layout's indicators. The code assumes twenty rows per page, and a
 * successful grab reloads only from the grabbed row's page onward.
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
 * Activity state is kept in plain fields shared by view setup, network replies, the location
 * callback and the adapter; the adapter and holder are inner classes, so they read and write these
 * fields directly.
 */
public class GetRobListActivity extends BaseActivity {
	private SharedPreferences sharedPreferences;
	/**
	 * Page, counted from 1, that holds the last grabbed row (position/20+1); resultOfGrobOrder
	 * reloads the list from this page.
	 */
	private int refreshPageNo;
	/**
	 * Set after a grab beyond page 1, so the next initResult scrolls back to the grabbed row
	 * instead of using the page-based offset.
	 */
	private boolean refreshOffGrobOrder;
	/**
	 * extSoNbr and shardingId are filled in by a row's grab button just before grobOrder sends
	 * them.
	 */
	private String extSoNbr;
	private String resultMessage;
	/**
	 * Adapter position of the last grabbed row, used for the scroll position after the reload.
	 */
	private int position;
	private String shardingId;
	/**
	 * Null until the first good fix; while it is null, initResult hands the page to the location
	 * callback instead of showing it.
	 */
	private LatLng myPos;
	private PullableListView listView;
	private GetGrabSoListAdapter adapter;
	private Context mconContext;
	/**
	 * Shared with GetGrabSoListAdapter, whose constructor assigns this field; it is replaced on
	 * page 1 and appended to on later pages.
	 */
	private ArrayList<GetGrabSo> mlistData;
	public static final int PULL_DOWN_TO_REFRESH = 0;
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	/**
	 * Tells initResult and both failure listeners which indicator, refresh or load-more, to
	 * finish.
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;
	/**
	 * 页码
	 */
	private int pageNo = 1;
	/**
	 * Created in initLocation and started again by initResult when a page arrives before any fix.
	 */
	private BaiDuLocation mBaiduLocation;
	/**
	 * JSON array text of the latest page, raw or already tagged with distances; it is kept here so
	 * the location callback can finish a page that arrived before a fix.
	 */
	private String viewList;
	/**
	 * Paging figures from the last data reply, kept as strings; count and pagCount are parsed as
	 * integers in initResult.
	 */
	private String count;
	private String pagNo;
	private String pagCount;
	/**
	 * city and street come from the last good fix and are passed on to the detail screen.
	 */
	private String city;
	private String street;
	private PullToRefreshLayout refreshLayout ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the Baidu map SDK before the layout is set and before any DistanceUtil call.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_all_task_get_list);
		TitleBarView title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("抢单列表",View.VISIBLE, View.GONE, View.GONE, false);
		title.setTitleHeight(60);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// needReFreshHome is set by a successful grab. In that case the home screen is
				// started in a fresh task so it reloads; otherwise a normal back is done.
				// sharedPreferences is assigned in initView, which runs before any click can
				// happen.
				Boolean needReFreshHome=sharedPreferences.getBoolean("needReFreshHome", false);
				if(needReFreshHome){
					Intent intent = new Intent(GetRobListActivity.this,NewHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK
				              );
					startActivity(intent);
					finish();
				}else{
				onBackPressed();
				}
			}
		});
		// Location starts first, so a fix may already exist when the first page arrives. initView
		// must run before initWoList and registerListener, because their callbacks use listView
		// and refreshLayout.
		initLocation();
		initView();
		initWoList(true);
		registerListener();
	}
	/**
	 * 抢单列表：
	 */
	private void initWoList(boolean isShowProcessDialog) {
		// Sends the staff and area values held in the shared-preferences cache, together with
		// pageNo, so the server returns that page.
		String methodName = "init";
		String serviceName = "grabWoHandlerService";
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		requestJsonObject.put("sysUserId", CacheProcess.getCacheValueInSharedPreferences(this, "sysUserId"));
		requestJsonObject.put("workAreaId", CacheProcess.getCacheValueInSharedPreferences(this, "workAreaId"));
		requestJsonObject.put("workMode", CacheProcess.getCacheValueInSharedPreferences(this, "workMode"));
		requestJsonObject.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));
		requestJsonObject.put("areaId", CacheProcess.getCacheValueInSharedPreferences(this, "areaId"));
		// 请求参数中包含页码
		requestJsonObject.put("pageNo", pageNo);

		// The fourth argument names initResult as a string, so renaming that method means changing
		// this string too.
		Communication communication = new Communication(requestJsonObject,
				serviceName, methodName, "initResult", this);
		communication.setShowProcessDialog(isShowProcessDialog);

		// The failure listener stops whichever indicator mRefreshMode says is active, and steps
		// pageNo back after a failed load-more.
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {
			
			@Override
			public void failure(String url) {
				if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
					// 刷新完成
					refreshLayout.refreshFinish(1);
				} else {
					// 加载更多完成
					refreshLayout.loadmoreFinish(1);
					if (pageNo > 1) {
						pageNo--;
					}
				}
				
			}
		});
	}
	/**
	 * 返回的结果
	 * @param resultStr
	 */
	public void initResult(String resultStr){
		Log.e("Activity返回的参数+======== ", resultStr);
		// The indicators are stopped first, with 0 here against 1 in the failure listener, so they
		// finish even when the reply body is empty.
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			// 刷新完成
			refreshLayout.refreshFinish(0);
		} else {
			// 加载更多完成
			refreshLayout.loadmoreFinish(0);
		}
		// Re-attaches the adapter when the layout reports its footer ready, then clears the flag
		// so this happens only once per footer.
		if(refreshLayout.isFooterReady()){
			
			listView .setAdapter(adapter);
			refreshLayout.setFooterReady(false);
			
		}
		
		if (resultStr == null || "".equals(resultStr)) {
			return;
		}
		
		// 如果是刷新状态，先清空旧的数据
		if (pageNo == 1) {
			mlistData = new ArrayList<GetGrabSo>();
			
		}
		JSONObject resultObject = JSON.parseObject(resultStr);
		String resultCode = resultObject.getString("resultCode");
		String resultMessage = resultObject.getString("resultMessage");
		String resultInfos = resultObject.getString("resultInfos");
		// resultCode "1" is shown as an error toast; any other code is read as a page of data from
		// resultInfos.
		if("1".equals(resultCode)){
			
			UIUtils.showToast(resultMessage);
		}else{
			// resultInfos carries count, pagNo, pagCount and viewList, the last being the JSON
			// array of orders as text.
			JSONObject  resultInfosObject =JSON.parseObject(resultInfos);
			count = resultInfosObject.getString("count");
			pagNo = resultInfosObject.getString("pagNo");
			pagCount = resultInfosObject.getString("pagCount");
			viewList = resultInfosObject.getString("viewList");
			Log.e("viewList", viewList.toString());
			// A zero count clears the list and attaches a fresh adapter, so no old rows stay on
			// screen.
			if(Integer.parseInt(count ) ==0){
				UIUtils.showToast("没有要抢的工单！");
				if(mlistData.size()>0){
					mlistData.clear();
				}
				adapter = new GetGrabSoListAdapter(this,mlistData);
				listView.setAdapter(adapter);
			}else{
				listView.setVisibility(View.VISIBLE);
				// Without a fix the page is not shown yet. viewList stays in its field, and the
				// location callback computes distances and calls dealData. The load-more flag and
				// scroll position are left untouched on this path.
				if(myPos==null){
					//开启定位
					mBaiduLocation.startLocation();
				}else{
					viewList = initDiatance(viewList);
					dealData(viewList);
					// Turns load-more off once the current page reaches pagCount; for example,
					// pagCount "3" with pageNo 3 turns it off, and pageNo 2 keeps it on.
					if (Integer.valueOf(pagCount) <=pageNo) {
						// 数据全部加载完毕
						refreshLayout.setCanLoadMore(false);
					} else {// 还有更多
						refreshLayout.setCanLoadMore(true);
					}
					
					// dealData has just set a new adapter, which resets the scroll, so a selection
					// is applied here. After a grab, position-1 selects the row just above the
					// grabbed one; for example, grabbed position 45 selects 44. Otherwise the list
					// jumps to three rows before the new page's first row: pageNo 3 gives 37, and
					// page 1 gives -3.
					if(refreshOffGrobOrder){
					    listView.setSelection(position-1);
					    refreshOffGrobOrder = false;
					}else{
			        listView.setSelection((pageNo-1)*20-3 );	
					}
				}
				
			}
		}
		
	}

	
	/**
	 * 定位的初始化
	 */
	private void initLocation() {
		// The listener is attached right after startLocation. Updates stop after the first good
		// fix or in onDestroy.
		mBaiduLocation = new BaiDuLocation(getApplicationContext());
		mBaiduLocation.setShowLocation(true);
		mBaiduLocation.startLocation();
		mBaiduLocation.setOnLocationSuccessListener(new BaiDuLocation.LocationSuccessListener() {
			/**
			 * 定位回调
			 * @param location
			 */
			@Override
			public void getLocation(BDLocation location) {
				// A null location, or a latitude equal to Double.MIN_VALUE, counts as a failed
				// fix. A waiting page is then shown with every distance unknown. viewList is
				// cleared so that a later callback cannot append the same page again, since
				// dealData appends.
				if (null == location || location.getLatitude() == Double.MIN_VALUE) {
					// 定位失败，工单距离设为未知
					if(viewList !=null){
					viewList = initDisDiatance(viewList);
					dealData(viewList);
					viewList = null;
					}
					
			    } else {
					// A good fix is stored, updates stop, and any waiting page is given real
					// distances before it is shown.
					myPos = new LatLng(location.getLatitude(),location.getLongitude());
					city = location.getCity();
					street = location.getStreet();
					mBaiduLocation.stopLocation();
					if(viewList !=null){
						viewList = initDiatance(viewList);
						dealData(viewList);
					}
			    }
			}
		});
	}
	/**
	 * 获取抢单工单的距离
	 */
	private String initDiatance(String viewList) {
		LatLng wopoint = null;
		Double bdLatitude = 0.0;
		Double bdLongitude = 0.0;
		JSONArray returnJson = new JSONArray();
		// Adds a "distance" label to each item. If both bdLatitude and bdLongitude are non-blank,
		// the distance from myPos to that point is formatted by DistanceFormarter; otherwise the
		// fixed unknown label is used. myPos must be non-null here, and non-blank coordinates must
		// parse as doubles.
		JSONArray  jsonArray =JSON.parseArray(viewList);
		if(jsonArray.size()>0){
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				 // Reset for each item, so one item's coordinates never carry over into the next.
				 bdLatitude = 0.0;
				 bdLongitude = 0.0;
				String latitude = jsonObject.getString("bdLatitude");
				String longitude = jsonObject.getString("bdLongitude");
				if(!StringUtil.isBlank(latitude) && !StringUtil.isBlank(longitude)){
					bdLatitude = Double.valueOf(jsonObject.getString("bdLatitude"));
					bdLongitude = Double.valueOf(jsonObject.getString("bdLongitude"));
					wopoint = new LatLng(bdLatitude,bdLongitude);
					jsonObject.put("distance", DistanceFormarter.formaterDistanceSize(DistanceUtil.getDistance(myPos, wopoint)));
				}else{
					jsonObject.put("distance","未知距离");
				}
				
				returnJson.add(jsonObject);
			}
		}
		
		// An empty input array gives "[]", from which dealData adds no rows.
		return returnJson.toJSONString();
	}

	/**
	 * 工单距离统一设为未知
	 */
	private String initDisDiatance(String viewList) {
		JSONArray returnJson = new JSONArray();
		// Used when no fix could be had; every other field of each item is kept as it was.
		JSONArray  jsonArray =JSON.parseArray(viewList);
		if(jsonArray.size()>0){
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				jsonObject.put("distance", "未知距离");
				returnJson.add(jsonObject);
			}
		}
		return returnJson.toJSONString();
	}
	/**
	 * 处理数据
	 */
	private void dealData(String viewList) {
		// Appends one GetGrabSo per item to mlistData, which must already exist (initResult
		// creates it on page 1), so later pages pile up behind earlier ones. The server field
		// businessName is stored in businessId, and distance in driveDistance.
		JSONArray  jsonArray =JSON.parseArray(viewList);
		GetGrabSo getGrabSo;
		if(jsonArray.size() >0){
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				getGrabSo = new GetGrabSo();
				getGrabSo.setAccNbr(jsonObject.getString("accNbr"));
				getGrabSo.setSoNbr(jsonObject.getString("soNbr"));
				getGrabSo.setBusinessId(jsonObject.getString("businessName"));
				getGrabSo.setContactName(jsonObject.getString("contactName"));
				getGrabSo.setContactInfo(jsonObject.getString("contactInfo"));
				getGrabSo.setSituated(jsonObject.getString("situated"));
				getGrabSo.setSoCat(jsonObject.getString("soCat"));
				getGrabSo.setBookTime(jsonObject.getString("bookTime"));
				getGrabSo.setProdId(jsonObject.getString("prodId"));
				getGrabSo.setProdName(jsonObject.getString("prodName"));
				getGrabSo.setRobOrderPoolId(jsonObject.getString("robOrderPoolId"));
				getGrabSo.setExtSoNbr(jsonObject.getString("extSoNbr"));
				getGrabSo.setChgServSpecId(jsonObject.getString("chgServSpecId"));
				getGrabSo.setServInstId(jsonObject.getString("servInstId"));
				getGrabSo.setSoType(jsonObject.getString("soType"));
				getGrabSo.setLocalNetId(jsonObject.getString("localNetId"));
				getGrabSo.setAreaId(jsonObject.getString("areaId"));
				getGrabSo.setOriServDeptId(jsonObject.getString("oriServDeptId"));
				getGrabSo.setOriMaintAreaId(jsonObject.getString("oriMaintAreaId"));
				getGrabSo.setOriWoStaffId(jsonObject.getString("oriWoStaffId"));
				getGrabSo.setServDeptId(jsonObject.getString("servDeptId"));
				getGrabSo.setMaintAreaId(jsonObject.getString("maintAreaId"));
				getGrabSo.setWoStaffId(jsonObject.getString("woStaffId"));
				getGrabSo.setRobTime(jsonObject.getString("robTime"));
				getGrabSo.setBookPoint(jsonObject.getString("bookPoint"));
				getGrabSo.setGisLongitude(jsonObject.getString("gisLongitude"));
				getGrabSo.setGisLatitude(jsonObject.getString("gisLatitude"));
				getGrabSo.setIsRobArea(jsonObject.getString("isRobArea"));
				getGrabSo.setRobAreaId(jsonObject.getString("robAreaId"));
				getGrabSo.setCityOrVillage(jsonObject.getString("cityOrVillage"));
				getGrabSo.setIsThird(jsonObject.getString("isThird"));
				getGrabSo.setRobFlag(jsonObject.getString("robFlag"));
				getGrabSo.setBdLongitude(jsonObject.getString("bdLongitude"));
				getGrabSo.setBdLatitude(jsonObject.getString("bdLatitude"));
				getGrabSo.setDistributeWay(jsonObject.getString("distributeWay"));
				getGrabSo.setWoSts(jsonObject.getString("woSts"));
				getGrabSo.setWoStsDate(jsonObject.getString("woStsDate"));
				getGrabSo.setSoSts(jsonObject.getString("soSts"));
				getGrabSo.setSoStsDate(jsonObject.getString("soStsDate"));
				getGrabSo.setWoNbr(jsonObject.getString("woNbr"));
				getGrabSo.setGroupFlag(jsonObject.getString("groupFlag"));
				getGrabSo.setSoSiGroupId(jsonObject.getString("soSiGroupId"));
				getGrabSo.setRobCancelReasonId(jsonObject.getString("robCancelReasonId"));
				getGrabSo.setRobCancelRemarks(jsonObject.getString("robCancelRemarks"));
				getGrabSo.setPushSts(jsonObject.getString("pushSts"));
				getGrabSo.setPushDate(jsonObject.getString("pushDate"));
				getGrabSo.setPushTimes(jsonObject.getString("pushTimes"));
				getGrabSo.setCreateDate(jsonObject.getString("createDate"));
				getGrabSo.setResSystem(jsonObject.getString("resSystem"));
				getGrabSo.setNoFlag(jsonObject.getString("noFlag"));
				getGrabSo.setSoLockSts(jsonObject.getString("soLockSts"));
				getGrabSo.setSoLockDate(jsonObject.getString("soLockDate"));
				getGrabSo.setApplDate(jsonObject.getString("applDate"));
				getGrabSo.setSoRemarks(jsonObject.getString("soRemarks"));
				getGrabSo.setGgFlag(jsonObject.getString("ggFlag"));
				getGrabSo.setSts(jsonObject.getString("sts"));
				getGrabSo.setDriveDistance(jsonObject.getString("distance"));
				getGrabSo.setShardingId(jsonObject.getString("shardingId"));
				mlistData.add(getGrabSo);
			}
		}
		// A new adapter is attached on every call, which resets the list's scroll; initResult sets
		// the selection afterwards.
		adapter = new GetGrabSoListAdapter(this,mlistData);
		listView.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates keep running after a failed fix, so they are stopped here as well.
		if (mBaiduLocation != null) {
			mBaiduLocation.stopLocation();
		}
	}
	/**
	 * 初始化UI
	 */
	@Override
	protected void initView() {
		//ListView
		listView = (PullableListView) findViewById(R.id.all_task_get_list_view);
		// sharedPreferences must be ready before the back button or resultOfGrobOrder uses it.
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	
	@Override
	protected void registerListener() {
		
		// 下拉刷新和上拉加载更多的处理监听
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			// A refresh starts again from page 1 and re-enables load-more until initResult
			// compares the page with pagCount.
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				// 刷新则设置页码为第一页
				pageNo = 1;
				//当前有更多
				refreshLayout.setCanLoadMore(true);
				// 初始化抢单列表
				initWoList(true);
			}
			
			// pageNo is raised before the request, and the failure listener lowers it again so
			// that a retry asks for the same page. No progress dialog is shown for load-more.
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 上拉加载更多
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// 不是刷新则增加页码
				pageNo ++;
				initWoList(false);
			}
		});
		
		// 列表项点击监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped row's fields to the detail map screen; its answer comes back
				// through onActivityResult.
				Intent intent = new Intent(GetRobListActivity.this, GetRobDetailMapActivity.class);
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
				bundle.putString("contactName", mlistData.get(position).getContactName());
				bundle.putString("contactInfo", mlistData.get(position).getContactInfo());
				bundle.putString("bookTime", mlistData.get(position).getBookTime());
				bundle.putString("businessName", mlistData.get(position).getBusinessId());
				//定位信息
				if(myPos != null){
					bundle.putDouble("myLatitude", myPos.latitude);
					bundle.putDouble("myLongitude", myPos.longitude);
					
				}else{
					bundle.putDouble("myLatitude", 0.0);
					bundle.putDouble("myLongitude", 0.0);
				}
				// Blank order coordinates are sent as 0.0; a non-blank value must parse as a
				// double.
				if(StringUtil.isBlank(mlistData.get(position).getBdLatitude())){
					bundle.putDouble("woLatitude", 0.0);
				}else{
					bundle.putDouble("woLatitude",Double.parseDouble(mlistData.get(position).getBdLatitude()));
				}
				if(StringUtil.isBlank(mlistData.get(position).getBdLongitude())){
					bundle.putDouble("woLongitude", 0.0);
				}else{
					bundle.putDouble("woLongitude", Double.parseDouble(mlistData.get(position).getBdLongitude()));
				}
				bundle.putString("city", city);
				bundle.putString("street", street);
				//shardingId
				bundle.putString("shardingId", mlistData.get(position).getShardingId());
				intent.putExtras(bundle);
				// Request code 0; onActivityResult looks only at the result code.
				startActivityForResult(intent, 0);
			}
		});
	}
  
	/**
	 * 详情页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the detail screen reloads from page 1 with a dialog; any other result
		// leaves the list as it is.
		switch (resultCode) {
			case RESULT_OK:
				pageNo = 1;
				initWoList(true);
				break;
	
			
		}
	}
	/**
	 * 抢单
	 */
	private void grobOrder() {
		// Sends the extSoNbr and shardingId that the grab button just set; the reply is handled by
		// resultOfGrobOrder, named by the string below.
		String methodName = "execute";
		String serviceName = "grabWoHandlerService";
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		requestJsonObject.put("extSoNbr", extSoNbr);
		requestJsonObject.put("shardingId", shardingId);
		Communication communication = new Communication(requestJsonObject,
				serviceName, methodName, "resultOfGrobOrder", this);
		communication.setShowProcessDialog(true);
		// On failure only the pull indicators are finished; the list and pageNo stay as they were.
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {
			
			@Override
			public void failure(String url) {
				if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
					// 刷新完成
					refreshLayout.refreshFinish(1);
				} else {
					// 加载更多完成
					refreshLayout.loadmoreFinish(1);
				}
				
			}
		});
	}
	/**
	 * 抢单结果
	 * @param resultStr
	 */
	public void resultOfGrobOrder(String resultStr){
		// resultCode "0" means success; any other code shows the server's message.
		JSONObject  resultObject =JSON.parseObject(resultStr);
		String resultCode = resultObject.getString("resultCode");
		resultMessage = resultObject.getString("resultMessage");
		if("0".equals(resultCode)){
			UIUtils.showToast("抢单成功！");
			//设置sp数据
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("needReFreshHome",true);
			editor.commit();
			//抢单成功之后刷新页面
			if(refreshPageNo != 1){
				refreshOffGrobOrder = true;
			}
			pageNo = refreshPageNo;
			mlistData.subList(Math.min((refreshPageNo-1)*20, mlistData.size()), mlistData.size()).clear();
			// Shows the removal at once, before the reloaded page arrives.
			adapter.notifyDataSetChanged();
			initWoList(true);
		}else{
			UIUtils.showToast(resultMessage);
		}
	}
	/**
	 *  抢单列表的适配器
	 *
	 */
	class GetGrabSoListAdapter extends BaseAdapter{
		
		/**
		 * Writes the activity's mconContext and mlistData, so every adapter reads the activity's
		 * current list rather than its own copy.
		 */
		public GetGrabSoListAdapter(Context context,
				ArrayList<GetGrabSo> list) {
			super();
			mconContext = context;
			mlistData = list;
		}

		@Override
		public int getCount() {
			return mlistData.size();
		}

		@Override
		public Object getItem(int position) {
			return mlistData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = convertView;
			// Inflates a row only when no recycled view is offered, and caches its child views in
			// a ViewHolder stored as the view's tag.
			if (view == null) {
				view = LayoutInflater.from(mconContext).inflate(R.layout.activity_all_task_get_list_detail_item, null);
				viewHolder = new ViewHolder();
				viewHolder.layout = (RelativeLayout) view.findViewById(R.id.all_task_get_list_detail_item_layout);
				viewHolder.actType = (ImageView)view.findViewById(R.id.acttype_image);//类型图标
				viewHolder.accNbr = (TextView) view.findViewById(R.id.acc_nbr);//工单编号
				viewHolder.distance = (TextView) view.findViewById(R.id.distance);//距离
				viewHolder.businessname = (TextView) view.findViewById(R.id.businessname);//业务名称
				viewHolder.contactName = (TextView) view.findViewById(R.id.contact_name);//客户联系人
				viewHolder.contactInfo = (TextView) view.findViewById(R.id.contact_info);//客户联系人电话
				viewHolder.bookTime = (TextView) view.findViewById(R.id.booktime);
				viewHolder.situated = (TextView) view.findViewById(R.id.situated);//受理地点
				viewHolder.get_btn = (ImageView) view.findViewById(R.id.grab);
				view.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			if(mlistData != null && mlistData.size() >0){
		
				// Picks the row style: prodId YSFW takes priority, then soCat 1 or B, then soCat
				// 2. A row that matches none of these keeps whatever icon and background its view
				// already had.
				if(mlistData.get(position).getProdId() !=null && !StringUtil.isBlank(mlistData.get(position).getProdId().toString()) && mlistData.get(position).getProdId().equals("YSFW")){
					viewHolder.actType.setImageDrawable(getResources().getDrawable(R.drawable.extend_photo));
					viewHolder.layout.setBackgroundDrawable(mconContext.getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_green));
				}else if(mlistData.get(position).getSoCat() !=null  && !StringUtil.isBlank(mlistData.get(position).getSoCat().toString()) && (mlistData.get(position).getSoCat().equals("1") || mlistData.get(position).getSoCat().equals("B"))){
					viewHolder.actType.setImageDrawable(getResources().getDrawable(R.drawable.install_photo));
					viewHolder.layout.setBackgroundDrawable(mconContext.getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_red));
				}else if(mlistData.get(position).getSoCat() !=null  && !StringUtil.isBlank(mlistData.get(position).getSoCat().toString()) && mlistData.get(position).getSoCat().equals("2")){
					viewHolder.actType.setImageDrawable(getResources().getDrawable(R.drawable.repair_photo));
					viewHolder.layout.setBackgroundDrawable(mconContext.getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_blue));
				}
				// Blank text fields are cleared so a recycled row shows nothing for them.
				if(mlistData.get(position).getAccNbr() !=null && !StringUtil.isBlank(mlistData.get(position).getAccNbr().toString()) ){
					viewHolder.accNbr.setText(mlistData.get(position).getAccNbr());
				}else{
					viewHolder.accNbr.setText("");
				}
				if(mlistData.get(position).getBusinessId() !=null && !StringUtil.isBlank(mlistData.get(position).getBusinessId().toString()) ){
					viewHolder.businessname.setText(mlistData.get(position).getBusinessId());
				}else{
					viewHolder.businessname.setText("");
				}
				if(mlistData.get(position).getContactName() !=null && !StringUtil.isBlank(mlistData.get(position).getContactName().toString()) ){
					viewHolder.contactName.setText(mlistData.get(position).getContactName());
				}else{
					viewHolder.contactName.setText("");
				}
				if(mlistData.get(position).getContactInfo() !=null && !StringUtil.isBlank(mlistData.get(position).getContactInfo().toString()) ){
					viewHolder.contactInfo.setText(mlistData.get(position).getContactInfo());
				}else{
					viewHolder.contactInfo.setText("");
				}
				if(mlistData.get(position).getSituated() !=null && !StringUtil.isBlank(mlistData.get(position).getSituated().toString()) ){
					viewHolder.situated.setText(mlistData.get(position).getSituated());
				}else{
					viewHolder.situated.setText("");
				}
				if(StringUtil.isBlank(mlistData.get(position).getBookTime())){
					viewHolder.bookTime.setText("");
				}else{
					viewHolder.bookTime.setText(mlistData.get(position).getBookTime());
				}
				
				if(mlistData.get(position).getDriveDistance() !=null && !StringUtil.isBlank(mlistData.get(position).getDriveDistance().toString()) ){
					viewHolder.distance.setText(mlistData.get(position).getDriveDistance());
				}else{
					viewHolder.distance.setText("");
				}
			}
			
			// The listener is replaced on every bind, so a recycled row grabs its current
			// position. refreshPageNo assumes twenty rows per page; for example, position 19 gives
			// page 1 and position 20 gives page 2.
			viewHolder.get_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//点击抢单
					extSoNbr = mlistData.get(position).getExtSoNbr();
					shardingId = mlistData.get(position).getShardingId();
					GetRobListActivity.this.position = position;
					refreshPageNo = position/20+1;
					grobOrder();
				}
			});
			return view;
		}
	}
	
	
	/**
	 * Child views of one row, found once when the row is inflated and reused while its view is
	 * recycled.
	 */
	class ViewHolder{
		ImageView  actType;
		TextView accNbr;
		TextView situated;//受理地点
	    TextView businessname;//业务名称
	    TextView contactName;//联系人名字
	    TextView contactInfo;//电话
		TextView bookTime;//预约时间
		TextView distance;//距离
		RelativeLayout  layout;
		ImageView get_btn;
	}
	/**
	 * 获取抢单的实体类
	 *
	 */
	class GetGrabSo{
		
		/**
		 * The fields mirror the keys of a viewList item and are all kept as strings, exactly as
		 * dealData copied them from the JSON.
		 */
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
		private String prodName;
		private String shardingId;
		private String driveDistance;
		private String distributeWay;
		
		
		/**
		 * prodName is what the item click passes to the detail screen under the prodId key.
		 */
		public String getProdName() {
			return prodName;
		}
		public void setProdName(String prodName) {
			this.prodName = prodName;
		}
		public String getShardingId() {
			return shardingId;
		}
		public void setShardingId(String shardingId) {
			this.shardingId = shardingId;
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
		/**
		 * Holds the server's businessName; it is shown as the row's business text and passed on
		 * under businessName.
		 */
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
		/**
		 * Set by dealData from the label that initDiatance or initDisDiatance added, and shown as
		 * the row's distance text.
		 */
		public String getDriveDistance() {
			return driveDistance;
		}
		public void setDriveDistance(String driveDistance) {
			this.driveDistance = driveDistance;
		}
		
	}

}
