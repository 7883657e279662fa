package com.talrivex.framework.view;

import java.io.File;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.talrivex.framework.R;

/**
 * 选择图片来源的对话框：拍照或从相册选择。
 */
public class TakePhotoDialog extends Dialog {
	/** 拍照 */
	private static final int TAKE_PHOTO = 0;
	/** 从相册选择 */
	private static final int PHOTO_ALBUM = 1;

	/**
	 * codeSuccess 为 TAKE_PHOTO 时 intent 是相机的 intent，照片存到外部存储根目录的 mosTempImg.png；
	 * 为 PHOTO_ALBUM 时 intent 为 null，由调用方打开自己的相册页面。
	 */
	public interface OnDialogClickListener {
		void clickListener(int codeSuccess, Intent intent);
	}

	public TakePhotoDialog(Context context, final OnDialogClickListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_take_photo_dialog);
		findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(Environment.getExternalStorageDirectory(), "mosTempImg.png");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				listener.clickListener(TAKE_PHOTO, intent);
			}
		});
		findViewById(R.id.photo_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.clickListener(PHOTO_ALBUM, null);
			}
		});
		findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showDialog() {
		show();
	}
}
