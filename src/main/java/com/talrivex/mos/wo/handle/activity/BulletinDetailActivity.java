/*
 * Shows one bulletin from the intent extras: its title goes on the title bar, and its type,
 * content, creator and date go into four text views. The back button is the only control that
 * acts.
 */
package com.talrivex.mos.wo.handle.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 公告详情
 */
public class BulletinDetailActivity extends BaseActivity  {
	TitleBarView title;
	private String typeName;
	private String bulletTitle;
	private String content;
	private String createDate;
	private String creater;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bulletin_detail);
		// Has to run before the title bar is set up, because it fills bulletTitle, which
		// setTitleBar reads just after.
		initView();
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(bulletTitle, View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		title.getTitleRightButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_right_btn));
		registerListener();
		
	}
	
	@Override
	protected void initView() {
		// The keys match those BulletinListActivity puts; there the createDate value is taken from
		// the bulletin's releaseDate.
		Bundle bundle = getIntent().getExtras();
		content = bundle.getString("content");
		bulletTitle  = bundle.getString("title");
		typeName     = bundle.getString("typeName");
		creater      = bundle.getString("creater");
		createDate   = bundle.getString("createDate");
		//公告类型
		TextView tView = (TextView)findViewById(R.id.bulletin_detail_info_title);
		tView.setText(typeName);
		tView = (TextView)findViewById(R.id.bulletin_detail_info_content);
		tView.setText(content);
		tView =(TextView)findViewById(R.id.bulletin_detail_info_creater);
		tView.setText(creater);
		tView= (TextView)findViewById(R.id.bulletin_detail_info_createDate);
		tView.setText(createDate);
	}
	

	@Override
	protected void registerListener() {
		
	}
	
}
