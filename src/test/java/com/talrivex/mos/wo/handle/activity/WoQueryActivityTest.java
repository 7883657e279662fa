package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.framework.view.EditLabelText;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivityTest;
import com.talrivex.mos.wo.handle.models.Wo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WoQueryActivityTest extends MosTestCase {

	/** Signs in and opens the menu of that code from the 综合 tab; returns the intent it starts */
	public static Intent fromHome(String menuCode) {
		NewHomeActivity home = NewHomeActivityTest.home();
		home.findViewById(R.id.radioBut_other).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.gv_wo_service), menuCode);
		return shadowOf(home).getNextStartedActivity();
	}

	/** Searches the orders of a customer's name from the query screen; returns the results */
	public static WoQueryResultActivity search(WoQueryActivity query, String custName) {
		((EditLabelText) query.findViewById(R.id.work_order_query_number3)).setValue(custName);
		query.findViewById(R.id.btn_wo_query).performClick();
		Intent results = shadowOf(query).getNextStartedActivity();
		WoQueryResultActivity screen = Robolectric.buildActivity(WoQueryResultActivity.class, results).setup().visible().get();
		settle();
		return screen;
	}

	/** Taps the first found order as a finger would; returns the intent that opens its detail */
	public static Intent tapFirst(WoQueryResultActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.wo_list_view);
		View row = list.getChildAt(list.getHeaderViewsCount());
		touch(screen, row, MotionEvent.ACTION_DOWN, 0);
		touch(screen, row, MotionEvent.ACTION_UP, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	public static WoQueryActivity openQuery() {
		return Robolectric.buildActivity(WoQueryActivity.class, fromHome("mos_home_wo_query")).setup().get();
	}

	/** A touch at the centre of the view, offset by dx, sent through the screen as the finger would */
	public static void touch(Activity screen, View view, int action, int dx) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				at[0] + view.getWidth() / 4 + dx, at[1] + view.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchesByTheScreensConditionsAndOpensAFoundOrdersDetail() {
		WoQueryActivity query = openQuery();
		query.findViewById(R.id.btn_wo_query).performClick();
		assertEquals("请输入查询条件！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(query).getNextStartedActivity());

		WoQueryResultActivity screen = search(query, "王二");
		ListView list = (ListView) screen.findViewById(R.id.wo_list_view);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("王二", ((TextView) row.findViewById(R.id.wo_handle_list_item_cust_name)).getText().toString());
		Intent detail = tapFirst(screen);
		assertEquals(WoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("W1002", ((Wo) detail.getSerializableExtra("wo")).getWoNbr());

		// a search that matches nothing
		search(query, "无此人");
		assertEquals("无查询结果", ShadowToast.getTextOfLatestToast());
	}
}
