/*
 * Shows the provisioned rate and the measured broadband rate for the work order passed in as
 * woInfo, asking the server to run or re-read a speed test. onCreate reads the order and posts the
 * first request. Each reply goes to broadbandSpeedResult, which stores the response fields and
 * updates the two text views and the button. Pressing the button posts the same request again. On
 * back, a resultCode of "0" from the last reply returns RESULT_OK with the order's list position
 * to the caller.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 * 宽带测速
 *
 */
public class BroadbandspeedActivity extends BaseActivity
{
    private String retCode;     // 返回结果
    private String bindSpeed;   // 开通速率
    private String brandSpeed;  // 实测速率
    private String retMessage;  // 测速状态信息
    /**
     * Stays null until the first reply. onBackPressed reads it to decide whether to report a
     * result.
     */
    private String resultCode;  // 测速机状态
    
    private Wo wo;
    private String intentShardingId;
    private String intentSoNbr;
    private String intentExtSoNbr;
    
    private TitleBarView title;             // 顶部标题栏
    private TextView broadbandSpeedOne;     // 开通速率
    private TextView broadbandSpeedTwo;     // 实测速率
    private Button broadbandBtn;            // 测速按钮
    
    /**
     * Sent back to the caller with RESULT_OK so it can locate the order in its list.
     */
    private int position;       // 工单列表位置
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband_speed);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("宽带测速", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 点击返回钮
                onBackPressed();
            }
        });
        // initData must run before initBroadbandSpeed because the request is built from the
        // order's fields. A missing woInfo extra fails with a NullPointerException at
        // getShardingId.
        initData();
        initView();
        registerListener();
        initBroadbandSpeed();
    }
    
    /**
     * 初始化数据
     */
    private void initData()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        wo = (Wo) bundle.getSerializable("woInfo");
        intentShardingId = wo.getShardingId();
        intentSoNbr = wo.getSoNbr();
        intentExtSoNbr = wo.getExtSoNbr();
        position = bundle.getInt("position");
    }

    @Override
    protected void initView()
    {
        broadbandSpeedOne = (TextView)findViewById(R.id.broadband_speed_one);
        broadbandSpeedTwo = (TextView)findViewById(R.id.broadband_speed_two);
        broadbandBtn = (Button)findViewById(R.id.broadband_btn);
    }

    @Override
    protected void registerListener()
    {
        broadbandBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows the provisioned rate from the previous reply while the new request runs.
                // It is null if no reply has arrived yet.
                broadbandSpeedOne.setText(bindSpeed);
                broadbandSpeedTwo.setText("重新开始测速...");
                initBroadbandSpeed();
            }
        });
    }

    /**
     *  初始化宽带测速
     */
    private void initBroadbandSpeed()
    {
        String serviceName = "broadbandSpeedService";
        String methodName = "init";
        
        JSONObject jsonParmter = new JSONObject();
        // Every request, the first one and each button press, sends actionType "i" with the same
        // order fields.
        jsonParmter.put("actionType", "i");
        jsonParmter.put("shardingId", intentShardingId);
        jsonParmter.put("soNbr", intentSoNbr);
        jsonParmter.put("extSoNbr", intentExtSoNbr);
        jsonParmter.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(this
                , "staffId"));
        // "broadbandSpeedResult" names the method below that receives the reply text.
        Communication communication = new Communication(jsonParmter, serviceName
                , methodName, "broadbandSpeedResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }
    
    /**
     * 宽带测速请求结果
     * @param resultJsonStr
     */
    public void broadbandSpeedResult(String resultJsonStr)
    {
        // retCode "0" with resultCode "1" means the test is running, so the button is greyed but
        // stays clickable to request again. retCode "0" with resultCode "0" shows the measured rate. retCode "1"
        // shows retMessage. Any other code leaves the screen unchanged.
        JSONObject resultJson = JSON.parseObject(resultJsonStr);
        // All five fields are overwritten on each reply, so a key missing from a reply leaves its
        // field null.
        retCode = resultJson.getString("retCode");
        bindSpeed = resultJson.getString("bindSpeed"); // 开通速率
        brandSpeed =  resultJson.getString("brandSpeed"); // 实测速率
        retMessage = resultJson.getString("retMessage");
        resultCode = resultJson.getString("resultCode");
        if ("0".equals(retCode))
        {
            if ("1".equals(resultCode))
            {
                // 初始化测速状态
                broadbandSpeedOne.setText(bindSpeed);
                broadbandSpeedTwo.setText(retMessage);
                broadbandBtn.setBackgroundResource(R.color.default_btn_gray_bg_color);
                broadbandBtn.setText("测速中");
                broadbandBtn.setClickable(true);
            }
            else if ("0".equals(resultCode))
            {
                // 测速成功
                broadbandSpeedOne.setText(bindSpeed);
                broadbandSpeedTwo.setText(brandSpeed);
                broadbandBtn.setText("测速");
            }
        }
        else if ("1".equals(retCode))
        {
            broadbandSpeedOne.setText(bindSpeed);
            broadbandSpeedTwo.setText(retMessage);
            broadbandBtn.setText("测速");
        }
    }
    
    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed()
    {
        /*
         * 判断测速结果是否为0，如果为0则测速成功跳转回上一个页面
         * 否则返回上一个页面
         */
        if ("0".equals(resultCode))
        {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
        super.onBackPressed();
    }
}
