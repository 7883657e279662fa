/*
 * Checks the carrier-ownership screen reached from a listed work order's 归属运营商 operation.
 * Confirming with no carrier gives a toast, picking dialog row 1 shows 中国移动, and confirming then
 * finishes with RESULT_OK and stores that carrier for sales order S1001.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OperatorOwnershipActivityTest extends MosTestCase {

	@Test
	public void setsTheCarrierTheOrderBelongsTo() {
		OperatorOwnershipActivity screen = BackfillsTest.operation(WoDetailActivityTest.fromList("mos_home_wo_list", "王一"),
				"归属运营商", OperatorOwnershipActivity.class);
		screen.findViewById(R.id.confirm_btn).performClick();
		// Nothing is chosen yet, so the confirm is refused with a toast.
		assertEquals("请选择归属运营商", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.operator_arrow).performClick();
		ListView carriers = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The row view built by the adapter at position 1 is passed as the clicked view, so the
		// item listener receives a real row.
		carriers.performItemClick(carriers.getAdapter().getView(1, null, carriers), 1, 1);
		assertEquals("中国移动", ((TextView) screen.findViewById(R.id.operator_item)).getText().toString());
		screen.findViewById(R.id.confirm_btn).performClick();
		settle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The stub keeps the choice under the order's soNbr S1001, with the carrier's name as
		// mobileType.
		assertEquals("中国移动", Records.find("operatorOwnerships", "soNbr", "S1001").getString("mobileType"));
	}
}
