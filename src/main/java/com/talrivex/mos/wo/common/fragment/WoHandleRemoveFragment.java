/*
 * Shows one tab of pending work orders, the ones requested with actTypeList "R", in a
 * pull-to-refresh list. onCreateView first fills the list from the copy cached in default
 * SharedPreferences. After that, each time the tab becomes visible or the user pulls,
 * initDataThread posts queryWoList for the current pageNo, and a successful response arrives in
 * initListView. initListView caches the new list and count, passes all tab counts to the host
 * activity, and hands the list JSON to initData, which clears or appends rows and rebuilds the
 * adapter. The gesture handlers, the request callbacks and initData share pageNo and mRefreshMode.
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

public class WoHandleRemoveFragment extends Fragment {
	
    public static final int PULL_DOWN_TO_REFRESH = 0;
    public static final int PULL_UP_TO_LOAD_MORE = 1;
    /**
     * Each gesture sets this before its request, and initListView and the failure callback read it
     * to choose between finishing the header refresh and finishing the footer load-more.
     */
    private int mRefreshMode = PULL_DOWN_TO_REFRESH;
    
    private int position;
	private PullableListView woListView;
	
	private String result;
	private String allViewList;
	private String woNormalViewList;//待办全量接口数据
	private String woFaultViewList;//待办全量接口数据
	private String woExtendViewList;//待办全量接口数据
	private String woRemoveViewList;//待办全量接口数据
	
	private String woRemoveCount;//缺陷处理待办数
	/**
	 * Total page count kept as a string, read from preferences at creation and replaced by each
	 * response; when it is blank, initData turns load-more off.
	 */
	private String pagCount;
	
	private WoHandleListViewAdapter woListViewAdapter;
	/**
	 * Backing list handed to every adapter instance; it is cleared when page 1 loads and appended
	 * to for later pages.
	 */
	private List<Wo> woListResource = new ArrayList<Wo>();
	/**
	 * Page requested from the server, separate from pagNo, which holds the page number the server
	 * reported back.
	 */
	private int pageNo = 1;
	/**
	 * Fixed value sent as actTypeList in every request.
	 */
	private String actTypeList = "R";
	
	private OnTitleChangedLinstener onTitleChanged;//回调接口
	
	private SharedPreferences sharedPreferences;

	private PullToRefreshLayout refreshLayout;
	
	/**
	 * One-shot flag set through setIsRefresh; refresh acts only while it is true and clears it
	 * afterwards.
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
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
    	getArguments();
    	View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_wo_handle_list, container,false);
    	refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
    	woListView = (PullableListView) view.findViewById(R.id.wo_list_view);

    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	
    	// Shows the list that the last initListView cached, before any request returns; with
    	// nothing cached the list stays empty.
    	result = sharedPreferences.getString("woRemoveViewList", "");
    	pagCount = sharedPreferences.getString("pagCount", "");
    	
    	initData(result);

        woListViewAdapter = new WoHandleListViewAdapter(getActivity(), woListResource);
        woListView.setAdapter(woListViewAdapter);
        
        registerListener();
        return view;
    }

    private void registerListener() {
		// Pull-down restarts at page 1 and turns load-more back on, and pull-up asks for the next
		// page; either way rows only change once the response reaches initData.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// Incremented before the request; the failure callback decrements it so that a
				// failed load asks for the same page again next time.
				pageNo++;
				initDataThread();
			}
		});

		woListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Orders at step code SC2003 only show a toast and open nothing.
				if ("SC2003".equals(woListResource.get(position).getStepCode())) {
					UIUtils.showToast("设备领用环节，请在资源管理操作");
				} else {
					// A non-blank groupRelId routes to DemandDetailActivity with sourceFlag
					// "orderList"; every other order opens WoDetailActivity.
					if (woListResource.get(position).getGroupRelId() != null && !StringUtil.isBlank(woListResource.get(position).getGroupRelId().toString())) {
						Intent intent = new Intent(WoHandleRemoveFragment.this.getActivity(), DemandDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("wo", woListResource.get(position));
						bundle.putString("sourceFlag", "orderList");
						intent.putExtras(bundle);
						intent.toUri(Intent.URI_INTENT_SCHEME);
						startActivity(intent);
					} else {
						sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WoHandleRemoveFragment.this.getActivity());
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// commit writes synchronously, so the flag is stored before
						// WoDetailActivity starts and can read it.
						editor.putBoolean("fromHome", false);
						editor.commit();
						Intent intent = new Intent(WoHandleRemoveFragment.this.getActivity(), WoDetailActivity.class);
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
		// Page 1 replaces the rows and later pages append to them; blank data still clears the
		// rows on page 1 but leaves the view, adapter and load-more state as they were.
		if (pageNo == 1) {
			woListResource.clear();
		}
		if (!StringUtil.isBlank(listData)) {
			// Each array element becomes one Wo via Wo.parse, kept in server order.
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
				// A new adapter over the same woListResource is built even when one exists, and
				// setAdapter redraws the list from it.
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(), woListResource);
				woListView.requestLayout();
				woListView.setAdapter(woListViewAdapter);
			}

			// Scrolls back to near the end of the previous page: after page 3 arrives, (3-1)*20-2
			// selects row 38, just before the end of the 40 rows already shown.
			woListView.setSelection((pageNo-1)*20 - 2);
			
			// pagNo is the page the server reported, not the requested pageNo. A blank pagCount
			// turns load-more off. With pagNo 2 of 5, load-more stays on; at 5 of 5 it is turned
			// off.
			if (!StringUtil.isBlank(pagCount) && pagNo < Integer.valueOf(pagCount)) {
				refreshLayout.setCanLoadMore(true);
			} else {
				refreshLayout.setCanLoadMore(false);
			}

		}
	}
    /**
     * 刷新数据
     * @param result
     */
	public void refresh(String result) {
		// Acts only after setIsRefresh(true). It treats result as a full response and reprocesses
		// it from page 1, then clears the flag so that a second call does nothing.
		if (isRefresh) {
			pageNo = 1;
			initListView(result);
			isRefresh = false;
		}
	}
	/**
     * 刷新数据
     * @param isRefresh
     * 
     */
	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
	
	private void initDataThread() {
		String methodName = "queryWoList";
		String serviceName = "woHandleService";

		// Both the filter's field name and its value come from preferences, so the key put into
		// the request is whatever was stored last.
		RightScreenKey = sharedPreferences.getString("RightScreenKey", "");
		RightScreenValue = sharedPreferences.getString("RightScreenValue", "");
		
		culmName = sharedPreferences.getString("culmName", "");
		sortOrder = sharedPreferences.getString("sortOrder", "");
		
        JSONObject  requestJson = new JSONObject();
        requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(),"staffId"));
        requestJson.put("actTypeList", actTypeList);
        requestJson.put("pageNo", ""+pageNo);
        requestJson.put(RightScreenKey, RightScreenValue);
        
        requestJson.put("culmName", culmName);
        requestJson.put("sortOrder", sortOrder);
      
		Communication communication = new Communication(requestJson, serviceName, methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener(){

			@Override
			public void failure(String result) {
				// A failed pull-down finishes the header with 1, where initListView passes 0 on
				// success; a failed load-more also undoes the page increment from onLoadMore.
				if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
					refreshLayout.refreshFinish(1);
				}else {
					pageNo--;
					refreshLayout.loadmoreFinish(1);
				}
			}
			
		});
	}
	
    /**
     * Successful responses go straight to initListView, the same path refresh uses.
     */
    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onComplete(String result) {
        	initListView(result);
        }
    };
    
    /**
     * 解析result数据
     * 赋值
     */
    public void initListView(String result){
    	// The indicator the last gesture opened is closed before parsing, so it closes even if the
    	// parsing below throws.
    	if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
    		refreshLayout.refreshFinish(0);
    	} else {
    		refreshLayout.loadmoreFinish(0);
    	}
    	if (refreshLayout.isFooterReady()) {
    		refreshLayout.setFooterReady(false);
    	}
    	
    	
    	// The response must carry numeric pagNo and pagSize strings, or Integer.parseInt throws
    	// NumberFormatException; viewList is itself a JSON object string and is parsed a second
    	// time.
    	JSONObject resultJson = JSONObject.parseObject(result);
    	pagCount = resultJson.getString("pagCount");
    	pagNo = Integer.parseInt(resultJson.getString("pagNo"));
    	pagSize = Integer.parseInt(resultJson.getString("pagSize"));
    	String viewList = resultJson.getString("viewList");
    	
    	JSONObject jsonViewList = JSON.parseObject(viewList);
    	
    	woRemoveCount = jsonViewList.getString("woRemoveCount");//缺陷处理数量
    	woRemoveViewList = jsonViewList.getString("woRemoveViewList");//缺陷处理list
    	
        // Caches this tab's list and count so that the next onCreateView can show them before a
        // request completes.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("woRemoveViewList", woRemoveViewList);
        editor.putString("woRemoveCount", woRemoveCount);
        
        editor.commit();
        
        // Counts go to the host in the fixed order allCount, woNormalCount, woFaultCount,
        // woRemoveCount, woExtendCount, woComplaintCount, woSlowCount; only the fourth is fresh
        // here, and the rest come from preferences with "0" as the default.
        onTitleChanged.setOnTitleChanged(new String[]{sharedPreferences.getString("allCount", "0"),
                sharedPreferences.getString("woNormalCount", "0"),
                sharedPreferences.getString("woFaultCount", "0"),
                woRemoveCount,
                sharedPreferences.getString("woExtendCount", "0"),
                sharedPreferences.getString("woComplaintCount", "0"),
                sharedPreferences.getString("woSlowCount", "0"),
                });
    	
        // Runs after pagCount and pagNo are updated above, because initData uses them to set
        // load-more.
        initData(woRemoveViewList);
    }
    /**
     * 回调
     */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnTitleChangedLinstener; otherwise attaching fails
			// with a ClassCastException that names the activity.
			onTitleChanged = (OnTitleChangedLinstener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnTitleChangedLinstener");
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the tab becomes visible with an activity attached, it reloads page 1;
		// mRefreshMode keeps whatever value the last gesture left.
		if (isVisibleToUser && getActivity() != null) {//相当于fragment的onResume

			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			
			pageNo = 1;
			initDataThread();
		}
	}

}
