/*
 * Shows a form for returning a work order as successfully handled. On the first view creation it
 * posts an "init" request built from the work order's identifiers. The raw response is kept for
 * the fault-reason picker activity, and an overdue-reason list is built from it. The user picks a
 * fault reason through that activity and may pick an overdue reason from a dialog. The OK button
 * checks these choices against the remark and posts an "execute" request; on success the host
 * activity is given a result and finished.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.CustomDialog;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.WoSgsBackOrderFaultActivity;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Its fields are filled in asynchronously by the two request listeners and by onActivityResult,
 * then read by the click handlers. A handler that runs before the init response arrives therefore
 * sees null data and shows "no data" instead of opening a picker.
 */
public class WoSgsBackOrderSuccessFragment extends Fragment {

    //工单
    private Wo wo;
    //接口获取的数据
    private JSONObject faultMap;
    //故障原因Id
    private String faultReasonId;
    //超期原因id
    private String overResonId;
    //工单类型
    private String woType;

    /**
     * 故障原因
     */
    private TextView faultReasonItem;
    /**
     * 故障原因下拉箭头
     */
    private TextView selectFalt;
    /**
     * 超期原因
     */
    private TextView overTimeItem;
    /**
     * 超期原因下拉箭头
     */
    private TextView selectOver;
    /**
     * 超期原因布局
     */
    private RelativeLayout faulReasonLayout;
    /**
     * 标签
     */
    private TextView woNbrLabel;

    /**备注**/
    private EditLabelText remarkLabel;

    /**保存按钮**/
    private Button okBtn;

    //主页面view
    private View view;

    /**
     * Has the same value as Activity.RESULT_OK. It is used both to accept the picker's result and
     * to report success to the host activity.
     */
    private final int RESULT_OK = -1;

    /**
     * Holds the whole init response as an org.json object, which is turned back into a string for
     * the picker. It stays null until a non-null response parses, and while null both fault-reason
     * handlers only show a toast.
     */
    private org.json.JSONObject reasultMap;
    //超期原因列表
    private ArrayList<HashMap<String, String>> overResonList;

    /**
     * 本地配置
     **/
    private SharedPreferences sharedPreferences;

    /**
     * 根据传入的工单，创建工单处理活动的Fragment
     *
     * @param wo
     */
    public static WoSgsBackOrderSuccessFragment newInstance(Wo wo) {
        WoSgsBackOrderSuccessFragment fragment = new WoSgsBackOrderSuccessFragment();
        Bundle args = new Bundle();
        // The work order travels in the arguments under "woInfo", which the framework keeps across
        // fragment recreation; onCreateView reads it back under the same key.
        args.putSerializable("woInfo", wo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The preferences are read on every call because woReturnListener writes the home-refresh
        // flag through them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        // The view is cached, so inflation, the init request and listener setup happen only once.
        // initView must run before registerListener because the listeners attach to the views
        // found there.
        if (view == null) {
            view = inflater.inflate(R.layout.wo_sgs_back_order_success_fragment, container, false);
            wo = (Wo) getArguments().getSerializable("woInfo");
            initView();
            initDataThread();
            registerListener();
        } else {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent. It is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView() {
        faultReasonItem = (TextView) view.findViewById(R.id.fail_reson_item);
        selectFalt = (TextView) view.findViewById(R.id.batch_fail_cause_arrow);
        overTimeItem = (TextView) view.findViewById(R.id.over_reson_item);
        selectOver = (TextView) view.findViewById(R.id.fail_batch_cause_arrow);
        TextView faultReasonTitle = (TextView) view.findViewById(R.id.cause_reason_text);
        faulReasonLayout = (RelativeLayout) view.findViewById(R.id.batch_over_time_cause_layout);
        // An act type name of "诉" marks the order as a complaint. The same test in woSgsReturn
        // picks the warning text and decides whether faultReasonId is sent.
        if ("诉".equals(wo.getActTypeName())) {
            faultReasonTitle.setText("投诉原因：");
        } else {
            faultReasonTitle.setText("障碍原因：");
        }
        remarkLabel = (EditLabelText) view.findViewById(R.id.remark_text);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
    }

    private void registerListener() {
        // The arrow and the text both open the same picker with request code 1, which
        // onActivityResult matches. The picker gets the full init response and the act type name.
        selectFalt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasultMap != null) {
                    Intent faultActivity = new Intent(getActivity(), WoSgsBackOrderFaultActivity.class);
                    faultActivity.putExtra("resultMap", reasultMap.toString());
                    faultActivity.putExtra("actTypeName", wo.getActTypeName());
                    startActivityForResult(faultActivity, 1);
                } else {
                    Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                }

            }
        });
        faultReasonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasultMap != null) {
                    Intent faultActivity = new Intent(getActivity(), WoSgsBackOrderFaultActivity.class);
                    faultActivity.putExtra("resultMap", reasultMap.toString());
                    faultActivity.putExtra("actTypeName", wo.getActTypeName());
                    startActivityForResult(faultActivity, 1);
                } else {
                    Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The overdue dialog shows each entry's "name". Choosing one with a name stores its "id"
        // in overResonId and hides the arrow; otherwise the arrow stays visible.
        selectOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overResonList != null && overResonList.size() > 0) {
                    new CustomDialog(getActivity(),
                            overResonList, "请选择超期原因", "name",
                            new CustomDialog.OnCustomDialogListener() {

                                @Override
                                public void back(HashMap<String, String> value) {
                                    if (value.get("name") != null) {
                                        overTimeItem.setText(value.get("name"));
                                        overResonId = value.get("id");
                                        selectOver.setVisibility(View.GONE);
                                    } else {
                                        selectOver.setVisibility(View.VISIBLE);
                                    }
                                }
                            }).showDialog();
                } else {
                    Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                    selectOver.setVisibility(View.VISIBLE);
                }

            }
        });
        // Does the same as the arrow handler above, so tapping either the text or the arrow opens
        // the overdue-reason dialog.
        overTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overResonList != null && overResonList.size() > 0) {
                    new CustomDialog(getActivity(),
                            overResonList, "请选择超期原因", "name",
                            new CustomDialog.OnCustomDialogListener() {

                                @Override
                                public void back(HashMap<String, String> value) {
                                    if (value.get("name") != null) {
                                        overTimeItem.setText(value.get("name"));
                                        overResonId = value.get("id");
                                        selectOver.setVisibility(View.GONE);
                                    } else {
                                        selectOver.setVisibility(View.VISIBLE);
                                    }
                                }
                            }).showDialog();
                } else {
                    Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                    selectOver.setVisibility(View.VISIBLE);
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                woSgsReturn();
            }
        });
    }

    /**
     * 初始化请求
     */
    private void initDataThread() {
        String serverName = "woSuccessHandlerService";
        String methodName = "init";
        // The request body wraps the single order number in an array, as in woNbrs: [{"woNbr":
        // number}]. It also sends retType "0" and the staffId cached on the device.
        JSONObject paraJson = new JSONObject();
        JSONArray woNbrs = new JSONArray();
        JSONObject woNbrJson = new JSONObject();
        woNbrJson.put("woNbr", wo.getWoNbr());
        woNbrs.add(woNbrJson);
        paraJson.put("woNbrs", woNbrs);
        paraJson.put("soCat", wo.getSoCat());
        paraJson.put("retType", "0");
        paraJson.put("workAreaId", wo.getWorkAreaId());
        paraJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
                getActivity(), "staffId"));
        paraJson.put("prodId", wo.getProdId());
        paraJson.put("localNetId", wo.getLocalNetId());
        paraJson.put("shardingId", wo.getShardingId());
        Communication communication = new Communication(paraJson, serverName,
                methodName, woInitListener, getActivity());
        // A progress dialog is shown while the request runs. The reply is delivered to
        // woInitListener.
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    //故障详情和超期原因请求的监听
    private RequestListener woInitListener = new RequestListener() {

        @Override
        public void onComplete(String result) {
            // The response is parsed twice. The org.json copy is kept whole for the picker, and
            // the fastjson copy below is used to build the overdue list.
            if (result != null) {
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(result);
                    reasultMap = jsonObject;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject resultJson = JSONObject.parseObject(result);
            // When the fastjson parse yields nothing, the method returns and overResonList keeps
            // its previous value.
            if (resultJson == null) {
                return;
            }
            faultMap = resultJson.getJSONObject("faultMap");
            JSONArray overReasonJsonArray = resultJson.getJSONArray("overtimeIdList");
            // The list is reset on every parsed response, so a reply without "overtimeIdList"
            // leaves it empty and the overdue handlers show "no data". Each entry maps value to id
            // and label to name; for example, {"value":"7","label":"L"} becomes {id=7, name=L}.
            overResonList = new ArrayList<HashMap<String, String>>();
            if (overReasonJsonArray != null) {
                if (overReasonJsonArray.size() > 0) {
                    overResonList = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < overReasonJsonArray.size(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        JSONObject failReasonjson = overReasonJsonArray.getJSONObject(i);
                        map.put("id", failReasonjson.getString("value"));
                        map.put("name", failReasonjson.getString("label"));
                        overResonList.add(map);
                    }
                }
            }
        }
    };

    private void woSgsReturn() {
        String methodName = "execute";
        String serverName = "woSuccessHandlerService";
        String remark = remarkLabel.getValue();

        // Checks run in a fixed order: a fault reason is required first. Then, if an overdue
        // reason was chosen, the remark must be filled in. For example, faultReasonId "12" and
        // overResonId "3" with a blank remark only shows the remark warning.
        if (StringUtil.isBlank(faultReasonId)) {
            if ("诉".equals(wo.getActTypeName())) {
                Toast.makeText(getActivity(), "请填写投诉原因", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "请填写故障原因", Toast.LENGTH_SHORT).show();
            }
        } else if (!StringUtil.isBlank(overResonId) && StringUtil.isBlank(remark)) {
            Toast.makeText(getActivity(), "请在备注中填写具体超期原因", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject paraJson = new JSONObject();

            // Orders whose source is "demandBack" send the cached "woNbrArr" value and the group
            // id. All other orders send their own number and an empty groupRelld.
            if ("demandBack".equals(wo.getSource())){
                paraJson.put("woNbr", CacheProcess.getCacheValueInSharedPreferences(getActivity(),"woNbrArr"));
                paraJson.put("groupRelld",wo.getGroupRelId());
            }else{
                paraJson.put("woNbr", wo.getWoNbr());
                paraJson.put("groupRelld","");
            }
            // This is null when no overdue reason was picked.
            paraJson.put("overtimeId",overResonId);
            // An act type name of "缓" forces soCat "3" regardless of the order's own category.
            if ("缓".equals(wo.getActTypeName())) {
                paraJson.put("soCat", "3");
            } else {
                paraJson.put("soCat", wo.getSoCat());
            }

            paraJson.put("returnType", "0");
            paraJson.put("remarks", remark);
            // Complaint orders send the chosen reason only when faultFlag is "Y"; otherwise they
            // send an empty string, even though one had to be picked to get here.
            if ("诉".equals(wo.getActTypeName())) {
                if ("Y".equals(wo.getFaultFlag())) {
                    paraJson.put("faultReasonId", faultReasonId);
                } else {
                    paraJson.put("faultReasonId", "");
                }
            } else {
                paraJson.put("faultReasonId", faultReasonId);
            }
            paraJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
                    getActivity(), "staffId"));
            paraJson.put("shardingId", wo.getShardingId());
            Communication communication = new Communication(paraJson, serverName, methodName,
                    woReturnListener, getActivity());
            communication.setShowProcessDialog(true);
            communication.getPostHttpContent();
        }
    }

    private RequestListener woReturnListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            // The server reports the outcome through resultCode, where "0" means success. A reply
            // that does not parse is ignored silently.
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject == null) {
                return;
            }
            String resultCode = jsonObject.getString("resultCode");
            if ("0".equals(resultCode)) {
                // commit writes the flag synchronously, so "needReFreshHome" is stored before the
                // activity finishes.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("needReFreshHome", true);
                editor.commit();
                Intent intent = new Intent();
                intent.putExtra("wolist", "yes");
                // The result is set before finish so the calling screen receives RESULT_OK and the
                // "wolist" extra.
                getActivity().setResult(RESULT_OK, intent);
                Toast.makeText(getActivity(), "回单成功", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                // On failure the server's resultInfo is appended to the toast. The form stays
                // open, so the user can submit again.
                Toast.makeText(getActivity(), "回单失败：" + jsonObject.getString("resultInfo"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply is handled, and request code 1 is the fault-reason picker.
        // faultReasonId is overwritten even when the returned name is empty. In that case the old
        // text stays and the arrow is shown again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    faultReasonId = data.getStringExtra("faultReasonId");
                    String faultReasonName = data.getStringExtra("faultReasonName");
                    if (faultReasonName.equals("")) {
                        selectFalt.setVisibility(View.VISIBLE);
                    } else {
                        faultReasonItem.setText(faultReasonName);
                        selectFalt.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }

}
