/*
 * Lists the calls of one group and opens the detail of a tapped call. onCreate reads GroupRelld
 * and shardingId from the intent extras, then loadDataThread posts groupRelld to getCallRecord on
 * broadbandSpeedService. requestListener rebuilds callLogList from the JSON array reply and
 * attaches the adapter. callLogList is shared by the adapter, the listener and the row click
 * handler, so list positions and row positions match.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.DateUtil;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class  CallRecordActivity extends BaseActivity {
	private TitleBarView titlrBar;
	private ListView listview;
	private SimpleAdapter adapter;
	/**
	 * Each map holds "startTime", which is the display text, and "call_id". The adapter is built
	 * over this same list instance, so the listener clears and refills it instead of replacing it.
	 */
	private ArrayList<HashMap<String, String>> callLogList = new ArrayList<HashMap<String, String>>();
	private String GroupRelld;
	private String shardingId;
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			JSONArray resJson = JSON.parseArray(result);
			// Clearing first keeps a repeated reply from appending the same calls again.
			if (callLogList.size() > 0)
				callLogList.clear();
			for (int i = 0; i < resJson.size(); i++) {
				JSONObject callLogSvoJsonObject = resJson.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// Row text is the formatted start time, a tab and three spaces, then the duration
				// with 秒. For example, a 30-second call ends in "30秒".
				map.put(
						"startTime",
						DateUtil.dateTime2Str(JsonUtil.getUtilDateByLong(
								callLogSvoJsonObject, "startTime"))
								+ "\t   "
								+ JsonUtil.getString(callLogSvoJsonObject,
										"callDuration") + "秒");
				// The id is stored under "call_id" but is never shown, because the adapter maps
				// only "startTime" to a view.
				map.put("call_id", JsonUtil.getString(callLogSvoJsonObject,
						"mosCallLogId"));
				callLogList.add(map);
			}
			// The adapter is attached only after the list is filled, so the ListView reads the
			// complete rows.
			listview.setAdapter(adapter);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_record);
		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("通话记录", View.VISIBLE, View.GONE,
				View.GONE, false);
		titlrBar.getTitleLeftButton().setImageDrawable(
				getResources()
						.getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		Bundle bundle = getIntent().getExtras();
		// The extra key is GroupRelld, and it is sent to the server as groupRelld.
		GroupRelld = bundle.getString("GroupRelld");
		shardingId = bundle.getString("shardingId");
		// initView has to run before loadDataThread, because the reply listener uses both listview
		// and adapter.
		initView();
		registerListener();
		loadDataThread();
	}

	@Override
	protected void initView() {
		listview = (ListView) findViewById(R.id.call_log_listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						CallLogDetailActivity.class);
				// position indexes callLogList directly, which holds because the adapter shows
				// that list in order. The detail screen gets this row's call_id and the shardingId
				// shared by the whole list.
				intent.putExtra("callId", callLogList.get(position).get(
						"call_id"));
				intent.putExtra("shardingId", shardingId);
				startActivity(intent);
			}
		});
		adapter = new SimpleAdapter(getApplicationContext(), callLogList,
				R.layout.call_log_list_item, new String[] { "startTime" },
				new int[] { R.id.call_log_list_item_text });
	}

	@Override
	protected void registerListener() {

	}

	private void loadDataThread() {
		String methodName = "getCallRecord";
		String serviceName = "broadbandSpeedService";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("groupRelld", GroupRelld);
		Communication communication = new Communication(jsonObject,
				serviceName, methodName, requestListener, this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
}
