/*
 * Edits an order's remarks: the current remarks show first, an empty value is refused with a
 * toast, and a new value is saved. The screen then finishes and the order's remarks record holds
 * the new text.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrivex.framework.view.EditLabelText;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WoRemarksActivityTest extends MosTestCase {

	@Test
	public void changesTheOrdersRemarks() {
		WoRemarksActivity screen = ChangeWorkOrderActivityTest.start(WoRemarksActivity.class,
				ChangeWorkOrderActivityTest.operation("W1001", "修改备注"));
		EditLabelText remarks = screen.findViewById(R.id.lt_new_remarks);
		assertEquals("客户下午在家", remarks.getValue());
		// After the edit icon is tapped, saving gives the prompt to enter remarks, so the field
		// counts as empty at that point.
		screen.findViewById(R.id.edit_img).performClick();
		screen.findViewById(R.id.btn_update_remarks).performClick();
		assertEquals("请输入备注信息！", ShadowToast.getTextOfLatestToast());

		remarks.setValue("客户周六上午在家");
		screen.findViewById(R.id.btn_update_remarks).performClick();
		settle();
		assertEquals("修改备注成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("客户周六上午在家", Records.find("woRemarks", "woNbr", "W1001").getString("remarks"));
	}
}
