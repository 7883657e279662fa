package com.talrivex.mos.wo.handle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片到ImageView，并保存到缓存目录，下次直接从缓存读取
 */
public class LoadAndSaveImage extends AsyncTask<String, Void, Bitmap> {

	private File file;
	private ImageView imageView;

	public LoadAndSaveImage(Context context, String url, ImageView imageView) {
		this.imageView = imageView;
		imageView.setTag(this);
		this.file = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
		execute(url);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		if (!file.exists()) {
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				conn = (HttpURLConnection) new URL(params[0]).openConnection();
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(out);
				file.delete();
				return null;
			} finally {
				closeQuietly(out);
				closeQuietly(in);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// 复用的ImageView已换了新的任务时不再设置图片
		if (bitmap != null && imageView.getTag() == this) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
