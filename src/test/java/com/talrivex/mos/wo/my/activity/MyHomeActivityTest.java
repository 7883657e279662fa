/*
 * Checks the home that a signed-in user lands on: the redirect after sign-in, the data cached by
 * its refresh, its three tabs and their pages, the home entries, the function grid and the double
 * back press that exits. signInToMyHome keeps the controller in a field. That way the @After hook
 * can tear the home down after every test, and the recreate step can rebuild it.
 */
package com.talrivex.mos.wo.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.MainLoginActivity;
import com.talrivex.mos.wo.common.models.HomeMenu;
import com.talrivex.mos.wo.my.fragment.MyFragmentFactory;
import com.talrivex.stub.server.Records;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyHomeActivityTest extends MosTestCase {

	/**
	 * Set by signInToMyHome, which every test calls first; closeHome needs it to be set.
	 */
	private ActivityController<MyHomeActivity> controller;

	@After
	public void closeHome() {
		// The lifecycle calls run in Android's own order: pause, then stop, then destroy.
		controller.pause().stop().destroy();
	}

	private MyHomeActivity signInToMyHome() {
		MainLoginActivity login = signIn("zhaoliu", "Abc@1234");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MyHomeActivity.class.getName(), next.getComponent().getClassName());
		// what the server holds changes after the sign-in: the home's refresh fetches it
		Records.staff("STAFF004").put("orgName", "城区维护站");
		controller = Robolectric.buildActivity(MyHomeActivity.class, next).setup();
		settle();
		return controller.get();
	}

	private static View shown(int position) {
		// The test uses the factory's fragment for the position as the one the pager shows.
		// waitFor polls until that fragment's view holds its title bar.
		Fragment page = MyFragmentFactory.createFragment(position);
		waitFor(() -> page.getView() != null && page.getView().findViewById(R.id.title1) != null);
		return page.getView();
	}

	private static String title(View page) {
		return ((TextView) page.findViewById(R.id.titlebar_text)).getText().toString();
	}

	@Test
	public void signInLandsOnMyHomeWhoseRefreshStoresTheNewSignInData() {
		MyHomeActivity home = signInToMyHome();
		assertEquals("城区维护站", CacheProcess.getCacheValueInSharedPreferences(home, "orgName"));

		RadioGroup bar = (RadioGroup) home.findViewById(R.id.radiobar);
		String[] names = {"首页", "综合", "设置"};
		assertEquals(3, bar.getChildCount());
		assertEquals("首页", title(shown(0)));
		// Tab 0 shows at start. Tabs 1 and 2 are clicked in turn, and each page's title must equal
		// its tab's label.
		for (int i = 1; i < 3; i++) {
			assertEquals(names[i], ((TextView) bar.getChildAt(i)).getText().toString());
			bar.getChildAt(i).performClick();
			assertEquals(names[i], title(shown(i)));
		}

		// made again (the phone turned), a tab loads the page that the home shows
		controller.recreate();
		settle();
		home = controller.get();
		((RadioGroup) home.findViewById(R.id.radiobar)).getChildAt(1).performClick();
		Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content_home + ":1");
		waitFor(() -> page.getView().findViewById(R.id.title1) != null);
		assertEquals("综合", title(page.getView()));
	}

	@Test
	public void homeEntriesOpenTheAreaTotals() {
		MyHomeActivity home = signInToMyHome();
		View page = shown(0);
		// All four entries start the same area totals screen.
		for (int id : new int[] {R.id.area_totle, R.id.order_totle, R.id.num_totle, R.id.state_analyse}) {
			page.findViewById(id).performClick();
			assertEquals(AreaTotalActivity.class.getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void functionGridOpensTheScreenOfTheMenuCode() {
		MyHomeActivity home = signInToMyHome();
		((RadioGroup) home.findViewById(R.id.radiobar)).getChildAt(1).performClick();
		GridView wo = (GridView) shown(1).findViewById(R.id.gv_wo_service);
		int report = -1;
		// Every item is scanned, so the last match wins, and report stays -1 if none matches.
		for (int i = 0; i < wo.getCount(); i++) {
			if ("mos_home_report".equals(((HomeMenu) wo.getItemAtPosition(i)).getMenuCode())) {
				report = i;
			}
		}
		wo.performItemClick(wo.getChildAt(report), report, 0);
		// The grid starts the screen for a result, and the menu code is the intent's action.
		assertEquals("mos_home_report", shadowOf(home).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void backTwiceWithinASecondExits() {
		MyHomeActivity home = signInToMyHome();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only warns; the second one, within a second, finishes the home.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
