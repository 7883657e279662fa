/*
 * Lists the logged-in staff's work orders waiting for a delay audit, with pull-to-refresh and
 * page-by-page loading. initDataThread requests page pagNo, and initListView handles the reply.
 * getData replaces or extends woListResource, and fillUI toggles the loading footer and either
 * notifies or rebuilds the adapter. The fields loadMode, pagNo, flagFresh, isLoadingMore and
 * isHasFooterView tie the initial, pull and scroll loads together, and each path must set them
 * before calling initDataThread. The title's right button collects the checked orders and opens a
 * dialog whose two buttons call delayWoTread with "Y" or "N". A successful audit reloads page 1.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestFailListener;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.PullToRefreshListView;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 延时我的待办工单
 */
public class WoDelayAuditActivity extends BaseActivity {

	private PullToRefreshListView woListView;
	private View footViewBar;
	private TitleBarView title;
	private EditText delayremarks;
	private WoHandleListViewAdapter woListViewAdapter;
	/**
	 * Shared with the adapter. getData swaps in a new list on refresh, which is why fillUI builds
	 * a new adapter in that case.
	 */
	private List<Wo> woListResource = new ArrayList<Wo>();
	private int loadMode = 0;//设置刷新模式  0 初始 1 下拉刷新 2 上拉加载
	private boolean isHasFooterView = false;//是否已添加footViewBar
	private boolean isLoadingMore = false;//是否正在加载下一页
	private boolean flagFresh = false;//是否下拉
	/**
	 * Taken from the reply's "count" and compared with pagNo in fillUI, so it is used as the
	 * number of pages.
	 */
	private int pageCount;//设置返回的工单总数
	/**
	 * Semicolon-joined order numbers of the checked rows, for example "A1;B2;".
	 */
	private String woNbrAry = "";
	/**
	 * "Y" for approve or "N" for return to the original post, set by the dialog button before
	 * delayWoTread reads it.
	 */
	private String isApply;
	// 页码
	private int pagNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_delay_audit);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("延时审核", View.VISIBLE, View.INVISIBLE, View.GONE, false);
		// 设置返回按钮图片
		title.getTitleLeftButton().setImageDrawable(
				this.getResources().getDrawable(R.drawable.title_left_btn_back_img));
		initView();
		registerListener();
		// Only the first load shows the progress dialog; refresh, paging and reload pass false.
		initDataThread(true);

	}

	@Override
	protected void initView() {
		// findViewById:延时审核
		woListView = (PullToRefreshListView) findViewById(R.id.wo_delay_audit);
		footViewBar = View.inflate(this, R.layout.foot_view_loading, null);
	}

	@Override
	protected void registerListener() {
		/**
		 * 事件监听
		 */
		// 返回按钮
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 刷新监听
		woListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// flagFresh makes getData replace the list. loadMode 1 makes fillUI end
						// the refresh animation and rebuild the adapter.
						loadMode = 1;
						pagNo = 1;
						flagFresh = true;
						initDataThread(false);

					}

				});

		// 滚动监听
		woListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging starts only when scrolling stops with the last visible position one more
				// than the item count. With 10 orders, that means position 11.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& woListViewAdapter != null
						&& view.getLastVisiblePosition() - 1 == woListViewAdapter.getCount()) {
					// The footer exists only while more pages remain, and isLoadingMore blocks a
					// second request for the same page. pagNo moves forward before the request and
					// is rolled back if the request fails.
					if (isHasFooterView == true && !isLoadingMore) {
						isLoadingMore = true;
						pagNo = pagNo + 1;
						loadMode = 2;
						initDataThread(false);
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				woListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		// 点击确认按钮
		title.getTitleRightButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int selecCout = 0;
				// The selection map is read statically from WoHandleListViewAdapter, not from this
				// screen's adapter instance.
				HashMap<Integer, Boolean> selectedMap = WoHandleListViewAdapter
						.getIsSelected();
				if (selectedMap != null) {
					selecCout = WoHandleListViewAdapter.getIsSelected().size();
				}

				if (selecCout == 0) {
					Toast.makeText(getApplicationContext(), "请选择您要转出的工单",
							Toast.LENGTH_SHORT).show();
				} else {
					// Cleared so that order numbers from an earlier confirmation are not sent
					// again.
					woNbrAry = "";
					for (int i = 0; i < WoHandleListViewAdapter
							.getIsSelected().size(); i++) {
						// Map keys are list positions, so index i picks the matching order in
						// woListResource.
						if (WoHandleListViewAdapter.getIsSelected().get(i)) {
							Wo wo = woListResource.get(i);
							woNbrAry = woNbrAry + wo.getWoNbr() + ";";
						}
					}
					// Entries can all be false, so a non-empty map does not guarantee any order is
					// checked.
					if (woNbrAry.equals("")) {
						Toast.makeText(getApplicationContext(), "请选择您要审核的工单",
								Toast.LENGTH_SHORT).show();
					} else {
						// A new remarks box is made for each dialog, and delayWoTread reads its
						// text.
						delayremarks = new EditText(WoDelayAuditActivity.this);
						new AlertDialog.Builder(
								WoDelayAuditActivity.this).setTitle("工单审核")
								.setMessage("备注").setView(delayremarks)
								.setPositiveButton("审核通过",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												isApply = "Y";
												delayWoTread();
											}
										})
								.setNegativeButton("退回原岗",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												isApply = "N";
												delayWoTread();
											}
										}).show();
					}
				}
			}
		});

	}

	/**
	 * 开启线程，初始化工单列表
	 */
	private void initDataThread(boolean isShowProcessDialog) {
		String methodName = "init";
		String serviceName = "woDelayAuditHandlerService";
		JSONObject requestJson = new JSONObject();
		requestJson.put("staffId", CacheProcess
				.getCacheValueInSharedPreferences(this, "staffId"));// 登陆工号
		requestJson.put("pagNo", pagNo);
		Communication communication = new Communication(requestJson,
				serviceName, methodName, "initListView", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		// The failure handler undoes only a load-more. For example, pagNo goes from 3 back to 2,
		// so the next scroll asks for page 3 again.
		communication.getPostHttpContentWithHandleException(true, new RequestFailListener() {
			@Override
			public void failure(String url) {
				if (isLoadingMore) {
					pagNo = pagNo - 1;
					isLoadingMore = false;
				}
			}
		});
	}

	/**
	 * 设置页面资源
	 */
	public void initListView(String result) {
		// Cleared first, so the next scroll can page even when this reply is empty.
		isLoadingMore = false;
		if (StringUtil.isBlank(result)) {
			Toast.makeText(getApplicationContext(), "没有查询到数据",
					Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject reponseJsonObject = JSONObject.parseObject(result);
		JSONArray reponseJsonArray = JsonUtil.getJSONArray(
				reponseJsonObject, "viewList");
		// An empty viewList on a refresh clears the list. Otherwise it returns before fillUI and
		// woListResource is left as it was.
		if (reponseJsonArray.size() == 0) {
			Toast.makeText(getApplicationContext(), "没有查询到工单",
					Toast.LENGTH_SHORT).show();
			if (flagFresh) {
				// pageCount 0 makes fillUI remove the footer, because no further page can exist.
				pageCount = 0;
				getData(reponseJsonObject);
				fillUI();
			}
			return;
		}
		// "count" must be a numeric string; otherwise parseInt throws.
		pageCount = Integer.parseInt(reponseJsonObject.getString("count"));
		getData(reponseJsonObject);
		fillUI();
	}

	/**
	 * 把后台返回的JSON格式的字符串数据解析到woListResource中去
	 * @param reponseJsonObject
	 */
	private void getData(JSONObject reponseJsonObject) {
		if (reponseJsonObject != null) {
			JSONArray reponseJsonArray = JsonUtil
					.getJSONArray(reponseJsonObject, "viewList");
			// The refresh flag is consumed here, so later page loads append instead of replacing.
			if (flagFresh) {// 刷新数据
				woListResource = new ArrayList<Wo>();
				flagFresh = false;
			}

			if (reponseJsonArray != null) {
				for (int i = 0; i < reponseJsonArray.size(); i++) {
					JSONObject woMVOJsonObject = reponseJsonArray
							.getJSONObject(i);
					Wo wo = new Wo();
					// The later setAlarmSts call with "alarmSts" overwrites this value.
					wo.setAlarmSts(JsonUtil.getTrimString(woMVOJsonObject,
							"situated"));
					wo.setWoNbr(JsonUtil.getTrimString(woMVOJsonObject, "woNbr"));
					wo.setAccNbr(JsonUtil.getTrimString(woMVOJsonObject,
							"accNbr"));
					wo.setBusinessName(JsonUtil.getTrimString(woMVOJsonObject,
							"businessName"));
					wo.setCustName(JsonUtil.getTrimString(woMVOJsonObject,
							"custName"));
					wo.setContactInfo(JsonUtil.getTrimString(woMVOJsonObject,
							"contactInfo"));

					// Assignment time is stored untrimmed, as the server sent it.
					wo.setAsgnDate(woMVOJsonObject.getString("asgnDate"));//列表项显示派工时间
					wo.setApplDate(JsonUtil.getLong(woMVOJsonObject, "applDate"));
					wo.setSoNbr(JsonUtil.getTrimString(woMVOJsonObject, "soNbr"));
					wo.setWoType(JsonUtil.getTrimString(woMVOJsonObject,
							"woType"));
					wo.setWoTypeName(JsonUtil.getTrimString(woMVOJsonObject,
							"woTypeName"));
					wo.setExtSoNbr(JsonUtil.getTrimString(woMVOJsonObject,
							"extSoNbr"));
					wo.setSoCat(JsonUtil.getTrimString(woMVOJsonObject, "soCat"));
					wo.setAlarmSts(JsonUtil.getString(woMVOJsonObject, "alarmSts"));
					woListResource.add(wo);
				}
			}
		}
	}

	/**
	 * 资源加载完成，填充页面数据
	 * 如果pageCount>pagNo, 说明工单没有加载完，需要上拉加载
	 * 否则不显示上拉加载中的footViewBar
	 */
	private void fillUI() {
		// With pageCount 3, the footer is added at pagNo 1 and removed once pagNo reaches 3.
		if ((pageCount > pagNo) && (isHasFooterView == false)) {

			woListView.addFooterView(footViewBar);
			isHasFooterView = true;
		} else if ((pageCount <= pagNo) && (isHasFooterView == true)) {
			woListView.removeFooterView(footViewBar);
			isHasFooterView = false;
		}
		if (loadMode == 1) {// 下拉,刷新列表区
			woListView.onRefreshComplete();
		} else if (loadMode == 2) {// 上拉,加载更多数据
			// New rows were appended to the list the adapter already holds, so a notify is enough.
			// Returning here keeps the scroll position.
			woListViewAdapter.notifyDataSetChanged();
			return;
		}

		// Initial and refresh loads rebuild the adapter over the current list.
		woListViewAdapter = new WoHandleListViewAdapter(WoDelayAuditActivity.this,
				woListResource);
		// 显示复选框
		woListViewAdapter.setIsShowCheckBox(true);
		woListView.setAdapter(woListViewAdapter);
		// The confirm button appears once a list has been shown.
		title.setTitleRightButtonVisibility(View.VISIBLE);
	}

	/**
	 * 延时审核
	 */
	private void delayWoTread() {
		String methodName = "execute";
		String serviceName = "woDelayAuditHandlerService";
		JSONObject requestJson = new JSONObject();
		// woNbrAry and isApply come from the confirm click and dialog button that led here.
		requestJson.put("woNbrAry", woNbrAry);
		if(delayremarks.getText().toString()!=null||!delayremarks.getText().toString().equals("")){
			requestJson.put("delayremarks", delayremarks.getText().toString());
		}
		requestJson.put("isApply", isApply);
		requestJson.put("woStaffId", CacheProcess
				.getCacheValueInSharedPreferences(this, "staffId"));// 登陆工号
		Communication communication = new Communication(requestJson,
				serviceName, methodName, "handleResult", this);
		communication.setShowProcessDialog(false);
		communication.getPostHttpContent();
	}

	/**
	 * 后台回调
	 * 
	 * @param result
	 */
	public void handleResult(String result) {
		JSONObject resultJson = JSONObject.parseObject(result);
		// A retCode of "0" means success. The list then reloads from page 1 as a refresh, so it
		// shows the server's current orders.
		if ("0".equals(resultJson.getString("retCode"))) {// 成功
			Toast.makeText(getApplicationContext(), "操作成功",
					Toast.LENGTH_SHORT).show();
			loadMode = 1;
			pagNo = 1;
			flagFresh = true;
			initDataThread(false);
		} else {
			Toast.makeText(getApplicationContext(),
					resultJson.getString("retResult"), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
}
