/*
 * Reacts to each received broadcast by registering a call-state listener with the telephony
 * service, replacing the one registered by any earlier broadcast. When a call returns to idle, the
 * listener reads work-order values from default shared preferences. If the isCall flag is set and
 * a currentMenuCode is stored, it starts an activity whose action is that code, with those values
 * as extras. It then clears isCall.
 */
package com.talrivex.mos.wo.handle.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * @ClassName: PhoneBroadcastListener
 * @Description: 电话监听
 */
@SuppressWarnings("deprecation")
public class PhoneBroadcastListener extends BroadcastReceiver {

	/**
	 * Set on each onReceive; the inner listener reads it through the receiver instance that
	 * created it.
	 */
	private Context context;
	/**
	 * Static so that a later receiver instance can unregister the listener created by an earlier
	 * one, leaving only the latest registered.
	 */
	private static MyPhoneListener listener;// 电话状态监听

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("phone state is change ----> ");
		// 输出接收消息的意图
		System.out.println("action ----> " + intent.getAction());
		// 获取系统电话服务
		TelephonyManager tpManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
		// 创建自己的监听器
		if (listener != null) {
			tpManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		}
		listener = new MyPhoneListener();
		// 注册手机的监听数据改变
		tpManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	private class MyPhoneListener extends PhoneStateListener {

		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				System.out.println("挂断");
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				// isCall defaults to true when missing and is written false after every idle
				// state, so the activity opens only on the first idle after isCall is set true
				// again.
				boolean isCall = sharedPreferences.getBoolean("isCall", true);
				String currentMenuCode = sharedPreferences.getString(
						"currentMenuCode", "");
				// 判断是 首次进入还是挂断 ,用正常 隐式跳转
				if (isCall && currentMenuCode.length() > 0) {
					Intent intent = new Intent(currentMenuCode);
					Bundle bundle = new Bundle();
					// Some extras use keys that differ from their preference names: work_order
					// comes from woNbr, areaId from workAreaId and appTime from applDate; missing
					// longs default to 0.
					bundle.putString("work_order",
							sharedPreferences.getString("woNbr", ""));
					bundle.putString("localNetId",
							sharedPreferences.getString("localNetId", ""));
					bundle.putString("areaId",
							sharedPreferences.getString("workAreaId", ""));
					bundle.putLong("appTime",
							sharedPreferences.getLong("applDate", 0l));
					bundle.putString("soCat",
							sharedPreferences.getString("soCat", ""));
					bundle.putString("woType",
							sharedPreferences.getString("woType", ""));
					bundle.putString("title",
							sharedPreferences.getString("title", ""));
					bundle.putString("shardingId",
							sharedPreferences.getString("shardingId", ""));
					bundle.putLong("bookTime",
							sharedPreferences.getLong("bookTime", 0l));
					intent.putExtras(bundle);
					// 广播接收者不是 Activity，需在新任务中打开
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isCall", false);
				// commit writes synchronously, so the cleared flag is stored before the next
				// callback reads it.
				editor.commit();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				System.out.println("响铃，来电号码 ----->" + incomingNumber);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("接听");
				break;

			}
		}
	}
}
