/*
 * Lists first-level fault or complaint reasons and, through a second screen, returns the chosen
 * second-level reason to its caller. The caller's "resultMap" JSON holds a "faultMap" object.
 * initData takes its "投诉原因" array when actTypeName is "诉" and its "障碍原因" array otherwise, filling
 * the shared static list. Tapping a row starts WoSecondFaultActivity with the whole fault map and
 * the row's name. onActivityResult passes that screen's id and name back with RESULT_OK and then
 * finishes; the overlay added in initView is removed in onDestroy.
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

import com.talrivex.framework.base.BaseActivity;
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

public class WoSgsBackOrderFaultActivity extends
		com.talrivex.framework.base.BaseActivity {
	public static FaultReasonAdapter<FaultReasonSVO> adapter;

	/**
	 * Static, so all instances of this class share it, and it is separate from
	 * WoSecondFaultActivity's list of the same name; initData clears it so reopening the screen
	 * does not repeat rows.
	 */
	static List<FaultReasonSVO> faultReasonList = new ArrayList<FaultReasonSVO>();
	FaultReasonSVO faultReasonSVO = new FaultReasonSVO();

	JSONArray secondFaultList;
	JSONArray firstFaultList;

	private ListView faultReasonListView;
	private ListView searchResultListView;
	private SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private JSONObject resultMap;
	/**
	 * Kept as a field because the item listener sends the whole map, as a string, on to the
	 * second-level screen.
	 */
	JSONObject faultMap;
	private String actTypeNam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_sgs_back_order_fault_activity);

		TitleBarView title = (TitleBarView) findViewById(R.id.title1);
		// Read before initData, which uses the same value to choose which array to load.
		actTypeNam = getIntent().getStringExtra("actTypeName");
		// "诉" gives the complaint title; any other value, null included, gives the fault title,
		// since equals is called on the literal.
		if ("诉".equals(actTypeNam)) {
			title.setTitleBar("投诉原因", View.VISIBLE, View.GONE, View.GONE, false);
		} else {
			title.setTitleBar("故障原因", View.VISIBLE, View.GONE, View.GONE, false);
		}
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WoSgsBackOrderFaultActivity.this.onBackPressed();
					}
				});
		initData();
		initView();
		registerListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		Bundle bundle = getIntent().getExtras();
		faultReasonList.clear();
		try {
			// Calling toString on the extra accepts any value whose string form is JSON, such as a
			// String or a JSONObject.
			resultMap = new JSONObject(bundle.get("resultMap").toString());

			faultMap = resultMap.getJSONObject("faultMap");
			// Example: with actTypeName "诉" and a faultMap of {"投诉原因":[r1,r2],"障碍原因":[r3]}, the
			// list gets r1 and r2, each marked level "1".
			if ("诉".equals(actTypeNam)) {
				firstFaultList = faultMap.getJSONArray("投诉原因");

				for (int i = 0; i < firstFaultList.length(); i++) {
					JSONObject fault = firstFaultList.getJSONObject(i);
					FaultReasonSVO svo = new FaultReasonSVO();
					svo.setfaultReasonId(fault.getString("faultReasonId"));
					svo.setfaultReasonName(fault.getString("faultReasonName"));
					svo.setfaultReasonSpell(fault
							.getString("faultReasonSpell"));
					svo.setFaultReasonLevel("1");
					faultReasonList.add(svo);
				}
			} else {
				firstFaultList = faultMap.getJSONArray("障碍原因");

				for (int i = 0; i < firstFaultList.length(); i++) {
					JSONObject fault = firstFaultList.getJSONObject(i);
					FaultReasonSVO svo = new FaultReasonSVO();
					svo.setfaultReasonId(fault.getString("faultReasonId"));
					svo.setfaultReasonName(fault.getString("faultReasonName"));
					svo.setfaultReasonSpell(fault
							.getString("faultReasonSpell"));
					svo.setFaultReasonLevel("1");
					faultReasonList.add(svo);
				}
			}

		} catch (JSONException e) {
			// A missing key or field lands here; the list keeps whatever rows were added before
			// the failure, possibly none.
			e.printStackTrace();
		}

	}

	@Override
	protected void initView() {
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		faultReasonListView = (ListView) findViewById(R.id.fault_reason_list_view);

		adapter = new FaultReasonAdapter<FaultReasonSVO>(this,
				R.layout.fault_reason_list_item_search, faultReasonList);
		// Rows come from a ContactAdapter over the same list, so a row's position indexes
		// faultReasonList directly.
		faultReasonListView.setAdapter(new ContactAdapter(this,
				faultReasonList));

		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setListView(faultReasonListView);

		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.fault_reason_list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);

		// The overlay can take neither touches nor focus, so it floats above the list without
		// catching input; it starts invisible and is handed to the SideBar.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);

	}

	@Override
	protected void registerListener() {

		// 选中一级原因后打开二级原因列表
		faultReasonListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String faultReasonName = faultReasonList
								.get(position).faultReasonName;
						String faultReasonId = faultReasonList.get(position).faultReasonId;
						String faultReasonLevel = faultReasonList
								.get(position).faultReasonLevel;
						

						// Request code 1, passed to startActivityForResult below, is the case
						// onActivityResult handles.
						Intent intent = new Intent(
								WoSgsBackOrderFaultActivity.this,
								WoSecondFaultActivity.class);
						// The second screen parses this string again and looks up the row's name
						// as a key; if the name is not a key in faultMap, that screen's list stays
						// empty.
						intent.putExtra("faultMap", faultMap.toString());
						intent.putExtra("FirstfaultReasonName", faultReasonName);
						// 打开第二功能界面
						startActivityForResult(intent, 1);
					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK, such as backing out of the second screen, leaves this
		// screen open for another choice.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 1:
				// Passes the second-level id and name on unchanged, so this screen's caller
				// receives the same extra keys the second screen set.
				String faultReasonId = data.getStringExtra("faultReasonId");
				String faultReasonName = data.getStringExtra("faultReasonName");
				Intent intent = new Intent();
				intent.putExtra("faultReasonId", faultReasonId);
				intent.putExtra("faultReasonName", faultReasonName);
				WoSgsBackOrderFaultActivity.this.setResult(Activity.RESULT_OK,
						intent);
				WoSgsBackOrderFaultActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Skips the removal if onDestroy runs before the overlay was added.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}
}
