/*
 * Search form for the process query: the user enters an order number and/or an accnbr value, and
 * the button opens OrderDetailInfoActivity with them as the extSoNbr and accNbr extras. An empty
 * form shows a toast instead of navigating.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 功能：查询界面
 * 
 * 
 */
public class ProcessQueryActivity extends BaseActivity {

	private LinearLayout process_layout;
	// 标题栏
	private TitleBarView title;
	// 业务类型，订单号
	private EditLabelText accnbrTextView;
	private EditLabelText orderTextView;
	private String orderText;
	private String accnbrText;
	private Button btnOk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_process_query);

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("流程查询", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));

		initView();
		registerListener();

	}

	protected void initView() {
		accnbrTextView = (EditLabelText) findViewById(R.id.process_query_business_content);
		orderTextView = (EditLabelText) findViewById(R.id.process_query_order_number_content);
		// Limits the order number field to numeric input.
		orderTextView.setValueInputType(InputType.TYPE_CLASS_NUMBER);
		btnOk = (Button) findViewById(R.id.process_btn);
	}

	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				orderText = orderTextView.getValue().trim();
				accnbrText = accnbrTextView.getValue().trim();

				// At least one trimmed field must be non-empty; both values are always passed on,
				// so an unused one arrives as an empty string, e.g. only order 123 sends extSoNbr
				// "123" and accNbr "".
				if ((orderText != null && !("".equals(orderText)))
						|| (accnbrText != null && !("".equals(accnbrText)))) {

					Intent intent = new Intent(ProcessQueryActivity.this, OrderDetailInfoActivity.class);
					intent.putExtra("extSoNbr", orderText);
					intent.putExtra("accNbr", accnbrText);
					startActivity(intent);

				}else{
					Toast.makeText(getApplicationContext(), "请输入查询条件！",Toast.LENGTH_SHORT)
					.show();
				}

			}
		});
	}

}
