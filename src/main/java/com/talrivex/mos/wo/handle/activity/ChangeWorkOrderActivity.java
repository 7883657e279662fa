/*
 * Reassigns (转派) a work order. The Wo passed as "woInfo" supplies the order number, customer and
 * current work area. The init call on woDispatchHandlerService fills the area and staff choice
 * lists, findStaff reloads staff after an area is picked, and execute submits the reassignment.
 * Submission follows one of two paths. When the yes box is ticked (flagCheck), it sends auditFlag
 * Y with the logged-in staff from cache. Otherwise it sends auditFlag N with the staff member
 * picked in the dialog (value and label). Replies arrive at public methods whose names are passed
 * as strings to Communication.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChangeWorkOrderActivity extends BaseActivity {
	private Button changeOrderBtn;
	private SelectItem textArea;
	private SelectItem textStaff;
	private CheckBox yesBtn;
	private CheckBox noBtn;
	private LabelText textcustomName;
	private LabelText textAccNbr;
	private LinearLayout relayoutCheckWorkArea;
	/**
	 * Raw area and staff objects from the server. Index i here matches index i in areaStrArr or
	 * staffStrArr, which the dialog listener depends on.
	 */
	private JSONArray workJsonarr;
	private JSONArray staffJsonarr;
	/**
	 * label and value hold the name and staffId of the picked staff member. Picking an area clears
	 * both.
	 */
	private String label;
	private String value;
	private Dialog dialogArea = null;
	private Dialog dialogStaff = null;
	private String accNbr;
	private String custName;
	private String localNetId;
	private String workorder;
	private String woType;
	private String[] areaStrArr;
	private String[] staffStrArr;
	/**
	 * checked becomes true when an area or staff member is picked, and handleStafResult clears it.
	 */
	private Boolean checked = false;
	/**
	 * flagCheck follows the yes box and chooses the auditFlag Y path on submit.
	 */
	private Boolean flagCheck = false;
	private String woWorkAreaName; // 工区名称
	private String woWorkAreaId; // 工区id
	private String soCat;
	private TitleBarView title;

	Wo wo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_work_order);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("转 派", View.VISIBLE, View.GONE,
				View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources()
						.getDrawable(R.drawable.title_left_btn_back_img));
		// initIntenData must run before initView, which displays custName, accNbr and
		// woWorkAreaName read from wo.
		initIntenData();
		initView();
		registerListener();
		initAreaThread(true);
	}

	protected void initIntenData() {
		wo = (Wo) this.getIntent().getSerializableExtra("woInfo");
		accNbr = wo.getAccNbr();
		custName = wo.getCustName();
		localNetId = wo.getLocalNetId();
		workorder = wo.getWoNbr();
		soCat = wo.getSoCat();
		woWorkAreaId = wo.getWorkAreaId();
		woWorkAreaName = wo.getWorkAreaName();
		// Maps the one-character action type names 装, 修, 拆 and 堪 to woType codes. Any other name
		// leaves woType null.
		if ("装".equals(wo.getActTypeName())) {
			woType = "mos_wo_normal";
		} else if ("修".equals(wo.getActTypeName())) {
			woType = "mos_wo_fault";
		} else if ("拆".equals(wo.getActTypeName())) {
			woType = "mos_wo_remove";
		} else if ("堪".equals(wo.getActTypeName())) {
			woType = "wo_handle";
		}
	}

	@Override
	protected void initView() {
		changeOrderBtn = (Button) findViewById(R.id.change_btn);
		textcustomName = (LabelText) findViewById(R.id.change_order_custom_name);
		textAccNbr = (LabelText) findViewById(R.id.change_order_custom_accnbr);
		textArea = (SelectItem) findViewById(R.id.chang_order_area);
		textStaff = (SelectItem) findViewById(R.id.chang_order_staff);
		relayoutCheckWorkArea = (LinearLayout) findViewById(R.id.back_sgs_order_click_layout);
		yesBtn = (CheckBox) findViewById(R.id.sgs_yes1);
		noBtn = (CheckBox) findViewById(R.id.sgs_no1);
		textcustomName.setValue(custName);
		textAccNbr.setValue(accNbr);
		textArea.setValue(woWorkAreaName);
		// The staff field starts out showing the cached "name" of the logged-in user.
		textStaff.setValue(CacheProcess.getCacheValueInSharedPreferences(this,
				"name"));
	}

	@Override
	protected void registerListener() {
		this.title.getTitleLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		textArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogArea = onCreateDialog(1);
				dialogArea.show();
			}
		});
		textStaff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After an area pick, checked is true, so this tap queries staff for the newly
				// chosen area. Otherwise it opens the staff dialog over the current list, either
				// from init or from the last findStaff reply.
				if (checked) {// 是否选择过工区
					queryStaff(false);//请求施工人员
				} else {
					dialogStaff = onCreateDialog(2);
					dialogStaff.show();
				}
			}
		});
		changeOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting needs the yes box, or checked together with a picked staff member.
				// checked is set by choosing an area or a staff member, cleared again when a staff
				// query result arrives.
				if (flagCheck || (checked && value != null)) {
					changeWordOrderThread(true);
				} else {
					Toast.makeText(getApplicationContext(), "请选择施工人员！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes and no behave as a mutually exclusive pair. Ticking yes hides both pickers
				// and sets flagCheck. Unticking yes, or ticking no, shows the pickers again and
				// clears flagCheck.
				if (noBtn.isChecked() == true) {
					noBtn.setChecked(false);
				}
				textArea.setVisibility(View.GONE);
				textStaff.setVisibility(View.GONE);

				flagCheck = true;
				if (yesBtn.isChecked() == false) {
					flagCheck = false;
					textArea.setVisibility(View.VISIBLE);
					textStaff.setVisibility(View.VISIBLE);
				}
			}
		});
		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesBtn.isChecked() == true) {
					yesBtn.setChecked(false);
				}
				textArea.setVisibility(View.VISIBLE);
				textStaff.setVisibility(View.VISIBLE);

				flagCheck = false;
			}
		});
	}

	/** 订单初始化数据请求 */
	private void initAreaThread(boolean isShowProcessDialog) {
		JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("workAreaId", woWorkAreaId);
		jsonParmter.put("localNetId", localNetId);
		jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
				this, "staffId"));
		jsonParmter.put("woNbr", workorder);
		jsonParmter.put("shardingId", wo.getShardingId());
		String methodName = "init";
		String serviceName = "woDispatchHandlerService";
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, "handleInitResult", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	/**
	 * 处理工单初始化结果
	 * 
	 * @param result
	 */
	public void handleInitResult(String result) {
		@SuppressWarnings("unused")
		JSONArray array = new JSONArray();
		JSONArray jsonArr = null;
		ArrayList<Map<String, Object>> areaWorkList;
		ArrayList<Map<String, Object>> staffList;
		jsonArr = JSONArray.parseArray(result);
		// The reply is an array whose index 0 is the area list and index 1 is the staff list. An
		// empty reply leaves every earlier list as it was.
		if (jsonArr.size() != 0) {
			array = new JSONArray();
			workJsonarr = JSONArray.parseArray(jsonArr.get(0).toString());

			array = new JSONArray();
			staffJsonarr = JSONArray.parseArray(jsonArr.get(1).toString());

			areaWorkList = new ArrayList<Map<String, Object>>();
			staffList = new ArrayList<Map<String, Object>>();

			// Arrays are sized from the JSON arrays, so for example three areas give areaStrArr
			// length 3, filled by the loop below.
			areaStrArr = new String[workJsonarr.size()];
			staffStrArr = new String[staffJsonarr.size()];

			for (int i = 0; i < workJsonarr.size(); i++) {
				Map<String, Object> workareaMap = getMap(workJsonarr.get(i)
						.toString());
				areaWorkList.add(workareaMap);
				areaStrArr[i] = (String) workareaMap.get("workareaName");
			}

			for (int i = 0; i < staffJsonarr.size(); i++) {
				Map<String, Object> staffListMap = getMap(staffJsonarr.get(i)
						.toString());
				staffList.add(staffListMap);
				staffStrArr[i] = (String) staffListMap.get("name");
			}
		}
	}

	/**
	 * Copies the top-level entries of one JSON object string into a new HashMap. If a
	 * JSONException is caught, it returns null instead.
	 */
	public static Map<String, Object> getMap(String jsonString) {
		JSONObject jsonObject = JSONObject.parseObject(jsonString);

		Map<String, Object> valueMap;
		try {
			valueMap = new HashMap<String, Object>();
			for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
				valueMap.put(entry.getKey(), entry.getValue());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			valueMap = null;
		}
		return valueMap;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// id 1 builds the area dialog and any other id builds the staff dialog. Both preselect
		// item 0. Each stores the dialog in the field the listener compares against, which decides
		// which list a pick belongs to.
		if (id == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("工区");
			ChoiceOnClickListener choiceListener = new ChoiceOnClickListener(0);
			builder.setSingleChoiceItems(areaStrArr, 0, choiceListener);
			dialogArea = builder.create();
			return dialogArea;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("施工人员");
			ChoiceOnClickListener choiceListener = new ChoiceOnClickListener(0);
			builder.setSingleChoiceItems(staffStrArr, 0, choiceListener);
			dialogStaff = builder.create();
			return dialogStaff;
		}
	}

	private class ChoiceOnClickListener implements
			android.content.DialogInterface.OnClickListener {
		int which = 0;
		int position = 0;

		public ChoiceOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			try {
				if (dialogInterface.equals(dialogArea)) {
					textArea.setValue(areaStrArr[which]);
					Map<String, Object> woAreaMap = getMap(workJsonarr.get(
							which).toString());
					woWorkAreaId = (String) woAreaMap.get("workareaId");
					value = null;
					label = null;
					checked = true;
					dialogArea.dismiss();
				} else {
					textStaff.setValue(staffStrArr[which]);
					Map<String, Object> staffmap = getMap(staffJsonarr.get(
							which).toString());
					// value and label come from the same staff object, so the id and name sent on
					// submit always belong together.
					value = (String) staffmap.get("staffId");
					label = (String) staffmap.get("name");
					checked = true;
					dialogStaff.dismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public int getWhich() {
			return which;
		}
	}

	/** 查询施工人员 */
	private void queryStaff(boolean isShowProcessDialog) {
		JSONObject jsonParmter = new JSONObject();
		jsonParmter.put("workAreaId", woWorkAreaId);
		jsonParmter.put("woNbr", workorder);
		jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		jsonParmter.put("shardingId", wo.getShardingId());
		String methodName = "findStaff";
		String serviceName = "woDispatchHandlerService";
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, "handleStafResult", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	/**
	 * 处理施工人员查询结果
	 * 
	 * @param result
	 */
	public void handleStafResult(String result) {
		@SuppressWarnings("unused")
		JSONArray array = new JSONArray();
		// The findStaff reply is the staff array alone. An empty reply opens no dialog and leaves
		// checked unchanged.
		staffJsonarr = JSONArray.parseArray(result);
		if (staffJsonarr.size() != 0) {
			staffStrArr = new String[staffJsonarr.size()];
			for (int i = 0; i < staffJsonarr.size(); i++) {
				Map<String, Object> staffMap = getMap(staffJsonarr.get(i)
						.toString());
				staffStrArr[i] = (String) staffMap.get("name");
			}
			// checked is cleared before the dialog opens, so submit waits until a staff member
			// is picked from it.
			checked = false;
			dialogStaff = onCreateDialog(2);
			dialogStaff.show();
		}
	}

	/** 转单提交 */
	private void changeWordOrderThread(boolean isShowProcessDialog) {
		JSONObject jsonParmter = new JSONObject();
		// With the yes box ticked, the staff id and name come from cache ("staffId", "staffName")
		// and auditFlag is Y. Otherwise the dialog pick in value and label is sent with auditFlag
		// N. Both paths send workAreaId, which is the picked area or the order's own area if none
		// was picked.
		if (flagCheck == true) {
			jsonParmter.put("woNbr", workorder);
			jsonParmter.put("auditFlag", "Y");
			jsonParmter.put("workAreaId", woWorkAreaId);
			jsonParmter.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
			jsonParmter.put("woStaffName", CacheProcess.getCacheValueInSharedPreferences(this, "staffName"));
		} else {
			jsonParmter.put("workAreaId", woWorkAreaId);
			jsonParmter.put("woStaffId", value);
			jsonParmter.put("woStaffName", label);
			jsonParmter.put("woNbr", workorder);
			jsonParmter.put("auditFlag", "N");
		}
		// Every request in this screen carries the order's shardingId.
		jsonParmter.put("shardingId", wo.getShardingId());
		String methodName = "execute";
		String serviceName = "woDispatchHandlerService";
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, "handleChangeOrder", this);
		communication.setShowProcessDialog(isShowProcessDialog);
		communication.getPostHttpContent();
	}

	public void handleChangeOrder(String result) {
		
		JSONObject resultJson = JSONObject.parseObject(result);
		// retCode "0" counts as success. In that case the screen returns RESULT_OK with wolist set
		// to "yes" and finishes. Any other code shows the server's retResult text and keeps the
		// screen open.
		if("0".equals(resultJson.getString("retCode"))){
			Intent intent = new Intent();
			intent.putExtra("wolist", "yes");
			ChangeWorkOrderActivity.this.setResult(RESULT_OK, intent);
			(ChangeWorkOrderActivity.this).finish();
			Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
		}
	}
}
