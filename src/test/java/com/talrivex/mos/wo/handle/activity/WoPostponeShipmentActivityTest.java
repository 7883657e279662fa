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
import org.robolectric.shadows.ShadowToast;

public class WoPostponeShipmentActivityTest extends MosTestCase {

	@Test
	public void movesAPostponedInstallationBackToThePendingOrders() {
		NewHomeActivity home = NewHomeActivityTest.home();
		NewHomeActivityTest.clickMenu((GridView) home.findViewById(R.id.home_top_menucode), "mos_home_postpone_shipment");
		WoPostponeShipmentActivity screen = ChangeWorkOrderActivityTest.start(WoPostponeShipmentActivity.class,
				shadowOf(home).getNextStartedActivity());
		ListView list = screen.findViewById(R.id.wo_postpone_view);
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		WoDelayAuditActivityTest.tick(list, 0);
		((TitleBarView) screen.findViewById(R.id.title1)).getTitleRightButton().performClick();
		settle();
		assertEquals("缓装转出成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(WorkOrders.pending("STAFF001").contains(Records.find("workOrders", "woNbr", "W5001")));
	}
}
