/*
 * Lists device types fetched from the server and opens the sub-type screen for the one tapped.
 * onCreate starts the request, then builds the list over an empty adapter. The response is
 * delivered by name to initData, which fills two parallel lists and refreshes the adapter. The
 * click handler reads the id and name at the tapped index from those lists and passes both to
 * SxSubDeviceTypeActivity.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxDeviceTypeActivity extends BaseActivity {
    private TitleBarView title;
    private ListView deviceTypeList;
    private String stsId;
    private String stsWords;
    private ResAdapter adapter;
    /**
     * These are parallel lists: entry i of listDataName holds the stsWords shown in row i, and
     * entry i of listDataId holds its stsId, so both must always grow together.
     */
    private List<Map<String, String>> listDataName = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> listDataId = new ArrayList<Map<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sx_device_type_activity_list);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("设备类型", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));

        // The request is sent before initView creates the adapter; initData calls
        // adapter.notifyDataSetChanged, so it relies on the adapter existing when the response
        // arrives.
        initDataThread();

        initView();
        registerListener();
    }

    @Override
    protected void initView() {
        deviceTypeList = (ListView) findViewById(R.id.sx_device_type_list);
        adapter = new ResAdapter(SxDeviceTypeActivity.this, listDataName);
        deviceTypeList.setAdapter(adapter);
    }

    @Override
    protected void registerListener() {
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        deviceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(SxDeviceTypeActivity.this, SxSubDeviceTypeActivity.class);
                Bundle bundle = new Bundle();
                // The row position indexes both lists, which works because initData appends to
                // them in the same order.
                bundle.putString("stsId", listDataId.get(position).get("stsId"));
                bundle.putString("stsWords", listDataName.get(position).get("stsWords"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initDataThread() {

        // Asks for the dictionary entries of column 250003 in table sys_dictionary; each returned
        // entry is read for stsId and stsWords.
        String methodName = "systemStatus";
        String serviceName = "resourceInspectionService";
        JSONUtil param = JSONUtil
                .me()
                .put("SystemStatusRequest",
                        JSONUtil.me()
                                .put("SystemStatus",
                                        JSONUtil.me().put("tableName", "sys_dictionary").put("columnName", "250003")));

        // The response is delivered to initData(String) by name
        Communication communication = new Communication(
                JSONObject.parseObject(param.toString()), serviceName,
                methodName, "initData", SxDeviceTypeActivity.this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    public void initData(String response) {

        // A blank body or an empty JSON array shows a no-data toast and leaves the list empty.
        if (StringUtil.isBlank(response) || "[]".equals(response)) {
            Toast.makeText(getApplicationContext(),
                    "没有数据", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject resObject = JSONObject.parseObject(response);
            JSONObject systemStatusResponse = (JSONObject) resObject.get("SystemStatusResponse");
            JSONArray systemStatus = (JSONArray) systemStatusResponse.get("SystemStatus");

            // Each entry adds one map to each list, keeping their indexes aligned; the stsId and
            // stsWords fields end up holding the last entry's values.
            for (int i = 0; i < systemStatus.size(); i++) {
                JSONObject obj = systemStatus.getJSONObject(i);
                stsId = obj.getString("stsId");
                stsWords = obj.getString("stsWords");
                Map<String, String> itemName = new HashMap<String, String>();
                itemName.put("stsWords", stsWords);
                Map<String, String> itemId = new HashMap<String, String>();
                itemId.put("stsId", stsId);
                listDataName.add(itemName);
                listDataId.add(itemId);

            }
            adapter.notifyDataSetChanged();
        }
    }

}
