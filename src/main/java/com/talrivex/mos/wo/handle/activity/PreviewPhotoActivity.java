/*
 * Shows a photo passed in as bytes, lets the user add a remark by typing or voice, and uploads the
 * photo for a work order. onCreate builds the title bar with a send button, then initData reads
 * the image bytes and the Wo from the intent, initView decodes the bytes into the ImageView, and
 * registerListener wires the voice and send buttons. Sending posts addPhoto with the order
 * identifiers; the reply goes to sendOk, which returns the bytes, remark and reply text to the
 * caller as RESULT_OK and finishes.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.voice.SpeechInput;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 * 功能：图片预览页面
 * 
 */
public class PreviewPhotoActivity extends BaseActivity {
	/** 标题栏 */
	private TitleBarView title;
	private ImageView imgView;
	private EditLabelText editLabelText;
	private ImageView voiceBtnImg;
	private SpeechInput speechInput;
	private Wo wo;
	private String woNbr;
	private String soNbr;
	private String localNetId;

	private String shardingId;

	/**
	 * Raw image bytes from the "bitImageBytes" extra; decoded for display, sent as pictureBytes,
	 * and returned to the caller.
	 */
	private byte[] imgByte;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_activity);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(
				getString(R.string.title_activity_preview_photo),
				Bitmap.DENSITY_NONE, View.GONE, View.GONE, false);
		// 设置右边title
		title.setTitleRightTextViewVisibility(View.VISIBLE);
		title.setTitleHeight(60);
		title.getTitleRightTextView().setText("发送");
		// 设置左边title
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// initData must run first: initView decodes imgByte, and sendImagThread uses the Wo fields
		// it caches.
		initData();
		initView();
		registerListener();
	}

	private void initData() {
		Intent intent = getIntent();
		imgByte = intent.getByteArrayExtra("bitImageBytes");
		wo = (Wo) intent.getSerializableExtra("woInfo");
		// The "woInfo" extra must hold a Wo; its four identifiers are cached here for the upload
		// request.
		woNbr = wo.getWoNbr();
		soNbr = wo.getSoNbr();
		localNetId = wo.getLocalNetId();

		shardingId = wo.getShardingId();

	}

	protected void initView() {
		imgView = (ImageView) findViewById(R.id.imgview);
		editLabelText = (EditLabelText) findViewById(R.id.remark_text);
		voiceBtnImg = (ImageView) findViewById(R.id.voice_btn);
		// The SpeechInput is given editLabelText, the same field sendOk later reads as the remark.
		speechInput = new SpeechInput(this, editLabelText);

		Bitmap myBitmap = BitmapFactory.decodeByteArray(imgByte, 0,
				imgByte.length);
		imgView.setImageBitmap(myBitmap);

	}

	protected void registerListener() {
		voiceBtnImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setParam is called before each showing of the dialog, not once at setup.
				speechInput.setParam();
				speechInput.getmIatDialog().show();
			}
		});
		title.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendImagThread();
			}
		});
	}

	private void sendImagThread() {

		String serverName = "imageHandlerService";
		String methodName = "addPhoto";
		JSONObject reqJson = new JSONObject();
		reqJson.put("woNbr", woNbr);
		reqJson.put("localNetId", localNetId);
		reqJson.put("soNbr", soNbr);
		// The remark is not part of the upload; it only goes back to the caller in sendOk.
		reqJson.put("pictureBytes", imgByte);

		reqJson.put("shardingId", shardingId);

		// "sendOk" is passed by name and matches the public method below that takes the reply
		// string.
		Communication communication = new Communication(reqJson, serverName,
				methodName, "sendOk", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();

	}

	/**
	 * @param result
	 *            上传返回结果
	 */
	public void sendOk(String result) {
		Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT)
				.show();
		Intent intent = new Intent();
		// The caller receives the bytes under "BitImageBytes" with a capital B, unlike the
		// incoming "bitImageBytes", plus the remark as desc and the reply string as soAttachId.
		intent.putExtra("BitImageBytes", imgByte);
		intent.putExtra("desc", editLabelText.getValue());
		intent.putExtra("soAttachId", result);

		this.setResult(RESULT_OK, intent);
		finish();

	}

}
