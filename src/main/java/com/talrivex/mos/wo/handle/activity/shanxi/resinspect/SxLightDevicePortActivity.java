/*
 * Shows the connectors of one device module as a grid and opens a detail screen when a port is
 * tapped. onCreate reads stsId, moduleId, moduleName and deviceId from the launching Intent and
 * reads the staff and local-network values from SharedPreferences. It then posts a queryConnector
 * request to resourceInspectionService. The handler iniDataResult turns each returned connector
 * into a map of connName, sts and connId and stores it in listData, which backs both the grid
 * adapter and the click listener. On a click, stsId decides whether the customer screen or the OBD
 * screen opens, and that port's connId is passed on.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 山西端口器查询界面
 *
 */
public class SxLightDevicePortActivity extends BaseActivity {
    /**
     * The grid is looked up in initView, and iniDataResult gives it its adapter and click
     * listener.
     */
    private GridView grdView;
    private String moduleName;
    /**
     * Comes from the launching Intent and selects the screen a port click opens: "6002" opens the
     * customer screen, "20017" opens the OBD screen, and any other value makes clicks do nothing.
     */
    private String stsId;
    /**
     * Holds one map per connector, keyed connName, sts and connId, in response order.
     * MyGalleryAdapter holds this same list, so a grid position indexes it directly.
     */
    private List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> listDataUse = new ArrayList<Map<String, String>>();
    private String staffId;
    private String staffName;
    private String deviceId;
    private String moduleId;
    private String localNetId;
    /**
     * connId and sts are overwritten for each connector while parsing, so afterwards they hold the
     * last connector's values. Clicks read their values from listData instead.
     */
    private String connId;
    private TitleBarView title;
    private String sts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        stsId = bundle.getString("stsId");
        moduleId = bundle.getString("moduleId");
        moduleName = bundle.getString("moduleName");
        deviceId = bundle.getString("deviceId");
        // 绑定布局
        setContentView(R.layout.sx_activity_light_device_port);
        // 初始化标题
        title = (TitleBarView) this.findViewById(R.id.title1);
        // The title text is the module name passed in by the caller.
        title.setTitleBar(moduleName,
                View.VISIBLE,
                View.GONE,
                View.GONE,
                false);
        title.getTitleLeftButton()
                .setImageDrawable(getResources()
                        .getDrawable(R.drawable.title_left_btn_back_img));
        // 获取缓存中的员工Id
        staffId = CacheProcess.getCacheValueInSharedPreferences(
                SxLightDevicePortActivity.this, "staffId");
        // staffName and localNetId are sent in the request together with staffId.
        staffName =CacheProcess.getCacheValueInSharedPreferences(this, "staffName");
        localNetId = CacheProcess.getCacheValueInSharedPreferences(this,"localNetId");
        // Sends the connector query. The grid that the response fills is looked up by initView on
        // the next line.
        initDataThread();
        initView();
        registerListener();
    }

    /**
     * 初始化界面
     */
    protected void initView() {
        grdView = (GridView) this.findViewById(R.id.gridview);
    }

    /**
     * 注册监听器
     */
    protected void registerListener() {
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button in the title bar acts like the system back key.
                onBackPressed();
            }
        });
    }


    /**
     * port默认显示
     */
    private void initDataThread() {
        // The request body has DEVICE_ID, MODULE_ID and LOCAL_NET_ID at the top level, plus a
        // nested ACCESS_INFO object holding STAFF_ID and STAFF_NAME.
        String methodName = "queryConnector";
        String serviceName = "resourceInspectionService";
        JSONObject object = new JSONObject();
        JSONObject obj = new JSONObject();
        obj.put("STAFF_ID", staffId);
        obj.put("STAFF_NAME", staffName);
        object.put("DEVICE_ID", deviceId);
        object.put("MODULE_ID", moduleId);
        object.put("LOCAL_NET_ID", localNetId);
        object.put("ACCESS_INFO", obj);
        // "iniDataResult" matches the public response handler below. Keep the two in step when
        // renaming.
        Communication communication = new Communication(object, serviceName,
                methodName, "iniDataResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * port默认显示
     */
    public void iniDataResult(String result) {
        // The expected response is QUERY_CONNECTOR_Response.RESPONSE.Return_Code, and when that
        // code is "0", QUERY_CONNECTOR_Response.CONNECTOR_LIST.CONNECTOR_INFO, an array of objects
        // with CONNECTOR_NAME, CONNECTOR_ID and STS. A null parse result ends the method and
        // leaves the grid unchanged.
        JSONObject json = JSONObject.parseObject(result);
        if (json == null) {
            return;
        }
        JSONObject json1 = json.getJSONObject("QUERY_CONNECTOR_Response");
        String code = json1.getJSONObject("RESPONSE").getString("Return_Code");
        // Any other Return_Code leaves the grid empty and shows no message.
        if ("0".equals(code)) {
            JSONObject json2 = json1.getJSONObject("CONNECTOR_LIST");
            JSONArray array = json2.getJSONArray("CONNECTOR_INFO");
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonName = array.getJSONObject(i);
                String connName = jsonName.getString("CONNECTOR_NAME");
                connId = jsonName.getString("CONNECTOR_ID");
                sts = jsonName.getString("STS");
                Map<String, String> mapName = new HashMap<String, String>();
                mapName.put("connName", connName);
                mapName.put("sts", sts);
                mapName.put("connId", connId);
                // listData is only ever appended to, never cleared, so a second response would add
                // its rows after the ones already present.
                listData.add(mapName);
                // The adapter and the listener are set again on every pass. Each one wraps the
                // same listData, so after the loop the grid shows every connector. An empty array
                // sets neither.
                grdView.setAdapter(new MyGalleryAdapter(
                        this, listData));
                grdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            // position indexes listData. For example, with stsId "6002" and sts
                            // "21" or "30", SxCustomInfoActivity opens with stsId and that row's
                            // connId. With sts "10" a "no customer info" toast appears, and any
                            // other sts does nothing.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                //普通客户信息查询
                                if ("6002".equals(stsId)) {
                                    if ("21".equals(listData.get(position).get("sts")) || "30".equals(listData.get(position).get("sts"))) {
                                        Intent intent = new Intent(
                                                SxLightDevicePortActivity.this,
                                                SxCustomInfoActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("stsId", stsId);
                                        bundle.putString("connId", listData.get(position).get("connId"));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if ("10".equals(listData.get(position).get("sts"))) {
                                        Toast.makeText(getApplication(), "没有对应的客户信息！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    //obd客户信息查询
                                } else if("20017".equals(stsId)){
                                    if ("21".equals(listData.get(position).get("sts")) || "30".equals(listData.get(position).get("sts"))) {
                                        Intent intent = new Intent(
                                                SxLightDevicePortActivity.this,
                                                SxObdInfoActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("stsId", stsId);
                                        bundle.putString("connId", listData.get(position).get("connId"));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if ("10".equals(listData.get(position).get("sts"))) {
                                        Toast.makeText(getApplication(), "没有对应的客户信息！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                );
            }
        }
    }


    // 显示信息
    public class MyGalleryAdapter extends BaseAdapter {
        /**
         * mData is the caller's list itself, so getCount always follows listData's current size.
         */
        private Context context;
        List<Map<String, String>> mData;
        LayoutInflater mLayoutInflater;

        public MyGalleryAdapter(Context context, List<Map<String, String>> dta) {
            this.context = context;
            mLayoutInflater = LayoutInflater.from(context);
            mData = dta;
        }

        public int getCount() {
            return mData.size();
        }

        /**
         * getItem returns null and getItemId returns 0 for every position. The click listener
         * reads listData by position instead of using these methods.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated and its image and text views are cached in a ViewHolder set
            // as its tag. A recycled cell reuses that tag and skips the lookups.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.light_device_panel_grid_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.image);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 未占用端口
            if ("10".equals(mData.get(position).get("sts"))) {
                holder.imageView.setBackgroundResource(R.drawable.device_port_lv);
            } else
                // 已占用端口
                if ("21".equals(mData.get(position).get("sts")) || "30".equals(mData.get(position).get("sts"))) {
                    holder.imageView.setBackgroundResource(R.drawable.device_port_blue);
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.device_port_red);
                }
            // The cell label is the connector name taken from the same map.
            holder.textView.setText(mData.get(position).get("connName"));

            return convertView;
        }

    }

    /**
     * 缓存视图组件的实例
     */
    static class ViewHolder {
        /**
         * These fields are filled once per inflated cell in getView and reused when the cell is
         * recycled.
         */
        ImageView imageView;
        TextView textView;
    }


}
