/*
 * Lists the work orders of the category stored under the woNormalViewList key, with
 * pull-to-refresh and pull-up paging. Pulling, or the page becoming visible, makes initDataThread
 * post a queryWoList request with the next page number and with filter and sort values read from
 * shared preferences. The reply goes through initListView, which saves this category's list and
 * count, sends seven category counts to the host activity, and passes the rows to initData.
 * initData parses and displays them and decides whether load-more stays on. Tapping a row shows a
 * toast or opens a detail screen, depending on its step code and group id.
 */
package com.talrivex.mos.wo.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
 * 描述: 达成新装页面
 */
public class WoHandleInstallFragment extends Fragment {
	
	
	public static final int PULL_DOWN_TO_REFRESH = 0; // 刷新模式：下拉刷新
	public static final int PULL_UP_TO_LOAD_MORE = 1; // 刷新模式：上拉加载
	/**
	 * Chosen by the last gesture. initListView and the failure callback read it to finish either
	 * the header or the footer, with status 0 or 1.
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH; // 刷新模式，默认为下拉刷新

	private String woNormalViewList;//分类列表
	private String woNormalCount;//分类列表数量
	private String result;//接收返回结果
	/**
	 * Kept as received. It is blank when nothing is cached, which makes initData turn load-more
	 * off.
	 */
	private String pagCount;//总页数
	private PullToRefreshLayout refreshLayout;
	private PullableListView woListView;
	private WoHandleListViewAdapter woListViewAdapter;
	private SharedPreferences sharedPreferences;
	private List<Wo> woListResource = new ArrayList<>();//工单列表数据
	private OnTitleChangedLinstener onTitleChanged;//通知分类标题变化
	/**
	 * Requested page: 1 after pull-down, visibility or refresh, one more per load-more, one less
	 * after a failed load-more. initData keeps existing rows only when it is above 1.
	 */
	private int pageNo = 1;//下一页页码
	private String actTypeList = "A";//筛选
	private String RightScreenKey;
	private String RightScreenValue;
	private boolean isRefresh = false;//是否刷新页面
	private String allViewList;//全部页面数据
	private String woFaultViewList;//故障页面数据
	private String woRemoveViewList;//拆机页面数据
	private String woExtendViewList;//达成移机页面数据
    private int position;
    private int pagSize = 20;//每页记录数
    /**
     * Page the server says it returned; compared with pagCount to decide on load-more.
     */
    private int pagNo = 1;//页号
    private String woSlowViewList;//慢到账页面数据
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

        //获取存储的列表信息
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Rows saved by an earlier initListView are shown at once from preferences, before any
        // request completes.
        result = sharedPreferences.getString("woNormalViewList", "");
        pagCount = sharedPreferences.getString("pagCount", "");

        //初始化列表信息
        initData(result);
        //重新配置列表适配器
        woListViewAdapter = new WoHandleListViewAdapter(getActivity(),woListResource);
        // Binds a new adapter over the same woListResource list that initData filled.
        woListView.setAdapter(woListViewAdapter);
        //注册刷新监听器
        registerListener();
        return view;
    }

    //注册刷新监听器
    private void registerListener(){
    	//启动刷新
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			//页面刷新
			@Override
			public void onRefresh(
					PullToRefreshLayout pullToRefreshLayout) {
				//刷新模式设为下拉刷新，页号等于1，设置为可上拉加载，开启下载线程
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				// Load-more is re-enabled on every pull down; initData turns it off again if the
				// reply is the last page.
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}
			
			//页面加载
			@Override
			public void onLoadMore(
					PullToRefreshLayout pullToRefreshLayout) {
				//刷新模式设为上拉加载，页号加1，开启下载线程
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// initDataThread sends this raised number.
				pageNo++;
				initDataThread();
			}
		});
		//监听单项
		woListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A row at step SC2003 never opens a screen, whatever its group id. Otherwise a
			// non-blank group id opens DemandDetailActivity with sourceFlag "orderList", and every
			// other row opens WoDetailActivity; both screens receive the row's Wo as extra "wo".
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//如果是设备领用环节，提示在资源管理操作，否则进入详情页面
				if ("SC2003".equals(woListResource.get(position).getStepCode())){
					//弹窗，提示不能操作该环节
					UIUtils.showToast("设备领用环节，请在资源管理操作");
				} else if (woListResource.get(position).getGroupRelId() != null && !StringUtil.isBlank(woListResource.get(position).getGroupRelId().toString())){
					//点击列表项进入到集团订单详情页面
					Intent notReadyOrderDetailIntent = new Intent(getActivity(),DemandDetailActivity.class);
					Bundle notReadyOrderDetailBundle = new Bundle();
					notReadyOrderDetailBundle.putSerializable("wo",(Serializable) woListResource.get(position));
					notReadyOrderDetailBundle.putString("sourceFlag", "orderList");
					notReadyOrderDetailIntent.putExtras(notReadyOrderDetailBundle);
					notReadyOrderDetailIntent.toUri(Intent.URI_INTENT_SCHEME);
					startActivity(notReadyOrderDetailIntent);
				} else {
					//点击列表项进入到工单详情页面
					sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
					sharedPreferencesEditor.putBoolean("fromHome",false);
					// Committed before startActivity so the detail screen reads fromHome as false.
					sharedPreferencesEditor.commit();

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
		Log.d("listData=====",listData);
		//页号等于1，清空原有数据
		if (pageNo == 1){
			// Clearing only on page 1 lets a load-more reply append to the rows already shown.
			woListResource.clear();
		}
		//非空处理，将字符串转为JSONArray再将每项数据转为对象，最后存入列表中
		if (!StringUtil.isBlank(listData)) {
			// A blank string changes nothing. An empty array removes all rows only when loading
			// page 1.
			JSONArray jsonArray = JSON.parseArray(listData);
			//如果转化后的对象不为空，这时将json数据转换成列表数据
			if (jsonArray.size() > 0){
				for (int i=0;i<jsonArray.size();i++){
					JSONObject  jsonObject = jsonArray.getJSONObject(i);
					Wo wo = Wo.parse(jsonObject);
					woListResource.add(wo);
				}
			}

			woListView.setVisibility(View.VISIBLE);

			//重新配置适配器
			if (woListViewAdapter == null){
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(),woListResource);
				woListView.setAdapter(woListViewAdapter);
			} else {
				woListViewAdapter = new WoHandleListViewAdapter(getActivity(),woListResource);
				woListView.requestLayout();
				// The next line selects index ((pageNo-1)*20)-2. After a second page loads that is
				// 18, two rows above the first new row when pages hold 20 rows.
				woListView.setAdapter(woListViewAdapter);
			}
			//定位到新加载一页数据之前两条记录的位置
			woListView.setSelection(((pageNo-1)*20)-2);
			//未加载到最后一页时允许继续上拉加载
			if (!StringUtil.isBlank(pagCount) && pagNo < Integer.valueOf(pagCount)){
				// For example, a reply with pagNo 1 and pagCount "4" keeps load-more on, and pagNo
				// 4 turns it off. A blank pagCount turns it off.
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
    	// Uses result only when setIsRefresh(true) was called first. The flag is then cleared, so
    	// each setIsRefresh(true) lets a single result through.
    	if (isRefresh){
    		pageNo = 1;
    		initListView(result);
    		
    		this.isRefresh = false;
    	}
    }


    /**
     *设置是否刷新
     */
    public void setIsRefresh(boolean isRefresh) {
		// Read and cleared by refresh(String).
		this.isRefresh = isRefresh;
	}

    //列表数据请求完成的回调
	private RequestListener requestListener = new RequestListener() {
		
		@Override
		public void onComplete(String result) {
			// Called with the body of each successful queryWoList reply.
			initListView(result);
		}
	};

	/**
	 * 请求列表数据
	 */
	private void initDataThread() {
		String serviceName = "woHandleService";
		String methodName = "queryWoList";
		//获取筛选和排序条件
		RightScreenKey = sharedPreferences.getString("RightScreenKey", "");
		RightScreenValue = sharedPreferences.getString("RightScreenValue", "");
		culmName = sharedPreferences.getString("culmName","");
		sortOrder = sharedPreferences.getString("sortOrder","");
		//封装请求信息
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(),"staffId"));//人id
		jsonObject.put("actTypeList", "A");//筛选类型
		jsonObject.put("pageNo", "" + pageNo);//页码
		// The filter's field name comes from preferences, not from code.
		jsonObject.put(RightScreenKey, RightScreenValue);//向下传递筛选信息
		jsonObject.put("culmName",culmName);//排序字段
		jsonObject.put("sortOrder",sortOrder);//排序类型

		//进行发送请求信息，进行网络请求，包括封装所需的信息，请求的类型，加载提示信息的提醒
		Communication communication = new Communication(jsonObject, serviceName,
				methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContentWithHandleException(true,
				new RequestFailListener() {

					@Override
					public void failure(String result) {
						//请求失败时以失败状态（1）结束刷新或加载
						if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
							refreshLayout
							.refreshFinish(1);
						} else {
							// Takes back the increment from onLoadMore so the same page is
							// requested again; a failed load of page 2 sets pageNo back to 1.
							pageNo--;
							refreshLayout
							.loadmoreFinish(1);
						}
					}
				});
	}


	/**
	 * @param result 单项列表
	 * 解析返回数据，提取本分类列表及数量，更新各分类标题并刷新列表
	 */
	public void initListView(String result) {
		//单项刷新等于下拉刷新，以成功状态（0）关闭HeaderView，否则关闭FooterView
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}

		//如果footer处于就绪状态，将其重置
		if (refreshLayout.isFooterReady()) {
			refreshLayout.setFooterReady(false);
		}
		//解析列表
		JSONObject resultJson = JSONObject.parseObject(result);
		pagCount = resultJson.getString("pagCount");// 工单信息总页数
		// parseInt throws NumberFormatException when pagNo or pagSize is missing or not numeric.
		// This happens after the header or footer is finished but before anything is saved.
		pagNo = Integer.parseInt(resultJson.getString("pagNo"));// 页号
		pagSize = Integer.parseInt(resultJson.getString("pagSize"));// 页记录数

		//所有分类列表存入viewList，从中取出本分类的列表和数量
		String viewList = resultJson.getString("viewList");
		JSONObject jsonViewList = JSON.parseObject(viewList);
		// Only this category's list and count are read from the viewList object.
		woNormalCount =jsonViewList.getString("woNormalCount");
		woNormalViewList = jsonViewList.getString("woNormalViewList");

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("woNormalViewList",woNormalViewList);//存入分类列表，便于后续直接通过缓存读取，无需通过网络请求
		editor.putString("woNormalCount",woNormalCount);//保存该列表的总数
		// Other category pages read woNormalCount from preferences for their own titles, and
		// onCreateView reads woNormalViewList as the cached list.
		editor.commit();

		//设置每个分类列表的标题个数
        String count[] = new String[7];
        count[0] = sharedPreferences.getString("allCount","0");
        // This page's fresh count goes in slot 1. Every other slot takes the last saved count, or
        // "0".
        count[1] = woNormalCount;
        count[2] = sharedPreferences.getString("woFaultCount","0");
        count[3] = sharedPreferences.getString("woRemoveCount","0");
        count[4] = sharedPreferences.getString("woExtendCount","0");
        count[5] = sharedPreferences.getString("woComplaintCount","0");
        count[6] = sharedPreferences.getString("woSlowCount","0");
        onTitleChanged.setOnTitleChanged(count);
        //初始化列表
        initData(woNormalViewList);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//判断类是否实现接口
		try {
			// The cast must succeed because initListView calls onTitleChanged without a check;
			// otherwise attaching fails with a ClassCastException naming the activity.
			onTitleChanged = (OnTitleChangedLinstener)activity;
		} catch (ClassCastException e){
			throw new ClassCastException(activity.toString() + "must implement OnTitleChangedLinstener" );
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//页面可见
		if (isVisibleToUser && getActivity() != null){
			//获取用户缓存信息，开启下载列表数据线程
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Before attachment getActivity() is null and nothing is requested. Each time the page
			// is shown it asks for page 1 again, so initData replaces the rows.
			pageNo = 1;
			initDataThread();

		}
	}
}
