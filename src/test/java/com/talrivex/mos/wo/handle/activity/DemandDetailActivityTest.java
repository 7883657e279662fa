/*
 * Opens the demand-order detail screen as the order lists and a push click do, and checks the
 * javascript: call that hands the order's data to the loaded page. Calls from the page into the
 * "app" interface are made either directly or through fromPage. fromPage runs the call on a
 * separate thread and then drains the main looper, so dialogs and started activities can be read
 * afterwards. Other checks cover the next screens (work order, data production, call records), a
 * pull-to-refresh, and the call log that is uploaded once a phone call goes back to idle.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;

public class DemandDetailActivityTest extends MosTestCase {

	/** Opens the demand order as the order lists do */
	public static DemandDetailActivity open(String groupRelId) {
		// Each open signs in first, so a test can call open more than once, as the call test does
		// for a second screen.
		signIn("zhangsan", "Abc@1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class);
		// The Wo extra is parsed from the same stub record the server answers from, so changes
		// made to that record show up after the screen is opened.
		intent.putExtra("wo", Wo.parse(Records.find("demandOrders", "groupRelId", groupRelId)));
		intent.putExtra("sourceFlag", "orderList");
		DemandDetailActivity screen = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
		settle();
		return screen;
	}

	/** The page has loaded: the app hands it the order's data; returns what it handed */
	public static String pageLoaded(DemandDetailActivity screen) {
		WebView page = screen.findViewById(R.id.personal_work_webview);
		ShadowWebView shadow = shadowOf(page);
		// Polls until the screen has loaded any URL, because the load can follow a request that
		// has not finished yet.
		waitFor(() -> shadow.getLastLoadedUrl() != null);
		assertTrue(shadow.getLastLoadedUrl().startsWith("http://127.0.0.1:18080/static/demand/demanddetail.html?"));
		// Reporting 100% progress through the chrome client stands in for the page finishing
		// loading. After it, the last loaded URL is the javascript: call carrying the order data,
		// which is why the same shadow is read again.
		shadow.getWebChromeClient().onProgressChanged(page, 100);
		return shadow.getLastLoadedUrl();
	}

	/** The page's "app" interface, called as the page's buttons call it */
	public static DemandDetailActivity.JsInteration app(DemandDetailActivity screen) {
		WebView page = screen.findViewById(R.id.personal_work_webview);
		return (DemandDetailActivity.JsInteration) shadowOf(page).getJavascriptInterface("app");
	}

	/** Calls the interface as the page does, on the WebView's own thread, then runs what it handed to the main thread */
	static void fromPage(Runnable call) throws Exception {
		// A one-element array lets the thread's lambda hand an exception back to the test thread.
		Throwable[] thrown = new Throwable[1];
		Thread bridge = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable e) {
				thrown[0] = e;
			}
		}, "JavaBridge");
		bridge.start();
		// join makes the call finish before the check. An exception thrown on the bridge thread
		// then fails the test here instead of being lost on that thread.
		bridge.join();
		assertNull(thrown[0]);
		// Runs what the call posted to the main thread, such as the dialog the following lines
		// click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readsTheDemandOrderAndItsButtonsOpenWhatTheySay() throws Exception {
		DemandDetailActivity screen = open("GR0001");
		String data = pageLoaded(screen);
		assertTrue(data.startsWith("javascript:getDemandData('"));
		assertTrue(data.contains("\"custName\":\"王五\""));
		assertTrue(data.contains("\"prodNamek\":\"1\""));
		// JSON key order is not fixed, so both orders of the task object are accepted.
		assertTrue(data.contains("{\"sts\":\"P\",\"taskName\":\"数据制作\"}") || data.contains("{\"taskName\":\"数据制作\",\"sts\":\"P\"}"));

		// a broadband number opens its work order
		fromPage(() -> app(screen).accNbrk());
		// The first item in the number dialog is picked, and the next started activity is then the
		// work order for that number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(WoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("0351-7001001", detail.getStringExtra("accNbr"));
		assertEquals("WO1001", detail.getStringExtra("woNbr"));

		// the data production task: choose a number, its steps show
		fromPage(() -> app(screen).listResClick(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent production = shadowOf(screen).getNextStartedActivity();
		DataProductionActivity steps = Robolectric.buildActivity(DataProductionActivity.class, production).setup().get();
		settle();
		ListView list = steps.findViewById(R.id.data_listview);
		// The chosen number's data production has two steps; the second step's status text is
		// checked.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("失败滞留", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.data_busists)).getText());

		// the call records
		app(screen).callRecordBtnClick();
		CallRecordActivity calls = Robolectric.buildActivity(CallRecordActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		settle();
		ListView callList = calls.findViewById(R.id.call_log_listview);
		assertEquals(1, callList.getAdapter().getCount());
		// The row's text ends with the call length in seconds, 120 here.
		assertTrue(((TextView) callList.getAdapter().getView(0, null, callList)).getText().toString().endsWith("120秒"));
		callList.performItemClick(null, 0, 0);
		Intent call = shadowOf(calls).getNextStartedActivity();
		assertEquals(CallLogDetailActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("7101", call.getStringExtra("callId"));

		// the return check passes, the page reloads and the order's detail opens
		app(screen).listResClick(2);
		settle();
		assertEquals("C", Records.find("demandOrders", "groupRelId", "GR0001").getJSONArray("tasks").getJSONObject(2).getString("sts"));
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(WoDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("demandBack", back.getStringExtra("source"));
		assertEquals("GR0001", back.getStringExtra("GroupRelld"));
	}

	@Test
	public void aPullReloadsTheOrder() throws Exception {
		DemandDetailActivity screen = open("GR0001");
		pageLoaded(screen);
		// The stored record is changed behind the screen, so only a real reload can bring the "C"
		// status into the page data.
		Records.find("demandOrders", "groupRelId", "GR0001").getJSONArray("tasks").getJSONObject(0).put("sts", "C");
		SwipeRefreshLayout pull = screen.findViewById(R.id.demo_swiperefreshlayout);
		// The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
		// its onRefresh is called the way a pull would call it.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		settle();
		String data = pageLoaded(screen);
		// an answer without orders leaves the order on the screen
		screen.initListData("[]");
		assertEquals(data, shadowOf((WebView) screen.findViewById(R.id.personal_work_webview)).getLastLoadedUrl());
		assertTrue(data.contains("{\"sts\":\"C\",\"taskName\":\"数据制作\"}") || data.contains("{\"taskName\":\"数据制作\",\"sts\":\"C\"}"));
	}

	@Test
	public void aClickedPushOpensItsDemandOrder() {
		signIn("zhangsan", "Abc@1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class);
		// A push intent carries only the custom-content JSON with the group id under "data", and
		// no Wo extra; the page still shows that order.
		intent.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"data\":\"GR0002\"}");
		DemandDetailActivity screen = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
		settle();
		assertTrue(pageLoaded(screen).contains("\"custName\":\"赵六\""));
	}

	@Test
	public void aCallToTheCustomerReachesTheServer() throws Exception {
		DemandDetailActivity screen = open("GR0001");
		pageLoaded(screen);
		// The dial intent uses ACTION_CALL and the customer's number from the order.
		app(screen).callBtnClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());

		TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		// OFFHOOK followed by IDLE stands for a call that started and then ended. The screen then
		// uploads a call log, and the test waits for the toast confirming the upload.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		waitFor(() -> "通话记录已上传".equals(ShadowToast.getTextOfLatestToast()));

		// The newest call log is the last entry in the stub list.
		JSONObject call = (JSONObject) Records.list("callLogs").get(Records.list("callLogs").size() - 1);
		assertEquals("WO1001", call.getString("woNbr"));
		assertEquals("王先生 13912345678", call.getString("calledPhoneNo"));
		assertEquals("STAFF001", call.getString("staffId"));
		// The duration is stored as whole seconds between the two times, so a start of 1000 and an
		// end of 126500 give 125.
		assertEquals((call.getLongValue("endTime") - call.getLongValue("startTime")) / 1000, call.getLongValue("callDuration"));
		assertTrue(call.getLongValue("startTime") > 0);

		// a call the server refuses is shown and not sent again
		Records.find("demandOrders", "groupRelId", "GR0001").put("woNbr", List.of(""));
		DemandDetailActivity order = open("GR0001");
		pageLoaded(order);
		app(order).callBtnClick();
		// The call count is taken before the phone events, so exactly one new server call is
		// expected from them.
		int sent = MosServer.calls();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		waitFor(() -> "工单号为空".equals(ShadowToast.getTextOfLatestToast()));
		// The half-second pause gives a resend time to happen; the count must still be one more
		// than before.
		Thread.sleep(500);
		assertEquals(sent + 1, MosServer.calls());
	}
}
