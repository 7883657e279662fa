/*
 * Shows the signed-in user's profile as a plain Fragment. It offers the same phone-number update
 * as MyFrag, plus a photo, star level and contract type read from cached SharedPreferences values.
 * The root view is inflated once and kept across view recreations; later calls detach it from its
 * old parent and return it unchanged. A valid number is posted to the changePhoneNum method, and a
 * success reply stores it under "mobile" in default SharedPreferences.
 */
package com.talrivex.mos.wo.common.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Base64;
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

public class MyFragNew extends Fragment {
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
	private View mRootView;
	private ImageView iv_personal_img;
	private TextView lt_personal_level;
	private TextView lt_personal_attributes;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Only the first call inflates and binds. Field values and the button listener stay as set
		// then, so later changes to the cached data do not appear on this fragment instance.
		if(mRootView == null){
		    mRootView = UIUtils.inflate(R.layout.activity_personal);
            TitleBarView title = (TitleBarView) mRootView.findViewById(R.id.title1);
            title.setTitleBar("个人", View.GONE, View.GONE, View.GONE, false);
            mSysUser = SysUser.parse(getActivity());
            initView();
            registerListener();
        } else {
            // A View can have only one parent, so the cached root is removed from its previous
            // container before being returned for reattachment.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if(parent != null){
                parent.removeView(mRootView);
            }
        }
		return mRootView;
	}
	
	protected void initView() {
	    iv_personal_img = (ImageView) mRootView.findViewById(R.id.iv_personal_img);
	    mHeadName = (TextView) mRootView.findViewById(R.id.tv_personal_name);
		mPersonalName = (TextView) mRootView.findViewById(R.id.lt_personal_name);
		mLoginName = (TextView) mRootView.findViewById(R.id.lt_personal_login_name);
		mOrgName = (TextView) mRootView.findViewById(R.id.lt_personal_org_name);
		mTelNbr = (EditText) mRootView.findViewById(R.id.lt_personal_telnbr);
		mMailbox = (TextView) mRootView.findViewById(R.id.lt_personal_mailbox);
		update_number_btn = (Button) mRootView.findViewById(R.id.update_number_btn);
		lt_personal_level = (TextView) mRootView.findViewById(R.id.lt_personal_level);
		lt_personal_attributes = (TextView) mRootView.findViewById(R.id.lt_personal_attributes);
		
		String personalStar = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "personalStar");
		lt_personal_level.setText(personalStar);
		
		String contractType = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "contractType");
		// Contract codes "0" to "4" map to fixed labels. Any other value, including a missing one,
		// leaves the label as the layout defines it.
		if("0".equals(contractType)){
			lt_personal_attributes.setText("规范经营性外包");
		}else if("1".equals(contractType)){
			lt_personal_attributes.setText("合同工");
		}else if("2".equals(contractType)){
			lt_personal_attributes.setText("紧密型外包");
		}else if("3".equals(contractType)){
			lt_personal_attributes.setText("劳务派遣");
	    }else if("4".equals(contractType)){
	    	lt_personal_attributes.setText("社会化人员");
	    }
		
		String personalPhotos = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "personalPhotos");
		// An empty or missing photo falls back to the bundled man drawable. Otherwise the cached
		// string is decoded as Base64 image data.
		if("".equals(personalPhotos) || personalPhotos == null){
			iv_personal_img.setImageResource(R.drawable.man);
		}else{
			iv_personal_img.setImageBitmap(stringToBitmap(personalPhotos));
		}
		
		

		mHeadName.setText(mSysUser.getName());
		mPersonalName.setText(mSysUser.getName());
		mLoginName.setText(mSysUser.getLoginName());
		mOrgName.setText(mSysUser.getOrgName());
		mTelNbr.setText(mSysUser.getMobile());
		mMailbox.setText(mSysUser.getMailBox());

	}	
	
	//string转Bitmap
    public Bitmap stringToBitmap(String string){  
		//将字符串转换成Bitmap类型   
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Base64.DEFAULT reads standard-alphabet text and tolerates line breaks. Malformed
			// input throws IllegalArgumentException, which is caught below.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap =  BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
		 
	 }
	
	private void registerListener() {
		update_number_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newNum = mTelNbr.getText().toString();
				// Looser than MyFrag: any 11 digits beginning with 1 pass, so "17012345678" is
				// accepted here but rejected there.
				if(newNum.matches("^1[0-9]{10}$")){
					requestData();
				}else{
					Toast.makeText(MyFragNew.this.getActivity(), "请输入合法的手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	private void requestData() {
		JSONObject requestJson = new JSONObject();
		// staffId comes from the cached SharedPreferences value rather than from mSysUser.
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
				// A resultCode of "0" means success. Otherwise the server's resultMessage is
				// shown.
				JSONObject resultJson = JSONObject.parseObject(result);
				String resultCode = resultJson.getString("resultCode");
				String resultMessage = resultJson.getString("resultMessage");
				if("0".equals(resultCode)){
					Toast.makeText(MyFragNew.this.getActivity(), "更新号码成功", Toast.LENGTH_SHORT).show();
					// The new number goes to the default SharedPreferences under "mobile". The
					// text field already shows it, and mSysUser is not updated.
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("mobile",newNum);
					editor.commit();
				}else{
					Toast.makeText(MyFragNew.this.getActivity(), resultMessage, Toast.LENGTH_SHORT).show();
				}
			}
	};
	
	
}
