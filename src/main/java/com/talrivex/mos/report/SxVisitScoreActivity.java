/*
 * Shows the current staff member's visit evaluation score as an animated number, together with
 * yesterday's date as the cut-off. onCreate sets up the title bar, finds the views, then posts the
 * staff id to the scoreVisitReport service. The reply string goes to the one-argument requestData
 * overload, which animates the score on success or toasts the server message otherwise.
 */
package com.talrivex.mos.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.report.ui.RiseNumberTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SxVisitScoreActivity extends BaseActivity {

	private TitleBarView titlrBar;
	private RiseNumberTextView tv_score;
	private TextView tv_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_score);
		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("末梢评价得分", View.VISIBLE, View.GONE, View.GONE, false);
		titlrBar.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				});
		initView();
		requestData();
	}

	@Override
	protected void initView() {
		tv_score = (RiseNumberTextView) findViewById(R.id.tv_score);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	@Override
	protected void registerListener() {

	}

	/**
	 * Posts only the cached staff id; the callback name "requestData" matches the public
	 * one-argument overload below, not this method.
	 */
	private void requestData() {
		JSONObject requestJson = new JSONObject();

		String staffId = CacheProcess.getCacheValueInSharedPreferences(
				SxVisitScoreActivity.this, "staffId");
		requestJson.put("staffId", staffId);
		String methodName = "scoreVisitReport";
		String serviceName = "woRevisitHandlerService";
		Communication communication = new Communication(requestJson,
				serviceName, methodName, "requestData", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * result must be non-null JSON text, since parseObject's result is used without a check.
	 */
	public void requestData(String result) {

		JSONObject resultJson = JSONObject.parseObject(result);

		String resCode = resultJson.getString("resCode");

		String resInfo = resultJson.getString("resInfo");

		// The date label is set before resCode is checked, so it shows yesterday's date even on
		// failure.
		tv_time.setText(getDayBefore());

		if ("0".equals(resCode)) {
			String score = resultJson.getString("score");
			// A missing or empty score is shown as 0.
			if (TextUtils.isEmpty(score)) {
				score = "0";
			}
			// Parsed as double, then narrowed to float; a non-numeric score makes parseDouble
			// throw.
			float fScore = (float) Double.parseDouble(score);
			tv_score.withNumber(fScore);
			tv_score.setDuration(1);
			tv_score.start();

		} else {
			Toast.makeText(SxVisitScoreActivity.this, resInfo,
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 设置默认的截止时间为前一天
	 * 
	 * @return 前一天的日期，格式为yyyy-MM-dd
	 */
	public String getDayBefore() {
		Date dNow = new Date();
		Date dBefore = new Date();
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(dNow);

		// Calendar.add rolls across month and year limits, so on the first day of a month this
		// gives the last day of the previous month.
		calendar.add(Calendar.DATE, -1);
		dBefore = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String defaultStartDate = sdf.format(dBefore);

		return defaultStartDate;
	}
}
