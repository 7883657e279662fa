/*
 * Shows a screen for handing back a grabbed work order. It reads the order numbers from the
 * launching Intent, asks grabWoHandlerService for the list of return reasons, lets the user pick
 * one and posts the return with a remark. Both server calls go through Communication, which is
 * given the name of a public method of this class (backResult, backGrabResult) to handle the
 * reply. The chosen reason is held in failReasonId and failReasonName, and its code also sets two
 * flags, one of which makes the remark required before submitting. After a successful return the
 * screen sets a refresh flag in the default shared preferences and opens
 * AlreadyGetRobListActivity.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.UIUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 进行退拾单处理界面
 */
public class ReturnOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvExtSoNbr;
    private TextView tvResult;
    private ImageView imgReturn;
    private LinearLayout returnTimeLayout;
    private TextView tvRetuenAlterDay;
    private ImageView imgReturnAlterDay;
    private TextView tvRetuenAlterTime;
    private ImageView imgReturnAlterTime;

    private EditText edtRemark;
    private Button btnReturnSure;
    private String soNbr;
    private String extSoNbr;
    private String shardingId;
    /**
     * Parallel arrays filled from the reason-list reply, so index i of both describes the same
     * reason and the selection dialog indexes both with the same position. They stay null until a
     * reply with resultCode "0" arrives.
     */
    private String[] failReasonIdList;
    private String[] failReasonNameList;
    /*退单原因id*/
    private String failReasonId;
    /*退单原因名称*/
    private String failReasonName;
    /*退单原因备注*/
    private String remark = "";
    /*退单操作返回结果消息*/
    private String resultMessage;
    /*无法履约原因标识*/
    private boolean noScheduleFlag = false;
    /*变更时间标识*/
    private boolean changeDateFlag = false;

    /**
     * The date and time fields start at the current moment in initData and are overwritten by each
     * picker choice, so a reopened picker shows the last value chosen.
     */
    private Calendar my_Calendar;
    private int my_Year;
    private int my_Month;
    private int my_Day;
    private int my_Hour;
    private int my_Minute;
    /**
     * Formatted picker results, HH:mm and yyyy-MM-dd, shown in the two change-time text views.
     */
    private String changetimer;
    private String changeDater;
    private String bookDateTimes;
    /*共享偏好设定（XML存储）*/
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order);
        TitleBarView title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("退单详情", View.VISIBLE, View.GONE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(
                getResources().getDrawable(
                        R.drawable.title_left_btn_back_img));
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // initData must run first to load the order numbers. initView must come before the reason
        // lookup, whose reply writes into tvExtSoNbr and tvResult, and before registerListener,
        // which attaches to the views that initView finds.
        initData();
        initView();
        //退拾回单处理，检索当前已抢单所属工单的退拾单原因
        initBackResult();
        registerListener();
    }

    /*退拾回单处理，检索当前已抢单所属工单的退拾单原因*/
    private void initBackResult() {
        String methodName = "backFailReason";
        String serviceName = "grabWoHandlerService";

        JSONObject paraJSON = new JSONObject();
        paraJSON.put("staffId", cache.getCacheValueInSharedPreferences(this, "staffId"));
        paraJSON.put("localNetId", cache.getCacheValueInSharedPreferences(this, "localNetId"));
        paraJSON.put("areaId", cache.getCacheValueInSharedPreferences(this, "areaId"));
        paraJSON.put("workAreaId", cache.getCacheValueInSharedPreferences(this, "workAreaId"));
        String pamStr = paraJSON.toString();
        // The fourth argument matches the public method backResult below, which receives the reply
        // text.
        Communication communication = new Communication(paraJSON, serviceName, methodName, "backResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /*退拾单原因查询结果回调*/
    public void backResult(final String result) {
        // A null or empty reply is treated as a network failure and leaves the reason arrays as
        // they were.
        JSONObject resultObject = (null != result && !"".equals(result)) ? JSON.parseObject(result) : null;
        if (resultObject == null) {
            UIUtils.showToast("网络连接失败，请检查网络设置！");
            return;
        }
        String resultCode = resultObject.getString("resultCode");
        resultMessage = resultObject.getString("resultMessage");
        String reasonList = resultObject.getString("failReasonList");
        // resultCode "1" only shows the server message. Any other code, not just "0", goes on to
        // show the order number, but only "0" rebuilds the reason arrays.
        if ("1".equals(resultCode)) {
            UIUtils.showToast(resultMessage);
        } else {
            if ("0".equals(resultCode)) {
                JSONArray failReasonList = JSON.parseArray(reasonList);
                // A missing failReasonList gives empty arrays, so the length check below returns
                // without selecting a reason.
                if (failReasonList == null) {
                    failReasonList = new JSONArray();
                }
                failReasonIdList = new String[failReasonList.size()];
                failReasonNameList = new String[failReasonList.size()];
                for (int i = 0; i < failReasonList.size(); i++) {
                    failReasonIdList[i] = ((JSONObject) failReasonList
                            .get(i)).getString("failReasonId");
                    failReasonNameList[i] = ((JSONObject) failReasonList
                            .get(i)).getString("failReasonName");
                }
            }
            tvExtSoNbr.setText(extSoNbr);
            if (failReasonIdList == null || failReasonIdList.length == 0) {
                return;
            }
            // The first reason is preselected. For example, a reply listing ids [a, b] sets
            // failReasonId to a and shows its name, which matches the dialog's default checked
            // item 0.
            failReasonId = failReasonIdList[0];
            failReasonName = failReasonNameList[0];
            tvResult.setText(failReasonName);
            
            // Reason code 7000 makes a remark required in returnOrder, 7001 sets changeDateFlag,
            // and any other code clears both flags. The same mapping is repeated in
            // choiceReturnResult, and the two copies must stay in step.
            if ("7000".equals(failReasonId)) {
                changeDateFlag = false;
                noScheduleFlag = true;
            } else if ("7001".equals(failReasonId)) {
                changeDateFlag = true;
                noScheduleFlag = false;
            } else {
                changeDateFlag = false;
                noScheduleFlag = false;
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // getExtras returns null when the Intent carries no extras, so the lines below need the
        // caller to pass soNbr, extSoNbr and shardingId.
        Bundle bundle = intent.getExtras();
        soNbr = bundle.getString("soNbr");
        extSoNbr = bundle.getString("extSoNbr");
        shardingId = bundle.getString("shardingId");

        my_Calendar = Calendar.getInstance(Locale.CHINA);
        my_Year = my_Calendar.get(Calendar.YEAR);
        my_Month = my_Calendar.get(Calendar.MONTH);
        my_Day = my_Calendar.get(Calendar.DAY_OF_MONTH);
        my_Hour = my_Calendar.get(Calendar.HOUR_OF_DAY);
        my_Minute = my_Calendar.get(Calendar.MINUTE);
    }

    @Override
    protected void initView() {
        tvExtSoNbr = (TextView) findViewById(R.id.tv_ext_so_nbr);
        tvResult = (TextView) findViewById(R.id.tv_result);
        imgReturn = (ImageView) findViewById(R.id.img_return_result);
        returnTimeLayout = (LinearLayout) findViewById(R.id.return_time_layout);
        tvRetuenAlterDay = (TextView) findViewById(R.id.tv_return_alter_day);
        imgReturnAlterDay = (ImageView) findViewById(R.id.img_return_alter_day);
        tvRetuenAlterTime = (TextView) findViewById(R.id.tv_return_alter_time);
        imgReturnAlterTime = (ImageView) findViewById(R.id.img_return_alter_time);
        edtRemark = (EditText) findViewById(R.id.edt_remark);
        btnReturnSure = (Button) findViewById(R.id.btn_return_sure);
        returnTimeLayout.setVisibility(View.GONE);

        // The preferences come from the application context, so backGrabResult writes its refresh
        // flag into the app-wide default file.
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    protected void registerListener() {
        imgReturn.setOnClickListener(this);
        imgReturnAlterDay.setOnClickListener(this);
        imgReturnAlterTime.setOnClickListener(this);
        btnReturnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so initView must have set these fields before any click
        // arrives.
        if (v == imgReturn) {
            choiceReturnResult();
        } else if (v == imgReturnAlterDay) {
            checkDate();
        } else if (v == imgReturnAlterTime) {
            checkTime();
        } else if (v == btnReturnSure) {
            returnOrder();
        }
    }

    private void checkTime() {
        // The last argument true selects a 24-hour picker. The result is zero-padded, so hour 9
        // and minute 5 become 09:05.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                my_Hour = hourOfDay;
                my_Minute = minute;
                StringBuffer time = new StringBuffer();
                time = time.append(FormatString(my_Hour)).append(":")
                        .append(FormatString(my_Minute));
                changetimer = time.toString();
                tvRetuenAlterTime.setText(changetimer);
            }
        }, my_Hour, my_Minute, true).show();
    }

    private void checkDate() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {
                my_Year = year;
                my_Month = monthOfYear;
                my_Day = dayOfMonth;
                StringBuffer date = new StringBuffer();
                // DatePicker months are zero-based, hence the +1. Choosing March gives monthOfYear
                // 2, which is written as 03.
                date = date.append(my_Year).append("-")
                        .append(FormatString(my_Month + 1)).append("-")
                        .append(FormatString(my_Day));
                changeDater = date.toString();
                tvRetuenAlterDay.setText(changeDater);
            }
        }, my_Year, my_Month, my_Day).show();
    }

    /**
     * Pads a one-character number with a leading zero, so 7 gives "07" and 12 stays "12". A value
     * such as -3 already has two characters and is left as it is.
     */
    private String FormatString(int x) {
        String s = Integer.toString(x);
        if (s.length() == 1)
            s = "0" + s;
        return s;
    }

    private void choiceReturnResult() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退抢原因");
        // The dialog always opens with the first entry checked, whatever reason was chosen before.
        // The which index selects from both parallel arrays.
        builder.setSingleChoiceItems(failReasonNameList, 0,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        failReasonId = failReasonIdList[which];
                        failReasonName = failReasonNameList[which];
                        tvResult.setText(failReasonName);
                        if ("7000".equals(failReasonId)) {
                            changeDateFlag = false;
                            noScheduleFlag = true;
                        } else if("7001".equals(failReasonId)){
                            changeDateFlag = true;
                            noScheduleFlag = false;
                        } else {
                            changeDateFlag = false;
                            noScheduleFlag = false;
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消", null).show();
    }

    private void returnOrder() {
        remark = edtRemark.getText().toString();
        // Only the reason that set noScheduleFlag makes the remark required. The check is an exact
        // empty-string match, so a remark of spaces passes.
        if (noScheduleFlag && "".equals(remark)) {
            Toast.makeText(getApplicationContext(), "请填写无法履约原因",Toast.LENGTH_SHORT).show();
        } else {
            String methodName = "backGrabWo";
            String serviceName = "grabWoHandlerService";

            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("staffId", cache.getCacheValueInSharedPreferences(this, "staffId"));
            requestJsonObject.put("extSoNbr", extSoNbr);
            // If no reasons were loaded, failReasonId has never been assigned when it is sent
            // here.
            requestJsonObject.put("robCancelReasonId", failReasonId);
            requestJsonObject.put("robCancelRemarks", remark);
            requestJsonObject.put("bookTime", "");
            requestJsonObject.put("shardingId", shardingId);

            String pamStr = requestJsonObject.toString();

            // The reply is handled by the public method backGrabResult, whose name is passed as
            // the callback.
            Communication communication = new Communication(requestJsonObject, serviceName, methodName, "backGrabResult", this);
            communication.setShowProcessDialog(true);
            communication.getPostHttpContent();
        }
    }

    public void backGrabResult(final String result) {
        if (null != result && !"".equals(result)) {
            JSONObject resultObject = JSON.parseObject(result);
            String resultCode = resultObject.getString("resultCode");
            resultMessage = resultObject.getString("resultMessage");
            // A reply whose resultCode is neither "1" nor "0" produces no message and keeps the
            // screen open.
            if ("1".equals(resultCode)) {
                UIUtils.showToast(resultMessage);
            } else if ("0".equals(resultCode)) {
                UIUtils.showToast(resultMessage);

                // commit writes synchronously before the activity finishes, setting
                // needReFreshHome to true for whatever code reads that key.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("needReFreshHome", true);
                editor.commit();
                // finish is called before startActivity, so this screen leaves the back stack and
                // the list screen opens in its place.
                finish();
                startActivity(new Intent(ReturnOrderActivity.this,
                        AlreadyGetRobListActivity.class));
            }
        } else {
            UIUtils.showToast("网络连接失败，请检查网络设置！");
        }
    }
}
