/*
 * Lists pending work orders requested with actTypeList "M" in a pull-to-refresh list, first from a
 * cached copy in default SharedPreferences and then from the queryWoList service. Pull gestures
 * and tab visibility call initDataThread with the current pageNo. A successful response flows
 * through initListView, which caches this tab's list and count, reports all tab counts to the host
 * activity, and passes the rows to initData. Load-more failures roll pageNo back, so the page
 * number stays in step with the rows actually shown.
 */
package com.talrivex.mos.wo.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
import com.talrivex.mos.wo.handle.activity.DemandDetailActivity;
import com.talrivex.mos.wo.handle.activity.WoDetailActivity;
import com.talrivex.mos.wo.handle.activity.WoHandleListViewAdapter;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.List;

public class WoHandleRepairFragment extends Fragment {

	public static final int PULL_DOWN_TO_REFRESH = 0;
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	/**
	 * Records the last gesture so that the request callbacks finish the matching header or footer
	 * indicator.
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;

	private int position;
	private PullableListView woListView;

	private String result;
	private String allViewList;
	private String woNormalViewList;// 待办全量接口数据
	private String woFaultViewList;// 待办全量接口数据
	private String woExtendViewList;// 待办全量接口数据
	private String woRemoveViewList;// 待办全量接口数据

	private String woFaultCount;// 故障处理待办数
	/**
	 * Server page count as a string, read from preferences in onCreateView and then from each
	 * response; initData compares it with pagNo to allow load-more.
	 */
	private String pagCount;

	private WoHandleListViewAdapter woListViewAdapter;
	/**
	 * Shared by every adapter built over it; page 1 clears it and later pages append.
	 */
	private List<Wo> woListResource = new ArrayList<Wo>();
	/**
	 * Page sent in the next request, unlike pagNo, which is the page number in the last response.
	 */
	private int pageNo = 1;
	/**
	 * Fixed value sent as actTypeList in every request.
	 */
	private String actTypeList = "M";

	private OnTitleChangedLinstener onTitleChanged;// 回调接口

	private SharedPreferences sharedPreferences;

	private PullToRefreshLayout refreshLayout;

	/**
	 * Enables a single call to refresh, which then resets it.
	 */
	private boolean isRefresh = false;

	private int pagSize = 20;
	private int pagNo = 1;

	private String RightScreenKey;
	private String RightScreenValue;

	private String culmName = "";
	private String sortOrder = "";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		getArguments();
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_wo_handle_list, container, false);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		woListView = (PullableListView) view.findViewById(R.id.wo_list_view);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Fills the list from the list and page count the last response cached, so rows appear
		// before the network answers; with nothing cached the list stays empty.
		result = sharedPreferences.getString("woFaultViewList", "");
		pagCount = sharedPreferences.getString("pagCount", "");
		initData(result);

		woListViewAdapter = new WoHandleListViewAdapter(getActivity(), woListResource);
		woListView.setAdapter(woListViewAdapter);

		registerListener();
		return view;
	}

	private void registerListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			// 刷新
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Restarting at page 1 makes initData replace the rows instead of appending them.
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}

			// 加载更多
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// Raised before sending; the failure callback lowers it again, so a failed
				// load-more does not skip a page.
				pageNo++;
				initDataThread();
			}
		});

		woListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Step code SC2003 shows only a toast, and no screen opens.
				if ("SC2003".equals(woListResource.get(position).getStepCode())) {
					UIUtils.showToast("设备领用环节，请在资源管理操作");
				} else {
					// Orders with a non-blank groupRelId go to DemandDetailActivity tagged with
					// sourceFlag "orderList", and the rest go to WoDetailActivity.
					if (woListResource.get(position).getGroupRelId() != null
							&& !StringUtil.isBlank(woListResource.get(position).getGroupRelId().toString())) {
						Intent intent = new Intent(WoHandleRepairFragment.this.getActivity(),
								DemandDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("wo", woListResource.get(position));
						bundle.putString("sourceFlag", "orderList");
						intent.putExtras(bundle);
						intent.toUri(Intent.URI_INTENT_SCHEME);
						startActivity(intent);
					} else {
						sharedPreferences = PreferenceManager
								.getDefaultSharedPreferences(WoHandleRepairFragment.this.getActivity());
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Stored with a synchronous commit before the activity starts, so
						// WoDetailActivity reads the new value.
						editor.putBoolean("fromHome", false);
						editor.commit();
						Intent intent = new Intent(WoHandleRepairFragment.this.getActivity(), WoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("wo", woListResource.get(position));
						intent.putExtras(bundle);
						intent.toUri(Intent.URI_INTENT_SCHEME);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 显示list
	 * 
	 * @param listData
	 */
	private void initData(String listData) {
		// On page 1 the old rows are dropped even when listData is blank, but then nothing else
		// here runs and the adapter and load-more state keep their previous values.
		if (pageNo == 1) {
			woListResource.clear();
		}
		if (!StringUtil.isBlank(listData)) {
			// Every array element is parsed into one Wo and appended in server order.
			JSONArray jsonArray = JSON.parseArray(listData);
			if (jsonArray.size() > 0) {

				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					Wo wo = Wo.parse(jsonObject);

					woListResource.add(wo);
				}
			}

			woListView.setVisibility(View.VISIBLE);
			if (woListViewAdapter == null) {
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(), woListResource);
				woListView.setAdapter(woListViewAdapter);
			} else {
				// A fresh adapter over the same list replaces the old one, so the view redraws all
				// rows.
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(), woListResource);
				woListView.requestLayout();
				woListView.setAdapter(woListViewAdapter);
			}

			// Moves to near the previous end of the list: for pageNo 2, (2-1)*20-2 gives row 18 of
			// the 20 rows shown before.
			woListView.setSelection((pageNo - 1) * 20 - 2);

			// pagNo is the page the server reported, not the requested pageNo. A blank pagCount
			// turns load-more off. With pagNo 1 of 3, load-more stays on; at 3 of 3 it is off.
			if (!StringUtil.isBlank(pagCount) && pagNo < Integer.valueOf(pagCount)) {
				refreshLayout.setCanLoadMore(true);
			} else {
				refreshLayout.setCanLoadMore(false);
			}

		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param result
	 */
	public void refresh(String result) {
		// Only reprocesses result from page 1 when setIsRefresh(true) came first; the flag is then
		// cleared, so a repeated call is ignored.
		if (isRefresh) {
			pageNo = 1;
			initListView(result);
			isRefresh = false;
		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param isRefresh
	 * 
	 */
	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	private void initDataThread() {
		String methodName = "queryWoList";
		String serviceName = "woHandleService";
		// The request key itself comes from preferences along with its value, so the filter field
		// changes with what was last stored.
		RightScreenKey = sharedPreferences.getString("RightScreenKey", "");
		RightScreenValue = sharedPreferences.getString("RightScreenValue", "");

		culmName = sharedPreferences.getString("culmName", "");
		sortOrder = sharedPreferences.getString("sortOrder", "");

		JSONObject requestJson = new JSONObject();
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
		requestJson.put("actTypeList", actTypeList);
		requestJson.put("pageNo", "" + pageNo);
		requestJson.put(RightScreenKey, RightScreenValue);

		requestJson.put("culmName", culmName);
		requestJson.put("sortOrder", sortOrder);

		Communication communication = new Communication(requestJson, serviceName, methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {

			@Override
			public void failure(String result) {
				// On failure a pull-down ends with 1, against 0 on the success path in
				// initListView; a load-more also steps pageNo back.
				if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
					refreshLayout.refreshFinish(1);
				} else {
					refreshLayout.loadmoreFinish(1);
					pageNo--;
				}
			}

		});
	}

	/**
	 * All successful responses are handled by initListView.
	 */
	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(String result) {
			initListView(result);
		}
	};

	/**
	 * 解析result数据 赋值
	 */
	public void initListView(String result) {
		// The finish call happens before the response is parsed, so the header or footer closes
		// even if parsing throws.
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
		if (refreshLayout.isFooterReady()) {
			refreshLayout.setFooterReady(false);
		}

		// pagNo and pagSize must be numeric strings, or Integer.parseInt throws; viewList is a
		// JSON object string that is parsed again.
		JSONObject resultJson = JSONObject.parseObject(result);
		pagCount = resultJson.getString("pagCount");
		pagNo = Integer.parseInt(resultJson.getString("pagNo"));
		pagSize = Integer.parseInt(resultJson.getString("pagSize"));
		String viewList = resultJson.getString("viewList");

		JSONObject jsonViewList = JSON.parseObject(viewList);

		woFaultCount = jsonViewList.getString("woFaultCount");// 故障处理数量
		woFaultViewList = jsonViewList.getString("woFaultViewList");// 故障处理list

		// Persists this tab's rows and count, which onCreateView reads back the next time the view
		// is created.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("woFaultViewList", woFaultViewList);
		editor.putString("woFaultCount", woFaultCount);

		editor.commit();

		// The host receives the counts in a fixed order, with this tab's fresh woFaultCount third;
		// every other count is read from preferences, with "0" as the default.
		onTitleChanged.setOnTitleChanged(new String[] { sharedPreferences.getString("allCount", "0"),
				sharedPreferences.getString("woNormalCount", "0"), woFaultCount,
				sharedPreferences.getString("woRemoveCount", "0"), sharedPreferences.getString("woExtendCount", "0"),
				sharedPreferences.getString("woComplaintCount", "0"), sharedPreferences.getString("woSlowCount", "0"), });

		// pagCount and pagNo are assigned above before this call, since initData uses them to
		// decide load-more.
		initData(woFaultViewList);
	}

	/**
	 * 回调
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Attaching to an activity that does not implement OnTitleChangedLinstener throws a
			// ClassCastException naming that activity.
			onTitleChanged = (OnTitleChangedLinstener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnTitleChangedLinstener");
		}
	}

	// fragment显示时新增调用
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the tab becomes visible with an activity attached, it requests page 1 again;
		// mRefreshMode is not reset, so the last gesture's mode decides which indicator the reply
		// finishes.
		if (isVisibleToUser && getActivity() != null) {// 相当于fragment的onResume
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

			pageNo = 1;
			initDataThread();
		}
	}

}
