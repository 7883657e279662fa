/*
 * Records whether a terminal device (IPTV, ONT or router) was recovered and, if not, why. onCreate
 * binds the views, reads the launching intent, requests the fail-reason list from
 * changeDeviceService and wires the click handlers. The reason list arrives through
 * recycleReasonResult, so mItems is null until a reply with resultCode "0" has been handled. When
 * opened with fromChangeDevice true, confirm hands the choice to ChangeDeviceAddActivity in a
 * bundle. Otherwise confirm builds one record from the work order's DeviceRecycleInfoData, posts
 * it to deviceRecyclingHandlerService, and returnedData finishes with RESULT_OK on retCode "0".
 * The handlers and the submit code share isRecycle, isSelectFail, isSelectFailFromButtom and
 * failPosition.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;
import com.talrivex.mos.wo.handle.models.DeviceRecycleFailReasonListData;
import com.talrivex.mos.wo.handle.models.DeviceRecycleInfoData;
import com.talrivex.mos.wo.handle.models.ReturnedRecycleData;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 终端回收 </p>
 *
 */
public class TerminalRecycleActivity extends Activity {
    /**
     * Bound in onCreate, where its left button is set to call onBackPressed.
     */
    private TitleBarView title;
    /*** 设备名称TextView*/
    private TextView tv_device_name;
    /*** MAC信息TextView  */
    private TextView tv_device_type;
    /*** 失败原因  RelativeLayout*/
    private RelativeLayout rl_shibaiyuanyin;
    /*** 备注信息 EditText */
    private EditLabelText et_beizhu;
    /*** 回收状态 */
    private TextView tv_huishou;
    /*** 失败原因 */
    private TextView tv_shibai;
    /*** 回收人员 */
    private TextView tv_recycle_people;
    /*** 确定按钮 */
    private Button btn_ok;
    /*** 故障单号  */
    private String  woNbr;
    /*** 子项标识（必填） */
    private String shardingId;
    /*** 员工标识 */
    String staffId;
    /*** 从网络此根据这些参数请求返回的类容 */
    private String resultFromNet;
    /**
     * Parsed from resultFromNet only on the work-order path, and only when that extra is
     * non-empty; otherwise it stays null.
     */
    private JSONObject resultJson;
    /*** 是否回收（Y/N） */
    private String isRecycle;
    /*** 设备名称*/
    private String deviceName;
    /*** 设备类型 如：IPTV、ONT*/
    private String deviceTypeText;
    /*** 故障单(工单)请求回来一起带回来的设备信息 */
    private DeviceRecycleInfoData deviceRecycleInfoData;
    /*** 提交回收结果的数据 */
    private ReturnedRecycleData returnedRecycleData;
    /*** 失败原因 对象集合*/
    private List<DeviceRecycleFailReasonListData> failList = new ArrayList<>();
    /*** 失败状态 （如：未回收 就点选择并赋值） */
    private Boolean isSelectFail = false;
    /**
     * Set to true only when the user picks a reason in the dialog; returningDataThread then takes
     * the id from failList at failPosition instead of the reason id carried by the work order.
     */
    private Boolean isSelectFailFromButtom = false;
    /**
     * 当前失败原因位置，
     */
    int failPosition;
    /**
     * Extras of the launching intent; null when the intent carries none, in which case
     * initDataFromIntent skips both branches.
     */
    private Bundle bundle;
    /***
     *  选中的失败原因名称
     */
    private String deviceNoRecoverDetail;
    /**
     * Received on the change-device path and passed back unchanged to ChangeDeviceAddActivity.
     */
    private String result;
    /*** 是否从变更设备过来 */
    private Boolean fromChangeDevice;
    /**
     * MAC信息
     */
    private String macInfo;
    private String mac;
    private RelativeLayout recycle_people_layout;
    /**
     * Holds the names of failList in the same order, so a dialog index picks both the shown name
     * and, through failPosition, the matching id.
     */
    private String[] mItems;
    /**
     * Received on the change-device path and returned unchanged in the confirm bundle.
     */
    private String reasonID;
    private JSONArray failReasonList;
    /**
     * Shown as the recycle person; it is the cached staff id on the change-device path, and it is
     * returned to the caller on success.
     */
    String woStaffName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_recycle_activity);

        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("终端回收", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Cached staff id of the logged-in user; returningDataThread sends this value as woStaffId
        // in every record.
        staffId = CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
        // Views must be bound before initDataFromIntent, which writes name, MAC and status into
        // them; registerListener runs last so the handlers see the state that method set up.
        initView();
        initDataFromIntent();
        recycleReason();
        registerListener();


    }

    /**
     * * 请求失败原因列表
     */
    private void recycleReason() {
        String methodName = "recycleReason";
        String serviceName = "changeDeviceService";
        JSONObject jsonParmter = new JSONObject();
        jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
        // The fourth argument is the name of the public method recycleReasonResult below, which
        // parses the reply; only the staff id is sent.
        Communication communication = new Communication(jsonParmter, serviceName, methodName, "recycleReasonResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * resultCode "1" only shows resultMessage; "0" appends each failReasonId/failReasonName pair
     * to failList and rebuilds mItems from the whole list; any other code changes nothing.
     * failList is not cleared first, so entries accumulate across replies.
     */
    public void recycleReasonResult(String resultJsonStr) {
        JSONObject resultObject = JSON.parseObject(resultJsonStr);
        String resultCode = resultObject.getString("resultCode");
        String resultMessage = resultObject.getString("resultMessage");
        String reasonList = resultObject.getString("failReasonList");
        if ("1".equals(resultCode)) {
            Toast.makeText(this, resultMessage, Toast.LENGTH_SHORT).show();
        } else if ("0".equals(resultCode)) {
            // The null and size checks cover a reply without failReasonList; mItems is still
            // rebuilt, as a zero-length array.
            JSONArray failReasonList = com.alibaba.fastjson.JSON.parseArray(reasonList);
            if (failReasonList != null && failReasonList.size() > 0) {
                for (int i = 0; i < failReasonList.size(); i++) {
                    JSONObject jsonObject = failReasonList.getJSONObject(i);
                    DeviceRecycleFailReasonListData deviceRecycleFailReasonListData = new DeviceRecycleFailReasonListData();
                    deviceRecycleFailReasonListData.setFailReasonId(jsonObject.getString("failReasonId"));
                    deviceRecycleFailReasonListData.setFailReasonName(jsonObject.getString("failReasonName"));

                    failList.add(deviceRecycleFailReasonListData);
                }
            }
            //创建列表

            mItems = new String[failList.size()];
            // 给每个item 赋值
            for (int i = 0; i < failList.size(); i++) {
                // Index i of mItems matches index i of failList; the confirm handlers rely on this
                // when they read failList.get(failPosition).
                DeviceRecycleFailReasonListData deviceRecycleFailReasonListData = failList.get(i);
                mItems[i] = deviceRecycleFailReasonListData.getFailReasonName();
            }
        }

    }

    /**
     * 从故障单（工单）页面或者变更设备页面传值过来，并判断是从哪个页面过来的
     */
    private void initDataFromIntent() {
        // Without extras, fromChangeDevice and deviceRecycleInfoData stay null and the screen
        // falls into the not-recycled layout with the recycle person row visible.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            //如果是从变更设备过来
            if (bundle.containsKey("fromChangeDevice") && bundle.getBoolean("fromChangeDevice")) {
                // fromChangeDevice is assigned only here, so on the work-order path it stays null,
                // which is why each check reads "!= null &&".
                fromChangeDevice = bundle.getBoolean("fromChangeDevice");
                result = bundle.getString("result");
                deviceTypeText = bundle.getString("deviceTypeText");
                macInfo = bundle.getString("mac");
                reasonID = bundle.getString("reasonID");
                Log.d("reasonID===", reasonID);
                // Any device type other than "IPTV" or "ONT", including null, is shown as a
                // router.
                if ("IPTV".equals(deviceTypeText)) {
                    deviceName = "IPTV设备";
                } else if ("ONT".equals(deviceTypeText)) {
                    deviceName = "ONT设备";
                } else {
                    deviceName = "路由器设备";
                }
                // On this path the displayed recycle person is the cached staff id.
                woStaffName = CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
            } else {
                //返回来之前在故障单这里填写的信息
                deviceRecycleInfoData = (DeviceRecycleInfoData) bundle.getSerializable("deviceRecycleInfoData");
                // The work-order object supplies the device name, MAC and the staff name shown as
                // recycle person.
                deviceName = deviceRecycleInfoData.getExtObjName();
                macInfo = deviceRecycleInfoData.getMacInfo();
                woStaffName = deviceRecycleInfoData.getWoStaffName();
                //工单接口需要用到的参数值
                woNbr = bundle.getString("woNbr");
                shardingId = bundle.getString("shardingId");
                resultFromNet = bundle.getString("resultFromNet");
                // resultFromNet  终端回收数据

                if (resultFromNet != null && !"".equals(resultFromNet)) {
                    resultJson = JSONObject.parseObject(resultFromNet);
                }

                if (resultJson != null) {
                    failReasonList = resultJson.getJSONArray("failReasonList");
                }

            }

        }

        tv_device_name.setText(deviceName);
        tv_device_type.setText(macInfo);
        if(deviceRecycleInfoData!=null) {
            isRecycle = deviceRecycleInfoData.getIsRecycled();
        }
        // Only an explicit "Y" from the work order shows the recycled layout; anything else,
        // including the change-device path where deviceRecycleInfoData is null, starts as not
        // recycled with the reason row and remark field shown. Either way isRecycle leaves this
        // method as "Y" or "N".
        if (deviceRecycleInfoData!=null&&"Y".equals(deviceRecycleInfoData.getIsRecycled())) {
            recycle_people_layout.setVisibility(View.VISIBLE);
            rl_shibaiyuanyin.setVisibility(View.GONE);
            et_beizhu.setVisibility(View.GONE);
            tv_huishou.setText("已回收");
            isRecycle = "Y";
        } else {
            // In the not-recycled state the recycle person row is hidden on the change-device path
            // only.
            if (fromChangeDevice != null && fromChangeDevice) {
                recycle_people_layout.setVisibility(View.GONE);
            } else recycle_people_layout.setVisibility(View.VISIBLE);
            rl_shibaiyuanyin.setVisibility(View.VISIBLE);
            et_beizhu.setVisibility(View.VISIBLE);
            tv_huishou.setText("未回收");
            isRecycle = "N";
        }

        CacheProcess.getCacheValueInSharedPreferences(this, "staffId");
        tv_recycle_people.setText(woStaffName);
        // A reason already on the work order counts as selected, so confirm does not demand a new
        // pick; its id is then used unless the user chooses another.
        if (deviceRecycleInfoData!=null&&deviceRecycleInfoData.getFailReasonName()!=null&&!"".equals(deviceRecycleInfoData.getFailReasonName())) {
            tv_shibai.setText(deviceRecycleInfoData.getFailReasonName());
            isSelectFail = true;
        }
        // Any remark other than the empty string is copied into the field.
        if (deviceRecycleInfoData!=null&&!"".equals(deviceRecycleInfoData.getRemarks())) {
            et_beizhu.setValue(deviceRecycleInfoData.getRemarks());
        }


    }


    /**
     * 查询界面的基础控件
     */
    private void initView() {
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_device_type = (TextView) findViewById(R.id.tv_device_type);
        rl_shibaiyuanyin = (RelativeLayout) findViewById(R.id.rl_shibaiyuanyin);
        et_beizhu = (EditLabelText) findViewById(R.id.et_beizhu);
        tv_huishou = (TextView) findViewById(R.id.tv_huishou);
        tv_shibai = (TextView) findViewById(R.id.tv_shibai);
        tv_recycle_people = (TextView) findViewById(R.id.tv_recycle_people);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        recycle_people_layout = (RelativeLayout) findViewById(R.id.recycle_people_layout);
    }


    /**
     * Installs three handlers: the status picker sets isRecycle and toggles rows, the reason
     * picker records failPosition and the selection flags, and the confirm button branches on
     * fromChangeDevice.
     */
    protected void registerListener() {
        //回收与 失败原因的 点击事件
        tv_huishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TerminalRecycleActivity.this);
                builder.setTitle("选项");
                final String[] arr = {"已回收", "未回收"};
                builder.setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checks below compare the label just set, so which 0 gives "已回收" and
                        // isRecycle "Y", and which 1 gives "未回收" and isRecycle "N".
                        tv_huishou.setText(arr[which]);
                        //根据回收状态切换控件显示
                        if("未回收".equals(tv_huishou.getText().toString())) {
                            if(fromChangeDevice!=null&&fromChangeDevice)
                            {
                                recycle_people_layout.setVisibility(View.GONE);

                            }else recycle_people_layout.setVisibility(View.VISIBLE);

                            rl_shibaiyuanyin.setVisibility(View.VISIBLE);
                            et_beizhu.setVisibility(View.VISIBLE);
                            isRecycle = "N";
                        }
                        if("已回收".equals(tv_huishou.getText().toString())) {
                            if(fromChangeDevice!=null&&fromChangeDevice)
                            {
                                // In the recycled state the remark field stays visible only on the
                                // change-device path, whose confirm always sends the remark text;
                                // an earlier reason pick is kept in isSelectFail.
                                et_beizhu.setVisibility(View.VISIBLE);
                            }else et_beizhu.setVisibility(View.GONE);
                            recycle_people_layout.setVisibility(View.VISIBLE);

                            rl_shibaiyuanyin.setVisibility(View.GONE);
                            isRecycle = "Y";
                        }
                    }
                });
                builder.create().show();


            }
        });

        tv_shibai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The items come from mItems, filled by the reason reply; before that reply is
                // handled the dialog has no list to pick from.
                AlertDialog.Builder builder = new AlertDialog.Builder(TerminalRecycleActivity.this);

                // 为列表设置点击事件
                builder.setItems(mItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isSelectFail = true;
                        isSelectFailFromButtom = true;
                        // failPosition indexes failList as well as mItems, since both were filled
                        // in the same order.
                        failPosition = which;
                        deviceNoRecoverDetail = mItems[which];
                        tv_shibai.setText(mItems[which]);

                    }
                });
                builder.create().show();

            }
        });

        //  确定：从变更设备过来则跳转到变更设备页面，否则提交回收结果
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromChangeDevice != null && fromChangeDevice) {
                    if (isRecycle == null || "".equals(isRecycle)) {
                        Toast.makeText(TerminalRecycleActivity.this, "请选择是否回收设备", Toast.LENGTH_SHORT).show();
                    } else {
                        // A not-recycled device needs a reason, either picked in the dialog or
                        // already present on the work order.
                        if ("N".equals(isRecycle) && !isSelectFail) {
                            Toast.makeText(TerminalRecycleActivity.this, "请选择未回收原因", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(TerminalRecycleActivity.this, ChangeDeviceAddActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("deviceTypeText", deviceTypeText);
                            bundle.putString("result", result);
                            // deviceRecoverableFlag is always "Y" here and deviceRecoverFlag
                            // carries the user's choice; the reason id is added only for "N",
                            // taken from failList at failPosition, while the remark text is sent
                            // in both cases.
                            bundle.putString("deviceRecoverableFlag", "Y");
                            bundle.putString("deviceRecoverFlag", isRecycle);
                            bundle.putString("reasonID", reasonID);
                            if ("N".equals(isRecycle)) {
                                bundle.putString("deviceNoRecoverReason", failList.get(failPosition).getFailReasonId());
                            }
                            bundle.putString("deviceNoRecoverDetail", et_beizhu.getValue().toString());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // finish() drops this screen, so going back from
                            // ChangeDeviceAddActivity does not return to it.
                            finish();

                        }

                    }

                } else {
                    //当前状态是不可回收 ，进行提示
                    if ("N".equals(deviceRecycleInfoData.getIsRecycling())) {
                        // On the work-order path, an isRecycling value of "N" on the work order
                        // blocks submission with a toast; any other value goes on to
                        // returningDataThread.
                        Toast.makeText(TerminalRecycleActivity.this, "当前设备不可回收", Toast.LENGTH_SHORT).show();
                    } else {//进入回收方法
                        returningDataThread(true);
                    }
                }
            }
        });
    }

    /*** 返回修改请求子项接口数据
     * @param isShowProcessDialog 是否显示加载进程
     */
    private void returningDataThread(boolean isShowProcessDialog) {

        // Builds one device record from the work order's object ids, adds the user's choice,
        // reason and remark, checks them and posts the record; any failed check shows a toast and
        // returns before a request is made.
        String methodName = "deviceRecyclingExecute";
        String serviceName = "deviceRecyclingHandlerService";
        List<ReturnedRecycleData> mlist = new ArrayList<>();

        returnedRecycleData = new ReturnedRecycleData();
        returnedRecycleData.setSoExtPrptyId(deviceRecycleInfoData.getSoExtPrptyId());
        returnedRecycleData.setExtObjId(deviceRecycleInfoData.getExtObjId());
        returnedRecycleData.setObjType(deviceRecycleInfoData.getObjType());
        returnedRecycleData.setExtObjName(deviceRecycleInfoData.getExtObjName());

        // isRecycle is already "Y" or "N" after initDataFromIntent; an empty value would be
        // treated as not recycled.
        if ("".equals(isRecycle)) isRecycle = "N";
        returnedRecycleData.setIsRecycled(isRecycle);
        returnedRecycleData.setIsRecycling(deviceRecycleInfoData.getIsRecycling());
        returnedRecycleData.setWoStaffId(deviceRecycleInfoData.getWoStaffId());
        // A recycled record is sent with an empty reason and empty remarks, even if the field
        // holds text.
        if ("Y".equals(isRecycle)) {
            returnedRecycleData.setFailReasonId("");
            returnedRecycleData.setRemarks("");
        } else {
            // 如果是点击了未回收
            if (!isSelectFail) {
                Toast.makeText(TerminalRecycleActivity.this, "请选择失败原因", Toast.LENGTH_SHORT).show();
                return;
            }
            // If the work order has a non-empty reason id, it is kept unless the user picked one
            // in the dialog; if it is empty, the picked entry is used. Example: order id "3", user
            // picks index 1, the id of failList[1] is sent; user picks nothing, "3" is sent.
            if (!"".equals(deviceRecycleInfoData.getFailReasonId())) {
                //判断是从点击按钮获取的值
                if (isSelectFailFromButtom) {
                    returnedRecycleData.setFailReasonId(failList.get(failPosition).getFailReasonId());
                } else {
                    //如果是从故障单（工单）处获取的值
                    returnedRecycleData.setFailReasonId(deviceRecycleInfoData.getFailReasonId());
                }
            } else {
                returnedRecycleData.setFailReasonId(failList.get(failPosition).getFailReasonId());
            }
            // Remarks are required for a not-recycled device.
            if ("".equals(et_beizhu.getValue().toString())) {
                Toast.makeText(TerminalRecycleActivity.this, "备注不能为空，请填写", Toast.LENGTH_SHORT).show();
                return;
            }
            returnedRecycleData.setRemarks(et_beizhu.getValue().toString());
        }

        // mlist holds just this one record; the loop turns each record into a JSON object.
        mlist.add(returnedRecycleData);
        org.json.JSONArray jsonList = new org.json.JSONArray();
        for (ReturnedRecycleData data : mlist) {
            JSONObject jo = new JSONObject();
            jo.put("soExtPrptyId", data.getSoExtPrptyId());
            jo.put("extObjId", data.getExtObjId());
            jo.put("objType", data.getObjType());
            jo.put("extObjName", data.getExtObjName());
            jo.put("isRecycled", data.getIsRecycled());
            jo.put("isRecycling", data.getIsRecycling());
            jo.put("failReasonId", data.getFailReasonId());
            jo.put("remarks", data.getRemarks());
            // woStaffId is filled from the cached staffId, not from the value copied into the
            // record above.
            jo.put("woStaffId", staffId);
            jsonList.put(jo);
        }

        // deviceList is passed as the text of the JSON array, and the work-order number goes under
        // the key "toNbr".
        JSONUtil json = JSONUtil.me().put("toNbr", woNbr).put("shardingId", shardingId).put("deviceList", jsonList.toString());

        Log.e("TAG", "resultJson____________________________" + JSONObject.parseObject(json.toString()));
        // Replies are handled by the public method named returnedData.
        Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName, "returnedData", this);
        communication.setShowProcessDialog(isShowProcessDialog);
        communication.getPostHttpContent();

    }


    /**
     * retCode "0" shows a toast, returns woStaffName with RESULT_OK and closes the screen; any
     * other code shows retResult and keeps the screen open so the user can submit again.
     */
    public void returnedData(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        Log.e("TAG", "resultJson" + resultJson.toString());
        String returned = resultJson.getString("retCode");
        if ("0".equals(returned)) {
            // In the recycled case the server's retResult is shown; otherwise a fixed completion
            // message is shown.
            if(isRecycle=="Y") {
                Toast.makeText(TerminalRecycleActivity.this, resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
            }else Toast.makeText(TerminalRecycleActivity.this, "终端设备操作完成", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("woStaffName",woStaffName);
            setResult(RESULT_OK, intent);
            finish();

        } else {
            Toast.makeText(TerminalRecycleActivity.this, resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
        }
    }


}
