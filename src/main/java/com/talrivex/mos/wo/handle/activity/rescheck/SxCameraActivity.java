/*
 * Shows a photo passed in as bytes, lets the user add a remark, and uploads both to the server.
 * onCreate Base64-encodes the bytes at once and reads the local net id and area id from shared
 * preferences. Tapping the title's right text calls uploadDeviceImage, whose reply goes to
 * dataResult.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

/**
 * 照片预览及上传页面
 */

public class SxCameraActivity extends BaseActivity {

	// 标题
	private TitleBarView title;
	/**
	 * Decoded from imgBty only for display; the upload sends data, not this bitmap.
	 */
	private Bitmap myBitmap;
	private EditText remarkText;
	private ImageView image;
	/**
	 * Raw image from the BitImageBytes extra; getByteArrayExtra returns null when the caller sent
	 * none, and the encoding then throws on imgBty.length.
	 */
	private byte[] imgBty;
	private Button sendToBtn;
	private String filename;
	private String imageId;
	private String deviceId;
	private String localNetId;
	private String areaId;
	/**
	 * Base64 text of imgBty, sent as DeviceImageStringReq; DEFAULT mode breaks the text into
	 * lines.
	 */
	private String data;
	private String requestClassName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_camera_activity);
		Intent intent = getIntent();
		imgBty = intent.getByteArrayExtra("BitImageBytes");
		// 将byte[]转中base64,以便上传服务器
		data = Base64.encodeToString(imgBty, 0, imgBty.length,
				Base64.DEFAULT);

		deviceId = intent.getStringExtra("deviceId");
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("拍照上传", View.VISIBLE,
				View.GONE, View.GONE, false);

		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.setTitleRightTextViewVisibility(View.VISIBLE);
		title.getTitleRightTextView().setText("发送");
		title.setTitleHeight(50);
		// Read once per page; each upload sends the same two values.
		localNetId = CacheProcess.getCacheValueInSharedPreferences(this, "localNetId");
		areaId = CacheProcess.getCacheValueInSharedPreferences(this, "areaId");
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		// 绑定控件
		image = (ImageView) findViewById(R.id.picture);
		remarkText = (EditText) findViewById(R.id.edittext);
		myBitmap = BitmapFactory.decodeByteArray(imgBty, 0, imgBty.length);
		image.setImageBitmap(myBitmap);
	}

	@Override
	protected void registerListener() {
		// 点击“发送”
		title.getTitleRightTextView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						uploadDeviceImage();

					}
				});

	}

	/**
	 * 上传设备照片及备注
	 */
	private void uploadDeviceImage() {
		String methodName = "uploadDeviceImage";
		String serviceName = "resourceInspectionService";
		// Read at send time, so any remark typed before tapping send is included.
		String desc = remarkText.getText().toString();
		// Nests UploadDeviceImageRequest, DeviceImageInfoReqs and DeviceImageInfoReq; the
		// innermost object carries device id, net id, the Base64 image, the extension jpg, the
		// remark and the area id.
		JSONUtil json = JSONUtil.me().put(
				"UploadDeviceImageRequest",
				JSONUtil.me().put("DeviceImageInfoReqs",
						JSONUtil.me().put("DeviceImageInfoReq",
								JSONUtil.me().put("DeviceIdReq", deviceId)
										.put("LocalNetId", localNetId)
										.put("DeviceImageStringReq", data)
										.put("DeviceImageExpandedNameReq", "jpg")
										.put("desc",desc)
										.put("ServiceAreaId", areaId))));
		// dataResult names the callback below; this call sets no process dialog, unlike the other
		// requests in these screens.
		Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName,"dataResult",this);	
		communication.getPostHttpContent();
	}

	public void dataResult(String result) {
		// Only a reply carrying an ImageId closes the page with RESULT_OK, the original bytes and
		// the remark. Otherwise only ResultValue is shown.
		JSONObject response = JSONObject.parseObject(result);
		JSONObject upobjectObject = response
				.getJSONObject("UploadDeviceImageResponse");
		upobjectObject.getString("ResultKey");
		String ResultValue= upobjectObject.getString("ResultValue");
		// The toast shows ResultValue for every reply, whether or not an image id came back.
		Toast.makeText(getApplicationContext(), ResultValue, Toast.LENGTH_SHORT).show();
		String imgId = upobjectObject.getString("ImageId");
		if (imgId == null || imgId.length() == 0) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putByteArray("imgByte", imgBty);
		// The remark is read again here, so it reflects the field when the reply arrives.
		bundle.putString("desc", remarkText.getText().toString());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
