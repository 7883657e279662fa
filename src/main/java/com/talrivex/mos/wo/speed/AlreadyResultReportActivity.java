package com.talrivex.mos.wo.speed;

import android.os.Bundle;
import android.view.View;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.speed.fragment.MyFragment;

/**
 * @Description: 已完成工单的测试报告（IfWifiOrderAleady 为 yes，不再确认）
 */
public class AlreadyResultReportActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_result_report);
		TitleBarView title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("测试报告", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		MyFragment report = new MyFragment();
		report.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.wifi_report_content, report).commit();
	}

	@Override
	protected void registerListener() {
	}
}
