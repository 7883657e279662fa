/*
 * Runs as a foreground service that reports the device's position to a remote service method while
 * a notification is shown. On creation it sends one report with every numeric field set to 1, then
 * starts Baidu location. After that, Baidu fixes are passed through sendLocation at most once
 * every five minutes. sendLocation reads the staff id from default shared preferences and the line
 * number from the telephony service, builds a JSON object and posts it through Communication. On
 * destruction it sends a final report with every field set to -1 and stops the location sources.
 */
package com.talrivex.mos.wo.handle.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.location.BaiDuLocation;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description:定位服务
 */
public class GpsService extends Service {
	/**
	 * Only written by the platform LocationListener below and read through getLocation; the Baidu
	 * path never touches it.
	 */
	private Location location = null;// 定位
	private LocationManager locationManager = null;// 服务位置
	
	private Message m = new Message();
	/**
	 * Epoch milliseconds of the last Baidu fix that was forwarded; it starts at 0, so the first
	 * fix always passes the five-minute check.
	 */
	private long lastSendTime;
	private SharedPreferences sharedPreferences;
	/**
	 * Public and shared between the Baidu callback, the online and offline reports and
	 * sendLocation, which sends each value as a string.
	 */
	public double baiDuLongitude;
	public double baiDuLatitude;
	public double baiDuAltitude;
	public double baiDuVelocity;
	public double baiDuAngle;
	private BaiDuLocation mBaiDuLocation;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("-------------", "重新开始开启服务");
		super.onCreate();
		// 发送上班位置
		sendGoOnlineLocation();
		startLocation();
		// Tapping the notification opens NewHomeActivity. FLAG_UPDATE_CURRENT replaces the extras
		// of an existing pending intent with request code 1, and FLAG_IMMUTABLE prevents whoever
		// fires it from altering the intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 1, new Intent(this,
						NewHomeActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setTicker("正在开启抢单模式。").setContentTitle("抢单模式已开启")
				.setContentText("触摸可退出抢单模式。").setContentIntent(pendingIntent).build();
		// Promotes the service to the foreground with notification id 1; stopForeground(true) in
		// onDestroy removes that notification.
		startForeground(1, notification);
	}

	/**
	 * Called from onCreate before startLocation, so this report goes out before any fix and
	 * carries 1 in every numeric field.
	 */
	private void sendGoOnlineLocation() {
		baiDuLongitude = 1;
		baiDuLatitude = 1;
		baiDuAltitude = 1;
		baiDuVelocity = 1;
		baiDuAngle = 1;
		sendLocation();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * 
	 * @Description: 百度定位监听。
	 */
	private void startLocation() {
		// Each call creates a new BaiDuLocation and replaces the field, so onDestroy stops only
		// the latest one.
		mBaiDuLocation = new BaiDuLocation(this);
		mBaiDuLocation.setShowLocation(true);
		mBaiDuLocation.startLocation();
		mBaiDuLocation.setOnLocationSuccessListener(listener);
	}
	
	/**
	 * @Description: 提供监听百度定位成功监听
	 */
	private BaiDuLocation.LocationSuccessListener listener = new BaiDuLocation.LocationSuccessListener() {

		@Override
		public void getLocation(BDLocation result) {

			// 时间判断 ，大于5分钟的发送
			long now = new Date().getTime();

			// 5 * 60 * 1000 = 300000 ms. With lastSendTime at 0 the first fix passes, while a fix
			// arriving 200000 ms after the last send is dropped without touching any field.
			if ((now - lastSendTime) > (5 * 60 * 1000)) {

				// Updated before sending, so a send that fails or is rejected still restarts the
				// five-minute window.
				lastSendTime = now;

				baiDuLongitude =result.getLongitude();
				baiDuLatitude=result.getLatitude();
				if (baiDuLongitude == Double.MIN_VALUE) {
					baiDuAltitude = 0;
				}
				if (baiDuLatitude == Double.MIN_VALUE) {
					baiDuVelocity = 0;
				}

				Log.e("发送经纬度", "baiDuLongitude=" + baiDuLongitude
						+ "   baiDuLatitude=" + baiDuLatitude);
				sendLocation();
			}

		}
	};

	/**
	 * 发送经纬度
	 */
	private void sendLocation() {
		String servName = "grabWoHandlerService";
		String method = "addStaffLocation";
		// Read on every call, so a staffId stored after the service started is used by the next
		// report; a missing key gives null and stops the send below.
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String staffId = sharedPreferences.getString("staffId", null);
		TelephonyManager tpm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String phoneNo = tpm.getLine1Number();
		// Strips a leading +86 country code, e.g. +86123 becomes 123; other numbers and null are
		// sent unchanged.
		if ((phoneNo != null && !"".equals(phoneNo) && phoneNo.startsWith("+86"))) {
			phoneNo = phoneNo.substring(3, phoneNo.length());
		}
		// When no staffId is stored the report is not sent and only a short toast is shown.
		if (StringUtil.isBlank(staffId) || StringUtil.isBlank(baiDuLongitude
				+ "") || StringUtil.isBlank(baiDuLatitude + "")) {
			Toast.makeText(getApplicationContext(), "位置信息获取失败！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Double.MIN_VALUE in either coordinate makes both coordinates 0 before they are
		// serialised.
		if (baiDuLongitude == Double.MIN_VALUE
				|| baiDuLatitude == Double.MIN_VALUE) {
			baiDuLongitude = 0;
			baiDuLatitude = 0;
		}

		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String formatDate = sDateFormat.format(new Date());

		// Every value goes in as a string, and STATE and SONBR are always empty.
		JSONObject param = new JSONObject();
		param.put("TERMINAL_ID", staffId);
		param.put("TERMINAL_TYPE", "1");
		param.put("MOBILE_NBR", phoneNo);
		param.put("LONGTITUDE", baiDuLongitude + "");
		param.put("LATITUDE", baiDuLatitude + "");
		param.put("RECEIVE_TIME", formatDate);
		param.put("ALTITUDE", baiDuAltitude + "");
		param.put("VELOCITY", baiDuVelocity + "");
		param.put("ANGLE", baiDuAngle + "");
		param.put("STATE", "");
		param.put("SONBR", "");
		param.toString();
		
		// Posts without a progress dialog, passing this service and the name of the public method
		// locationResult along with the payload.
		Communication c = new Communication(param, servName, method,
				"locationResult", GpsService.this);
		c.setShowProcessDialog(false);
		c.getPostHttpContent();
	}

	/**
	 * 处理发送位置后返回
	 */
	public void locationResult(String s) {

	}

	/**
	 * 关闭位置
	 */
	public void closeLocation() {
		// Unregisters the platform listener and clears both references, so a second call does
		// nothing.
		if (locationManager != null) {
			if (locationListener != null) {
				locationManager.removeUpdates(locationListener);
				locationListener = null;
			}
			locationManager = null;
		}
	}

	// 监听
	private LocationListener locationListener = new LocationListener() {
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		public void onProviderEnabled(String provider) {
			Location loc = locationManager.getLastKnownLocation(provider);
			if (loc != null) {
				location = loc;
				startLocation();
			}
		}

		public void onProviderDisabled(String provider) {
			location = null;
		}

		public void onLocationChanged(Location loc) {

			if (loc != null) {
				location = loc;
				startLocation();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Toast.makeText(getApplicationContext(), "停止定位", Toast.LENGTH_SHORT).show();
		// The final report carries -1 in every numeric field; it is sent after super.onDestroy but
		// before the location sources are stopped.
		baiDuAltitude = -1;
		baiDuVelocity = -1;
		baiDuAngle = -1;
		baiDuLongitude = -1;
		baiDuLatitude =-1;
		sendLocation();
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		// Stops the Baidu client so the throttled listener gets no further fixes once the service
		// is gone.
		if (mBaiDuLocation != null) {
			mBaiDuLocation.stopLocation();
		}
		stopForeground(true);
	}
}
