/*
 * Shows the result of a speed query for one work order. onCreate reads the Wo passed under
 * "woInfo" and keeps its number. It then looks up the result text view and sends a querySpeed
 * request to adslSpeedQueryHandlerService. The listener writes the raw response string straight
 * into that text view, so initView must run before initData issues the request.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

public class QuerySpeedResultActivity extends BaseActivity {

    private TextView mTextViewQuerySpeedResult;
    private static final String SERVICE_NAME = "adslSpeedQueryHandlerService";
    private static final String METHOD_QUERY_SPEED = "querySpeed";
    private static final String METHOD_EXECUTE = "execute";
    private String woNbr;
    private static final String METHOD_INIT = "init";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_query_speed);
        Intent intent = getIntent();
        // The caller must supply extras holding a Wo under "woInfo"; without them this line fails
        // before any view is set up.
        Wo wo = (Wo) intent.getExtras().getSerializable("woInfo");
        woNbr = wo.getWoNbr();
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mTextViewQuerySpeedResult = (TextView) findViewById(R.id.tv_query_speed_result);
    }

    @Override
    protected void registerListener() {

    }

    private RequestListener requestListener=new RequestListener() {
        @Override
        public void onComplete(String result) {
            mTextViewQuerySpeedResult.setText(result);
        }
    };



    void initData(){
        JSONObject reqJSON = new JSONObject();
        reqJSON.put("woNbr", woNbr);
        Communication conn = new Communication(reqJSON, SERVICE_NAME, METHOD_QUERY_SPEED, requestListener, this);
        conn.getPostHttpContent();

    }


}
