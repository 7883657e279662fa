/*
 * Scans a barcode or QR code from a photo and hands the decoded text back to the caller. On first
 * creation it asks a camera app to write a picture to the file in picture. When the result
 * arrives, decode reads that file back, shrinks it, and runs ZXing over the pixels that
 * luminanceSource extracts. The capture is launched only when there is no saved state, so a
 * recreated activity waits for the pending result instead of opening the camera again.
 * onActivityResult ends with finish() for every result, so the screen is used for one attempt
 * only.
 */
package com.talrivex.framework.activity;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talrivex.framework.R;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.TitleBarView;

/**
 * 扫码界面：相机应用拍下条码或二维码，识别出的内容以 result 带回（RESULT_OK）；
 * 未识别到或取消拍照时不带结果返回
 */
public class CaptureActivity extends BaseActivity {

	/**
	 * Request code checked in onActivityResult; a result carrying any other code is not decoded
	 * but still finishes the activity.
	 */
	private static final int REQUEST_TAKE_PICTURE = 0;

	private TitleBarView title;
	/** 相机把照片存到外部存储根目录的 mosScanImg.png */
	private File picture = new File(Environment.getExternalStorageDirectory(), "mosScanImg.png");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		initView();
		registerListener();
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera app write the full image to picture instead of
			// returning a thumbnail, which is why decoding reads the file path and ignores the
			// result Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
			startActivityForResult(intent, REQUEST_TAKE_PICTURE);
		}
	}

	@Override
	protected void initView() {
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(getString(R.string.scan_text), View.VISIBLE, View.GONE, View.GONE, false);
	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture skips decoding. No result is set in that case, and none is set when
		// nothing is recognised either, so the caller then gets RESULT_CANCELED.
		if (requestCode == REQUEST_TAKE_PICTURE && resultCode == RESULT_OK) {
			String text = decode(picture.getPath());
			if (text == null) {
				Toast.makeText(this, "未识别到图片中条码信息", Toast.LENGTH_SHORT).show();
			} else {
				setResult(RESULT_OK, new Intent().putExtra("result", text));
			}
		}
		finish();
	}

	/**
	 * 识别图片中的条码或二维码，未识别到时为 null
	 */
	protected String decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth/outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// 大图缩到约 1000 像素再识别
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A missing or undecodable file yields null and is reported the same way as "no code
		// found".
		if (bitmap == null) {
			return null;
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes the reader search longer, favouring accuracy over speed on a single
		// still image.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			// HybridBinarizer turns luminance into black and white for the reader.
			// NotFoundException means no code was located, and it maps to null so the caller shows
			// its toast.
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(luminanceSource(bitmap))), hints).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	/** 图片各点的亮度 */
	protected LuminanceSource luminanceSource(Bitmap bitmap) {
		// Packs the whole bitmap as ARGB ints with a row stride equal to the width, which is the
		// layout RGBLuminanceSource takes.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
	}
}
