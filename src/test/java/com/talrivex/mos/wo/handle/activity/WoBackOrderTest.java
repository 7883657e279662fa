/*
 * Drives success and failure returns of work orders from WoDetailActivity's operation buttons
 * through their follow-up screens. Each test checks the toast and the stub server's order record.
 * follow() builds the screen the last activity started, because Robolectric only records started
 * intents. back() delivers a finished screen's result to its starter, so nested screens are
 * followed inward and handed back innermost first. The last test edits the stub record between
 * opening the detail and submitting, so the server sees an order that is no longer pending.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Success and failure return of an order, from its detail screen's operations */
public class WoBackOrderTest extends MosTestCase {

	/** Opens the screen that the activity started last (an operation code resolves through the manifest) */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each call follows the next
		// screen. When nothing was started it returns null, and the next line then throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An intent with no component was started by action. The resolve check proves the manifest
		// maps that action to the expected class, since buildActivity would run the given class
		// regardless.
		if (intent.getComponent() == null) {
			assertEquals(type.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		}
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return screen;
	}

	/** Hands the finished screen's result back to the screen that started it */
	static void back(Activity from, Activity finished) {
		// receiveResult is given the finished screen's own intent as the request. The result code
		// and data are the ones that screen set before finishing.
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Picks an item of the open list dialog */
	static void pick(int position) {
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Passes the row view and the position to the listener, and uses the position as the id
		// too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void clickItem(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * The field is a wrapper whose inner edit_label_text view is the EditText, and the text goes
	 * there.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id).findViewById(R.id.edit_label_text)).setText(text);
	}

	static JSONObject order(String woNbr) {
		return Records.find("workOrders", "woNbr", woNbr);
	}

	@Test
	public void anOverdueOrderIsReturnedWithItsOvertimeReasonExplained() {
		WoDetailActivity detail = WoDetailActivityTest.open("W1001");
		// W1001 is overdue, so the return screen asks for an overtime reason. Picking dialog row 0
		// fills the item with that reason's text.
		WoDetailActivityTest.clickButton(detail, "成功回单");
		WoBackOrderActivity screen = follow(detail, WoBackOrderActivity.class);
		screen.findViewById(R.id.overtime_reson_item).performClick();
		pick(0);
		assertEquals("客户不在家", ((TextView) screen.findViewById(R.id.overtime_reson_item)).getText().toString());
		// A reason alone is not enough: the detailed remark is still required.
		screen.findViewById(R.id.ok_btn).performClick();
		assertEquals("请填写超期具体原因", ShadowToast.getTextOfLatestToast());

		// With the remark typed, the submission reaches the stub. The order becomes done, with the
		// picked reason's id OT01 and the remark stored.
		type(screen, R.id.remark_text, "客户下午才在家");
		screen.findViewById(R.id.ok_btn).performClick();
		settle();
		assertEquals("回单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("done", order("W1001").getString("woSts"));
		assertEquals("OT01", order("W1001").getString("overtimeId"));
		assertEquals("客户下午才在家", order("W1001").getString("remarks"));
	}

	@Test
	public void aFaultOrderIsReturnedWithAFaultAndItsSecondFaultPicked() {
		WoDetailActivity detail = WoDetailActivityTest.open("W1005");
		WoDetailActivityTest.clickButton(detail, "成功回单");
		WoBackOrderActivity screen = follow(detail, WoBackOrderActivity.class);
		// A fault order labels its reason field for faults and refuses to submit until one is
		// chosen.
		assertEquals("障碍原因：", ((TextView) screen.findViewById(R.id.cause_reason_text)).getText().toString());
		screen.findViewById(R.id.ok_btn).performClick();
		assertEquals("请填写故障原因", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.fail_reson_item).performClick();
		WoSgsBackOrderFaultActivity faults = follow(screen, WoSgsBackOrderFaultActivity.class);
		ListView list = faults.findViewById(R.id.fault_reason_list_view);
		assertEquals(3, list.getAdapter().getCount());
		// the first of each letter shows the letter
		assertEquals("X", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.fault_reason_item_catalog)).getText().toString());
		// Picking a first-level fault opens its second-level list, whose title includes the chosen
		// fault.
		clickItem(list, 1);
		WoSecondFaultActivity second = follow(faults, WoSecondFaultActivity.class);
		assertTrue(WoDetailActivityTest.texts(second.findViewById(R.id.title1)).contains("线路故障"));
		clickItem((ListView) second.findViewById(R.id.fault_reason_list_view), 1);
		// Results go back innermost first. The second-level choice finishes the fault list too,
		// and then the fault list's result fills the return screen's reason field.
		back(faults, second);
		assertTrue(faults.isFinishing());
		back(screen, faults);
		assertEquals("入户线损坏", ((TextView) screen.findViewById(R.id.fail_reson_item)).getText().toString());

		screen.findViewById(R.id.ok_btn).performClick();
		settle();
		assertEquals("回单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("done", order("W1005").getString("woSts"));
		// F12 is the id of the second-level fault picked, not of the first-level one.
		assertEquals("F12", order("W1005").getString("faultReasonId"));
	}

	@Test
	public void aFailedReturnForLackOfResourcesNamesTheCommunityPickedFromTheSearch() {
		WoDetailActivity detail = WoDetailActivityTest.open("W1006");
		WoDetailActivityTest.clickButton(detail, "失败回单");
		WoBackOrderFailActivity screen = follow(detail, WoBackOrderFailActivity.class);
		screen.findViewById(R.id.ok_btn).performClick();
		assertEquals("请填写失败原因", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.fail_reson_item).performClick();
		// Reason row 1 needs a community, so the community field appears. Typed text alone is
		// refused until a community is chosen from the search.
		pick(1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.batch_order_success_cpn).getVisibility());
		((EditText) screen.findViewById(R.id.cpn_text)).setText("长风");
		screen.findViewById(R.id.ok_btn).performClick();
		assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());

		// typing opened the search; it lists the staff's area's communities of that name
		WoBackOrderFailCpnActivity search = follow(screen, WoBackOrderFailCpnActivity.class);
		ListView found = search.findViewById(R.id.list_view);
		assertEquals(2, found.getAdapter().getCount());
		// Two communities match the typed name. Row 1's choice replaces the typed text, and its id
		// A002 goes with the return.
		clickItem(found, 1);
		back(screen, search);
		assertEquals("长风花园", ((EditText) screen.findViewById(R.id.cpn_text)).getText().toString());

		screen.findViewById(R.id.ok_btn).performClick();
		settle();
		assertEquals("退单成功", ShadowToast.getTextOfLatestToast());
		// A failure return stores failed status with the reason and the village id.
		assertEquals("failed", order("W1006").getString("woSts"));
		assertEquals("FR12", order("W1006").getString("failReasonId"));
		assertEquals("A002", order("W1006").getString("villageId"));
	}

	@Test
	public void theServerRefusesAnOrderThatIsNoLongerPending() {
		WoDetailActivity detail = WoDetailActivityTest.open("W1005");
		// Marking the stub record done after the detail opened lets the screen offer the return,
		// but the server refuses it.
		order("W1005").put("woSts", "done");
		WoDetailActivityTest.clickButton(detail, "失败回单");
		WoBackOrderFailActivity screen = follow(detail, WoBackOrderFailActivity.class);
		screen.findViewById(R.id.sgs_fail_reson_item).performClick();
		pick(0);
		screen.findViewById(R.id.sgs_ok_btn).performClick();
		settle();
		assertEquals("退单失败", ShadowToast.getTextOfLatestToast());
		// On refusal the failure screen stays open so the user can retry.
		assertFalse(screen.isFinishing());
	}
}
