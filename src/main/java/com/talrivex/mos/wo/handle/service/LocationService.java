/*
 * Runs as a foreground service that keeps Baidu coordinates current and periodically builds an XML
 * position request from them on a background handler thread. The Baidu callback only overwrites
 * baiDuLatitude and baiDuLongitude. The handler's runnable reads those fields when it calls
 * sendLocation, which produces a REAL_POSITION_REQ document from the stored staff id, the line
 * number and the current time. sendLocationInterval controls the runnable's behaviour. onDestroy
 * stops the runnable, the handler thread and Baidu location.
 */
package com.talrivex.mos.wo.handle.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.location.BaiDuLocation;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * @Description 后台位置服务
 */
public class LocationService extends Service {

	private SharedPreferences sharedPreferences;

	// 百度经纬度
	public double baiDuLongitude;
	public double baiDuLatitude;
	/**
	 * Altitude, velocity and angle start empty and are never assigned in this class, so their
	 * elements are written without text.
	 */
	public String baiDuAltitude = "";
	public String baiDuVelocity = "";
	public String baiDuAngle = "";
	private BaiDuLocation mBaiDuLocation;
	private LocationClient mLocClient;
	/**
	 * Read once in onCreate from default shared preferences.
	 */
	private String encryptUsable;
	private Context mContext;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs on the handler thread. A positive sendLocationInterval sends a report and repeats after
	 * that many milliseconds. A value of 0, the field's initial value, calls
	 * getSendLocationInterval and retries every 5000 ms. A value of -1 ends the loop because
	 * nothing is reposted.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (sendLocationInterval > 0) {
				Log.d("sendLocationInterval:", sendLocationInterval + "");
				sendLocation();
				handler.postDelayed(this, sendLocationInterval);
			} else if (sendLocationInterval != -1) {
				getSendLocationInterval();
				handler.postDelayed(this, 5000);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		encryptUsable = sharedPreferences.getString("encryptUsable", "");
		mBaiDuLocation = new BaiDuLocation(this);
		mBaiDuLocation.setShowLocation(true);
		mBaiDuLocation.startLocation();
		HandlerThread thread = new HandlerThread("handler_thread");
		thread.start();
		// The handler uses the new thread's looper, so the runnable and getRequestXML run off the
		// main thread; onDestroy quits this looper.
		handler = new Handler(thread.getLooper());
		// sendLocationInterval is still 0 here, so the first run happens at once and takes the
		// 5000 ms retry branch.
		handler.postDelayed(runnable, sendLocationInterval);
		mBaiDuLocation
				.setOnLocationSuccessListener(new BaiDuLocation.LocationSuccessListener() {

					@Override
					public void getLocation(BDLocation result) {
						// 百度经纬度
						baiDuLatitude = result.getLatitude();
						baiDuLongitude = result.getLongitude();
						// Double.MIN_VALUE from a fix is stored as 0 for that coordinate alone.
						if (baiDuLongitude == Double.MIN_VALUE) {
							baiDuLongitude = 0.d;
						}
						if (baiDuLatitude == Double.MIN_VALUE) {
							baiDuLatitude = 0.d;
						}
					}
				});

	    Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setTicker("New Message.")
	    		.setWhen(System.currentTimeMillis()).setContentTitle("定位服务").setContentText("正在后台运行。").build();
	    startForeground(1, notification);	
	}

	/**
	 * Assigned in onCreate, which the platform runs before onDestroy uses it.
	 */
	private Handler handler;
	private long sendLocationInterval;

	private void sendLocation() {
		getRequestXML();
	}

	@Override
	public void onDestroy() {
		// Pending callbacks are removed before the looper quits, so the runnable cannot repost
		// itself.
		handler.removeCallbacks(runnable);
		handler.getLooper().quit();
		super.onDestroy();
		if (mBaiDuLocation != null) {
			mBaiDuLocation.stopLocation();
		}
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * 生成请求XML
	 */
	private String getRequestXML() {
		// A missing staffId gives null, which makes the method show a toast and return null.
		String staffId = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("staffId", null);
		TelephonyManager tpm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String phoneNo = tpm.getLine1Number();
		// For a +86 number the first '6' is at index 2, so the substring starts at 3, e.g. +86123
		// gives 123; any other number, or none, becomes an empty string.
		if (phoneNo != null && !phoneNo.equals("") && phoneNo.startsWith("+86")) {
			phoneNo = phoneNo.substring(phoneNo.indexOf("6") + 1,
					phoneNo.length());
		} else {
			phoneNo = "";
		}

		if (StringUtil.isBlank(staffId)
				|| StringUtil.isBlank(baiDuLongitude + "")
				|| StringUtil.isBlank(baiDuLatitude + "")) {
			Toast.makeText(getApplicationContext(), "位置信息获取失败！",
					Toast.LENGTH_SHORT).show();
			return null;
		}

		if (baiDuLongitude == Double.MIN_VALUE
				|| baiDuLatitude == Double.MIN_VALUE) {
			baiDuLongitude = 0;
			baiDuLatitude = 0;
		}

		// Elements nest as REAL_POSITION_REQ, then REAL_POSITION_LIST, then one element per field,
		// all with an empty namespace; the document declares UTF-8 and standalone.
		StringWriter str = new StringWriter();
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlSerializer serializer;
			serializer = pullFactory.newSerializer();
			serializer.setOutput(str);
			serializer.startDocument("UTF-8", true);

			serializer.startTag("", "REAL_POSITION_REQ");

			serializer.startTag("", "REAL_POSITION_LIST");

			serializer.startTag("", "TERMINAL_ID");
			serializer.text(staffId);
			serializer.endTag("", "TERMINAL_ID");
			serializer.startTag("", "TERMINAL_TYPE");
			serializer.text("1");
			serializer.endTag("", "TERMINAL_TYPE");
			serializer.startTag("", "MOBILE_NBR");
			serializer.text(phoneNo);
			serializer.endTag("", "MOBILE_NBR");
			serializer.startTag("", "LONGTITUDE");
			serializer.text(baiDuLongitude + "");
			serializer.endTag("", "LONGTITUDE");
			serializer.startTag("", "LATITUDE");
			serializer.text(baiDuLatitude + "");
			serializer.endTag("", "LATITUDE");
			
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String formatDate = sDateFormat.format(new Date());
			serializer.startTag("", "RECEIVE_TIME");
			serializer.text(formatDate);
			serializer.endTag("", "RECEIVE_TIME");

			serializer.startTag("", "ALTITUDE");
			// A blank value still writes an empty element instead of leaving it out, so the set of
			// elements is always the same.
			if (!StringUtil.isBlank(baiDuAltitude)) {
				serializer.text(baiDuAltitude);
			}
			serializer.endTag("", "ALTITUDE");
			serializer.startTag("", "VELOCITY");
			if (!StringUtil.isBlank(baiDuVelocity)) {
				serializer.text(baiDuVelocity);
			}
			serializer.endTag("", "VELOCITY");
			serializer.startTag("", "ANGLE");
			if (!StringUtil.isBlank(baiDuAngle)) {
				serializer.text(baiDuAngle);
			}
			serializer.endTag("", "ANGLE");
			serializer.startTag("", "STATE");
			serializer.text("");
			serializer.endTag("", "STATE");

			serializer.endTag("", "REAL_POSITION_LIST");

			serializer.endTag("", "REAL_POSITION_REQ");
			serializer.endDocument();
			return str.toString();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void getSendLocationInterval() {

	}

}
