/*
 * Exercises the statistics report screens: the report menu's entries, the chart reports that
 * exchange JSON with a web page through BridgeWebView, a paged order list with pull-to-refresh,
 * and the visit-score and best-lineman figures. The bridge is checked from both sides. lastMessage
 * reads what the app pushed into the page from the last loaded javascript: URL. fromPage calls the
 * bridge's Java interface as the page's script would. pull feeds a synthetic drag to the refresh
 * layout. Records are edited partway through a test to reach the screens' empty-data messages.
 */
package com.talrivex.mos.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.my.activity.AreaTotalActivity;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

public class ReportsTest extends MosTestCase {

	@Test
	public void reportMenuShowsItsEntriesAndOpensTheReports() {
		signIn("zhangsan", "Abc@1234");
		Intent menu = new Intent("mos_home_report");
		assertEquals(StatisticalReportActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(menu, 0).activityInfo.name);
		StatisticalReportActivity screen = Robolectric.buildActivity(StatisticalReportActivity.class, menu).setup().get();
		// For this signed-in user, the callback, workload and access-cost entries stay hidden, so
		// only the visible entries are clicked below.
		assertEquals(View.GONE, screen.findViewById(R.id.callback_statistical_report).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.workload_statistical_report).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.access_cost_statistical_report).getVisibility());

		screen.findViewById(R.id.put_statistical_report).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SxSetupReportActivity.class.getName(), next.getComponent().getClassName());
		// The mend entry is told apart from setup only by the reportflag extra it sets.
		assertEquals("setup", next.getStringExtra("reportflag"));
		screen.findViewById(R.id.mend_statistical_report).performClick();
		assertEquals("mend", shadowOf(screen).getNextStartedActivity().getStringExtra("reportflag"));
		screen.findViewById(R.id.visit_score).performClick();
		assertEquals(SxVisitScoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.the_most_beautiful_lineman).performClick();
		assertEquals(TheMostBeautifulLineManActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void setupReportHandsItsFiguresToThePageAndAFigureOpensItsOrders() throws Exception {
		signIn("zhangsan", "Abc@1234");
		SxSetupReportActivity screen = Robolectric.buildActivity(SxSetupReportActivity.class,
				new Intent().putExtra("reportflag", "setup")).setup().get();
		settle();
		BridgeWebView web = (BridgeWebView) screen.findViewById(R.id.myWebView);
		ShadowWebView page = shadowOf(web);
		// The chart page is loaded from the local server address, and the figures are sent only
		// once the page reports it has finished.
		assertEquals("http://127.0.0.1:18080/static/piejs.html", page.getLastLoadedUrl());

		// the figures wait for the page, then reach its handler
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		// Sending to the bridge replaces the last loaded URL with a javascript: call, which
		// lastMessage parses.
		JSONObject message = lastMessage(page);
		assertEquals("functionInJs", message.getString("handlerName"));
		// The data is JSON nested inside strings: data holds valueStr and valueStr1, and each of
		// those is itself a JSON string for the month chart and the week chart.
		JSONObject param = JSON.parseObject(message.getString("data"));
		JSONObject month = JSON.parseObject(param.getString("valueStr"));
		JSONObject week = JSON.parseObject(param.getString("valueStr1"));
		assertEquals("月装机", month.getString("info"));
		assertEquals(6, month.getJSONArray("mothData").getJSONObject(0).getIntValue("value"));
		assertEquals(2, month.getJSONArray("mothData").getJSONObject(1).getIntValue("value"));
		assertEquals(3, week.getJSONArray("weekData").getJSONObject(0).getIntValue("value"));
		assertEquals(1, week.getJSONArray("weekData").getJSONObject(1).getIntValue("value"));

		// the page's answer comes back to the screen
		fromPage(page, "{\"responseId\":\"" + message.getString("callbackId") + "\",\"responseData\":\"报表已更新\"}");
		// Answering with the message's callbackId routes responseData back to the callback the
		// screen registered, and that callback shows it as a toast.
		assertEquals("报表已更新", ShadowToast.getTextOfLatestToast());

		// a tap on the week's overtime figure
		fromPage(page, "{\"handlerName\":\"testObjcCallback\",\"data\":\"{\\\"param\\\":\\\"wcs\\\"}\"}");
		// The screen maps the page's param code to extras: wcs gives timeflag week and reportType
		// csl, and reportflag is carried over from the report.
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ReportDetailListActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("setup", detail.getStringExtra("reportflag"));
		assertEquals("week", detail.getStringExtra("timeflag"));
		assertEquals("csl", detail.getStringExtra("reportType"));
	}

	@Test
	public void areaTotalsShowTheMendFigures() throws Exception {
		signIn("zhangsan", "Abc@1234");
		// as the home page's entries open them
		AreaTotalActivity area = Robolectric.buildActivity(AreaTotalActivity.class, new Intent()).setup().get();
		settle();
		ShadowWebView page = shadowOf((BridgeWebView) area.findViewById(com.talrivex.mos.wo.R.id.myWebView));
		// Even with a null WebView, finishing the page makes the area screen push its figures,
		// which are read back through lastMessage.
		page.getWebViewClient().onPageFinished(null, page.getLastLoadedUrl());
		JSONObject week = JSON.parseObject(JSON.parseObject(lastMessage(page).getString("data")).getString("valueStr1"));
		assertEquals("周修机", week.getString("info"));
		assertEquals(1, week.getJSONArray("weekData").getJSONObject(1).getIntValue("value"));
	}

	@Test
	public void detailListPagesOnAndRefreshes() {
		signIn("zhangsan", "Abc@1234");
		Activity screen = Robolectric.buildActivity(ReportDetailListActivity.class, new Intent()
				.putExtra("reportflag", "setup").putExtra("timeflag", "month").putExtra("reportType", "jsl")).setup().get();
		settle();
		ListView list = (ListView) screen.findViewById(R.id.wo_list_view);
		// The first page for setup, month and jsl holds five orders.
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("WO2001", ((TextView) row.findViewById(R.id.wo_handle_list_item_yuyue_time)).getText().toString());
		assertEquals("王芳", ((TextView) row.findViewById(R.id.wo_handle_list_item_cust_name)).getText().toString());

		View layout = screen.findViewById(R.id.refresh_view);
		// Idling the main looper applies the selection before the drag, so the layout sees the
		// list at its last row.
		list.setSelection(4); // scrolled to the end, then pulled up: the next page
		shadowOf(Looper.getMainLooper()).idle();
		// A negative dy drags upward from y 700 to y 100, and the count going from 5 to 6 shows
		// one more order was appended.
		pull(layout, -600);
		settle();
		assertEquals(6, list.getAdapter().getCount());

		list.setSelection(0); // a moment later, back at the top, pulled down: page one again
		// Advancing the looper clock two seconds lets the posted and delayed tasks queued so far
		// run before the next gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A pull-down of 1200 pixels from y 100 reloads page one, replacing the six rows with the
		// first five.
		pull(layout, 1200);
		settle();
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void visitScoreAndBestLinemanShowTheServersFigures() {
		signIn("zhangsan", "Abc@1234");
		SxVisitScoreActivity score = Robolectric.setupActivity(SxVisitScoreActivity.class);
		settle();
		// Extra looper time on top of settle lets delayed UI updates run before the score text is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("89.17", ((TextView) score.findViewById(R.id.tv_score)).getText().toString());
		// Only the length of the time text is checked, ten characters, not a fixed value.
		assertEquals(10, ((TextView) score.findViewById(R.id.tv_time)).getText().length());

		TheMostBeautifulLineManActivity best = Robolectric.setupActivity(TheMostBeautifulLineManActivity.class);
		settle();
		assertEquals("18", ((TextView) best.findViewById(R.id.tv_lineman_score)).getText().toString());
		assertEquals("2", ((TextView) best.findViewById(R.id.tv_lineman_ranking)).getText().toString());

		// no revisits and no votes: the screens' messages
		Records.list("revisitScores").removeIf(r -> "STAFF001".equals(((JSONObject) r).getString("staffId")));
		// Removing every row for this staff member from both record lists leaves the next two
		// screens with no data.
		Records.list("bestWorkerVotes").removeIf(r -> "STAFF001".equals(((JSONObject) r).getString("staffId")));
		// New screens are set up after the removal, so their loads see the emptied lists, and each
		// is checked only by the toast it shows.
		Robolectric.setupActivity(SxVisitScoreActivity.class);
		settle();
		assertEquals("暂无回访评价", ShadowToast.getTextOfLatestToast());
		Robolectric.setupActivity(TheMostBeautifulLineManActivity.class);
		settle();
		assertEquals("尚未收到投票，请继续努力", ShadowToast.getTextOfLatestToast());
	}

	/** The last message the bridge sent to the page */
	static JSONObject lastMessage(ShadowWebView page) {
		// The bridge delivers a message by loading
		// javascript:WebViewJavascriptBridge._receive(...) with a quoted JSON string as its
		// argument, and the assertion fails, showing the URL, when the last load was not such a
		// call.
		String url = page.getLastLoadedUrl();
		String prefix = "javascript:WebViewJavascriptBridge._receive(";
		assertTrue(url, url.startsWith(prefix));
		// Cutting the prefix and the closing parenthesis leaves a string literal, which JSON.parse
		// unquotes before parseObject reads the message inside it.
		return JSON.parseObject((String) JSON.parse(url.substring(prefix.length(), url.length() - 1)));
	}

	/** A message from the page, through the bridge's JavaScript interface */
	static void fromPage(ShadowWebView page, String message) throws Exception {
		// The object registered under BridgeWebView.NATIVE has its send(String) invoked
		// reflectively, and setAccessible lets the call through even if that object's class is not
		// public.
		Object sender = page.getJavascriptInterface(BridgeWebView.NATIVE);
		Method send = sender.getClass().getMethod("send", String.class);
		send.setAccessible(true);
		send.invoke(sender, message);
		// Idling the main looper runs anything the message posted there before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag over the list by dy pixels, in steps */
	private static void pull(View layout, int dy) {
		// All events share one down time, and the moves are one millisecond apart.
		long t = SystemClock.uptimeMillis();
		// A downward drag starts near the top at y 100 and an upward one near the bottom at y 700.
		// For example, dy 1200 travels from y 100 to y 1300 in ten steps of 120.
		float x = 100, y = dy > 0 ? 100 : 700;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Step i sits at y + dy*i/10, so the tenth move already reaches the full distance,
			// where the up event ends.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
