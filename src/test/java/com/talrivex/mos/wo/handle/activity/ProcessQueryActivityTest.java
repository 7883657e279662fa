/*
 * Drives the process query opened from the home entry. An empty query gives a toast and an unknown
 * order number gives a no-data toast. A phone number lists its sales orders in
 * OrderDetailInfoActivity, and picking one opens ProcessQueryWoListActivity with one row per
 * process step. A step added to the stub's record afterwards shows once the list is pulled down
 * with raw touch events. Each screen is built from the intent the previous one started.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.framework.view.EditLabelText;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.RefreshableView;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProcessQueryActivityTest extends MosTestCase {

	/**
	 * Reads the text of the TextView with this id inside the given view.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void findsTheSalesOrdersOfANumberAndShowsTheStepsOfOnesWorkOrders() {
		ProcessQueryActivity query = Robolectric.buildActivity(ProcessQueryActivity.class,
				WoQueryActivityTest.fromHome("mos_home_process_query")).setup().get();
		query.findViewById(R.id.process_btn).performClick();
		assertEquals("请输入查询条件！", ShadowToast.getTextOfLatestToast());
		((EditLabelText) query.findViewById(R.id.process_query_order_number_content)).setValue("999");
		query.findViewById(R.id.process_btn).performClick();
		// The no-data toast appears only after OrderDetailInfoActivity is built from the started
		// intent, so that screen runs the query.
		Robolectric.buildActivity(OrderDetailInfoActivity.class, shadowOf(query).getNextStartedActivity()).setup();
		settle();
		assertEquals("没有查询到流程数据", ShadowToast.getTextOfLatestToast());
		((EditLabelText) query.findViewById(R.id.process_query_order_number_content)).setValue("");
		((EditLabelText) query.findViewById(R.id.process_query_business_content)).setValue("13511110001");
		query.findViewById(R.id.process_btn).performClick();
		OrderDetailInfoActivity orders = Robolectric.buildActivity(OrderDetailInfoActivity.class,
				shadowOf(query).getNextStartedActivity()).setup().visible().get();
		settle();
		ListView list = orders.getListView();
		// The adapter reports one item more than the two orders the number has; position 2 is read
		// as the second order.
		assertEquals(2, list.getAdapter().getCount() - 1);
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("EXTS1003", text(second, R.id.order_result_list_item_extsonbr));
		assertEquals("宽带提速", text(second, R.id.order_result_list_item_businessname));

		list.performItemClick(second, 2, 2);
		Intent steps = shadowOf(orders).getNextStartedActivity();
		// The step list gets the order's soNbr S1003 as soNum, while the list row shows its
		// external number EXTS1003.
		assertEquals("S1003", steps.getStringExtra("soNum"));
		ProcessQueryWoListActivity screen = Robolectric.buildActivity(ProcessQueryWoListActivity.class, steps).setup().visible().get();
		settle();
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.proc_relay_content);
		assertEquals(1, rows.getChildCount());
		assertEquals("速率变更", text(rows.getChildAt(0), R.id.lift_title).trim());
		// The step row joins the step's time and its status with one space.
		assertEquals("2024-06-02 09:30:00 已完成", text(rows.getChildAt(0), R.id.com_date_busi_sts));

		// a step added meanwhile shows when the list is pulled down
		Records.find("salesOrders", "soNbr", "S1003").getJSONArray("processWos").add(
				com.alibaba.fastjson.JSON.parseObject("{woNbr:'W0904',woType:'装机',stepName:'上门调测',runSts:'处理中',urgeWOList:[{woNbr:'U9',woType:'催装'}]}"));
		RefreshableView refresh = (RefreshableView) screen.findViewById(R.id.refresh_root);
		// The gesture goes down at y=10, moves ten times by 40 px to y=410 and lifts there after
		// 120 ms, a 400 px pull; every event shares the same down time.
		long now = SystemClock.uptimeMillis();
		int x = refresh.getWidth() / 2;
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, 10 + 40 * i, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, 410, 0));
		settle();
		assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
		// The refreshed list holds the new step as a second row beneath the first.
		assertEquals(2, rows.getChildCount());
		assertEquals("W0904 装机", text(rows.getChildAt(1), R.id.wo_nbr_process));
		// The added step carries one urge order in urgeWOList, and its row shows the urge image
		// and hides the status title.
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.urge_wo_img).getVisibility());
		assertTrue(rows.getChildAt(1).findViewById(R.id.business_sts_title).getVisibility() == View.GONE);
	}
}
