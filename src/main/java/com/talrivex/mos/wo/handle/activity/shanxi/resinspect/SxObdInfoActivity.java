/*
 * Shows the customer and device details for one OBD connector in a two-group expandable list.
 * onCreate reads connId and stsId from the Intent and posts obdPortQuery with resType "1" and
 * resId set to connId. initView then builds the group names, the lookup maps and the adapter.
 * dataResult fills the value lists list1 and list2 and the matching label lists list11 and list22,
 * refreshes the adapter and expands the groups. MyAdapter turns a group position into a group
 * name, then reads the value from map and the label from map2 at the same child index, so each
 * value list must stay aligned with its label list.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxObdInfoActivity extends BaseActivity {
    private ExpandableListView expandListView;
    /**
     * Holds the group names in display order, indexed by group position. The same strings are the
     * keys of map and map2.
     */
    private List<String> parent;
    /**
     * Maps a group name to its value list (list1 or list2). The adapter reads these lists live, so
     * rows added later appear after notifyDataSetChanged.
     */
    private Map<String, List<String>> map;
    private TitleBarView title;
    /**
     * list1 and list11 hold the customer values and labels, six per customer, appended in matching
     * order.
     */
    private List<String> list1 = new ArrayList<String>();
    /**
     * list2 and list22 hold the device values and labels, fifteen of each per response.
     */
    private List<String> list2 = new ArrayList<String>();
    private List<String> list11 = new ArrayList<String>();
    private List<String> list22 = new ArrayList<String>();
    private Map<String, List<String>> map2;
    private String connId;
    /**
     * Set by dataResult: "0" fills the lists, and "1" shows respDesc as a toast.
     */
    private String respCode;
    private String stsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sx_activity_obd_info);
        Bundle bundle = getIntent().getExtras();
        connId = bundle.getString("connId");
        stsId = bundle.getString("stsId");
        title = (TitleBarView) SxObdInfoActivity.this
                .findViewById(R.id.title1);
        title.setTitleBar(
                "OBD信息界面",
                View.VISIBLE,
                View.GONE,
                View.GONE,
                false);
        title.getTitleLeftButton()
                .setImageDrawable(
                        getResources().getDrawable(
                                R.drawable.title_left_btn_back_img));
        // Sends the query. dataResult later reads the adapter back from expandListView, which
        // initView sets up.
        obdPortQuery();
        initView();
        registerListener();
    }

    @Override
    protected void initView() {
        //可展开的listview
        expandListView = (ExpandableListView) this
                .findViewById(R.id.main_expandablelistview);
        // Hides the default group indicator, and the next line removes the dividers.
        expandListView.setGroupIndicator(null);
        // 去除默认分割线
        expandListView.setDivider(null);
        //设置项视图
        parent = new ArrayList<String>();
        // These two strings also serve as keys into map and map2, so a rename must change every
        // use.
        parent.add("客户信息");
        parent.add("设备信息");
        //子项要显示的内容
        map = new HashMap<String, List<String>>();
        // Both maps hold the field lists themselves, so dataResult can fill the fields and the
        // adapter sees the new rows.
        map.put("客户信息", list1);
        map.put("设备信息", list2);
        map2 = new HashMap<String, List<String>>();
        map2.put("客户信息", list11);
        map2.put("设备信息", list22);
        //为可扩展ListView设置Adapter
        expandListView.setAdapter(new MyAdapter());
    }

    @Override
    protected void registerListener() {
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void obdPortQuery() {
        String methodName = "obdPortQuery";
        String serviceName = "resourceInspectionService";
        // Builds {"resType":"1","resId":connId}, converts it to text and parses it back into the
        // fastjson JSONObject that Communication takes.
        JSONUtil json = JSONUtil.me().put("resType", "1").put("resId", connId);
        Communication communication = new Communication(
                JSONObject.parseObject(json.toString()), serviceName,
                methodName, "dataResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    public void dataResult(String result) {
        // Reads respCode and respDesc at the top level. When respCode is "0", it also reads the
        // custInfo array and the deviceInfo object.
        JSONObject json = JSONObject.parseObject(result);
        respCode = json.getString("respCode");
        String respDesc = json.getString("respDesc");
        //查询成功
        if ("0".equals(respCode)) {
            JSONArray custInfos = json.getJSONArray("custInfo");
            // Each customer adds six values and six labels in matching order. For example, two
            // customers give twelve children in the customer group, with the labels repeated.
            for (int i = 0; i < custInfos.size(); i++) {
                JSONObject jsonObject = custInfos.getJSONObject(i);
                String accNbr = jsonObject.getString("accNbr");
                String addrName = jsonObject.getString("addrName");
                String custName = jsonObject.getString("custName");
                String specialNbr = jsonObject.getString("specialNbr");
                String voicePortName = jsonObject.getString("voicePortName");
                String xdslPortName = jsonObject.getString("xdslPortName");
                list1.add(custName);
                list1.add(addrName);
                list1.add(accNbr);
                list1.add(voicePortName);
                list1.add(specialNbr);
                list1.add(xdslPortName);
                list11.add("用户名称");
                list11.add("用户地址");
                list11.add("语音号码");
                list11.add("语音占用端口");
                list11.add("宽带号码");
                list11.add("宽带占用端口");

            }
            // The fifteen deviceInfo fields go into list2 in a fixed order, and their labels go
            // into list22 in the same order. For example, index 4 is oltIP, labelled "OLT设备IP".
            JSONObject deviceInfo = json.getJSONObject("deviceInfo");
            String obdConnectorId = deviceInfo.getString("obdConnectorId");
            String obdConnectorName = deviceInfo.getString("obdConnectorName");
            String obdId = deviceInfo.getString("obdId");
            String obdName = deviceInfo.getString("obdName");
            String oltIP = deviceInfo.getString("oltIP");
            String oltId = deviceInfo.getString("oltId");
            String oltName = deviceInfo.getString("oltName");
            String oltfactory = deviceInfo.getString("oltfactory");
            String ontFactory = deviceInfo.getString("ontFactory");
            String ontId = deviceInfo.getString("ontId");
            String ontMac = deviceInfo.getString("ontMac");
            String ontName = deviceInfo.getString("ontName");
            String ontTemplate = deviceInfo.getString("ontTemplate");
            String ponId = deviceInfo.getString("ponId");
            String ponName = deviceInfo.getString("ponName");
            list2.add(obdConnectorId);
            list2.add(obdConnectorName);
            list2.add(obdId);
            list2.add(obdName);
            list2.add(oltIP);
            list2.add(oltId);
            list2.add(oltName);
            list2.add(oltfactory);
            list2.add(ontFactory);
            list2.add(ontId);
            list2.add(ontMac);
            list2.add(ontName);
            list2.add(ontTemplate);
            list2.add(ponId);
            list2.add(ponName);
            list22.add("OBD CONN");
            list22.add("分光器端子");
            list22.add("OBD ID");
            list22.add("分光器设备");
            list22.add("OLT设备IP");
            list22.add("OLT ID");
            list22.add("OLT NAME");
            list22.add("OLT厂商");
            list22.add("ONT厂商");
            list22.add("ONT ID");
            list22.add("ONT MAC");
            list22.add("ONT NAME");
            list22.add("ONT模板");
            list22.add("PON ID");
            list22.add("PON口");
            //查询失败
        } else if ("1".equals(respCode)) {
            Toast.makeText(getApplicationContext(), respDesc, Toast.LENGTH_SHORT).show();
        }
        // The refresh and expand steps run for every respCode, so after a failure the two group
        // headers still show, with whatever children are already present.
        MyAdapter me = (MyAdapter) expandListView.getExpandableListAdapter();
        me.notifyDataSetChanged();
        //遍历所有group,将所有项设置成默认展开
        int groupCount = expandListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandListView.expandGroup(i);
        }
    }

    class MyAdapter extends BaseExpandableListAdapter {
        //重写ExpandableListAdapter中的各个方法
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The group position gives the group name, the name gives the value list, and the
            // child position indexes that list.
            String key = parent.get(groupPosition);
            return map.get(key).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // The parameter named parent hides the field, so the field is reached through
            // SxObdInfoActivity.this.
            String key = SxObdInfoActivity.this.parent.get(groupPosition);
            String info = map.get(key).get(childPosition);

            View view;
            if (convertView == null) {
                // A new child row is inflated only when no recycled view is passed in.
                view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.sx_obd_expand_listview_child, null);
            } else {
                view = convertView;
            }
            // The label comes from map2 and the value from map at the same index, both shown at
            // text size 14.
            LabelText tv = (LabelText) view
                    .findViewById(R.id.second_textview);
            tv.setDefaultStyle();
            tv.setTextIsSelectable(false);
            tv.setLabel(map2.get(key).get(childPosition));
            tv.setValue(map.get(key).get(childPosition));
            tv.setLabelTextSize(14);
            tv.setValueTextSize(14);

            return tv;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count comes from the value list, so each label list in map2 must be at
            // least as long.
            String key = parent.get(groupPosition);
            return map.get(key).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parent.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // This is always 2 after initView.
            return parent.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Group rows are recycled the same way. Each one shows the group name at size 18 with
            // a yellow label.
            View view;
            if (convertView == null) {
                view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.sx_obd_expand_listview_group, null);
            } else {
                view = convertView;
            }

            LabelText tv = (LabelText) view
                    .findViewById(R.id.parent_textview);
            tv.setLabel(SxObdInfoActivity.this.parent.get(groupPosition));
            tv.setDefaultStyle();
            tv.setTextIsSelectable(false);
            tv.setLabelTextSize(18);
            tv.setValueTextSize(18);
            tv.setLabelTextColor(getResources().getColor(R.color.yellow));

            return tv;
        }

        @Override
        public boolean hasStableIds() {
            // IDs are the positions themselves and are reported as stable.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            // Every child reports itself as selectable, but this class registers no child click
            // listener.
            return true;
        }
    }


}
