/*
 * Stand-in for the Baidu face SDK's FaceDetectActivity (the camera and the face detector are a
 * device): in place of the camera it takes the face picture whose file the system property
 * mos.face.image names (a test sets it; the start example takes -Dmos.face.image=...) and reports
 * OK with it as bestImage0 in Base64; with nothing given it reports the detection timeout.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public class FaceDetectActivity extends Activity {

	/** The system property naming the face picture that the camera would take */
	public static final String IMAGE_PROPERTY = "mos.face.image";

	protected boolean mIsCompletion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> images = capture();
				onDetectCompletion(images == null ? FaceStatusEnum.Error_DetectTimeout : FaceStatusEnum.OK, "", images);
			}
		});
	}

	public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
		mIsCompletion = status == FaceStatusEnum.OK;
	}

	/** The given picture as {bestImage0: Base64}; null when none is given */
	static HashMap<String, String> capture() {
		String file = System.getProperty(IMAGE_PROPERTY);
		if (file == null) {
			return null;
		}
		try {
			HashMap<String, String> images = new HashMap<String, String>();
			images.put("bestImage0", Base64.encodeToString(Files.readAllBytes(Paths.get(file)), Base64.NO_WRAP));
			return images;
		} catch (IOException e) {
			return null;
		}
	}
}
