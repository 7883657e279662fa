/*
 * Sends one encrypted JSON request to the server and returns the answer on the main thread. The
 * request is a head from RequestHeadData plus mobileBody; for service calls it also carries a
 * mobileParam naming the service and method. It is 3DES-encrypted and posted from a new thread,
 * and the reply is un-gzipped and decrypted. complete closes the progress dialog and turns a
 * failure or a returnCode other than "0" into a toast. Otherwise it hands mobileBody.result
 * (service calls) or the whole reply (URL calls) to the listener, or to a callback method on the
 * context by reflection. A non-null serviceName is what marks a service call.
 */
package com.talrivex.framework.connect;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.pub.Constant;
import com.talrivex.framework.util.EncryptUtil;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.ProgressDialog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * 与服务端通讯：请求报文 3DES 加密后 POST，应答解压、解密后交给回调。
 * 服务调用把 mobileBody.result 交给回调（监听或调用方的同名 public 方法），
 * 地址调用（如 mobileService/updateLoginPd.do）把整个应答交给回调。
 */
public class Communication {

	private final JSONObject requestBody;
	private final String serviceName;
	private final String methodName;
	private final String url;
	private final String callbackMethod;
	private final RequestListener listener;
	private final Context context;
	/**
	 * Read when the request starts, so set it before calling getPostHttpContent.
	 */
	private boolean showProcessDialog;
	/**
	 * Created only when showProcessDialog is set and context is an Activity; otherwise it stays
	 * null, which complete checks.
	 */
	private ProgressDialog progressDialog;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 服务调用，结果交给 context 上名为 callbackMethod 的 public 方法 */
	public Communication(JSONObject requestBody, String serviceName, String methodName, String callbackMethod,
			Context context) {
		this(requestBody, serviceName, methodName, Constant.SERVICE_URL, callbackMethod, null, context);
	}

	/** 服务调用，结果交给监听 */
	public Communication(JSONObject requestBody, String serviceName, String methodName, RequestListener listener,
			Context context) {
		this(requestBody, serviceName, methodName, Constant.SERVICE_URL, null, listener, context);
	}

	/** 地址调用，整个应答交给监听 */
	public Communication(String url, JSONObject requestBody, RequestListener listener, Context context) {
		this(requestBody, null, null, url, null, listener, context);
	}

	/**
	 * Each public constructor passes either listener or callbackMethod and null for the other. URL
	 * calls leave serviceName and methodName null.
	 */
	private Communication(JSONObject requestBody, String serviceName, String methodName, String url,
			String callbackMethod, RequestListener listener, Context context) {
		this.requestBody = requestBody;
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.url = url;
		this.callbackMethod = callbackMethod;
		this.listener = listener;
		this.context = context;
	}

	public void setShowProcessDialog(boolean showProcessDialog) {
		this.showProcessDialog = showProcessDialog;
	}

	/** 只走 http 的客户端（Android 自带的旧 org.apache.http.conn.ssl 类与 httpclient 的不兼容） */
	public static CloseableHttpClient createHttpClient() {
		// Only the http scheme is registered. A request to any other scheme throws inside execute,
		// which the request thread catches and reports as a network failure.
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build())).build();
	}

	/** 发出 post，返回应答体；客户端用完即关闭 */
	public static byte[] postForBytes(HttpPost post) throws IOException {
		// A new client per request; closing it in finally releases its single connection even when
		// execute or reading the body throws.
		CloseableHttpClient client = createHttpClient();
		try {
			return EntityUtils.toByteArray(client.execute(post).getEntity());
		} finally {
			client.close();
		}
	}

	public void getPostHttpContent() {
		// No failure callback: failures only show a toast.
		getPostHttpContentWithHandleException(false, null);
	}

	/**
	 * 发请求；失败（网络不通或应答的 returnCode 不是 0）时提示，并在 handleException 时通知 failListener
	 */
	public void getPostHttpContentWithHandleException(final boolean handleException,
			final RequestFailListener failListener) {
		// Plain concatenation, so serverURL must end with a slash before the relative path is
		// appended.
		final String serverUrl = getServerURL() + url;
		// A fresh head per request, so requestTime is the moment this request was built.
		final JSONObject request = RequestHeadData.getRequestHeadData();
		request.put("mobileBody", requestBody);
		if (serviceName != null) {
			JSONObject mobileParam = new JSONObject();
			mobileParam.put("serviceName", serviceName);
			mobileParam.put("methodName", methodName);
			request.put("mobileParam", mobileParam);
		}
		// A non-Activity context gets no dialog, since a dialog needs an activity window.
		if (showProcessDialog && context instanceof Activity) {
			progressDialog = new ProgressDialog(context);
			progressDialog.showProcessDialog();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer;
				try {
					HttpPost post = new HttpPost(serverUrl);
					post.addHeader("Content-Type", "application/json");
					// The entity is the Base64 text of the encrypted JSON.
					post.setEntity(new StringEntity(EncryptUtil.encryptThreeDESECB(request.toJSONString()), "UTF-8"));
					byte[] bytes = postForBytes(post);
					// The reply is Base64 of gzip wrapping Base64 ciphertext: unCompress removes
					// the outer layers and decryptThreeDESECB the inner one. Base64 is ASCII, so
					// the platform charset reads it unchanged.
					answer = EncryptUtil.decryptThreeDESECB(StringUtil.unCompress(new String(bytes)));
				} catch (Exception e) {
					answer = null;
				}
				final String result = answer;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// failListener is passed on only when handleException is true.
						complete(result, serverUrl, handleException ? failListener : null);
					}
				});
			}
		}, "Communication " + url).start();
	}

	private void complete(String answer, String serverUrl, RequestFailListener failListener) {
		if (progressDialog != null) {
			progressDialog.closeProcessDialog();
		}
		if (answer == null) {
			fail("网络连接失败，请稍后重试", serverUrl, failListener);
			return;
		}
		String result = answer;
		if (serviceName != null) {
			JSONObject json = JSON.parseObject(answer);
			JSONObject mobileHead = json.getJSONObject("mobileHead");
			// Success needs mobileHead.returnCode to be the string "0"; any other code shows
			// returnMessage.
			if (mobileHead == null || !"0".equals(mobileHead.getString("returnCode"))) {
				fail(mobileHead == null ? "服务端应答有误" : mobileHead.getString("returnMessage"), serverUrl, failListener);
				return;
			}
			Object body = json.getJSONObject("mobileBody").get("result");
			// A string result is passed as is. Objects, arrays and numbers are re-serialized to
			// JSON text, and a missing result becomes "null".
			result = body instanceof String ? (String) body : JSON.toJSONString(body);
		}
		// listener takes precedence. With neither listener nor callbackMethod set, the result is
		// discarded.
		if (listener != null) {
			listener.onComplete(result);
		} else if (callbackMethod != null) {
			try {
				// The callback must be a public method, declared or inherited, on the context's
				// class and taking one String; getMethod finds nothing else.
				context.getClass().getMethod(callbackMethod, String.class).invoke(context, result);
			} catch (InvocationTargetException e) {
				// Rethrows the callback's own exception so the error shows its real cause rather
				// than the reflection wrapper.
				throw new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void fail(String message, String serverUrl, RequestFailListener failListener) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		if (failListener != null) {
			failListener.failure(serverUrl);
		}
	}

	private String getServerURL() {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A serverURL meta-data entry in the manifest overrides Constant.ServerURL; a
			// non-string entry reads as null and falls back.
			if (appInfo.metaData != null && appInfo.metaData.getString("serverURL") != null) {
				return appInfo.metaData.getString("serverURL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 取不到时用默认地址
		}
		return Constant.ServerURL;
	}
}
