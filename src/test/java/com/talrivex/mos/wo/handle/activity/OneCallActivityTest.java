/*
 * Drives the help-order screen that a demand page's one-call button opens, under Robolectric, and
 * checks what the stub server records. oneCall loads the demand page, presses the button and
 * returns the intent the page started for a result. The first test feeds that intent to
 * OneCallActivity and fills in a number, a reason, remarks and one photo. It then submits and
 * hands the screen's result back to the demand page, whose same button then opens
 * OneCallProcessActivity. The second test leaves no number chosen and checks that the submit is
 * refused on screen without a server call.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.OneCallProcessActivity;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class OneCallActivityTest extends MosTestCase {

	/** The demand page's one-call button */
	static Intent oneCall(DemandDetailActivity demand) {
		DemandDetailActivityTest.pageLoaded(demand);
		DemandDetailActivityTest.app(demand).OneCallBtnClick();
		// The page must start its target for a result, since only that queue is read; the same
		// helper serves the first press and, once a result has come back, the press that opens the
		// process screen.
		return shadowOf(demand).getNextStartedActivityForResult().intent;
	}

	@Test
	public void raisesAHelpOrderWithItsDetailsAndPhoto() throws Exception {
		DemandDetailActivity demand = DemandDetailActivityTest.open("GR0001");
		Intent oneCall = oneCall(demand);
		OneCallActivity screen = Robolectric.buildActivity(OneCallActivity.class, oneCall).setup().get();

		ListView numbers = screen.findViewById(R.id.one_call_listview);
		// Of the three numbers, position 0 is picked; the later assert expects it to be sent as
		// acceptNumber 0351-7001001.
		assertEquals(3, numbers.getAdapter().getCount());
		numbers.performItemClick(null, 0, 0);
		screen.findViewById(R.id.select_fail_reason).performClick();
		settle();
		// Reason item 1 of the dialog is chosen; the order is later expected to carry serviceClass
		// "402".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) screen.findViewById(R.id.one_call_remarks)).setText("用户反映晚上网速慢");

		// take a photo: the camera writes mosTempImg.png, as the dialog's intent asks
		GridView photos = screen.findViewById(R.id.mGridView);
		// The add cell at grid position 0 opens the photo dialog, whose take_photo button starts
		// the camera for a result.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.tian_jia_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		File root = Environment.getExternalStorageDirectory();
		// DCIM/Camera under the storage root is created before any result reaches the screen.
		new File(root, Environment.DIRECTORY_DCIM + "/Camera").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(root, "mosTempImg.png"))) {
			// The picture written is a blank 40 by 30 ARGB bitmap, compressed as PNG at quality
			// 100.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera result carries null data, so the screen has to find the picture through the
		// file it named, not through the result intent.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		// The adapter reports 2 cells after one photo, while the record below holds 1 photo, so
		// one of the two cells is not a photo.
		assertEquals(2, photos.getAdapter().getCount());

		screen.findViewById(R.id.one_call_ok).performClick();
		settle();

		// The serialNo returned to the caller keys the help order, its photos and the demand
		// order's list checked below.
		String serialNo = shadowOf(screen).getResultIntent().getStringExtra("serialNo");
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		JSONObject help = Records.find("helpOrders", "serialNo", serialNo);
		assertEquals("0351-7001001", help.getString("acceptNumber"));
		assertEquals("402", help.getString("serviceClass"));
		assertEquals("用户反映晚上网速慢", help.getString("serviceContent"));
		assertEquals("EXT1001", help.getString("relatedFaultNo"));
		assertEquals(1, Records.find("oneCallPhotos", "serialNo", serialNo).getJSONArray("photos").size());
		// The demand order GR0001 gains the new serial number in its serialNo array.
		assertTrue(Records.find("demandOrders", "groupRelId", "GR0001").getJSONArray("serialNo").contains(serialNo));
		// The screen finishes some time after the submit, so this waits for it rather than
		// asserting at once.
		waitFor(screen::isFinishing);

		// back on the demand page, the help order's process opens from the same button
		shadowOf(demand).receiveResult(oneCall, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		settle();
		Intent process = oneCall(demand);
		assertEquals(OneCallProcessActivity.class.getName(), process.getComponent().getClassName());
		// The process screen's resultMsg carries the remarks typed on the help-order screen.
		assertTrue(process.getStringExtra("resultMsg").contains("用户反映晚上网速慢"));
	}

	@Test
	public void incompleteDetailsAreRefusedOnTheScreen() {
		OneCallActivity screen = Robolectric.buildActivity(OneCallActivity.class,
				oneCall(DemandDetailActivityTest.open("GR0001"))).setup().get();
		ListView numbers = screen.findViewById(R.id.one_call_listview);
		((EditText) screen.findViewById(R.id.one_call_remarks)).setText("无法上网");
		screen.findViewById(R.id.select_fail_reason).performClick();
		settle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// a number chosen, then tapped again: no number is chosen
		numbers.performItemClick(null, 1, 1);
		numbers.performItemClick(null, 1, 1);

		// The server's call count is taken before the submit, so any request made by a refused
		// submit would change it.
		int calls = MosServer.calls();
		screen.findViewById(R.id.one_call_ok).performClick();
		settle();
		// The refusal shows as a toast, and the screen stays open for corrections.
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, MosServer.calls());
		assertFalse(screen.isFinishing());
	}
}
