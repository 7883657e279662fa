/*
 * Records a phone-call appointment for one work order and submits it to the back end. onCreate
 * runs four steps in order: initData reads the intent extras and the newest call-log entry,
 * initView shows them, registerListener wires the pickers and buttons, and initDataTread requests
 * the grid and area lists. toOkJsonObject collects the call fields in initData and the appointment
 * fields when OK is clicked, and excutData then posts it. Picking a different grid re-requests the
 * area list through chgMaintAreaAndStaffTread and chgServDept. A successful save opens
 * WoHandleListActivity and closes this screen.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.DateUtil;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.WoHandleListActivity;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 预约
 *
 */
public class SxReservationActivity extends BaseActivity {
    private TitleBarView title;
    private Button btnOk; // 确定
    private String woNbr;
    private String localNetId;
    private String areaId; //区域
    private long appTime;
    private String soCat; // 故障大类
    private String woType; // 工单类型
    private String woTitle; // 工单标题
    private String shardingId; // 分表ID
    /**
     * Existing appointment time in epoch milliseconds from the "bookTime" extra; 0 when the extra
     * is absent, which initView treats as nothing to pre-fill.
     */
    private Long dataTime;
    private int position; // 位置
    private int type;
    private Wo wo;
    /**
     * Duration of the newest call-log entry in seconds; 0 means the call was not connected.
     */
    long callTime;
    private LabelText telText; // 拨打电话
    private LabelText callTimeText;// 通话时长
    private LabelText callPointTime;// 通话开始时间
    private SelectItem mreservationDateText; // 预约日期dialog
    private SelectItem mreservationTimeText; // 预约时间dialog
    private SelectItem tvmarket;// 区域
    private SelectItem tvwg;// 网格
    private EditLabelText remarkTitle; // 备注

    /**
     * Kept in a field so ChoiceOnClickListener can dismiss the dialog that onCreateDialog built
     * last.
     */
    Dialog choiceDialog = null;
    /**
     * The Id and Name arrays are parallel: index i of the names shown in the dialog maps to index
     * i of the ids sent to the server.
     */
    String[] arrServDeptId = null; // 网格
    String[] arrServDeptName = null;
    String selectServDeptId = null;
    String[] arrMaintAreaId = null; // 区域
    String[] arrMaintAreaName = null;
    String selectMaintAreaId = null;
    private String servDeptId = null; //按权限查出来的网格编号
    private String servDeptName = null; //按权限查出来的网格名称
    private String maintAreaId = null; //按权限查出来的网格所在区域编号
    private String maintAreaName = null; //按权限查出来的网格所在区域名称
    /**
     * -1 makes the grid dialog open with no item checked, and it makes the first grid pick always
     * trigger a refresh.
     */
    private int overIndexWg = -1; // 网格
    /**
     * Defaults to 0, so the area dialog pre-checks the first item until matchChoiceIndex or a user
     * choice changes it.
     */
    private int overIndexMbsc; // 区域
    private String sysUserId = null;
    /**
     * Kept so chgServDept can attach the same area-dialog listener again after the area arrays are
     * rebuilt.
     */
    View.OnClickListener mbsclsn = null;
    /**
     * Raw JSON text of the last successful reply; fillUI and chgServDept parse it again.
     */
    private String response = ""; //后台返回信息
    private JSONArray maintAreaList = null; //维护区域列表
    private JSONArray servDeptList = null; //按权限查出来的网格

    private String calledNum = ""; // 被拨打号码
    private String callerNum = "";// 拨打人的号码
    private String time = "";//通话时间
    private String reservationTime = ""; //预约时间
    private String reservationDate = ""; // 预约日期

    private TelephonyManager manager; // 电话管理
    private Date startDate; //通话开始时间
    private Date endDate; //通话结束时间
    private static SimpleDateFormat longFormat; // 预约时间解析格式
    /**
     * Epoch milliseconds of the confirmed appointment, set just before the save request.
     */
    private long reservBookTime; // 预约时间转化成Long
    private String callTimeContinued;//通话时长
    /**
     * Filled in two stages: the call fields in initData and the appointment fields in the OK
     * handler. It is sent as the whole request body by excutData.
     */
    JSONObject toOkJsonObject = new JSONObject(); // 确定正常传递给后台的值



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sx_activity_reservation);
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("呼叫", View.VISIBLE, View.GONE, View.GONE, false);
        title.setTitleHeight(60);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        // initData must run before initView because initView displays calledNum, time and
        // callTimeContinued, which initData computes.
        initData();
        initView();
        registerListener();
        // Runs last because its reply fills tvwg and tvmarket, which initView has already looked
        // up.
        initDataTread();
    }

    /**
     * Reads the work-order extras, the caller's own number and the newest call-log entry into
     * fields. If the call log is empty it returns early, leaving the call fields empty and
     * toOkJsonObject without call data.
     */
    protected void initData() {
        Intent intent= getIntent();
        Bundle bundle = intent.getExtras();
        woNbr = bundle.getString("work_order");
        localNetId = bundle.getString("localNetId");
        areaId = bundle.getString("areaId");
        appTime = bundle.getLong("appTime");
        soCat = bundle.getString("soCat");
        woType = bundle.getString("woType");
        woTitle= bundle.getString("title");
        shardingId = bundle.getString("shardingId");
        dataTime = bundle.getLong("bookTime");
        position = bundle.getInt("position");
        sysUserId = CacheProcess.getCacheValueInSharedPreferences(this,
                "sysUserId");
        manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);//获取通话信息
        // getLine1Number may return null or an empty string, so the split below is guarded.
        callerNum = manager.getLine1Number();
        if (callerNum != null && !callerNum.equals("")) {
            // Strips a leading plus sign: "+86123" splits into "" and "86123", giving length 2, so
            // nums[1] is used. A number without "+" gives a single element, so nums[0] is used.
            Pattern pattern = Pattern.compile("[+]");
            String[] nums = pattern.split(callerNum);
            if (nums.length < 2) {
                callerNum = nums[0];
            } else {
                callerNum = nums[1];
            }
        }
        //通话记录由于是系统数据库获取，需要在AndroidManifest.xml中配置权限
        ContentResolver cr =getContentResolver();
        // Projection order fixes the column indexes used below: 0 is NUMBER, 3 is DATE (epoch ms)
        // and 4 is DURATION (seconds).
        Cursor cursor =cr.query(CallLog.Calls.CONTENT_URI,
                new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, // 缓存名称
                        CallLog.Calls.TYPE, // 通话类型
                        CallLog.Calls.DATE, CallLog.Calls.DURATION },
                null, null, CallLog.Calls.DEFAULT_SORT_ORDER); // 按时间排序
        //取最近的一条数据
        if (!cursor.moveToPosition(0)) {
            cursor.close();
            return;
        }
        calledNum= cursor.getString(0);
        callTime = cursor.getLong(4);
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DATE holds epoch milliseconds, so it is parsed as a long and wrapped directly in a Date.
        startDate = new Date(Long.parseLong(cursor.getString(3)));
        time = sfd.format(startDate);
        toOkJsonObject.put("startDate",startDate);
        // For an unconnected call the end date equals the start date and the duration sent is 0.
        if(callTime==0){
            callTimeContinued = "未接通";
            toOkJsonObject.put("callTime",0);
            toOkJsonObject.put("endDate",startDate);
        }else{
            if (callTime < 60) {
                callTimeContinued = "0分"+ callTime + "秒";
            } else {
                // Example: 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, shown as "2分5秒".
                callTimeContinued = callTime / 60 + "分"+callTime % 60 + "秒";
            }
            // 通话时长以秒为单位，换算成毫秒
            endDate = new Date(Long.parseLong(cursor.getString(3))+callTime * 1000L);
            toOkJsonObject.put("endDate",endDate);
            toOkJsonObject.put("callTime",callTime);
        }
        cursor.close();

    }

    @Override
    protected void initView() {
        telText = (LabelText) findViewById(R.id.sx_reservation_dialed_calls_content);
        telText.setMargin(20, 10, 20, 5);
        telText.setValueInputType(InputType.TYPE_CLASS_TEXT);
        telText.setValue(calledNum); // 设置拨打电话

        callTimeText = (LabelText) findViewById(R.id.sx_reservation_talk_time_point_content);
        callTimeText.setMargin(20, 5, 20, 5); //设置通话时长
        callTimeText.setValueInputType(InputType.TYPE_CLASS_TEXT);
        callTimeText.setValue(callTimeContinued);

        callPointTime = (LabelText) findViewById(R.id.sx_reservation_talk_time_contect);
        callPointTime.setMargin(20, 5, 20, 5); //设置通话开始时间
        callPointTime.setValueInputType(InputType.TYPE_CLASS_TEXT);
        callPointTime.setValue(time);

        mreservationDateText = (SelectItem) findViewById(R.id.sx_reservation_data_content); //设置预约日期
        mreservationDateText.setDrawableRight(R.drawable.arrow);
        mreservationDateText.setMargin(20, 5, 20, 5);

        mreservationTimeText = (SelectItem) findViewById(R.id.sx_reservation_time_content); // 设置预约时间
        mreservationTimeText.setDrawableRight(R.drawable.arrow);
        mreservationTimeText.setMargin(20, 5, 20, 5);

        remarkTitle = (EditLabelText) findViewById(R.id.sx_remarks);//设置备注
        remarkTitle.setMargin(20, 5, 20, 5);
        remarkTitle.setValueInputType(InputType.TYPE_CLASS_TEXT);
        remarkTitle.setValueTextHint("请输入备注信息");

        btnOk = (Button) findViewById(R.id.reser_ok_btn);
        tvwg = (SelectItem) findViewById(R.id.sx_reservation_wg);
        tvmarket = (SelectItem) findViewById(R.id.sx_reservation_market);

        // Splits the existing booking time into the two picker fields. For example, a value on
        // 2024-03-05 at 09:30:00 gives "09:30:00" and "2024-03-05", and these strings are also
        // stored so the pickers open on them and the OK check passes.
        if(dataTime!=0){ //进行预约时间回显
            Date date1 = new Date(dataTime);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String createTime = sdf.format(date1);
            mreservationTimeText.setValue(createTime);
            reservationTime = createTime;
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            createTime = sdf1.format(date1);
            mreservationDateText.setValue(createTime);
            reservationDate = createTime;
        }
    }

    @Override
    protected void registerListener() {
        //返回箭头
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //预约日期选择控件
        mreservationDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog opens on the date already chosen, or on today when none has been
                // chosen.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = null;
                try {
                    c = Calendar.getInstance();
                    if(!StringUtil.isBlank(reservationDate)){
                        Date date  = sdf.parse(reservationDate);
                        c.setTime(date);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int currentYear = c.get(Calendar.YEAR); // 获取当前年份 yyyy
                int currentMoth = c.get(Calendar.MONTH);  // 获取当前月份
                int currentDay = c.get(Calendar.DAY_OF_MONTH); // 获取当前月份的日期数码
                // 当前日期
                DatePickerDialog datePicker = new DatePickerDialog(SxReservationActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        final StringBuffer sb = new StringBuffer();
                        // DatePicker months are zero-based: monthOfYear 2 with year 2024 and day 5
                        // gives "2024-03-05".
                        sb.append(String.format("%d-%02d-%02d", year,
                                monthOfYear + 1, dayOfMonth));
                        mreservationDateText.setValue(sb.toString());
                        reservationDate = sb.toString();
                    }
                }, currentYear, currentMoth, currentDay);
                datePicker.show();
            }
        });

        //预约时间选择控件
        mreservationTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time dialog opens on the time already chosen, or on the current time.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Calendar c = null;
                try {
                    c = Calendar.getInstance();
                    if(!StringUtil.isBlank(reservationTime)){
                        Date date  = sdf.parse(reservationTime);
                        c.setTime(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                int currentHour= c.get(Calendar.HOUR_OF_DAY);// 获取当前小时
                int currentMinu = c.get(Calendar.MINUTE);  // 获取当前分钟
                // The picker edits only hours and minutes, so the seconds of the starting time are
                // carried into the result.
                final int currentSecondes= c.get(Calendar.SECOND);// 获取秒
                TimePickerDialog time = new TimePickerDialog(SxReservationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        final StringBuffer sb = new StringBuffer();
                        // Example: hour 9, minute 5 and carried seconds 30 give "9:05:30". The
                        // hour is not zero-padded.
                        sb.append(String.format("%d:%02d:%02d", hourOfDay,
                                minute,currentSecondes));
                        mreservationTimeText.setValue(sb.toString());
                        reservationTime = sb.toString();
                    }
                },currentHour,currentMinu,true);
                time.show();
            }
        });

        //网格、区域选择
        tvwg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid names come from fillUI; until that reply arrives, arrServDeptName is
                // still null.
                onCreateDialog("网格", "wg", arrServDeptName, overIndexWg).show();
            }
        });
        mbsclsn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateDialog("区域", "mbsc", arrMaintAreaName, overIndexMbsc).show();
            }
        };
        tvmarket.setOnClickListener(mbsclsn);

        //确定
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 // Both picker strings must be set before anything is sent; otherwise a "cannot be
                 // empty" toast is shown.
                 if(reservationTime!=""&&reservationDate!=""){
                     try {
                         longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                         // SimpleDateFormat.parse(String) reads only as much text as the pattern
                         // needs, so the appended ":00" after the full time does not change the
                         // result.
                         Date reservation = longFormat.parse(reservationDate + " " + reservationTime +":00");
                         Date date = new Date();
                         long reservationMillis = reservation.getTime();
                         long systemTime = date.getTime();
                         // Only strictly past times are rejected; a time equal to now is accepted.
                         if((reservationMillis-systemTime)<0){
                             Toast.makeText(getApplicationContext(), "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                         }else{
                             // The same date and time string is converted again through DateUtil,
                             // and its millisecond value is kept in reservBookTime.
                             Date dataTime= DateUtil.to_date(reservationDate + " " + reservationTime, "yyyy-MM-dd HH:mm:ss");
                             reservBookTime = dataTime.getTime();
                             // Stored as a Date object under "reservationDate", although it holds
                             // both the date and the time.
                             toOkJsonObject.put("reservationDate",dataTime);
                             toOkJsonObject.put("woNbr",woNbr);
                             toOkJsonObject.put("woNum",woNbr);
                             // staffId, maintAreaStaffId and woStaffId all receive the same cached
                             // staff id.
                             toOkJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
                                     SxReservationActivity.this,"staffId"));
                             toOkJsonObject.put("calledNum",calledNum);
                             toOkJsonObject.put("callerNum",callerNum);
                             toOkJsonObject.put("remarks",remarkTitle.getValue());
                             toOkJsonObject.put("maintAreaStaffId",CacheProcess.getCacheValueInSharedPreferences(
                                     SxReservationActivity.this,"staffId"));
                             toOkJsonObject.put("woStaffId",CacheProcess.getCacheValueInSharedPreferences(
                                     SxReservationActivity.this,"staffId"));
                             toOkJsonObject.put("shardingId",shardingId);
                             // The request is only sent after every field above is set on the
                             // shared object.
                             excutData();
                         }

                     } catch (ParseException e) {
                         e.printStackTrace();
                     }
                 }else{
                     Toast.makeText(getApplicationContext(), "预约时间不能为空", Toast.LENGTH_SHORT).show();
                 }
            }
        });
    }

    /**
     * 显示通用单选对话框
     */
    protected Dialog onCreateDialog(String title, String flag,
                                    String[] datasource, int index) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(title);
        // The position argument is always 1 here, and onClick does not read it.
        ChoiceOnClickListener choiceListener1 = new ChoiceOnClickListener(1,
                flag);
        // index 表示默认勾选项
        builder1.setSingleChoiceItems(datasource, index, choiceListener1);
        // Stored in choiceDialog so the listener can dismiss it after a pick.
        choiceDialog = builder1.create();
        return choiceDialog;
    }


    /**
     * Applies a grid or area pick to the matching label, the selected id and the remembered index.
     * Any other flag value only closes the dialog.
     */
    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        private int which = 0;
        private int position = 0;
        private String flag = "";

        public ChoiceOnClickListener(int position) {
            this.position = position;
        }

        public ChoiceOnClickListener(int position, String flag) {
            this.position = position;
            this.flag = flag;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if ("wg".equals(flag)) {
                tvwg.setValue(arrServDeptName[which]);
                selectServDeptId = arrServDeptId[which];
                // Only a different grid triggers a refresh. Picking the same item again skips the
                // request, while the first pick always differs from -1.
                if (overIndexWg != which) { // 上次选择的对象和这次选择的对象不是同一个就需要请求重新刷新数据
                    chgMaintAreaAndStaffTread("S");
                }
                // Updated after the comparison above so the check uses the previous choice.
                overIndexWg = which;
                //不进行刷新区域
            } else if ("mbsc".equals(flag)) {
                // Area picks only change local state; no request is made.
                tvmarket.setValue(arrMaintAreaName[which]);
                selectMaintAreaId = arrMaintAreaId[which];
                overIndexMbsc = which;
            }
            choiceDialog.dismiss();
        }

        public int getWhich() {
            return which;
        }
    }

    //选择某个网格及切换网格 重新请求后台得到维护区域和维护人员列表信息
    public void chgMaintAreaAndStaffTread(String flag) {
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("woNbr", woNbr);
        requestJsonObject.put("servDeptId", selectServDeptId);
        requestJsonObject.put("shardingId", shardingId);
        requestJsonObject.put("isChgServDept", "Y");
        requestJsonObject.put("maintAreaId", "");
        requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
                SxReservationActivity.this,"staffId"));
        String methodName = "chgservdept";
        String serviceName = "servDeptService";
        Communication communication = new Communication(requestJsonObject,
                serviceName, methodName, "chgMaintAreaAndMaintStaff", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    public void chgMaintAreaAndMaintStaff(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        // retCode "0" means success; any other code shows the server's retResult text.
        if ("0".equals(resultJson.getString("retCode"))){
            // The area list for this reply sits under "resultInfo", whereas the init reply uses
            // "initInfo".
            this.response = resultJson.getString("resultInfo");
            //填充UI
            chgServDept();
        }else{
            Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
        }
    }

    //切换网格成功
    private void chgServDept(){
        //获取区域
        maintAreaList = JSONObject.parseObject(response).getJSONArray("MAINT_AREA_LIST");
        arrMaintAreaId = new String[maintAreaList.size()];
        arrMaintAreaName = new String[maintAreaList.size()];
        for (int i = 0; i < maintAreaList.size(); i++) {
            JSONObject obj = maintAreaList.getJSONObject(i);
            String maintAreaId = obj.getString("value");
            String maintAreaName = obj.getString("label");
            arrMaintAreaId[i] = maintAreaId;
            arrMaintAreaName[i] = maintAreaName;
        }
        // Attaches the stored listener again, so a later click shows the rebuilt name array.
        tvmarket.setOnClickListener(mbsclsn);
        tvmarket.setValue("请选择");

    }


    /**
     * Posts the filled toOkJsonObject to callAndAppointHandlerService.execute; the reply goes to
     * BookTimeResult.
     */
    private void excutData(){
        //保存数据
        String methodName = "execute";
        String serviceName = "callAndAppointHandlerService"; //请求类型命名
        Communication communication = new Communication(toOkJsonObject,
                serviceName, methodName, "BookTimeResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * On retCode "0" it returns to the work-order list, passing the title and type it received,
     * and closes this screen. On any other code it stays here so the user can retry.
     */
    public void BookTimeResult(String result) {
        //回执状态
        JSONObject resultJson = JSONObject.parseObject(result);
        if ("0".equals(resultJson.getString("retCode"))) {
            Toast.makeText(getApplicationContext(), "预约成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, WoHandleListActivity.class);
            intent.putExtra("title", woTitle);
            intent.putExtra("woType", woType);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
        }
    }

    //初始化维护数据 网格 区域数据
    private void initDataTread() {
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("woNbr", woNbr);
        requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(
                SxReservationActivity.this,"staffId"));
        requestJsonObject.put("shardingId", shardingId);
        String methodName = "init";
        String serviceName = "servDeptService";
        Communication communication = new Communication(requestJsonObject,
                serviceName, methodName, "handleResult", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }

    /**
     * The init payload sits under "initInfo" and is stored in response before fillUI parses it.
     */
    public void handleResult(String result) {
        JSONObject resultJson = JSONObject.parseObject(result);
        if ("0".equals(resultJson.getString("retCode"))){
            this.response = resultJson.getString("initInfo");
            //填充UI
            fillUI();
        }else{
            Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the current grid and area ids and the two option lists, builds the parallel id and
     * name arrays, then preselects the current values.
     */
    public void fillUI() {
        JSONObject json = JSONObject.parseObject(response);
        this.servDeptId = json.getString("SERV_DEPT_ID");
        // The name keys are optional; when a key is missing, the earlier field value is kept.
        if (json.containsKey("SERV_DEPT_NAME")) {
            this.servDeptName = json.getString("SERV_DEPT_NAME");
        }
        this.maintAreaId = json.getString("MAINT_AREA_ID");
        if (json.containsKey("MAINT_AREA_NAME")) {
            this.maintAreaName = json.getString("MAINT_AREA_NAME");
        }
        maintAreaList = json.getJSONArray("MAINT_AREA_LIST");
        servDeptList = json.getJSONArray("SERV_DEPT_LIST");

        //网格
        if (servDeptList != null && servDeptList.size() > 0) {
            arrServDeptId = new String[servDeptList.size()];
            arrServDeptName = new String[servDeptList.size()];
            for (int i = 0; i < servDeptList.size(); i++) {
                JSONObject obj = servDeptList.getJSONObject(i);
                String servDeptId = obj.getString("value");
                String servDeptName = obj.getString("label");
                arrServDeptId[i] = servDeptId;
                arrServDeptName[i] = servDeptName;
            }
        }
        //区域
        if (maintAreaList != null && maintAreaList.size() > 0) {
            arrMaintAreaId = new String[maintAreaList.size()];
            arrMaintAreaName = new String[maintAreaList.size()];
            for (int i = 0; i < maintAreaList.size(); i++) {
                JSONObject obj = maintAreaList.getJSONObject(i);
                String maintAreaId = obj.getString("value");
                String maintAreaName = obj.getString("label");
                arrMaintAreaId[i] = maintAreaId;
                arrMaintAreaName[i] = maintAreaName;
            }
        }
        // Must follow the array building, because it looks the current ids up in those arrays.
        matchChoiceIndex();
    }

    /**
     * Finds the index of the current grid and area ids in the option arrays, then sets the label,
     * the dialog's checked index and the selected id. If an id is not found, the label shows "请选择"
     * and the index keeps its earlier value. If a list is empty, its label is not touched.
     */
    private void matchChoiceIndex() {
        boolean servDeptIsSelect = false;
        boolean maintAreaIsSelect = false;
        if (arrServDeptId != null && arrServDeptId.length > 0) {
            for (int i = 0; i < arrServDeptId.length; i++) {
                String tmpServDeptId = arrServDeptId[i];
                // Compared by value; the first matching entry wins if an id appears more than
                // once.
                if (tmpServDeptId.equals(servDeptId)) {
                    overIndexWg = i;
                    tvwg.setValue(arrServDeptName[overIndexWg]);
                    selectServDeptId = tmpServDeptId;
                    servDeptIsSelect = true;
                    break;
                }
            }
            if (!servDeptIsSelect) {
                tvwg.setValue("请选择");
            }
        }
        if (arrMaintAreaId != null && arrMaintAreaId.length > 0) {
            for (int i = 0; i < arrMaintAreaId.length; i++) {
                String tmpMaintAreaId = arrMaintAreaId[i];
                if (tmpMaintAreaId.equals(maintAreaId)) {
                    overIndexMbsc = i;
                    tvmarket.setValue(arrMaintAreaName[overIndexMbsc]);
                    selectMaintAreaId = tmpMaintAreaId;
                    maintAreaIsSelect = true;
                    break;
                }
            }
            if (!maintAreaIsSelect) {
                tvmarket.setValue("请选择");
            }
        }
    }



}
