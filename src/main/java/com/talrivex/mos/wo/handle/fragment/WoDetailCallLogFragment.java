/*
 * Shows one work order's call log as a list on a view pager page. On first view creation it reads
 * the order number, page position and sharding id from the arguments, wires the list, picks a
 * background from the position and calls loadData. loadData posts queryCallLog to
 * callLogHandlerService only when the view is prepared and the page is visible. requestListener
 * turns each returned record into a row of start time and duration, and tapping a row opens
 * CallLogDetailActivity with that record's id.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.DateUtil;
import com.talrivex.framework.util.JsonUtil;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.CallLogDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：工单的通话记录列表
 */
public class WoDetailCallLogFragment extends ViewPagerItemFragment {
    private String woNbr, shardingId;
    private ListView listview;
    private int position;
    private View view;
    /**
     * Set only once the list and adapter exist, so a loadData call that comes earlier does
     * nothing.
     */
    private boolean isPrepared;
    /**
     * Checked by loadData but never set in this class, so every loadData call that passes the
     * other two checks sends a new query.
     */
    private boolean isCommunication;
    /**
     * Wraps callLogList itself, so rows filled into that list show up once the adapter is set on
     * the list view.
     */
    private SimpleAdapter adapter;
    // 装载详细数据
    private ArrayList<HashMap<String, String>> callLogList = new ArrayList<HashMap<String, String>>();

    /**
     * The position only chooses the page background.
     */
    public static WoDetailCallLogFragment newInstance(String woNbr,
                                                      int position, String shardingId) {
        WoDetailCallLogFragment fragment = new WoDetailCallLogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("woNbr", woNbr);
        bundle.putInt("position", position);
        bundle.putString("shardingId", shardingId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {

            Bundle mBundle = this.getArguments();
            woNbr = mBundle.getString("woNbr");
            position = mBundle.getInt("position");
            shardingId = mBundle.getString("shardingId");
            view = inflater.inflate(R.layout.fragment_wo_detail_call_log,
                    container, false);
            listview = (ListView) view.findViewById(R.id.call_log_listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // 添加点击事件
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Here position is the tapped row index, which shadows the page position
                    // field. It indexes callLogList, whose order matches the adapter rows.
                    Intent intent = new Intent(getActivity(),
                            CallLogDetailActivity.class);
                    intent.putExtra("callId",
                            callLogList.get(position).get("call_id"));
                    intent.putExtra("shardingId", WoDetailCallLogFragment.this.shardingId);
                    startActivity(intent);
                }

            });
            // 生成适配器，与动态数组的元素相对应
            adapter = new SimpleAdapter(getActivity(), callLogList,
                    R.layout.call_log_list_item, new String[]{
                    "call_time"
            }, new int[]{
                    R.id.call_log_list_item_text
            });
            // The background cycles through eight drawables by position modulo 8. For example,
            // position 10 gives 10 % 8 = 2 and the fourth-named drawable. A negative position
            // gives a negative remainder, matches no branch and keeps the layout's own background.
            if (position % 8 == 0) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
            } else if (position % 8 == 1) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
            } else if (position % 8 == 2) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
            } else if (position % 8 == 3) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_five_bg);
            } else if (position % 8 == 4) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_six_bg);
            } else if (position % 8 == 5) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_seven_bg);
            } else if (position % 8 == 6) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_eight_bg);
            } else if (position % 8 == 7) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_nine_bg);
            }
            // Marked prepared before the first loadData call, which still sends nothing if the
            // page is not visible.
            isPrepared = true;
            loadData();

        } else {

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        }
        return view;
    }

    @Override
    protected void loadData() {
        // isVisible is inherited from ViewPagerItemFragment. All three conditions must hold before
        // a query is posted.
        if (!isPrepared || !isVisible || isCommunication) {
            return;
        }
        loadDataThread();
    }

    // 获取json数据，并解析
    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onComplete(String result) {
            // Clearing first keeps a repeated query from duplicating rows.
            JSONArray resJson = JSON.parseArray(result);
            if (callLogList.size() > 0) {
                callLogList.clear();
            }

            HashMap<String, String> map;
            for (int i = 0; i < resJson.size(); i++) {
                JSONObject callLogSvoJsonObject = resJson.getJSONObject(i);// 取出第i行
                map = new HashMap<String, String>();
                // The row text is the formatted start time, a tab and spaces, then the duration
                // with a seconds suffix. For example, a callDuration of 45 ends the row with 45秒.
                map.put(
                        "call_time",
                        DateUtil.dateTime2Str(JsonUtil.getUtilDateByLong(
                                callLogSvoJsonObject, "startTime"))
                                + "\t   "
                                + JsonUtil.getString(callLogSvoJsonObject,
                                "callDuration") + "秒");
                // The record id is stored next to the display text so a tap can pass it to the
                // detail activity.
                map.put("call_id",
                        JsonUtil.getString(callLogSvoJsonObject, "mosCallLogId"));
                callLogList.add(map);
            }
            // Setting the adapter after the list is filled makes the view draw the new rows.
            listview.setAdapter(adapter);
        }
    };

    /**
     * Posts the order number and sharding id. requestListener expects the reply to be a JSON array
     * of call records.
     */
    private void loadDataThread() {
        String serverName = "callLogHandlerService";
        String methodName = "queryCallLog";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("woNbr", woNbr);
        jsonObject.put("shardingId", shardingId);
        Communication communication = new Communication(jsonObject,
                serverName, methodName, requestListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();

    }
}
