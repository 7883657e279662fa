/*
 * Shows a photo passed in as bytes, lets the user add a remark, and uploads it for a device when
 * the title bar's send text is tapped. onCreate reads the bytes and deviceId, Base64-encodes the
 * bytes once into data, and loads localNetId and areaId from the shared-preferences cache;
 * initView decodes the same bytes for the preview. uploadDeviceImage nests these values into the
 * request, and dataResult handles the reply.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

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
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;

public class SxCameraActivity extends BaseActivity{
	
	private TitleBarView title;
	private String imageId;
	private String localNetId;
	private String areaId;
	private ImageView image;
	private EditText remarkText;
	private Button sendToBtn;
	private Bitmap myBitmap;
	private byte[] imgBty;

	private String deviceId;
	private String data;
	private String requestClassName;
	private String filename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_camera_activity);
		
		//获取从上个页面传递过来的数值
		Intent intent = getIntent();
		imgBty = intent.getByteArrayExtra("BitImageBytes");
		// Flag 0 is Base64.DEFAULT; a missing BitImageBytes extra leaves imgBty null and fails
		// here.
		data = Base64.encodeToString(imgBty, 0, imgBty.length, 0);
		deviceId = intent.getStringExtra("deviceId");

        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("拍照上传", View.VISIBLE, View.GONE, View.GONE,false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));

        title.setTitleRightTextViewVisibility(View.VISIBLE);
        title.getTitleRightTextView().setText("发送");
        title.setTitleHeight(50);

        localNetId = CacheProcess.getCacheValueInSharedPreferences(this, "localNetId");
        areaId = CacheProcess.getCacheValueInSharedPreferences(this, "areaId");

		initView();
		registerListener();
    }

	@Override
	protected void initView() {
		image = (ImageView) findViewById(R.id.picture);
		remarkText = (EditText) findViewById(R.id.edittext);
		// Decodes the same bytes that were encoded for upload, so the preview matches what is
		// sent.
		myBitmap = BitmapFactory.decodeByteArray(imgBty, 0, imgBty.length);
		image.setImageBitmap(myBitmap);
	}
	
	@Override
	protected void registerListener() {
		title.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				uploadDeviceImage();
			}
		});
	}

    private void uploadDeviceImage(){
		String methodName = "uploadDeviceImage";
		String serviceName = "resourceInspectionService";
		String desc = remarkText.getText().toString();//备注
		// The values sit three levels deep under UploadDeviceImageRequest; the extension is always
		// jpg, and the remark is read when send is tapped.
		JSONUtil json = JSONUtil.me().put("UploadDeviceImageRequest",
				JSONUtil.me().put("DeviceImageInfoReqs",
					JSONUtil.me().put("DeviceImageInfoReq",
						JSONUtil.me()
							.put("DeviceIdReq", deviceId) //设备ID，必填
							.put("LocalNetId", localNetId) //局向ID，必填
							.put("DeviceImageStringReq", data) //如果是图片，需要用Base64转成Stirng类型
							.put("DeviceImageExpandedNameReq", "jpg") //设备图片的扩展名
							.put("desc",desc)
							.put("ServiceAreaId", areaId)
						)
				)
		);
		// The JSONUtil tree is turned into text and parsed back into a fastjson object; the
		// callback name matches dataResult below.
		Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName, "dataResult", this);
		communication.getPostHttpContent();
	}

	/**
	 * A reply carrying an ImageId ends with RESULT_OK, returning the original bytes under "imgByte", the remark
	 * under "desc" and the photo's ImageId under "imgId". ResultValue is only shown as a toast.
	 */
	public void dataResult(String result){
		JSONObject jsonObject = JSONObject.parseObject(result);
		JSONObject UploadDeviceImageResponse = jsonObject.getJSONObject("UploadDeviceImageResponse");
		UploadDeviceImageResponse.getString("ResultKey");
		String ResultValue = UploadDeviceImageResponse.getString("ResultValue");
		Toast.makeText(getApplicationContext(), ResultValue, Toast.LENGTH_SHORT).show();
		String imgId = UploadDeviceImageResponse.getString("ImageId");
		// Without an ImageId the activity stays open after the toast, so the user can send again.
		if (imgId == null || imgId.length() == 0) {
			return;
		}
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putByteArray("imgByte", imgBty);
		bundle.putString("desc", remarkText.getText().toString());
		bundle.putString("imgId", imgId);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finish();
	}

}
