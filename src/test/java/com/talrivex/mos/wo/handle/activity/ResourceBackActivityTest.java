/*
 * Fills in resource backfill from a listed work order's 资源回填 operation. scan presses the scan
 * image, picks the dialog's first option and goes through the inherited scan helper with
 * BarCodeCaptureActivity and a given picture. The test checks that a missing port is refused and
 * that a picture without a barcode leaves the user tag empty. A readable code fills the tag, and
 * saving sends both values. The stub keeps the sent request and a backfill keyed by external
 * number EXTS1001, and marks the step done on the order.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ResourceBackActivityTest extends MosTestCase {

	/** Picks "scan" on the screen, and the camera app takes the picture; the scanner's answer goes back */
	static void scan(ResourceBackActivity screen, Bitmap seen) throws Exception {
		screen.findViewById(R.id.user_sacn_img).performClick();
		// Item 0 of the dialog is the scan option; the three-argument scan overload then supplies
		// the picture and returns the scanner's answer.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		scan(screen, BarCodeCaptureActivity.class, seen);
	}

	@Test
	public void backfillsTheOrdersResourcesTypedAndTheUserTagScanned() throws Exception {
		ResourceBackActivity screen = BackfillsTest.operation(WoDetailActivityTest.fromList("mos_home_wo_list", "王一"), "资源回填", ResourceBackActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.userFlagLayout).getVisibility());
		ViewGroup rows = screen.findViewById(R.id.resource_detail_layout);
		// the choice shows its option's name; the group's fields follow its title
		assertEquals("光纤到楼", ((TextView) rows.getChildAt(0).findViewById(R.id.resource_input_change_name)).getText().toString());
		// Row 2 is the first field of the group under its title, read as label, colon and value.
		assertEquals(List.of("分光器编码", ":", "OBD-0351-017"), WoDetailActivityTest.texts(rows.getChildAt(2)).subList(0, 3));
		// Row 3 holds the port's edit field, filled only after the tag is scanned.
		EditText port = rows.getChildAt(3).findViewById(R.id.resource_content_value);
		EditText userTag = screen.findViewById(R.id.user_num_text);
		BackfillsTest.save(screen);
		// The port is checked on save and the refusal names it; the tag is still empty at this
		// point.
		assertEquals("分光器端口必须有值,请选择", ShadowToast.getTextOfLatestToast());

		// a picture without a barcode: the scanner says so, and the tag stays empty
		scan(screen, picture(null, BarcodeFormat.CODE_128));
		// Two toasts follow the failed scan, the scanner's first and the screen's own last, so the
		// first is checked with showedToast.
		assertTrue(ShadowToast.showedToast("未识别到图片中条码信息"));
		assertEquals("请扫描正确得条码", ShadowToast.getTextOfLatestToast());
		assertEquals("", userTag.getText().toString());

		scan(screen, picture("SPL-0351-017-08", BarcodeFormat.CODE_128));
		assertEquals("SPL-0351-017-08", userTag.getText().toString());
		port.setText("8");
		BackfillsTest.save(screen);
		assertEquals("资源回填成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		JSONObject sent = Records.list("resourceBackfilled").getJSONObject(0);
		// BackInfo entry 1 is the group that holds both the scanned tag and the typed port.
		String group = sent.getJSONObject("BackFillInfos").getJSONArray("BackInfo").getJSONObject(1)
				.getJSONObject("BackFillContents").getJSONArray("BackFillContent").toJSONString();
		assertTrue(group, group.contains("\"ContentValue\":\"SPL-0351-017-08\"") && group.contains("\"ContentValue\":\"8\""));
		// In the stored backfill the port value 8 sits at content index 1 of the same group.
		assertEquals("8", Records.find("resourceBackfills", "SoNbr", "EXTS1001").getJSONObject("BackFillInfos")
				.getJSONArray("BackInfo").getJSONObject(1).getJSONObject("BackFillContents").getJSONArray("BackFillContent")
				.getJSONObject(1).getString("ContentValue"));
		assertTrue(Records.find("woDetails", "woNbr", "W1001").getJSONArray("done").contains("resource_back_fill"));
	}
}
