/*
 * Shows the slow-fault work-order list, first from the list cached in default SharedPreferences
 * and then from the server. Pull-down, pull-up and each time the fragment becomes visible call
 * initDataThread, which posts queryWoList with the filter and sort values stored in preferences.
 * The response reaches initListView through requestListener. initListView reads the paging fields,
 * caches the list and count, and pushes seven tab counts to the host activity. It then calls
 * initData to rebuild the rows. pageNo, mRefreshMode, pagNo and pagCount are shared across these
 * calls and decide whether rows are replaced or appended and whether load-more stays on.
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
import com.talrivex.mos.wo.handle.activity.shanxi.WoHandleListSlowViewAdapter;
import com.talrivex.mos.wo.handle.models.Wo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WoHandleSlowFragment extends Fragment {
	/**
	 * 下拉刷新
	 */
	public static final int PULL_DOWN_TO_REFRESH = 0;
	
	/**
	 * 上拉刷新
	 */
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	
	// 刷新模式
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;
	/* 定义全局属性 */
	private PullableListView woListView;
	private WoHandleListSlowViewAdapter woListViewAdapter;//待办工单视图适配器
	
	/**
	 * One list object shared with every adapter built here; initData only clears and appends in
	 * place, so item-click positions index straight into it.
	 */
	private List<Wo> woListResource = new ArrayList<Wo>();//待办列表
	/**
	 * Page number sent to the server: reset to 1 on pull-down, refresh() and visibility, raised by
	 * load-more, and lowered again if that request fails.
	 */
	private int pageNo = 1;	
	private String actTypeList = "Y";
	/**
	 * Gate for refresh(): it does nothing unless setIsRefresh(true) was called first, and it
	 * clears the flag after one use.
	 */
	private boolean isRefresh=false;
    private SharedPreferences sharedPreferences;
    private PullToRefreshLayout refreshLayout;
    
    private int pagSize=20;
	/**
	 * Page number from the last server response (default 1); compared with pagCount to decide
	 * whether more pages exist.
	 */
	private int pagNo=1;
	private String pagCount;
	private String culmName = "";
	private String sortOrder = "";
	private String RightScreenKey;
	private String RightScreenValue;
	private String result;
	private String allViewList;//全部
	private String woNormalViewList;//常规
	private String woFaultViewList;//故障
	private String woRemoveViewList;//拆机
	private String woSlowViewList;//慢故障
	private String woComplaintCount;//投诉
	private String woSlowCount;//慢故障数量
	private int position;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/* 加载布局文件 */
		getArguments();
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_wo_handle_list, container, false);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		woListView=(PullableListView)view.findViewById(R.id.wo_list_view);	
		sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The list cached by an earlier response is drawn at once, before any network request has
		// run.
		result=sharedPreferences.getString("woSlowViewList", "");
		pagCount=sharedPreferences.getString("pagCount", "");
		initData(result);//初始化控件数据
		woListViewAdapter = new WoHandleListSlowViewAdapter(getActivity(), woListResource);
		woListView.setAdapter(woListViewAdapter);
		registerListener();
		return view;
	}

	private void registerListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_DOWN_TO_REFRESH;//下拉刷新
				// Pull-down restarts at page 1 and turns load-more back on before the request, so
				// a previously exhausted list can page again.
				pageNo=1;
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_UP_TO_LOAD_MORE;//上拉加载
				// The page is advanced before the request; the failure callback undoes this so the
				// next pull retries the same page.
				pageNo++;
				initDataThread();
			}
		});
		woListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, final long id) {
			// 设备领用环节不在此处理
			if("SC2003".equals(woListResource.get(position).getStepCode())){
				UIUtils.showToast("设备领用环节，请在资源管理操作");
					return;
			}
			
				// Orders with a non-blank group relation id open the demand detail with sourceFlag
				// "orderList"; all others first store fromHome=false and open the work-order
				// detail.
				if(woListResource.get(position).getGroupRelId()!= null 
					&& !StringUtil.isBlank(woListResource.get(position).getGroupRelId().toString())){
					
					Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
    				Bundle bundle = new Bundle();
    				bundle.putSerializable("wo", woListResource.get(position));
    				bundle.putString("sourceFlag", "orderList");//处理页面
    				intent.putExtras(bundle);
    				intent.toUri(Intent.URI_INTENT_SCHEME);
    				startActivity(intent);
					
				}else{
			        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
			        preferencesEditor.putBoolean("fromHome", false);
			        preferencesEditor.commit();
					Intent intent = new Intent(getActivity(), WoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("wo", woListResource.get(position));
					intent.putExtras(bundle);
					intent.toUri(Intent.URI_INTENT_SCHEME);
					startActivity(intent);
				}
			}

		});

	}
	
	/**
	 * 初始化待办工单列表数据
	 * 
	 * @param listData
	 *            工单列表JSON数组字符串
	 */
	private void initData(String listData) {
		// Page 1 replaces the rows and later pages append; for example, page 2 adds its rows after
		// the 20 already shown.
		if (pageNo == 1) {
			woListResource.clear();
		}
		// Blank data leaves the view, adapter and load-more state as they were, though page 1 has
		// already emptied the list.
		if (!StringUtil.isBlank(listData)) {
			JSONArray jsonArray = JSON.parseArray(listData);
			Wo wo;
			if (jsonArray.size() > 0) {
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					wo = Wo.parse(jsonObject);
					woListResource.add(wo);
				}				
			}
			woListView.setVisibility(View.VISIBLE);
			if (woListViewAdapter == null) {
				woListViewAdapter = new WoHandleListSlowViewAdapter(getActivity(), woListResource);
				woListView.setAdapter(woListViewAdapter);
			} else {
				// A new adapter is built over the same list each time, so the list view redraws
				// from scratch.
				woListViewAdapter = new WoHandleListSlowViewAdapter(getActivity(), woListResource);
				woListView.requestLayout();
				woListView.setAdapter(woListViewAdapter);
			}
			// Scrolls near the end of the previous page: for pageNo 3, (3-1)*20-2 = 38.
			woListView.setSelection((pageNo-1)*20-2);
			 // Loading more stays enabled only while the page number last returned by the server
			 // is below the page count. Before any response, these are the default 1 and the
			 // cached "pagCount"; a blank one turns it off.
			 if(!StringUtil.isBlank(pagCount) && pagNo<Integer.valueOf(pagCount)){
	     		 refreshLayout.setCanLoadMore(true);
	     	    }else{
	     		 refreshLayout.setCanLoadMore(false);
	     		   }
			
		}
	}
	
	public void refresh(String result) {
		if(isRefresh){
		this.pageNo=1;
		this.initListView(result);
		isRefresh=false;
		}

	}
	public void setIsRefresh(boolean isRefresh){
		this.isRefresh=isRefresh;
	}
	/**
	 * Filter key, filter value, column and sort order are read again on every request, so changes
	 * in preferences apply to the next pull.
	 */
	private void initDataThread() {
		String methodName = "queryWoList";
		String serviceName = "woHandleService";
		RightScreenKey=sharedPreferences.getString("RightScreenKey","");
		RightScreenValue=sharedPreferences.getString("RightScreenValue","");
		culmName=sharedPreferences.getString("culmName","");
		sortOrder=sharedPreferences.getString("sortOrder","");
		JSONObject requestJson = new JSONObject();
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
		requestJson.put("actTypeList", "H");
		requestJson.put("pageNo", ""+pageNo);
		requestJson.put(RightScreenKey, RightScreenValue);
		requestJson.put("culmName",culmName);
		requestJson.put("sortOrder", sortOrder);
		Communication communication = new Communication(requestJson, serviceName, methodName, requestListener,
				getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContentWithHandleException(true,
				new RequestFailListener() {
					@Override
					public void failure(String result) {
						// A failed pull-down only closes its header with state 1; a failed
						// load-more also steps pageNo back by one.
						if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
							refreshLayout.refreshFinish(1);
						}else {
							pageNo--;
							refreshLayout.loadmoreFinish(1);
						}
					}
				});
	}

	 // 设置请求返回事件
    private RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(String result) {
				initListView(result);
		}
    };

	/**
	 * Closes the indicator for the current mode with state 0 before parsing. A missing pagNo or
	 * pagSize makes Integer.parseInt throw a NumberFormatException.
	 */
	public void initListView(String result) {
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		}else {
			refreshLayout.loadmoreFinish(0);
		}
		if (refreshLayout.isFooterReady()) {
			refreshLayout.setFooterReady(false);
		}
		JSONObject resultJson = JSONObject.parseObject(result);
		pagCount=resultJson.getString("pagCount");
        pagNo = Integer.parseInt(resultJson.getString("pagNo"));
        pagSize=Integer.parseInt(resultJson.getString("pagSize"));
        String viewList=resultJson.getString("viewList");
        JSONObject jsonViewList=JSON.parseObject(viewList);
		woSlowCount=jsonViewList.getString("woSlowCount");
		woSlowViewList=jsonViewList.getString("woSlowViewList");
        SharedPreferences.Editor preferencesEditor =sharedPreferences.edit();
		// Caching the list here is what lets onCreateView show it on the next creation.
		preferencesEditor.putString("woSlowViewList", woSlowViewList);
		preferencesEditor.putString("woSlowCount", woSlowCount);
		preferencesEditor.commit();
		// The host receives seven counts: six stored in preferences, defaulting to "0", and this
		// fragment's fresh slow-fault count last.
		onTitleChanged.setOnTitleChanged(new String[]{sharedPreferences.getString("allCount", "0"),
				sharedPreferences.getString("woNormalCount", "0"),
				sharedPreferences.getString("woFaultCount", "0"),
				sharedPreferences.getString("woRemoveCount", "0"),
				sharedPreferences.getString("woExtendCount", "0"),
				sharedPreferences.getString("woComplaintCount", "0"),
				woSlowCount});

		// Runs after pagNo and pagCount are updated, so the load-more check in initData uses this
		// response's values.
		initData(woSlowViewList);

	}

	private OnTitleChangedLinstener onTitleChanged;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnTitleChangedLinstener; otherwise attaching fails
			// with a ClassCastException that names the activity.
			onTitleChanged = (OnTitleChangedLinstener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnTitleChangedLinstener");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible while attached, page 1 is reloaded; before attachment
		// there is no activity for preferences, so nothing happens.
		if(isVisibleToUser && getActivity() != null){
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
				pageNo=1;
				initDataThread();

		}
	}
}
