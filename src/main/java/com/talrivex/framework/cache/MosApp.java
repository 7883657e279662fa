/*
 * Application singleton that tracks live activities through lifecycle callbacks so exit can finish
 * them all. instance is assigned in onCreate, so getInstance returns null before the application
 * has been created. The list gains an activity when it is created and loses it when it is
 * destroyed.
 */
package com.talrivex.framework.cache;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：记住打开的界面，退出时全部关闭
 */
public class MosApp extends Application {

	private static MosApp instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static MosApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Added at creation, not at start, so stopped activities in the back stack are
				// included as well.
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** 退出程序：关闭所有界面 */
	public void exit() {
		// Iterates a copy so that removals made by the destroy callback cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
