/*
 * Shows a paged list of report work orders with pull-down refresh and pull-up load-more. onCreate
 * reads reportflag, timeflag and reportType from the intent, binds the views, attaches the adapter
 * and listeners, then requests page 1 with a progress dialog. Each request posts the current
 * pageNo through Communication and names initListView as the success handler; the failure listener
 * undoes a load-more page step. The listeners and initListView share pageNo, mRefreshMode and
 * woListResource. initListView uses pageNo to choose between replacing and appending rows, and
 * pagCount to decide whether more pages can load.
 */
package com.talrivex.mos.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestFailListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * 
 * @ClassName: ReportDetailListActivity 
 * @Description: 工单详细list
 */
public class ReportDetailListActivity extends BaseActivity {

	private PullToRefreshLayout refreshLayout;
	private ListView ListView;

	private Button moreStatusesBt;
	private PullableListView woListView;
	private WoReportListViewAdapter woListViewAdapter;
	private String serviceName;
	private String methodName;
	private String reportflag;
	private String timeflag;
	private String woStaffId;
	private String reportType;
	private List<Map<String, Object>> woList = new ArrayList<Map<String, Object>>();
	/**
	 * 1-based page being requested. The pull listeners change it before each request, and the
	 * failure path undoes a load-more step.
	 */
	private int pageNo = 1;
	private int num;
	private int pageCount; //分页页面总数
	public boolean isCancel = false;
	TitleBarView title;
	/**
	 * Rows shown by woListViewAdapter; page 1 replaces its content and later pages append to it.
	 */
	private List<Wo> woListResource = new ArrayList<Wo>();
	/**
	 * Set to 1 by pull-down and to 2 by load-more; initListView acts only on the value 1.
	 */
	private int message = 0;
	private boolean isAsc = true;

	// 刷新模式
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;

	// 下拉刷新
	public static final int PULL_DOWN_TO_REFRESH = 0;
	// 上拉加载更多
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	
	// 切换
	private boolean changeWoType = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_detail_list_info);
	
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(getString(R.string.query_result_title), View.VISIBLE, View.GONE, View.GONE,
				false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		title.getTitleRightButton().setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		reportflag = intent.getStringExtra("reportflag");
		timeflag = intent.getStringExtra("timeflag");
		reportType=intent.getStringExtra("reportType");
		woStaffId = CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
		initView();
		initAdapter();
		registerListener();
		getReportDetailList(true);
	}

	@Override
	protected void initView() {
		refreshLayout = (PullToRefreshLayout) this
				.findViewById(R.id.refresh_view);
		woListView = (PullableListView) this.findViewById(R.id.wo_list_view);
	}

	protected void registerListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			// Pull-down restarts from page 1 and turns load-more back on, since an earlier last
			// page may have switched it off. The request shows no progress dialog.
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				message = 1;
				pageNo = 1;							// 下拉刷新需要把起始页重新标记为1
				refreshLayout.setCanLoadMore(true);
				getReportDetailList(false);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				
				// Advances before the request. On failure the listener steps it back, e.g. page 3
				// becomes 4 and returns to 3, so the next pull retries the same page.
				pageNo++;
				message = 2;
				getReportDetailList(false);
			}
		});
	}

	
	private void initAdapter() {
		woListViewAdapter = new WoReportListViewAdapter(this,
				woListResource);
		woListView.setAdapter(woListViewAdapter);
	}
	
	
	
	private void getReportDetailList(boolean showProcess) {
		serviceName = "queryReportListService";
		methodName = "init";
		JSONObject requestJson = new JSONObject();
		// The staff id is read from SharedPreferences again on each request rather than taken from
		// woStaffId.
		requestJson.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		requestJson.put("reportflag", reportflag);
		requestJson.put("timeflag", timeflag);
		requestJson.put("reportType", reportType);
		requestJson.put("pageNo", pageNo);
		
		// initListView is passed by name as the handler for a successful response.
		Communication communication = new Communication(requestJson,
				serviceName, methodName, "initListView", this);
		communication.setShowProcessDialog(showProcess);
		// On failure only the indicator for the current mode is closed, with code 1, and a failed
		// load-more restores pageNo.
		communication.getPostHttpContentWithHandleException(true,
				new RequestFailListener() {
					@Override
					public void failure(String result) {
						if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
							refreshLayout.refreshFinish(1);
						} else {
							refreshLayout.loadmoreFinish(1);
							pageNo--;
						}
					}
	});
	}

	private void sortThread(){
		String methodName = "queryWoList";
		String serviceName = "woHandleService";
		pageNo = 1;
		changeWoType = false;
		message = 0;
		String culmName;
		if (isAsc)
			culmName = "WO.ASGN_DATE";
		else {
			culmName = "WO.ASGN_DATE DESC";
		}
		JSONObject requestJson = new JSONObject();
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		requestJson.put("pageNo", "" + pageNo);
		requestJson.put("culmName", culmName);

		Communication communication = new Communication(requestJson,serviceName,methodName, "initListView",this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	public void initListView(String result) {
		// Closes the refresh or load-more indicator with code 0 before parsing, so it stops even
		// when the response turns out to be empty.
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			// 下拉刷新
			refreshLayout.refreshFinish(0);
		} else {
			// 上拉加载更多
			refreshLayout.loadmoreFinish(0);
		}
		JSONObject resultJson = JSONObject.parseObject(result);
		if (resultJson == null || resultJson.size() == 0) {
			Toast.makeText(getApplicationContext(), "服务端未返回数据！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// The response must carry pagCount as a numeric string, or parseInt throws.
		pageCount = Integer.parseInt(resultJson.getString("pagCount"));
		JSONArray woListJson = resultJson.getJSONArray("viewList");
		// An empty page returns before the clear below; page 1 drops the old rows first.
		if (woListJson == null || woListJson.size() == 0) {
			if (pageNo == 1) {
				woListResource.clear();
				woListViewAdapter.notifyDataSetChanged();
				refreshLayout.setCanLoadMore(false);
			}
			// On a later page an empty result keeps the rows already shown and leaves load-more
			// and pageNo unchanged.
			Toast.makeText(getApplicationContext(), "服务端未返回数据！", Toast.LENGTH_LONG)
			.show();
			return;
		}
		if (pageNo == 1) {
			woListResource.clear();
		}
		for (int i = 0; i < woListJson.size(); i++) {
			JSONObject woListItem = woListJson.getJSONObject(i);
			Wo wo = Wo.parse(woListItem);
			woListResource.add(wo);
		}
		woListView.setVisibility(View.VISIBLE);
		// For example, with pagCount 3, page 2 keeps load-more on and page 3 turns it off.
		if (pageCount <= pageNo) {
			refreshLayout.setCanLoadMore(false);
		} else {
			refreshLayout.setCanLoadMore(true);
		}
		if (message == 1) {
			isAsc = true;
		}
		woListView.setVisibility(View.VISIBLE);
		// A new adapter is built over the same woListResource list only for page 1.
		if (pageNo == 1) {
			woListViewAdapter = new WoReportListViewAdapter(this,
					woListResource);
			woListView.setAdapter(woListViewAdapter);
		}
		// For pages after the first, this tells the existing adapter about the appended rows.
		woListViewAdapter.notifyDataSetChanged();
		if (woListResource.size() == 0) {
			Toast.makeText(this, "没有要处理的工单", Toast.LENGTH_SHORT).show();
		}
	}
}
