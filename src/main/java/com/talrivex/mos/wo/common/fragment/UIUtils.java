/*
 * Static UI helpers built on the application instance: inflating layouts, reading string arrays,
 * converting dip to pixels, and running code or showing toasts on the main thread from any thread.
 */
package com.talrivex.mos.wo.common.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.talrivex.framework.cache.MosApp;

/**
 * 界面工具：应用上下文、布局加载、提示、尺寸换算、主线程执行
 */
public class UIUtils {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return MosApp.getInstance();
	}

	public static View inflate(int layoutId) {
		// With a null root, no parent layout params are applied to the inflated view.
		return View.inflate(getContext(), layoutId, null);
	}

	public static String[] getStringArray(int id) {
		return getContext().getResources().getStringArray(id);
	}

	/** dip转px */
	public static int dip2px(float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 1.5 is 15.5,
		// giving 15, and 3 dip is 5.0, giving 5.
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 在主线程执行：已在主线程时立即执行 */
	public static void RunOnUIThread(Runnable runnable) {
		// On the main thread the runnable runs before this method returns; on any other thread it
		// is queued and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}

	public static void showToast(final String text) {
		RunOnUIThread(new Runnable() {
			@Override
			public void run() {
				// The application context lets a toast appear without an activity.
				Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
