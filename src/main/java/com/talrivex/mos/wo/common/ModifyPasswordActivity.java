/*
 * Lets the user change the login password, using the username and source passed in the launching
 * intent's extras. When OK is pressed, checkPasswordSX checks the three fields against the cached
 * password and the strength rules. If they pass, getVerCode posts MD5 hashes of the old and
 * confirmation passwords. initVerCode then handles the server reply. On success it caches the new
 * text and either returns RESULT_OK to the caller or restarts the login screen in a fresh task.
 * The title back button and the back key both return RESULT_CANCELED.
 */
package com.talrivex.mos.wo.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.Md5Builder;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.MainLoginActivity;
import com.talrivex.mos.wo.common.view.Msg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * @function 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {
    private EditText password_old;
    private EditText password_new;
    private EditText password_confirm;
    private Button btn_ok;
    private TitleBarView titlrBar;

    private String username;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        // 标题栏
        titlrBar = (TitleBarView) findViewById(R.id.title1);
        titlrBar.setTitleBar("修改密码", View.VISIBLE, View.GONE, View.GONE, false);
        titlrBar.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        titlrBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();

            }
        });
        // Requires the launching intent to carry extras: getExtras returns null otherwise, and the
        // next line would throw.
        Bundle bundle = getIntent().getExtras();
        username = bundle.getString("username");
        source = bundle.getString("source");
        // initView must run first, because registerListener attaches to the btn_ok reference that
        // initView looks up.
        initView();
        registerListener();
    }

    @Override
    protected void initView() {
        password_old = (EditText) findViewById(R.id.password_old);
        password_new = (EditText) findViewById(R.id.password_new);
        password_confirm = (EditText) findViewById(R.id.password_confirm);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void registerListener() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null result means every check passed; otherwise only the first failing check's
                // message is shown, and nothing is sent.
                Msg sxMsg = checkPasswordSX(password_old.getText().toString(), password_new.getText().toString(), password_confirm.getText().toString());
                if (null != sxMsg) {
                    Toast.makeText(ModifyPasswordActivity.this, sxMsg.getMsgInfo(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    hideInput();
                    // Submits the change; the keyboard is hidden before the request goes out.
                    getVerCode();
                }
            }
        });
    }

    /**
     * 校验密码
     *
     * @param oldPwd
     * @param newPwd
     * @param confirmPwd
     * @return
     */
    private Msg checkPasswordSX(String oldPwd, String newPwd, String confirmPwd) {

        // The plain value cached under "password", which initVerCode overwrites after each
        // successful change; the entered old password must match it exactly, case included.
        String password = CacheProcess.getCacheValueInSharedPreferences(getApplicationContext(), "password");

        // 检验旧密码不为空
        if (StringUtil.isBlank(oldPwd)) {
            return new Msg(1, "请输入旧密码");
        }
        // 检验输入旧密码与存储旧密码是一致
        if (!password.equals(oldPwd)) {
            return new Msg(1, "旧密码输入错误");
        }
        // 检验新密码不能为空
        if (StringUtil.isBlank(newPwd)) {
            return new Msg(1, "新密码不能为空");
        }
        // 检验确认密码不能为空
        if (StringUtil.isBlank(confirmPwd)) {
            return new Msg(1, "确认密码不能为空");
        }
        // 检验新旧密码不能相同
        if (oldPwd.equalsIgnoreCase(newPwd)) {
            return new Msg(1, "新旧密码不能相同");
        }
        if (!newPwd.equals(confirmPwd)) {
            return new Msg(1, "新密码与确认密码不一致");
        }
        // flag counts how many of four classes appear at least once: lowercase, uppercase, digit
        // and other; for example "Abcdef1!" scores 4, while "abcdefg1" scores 2.
        int flag = 0;
        Pattern p1 = Pattern.compile("[a-z]+");
        Matcher m1 = p1.matcher(newPwd);

        if (m1.find()) {
            flag++;
        }
        p1 = Pattern.compile("[A-Z]+");
        m1 = p1.matcher(newPwd);
        if (m1.find()) {
            flag++;
        }
        p1 = Pattern.compile("[0-9]+");
        m1 = p1.matcher(newPwd);
        if (m1.find()) {
            flag++;
        }
        // Any character outside ASCII letters and digits counts as special, including spaces and
        // non-Latin characters.
        p1 = Pattern.compile("[^0-9a-zA-Z]+");
        m1 = p1.matcher(newPwd);
        if (m1.find()) {
            flag++;
        }

        // 检验类型不小于8位,必须包含大写字母、小写字母、数字、特殊字符四种
        if (!((4 <= flag) && (newPwd.length() >= 8))) {
            return new Msg(1, "密码位数大于等于8，必须包含大小写字母、数字、特殊字符四种");
        }
        return null;
    }

    /**
     * 提交修改密码请求
     */
    public void getVerCode() {
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("userName", username);
        String md5PwdOld = Md5Builder.getMd5(StringUtil.toString(password_old.getText()));
        requestJsonObject.put("oldPsd", md5PwdOld);
        // The confirmation text is hashed as the new password; validation has already required it
        // to equal the new field.
        String md5PwdCon = Md5Builder.getMd5(StringUtil.toString(password_confirm.getText()));
        requestJsonObject.put("newPsd", md5PwdCon);
        Communication communication = new Communication("mobileService/updateLoginPd.do",
                requestJsonObject,
                new RequestListener() {

                    @Override
                    public void onComplete(String response) {
                        ModifyPasswordActivity.this.closeProcessDialog();
                        initVerCode(response);

                    }
                }, this);

        communication.getPostHttpContent();
    }

    /**
     * 处理修改密码结果
     *
     * @param response 服务端返回响应信息
     */
    private void initVerCode(String response) {
        try {
            // The reply must be JSON with string keys resultCode and resultMessage; a missing key
            // or bad JSON lands in the catch, which only prints the trace, so no toast appears and
            // the screen stays open.
            org.json.JSONObject verCodeJsonObject = new org.json.JSONObject(response);
            String resultCode = verCodeJsonObject.getString("resultCode");
            String resultMsg = verCodeJsonObject.getString("resultMessage");
            if ("0".equals(resultCode)) {
                Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
                // Updates the cached password so the next local old-password check compares
                // against the new value.
                CacheProcess.setCacheValueInSharedPreferences(this, "password", password_confirm.getText().toString());
                // With source "login", the result goes back to the caller; any other source,
                // including null, restarts the login screen.
                if ("login".equals(source)) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, this one
                    // included, and starts MainLoginActivity as the new root.
                    Intent intent = new Intent(getApplicationContext(), MainLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            } else {
                Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets RESULT_CANCELED and finishes, then still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, in which case
        // there is nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
