/*
 * Exercises the order list screen, whose ViewPager holds one page per order type, each with its
 * own pull-to-refresh list. open() signs in and starts the screen the way the home grid does,
 * shownPage and shownList reach the current page's list through the pager adapter, and pull()
 * sends a synthetic drag: down to refresh, up to load the next page. Other test classes reuse
 * open, shownList, custName, pull and pullUpAtEnd, so changing them affects those tests too. The
 * tests cover tab counts, paging that appends rows, an empty next page, the filter popup with
 * sorting, and where a tapped row leads.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class WoHandleListActivityTest extends MosTestCase {

	/** Opens the list as the home grid does, with the menu code as the action */
	static WoHandleListActivity open(String menuCode) {
		signIn("zhangsan", "Abc@1234");
		// Drops intents queued during sign-in, so getNextStartedActivity later returns only what
		// this screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = new Intent(menuCode);
		assertEquals(WoHandleListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		WoHandleListActivity screen = Robolectric.buildActivity(WoHandleListActivity.class, intent).setup().visible().get();
		settle();
		return screen;
	}

	/** The page shown */
	private static View shownPage(WoHandleListActivity screen) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.view_page);
		// The page is whatever the adapter returns for the pager's current position, so after a
		// tab click the looper must be idled first, as the move-tab test does.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	static ListView shownList(WoHandleListActivity screen) {
		return (ListView) shownPage(screen).findViewById(R.id.wo_list_view);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String custName(ListView list, int position) {
		// Builds the row from the adapter, so it works for rows that are not on screen.
		return text(list.getAdapter().getView(position, null, list), R.id.wo_handle_list_item_cust_name);
	}

	@Test
	public void typeMenuOpensItsTabWithEveryTypesCount() {
		WoHandleListActivity screen = open("mos_wo_fault");

		// The fault menu code selects tab index 2 directly, and every tab label shows its own
		// count in brackets, not only the selected one.
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.view_page)).getCurrentItem());
		assertTrue(screen.findViewById(R.id.xiu_name).isSelected());
		assertEquals("(11)", text(screen.getWindow().getDecorView(), R.id.all_name));
		assertEquals("(5)", text(screen.getWindow().getDecorView(), R.id.zhuang_name));
		assertEquals("(1)", text(screen.getWindow().getDecorView(), R.id.xiu_name));
		assertEquals("(1)", text(screen.getWindow().getDecorView(), R.id.huan_name));
		ListView list = shownList(screen);
		assertEquals(1, list.getCount());
		assertEquals("李一", custName(list, 0));

		// the order's detail has its record
		list.performItemClick(list.getChildAt(0), 0, 0);
		WoDetailActivity detail = Robolectric.buildActivity(WoDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		settle();
		assertTrue(WoDetailActivityTest.texts(WoDetailActivityTest.tab(detail, "基本信息")).contains("李一"));
	}

	@Test
	@Config(qualifiers = "w400dp-h2000dp")
	public void theMoveTabKeepsItsOrderWhenPulledUp() {
		WoHandleListActivity screen = open("mos_home_wo_list");
		screen.findViewById(R.id.yan_name).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the page slides in
		View refresh = shownPage(screen).findViewById(R.id.refresh_view);
		// A drag down refreshes the tab, then a drag up asks for the next page; the tab must still
		// end with its single row.
		pull(refresh, 400);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		pull(refresh, -400);
		ListView list = shownList(screen);
		assertEquals(1, list.getCount());
		assertEquals("钱一", custName(list, 0));
	}

	@Test
	@Config(qualifiers = "w400dp-h2000dp") // a screen tall enough to show a whole page
	public void pullUpPagesOnAndTapOpensTheDetail() {
		WoHandleListActivity screen = open("mos_home_wo_list");
		ListView list = shownList(screen);
		assertEquals(3, list.getCount());

		PullToRefreshLayout refresh = (PullToRefreshLayout) shownPage(screen).findViewById(R.id.refresh_view);
		// A drag up of 400 pixels loads the next page and appends it: 3 rows become 6.
		pull(refresh, -400);
		settle();
		list = shownList(screen);
		assertEquals(6, list.getCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(WoDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the order as a serializable extra under the key wo.
		assertEquals("W1001", ((Wo) detail.getSerializableExtra("wo")).getWoNbr());

	}

	@Test
	@Config(qualifiers = "w400dp-h2000dp")
	public void theInstallTabKeepsItsRowsWhenTheNextPageComesBackEmpty() {
		WoHandleListActivity screen = open("mos_wo_normal");
		ListView list = shownList(screen);
		assertEquals(3, list.getCount());

		// meanwhile the two orders of the next page were completed elsewhere
		Records.find("workOrders", "woNbr", "W1004").put("woSts", "done");
		Records.find("workOrders", "woNbr", "W1010").put("woSts", "done");
		pull(shownPage(screen).findViewById(R.id.refresh_view), -400);
		list = shownList(screen);
		assertEquals(3, list.getCount());
		assertEquals("王一", custName(list, 0));
	}

	@Test
	public void filterNarrowsTheListSortOrdersItAndAGroupOrderOpensItsDemand() {
		WoHandleListActivity screen = open("mos_home_wo_list");

		screen.findViewById(R.id.screen_layout).performClick();
		PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = (ListView) popup.getContentView().findViewById(R.id.right_listView);
		// The first option of the popup's right-hand list, the one that narrows the list to a
		// single order.
		options.getAdapter().getView(0, null, options).performClick(); // 告警
		popup.getContentView().findViewById(R.id.finish_btn).performClick();
		settle();
		ListView list = shownList(screen);
		assertEquals(1, list.getCount());
		assertEquals("王一", custName(list, 0));

		// sorting keeps the filter; with none, the orders come latest-assigned first
		screen.findViewById(R.id.screen_layout).performClick();
		// The screen's popup instance is reused, so its content is looked up again and the latest
		// popup is not fetched.
		options = (ListView) popup.getContentView().findViewById(R.id.right_listView);
		// Tapping the same first option again leaves no filter, which the three-row count below
		// confirms.
		options.getAdapter().getView(0, null, options).performClick();
		popup.getContentView().findViewById(R.id.finish_btn).performClick();
		settle();
		screen.findViewById(R.id.sort_layout_bg).performClick();
		settle();
		list = shownList(screen);
		assertEquals(3, list.getCount());
		assertEquals("王一", custName(list, 0));
		assertEquals("太原某集团", custName(list, 1));
		// Row 1 is a group customer's order. Tapping it opens the demand detail, flagged as coming
		// from the order list, and not the order detail.
		list.performItemClick(null, 1, 1);
		Intent demand = shadowOf(screen).getNextStartedActivity();
		assertEquals(DemandDetailActivity.class.getName(), demand.getComponent().getClassName());
		assertEquals("orderList", demand.getStringExtra("sourceFlag"));
		DemandDetailActivity page = Robolectric.buildActivity(DemandDetailActivity.class, demand).setup().get();
		settle();
		assertTrue(DemandDetailActivityTest.pageLoaded(page).contains("\"custName\":\"太原某集团\""));
	}

	/** Drags the layout by dy (negative: up, to load the next page) and lets go */
	public static void pull(View layout, int dy) {
		// Every event shares this down time, so the layout treats them as one gesture.
		long now = SystemClock.uptimeMillis();
		int x = layout.getWidth() / 2;
		int y = layout.getHeight() / 2;
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Each of ten moves goes dy/10 further. For dy -400 that gives y-40, y-80 and so on to
			// y-400, and requestLayout after each step lets the layout apply the new offset.
			layout.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
			layout.requestLayout();
		}
		// The release comes at the full offset, 120 ms after the down and 20 ms after the last
		// move.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle();
	}

	/** Scrolls the list to its last row and pulls up for the next page */
	public static void pullUpAtEnd(ListView list, View refresh) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the last pull folds away
		// Selecting the last row scrolls the list to its end, so the following drag starts from
		// the bottom.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(refresh, -400);
	}
}
