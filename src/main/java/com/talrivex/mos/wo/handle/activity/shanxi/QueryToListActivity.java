/*
 * Lists terminal-replacement orders that match a number query and opens a detail screen for a
 * tapped row. The query values numInfo, isComp and numType come from intent extras. initDataThread
 * posts them, with the cached staffId, to a change-device query. initQueryToList, named as the
 * reply callback, rebuilds the list shared with the adapter. The whole result comes in one
 * request: pull-down reloads it, load-more sends nothing, and each successful reply turns loading
 * more off. An error code shows a toast and closes the screen.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询换终端列表
 * 
 */
public class QueryToListActivity extends BaseActivity {

	/** 顶部 **/
	private TitleBarView title;
	/** listView **/
	private PullableListView woListView;
	/** 刷新 **/
	private PullToRefreshLayout refreshLayout;
	/** 查询类型 **/
	private String numType;
	/** 查询号码 **/
	private String numInfo;
	/** 是否完成 **/
	private String isComp;
	/** 换终端适配器 **/
	private QueryToListAdapter queryToListAdapter;
	/** 下拉刷新为0，上拉加载为1 */
	public static final int PULL_DOWN_TO_REFRESH = 0;
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;
	/**
	 * The adapter is built with this list and the click listener reads rows from it by position,
	 * so both see every rebuild.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_to_list);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("换终端", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// getIntentData must come before initDataThread, whose request uses those fields; initView
		// must come before registerListener, which attaches to the views.
		getIntentData();
		initView();
		registerListener();
		initDataThread();
	}

	/**
	 * 获取上一页面传入的参数
	 * 
	 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		numInfo = bundle.getString("numInfo");
		isComp = bundle.getString("isComp");
		numType = bundle.getString("numType");
	}

	@Override
	protected void initView() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		woListView = (PullableListView) findViewById(R.id.wo_list_view);
		queryToListAdapter = new QueryToListAdapter(this, list);
		woListView.setAdapter(queryToListAdapter);
	}

	@Override
	protected void registerListener() {

		// Only pull-down sends a new query; the load-more callback does nothing.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				// Re-enabled here, and turned off again by a successful reply.
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}
		});
		woListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Passes the tapped row's extSoNbr and shardingId to
				// ChangeDeviceDetailQueryActivity.
				Map<String, String> map = list.get(position);
				Intent intent = new Intent(QueryToListActivity.this,
						ChangeDeviceDetailQueryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("extSoNbr", map.get("extSoNbr"));
				bundle.putString("shardingId", map.get("shardingId"));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDataThread() {
		String methodName = "query";
		String serviceName = "changeDeviceService";
		JSONObject requestJson = new JSONObject();
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this,"staffId"));
		requestJson.put("numType", numType);
		requestJson.put("isComp", isComp);
		requestJson.put("numInfo", numInfo);
		Communication communication = new Communication(requestJson,
				serviceName, methodName, "initQueryToList", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * 初始化数据
	 * 
	 * @param result
	 */
	public void initQueryToList(String result) {
		// mRefreshMode is only ever set to PULL_DOWN_TO_REFRESH, so this branch always runs
		// refreshFinish, including after the first load.
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
		JSONObject resultJson = JSONObject.parseObject(result);
		String retCode = resultJson.getString("retCode");
		String retDesc = resultJson.getString("retMessage");
		// A missing retCode counts as success, like "0". On success the list is cleared first, so
		// each reply replaces all rows rather than adding to them.
		if (retCode == null || "0".equals(retCode)) {
			list.clear();

			JSONArray jsonArray = resultJson.getJSONArray("info");
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("extSoNbr", jsonObject.getString("extSoNbr"));
				map.put("asgnDate", jsonObject.getString("asgnDate"));
				map.put("accNbr", jsonObject.getString("accNbr"));
				map.put("oldMacInfo", jsonObject.getString("oldMacInfo"));
				map.put("newMacInfo", jsonObject.getString("newMacInfo"));
				map.put("shardingId", jsonObject.getString("shardingId"));
				list.add(map);
			}
			queryToListAdapter.notifyList(list);
			queryToListAdapter.notifyDataSetChanged();
			// Loading more stays off after every successful load.
			refreshLayout.setCanLoadMore(false);
		} else {
			// Any other code shows retMessage and closes the screen.
			Toast.makeText(this, retDesc, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
