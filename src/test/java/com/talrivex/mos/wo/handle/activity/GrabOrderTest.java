/*
 * Covers grab mode: listing open orders with their distance from the phone, grabbing one from the
 * list or from the map screen, giving a grabbed order back with a reason, and grabbing from a
 * second page of results. Before each test, location permission is granted, a GPS fix is simulated
 * at G2001's place, the grab-mode preference is set on, and the home screen is built. Screens are
 * then opened from home menu codes through the activity that home starts. Every outcome is checked
 * both on screen and in the stub server's grabOrders records.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivityTest;
import com.talrivex.mos.wo.handle.activity.baiduNavi.DrivingPlanActivity;
import com.talrivex.stub.server.Records;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class GrabOrderTest extends MosTestCase {

	/**
	 * Built fresh before each test and used by open to start menu screens.
	 */
	private NewHomeActivity home;

	/** Signed in, standing at G2001's place, grab mode on */
	@Before
	public void signedInWithGrabModeOn() {
		Context app = RuntimeEnvironment.getApplication();
		// Location access is granted before the fix is simulated, so the screens can read
		// position.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.8060);
		here.setLongitude(112.5620);
		here.setTime(System.currentTimeMillis());
		// The simulated fix is the last known GPS location, which puts G2001 at distance 0.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// The preference is committed before home is built, so the home screen starts in grab
		// mode.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isGrabMode", true).commit();
		home = NewHomeActivityTest.home();
	}

	/** Opens the home menu's screen as the home screen starts it */
	private <T extends Activity> T open(String menuCode, Class<T> screen) {
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.home_top_menucode), menuCode);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Each screen is built from the intent home actually started, so any extras come from the
		// app and not from the test.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.all_task_get_list_view);
		// getView with a null convertView builds a fresh row, so reading rows never reuses views
		// between positions.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void grabFromTheListThenGiveItBackWithAReason() {
		GetRobListActivity open = open("mos_home_wo_grob", GetRobListActivity.class);
		ListView list = (ListView) open.findViewById(R.id.all_task_get_list_view);
		// Three open orders. Row 0 is at the phone's place, row 1 is 5.7 km away, and row 2 has no
		// known place, so it shows the unknown-distance text.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("03515552001", text(row(open, 0), R.id.acc_nbr));
		assertEquals("0.00m", text(row(open, 0), R.id.distance));
		assertEquals("5.7km", text(row(open, 1), R.id.distance));
		assertEquals("未知距离", text(row(open, 2), R.id.distance));

		// A successful grab removes the row from the open list (3 to 2) and stores the signed-in
		// staff id on the order.
		row(open, 0).findViewById(R.id.grab).performClick();
		settle();
		assertEquals("抢单成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("STAFF001", Records.find("grabOrders", "extSoNbr", "G2001").getString("woStaffId"));

		AlreadyGetRobListActivity grabbed = open("mos_home_wo_grobed", AlreadyGetRobListActivity.class);
		// The grabbed list shows G2001's number first among its two rows.
		assertEquals(2, ((ListView) grabbed.findViewById(R.id.all_task_get_list_view)).getAdapter().getCount());
		assertEquals("03515552001", text(row(grabbed, 0), R.id.acc_nbr));
		row(grabbed, 0).findViewById(R.id.back_grab).performClick();
		ReturnOrderActivity back = Robolectric.buildActivity(ReturnOrderActivity.class,
				shadowOf(grabbed).getNextStartedActivity()).setup().get();
		settle();
		// the first reason, "无法预约", asks for a remark
		assertEquals("无法预约", ((TextView) back.findViewById(R.id.tv_result)).getText().toString());
		back.findViewById(R.id.btn_return_sure).performClick();
		assertEquals("请填写无法履约原因", ShadowToast.getTextOfLatestToast());
		((EditText) back.findViewById(R.id.edt_remark)).setText("客户外出");
		back.findViewById(R.id.btn_return_sure).performClick();
		settle();
		assertEquals("退单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(back.isFinishing());
		assertEquals(AlreadyGetRobListActivity.class.getName(),
				shadowOf(back).getNextStartedActivity().getComponent().getClassName());
		// Returning the order clears woStaffId to an empty string and stores reason id 7000 with
		// the typed remark.
		assertEquals("", Records.find("grabOrders", "extSoNbr", "G2001").getString("woStaffId"));
		assertEquals("7000", Records.find("grabOrders", "extSoNbr", "G2001").getString("robCancelReasonId"));
		assertEquals("客户外出", Records.find("grabOrders", "extSoNbr", "G2001").getString("robCancelRemarks"));
	}

	@Test
	public void grabFromTheMapWithItsRoutePlan() {
		GetRobListActivity open = open("mos_home_wo_grob", GetRobListActivity.class);
		ListView list = (ListView) open.findViewById(R.id.all_task_get_list_view);
		// The click on position 1 opens the map detail for that order, G2002, whose record is
		// changed below.
		list.performItemClick(row(open, 1), 1, 1);
		Intent detail = shadowOf(open).getNextStartedActivity();
		GetRobDetailMapActivity map = Robolectric.buildActivity(GetRobDetailMapActivity.class, detail).setup().get();
		assertEquals("周八", ((TextView) map.findViewById(R.id.tv_cust_name)).getText().toString());
		map.findViewById(R.id.iv_route_driver).performClick();
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals(DrivingPlanActivity.class.getName(), route.getComponent().getClassName());

		// someone else was quicker
		Records.find("grabOrders", "extSoNbr", "G2002").put("woStaffId", "STAFF009");
		map.findViewById(R.id.img_grab_order).performClick();
		settle();
		assertEquals("该单已被抢", ShadowToast.getTextOfLatestToast());
		// A refused grab shows the toast and leaves the map screen open, so the person can go
		// back.
		assertFalse(map.isFinishing());

		Records.find("grabOrders", "extSoNbr", "G2002").put("woStaffId", "");
		map.findViewById(R.id.img_grab_order).performClick();
		settle();
		assertTrue(map.isFinishing());
		// After a successful grab the map closes with RESULT_OK, and the order carries this
		// staff's id.
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertEquals("STAFF001", Records.find("grabOrders", "extSoNbr", "G2002").getString("woStaffId"));
	}

	@Test
	public void grabOnTheSecondPageReloadsThatPageOnce() {
		// 25 open orders in all: a full page and part of a second
		for (int i = 10; i <= 31; i++) {
			JSONObject order = (JSONObject) Records.find("grabOrders", "extSoNbr", "G2001").clone();
			order.put("extSoNbr", "G20" + i);
			order.put("woNbr", "W20" + i);
			order.put("accNbr", "035155520" + i);
			Records.list("grabOrders").add(order);
		}
		GetRobListActivity open = open("mos_home_wo_grob", GetRobListActivity.class);
		ListView list = (ListView) open.findViewById(R.id.all_task_get_list_view);
		assertEquals(20, list.getAdapter().getCount());
		// Pulling up at the end of the list loads the second page, for 25 rows in all.
		WoHandleListActivityTest.pullUpAtEnd(list, open.findViewById(R.id.refresh_view));
		assertEquals(25, list.getAdapter().getCount());
		String grabbed = text(row(open, 20), R.id.acc_nbr);

		// Row 20 is the first row of the second page.
		row(open, 20).findViewById(R.id.grab).performClick();
		settle();
		assertEquals("抢单成功！", ShadowToast.getTextOfLatestToast());
		// One grab leaves 24 rows. The loop then checks that no number appears twice and that the
		// grabbed one is gone, which fails if the reload adds the second page again.
		assertEquals(24, list.getAdapter().getCount());
		Set<String> listed = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String shown = text(row(open, i), R.id.acc_nbr);
			assertTrue(shown + " listed twice", listed.add(shown));
		}
		assertFalse(grabbed + " still listed", listed.contains(grabbed));
	}
}
