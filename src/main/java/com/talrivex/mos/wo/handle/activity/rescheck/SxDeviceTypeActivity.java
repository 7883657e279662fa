/*
 * Fetches device types from the server, lists their names and opens SxSubDeviceTypeActivity for
 * the chosen one. onCreate sends the request, then builds the list adapter and the click
 * listeners. Communication is given the method name "initData", which matches the public handler
 * that parses the response. The handler fills two parallel lists row by row: the adapter shows the
 * names, and a click uses the same position to read the id.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询设备类型列表
 *
 */
public class SxDeviceTypeActivity extends BaseActivity{
	//定义标题栏变量
	private TitleBarView title;
	//定义布局文件中的相关控件变量
	private ListView deviceTypeList;
	//定义数据源变量
	private List<Map<String, String>> listDataName = new ArrayList<Map<String, String>>();
	/**
	 * This list runs parallel to listDataName: index i in both lists comes from the same server
	 * row.
	 */
	private List<Map<String, String>> listDataId = new ArrayList<Map<String, String>>();
	//定义适配器变量
    private ResAdapter adapter;
	private String stsId;
	private String stsWords;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_device_type_activity_list);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("设备类型", View.VISIBLE, View.GONE,
				View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		initDataThread();
		initView();
		registerListener();
	}
	
	protected void initView() {
		//获取列表控件
		deviceTypeList = (ListView) findViewById(R.id.sx_device_type_list);
		//填充适配器
		adapter = new ResAdapter(SxDeviceTypeActivity.this, listDataName);
		deviceTypeList.setAdapter(adapter);
	}

	protected void registerListener() {
		//界面退出事件
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//选择设备跳到下一个界面
		deviceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent(SxDeviceTypeActivity.this,SxSubDeviceTypeActivity.class);
				Bundle bundle=new Bundle();
				// Both values are read at the clicked position from the two parallel lists and
				// passed on as the extras "stsId" and "stsWords".
				bundle.putString("stsId", listDataId.get(position).get("stsId"));
				bundle.putString("stsWords", listDataName.get(position).get("stsWords"));
				intent.putExtras(bundle);
				SxDeviceTypeActivity.this.startActivity(intent);
			}
		});
	}
	/**
	 * 加载列表数据绑定回调
	 */
	private void initDataThread() {
		//数据访问
		String methodName = "systemStatus";
		String serviceName = "resourceInspectionService";
		// Builds the body
		// {"SystemStatusRequest":{"SystemStatus":{"tableName":"sys_dictionary","columnName":"250003"}}}.
		JSONUtil json1 = JSONUtil.me().put("tableName", "sys_dictionary")
				.put("columnName", "250003");
		JSONUtil json2 = JSONUtil.me().put("SystemStatus", json1);
		JSONUtil json = JSONUtil.me().put("SystemStatusRequest", json2);
		// "initData" names the method of this activity that receives the response.
		Communication communication = new Communication(JSONObject.parseObject(json.toString()),
				serviceName, methodName, "initData",
				this);
		communication.setShowProcessDialog(true);// 加载等待框
		communication.getPostHttpContent();
	}

	
	/**
	 * 加载列表数据
	 * @param response
	 */
	public void initData(String response) {
		// A blank response or a literal "[]" shows a toast and leaves the list unchanged.
		if (StringUtil.isBlank(response)||"[]".equals(response))
			Toast.makeText(getApplicationContext(),"没有数据",Toast.LENGTH_SHORT).show();
		else {
			JSONObject jsonObject = JSONObject.parseObject(response);
			JSONObject SystemStatus = (JSONObject)jsonObject.get("SystemStatusResponse");
			//解析json
			JSONArray SystemStatusJson = (JSONArray)SystemStatus.get("SystemStatus");
			// Each array element adds one entry to both lists, appending to what is already there.
			// A second response would add its rows after the first.
			for (int i = 0; i < SystemStatusJson.size(); i++) {
			JSONObject obj = SystemStatusJson.getJSONObject(i);
			// The stsId and stsWords fields are overwritten on every pass, so they end up holding
			// the last row's values.
			stsId = obj.getString("stsId");
			stsWords = obj.getString("stsWords");
			Map<String, String> itemName = new HashMap<String, String>();
			itemName.put("stsWords", stsWords);
			Map<String, String> itemId = new HashMap<String, String>();
			itemId.put("stsId", stsId);
			listDataName.add(itemName);
			listDataId.add(itemId);
			}
			// The adapter was built over listDataName, so notifying it redraws the list with the
			// appended names.
			adapter.notifyDataSetChanged();
		}
		
		
		
	}
}
