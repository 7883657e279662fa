/*
 * Shows the processing steps of a terminal-change order as a vertical list of item views. onCreate
 * reads the order number and shardingId, then posts a "proess" request naming handleResult as the
 * callback. On success, handleResult clears the list and builds one row per element of "WoArray"
 * through initViewByResult, scanAddRow and initOneRowValue. The title's refresh button and the
 * pull-down refresh both resend the same request and set the refresh flag, so the response also
 * stops the refresh indicator. The index counter lives as long as the activity and drives both row
 * ids and the colour cycle.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.RefreshableView;

import java.text.SimpleDateFormat;

public class ChangeDeviceProessQueryActivity extends BaseActivity implements RefreshableView.RefreshListener {
	private String extSoNbr; // 定单号
	private LinearLayout mainline;
	private RefreshableView mRefreshableView;// 自动刷新标签
	private TitleBarView title;
	private String shardingId;

	/**
	 * Counts every row built during the activity's life and is never reset on refresh. For
	 * example, after a first list of 3 rows, the first row of a refreshed list gets id 4, so the
	 * colours continue from where the old list ended.
	 */
	private int index = 0;// 处理数据的次序
	/**
	 * Set by either refresh path and cleared by handleResult once the response has been applied.
	 */
	private Boolean refresh = false;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_query_wo_list_main);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("换终端", View.VISIBLE, View.VISIBLE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleRightButton().setImageDrawable(getResources().getDrawable(R.drawable.title_right_btn_refresh));
		initData();
		initView();
		registerListener();
		// The first load shows a progress dialog; pull-to-refresh passes false instead.
		initPageMap(true);
	}

	protected void initData() {
		Intent intent = getIntent();
		Bundle bundel = intent.getExtras();
		extSoNbr = bundel.getString("extSoNbr");
		shardingId = bundel.getString("shardingId");
	}

	@Override
	protected void initView() {
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mainline = (LinearLayout) findViewById(R.id.proc_relay_content);
	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mRefreshableView.setRefreshListener(this); // 后台刷新的监听
		title.getTitleRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button path also sets the flag, so handleResult calls finishRefresh and
				// toasts "刷新完成" even though no pull gesture took place.
				refresh = true;
				initPageMap(true);
			}
		});
	}

	/**
	 * 获取更换终端处理结果
	 * 
	 * @param flag
	 *            true表示发送请求时显示进度框，false表示发送请求时不显示进度框
	 */
	private void initPageMap(Boolean flag) {
		String methodName = "proess";
		String serviceName = "changeDeviceService";
		JSONObject jsonParmter = new JSONObject();
		// These keys are capitalised (ExtSoNbr, LocalNetId), unlike the detail request's extSoNbr,
		// and the spelling is part of the request.
		jsonParmter.put("ExtSoNbr", extSoNbr);
		jsonParmter.put("shardingId", shardingId);
		jsonParmter.put("LocalNetId", CacheProcess.getCacheValueInSharedPreferences(this, "localNetId"));
		jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		Communication communication = new Communication(jsonParmter, serviceName, methodName, "handleResult", this);
		communication.setShowProcessDialog(flag);
		communication.getPostHttpContent();
	}

	/**
	 * Only ResultCode "0" counts as success. A null or empty "WoArray" then leaves the current
	 * list untouched, while any other code toasts "没有数据" and closes the activity. The refresh
	 * handling below runs in every case.
	 */
	public void handleResult(String result) {
		JSONObject resultJson = JSONObject.parseObject(result);
		if ("0".equals(resultJson.getString("ResultCode"))) {
			String woListJSON = resultJson.getString("WoArray");
			if (woListJSON != null && !"".equals(woListJSON)) {
				// Clearing before the rebuild keeps a refresh from stacking a second copy of every
				// row; the lookup that follows returns the same container.
				mainline.removeAllViewsInLayout();// 移除所有工单信息
				mainline = (LinearLayout) findViewById(R.id.proc_relay_content);
				initViewByResult(woListJSON);
			}
		} else {
			Toast.makeText(getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
			finish();
		}
		if (refresh) {
			refresh = false;
			mRefreshableView.finishRefresh();
			Toast.makeText(getApplicationContext(), "刷新完成", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据查询到的工单信息来解析数据
	 * 
	 * @param woInfo
	 */
	private void initViewByResult(String woInfo) {
		// Marks only the last element with "Y"; for 3 elements the flags are N, N, Y, and position
		// stays 0. A parse or row failure is printed and leaves whatever rows were already added.
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray();
			jsonArray = JSONArray.parseArray(woInfo);
			int position = 0;
			int length = jsonArray.size() - 1;
			JSONObject jsonObject = null;
			String flagEndLine = "N"; // 是否尾行的标识Y或N
			for (int i = 0; i < jsonArray.size(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				flagEndLine = "N";
				if (i == length) {
					flagEndLine = "Y";
				}
				scanAddRow(jsonObject, flagEndLine, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * index is incremented before setId, so the first row ever gets id 1. The id must be set
	 * before initOneRowValue, which derives the row's colour from it.
	 */
	private void scanAddRow(JSONObject woInfoJson, String flag, int position) {
		View itemview = View.inflate(this, R.layout.change_device_proess_item, null);
		index++;
		itemview.setId(index);
		initOneRowValue(itemview, woInfoJson, flag, position);
		mainline.addView(itemview);
	}

	/**
	 * 初始化一行的值
	 * 
	 * @param itemview
	 * @param woInfoJson
	 * @param flag
	 * @param position
	 */
	private void initOneRowValue(View itemview, JSONObject woInfoJson, String flag, int position) {
		TextView linkName = (TextView) itemview.findViewById(R.id.link_name);
		TextView runState = (TextView) itemview.findViewById(R.id.run_state);
		TextView asignDateTv = (TextView) itemview.findViewById(R.id.asign_date);
		TextView stateDateTv = (TextView) itemview.findViewById(R.id.state_date);

		ImageView img_title = (ImageView) itemview.findViewById(R.id.img2);
		ImageView img_photo = (ImageView) itemview.findViewById(R.id.process_query_photo2);
		ImageView img_photo2 = (ImageView) itemview.findViewById(R.id.process_query_photo3);

		try {
			String stepName = woInfoJson.getString("StepName"); // 环节名称
			String stepSts = woInfoJson.getString("StepSts"); // 环节状态
			String asignDate = woInfoJson.getString("AsignDate"); // 派工时间
			String stsDate = woInfoJson.getString("StsDate"); // 状态时间
			String stepId = woInfoJson.getString("StepId"); // 工单号
			/**
			 * 循环五种颜色
			 */
			for (int i = 0; i < itemview.getId(); i++) {
				if ((i + 5) % 5 == 0) {
					img_title.setImageResource(R.drawable.process_wo_list_top_item_red);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_red);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_red);
					linkName.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_red));
				}
				if ((i + 4) % 5 == 0) {
					img_title.setImageResource(R.drawable.process_wo_list_top_item_green);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_orange);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_green);
					linkName.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_green));
				}
				if ((i + 3) % 5 == 0) {
					img_title.setImageResource(R.drawable.process_wo_list_top_item_yellow);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_yellow);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_yellow);
					linkName.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_yellow));
				}
				if ((i + 2) % 5 == 0) {
					img_title.setImageResource(R.drawable.process_wo_list_top_item_green);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_green);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_deep_green);
					linkName.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_deep_green));
				}
				if ((i + 1) % 5 == 0) {
					img_title.setImageResource(R.drawable.process_wo_list_top_item_deep_blue);
					img_photo.setImageResource(R.drawable.process_wo_list_top_item_but_blue);
					img_photo2.setImageResource(R.drawable.process_wo_list_top_item_photo_blue);
					linkName.setTextColor(getResources().getColor(R.color.process_query_wo_list_text_color_blue));
				}
			}
			// 给值
			linkName.setText(stepName);

			// Maps the step codes D, P, F and C to text; any other code leaves run_state with the
			// layout's own text.
			if ("D".equals(stepSts)) {
				runState.setText("等待处理");
			} else if ("P".equals(stepSts)) {
				runState.setText("正在处理");
			} else if ("F".equals(stepSts)) {
				runState.setText("处理失败");
			} else if ("C".equals(stepSts)) {
				runState.setText("处理完成");
			}

			asignDateTv.setText(asignDate);
			stateDateTv.setText(stsDate);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		refresh = true;
		initPageMap(false);
	}

}
