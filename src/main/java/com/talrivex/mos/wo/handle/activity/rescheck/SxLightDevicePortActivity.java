/*
 * Shows the connectors (ports) of one device in a grid, coloured by status, and opens a detail
 * screen for a tapped port. onCreate reads stsId, moduleId and deviceId from the intent and the
 * staff and local-net ids from shared preferences, then posts a queryConnector request.
 * iniDataResult turns the reply into rows of connName, sts and connId in listData, which
 * MyGalleryAdapter draws. Tapping a port whose sts is 21 or 30 starts SxCustomInfoActivity when
 * stsId is 6002, or SxObdInfoActivity when it is 20017, passing stsId and connId along.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 光设备端口
 */
public class SxLightDevicePortActivity extends BaseActivity {
	private TitleBarView title;
	private String stsId;
	private String moduleName;
	private String moduleId;
	private String connId;
	private String sts;
	private String staffId,staffName,deviceId,localNetId;
	private GridView grdView;
	/**
	 * One map per connector, with keys connName, sts and connId, appended in reply order; the
	 * adapter and the click handler both index it by grid position, so its order is the grid's
	 * order.
	 */
	private List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> listDataUse = new ArrayList<Map<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply these extras; stsId decides which detail screen a tap opens.
		Bundle bundle = getIntent().getExtras();
		stsId = bundle.getString("stsId");
		moduleId = bundle.getString("moduleId");
		deviceId = bundle.getString("deviceId");
		setContentView(R.layout.sx_activity_light_device_port);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(moduleName, View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		// These cached values go into the request's ACCESS_INFO block and its LOCAL_NET_ID field.
		staffId = CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
		staffName = CacheProcess.getCacheValueInSharedPreferences(this, "staffName");
		localNetId = CacheProcess.getCacheValueInSharedPreferences(this, "localNetId");
		// The request is sent before initView assigns grdView, and iniDataResult uses grdView, so
		// the reply must arrive after onCreate finishes.
		initDataThread();
		initView();
		registerListener();
	}
	@Override
	protected void initView() {
		grdView = (GridView) findViewById(R.id.gridview);
	}
	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SxLightDevicePortActivity.this.onBackPressed();
            }
        });
	}
	
	/**
	 * Builds the request body: DEVICE_ID, MODULE_ID and LOCAL_NET_ID at the top level, plus a
	 * nested ACCESS_INFO object holding STAFF_ID and STAFF_NAME.
	 */
	private void initDataThread(){
		final String methodName = "queryConnector";
		final String serviceName = "resourceInspectionService";
		JSONObject dataVo = new JSONObject();
		
		JSONObject ACCESS_INFO = new JSONObject();
		ACCESS_INFO.put("STAFF_ID", staffId);
		ACCESS_INFO.put("STAFF_NAME", staffName);
		dataVo.put("DEVICE_ID", deviceId);
		dataVo.put("MODULE_ID", moduleId);
		dataVo.put("LOCAL_NET_ID", localNetId);
		dataVo.put("ACCESS_INFO", ACCESS_INFO);
		
		// The string names iniDataResult, the public method below that takes the reply text.
		Communication com = new Communication(dataVo, serviceName, methodName, "iniDataResult",SxLightDevicePortActivity.this);
		com.setShowProcessDialog(true);
		com.getPostHttpContent();
	}
	
	/**
	 * Expects QUERY_CONNECTOR_Response holding RESPONSE.Return_Code and
	 * CONNECTOR_LIST.CONNECTOR_INFO. An empty reply is ignored. If one of these objects is absent,
	 * the chained calls throw.
	 */
	public void iniDataResult(String respData){
		JSONObject jsonData = JSONObject.parseObject(respData);
		if (jsonData == null) {
			return;
		}
		JSONObject jsonData2 = jsonData.getJSONObject("QUERY_CONNECTOR_Response");
		JSONObject RESPONSE = jsonData2.getJSONObject("RESPONSE");
		String code = RESPONSE.getString("Return_Code");
		// Only Return_Code "0" fills the grid; any other code leaves it empty and shows no
		// message.
		if ("0".equals(code)) {
			JSONObject dataList = jsonData2.getJSONObject("CONNECTOR_LIST");
			JSONArray CONNECTOR_INFO = dataList.getJSONArray("CONNECTOR_INFO");
			for (int i = 0; i < CONNECTOR_INFO.size(); i++) {
				JSONObject dataMap = CONNECTOR_INFO.getJSONObject(i);
				String connName = dataMap.getString("CONNECTOR_NAME");
				// After the loop, these fields hold the last connector's values; the click handler
				// reads each row from listData instead.
				connId = dataMap.getString("CONNECTOR_ID");
				sts = dataMap.getString("STS");
				Map<String, String> mapName = new HashMap<String, String>();
				mapName.put("connName", connName);
				mapName.put("sts", sts);
				mapName.put("connId", connId);
				listData.add(mapName);
				// The adapter and listener are set again after every row, so the grid shows all
				// rows added so far; the listener reads listData when the tap happens.
				grdView.setAdapter(new MyGalleryAdapter(SxLightDevicePortActivity.this, listData));
				grdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Example: with stsId "6002", a row with sts "30" opens
						// SxCustomInfoActivity with that row's connId; sts "10" shows a toast; any
						// other sts does nothing. For an stsId other than 6002 or 20017, taps do
						// nothing.
						if("6002".equals(stsId)){
							if ("21".equals(listData.get(position).get("sts")) || "30".equals(listData.get(position).get("sts"))) {
								Intent intent = new Intent(SxLightDevicePortActivity.this,SxCustomInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("stsId", stsId);
								bundle.putString("connId", listData.get(position).get("connId"));
								intent.putExtras(bundle);
								startActivity(intent);
							}else if("10".equals(listData.get(position).get("sts"))){
								Toast.makeText(getApplication(), "没有对应的客户信息！", Toast.LENGTH_SHORT).show();
							}
						}else if("20017".equals(stsId)){
							if ("21".equals(listData.get(position).get("sts")) || "30".equals(listData.get(position).get("sts"))) {
								Intent intent = new Intent(SxLightDevicePortActivity.this,SxObdInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("stsId", stsId);
								bundle.putString("connId", listData.get(position).get("connId"));
								intent.putExtras(bundle);
								startActivity(intent);
							}else if("10".equals(listData.get(position).get("sts"))){
								Toast.makeText(getApplication(), "没有对应的客户信息！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Draws listData rows as grid cells. getItem returns null and getItemId returns 0, so click
	 * handling must use the position into listData.
	 */
	public class MyGalleryAdapter extends BaseAdapter {
		private Context context;
		LayoutInflater mLayoutInflater;
		List<Map<String, String>> mData;

		public MyGalleryAdapter(Context context,
				List<Map<String, String>> mData) {
			this.context = context;
			mLayoutInflater = LayoutInflater.from(context);
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// New cells are inflated once and get a ViewHolder as their tag; recycled cells reuse
			// it and skip the findViewById lookups.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.light_device_panel_grid_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The status colours match the click rules: sts 10 uses device_port_lv, 21 or 30 (the
			// statuses that open a detail screen) use blue, and anything else, including a missing
			// sts, uses red.
			if ("10".equals(mData.get(position).get("sts"))) {
				viewHolder.imageView
						.setBackgroundResource(R.drawable.device_port_lv);
			} else if("21".equals(mData.get(position).get("sts")) || "30".equals(mData.get(position).get("sts"))) {
				viewHolder.imageView
				.setBackgroundResource(R.drawable.device_port_blue);
			}else {
				viewHolder.imageView
						.setBackgroundResource(R.drawable.device_port_red);
			}
			viewHolder.textView.setText(mData.get(position).get("connName"));
			return convertView;
		}
	}

	/**
	 * Holds a cell's two child views so that getView can find them again through the tag.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
}
