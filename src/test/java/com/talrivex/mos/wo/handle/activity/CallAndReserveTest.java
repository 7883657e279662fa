/*
 * A call can start from a swiped row of the query results or from the "呼叫" item of a detail's
 * "more" grid, and either way it dials the order's contact. When the phone then goes off-hook and
 * back to idle, the app starts an "sx_detail_call" intent for that order, and a second call end
 * starts nothing. The reservation screen built from that intent shows the talk time, saves a
 * changed grid to the order and books a visit date and time. These are checked in the stored order
 * and the call log. An order without a contact is refused before any dialing.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.SxReservationActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.WoDetailMoreBtnActivity;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** A call to the customer, and after it the reservation of the visit */
public class CallAndReserveTest extends MosTestCase {

	/** The phone's side: the call is answered, lasts 95 s and ends; returns what the end opens */
	private static Intent callEnds(String number) {
		Application app = RuntimeEnvironment.getApplication();
		// The 95 s given here is what the reservation screen later shows as 1分35秒, since 95 = 60 +
		// 35.
		lastCall(number, "", 95);
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
		// Idling after each broadcast lets receivers handle the off-hook state before the idle one
		// is sent.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the end of the call started nothing, which the first test relies on for the
		// second call end.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theCallFromTheQueryResultsOpensTheOrdersReservationWhenItEnds() {
		WoQueryResultActivity results = WoQueryActivityTest.search(WoQueryActivityTest.openQuery(), "王二");
		ListView list = (ListView) results.findViewById(R.id.wo_list_view);
		// First data row, past any header rows.
		View row = list.getChildAt(list.getHeaderViewsCount());
		// swipe the row to the right and tap its call button
		WoQueryActivityTest.touch(results, row, MotionEvent.ACTION_DOWN, 0);
		// Ten move events of 40 px each carry the swipe from 0 to 400 before the finger is lifted.
		for (int dx = 40; dx <= 400; dx += 40) {
			WoQueryActivityTest.touch(results, row, MotionEvent.ACTION_MOVE, dx);
		}
		WoQueryActivityTest.touch(results, row, MotionEvent.ACTION_UP, 400);
		// One second of looper time lets work posted during the swipe run before the call button
		// is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View call = row.findViewById(333333);
		call.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent dial = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900001111", dial.getDataString());

		Intent after = callEnds("13900001111");
		assertEquals("sx_detail_call", after.getAction());
		// The intent names the order dialed, W1002, and its area, so the reservation opens for
		// that order.
		assertEquals("W1002", after.getStringExtra("work_order"));
		assertEquals("3510101", after.getStringExtra("areaId"));
		// the flow was spent: the end of a call not made from the app opens nothing
		assertNull(callEnds("13900001111"));
	}

	/** Opens the detail's "more" operations and taps the one of that name */
	private static WoDetailMoreBtnActivity more(WoDetailActivity detail, String name) {
		WoDetailActivityTest.clickButton(detail, "更多");
		WoDetailMoreBtnActivity more = Robolectric.buildActivity(WoDetailMoreBtnActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		GridView grid = more.findViewById(R.id.more_btn_gridview);
		// Every item's view is built to read its labels. Every item whose texts contain the name
		// is clicked, since the loop does not stop at the first match.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (WoDetailActivityTest.texts(item).contains(name)) {
				grid.performItemClick(item, i, i);
			}
		}
		// The more screen is returned so callers can read the intent or toast its click left.
		return more;
	}

	@Test
	public void anOrderWithoutAContactIsNotCalled() {
		WoDetailMoreBtnActivity more = more(WoDetailActivityTest.open("W1001"), "呼叫");
		// W1001 has no contact number, so the call is refused with a toast and no dial intent is
		// started.
		assertEquals("联系方式为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void theDetailsCallOpensTheReservationAfterTheCallAndTheVisitIsBooked() {
		WoQueryResultActivity results = WoQueryActivityTest.search(WoQueryActivityTest.openQuery(), "王二");
		ListView list = (ListView) results.findViewById(R.id.wo_list_view);
		list.performItemClick(list.getChildAt(1), 1, 1);
		WoDetailActivity detail = Robolectric.buildActivity(WoDetailActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
		settle();
		WoDetailMoreBtnActivity more = more(detail, "呼叫");
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900001111", dial.getDataString());

		// The reservation is built from the intent that the call's end started.
		SxReservationActivity reserve = Robolectric.buildActivity(SxReservationActivity.class, callEnds("13900001111")).setup().get();
		settle();
		assertEquals("1分35秒", value(reserve, R.id.sx_reservation_talk_time_point_content));
		// the order's grid, changed there, and its market
		assertEquals("小店一网格", value(reserve, R.id.sx_reservation_wg));
		reserve.findViewById(R.id.sx_reservation_wg).performClick();
		// Item 1 of the grid picker is saved to the order at once: after settle() its servDeptId
		// is already SD02, before any booking.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		settle();
		assertEquals("SD02", Records.find("workOrders", "woNbr", "W1002").getString("servDeptId"));
		reserve.findViewById(R.id.sx_reservation_market).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("坞城片区", value(reserve, R.id.sx_reservation_market));

		// The visit is one day after the current clock, so it lies after today.
		Calendar visit = Calendar.getInstance();
		visit.add(Calendar.DAY_OF_MONTH, 1);
		reserve.findViewById(R.id.sx_reservation_data_content).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months and the date picker both count from 0, so the month passes through
		// unchanged.
		date.updateDate(visit.get(Calendar.YEAR), visit.get(Calendar.MONTH), visit.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets any work posted by the chosen date run before the time picker opens.
		shadowOf(Looper.getMainLooper()).idle();
		reserve.findViewById(R.id.sx_reservation_time_content).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(14, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		reserve.findViewById(R.id.reser_ok_btn).performClick();
		settle();
		Calendar booked = Calendar.getInstance();
		// bookTime is read as epoch milliseconds and compared by day of year and hour only, so
		// year and minutes are not checked.
		booked.setTimeInMillis(Records.find("workOrders", "woNbr", "W1002").getLongValue("bookTime"));
		assertEquals(visit.get(Calendar.DAY_OF_YEAR), booked.get(Calendar.DAY_OF_YEAR));
		assertEquals(14, booked.get(Calendar.HOUR_OF_DAY));
		// The newest call-log record belongs to W1002, so the ended call was logged against the
		// booked order.
		assertEquals("W1002", Records.list("callLogs").getJSONObject(Records.list("callLogs").size() - 1).getString("woNbr"));
		assertEquals(WoHandleListActivity.class.getName(), shadowOf(reserve).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reads the value text of a labelled row through its R.id.value child.
	 */
	private static String value(SxReservationActivity screen, int id) {
		return ((TextView) screen.findViewById(id).findViewById(R.id.value)).getText().toString();
	}
}
