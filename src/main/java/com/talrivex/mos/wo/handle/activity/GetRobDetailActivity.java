/*
 * Shows the details of a grab order. initData reads the order number and shard id from the
 * launching intent's extras, initView finds the row container, and initDetail posts the order
 * number to the server. The reply comes back in resultOfDetail, which takes "resultInfos" and
 * turns selected fields into label/value maps in orderMessage. Each map is then rendered as one
 * inflated row, in list order.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fileuame GetRobDetailActivity.java
 *@description 抢单派单详情页面布局
 */
public class GetRobDetailActivity extends BaseActivity {
    // 标题栏
    private TitleBarView title;
    // 抢定按钮
    private Button btRob;
    // 派单单号
    private String extSoNbr;
    // 分片Id
    private String shardingId;
    // 结果信息
    private String resultMessage;
    // 定单详情数据
    private String resultInfos;
    // 定单集合
    private List orderMessage = new ArrayList();
    // 定单信息布局
    private LinearLayout get_order_detail_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_get_detail);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("定单详情", View.VISIBLE, View.GONE,
                View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(
                getResources().getDrawable(R.drawable.title_left_btn_back_img));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // initData must come before initDetail, which sends extSoNbr. initView must also come
        // before it, because the reply handler writes rows into the layout that initView finds.
        initData();
        initView();
        initDetail();
        registerListener();
    }

    private void initData() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, both fields keep their null defaults, and a null extSoNbr is put into
        // the request as it is.
        if (bundle != null) {
            extSoNbr = bundle.getString("extSoNbr");
            shardingId = bundle.getString("shardingId");
        }
    }

    @Override
    protected void initView() {
        // 定单详细信息布局
        get_order_detail_layout = (LinearLayout) findViewById(R.id.get_order_detail_layout);
    }

    /**
     * 定单详细信息初始化
     *
     */
    private void initDetail() {
        String methodName = "getRobDetail";
        String serviceName = "grabWoHandlerService";

        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("extSoNbr", extSoNbr);

        // The fourth argument names the public handler resultOfDetail below, so the two must keep
        // the same name.
        Communication communication = new Communication(requestJsonObject, serviceName, methodName, "resultOfDetail", this);
        // 该请求显示出进度条
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * 详情请求回调
     *
     * @param result 成功时返回值
     */
    public void resultOfDetail(String result) {
        // Only "resultInfos" drives the display. It is itself a JSON string, which setData parses
        // again.
        JSONObject resultObject = JSON.parseObject(result);
        resultObject.getString("resultCode");
        resultMessage = resultObject.getString("resultMessage");
        resultInfos = resultObject.getString("resultInfos");
        setData(resultInfos);
        // The rows are rendered only after setData has filled orderMessage, because initOrderInfo
        // reads that list.
        initOrderInfo(get_order_detail_layout);
    }


    @Override
    protected void registerListener() {

    }

    /**
     * 将查询数据插入到map
     */

    private void setData(String resultData) {

        // Each field becomes a map with a "name" label and a "value" that is never null. A missing
        // field gives an empty string, so addRow can call toString on it.
        JSONObject jsonObject = JSON.parseObject(resultData);
        HashMap map1 = new HashMap();
        map1.put("name", "定单号：");
        if (jsonObject.getString("extSoNbr") == null) {
            map1.put("value", "");
        } else {
            map1.put("value", jsonObject.getString("extSoNbr"));
        }
        // Maps are appended, so the row order on screen follows the order of the add calls here.
        orderMessage.add(map1);

        HashMap map2 = new HashMap();
        map2.put("name", "业务名称：");
        if (jsonObject.getString("businessName") == null) {
            map2.put("value", "");
        } else {
            map2.put("value", jsonObject.getString("businessName"));
        }
        orderMessage.add(map2);

        HashMap map3 = new HashMap();
        map3.put("name", "联系人：");
        if (jsonObject.getString("contactName") == null) {
            map3.put("value", "");
        } else {
            map3.put("value", jsonObject.getString("contactName"));
        }
        orderMessage.add(map3);

        HashMap map4 = new HashMap();
        map4.put("name", "联系电话：");
        if (jsonObject.getString("contactInfo") == null) {
            map4.put("value", "");
        } else {
            map4.put("value", jsonObject.getString("contactInfo"));
        }
        orderMessage.add(map4);

        HashMap map5 = new HashMap();
        map5.put("name", "产品名称：");
        if (jsonObject.getString("prodName") == null) {
            map5.put("value", "");
        } else {
            map5.put("value", jsonObject.getString("prodName"));
        }
        orderMessage.add(map5);

        HashMap map6 = new HashMap();
        map6.put("name", "预约时间：");
        if (jsonObject.getString("bookTime") == null) {
            map6.put("value", "");
        } else {
            map6.put("value", jsonObject.getString("bookTime"));
        }
        orderMessage.add(map6);

        HashMap map10 = new HashMap();
        map10.put("name", "外部订单号：");
        if (jsonObject.getString("extSoNbr") == null) {
            map10.put("value", "");
        } else {
            map10.put("value", jsonObject.getString("extSoNbr"));
        }

        HashMap map11 = new HashMap();
        map11.put("name", "地址：");
        if (jsonObject.getString("situated") == null) {
            map11.put("value", "");
        } else {
            map11.put("value", jsonObject.getString("situated"));
        }
        orderMessage.add(map11);

        HashMap map13 = new HashMap();
        map13.put("name", "是否480：");
        // An MFlag of "1" shows yes and "0" shows no. Any other value, or none, shows an empty
        // value.
        if (jsonObject.getString("MFlag") == null) {
            map13.put("value", "");
        } else if ("1".equals(jsonObject.getString("MFlag"))) {
            map13.put("value", "是");
        } else if ("0".equals(jsonObject.getString("MFlag"))) {
            map13.put("value", "否");
        } else {
            map13.put("value", "");
        }
        orderMessage.add(map13);

        HashMap map14 = new HashMap();
        map14.put("name", "是否倒装：");
        // soCat is read the other way round: "1" shows no and "B" shows yes, and anything else is
        // empty.
        if (jsonObject.getString("soCat") == null) {
            map14.put("value", "");
        } else if ("1".equals(jsonObject.getString("soCat"))) {
            map14.put("value", "否");
        } else if ("B".equals(jsonObject.getString("soCat"))) {
            map14.put("value", "是");
        } else {
            map14.put("value", "");
        }
        orderMessage.add(map14);

        HashMap map15 = new HashMap();
        map15.put("name", "是否群组：");
        // A groupFlag of "Y" shows yes and "N" shows no. Any other value is empty.
        if (jsonObject.getString("groupFlag") == null) {
            map15.put("value", "");
        } else if ("Y".equals(jsonObject.getString("groupFlag"))) {
            map15.put("value", "是");
        } else if ("N".equals(jsonObject.getString("groupFlag"))) {
            map15.put("value", "否");
        } else {
            map15.put("value", "");
        }
        orderMessage.add(map15);

        HashMap map16 = new HashMap();
        map16.put("name", "同群组单号：");
        if (jsonObject.getString("soSiGroupId") == null) {
            map16.put("value", "");
        } else {
            map16.put("value", jsonObject.getString("soSiGroupId"));
        }
        orderMessage.add(map16);

    }

    /**
     * 生成定单详情
     */
    private void initOrderInfo(View funcNavPage) {
        // Existing rows are removed first, and then one row is added for each map now in
        // orderMessage, in list order.
        if (get_order_detail_layout.getChildCount() > 0) {
            get_order_detail_layout.removeAllViews();
        }
        for (int i = 0; i < orderMessage.size(); i++) {
            addRow(i, orderMessage, get_order_detail_layout);
        }
    }

    private void addRow(int position, List listData, LinearLayout layout) {
        // Each item must be a Map with "name" and "value" entries, as setData builds them. The row
        // is inflated without a parent and then appended to the layout, so rows stack in the order
        // added.
        Map listItem = (Map) listData.get(position);
        LayoutInflater inflater = LayoutInflater.from(this);
        View myView = inflater.inflate(R.layout.activity_get_detail_item, null);
        TextView tvProfiName = (TextView) myView.findViewById(R.id.name);
        TextView tvProfiValue = (TextView) myView.findViewById(R.id.value);
        String profiName = listItem.get("name").toString();
        String profiValue = listItem.get("value").toString();
        tvProfiName.setText(profiName);
        tvProfiValue.setText(profiValue);
        layout.addView(myView);
    }

}
