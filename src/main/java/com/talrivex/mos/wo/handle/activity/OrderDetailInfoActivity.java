/*
 * Runs a process query for the order number and/or accNbr received from the search screen and
 * lists the matching orders. onCreate reads the two intent extras, sets up the list, then posts a
 * querySo request; the reply comes back to handleResult, which checks retCode and passes the
 * workJson array to createListView. initListData turns each array element into a row map keyed by
 * the key array and keeps the rows in woList, so a tapped row's soNbr can open
 * ProcessQueryWoListActivity. The reply envelope is read with fastjson, while getList and getMap
 * parse the array with org.json.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseListActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.PullToRefreshListView;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.ProcessQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 
 * @类名: OrderDetailInfoActivity.java
 * @描述: 流程详细信息界面
 * 
 */
public class OrderDetailInfoActivity extends BaseListActivity {

	private TitleBarView title;

	/**
	 * Parsed elements of the last workJson array, one map per JSON object, read by initListData to
	 * build the rows.
	 */
	private List<Map<String, Object>> listmap;
	/* 查询返回的json字符串 */
	private String workjson;
	private String parameter = null;
	/**
	 * Rows currently shown, in list order; the item click handler indexes into it, so it must be
	 * rebuilt together with the adapter.
	 */
	private ArrayList<Map<String, Object>> woList;
	/* 列表 */
	private PullToRefreshListView listView;
	/* 适配器对象 */
	private ProcessQueryAdapter processQueryAdapter;
	private String extSoNbr = null;
	private String accNbr = null;
	/**
	 * Map keys for each row; the first six are bound to the six view ids in createListView, while
	 * key[6] holds soNbr only for the click handler.
	 */
	private String[] key = new String[] { "all_task_list_item_ext_sonbr",
			"all_task_list_item_cust_name", "all_task_list_item_busi_name",
			"all_task_list_item_accnbr", "all_task_list_item_phone",
			"all_task_list_item_cust_addr", "all_task_list_item_wo_num" }; // 所有列表字段

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_detail_info);

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("流程查询", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));

		// Order matters: initData fills the two numbers before initPageMap sends them, and
		// initView sets listView before registerListener attaches to it.
		initData();
		initView();
		registerListener();

		initPageMap();
	}

	protected void initData() {
		Intent intent = getIntent();
		extSoNbr = intent.getStringExtra("extSoNbr");
		accNbr = intent.getStringExtra("accNbr");
	}

	protected void initView() {
		listView = (PullToRefreshListView) getListView();
		listView.setDivider(null);
	}

	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// 列表带有头部，位置需减一
				String soNbrnum = woList.get(arg2 - 1).get(key[6]).toString();
				Bundle bundle = new Bundle();
				// The tapped row's soNbr is handed to ProcessQueryWoListActivity under the name
				// soNum.
				bundle.putString("soNum", soNbrnum);
				intent.putExtras(bundle);
				intent.setClass(OrderDetailInfoActivity.this,
						ProcessQueryWoListActivity.class);

				startActivity(intent);
			}
		});

	}

	private void initPageMap() {
		// Request body holds both search numbers (either may be an empty string from the search
		// screen), a fixed flagnum and an empty shardingId, sent as a POST with a progress dialog.
		JSONObject jsonParmter = new JSONObject();
		try {
			jsonParmter.put("accNbr", accNbr);
			jsonParmter.put("extSoNbr", extSoNbr);
			jsonParmter.put("flagnum", "prossquery");
			jsonParmter.put("shardingId", "");
			String methodName = "querySo";
			String serviceName = "soProcessQueryService";
			// "handleResult" is passed by name and matches the public method below that takes the
			// reply string.
			Communication communication = new Communication(jsonParmter,
					serviceName, methodName, "handleResult", this);
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理查询到的流程列表信息
	 */
	public void handleResult(String result) {

		workjson = result;
		JSONObject resultJson = JSONObject.parseObject(result);
		String retCode = resultJson.getString("retCode");
		// Only retCode "0" counts as success; any other code shows retResult as a toast. A
		// workJson of exactly "[]" shows a no-data toast and leaves the list as it was.
		if ("0".equals(retCode)) {
			if ((resultJson.getString("workJson")).equals("[]")) {
				Toast.makeText(getApplicationContext(), "没有查询到流程数据",
						Toast.LENGTH_SHORT).show();
			} else {
				this.createListView(resultJson.getString("workJson"));
			}
		} else {
			Toast.makeText(getApplicationContext(),
					resultJson.getString("retResult"), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 列表数据展示
	 * 
	 * @param workjson
	 */
	private void createListView(String workjson) {
		// A new adapter replaces any previous one; its rows come from initListData, which also
		// refreshes woList.
		listView = (PullToRefreshListView) getListView();
		/* 填充适配器 */
		processQueryAdapter = new ProcessQueryAdapter(this,
				initListData(workjson), R.layout.work_detail_info_items, key,
				new int[] { R.id.order_result_list_item_extsonbr,
						R.id.order_result_list_item_custname,
						R.id.order_result_list_item_businessname,
						R.id.order_result_list_item_accnbr,
						R.id.order_result_list_item_telnum,
						R.id.order_result_list_item_addr });
		listView.setAdapter(processQueryAdapter);
	}

	/**
	 * 添加流程数据信息
	 * 
	 * @param workjson
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<Map<String, Object>> initListData(String workjson) {

		// woList is reset first; when getList yields null, an empty list goes to the adapter and
		// woList stays empty.
		this.woList = new ArrayList<Map<String, Object>>();

		if (workjson != null) {

			listmap = getList(workjson);
			if (listmap == null) {

				return new ArrayList<Map<String, Object>>();
			}

		}

		// Each row copies seven reply fields, e.g. extSoNbr into key[0] and soNbr into key[6]; a
		// field absent from the element maps to null.
		for (int i = 0; i < listmap.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put(key[0], listmap.get(i).get("extSoNbr"));
			map.put(key[1], listmap.get(i).get("soCustName"));
			map.put(key[2], listmap.get(i).get("busiName"));
			map.put(key[3], listmap.get(i).get("accNbr"));
			map.put(key[4], listmap.get(i).get("contactInfo"));
			map.put(key[5], listmap.get(i).get("situated"));
			map.put(key[6], listmap.get(i).get("soNbr"));

			woList.add(map);
		}

		return woList;
	}

	/**
	 * Copies every top-level key of a JSON object string into a HashMap, leaving nested objects
	 * and arrays as org.json values; returns null if the string does not parse.
	 */
	public static Map<String, Object> getMap(String jsonString) {
		org.json.JSONObject jsonObject;

		Map<String, Object> valueMap = null;
		try {
			jsonObject = new org.json.JSONObject(jsonString);

			@SuppressWarnings("unchecked")
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
			valueMap = null;
		}

		return valueMap;
	}

	/**
	 * @param jsonString
	 */
	public List<Map<String, Object>> getList(String jsonString) {

		// When StringUtil.isExcetionInfo flags the text, an empty list is returned without
		// parsing.
		if (StringUtil.isExcetionInfo(jsonString)) {
			return new ArrayList<Map<String, Object>>();
		}

		List<Map<String, Object>> list = null;
		try {
			// Each array element is re-serialized and parsed by getMap; on any exception the trace
			// is printed and list is null if the array itself failed, or holds the elements read
			// so far.
			JSONArray jsonArray = new JSONArray(jsonString);
			org.json.JSONObject jsonObject;
			list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				list.add(getMap(jsonObject.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
