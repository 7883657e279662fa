/*
 * Login screen. login checks both fields and posts the username and the MD5 of the password. The
 * response arrives in afterLogin, which does one of three things: shows the server message, sends
 * a user with an initial password to the password change screen, or caches the login data and
 * opens the activity class named by the response's theme. onActivityResult handles results from
 * both the password change screen and the face recognition screen, which can fill in the username.
 */
package com.talrivex.mos.wo.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.Md5Builder;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.ModifyPasswordActivity;

/**
 * @function 登录：成功后进入登录应答 theme 指定的首页；初始密码须先修改；可刷脸识别用户名
 */
public class MainLoginActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the two returning screens apart.
     */
    private static final int REQUEST_MODIFY_PASSWORD = 1;
    private static final int REQUEST_FACE = 2;

    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginBtn;
    private Button faceBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_login_activity);
        initView();
        registerListener();
    }

    @Override
    protected void initView() {
        usernameEdit = (EditText) findViewById(R.id.login_edit_username);
        passwordEdit = (EditText) findViewById(R.id.login_edit_password);
        loginBtn = (Button) findViewById(R.id.login_btn_login);
        faceBtn = (Button) findViewById(R.id.login_btn_face);
        // Prefills the username that afterLogin cached on the last successful login.
        usernameEdit.setText(CacheProcess.getCacheValueInSharedPreferences(this, "username"));
    }

    @Override
    protected void registerListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        // 刷脸登录：识别出的用户名填入用户名框
        faceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result returns in onActivityResult under REQUEST_FACE.
                startActivityForResult(new Intent(MainLoginActivity.this, FaceDetectExActivity.class), REQUEST_FACE);
            }
        });
    }

    /**
     * 提交登录请求
     */
    private void login() {
        // The username is trimmed but the password is not, so spaces at either end of a password
        // are kept.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (StringUtil.isBlank(username)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isBlank(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject reqJson = new JSONObject();
        reqJson.put("username", username);
        // Only the digest of the password goes into the request.
        reqJson.put("password", Md5Builder.getMd5(password));
        // "afterLogin" is the same string as the name of the response method below.
        Communication communication = new Communication(reqJson, "loginHandlerService", "login", "afterLogin", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * 登录应答：缓存登录信息后进入首页
     */
    public void afterLogin(String result) {
        JSONObject json = JSONObject.parseObject(result);
        // A response without sysuser is treated as a failure; its resultMessage is shown and the
        // screen stays open.
        JSONObject sysuser = json.getJSONObject("sysuser");
        if (sysuser == null) {
            Toast.makeText(this, json.getString("resultMessage"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Read from the input box when the response arrives, not from the response.
        String username = usernameEdit.getText().toString().trim();
        // Caching happens before the initial-password check, so it also happens when a change is
        // required.
        CacheProcess.initCacheInSharedPreferences(this, json);
        CacheProcess.setCacheValueInSharedPreferences(this, "username", username);
        CacheProcess.setCacheValueInSharedPreferences(this, "password", passwordEdit.getText().toString());
        // 初始密码须先修改，改好后用新密码重新登录
        if ("1".equals(sysuser.getString("initPwdFlag"))) {
            // Only the string "1" forces the change; source "login" tells that screen where it was
            // opened from, while the settings page passes "settings".
            Intent intent = new Intent(this, ModifyPasswordActivity.class);
            intent.putExtra("username", username);
            intent.putExtra("source", "login");
            startActivityForResult(intent, REQUEST_MODIFY_PASSWORD);
            return;
        }
        // theme must name an activity class, resolved in this app's package; finishing keeps back
        // from returning to the login screen.
        startActivity(new Intent().setClassName(this, json.getString("theme")));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful change the old password is cleared and the user logs in again; any
        // other result code for this request does nothing.
        if (requestCode == REQUEST_MODIFY_PASSWORD && resultCode == RESULT_OK) {
            passwordEdit.setText("");
            Toast.makeText(this, "请用新密码登录", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_FACE && data != null) {
            // The face screen reports success as the extra resultCode "0", whatever the activity
            // result code is; any other value shows its message, and a null data does nothing.
            if ("0".equals(data.getStringExtra("resultCode"))) {
                usernameEdit.setText(data.getStringExtra("username"));
            } else {
                Toast.makeText(this, data.getStringExtra("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
