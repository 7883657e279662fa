/*
 * Runs the fetch-orders screen end to end: its action string must resolve to this screen, the list
 * starts with three orders, and the test taps, filters, selects and fetches through the real
 * views. Fetching writes the signed-in staff id into each ticked record, and the fetched rows
 * leave the list.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WoHandleFetchListActivityTest extends MosTestCase {

	/**
	 * Builds a fresh row from the adapter instead of reading a laid-out child, so any position can
	 * be read.
	 */
	private static String custName(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.wo_handle_list_item_cust_name))
				.getText().toString();
	}

	@Test
	public void filteredOrdersAreFetchedAndLeaveTheList() {
		signIn("zhangsan", "Abc@1234");
		Intent intent = new Intent("mos_home_wo_fetch");
		// Resolving the intent through the package manager checks the manifest's filter for this
		// action, not just the class.
		assertEquals(WoHandleFetchListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		WoHandleFetchListActivity screen = Robolectric.buildActivity(WoHandleFetchListActivity.class, intent).setup().visible().get();
		settle();
		ListView list = (ListView) screen.findViewById(R.id.wo_list_view);
		assertEquals(3, list.getCount());
		// a tapped order opens its detail without the menu
		list.performItemClick(list.getChildAt(0), 0, 0);
		WoDetailActivity detail = Robolectric.buildActivity(WoDetailActivity.class,
				org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
		settle();
		assertTrue(WoDetailActivityTest.texts(WoDetailActivityTest.tab(detail, "客户信息")).contains("郑一"));
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.wo_detail_menu_layout).getVisibility());

		// With nothing ticked, fetching only warns with a toast and changes no record.
		screen.findViewById(R.id.fetch_wo_btn).performClick();
		assertEquals("请选择您要领取的工单", ShadowToast.getTextOfLatestToast());

		// 专业类型：固话
		screen.findViewById(R.id.titlebar_img_btn_right).performClick();
		screen.findViewById(R.id.exch_type_layout).performClick();
		settle();
		PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = (ListView) popup.getContentView().findViewById(R.id.category_list_view);
		assertEquals(2, options.getCount());
		// Option 1 of the two is the filter the counts below rely on: it leaves two of the three
		// orders.
		options.getAdapter().getView(1, null, options).performClick();
		popup.getContentView().findViewById(R.id.finish_btn).performClick();
		settle();
		assertEquals(2, list.getCount());
		assertEquals("郑二", custName(list, 0));

		((CheckBox) screen.findViewById(R.id.select_btn)).performClick();
		screen.findViewById(R.id.fetch_wo_btn).performClick();
		settle();
		assertEquals("STAFF001", Records.find("workOrders", "woNbr", "W3002").getString("woStaffId"));
		assertEquals("STAFF001", Records.find("workOrders", "woNbr", "W3003").getString("woStaffId"));
		// The order hidden by the filter was never ticked, so it keeps its empty staff id and is
		// the one row left.
		assertEquals("", Records.find("workOrders", "woNbr", "W3001").getString("woStaffId"));
		assertEquals(1, list.getCount());
		assertEquals("郑一", custName(list, 0));
	}
}
