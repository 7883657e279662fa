/*
 * Shows the second-level fault reasons under one chosen first-level reason and returns the one the
 * user taps. The caller passes the whole reason map as a JSON string plus the chosen first-level
 * name. initData copies that name's array into the shared static list. initView binds the list to
 * a ContactAdapter and links a SideBar to it with a floating text overlay, and the item listener
 * sends the id and name back with RESULT_OK. The overlay added in initView is removed in
 * onDestroy, so the two steps belong together.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.view.SideBar;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.ContactAdapter;
import com.talrivex.mos.wo.handle.adapter.FaultReasonAdapter;
import com.talrivex.mos.wo.handle.models.FaultReasonSVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoSecondFaultActivity extends
		com.talrivex.framework.base.BaseFragmentActivity {
	public static FaultReasonAdapter<FaultReasonSVO> adapter;

	/**
	 * Static, so every instance of this class shares the list; initData clears it first so rows
	 * from an earlier opening do not pile up.
	 */
	static List<FaultReasonSVO> faultReasonList = new ArrayList<FaultReasonSVO>();

	private TitleBarView title;
	private ListView faultReasonListView;
	private ListView searchResultListView;
	private SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;

	/**
	 * Name of the first-level reason, used both as the key into the fault map and as the screen
	 * title.
	 */
	private String firsReasonFaultName;// 第一次选择的故障类型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_sgs_back_order_fault_activity);

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("流程查询", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));

		// initData must run before initView, because initView titles the screen with the
		// first-level name and hands the filled list to the adapter.
		initData();
		initView();
		registerListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		faultReasonList.clear();
		Bundle bundle = getIntent().getExtras();
        // Expects the starting intent to carry both the first-level name and the map string; the
        // map string is parsed below.
        firsReasonFaultName=bundle.getString("FirstfaultReasonName");
        String secondReasonStr=bundle.getString("faultMap");
        JSONObject faultMap;
		try {
			faultMap = new JSONObject(secondReasonStr);
			// getJSONArray throws JSONException when the map has no array under this name, and the
			// catch then leaves the list empty or only partly filled. Example: a map
			// {"A":[{…},{…}]} with the name "A" yields two rows.
			JSONArray secondFaultList = faultMap.getJSONArray(firsReasonFaultName);// 第一次选择的故障原因下的二级原因
			for (int i = 0; i < secondFaultList.length(); i++) {
				JSONObject fault = secondFaultList.getJSONObject(i);
				FaultReasonSVO svo = new FaultReasonSVO();
				svo.setfaultReasonId(fault.getString("faultReasonId"));
				svo.setfaultReasonName(fault.getString("faultReasonName"));
				svo.setfaultReasonSpell(fault.getString("faultReasonSpell"));
				// Each row built here is marked level "2"; the first-level screen marks its rows
				// "1".
				svo.setFaultReasonLevel("2");
				faultReasonList.add(svo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		// Replaces the fixed title set in onCreate with the chosen first-level name.
		title.setTitleBar(firsReasonFaultName);
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		
		faultReasonListView = (ListView) findViewById(R.id.fault_reason_list_view);
		
		adapter = new FaultReasonAdapter<FaultReasonSVO>(
				WoSecondFaultActivity.this,
				R.layout.fault_reason_list_item_search, faultReasonList);
		// The list view shows a ContactAdapter over the same list; the FaultReasonAdapter built
		// above is kept in the static field and is not attached to this view.
		faultReasonListView.setAdapter(new ContactAdapter(this, faultReasonList));

		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setListView(faultReasonListView);

		mDialogText = (TextView) LayoutInflater.from(WoSecondFaultActivity.this)
				.inflate(R.layout.fault_reason_list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);

		// The overlay can take neither touches nor focus, so it floats above the list without
		// catching taps meant for it.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// onDestroy removes this view from the WindowManager again; if the removal is dropped, the
		// added window outlives the activity.
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);

	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WoSecondFaultActivity.this.onBackPressed();
			}
		});

		// 返回选中的故障原因
		faultReasonListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes faultReasonList directly, which holds because the
				// ContactAdapter is built over that same list.
				String faultReasonName = faultReasonList.get(position).faultReasonName;
				String faultReasonId = faultReasonList.get(position).faultReasonId;
				Intent intent = new Intent();
				intent.putExtra("faultReasonId", faultReasonId);
				intent.putExtra("faultReasonName", faultReasonName);
				// The result goes to the caller's onActivityResult, where
				// WoSgsBackOrderFaultActivity passes it on to its own caller.
				WoSecondFaultActivity.this.setResult(Activity.RESULT_OK, intent);
				WoSecondFaultActivity.this.finish();
			}
		});

	}

	@Override
	public void onDestroy() {
		// Skips the removal if onDestroy runs before initView has added the overlay.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}

}
