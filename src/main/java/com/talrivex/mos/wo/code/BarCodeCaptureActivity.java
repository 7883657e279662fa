/*
 * Reuses the framework's scanning screen and supplies only the ZXing luminance source, which wraps
 * the given bitmap in RGBLuminanceSource.
 */
package com.talrivex.mos.wo.code;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.talrivex.framework.activity.CaptureActivity;
import com.talrivex.mos.wo.handle.view.RGBLuminanceSource;

/**
 * 条码扫描：同框架的扫码界面，识别出的内容以 result 带回
 */
public class BarCodeCaptureActivity extends CaptureActivity {

	@Override
	protected LuminanceSource luminanceSource(Bitmap bitmap) {
		return new RGBLuminanceSource(bitmap);
	}
}
