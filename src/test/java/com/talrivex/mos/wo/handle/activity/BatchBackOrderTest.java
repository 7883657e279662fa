/*
 * Drives the two batch-return screens straight from intents. The success screen takes a
 * comma-separated order list under "woNbrAry", and the exit screen takes one under "woNbrArr".
 * Each test signs in and clicks through the screen. It then checks the stored order records and
 * the items of the latest alert dialog.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The two batch-return screens, started as declared (nothing in the app starts them) */
public class BatchBackOrderTest extends MosTestCase {

	@Test
	public void overdueOrdersSucceedOnlyWithTheReasonExplained() {
		signIn("zhangsan", "Abc@1234");
		BatchBackOrderSuccessActivity screen = Robolectric.buildActivity(BatchBackOrderSuccessActivity.class,
				new Intent().putExtra("woNbrAry", "W1001,W1002")).setup().get();
		settle();
		// Item 1 of the overtime-cause picker is the cause later found on W1001 as "OT02".
		screen.findViewById(R.id.batch_over_time_cause).performClick();
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A cause alone is refused: without the remark the OK click only raises this toast.
		screen.findViewById(R.id.batch_oder_ok_btn).performClick();
		assertEquals("请填写超期具体原因！", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.batch_remark).findViewById(R.id.edit_label_text)).setText("客户改约");
		// With the remark filled, the same click goes through and both orders in the extra are
		// returned.
		screen.findViewById(R.id.batch_oder_ok_btn).performClick();
		settle();
		assertEquals("done", Records.find("workOrders", "woNbr", "W1001").getString("woSts"));
		assertEquals("OT02", Records.find("workOrders", "woNbr", "W1001").getString("overtimeId"));
		assertEquals("done", Records.find("workOrders", "woNbr", "W1002").getString("woSts"));
		assertTrue(Arrays.toString(shadowItems()).contains("回单成功数量：2"));
	}

	@Test
	public void exitShowsTheOrdersTheServerRefused() {
		signIn("zhangsan", "Abc@1234");
		// Empties the queue of started activities so the final getNextStartedActivity sees only
		// what happens after this point.
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		BatchBackOrderExitActivity screen = Robolectric.buildActivity(BatchBackOrderExitActivity.class,
				new Intent().putExtra("woNbrArr", "W1005,W2001")).setup().get();
		settle();
		screen.findViewById(R.id.batch_oder_ok_btn).performClick();
		settle();
		assertEquals("failed", Records.find("workOrders", "woNbr", "W1005").getString("woSts"));
		assertEquals("FR01", Records.find("workOrders", "woNbr", "W1005").getString("failReasonId"));
		// W2001 is refused and stays pending while W1005 fails with its reason. The dialog lists
		// one success, one failure and the refused order with its message.
		assertEquals("pending", Records.find("workOrders", "woNbr", "W2001").getString("woSts"));
		assertEquals("[回单成功数量：1, 回单失败数量：1, W2001:工单不在您的待办中]", Arrays.toString(shadowItems()));

		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// The result dialog's negative button leads on to the handling list.
		result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(WoHandleListActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Items of the most recent alert dialog; callers pass them through Arrays.toString to compare
	 * or search them as one string.
	 */
	private static CharSequence[] shadowItems() {
		return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}
}
