/*
 * Sets or changes the booked visit time of a work order. initData takes the order number,
 * application time, customer name, location and existing booking from intent extras, letting a Wo
 * under "woInfo" override them. initView shows those values and prefills the date and time labels
 * from a nonzero booking. The confirm button requires a picked date and time strictly after now.
 * updateBookTime then posts them to appointHandlerService, and handleResult reports the reply in a
 * toast.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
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
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工单处理-预约操作
 */
public class ReserveTimeActivity extends BaseActivity {
	private String localNetId;
	private String areaId;
	private TitleBarView title;
	// 客户名称
	private LabelText customNameLab;
	// 定位
	private LabelText customAddrLab;
	// 预约时间-日期
	private SelectItem reservationDateText;
	// 预约时间-时间
	private SelectItem mreservationTimeText;
	private String accNbr;//业务号码
	private String workorder;//工单号
	private String soNbr;//订单号
	private String extSoNbr;//外部订单号
	private long appTime;
	private Boolean flagBtn = true;
	private Button btnOk;//确定
	/**
	 * Milliseconds since the epoch; 0 means no booking yet, which leaves the date and time labels
	 * empty.
	 */
	private long dataTime;//预约时间
	private String situated,custName;
	/**
	 * Reused across submits, so each confirm overwrites the same four keys.
	 */
	private JSONObject jsonParmter = new JSONObject();
	// 预约时间-时间
	private String reservationTime = "";
	private String reservationDate = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_order);
		title = (TitleBarView) this.findViewById(R.id.title1);
		title.setTitleBar("预约", View.VISIBLE, View.GONE, View.GONE, false);
		title.setTitleHeight(60);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		
		// initData runs before initView because the labels and the prefill use custName, situated
		// and dataTime.
		initData();
		initView();
		registerListener();
	}


	protected void initData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras every field keeps its default and dataTime stays 0.
		if(bundle!=null){
			soNbr = bundle.getString("soNbr");
			localNetId = bundle.getString("localNetId");
			areaId = bundle.getString("areaId");
			extSoNbr = bundle.getString("extSoNbr");
			accNbr = bundle.getString("accNbr");
			workorder =  bundle.getString("workorder");//工单数据
			appTime = bundle.getLong("appTime");//工单数据
			situated = bundle.getString("situated");//定位
			custName = bundle.getString("custName");//客户名称
			dataTime = bundle.getLong("bookTime");//预约日期和时间
			// 从工单详情打开时，工单以 woInfo 带来
			Wo wo = (Wo) bundle.getSerializable("woInfo");
			// When present, the Wo replaces the order number, application time, location, customer
			// name and booking read from the single extras just above.
			if (wo != null) {
				workorder = wo.getWoNbr();
				appTime = wo.getApplDate();
				situated = wo.getSituated();
				custName = wo.getCustName();
				dataTime = wo.getBookTime();
			}
			Date dt = new Date(dataTime);
			Calendar c = Calendar.getInstance();
			if(dataTime != 0){
				c.setTime(dt);
			}
			// Logs the booking in milliseconds under a tag made of the message text.
			Log.d("=========传到预约界面的预约时间为：" , dataTime+"");		
		}	
	}


	@Override
	protected void initView() {
		customNameLab = (LabelText) findViewById(R.id.custom_name);
		customNameLab.setMargin(20, 20, 20, 10);
		customNameLab.setValueInputType(InputType.TYPE_CLASS_TEXT);
		customNameLab.setValue(custName);
		// 定位
		customAddrLab = (LabelText) findViewById(R.id.custom_addr);
		customAddrLab.setMargin(20, 10, 20, 10);
		customAddrLab.setValueInputType(InputType.TYPE_CLASS_TEXT);
		customAddrLab.setValue(situated);
		// 预约时间-日期
		reservationDateText = (SelectItem) findViewById(R.id.reservation_date_title);
		reservationDateText.setDrawableRight(R.drawable.arrow);
		reservationDateText.setMargin(20, 10, 20, 10);
		// 预约时间-时间
		mreservationTimeText = (SelectItem) findViewById(R.id.reservation_time_title);
		mreservationTimeText.setDrawableRight(R.drawable.arrow);
		mreservationTimeText.setMargin(20, 10, 20, 10);
		// An existing booking is split for display: HH:mm into the time label and yyyy-MM-dd into
		// the date label.
		if(dataTime != 0){
			Date date1 = new Date(dataTime);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//时间日期格式化
			String createTime = sdf.format(date1);
			mreservationTimeText.setValue(createTime);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");//时间日期格式化
			createTime = sdf1.format(date1);
			reservationDateText.setValue(createTime);
		}	
		btnOk = (Button) findViewById(R.id.pre_oder_ok_btn);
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

                // The picker opens on today's date, not on an existing booking.
                DatePickerDialog datePicker = new DatePickerDialog(ReserveTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        // monthOfYear is zero-based, so + 1 gives the calendar month; month index
                        // 11 and day 3 become -12-03.
                        sb.append(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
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

                TimePickerDialog time = new TimePickerDialog(ReserveTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        StringBuffer sb = new StringBuffer();
                        // Seconds come from the clock at the moment the dialog opened, so picking
                        // 14:30 when the clock shows 42 seconds yields 14:30:42.
                        sb.append(String.format("%d:%02d:%02d", hourOfDay, minute, currentSecondes));
                        mreservationTimeText.setValue(sb.toString());
                        reservationTime = sb.toString();
                    }
                }, currentHour, currentMinu, true);
                time.show();
            }

        });
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the date and the time must have been picked on this screen; otherwise a
				// toast asks for them and nothing is sent.
				if(! StringUtil.isBlank(reservationDate)
						&&!StringUtil.isBlank(reservationTime)){
					Date setBookTime = DateUtil.str2DateTimeHM(reservationDate
							+ " " + reservationTime);
					Date now = new Date();
					// A booking equal to now is refused as well as an earlier one, since the test
					// is <= 0.
					if (setBookTime.getTime() - now.getTime() <= 0) {
						Toast.makeText(getApplicationContext(), "预约时间不能小于当前时间",
								Toast.LENGTH_SHORT).show();
					} else {
						// 更新的预约日期时间到库里
						updateBookTime();
					}
					
				}else{
					Toast.makeText(getApplicationContext(), "预约时间不能为空",
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	// 更新的预约日期时间到库里
	private void updateBookTime() {
		// appTime and woNbr come from initData, so when no extras arrived they are sent as 0 and
		// null.
		jsonParmter.put("appTime",appTime);
		jsonParmter.put("woNbr",workorder);
		jsonParmter.put("staffId",CacheProcess.getCacheValueInSharedPreferences(ReserveTimeActivity.this, "staffId"));
		// This local dataTime hides the field, which keeps the booking the screen opened with.
		Date dataTime = DateUtil.to_date(reservationDate+" "+reservationTime, "yyyy-MM-dd HH:mm:ss");
		jsonParmter.put("bookTime",dataTime);
		String methodName = "execute";
		String serviceName = "appointHandlerService";
		// The "handleResult" string matches the public handler below that takes the reply as a
		// String, so keep the two names in step.
		Communication communication = new Communication(jsonParmter,
				serviceName, methodName, "handleResult", this);
		communication.setShowProcessDialog(true);//设置是否显示进度框
		communication.getPostHttpContent();
	}
	
	/**
	 * Runs with the server reply as a JSON string; a retCode of "0" is treated as success.
	 */
	public void handleResult(String result) {

		JSONObject resultJson = JSONObject.parseObject(result);// 解析json数据
		String responseCode = resultJson.getString("retCode");// 获取返回码
		// Success shows a toast but neither finishes the screen nor sets a result; failure shows
		// the server's retResult text.
		if ("0".equals(responseCode)) {
			Toast.makeText(
					getApplicationContext(), "预约成功",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					getApplicationContext(), resultJson.getString("retResult"),
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
