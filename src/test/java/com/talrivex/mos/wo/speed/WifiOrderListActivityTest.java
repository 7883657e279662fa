package com.talrivex.mos.wo.speed;

import static org.junit.Assert.assertEquals;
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
		ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.vievpager)).getChildAt(tab).findViewById(R.id.wifi_order_list_view);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			names.append(((TextView) row.findViewById(R.id.wifi_co_username)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.wifi_co_broadbandAccount)).getText()).append(';');
		}
		return names.toString();
	}

	static Intent openRow(WifiOrderListActivity list, int tab, int row) {
		ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.vievpager)).getChildAt(tab).findViewById(R.id.wifi_order_list_view);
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
	}
}
