/*
 * Tests the transfer operation ("转派") reached from an order's detail through its "more" grid. One
 * test picks another area and a staff member and checks that the order moves to them. The other
 * chooses audit and submits without staff.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.WoDetailMoreBtnActivity;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangeWorkOrderActivityTest extends MosTestCase {

	/** Opens the order's detail, then "more", and clicks the operation of that name: the intent it starts */
	static Intent operation(String woNbr, String name) {
		WoDetailActivity detail = WoDetailActivityTest.open(woNbr);
		WoDetailActivityTest.clickButton(detail, "更多");
		WoDetailMoreBtnActivity more = Robolectric.buildActivity(WoDetailMoreBtnActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		GridView grid = more.findViewById(R.id.more_btn_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The first text of each item is compared exactly, and the first match is clicked and
			// its started intent returned.
			if (WoDetailActivityTest.texts(grid.getAdapter().getView(i, null, grid)).get(0).equals(name)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
				return shadowOf(more).getNextStartedActivity();
			}
		}
		// No item with that label fails the calling test here.
		throw new AssertionError("no operation " + name);
	}

	/** Starts the screen that the manifest gives the intent's action, and lets its first calls come back */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// The package manager must resolve the intent to this very class, so a screen not declared
		// for that action fails before it is built.
		assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	@Test
	public void transfersTheOrderToAStaffMemberOfAnotherArea() {
		ChangeWorkOrderActivity screen = start(ChangeWorkOrderActivity.class, operation("W1001", "转派"));
		screen.findViewById(R.id.change_btn).performClick();
		// Without a staff member chosen, the change button only raises this toast.
		assertEquals("请选择施工人员！", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.chang_order_area).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The staff list for the area picked above is read only after settle().
		screen.findViewById(R.id.chang_order_staff).performClick();
		settle();
		// the area's staff, found by name
		assertEquals("赵六", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1).toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		screen.findViewById(R.id.change_btn).performClick();
		settle();

		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The order now belongs to STAFF004 in 迎泽区 and is gone from STAFF001's pending orders.
		assertEquals("STAFF004", WorkOrders.find("W1001").getString("woStaffId"));
		assertEquals("迎泽区", WorkOrders.find("W1001").getString("workAreaName"));
		assertFalse(WorkOrders.pending("STAFF001").contains(Records.find("workOrders", "woNbr", "W1001")));
	}

	@Test
	public void submitsTheOrderForAuditWithoutPickingStaff() {
		ChangeWorkOrderActivity screen = start(ChangeWorkOrderActivity.class, operation("W1001", "转派"));
		// sgs_yes1 selects audit, so the change goes through without any staff member picked.
		screen.findViewById(R.id.sgs_yes1).performClick();
		screen.findViewById(R.id.change_btn).performClick();
		settle();

		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("Y", WorkOrders.find("W1001").getString("auditFlag"));
		// The staff stays STAFF001 and only the audit flag is set.
		assertEquals("STAFF001", WorkOrders.find("W1001").getString("woStaffId"));
	}
}
