/*
 * Displays one topic's title, author, post time and description from the extras that
 * SameBaseActivity.onItemClick fills, with the forum name as the title bar text.
 */
package com.talrivex.mos.knowledge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.knowledge.R;

public class SameItemBaseActivity extends BaseActivity {
	private TitleBarView title;
	private TextView mTxtTitle;
	private TextView mTxtUser;
	private TextView mTxtTime;
	private TextView mTxtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseactivity_same_item_txt);
	}

	/**
	 * Runs after setContentView in onCreate, so the views can be looked up here. The intent must
	 * carry extras, because getExtras() is used without a null check.
	 */
	public void onContentChanged(){
		super.onContentChanged();
		title = (TitleBarView) findViewById(R.id.title1);
		//获取intent带过来的信息
		Bundle bundle = getIntent().getExtras();

		title.setTitleBar(bundle.getString("titleName"), View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		mTxtUser = (TextView) findViewById(R.id.txt_user);
		mTxtTime = (TextView) findViewById(R.id.txt_time);
		mTxtContent = (TextView) findViewById(R.id.txt_content);
		//把获取到的信息显示在相应的控件里
		String topicDesc = bundle.getString("topicDesc");
		String topicTitle = bundle.getString("topicTitle");
		String postUserName = bundle.getString("postUserName");
		String firstPostTime = bundle.getString("firstPostTime");
		mTxtTitle.setText(topicTitle);
		mTxtUser.setText(postUserName);
		// firstPostTime arrives already cut to its first ten characters by the list screen.
		mTxtTime.setText(firstPostTime);
		mTxtContent.setText(topicDesc);
	}

	/**
	 * Left empty; all view setup happens in onContentChanged.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void registerListener() {

	}
}
