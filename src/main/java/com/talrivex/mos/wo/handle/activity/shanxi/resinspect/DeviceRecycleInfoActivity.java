/*
 * Lists the devices to recover for a work order and opens the recovery screen for the one tapped.
 * onCreate reads woNbr and shardingId from the default SharedPreferences and sends a
 * deviceRecyclingInit request through Communication. initListView receives the response, turns
 * each "deviceList" entry into a DeviceRecycleInfoData and shows the names through the inner
 * ListAdapter. A tap passes the order keys, the raw response and the chosen device to
 * TerminalRecycleActivity. The class extends a plain Activity, so it calls its own initView and
 * registerListener directly.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.DeviceRecycleFailReasonListData;
import com.talrivex.mos.wo.handle.models.DeviceRecycleInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设备回收信息
 */
public class DeviceRecycleInfoActivity extends Activity {
    private String woNbr;
    private String shardingId;
    private ListView lv_device_list;
    private TitleBarView title;
    /**
     * Built up by initListView and shared by reference with ListAdapter, so list positions and
     * click positions refer to the same elements.
     */
    private List<DeviceRecycleInfoData> mlist = new ArrayList<DeviceRecycleInfoData>();
    private List<DeviceRecycleFailReasonListData> failList = new ArrayList<DeviceRecycleFailReasonListData>();
    private JSONArray jsonArray;
    private JSONArray failReasonList;
    private String resultFromNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_recycle_info_activity);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("设备列表", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(DeviceRecycleInfoActivity.this);
        // An empty-string default lets the check in initDataThread treat a missing key the same as
        // a blank value.
        woNbr = sharedPreferences.getString("woNbr", "");
        shardingId = sharedPreferences.getString("shardingId", "");
        initView();
        initDataThread(true);
        registerListener();


    }

    private void initView() {
        lv_device_list = (ListView) findViewById(R.id.lv_device_list);
    }

    private void initDataThread(boolean isShowProcessDialog) {
        String methodName = "deviceRecyclingInit";
        String serviceName = "deviceRecyclingHandlerService";
        JSONObject requestJson = new JSONObject();
        // Both keys must be non-empty to fill the request. Otherwise a toast is shown and the
        // request still goes out with an empty body.
        if(!"".equals(woNbr)&&!"".equals(shardingId)){
            // The work order number is sent under the key "toNbr".
            requestJson.put("toNbr",woNbr);
            requestJson.put("shardingId",shardingId);
        }else{
            Toast.makeText(DeviceRecycleInfoActivity.this,"入参不能为空",Toast.LENGTH_SHORT).show();
        }
        Log.e("TAG", "resultJson" + requestJson.toString());
        // The name "initListView" refers to the public method below that receives the response
        // string.
        Communication communication = new Communication(requestJson, serviceName, methodName, "initListView", this);
        communication.setShowProcessDialog(isShowProcessDialog);
        communication.getPostHttpContent();
    }

    public void initListView(String result) {
        // The whole raw response is kept so the next screen gets every part of it, not only the
        // device list.
        resultFromNet = result;
        JSONObject resultJson = JSONObject.parseObject(result);
        Log.e("TAG", "resultJson" + resultJson);
        // jsonArray and failReasonList are fields. If the response cannot be parsed into an object
        // they keep whatever they held before.
        if (resultJson != null) {
            jsonArray = resultJson.getJSONArray("deviceList");
            failReasonList = resultJson.getJSONArray("failReasonList");
        }

        // A missing or empty deviceList adds nothing, but setData still runs and shows an empty
        // list.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DeviceRecycleInfoData deviceRecycleInfoData = new DeviceRecycleInfoData();
                // Each value is copied by key through getString. A key missing from the entry
                // becomes null on the model.
                deviceRecycleInfoData.setSoExtPrptyId(jsonObject.getString("soExtPrptyId"));
                deviceRecycleInfoData.setExtObjId(jsonObject.getString("extObjId"));
                deviceRecycleInfoData.setObjType(jsonObject.getString("objType"));
                deviceRecycleInfoData.setExtObjName(jsonObject.getString("extObjName"));
                deviceRecycleInfoData.setIsRecycling(jsonObject.getString("isRecycling"));
                deviceRecycleInfoData.setMacInfo(jsonObject.getString("macInfo"));
                deviceRecycleInfoData.setFailReasonId(jsonObject.getString("failReasonId"));
                deviceRecycleInfoData.setFailReasonName(jsonObject.getString("failReasonName"));
                deviceRecycleInfoData.setWoStaffId(jsonObject.getString("woStaffId"));
                deviceRecycleInfoData.setWoStaffName(jsonObject.getString("woStaffName"));
                deviceRecycleInfoData.setRemarks(jsonObject.getString("remarks"));
                deviceRecycleInfoData.setIsRecycled(jsonObject.getString("isRecycled"));

                // mlist is never cleared, so each further response would append its devices after
                // the existing ones.
                mlist.add(deviceRecycleInfoData);
            }
        }
        setData();
    }

    private void setData() {
        // Builds a new adapter on every call instead of notifying an existing one.
        ListAdapter adapter = new ListAdapter(DeviceRecycleInfoActivity.this, mlist);
        lv_device_list.setAdapter(adapter);
    }

    protected void registerListener() {

        lv_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent intent = new Intent(DeviceRecycleInfoActivity.this, com.talrivex.mos.wo.handle.activity.shanxi.TerminalRecycleActivity.class);
                // The position indexes mlist directly, which is valid because the adapter displays
                // that same list.
                DeviceRecycleInfoData deviceRecycleInfoData = mlist.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("woNbr", woNbr);
                bundle.putString("shardingId", shardingId);
                // The full response string travels with the tapped device, together with the order
                // keys under "woNbr" and "shardingId".
                bundle.putString("resultFromNet", resultFromNet);
                bundle.putSerializable("deviceRecycleInfoData", deviceRecycleInfoData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows one text row per device, its extObjName. Unlike the slow-order adapter, getItem
     * returns the device model itself.
     */
    public class ListAdapter extends BaseAdapter {

        class ViewHolder {
            public TextView textView;
        }

        /**
         * The empty list created here is replaced in the constructor by the caller's list, which
         * is kept by reference.
         */
        private List<DeviceRecycleInfoData> list = new ArrayList<DeviceRecycleInfoData>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public ListAdapter(Context context, List<DeviceRecycleInfoData> list) {
            mLayoutInflater = LayoutInflater.from(context);
            mContext = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Rows are inflated only when no recycled view is offered. A recycled row reuses the
            // holder saved in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                //加载布局
                convertView = mLayoutInflater.inflate(R.layout.device_recycle_info_listview_item, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_listview_item_device);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the device name is shown. Recovery status and failure reasons are not displayed
            // in this list.
            viewHolder.textView.setText(list.get(position).getExtObjName());

            return convertView;
        }
    }
}
