/*
 * Books a visit time on two screens and checks the time stored by the stub server. pickVisit opens
 * the date picker on one field and sets a date two days ahead, then opens the time picker on the
 * other field and sets 9:30; assertBooked reads the work order's bookTime and compares day, hour
 * and minute. The first test uses ReserveTimeActivity from a 履约签到 operation and first checks that
 * an empty time is refused. The second opens ReservationActivity with the extras of an ended call.
 * It books the visit and checks that the call is logged with its length.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class ReserveTimeActivityTest extends MosTestCase {

	/** Picks the date in two days' time and 9:30 on the screen's two pickers */
	static Calendar pickVisit(android.app.Activity screen, int dateId, int timeId) {
		Calendar visit = Calendar.getInstance();
		// Calendar rolls the month and year over, so two days after 30 December gives 1 January.
		visit.add(Calendar.DAY_OF_MONTH, 2);
		screen.findViewById(dateId).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH and the picker both count months from 0, so the value is passed
		// unchanged.
		date.updateDate(visit.get(Calendar.YEAR), visit.get(Calendar.MONTH), visit.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		screen.findViewById(timeId).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The returned Calendar keeps the current time of day; only its date is meant to be
		// compared.
		return visit;
	}

	/** Asserts that the order's booked visit is that day at 9:30 */
	static void assertBooked(String woNbr, Calendar visit) {
		Calendar booked = Calendar.getInstance();
		booked.setTimeInMillis(Records.find("workOrders", "woNbr", woNbr).getLongValue("bookTime"));
		// Only DAY_OF_YEAR is compared, not the year, along with hour 9 and minute 30.
		assertEquals(visit.get(Calendar.DAY_OF_YEAR), booked.get(Calendar.DAY_OF_YEAR));
		assertEquals(9, booked.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, booked.get(Calendar.MINUTE));
	}

	@Test
	public void reservesTheVisitFromTheOrdersSignInOperation() {
		ReserveTimeActivity screen = ChangeWorkOrderActivityTest.start(ReserveTimeActivity.class,
				ChangeWorkOrderActivityTest.operation("W1001", "履约签到"));
		// The customer name row must show the name held in the stub's detail record for W1001.
		assertEquals(Records.find("woDetails", "woNbr", "W1001").getJSONObject("order").getString("custName"),
				((TextView) screen.findViewById(R.id.custom_name).findViewById(R.id.value)).getText().toString());
		screen.findViewById(R.id.pre_oder_ok_btn).performClick();
		assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());

		Calendar visit = pickVisit(screen, R.id.reservation_date_title, R.id.reservation_time_title);
		screen.findViewById(R.id.pre_oder_ok_btn).performClick();
		settle();
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertBooked("W1001", visit);
	}

	@Test
	public void afterACallTheCallIsKeptAndTheVisitBooked() {
		signIn("zhangsan", "Abc@1234");
		// the phone's last call: 65 seconds with the customer
		lastCall("13900003333", "王三", 65);
		// the extras PhoneBroadcastListener gives when the call ends (no code of the first commit opens this screen)
		Bundle extras = new Bundle();
		extras.putString("work_order", "W1003");
		extras.putString("localNetId", "351");
		extras.putString("areaId", "3510101");
		// appTime is epoch milliseconds.
		extras.putLong("appTime", 1717113600000L);
		extras.putString("soCat", "1");
		ReservationActivity screen = ChangeWorkOrderActivityTest.start(ReservationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReservationActivity.class).putExtras(extras));
		// The 65-second call is shown as 1分5秒: 65 / 60 = 1 minute and 65 % 60 = 5 seconds.
		assertEquals("1分5秒", ((TextView) screen.findViewById(R.id.reservation_talk_time_point_content)
				.findViewById(R.id.value)).getText().toString());

		Calendar visit = pickVisit(screen, R.id.reservation_data_content, R.id.reservation_time_content);
		screen.findViewById(R.id.reser_ok_btn).performClick();
		settle();
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertBooked("W1003", visit);
		com.alibaba.fastjson.JSONObject call = Records.find("callLogs", "woNbr", "W1003");
		assertEquals("13900003333", call.getString("calledPhoneNo"));
		// The logged start and end times lie 65000 ms apart, the 65 seconds of the last call.
		assertEquals(65000, call.getLongValue("endTime") - call.getLongValue("startTime"));
	}
}
