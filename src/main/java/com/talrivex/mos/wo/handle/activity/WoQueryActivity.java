/*
 * Collects work-order search criteria from labelled input fields and, when the query button is
 * tapped, passes them as Intent extras to WoQueryResultActivity. onCreate sets up the title bar
 * first. Then initView binds the fields and registerListener wires the button. That order matters
 * because the listener dereferences mBtnWoQuery and the field views.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 工单查询条件页面。
 */
public class WoQueryActivity extends BaseActivity {

	private Button mBtnWoQuery;
	private TitleBarView title;

	private EditLabelText woNbrEdit;
	private EditLabelText businessEdit;
	private EditLabelText custNameEdit;
	private EditLabelText soNbrEdit;
	private EditLabelText extSoNbrEdit;
	/**
	 * These criteria are re-read from the fields on every tap, so they only hold the values of the
	 * latest submission.
	 */
	private String woNbr;
	private String businessNbr;
	private String phyNbr;
	private String custName;

	private String soNbr;
	private String extSoNbr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_query);

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(getString(R.string.wo_query_title), View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WoQueryActivity.this.onBackPressed();
			}
		});
		title.getTitleRightButton().setImageDrawable(getResources().getDrawable(R.drawable.title_right_btn));

		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		// 业务号码
		businessEdit = (EditLabelText) findViewById(R.id.work_order_business_number);
		custNameEdit = (EditLabelText) findViewById(R.id.work_order_query_number3);
		// 工单号码
		woNbrEdit = (EditLabelText) findViewById(R.id.work_order_query_number);
		// Only the work-order number field is restricted to numeric input; the other fields accept
		// any text.
		woNbrEdit.setValueInputType(InputType.TYPE_CLASS_NUMBER);
		soNbrEdit = (EditLabelText) findViewById(R.id.work_order_query_number4);
		extSoNbrEdit = (EditLabelText) findViewById(R.id.work_order_query_number5);
		mBtnWoQuery = (Button) findViewById(R.id.btn_wo_query);
	}

	@Override
	protected void registerListener() {
		mBtnWoQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				woNbr = woNbrEdit.getValue();
				businessNbr = businessEdit.getValue();
				custName = custNameEdit.getValue();
				soNbr = soNbrEdit.getValue();
				extSoNbr =extSoNbrEdit.getValue();
				// The search goes ahead as soon as any one criterion is non-blank. When all are
				// blank, a long toast asks for input and no screen opens.
				if (StringUtil.isBlank(woNbr) && StringUtil.isBlank(businessNbr)
						&& StringUtil.isBlank(phyNbr) && StringUtil.isBlank(custName)  &&  StringUtil.isBlank(soNbr) &&StringUtil.isBlank(extSoNbr) ) {
					Toast.makeText(getApplicationContext(), "请输入查询条件！", Toast.LENGTH_LONG).show();
				} else {
					// These extra keys must match the getStringExtra keys read back in
					// WoQueryResultActivity.onCreate, or that criterion arrives there as null.
					Intent in = new Intent(WoQueryActivity.this, WoQueryResultActivity.class);
					in.putExtra("woNbr", woNbr);
					in.putExtra("businessNbr", businessNbr);
					in.putExtra("phyAccNbr", phyNbr);
					in.putExtra("custName", custName);
					in.putExtra("soNbr", soNbr);
					in.putExtra("extSoNbr", extSoNbr);
					WoQueryActivity.this.startActivity(in);
				}
			}
		});
	}
}
