/*
 * Fragment page in a device pager that lists a device's basic attributes as label/value rows.
 * onCreate reads the cached local net and area ids and the arguments set by newInstance.
 * onCreateView inflates the layout once, picks a background from the page position and sends the
 * device detail query. The response listener then adds one row to linearLayout for each returned
 * content entry and records the entry in data.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxDeviceInfoResBasicFragment extends ViewPagerItemFragment {
    private int position;
    private String deviceId;
    private String deviceName;
    private String deviceNameInfo;
    private View view;
    private String contentName;
    private String contentValue;
    private String inputType;
    private String contentKey;
    private String contentValueId;
    private JSONObject resFillback;
    private JSONObject backInfoContent;
    private SelectItem selectItem;
    private String stsId;
    private String areaId;
    private String localNetId;
    private LinearLayout linearLayout;

    /**
     * Each map holds one response entry under the keys contentKey, contentName, contentValue,
     * inputType and contentValueId, in response order.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String,String>>();
    private List<Map<String, String>> dataOnly = new ArrayList<Map<String,String>>();
    private List<Map<String, String>> dataEdit = new ArrayList<Map<String,String>>();
    private List<Map<String, String>> dataSelect = new ArrayList<Map<String,String>>();

    /**
     * The values go into the arguments Bundle rather than fields, so the framework restores them
     * when it re-creates the fragment; onCreate reads them back under the same keys.
     */
    public static SxDeviceInfoResBasicFragment newInstance(String deviceId, int position, String name, String stsId){
        SxDeviceInfoResBasicFragment f = new SxDeviceInfoResBasicFragment();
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

        // These cached ids go into the LOCAL_NET_ID and AREA_ID fields of the query that
        // deviceQuery sends.
        localNetId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId");
        areaId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "areaId");

        Bundle mBundle = getArguments();
        if(mBundle != null){
            deviceId = mBundle.getString("deviceId");
            position = mBundle.getInt("position");
            deviceName = mBundle.getString("deviceName");
            stsId = mBundle.getString("stsId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so the layout, background and query happen only on
        // the first call. On later calls the view is detached from its old parent, because a View
        // with a parent cannot be added to a new container.
        if(view == null){
            view = inflater.inflate(R.layout.sx_device_res_basic_fragment, container, false);
            linearLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
            //设置frament样式
            if(position%3==0 ){
                view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
            }else if(position%3==1 ){
                view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
            }else if(position%3==2 ){
                view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
            }
            deviceQuery();
            loadData();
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

    //设备查询
    private void deviceQuery(){
        String methodName = "deviceQueryDetail";
        String serviceName = "resourceInspectionService";

        // The query asks for page 1 with 20 results, filtered by device type (stsId), local net
        // and area, and it is wrapped under DEVICE_INFO_REQ. The built text is parsed back into a
        // JSONObject because Communication takes a JSONObject.
        JSONUtil info = JSONUtil.me()
                .put("Query_Type", "1")
                .put("DEVICE_TYPE", stsId)
                .put("LOCAL_NET_ID", localNetId)
                .put("AREA_ID", areaId)
                .put("PagInfo", JSONUtil.me().put("PageNo", 1).put("PageSize", 20));
        info.put("DEVICE_NAME", deviceName);
        info.put("DEVICE_ID", deviceId);

        JSONUtil json = JSONUtil.me()
                .put("DEVICE_INFO_REQ", info);

        Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName, requestListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    //显示纯文字信息
    private void addRow(String key, String value, int num){
        // The row is inflated with no parent, so it takes its layout params from linearLayout when
        // added. Odd num values get the highlight color, so with i = 0, 1, 2, 3 rows 1 and 3 are
        // tinted, striping the list.
        LabelText labelText = (LabelText)this.getActivity().getLayoutInflater().inflate(R.layout.label_text_layout, null);
        labelText.setDefaultStyle();
        labelText.setTextIsSelectable(false);
        if(num%2==1){
            labelText.setValueTextColor(getResources().getColor(R.color.installed_wo_type_color));
        }
        labelText.setLabel(key);
        labelText.setValue(value);
        labelText.setLabelTextSize(14);
        labelText.setValueTextSize(14);
        linearLayout.addView(labelText);
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            // The response can arrive after the fragment has been detached. addRow needs the
            // activity's inflater and resources, so the whole result is dropped in that case.
            if (getActivity() == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(result);
            resFillback = jsonObject.getJSONObject("ResFillBack");

            // The response must contain every level of
            // ResFillBack.BackFillInfos.BackInfo.BackFillContents.BackFillContent, because each
            // getter's result is used without a check.
            JSONObject backInfo = resFillback.getJSONObject("BackFillInfos").getJSONObject("BackInfo");
            backInfoContent = backInfo.getJSONObject("BackFillContents");
            JSONArray backInfos = backInfoContent.getJSONArray("BackFillContent");

            for(int i=0;i<backInfos.size();i++){
                JSONObject ContentInfo = backInfos.getJSONObject(i);
                inputType = ContentInfo.getString("InputType");
                contentName = ContentInfo.getString("ContentName");
                contentValue = ContentInfo.getString("ContentValue");
                contentKey = ContentInfo.getString("ContentKey");
                contentValueId = ContentInfo.getString("ContentKeyId");

                Map<String, String> map = new HashMap<String, String>();
                map.put("contentKey", contentKey);
                map.put("contentName",contentName);
                map.put("contentValue", contentValue);
                map.put("inputType", inputType);
                map.put("contentValueId", contentValueId);

                data.add(map);

                // The loop index is passed as the row number, so the striping follows the order of
                // the response entries.
                addRow(contentName, contentValue, i);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and it copies the returned
        // "stsWords" extra into selectItem.
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case 1:
                    String stsWords = data.getStringExtra("stsWords");
                    selectItem.setValue(stsWords);
                    break;
            }
        }
    }
}
