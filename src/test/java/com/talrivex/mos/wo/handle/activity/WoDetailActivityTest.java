/*
 * Drives WoDetailActivity and the screens it opens. It covers the detail's four tabs, its
 * operation buttons and the more screen, and the receipt check that can block an operation. It
 * also covers taking and uploading a photo, viewing and deleting photos, and opening a call log
 * entry. open() signs in and builds the detail with the order parsed from the stub's woDetails
 * record as the wo extra. fromList() reaches the detail by tapping the order in a handle list
 * instead. tab() clicks a tab and returns the page the pager created for it, and texts() flattens
 * a view's texts so whole screens compare as lists. Photo state is checked through the static
 * PhotoList as well as the grid.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.framework.view.EditLabelText;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.WoDetailMoreBtnActivity;
import com.talrivex.mos.wo.handle.models.PhotoList;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class WoDetailActivityTest extends MosTestCase {

	/** Opens the order's detail as the order lists do: the order as the "wo" extra */
	static WoDetailActivity open(String woNbr) {
		signIn("zhangsan", "Abc@1234");
		// Clearing the application's queue of started activities stops intents left over from
		// signing in from being taken by the test's next getNextStartedActivity.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WoDetailActivity.class);
		Bundle bundle = new Bundle();
		// The order JSON is parsed into a Wo and put in as a Serializable under "wo".
		bundle.putSerializable("wo", Wo.parse(Records.find("woDetails", "woNbr", woNbr).getJSONObject("order")));
		intent.putExtras(bundle);
		WoDetailActivity detail = Robolectric.buildActivity(WoDetailActivity.class, intent).setup().get();
		settle();
		return detail;
	}

	/** Opens the order's detail as a user does: taps the customer's order on the first page of the menu's list */
	static WoDetailActivity fromList(String menuCode, String custName) {
		WoHandleListActivity screen = WoHandleListActivityTest.open(menuCode);
		ListView list = WoHandleListActivityTest.shownList(screen);
		// Only the list's first page is searched. A name that is not there ends in an
		// AssertionError.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (WoHandleListActivityTest.custName(list, i).equals(custName)) {
				// getChildAt(i) is the i-th laid-out row, which matches position i only while the
				// list is at its top.
				list.performItemClick(list.getChildAt(i), i, 0);
				WoDetailActivity detail = Robolectric.buildActivity(WoDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
				settle();
				return detail;
			}
		}
		throw new AssertionError("no order of " + custName);
	}

	/** Clicks the tab of that name and lets its page load */
	public static View tab(WoDetailActivity detail, String name) {
		// The indicator's first child holds one TextView per tab in pager order, so a tab's index
		// is also its page index.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.wo_detail_indicator)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(name)) {
				tabs.getChildAt(i).performClick();
				settle();
				// The tag has the form FragmentPagerAdapter gives its pages. The page can be found
				// this way only once settle has let it be created.
				return detail.getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.wo_detail_pager + ":" + i).getView();
			}
		}
		throw new AssertionError("no tab " + name);
	}

	/**
	 * Collects every TextView's text under the view, depth first, including buttons and edit
	 * fields. AdapterView children are not descended into; the tests read lists through their
	 * adapters.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Operation buttons are TextViews directly under wo_detail_menu_layout, and the first whose
	 * text equals the name is clicked. Any child that is not a TextView makes the cast throw.
	 */
	static void clickButton(Activity activity, String name) {
		ViewGroup menu = activity.findViewById(R.id.wo_detail_menu_layout);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(name)) {
				menu.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no button " + name);
	}

	@Test
	public void showsTheOrdersPagesPhotosCallsAndTheUsersOperations() {
		WoDetailActivity detail = open("W1001");
		assertEquals(List.of("基本信息", "客户信息", "照片", "通话记录"), texts(detail.findViewById(R.id.wo_detail_indicator)));
		List<String> basic = texts(tab(detail, "基本信息"));
		assertTrue(basic.toString(), basic.containsAll(List.of("工单编号", "W1001", "接入号", "13511110001")));
		assertTrue(texts(tab(detail, "客户信息")).containsAll(List.of("客户名称", "王一")));
		assertEquals(2, ((GridView) tab(detail, "照片").findViewById(R.id.gridview)).getAdapter().getCount());
		ListView calls = tab(detail, "通话记录").findViewById(R.id.call_log_listview);
		assertEquals(2, calls.getAdapter().getCount());
		// A call row's first text ends with the call's length in seconds.
		assertTrue(texts(calls.getAdapter().getView(0, null, calls)).get(0).endsWith("65秒"));

		// the type's first operations are buttons, the rest behind "more"
		assertEquals(List.of("成功回单", "失败回单", "拍照上传", "更多"), texts(detail.findViewById(R.id.wo_detail_menu_layout)));
		// More starts WoDetailMoreBtnActivity, which lists 17 further operations. Its first starts
		// an intent with action complete_verify and the order as woInfo.
		clickButton(detail, "更多");
		Intent more = shadowOf(detail).getNextStartedActivity();
		WoDetailMoreBtnActivity moreScreen = Robolectric.buildActivity(WoDetailMoreBtnActivity.class, more).setup().get();
		GridView grid = moreScreen.findViewById(R.id.more_btn_gridview);
		assertEquals(17, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent operation = shadowOf(moreScreen).getNextStartedActivity();
		assertEquals("complete_verify", operation.getAction());
		assertEquals("W1001", ((Wo) operation.getSerializableExtra("woInfo")).getWoNbr());
	}

	@Test
	public void theReceiptCheckRefusesAnOperationWhosePrerequisitesAreUnfinished() {
		WoDetailActivity detail = open("W1002");
		// W1002 has no photos, so the success return is refused with a toast and nothing is
		// started. A dialog lists the unfinished steps, photo upload and resource fill-in.
		clickButton(detail, "成功回单");
		assertEquals("请先进行拍照上传!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		Dialog checks = ShadowDialog.getLatestDialog();
		GridView grid = checks.findViewById(R.id.more_btn_gridview);
		assertEquals(List.of("拍照上传", "资源回填"), List.of(texts(grid.getAdapter().getView(0, null, grid)).get(0),
				texts(grid.getAdapter().getView(1, null, grid)).get(0)));

		clickButton(detail, "失败回单");
		// Failure return is refused for this order's type with its own toast, also without
		// starting a screen.
		assertEquals("装机单不能失败回单", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// an order with photos has passed the check: the operation's screen opens with the order
		detail = open("W1001");
		clickButton(detail, "成功回单");
		// For W1001 the operation starts with action success_return, which WoBackOrderTest's
		// follow() resolves through the manifest.
		Intent operation = shadowOf(detail).getNextStartedActivity();
		assertEquals("success_return", operation.getAction());
		assertEquals("W1001", ((Wo) operation.getSerializableExtra("woInfo")).getWoNbr());
	}

	@Test
	public void takesAPhotoWithASpokenRemarkUploadsItAndShowsItInThePhotoTab() throws Exception {
		WoDetailActivity detail = open("W1001");
		clickButton(detail, "拍照上传");
		// The camera is started for a result with an EXTRA_OUTPUT Uri. No camera runs, so the test
		// writes a 4000x3000 PNG at that path itself.
		Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera stores the picture where it is asked to
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", out);
		}
		// The camera's OK result makes the detail read that file and start the preview for a
		// result with the picture's bytes.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent preview = shadowOf(detail).getNextStartedActivityForResult().intent;
		// the full-size picture goes to the preview reduced
		byte[] handed = preview.getByteArrayExtra("bitImageBytes");
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(handed, 0, handed.length, size);
		// Only the bounds are decoded, and the 4000-wide picture arrives 1000 wide, a quarter of
		// its width.
		assertEquals(1000, size.outWidth);
		PreviewPhotoActivity screen = Robolectric.buildActivity(PreviewPhotoActivity.class, preview).setup().get();

		// The voice button's recognised text comes from this system property. It is cleared in
		// finally so it cannot reach later tests.
		System.setProperty("mos.speech.heard", "光猫背面");
		try {
			screen.findViewById(R.id.voice_btn).performClick();
		} finally {
			System.clearProperty("mos.speech.heard");
		}
		assertEquals("光猫背面", ((EditLabelText) screen.findViewById(R.id.remark_text)).getValue());
		((TitleBarView) screen.findViewById(R.id.title1)).getTitleRightTextView().performClick();
		settle();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		com.alibaba.fastjson.JSONObject uploaded = Records.find("photos", "soAttachId", "9003");
		assertEquals("W1001", uploaded.getString("woNbr"));
		assertTrue(Arrays.equals(preview.getByteArrayExtra("bitImageBytes"), Base64.decode(uploaded.getString("bytes"), Base64.DEFAULT)));

		// Handing the preview's result back makes the detail add the photo: the grid goes from 2
		// to 3, and PhotoList's third entry carries the remark and the id.
		shadowOf(detail).receiveResult(preview, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		settle();
		assertEquals(3, ((GridView) tab(detail, "照片").findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("光猫背面", PhotoList.getSoAttachList().get(2).get("desc"));
		assertEquals("9003", PhotoList.getSoAttachList().get(2).get("soAttachId"));
	}

	@Test
	public void viewsThePhotosFullScreenAndDeletesOne() {
		WoDetailActivity detail = open("W1001");
		GridView grid = tab(detail, "照片").findViewById(R.id.gridview);
		// Tapping photo 1 opens the pager at the second of two, showing 2/2 and that photo's
		// remark.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		Intent full = shadowOf(detail).getNextStartedActivityForResult().intent;
		WoDetailImagePagerActivity pager = Robolectric.buildActivity(WoDetailImagePagerActivity.class, full).setup().get();
		TitleBarView title = pager.findViewById(R.id.title1);
		assertTrue(texts(title).contains("2/2"));
		assertEquals("入户线缆", ((TextView) pager.findViewById(R.id.remark_text)).getText().toString());

		// The title's right button asks before deleting. Confirming removes record 9002 from the
		// stub, and the counter becomes 1/1.
		title.getTitleRightButton().performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(title).contains("1/1"));
		assertNull(Records.find("photos", "soAttachId", "9002"));

		// Back sets the pager's result, which is handed to the detail so its photo grid drops to
		// the one photo left.
		pager.onBackPressed();
		shadowOf(detail).receiveResult(full, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
		settle();
		assertEquals(1, ((GridView) tab(detail, "照片").findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("光猫安装位置", PhotoList.getSoAttachList().get(0).get("desc"));
	}

	@Test
	public void opensACallLogEntrysDetail() {
		WoDetailActivity detail = open("W1001");
		ListView calls = tab(detail, "通话记录").findViewById(R.id.call_log_listview);
		// Tapping row 1 starts CallLogDetailActivity, which shows that call's dialed number and
		// its 30-second talk time.
		calls.performItemClick(calls.getAdapter().getView(1, null, calls), 1, 0);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		CallLogDetailActivity call = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
		settle();
		assertTrue(texts(call.findViewById(R.id.dialed_calls)).contains("13900000012"));
		assertTrue(texts(call.findViewById(R.id.talk_time)).contains("30秒"));
	}
}
