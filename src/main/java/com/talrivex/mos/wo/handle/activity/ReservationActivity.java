/*
 * Records a reservation after a phone call on a work order. initData reads the order number from
 * the intent, this device's own number and the newest call-log entry, and stores the call's start,
 * end and duration in toOkJsonObject. initView shows those values. The user then picks a date and
 * a time, and the confirm button checks that the combined moment is not in the past. It then adds
 * the order, staff, numbers and remarks to the same object and posts it to
 * callAndAppointHandlerService. handleResult reads the reply and closes the screen only on
 * success.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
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

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.DateUtil;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 接通后预约界面
 */
public class ReservationActivity extends BaseActivity {
	// 被叫号码
	private String calledNum = "";
	// 主叫号码
	private String callerNum = "";
	// 接通时间
	private String time = "";
	// 接通时长
	private String callTimeContinued;
	private int type;
	// 标题栏
	private TitleBarView title;
	// 被叫号码
	private LabelText telText;
	// 接通时长
	private LabelText callTimeText;
	// 接通时间
	private LabelText callPointTime;
	// 预约时间-日期
	private SelectItem reservationDateText;
	// 预约时间-时间
	private SelectItem mreservationTimeText;
	// 备注
	private EditLabelText remarkTitle;
	// 确定
	private Button btnOk;
	private String localNetId;
	private String areaId;
	private long appTime;
	private String workorder;// 工单号
	private String soCat;
	/**
	 * 接通时长
	 */
	long callTime;
	/**
	 * 接通开始时间
	 */
	private Date startDate;
	/**
	 * 接通结束时间
	 */
	private Date endDate;
	/**
	 * 预定日期
	 */
	private String reservationDate = "";
	/**
	 * 预定时间
	 */
	private String reservationTime = "";
	/**
	 * Static, so one formatter is shared by every instance; the confirm click creates a new one
	 * before each parse.
	 */
	private static java.text.SimpleDateFormat longFormat;
	// 获取电话号码
	private TelephonyManager manager;

	/**
	 * Filled in two stages: call data in initData, then booking data on each valid confirm click,
	 * so a retry overwrites the same keys rather than adding new ones.
	 */
	JSONObject toOkJsonObject = new JSONObject();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		title = (TitleBarView) this.findViewById(R.id.title1);
		title.setTitleBar("预约", View.VISIBLE, View.GONE, View.GONE, false);
		title.setTitleHeight(60);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		// initData must run first because initView copies calledNum, callTimeContinued and time
		// into the labels.
		initData();
		initView();
		registerListener();
	}

	protected void initData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		workorder = bundle.getString("work_order");//工单号
		localNetId = bundle.getString("localNetId");
		areaId = bundle.getString("areaId");
		appTime = bundle.getLong("appTime");//工单数据
		soCat = bundle.getString("soCat");//工单数据
		// 获取手机号码
		manager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string, in which case the split below is
		// skipped and that value is what gets sent as callerNum.
		callerNum = manager.getLine1Number();
		if (callerNum != null && !callerNum.equals("")) {
			// Splitting on a plus sign keeps the part after it: "+123" yields ["", "123"] and
			// "123" is kept, while a number with no plus yields one element that is kept whole.
			Pattern pattern = Pattern.compile("[+]");
			String[] nums = pattern.split(callerNum);
			if (nums.length < 2) {
				callerNum = nums[0];
			} else {
				callerNum = nums[1];
			}
		}
		ContentResolver cr = getContentResolver();// 拿到操作数据库的辅助工具
		// Sorted newest first so row 0 is the most recent call; the column indices used below
		// follow this projection: 0 is NUMBER, 3 is DATE and 4 is DURATION.
		Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[] {
				CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION }, null,
				null, CallLog.Calls.DATE + " DESC");
		// With an empty call log the method returns early, leaving calledNum and time as "",
		// callTimeContinued null, and toOkJsonObject without call data.
		if (!cursor.moveToPosition(0)) {
			cursor.close();
			return;
		}
		calledNum = cursor.getString(0);
		// 接通时长（秒）
		callTime = cursor.getLong(4);
		// 接通时间
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 接通开始时间
		startDate = new Date(Long.parseLong(cursor.getString(3)));
		time = sfd.format(startDate);

		toOkJsonObject.put("startDate",startDate);
		// A duration of zero is shown as not connected and the end time is set to the start time,
		// so endDate is present whenever a call row was read.
		if (callTime == 0) {
			callTimeContinued = "未接通";
			toOkJsonObject.put("callTime",0);
			// 未接通时结束时间取开始时间
			toOkJsonObject.put("endDate",startDate);
		} else {
			if (callTime < 60) {
				callTimeContinued = "0分" + callTime + "秒";
			} else {
				// For example 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, shown as 2分5秒.
				callTimeContinued = callTime / 60 + "分" + callTime % 60 + "秒";
			}
			// 接通结束时间
			endDate = new Date(Long.parseLong(cursor.getString(3)) + callTime * 1000L);
			toOkJsonObject.put("endDate",endDate);
			toOkJsonObject.put("callTime",callTime);
		}
		cursor.close();

	}

	@Override
	protected void initView() {

		// 拨打电话号码
		telText = (LabelText) findViewById(R.id.reservation_dialed_calls_content);
		telText.setMargin(20, 20, 20, 10);
		telText.setValueInputType(InputType.TYPE_CLASS_TEXT);
		telText.setValue(calledNum);
		// 接通时长
		callTimeText = (LabelText) findViewById(R.id.reservation_talk_time_point_content);
		callTimeText.setMargin(20, 10, 20, 10);
		callTimeText.setValueInputType(InputType.TYPE_CLASS_TEXT);
		callTimeText.setValue(callTimeContinued);
		// 接通时间
		callPointTime = (LabelText) findViewById(R.id.reservation_talk_time_contect);
		callPointTime.setMargin(20, 10, 20, 10);
		callPointTime.setValueInputType(InputType.TYPE_CLASS_TEXT);
		callPointTime.setValue(time);
		// 预约时间-日期
		reservationDateText = (SelectItem) findViewById(R.id.reservation_data_content);
		reservationDateText.setDrawableRight(R.drawable.arrow);
		reservationDateText.setMargin(20, 10, 20, 10);
		// 预约时间-时间
		mreservationTimeText = (SelectItem) findViewById(R.id.reservation_time_content);
		mreservationTimeText.setDrawableRight(R.drawable.arrow);
		mreservationTimeText.setMargin(20, 10, 20, 10);
		remarkTitle = (EditLabelText) findViewById(R.id.remarks);
		remarkTitle.setMargin(20, 10, 20, 10);
		remarkTitle.setValueInputType(InputType.TYPE_CLASS_TEXT);
		remarkTitle.setValueTextHint("请输入备注信息");
		btnOk = (Button) findViewById(R.id.reser_ok_btn);
	}

	@Override
	protected void registerListener() {
		// 标题栏回退按钮事件
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		reservationDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				int currentYear = cal.get(Calendar.YEAR);
				int currentMoth = cal.get(Calendar.MONTH);
				int currentDay = cal.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePicker = new DatePickerDialog(
						ReservationActivity.this, new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								StringBuffer sb = new StringBuffer();
								// monthOfYear is zero-based, hence the + 1; %02d pads, so month
								// index 4 and day 7 become -05-07.
								sb.append(String.format("%d-%02d-%02d", year,
										monthOfYear + 1, dayOfMonth));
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
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				final int currentHour = cal.get(Calendar.HOUR_OF_DAY);
				final int currentMinu = cal.get(Calendar.MINUTE);
				final int currentSecondes = cal.get(Calendar.SECOND);

				TimePickerDialog time = new TimePickerDialog(
						ReservationActivity.this, new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								StringBuffer sb = new StringBuffer();
								// The seconds are those of the clock when the dialog opened, not
								// chosen by the user, and the hour is not padded, so 9, 5 and 42
								// give 9:05:42.
								sb.append(String.format("%d:%02d:%02d",
										hourOfDay, minute, currentSecondes));
								mreservationTimeText
										.setValue(sb.toString());
								reservationTime = sb.toString();
							}
						}, currentHour, currentMinu, true);
				time.show();
			}

		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 在这里向后台传值，传预约时间到后台。
				// 拨打时间，通话时长，备注。
				// 预约年月日+时间
				if (reservationTime != ""&&reservationDate!="") {
					try {
						longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date reservation = longFormat.parse(reservationDate+" "+reservationTime+":00");
						Date date = new Date();
						long reservationMillis = reservation.getTime();
						long systemTime = date.getTime();
						// A moment equal to the current millisecond passes; only a strictly
						// earlier one is refused.
						if (reservationMillis - systemTime < 0) {
							Toast.makeText(getApplicationContext(), "预约时间不能小于当前时间",
									Toast.LENGTH_SHORT).show();
						} else {
							Date dataTime = DateUtil.to_date(reservationDate + " "
									+ reservationTime, "yyyy-MM-dd HH:mm:ss");
							toOkJsonObject.put("reservationDate",dataTime);
							toOkJsonObject.put("woNum",workorder);
							toOkJsonObject.put("staffId",CacheProcess.getCacheValueInSharedPreferences(ReservationActivity.this, "staffId"));
							toOkJsonObject.put("calledNum",calledNum);
							toOkJsonObject.put("callerNum",callerNum);
							toOkJsonObject.put("remarks",remarkTitle.getValue());
							toOkJsonObject.put("shardingId","");
							excutData();
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "预约时间不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 预约接口
	private  void excutData(){
		String methodName = "execute";
		String serviceName = "callAndAppointHandlerService";
		// The "handleResult" string matches the public handler below that takes the reply as a
		// String, so keep the two names in step.
		Communication communication = new Communication(toOkJsonObject,
				serviceName, methodName, "handleResult", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

	public void handleResult(String result) {
		JSONObject resultJson = JSONObject.parseObject(result);
		String responseCode = resultJson.getString("retCode");

		if ("0".equals(responseCode)) {
			Toast.makeText(
					getApplicationContext(), "预约成功",
					Toast.LENGTH_SHORT).show();
			// The screen closes only on success; on failure it stays open so the user can confirm
			// again with the same collected call data.
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "预约失败",
					Toast.LENGTH_SHORT).show();
		}

	}
}
