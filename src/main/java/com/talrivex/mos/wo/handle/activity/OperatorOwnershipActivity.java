/*
 * Lets the user pick the owning carrier of a work order and submits that choice to the server.
 * initData reads the Wo and a list position from the intent extras and builds a fixed list of
 * three carrier names stored under the key name. Tapping the arrow or the item text opens a
 * CustomDialog over that list, and a pick stores operatorValue and hides the arrow. The confirm
 * button refuses to submit until a carrier is picked; confirmMethod then posts it, and
 * confirmMethodResult either returns RESULT_OK with the original position or shows responseDesc.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.CustomDialog;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;

public class OperatorOwnershipActivity extends BaseActivity{
	/**  title*/
	private TitleBarView titlrBar;
	/**  运营商*/
	private TextView operator_arrow;
	/**  运营商内容布局*/
	private TextView operator_item;
	/**  确定按钮*/
	private Button confirm_btn;
	/**  工单数据*/
	private Wo wo;
	/**  数据源*/
	private ArrayList<HashMap<String,String>> datalist = new ArrayList<HashMap<String,String>>();
	/**  运营商值*/
	private String operatorValue;
	/**  传递过来的位置*/
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operator_ownership);
		
		this.titlrBar = (TitleBarView)findViewById(R.id.title1);
		this.titlrBar.setTitleBar("归属运营商", View.VISIBLE, View.GONE, View.GONE,false);
		//设置返回按钮的图标
		this.titlrBar.getTitleLeftButton().setImageDrawable(this.getResources().getDrawable(R.drawable.title_left_btn_back_img));
		this.titlrBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				OperatorOwnershipActivity.this.onBackPressed();
			}
		});
		
		// initData runs first because datalist and wo must be filled before the listeners can open
		// the dialog or submit.
		this.initData();
		this.initView();
		this.registerListener();
	}

	/**  
	 *
	 * 初始化数据
	 * @Title: initData  
	 * @return void
	 */
	private void initData(){
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must supply a Serializable Wo under woInfo; Bundle.getInt yields 0 when
		// position is absent.
		this.wo = (Wo)bundle.getSerializable("woInfo");
		this.position = bundle.getInt("position");
		// Each map has only a name key, which is also the display key passed to CustomDialog and
		// the value later sent as mobileType.
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("name", "中国联通");
		datalist.add(map);
		
		map = new HashMap<String,String>();
		map.put("name", "中国移动");
		datalist.add(map);
		
		map = new HashMap<String,String>();
		map.put("name", "中国电信");
		datalist.add(map);
	}
	@Override
	protected void initView() {
		this.operator_arrow = (TextView)findViewById(R.id.operator_arrow);
		this.operator_item = (TextView)findViewById(R.id.operator_item);
		this.confirm_btn = (Button)findViewById(R.id.confirm_btn);
	}

	@Override
	protected void registerListener() {
		
		this.operator_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// datalist holds the three carriers from initData, so the dialog opens; the toast
				// branch covers an empty list.
				if(datalist!=null&&datalist.size()>0){
					new CustomDialog(OperatorOwnershipActivity.this, datalist,"请选择运营商","name",
							new CustomDialog.OnCustomDialogListener() {
								@Override
								public void back(HashMap<String,String> value) {
									// A map without a name brings the arrow back instead of
									// storing a value, and operatorValue keeps its previous value.
									if(value.get("name")!=null){
										operator_item.setText(value.get("name"));
										operatorValue  = value.get("name");
										operator_arrow.setVisibility(View.GONE);
									}else{
										operator_arrow.setVisibility(View.VISIBLE);
									}
								}
					}).showDialog();
				}else{
					Toast.makeText(OperatorOwnershipActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
					operator_arrow.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		// Tapping the shown carrier text reopens the same dialog, so the choice can be changed
		// after the arrow is hidden.
		this.operator_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(datalist!=null&&datalist.size()>0){
					new CustomDialog(OperatorOwnershipActivity.this, datalist,"请选择运营商","name",
							new CustomDialog.OnCustomDialogListener() {
								@Override
								public void back(HashMap<String,String> value) {
									if(value.get("name")!=null){
										operator_item.setText(value.get("name"));
										operatorValue  = value.get("name");
										operator_arrow.setVisibility(View.GONE);
									}else{
										operator_arrow.setVisibility(View.VISIBLE);
									}
								}
					}).showDialog();
				}else{
					Toast.makeText(OperatorOwnershipActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
					operator_arrow.setVisibility(View.VISIBLE);
				}
			}
		});
		
		this.confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// operatorValue is set only by the dialog callback, so this blocks submission
				// until a carrier is chosen.
				if(operatorValue==null||"".equals(operatorValue)){
					Toast.makeText(OperatorOwnershipActivity.this, "请选择归属运营商", Toast.LENGTH_SHORT).show();
				}else{
					OperatorOwnershipActivity.this.confirmMethod();
				}
				
			}
		});
	}
	
	/**  
	 *
	 * 确定按钮事件响应
	 * @Title: confirmMethod  
	 * @return void
	 */
	public void confirmMethod(){
		String serviceName = "woDetailHandlerService";
		String methodName = "execute";
		JSONObject requestJson = new JSONObject();
		// The carrier's display name itself is sent as mobileType, together with the order's soNbr
		// and shardingId.
		requestJson.put("mobileType", operatorValue);
		requestJson.put("soNbr", OperatorOwnershipActivity.this.wo.getSoNbr());
		requestJson.put("shardingId", OperatorOwnershipActivity.this.wo.getShardingId());
		// The result handler is given as the string confirmMethodResult, matching the public
		// method below, rather than as a listener object.
		Communication communication = new Communication(requestJson,serviceName,
				methodName, "confirmMethodResult", OperatorOwnershipActivity.this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	/**  
	 *
	 * 确定结果返回函数
	 * @Title: confirmMethodResult  
	 * @return void
	 */
	public void confirmMethodResult(String result){
		com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(result);
		// Only a responseCode of exactly "0" counts as success; a missing code or any other value
		// falls to the error toast.
		if(resultObject.containsKey("responseCode")
				&&"0".equals(resultObject.getString("responseCode"))){
			Intent intent = new Intent();
			// The position received in initData is sent back so the calling screen can tell which
			// entry was handled.
			intent.putExtra("position", this.position);
			OperatorOwnershipActivity.this.setResult(RESULT_OK, intent);
			OperatorOwnershipActivity.this.finish();
		}else{//表明提交失败
			Toast.makeText(this, resultObject.getString("responseDesc"), Toast.LENGTH_SHORT).show();
		}
	}
}
