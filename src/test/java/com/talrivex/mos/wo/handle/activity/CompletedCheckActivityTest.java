/*
 * Drives the completion-check screen through its save checks one by one, then through a signature
 * round trip, then through a save that succeeds and is checked against the stub server's records.
 * Each click on the title bar's right text view runs the checks again. The latest toast shows the
 * first rule that is still unmet: first the completion answer, then the explanation, then the
 * signature. The signature screen is built from the intent that the check screen started for a
 * result, and its result is handed back with receiveResult.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CompletedCheckActivityTest extends MosTestCase {

	@Test
	public void savesTheAnswersWithTheCustomersSignature() {
		CompletedCheckActivity screen = ChangeWorkOrderActivityTest.start(CompletedCheckActivity.class,
				ChangeWorkOrderActivityTest.operation("W1001", "竣工核实"));
		// This text view is the save button; the test keeps the one reference and clicks it after
		// each step.
		View save = ((TitleBarView) screen.findViewById(R.id.title1)).getTitleRightTextView();
		save.performClick();
		// With no answers picked yet, the first check to fail is the one asking whether the
		// installation or repair work was finished.
		assertEquals("请选择是否完成了本次装机（修障）工作", ShadowToast.getTextOfLatestToast());
		// Four answers are picked in one pass. The record later holds isVisitInTime "N", which
		// ties no3 to a visit outside the agreed time, and that is why an explanation is asked for
		// next.
		for (int id : new int[] { R.id.yes1, R.id.yes2, R.id.no3, R.id.satisfaction }) {
			screen.findViewById(id).performClick();
		}
		save.performClick();
		// a visit not at the agreed time asks whether it was explained
		assertEquals("请选择是否与客户进行了解释", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.yes4).performClick();
		((EditText) screen.findViewById(R.id.return_visit_remark_content)).setText("已向客户说明");
		save.performClick();
		assertEquals("请客户签名确认", ShadowToast.getTextOfLatestToast());

		// the customer signs on the signature screen
		screen.findViewById(R.id.return_visit_signature_preview).performClick();
		// The intent the preview click started for a result is reused both to build the pad and as
		// the request passed to receiveResult.
		Intent signing = shadowOf(screen).getNextStartedActivityForResult().intent;
		SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, signing).setup().get();
		View content = pad.findViewById(R.id.signature_content);
		// The three events share one down time, so the pad sees one gesture: a press at (10,10), a
		// move to (60,40) 50 ms later, and a lift 90 ms after the press.
		long now = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, 60, 40, 0));
		((TitleBarView) pad.findViewById(R.id.title1)).getTitleRightTextView().performClick();
		// The pad's result code and intent are passed to the check screen, which then holds the
		// drawn signature for the save.
		shadowOf(screen).receiveResult(signing, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

		save.performClick();
		// settle lets the save request reach the stub server before the toast, the finishing state
		// and the stored record are read.
		settle();
		assertEquals("竣工处理成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		JSONObject check = Records.find("completeVerifies", "woNbr", "W1001");
		assertEquals("N", check.getString("isVisitInTime"));
		assertEquals("Y", check.getString("isExplanation"));
		assertEquals("S", check.getString("isSatisfaction"));
		assertEquals("已向客户说明", check.getString("remark"));
		// Only a non-empty byte array is checked, because the drawn image itself is not compared.
		assertTrue(check.getBytes("signatureBytes").length > 0);
	}
}
