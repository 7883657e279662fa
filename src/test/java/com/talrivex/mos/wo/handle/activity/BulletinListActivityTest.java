/*
 * Checks that the "mos_home_bulletin" action resolves to the bulletin list and that the list shows
 * two bulletins with long briefs cut. A tap then starts the detail screen, which shows the
 * bulletin's title, type, author, date and full content.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BulletinListActivityTest extends MosTestCase {

	@Test
	public void theMenuListsTheBulletinsAndATapShowsOne() {
		Activity home = signIn("zhangsan", "Abc@1234");
		Intent menu = new Intent("mos_home_bulletin");
		assertEquals(BulletinListActivity.class.getName(),
				home.getPackageManager().resolveActivity(menu, 0).activityInfo.name);
		BulletinListActivity list = Robolectric.buildActivity(BulletinListActivity.class, menu).setup().get();
		settle();

		ListView rows = (ListView) list.findViewById(R.id.bulletin_list);
		// getAdapter counts any header rows as well, so they are subtracted to count the bulletins
		// alone.
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
		// a brief longer than 15 characters breaks after 15 and stops at 30
		assertEquals("系统将于本周六22点至24点升\n级，期间暂停工单回单，请提前安...",
				text(rows.getAdapter().getView(1, null, rows), R.id.bulletin_list_item_brief));

		rows.performItemClick(null, 1, 1);
		// The detail screen is built from the very intent the tap started, so these checks cover
		// the path from the tap to the detail.
		Intent open = shadowOf(list).getNextStartedActivity();
		BulletinDetailActivity detail = Robolectric.buildActivity(BulletinDetailActivity.class, open).setup().get();
		assertEquals("移动工单系统升级", text(detail.getWindow().getDecorView(), R.id.titlebar_text));
		assertEquals("系统公告", text(detail.getWindow().getDecorView(), R.id.bulletin_detail_info_title));
		assertEquals("系统管理员", text(detail.getWindow().getDecorView(), R.id.bulletin_detail_info_creater));
		assertEquals("2024-05-20 10:00", text(detail.getWindow().getDecorView(), R.id.bulletin_detail_info_createDate));
		assertEquals("系统将于本周六22点至24点升级，期间暂停工单回单，请提前安排工作。",
				text(detail.getWindow().getDecorView(), R.id.bulletin_detail_info_content));
	}

	/**
	 * Reads the text of the TextView with that id under the given root; an id of any other view
	 * type fails the cast.
	 */
	private static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
