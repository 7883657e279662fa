/*
 * Exercises the order check screens: broadband speed and its result, the IPTV box check and
 * installation confirmation, and network-management verification with the network quality test. It
 * also covers the fault diagnosis tool with typed and scanned input, and three self-help pages
 * shown in a WebView. Screens are opened through an order's detail operation via
 * BackfillsTest.operation, or directly with an intent from withOrder or a menu intent. The checks
 * read the screen's texts, its result code, toasts and the stored records.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.BroadbandspeedActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.IptvConfirmActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.MaintenanceTest;
import com.talrivex.mos.wo.handle.activity.shanxi.NetworkVerificationActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.NetworkVerificationSecondActivity;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

public class ChecksTest extends MosTestCase {

	/**
	 * Builds the screen from the intent and calls settle(), without the manifest check that
	 * ChangeWorkOrderActivityTest.start makes.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** The order as the operation screens get it ("woInfo"), with the extras given */
	static Intent withOrder(String woNbr, String... extras) {
		Bundle bundle = new Bundle();
		// The order comes from the woDetails record's "order" object, parsed into a Wo and put as
		// a serializable extra.
		bundle.putSerializable("woInfo", Wo.parse(Records.find("woDetails", "woNbr", woNbr).getJSONObject("order")));
		// Extras are name, value pairs, so ("iptvAccount", "itv35100001") adds one string. An odd
		// count leaves the last name without a value and fails on the array index.
		for (int i = 0; i < extras.length; i += 2) {
			bundle.putString(extras[i], extras[i + 1]);
		}
		return new Intent().putExtras(bundle);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void measuresTheOrdersBroadbandSpeedAndShowsTheResult() {
		BroadbandspeedActivity speed = BackfillsTest.operation(WoDetailActivityTest.fromList("mos_home_wo_list", "王一"), "宽带测速", BroadbandspeedActivity.class);
		assertEquals("100M", text(speed, R.id.broadband_speed_one));
		assertEquals("96.5M", text(speed, R.id.broadband_speed_two));
		// The measurement is stored on W1001's broadband line with STAFF001 as its staff.
		JSONObject measure = Records.find("broadbandLines", "woNbr", "W1001").getJSONArray("measures").getJSONObject(0);
		assertEquals("STAFF001", measure.getString("staffId"));
		// Back after a successful measurement sets RESULT_OK; the offline case below gets
		// RESULT_CANCELED.
		speed.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(speed).getResultCode());

		QuerySpeedResultActivity result = BackfillsTest.operation(WoDetailActivityTest.fromList("mos_home_wo_list", "王一"), "测速结果", QuerySpeedResultActivity.class);
		// The result screen shows the stored measure as JSON text, so the rate is found as its
		// brandSpeed field.
		assertTrue(text(result, R.id.tv_query_speed_result).contains("\"brandSpeed\":\"96.5M\""));
	}

	@Test
	public void aTerminalOfflineGivesNoSpeedAndNoResult() {
		BroadbandspeedActivity speed = BackfillsTest.operation(WoDetailActivityTest.fromList("mos_wo_fault", "李一"), "宽带测速", BroadbandspeedActivity.class);
		assertEquals("200M", text(speed, R.id.broadband_speed_one));
		// An offline terminal puts this message in place of the measured rate and stores no
		// measure.
		assertEquals("终端不在线，测速失败", text(speed, R.id.broadband_speed_two));
		speed.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(speed).getResultCode());
		assertTrue(Records.find("broadbandLines", "woNbr", "W1005").getJSONArray("measures").isEmpty());
	}

	@Test
	public void checksTheIptvBoxAndConfirmsItsInstallation() {
		signIn("zhangsan", "Abc@1234");
		// The check screen is built directly with the order and its IPTV account as extras.
		IptvCheckActivity check = start(IptvCheckActivity.class, withOrder("W1001", "iptvAccount", "itv35100001"));
		assertEquals("00:1A:2B:3C:4D:5E", text(check, R.id.iptv_check_maciptv));
		assertEquals("通过", text(check, R.id.iptv_check_result));
		// A passing check keeps the reason row hidden.
		assertEquals(View.GONE, check.findViewById(R.id.iptv_check_reason_show).getVisibility());
		check.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

		IptvConfirmActivity confirm = start(IptvConfirmActivity.class, withOrder("W1001", "iptvAccount", "itv35100001"));
		// yes1 answers that IPTV is installed normally, which is stored as iptvIfNormalInstall
		// "Y".
		confirm.findViewById(R.id.yes1).performClick();
		((EditText) confirm.findViewById(R.id.confirm_iptv_markes)).setText("机顶盒已接电视");
		confirm.findViewById(R.id.iptv_ok_btn).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		assertTrue(confirm.isFinishing());
		// The confirmation is stored under the order's number as toNbr, with the remark and
		// STAFF001.
		JSONObject kept = Records.find("iptvConfirms", "toNbr", "W1001");
		assertEquals("Y", kept.getString("iptvIfNormalInstall"));
		assertEquals("机顶盒已接电视", kept.getString("remarks"));
		assertEquals("STAFF001", kept.getString("staffId"));
	}

	@Test
	public void anUnregisteredBoxFailsTheCheckAndAConfirmationWithoutAnAnswerIsRefused() {
		signIn("zhangsan", "Abc@1234");
		IptvCheckActivity check = start(IptvCheckActivity.class, withOrder("W1005", "iptvAccount", "itv35100005"));
		assertEquals("不通过", text(check, R.id.iptv_check_result));
		assertEquals(View.VISIBLE, check.findViewById(R.id.iptv_check_reason_show).getVisibility());
		assertEquals("机顶盒未注册", text(check, R.id.iptv_check_reason));
		assertEquals("IPTV校验不通过", ShadowToast.getTextOfLatestToast());
		check.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());

		IptvConfirmActivity confirm = start(IptvConfirmActivity.class, withOrder("W1001", "iptvAccount", "itv35100001"));
		// With no answer chosen the confirmation is refused: no result is set and nothing is
		// stored.
		confirm.findViewById(R.id.iptv_ok_btn).performClick();
		settle();
		assertEquals("请选择IPTV是否正常安装", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
		assertTrue(Records.list("iptvConfirms").isEmpty());
	}

	@Test
	public void verifiesTheOrdersLineAtTheNetworkManagementAndRunsTheNetworkTest() {
		// Both operations below run from this same detail screen.
		WoDetailActivity detail = WoDetailActivityTest.fromList("mos_home_wo_list", "王一");
		NetworkVerificationActivity first = BackfillsTest.operation(detail, "网管校验", NetworkVerificationActivity.class);
		assertEquals(List.of("网管校验通过", "在线", "-18.5"), List.of(text(first, R.id.network_text_one),
				text(first, R.id.network_text_two), text(first, R.id.network_text_three)));
		first.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

		NetworkVerificationSecondActivity second = BackfillsTest.operation(detail, "网络质量测试", NetworkVerificationSecondActivity.class);
		// With no fault, all five process rows are shown.
		for (int process : new int[] { R.id.process1, R.id.process2, R.id.process3, R.id.process4, R.id.process5 }) {
			assertEquals(View.VISIBLE, second.findViewById(process).getVisibility());
		}
		assertEquals("OLT端口状态：在线", text(second, R.id.tv_title3));
		assertEquals("光功率：-18.5db", text(second, R.id.tv_status5));
		assertEquals("宽带速率：96.5M", text(second, R.id.tv_title1));
		assertEquals("结果：无故障", text(second, R.id.result_txt_neiwork));
		// The network test's result is also reported, and stored for W1001 with resCode 0, the
		// verification text and the area id.
		assertEquals("网络测试结果已上报", ShadowToast.getTextOfLatestToast());
		JSONObject reported = Records.find("networkCheckResults", "toNbr", "W1001");
		assertEquals(List.of("0", "网管校验通过", "35101"), List.of(reported.getString("resCode"),
				reported.getString("resDesc"), reported.getString("areaId")));
	}

	@Test
	public void theNetworkTestStopsAtTheFirstFault() {
		NetworkVerificationSecondActivity second = BackfillsTest.operation(WoDetailActivityTest.fromList("mos_wo_fault", "李一"),
				"网络质量测试", NetworkVerificationSecondActivity.class);
		assertEquals("光功率：-30.2db", text(second, R.id.tv_status5));
		// The failing optical power is shown in red and later rows stay hidden. The report names
		// that check as its resDesc.
		assertEquals(Color.RED, ((TextView) second.findViewById(R.id.tv_status5)).getCurrentTextColor());
		assertEquals(View.GONE, second.findViewById(R.id.process1).getVisibility());
		assertEquals("结果：故障", text(second, R.id.result_txt_neiwork));
		assertEquals("光功率是否达标", Records.find("networkCheckResults", "toNbr", "W1005").getString("resDesc"));
	}
	@Test
	public void theFaultToolLoadsItsTabsForATypedNumberAndAScannedSn() throws Exception {
		FaultDiagnosisToolActivity tool = start(FaultDiagnosisToolActivity.class,
				MaintenanceTest.menu("mos_home_fault_diagnosis_tool", FaultDiagnosisToolActivity.class));
		tool.findViewById(R.id.faulttool_btn).performClick();
		// An empty search field only raises this toast.
		assertEquals("请输入业务号码/mac/sn/尾纤标号", ShadowToast.getTextOfLatestToast());

		((EditText) tool.findViewById(R.id.faultsearch_edt)).setText("035112345678");
		tool.findViewById(R.id.faulttool_btn).performClick();
		settle();
		// A known number fills four tabs; the first shows the OLT check with its online row in red
		// as not normal.
		assertEquals(List.of("综合诊断", "光路信息", "资源信息", "工单历史"), WoDetailActivityTest.texts(tool.findViewById(R.id.fault_tool_indicator)));
		assertEquals("局端检测", text(tool, R.id.one_fault_olt_result));
		ListView olt = tool.findViewById(R.id.layout_one_fault_olt_result);
		TextView oltOnline = olt.getAdapter().getView(0, null, olt).findViewById(R.id.value);
		assertEquals("不正常", oltOnline.getText().toString());
		assertEquals(Color.RED, oltOnline.getCurrentTextColor());
		assertTrue(WoDetailActivityTest.texts(tool.findViewById(R.id.detail_layout)).contains("-18.5dBm"));

		// MAC/SN chosen, the scanner reads the terminal's SN
		View scan = tool.findViewById(R.id.fault_tool_scan);
		assertEquals(View.INVISIBLE, scan.getVisibility());
		tool.findViewById(R.id.faultscan_spinne).performClick();
		// The kind picker is a popup whose content view is a ListView, so its item is clicked
		// there.
		ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
		assertEquals(View.VISIBLE, scan.getVisibility());
		scan.performClick();
		// The scanned code lands in the search field, and searching it fills the same four pages.
		scan(tool, BarCodeCaptureActivity.class, picture("ZTEG12345678", BarcodeFormat.CODE_128));
		assertEquals("ZTEG12345678", text(tool, R.id.faultsearch_edt));
		tool.findViewById(R.id.faulttool_btn).performClick();
		settle();
		assertEquals(4, ((android.support.v4.view.ViewPager) tool.findViewById(R.id.fault_tool_pager)).getAdapter().getCount());

		// an SN that the tool does not know
		((EditText) tool.findViewById(R.id.faultsearch_edt)).setText("ZTEG00000000");
		tool.findViewById(R.id.faulttool_btn).performClick();
		settle();
		assertEquals("未查到该号码的装维信息", ShadowToast.getTextOfLatestToast());
		// An unknown SN raises this toast and leaves the pager with no pages.
		assertEquals(0, ((android.support.v4.view.ViewPager) tool.findViewById(R.id.fault_tool_pager)).getAdapter().getCount());
	}

	/** The screen's page has loaded: returns the data the screen hands it (a javascript: call of its function) */
	static JSONObject handed(Activity screen, String page, String function) {
		WebView web = screen.findViewById(R.id.web_view);
		ShadowWebView shadow = shadowOf(web);
		// The page must be loaded from the local server under /static/ with a query string.
		assertTrue(shadow.getLastLoadedUrl().startsWith("http://127.0.0.1:18080/static/" + page + "?"));
		// Reporting 100 percent progress plays the end of the page's loading, which is when the
		// screen hands its data over.
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		// The data may come through evaluateJavascript or through a loaded javascript: URL, so
		// whichever the shadow last saw is used.
		String call = shadow.getLastEvaluatedJavascript() != null ? shadow.getLastEvaluatedJavascript() : shadow.getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:" + function + "('"));
		// The JSON is the text between the first and the last single quote of the call.
		JSONObject data = JSON.parseObject(call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\'')));
		// Each page checked through this helper is given the server's base address as htmlUrl.
		assertEquals("http://127.0.0.1:18080", data.getString("htmlUrl"));
		return data;
	}

	@Test
	public void selfHelpDetectionOnItsOwnForAnAccountAndItsHistoryOpenTheServersPages() {
		JSONObject own = handed(start(SelfhelpDetectionActivity.class,
				MaintenanceTest.menu("mos_home_selfhelp_detection", SelfhelpDetectionActivity.class)), "SelfhelpDetection/activeDetection.html", "getData");
		assertEquals(List.of("张三", "13800000001", "zhangsan", "351"), List.of(own.getString("name"),
				own.getString("mobile"), own.getString("acceptStaffNo"), own.getString("localNetId")));
		// Detection on one's own carries no account: accNbr is the boolean false, not a number.
		assertEquals(false, own.get("accNbr"));

		// The account's page gets the number from the intent along with the staff member's name.
		JSONObject account = handed(start(WoSelfhelpDetectionActivity.class, new Intent().putExtra("accNbr", "035112345678")),
				"SelfhelpDetection/selfHome.html", "getHomeData");
		assertEquals("035112345678", account.getString("accNbr"));
		assertEquals("张三", account.getString("name"));

		JSONObject history = handed(start(DiagnosticHistoryActivity.class,
				new Intent().putExtra("accNbr", "035112345678").putExtra("shardingId", "1")),
				"diagnosticHistory/diagnosticHistory.html", "getDiaHistoryData");
		// History gets both the number and the shardingId from the intent.
		assertEquals("035112345678", history.getString("accNbr"));
		assertEquals("1", history.getString("shardingId"));
	}
}
