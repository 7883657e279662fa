/*
 * Lets the user change the appointment time of a work order. onCreate reads the order from the
 * launching intent, fills the customer labels and the date and time pickers from its booking time,
 * then wires the listeners. The chosen date and time are kept as two strings, reservationDate and
 * reservationTime. The pickers rewrite them, and the OK button joins them, checks the result
 * against now and sends it through updateBookTime. Server replies arrive at handlers named by
 * string: BookTimeResult for the booking, and chgMaintAreaAndMaintStaff followed by chgServDept
 * for the service-department change that ChoiceOnClickListener starts.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.DateUtil;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SxReserveTimeActivity extends BaseActivity{
	private String woNbr;
	private Wo wo;
	private TitleBarView title;
	private String localNetId;
	private String areaId;
	private String extSoNbr;
	private String accNbr;
	private SelectItem mreservationTimeText;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private SelectItem reservationDateText;
	private String reservationDate = "";
	private String reservationTime = "";
	private LabelText customNameLab;
	private LabelText customAddrLab;
	private String situated;
	private String source;
	private String accNbrD;
	private String extSoNbrD;
	private String prodIdD;
	private String prodNameD;
	private String woNbrD;
	private String stepIdD;
	private String soNbrD;
	private String soNbr;
	private long appTime;
	private long reservBookTime;
	private String soCat;
	private Button btnOk;
	private String custName;
	/**
	 * Full timestamp pattern shared by the OK check and the notice dialog to print the current
	 * time. Methods that need only the date part or only the time part build their own local
	 * formats instead.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Dialog choiceDialog = null;
	private JSONArray maintAreaList = null;
	private JSONArray servDeptList = null;
	String[] arrServDeptId = null;
	String[] arrServDeptName = null;
	String selectServDeptId = null;
	String[] arrMaintAreaId = null;
	String[] arrMaintAreaName = null;
	String selectMaintAreaId = null;

	private SelectItem tvwg;
	private SelectItem tvmarket;

	private String servDeptId = null;
	private String servDeptName = null;
	private String maintAreaId = null;
	private String maintAreaName = null;

	private String response = "";
	View.OnClickListener mbsclsn = null;
	private String sysUserId = null;
	/**
	 * Starts at -1 so that the first pick of any service-department row differs from it and sends
	 * the reload request.
	 */
	private int overIndexWg = -1;
	private int overIndexMbsc;
	/**
	 * Epoch milliseconds of the order's existing booking. Zero is treated as no booking, and both
	 * initData and initView then fall back to the current clock.
	 */
	private long dataTime = 0;
	private Boolean flagBtn = true;
	/**
	 * A field rather than a local, so each submit puts its values into the same object again and
	 * overwrites the same keys.
	 */
	private JSONObject jsonParmter = new JSONObject();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_activity_reservetime);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("修改预约", View.VISIBLE, View.GONE, View.GONE, false);
		title.setTitleHeight(60);
		title.getTitleLeftButton().setImageDrawable(
				this.getResources().getDrawable(
						R.drawable.title_left_btn_back_img));
		// initData must run first, because initView fills the labels and pickers from the fields
		// it sets.
		initData();
		initView();
		registerListener();

	}

	/**
	 * 页面数据初始化
	 */

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		wo = (Wo) bundle.get("woInfo");
		source = bundle.getString("source");
		// For the "Demand" source, separate extras overwrite these fields on the passed Wo. The
		// copies taken just below then read the overridden values.
		if("Demand".equals(source)){
			accNbrD = bundle.getString("accNbr");
			extSoNbrD = bundle.getString("extSoNbr");
			prodIdD = bundle.getString("prodId");
			prodNameD = bundle.getString("prodName");
			woNbrD = bundle.getString("woNbr");
			stepIdD = bundle.getString("stepId");
			soNbrD = bundle.getString("soNbr");
			wo.setAccNbr(accNbrD);
			wo.setExtSoNbr(extSoNbrD);
			wo.setProdId(prodIdD);
			wo.setProdName(prodNameD);
			wo.setWoNbr(woNbrD);
			wo.setSource(source);
			wo.setStepId(stepIdD);
			wo.setSoNbr(soNbrD);
		}
		soNbr = wo.getSoNbr();
		localNetId = wo.getLocalNetId();
		areaId = wo.getAreaId();
		extSoNbr = wo.getExtSoNbr();
		accNbr = wo.getAccNbr();
		woNbr = wo.getWoNbr();
		appTime =wo.getApplDate();
		situated= wo.getSituated();
		custName = wo.getCustName();
		dataTime = wo.getBookTime();
		soCat=wo.getSoCat();
		// new Date(0) would be the epoch, so the calendar is moved only for a real booking.
		// Otherwise it stays at the current time from getInstance.
		Date dt = new Date(dataTime);
		Calendar c = Calendar.getInstance();
		if(dataTime != 0) {
			c.setTime(dt);
		}
		mYear = c.get(Calendar.YEAR); // 获取年份
		// Calendar months are zero-based, so March is stored here as 2.
		mMonth = c.get(Calendar.MONTH);// 获取月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取月份的日期号码
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		sysUserId = CacheProcess.getCacheValueInSharedPreferences(this,"sysUserId");
	}

	@Override
	protected void initView() {

		customNameLab=(LabelText) findViewById(R.id.sx_custom_name);
		customNameLab.setMargin(20, 20, 20, 10);
		customNameLab.setValueInputType(InputType.TYPE_CLASS_TEXT);
		customNameLab.setValue(custName);
		customNameLab.setLableSingleLine(false);

		customAddrLab=(LabelText) findViewById(R.id.sx_custom_addr);
		customAddrLab.setMargin(20, 10, 20, 10);
		customAddrLab.setValueInputType(InputType.TYPE_CLASS_TEXT);
		customAddrLab.setValue(situated);
		customAddrLab.setLableSingleLine(false);

		reservationDateText=(SelectItem)findViewById(R.id.sx_reservation_date_title);
		reservationDateText.setDrawableRight(R.drawable.arrow);
		reservationDateText.setMargin(20, 10, 20, 10);

		mreservationTimeText=(SelectItem)findViewById(R.id.sx_reservation_time_title);
		mreservationTimeText.setDrawableRight(R.drawable.arrow);
		mreservationTimeText.setMargin(20, 10, 20, 10);

		// An existing booking is split into a date string and a time string. For example, a
		// booking at 14:30 on day D gives "14:30:00" and D formatted as yyyy-MM-dd.
		if(dataTime != 0){
			Date date1 = new Date(dataTime);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String createTime = sdf.format(date1);
			mreservationTimeText.setValue(createTime);
			reservationTime = createTime;

			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			createTime = sdf1.format(date1);
			reservationDateText.setValue(createTime);
			reservationDate = createTime;
		}else{
			Date date1 = new Date();
			// 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. With no booking the default
			// is the same clock time tomorrow, so pressing OK without touching the pickers passes
			// the future-time check.
			long newTime = date1.getTime() + 24 * 60 * 60 * 1000;
			Date date2 = new Date(newTime);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String createTime = sdf.format(date2);
			mreservationTimeText.setValue(createTime);
			reservationTime = createTime;

			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			createTime = sdf1.format(date2);
			reservationDateText.setValue(createTime);
			reservationDate = createTime;
		}

		btnOk = (Button)findViewById(R.id.sx_pre_oder_ok_btn);

	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(
				new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();

					}
				});
		reservationDateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the picker on the stored date. getInstance runs before the parse, so a
				// blank string or a parse failure leaves the picker on today.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = null;
				try {
					c = Calendar.getInstance();
					if(!StringUtil.isBlank(reservationDate)){
						Date date = sdf.parse(reservationDate);
						c.setTime(date);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

				int currentYear = c.get(Calendar.YEAR);
				int currentMoth = c.get(Calendar.MONTH);
				int currentDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePicker = new DatePickerDialog(SxReserveTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						StringBuffer sb = new StringBuffer();
						// monthOfYear is zero-based, hence the +1. Month 0 and day 5 become
						// "-01-05", the same yyyy-MM-dd shape that the other code parses.
						sb.append(String.format("%d-%02d-%02d",
								year, monthOfYear + 1,dayOfMonth));
						reservationDateText.setValue(sb.toString());
						reservationDate = sb.toString();
					}
				}, currentYear, currentMoth, currentDay);
				datePicker.show();
			}
		});
		mreservationTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the time of day is parsed here. The date part of c is unused, because only
				// the hour, minute and second are read from it.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				Calendar c = null;
				try {
					c = Calendar.getInstance();
					if(!StringUtil.isBlank(reservationTime)){
						Date date = sdf.parse(reservationTime);
						c.setTime(date);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				int currentHour=c.get(Calendar.HOUR_OF_DAY);
				int currentMinu = c.get(Calendar.MINUTE);
				// The seconds of the stored time are kept and reused after a new pick. Stored
				// "09:15:30" changed to 10:05 becomes "10:05:30". Hours are not zero-padded, so 9
				// o'clock gives "9:…".
				int currentSecondes = c.get(Calendar.SECOND);

				TimePickerDialog time = new TimePickerDialog(SxReserveTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d:%02d:%02d",
								hourOfDay, minute,currentSecondes));
						mreservationTimeText.setValue(sb.toString());
						reservationTime = sb.toString();
					}
				},currentHour,currentMinu, true);
				time.show();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both strings must be non-blank before the booking time can be built from them.
				if (StringUtil.isBlank(reservationDate) ||  StringUtil.isBlank(reservationTime)) {
					Toast.makeText(getApplicationContext(), "预约时间不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The date and time strings are joined with a space into one "yyyy-MM-dd
					// HH:mm:ss" value and converted to milliseconds to compare with now.
					Date setBookTime=DateUtil.str2DateTimeHMS(reservationDate + " " + reservationTime);
					reservBookTime = setBookTime.getTime();
					Date now = new Date();
					String createTime = sdf.format(now);
					// A difference of zero or less is rejected, so a time equal to the current
					// millisecond also fails. Only a strictly future time reaches updateBookTime.
					if (reservBookTime -now.getTime() <= 0) {
						Toast.makeText(getApplicationContext(), "预约时间不能小于当前时间", Toast.LENGTH_SHORT).show();
					} else {
						updateBookTime();

					}
				}


			}
		});
	}

	/**
	 *  判断时间是否在开始与结束时间之间
	 *
	 */
	public static boolean belongCalendar(Date bookTime, Date beginTime,Date endTime) {
		// Both bounds are exclusive: a bookTime equal to beginTime or to endTime returns false.
		// The three Calendars are used only for their after and before comparisons.
		Calendar date = Calendar.getInstance();
		date.setTime(bookTime);

		Calendar begin = Calendar.getInstance();
		begin.setTime(beginTime);

		Calendar end = Calendar.getInstance();
		end.setTime(endTime);

		if (date.after(begin) && date.before(end)) {
			return true;
		} else {
			return false;
		}
	}

	private void updateBookTime(){
		// The cached "staffId" is sent under three keys: the acting staff, the maintenance-area
		// staff and the work-order staff.
		jsonParmter.put("appTime", appTime);
		jsonParmter.put("woNbr", woNbr);
		jsonParmter.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this,"staffId"));
		// The same two strings are parsed again here, so the sent bookTime matches the value that
		// passed the future check as long as both parsers read the format alike.
		Date dataTime = DateUtil.to_date(reservationDate+ " " + reservationTime,"yyyy-MM-dd HH:mm:ss");
		jsonParmter.put("bookTime", dataTime.getTime());
		jsonParmter.put("maintAreaStaffId", CacheProcess.getCacheValueInSharedPreferences(this,"staffId"));
		jsonParmter.put("woStaffId", CacheProcess.getCacheValueInSharedPreferences(this,"staffId"));
		jsonParmter.put("shardingId",wo.getShardingId());
		String methodName = "execute";
		String serviceName = "appointHandlerService";
		// The reply handler is passed by name as the string "BookTimeResult" together with this
		// activity. Renaming that method without changing the string would detach the reply.
		Communication communication = new Communication(jsonParmter,serviceName,methodName, "BookTimeResult",this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void BookTimeResult(String result) {
		JSONObject jsonObject = JSONObject.parseObject(result);
		// A RESP_CODE of "1" means success. The caller then gets RESULT_OK with "wolist" set to
		// "yes", and this screen finishes. Any other code shows RESP_DESC and leaves the screen
		// open so the user can retry.
		if ("1".equals(jsonObject.getString("RESP_CODE"))){
			Toast.makeText(getApplicationContext(), "预约成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("wolist", "yes");
			setResult(RESULT_OK, intent);
			finish();
		}else{
			Toast.makeText(getApplicationContext(), jsonObject.getString("RESP_DESC"), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 *  显示提示信息
	 *
	 *
	 */
	@SuppressLint("ResourceAsColor")
	private void showNoticeDialog(String reserveTime) {
		// The text depends on soCat. For "1" it shows the install or move rules with an 8:00 to
		// 20:00 action window. Any other value shows the repair rules, which allow any hour. Both
		// versions print the current time and the requested time.
		Date now = new Date();
		String nowTime = sdf.format(now);
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if("1".equals(soCat)){
			TextView title = new TextView(this);
			title.setGravity(Gravity.CENTER);
			title.setText("装移工单预约修改规则");
			title.setTextSize(20);
			title.setTextColor(Color.WHITE);
			builder.setCustomTitle(title);
			builder.setMessage("预约动作执行时间：8:00-20:00" + "\n" + "可预约时间：预约动作开始1小时后至15天内任意时间" + "\n" + "当前时间：" + nowTime + "\n" + "预约时间："+reserveTime);
		}else{
			TextView title = new TextView(this);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(20);
			title.setTextColor(Color.WHITE);
			title.setText("修障工单预约修改规则");
			builder.setCustomTitle(title);
			builder.setMessage("预约动作执行时间：全天24小时任意时间："+"\n"+"可预约时间：预约动作开始1小时后至15天内任意时间" +"\n"+"当前时间："+ nowTime +"\n"+"预约时间：" + reserveTime + "\n");
		}
		// 确定按钮
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Because the dialog is not cancelable, the confirm button is the only way to close it.
		builder.setCancelable(false);// 按回退键不取消对话框
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Builds a single-choice list with row index preselected, or no row when index is -1. The
	 * dialog is kept in choiceDialog so the listener can dismiss it after a pick.
	 */
	protected Dialog onCreateDialog(String title,String flag,String[] datasource,int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		DialogInterface.OnClickListener choiceListener = new ChoiceOnClickListener(1,flag);
		builder.setSingleChoiceItems(datasource,index, choiceListener);

		choiceDialog = builder.create();
		return choiceDialog;
	}

	/**
	 * The flag decides what a pick updates. "wg" sets the service department and may reload the
	 * areas, and "mbsc" sets the maintenance area. Any other flag only closes the dialog.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which = 0;
		private int position = 0;
		private String flag = "";
		public ChoiceOnClickListener(int position){
			this.position = position;
		}
		public ChoiceOnClickListener(int position,String flag){
			this.position = position;
			this.flag = flag;
		}
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			if("wg".equals(flag)){
				tvwg.setValue(arrServDeptName[which]);
				selectServDeptId = arrServDeptId[which];
				// The area list is reloaded only when the chosen row differs from the previous
				// one, so picking the same department again sends no request.
				if(overIndexWg != which){
					chgMaintAreaAndStaffTread("S");
				}
				overIndexWg = which;
			} else  if("mbsc".equals(flag)){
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

	/**
	 * Asks the server to change the work order's service department to selectServDeptId with an
	 * empty maintenance area. The reply goes to chgMaintAreaAndMaintStaff.
	 */
	private void chgMaintAreaAndStaffTread(String flag) {
		JSONObject requestJsonObject=new JSONObject();
		requestJsonObject.put("woNbr", woNbr);
		requestJsonObject.put("servDeptId", selectServDeptId);
		requestJsonObject.put("shardingId",wo.getShardingId());
		requestJsonObject.put("isChgServDept", "Y");
		requestJsonObject.put("maintAreaId", "");
		requestJsonObject.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this,"staffId"));
		String methodName="chgservdept";
		String serviceName="servDeptService";
		Communication communication=new Communication(requestJsonObject,serviceName,methodName, "chgMaintAreaAndMaintStaff",this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void chgMaintAreaAndMaintStaff(String result)
	{
		JSONObject resultJson = JSONObject.parseObject(result);
		// This service signals success with retCode "0", unlike the "1" checked by BookTimeResult.
		// On success, resultInfo is kept as a string in response for chgServDept to parse. On
		// failure, retResult is shown.
		if("0".equals(resultJson.getString("retCode")))
		{
			response = resultJson.getString("resultInfo");
			chgServDept();
		}else{
			Toast.makeText(getApplicationContext(), resultJson.getString("retResult"), Toast.LENGTH_SHORT).show();
		}
	}

	private void chgServDept() {
		// Each entry in MAINT_AREA_LIST supplies its "value" and "label" at the same index of the
		// two arrays. The "mbsc" branch of the choice listener relies on this, because it reads
		// both arrays with one row number.
		JSONObject resultInfo = JSONObject.parseObject(response);
		maintAreaList = resultInfo.getJSONArray("MAINT_AREA_LIST");
		arrMaintAreaId = new String[maintAreaList.size()];
		arrMaintAreaName = new String[maintAreaList.size()];
		for(int i = 0;i < maintAreaList.size(); i++)
		{
			JSONObject obj = maintAreaList.getJSONObject(i);
			String maintAreaId = obj.getString("value");
			String maintAreaName = obj.getString("label");
			arrMaintAreaId[i] = maintAreaId;
			arrMaintAreaName[i] = maintAreaName;
		}

		// The area item is reset to the "请选择" prompt, so a maintenance area chosen under the
		// previous department is no longer shown.
		tvmarket.setOnClickListener(mbsclsn);
		tvmarket.setValue("请选择");

	}
}
