/*
 * Reserves a visit time for demand order GR0001 on the screen that the demand page's reserve
 * button starts. The pick helper opens the screen and fills its date and time pickers, and each
 * test then presses OK. One case books a day thirty days ahead at 09:30 and checks the time stored
 * on the order. The other picks a past time and checks that the screen refuses it without any
 * server call.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.talrivex.framework.view.SelectItem;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.DemandDetailActivity;
import com.talrivex.mos.wo.handle.activity.DemandDetailActivityTest;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SxReserveTimeActivityTest extends MosTestCase {

	/** The demand page's reserve button */
	private static Intent reserveIntent() {
		DemandDetailActivity demand = DemandDetailActivityTest.open("GR0001");
		DemandDetailActivityTest.pageLoaded(demand);
		DemandDetailActivityTest.app(demand).reservetimeClick();
		return shadowOf(demand).getNextStartedActivityForResult().intent;
	}

	/**
	 * The month is zero-based, as in Calendar and DatePickerDialog, so 0 is January. The date is
	 * confirmed and settled before the time dialog opens, so each pick is applied before the next
	 * one.
	 */
	private static SxReserveTimeActivity pick(int year, int month, int day, int hour, int minute) {
		SxReserveTimeActivity screen = Robolectric.buildActivity(SxReserveTimeActivity.class, reserveIntent()).setup().get();
		screen.findViewById(R.id.sx_reservation_date_title).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		screen.findViewById(R.id.sx_reservation_time_title).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return screen;
	}

	@Test
	public void reservesTheVisitTime() throws Exception {
		Calendar day = Calendar.getInstance();
		// Thirty days ahead keeps the pick in the future whenever the test runs, so the past-time
		// check never refuses it.
		day.add(Calendar.DAY_OF_MONTH, 30);
		SxReserveTimeActivity screen = pick(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 9, 30);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		// The date item holds its value as yyyy-MM-dd, so a month index of 5 reads back as month
		// 06.
		assertEquals(date, ((SelectItem) screen.findViewById(R.id.sx_reservation_date_title)).getValue());
		screen.findViewById(R.id.sx_pre_oder_ok_btn).performClick();
		settle();

		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// SimpleDateFormat.format reads a Long as epoch milliseconds, so bookTime is formatted in
		// the local zone and compared with the picked day at 09:30.
		long booked = Records.find("demandOrders", "groupRelId", "GR0001").getLongValue("bookTime");
		assertEquals(date + " 09:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(booked));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aPastTimeIsRefusedOnTheScreen() {
		SxReserveTimeActivity screen = pick(2020, 0, 1, 10, 0);
		// The call count taken before OK lets the test prove the refusal happens on the screen
		// alone, with no server request.
		int calls = MosServer.calls();
		screen.findViewById(R.id.sx_pre_oder_ok_btn).performClick();
		settle();
		assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, MosServer.calls());
		// getLongValue reads a missing value as 0 too, so the order keeps no booked time either
		// way.
		assertEquals(0, Records.find("demandOrders", "groupRelId", "GR0001").getLongValue("bookTime"));
	}
}
