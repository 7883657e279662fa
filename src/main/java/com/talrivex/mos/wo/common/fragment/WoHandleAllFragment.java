/*
 * Shows the full list of work orders being handled, with pull-down refresh and pull-up paging. On
 * creation it fills the list from JSON cached in the default SharedPreferences, so rows appear
 * before any request returns. Each gesture posts a queryWoList request to woHandleService. A
 * success goes through initListView, which caches every category list and the page count, hands
 * seven counts to the host activity and then rebuilds the rows through initData. The pageNo field
 * carries the requested page between the gesture, the request, the failure rollback and initData's
 * clear-or-append choice.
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
 * 工单处理中全部工单列表
 *
 * */
public class WoHandleAllFragment extends Fragment {

	/**
	 * Set in onAttach; initListView dereferences it, so a response must only be handled after the
	 * fragment is attached.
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
	 * Backing list handed to every adapter; initData clears it only when pageNo is 1, so page 1
	 * replaces the rows and later pages accumulate.
	 */
	private List<Wo> woListResource = new ArrayList<Wo>();

	/**
	 * Page asked of the server; raised before a load-more request and lowered again if that
	 * request fails, so the next load-more asks for the same page.
	 */
	private int pageNo = 1;

	private String actTypeList = "";

	private String result;

	private boolean isRefresh = false;
	private int position;
	private int pagSize = 20;
	/**
	 * Starts at 1 so that cached rows shown at creation count as the first page when initData
	 * decides on load-more.
	 */
	private int pagNo = 1;
	/**
	 * Total page count as text, first from the cached pagCount key, then from each response;
	 * initData parses it to an int.
	 */
	private String pagCount;
	private String allCount;
	private String allViewList;
	private String woNormalViewList;
	private String woFaultViewList;
	private String woRemoveViewList;
	private String woExtendViewList;
	private String woComplaintViewList;
	private String woSlowViewList;
    private String RightScreenKey;
    private String RightScreenValue;
    private String culmName = "";
    private String sortOrder = "";
	private SharedPreferences sharedPreferences;

	 @Nullable
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_wo_handle_list, container , false);
		   refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		   woListView = (PullableListView) view.findViewById(R.id.wo_list_view);

		   sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
           // All-orders JSON array saved by an earlier initListView; when the key is absent,
           // initData only clears the list.
           result = sharedPreferences.getString("allViewList", "");
           pagCount = sharedPreferences.getString("pagCount","");
		   // Runs before the adapter lines below, so on first creation woListViewAdapter is still
		   // null and initData builds one, which the next lines then replace with another adapter
		   // over the same list.
		   initData(result);
		   woListViewAdapter = new WoHandleListViewAdapter(getActivity(),woListResource);
		   woListView.setAdapter(woListViewAdapter);
		   // Listeners are attached only after the list and adapter exist, since both callbacks
		   // read woListResource and refreshLayout.
		   registerListener();
		    return view;
	}

	private void registerListener(){
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-down always restarts at page 1 and re-enables load-more; initData then
				// clears the old rows before adding the new ones.
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The mode is recorded so that initListView and the failure callback close the
				// matching indicator.
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				pageNo = pageNo + 1;
				initDataThread();
			}
		});
		woListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cases are checked in order: the SC2003 step only shows a toast, a non-blank
				// group relation id opens the demand detail screen, and anything else opens the
				// work-order detail screen.
				if ("SC2003".equals(woListResource.get(position).getStepCode())) {// 设备领用环节只能在资源管理中处理
					UIUtils.showToast("设备领用环节，请在资源管理操作");
				} else if(woListResource.get(position).getGroupRelId() != null && !StringUtil.isBlank(woListResource.get(position).getGroupRelId().toString())){
					Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
					Bundle bundle = new Bundle();
					// The cast requires Wo to implement Serializable; the whole object is passed
					// to the detail screen under the key wo.
					bundle.putSerializable("wo", (Serializable) woListResource.get(position));

					bundle.putString("sourceFlag", "orderList");
					intent.putExtras(bundle);
					intent.toUri(Intent.URI_INTENT_SCHEME);
					startActivity(intent);

				}else {
					sharedPreferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// commit writes synchronously, so the false flag is already stored when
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
	 * Turns a JSON array string into Wo rows and redraws the list. On page 1 the list is cleared
	 * first; a blank string stops after that, leaving the adapter, scroll position and load-more
	 * flag as they were.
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
				// A new adapter is built on every call instead of notifying the old one; it wraps
				// the same list object, so no rows are lost.
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(), woListResource);
				woListView.requestLayout();
				woListView.setAdapter(woListViewAdapter);
			}
			// Assumes 20 rows per page and scrolls to just before the new page: for pageNo 3 this
			// is (3 - 1) * 20 - 2 = 38, two rows above the first row of page 3.
			woListView.setSelection((pageNo - 1) * 20 - 2);

			// pagNo is the page the server last returned. A blank pagCount turns load-more off.
			// Load-more stays on only while pages remain, e.g. page 2 of 5.
			if (!StringUtil.isBlank(pagCount) && pagNo < Integer.parseInt(pagCount)) {
				refreshLayout.setCanLoadMore(true);
			} else {
				refreshLayout.setCanLoadMore(false);
			}
		}
	}

	/**
	 * Handles a response delivered from outside this fragment, but only once per
	 * setIsRefresh(true): it forces page 1 so the rows are replaced, then clears the flag.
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
	 * Builds and posts the list request for the current pageNo. The filter field name and value,
	 * sort column and sort order are reread from preferences on each call, so choices saved
	 * elsewhere apply to the next request.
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
		requestJson.put("actTypeList", "");
		// Sent as a string, for example "2" for the second page.
		requestJson.put("pageNo", pageNo + "");
		requestJson.put(RightScreenKey, RightScreenValue);
        requestJson.put("culmName", culmName);
		requestJson.put("sortOrder", sortOrder);

		Communication communication = new Communication(requestJson, serviceName, methodName,
				requestListener, getActivity());
		communication.setShowProcessDialog(true);
		// Success arrives through requestListener and failure through this callback; each one
		// closes the indicator that the gesture opened.
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {
			@Override
			public void failure(String data) {
				// 1: 失败
				if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
					refreshLayout.refreshFinish(1);
				} else {
					refreshLayout.loadmoreFinish(1);
					// Undoes the increment made in onLoadMore, so the page that failed is
					// requested again next time.
					pageNo = pageNo - 1;
				}
			}
		});
	}

	/**
	 * Closes the indicator, reads the paging values, caches every category list and pagCount,
	 * reports the counts to the host, then shows allViewList. If pagNo or pagSize is missing from
	 * the response, Integer.parseInt throws.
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
		allCount = jsonViewList.getString("allCount");
		String woNormalCount = jsonViewList.getString("woNormalCount");
		String woFaultCount = jsonViewList.getString("woFaultCount");
		String woRemoveCount = jsonViewList.getString("woRemoveCount");
		String woExtendCount = jsonViewList.getString("woExtendCount");
		String woComplaintCount = jsonViewList.getString("woComplaintCount");
		String woSlowCount = jsonViewList.getString("woSlowCount");

		allViewList = jsonViewList.getString("allViewList");
		woNormalViewList = jsonViewList.getString("woNormalViewList");
		woFaultViewList = jsonViewList.getString("woFaultViewList");
		woRemoveViewList = jsonViewList.getString("woRemoveViewList");
		woExtendViewList = jsonViewList.getString("woExtendViewList");
		woComplaintViewList = jsonViewList.getString("woComplaintViewList");
		woSlowViewList = jsonViewList.getString("woSlowViewList");
		// All seven lists are cached; WoHandleComplaintFragment reads woComplaintViewList and
		// pagCount from these keys when it creates its view.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("allViewList", allViewList);
		editor.putString("woNormalViewList", woNormalViewList);
		editor.putString("woFaultViewList", woFaultViewList);
		editor.putString("woRemoveViewList", woRemoveViewList);
		editor.putString("woExtendViewList", woExtendViewList);
		editor.putString("woComplaintViewList", woComplaintViewList);
		editor.putString("woSlowViewList", woSlowViewList);
		editor.putString("pagCount",pagCount);
		editor.commit();

		// The count order is all, normal, fault, remove, extend, complaint, slow;
		// WoHandleComplaintFragment sends the same order.
		onTitleChanged.setOnTitleChanged(new String[]{allCount,woNormalCount,woFaultCount,woRemoveCount,woExtendCount,woComplaintCount,woSlowCount});

		// This view always shows allViewList, whatever other categories the response holds.
		initData(allViewList);
	}

	private RequestListener requestListener = new RequestListener(){

		@Override
		public void onComplete(String result) {
			initListView(result);
		}

	};
	/**
	 * Fails at attach with a ClassCastException naming the activity if the host lacks the title
	 * callback.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onTitleChanged = (OnTitleChangedLinstener) activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString() + "must implement OnTitleChangedLinstener");
		}
	}

}
