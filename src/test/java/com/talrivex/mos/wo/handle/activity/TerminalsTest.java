/*
 * Drives the terminal screens through Robolectric, starting from the home menu. It covers the
 * terminal list, the wait list for picking terminals up, a terminal's detail, returning checked
 * terminals and the scan-bind screen. terminals() is the common entry point: it signs in through
 * NewHomeActivityTest.home(), taps the menu item and builds the list from the intent the home
 * screen started, so the tests that use it start from the same two-terminal list. type() works on
 * whichever dialog is latest, so it must follow the click that opens the add dialog. Results are
 * checked on screen, through toasts and counts, and in the stub server's Records.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.talrivex.framework.activity.CaptureActivity;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.shanxi.MaintenanceTest;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivityTest;
import com.talrivex.mos.wo.handle.view.PullDownMenu;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TerminalsTest extends MosTestCase {

	/** Signs in and opens 综合's terminal menu: my terminals */
	static TermailListActivity terminals() {
		NewHomeActivity home = NewHomeActivityTest.home();
		// Switching to the other radio tab posts work to the main looper. Idling the looper lets
		// the menu grid fill before clickMenu searches it for the item.
		home.findViewById(R.id.radioBut_other).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.gv_resource_service), "mos_home_termail");
		// The home screen starts the menu's screen for a result. The intent is resolved through
		// the package manager, so the assert holds whether the intent names the class or only an
		// action mapped in the manifest.
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(TermailListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		// Robolectric records started intents but does not launch them, so the list is built from
		// that intent by hand. settle() follows so its first load is in before the list is
		// returned.
		TermailListActivity list = Robolectric.buildActivity(TermailListActivity.class, intent).setup().get();
		settle();
		return list;
	}

	/**
	 * Reads the text of a row's child by id. The child must be a TextView, or the cast throws
	 * ClassCastException.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Types a serial number into the terminal lists' add dialog and confirms it */
	static void type(String sn) {
		// The add dialog offers typing or scanning, and this picks typing. That opens a second
		// dialog, so the field and the confirm button are looked up on the latest dialog after the
		// click.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.write_termail).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.scan_sn_content)).setText(sn);
		ShadowDialog.getLatestDialog().findViewById(R.id.scan_make_sure).performClick();
	}

	@Test
	public void picksUpATypedAndAScannedTerminal() throws Exception {
		TermailListActivity list = terminals();
		ListView terminals = (ListView) list.findViewById(R.id.wo_list_view);
		// The signed-in staff's list starts with two terminals. Row 1 shows number, name and type,
		// joined by spaces as the assert builds them.
		assertEquals(2, terminals.getCount());
		View row = terminals.getAdapter().getView(1, null, terminals);
		assertEquals("02 00:1A:2B:3C:4D:02 机顶盒", text(row, R.id.device_num) + " " + text(row, R.id.scan_name) + " "
				+ text(row, R.id.device_type_termail));

		// Fetching opens the add dialog. Confirming a typed serial finishes the list and starts
		// the wait list for a result, and the wait list is then built from that intent.
		list.findViewById(R.id.termail_fech).performClick();
		type("SN20260003");
		assertTrue(list.isFinishing());
		TermailWaitListActivity wait = Robolectric.buildActivity(TermailWaitListActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		GridView grid = (GridView) wait.findViewById(R.id.gridview);
		// With one terminal typed in, position 1 is the cell past it. Tapping it brings back the
		// add dialog, where scanning is chosen this time.
		grid.performItemClick(null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.scan_termail).performClick();
		// The scan result carries a CODE_128 picture of the serial. The grid grows from 2 to 3
		// cells with the scanned serial at position 1, so a new terminal goes in before the last
		// cell.
		scan(wait, BarCodeCaptureActivity.class, picture("SN20260004", BarcodeFormat.CODE_128));
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("SN20260004", text(grid.getAdapter().getView(1, null, grid), R.id.checkout_text));

		// The title bar's right button submits both serials. On full success the list screen is
		// started again, and the stub records show both terminals assigned to STAFF001.
		wait.findViewById(com.talrivex.framework.R.id.titlebar_textview_right).performClick();
		settle();
		assertEquals("终端领取全部成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(TermailListActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
		assertEquals("STAFF001", Records.find("terminals", "sn", "SN20260003").getString("staffId"));
		assertEquals("STAFF001", Records.find("terminals", "sn", "SN20260004").getString("staffId"));
	}

	@Test
	public void theWaitListSaysWhyEachTerminalFailedAndDropsATappedOne() {
		TermailListActivity list = terminals();
		list.findViewById(R.id.termail_fech).performClick();
		// This serial is not among the stub server's terminals, so the pickup is refused.
		type("SN20269999");
		TermailWaitListActivity wait = Robolectric.buildActivity(TermailWaitListActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		View save = wait.findViewById(com.talrivex.framework.R.id.titlebar_textview_right);
		save.performClick();
		settle();
		// The failure toast gives one reason per terminal, each ended by a newline. The wait list
		// stays open so the user can edit it.
		assertEquals("终端不存在\n", ShadowToast.getTextOfLatestToast());
		assertFalse(wait.isFinishing());

		GridView grid = (GridView) wait.findViewById(R.id.gridview);
		// Tapping a terminal cell removes it, leaving only the last cell. Saving is then refused
		// at once with a prompt, with no settle needed.
		grid.performItemClick(null, 0, 0);
		assertEquals(1, grid.getAdapter().getCount());
		save.performClick();
		assertEquals("请先添加需要领用的终端信息！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsATerminalsDetailAndReturnsTheCheckedOnes() {
		TermailListActivity list = terminals();
		ListView terminals = (ListView) list.findViewById(R.id.wo_list_view);
		// Tapping row 0 starts the detail screen without a result. After settle it shows
		// SN20260001's fields.
		terminals.performItemClick(null, 0, 0);
		TermailDetailActivity detail = Robolectric.buildActivity(TermailDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		settle();
		// Each detail field is a label/value row, and the value is read from the framework's value
		// TextView inside it.
		View sn = detail.findViewById(R.id.sn_nbr);
		assertEquals("SN20260001", text(sn, com.talrivex.framework.R.id.value));
		assertEquals("HG8245H", text(detail.findViewById(R.id.model), com.talrivex.framework.R.id.value));

		// Returning with nothing checked is refused with a toast.
		list.findViewById(R.id.termail_back).performClick();
		assertEquals("请选择要退还的终端！", ShadowToast.getTextOfLatestToast());
		// The click goes to a freshly built row view for position 1. The check therefore has to
		// reach the adapter's data, not only that view, for the return to see it.
		terminals.getAdapter().getView(1, null, terminals).findViewById(R.id.check_device_image).performClick();
		list.findViewById(R.id.termail_back).performClick();
		settle();
		assertEquals("终端归还全部成功！", ShadowToast.getTextOfLatestToast());
		// The returned terminal's staffId becomes an empty string in the stub records, and its row
		// leaves the list, so 2 becomes 1.
		assertEquals("", Records.find("terminals", "sn", "SN20260002").getString("staffId"));
		assertEquals(1, terminals.getCount());
	}

	@Test
	public void scanBindFindsTheCustomerByAccountAndBindsTheScannedCode() throws Exception {
		// MaintenanceTest.menu supplies the menu's intent for ScanBindActivity.
		ScanBindActivity screen = Robolectric.buildActivity(ScanBindActivity.class,
				MaintenanceTest.menu("mos_home_scan_bind", ScanBindActivity.class)).setup().get();
		((PullDownMenu) screen.findViewById(R.id.scan_spinne)).performClick();
		// The PullDownMenu shows its choices in a PopupWindow whose content view is a ListView.
		// Picking choice 2 hides the scan button, so the customer is found by typing the account.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		types.performItemClick(null, 2, 0);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.scan_btn).getVisibility());
		((EditText) screen.findViewById(R.id.search_edt)).setText("tyad035187654321");
		// The account search fills seven rows, and row 1's value is the masked phone number.
		screen.findViewById(R.id.scan_search_btn).performClick();
		settle();
		android.view.ViewGroup rows = (android.view.ViewGroup) screen.findViewById(R.id.scan_bind_content_layout);
		assertEquals(7, rows.getChildCount());
		assertEquals("139****4321", text(rows.getChildAt(1), com.talrivex.framework.R.id.value));

		// a code already bound is refused and the screen stays for another scan
		screen.findViewById(R.id.scan_bind_btn).performClick();
		// This code is already bound in the stub records to 035187654321, so the bind is refused
		// and the screen stays open. showedToast checks every toast shown, not only the latest,
		// because the screen shows further toasts on timers.
		scan(screen, CaptureActivity.class, picture("MK3510000002", BarcodeFormat.QR_CODE));
		settle();
		assertTrue(ShadowToast.showedToast("该条码已绑定035187654321"));
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.scan_bind_btn).performClick();
		// A free code binds: the screen finishes, and the stub record's acceptNumber becomes the
		// searched account.
		scan(screen, CaptureActivity.class, picture("MK3510000001", BarcodeFormat.QR_CODE));
		settle();
		assertTrue(ShadowToast.showedToast("绑定成功"));
		assertTrue(screen.isFinishing());
		assertEquals("035187654321", Records.find("codeStocks", "codeNum", "MK3510000001").getString("acceptNumber"));
		// the screen shows its toasts again on timers for 3 s: they end here, not in the next test
		Thread.sleep(3500);
	}
}
