/*
 * Lists the devices of one type, given as stsId in the intent, by querying
 * resourceInspectionService page by page, 20 rows at a time. The filter is either a scanned serial
 * number or the typed device name. The search button and a scan result start a fresh query at page
 * 1 with the list cleared. Pull-down reloads page 1, and pull-up asks for the next page.
 * queryDeviceResult, passed by name to Communication, fills listDataName, which the adapter
 * shares. It also turns load-more on or off from the page count and ends the pull gesture. Tapping
 * a row opens the device detail screen.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.activity.CaptureActivity;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestFailListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxSubDeviceTypeActivity extends BaseActivity {
	private int message = 0;	
	/** 当前操作刷新模式 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;
	/**下拉刷新*/
	public static final int PULL_DOWN_TO_REFRESH = 0;
	/**上拉加載更多*/
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	private String stsId;
	/** 表现 */
	private EditText subEdt;
	private Button subScanBtn;
	private ImageButton subSearchImgBtn;
	private PullableListView subList;
	private PullToRefreshLayout refreshLayout;
	private ResSubAdapter adapter;
	/** footView加载更多 */
	private View footViewBar;
	/** footView显示文字 */
	private TextView isLoadMoreText;
	private String stsWords;
	private TitleBarView title; 
	private String operationType;
	/** 页数 */
	private int pageNo = 1;
	/** 每页显示条数 */
	private int pageCount = 20;
	/** 总条数 */
	private int totleCount;
	/** 总页数 */
	private int totlePage;
	/**
	 * When not empty, queryDevice sends it as SN instead of the edit text as DEVICE_NAME; the
	 * search button clears it and a scan result sets it.
	 */
	private String scanNbr="";
	
	/** 查找结果数据集合*/
	private List<Map<String, String>> listDataName = new ArrayList<Map<String, String>>();
	/** 扫描查找结果数据集合*/
	private List<Map<String, Object>> listDataScan;
	/** 查找结果数据集合*/
	private List<Map<String, String>> listDataDeviceId = new ArrayList<Map<String, String>>();
	private String deviceName;
	private String deviceId;
	private String localNetId;
	private String areaId;
	private String edt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_sub_device_type_activity);
		
		// The extras must carry stsId, sent as DEVICE_TYPE, and stsWords, shown as the title.
		Bundle bundle = this.getIntent().getExtras();
		stsId = bundle.getString("stsId");
		stsWords = bundle.getString("stsWords");
		
		title = (TitleBarView)findViewById(R.id.title1);
		title.setTitleBar(stsWords, View.VISIBLE,
				View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		localNetId=CacheProcess.getCacheValueInSharedPreferences(this,"localNetId");
		areaId=CacheProcess.getCacheValueInSharedPreferences(this,"areaId");
		
		initView();
		registerListener();
	}
	@Override
	protected void initView() {
		subEdt = (EditText) findViewById(R.id.sub_search_edit);
		subScanBtn = (Button) findViewById(R.id.sub_scan_btn);
		subSearchImgBtn = (ImageButton) findViewById(R.id.sub_search_btn);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		subList = (PullableListView)findViewById(R.id.sub_type_list);
		// The adapter is built here but set on the list only in queryDeviceResult, once the
		// refresh layout reports its footer ready.
		adapter = new ResSubAdapter(this, listDataName);
	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		subScanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 is the case onActivityResult handles to read the scanned value.
				Intent intent=new Intent(SxSubDeviceTypeActivity.this, CaptureActivity.class);
				intent.putExtra("isFirstRun", false);
			    startActivityForResult(intent, 1);
			}
		});
		
		subSearchImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dropping any earlier scan makes this search use the typed device name.
				scanNbr = "";
				queryDevice(true);
			}
		});

		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i=new Intent(SxSubDeviceTypeActivity.this, SxDeviceInfoResMainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("deviceName", listDataName.get(position).get("deviceName"));
				bundle.putString("deviceId", listDataName.get(position).get("deviceId"));
				bundle.putString("stsId", stsId);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {	
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				// 加载最新数据
				message = 1;
				pageNo = 1;
				// A new first page may have more pages again, so load-more is re-enabled before
				// the reply decides.
				refreshLayout.setCanLoadMore(true);
				queryDevice(false);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载更多操作
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
					// The page moves forward before the request; the failure handler in
					// queryDevice steps it back so a retry asks for the same page.
					pageNo = pageNo + 1;
					message = 2;
					queryDevice(false);
			}
		});
	}
	
	/**
	 * Sends one deviceQuery request; true means a user-started search that clears the list, resets
	 * to page 1 and shows the progress dialog, false is used by the pull gestures.
	 */
	private void queryDevice(boolean isShowProcessDialog) {
		if (isShowProcessDialog) {
			listDataName.clear();
			adapter.notifyDataSetChanged();
			pageNo = 1;
		}
		String methodName = "deviceQuery";
		String serviceName = "resourceInspectionService";
		localNetId=CacheProcess.getCacheValueInSharedPreferences(this,"localNetId");
		areaId=CacheProcess.getCacheValueInSharedPreferences(this,"areaId");
		
		// Request body is DEVICE_INFO_REQ with Query_Type 1, type, net, area and PagInfo; for
		// example, the third load-more page sends PageNo 3 and PageSize 20.
		JSONUtil json1 = JSONUtil.me()
				.put("Query_Type", "1")
				.put("DEVICE_TYPE", stsId)
				.put("LOCAL_NET_ID", localNetId)//传id
				.put("AREA_ID", areaId)
				.put("PagInfo",
						JSONUtil.me()
								.put("PageNo", pageNo)
								.put("PageSize", pageCount));
		
		// 有扫描结果时按SN查询，否则按设备名称查询
		if(!"".equals(scanNbr)){
			json1.put("SN", scanNbr);
			
		}else{
			edt=subEdt.getText().toString();
			json1.put("DEVICE_NAME", edt);
			
		}
		
		JSONUtil json = JSONUtil.me()
				.put("DEVICE_INFO_REQ",
						json1);
		com.talrivex.framework.connect.Communication communication = new com.talrivex.framework.connect.Communication(
				JSONObject.parseObject(json.toString()), serviceName,
				methodName, "queryDeviceResult", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {

			@Override
			public void failure(String result) {
				// On failure, only the indicator of the current mode is closed with status 1; the
				// rows already shown stay.
				if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
					// 下拉刷新操作
					refreshLayout.refreshFinish(1);
				} else {
					// 加载更多
					pageNo = pageNo - 1;
					refreshLayout.loadmoreFinish(1);
				}
			}
			
		});
	}

	/**
	 * Handles the text reply: RESP_CODE "0" shows a no-result toast, "1" adds the DEVICE_LIST
	 * rows, and any other code changes nothing.
	 */
	public void queryDeviceResult(String result){
	
		// Attaching the adapter here and clearing the flag means it is set on the list only once.
		if (refreshLayout.isFooterReady()) {
			// 处理底部加载更多
			subList.setAdapter(adapter);
			refreshLayout.setFooterReady(false);
		}
		
		JSONObject json = JSONObject.parseObject(result);
		JSONObject deviceInfoRsp =  json.getJSONObject("DEVICE_INFO_RSP");
		String respCode = deviceInfoRsp.getString("RESP_CODE");
		if (respCode.equals("0")) {
			Toast.makeText(this, "没有查询结果！", Toast.LENGTH_SHORT).show();
			if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
				refreshLayout.refreshFinish(0);
			} else {
				refreshLayout.loadmoreFinish(0);
			}
		}else if (respCode.equals("1")){
			JSONObject pageInfo = deviceInfoRsp.getJSONObject("PageInfo");
			// Count and PageCount arrive as strings; a value that is not a number makes parseInt
			// throw.
			totleCount = Integer.parseInt(pageInfo.getString("Count"));
			totlePage = Integer.parseInt(pageInfo.getString("PageCount"));
			JSONArray deviceList = deviceInfoRsp.getJSONArray("DEVICE_LIST");
			// Only a pull-down reply for page 1 replaces the rows; load-more replies append, and a
			// search-button query already cleared the list.
			if (mRefreshMode == PULL_DOWN_TO_REFRESH && pageNo == 1) {
				// 下拉刷新时替换原有数据
				listDataName.clear();
			}
			for (int i = 0; i < deviceList.size(); i++) {
				JSONObject device = deviceList.getJSONObject(i);
				deviceName = device.getString("DEVICE_NAME");
				deviceId = device.getString("DEVICE_ID");
				Map<String, String> itemName = new HashMap<String, String>();
				itemName.put("deviceName", deviceName);
				itemName.put("deviceId", deviceId);
				listDataName.add(itemName);
				
				Map<String, String> itemDeviceId = new HashMap<String, String>();
				itemDeviceId.put("deviceId", deviceId);
				listDataDeviceId.add(itemDeviceId);
			}
			
			// With PageCount 3, pages 1 and 2 keep load-more on and page 3 turns it off; together
			// the two checks cover every case.
			if (totlePage > pageNo) {

				refreshLayout.setCanLoadMore(true);// 启用上拉刷新功能
			}
			if (totlePage <= pageNo) {
				refreshLayout.setCanLoadMore(false);			
				
			}
			
			if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
				// 下拉刷新操作
				refreshLayout
						.refreshFinish(0);
			} else {
				// 加载更多
				refreshLayout
						.loadmoreFinish(0);
			}
			
			subList.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan leaves the list as it is; on success the "result" extra becomes the SN
		// filter, is shown in the edit box and starts a fresh search.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				scanNbr=data.getStringExtra("result");
				subEdt.setText(scanNbr);
				queryDevice(true);
				
				break;

			default:
				break;
			}
		}
	}
}
