/*
 * Covers the notice screen's two tabs, the province list and the local city list. Each tab is
 * reached through its fragment's view. The province list shows pages of 20 rows, loads a next page
 * on a pull up from its last row, and goes back to the first page on resume or on a new search.
 * Past the last page it stops asking the server. A tapped row, or a push carrying a notice id,
 * opens the notice web page, which receives its data through a javascript:getApp call once loading
 * reaches 100%.
 */
package com.talrivex.mos.wo.handle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.activity.MainLoginActivity;
import com.talrivex.mos.wo.handle.fragment.LocalCityFragment;
import com.talrivex.mos.wo.handle.fragment.ProvinceFragment;
import com.tencent.android.tpush.XGPushManager;
import com.talrivex.stub.server.MosServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class NoticeActivityTest extends MosTestCase {

	@Test
	public void eachTabListsItsAreaAndPagesOnAndATapOpensTheNotice() {
		MainLoginActivity home = signIn("zhangsan", "Abc@1234");
		// The controller is kept so the test can pause and resume the same activity later.
		ActivityController<NoticeActivity> shown = Robolectric.buildActivity(NoticeActivity.class,
				new Intent().setClass(home, NoticeActivity.class)).setup();
		NoticeActivity screen = shown.get();
		settle();

		View province = page(screen, ProvinceFragment.class);
		ListView list = (ListView) province.findViewById(R.id.notice_list_view);
		// The first page holds 20 rows, and the rows use different title views (type1, type2)
		// depending on the row.
		assertEquals(20, list.getCount());
		assertEquals("全省光宽带装机规范更新", rowText(list, 0, R.id.notice_title_content_type1));
		assertEquals("汛期线路巡检通知", rowText(list, 1, R.id.notice_title_content_type2));
		// Selecting row 19, the last row, puts the list at its end, so the pull up that follows
		// asks for the next page.
		list.setSelection(19);
		pullUp(province.findViewById(R.id.refresh_view));
		settle();
		// The second page brings two more rows, for 22.
		assertEquals(22, list.getCount());
		// back on the screen, the list starts again at the first page
		shown.pause().resume();
		settle();
		assertEquals(20, list.getCount());
		assertEquals("全省光宽带装机规范更新", rowText(list, 0, R.id.notice_title_content_type1));
		list.setSelection(19);
		pullUp(province.findViewById(R.id.refresh_view));
		settle();
		assertEquals(22, list.getCount());
		// past the last page the list keeps its rows, and then stops asking
		list.setSelection(21);
		pullUp(province.findViewById(R.id.refresh_view));
		settle();
		int calls = MosServer.calls();
		pullUp(province.findViewById(R.id.refresh_view));
		settle();
		assertEquals(22, list.getCount());
		// The next pull makes no server call at all, and the rows stay.
		assertEquals(calls, MosServer.calls());
		// a search after paging on starts at the first page
		((EditText) province.findViewById(R.id.search_edt)).setText("光宽带");
		province.findViewById(R.id.search_btn).performClick();
		settle();
		// A search typed after paging starts again at page 1, and one notice matches.
		assertEquals(1, list.getCount());

		screen.findViewById(R.id.notice_local).performClick();
		// The local tab is page 1 of the view pager.
		assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_page)).getCurrentItem());
		View local = page(screen, LocalCityFragment.class);
		ListView localList = (ListView) local.findViewById(R.id.notice_list_view);
		assertEquals(3, localList.getCount());
		((EditText) local.findViewById(R.id.search_edt)).setText("割接");
		local.findViewById(R.id.search_btn).performClick();
		settle();
		assertEquals(1, localList.getCount());
		assertEquals("小店区光缆割接公告", rowText(localList, 0, R.id.notice_title_content_type0));

		// The tapped row's intent is turned into the notice page, whose script call must carry the
		// tapped title.
		localList.performItemClick(localList.getChildAt(0), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(NoticeWebAvitivity.class.getName(), open.getComponent().getClassName());
		assertTrue(scriptCall(open).contains("小店区光缆割接公告"));
	}

	@Test
	public void aSearchWithNoMatchShowsAnEmptyList() {
		signIn("zhangsan", "Abc@1234");
		NoticeActivity screen = Robolectric.setupActivity(NoticeActivity.class);
		settle();
		View province = page(screen, ProvinceFragment.class);
		((EditText) province.findViewById(R.id.search_edt)).setText("没有这样的公告");
		province.findViewById(R.id.search_btn).performClick();
		settle();
		// A search that matches nothing empties the list and shows the no-data toast.
		assertEquals(0, ((ListView) province.findViewById(R.id.notice_list_view)).getCount());
		assertEquals("未获取到相关数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPushClickOpensItsNotice() {
		signIn("zhangsan", "Abc@1234");
		// A push click carries only the custom-content JSON with the notice id under "data".
		Intent push = new Intent().putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"data\": \"N003\"}");
		assertTrue(scriptCall(push).contains("装维服务礼仪示范视频"));
	}

	/** Opens the notice page with the intent, lets it load, and returns the script call it makes */
	private static String scriptCall(Intent intent) {
		NoticeWebAvitivity notice = Robolectric.buildActivity(NoticeWebAvitivity.class,
				intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), NoticeWebAvitivity.class))
				.setup().get();
		settle();
		WebView web = (WebView) notice.findViewById(R.id.notice_detail_webView);
		ShadowWebView shadow = shadowOf(web);
		assertTrue(shadow.getLastLoadedUrl().startsWith("http://127.0.0.1:18080/static/notice.html?"));
		// After 100% progress, the last loaded URL is the getApp script call carrying the notice,
		// not the page URL.
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		String script = shadow.getLastLoadedUrl();
		assertTrue(script.startsWith("javascript:getApp({"));
		return script;
	}

	private static View page(NoticeActivity screen, Class<? extends Fragment> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		// The error message names the fragment type that was not found.
		throw new AssertionError(type.getSimpleName());
	}

	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags the finger up from the bottom of the list, as a person asks for more */
	private static void pullUp(View layout) {
		// the last pull's result folds away first
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// A negative distance of 400 drags upward from the bottom.
		WoHandleListActivityTest.pull(layout, -400);
	}
}
