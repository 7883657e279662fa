/*
 * Covers terminal recycling, reached from an order's detail through 更多 and its 终端回收 cell to the
 * device list and then one device's recycle screen. devices walks that chain and checks that the
 * list's intent resolves to DeviceRecycleInfoActivity, and recycle opens the screen for one list
 * position. The main test needs a failure reason and then a remark for an unrecycled device, and
 * records the failure. Its result reloads the list, the second device is recycled, and the last
 * result closes the list. Finally the list variant that reads the order from preferences shows the
 * stored reason and remark. The other test checks the message for an order with an empty
 * shardingId.
 */
package com.talrivex.mos.wo.handle.activity;

import static com.talrivex.mos.wo.handle.activity.WoDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.DeviceRecycleInfoActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.TerminalRecycleActivity;
import com.talrivex.mos.wo.handle.activity.shanxi.WoDetailMoreBtnActivity;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class TerminalRecycleTest extends MosTestCase {

	/** The order's detail, "更多" and its 终端回收: the order's devices */
	static DeviceRecycleInfoActivity devices(String woNbr) {
		WoDetailActivity detail = WoDetailActivityTest.open(woNbr);
		WoDetailActivityTest.clickButton(detail, "更多");
		WoDetailMoreBtnActivity more = Robolectric.buildActivity(WoDetailMoreBtnActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		GridView grid = more.findViewById(R.id.more_btn_gridview);
		// Every grid cell is checked and each one containing 终端回收 is clicked; if none matches, no
		// activity is started and the next line has nothing to read.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (texts(grid.getAdapter().getView(i, null, grid)).contains("终端回收")) {
				grid.performItemClick(null, i, 0);
			}
		}
		Intent intent = shadowOf(more).getNextStartedActivityForResult().intent;
		// The intent is resolved through the package manager, so it may name its target
		// implicitly, as long as it resolves to this class.
		assertEquals(DeviceRecycleInfoActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		DeviceRecycleInfoActivity devices = Robolectric.buildActivity(DeviceRecycleInfoActivity.class, intent).setup().get();
		settle();
		return devices;
	}

	/**
	 * Returns the texts shown by the list row at this position.
	 */
	static List<String> device(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Opens the device's recycling, lets the screen load its reasons */
	static TerminalRecycleActivity recycle(DeviceRecycleInfoActivity devices, int position) {
		((ListView) devices.findViewById(R.id.lv_device_list)).performItemClick(null, position, 0);
		TerminalRecycleActivity recycle = Robolectric.buildActivity(TerminalRecycleActivity.class,
				shadowOf(devices).getNextStartedActivityForResult().intent).setup().get();
		settle();
		return recycle;
	}

	@Test
	public void recyclesTheOrdersDevicesOneWithAReasonAndOneRecycled() {
		DeviceRecycleInfoActivity devices = devices("W1001");
		ListView list = devices.findViewById(R.id.lv_device_list);
		assertEquals(List.of("光猫", "可回收"), device(list, 0));
		// Position 2 is not recyclable, so clicking it gives a toast and opens no recycle screen.
		assertEquals(List.of("路由器", "不可回收"), device(list, 2));
		list.performItemClick(null, 2, 0);
		assertEquals("当前设备不可回收", ShadowToast.getTextOfLatestToast());

		TerminalRecycleActivity recycle = recycle(devices, 0);
		recycle.findViewById(R.id.btn_ok).performClick();
		// The reason is checked before the remark, so the two toasts come in this order.
		assertEquals("请选择失败原因", ShadowToast.getTextOfLatestToast());
		recycle.findViewById(R.id.tv_shibai).performClick();
		// Failure reason item 2 is chosen; the record below stores it as failReasonId 13.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		recycle.findViewById(R.id.btn_ok).performClick();
		assertEquals("备注不能为空，请填写", ShadowToast.getTextOfLatestToast());
		((EditLabelText) recycle.findViewById(R.id.et_beizhu)).setValue("设备进水");
		recycle.findViewById(R.id.btn_ok).performClick();
		settle();
		assertEquals("终端设备操作完成", ShadowToast.getTextOfLatestToast());
		JSONObject ont = Records.find("recycleDevices", "soExtPrptyId", "P1001");
		// The device is stored as not recycled (N), with the reason, the remark and the staff
		// name.
		assertEquals(List.of("N", "13", "设备进水", "张三"), List.of(ont.getString("isRecycled"), ont.getString("failReasonId"),
				ont.getString("remarks"), ont.getString("woStaffName")));
		// two devices were waiting: the list is loaded again
		shadowOf(devices).receiveResult(new Intent(devices, TerminalRecycleActivity.class), shadowOf(recycle).getResultCode(),
				shadowOf(recycle).getResultIntent());
		settle();
		// The returned result reloads the list, and device 0 is now marked as already processed.
		assertEquals(List.of("光猫", "可回收（已进行过回收）"), device(list, 0));

		recycle = recycle(devices, 1);
		recycle.findViewById(R.id.tv_huishou).performClick();
		// Picking recycle option 0 needs no reason or remark, and the device is stored as Y.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		recycle.findViewById(R.id.btn_ok).performClick();
		settle();
		assertEquals("回收成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("Y", Records.find("recycleDevices", "soExtPrptyId", "P1002").getString("isRecycled"));
		// the last device waiting: back to the order
		shadowOf(devices).receiveResult(new Intent(devices, TerminalRecycleActivity.class), shadowOf(recycle).getResultCode(),
				shadowOf(recycle).getResultIntent());
		assertTrue(devices.isFinishing());

		// the device list that reads the order from the preferences hands the device on with its reason and remark
		PreferenceManager.getDefaultSharedPreferences(devices).edit().putString("woNbr", "W1001").putString("shardingId", "1").commit();
		// This list is built with no intent and takes the order from the woNbr and shardingId
		// preferences.
		Activity stored = Robolectric.buildActivity(com.talrivex.mos.wo.handle.activity.shanxi.resinspect.DeviceRecycleInfoActivity.class)
				.setup().get();
		settle();
		((ListView) stored.findViewById(R.id.lv_device_list)).performItemClick(null, 0, 0);
		TerminalRecycleActivity seen = Robolectric.buildActivity(TerminalRecycleActivity.class,
				shadowOf(stored).getNextStartedActivity()).setup().get();
		settle();
		// The stored failReasonName and remark from the first device's record come back on its
		// recycle screen.
		assertEquals(ont.getString("failReasonName"), ((TextView) seen.findViewById(R.id.tv_shibai)).getText().toString());
		assertEquals("设备进水", ((EditLabelText) seen.findViewById(R.id.et_beizhu)).getValue());
	}

	@Test
	public void anOrderWithoutItsNumbersGetsTheScreensMessage() {
		// The order's shardingId is emptied in the stub record before the chain is walked.
		Records.find("woDetails", "woNbr", "W1001").getJSONObject("order").put("shardingId", "");
		DeviceRecycleInfoActivity devices = devices("W1001");
		assertTrue(ShadowToast.showedToast("入参不能为空"));
		// The list stays empty after the refused load.
		assertEquals(0, ((ListView) devices.findViewById(R.id.lv_device_list)).getCount());
	}
}
