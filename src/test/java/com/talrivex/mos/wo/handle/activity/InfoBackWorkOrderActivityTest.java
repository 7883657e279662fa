/*
 * Opens the survey return screen with only a work order number and checks that the first survey
 * result and the existing remarks are shown. It then picks the second result, edits the remarks,
 * saves, and checks the stored survey record.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The survey return, started as declared (nothing in the app starts it) with the order's number */
public class InfoBackWorkOrderActivityTest extends MosTestCase {

	@Test
	public void sendsTheSurveyResultPickedAndTheRemarks() {
		signIn("zhangsan", "Abc@1234");
		InfoBackWorkOrderActivity screen = Robolectric.buildActivity(InfoBackWorkOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InfoBackWorkOrderActivity.class).putExtra("woNbr", "W1004")).setup().get();
		settle();
		SelectItem result = screen.findViewById(R.id.surey_result);
		EditLabelText remarks = screen.findViewById(R.id.info_batch_remark);
		// the first result is chosen, the remarks so far are shown
		assertEquals("具备装机条件", result.getValue());
		assertEquals("楼道暂无分光器", remarks.getValue());

		result.performClick();
		// Clicking the select item opens a choice list. Item 1, the second entry, is stored as id
		// "S02" with its name.
		WoBackOrderTest.pick(1);
		remarks.setValue("楼道无分光器，需先扩容");
		screen.findViewById(R.id.info_ok_btn).performClick();
		settle();
		assertEquals("回填成功", ShadowToast.getTextOfLatestToast());
		// The screen closes after the success toast.
		assertTrue(screen.isFinishing());
		JSONObject survey = Records.find("surveys", "woNbr", "W1004");
		assertEquals("S02", survey.getString("surveyResultId"));
		assertEquals("不具备装机条件", survey.getString("surveyResultName"));
		assertEquals("楼道无分光器，需先扩容", survey.getString("remarks"));
	}
}
