/*
 * Covers the resource-maintenance, port-choice and revisit screens opened from the home screen's
 * second tab. menu() reaches a screen through the home grid and checks that the started intent
 * resolves to the expected class. The maintenance test queries an account, reads its pages, picks
 * a free port through a result round trip, saves it, and then moves the account back the same way,
 * checking the device's port records after each save. The revisit test pages 26 records as 20 plus
 * 6, opens one, asks again, and checks that the list reloads from page one.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import com.talrivex.mos.wo.handle.activity.WoHandleListActivityTest;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MaintenanceTest extends MosTestCase {

	/** Signs in, opens the 综合 tab and its menu; returns the intent the menu starts */
	public static Intent menu(String menuCode, Class<?> screen) {
		NewHomeActivity home = NewHomeActivityTest.home();
		home.findViewById(R.id.radioBut_other).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.gv_other_service), menuCode);
		// These menus start their screens for a result, so the intent is read with
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	private static String value(View root, int id) {
		// Each field is a compound view; its text sits in a child with the framework's value id.
		return ((TextView) root.findViewById(id).findViewById(com.talrivex.framework.R.id.value)).getText().toString();
	}

	@Test
	public void maintenanceShowsTheAccountsResourcesAndMovesItToAFreePort() {
		// the line's distribution box is of a type of two letters
		Records.find("resDevices", "resId", "D101").put("resType", "DP");
		SxResourceMaintenanceActivity query = Robolectric.buildActivity(SxResourceMaintenanceActivity.class,
				menu("mos_home_resource_maint", SxResourceMaintenanceActivity.class)).setup().get();
		((EditText) query.findViewById(R.id.sx_resourse_num_text)).setText("0351-7001001");
		query.findViewById(R.id.sx_resourse_but).performClick();
		settle();
		SxResourceMaintenanceResActivity result = Robolectric.buildActivity(SxResourceMaintenanceResActivity.class,
				shadowOf(query).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) result.findViewById(R.id.sx_viewpager);
		// Joining the four titles lets one assertion check both their text and their order.
		assertEquals("客户信息设备信息号码信息线路信息", "" + pager.getAdapter().getPageTitle(0) + pager.getAdapter().getPageTitle(1)
				+ pager.getAdapter().getPageTitle(2) + pager.getAdapter().getPageTitle(3));
		assertEquals("刘一", value(result.findViewById(R.id.sx_viewpager), R.id.cust_name));
		// Index 3 is the fourth title and index 1 the second. The looper is idled after each
		// switch so the page's views exist before they are read.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7001001", value(pager, R.id.l_line_nbr));
		assertEquals("长风街主干电缆01", value(pager, R.id.cable_names));
		assertEquals("05-01", value(pager, R.id.dp_conn));
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("FE1", value(pager, R.id.used_port));
		assertEquals("长风小区分光器01", value(pager, R.id.obd_name));

		// the used port opens the port choice: the device's free ports
		pager.findViewById(R.id.used_port).performClick();
		Intent choose = shadowOf(result).getNextStartedActivityForResult().intent;
		SxResMainResultPortActivity ports = Robolectric.buildActivity(SxResMainResultPortActivity.class, choose).setup().get();
		((EditText) ports.findViewById(R.id.dom_name)).setText("FE");
		ports.findViewById(R.id.device_find_query_btn).performClick();
		settle();
		ListView list = ports.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("FE3", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		list.performItemClick(null, 1, 1);
		assertTrue(ports.isFinishing());
		// The result is delivered by hand: the port screen's result intent goes back to the result
		// screen as RESULT_OK for the same request intent.
		shadowOf(result).receiveResult(choose, Activity.RESULT_OK, shadowOf(ports).getResultIntent());
		assertEquals("FE3", value(pager, R.id.used_port));

		View save = pager.findViewById(R.id.sx_resourse_device_but);
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		settle();
		assertEquals("端口变更成功", ShadowToast.getTextOfLatestToast());
		// After the save, port index 2 holds the account and index 0 is empty, so the save writes
		// both ports.
		assertEquals("0351-7001001", Records.find("resDevices", "resId", "D001").getJSONArray("ports").getJSONObject(2).getString("accNbr"));
		assertEquals("", Records.find("resDevices", "resId", "D001").getJSONArray("ports").getJSONObject(0).getString("accNbr"));

		// a second change from the same screen moves the account from the port just saved, back to the first
		pager.findViewById(R.id.used_port).performClick();
		choose = shadowOf(result).getNextStartedActivityForResult().intent;
		ports = Robolectric.buildActivity(SxResMainResultPortActivity.class, choose).setup().get();
		((EditText) ports.findViewById(R.id.dom_name)).setText("FE1");
		ports.findViewById(R.id.device_find_query_btn).performClick();
		settle();
		ports.getListView().performItemClick(null, 0, 0);
		shadowOf(result).receiveResult(choose, Activity.RESULT_OK, shadowOf(ports).getResultIntent());
		// The same save button is clicked again; it must save the second choice, not repeat the
		// first.
		save.performClick();
		settle();
		assertEquals("端口变更成功", ShadowToast.getTextOfLatestToast());
		assertEquals("FE1", value(pager, R.id.used_port));
		assertEquals("0351-7001001", Records.find("resDevices", "resId", "D001").getJSONArray("ports").getJSONObject(0).getString("accNbr"));
		assertEquals("", Records.find("resDevices", "resId", "D001").getJSONArray("ports").getJSONObject(2).getString("accNbr"));
	}

	@Test
	public void maintenanceWantsAnAccountAndFindsNothingForAnUnknownOne() {
		signIn("zhangsan", "Abc@1234");
		SxResourceMaintenanceActivity query = Robolectric.buildActivity(SxResourceMaintenanceActivity.class,
				new Intent("mos_home_resource_maint")).setup().get();
		// Clears started intents so the null check at the end sees only what the queries start.
		shadowOf(query).clearNextStartedActivities();
		// An empty account is refused with a prompt before any search.
		query.findViewById(R.id.sx_resourse_but).performClick();
		assertEquals("请输入查询条件！", ShadowToast.getTextOfLatestToast());
		((EditText) query.findViewById(R.id.sx_resourse_num_text)).setText("0351-7009999");
		query.findViewById(R.id.sx_resourse_but).performClick();
		settle();
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		// An unknown account gets a no-data toast and opens no result screen.
		assertNull(shadowOf(query).getNextStartedActivity());
	}

	@Test
	public void revisitsAreListedReadAndAskedAgain() {
		for (int i = 3; i <= 26; i++) { // 26 revisits: a page of 20 and a second of 6
			// Each copy clones one existing record and changes only its number, so numbers 3 to 26
			// join the two records already there.
			JSONObject more = (JSONObject) Records.find("revisitOrders", "soNbr", "SO2026121002").clone();
			more.put("soNbr", "SO20261210" + i);
			Records.list("revisitOrders").add(more);
		}
		SxReVisitListViewActivity visits = Robolectric.buildActivity(SxReVisitListViewActivity.class,
				menu("mos_home_revisit_query", SxReVisitListViewActivity.class)).setup().get();
		settle();
		ListView list = (ListView) visits.findViewById(R.id.revisit_list_view);
		View refresh = visits.findViewById(R.id.revisit_refresh_view);
		// The first load holds one page of 20, and a pull up at the end appends the other 6.
		assertEquals(20, list.getAdapter().getCount());
		WoHandleListActivityTest.pullUpAtEnd(list, refresh);
		assertEquals(26, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("陈二", ((TextView) row.findViewById(R.id.custom_name)).getText().toString());
		assertEquals("不满意", ((TextView) row.findViewById(R.id.visit_result)).getText().toString());
		// The overtime field must read as digits followed by hour, minute and second units.
		assertTrue(((TextView) row.findViewById(R.id.visit_over_time)).getText().toString().matches("\\d+时\\d+分\\d+秒"));

		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(visits).getNextStartedActivityForResult().intent;
		SxReVisitDetailActivity detail = Robolectric.buildActivity(SxReVisitDetailActivity.class, open).setup().get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp);
		assertEquals("SO2026121001", ((TextView) pager.findViewById(R.id.order_num)).getText().toString());
		pager.setCurrentItem(1);
		settle();
		ListView records = (ListView) pager.findViewById(R.id.lv_revisit_record);
		assertEquals("客户反映网速慢，不满意", ((TextView) records.getAdapter().getView(0, null, records)
				.findViewById(R.id.tv_remarks)).getText().toString());

		pager.setCurrentItem(0);
		pager.findViewById(R.id.again_visit_btn).performClick();
		settle();
		assertEquals("发起回访成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		// Asking again sets the record's visitResult to 3, and the row then shows the waiting
		// status.
		assertEquals("3", Records.find("revisitOrders", "soNbr", "SO2026121001").getString("visitResult"));
		// Hands the detail's result code and intent back to the list, which then reloads.
		shadowOf(visits).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		settle();
		assertEquals(20, list.getAdapter().getCount()); // page 1 again, no page repeated
		row = list.getAdapter().getView(0, null, list);
		assertEquals("等待回访", ((TextView) row.findViewById(R.id.visit_result)).getText().toString());

		// A drag down refreshes to one page of 20; the pull up that follows appends the 6 again
		// and does not repeat page one.
		WoHandleListActivityTest.pull(refresh, 400);
		assertEquals(20, list.getAdapter().getCount());
		WoHandleListActivityTest.pullUpAtEnd(list, refresh);
		assertEquals(26, list.getAdapter().getCount());
	}
}
