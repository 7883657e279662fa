/*
 * Shows a paged list of work orders for the current staff member to claim, with pull-to-refresh,
 * load-more, a popup filter by activity type or exch type, and a sort toggle on ASGN_DATE. Every
 * list query goes to the init method of woFetchHandlerService, and its response is handled by
 * initListView, which replaces the list when pageNo is 1 and appends otherwise. The fields pageNo,
 * message, mRefreshMode and queryCriteria carry state between the request builders and that
 * handler, so each builder must set pageNo before it sends. Filter choices persist in the
 * SharedPreferences files actType and exchType. Claiming the selected orders posts their numbers
 * and then reloads page 1.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestFailListener;
import com.talrivex.framework.util.LogUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.ScreenTypeListAdapter;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 领单列表
 */
public class WoHandleFetchListActivity extends BaseActivity {

	private TitleBarView title;

	private PullToRefreshLayout refreshLayout;
	/**
	 * 刷新状态
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;
	// 刷新状态:下拉刷新
	public static final int PULL_DOWN_TO_REFRESH = 0x000;
	// 刷新状态:上拉加载
	public static final int PULL_UP_TO_LOAD_MORE = 0x001;
	
	private PullableListView woFetchListView;
	/**
	 * Rebuilt by initListView after every successful query; the click handlers read selection
	 * through the adapter's static getIsSelected map, indexed by list position, not through this
	 * reference.
	 */
	private WoHandleListViewAdapter woListViewAdapter;
	/**
	 * 工单数据源
	 */
	private List<Wo> woFetchListResource = new ArrayList<Wo>();

	// 查询起始页
	private int pageNo = 1;
	// 每页显示的条数
	private int pageSize = 20;
	// 页数
	private int pageCount;
	
	private boolean isHasFooterView = false;
	/**
	 * footview
	 */
	private View footViewBar;
	
	/**
	 * Set to 1 by pull-down refresh and after a claim, 2 by load-more and 0 by sorting;
	 * initListView resets isAsc on 1, and the failure handler undoes the page step on 2.
	 */
	private int message = 0;

	private ImageView fetchWoImg;
	private CheckBox selectAll;	
	/**
	 * Built by the claim button handler just before fetchWoTread sends it; it holds each selected
	 * order number followed by " ; ".
	 */
	private String woNbrArray;
	private LinearLayout screenLayout;
	private RelativeLayout actTypeLayout;
	private RelativeLayout exchTypeLayout;
	private RelativeLayout sortLayout;
	
	private ImageView actTypeImg;
	private ImageView exchTypeImg;
	private ImageView sortImg;
	private TextView actTypeText;
	private TextView exchTypeText;
	private TextView sortText;
	
	private ListView screenListView;
	/**
	 * One popup holds both filter lists; isActTypeSelect and isExchTypeSelect track which list it
	 * shows, and its Reset and Finish buttons act on whichever flag is set.
	 */
	private PopupWindow screenMenu;	
	private ScreenTypeListAdapter screenTypeListAdapter;
	
	/**
	 * Each entry maps category_name to a shown label; actTypeData is fixed at two entries in
	 * initView, and exchTypeData is filled from the server by initExchList.
	 */
	private List<HashMap<String, String>> actTypeData = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> exchTypeData = new ArrayList<HashMap<String, String>>();
	private String actTypeStr;
	private String exchTypeStr;
	/**
	 * True means the next sort request asks for ascending ASGN_DATE; initListView flips it after
	 * each response once a sort has been requested, and a response with message 1 first resets it
	 * to true.
	 */
	private boolean isAsc = true;
	private Button resetBtn;
	private Button finishBtn;
	private boolean isActTypeSelect = false;
	private boolean isExchTypeSelect = false;
	/**
	 * Set on the first sort tap and never cleared here, so from then on every successful list
	 * response toggles the sort icon and isAsc.
	 */
	private boolean isSortTypeSelect = false;
	// Filter or sort fields of the page-1 request that later pages continue
	private JSONObject queryCriteria = new JSONObject();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound in initView before initAdapter and registerListener use them; the
		// first load passes true to show a progress dialog, while later pull gestures pass false.
		setContentView(R.layout.wo_handle_fetch_list_activity);

		// 设置标题
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(
				getString(R.string.title_activity_wo_handle_fetch_list),
				View.VISIBLE, View.VISIBLE,
				View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(
						R.drawable.title_left_btn_back_img));

		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 初始化视图
		initView();
		// 加载适配器
		initAdapter();
		// 注册事件监听接口
		registerListener();
		// 获取结果集
		initDataThread(true);

	}
	

	/**
	 * 加载适配器
	 */
	private void initAdapter() {
		woListViewAdapter = new WoHandleListViewAdapter(this,
				woFetchListResource);
		woFetchListView.setAdapter(woListViewAdapter);		
	}
	
	@Override
	protected void initView() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		woFetchListView = (PullableListView) findViewById(R.id.wo_list_view);
		
		// footview
		footViewBar = View.inflate(this, R.layout.foot_view_loading, null);
		
		//领取按钮
		fetchWoImg = (ImageView)findViewById(R.id.fetch_wo_btn);
		selectAll = (CheckBox)findViewById(R.id.select_btn);	
		screenLayout = (LinearLayout)findViewById(R.id.screen_layout);
		actTypeLayout = (RelativeLayout)findViewById(R.id.act_type_layout);
		exchTypeLayout = (RelativeLayout)findViewById(R.id.exch_type_layout);
		sortLayout = (RelativeLayout)findViewById(R.id.sort_layout);
		
		actTypeImg = (ImageView)findViewById(R.id.act_type_img);
		exchTypeImg = (ImageView)findViewById(R.id.exch_type_img);
		sortImg = (ImageView)findViewById(R.id.sort_img);
		
		actTypeText = (TextView)findViewById(R.id.act_type_text);
		exchTypeText = (TextView)findViewById(R.id.exch_type_text);
		sortText = (TextView)findViewById(R.id.sort_text);
			
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = layoutInflater.inflate(R.layout.category_list_layout, null);
        screenListView = (ListView)popupWindow.findViewById(R.id.category_list_view);
        resetBtn = (Button)popupWindow.findViewById(R.id.reset_btn);
        finishBtn = (Button)popupWindow.findViewById(R.id.finish_btn);
        // The popup content is inflated once and reused for both filter lists; it fills the
        // parent's width and wraps its height.
        screenMenu = new PopupWindow(popupWindow, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Activity type choices are fixed here; category_name is the same key that initExchList
		// uses, so one adapter type can show either list.
		HashMap<String, String> map=new HashMap<String, String>();		
		map.put("category_name", "装");	
		HashMap<String, String> map2=new HashMap<String, String>();		
		map2.put("category_name", "拆");	
		actTypeData.add(map);
		actTypeData.add(map2);
	}

	@Override
	protected void registerListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				mRefreshMode = PULL_DOWN_TO_REFRESH;									
				// pageNo 1 makes initDataThread clear queryCriteria, so a pull-down refresh drops
				// any active filter or sort and initListView replaces the list; message 1 makes
				// initListView reset isAsc.
				message = 1;				
				pageNo = 1;				
				// Re-enables loading more, which initListView turns off again if page 1 is the
				// last page.
				refreshLayout.setCanLoadMore(true);
				// 获取结果集
				initDataThread(false);

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// Advances the page before sending; message 2 lets the failure handler step back,
				// e.g. a failed request for page 3 returns pageNo to 2 so the next pull asks for 3
				// again.
				pageNo = pageNo + 1;				
				message = 2;
				// 获取结果集
				initDataThread(false);

			}
		});
		
	
		
		// 设置选项卡点击监听
		woFetchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WoHandleFetchListActivity.this, WoDetailActivity.class);
				Bundle bundle = new Bundle();
				//判断是不是需要显示菜单
				bundle.putSerializable("wo", woFetchListResource.get(position));
				// The position indexes woFetchListResource directly because the list adapter is
				// built from that same list.
				bundle.putBoolean("isShowMenu", false); 	
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		//领单事件
		fetchWoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt on each tap from the adapter's static selection map by position, so
				// positions must line up with woFetchListResource; e.g. orders A1 and C3 selected
				// at positions 0 and 2 give "A1 ; C3 ; ".
				woNbrArray = "";
				for(int i=0; i<woFetchListResource.size();i++) {
					if(WoHandleListViewAdapter.getIsSelected().get(i)) {
						woNbrArray += woFetchListResource.get(i).getWoNbr()+" ; ";		
					}
				}
				// An empty string means nothing was selected, so no request is sent.
				if (!woNbrArray.equals("")) {
					fetchWoTread();
				} else {
					Toast.makeText(getApplicationContext(), "请选择您要领取的工单", Toast.LENGTH_SHORT).show();
				}
				
			}
		});		
		
		//全选
		selectAll.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					// Sets every entry present in the adapter's static selection map, then redraws
					// so the check boxes follow.
					if (selectAll.isChecked()) {
						for (int i = 0; i < WoHandleListViewAdapter.getIsSelected().size(); i++) {
				             WoHandleListViewAdapter.getIsSelected().put(i, true);
				        }
					} else {
						for (int i = 0; i < WoHandleListViewAdapter.getIsSelected().size(); i++) {
				             WoHandleListViewAdapter.getIsSelected().put(i, false);
				        }
					}					
					woListViewAdapter.notifyDataSetChanged();
				}
		});	
		
		//点击筛选
		title.getTitleRightButton().setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Dismisses an open filter popup before toggling the filter bar, so the popup does
				// not stay over a hidden bar.
				screenMenu.dismiss();
				if(screenLayout.getVisibility() == android.view.View.GONE) {	
					screenLayout.setVisibility(android.view.View.VISIBLE);				
				} else {
					screenLayout.setVisibility(android.view.View.GONE);				
				}							
			}
		});
		
		//点击活动类型
		actTypeLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// A second tap on the open activity list closes it and clears its highlight;
				// otherwise the exch highlight is cleared, since both lists share one popup, and
				// the activity list opens with the last saved act choice passed to its adapter.
				if(screenMenu.isShowing() && isActTypeSelect) {				
					screenMenu.dismiss();
					actTypeImg.setImageResource(R.drawable.screen_close);
					actTypeText.setTextColor(getResources().getColor(R.color.sort_str_normal_color));
					isActTypeSelect = false;
				} else {
					if(isExchTypeSelect) {
						exchTypeImg.setImageResource(R.drawable.screen_close);
						exchTypeText.setTextColor(getResources().getColor(R.color.sort_str_normal_color));
						isExchTypeSelect = false;
					}
					SharedPreferences preferences =getSharedPreferences("actType",MODE_PRIVATE);
					String act = preferences.getString("act", "");	
					screenTypeListAdapter = new ScreenTypeListAdapter(WoHandleFetchListActivity.this,actTypeData,act);
					screenListView.setAdapter(screenTypeListAdapter);
					screenMenu.showAsDropDown(screenLayout,0,0);
					actTypeImg.setImageResource(R.drawable.screen_open);
					actTypeText.setTextColor(getResources().getColor(R.color.sort_str_select_color));
					isActTypeSelect = true;
				}												
			}
		});
		
		//点击专业类型
		exchTypeLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if(screenMenu.isShowing() && isExchTypeSelect) {				
					screenMenu.dismiss();
					exchTypeImg.setImageResource(R.drawable.screen_close);
					exchTypeText.setTextColor(getResources().getColor(R.color.sort_str_normal_color));
					isExchTypeSelect = false;
				} else {
					if(isActTypeSelect) {
						actTypeImg.setImageResource(R.drawable.screen_close);
						actTypeText.setTextColor(getResources().getColor(R.color.sort_str_normal_color));
						isActTypeSelect = false;
					}
					// The exch list is loaded from the server the first time it is opened;
					// initExchList then shows the popup itself, so this branch shows it only when
					// the data is already present.
					if(exchTypeData.size() != 0) {
						SharedPreferences preferences =getSharedPreferences("exchType",MODE_PRIVATE);
						String exch = preferences.getString("exch", "");		
						screenTypeListAdapter = new ScreenTypeListAdapter(WoHandleFetchListActivity.this,exchTypeData,exch);
						screenListView.setAdapter(screenTypeListAdapter);
						screenMenu.showAsDropDown(screenLayout,0,0);
						exchTypeImg.setImageResource(R.drawable.screen_open);
						exchTypeText.setTextColor(getResources().getColor(R.color.sort_str_select_color));
						isExchTypeSelect = true;
					} else {	
						initExchDataThread();
					}										
				}												
			}
		});
		
		//重置按钮
		resetBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Reset builds a new adapter for the open list with no current choice; nothing is
				// saved or sent until Finish is tapped.
				if(isExchTypeSelect) {
					screenTypeListAdapter = new ScreenTypeListAdapter(WoHandleFetchListActivity.this,exchTypeData,null);
					screenListView.setAdapter(screenTypeListAdapter);
						
				} else if(isActTypeSelect) {
					screenTypeListAdapter = new ScreenTypeListAdapter(WoHandleFetchListActivity.this,actTypeData,null);
					screenListView.setAdapter(screenTypeListAdapter);
				}
			}
		});	
		
		//完成按钮
		finishBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Each selected entry overwrites the string and the saved preference, so with
				// several marked the last by position wins, e.g. entries 1 and 3 leave entry 3's
				// name; the static map must have a value for every index of the list.
				if(isExchTypeSelect) {		
					exchTypeStr = "";
					for (int i = 0; i < exchTypeData.size(); i++) {
						if (ScreenTypeListAdapter.getIsSelected().get(i)) {
							exchTypeStr = exchTypeData.get(i).get("category_name");	
							SharedPreferences preferences =getSharedPreferences("exchType",MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("exch", exchTypeStr);
							editor.commit();
						} 
					}
					// screenData reads both saved preferences, so this exch choice is sent
					// together with any activity type saved earlier.
					if (!exchTypeStr.equals("")) {
						screenData();						
					} else {
						Toast.makeText(getApplicationContext(), "请选择筛选条件", Toast.LENGTH_SHORT).show();
					}		
				} else if(isActTypeSelect) {
					actTypeStr = "";
					for (int i = 0; i < actTypeData.size(); i++) {
						if (ScreenTypeListAdapter.getIsSelected().get(i)) {
							actTypeStr = actTypeData.get(i).get("category_name");
							SharedPreferences preferences =getSharedPreferences("actType",MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("act", actTypeStr);
							editor.commit();
						} 
					}
					if (!actTypeStr.equals("")) {
						screenData();			
					} else {
						Toast.makeText(getApplicationContext(), "请选择筛选条件", Toast.LENGTH_SHORT).show();
					}
				}							
			}
		});	
		
		//排序
		sortLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Sorting closes an open filter popup, clears both filter highlights and hides the
				// filter bar before it sends the request.
				if(screenMenu.isShowing()) {				
					screenMenu.dismiss();
					if(isActTypeSelect) {
						actTypeImg.setImageResource(R.drawable.screen_close);
						actTypeText.setTextColor(getResources().getColor(R.color.sort_str_normal_color));
						isActTypeSelect = false;
					}
					if(isExchTypeSelect) {
						exchTypeImg.setImageResource(R.drawable.screen_close);
						exchTypeText.setTextColor(getResources().getColor(R.color.sort_str_normal_color));
						isExchTypeSelect = false;
					}
				} 
				screenLayout.setVisibility(android.view.View.GONE);			
				isSortTypeSelect = true;
				sortThread();											
			}
		});
		
	}
	
	/**
	 * 根据筛选条件加载工单
	 */
	private void screenData() {
		// Sends page 1 filtered by both saved choices; a missing preference becomes an empty
		// string.
		String serverName = "woFetchHandlerService";
		String methodName = "init";
		
		SharedPreferences preferences =getSharedPreferences("exchType",MODE_PRIVATE);
		String exch = preferences.getString("exch", "");	
		SharedPreferences preferences2 =getSharedPreferences("actType",MODE_PRIVATE);
		String act = preferences2.getString("act", "");	
		
		// A filter result always starts at page 1 so it replaces the list.
		pageNo = 1;
		// The same fields go into queryCriteria so load-more pages keep the filter; replacing the
		// object drops any earlier sort column, so filter and sort are not sent together.
		queryCriteria = new JSONObject();
		queryCriteria.put("exchName", exch);
		queryCriteria.put("actType", act);
		
		JSONObject reqJson = new JSONObject();

		reqJson.put("pageNo", pageNo + "");
		reqJson.put("pageSize", pageSize + "");
		reqJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		reqJson.put("exchName", exch);
		reqJson.put("actType",act);

		Communication communication = new Communication(reqJson, serverName,
				methodName, "initListView", this);		
		// 是否显示进度
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
		
	}
	
	/**
	 * 领单
	 */
	private void fetchWoTread() {
		// Posts the order number string and the cached staffId to the execute method; the callback
		// string matches finishFetchWo below.
		String serverName = "woFetchHandlerService";
		String methodName = "execute";
		JSONObject reqJson = new JSONObject();
		
		reqJson.put("woNbrAry", woNbrArray);
		reqJson.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));

		Communication communication = new Communication(reqJson, serverName,
				methodName, "finishFetchWo", this);
		// 是否显示进度
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	/**
	 * Handles a successful claim: it logs the raw result, shows a success toast and reloads page 1
	 * with message 1, which through initDataThread clears queryCriteria, so the reload drops any
	 * filter or sort and replaces the list.
	 */
	public void finishFetchWo(String result) {
		LogUtil.d("领单＝＝＝＝", result);
		// 加载完成
		Toast.makeText(this, "领单成功", Toast.LENGTH_SHORT).show();
		message = 1;				
		pageNo = 1;
		// 加载结果集
		initDataThread(false);
		
	}

	/**
	 * 初始化数据
	 */
	private void initDataThread(final boolean isShowProcessDialog) {
		// Builds the shared paged query from pageNo, pageSize and the cached staffId, adds
		// queryCriteria and posts it; the callback string matches initListView, and failures go to
		// the listener below.
		String serverName = "woFetchHandlerService";
		String methodName = "init";
		JSONObject reqJson = new JSONObject();

		reqJson.put("pageNo", pageNo + "");
		reqJson.put("pageSize", pageSize + "");
		reqJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		// Later pages repeat the filter or sort fields of the page-1 request they continue.
		if (pageNo == 1) {
			// Page 1 requests here come from the first load, a pull-down refresh or the reload
			// after a claim, and each of them drops the saved filter or sort.
			queryCriteria.clear();
		}
		// putAll copies the saved keys into the request, e.g. after a sort, the request for page 2
		// carries culmName alongside pageNo 2.
		reqJson.putAll(queryCriteria);

		Communication communication = new Communication(reqJson, serverName,
				methodName, "initListView", this);
		
		// 是否显示进度
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener(){
			@Override
            /**
             * 请求失败时调用
             */
            public void failure(String result) {
				// 1: 失败状态
				if (mRefreshMode==PULL_DOWN_TO_REFRESH) {
					// Reports failure (1) to the pull layout for the gesture recorded in
					// mRefreshMode.
					refreshLayout.refreshFinish(1);
				} else {
					refreshLayout.loadmoreFinish(1);
					// Only a failed load-more undoes its page step; message is 2 only after
					// onLoadMore.
					if (message == 2) {
						pageNo = pageNo - 1;
					}
				}                
            }
		});
	}

	/**
	 * 初始化界面
	 */
	public void initListView(String result) {
		// 刷新完成(0: 成功状态)
		if (mRefreshMode==PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			// 加载完成
			refreshLayout.loadmoreFinish(0);
		}

		// 解析主体
		JSONObject resultJson = JSONObject.parseObject(result);

		// 页码
		pageCount = Integer.parseInt(resultJson.getString("pagCount"));

		// The response must hold pagCount as a numeric string, which is parsed into pageCount, and
		// the orders in viewList.
		JSONArray woListJson = resultJson.getJSONArray("viewList");
		
		// pageNo 1 marks a new query, so old rows are dropped; any other page appends, e.g. page 2
		// adds up to 20 rows after the first 20.
		if (pageNo == 1) {
			woFetchListResource.clear();
		}

		for (int i = 0; i < woListJson.size(); i++) {
			JSONObject woListItem = woListJson.getJSONObject(i);
			Wo wo = Wo.parse(woListItem);
			woFetchListResource.add(wo);

		}

		woFetchListView.setVisibility(View.VISIBLE);

		// Load-more stays enabled only while pages remain, e.g. pagCount 3 with pageNo 3 turns it
		// off, and pageNo 2 keeps it on.
		if (pageCount <= pageNo) {
			refreshLayout.setCanLoadMore(false);
		} else {
			refreshLayout.setCanLoadMore(true);
		}

		if(message==1) {
			isAsc = true;
		}
		
		woFetchListView.setVisibility(View.VISIBLE);	
		
		// Unchecks select all because the list adapter is rebuilt below.
		selectAll.setChecked(false);
			
		// A new adapter with check boxes visible replaces the old one on every response, load-more
		// pages included.
		woListViewAdapter = new WoHandleListViewAdapter(this, woFetchListResource);
		woListViewAdapter.setIsShowCheckBox(true);
		woListViewAdapter.notifyDataSetChanged();
		woFetchListView.setAdapter(woListViewAdapter);
		if (woFetchListResource.size() == 0) {
			Toast.makeText(this, "没有要处理的工单", Toast.LENGTH_SHORT).show();
		} 
		// Trace: the first sort tap sends ascending with isAsc true, so this shows the ascending
		// icon and sets isAsc false; the next tap sends WO.ASGN_DATE DESC, and this branch shows
		// the descending icon and sets isAsc true.
		if(isSortTypeSelect) {
			if(isAsc) {
				sortImg.setImageResource(R.drawable.sort_asc);
				isAsc = false;
			} else {
				sortImg.setImageResource(R.drawable.sort_desc);
				isAsc = true;
			}
		} 
		// A filter result closes the popup and resets both filter headers, whichever one was open.
		if(isActTypeSelect || isExchTypeSelect) {
			screenMenu.dismiss();
			exchTypeImg.setImageResource(R.drawable.screen_close);
			exchTypeText.setTextColor(getResources().getColor(R.color.sort_str_normal_color));
			isExchTypeSelect = false;
			actTypeImg.setImageResource(R.drawable.screen_close);
			actTypeText.setTextColor(getResources().getColor(R.color.sort_str_normal_color));
			isActTypeSelect = false;
		}
	}
	
	/**
	 * 通过网络获取数据
	 */
	private void initExchDataThread() {
		// 后台服务名称
		String serverName = "woFetchHandlerService";
		// 后台方法名
		String methodName = "queryExch";
		// 构建请求Json
		JSONObject reqJson = new JSONObject();
		// Requests the exch names for the cached staffId through queryExch; the callback string
		// matches initExchList, which also opens the popup.
		reqJson.put("sysUserId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));

		Communication communication = new Communication(reqJson, serverName,
				methodName, "initExchList", this);
		// 是否显示进度
		communication.setShowProcessDialog(true);
		// 获取Http返回内容
		communication.getPostHttpContent();

	}

	public void initExchList(String result) {

		// Each NAME in exchJsonArray becomes one category_name entry appended to exchTypeData; the
		// open handler fetches only while that list is empty, so a non-empty result is not fetched
		// again.
		JSONObject jsonObject = JSON.parseObject(result);
		// 得到权益数组
		JSONArray exchJsonArray = jsonObject.getJSONArray("exchJsonArray");
		// 将权益结果集数组转换成筛选项
		for (int i = 0; i < exchJsonArray.size(); i++) {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("category_name", exchJsonArray.getJSONObject(i).getString("NAME"));	
			exchTypeData.add(map);
		}			
		// Opens the exch list in the same way as the open handler, passing the last saved exch
		// choice.
		SharedPreferences preferences =getSharedPreferences("exchType",MODE_PRIVATE);
		String exch = preferences.getString("exch", "");		
		screenTypeListAdapter = new ScreenTypeListAdapter(WoHandleFetchListActivity.this,exchTypeData,exch);
		screenListView.setAdapter(screenTypeListAdapter);
		screenMenu.showAsDropDown(screenLayout,0,0);
		exchTypeImg.setImageResource(R.drawable.screen_open);
		exchTypeText.setTextColor(getResources().getColor(R.color.sort_str_select_color));
		isExchTypeSelect = true;
	}
	
	/**
	 * 排序线程
	 */
	private void sortThread() {
		// Sends page 1 ordered by ASGN_DATE, ascending when isAsc is true and descending
		// otherwise; message 0 keeps initListView from resetting isAsc.
		String serverName = "woFetchHandlerService";
		String methodName = "init";
		pageNo = 1;
		message = 0;
		String culmName;
		if(isAsc) {
			culmName = "WO.ASGN_DATE";
		} else {			
			culmName = "WO.ASGN_DATE DESC";
		}
		

		JSONObject reqJson = new JSONObject();

		reqJson.put("pageNo", pageNo + "");
		reqJson.put("pageSize", pageSize + "");
		reqJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));	
		reqJson.put("culmName", culmName);
		// queryCriteria is replaced with only the sort column, so any filter is dropped and later
		// pages keep this order.
		queryCriteria = new JSONObject();
		queryCriteria.put("culmName", culmName);
		Communication communication = new Communication(reqJson, serverName,
				methodName, "initListView", this);		
		// 是否显示进度
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
		
	}

	

}
