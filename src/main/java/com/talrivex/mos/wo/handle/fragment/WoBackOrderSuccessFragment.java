/*
 * Lets a worker report a work order as successfully handled. On first view creation it reads the
 * order from the arguments, asks the init method of woSuccessHandlerService for the overtime
 * reasons, and wires the picker and the OK button. Picking a reason stores its id in overResonId,
 * and the OK handler then decides whether a remark is required before woSuccessReturn posts the
 * execute request. On a zero result code, woSuccessListener flags the home screen for refresh,
 * sets RESULT_OK with a wolist extra and finishes the host activity.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工单回单
 */
public class WoBackOrderSuccessFragment extends Fragment {
    /**
     * Inflated once and kept for the life of the instance, so the widgets, listeners and any
     * picked reason survive when the fragment's view is created again.
     */
    private View view;
    /**
     * Only assigned at its declaration, so every execute request sends isValidated as false.
     */
    private boolean isValidated = false;

    private TextView woNbrLabel;
    private TextView overTimeResonItem;
    private EditLabelText remarkLabel;
    private TextView selectImg;
    private Button okBtn;

    /**
     * overResonId stays null until a reason is picked. While it is null the remark is optional and
     * the execute request carries no reason id.
     */
    private String woType,overResonId;
    /**
     * Null until the init reply arrives, then rebuilt from each reply. A tap on the picker before
     * that shows the no-data toast.
     */
    private ArrayList<HashMap<String, String>> overResonList;
    /**
     * Each instance of this fragment holds its own order. It is assigned from the
     * arguments whenever an instance builds its view for the first time.
     */
    private Wo wo;
    /**
     * Fetched again on every onCreateView, even when the kept view is reused. woSuccessListener
     * uses it to write the needReFreshHome flag.
     */
    private SharedPreferences sharedPreferences;

    /**
     * 获取WoBackOrderSuccessFragment的实例
     * @param wo 工单对象
     * @return WoBackOrderSuccessFragment对象
     */
    public static WoBackOrderSuccessFragment newInstance(Wo wo){
        // Putting the order in the arguments bundle lets the system restore it when it recreates
        // the fragment. This is why Wo has to be Serializable for putSerializable.
        WoBackOrderSuccessFragment woBackOrderSuccessFragment = new WoBackOrderSuccessFragment();
        Bundle args = new Bundle();//用于存储传给Fragment的参数
        args.putSerializable("woInfo",wo);
        woBackOrderSuccessFragment.setArguments(args);//将数据绑定到Fragment
        return woBackOrderSuccessFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the view check so it is refreshed even when the old view is reused.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Only the first call builds the widgets, sends the init request and wires the listeners.
        // Later calls return the same view, so none of these steps run twice per instance.
        if(view==null){
            view = inflater.inflate(R.layout.wo_back_order_success_fragment, container, false);
            wo = (Wo) getArguments().getSerializable("woInfo");
            initView();
            initDataThread();
            registerListener();
        }else{
            // A view can have only one parent, and adding one that still has a parent throws. The
            // kept view is therefore removed from the container it was last added to before it is
            // returned.
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * 处理并显示View相应的逻辑
     */
    private void initView() {
        // Maps the order's act type name to one of four type keys by exact match. Any other name
        // leaves woType null.
        if("装".equals(wo.getActTypeName())){
            woType = "mos_wo_normal";
        }else if("修".equals(wo.getActTypeName())){
            woType = "mos_wo_fault";
        }else if("拆".equals(wo.getActTypeName())){
            woType = "mos_wo_remove";
        }else if("堪".equals(wo.getActTypeName())){
            woType = "wo_handle";
        }
        overTimeResonItem = (TextView) view.findViewById(R.id.overtime_reson_item);
        selectImg = (TextView) view.findViewById(R.id.batch_over_time_cause_arrow);
        remarkLabel = (EditLabelText) view.findViewById(R.id.remark_text);
        remarkLabel.setValueTextSize(16);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
    }

    /**
     * 异步获取数据
     */
    private void initDataThread() {
        // Sends the order number wrapped in a one-element woNbrs array, e.g. [{"woNbr": the
        // order's number}], together with the sharding id, category and work area. The reply is
        // handled by requestListener.
        String serverName = "woSuccessHandlerService";
        String methodName = "init";
        JSONObject reqJson = new JSONObject();
        JSONArray woNbrs = new JSONArray();
        JSONObject woNbrJson = new JSONObject();
        woNbrJson.put("woNbr",wo.getWoNbr());
        woNbrs.add(woNbrJson);
        reqJson.put("shardingId",wo.getShardingId());
        reqJson.put("woNbrs",woNbrs);
        reqJson.put("soCat",wo.getSoCat());
        reqJson.put("workAreaId",wo.getWorkAreaId());
        reqJson.put("retType","0");
        Communication communication = new Communication(reqJson,serverName,methodName,requestListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onComplete(String result) {
            // A null parse result, as from an empty reply, returns before the list is touched, so
            // overResonList keeps its previous value.
            JSONObject resultJson = JSONObject.parseObject(result);
            if (resultJson == null) {
                return;
            }
            JSONArray overResonJsonArray = resultJson.getJSONArray("overtimeIdList");
            // The list is replaced rather than appended to, so it holds only the latest reply. A
            // reply without overtimeIdList leaves it empty, and both pickers then show the no-data
            // toast.
            overResonList = new ArrayList<HashMap<String, String>>();
            //结果不为空时取值
            if(overResonJsonArray!=null&&overResonJsonArray.size()>0){
                for(int i=0; i<overResonJsonArray.size(); i++){
                    JSONObject json = overResonJsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Renames the server's value/label pair to id/name. CustomDialog is given name
                    // as its display key, and the pick callback reads id back.
                    map.put("id", json.getString("value"));
                    map.put("name", json.getString("label"));
                    overResonList.add(map);
                }
            }
        }
    };

    /**
     * 绑定监听函数
     */
    private void registerListener() {
        // The arrow and the reason text open the same picker with identical callbacks, so either
        // path sets the reason text, overResonId and the arrow in the same way.
        selectImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(overResonList!=null&&overResonList.size()>0){
                    new CustomDialog(getActivity(), overResonList, "请选择超期原因",
                            "name", new CustomDialog.OnCustomDialogListener() {
                        public void back(HashMap<String, String> value) {
                            // An entry without a name counts as no selection. The text and id keep
                            // their previous values and the arrow stays visible, while a real pick
                            // hides the arrow.
                            if (value.get("name")!=null) {
                                overTimeResonItem.setText(value.get("name"));
                                overResonId = value.get("id");
                                selectImg.setVisibility(View.GONE);
                            }else{//没有选择到
                                selectImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    ).showDialog();
                }else{
                    Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                    selectImg.setVisibility(View.VISIBLE);
                }
            }

        });
        //文本框事件监听器
        overTimeResonItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(overResonList!=null&&overResonList.size()>0){
                    new CustomDialog(getActivity(), overResonList, "请选择超期原因",
                            "name", new CustomDialog.OnCustomDialogListener() {
                        public void back(HashMap<String, String> value) {
                            if (value.get("name")!=null) {
                                overTimeResonItem.setText(value.get("name"));
                                overResonId = value.get("id");
                                selectImg.setVisibility(View.GONE);
                            }else{//没有选择到
                                selectImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    ).showDialog();
                }else{
                    Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
                    selectImg.setVisibility(View.VISIBLE);
                }
            }
        });


        // A chosen overtime reason makes the remark mandatory. Without a reason the order is
        // returned whatever the remark holds. For example, a set overResonId with a blank remark
        // shows a toast and sends nothing.
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //工单超期原因不为空，具体原因必填
                if(!StringUtil.isBlank(overResonId)){
                    if(StringUtil.isBlank(remarkLabel.getValue())){
                        Toast.makeText(getActivity(), "请填写超期具体原因", Toast.LENGTH_SHORT).show();
                    }else{
                        woSuccessReturn();
                    }
                }else{
                    woSuccessReturn();
                }

            }
        });
    }

    /**
     * Builds and posts the execute request. Nothing is sent again until the user presses OK again.
     */
    private void woSuccessReturn() {
        String methodName = "execute";
        String severName = "woSuccessHandlerService";
        JSONObject paraJson = new JSONObject();
        // For orders whose source is demandBack, woNbr comes from the cached woNbrArr value and
        // the group relation id is sent. Otherwise the order's own number goes with an empty group
        // id.
        if("demandBack".equals(wo.getSource())){
            paraJson.put("woNbr",CacheProcess.getCacheValueInSharedPreferences(getActivity(), "woNbrArr"));
            paraJson.put("groupRelld",wo.getGroupRelId());
        }else{
            paraJson.put("woNbr",wo.getWoNbr());
            paraJson.put("groupRelld","");
        }
        paraJson.put("overtimeId",overResonId);
        // The one act type literal tested here forces soCat "3". Any other act type sends the
        // order's own category.
        if("缓".equals(wo.getActTypeName())){
            paraJson.put("soCat","3");
        }else{
            paraJson.put("soCat",wo.getSoCat());
        }
        paraJson.put("returnType",0);
        // The same cached staffId fills the returning, order and acting staff fields.
        paraJson.put("retStaffId",CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
        paraJson.put("woStaffId",CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
        paraJson.put("staffId",CacheProcess.getCacheValueInSharedPreferences(getActivity(), "staffId"));
        // The remark text is sent whether or not a reason was chosen.
        paraJson.put("remarks",remarkLabel.getValue());
        paraJson.put("isValidated",isValidated);
        paraJson.put("shardingId",wo.getShardingId());
        Communication communication = new Communication(paraJson, severName, methodName,
                woSuccessListener, getActivity());
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * 处理工单回单服务后服务端返回的信息
     */
    private RequestListener woSuccessListener = new RequestListener() {
        @Override
        public void onComplete(String result) {
            // A null parse result ends the handler without any feedback to the user.
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject == null) {
                return;
            }
            String resultCode = jsonObject.getString("resultCode");
            // Only the string "0" counts as success. Any other code, including a missing one,
            // shows the reply's resultInfo and leaves the screen open for another try.
            if("0".equals(resultCode)){
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("needReFreshHome",true);
                // commit writes the refresh flag synchronously, so it is stored before the
                // activity is finished.
                editor.commit();
                Intent intent=new Intent();
                intent.putExtra("wolist","yes");
                FragmentActivity activity = getActivity();
                // RESULT_OK with wolist=yes is what the activity that started the host for a
                // result receives.
                activity.setResult(FragmentActivity.RESULT_OK, intent);
                Toast.makeText(getActivity(), "回单成功", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }else{
                Toast.makeText(getActivity(), jsonObject.getString("resultInfo"), Toast.LENGTH_SHORT).show();
            }
        }

    };

}
