package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ResourceBackActivityTest extends MosTestCase {

	/** A white picture with the text as a Code 128 barcode (none for null) */
	static Bitmap picture(String text) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		if (text != null) {
			BitMatrix bars = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 360, 120);
			for (int x = 0; x < bars.getWidth(); x++) {
				for (int y = 0; y < bars.getHeight(); y++) {
					if (bars.get(x, y)) {
						bitmap.setPixel(x + 20, y + 40, Color.BLACK);
					}
				}
			}
		}
		return bitmap;
	}

	/** Picks "scan" on the screen, and the camera app takes the picture; the scanner's answer goes back */
	static void scan(ResourceBackActivity screen, Bitmap seen) throws Exception {
		screen.findViewById(R.id.user_sacn_img).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		BarCodeCaptureActivity scanner = Robolectric.buildActivity(BarCodeCaptureActivity.class, scan).setup().get();
		Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			seen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertTrue(scanner.isFinishing());
		shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void backfillsTheOrdersResourcesTypedAndTheUserTagScanned() throws Exception {
		ResourceBackActivity screen = BackfillsTest.operation("W1001", "资源回填", ResourceBackActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.userFlagLayout).getVisibility());
		ViewGroup rows = screen.findViewById(R.id.resource_detail_layout);
		// the choice shows its option's name; the group's fields follow its title
		assertEquals("光纤到楼", ((TextView) rows.getChildAt(0).findViewById(R.id.resource_input_change_name)).getText().toString());
		assertEquals(List.of("分光器编码", ":", "OBD-0351-017"), WoDetailActivityTest.texts(rows.getChildAt(2)).subList(0, 3));
		EditText port = rows.getChildAt(3).findViewById(R.id.resource_content_value);
		EditText userTag = screen.findViewById(R.id.user_num_text);
		BackfillsTest.save(screen);
		assertEquals("分光器端口必须有值,请选择", ShadowToast.getTextOfLatestToast());

		// a picture without a barcode: the scanner says so, and the tag stays empty
		scan(screen, picture(null));
		assertTrue(ShadowToast.showedToast("未识别到图片中条码信息"));
		assertEquals("请扫描正确得条码", ShadowToast.getTextOfLatestToast());
		assertEquals("", userTag.getText().toString());

		scan(screen, picture("SPL-0351-017-08"));
		assertEquals("SPL-0351-017-08", userTag.getText().toString());
		port.setText("8");
		BackfillsTest.save(screen);
		assertEquals("资源回填成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		JSONObject sent = Records.list("resourceBackfilled").getJSONObject(0);
		String group = sent.getJSONObject("BackFillInfos").getJSONArray("BackInfo").getJSONObject(1)
				.getJSONObject("BackFillContents").getJSONArray("BackFillContent").toJSONString();
		assertTrue(group, group.contains("\"ContentValue\":\"SPL-0351-017-08\"") && group.contains("\"ContentValue\":\"8\""));
		assertEquals("8", Records.find("resourceBackfills", "SoNbr", "EXTS1001").getJSONObject("BackFillInfos")
				.getJSONArray("BackInfo").getJSONObject(1).getJSONObject("BackFillContents").getJSONArray("BackFillContent")
				.getJSONObject(1).getString("ContentValue"));
		assertTrue(Records.find("woDetails", "woNbr", "W1001").getJSONArray("done").contains("resource_back_fill"));
	}
}
