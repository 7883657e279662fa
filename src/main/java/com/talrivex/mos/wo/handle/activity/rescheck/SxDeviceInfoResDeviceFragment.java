/*
 * Fragment page in a device pager that shows a device's modules or connectors as a grid of cells.
 * onCreate reads its arguments and the cached staff and local net ids, then sends the module query
 * at once. The response listener fills data from MODULE_LIST when ResultType is "module" and from
 * CONNECTOR_LIST otherwise. It then sets a MyGalleryAdapter and a click handler on gridView.
 * ResultType, maxCol and data are shared by the listener, the adapter and the click handler. The
 * listener uses gridView, which is assigned in onCreateView, so it relies on the view existing
 * before the response arrives.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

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
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxDeviceInfoResDeviceFragment extends ViewPagerItemFragment {
    private int position;
    private String deviceId;
    private String deviceName;
    private View view;
    private String staffId;
    private String staffName;
    private String localNetId;
    private String moduleId;
    private String moduleName;
    /**
     * Holds the response's ResultType. Its value decides which keys the maps in data carry, how
     * the cells are drawn and what a click opens.
     */
    private String ResultType;
    /**
     * MAX_COL kept as text; getView parses it into the grid's column count.
     */
    private String maxCol;
    private ImageView imgGone;
    private GridView gridView;
    private String connName;
    private String connId;
    private String connSts;
    private String stsId;

    /**
     * In module mode each map has moduleName and moduleId; in connector mode it has connName,
     * connId and connSts. The adapter is given this same list, so its mData and data are one
     * object.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String,String>>();

    public static SxDeviceInfoResDeviceFragment newInstance(String deviceId, int position, String name, String stsId){
        SxDeviceInfoResDeviceFragment f = new SxDeviceInfoResDeviceFragment();
        Bundle b = new Bundle();
        b.putString("deviceId", deviceId);
        b.putInt("position", position);
        b.putString("deviceName", name);
        b.putString("stsId", stsId);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle mBundle = getArguments();
        if(mBundle != null){
            deviceId = mBundle.getString("deviceId");
            position = mBundle.getInt("position");
            deviceName = mBundle.getString("deviceName");
            stsId = mBundle.getString("stsId");
        }

        staffId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId");
        staffName = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffName");
        localNetId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId");

        // The request goes out from onCreate, before onCreateView has inflated the grid it will
        // fill.
        initDevicePanel();//设备面板
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view == null){
            view = inflater.inflate(R.layout.sx_device_res_device_fragment, container, false);
            gridView = (GridView) view.findViewById(R.id.gridview);
            imgGone = (ImageView) view.findViewById(R.id.imgGone);

            //设置backgorund
            if(position%3==0 ){
                view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
            }else if(position%3==1 ){
                view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
            }else if(position%3==2 ){
                view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
            }

        }else{
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    protected void loadData() {
    }

    private void initDevicePanel(){
        String methodName = "queryModuleInfo";
        String serviceName = "resourceInspectionService";

        // The query carries the local net, the device id and stsId as QUERY_TYPE, plus the staff
        // id and name under ACCESS_INFO.
        JSONUtil json = JSONUtil.me()
                .put("QUERY_MODULE_INFO_Request", JSONUtil.me()
                        .put("LOCAL_NET_ID", localNetId)
                        .put("DEVICE_ID", deviceId)
                        .put("QUERY_TYPE", stsId)
                        .put("ACCESS_INFO", JSONUtil.me()
                                .put("STAFF_ID", staffId)
                                .put("STAFF_NAME", staffName)));

        Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName, requestListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            // Clearing first makes a repeated response replace the grid contents instead of adding
            // to them.
            data.clear();
            JSONObject jsonObject = JSONObject.parseObject(result);
            ResultType = jsonObject.getString("ResultType");

            if("module".equals(ResultType)){
                maxCol = jsonObject.getString("MAX_COL");
                String maxRow = jsonObject.getString("MAX_ROW");
                JSONArray moduleList = jsonObject.getJSONArray("MODULE_LIST");
                for(int i=0;i<moduleList.size();i++){
                    JSONObject info = moduleList.getJSONObject(i);
                    moduleName = info.getString("MODULE_NAME");
                    moduleId = info.getString("MODULE_ID");

                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("moduleName", moduleName);
                    map1.put("moduleId", moduleId);
                    data.add(map1);
                }
            }else{
                JSONArray connLists = jsonObject.getJSONArray("CONNECTOR_LIST");
                // If CONNECTOR_LIST is absent, data stays empty and the grid shows no cells.
                if(connLists != null){
                    for(int i=0;i<connLists.size();i++){
                        JSONObject connList = connLists.getJSONObject(i);
                        connName = connList.getString("CONNECTOR_NAME");
                        connId = connList.getString("CONNECTOR_ID");
                        connSts = connList.getString("CONNECTOR_STS");

                        Map<String, String> mapConn = new HashMap<String, String>();
                        mapConn.put("connName", connName);
                        mapConn.put("connId",connId);
                        mapConn.put("connSts", connSts);
                        data.add(mapConn);
                    }
                }
            }

            // A new adapter is built on each response, and it reads the current ResultType and
            // maxCol when drawing.
            gridView.setAdapter(new MyGalleryAdapter(gridView.getContext(), data));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In module mode every cell opens the port screen for that module. For
                    // connectors, only stsId 6002 and 20017 react, each opening its own detail
                    // activity. For other stsId values a click does nothing.
                    if("module".equals(ResultType)){
                        Intent intent = new Intent(getActivity(), SxLightDevicePortActivity.class);
                        intent.putExtra("moduleId", data.get(position).get("moduleId"));
                        intent.putExtra("moduleName",data.get(position).get("moduleName"));
                        intent.putExtra("stsId", stsId);
                        intent.putExtra("deviceId", deviceId);
                        startActivity(intent);
                    }else if("6002".equals(stsId)){
                        // A connSts of "21" or "30" opens the detail screen with the connector id.
                        // "10" shows a toast saying there is no matching customer info. Any other
                        // status, such as "40", does nothing.
                        if("21".equals(data.get(position).get("connSts")) || "30".equals(data.get(position).get("connSts"))){
                            Intent intent = new Intent(getActivity(), SxCustomInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stsId",stsId);
                            bundle.putString("connId",data.get(position).get("connId"));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if("10".equals(data.get(position).get("connSts"))){
                            Toast.makeText(getActivity(), "没有对应的客户信息！", Toast.LENGTH_SHORT).show();
                        }
                    }else if("20017".equals(stsId)){
                        if("21".equals(data.get(position).get("connSts")) || "30".equals(data.get(position).get("connSts"))){
                            Intent intent = new Intent(getActivity(), SxObdInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stsId",stsId);
                            bundle.putString("connId",data.get(position).get("connId"));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if("10".equals(data.get(position).get("connSts"))){
                            Toast.makeText(getActivity(), "没有对应的客户信息！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    };

    /**
     * Keeps a cell's image and text views in the convertView tag, so recycled cells skip
     * findViewById.
     */
    static class ViewHolder{
        ImageView imageView;
        TextView textView;
    }

    /**
     * A non-static inner class, because getView reads the fragment's ResultType, maxCol, imgGone
     * and gridView. getItem and getItemId return fixed values, so cells are always looked up by
     * index into mData.
     */
    public class MyGalleryAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater mLayoutInflater;

        List<Map<String, String>> mData;
        public MyGalleryAdapter(Context context, List<Map<String, String>> mData) {
            this.context = context;
            mLayoutInflater = LayoutInflater.from(context);
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView==null){
                convertView = mLayoutInflater.inflate(R.layout.sx_light_device_panel_grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView =(ImageView)convertView.findViewById(R.id.image);
                viewHolder.textView = (TextView)convertView.findViewById(R.id.textview);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // Module cells hide imgGone and use MAX_COL as the column count; for example, "4"
            // gives four columns. MAX_COL must therefore be an integer string, or Integer.parseInt
            // throws.
            if("module".equals(ResultType)){
                imgGone.setVisibility(View.INVISIBLE);
                gridView.setNumColumns(Integer.parseInt(maxCol));
                viewHolder.imageView.setBackgroundResource(R.drawable.device_panel_a_bg);
                viewHolder.textView.setText(mData.get(position).get("moduleName"));
                convertView.setTag(viewHolder);
            }else{
                imgGone.setVisibility(View.VISIBLE);
                // Connector cells are colored by status: "10" uses the lv drawable, "21" and "30"
                // use blue, and any other value, including a missing one, uses red. These match
                // the statuses the click handler acts on.
                if("10".equals(mData.get(position).get("connSts"))){
                    viewHolder.imageView.setBackgroundResource(R.drawable.device_port_lv);
                }else if("21".equals(mData.get(position).get("connSts")) || "30".equals(mData.get(position).get("connSts"))){
                    viewHolder.imageView.setBackgroundResource(R.drawable.device_port_blue);
                }else{
                    viewHolder.imageView.setBackgroundResource(R.drawable.device_port_red);
                }
                viewHolder.textView.setText(mData.get(position).get("connName"));
                convertView.setTag(viewHolder);
            }
            return convertView;
        }
    }
}
