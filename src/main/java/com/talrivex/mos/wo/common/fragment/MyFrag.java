/*
 * Shows the signed-in user's profile inside the BaseFragMis loading frame and lets the user change
 * the phone number. onLoad reports success at once, so the first load goes straight to
 * creatSuccessPager, which inflates the layout, fills it from SysUser and wires the update button.
 * A valid number is posted to the changePhoneNum method of a remote service. On a success code,
 * the new number is written to default SharedPreferences under "mobile".
 */
package com.talrivex.mos.wo.common.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.models.SysUser;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

public class MyFrag extends BaseFragMis {
	private ImageView basicInfo;
	private TextView mHeadName;
	private TextView mPersonalName;
	private TextView mLoginName;
	private TextView mOrgName;
	private EditText mTelNbr;
	private TextView mMailbox;
	private Button update_number_btn;	
	private SysUser mSysUser;
	private String newNum;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public LoadingPager.ResultState onLoad() {
		return LoadingPager.ResultState.STATE_SUCCES;
	}

	@Override
	public View creatSuccessPager() {
		rootView = UIUtils.inflate(R.layout.activity_personal);
		TitleBarView title = (TitleBarView) rootView.findViewById(R.id.title1);
		title.setTitleBar("个人", View.GONE, View.GONE, View.GONE, false);
		// Order matters here: mSysUser must be parsed before initView reads it, and initView must
		// find the button before registerListener attaches to it.
		mSysUser = SysUser.parse(getActivity());
		initView();
		registerListener();
		return rootView;
	}
	
	protected void initView() {
		mHeadName = (TextView) rootView.findViewById(R.id.tv_personal_name);
		mPersonalName = (TextView) rootView.findViewById(R.id.lt_personal_name);
		mLoginName = (TextView) rootView.findViewById(R.id.lt_personal_login_name);
		mOrgName = (TextView) rootView.findViewById(R.id.lt_personal_org_name);
		mTelNbr = (EditText) rootView.findViewById(R.id.lt_personal_telnbr);
		mMailbox = (TextView) rootView.findViewById(R.id.lt_personal_mailbox);
		update_number_btn = (Button) rootView.findViewById(R.id.update_number_btn);

		mHeadName.setText(mSysUser.getName());
		mPersonalName.setText(mSysUser.getName());
		mLoginName.setText(mSysUser.getLoginName());
		mOrgName.setText(mSysUser.getOrgName());
		mTelNbr.setText(mSysUser.getMobile());
		mMailbox.setText(mSysUser.getMailBox());

	}	
	
	private void registerListener() {
		update_number_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// newNum is kept in a field because the response listener saves it after the
				// request completes.
				newNum = mTelNbr.getText().toString();
				// Accepts exactly 11 digits starting with 13, 15 or 18. "13812345678" passes,
				// while "17012345678" or a 10-digit entry shows the error toast.
				if(newNum.matches("^(13|15|18)\\d{9}$")){
					requestData();
				}else{
					Toast.makeText(MyFrag.this.getActivity(), "请输入合法的手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	private void requestData() {
		JSONObject requestJson = new JSONObject();
		// The staff id comes from a cached SharedPreferences value, not from mSysUser.
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
		requestJson.put("telNbr", newNum);
		String methodName = "changePhoneNum";
		String serviceName = "changeStaffInfoHandlerService";
		Communication communication = new Communication(requestJson,
				 serviceName,methodName,requestListerns,getActivity());
		communication.setShowProcessDialog(true); // 设置是否显示进度条
		communication.getPostHttpContent();
		
        
	}
	
	private RequestListener requestListerns = new RequestListener() {
			
			@Override
			public void onComplete(String result) {
				// Only a resultCode of "0" counts as success. Any other code shows the server's
				// resultMessage as the toast text.
				JSONObject resultJson = JSONObject.parseObject(result);
				String resultCode = resultJson.getString("resultCode");
				String resultMessage = resultJson.getString("resultMessage");
				if("0".equals(resultCode)){
					Toast.makeText(MyFrag.this.getActivity(), "更新号码成功", Toast.LENGTH_SHORT).show();
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("mobile",newNum);
					// commit writes synchronously on the calling thread.
					editor.commit();
				}else{
					Toast.makeText(MyFrag.this.getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
				}
			}
	};
	
	
}
