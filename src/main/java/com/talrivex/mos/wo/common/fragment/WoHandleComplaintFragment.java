/*
 * Shows the complaint work orders being handled, with pull-down refresh and pull-up paging. It
 * starts from the woComplaintViewList JSON cached in the default SharedPreferences, which
 * WoHandleAllFragment also writes, and requests the list again whenever it becomes visible to the
 * user. Requests go to woHandleService.queryWoList with actTypeList C. A success passes through
 * initListView, which caches the complaint list and count, reports counts to the host and then
 * rebuilds the rows through initData. The pageNo field links the gesture, the request, the failure
 * rollback and initData's clear-or-append choice.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单处理中投诉工单列表
 *
 * */
public class WoHandleComplaintFragment extends Fragment {

	/**
	 * Set in onAttach; initListView uses it to send all seven counts to the host.
	 */
	private OnTitleChangedLinstener onTitleChanged;

	private PullToRefreshLayout refreshLayout;
	private PullableListView woListView;
	private WoHandleListViewAdapter woListViewAdapter;
	/**
	 * 下拉刷新
	 */
	public static final int PULL_DOWN_TO_REFRESH = 0;

	/**
	 * 上拉加载更多
	 */
	public static final int PULL_UP_TO_LOAD_MORE = 1;

	/**
	 * 刷新模式
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;

	/**
	 * Rows shown by the adapter; initData clears them only when pageNo is 1, so load-more appends.
	 */
	private List<Wo> woListResource = new ArrayList<Wo>();

	private int pageNo = 1;

	private String actTypeList = "C";
	private boolean isRefresh = false;

	private String result;

	private int position;
	private int pagSize = 20;
	private int pagNo = 1;
	/**
	 * Page total as text; this class reads the pagCount key but never writes it, and each response
	 * handled here replaces the value held in this field.
	 */
	private String pagCount;
	private String allViewList;
	private String woComplaintViewList;
	private String woNormalViewList;
	private String woFaultViewList;
	private String woRemoveViewList;
	/**
	 * Latest complaint count from a response, also saved under the woComplaintCount key.
	 */
	private String woComplaintCount;
	private String RightScreenKey;
	private String RightScreenValue;
	private String culmName = "";
	private String sortOrder = "";


	private SharedPreferences sharedPreferences;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getArguments();
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_wo_handle_list, container , false);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		woListView = (PullableListView) view.findViewById(R.id.wo_list_view);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Cached complaint rows; they stay on screen until a request returns.
		result = sharedPreferences.getString("woComplaintViewList", "");
		pagCount = sharedPreferences.getString("pagCount","");
		// On first creation woListViewAdapter is still null, so initData builds an adapter, which
		// the next lines replace with another one over the same list.
		initData(result);
		woListViewAdapter = new WoHandleListViewAdapter(getActivity(),woListResource);
		woListView.setAdapter(woListViewAdapter);
		registerListener();
		return view;
	}

	private void registerListener(){
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Restarting at page 1 lets initData clear the old rows.
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// Incremented before sending; the failure callback takes the increment back.
				pageNo = pageNo + 1;
				initDataThread();
			}
		});
		woListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cases are checked in order: step SC2003 only gets a toast, a non-blank group
				// relation id opens DemandDetailActivity with sourceFlag orderList, and anything
				// else opens WoDetailActivity.
				if ("SC2003".equals(woListResource.get(position).getStepCode())) {// 设备领用环节只能在资源管理中处理
					UIUtils.showToast("设备领用环节，请在资源管理操作");
				} else if(woListResource.get(position).getGroupRelId() != null && !StringUtil.isBlank(woListResource.get(position).getGroupRelId().toString())){
					Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("wo", (Serializable) woListResource.get(position));

					bundle.putString("sourceFlag", "orderList");
					intent.putExtras(bundle);
					intent.toUri(Intent.URI_INTENT_SCHEME);
					startActivity(intent);

				}else {
					sharedPreferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor editor = sharedPreferences.edit();

					// commit writes synchronously, so the false flag is stored before
					// WoDetailActivity starts.
					editor.putBoolean("fromHome", false);
					editor.commit();
					Intent intent = new Intent(getActivity(), WoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("wo", (Serializable) woListResource.get(position));
					intent.putExtras(bundle);
					intent.toUri(Intent.URI_INTENT_SCHEME);
					startActivity(intent);
				}

			}

		});
	}

	/**
	 * Parses a JSON array string into Wo rows. Page 1 clears the rows first; a blank string then
	 * stops, so the view, scroll position and load-more flag keep their earlier state.
	 */
	private void initData(String listData) {
		if(pageNo == 1){
			woListResource.clear();
		}
		if (!StringUtil.isBlank(listData)) {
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
				// Each call builds a fresh adapter over the same list object.
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(), woListResource);
				woListView.requestLayout();
				woListView.setAdapter(woListViewAdapter);
			}
			// Assumes 20 rows per page: for pageNo 2 the target is (2 - 1) * 20 - 2 = 18, two rows
			// above the first row of the new page.
			woListView.setSelection((pageNo - 1) * 20 - 2);

			// Before any response of its own, pagCount is the shared cached value, and when it is
			// blank load-more is turned off. Load-more stays on only while pagNo is below it.
			if (!StringUtil.isBlank(pagCount) && pagNo < Integer.valueOf(pagCount)) {
				refreshLayout.setCanLoadMore(true);
			} else {
				refreshLayout.setCanLoadMore(false);
			}
		}
	}

	/**
	 * One-shot: acts only after setIsRefresh(true), forces page 1 so the rows are replaced, then
	 * clears the flag.
	 */
	public void refresh(String result){
		if(isRefresh){
			pageNo = 1;
			initListView(result);
			isRefresh = false;
		}
	}
	public void setIsRefresh(boolean isRefresh){
		this.isRefresh = isRefresh;
	}

	/**
	 * Builds the request for pageNo with actTypeList C, rereading the filter field and value, sort
	 * column and sort order from preferences each time.
	 */
	private void initDataThread() {
		String methodName = "queryWoList";
		String serviceName = "woHandleService";

		RightScreenKey = sharedPreferences.getString("RightScreenKey", "");// 字段名
		RightScreenValue = sharedPreferences.getString("RightScreenValue", "");// 字段值
		culmName = sharedPreferences.getString("culmName", "");
		sortOrder = sharedPreferences.getString("sortOrder", "");
		JSONObject requestJson = new JSONObject();
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
		requestJson.put("actTypeList", "C");
		requestJson.put("pageNo", pageNo + "");
		requestJson.put(RightScreenKey, RightScreenValue);
		requestJson.put("culmName", culmName);
		requestJson.put("sortOrder", sortOrder);

		Communication communication = new Communication(requestJson, serviceName, methodName,
				requestListener, getActivity());
		communication.setShowProcessDialog(true);
		// Success goes through requestListener to initListView; failure closes whichever indicator
		// mRefreshMode names.
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {
			@Override
			public void failure(String data) {
				// 1: 失败
				if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
					refreshLayout.refreshFinish(1);
				} else {
					// Undoes the increment from onLoadMore, so the failed page is asked for again.
					pageNo = pageNo - 1;
					refreshLayout.loadmoreFinish(1);
				}
			}
		});
	}

	/**
	 * Reads the paging values and the complaint list from a successful response; unlike the
	 * all-orders view, it caches only the complaint list and count. If pagNo or pagSize is
	 * missing, Integer.parseInt throws.
	 */
	public void initListView(String result) {
		// 0: 成功
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
		if(refreshLayout.isFooterReady()){
			refreshLayout.setFooterReady(false);
		}

		JSONObject resultJson = JSONObject.parseObject(result);
		pagCount = resultJson.getString("pagCount");
		pagNo = Integer.parseInt(resultJson.getString("pagNo"));
		pagSize = Integer.parseInt(resultJson.getString("pagSize"));
		String viewList = resultJson.getString("viewList");

		JSONObject jsonViewList = JSON.parseObject(viewList);
		woComplaintCount = jsonViewList.getString("woComplaintCount");

		woComplaintViewList = jsonViewList.getString("woComplaintViewList");
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("woComplaintViewList", woComplaintViewList);
		editor.putString("woComplaintCount", woComplaintCount);
		editor.commit();


		// Counts follow the all-orders order (all, normal, fault, remove, extend, complaint,
		// slow); only the complaint slot comes from this response, and the rest come from
		// preferences, with "0" when a key is absent.
		onTitleChanged.setOnTitleChanged(new String[]{sharedPreferences.getString("allCount","0"),sharedPreferences.getString("woNormalCount","0"),sharedPreferences.getString("woFaultCount","0"),sharedPreferences.getString("woRemoveCount","0"),sharedPreferences.getString("woExtendCount","0"),woComplaintCount,sharedPreferences.getString("woSlowCount","0")});

		// Only the complaint list from the response is shown.
		initData(woComplaintViewList);
	}

	private RequestListener requestListener = new RequestListener(){

		@Override
		public void onComplete(String result) {
			initListView(result);
		}

	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnTitleChangedLinstener, or attaching fails with a
			// ClassCastException naming the activity.
			onTitleChanged = (OnTitleChangedLinstener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString() + "must implement OnTitleChangedLinstener");
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads page 1 each time the fragment becomes visible while attached; the activity is
		// needed both for the preferences lookup and for the request.
		if(isVisibleToUser && getActivity() != null){
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			pageNo = 1;
			initDataThread();
		}
	}
}
