/*
 * Entry menu for statistical reports: onCreate binds the report entries and opens the matching
 * activity for each tapped one. The mend and setup entries both open SxSetupReportActivity and
 * differ only in their reportflag extra. The visit-score and lineman entries open their own
 * activities without extras.
 */
package com.talrivex.mos.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.TitleBarView;

/**
 * 
 * @ClassName: StatisticalReportActivity
 * @Description: 统计报表-入口类
 */
public class StatisticalReportActivity extends BaseActivity {

	private TextView mendReport;
	private TextView setupReport;
	private TextView workloadReport;
	private TextView callbackReport;
	private TextView accessCostReport;
	private TextView visitScore;
	private TextView the_most_beautiful_lineman;
	/**
	 * Visibility flags for the callback, workload and access-cost entries; the value "N" hides the
	 * entry.
	 */
	private String isGDHF = "N";
	private String isGZLTJ = "N";
	private String isJRLTJ = "N";
	TitleBarView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistical_report);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(getString(R.string.statistical_title), View.VISIBLE, View.GONE, View.GONE,false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The right title button is hidden, so only back navigation remains.
		title.getTitleRightButton().setVisibility(View.INVISIBLE);
		// The flags are reset to "N" just before the checks below, so these three entries are
		// hidden on every create, and they get no click listeners.
		isGDHF = "N";
		isGZLTJ = "N";
		isJRLTJ = "N";
		mendReport = (TextView) findViewById(R.id.mend_statistical_report);
		setupReport = (TextView) findViewById(R.id.put_statistical_report);
		workloadReport = (TextView) findViewById(R.id.workload_statistical_report);
		callbackReport = (TextView) findViewById(R.id.callback_statistical_report);
		accessCostReport = (TextView) findViewById(R.id.access_cost_statistical_report);
		visitScore = (TextView) findViewById(R.id.visit_score);
		the_most_beautiful_lineman = (TextView) findViewById(R.id.the_most_beautiful_lineman);
		if ("N".equals(isGDHF)) {
			callbackReport.setVisibility(View.GONE);
		}
		if ("N".equals(isGZLTJ)) {
			workloadReport.setVisibility(View.GONE);
		}
		if ("N".equals(isJRLTJ)) {
			accessCostReport.setVisibility(View.GONE);
		}
		mendReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// This reportflag value is the only thing that sets the mend entry apart from the
				// setup entry, which starts the same activity.
				intent.putExtra("reportflag", "mend");
				intent.setClass(StatisticalReportActivity.this,
						SxSetupReportActivity.class);
				startActivity(intent);
			}

		});
		setupReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("reportflag", "setup");
				intent.setClass(StatisticalReportActivity.this,
						SxSetupReportActivity.class);
				startActivity(intent);
			}
		});
		visitScore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Started with an empty intent, so the target gets no extras from this screen.
				Intent intent = new Intent();
				intent.setClass(StatisticalReportActivity.this,
						SxVisitScoreActivity.class);
				startActivity(intent);
			}
		});
		the_most_beautiful_lineman.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StatisticalReportActivity.this,
						TheMostBeautifulLineManActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Left empty; every view is set up directly in onCreate.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void registerListener() {
	}

}
