/*
 * Shows a paged, searchable list of work orders from the "wifiVelocityService" "init" call with
 * isBulid set to "N", and opens MainWifiActivity for a tapped row. initDataThread builds each
 * request from cached ids, the search text and pageNo. On success, requestListener passes the body
 * to initListView, which ends the pull animation, stores the paging fields and hands the "list"
 * string to initData to fill woListResource. Loads start from onResume, from setUserVisibleHint
 * once the views exist, from the search button and from the pull gestures. Each of these sets
 * mRefreshMode and pageNo first, because both callbacks read them.
 */
package com.talrivex.mos.wo.speed.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestFailListener;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.speed.MainWifiActivity;
import com.talrivex.mos.wo.speed.adapter.WifiOrderistAdapter;
import com.talrivex.mos.wo.speed.view.WifiCreatServiceActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工单未生成fragment
 * 
 */
public class WifiOrderNoFragment extends Fragment {
	private PullToRefreshLayout refreshLayout;
	private PullableListView WifiOrderListView;
	private Button WifiCreateBtn;
	private EditText WifiEditView;
	private ImageButton WifiImgBtn;
	/**
	 * Read by the success and failure callbacks to decide which pull animation to end.
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;
	public static final int PULL_DOWN_TO_REFRESH = 0;
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	private WifiOrderistAdapter wifiOrderistAdapter;
	/**
	 * Page to request next; load-more raises it, and a failed load-more lowers it again.
	 */
	private int pageNo = 1;
	private String allCount, pagCount, allViewList;
	/**
	 * One map per order keyed by JSON field names, with "woId" taken from "testWoId"; list
	 * positions index into it directly.
	 */
	private ArrayList<HashMap<String, String>> woListResource = new ArrayList<HashMap<String, String>>();
	/**
	 * Replaced by each response; pagSize feeds the next request's "pagsize", and pagNo decides
	 * whether load-more stays on.
	 */
	private int pagSize = 20, pagNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_already_list, container,
				false);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		WifiOrderListView = (PullableListView) view
				.findViewById(R.id.wifi_order_list_view);
		WifiCreateBtn = (Button) view.findViewById(R.id.wifi_btn_creat_bg);
		WifiEditView = (EditText) view.findViewById(R.id.wifi_edt_search);
		WifiImgBtn = (ImageButton) view.findViewById(R.id.wifi_imgbtn_search);

		// Sends no request here; the first load comes from onResume or setUserVisibleHint.
		registerListener();

		return view;
	}

	private void registerListener() {
		WifiImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				// Searching restarts at page 1, so initData replaces the rows instead of appending
				// to them.
				pageNo = 1;
				initDataThread();
			}
		});

		WifiCreateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WifiCreatServiceActivity.class);
				Bundle bundle = new Bundle();

				intent.putExtras(bundle);
				// Request code 1, while the "already" list uses 0 to open the same screen.
				startActivityForResult(intent, 1);
			}
		});

		WifiOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						MainWifiActivity.class);
				Bundle bundle = new Bundle();
				// Passes the tapped row's woId and userName, plus "no" under IfWifiOrderAleady.
				bundle.putSerializable("woId", woListResource.get(position)
						.get("woId"));
				bundle.putSerializable("userName", woListResource
						.get(position).get("userName"));
				bundle.putSerializable("IfWifiOrderAleady", "no");
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}

		});

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				// Re-enabled on every pull-down; initData disables it again when the last page
				// arrives.
				refreshLayout.setCanLoadMore(true);
				// 进行下拉刷新数据的处理
				initDataThread();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Raised before the request and lowered by the failure callback, so a failed page
				// is asked for again on the next pull-up.
				pageNo++;
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// 进行上拉加载更多数据的处理
				initDataThread();

			}
		});
	}

	private void initDataThread() {
		String methodName = "init";
		String serviceName = "wifiVelocityService";
		JSONObject content = new JSONObject();
		content.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
				getActivity(), "staffId"));
		content.put("areaId", CacheProcess.getCacheValueInSharedPreferences(
				getActivity(), "areaId"));
		content.put("localNetId", CacheProcess
				.getCacheValueInSharedPreferences(getActivity(), "localNetId"));
		content.put("shardingId", CacheProcess
				.getCacheValueInSharedPreferences(getActivity(), "localNetId"));
		// "N" selects the orders this list shows, where the "already" list sends "Y".
		content.put("isBulid", "N");
		if ("".equals(WifiEditView.getText().toString())
				&& WifiEditView.getText().toString() == null) {
			content.put("keyWord", "");
		} else {
			content.put("keyWord", WifiEditView.getText().toString());
		}
		// pagSize starts at 20 and afterwards echoes the size from the last response.
		content.put("pagNo", pageNo + "");
		content.put("pagsize", pagSize + "");

		Communication connectService = new Communication(content, serviceName,
				methodName, requestListener, getActivity());
		connectService.setShowProcessDialog(true);
		connectService.getPostHttpContentWithHandleException(true,
				new RequestFailListener() {

					@Override
					public void failure(String result) {
						// A failed refresh only ends the animation with status 1; a failed
						// load-more also rolls pageNo back, for example from 4 to 3.
						if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
							refreshLayout
									.refreshFinish(1);
						} else {
							pageNo--;
							refreshLayout
									.loadmoreFinish(1);

						}
					}
				});
	}

	/**
	 * 处理回调过来的数据
	 */
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String request) {
			initListView(request);
		}
	};

	/**
	 * Ends the matching animation with status 0, then parses paging fields; Integer.parseInt
	 * throws if "pagSize" or "pagNo" is missing or not numeric.
	 */
	public void initListView(String result) {
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
		if (refreshLayout.isFooterReady()) {
			refreshLayout.setFooterReady(false);
		}
		JSONObject parseObject = JSONObject.parseObject(result);
		allCount = parseObject.getString("count");
		pagCount = parseObject.getString("pagCount");
		pagSize = Integer.parseInt(parseObject.getString("pagSize"));
		pagNo = Integer.parseInt(parseObject.getString("pagNo"));
		allViewList = parseObject.getString("list");
		initData(allViewList);
	}

	private void initData(String allViewList) {
		// Page 1 clears the rows, and later pages append to them.
		if (pageNo == 1) {
			woListResource.clear();
		}
		// If "list" is blank, nothing below runs: the adapter, the selection and load-more are
		// left as they were.
		if (!StringUtil.isBlank(allViewList)) {
			JSONArray jsonArray = JSON.parseArray(allViewList);
			if (jsonArray.size() > 0) {
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject tempJSONObject = jsonArray.getJSONObject(i);
					HashMap<String, String> tempMap = new HashMap<String, String>();
					tempMap.put("broadBandAccount", tempJSONObject.getString("broadBandAccount"));
					tempMap.put("userName",
							tempJSONObject.getString("userName"));
					tempMap.put("createDate",
							tempJSONObject.getString("createDate"));
					tempMap.put("phoneNum",
							tempJSONObject.getString("phoneNum"));
					tempMap.put("address", tempJSONObject.getString("address"));
					tempMap.put("sts", tempJSONObject.getString("sts"));
					tempMap.put("woNbr", tempJSONObject.getString("woNbr"));
					tempMap.put("woId", tempJSONObject.getString("testWoId"));
					woListResource.add(tempMap);
				}
			}
			WifiOrderListView.setVisibility(View.VISIBLE);

			// Either branch wraps the shared woListResource in a new adapter; the second also
			// requests a layout pass.
			if (wifiOrderistAdapter == null) {
				wifiOrderistAdapter = new WifiOrderistAdapter(getActivity(),
						woListResource);
				WifiOrderListView.setAdapter(wifiOrderistAdapter);
			} else {
				wifiOrderistAdapter = new WifiOrderistAdapter(getActivity(),
						woListResource);
				WifiOrderListView.setAdapter(wifiOrderistAdapter);
				WifiOrderListView.requestLayout();
			}
			// Assumes 20 rows per page; for pageNo 2 it selects row 18, two rows above row 20, the
			// first row of page 2.
			WifiOrderListView.setSelection((pageNo - 1) * 20 - 2);
			// For example, pagNo 1 of pagCount 3 keeps load-more on, and 3 of 3 turns it off.
			if (pagNo < Integer.valueOf(pagCount)) {
				refreshLayout.setCanLoadMore(true);
			} else {
				refreshLayout.setCanLoadMore(false);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null check skips calls made before onCreateView, because initDataThread reads the
		// search box and the callbacks use refreshLayout.
		if (isVisibleToUser && WifiEditView != null) {
			// Becoming visible reloads from page 1, as pull-down does.
			pageNo = 1;
			mRefreshMode = PULL_DOWN_TO_REFRESH;
			initDataThread();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume reloads from page 1, as pull-down does, so that no page is appended twice.
		pageNo = 1;
		mRefreshMode = PULL_DOWN_TO_REFRESH;
		initDataThread();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads with the current pageNo and mode on both hide and show, without resetting them
		// first.
		initDataThread();
	}
}
