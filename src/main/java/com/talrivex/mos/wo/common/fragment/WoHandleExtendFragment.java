/*
 * Shows one category of work orders, the list saved under the woExtendViewList key, in a
 * pull-to-refresh list. A pull down, a pull up or the page becoming visible calls initDataThread,
 * which posts a queryWoList request built from the page number and from filter and sort values
 * kept in shared preferences. The reply arrives in initListView. That method saves this category's
 * list and count, sends seven category counts to the host activity and hands the rows to initData.
 * initData parses the rows into woListResource, rebinds the adapter and turns load-more on or off.
 * Tapping a row shows a toast or opens one of two detail screens.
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
 * 描述: 达成移机页面
 */
public class WoHandleExtendFragment extends Fragment {

	
	public static final int PULL_DOWN_TO_REFRESH = 0; // 刷新模式：下拉刷新
	public static final int PULL_UP_TO_LOAD_MORE = 1; // 刷新模式：上拉加载
	/**
	 * Set by the last pull gesture and read later by initListView and the failure callback to
	 * choose between finishing the header or the footer; setUserVisibleHint and refresh leave it
	 * unchanged.
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH; // 刷新模式，默认为下拉刷新

    private String woExtendViewList;
    private String woExtendCount;
	private String result;//返回结果
	/**
	 * Total page count as a string, taken from preferences at startup and then from each reply;
	 * initData compares it with pagNo.
	 */
	private String pagCount;//返回参数：总页数
	private PullToRefreshLayout refreshLayout;
	private PullableListView woListView;
	private WoHandleListViewAdapter woListViewAdapter;
	private SharedPreferences sharedPreferences;
	private List<Wo> woListResource = new ArrayList<>();//工单信息列表
    private OnTitleChangedLinstener onTitleChanged;//通知标题变化
	/**
	 * Page number sent in the next request. Pull-down, visibility and refresh reset it to 1,
	 * load-more raises it, and a failed load-more lowers it again. initData clears the rows only
	 * when it is 1.
	 */
	private int pageNo = 1;//页号
	private String actTypeList = "Y";//筛选类型
	private String RightScreenKey;
	private String RightScreenValue;
	private boolean isRefresh = false;//是否刷新页面
	private String allViewList;
    private int position;
    private int pagSize = 20;//返回参数：每页记录数
    /**
     * Page number reported by the server, separate from pageNo; only this value decides whether
     * load-more stays enabled.
     */
    private int pagNo = 1;//返回参数：页号
    private String woNormalViewList;
    private String woFaultViewList;
    private String woRemoveViewList;
    private String culmName = "";
    private String sortOrder = "";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取参数
        getArguments();
        //初始化view视图
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_wo_handle_list, container,false);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        woListView = (PullableListView)view.findViewById(R.id.wo_list_view);

        //获取缓存的工单列表信息
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Reads the list saved by the last initListView, so rows appear before any network reply;
        // pageNo is still 1 here, so initData starts from an empty list.
        result = sharedPreferences.getString("woExtendViewList", "");
        pagCount = sharedPreferences.getString("pagCount", "");

        initData(result);

        // initData may already have bound an adapter; this replaces it with a new one over the
        // same woListResource list.
        woListViewAdapter = new WoHandleListViewAdapter(getActivity(),woListResource);
        woListView.setAdapter(woListViewAdapter);
        //注册刷新监听器
        registerListener();
        return view;
    }

    //注册刷新监听器
    private void registerListener(){
    	//启动刷新
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			//下拉刷新，刷新数据
			@Override
			public void onRefresh(
					PullToRefreshLayout pullToRefreshLayout) {
				//刷新模式设置为下拉刷新，页号设置为1，设置为可加载更多，启动下载列表数据线程
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				// Restarting at page 1 makes initData clear the old rows before adding the reply's
				// rows.
				pageNo = 1;
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}
			
			//上拉加载，刷新数据
			@Override
			public void onLoadMore(
					PullToRefreshLayout pullToRefreshLayout) {
				//刷新模式设置为上拉加载，页号加1，启动下载列表数据线程
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// The request carries the raised number; the failure callback lowers it again if
				// the request fails.
				pageNo++;
				initDataThread();
			}
		});
		//启动列表项的点击监听器
		woListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The checks run in order. A row at step SC2003 only shows a toast, even if it has a
			// group id. A row whose group id is non-null and not blank opens DemandDetailActivity,
			// and any other row opens WoDetailActivity.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//判断此工单操作步骤编码是否是设备领用环节
				if ("SC2003".equals(woListResource.get(position).getStepCode())){
					//设备领用环节时提示请在资源管理操作
					UIUtils.showToast("设备领用环节，请在资源管理操作");

				} else if (woListResource.get(position).getGroupRelId() != null && !StringUtil.isBlank(woListResource.get(position).getGroupRelId().toString())){
					//进入集团订单详情页面，同时将列表信息传输到下一级页面中
					Intent notReadyOrderDetailIntent = new Intent(getActivity(),DemandDetailActivity.class);
					Bundle notReadyOrderDetailBundle = new Bundle();
					notReadyOrderDetailBundle.putSerializable("wo",(Serializable) woListResource.get(position));
					// Tells the detail screen it was opened from an order list.
					notReadyOrderDetailBundle.putString("sourceFlag", "orderList");
					notReadyOrderDetailIntent.putExtras(notReadyOrderDetailBundle);
					notReadyOrderDetailIntent.toUri(Intent.URI_INTENT_SCHEME);
					startActivity(notReadyOrderDetailIntent);
				} else {
					//其他情况进入工单详情页面
					//设置工单处理页面与首页标志位，以此判断工单返回的来源
					sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
					sharedPreferencesEditor.putBoolean("fromHome",false);
					// commit writes synchronously, so the fromHome flag is stored before the
					// detail screen starts.
					sharedPreferencesEditor.commit();

					//此处进行页面跳转，同时将列表信息传入到下一级页面
					Intent woDetailIntent = new Intent(getActivity(),WoDetailActivity.class);
					Bundle woDetailBundle = new Bundle();
					woDetailBundle.putSerializable("wo",(Serializable) woListResource.get(position));
					woDetailIntent.putExtras(woDetailBundle);
					woDetailIntent.toUri(Intent.URI_INTENT_SCHEME);
					startActivity(woDetailIntent);
				}

			}
		});
    }

    //初始化列表数据
	private void initData(String listData){
		//页号等于1时，说明是第一页，那么之前的数据应该是清空的
		if (pageNo == 1){
			// On load-more pageNo is above 1, so new rows are appended after the ones already
			// shown.
			woListResource.clear();
		}
		//由于Activity接收传过来的数据为String，为了获取工单列表信息，需要转成jsonArray，再转化成对象，再装进列表中
		if (!StringUtil.isBlank(listData)) {
			// A blank string leaves the list, adapter and load-more state untouched. An empty
			// array clears the rows only on the first page.
			JSONArray jsonArray = JSON.parseArray(listData);
			//判断jsonArray的size是否大于0，大于0说明数据不为空，否则数据为空
			if (jsonArray.size() > 0){
				//循环将jsonArray的数据转成对象，添加进列表中
				for (int i=0;i<jsonArray.size();i++){
					JSONObject  jsonObject = jsonArray.getJSONObject(i);
					Wo wo = Wo.parse(jsonObject);
					woListResource.add(wo);
				}
			}

			woListView.setVisibility(View.VISIBLE);

			//判断listView的适配器是否为空
			if (woListViewAdapter == null){
				//适配器为空，重新实例化适配器，装入列表数据，listView装入适配器
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(),woListResource);
				woListView.setAdapter(woListViewAdapter);
			} else {
				//适配器不为空，重新实例化适配器，请求重新布局listView，最后再重新装入适配器
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(),woListResource);
				woListView.requestLayout();
				// The next line then selects index ((pageNo-1)*20)-2. When pageNo is 3 that is 38,
				// two rows above the first new row if pages hold 20 rows.
				woListView.setAdapter(woListViewAdapter);
			}
			//定位到新加载一页数据之前两条记录的位置
			woListView.setSelection(((pageNo-1)*20)-2);
			//判断数据是否已经加载完毕，如果没有加载完，那么通知refreshLayout可以继续进行上拉加载，
			//否则通知refreshLayout关闭上拉加载功能
			if (!StringUtil.isBlank(pagCount) && pagNo < Integer.valueOf(pagCount)){
				// Load-more stays on while the server's pagNo is below pagCount. For example,
				// pagNo 2 of "3" keeps it on, and pagNo 3 of "3" turns it off. A blank pagCount
				// turns it off. Otherwise pagCount must hold a number string here, or
				// Integer.valueOf throws NumberFormatException.
				refreshLayout.setCanLoadMore(true);
			} else {
				refreshLayout.setCanLoadMore(false);
			}
		}
	}

    /**
     * 刷新页面
     * 功能：如果接收到刷新信息，重新装载数据
     * @param result 接口返回的数据
     */
    public void refresh(String result){
    	// Acts once per setIsRefresh(true) call, because the flag is cleared after the data is
    	// shown; while the flag is false, result is ignored. mRefreshMode is not changed, so
    	// initListView finishes whichever of header or footer the last gesture chose.
    	if (isRefresh){
    		//如果是刷新页面，那么将页号设为1，初始化列表数据
    		pageNo = 1;
    		initListView(result);
    		
    		this.isRefresh = false;
    	}
    }

    /**
     * 设置是否是刷新状态
     * @param isRefresh 是否刷新状态
     */
    public void setIsRefresh(boolean isRefresh) {
		// refresh(String) only uses its data after this has been set to true.
		this.isRefresh = isRefresh;
	}

    //列表数据请求完成的回调
	private RequestListener requestListener = new RequestListener() {
		
		@Override
		public void onComplete(String result) {
			// Receives the reply of every request sent by initDataThread, whether it came from
			// pull-down, load-more or visibility.
			initListView(result);
		}
	};

	/**
	 * 请求列表数据
	 * 对列表进行赋值
	 */
	private void initDataThread() {
		String serviceName = "woHandleService";//服务名称
		String methodName = "queryWoList";//方法名称
		//获取筛选和排序条件
		RightScreenKey = sharedPreferences.getString("RightScreenKey", "");
		RightScreenValue = sharedPreferences.getString("RightScreenValue", "");
		culmName = sharedPreferences.getString("culmName","");
		sortOrder = sharedPreferences.getString("sortOrder","");
		//封装向服务器请求信息所需的信息
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(),"staffId"));//人员编号
		jsonObject.put("actTypeList", actTypeList);//筛选类型
		jsonObject.put("pageNo", "" + pageNo);//页号
		// The filter's field name is taken from preferences rather than fixed in code.
		jsonObject.put(RightScreenKey, RightScreenValue);//筛选条件
		jsonObject.put("culmName",culmName);//排序字段
		jsonObject.put("sortOrder",sortOrder);//排序类型
		jsonObject.put("prodId", "YSFW");//产品类型

		//进行网络请求，包括封装所需的信息，请求的类型，加载提示信息的提醒
		Communication communication = new Communication(jsonObject, serviceName,
				methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		// Runs with a progress dialog; success goes to requestListener and failure to the listener
		// below.
		communication.getPostHttpContentWithHandleException(true,
				new RequestFailListener() {

					@Override
					public void failure(String result) {
						//请求失败时以失败状态（1）结束刷新或加载
						if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
							refreshLayout
							.refreshFinish(1);
						} else {
							refreshLayout
							.loadmoreFinish(1);
							// Undoes the increment from onLoadMore so the next pull up asks for
							// the same page again. A failed request for page 3 leaves pageNo at 2,
							// and it never drops below 1.
							if (pageNo > 1) {
								pageNo--;
							}
						}
					}
				});
	}


	/**
	 * @param result 单项列表
	 * 对列表进行解析，并对分页信息中的页号赋值，刷新列表
	 */
	public void initListView(String result) {
		//如果mRefreshMode等于0，那么就是下拉刷新，以成功状态（0）结束下拉刷新；否则结束上拉加载
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}

		//如果footer处于就绪状态，将其重置
		if (refreshLayout.isFooterReady()) {
			refreshLayout.setFooterReady(false);
		}
		//解析返回的数据，获取返回信息中分页相关的信息，工单信息列表保存在viewList中
		JSONObject resultJson = JSONObject.parseObject(result);
		pagCount = resultJson.getString("pagCount");// 工单信息总页数
		// Integer.parseInt throws NumberFormatException if pagNo or pagSize is missing or not a
		// number. That happens after the header or footer is finished but before anything is saved
		// or shown.
		pagNo = Integer.parseInt(resultJson.getString("pagNo"));// 页号
		pagSize = Integer.parseInt(resultJson.getString("pagSize"));// 页记录数

		String viewList = resultJson.getString("viewList");
        //解析viewList,其中包括所有工单分类信息
		JSONObject jsonViewList = JSON.parseObject(viewList);
		// Only this category's entries are read from viewList; other categories' lists in the
		// reply are left unread here.
		woExtendCount =jsonViewList.getString("woExtendCount");
        woExtendViewList = jsonViewList.getString("woExtendViewList");

		//获取缓存信息
		SharedPreferences.Editor editor = sharedPreferences.edit();
		//保存分类信息
		editor.putString("woExtendViewList",woExtendViewList);
		editor.putString("woExtendCount",woExtendCount);
		// The saved list lets the next onCreateView show rows from preferences, and the saved
		// count lets other category pages fill their own title arrays.
		editor.commit();
        // Slot 4 holds this category's fresh count. Each of the other six comes from what other
        // pages saved, or "0" if nothing has been saved yet.
        String count[] = new String[7];
        count[0] = sharedPreferences.getString("allCount","0");
        count[1] = sharedPreferences.getString("woNormalCount","0");
        count[2] = sharedPreferences.getString("woFaultCount","0");
        count[3] = sharedPreferences.getString("woRemoveCount","0");
        count[4] = woExtendCount;
        count[5] = sharedPreferences.getString("woComplaintCount","0");
        count[6] = sharedPreferences.getString("woSlowCount","0");
        //将分类标题改为带数字的标题
        onTitleChanged.setOnTitleChanged(count);
        //传入数据至列表
        initData(woExtendViewList);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//判断接口类的对象，如果出错则抛出异常
		try {
			// initListView calls onTitleChanged with no null check, so the host activity must
			// implement the interface; a host that does not fails here at attach time with a
			// ClassCastException naming it.
			onTitleChanged = (OnTitleChangedLinstener)activity;
		} catch (ClassCastException e){
			throw new ClassCastException(activity.toString() + "must implement OnTitleChangedLinstener" );
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//判断是不是显示在前台状态，如果是就下载列表数据
		if (isVisibleToUser && getActivity() != null){
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			pageNo = 1;
			initDataThread();
		}
	}
}
