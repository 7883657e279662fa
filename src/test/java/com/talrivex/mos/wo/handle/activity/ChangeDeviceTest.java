/*
 * Drives the change-device flow from its menu entry. A device type and number are accepted, and
 * the add screen this starts takes the new MAC; the tests then check the newest stored device
 * change and line. A recyclable box first goes through the recycle screen, which needs a reason
 * when the box is not taken back. The query form lists changes and opens their detail and process
 * screens. The static helpers are chained by the tests: build the screen, answer a picker, accept
 * a number, enter the MAC, then read the last change.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talrivex.mos.wo.handle.activity.WoDetailActivityTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.ChangeDeviceActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.ChangeDeviceAddActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.ChangeDeviceDetailQueryActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.ChangeDeviceProessQueryActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.MaintenanceTest;
import com.talrivex.mos.wo.handle.activity.shanxi.QueryToListActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.TerminalRecycleActivity;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ChangeDeviceTest extends MosTestCase {

	/**
	 * Builds the change-device screen from the menu intent for "mos_home_change_device" and calls
	 * settle() before handing it back.
	 */
	static ChangeDeviceActivity changeDevice() {
		ChangeDeviceActivity screen = Robolectric.buildActivity(ChangeDeviceActivity.class,
				MaintenanceTest.menu("mos_home_change_device", ChangeDeviceActivity.class)).setup().get();
		settle();
		return screen;
	}

	/** Opens the picker of the row and picks the item */
	static void pick(View row, int item) {
		row.performClick();
		// clickOnItem acts on the latest alert dialog, so the row's click must have opened a list
		// dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Looks up the device of the type by its number */
	static void accept(ChangeDeviceActivity screen, int type, String accNbr) {
		// The type is an index in the device-type picker. The tests use 0 for the box that goes to
		// the recycle screen, and 1 and 2 for lines that go straight to the add screen.
		pick(screen.findViewById(R.id.layout_device_type), type);
		((EditText) screen.findViewById(R.id.acc_nbr_text)).setText(accNbr);
		screen.findViewById(R.id.acceptance_btn).performClick();
		settle();
	}

	/** Enters the new MAC on the change screen the intent opens */
	static ChangeDeviceAddActivity add(Intent intent, String mac) {
		ChangeDeviceAddActivity add = Robolectric.buildActivity(ChangeDeviceAddActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.query_mode_text)).setText(mac);
		// The add button submits the new MAC; a successful entry finishes the add screen, which
		// the tests check with isFinishing.
		add.findViewById(R.id.change_device_add_btn).performClick();
		settle();
		return add;
	}

	static JSONObject lastChange() {
		JSONArray changes = Records.list("deviceChanges");
		// Newest stored device change; with none recorded the index is -1 and the lookup fails.
		return changes.getJSONObject(changes.size() - 1);
	}

	@Test
	public void changesAnOntWithItsReasonAndTurnsToTheQuery() {
		ChangeDeviceActivity screen = changeDevice();
		assertEquals("终端故障", ((TextView) screen.findViewById(R.id.change_reason_text)).getText().toString());
		// Reason item 1 replaces the default shown above and is what the stored change carries as
		// its reason name.
		pick(screen.findViewById(R.id.layout_change_reason), 1);
		accept(screen, 1, "035112345678");
		assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
		// Accepting starts the add screen for a result, which is handed back below through
		// receiveResult.
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		ChangeDeviceAddActivity add = Robolectric.buildActivity(ChangeDeviceAddActivity.class, started).setup().get();
		// The add screen lists 11 resource rows, and the line's current MAC is its first
		// old-device row.
		assertEquals(11, ((ViewGroup) add.findViewById(R.id.layout_res)).getChildCount());
		assertEquals(List.of("mac地址", "00:1A:2B:3C:4D:01"),
				texts(((ViewGroup) add.findViewById(R.id.layout_old_device)).getChildAt(0)));

		add = add(started, "00:1A:2B:3C:4D:31");
		assertEquals("录入成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		JSONObject change = lastChange();
		assertEquals(List.of("035112345678", "00:1A:2B:3C:4D:01", "00:1A:2B:3C:4D:31", "终端升级"), List.of(change.getString("accNbr"),
				change.getString("oldMacInfo"), change.getString("newMacInfo"), change.getJSONObject("info").getString("chgReasonName")));
		// Feeding the add screen's result code and intent back makes the change screen switch from
		// the acceptance form to the query form.
		shadowOf(screen).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_query).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.layout_acceptance).getVisibility());

		// the line is found by its new MAC
		screen = changeDevice();
		pick(screen.findViewById(R.id.layout_query_mode), 1);
		accept(screen, 1, "00:1A:2B:3C:4D:31");
		assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRouterChangesThroughTheRouterOperationAndAnUnknownNumberIsSaid() {
		ChangeDeviceActivity screen = changeDevice();
		accept(screen, 2, "035100000000");
		assertEquals("未查询到该号码的路由器设备", ShadowToast.getTextOfLatestToast());
		// The second number has a router, and its new MAC is written into the stored line as well
		// as into the change record.
		accept(screen, 2, "035187654321");
		ChangeDeviceAddActivity add = add(shadowOf(screen).getNextStartedActivityForResult().intent, "00:1A:2B:3C:4D:36");
		assertEquals("录入成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertEquals("00:1A:2B:3C:4D:06", lastChange().getString("oldMacInfo"));
		assertEquals("00:1A:2B:3C:4D:36", Records.find("deviceLines", "accNbr", "035187654321").getJSONObject("line").getString("macAddress"));
	}

	@Test
	public void aRecyclableBoxIsRecycledOrGivenAReasonBeforeItsChange() {
		ChangeDeviceActivity screen = changeDevice();
		accept(screen, 0, "035112345678");
		// A recyclable box starts the recycle screen rather than the add screen, and not for a
		// result.
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(TerminalRecycleActivity.class.getName(), started.getComponent().getClassName());
		TerminalRecycleActivity recycle = Robolectric.buildActivity(TerminalRecycleActivity.class, started).setup().get();
		settle();
		assertEquals("IPTV设备", ((TextView) recycle.findViewById(R.id.tv_device_name)).getText().toString());
		recycle.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择未回收原因", ShadowToast.getTextOfLatestToast());
		// the reasons a device is not recycled
		recycle.findViewById(R.id.tv_shibai).performClick();
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		// Item 1 of the three reasons is stored on the change as deviceNoRecoverReason "12", and
		// the remark as its detail.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditLabelText) recycle.findViewById(R.id.et_beizhu)).setValue("客户外出");
		recycle.findViewById(R.id.btn_ok).performClick();
		assertTrue(recycle.isFinishing());

		// Once the recycle screen finishes, it has started the add screen itself.
		ChangeDeviceAddActivity add = add(shadowOf(recycle).getNextStartedActivity(), "00:1A:2B:3C:4D:32");
		assertTrue(add.isFinishing());
		JSONObject change = lastChange();
		// Y and N are the recoverable and recovered flags that the recycle choice left on the
		// change.
		assertEquals(List.of("Y", "N", "12", "客户外出"), List.of(change.getString("deviceRecoverableFlag"),
				change.getString("deviceRecoverFlag"), change.getString("deviceNoRecoverReason"), change.getString("deviceNoRecoverDetail")));
	}

	@Test
	public void queryListsTheChangesAndShowsADetailAndItsProcess() {
		ChangeDeviceActivity screen = changeDevice();
		// The title bar's right button brings up the query fields used next.
		screen.findViewById(com.talrivex.framework.R.id.titlebar_img_btn_right).performClick();
		// Item 0 of the completion filter leaves one change, CHG2026120001, in the list.
		pick(screen.findViewById(R.id.layout_is_completed), 0);
		screen.findViewById(R.id.query_btn).performClick();
		QueryToListActivity list = Robolectric.buildActivity(QueryToListActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		settle();
		ListView changes = (ListView) list.findViewById(R.id.wo_list_view);
		assertEquals(1, changes.getCount());
		assertTrue(texts(changes.getAdapter().getView(0, null, changes)).contains("CHG2026120001"));

		// Tapping the row opens the change's detail, whose rows are checked as label and value
		// pairs.
		changes.performItemClick(null, 0, 0);
		ChangeDeviceDetailQueryActivity detail = Robolectric.buildActivity(ChangeDeviceDetailQueryActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		settle();
		List<String> rows = texts(detail.findViewById(R.id.layout_res));
		assertTrue(rows.toString(), rows.containsAll(List.of("定单号", "CHG2026120001", "换终端原因", "终端故障", "SVLAN", "1202")));
		assertEquals(List.of("mac地址", "00:1A:2B:3C:4D:12", "设备厂家", "华为", "设备型号", "HG8245H"),
				texts(detail.findViewById(R.id.layout_new_device)));

		detail.findViewById(R.id.change_device_proess_btn).performClick();
		ChangeDeviceProessQueryActivity process = Robolectric.buildActivity(ChangeDeviceProessQueryActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		settle();
		ViewGroup steps = (ViewGroup) process.findViewById(R.id.proc_relay_content);
		// The process screen shows three steps; the third holds the step name, its state and the
		// dispatch and status times.
		assertEquals(3, steps.getChildCount());
		assertEquals(List.of("终端激活", "处理完成", "派工时间：", "2026-12-08 09:40:00", "状态时间：", "2026-12-08 10:05:00"),
				texts(steps.getChildAt(2)));
	}
}
