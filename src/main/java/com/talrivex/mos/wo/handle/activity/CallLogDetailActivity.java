/*
 * Shows the details of one call log entry. onCreate reads the call id and sharding id from the
 * launching intent and sends them to queryCallLogDetail on callLogHandlerService. The reply is
 * handed to updata, which fills the labels bound in initView. The ids have to be read before
 * initDataThread runs, and the views have to be bound before the reply arrives.
 */
package com.talrivex.mos.wo.handle.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.DateUtil;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 通话记录详情
 */
public class CallLogDetailActivity extends BaseActivity {
	private LabelText dialedCallText;
	private LabelText talkTimePointText;
	private LabelText talkTimeText;
	private LabelText remarkText;
	private String callLogId;
	private String shardingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log_detail_activity);
		TitleBarView title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(
				getString(R.string.title_activity_call_log_detail),
				View.VISIBLE, View.GONE, View.GONE,false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initView();
		registerListener();
		// These extras are the "callId" and "shardingId" values that CallRecordActivity puts on
		// the intent. They must be read before initDataThread, because the request is built from
		// these two fields.
		callLogId = getIntent().getStringExtra("callId");
		shardingId = getIntent().getStringExtra("shardingId");
		initDataThread();
	}

	@Override
	protected void initView() {
		dialedCallText = (LabelText) findViewById(R.id.dialed_calls);
		talkTimePointText = (LabelText) findViewById(R.id.talk_time_point);
		talkTimeText = (LabelText) findViewById(R.id.talk_time);
		remarkText = (LabelText) findViewById(R.id.remark);
	}

	@Override
	protected void registerListener() {

	}

	private void initDataThread() {
		String serverName = "callLogHandlerService";
		String methodName = "queryCallLogDetail";
		JSONObject reqJson = new JSONObject();
		// The server key is mosCallLogId, while the intent key and the field are named callId and
		// callLogId.
		reqJson.put("mosCallLogId", callLogId);
		reqJson.put("shardingId", shardingId);
		// The fourth argument, "updata", matches the name of the public method below that takes
		// the reply string.
		Communication communication = new Communication(reqJson,
				serverName, methodName, "updata", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * Parses the reply as one JSON object. calledPhoneNo goes to the dialed-call label, and
	 * startTime is read as a date from a long and formatted by DateUtil.dateTime2Str. callDuration
	 * gets the 秒 suffix, so a duration of 45 shows as "45秒".
	 */
	public void updata(String result) {

			JSONObject jsonObject = JSON.parseObject(result);
			dialedCallText.setValue(JsonUtil.getString(jsonObject,
					"calledPhoneNo"));
			talkTimePointText.setValue(DateUtil.dateTime2Str(JsonUtil
					.getUtilDateByLong(jsonObject, "startTime")));
			talkTimeText.setValue(JsonUtil.getString(jsonObject, "callDuration")
					+ "秒");
	}

}
