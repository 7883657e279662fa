/*
 * Lets the user pick one dictionary value for a form field and hands it back to the calling
 * screen. onCreate reads the field's label, key and type from the intent, maps the type and key to
 * a table and column, sends one queryDictionaryInfo request, then builds the empty list. The reply
 * reaches initData, which adds one map per returned entry to dataList and refreshes the adapter.
 * Tapping a row returns that row's stsWords with RESULT_OK and closes the page.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.AllTaskListAdapterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 码表取值选择页面，选中条目后返回 stsWords
 */

public class BasicInfoSelectActivity extends BaseActivity {
	// 标题
	private TitleBarView title;
	// 内容
	private ListView lstView;
	// 内容字段键
	private String contentKey;

	// 适配器
	private AllTaskListAdapterActivity adapter;

	/**
	 * Rows behind the list; each map holds only the key stsWords, and its index is the list
	 * position used on tap.
	 */
	private List<Map<String, String>> dataList;
	/**
	 * Holds the last entry's word after initData runs; each row keeps its own copy in dataList.
	 */
	private String stsWords;
	// 码表查询类型
	private String stsId;
	private String stsIds;

	/**
	 * Set by initDataThread from stsId and contentKey; a pair matched by none of its branches
	 * leaves both null.
	 */
	private String tableName;
	private String columnName;
	private String contentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_basicinfo_select_activity);
		Intent intent = this.getIntent();
		contentName = intent.getStringExtra("contentName");
		contentKey = intent.getStringExtra("contentKey");
		stsId = intent.getStringExtra("stsId");

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(contentName,
				View.VISIBLE,
				View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		// initData writes into dataList and adapter, which exist only after initView runs, so the
		// reply to this request must arrive after onCreate finishes.
		initDataThread();
		initView();
		registerListener();
	}

	@Override
	protected void initView() {

		// 绑定控件
		lstView = (ListView) findViewById(R.id.list);
		dataList = new ArrayList<Map<String, String>>();
		// Shows each map's stsWords value in the number view of its row.
		adapter = new AllTaskListAdapterActivity(this, dataList,
				R.layout.sx_select_number_item, new String[] { "stsWords" },
				new int[] { R.id.number });
		lstView.setAdapter(adapter);
	}

	@Override
	protected void registerListener() {

		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				BasicInfoSelectActivity.this.onBackPressed();

			}

		});

		// 点击条目返回到调用页面中
		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// position indexes dataList directly because the adapter was built over that same
				// list.
				bundle.putString("stsWords",
						dataList.get(position).get("stsWords"));
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 根据类型和内容字段确定码表的表名和列名，并查询码表
	*/
	private void initDataThread() {
		// 接入方式（ONU）
		if ("6002".equals(stsId)) {
			// Only three stsId values with their listed keys set a table; for example stsId 20041
			// with INSTALL_TYPE_ID selects TEGJJX and AZFS.
			if ("ONU_IN_WAYS_ID".equals(contentKey)) {
				tableName = "ONU_DEVICE";
				columnName = "ACCESS_MODE";
			}
		} 
		 else if ("20041".equals(stsId)) {
			// 设备类型
			if ("GJ_DEVICE_TYPE_ID".equals(contentKey)) {
				tableName = "TEGJJX";
				columnName = "TYPE";
				// 安装方式
			} else if ("INSTALL_TYPE_ID".equals(contentKey)) {
				tableName = "TEGJJX";
				columnName = "AZFS";
				// 单双面
			} else if ("ONE_TWO_SIDES".equals(contentKey)) {
				tableName = "DEVICE";
				columnName = "PANEL_NUM_TYPE";
			}
			// 光缆拓扑类型（光缆）
		} else if ("optical_cable".equals(stsId)) {
			if ("TOPO_TYPE_ID".equals(contentKey)) {
				tableName = "OPTICAL_CABLE";
				columnName = "OPTCBL_TOPO";
				// 产权所属代码（光缆段）
			} else if ("PROPERTY_RIGHT_ID".equals(contentKey)) {
				tableName = "OPTICAL_SEGMENT";
				columnName = "PROPERTY_TYPE";
				// 维护方式（光缆段）
			} else if ("PROTECT_WAY_ID".equals(contentKey)) {
				tableName = "OPTICAL_SEGMENT";
				columnName = "MAINTAIN_MODE";
			}
		}

		String methodName = "queryDictionaryInfo";
		String serviceName = "resourceInspectionService";
		// Builds SystemStatusRequest holding SystemStatus holding tableName and columnName, then
		// serialises and reparses it into a fastjson object for Communication.
		JSONUtil json = JSONUtil.me().put(
				"SystemStatusRequest",
				JSONUtil.me().put(
						"SystemStatus",
						JSONUtil.me().put("tableName", tableName)
								.put("columnName", columnName)));
		// The string initData names the public method below that receives the reply.
		Communication communication = new Communication(
				JSONObject.parseObject(json.toString()), serviceName,
				methodName, "initData", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void initData(String result) {
		JSONObject response = JSONObject.parseObject(result);
		// fastjson returns null for a missing key, so a reply without SystemStatusResponse or its
		// SystemStatus array throws NullPointerException here.
		JSONArray SystemStatus = response.getJSONObject(
				"SystemStatusResponse").getJSONArray("SystemStatus");

		for (int i = 0; i < SystemStatus.size(); i++) {
			JSONObject SystemStatu = SystemStatus.getJSONObject(i);
			stsWords = SystemStatu.getString("stsWords");
			stsIds = SystemStatu.getString("stsId");
			Map<String, String> map = new HashMap<String, String>();
			map.put("stsWords", stsWords);
			// Rows are appended, never cleared, so a second reply would add to the rows already
			// shown.
			dataList.add(map);
		}
		// Without this the list keeps showing its earlier, empty contents.
		adapter.notifyDataSetChanged();
	}
}
