/*
 * Covers the resource inspection screens, from the home menu down to single ports, plus their
 * field pickers and device photos. deviceType walks the home, the menu and the device type list to
 * the sub device list. click finds a list row by its shown text, and texts flattens a view's text;
 * QuotationActivityTest imports both. The tests follow a search by name or by scanned QR code,
 * then port panels down to customer or OBD details. Further tests cover picking a dictionary
 * value, and taking, uploading, viewing and deleting photos on both the inspection screens and
 * their rescheck counterparts. Each screen is built by hand from the intent the previous screen
 * started.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.talrivex.framework.activity.CaptureActivity;
import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivityTest;
import com.talrivex.mos.wo.handle.models.PhotoList;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ResourceInspectionTest extends MosTestCase {

	/** Signs in, opens 综合 and its menu 资源巡检, and picks the device type */
	static SxSubDeviceTypeActivity deviceType(String typeName) {
		NewHomeActivity home = NewHomeActivityTest.home();
		home.findViewById(R.id.radioBut_other).performClick();
		// Idling the main looper lets the tab switch finish before the grid is searched for the
		// menu.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.gv_other_service), "mos_home_resource_inspect");
		Intent menu = shadowOf(home).getNextStartedActivity();
		// The menu intent is resolved through the package manager, so the check holds even when
		// the intent names its target only by action.
		assertEquals(SxDeviceTypeActivity.class.getName(),
				home.getPackageManager().resolveActivity(menu, 0).activityInfo.name);
		SxDeviceTypeActivity types = Robolectric.buildActivity(SxDeviceTypeActivity.class, menu).setup().get();
		settle();
		click((AdapterView<?>) types.findViewById(R.id.sx_device_type_list), typeName);
		// The sub device list is built from whatever intent the type list started when its row was
		// clicked.
		return Robolectric.buildActivity(SxSubDeviceTypeActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
	}

	/** Clicks the row or cell that shows the text */
	static void click(AdapterView<?> list, String text) {
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = list.getAdapter().getView(i, null, (ViewGroup) list);
			seen.addAll(texts(view));
			// The match is on whole elements, not substrings: a cell showing "1-1" does not match
			// "1".
			if (texts(view).contains(text)) {
				list.performItemClick(view, i, i);
				return;
			}
		}
		throw new AssertionError(text + " not in " + seen);
	}

	/**
	 * Depth-first, in child order, this adds the text of each TextView, EditText included since it
	 * extends TextView, and walks the children of each ViewGroup. Views of any other kind add
	 * nothing.
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void findsADeviceByNameSeesItsDataAndCorrectsTheCustomerOnAPort() {
		SxSubDeviceTypeActivity devices = deviceType("ONU设备");
		assertTrue(texts(devices.findViewById(R.id.title1)).contains("ONU设备"));
		devices.findViewById(R.id.sub_search_btn).performClick();
		settle();
		// An empty keyword gives the no-result toast rather than listing every device.
		assertEquals("没有查询结果！", ShadowToast.getTextOfLatestToast());

		((EditText) devices.findViewById(R.id.sub_search_edit)).setText("长风街");
		devices.findViewById(R.id.sub_search_btn).performClick();
		settle();
		AdapterView<?> list = devices.findViewById(R.id.sub_type_list);
		// The keyword matches two devices of this type, and the named one is opened.
		assertEquals(2, list.getAdapter().getCount());
		click(list, "长风街ONU-01");
		SxDeviceInfoResMainActivity device = Robolectric.buildActivity(SxDeviceInfoResMainActivity.class,
				shadowOf(devices).getNextStartedActivity()).setup().get();
		settle();
		List<String> basic = texts(device.findViewById(R.id.detail_layout));
		// The detail section flattens to label and value pairs in display order.
		assertEquals(List.of("设备名称", "长风街ONU-01", "接入方式", "PON上行", "安装地址", "长风街18号楼道"), basic);

		// the panel: a free port has no customer, a used one opens its customer
		GridView ports = device.findViewById(R.id.gridview);
		// Cells are matched by exact text, so clicking "2" opens nothing but a toast, while "1"
		// starts the customer screen.
		click(ports, "2");
		assertEquals("没有对应的客户信息！", ShadowToast.getTextOfLatestToast());
		click(ports, "1");
		SxCustomInfoActivity customer = Robolectric.buildActivity(SxCustomInfoActivity.class,
				shadowOf(device).getNextStartedActivity()).setup().get();
		settle();
		EditLabelText name = customer.findViewById(R.id.sx_cust_name);
		assertEquals("王五 13900000005", name.getValue());
		assertEquals(List.of("状态：", "占用"), texts(customer.findViewById(R.id.sx_zhuangtai)));
		// The edited name and remark are saved to the first connector of the first inspection
		// device record, which is read back below.
		name.setValue("王五 13900000055");
		((EditLabelText) customer.findViewById(R.id.sx_beizhu)).setValue("换号");
		customer.findViewById(R.id.confirm).performClick();
		settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject port = (JSONObject) Records.list("inspectDevices").getJSONObject(0).getJSONArray("connectors").get(0);
		assertEquals("王五 13900000055", port.getString("custInfo"));
		assertEquals("换号", port.getString("remarks"));
	}

	@Test
	public void findsADeviceByItsQrCodeAndOpensTheOBDBehindAPortOfAModule() throws Exception {
		// External storage is reported mounted before the scan runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SxSubDeviceTypeActivity devices = deviceType("分光器");
		devices.findViewById(R.id.sub_scan_btn).performClick();
		// the camera photographs the device's QR code
		scan(devices, CaptureActivity.class, picture("SN20017001", BarcodeFormat.QR_CODE));
		settle();
		assertEquals("SN20017001", ((EditText) devices.findViewById(R.id.sub_search_edit)).getText().toString());
		click((AdapterView<?>) devices.findViewById(R.id.sub_type_list), "学府街分光器-01");
		SxDeviceInfoResMainActivity device = Robolectric.buildActivity(SxDeviceInfoResMainActivity.class,
				shadowOf(devices).getNextStartedActivity()).setup().get();
		settle();

		// the panel shows the modules; a module shows its ports; a used port shows the OBD behind it
		click((GridView) device.findViewById(R.id.gridview), "1框");
		SxLightDevicePortActivity module = Robolectric.buildActivity(SxLightDevicePortActivity.class,
				shadowOf(device).getNextStartedActivity()).setup().get();
		settle();
		assertTrue(texts(module.findViewById(R.id.title1)).contains("1框"));
		GridView ports = module.findViewById(R.id.gridview);
		// The module has two ports. 1-2 is free and gives the no-customer toast, while 1-1 opens
		// the OBD behind it.
		assertEquals(2, ports.getAdapter().getCount());
		click(ports, "1-2");
		assertEquals("没有对应的客户信息！", ShadowToast.getTextOfLatestToast());
		click(ports, "1-1");
		SxObdInfoActivity obd = Robolectric.buildActivity(SxObdInfoActivity.class,
				shadowOf(module).getNextStartedActivity()).setup().get();
		settle();
		// Group and child views are built straight from the adapter with null convertView and
		// parent, so every row counts whether its group is expanded or not.
		ExpandableListAdapter info = ((ExpandableListView) obd.findViewById(R.id.main_expandablelistview)).getExpandableListAdapter();
		List<String> shown = new ArrayList<>();
		for (int group = 0; group < info.getGroupCount(); group++) {
			shown.addAll(texts(info.getGroupView(group, true, null, null)));
			for (int child = 0; child < info.getChildrenCount(group); child++) {
				shown.addAll(texts(info.getChildView(group, child, false, null, null)));
			}
		}
		// Passing shown.toString() as the message prints everything seen if the check fails.
		assertTrue(shown.toString(), shown.containsAll(List.of("客户信息", "李雷", "学府街3号1单元101", "设备信息", "小店OLT-01", "0/1/3")));
		// each customer row shows its label beside its own value
		JSONObject customer = Records.find("inspectDevices", "deviceName", "学府街分光器-01").getJSONArray("connectors")
				.getJSONObject(0).getJSONObject("obd").getJSONArray("custInfo").getJSONObject(0);
		// From the first customer label on, twelve texts must alternate label and value in the
		// stored record's field order, so a label placed beside the wrong field fails.
		int first = shown.indexOf("用户名称");
		assertEquals(List.of("用户名称", customer.getString("custName"), "用户地址", customer.getString("addrName"),
				"语音号码", customer.getString("accNbr"), "语音占用端口", customer.getString("voicePortName"),
				"宽带号码", customer.getString("specialNbr"), "宽带占用端口", customer.getString("xdslPortName")),
				shown.subList(first, first + 12));

		// after the scan, the search button searches by the name typed, not the code scanned, on this
		// screen and on its resource check copy
		((EditText) devices.findViewById(R.id.sub_search_edit)).setText("长风街");
		devices.findViewById(R.id.sub_search_btn).performClick();
		settle();
		// The keyword matches only ONU devices and this list is of splitters, so no result shows
		// the search used the typed name. The scanned code would have found the splitter again.
		assertEquals("没有查询结果！", ShadowToast.getTextOfLatestToast());
		// The rescheck copy is built from the same intent, so it opens on the same device type.
		Activity check = Robolectric.buildActivity(com.talrivex.mos.wo.handle.activity.rescheck.SxSubDeviceTypeActivity.class,
				devices.getIntent()).setup().get();
		check.findViewById(R.id.sub_scan_btn).performClick();
		scan(check, CaptureActivity.class, picture("SN20017001", BarcodeFormat.QR_CODE));
		settle();
		((EditText) check.findViewById(R.id.sub_search_edit)).setText("长风街");
		check.findViewById(R.id.sub_search_btn).performClick();
		settle();
		// On the copy the same search leaves the list empty; only the count is checked there, not
		// a toast.
		assertEquals(0, ((AdapterView<?>) check.findViewById(R.id.sub_type_list)).getAdapter().getCount());
	}

	@Test
	public void picksAValueOfAFieldFromItsDictionary() {
		Intent pick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BasicInfoSelectActivity.class);
		pick.putExtra("contentName", "接入方式");
		pick.putExtra("contentKey", "ONU_IN_WAYS_ID");
		pick.putExtra("stsId", "6002");
		// The extras give the field's label, its dictionary key and the device type. The screen
		// lists that dictionary's values, two here.
		BasicInfoSelectActivity select = Robolectric.buildActivity(BasicInfoSelectActivity.class, pick).setup().get();
		settle();
		AdapterView<?> values = select.findViewById(R.id.list);
		assertEquals(2, values.getAdapter().getCount());
		click(values, "LAN上行");
		// A pick returns at once, with RESULT_OK and the chosen text under stsWords.
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("LAN上行", shadowOf(select).getResultIntent().getStringExtra("stsWords"));
	}

	@Test
	public void takesUploadsViewsAndDeletesADevicePhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SxDeviceInfoResMainActivity.class);
		open.putExtra("deviceName", "长风街ONU-01");
		open.putExtra("deviceId", "D6002001");
		open.putExtra("stsId", "6002");
		SxDeviceInfoResMainActivity device = Robolectric.buildActivity(SxDeviceInfoResMainActivity.class, open).setup().get();
		((ViewPager) device.findViewById(R.id.sx_device_viewpager)).setCurrentItem(2);
		settle();
		GridView photos = device.findViewById(R.id.grdview);
		// Two cells: the one stored photo, and the take-photo cell after it at index 1.
		assertEquals(2, photos.getAdapter().getCount());

		// the last cell takes a photo; the camera stores it where it is asked to
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 0);
		Intent camera = shadowOf(device).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs, so the test writes a 40×400 JPEG itself to the path the screen passed in
		// EXTRA_OUTPUT.
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returning RESULT_OK from the camera makes the device screen start the upload screen for
		// the picture.
		shadowOf(device).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent send = shadowOf(device).getNextStartedActivityForResult().intent;
		SxCameraActivity upload = Robolectric.buildActivity(SxCameraActivity.class, send).setup().get();
		((EditText) upload.findViewById(R.id.edittext)).setText("分纤箱内部");
		((TitleBarView) upload.findViewById(R.id.title1)).getTitleRightTextView().performClick();
		settle();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		JSONObject stored = Records.find("inspectImages", "desc", "分纤箱内部");
		assertEquals("D6002001", stored.getString("deviceId"));
		// The upload screen's result is passed back by hand. The grid then has three cells: two
		// photos and the take-photo cell.
		shadowOf(device).receiveResult(send, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		assertEquals(3, photos.getAdapter().getCount());

		// the new photo opens full screen and is deleted
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 0);
		Intent full = shadowOf(device).getNextStartedActivityForResult().intent;
		SxDeletePhotoActivity pager = Robolectric.buildActivity(SxDeletePhotoActivity.class, full).setup().get();
		TitleBarView title = pager.findViewById(R.id.title1);
		assertTrue(texts(title).contains("2/2"));
		assertEquals("分纤箱内部", ((TextView) pager.findViewById(R.id.remark_text)).getText().toString());
		title.getTitleRightButton().performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(Records.find("inspectImages", "desc", "分纤箱内部"));
		// After the delete, the pager's title drops to 1/1.
		assertTrue(texts(title).contains("1/1"));
		pager.onBackPressed();
		// Going back and passing the pager's result on makes the grid fall to two cells again.
		shadowOf(device).receiveResult(full, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
		assertEquals(2, photos.getAdapter().getCount());
		// The static attachment list keeps the stored photo first after the new one is deleted.
		assertEquals("箱体正面", PhotoList.getSoAttachList().get(0).get("desc"));
	}

	@Test
	public void deletesTheSecondOfTwoPhotosOnTheResourceCheckScreen() {
		// The clone differs from IMG001 only in id and description, so it belongs to the same
		// device and gives that device two photos.
		JSONObject second = (JSONObject) Records.find("inspectImages", "imageId", "IMG001").clone();
		second.put("imageId", "IMG002");
		second.put("desc", "箱体侧面");
		Records.list("inspectImages").add(second);
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.talrivex.mos.wo.handle.activity.rescheck.SxDeviceInfoResMainActivity.class);
		open.putExtra("deviceName", "长风街ONU-01");
		open.putExtra("deviceId", "D6002001");
		open.putExtra("stsId", "6002");
		Activity device = Robolectric.buildActivity(com.talrivex.mos.wo.handle.activity.rescheck.SxDeviceInfoResMainActivity.class,
				open).setup().get();
		((ViewPager) device.findViewById(R.id.sx_device_viewpager)).setCurrentItem(2);
		settle();
		GridView photos = device.findViewById(R.id.grdview);
		// Three cells: the two photos and the take-photo cell.
		assertEquals(3, photos.getAdapter().getCount());

		// the second photo opens full screen and is deleted; the first stays
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 0);
		Activity pager = Robolectric.buildActivity(com.talrivex.mos.wo.handle.activity.rescheck.SxDeletePhotoActivity.class,
				shadowOf(device).getNextStartedActivityForResult().intent).setup().get();
		TitleBarView title = pager.findViewById(R.id.title1);
		assertTrue(texts(title).toString(), texts(title).contains("2/2"));
		title.getTitleRightButton().performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(Records.find("inspectImages", "imageId", "IMG002"));
		// IMG001 keeps its description, so the delete removed the photo that was shown, not the
		// first one.
		assertEquals("箱体正面", Records.find("inspectImages", "imageId", "IMG001").getString("desc"));
		assertTrue(texts(title).toString(), texts(title).contains("1/1"));
	}
}
