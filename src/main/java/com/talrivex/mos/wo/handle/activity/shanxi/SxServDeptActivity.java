/*
 * Lets a user view a work order's current grid and target market, pick new ones from
 * server-supplied lists, and submit the change. onCreate reads the work order and list position
 * from the intent, builds the views, wires the listeners and posts an "init" request to
 * servDeptService. handleResult and fillUI turn the reply into parallel ID/name arrays and
 * preselect the current entries. Picking a different grid in the single-choice dialog posts
 * "chgservdept", whose reply rebuilds the market list. The OK button checks that a grid is chosen
 * and posts "modiservdept", and handleSaveResult hands the position back to the caller on success.
 * Selection state lives in fields shared by the listeners, the dialog and the callbacks.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 * 网格信息维护Activity
 */
public class SxServDeptActivity extends BaseActivity{
	private LabelText tvWoNbr;
	
	private LabelText tvdggdwg;// 当前归属网格
	private LabelText tvdgmbsc;// 当前目标市场
	private SelectItem tvwg;// 网格
	private SelectItem tvmarket;// 目标市场
	private LabelText tvMaintPerson;// 维护任务员
	
	private Button okButton;
	/**
	 * Read from the intent extras and returned unchanged in the result intent after a successful
	 * save.
	 */
	private int position;
	private TitleBarView title;
	private Wo wo;
	
	/**
	 * Copied from the Wo in initData and sent as "woNbr" with every request.
	 */
	private String woNbr = "";
	
	//调用初始化接口返回结果
	private String areaId = null;//区域ID
	private String localNetId = null;//网络ID
	private String maintAreaId = null;//目标市场ID
	private String maintPersonId = null;//维护人ID
	private String maintAreaName = null;//目标市场
	private String servDeptId = null;//归属网格ID
	private String servDeptName = null;//网格
	private JSONArray maintAreaList = null;//所有返回的目标市场
	private JSONArray maintAreaStaffList = null;//所有返回的维护人
	private JSONArray servDeptList = null;//所有网格
	
	/**
	 * These are the checked positions passed to the choice dialogs, where -1 means no item is
	 * checked. overIndexWg starts at -1, while overIndexMbsc starts at the int default 0.
	 */
	private int overIndexMbsc;//目标市场
	private int overIndexWhry;// 维护任务员
	private int overIndexWg = -1;// 网格
	/**
	 * The dialog currently shown. ChoiceOnClickListener dismisses it through this field, so it
	 * must be assigned before show().
	 */
	Dialog choiceDialog = null;
	
	//所有网格ID和名称
	String[] arrServDeptId = null;
	/**
	 * Parallel to arrServDeptId: entry i of both comes from the same SERV_DEPT_LIST element, so a
	 * dialog index selects the matching ID. Both stay null until a reply brings a non-empty list.
	 */
	String[] arrServDeptName = null;
	//用户选择的网格ID
	String selectServDeptId = null;
	
	//目标市场ID和名称
	String[] arrMaintAreaId = null;
	String[] arrMaintAreaName = null;
	String selectMaintAreaId = null;
	
	//维护人ID和名称
	String[] arrMaintPersonId = null;
	String[] arrMaintPersonName = null;
	String selectMaintPersonId = null;
	
	//页面相关初始数据JSON字符串
	private String response = "";
	
	//目标市场的监听事件
	OnClickListener mbsclsn = null;
	
	private String sysUserId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serv_dept);
		
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("网格维护", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		
		// Order matters: initData must fill wo and woNbr before initView shows woNbr and before
		// initDataTread sends it.
		initData();		
		initView();		
		registerListener();
		initDataTread();
	}
	
	/**
	 * 初始化数据
	 */
	protected void initData(){
		// Later shown in the maintenance-person label by fillUI.
		this.sysUserId = CacheProcess.getCacheValueInSharedPreferences(this, "sysUserId");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must put a Wo under "woInfo". If the intent has no extras, bundle is null and
		// this line throws.
		wo = (Wo) bundle.getSerializable("woInfo");
		position = bundle.getInt("position");
		woNbr = wo.getWoNbr();
	}

	@Override
	protected void initView(){
		tvWoNbr = (LabelText) findViewById(R.id.succ_order_textview);
		tvWoNbr.setMargin(10, 15, 10, 5);
		tvWoNbr.setValue(woNbr);
		
		tvdggdwg = (LabelText) findViewById(R.id.current_serv_dept);
		tvdggdwg.setMargin(10, 5, 10, 5);
		
		tvdgmbsc = (LabelText) findViewById(R.id.current_target_market);
		tvdgmbsc.setMargin(10, 5, 10, 5);

     	tvwg = (SelectItem) findViewById(R.id.serv_dept_wg);
     	tvwg.setMargin(10, 5, 10, 5);
		tvwg.setDrawableRight(R.drawable.screen_open);
		// "请选择" serves as the placeholder. The OK handler compares tvmarket's value against it to
		// decide whether a market ID is sent.
		tvwg.setValue("请选择");
	
		tvmarket = (SelectItem) findViewById(R.id.serv_dept_target_market);
		tvmarket.setMargin(10, 5, 10, 5);
		tvmarket.setDrawableRight(R.drawable.screen_open);
		tvmarket.setValue("请选择");
		
		tvMaintPerson = (LabelText)findViewById(R.id.serv_dept_maint_person);
		// Hidden, but fillUI and chgMaintStaff still write values into it.
		tvMaintPerson.setVisibility(View.INVISIBLE);
		
		okButton = (Button) findViewById(R.id.ser_dept_btn);
	}

	@Override
	protected void registerListener(){
		
		//头部返回按钮
		title.getTitleLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		OnClickListener wglsn = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens with the current grid checked, or with none checked while
				// overIndexWg is -1.
				choiceDialog = onCreateDialog("网格", "wg", arrServDeptName, overIndexWg);
				choiceDialog.show();
			}
		};
		
		mbsclsn = new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog = onCreateDialog("目标市场", "mbsc", arrMaintAreaName, overIndexMbsc);
				choiceDialog.show();
			}
		};
		
		//网格
		tvwg.setOnClickListener(wglsn);
		
		//目标市场
		tvmarket.setOnClickListener(mbsclsn);
		
		//确认按钮
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//验证
				boolean flag = validate();
				if(flag){
					String methodName = "modiservdept";
					String serviceName = "servDeptService";
					JSONObject requestJsonObject = new JSONObject();
					requestJsonObject.put("woNbr", woNbr);
					//归属网格
					requestJsonObject.put("servDeptId", selectServDeptId);
					//维护人员资源ID
					requestJsonObject.put("maintAreaStaffId", CacheProcess.getCacheValueInSharedPreferences(SxServDeptActivity.this, "staffId"));
					//工单任务员资源ID
					requestJsonObject.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(SxServDeptActivity.this, "staffId"));
					requestJsonObject.put("shardingId",wo.getShardingId());
					//目标市场
					String tvmarketValue = tvmarket.getValue();
					// If the label still shows the placeholder, for example right after a grid
					// change reset it, an empty maintAreaId is sent. This happens even though
					// selectMaintAreaId may still hold the previous market.
					if(tvmarketValue!=null&&!"请选择".equals(tvmarketValue)){
						requestJsonObject.put("maintAreaId", selectMaintAreaId);
					}else{
						requestJsonObject.put("maintAreaId", "");
					}
					
					// The fourth argument names handleSaveResult as the method that receives the
					// reply.
					Communication communication = new Communication(requestJsonObject, serviceName, methodName, "handleSaveResult", SxServDeptActivity.this);
					communication.setShowProcessDialog(true);
					communication.getPostHttpContent();
				}
			}
		});
	}
	
	/**
	 * 页面效验
	 * @return
	 */
	private boolean validate(){
		boolean flag = true;
		// Only the grid is required; the target market is optional.
		if(StringUtil.isBlank(selectServDeptId)){
			Toast.makeText(getApplicationContext(), "请选择网格！", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 子线程初始化所有下拉数据
	 */
	private void initDataTread(){
		String methodName = "init";
		String serviceName = "servDeptService";
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("woNbr", woNbr);
		requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		requestJsonObject.put("shardingId",wo.getShardingId());
		// The reply is handed to handleResult by the name given here.
		Communication communication = new Communication(requestJsonObject, serviceName, methodName, "handleResult", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	/**
	 * 子线程初始化所有下拉数据回调
	 * 
	 * @param result
	 */
	public void handleResult(String result) {
		JSONObject resultJson = JSONObject.parseObject(result);
		String retCode = resultJson.getString("retCode");
		//成功
		if ("0".equals(retCode)) {
			// initInfo is itself a JSON string, which fillUI parses again.
			response = resultJson.getString("initInfo");
			fillUI();
		} else {
			Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 填充界面
	 */
	private void fillUI(){
		JSONObject json = JSONObject.parseObject(response);
		//区域ID
		this.areaId = json.getString("AREA_ID");
		//网络ID
		this.localNetId = json.getString("LOCAL_NET_ID");
		//目标市场ID
		this.maintAreaId = json.getString("MAINT_AREA_ID");
		//目标市场名称
		if(json.containsKey("MAINT_AREA_NAME")){
			this.maintAreaName = json.getString("MAINT_AREA_NAME");
		}
		//归属网格ID
		this.servDeptId = json.getString("SERV_DEPT_ID");
		//归属网格名称
		if(json.containsKey("SERV_DEPT_NAME")){
			this.servDeptName = json.getString("SERV_DEPT_NAME");
		} 
		//维护人ID
		this.maintPersonId = json.getString("mtStaffId");
		// The label shows the cached sysUserId, not the mtStaffId just read.
		tvMaintPerson.setValue(sysUserId);
		
		tvdggdwg.setValue(this.servDeptName);
		tvdgmbsc.setValue(this.maintAreaName);
		
		//所用目标市场
		this.maintAreaList =  json.getJSONArray("MAINT_AREA_LIST");
		//所用维护人
		this.maintAreaStaffList = json.getJSONArray("MAINT_AREA_STAFF_LIST");
		//所有网格
		this.servDeptList = json.getJSONArray("SERV_DEPT_LIST");
		
		//网格
		if(servDeptList!=null&&servDeptList.size()>0){
			arrServDeptId = new String[servDeptList.size()];
			arrServDeptName = new String[servDeptList.size()];
			// Each element supplies its ID under "value" and its display name under "label".
			for (int i=0;i<servDeptList.size();i++) {
				JSONObject obj = servDeptList.getJSONObject(i);
				String servDeptId = obj.getString("value");
				String servDeptName = obj.getString("label");
				arrServDeptId[i] = servDeptId;
				arrServDeptName[i] = servDeptName;
			}
		}
		
		//目标市场
		if(maintAreaList!=null&&maintAreaList.size()>0){
			arrMaintAreaId = new String[maintAreaList.size()];
			arrMaintAreaName = new String[maintAreaList.size()];
			for (int i=0;i<maintAreaList.size();i++) {
				JSONObject obj = maintAreaList.getJSONObject(i);
				String maintAreaId = obj.getString("value");
				String maintAreaName = obj.getString("label");
				arrMaintAreaId[i] = maintAreaId;
				arrMaintAreaName[i] = maintAreaName;
			}
		}
		
		//维护人员
		if(maintAreaStaffList!=null&&maintAreaStaffList.size()>0){
			arrMaintPersonId = new String[maintAreaStaffList.size()];
			arrMaintPersonName = new String[maintAreaStaffList.size()];
			for (int i=0;i<maintAreaStaffList.size();i++) {
				JSONObject obj = maintAreaStaffList.getJSONObject(i);
				String maintPersonId = obj.getString("value");
				String maintPersonName = obj.getString("label");
				arrMaintPersonId[i] = maintPersonId;
				arrMaintPersonName[i] = maintPersonName;
			}
		}
		//自动加载选中值
		matchChoiceIndex();
	}
	
	private void matchChoiceIndex(){
		boolean servDeptIsSelect = false;
		boolean maintAreaIsSelect = false;
		if(arrServDeptId != null && arrServDeptId.length >0){
			for(int i = 0; i<arrServDeptId.length;i++){
				String tmpServDeptId = arrServDeptId[i];
				// Example: SERV_DEPT_ID "B" with IDs [A, B, C] gives overIndexWg 1, shows B's name
				// and sets selectServDeptId to "B". validate then passes without any user pick.
				if(tmpServDeptId.equals(servDeptId)){
					this.overIndexWg = i;
					tvwg.setValue(arrServDeptName[overIndexWg]);
					selectServDeptId = tmpServDeptId;
					servDeptIsSelect = true;
					break;
				}
			}
			// With no match, overIndexWg stays -1 and selectServDeptId stays null, so validate
			// blocks the save until the user picks a grid.
			if(!servDeptIsSelect){
				tvwg.setValue("请选择");
			}
		}
		
		if(arrMaintAreaId != null && arrMaintAreaId.length >0){
			for(int i = 0; i<arrMaintAreaId.length; i++){
				String tmpMaintAreaId = arrMaintAreaId[i];
				if(tmpMaintAreaId.equals(maintAreaId)){
					this.overIndexMbsc = i;
					tvmarket.setValue(arrMaintAreaName[overIndexMbsc]);
					selectMaintAreaId = tmpMaintAreaId;
					maintAreaIsSelect = true;
					break;
				}
			}
			
			// With no match, overIndexMbsc keeps its previous value and selectMaintAreaId is not
			// set.
			if(!maintAreaIsSelect){
				tvmarket.setValue("请选择");
			}
		}
	}

	/**
	 * choice选择框
	 * 
	 * @param title
	 * @param datasource
	 * @return
	 */
	protected Dialog onCreateDialog(String title, String flag, String[] datasource, int index) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle(title);
		// The flag decides which group of fields the listener updates: "wg" for grid, "mbsc" for
		// market.
		DialogInterface.OnClickListener choiceListener1 = new ChoiceOnClickListener(1, flag);
		// index is the checked item; -1 shows none checked.
		builder1.setSingleChoiceItems(datasource, index, choiceListener1);
		choiceDialog = builder1.create();
		return choiceDialog;
	}
	
	/**
	 * 子线程维护目标市场和维护人员
	 */
	public void chgMaintAreaAndStaffTread(String flag){
		String methodName = "chgservdept";
		String serviceName = "servDeptService";
		JSONObject requestJsonObject = new JSONObject();
		requestJsonObject.put("woNbr", woNbr);
		requestJsonObject.put("servDeptId", selectServDeptId);
		requestJsonObject.put("shardingId",wo.getShardingId());
		Communication communication;
		requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		//选择网格触发重新加载目标市场和维护人员
		if(flag.equals("S")){
			requestJsonObject.put("isChgServDept", "Y");
			requestJsonObject.put("maintAreaId", "");
			//子线程修改目标市场和维护人员回调
			communication = new Communication(requestJsonObject, serviceName, methodName, "chgMaintAreaAndMaintStaff", this);
		}
		//选择目标市场触发重新加载维护人员
		else{
			requestJsonObject.put("isChgServDept", "N");
			requestJsonObject.put("maintAreaId", selectMaintAreaId);
			//子线程只修改维护人员回调
			communication = new Communication(requestJsonObject, serviceName, methodName, "chgStaffInfo", this);
		}
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	/**
	 * 子线程修改目标市场和维护人员回调
	 * @param result
	 */
	public void chgMaintAreaAndMaintStaff(String result){
		JSONObject resultJson = JSONObject.parseObject(result);
		String retCode = resultJson.getString("retCode");
		//成功
		if ("0".equals(retCode)) {
			// resultInfo is a JSON string, which chgServDept parses.
			response = resultJson.getString("resultInfo");
			//加载修改后的目标市场
			chgServDept();
		} else {
			Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 修改目标市场
	 */
	private void chgServDept(){
		// Replaces both market arrays wholesale. Unlike fillUI there is no emptiness check, so an
		// empty list yields zero-length arrays and an empty dialog.
		this.maintAreaList =  JSONObject.parseObject(response).getJSONArray("MAINT_AREA_LIST");
		//目标市场
		arrMaintAreaId = new String[maintAreaList.size()];
		arrMaintAreaName = new String[maintAreaList.size()];
		for (int i=0;i<maintAreaList.size();i++) {
			JSONObject obj = maintAreaList.getJSONObject(i);
			String maintAreaId = obj.getString("value");
			String maintAreaName = obj.getString("label");
			arrMaintAreaId[i] = maintAreaId;
			arrMaintAreaName[i] = maintAreaName;
		}
		//加载新的目标市场监听变量
		tvmarket.setOnClickListener(mbsclsn);
		tvmarket.setValue("请选择");
		// -1 because the old index pointed into the previous list; the reopened market dialog then
		// shows nothing checked.
		overIndexMbsc = -1;
	}
	
	/**
	 * 修改维护人员
	 */
	private void chgMaintStaff(){
		// Reads the staff list from the latest stored response and rebuilds the parallel ID/name
		// arrays.
		this.maintAreaStaffList = JSONObject.parseObject(response).getJSONArray("MAINT_AREA_STAFF_LIST");
		//维护人员
		arrMaintPersonId = new String[maintAreaStaffList.size()];
		arrMaintPersonName = new String[maintAreaStaffList.size()];
		for (int i=0;i<maintAreaStaffList.size();i++) {
			JSONObject obj = maintAreaStaffList.getJSONObject(i);
			String maintPersonId = obj.getString("value");
			String maintPersonName = obj.getString("label");
			arrMaintPersonId[i] = maintPersonId;
			arrMaintPersonName[i] = maintPersonName;
		}
		//下拉数据
		if(maintAreaStaffList.size()>0){
			tvMaintPerson.setValue(arrMaintPersonName[0]);
			selectMaintPersonId = arrMaintPersonId[0];
		}else{
			tvMaintPerson.setValue("请选择");
			selectMaintPersonId = "";
		}
		overIndexWhry = 0;
	}
	
	/**
	 * 仅修改维护人员
	 * @param result
	 */
	public void chgStaffInfo(String result){
		JSONObject resultJson = JSONObject.parseObject(result);
		String retCode = resultJson.getString("retCode");
		//成功
		if ("0".equals(retCode)) {
			// Only stores the reply; no label or array is updated here.
			response = resultJson.getString("resultInfo");
		} else {
			Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 保存回调
	 * @param result
	 */
	public void handleSaveResult(String result){
		
		JSONObject resultJson = JSONObject.parseObject(result);
		String retCode = resultJson.getString("retCode");
		//成功
		if ("0".equals(retCode)) {
			Intent intent = new Intent();
			// The caller gets back the position it passed in, alongside RESULT_OK.
			intent.putExtra("position", position);
			setResult(Activity.RESULT_OK, intent);
			finish();
			// Uses the application context, so the toast still appears after finish().
			Toast.makeText(getApplicationContext(), "网格维护成功!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
		}
	}
	
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		
		private int which = 0;
		private int position = 0;
		private String flag = "";

		public ChoiceOnClickListener(int position) {
			this.position = position;
		}

		public ChoiceOnClickListener(int position,String flag) {
			this.position = position;
			this.flag = flag;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			
			// The label and ID update at once, but the server reload is posted only when the index
			// differs from overIndexWg. Example: with overIndexWg 2, picking item 2 again sends
			// nothing, while picking 0 posts "chgservdept". The market is reset in both cases.
			if("wg".equals(flag)){
				tvwg.setValue(arrServDeptName[which]);
				selectServDeptId = arrServDeptId[which];
				if(overIndexWg != which){
					chgMaintAreaAndStaffTread("S");
				}
				overIndexWg = which;
				//重置目标市场
				tvmarket.setValue("请选择");
				overIndexMbsc = -1;
			}
			
			else if("mbsc".equals(flag)){
				tvmarket.setValue(arrMaintAreaName[which]);
				selectMaintAreaId = arrMaintAreaId[which];
				overIndexMbsc = which;
			}
			//维护人员修改
			else if("whry".equals(flag)){
				overIndexWhry = which;
				tvMaintPerson.setValue(arrMaintPersonName[which]);
				selectMaintPersonId = arrMaintPersonId[which];
			}
			// Dismisses through the field set by onCreateDialog, which is the dialog this listener
			// belongs to.
			choiceDialog.dismiss();
		}

		public int getWhich() {
			return which;
		}
	}
}
