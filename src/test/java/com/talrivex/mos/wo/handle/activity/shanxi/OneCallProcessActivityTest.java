/*
 * Drives the one-call process screen for order GR0002 from opening to confirmation: it checks the
 * process nodes and the suggestion, confirms the help order, and then reopens the screen. The
 * intent is taken from the demand page again for the reopen, so the second screen reads the help
 * order state the first confirmation wrote.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.DemandDetailActivity;
import com.talrivex.mos.wo.handle.activity.DemandDetailActivityTest;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OneCallProcessActivityTest extends MosTestCase {

	/** The demand page's one-call button, for an order with a help order */
	private static Intent processIntent() {
		DemandDetailActivity demand = DemandDetailActivityTest.open("GR0002");
		DemandDetailActivityTest.pageLoaded(demand);
		DemandDetailActivityTest.app(demand).OneCallBtnClick();
		// The process screen is started for a result, so its intent comes from
		// getNextStartedActivityForResult, not getNextStartedActivity.
		return shadowOf(demand).getNextStartedActivityForResult().intent;
	}

	@Test
	public void followsTheHelpOrderAndConfirmsIt() {
		OneCallProcessActivity screen = Robolectric.buildActivity(OneCallProcessActivity.class, processIntent()).setup().get();
		settle();

		LinearLayout nodes = screen.findViewById(R.id.one_call_process_lay);
		// Three nodes are drawn, and the third, at index 2, is the on-site confirmation step.
		assertEquals(3, nodes.getChildCount());
		assertEquals("现场确认", ((TextView) nodes.getChildAt(2).findViewById(R.id.task_name)).getText().toString());
		assertEquals("处理建议:已重新下发数据，请重启光猫后复测",
				((TextView) screen.findViewById(R.id.suggest_info)).getText().toString());
		assertTrue(screen.findViewById(R.id.ok_order_btn).isEnabled());

		screen.findViewById(R.id.ok_order_btn).performClick();
		settle();
		assertEquals("已确认", ShadowToast.getTextOfLatestToast());
		// Confirming sets the help order's sts to C on the server records, returns RESULT_OK and
		// finishes the screen.
		assertEquals("C", Records.find("helpOrders", "serialNo", "400202401010900001234").getString("sts"));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		// confirmed: the process no longer waits for the technician
		screen = Robolectric.buildActivity(OneCallProcessActivity.class, processIntent()).setup().get();
		settle();
		assertFalse(screen.findViewById(R.id.ok_order_btn).isEnabled());
		assertFalse(screen.findViewById(R.id.back_order_btn).isEnabled());
	}
}
