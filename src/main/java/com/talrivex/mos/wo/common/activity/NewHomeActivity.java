/*
 * Main screen that holds four tabs on a radio bar and swaps a fragment into the R.id.layout
 * container for each tab. onCreate checks the "needReFreshHome" preference. If it is set, the flag
 * is cleared and the server is asked for the home list first, and the UI is built only in the
 * afterRerfresh callback. Otherwise the UI is built straight away. initView must run before
 * registerListener, because the listener uses rgp, fm and the fragments that initView creates. The
 * version check runs once per activity instance, and the back or home key exits only when pressed
 * twice within 1000 ms.
 */
package com.talrivex.mos.wo.common.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.activity.UpdateManager;
import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.HomePagerFragNew;
import com.talrivex.mos.wo.common.fragment.MyFragNew;
import com.talrivex.mos.wo.common.fragment.OtherFunctionFragNew;
import com.talrivex.mos.wo.common.fragment.SettingsFragmentMisNew;

/**
 * 主界面
 */
public class NewHomeActivity extends BaseFragmentActivity{
    /**
     * Set in initView and shared with the tab listener, which begins a new transaction on it for
     * every tab change.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Created in initView and reused on each tab switch, so a tab puts back the same instance
     * until initView runs again.
     */
    private Fragment homeFragment,otherFragment,myFragment,settingFragment;
    private RadioGroup rgp;
    //点击两次退出
    private long exitTime = 0;
    private RadioButton radioBut_home,radioBut_other,radioBut_my,radioBut_setting;
    private SharedPreferences sharedPreferences ;
    /**
     * Only the first checkNewVersion call gets past this flag, even though both onCreate paths and
     * every afterRerfresh call it.
     */
    private boolean versionChecked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_mis_activity_home);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to false, so a missing key takes the path that builds the UI immediately.
        Boolean needReFreshHome = sharedPreferences.getBoolean("needReFreshHome", false);
        if (needReFreshHome) {
            // The flag is cleared before the request, so the next creation builds directly unless
            // the flag is set again.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("needReFreshHome", false);
            editor.commit();
            // No views exist yet on this path; afterRerfresh builds them when the server answers.
            refreshHome();
        } else {
            checkNewVersion(false);
            initView();
            registerListener();
        }
    }

    /**
     * 刷新首页
     */
    private void refreshHome() {
        String serviceName = "grabWoHandlerService";
        String methodName = "refreshEmergentWoList"; // 进行界面刷的接口
        JSONObject reqJson = new JSONObject();
        reqJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
        // The string names afterRerfresh as the method on this activity that receives the
        // response.
        Communication communication = new Communication(reqJson, serviceName, methodName, "afterRerfresh", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    // 接口回调
    public void afterRerfresh(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        JSONArray jinjiDanJson = JsonUtil.getJSONArray(resultJson, "viewList");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // When viewList is missing, an empty string is written, so the previous stored list is
        // always overwritten.
        edit.putString("viewList", jinjiDanJson == null ? "" : jinjiDanJson.toJSONString());
        edit.commit();
        // This runs again each time the home tab is picked: it recreates all four fragments, puts
        // home back in the container and reattaches the listener, while checkNewVersion returns at
        // once.
        initView();
        checkNewVersion(false);
        registerListener();
    }

    /**
     * 检查是否有新版本，若有则显示升级对话框
     */
    private void checkNewVersion(boolean flag) {
        if (versionChecked) {
            return;
        }
        versionChecked = true;
        // flag is passed through to UpdateManager, and every caller here passes false.
        UpdateManager updateManager = new UpdateManager(flag, this) ;
        updateManager.checkVersion("appManageService", "");
    }

    @Override
    protected void initView() {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        homeFragment = new HomePagerFragNew();
        otherFragment = new OtherFunctionFragNew();
        myFragment = new MyFragNew();
        settingFragment = new SettingsFragmentMisNew();

        rgp = (RadioGroup) findViewById(R.id.radiobar) ;
        // The listener is not attached yet on the first build (registerListener runs after
        // initView), so this check does not fire a tab change.
        rgp.check(R.id.radioBut_home);
        radioBut_home = (RadioButton) findViewById(R.id.radioBut_home);
        radioBut_other = (RadioButton) findViewById(R.id.radioBut_other);
        radioBut_my = (RadioButton) findViewById(R.id.radioBut_my);
        radioBut_setting = (RadioButton) findViewById(R.id.radioBut_setting);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.layout, homeFragment);
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved, as can happen when the network callback arrives late.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void registerListener(){
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group , int checkedId) {
                switch (checkedId){
                    case R.id.radioBut_home:
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.layout, homeFragment);
                        transaction.commit();
                        // Only the home tab refreshes, which calls back into afterRerfresh and
                        // rebuilds the views and fragments.
                        refreshHome();
                        break ;

                    case R.id.radioBut_other:
                        FragmentTransaction transaction2 = fm.beginTransaction();
                        transaction2.replace(R.id.layout, otherFragment);
                        transaction2.commit();
                        break ;
                    case R.id.radioBut_my:
                        FragmentTransaction transaction3 = fm.beginTransaction();
                        transaction3.replace(R.id.layout, myFragment);
                        transaction3.commit();
                        break ;
                    case R.id.radioBut_setting:
                        FragmentTransaction transaction4 = fm.beginTransaction();
                        transaction4.replace(R.id.layout, settingFragment);
                        transaction4.commit();
                        break ;


                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // A repeat count of 0 ignores the auto-repeat events a held key sends.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getRepeatCount() == 0) {
            // exitTime starts at 0, so the first press always shows the toast. A second press 800
            // ms later exits. A press 1500 ms later shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 1000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                mosApp.exit();
                this.finish();
            }
            // Returning true consumes the key, so the first press does not also close the
            // activity.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
