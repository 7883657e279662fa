/*
 * Shows a paged list of postponed work orders fetched from a remote service, with pull-to-refresh,
 * loading of the next page when the footer row scrolls into view, and a title button that sends
 * the selected orders' numbers to be transferred out. Each Communication request is given the name
 * of a public callback: initListView receives list pages and handleResult receives the transfer
 * outcome. pageNo, message, flagFresh, isLoadingMore and isHasFooterView carry state between a
 * request and its callback. A successful transfer reloads the list from page one, the same way a
 * pull-to-refresh does.
 */
package com.talrivex.mos.wo.handle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestFailListener;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.framework.view.PullToRefreshListView;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.List;

public class WoPostponeShipmentActivity extends BaseActivity {
	private PullToRefreshListView woListView;
	private View footViewBar;
	/**
	 * pageCount is the total number of pages reported by the service and is compared with pageNo
	 * to decide whether more pages exist.
	 */
	private int pageCount,pageNo = 1;
	private TitleBarView title;
	private WoHandleListViewAdapter woListViewAdapter;
	private List<Wo> woListResource = new ArrayList<Wo>();
	/**
	 * Chooses how fillUI finishes: 0 for the initial load, 1 for a refresh (ends the pull
	 * animation and rebuilds the adapter), 2 for load-more (only notifies the existing adapter).
	 */
	private int message = 0;
	private boolean isHasFooterView = false;
	private boolean isLoadingMore = false;//是否正在加载下一页
	private boolean flagFresh = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_postpone_shipment);
		//设置title图标
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("缓装单列表", View.VISIBLE, View.VISIBLE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		initView();
		registerListener();
		initDataThread(true);
	}
	/**
	 *
	 * 描述：初始化View
	 */
	protected void initView() {
		woListView = (PullToRefreshListView) findViewById(R.id.wo_postpone_view);
		footViewBar = View.inflate(this, R.layout.foot_view_loading, null);
	}
	/**
	 *
	 * 描述：对组件设置监听器
	 *
	 */
	protected void registerListener(){
		//返回事件
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WoPostponeShipmentActivity.this.onBackPressed();
			}
		});
		woListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				message = 1;
				pageNo = 1;
				flagFresh = true;
				initDataThread(false);//listview添加刷新
			}
		});
		woListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Position count + 1 is treated as the footer, which matches a list with one
					// row ahead of the items. For example, with 10 items the footer sits at 11,
					// and 11 - 1 equals 10.
					if (woListViewAdapter != null && view.getLastVisiblePosition() - 1 == woListViewAdapter.getCount()) {
						// isLoadingMore stops repeated idle events from requesting the same page
						// twice before the callback clears it.
						if (isHasFooterView && !isLoadingMore) {// 判断是否需要更新大数据集，如果是就更新，不然就够了
							isLoadingMore = true;
							pageNo++;
							message = 2;
							initDataThread(false);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				woListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		//转出
		title.getTitleRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int selecCout = WoHandleListViewAdapter.getIsSelected().size();
				if(selecCout == 0){
					Toast.makeText(WoPostponeShipmentActivity.this.getApplicationContext(), "请选择您要转出的工单",Toast.LENGTH_SHORT).show();
				}else{
					String woNbrAry = "";
					// Selection indices are matched to woListResource by position, and the
					// selected orders' numbers are joined with a trailing ";" for each one.
					for (int i = 0; i < WoHandleListViewAdapter.getIsSelected().size(); i++) {
						if (WoHandleListViewAdapter.getIsSelected().get(i)) {
							Wo woDetailIndex = woListResource.get(i);
							woNbrAry += woDetailIndex.getWoNbr()+";";
						}
					}
					cancelDelayTread(woNbrAry);
				}
			}
		});		
	}	
	/**
	 *
	 * 描述：调用webservice获取缓装单列表
	 */
	private void initDataThread(boolean isShowProcessDialog){
		String methodName = "init";
		String serviceName = "woDelayFixHandlerService";
		JSONObject requestJson = new JSONObject();
		String staffId = CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
		requestJson.put("staffId",staffId);
		requestJson.put("pageNo", pageNo);
		Communication communication = new Communication(requestJson, serviceName, methodName, "initListView",this);
		communication.setShowProcessDialog(isShowProcessDialog);
		// A failed load-more rolls pageNo back and clears the loading flag, so the next scroll
		// asks for the same page again.
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {
			@Override
			public void failure(String url) {
				if (isLoadingMore) {
					pageNo = pageNo - 1;
					isLoadingMore = false;
				}
			}
		});
	}
	
	/**
	 * web接口调用回调函数，获取返回值
	 * @param result
	 */
	public void initListView(String result){
		// Cleared before parsing, so further page loads are allowed even when the service returns
		// an error code.
		isLoadingMore = false;
		JSONObject resultJson = JSONObject.parseObject(result);
		JSONObject reponseJsonObject;
		String retCode = resultJson.getString("retCode");
		if("0".equals(retCode)){
			String responseJson = resultJson.getString("woList");
			reponseJsonObject = JSONObject.parseObject(responseJson);
			// A missing or non-numeric "count" makes parseInt throw here, before any rows are
			// added.
			pageCount = Integer.parseInt( reponseJsonObject.getString("count"));
			getData(reponseJsonObject);
			fillUI();
		}else{
			Toast.makeText(this.getApplicationContext(),
					resultJson.getString("retResult"),Toast.LENGTH_SHORT).show();
		}		
	}
	/**
	 * 解析后台的json返回值
	 * @param reponseJsonObject
	 */
	private void getData(JSONObject reponseJsonObject) {
		if (reponseJsonObject != null) {
			JSONArray reponseJsonArray = JsonUtil.getJSONArray(reponseJsonObject, "viewList");
			// A refresh starts a new list, and rows from a load-more are appended to the existing
			// list, which the current adapter already shows.
			if (flagFresh) {
				woListResource = new ArrayList<Wo>();
				flagFresh = false;
			}
			if (reponseJsonArray != null) {
				for (int i = 0; i < reponseJsonArray.size(); i++) {
					JSONObject woMVOJsonObject = reponseJsonArray.getJSONObject(i);
					Wo wo = new Wo();
					wo.setAlarmSts(JsonUtil.getTrimString(woMVOJsonObject,"situated"));
					wo.setWoNbr(JsonUtil.getTrimString(woMVOJsonObject,"woNbr"));
					wo.setAccNbr(JsonUtil.getTrimString(woMVOJsonObject,"accNbr"));
					wo.setBusinessName(JsonUtil.getTrimString(woMVOJsonObject,"businessName"));
					wo.setCustName(JsonUtil.getTrimString(woMVOJsonObject,"custName"));
					wo.setContactInfo(JsonUtil.getTrimString(woMVOJsonObject,"contactInfo"));
					wo.setAsgnDate(woMVOJsonObject.getString("asgnDate"));
					wo.setApplDate(JsonUtil.getLong(woMVOJsonObject,"applDate")); //受理日期
					wo.setSoNbr(JsonUtil.getTrimString(woMVOJsonObject,"soNbr"));//soNbr
					wo.setSoCat(JsonUtil.getTrimString(woMVOJsonObject,"soCat"));//列表项按它区分故障单
					woListResource.add(wo);
				}
			}
		}
	}
	/**
	 *
	 * 描述：UI相关操作填充处理
	 */
	private void fillUI() {

		// With pageCount 3, the footer is added while pageNo is 1 or 2 and removed once pageNo
		// reaches 3.
		if (pageCount > pageNo && !isHasFooterView) {
			woListView.addFooterView(footViewBar);//添加底部bar布局
			isHasFooterView = true;
		} else if (pageCount <= pageNo && isHasFooterView) {
			woListView.removeFooterView(footViewBar);
			isHasFooterView = false;
		}
		if (message == 1) {
			woListView.onRefreshComplete();
		}else if(message == 2){
			// The adapter already holds woListResource, so appended rows only need a notify.
			// message stays 2 until a refresh sets it to 1.
			woListViewAdapter.notifyDataSetChanged();
			return;
		}
		// The initial load and refreshes build a new adapter with checkboxes around the current
		// list.
		woListViewAdapter = new WoHandleListViewAdapter(this,woListResource);
		woListViewAdapter.setIsShowCheckBox(true);
		woListView.setAdapter(woListViewAdapter);
		if(woListResource.size() == 0){
			Toast.makeText(this,"没有要转出的缓装工单",Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 调用webservice转出选中的缓装工单
	 */
	private void cancelDelayTread(String woNbrArr){
		String methodName = "execute";
		String serviceName = "woDelayFixHandlerService";
		JSONObject requestJson = new JSONObject();
		requestJson.put("woNbrAry",woNbrArr); //工单
		Communication communication = new Communication(requestJson,
				serviceName, methodName, "handleResult",this);
		communication.setShowProcessDialog(false);
		communication.getPostHttpContent();
	}	
	
	/**
	 *
	 * 描述：回调函数处理
	 */
	public void handleResult(String result){
		JSONObject resultJsonObject = JSONObject.parseObject(result);
		String retCode = resultJsonObject.getString("retCode");
		// A successful transfer reloads page one the same way pull-to-refresh does, so transferred
		// orders drop out of the list.
		if("0".equals(retCode)){
			Toast.makeText(getApplicationContext(), "缓装转出成功",Toast.LENGTH_SHORT).show();
			message = 1;
			pageNo = 1;
			flagFresh = true;
			initDataThread(false);
		}else{
			Toast.makeText(getApplicationContext(), resultJsonObject.getString("retResult"),Toast.LENGTH_SHORT).show();
		}
	}
}
