/*
 * Checks grid maintenance on two screens opened from a 网格维护 operation, with the result read from
 * the stub's work orders. The plain screen shows the current grid and market and refuses to save
 * without a maintainer. Choosing grid item 1 loads that grid's maintainers with the first one
 * chosen, and saving moves W1005 to SD02 with STAFF003. The Shanxi screen changes the target
 * market instead and stores MA012 with STAFF001.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.SxServDeptActivity;
import com.talrivex.stub.server.WorkOrders;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServDeptActivityTest extends MosTestCase {

	static String value(Activity screen, int id) {
		// Labelled rows keep their shown text in a child with id value, so the lookup goes through
		// the row first.
		return ((TextView) screen.findViewById(id).findViewById(R.id.value)).getText().toString();
	}

	@Test
	public void movesARepairOrderToAnotherGridWithItsMaintainer() {
		ServDeptActivity screen = ChangeWorkOrderActivityTest.start(ServDeptActivity.class,
				ChangeWorkOrderActivityTest.operation("W1005", "网格维护"));
		assertEquals("小店一网格", value(screen, R.id.current_serv_dept));
		assertEquals("长风片区", value(screen, R.id.current_target_market));
		screen.findViewById(R.id.ser_dept_btn).performClick();
		// A maintainer can only be chosen after a grid, so the save is refused here.
		assertEquals("请选择维护人！", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.serv_dept_wg).performClick();
		// Grid item 1 is picked from the dialog; its maintainers are then loaded, which the settle
		// below waits for.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		settle();
		// the new grid's maintainers, the first chosen
		assertEquals("王五", value(screen, R.id.serv_dept_maint_person));
		screen.findViewById(R.id.ser_dept_btn).performClick();
		settle();
		assertEquals("网格维护成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("SD02", WorkOrders.find("W1005").getString("servDeptId"));
		assertEquals("STAFF003", WorkOrders.find("W1005").getString("mtStaffId"));
	}

	@Test
	public void theShanxiScreenChangesTheTargetMarketWithTheUserAsMaintainer() {
		SxServDeptActivity screen = ChangeWorkOrderActivityTest.start(SxServDeptActivity.class,
				ChangeWorkOrderActivityTest.operation("W1001", "网格维护"));
		// This screen shows the grid in the serv_dept_wg row and offers the target market as the
		// field to change.
		assertEquals("小店一网格", value(screen, R.id.serv_dept_wg));
		screen.findViewById(R.id.serv_dept_target_market).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		screen.findViewById(R.id.ser_dept_btn).performClick();
		settle();
		assertEquals("网格维护成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("MA012", WorkOrders.find("W1001").getString("maintAreaId"));
		assertEquals("STAFF001", WorkOrders.find("W1001").getString("mtStaffId"));
	}
}
