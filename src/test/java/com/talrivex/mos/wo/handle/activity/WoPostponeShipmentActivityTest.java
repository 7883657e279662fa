/*
 * Opens the postponed-installation screen from the home grid, pages its list, and moves one order
 * of the second page back to the signed-in staff's pending orders. The list carries a header, so
 * rows are counted on the adapter that HeaderViewListAdapter wraps: three at first, four after
 * scrolling to the end.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.NewHomeActivity;
import com.talrivex.mos.wo.common.activity.NewHomeActivityTest;
import com.talrivex.stub.server.Records;
import com.talrivex.stub.server.WorkOrders;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class WoPostponeShipmentActivityTest extends MosTestCase {

	@Test
	@Config(qualifiers = "w400dp-h2000dp") // the whole page and the loading bar in view
	public void movesAPostponedInstallationBackToThePendingOrders() {
		NewHomeActivity home = NewHomeActivityTest.home();
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.home_top_menucode), "mos_home_postpone_shipment");
		WoPostponeShipmentActivity screen = Robolectric.buildActivity(WoPostponeShipmentActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().visible().get();
		settle();
		ListView list = screen.findViewById(R.id.wo_postpone_view);
		assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		WoDelayAuditActivityTest.scrollToEnd(list);
		assertEquals(4, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		// Index 3 is the row that arrived with the second page, so the move is tested on a
		// paged-in row.
		WoDelayAuditActivityTest.tick(list, 3); // a row of the second page
		((TitleBarView) screen.findViewById(R.id.title1)).getTitleRightButton().performClick();
		settle();
		assertEquals("缓装转出成功", ShadowToast.getTextOfLatestToast());
		// The move is checked on the Records store's pending orders for the staff, not on the
		// screen.
		assertTrue(WorkOrders.pending("STAFF001").contains(Records.find("workOrders", "woNbr", "W5004")));
	}
}
