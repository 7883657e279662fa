/*
 * Shows the step history of a one-call response process for a work order and lets the user confirm
 * the order or send it back. The steps arrive as a JSON array string in the "resultMsg" extra.
 * initViewByResult inflates one row per step into a LinearLayout and keeps the last step's task
 * key and status, which decide whether the two action buttons are enabled. At start, a
 * getSuggestMsg request fetches advice text. The confirm and back buttons send doWorkOrder with
 * doType "2" or "3", and that reply closes the screen. Both requests send the order's serial
 * numbers joined by commas. Leaving by the title button or the back key returns RESULT_OK with an
 * empty intent.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 一键响应处理情况
 */
public class OneCallProcessActivity extends BaseActivity {
	/** 标题栏 **/
	private TitleBarView titlrBar;
	/** 列 **/
	private LinearLayout mainline;
	/** 返回 **/
	private Button backBtn;
	/** 确认 **/
	private Button okBtn;
	/** 处理建议 **/
	private TextView suggest_info;

	private String GroupRelld;
	private Wo wo;
	private String resultMsg;
	/**
	 * Counter that gives each inflated row its own view id, starting at 1.
	 */
	private int index = 0;
	/** 最后一个流程节点的任务编码及状态 **/
	private String taskKey = "";
	/**
	 * After the loop in initViewByResult, taskKey and sts hold the values of the last array
	 * element, because each iteration overwrites them.
	 */
	private String sts = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_call_process);
		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("一键响应流程详情", View.VISIBLE, View.GONE, View.GONE, false);
		titlrBar.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
		
		mainline = (LinearLayout) findViewById(R.id.one_call_process_lay);
		// Expects extras "GroupRelld", "wo" and "resultMsg"; resultMsg must be the JSON array of
		// process steps that initViewByResult parses.
		Bundle bundle = getIntent().getExtras();
		GroupRelld = bundle.getString("GroupRelld");
		wo = (Wo) bundle.get("wo");
		resultMsg = bundle.getString("resultMsg");
		
		// initView must run before initViewByResult, which enables or disables okBtn and backBtn.
		initView();
		registerListener();
		initViewByResult(resultMsg);
	
		// The suggestion request goes out after the rows are drawn; its reply fills suggest_info.
		getSuggestMsgThread();
	}
	
	@Override
	protected void initView() {
		suggest_info = (TextView) findViewById(R.id.suggest_info);
		backBtn = (Button) findViewById(R.id.back_order_btn);
		okBtn = (Button) findViewById(R.id.ok_order_btn);
	}

	private void initViewByResult(String data) {
		try {
			JSONArray jArray = new JSONArray();
			jArray = JSONArray.parseArray(data);
			// Index of the last element: with 3 steps it is 2, so only the third row gets
			// flagEndLine "Y". With an empty array the loop does not run and taskKey stays "", so
			// the buttons are disabled.
			int dataLenth = jArray.size() - 1;
			for (int i = 0; i < jArray.size(); i++) {
				JSONObject aJson = jArray.getJSONObject(i);
				taskKey  = aJson.getString("taskKey");
				sts = aJson.getString("sts");
				String flagEndLine = "N";
				if (i == dataLenth) {
					flagEndLine = "Y";
				}
				scanAddRow(aJson, flagEndLine, 0);
			}
			// The buttons work only when the last step is task SC007 with status P; otherwise both
			// are disabled and grey.
			if(taskKey.equals("SC007") && sts.equals("P")){
				okBtn.setEnabled(true);
				backBtn.setEnabled(true);
				backBtn.setBackgroundColor(Color.parseColor("#fd6b08"));
				okBtn.setBackgroundColor(Color.parseColor("#fd6b08"));
			}else{
				okBtn.setEnabled(false);
				backBtn.setEnabled(false);
				backBtn.setBackgroundColor(Color.parseColor("#dddddd"));
				okBtn.setBackgroundColor(Color.parseColor("#dddddd"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一行
	 * 
	 * @param dataJson
	 * @param flag
	 * @param is
	 */
	private void scanAddRow(JSONObject dataJson, String flag, int is) {
		View itemview = View.inflate(this,
				R.layout.onecall_process_list_item, null);
		// Incremented before setId, so the first row gets id 1.
		index++;
		itemview.setId(index);

		initOneRowValue(itemview, dataJson, flag, is);
		mainline.addView(itemview);
	}

	/**
	 * 一键响应信息
	 * 
	 * @param itemview
	 * @param dataJson
	 * @param islayend
	 * @param is
	 */
	private void initOneRowValue(View itemview, JSONObject dataJson,
			String islayend, int is) {
		TextView date_tv = (TextView) itemview.findViewById(R.id.date_tv);
		TextView task_name = (TextView) itemview.findViewById(R.id.task_name);
		TextView sts_name = (TextView) itemview.findViewById(R.id.sts_name);
		TextView remark_tv = (TextView) itemview.findViewById(R.id.remark_tv);
		ImageView big_img = (ImageView) itemview.findViewById(R.id.big_img);
		ImageView view = (ImageView) itemview.findViewById(R.id.small_img);
		// Status C shows the done icon in green, E shows the fault icon in red, and any other
		// value, including null, shows the waiting icon in orange.
		if("C".equals(dataJson.getString("sts"))){
			big_img.setImageResource(R.drawable.second_already_one);
			date_tv.setTextColor(Color.parseColor("#09bb07"));
			task_name.setTextColor(Color.parseColor("#09bb07"));
			sts_name.setTextColor(Color.parseColor("#09bb07"));
		}else if("E".equals(dataJson.getString("sts"))){
			big_img.setImageResource(R.drawable.second_guzhang_three);
			date_tv.setTextColor(Color.parseColor("#df2626"));
			task_name.setTextColor(Color.parseColor("#df2626"));
			sts_name.setTextColor(Color.parseColor("#df2626"));
		}else{
			big_img.setImageResource(R.drawable.second_dengdai_two);
			date_tv.setTextColor(Color.parseColor("#fe891f"));
			task_name.setTextColor(Color.parseColor("#fe891f"));
			sts_name.setTextColor(Color.parseColor("#fe891f"));
		}
		String remark = dataJson.getString("remark");
		String createDate = dataJson.getString("createDate");
		task_name.setText(dataJson.getString("taskName"));
		// createDate must be a decimal string of epoch milliseconds; otherwise parseLong throws,
		// and initViewByResult catches it.
		long createDateL = Long.parseLong(createDate);
		String createTime = getFormatedDateTime("yyyy-MM-dd HH:mm:ss",
				createDateL);
		date_tv.setText(createTime);
		sts_name.setText(dataJson.getString("stsName"));
		remark_tv.setText(remark);
	}
	@Override
	protected void registerListener() {
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button sends doType "2" and the back button sends "3".
				doWorkOrderThread("2");
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doWorkOrderThread("3");
			}
		});
	}
	
	/**
	 * 转换日期
	 * 
	 * @param pattern
	 * @param dateTime
	 * @return
	 */
	public static String getFormatedDateTime(String pattern, long dateTime) {
		// Uses the default locale and time zone; a new formatter is built on every call. Example:
		// 0 formats as 1970-01-01 00:00:00 in UTC.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
		return sDateFormat
				.format(new Date(dateTime + 0));
	}
	
	// 处理工单
	private void doWorkOrderThread(String doType){
		String methodName = "doWorkOrder";
		String serviceName = "oneCallService";
		JSONObject jsonObject = new JSONObject();
		String s = "";
		// Each element is trimmed and followed by a comma, and the last comma is cut off. Example:
		// [" A1", "B2 "] becomes "A1,B2". An empty array leaves s as "".
		JSONArray SerialNoArr = JSONArray.parseArray(wo.getSerialNo());
		if(wo.getSerialNo() != null) {
			StringBuffer stringBuffer = new StringBuffer();
			if (SerialNoArr.size() >= 1) {
				for (int i = 0; i < SerialNoArr.size(); i++) {
					stringBuffer.append(SerialNoArr.get(i).toString().trim() + ",");
				}
			
				s = stringBuffer.substring(0, stringBuffer.length() - 1)
						.toString();
			}
		}
		
		jsonObject.put("serialNo",s);
		jsonObject.put("doType", doType);
		jsonObject.put("optStaffNo",	CacheProcess.getCacheValueInSharedPreferences(
				getApplicationContext(), "username"));
		// Organisation, time, reason and remark are sent as empty strings.
		jsonObject.put("optOrga", "");
		jsonObject.put("optTime", "");
		jsonObject.put("reason", "");
		jsonObject.put("remark", "");
		Communication communication = new Communication(jsonObject, serviceName, 
				methodName, "doWorkOrderData", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	public void doWorkOrderData(String result){
		// The message is shown as a toast and the screen closes with RESULT_OK whatever resultCode
		// says.
		JSONObject resultJson = JSONObject.parseObject(result);
		String resultCode = resultJson.getString("resultCode");
		resultMsg = resultJson.getString("resultMsg");
		Toast.makeText(getApplicationContext(), resultJson.getString("resultMsg"), Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	// 获得处理建议
	private void getSuggestMsgThread(){
		String methodName = "getSuggestMsg";
		String serviceName = "oneCallService";
		JSONObject jsonObject = new JSONObject();

		String s = "";
		JSONArray SerialNoArr = JSONArray.parseArray(wo.getSerialNo());
		if(wo.getSerialNo() != null) {
			StringBuffer stringBuffer = new StringBuffer();
			if (SerialNoArr.size() >= 1) {
				for (int i = 0; i < SerialNoArr.size(); i++) {
					stringBuffer.append(SerialNoArr.get(i).toString().trim() + ",");
				}

				s = stringBuffer.substring(0, stringBuffer.length() - 1)
						.toString();
			}
		}
		jsonObject.put("serialNo",s);
		Communication communication = new Communication(jsonObject, serviceName,
				methodName, "getSuggestMsgData", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	public void getSuggestMsgData(String result){
		JSONObject resultJson = JSONObject.parseObject(result);
		String resultCode = resultJson.getString("resultCode");
		resultMsg = resultJson.getString("resultMsg");
		String suggestMsg = resultJson.getString("suggestMsg");
		// A null or empty suggestion clears the text; otherwise the text is shown after a fixed
		// label.
		if( suggestMsg == null || "".equals(suggestMsg) ){
			suggest_info.setText("");
		} else {
			suggest_info.setText("处理建议:" + suggestMsg);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same as the title button: RESULT_OK with an empty intent, then finish.
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}	
}
