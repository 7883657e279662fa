package com.talrivex.mos.wo.handle.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册所选图片的文件路径
 */
public class ScanUtil {

	/**
	 * 文档选择器给出的图片（document id 为 "image:ID"）从媒体库查路径，file 地址取其路径；查不到时为 null
	 */
	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String[] idParts = DocumentsContract.getDocumentId(uri).split(":");
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media._ID + "=?",
					new String[] { idParts[idParts.length - 1] }, null);
			if (cursor == null) {
				return null;
			}
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}
		return "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : null;
	}
}
