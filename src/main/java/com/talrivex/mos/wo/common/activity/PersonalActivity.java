/*
 * Shows the signed-in user's profile, read from SysUser, and lets the user change their phone
 * number. A click on the update button reads and checks the number. requestData posts it to
 * changePhoneNum, and afterChange handles the reply, storing the number under "mobile" in the
 * default preferences when resultCode is "0". newNum carries the number from the click through the
 * request to the callback.
 */
package com.talrivex.mos.wo.common.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.models.SysUser;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

public class PersonalActivity extends BaseActivity {

    private static final String ARG_SYSUSER = "sysUser";
    private SysUser mSysUser;
    private TextView mHeadName; // 顶部姓名
    private TextView mPersonalName; // 姓名
    private TextView mLoginName; //登录名
    private TextView mOrgName; // 组织名称
    private EditText mTelNbr; // 联系电话
    private TextView mMailbox; //邮箱
    private TitleBarView title;
    private Button update_number_btn;// 更换号码
    /**
     * Written on each click and read later by requestData and afterChange; a second click before
     * the reply replaces it, so the stored value is the last number entered.
     */
    private String newNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("基本信息", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(
                R.drawable.title_left_btn_back_img));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back arrow behaves like the system back key.
                onBackPressed();
            }
        });
        // Must be parsed before initView, which copies its fields into the views.
        mSysUser = SysUser.parse(getApplication());
        initView(); //初始化组件
        registerListener();//注册监听
    }

    @Override
    protected void initView() {
        mHeadName = (TextView) findViewById(R.id.tv_personal_name);//顶部姓名
        mPersonalName = (TextView) findViewById(R.id.lt_personal_name);//个人基本信息//姓名
        mLoginName = (TextView) findViewById(R.id.lt_personal_login_name); //登录名
        mOrgName = (TextView) findViewById(R.id.lt_personal_org_name); // 组织名称
        mTelNbr = (EditText) findViewById(R.id.lt_personal_telnbr); // 联系电话
        mMailbox = (TextView) findViewById(R.id.lt_personal_mailbox); // 邮箱
        update_number_btn = (Button)findViewById(R.id.update_number_btn);// 更换号码

        // 将用户信息加载到界面上
        mHeadName.setText(mSysUser.getName());
        mPersonalName.setText(mSysUser.getName());
        mLoginName.setText(mSysUser.getLoginName());
        mOrgName.setText(mSysUser.getOrgName());
        // The phone number is placed in an EditText so the user can change it before pressing the
        // update button.
        mTelNbr.setText(mSysUser.getMobile());//联系电话
        mMailbox.setText(mSysUser.getMailBox());
    }

    @Override
    protected void registerListener() {
        // 更新号码
        update_number_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newNum = mTelNbr.getText().toString();
                // Accepts exactly 11 digits starting with 13, 15 or 18. For example, "15" followed
                // by nine digits passes, while a number starting with 17 or one with only ten
                // digits shows the toast instead.
                if (newNum.matches("^(13|15|18)\\d{9}$")) {
                    requestData();
                } else {
                    Toast.makeText(getApplication(), "请输入合法的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 向后台提交新号码
     */
    private void requestData() {
        JSONObject requestJson = new JSONObject();
        requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
        requestJson.put("telNbr", newNum);
        String methodName = "changePhoneNum";
        String serviceName = "changeStaffInfoHandlerService";
        // "afterChange" names the method on this activity that receives the server reply.
        Communication communication = new Communication(requestJson, serviceName,
                methodName, "afterChange", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    // 接口回调方法
    public void afterChange(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        String resultCode = resultJson.getString("resultCode");
        String resultMessage = resultJson.getString("resultMessage");
        // The constant comes first, so a missing resultCode counts as failure rather than
        // throwing.
        if ("0".equals(resultCode)) {
            // 成功
            Toast.makeText(getApplication(), "更新号码成功", Toast.LENGTH_SHORT)
                    .show();
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(getApplication());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Saved only after the server confirms, using the newNum from the click that sent the
            // request.
            editor.putString("mobile", newNum);
            editor.commit();
        } else {
            // 失败
            Toast.makeText(getApplication(), resultMessage, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
