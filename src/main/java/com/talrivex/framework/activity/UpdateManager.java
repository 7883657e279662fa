/*
 * Checks the server for a newer build of the app and downloads and installs it. checkVersion sends
 * the package name through Communication, and versionListener compares the returned versionCode
 * with the installed one. When the server's build is newer, a prompt leads to a progress dialog
 * and a background download thread. That thread writes the package to the external cache and posts
 * progress, errors and the final install step back through handler. downloadUrl, mProgress,
 * mDownloadDialog and cancelUpdate are shared between the dialogs and that thread.
 */
package com.talrivex.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.R;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：向服务端查询当前版本，比已安装的新时提示下载，下载时显示进度
 */
public class UpdateManager {

	/** true：用户主动检查，已是最新时也提示 */
	private boolean flag;
	private Activity activity;
	private String downloadUrl;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/**
	 * Set by the cancel button or by a download error; stops the read loop and suppresses the
	 * install step.
	 */
	private boolean cancelUpdate = false;
	/**
	 * Bound to the main looper so the download thread can update the progress bar and show toasts.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(boolean flag, Activity activity) {
		this.flag = flag;
		this.activity = activity;
	}

	/** 查询服务端版本，methodName 为空时为 init */
	public void checkVersion(String serviceName, String methodName) {
		// The request body carries only the package name.
		JSONObject requestJson = new JSONObject();
		requestJson.put("packageName", activity.getPackageName());
		Communication communication = new Communication(requestJson, serviceName,
				methodName == null || methodName.length() == 0 ? "init" : methodName, versionListener, activity);
		// A background check (flag false) runs without a progress dialog; a user-triggered one
		// shows it.
		communication.setShowProcessDialog(flag);
		communication.getPostHttpContent();
	}

	private RequestListener versionListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			JSONObject resultJson = JSONObject.parseObject(result);
			// A missing versionCode reads as 0. Example: server 12 with installed 11 opens the
			// prompt, while server 11 falls to the "no update" branch, which shows a toast only
			// when flag is set.
			if (resultJson != null && resultJson.getIntValue("versionCode") > getVersionCode()) {
				downloadUrl = resultJson.getString("downloadUrl");
				showNoticeDialog(resultJson.getString("versionName"));
			} else if (flag) {
				Toast.makeText(activity, R.string.soft_update_no, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** 已安装的版本号 */
	private int getVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returning 0 makes any positive server versionCode count as newer.
			return 0;
		}
	}

	/** 提示有新版本 */
	private void showNoticeDialog(String versionName) {
		// The version name is the message. The "later" button has no listener, so it only
		// dismisses.
		new AlertDialog.Builder(activity).setTitle(R.string.soft_update_title)
				.setMessage(versionName)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.soft_update_later, null)
				.show();
	}

	/** 下载进度框 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(activity).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		// The dialog and mProgress are created before the thread starts, so they exist when the
		// thread posts progress or dismisses.
		mDownloadDialog = new AlertDialog.Builder(activity).setTitle(R.string.soft_update_title).setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The read loop checks this between chunks, so cancelling takes effect
						// once the current read returns.
						cancelUpdate = true;
					}
				}).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, "UpdateManager").start();
	}

	private void download() {
		// Fixed file name, so each download overwrites the previous package.
		final File apk = new File(activity.getExternalCacheDir(), "mos.apk");
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			// This is -1 when the server sends no Content-Length; progress then stays at 0.
			int length = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			int n;
			while (!cancelUpdate && (n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
				count += n;
				// Example: 2,048,000 of 4,096,000 bytes gives 2048000*100/4096000 = 50.
				// Multiplying as long keeps count*100 from overflowing int on files over about 21
				// MB.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				// progress is a fresh final per chunk, so each posted update carries its own
				// value.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			// Marking the run as cancelled after an error makes the final step skip installation.
			cancelUpdate = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			// Releases the streams when an exception skipped the closes in the try block.
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Runs after both success and failure: the dialog is dismissed either way, and only a run
		// that was not cancelled opens the installer on the file Uri.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mDownloadDialog.dismiss();
				if (!cancelUpdate) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					activity.startActivity(i);
				}
			}
		});
	}

	/**
	 * Swallows close failures so cleaning up one resource cannot skip the next.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}
}
