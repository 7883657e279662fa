/*
 * Signs a user in, follows the started intent into the home screen, and checks its four radio tabs
 * and the pages behind them. The controller field holds that home screen for the length of a test
 * so closeHome can pause, stop and destroy it. Pages come from FragmentFactoryMis.createFragment
 * and are polled until their view holds title1. Urgent-order records are reassigned before or
 * after sign-in to steer what the first page's order list shows.
 */
package com.talrivex.mos.wo.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.fragment.FragmentFactoryMis;
import com.talrivex.mos.wo.common.models.HomeMenu;
import com.talrivex.mos.wo.handle.activity.GetRobListActivity;
import com.talrivex.stub.server.Records;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends MosTestCase {

	private ActivityController<HomeActivity> controller;

	@After
	public void closeHome() {
		// Every test here builds the home through signInToHome, which is what sets controller
		// before this runs.
		controller.pause().stop().destroy();
	}

	private HomeActivity signInToHome() {
		MainLoginActivity login = signIn("wangwu", "Abc@1234");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
		settle();
		return controller.get();
	}

	/** Clicks the tab and waits until its page shows what it loaded */
	private View openTab(int position) {
		((RadioGroup) controller.get().findViewById(R.id.radiobar)).getChildAt(position).performClick();
		return shown(position);
	}

	private static View shown(int position) {
		// The page for a position comes from the factory, and its view is polled until title1
		// exists, with waitFor failing after ten seconds.
		Fragment page = FragmentFactoryMis.createFragment(position);
		waitFor(() -> page.getView() != null && page.getView().findViewById(R.id.title1) != null);
		return page.getView();
	}

	private static String title(View page) {
		return ((TextView) page.findViewById(R.id.titlebar_text)).getText().toString();
	}

	@Test
	public void signInLandsOnTheFourTabsAndEachShowsWhatItLoads() {
		// Assigning the first urgent order to this user's staff id before sign-in puts exactly one
		// order in the first page's list.
		Records.list("emergentWos").getJSONObject(0).put("staffId", "STAFF003");
		HomeActivity home = signInToHome();
		RadioGroup bar = (RadioGroup) home.findViewById(R.id.radiobar);
		String[] names = {"首页", "综合", "个人", "设置"};
		assertEquals(4, bar.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) bar.getChildAt(i)).getText().toString());
		}
		View first = shown(0);
		assertEquals("首页", title(first));
		LinearLayout orders = (LinearLayout) first.findViewById(R.id.ll_jinjidan_list);
		assertEquals(1, orders.getChildCount());
		assertEquals("王五", ((TextView) orders.getChildAt(0).findViewById(R.id.wo_handle_list_item_cust_name)).getText().toString());

		View other = openTab(1);
		assertEquals("综合", title(other));
		GridView wo = (GridView) other.findViewById(R.id.gv_wo_service);
		assertEquals("工单查询", ((HomeMenu) wo.getItemAtPosition(0)).getMenuName());
		View my = openTab(2);
		assertEquals("王五", ((TextView) my.findViewById(R.id.tv_personal_name)).getText().toString());
		assertEquals("设置", title(openTab(3)));
		// After the last tab click the pager sits at index 3, which shows tabs and pages stay in
		// step.
		assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_content_home)).getCurrentItem());

		// made again (the phone turned), a tab loads the page that the home shows
		controller.recreate();
		settle();
		((RadioGroup) controller.get().findViewById(R.id.radiobar)).getChildAt(2).performClick();
		// After recreation the page is found by the tag FragmentPagerAdapter gives it, made of
		// android:switcher, the pager id and the position, rather than through the factory.
		Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content_home + ":2");
		waitFor(() -> page.getView().findViewById(R.id.tv_personal_name) != null);
	}

	@Test
	public void myTabChangesThePhoneNumberOnlyToAValidOne() {
		signInToHome();
		View my = openTab(2);
		EditText tel = (EditText) my.findViewById(R.id.lt_personal_telnbr);
		// The field starts out holding the stored mobile of the signed-in staff record.
		assertEquals("13800000003", tel.getText().toString());

		tel.setText("17012345678");
		my.findViewById(R.id.update_number_btn).performClick();
		settle();
		// The first number is refused with a toast, and the stored mobile keeps its old value.
		assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000003", Records.staff("STAFF003").getString("mobile"));

		tel.setText("13912345678");
		my.findViewById(R.id.update_number_btn).performClick();
		settle();
		assertEquals("更新号码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", Records.staff("STAFF003").getString("mobile"));
	}

	@Test
	public void theGrabOrdersOpenOnceGrabModeIsOnInSettings() {
		HomeActivity home = signInToHome();
		((CheckBox) openTab(3).findViewById(R.id.settings_grab_mode)).performClick();
		// Grab mode is switched on in the settings tab first, and only after that does the grab
		// entry on the first page open the grab list.
		NewHomeActivityTest.clickMenu((GridView) openTab(0).findViewById(R.id.home_top_menucode), "mos_home_wo_grob");
		assertEquals(GetRobListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullingTheHomePageDownShowsTheUrgentOrdersNowHeld() throws Exception {
		signInToHome();
		View first = shown(0);
		// The order is assigned after the home has loaded, so only the reload triggered by the
		// pull-down can show it.
		Records.list("emergentWos").getJSONObject(0).put("staffId", "STAFF003");
		NewHomeActivityTest.pullDown(first.findViewById(R.id.demo_swiperefreshlayout));
		assertEquals(1, ((LinearLayout) first.findViewById(R.id.ll_jinjidan_list)).getChildCount());
	}
}
