/*
 * Drives the delay audit screen. It pages through orders waiting for audit, lets rows be ticked,
 * and passes or refuses the ticked ones with a remark typed into a dialog. tick() reaches through
 * the HeaderViewListAdapter to the wrapped WoHandleListViewAdapter, because the list's own adapter
 * also counts the footer. scrollToEnd() imitates a scroll coming to rest on the last row by
 * calling the list's scroll listener directly, which is what loads the next page. The test runs on
 * a tall screen so the rows and the footer are laid out at once.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivityTest;
import com.talrivex.stub.server.Records;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WoDelayAuditActivityTest extends MosTestCase {

	/** Ticks the check box of the list's row */
	static void tick(ListView list, int row) {
		WoHandleListViewAdapter adapter = (WoHandleListViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Row numbers are data positions in the wrapped adapter, unaffected by the footer. The
		// click goes to a freshly built row, so the tick must be kept by the adapter for the
		// submit to see it.
		adapter.getView(row, null, list).findViewById(R.id.is_select_checkbox).performClick();
	}

	/** Scrolls the (visible) list to its end and lets it rest, as a finger would: the next page loads */
	static void scrollToEnd(ListView list) {
		// Idling before and after setSelection lets the list lay out and then move to the last
		// row, so the listener sees the end in view.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// settle() follows so the next page's rows are in before the counts are asserted.
		settle();
	}

	@Test
	@Config(qualifiers = "w400dp-h2000dp") // the whole page and the loading bar in view
	public void passesAndRefusesDelaysWithTheirReasons() {
		NewHomeActivity home = NewHomeActivityTest.home();
		home.findViewById(R.id.radioBut_other).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.gv_wo_service), "mos_home_delay_audit");
		WoDelayAuditActivity screen = Robolectric.buildActivity(WoDelayAuditActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().visible().get();
		settle();
		ListView list = screen.findViewById(R.id.wo_delay_audit);
		// the first page of four orders waiting (three a page), the loading bar below
		assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals(1, list.getFooterViewsCount());
		// the second page: its row comes unticked, the bar goes
		scrollToEnd(list);
		assertEquals(4, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals(0, list.getFooterViewsCount());
		// Ticking the same row twice leaves nothing selected, so the submit is refused with a
		// prompt.
		tick(list, 3);
		tick(list, 3); // and unticked again
		TitleBarView title = screen.findViewById(R.id.title1);
		title.getTitleRightButton().performClick();
		assertEquals("请选择您要审核的工单", ShadowToast.getTextOfLatestToast());

		// Row 0 is W4001. The positive button passes it with the dialog's remark, stored as
		// auditSts Y and auditRemarks.
		tick(list, 0);
		title.getTitleRightButton().performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("同意延后一周");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Y", Records.find("delayAuditOrders", "woNbr", "W4001").getString("auditSts"));
		assertEquals("同意延后一周", Records.find("delayAuditOrders", "woNbr", "W4001").getString("auditRemarks"));

		// The passed order has left the list, so row 0 is now W4002. The negative button refuses
		// it and stores N, leaving 2 rows waiting.
		tick(list, 0);
		title.getTitleRightButton().performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("资源已到位，请按时施工");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("N", Records.find("delayAuditOrders", "woNbr", "W4002").getString("auditSts"));
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		// the last two passed together: none is left waiting
		tick(list, 0);
		tick(list, 1);
		title.getTitleRightButton().performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Y", Records.find("delayAuditOrders", "woNbr", "W4004").getString("auditSts"));
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}
}
