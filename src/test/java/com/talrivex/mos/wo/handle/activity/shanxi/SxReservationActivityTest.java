package com.talrivex.mos.wo.handle.activity.shanxi;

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
import com.talrivex.mos.wo.handle.activity.WoHandleListActivity;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SxReservationActivityTest extends MosTestCase {

	@Test
	public void afterTheCallAVisitAndAGridAreBooked() {
		signIn("zhangsan", "Abc@1234");
		// the phone's last call: 2 minutes 5 seconds with the customer
		lastCall("13511110002", "王二", 125);
		// the intent PhoneBroadcastListener builds when the call ends
		Bundle extras = new Bundle();
		extras.putString("work_order", "W1002");
		extras.putString("localNetId", "351");
		extras.putString("areaId", "3510101");
		extras.putString("soCat", "1");
		extras.putString("woType", "mos_wo_normal");
		extras.putString("shardingId", "1");
		Intent intent = new Intent("sx_detail_call").putExtras(extras);
		assertEquals(SxReservationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		SxReservationActivity screen = Robolectric.buildActivity(SxReservationActivity.class, intent).setup().get();
		settle();
		assertEquals("2分5秒", value(screen, R.id.sx_reservation_talk_time_point_content));
		assertEquals("小店一网格", value(screen, R.id.sx_reservation_wg));
		assertEquals("长风片区", value(screen, R.id.sx_reservation_market));

		screen.findViewById(R.id.sx_reservation_wg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		settle();
		assertEquals("SD02", Records.find("workOrders", "woNbr", "W1002").getString("servDeptId"));
		screen.findViewById(R.id.sx_reservation_market).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("坞城片区", value(screen, R.id.sx_reservation_market));

		Calendar visit = Calendar.getInstance();
		visit.add(Calendar.DAY_OF_MONTH, 2);
		screen.findViewById(R.id.sx_reservation_data_content).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(visit.get(Calendar.YEAR), visit.get(Calendar.MONTH), visit.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		screen.findViewById(R.id.sx_reservation_time_content).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		screen.findViewById(R.id.reser_ok_btn).performClick();
		settle();

		Calendar booked = Calendar.getInstance();
		booked.setTimeInMillis(Records.find("workOrders", "woNbr", "W1002").getLongValue("bookTime"));
		assertEquals(visit.get(Calendar.DAY_OF_YEAR), booked.get(Calendar.DAY_OF_YEAR));
		assertEquals(9, booked.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, booked.get(Calendar.MINUTE));
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(WoHandleListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("mos_wo_normal", back.getStringExtra("woType"));
	}

	private static String value(SxReservationActivity screen, int id) {
		return ((TextView) screen.findViewById(id).findViewById(R.id.value)).getText().toString();
	}
}
