/*
 * Edits the remarks of one work order through woRemarksModifyHandlerService. initData loads the
 * current remarks with method init and shows them in the edit field, and the update button sends
 * the edited text back with method execute. The order arrives as the Serializable extra woInfo.
 * onCreate calls initData after registerListener, and the click handler reads the wo field that
 * initData sets. Each server reply is handled by its own inner RequestListener class.
 */
package com.talrivex.mos.wo.handle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 * 修改备注的操作
 */
public class WoRemarksActivity extends BaseActivity{
    
	private static final String SERVICE_NAME = "woRemarksModifyHandlerService";
	private static final String METHOD_INIT = "init";
	private static final String METHOD_EXECUTE = "execute";
	private ImageView editImg;  //清空
	private EditLabelText mEditLabelNewRemarks;
	private Button mBtnUpdateRemarks;
	private Wo wo;
	/**
	 * Remarks as last returned by the init call; they also prefill the edit field.
	 */
	public String oldRemarks;
	/**
	 * Holds the raw resultCode, which is replaced by a success message only when it equals "1".
	 */
	public String updateResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_remarks);
		
		TitleBarView title = (TitleBarView)findViewById(R.id.title1);
		title.setTitleBar(getString(R.string.title_activity_wo_remarks), View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WoRemarksActivity.this.onBackPressed();
			}
		});
		
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void initView() {
		mEditLabelNewRemarks = (EditLabelText)findViewById(R.id.lt_new_remarks);
		mBtnUpdateRemarks = (Button)findViewById(R.id.btn_update_remarks);
		mEditLabelNewRemarks.setValueEnabled(true);
		editImg = (ImageView) findViewById(R.id.edit_img);
		
	}

	@Override
	protected void registerListener() {
		mBtnUpdateRemarks.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String remarks = mEditLabelNewRemarks.getValue();
				//判断输入的备注信息是否为空
				if(StringUtil.isBlank(remarks)){
					Toast.makeText(getApplicationContext(), "请输入备注信息！", Toast.LENGTH_LONG).show();
				}else{
					JSONObject json = new JSONObject();
					// The order is identified by soCat, woNbr and shardingId, the same three keys
					// the init request sends.
					json.put("soCat", wo.getSoCat());
					json.put("woNbr", wo.getWoNbr());
					json.put("shardingId", wo.getShardingId());
					json.put("remarks", remarks);
					
					Communication communication = new Communication(json, SERVICE_NAME, METHOD_EXECUTE,new UpdateRemarksListener(), WoRemarksActivity.this);
					communication.getPostHttpContent();
				}
			}
		});
		//点击X清除输入框中内容
		editImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Setting null empties the edit field locally; nothing is sent to the server.
				mEditLabelNewRemarks.setValue(null);
			}
		});
		
	}
	
	private void initData() {
		wo = (Wo)getIntent().getSerializableExtra("woInfo");
		JSONObject json = new JSONObject();
		json.put("soCat", wo.getSoCat());
		json.put("woNbr", wo.getWoNbr());
		json.put("shardingId", wo.getShardingId());
		Communication conn = new Communication(json, SERVICE_NAME, METHOD_INIT, new InitRemarksListener(), this);
		conn.getPostHttpContent();
	}

	class UpdateRemarksListener implements RequestListener{

		@Override
		public void onComplete(String result) {
			JSONObject json = JSON.parseObject(result);
			// Any resultCode other than "1" is shown as the toast text unchanged, and the screen
			// finishes in both cases.
			updateResult = json.getString("resultCode");
			if("1".equals(updateResult)){
				updateResult = "修改备注成功！";
			}
			Toast.makeText(WoRemarksActivity.this, updateResult, Toast.LENGTH_SHORT).show();
			WoRemarksActivity.this.finish();
		}
		
	}
	
	class InitRemarksListener implements RequestListener{

		@Override
		public void onComplete(String result) {
			JSONObject json = JSON.parseObject(result);
			// resultInfo carries the existing remarks text.
			oldRemarks = json.getString("resultInfo");
			//将工单的备注信息加载到页面的备注修改框中
			mEditLabelNewRemarks.setValue(oldRemarks);
		}
		
	}
}
