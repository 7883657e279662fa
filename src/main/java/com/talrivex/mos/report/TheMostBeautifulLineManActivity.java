/*
 * Shows the current staff member's vote count and rank for the best-lineman award, dated to
 * yesterday. onCreate sets up the title bar, finds the views, then posts the cached staff id to
 * the queryBestWorker service. The reply string goes to requestDataww, whose name is passed as the
 * callback, and it writes the fields straight into the views.
 */
package com.talrivex.mos.report;

import android.os.Bundle;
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

public class TheMostBeautifulLineManActivity extends BaseActivity {

	private TitleBarView titlrBar;
	private RiseNumberTextView tv_lineman_score;
	private TextView tv_lineman_ranking;
	private TextView tv_lineman_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_most_beautiful_lineman);
		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("最美线务员", View.VISIBLE, View.GONE, View.GONE, false);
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
		tv_lineman_score = (RiseNumberTextView) findViewById(R.id.tv_lineman_score);
		tv_lineman_ranking = (TextView) findViewById(R.id.tv_lineman_ranking);
		tv_lineman_time = (TextView) findViewById(R.id.tv_lineman_time);
	}

	@Override
	protected void registerListener() {

	}

	/**
	 * The callback name "requestDataww" matches the public method below; the reply is expected to
	 * hold string fields vote_number and rank.
	 */
	private void requestData() {
		JSONObject requestJson = new JSONObject();
		String staffId = CacheProcess.getCacheValueInSharedPreferences(
				TheMostBeautifulLineManActivity.this, "staffId");
		requestJson.put("staffId", staffId);
		String methodName = "queryBestWorker";
		String serviceName = "queryBestWorkerHandlerService";
		Communication communication = new Communication(requestJson,
				serviceName, methodName, "requestDataww", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void requestDataww(String result) {

		// result must be non-null JSON text, since the parsed object is used without a check.
		JSONObject resultJson = JSONObject.parseObject(result);
		String vote_number = resultJson.getString("vote_number");
		String rank = resultJson.getString("rank");
		// The vote count is set as plain text, without the number animation used on the score
		// screen.
		tv_lineman_score.setText(vote_number);
		tv_lineman_ranking.setText(rank);

		tv_lineman_time.setText(getDayBefore());

		// The hint is shown only when vote_number is exactly "0"; a missing field gives null and
		// shows no toast.
		if ("0".equals(vote_number)) {

			Toast.makeText(this, "尚未收到投票，请继续努力", Toast.LENGTH_SHORT).show();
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

		// Calendar.add rolls across month and year limits, so on a month's first day this returns
		// the previous month's last day, formatted as yyyy-MM-dd.
		calendar.add(Calendar.DATE, -1);
		dBefore = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		String defaultStartDate = sdf.format(dBefore);

		return defaultStartDate;
	}

}
