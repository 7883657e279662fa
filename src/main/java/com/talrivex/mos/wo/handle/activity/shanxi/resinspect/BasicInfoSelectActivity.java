/*
 * Shows a pick list of dictionary values for one resource-inspection field and returns the chosen
 * text to the caller. The field comes in through the intent as a title (contentName), a key
 * (contentKey) and a category (stsId), and that pair selects a dictionary table and column. The
 * pair is sent as a queryDictionaryInfo request through Communication, and the response arrives in
 * initData. initData writes into dataList and the adapter, both created in initView, so the
 * response must not be handled before initView has run. Tapping a row ends the screen with
 * RESULT_OK and that row's "stsWords".
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;
import com.talrivex.mos.wo.handle.activity.shanxi.AllTaskListAdapterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @discription：资源信息录入-选择页
 */
public class BasicInfoSelectActivity extends BaseActivity {
    private ListView lstView;
    private List<Map<String, String>> dataList;
    private TitleBarView title;
    private String contentName;
    private String contentKey;
    private String stsId;
    private AllTaskListAdapterActivity adapter;
    private String tableName;
    private String columnName;
    private String stsWords;
    private String stsIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sx_basicinfo_select_activity);
        Intent intent = getIntent();
        contentName = intent.getStringExtra("contentName");
        contentKey = intent.getStringExtra("contentKey");
        stsId = intent.getStringExtra("stsId");
        title = (TitleBarView) findViewById(R.id.title1);
        // The title bar shows contentName, with only the left button visible. That button is set
        // up as a back button below.
        title.setTitleBar(contentName, View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));

        initDataThread();
        initView();
        registerListener();
    }


    @Override
    protected void initView() {
        lstView = (ListView) findViewById(R.id.list);
        dataList = new ArrayList<Map<String, String>>();
        // Binds only the "stsWords" value of each map to the R.id.number text view in each row.
        adapter = new AllTaskListAdapterActivity(this, dataList, R.layout.sx_select_number_item, new String[]{"stsWords"}, new int[]{R.id.number});
        lstView.setAdapter(adapter);
    }


    @Override
    protected void registerListener() {
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only the display text is returned, under the key "stsWords". The stsId of the
                // chosen row is not part of the result.
                bundle.putString("stsWords", dataList.get(position).get("stsWords"));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * @Title: initDataThread
     * @Description: 初始化查询数据
     */
    private void initDataThread() {

        // Maps the (stsId, contentKey) pair to a dictionary source. Example: "20041" with
        // "INSTALL_TYPE_ID" gives table TEGJJX and column AZFS. Pairs not listed leave both fields
        // null, and the request is still sent.
        if ("6002".equals(stsId)) {// 资源属性
            if ("ONU_IN_WAYS_ID".equals(contentKey)) {
                tableName = "ONU_DEVICE";
                columnName = "ACCESS_MODE";
            }
        } else if ("20041".equals(stsId)) {//集中机柜
            if ("GJ_DEVICE_TYPE_ID".equals(contentKey)) {
                tableName = "TEGJJX";
                columnName = "TYPE";
            } else if ("INSTALL_TYPE_ID".equals(contentKey)) {
                tableName = "TEGJJX";
                columnName = "AZFS";
            } else if ("ONE_TWO_SIDES".equals(contentKey)) {
                tableName = "DEVICE";
                columnName = "PANEL_NUM_TYPE";
            }
        } else if ("optical_cable".equals(stsId)) {//光缆
            if ("TOPO_TYPE_ID".equals(contentKey)) {
                tableName = "OPTICAL_CABLE";
                columnName = "OPTCBL_TOPO";
            } else if ("PROPERTY_RIGHT_ID".equals(contentKey)) {
                tableName = "OPTICAL_SEGMENT";
                columnName = "PROPERTY_TYPE";
            } else if ("PROTECT_WAY_ID".equals(contentKey)) {
                tableName = "OPTICAL_SEGMENT";
                columnName = "MAINTAIN_MODE";
            }
        }
        String methodName = "queryDictionaryInfo";
        String serviceName = "resourceInspectionService";
        // Builds the nested body SystemStatusRequest → SystemStatus → {tableName, columnName}. It
        // is then turned into a string and reparsed into the fastjson object that Communication
        // takes.
        JSONUtil json = JSONUtil.me()
                .put("SystemStatusRequest", JSONUtil.me()
                        .put("SystemStatus", JSONUtil.me()
                                .put("tableName", tableName)
                                .put("columnName", columnName)
                        )
                );
        // Passes this activity and the name "initData", the public method below that handles the
        // response. The two must stay in step if the method is renamed.
        Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName, "initData", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * @param result 后台返回的结果集
     * @Title: initData
     * @Description: 处理数组结果集
     */
    public void initData(String result) {
        // Expects SystemStatusResponse.SystemStatus to be an array.
        JSONObject resultJson = JSONObject.parseObject(result);
        JSONArray SystemStatus = resultJson.getJSONObject("SystemStatusResponse").getJSONArray("SystemStatus");

        // Each element appends one map holding its stsWords, in response order. The list is never
        // cleared, so a second response would add to the earlier rows.
        for (int i = 0; i < SystemStatus.size(); i++) {
            JSONObject SystemStatu = SystemStatus.getJSONObject(i);
            stsWords = SystemStatu.getString("stsWords");
            // Overwritten on every pass, so after the loop stsIds and stsWords hold only the last
            // element's values.
            stsIds = SystemStatu.getString("stsId");
            Map<String, String> map = new HashMap<String, String>();
            map.put("stsWords", stsWords);
            dataList.add(map);
        }
        adapter.notifyDataSetChanged();
    }
}
