/*
 * Stand-in for the Baidu face SDK's FaceLivenessActivity (the camera and the liveness check are a
 * device): it takes the face picture as FaceDetectActivity does and reports OK with it as
 * bestImage0; with nothing given it reports the liveness timeout.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

	protected boolean mIsCompletion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> images = FaceDetectActivity.capture();
				onLivenessCompletion(images == null ? FaceStatusEnum.Error_LivenessTimeout : FaceStatusEnum.OK, "", images);
			}
		});
	}

	public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
		mIsCompletion = status == FaceStatusEnum.OK;
	}
}
