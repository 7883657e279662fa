/*
 * Covers Wi-Fi speed test orders: the list with its finished and open tabs, creating an order,
 * surveying an order scene by scene, reading a finished order's report, and refusing a duplicate
 * scene name. The phone's connection and nearby access points are set through Robolectric's Wi-Fi
 * shadows before the survey reads them. orders opens the list through the home menu. names and
 * openRow read and click a tab's rows. scene finds a scene's page in the survey pager, and survey
 * opens the survey on its scene tab. text joins a row's cells for one comparison.
 */
package com.talrivex.mos.wo.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivityTest;
import com.talrivex.mos.wo.speed.view.Model;
import com.talrivex.mos.wo.speed.view.WifiCreatServiceActivity;
import com.talrivex.stub.server.MosServer;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

public class WifiOrderListActivityTest extends MosTestCase {

	/** Signs in as zhangsan and opens the menu WiFi测速 under 综合 */
	static ActivityController<WifiOrderListActivity> orders() {
		NewHomeActivity home = NewHomeActivityTest.home();
		home.findViewById(R.id.radioBut_other).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.gv_other_service), "mos_home_wifi_velocity");
		ActivityController<WifiOrderListActivity> list = Robolectric.buildActivity(WifiOrderListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		settle();
		return list;
	}

	/** The names of the rows that the tab's list shows */
	static String names(WifiOrderListActivity list, int tab) {
		// Each child of the pager is one tab's page: index 0 holds finished orders and index 1
		// open ones.
		ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.vievpager)).getChildAt(tab).findViewById(R.id.wifi_order_list_view);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			// Each row becomes the user name, a space, the broadband account and a semicolon, so a
			// whole tab compares as one string.
			names.append(((TextView) row.findViewById(R.id.wifi_co_username)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.wifi_co_broadbandAccount)).getText()).append(';');
		}
		return names.toString();
	}

	static Intent openRow(WifiOrderListActivity list, int tab, int row) {
		ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.vievpager)).getChildAt(tab).findViewById(R.id.wifi_order_list_view);
		// The row is clicked with a null view, so the list's listener receives only the position
		// and the id.
		rows.performItemClick(null, row, row);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void listsTheStaffsFinishedAndOpenOrdersAndCreatesOne() {
		ActivityController<WifiOrderListActivity> screen = orders();
		WifiOrderListActivity list = screen.get();
		assertEquals("陈静 0351a10002;", names(list, 0));
		list.findViewById(R.id.Radiobut2).performClick();
		settle();
		assertEquals("刘强 0351a10001;", names(list, 1));

		((ViewGroup) list.findViewById(R.id.vievpager)).getChildAt(1).findViewById(R.id.wifi_btn_creat_bg).performClick();
		WifiCreatServiceActivity create = Robolectric.buildActivity(WifiCreatServiceActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		((EditText) create.findViewById(R.id.wifi_creatservice_userName)).setText("王芳");
		((EditText) create.findViewById(R.id.wifi_creatservice_phoneNum)).setText("13900000020");
		((EditText) create.findViewById(R.id.wifi_creatservice_address)).setText("小店区亲贤街1号");
		create.findViewById(R.id.wifi_creatservice_serviceProvider).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// The broadband account is still empty, so creating is refused on the screen; the
		// unchanged call count shows no request went out.
		int calls = MosServer.calls();
		create.findViewById(R.id.wifi_btn_creat_bg).performClick();
		assertEquals("请先填完以上信息", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, MosServer.calls());

		((EditText) create.findViewById(R.id.wifi_creatservice_broadbandAccount)).setText("0351a10020");
		create.findViewById(R.id.wifi_btn_creat_bg).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertTrue(create.isFinishing());
		JSONObject order = Records.find("wifiOrders", "broadBandAccount", "0351a10020");
		assertEquals("王芳 中国电信 STAFF001 I 客厅", order.getString("userName") + " " + order.getString("serviceProvider") + " "
				+ order.getString("staffId") + " " + order.getString("sts") + " "
				+ order.getJSONArray("scenes").getJSONObject(0).getString("sceneName"));

		// back on the list, the new order is open
		screen.pause().resume();
		settle();
		assertEquals("刘强 0351a10001;王芳 0351a10020;", names(list, 1));
		View open = ((ViewGroup) list.findViewById(R.id.vievpager)).getChildAt(1);
		((EditText) open.findViewById(R.id.wifi_edt_search)).setText("亲贤街");
		// The search keeps only the open orders whose data contains the keyword, here the new
		// order's address.
		open.findViewById(R.id.wifi_imgbtn_search).performClick();
		settle();
		assertEquals("王芳 0351a10020;", names(list, 1));
	}

	/** The page of the scene, as the scene pager shows it */
	static View scene(MainWifiActivity survey, String name) {
		// Each pager child is a GridView whose first item is the scene's model. Only pages the
		// pager holds as children are searched, which is why the test moves to page 2 before
		// looking for the new scene.
		ViewPager pager = (ViewPager) survey.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			if (name.equals(((Model) grid.getAdapter().getItem(0)).getSceneName())) {
				// The page view is built anew by the adapter, so clicks on it go through the
				// listeners the adapter sets.
				return grid.getAdapter().getView(0, null, grid);
			}
		}
		throw new AssertionError("no scene " + name);
	}

	static MainWifiActivity survey(Intent intent) {
		MainWifiActivity survey = Robolectric.buildActivity(MainWifiActivity.class, intent).setup().get();
		settle();
		// The survey's second tab holds the scene pages.
		survey.findViewById(R.id.Radiobut2).performClick();
		settle();
		return survey;
	}

	@Test
	public void surveysAnOrderSceneBySceneAndConfirmsIt() {
		// the phone is on the customer's Wi-Fi and sees two access points
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("liuqiang");
		shadowOf(info).setLinkSpeed(150);
		shadowOf(info).setRssi(-45);
		shadowOf(info).setFrequency(5180);
		shadowOf(wifi).setConnectionInfo(info);
		// The connected network is the first access point, with link speed 150, RSSI -45 and
		// frequency 5180.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("liuqiang", "aa:bb:cc:00:00:01", "[WPA2]", -45, 5180),
				ShadowScanResult.newInstance("neighbour", "aa:bb:cc:00:00:02", "[WPA2]", -80, 2412)));

		WifiOrderListActivity list = orders().get();
		list.findViewById(R.id.Radiobut2).performClick();
		settle();
		MainWifiActivity survey = survey(openRow(list, 1, 0));
		ViewGroup aps = (ViewGroup) scene(survey, "主卧").findViewById(R.id.wifi_scene_aps);
		assertEquals(2, aps.getChildCount());
		assertEquals("neighbour", ((TextView) aps.getChildAt(1).findViewById(R.id.wifi_ap_name)).getText().toString());
		assertEquals("-80dBm", ((TextView) aps.getChildAt(1).findViewById(R.id.wifi_ap_xinhaoqiangdu)).getText().toString());
		// The channel cell shows the frequency as it stands, so 2412 reads as the channel number.
		assertEquals("信道 2412", ((TextView) aps.getChildAt(1).findViewById(R.id.wifi_ap_xindao)).getText().toString());

		// a new scene, then the survey again on it
		scene(survey, "主卧").findViewById(R.id.wifi_btn_addScene).performClick();
		// Adding a scene finishes the survey. After saving, the add screen starts a fresh survey,
		// which is rebuilt from that intent.
		assertTrue(survey.isFinishing());
		WifiAddSceneActivity add = Robolectric.buildActivity(WifiAddSceneActivity.class, shadowOf(survey).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.wifi_btn_addscene_name)).setText("厨房");
		add.findViewById(R.id.wifi_btn_addscene).performClick();
		settle();
		survey = survey(shadowOf(add).getNextStartedActivity());
		((ViewPager) survey.findViewById(R.id.viewpager)).setCurrentItem(2);
		View kitchen = scene(survey, "厨房");
		// The first measure records link speed 150. Raising it to 300 and renaming the scene
		// before the second measure yields 150 before, 300 after, and the new name saved.
		kitchen.findViewById(R.id.wifi_btn_cesu).performClick();
		settle();
		shadowOf(info).setLinkSpeed(300);
		((EditText) kitchen.findViewById(R.id.wifi_scene_name)).setText("厨房餐厅");
		kitchen.findViewById(R.id.wifi_btn_shigong).performClick();
		settle();
		assertEquals("测速结果已回填", ShadowToast.getTextOfLatestToast());
		// The new scene is the third in the stored scenes, at index 2.
		JSONObject measured = Records.find("wifiOrders", "testWoId", "WT0001").getJSONArray("scenes").getJSONObject(2);
		assertEquals("厨房餐厅 liuqiang 150 -45 5180 300 -45 5180", measured.getString("sceneName") + " " + measured.getString("linkWifiName")
				+ " " + measured.getString("beforeSpeed") + " " + measured.getString("beforeSignalStrength") + " " + measured.getString("beforeChannel")
				+ " " + measured.getString("afterSpeed") + " " + measured.getString("afterSignalStrength") + " " + measured.getString("aftterChannel"));

		// the results, and the whole order confirmed
		survey.findViewById(R.id.Radiobut3).performClick();
		settle();
		ListView results = (ListView) survey.findViewById(R.id.wifi_test_result_listview);
		View row = results.getAdapter().getView(2, null, results);
		// The speed is shown as a float with MB/s, so 300 reads as 300.0MB/s.
		assertEquals("300.0MB/s", ((TextView) row.findViewById(R.id.wifi_testresult_name_sllj_hou)).getText().toString());
		survey.findViewById(R.id.wifi_test_btn_already).performClick();
		settle();
		// Confirming sets the order's sts to C and finishes the survey.
		assertEquals("C", Records.find("wifiOrders", "testWoId", "WT0001").getString("sts"));
		assertTrue(survey.isFinishing());
	}

	@Test
	public void readsTheReportOfAFinishedOrder() {
		Intent open = openRow(orders().get(), 0, 0);
		// A finished order opens with IfWifiOrderAleady set to yes, and it is read on the report
		// screen.
		assertEquals("yes", open.getStringExtra("IfWifiOrderAleady"));
		AlreadyResultReportActivity report = Robolectric.buildActivity(AlreadyResultReportActivity.class, open).setup().get();
		settle();
		ListView results = (ListView) report.findViewById(R.id.wifi_test_result_listview);
		assertEquals(1, results.getAdapter().getCount());
		View row = results.getAdapter().getView(0, null, results);
		// The cells are position, signal before and after, speed before and after, and channel
		// before and after.
		assertEquals("书房 -78 -48 24.0MB/s 144.0MB/s 2412 5180", text(row, R.id.wifi_testresult_position, R.id.wifi_testresult_name_xhqd_qian,
				R.id.wifi_testresult_name_xhqd_hou, R.id.wifi_testresult_name_sllj_qian, R.id.wifi_testresult_name_sllj_hou,
				R.id.wifi_testresult_name_xd_qian, R.id.wifi_testresult_name_xd_hou));
		// A finished order cannot be confirmed again, so the confirm button is gone.
		assertEquals(View.GONE, report.findViewById(R.id.wifi_test_btn_already).getVisibility());
	}

	static String text(View row, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			// A space goes before every text except while the builder is still empty, so an empty
			// first cell leaves no leading space.
			text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
		}
		return text.toString();
	}

	@Test
	public void aSceneNameTakenInTheOrderIsRefused() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiAddSceneActivity.class);
		intent.putExtra("woId", "WT0001");
		intent.putExtra("userName", "刘强");
		WifiAddSceneActivity add = Robolectric.buildActivity(WifiAddSceneActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.wifi_btn_addscene_name)).setText("主卧");
		add.findViewById(R.id.wifi_btn_addscene).performClick();
		settle();
		// The name already exists among WT0001's scenes. It is refused, the scenes stay at two,
		// and the add screen stays open for another name.
		assertEquals("场景已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Records.find("wifiOrders", "testWoId", "WT0001").getJSONArray("scenes").size());
		assertFalse(add.isFinishing());
	}
}
