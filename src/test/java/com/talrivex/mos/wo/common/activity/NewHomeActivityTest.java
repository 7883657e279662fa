/*
 * Tests the home screen reached after signing in: the urgent-order list, menu grids, notice strip,
 * resource-app download, personal and settings tabs, grab mode and the double-back exit. home()
 * signs in and builds the home screen from the intent that the sign-in started. openFromSettings,
 * clickMenu and pullDown are public, so the tests of other screens reuse them. Tests change the
 * server records held in Records, either before opening home or between reloads, and then read the
 * views, toasts and started intents.
 */
package com.talrivex.mos.wo.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.models.HomeMenu;
import com.talrivex.mos.wo.handle.activity.BulletinListActivity;
import com.talrivex.mos.wo.handle.activity.NoticeActivity;
import com.talrivex.mos.wo.handle.activity.WoDetailActivity;
import com.talrivex.mos.wo.handle.activity.WoDetailActivityTest;
import com.talrivex.mos.wo.handle.service.GpsService;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NewHomeActivityTest extends MosTestCase {

	/** Signs in as zhangsan and opens the home screen the sign-in starts */
	public static NewHomeActivity home() {
		Intent next = shadowOf(signIn("zhangsan", "Abc@1234")).getNextStartedActivity();
		NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, next).setup().get();
		// The lists and menus that tests read right after home() must already be loaded, so settle
		// runs before returning.
		settle();
		return home;
	}

	/** Signs in as zhangsan, clicks the settings tab's row and returns the intent it starts */
	public static Intent openFromSettings(int row) {
		NewHomeActivity home = home();
		home.findViewById(R.id.radioBut_setting).performClick();
		// Idling the main looper runs the work posted by the tab switch before the row is clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.findViewById(row).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * Finds the adapter position whose HomeMenu has the code, builds that item's view and clicks
	 * it; an absent code fails with the code named rather than with a null pointer.
	 */
	public static void clickMenu(GridView grid, String menuCode) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (menuCode.equals(((HomeMenu) grid.getAdapter().getItem(i)).getMenuCode())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
				return;
			}
		}
		throw new AssertionError("no menu " + menuCode);
	}

	@Test
	public void homeShowsUrgentOrdersMenusAndNotices() {
		NewHomeActivity home = home();
		LinearLayout orders = (LinearLayout) home.findViewById(R.id.ll_jinjidan_list);
		// The two seeded urgent orders, listed in this order.
		assertEquals(2, orders.getChildCount());
		assertEquals("王五", ((TextView) orders.getChildAt(0).findViewById(R.id.wo_handle_list_item_cust_name)).getText().toString());
		assertEquals("赵六", ((TextView) orders.getChildAt(1).findViewById(R.id.wo_handle_list_item_cust_name)).getText().toString());
		orders.getChildAt(0).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(WoDetailActivity.class.getName(), opened.getComponent().getClassName());
		WoDetailActivity detail = Robolectric.buildActivity(WoDetailActivity.class, opened).setup().get();
		settle();
		// WO1001 on the basic-info tab shows that the tapped row opened its own order.
		assertTrue(WoDetailActivityTest.texts(WoDetailActivityTest.tab(detail, "基本信息")).contains("WO1001"));

		GridView top = (GridView) home.findViewById(R.id.home_top_menucode);
		assertEquals(4, top.getAdapter().getCount());
		clickMenu(top, "mos_home_wo_grob");
		// The grab menu refuses with a toast while grab mode is off.
		assertEquals("请在设置中打开抢单模式！", ShadowToast.getTextOfLatestToast());

		// the notice strip opens the notices
		android.view.ViewGroup strip = (android.view.ViewGroup) home.findViewById(R.id.tb);
		assertTrue(strip.getChildCount() > 0);
		strip.getChildAt(0).performClick();
		assertEquals(NoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeTabAndPullDownReloadTheUrgentOrders() throws Exception {
		NewHomeActivity home = home();
		// The first record is removed after the list has loaded, so the two rows stay until a
		// reload, and leaving the home tab and coming back triggers one; remove returns the record
		// so it can be put back below.
		Object first = Records.list("emergentWos").remove(0);
		home.findViewById(R.id.radioBut_other).performClick();
		home.findViewById(R.id.radioBut_home).performClick();
		settle();
		LinearLayout orders = (LinearLayout) home.findViewById(R.id.ll_jinjidan_list);
		assertEquals(1, orders.getChildCount());
		assertEquals("赵六", ((TextView) orders.getChildAt(0).findViewById(R.id.wo_handle_list_item_cust_name)).getText().toString());

		Records.list("emergentWos").add(first);
		// The record goes back at the end of the list. The pull-down reload toasts its completion
		// and refills the same LinearLayout, so orders is still the view to check.
		pullDown(home.findViewById(R.id.demo_swiperefreshlayout));
		assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
		assertEquals(2, orders.getChildCount());

		// every urgent order dealt with: the refresh leaves none listed
		Records.list("emergentWos").clear();
		pullDown(home.findViewById(R.id.demo_swiperefreshlayout));
		assertEquals(0, orders.getChildCount());
	}

	/** Pulls the page down: the spinner starts, and its end (an animation Robolectric does not draw) calls the listener */
	public static void pullDown(View layout) throws Exception {
		// All four events share one time. The drag runs from y 10 to 60 and then to 1000, far past
		// the refresh trigger distance, so the layout is refreshing on release; if it were not,
		// the assert fails before the listener is called.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 60, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
		assertTrue(((SwipeRefreshLayout) layout).isRefreshing());
		// mListener is the support library's private field holding the listener; renaming that
		// field there makes this throw NoSuchFieldException.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
		settle();
	}

	@Test
	public void functionGridOpensTheScreenOfAMenuCodeOrSaysThereIsNone() {
		JSONObject unknown = new JSONObject();
		unknown.put("menuCode", "mos_home_unknown");
		unknown.put("menuName", "未知");
		// Added to the first function group's menus before home(), so the other-service grid lists
		// it.
		Records.object("home").getJSONArray("functions").getJSONObject(0).getJSONArray("menus").add(unknown);
		NewHomeActivity home = home();
		home.findViewById(R.id.radioBut_other).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView other = (GridView) home.findViewById(R.id.gv_other_service);
		clickMenu(other, "mos_home_unknown");
		assertEquals("没有该activity", ShadowToast.getTextOfLatestToast());
		// 公告 opens the bulletins
		clickMenu(other, "mos_home_bulletin");
		// Resolving through the package manager checks where the intent leads, whether or not it
		// names a class.
		assertEquals(BulletinListActivity.class.getName(), home.getPackageManager()
				.resolveActivity(shadowOf(home).getNextStartedActivity(), 0).activityInfo.name);
	}

	@Test
	public void theResourceAppNotInstalledIsDownloadedIntoTheAppsOwnFolderAndInstalled() throws Exception {
		NewHomeActivity home = home();
		home.findViewById(R.id.radioBut_other).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// With the resource app not installed, the menu asks whether to download it, and the
		// positive button starts the download.
		clickMenu((GridView) home.findViewById(R.id.gv_resource_service), "mos_home_resource_management");
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peek leaves the intent queued so the next line can take it, while waitFor polls until
		// the download has started the install.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The package is written to the app's external cache folder as mos-res.apk.
		assertEquals(new File(home.getExternalCacheDir(), "mos-res.apk"), apk);
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("Stand-in package"));
	}

	@Test
	public void myTabChangesThePhoneNumber() {
		NewHomeActivity home = home();
		home.findViewById(R.id.radioBut_my).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("张三", ((TextView) home.findViewById(R.id.tv_personal_name)).getText().toString());
		EditText tel = (EditText) home.findViewById(R.id.lt_personal_telnbr);
		tel.setText("1234");
		// A four-digit number is refused locally, so no settle is needed before the toast.
		home.findViewById(R.id.update_number_btn).performClick();
		assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
		tel.setText("13912345678");
		home.findViewById(R.id.update_number_btn).performClick();
		settle();
		assertEquals("更新号码成功", ShadowToast.getTextOfLatestToast());
		// The accepted number reaches the staff record of the signed-in user.
		assertEquals("13912345678", Records.staff("STAFF001").getString("mobile"));
	}

	@Test
	public void settingsCheckTheVersionAndChangeUser() {
		NewHomeActivity home = home();
		// the automatic check at start offers the newer version on the server
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		assertTrue(offer.isShowing());
		offer.dismiss();

		home.findViewById(R.id.radioBut_setting).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Lowering the server's version code to 1 means the manual check finds nothing newer.
		Records.find("appVersions", "packageName", "com.talrivex.mos.wo").put("versionCode", 1);
		// Forgets the dismissed offer, so any dialog found afterwards comes from the manual check.
		ShadowAlertDialog.reset();
		home.findViewById(R.id.select_settings_check_version).performClick();
		settle();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(latest != null && latest.isShowing());

		home.findViewById(R.id.select_settings_change_user).performClick();
		assertTrue(home.isFinishing());
		assertEquals(MainLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void grabModeRunsTheGpsReportAndBackTwiceExits() {
		NewHomeActivity home = home();
		home.findViewById(R.id.radioBut_setting).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.findViewById(R.id.settings_grab_mode).performClick();
		// Turning grab mode on starts GpsService, but Robolectric only records the start, so the
		// test creates the service itself and settles.
		Intent gps = shadowOf(home).getNextStartedService();
		assertEquals(GpsService.class.getName(), gps.getComponent().getClassName());

		Robolectric.setupService(GpsService.class);
		settle();
		// The first location report carries the staff id as TERMINAL_ID.
		JSONObject report = Records.list("staffLocations").getJSONObject(0);
		assertEquals("STAFF001", report.getString("TERMINAL_ID"));

		// A second click turns grab mode off and stops the service.
		home.findViewById(R.id.settings_grab_mode).performClick();
		assertEquals(GpsService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only toasts and keeps the screen open; a second press right after
		// finishes it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
