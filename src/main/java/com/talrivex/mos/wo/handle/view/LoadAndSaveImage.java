package com.talrivex.mos.wo.handle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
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
		this.file = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
		execute(url);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		if (!file.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
