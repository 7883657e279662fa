/*
 * Drives the knowledge base screens against the loaded server records: the forum list, one forum's
 * topic list, a topic's detail, and search both on the home screen and inside a forum. Each test
 * signs in first. Each next screen is built from the intent the previous one started. The test
 * calls settle before reading views, so server replies have been handled by then. The text helper
 * renders one adapter row to read a single field from it.
 */
package com.talrivex.mos.knowledge.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrivex.mos.knowledge.R;
import com.talrivex.mos.wo.MosTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class KnowledgeBaseTest extends MosTestCase {

	@Test
	public void forumsTopicsAndATopicsText() {
		signIn("zhangsan", "Abc@1234");
		Intent menu = new Intent("mos_home_knowledge");
		// Checks that the menu action resolves through the manifest to this activity, so the test
		// opens the same screen the home menu would.
		assertEquals(KnowledgeBaseActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(menu, 0).activityInfo.name);
		KnowledgeBaseActivity home = Robolectric.buildActivity(KnowledgeBaseActivity.class, menu).setup().get();
		settle();
		ListView forums = (ListView) home.findViewById(R.id.knowledge_lst);
		assertEquals(3, forums.getAdapter().getCount());
		assertEquals("装维案例", text(forums, 1, R.id.knowledge_txt));

		// Row 0 starts the topic list with the first forum's id, and that started intent is fed
		// straight into the next screen.
		forums.performItemClick(null, 0, 0);
		Intent topicsIntent = shadowOf(home).getNextStartedActivity();
		assertEquals("F01", topicsIntent.getStringExtra("forumId"));
		SameBaseActivity topics = Robolectric.buildActivity(SameBaseActivity.class, topicsIntent).setup().get();
		settle();
		ListView list = (ListView) topics.findViewById(R.id.same_lst);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("熔纤操作要点", text(list, 1, R.id.same_item_title));

		// Position 1 is the second topic, whose title the list showed above, so the detail screen
		// must show that same topic.
		list.performItemClick(null, 1, 1);
		SameItemBaseActivity topic = Robolectric.buildActivity(SameItemBaseActivity.class,
				shadowOf(topics).getNextStartedActivity()).setup().get();
		assertEquals("熔纤操作要点", ((TextView) topic.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("李四", ((TextView) topic.findViewById(R.id.txt_user)).getText().toString());
		assertEquals("2024-05-08", ((TextView) topic.findViewById(R.id.txt_time)).getText().toString());
		assertEquals("切割长度16毫米，熔接损耗应小于0.05dB。", ((TextView) topic.findViewById(R.id.txt_content)).getText().toString());
	}

	@Test
	public void searchFindsTopicsByWordAndNoHitsLeaveAnEmptyList() {
		signIn("zhangsan", "Abc@1234");
		KnowledgeBaseActivity home = Robolectric.buildActivity(KnowledgeBaseActivity.class,
				new Intent("mos_home_knowledge")).setup().get();
		settle();
		((SearchView) home.findViewById(R.id.knowledge_search)).setQuery("光猫", true);
		settle();
		ListView hits = (ListView) home.findViewById(R.id.knowledge_search_lst);
		// A search swaps the forum list for the results list, and both visibilities are checked.
		assertEquals(View.VISIBLE, hits.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.knowledge_lst).getVisibility());
		assertEquals(3, hits.getAdapter().getCount());
		hits.performItemClick(null, 2, 2);
		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals("入户布线经验", topic.getStringExtra("topicTitle"));
		assertEquals("知识库", topic.getStringExtra("titleName"));

		((SearchView) home.findViewById(R.id.knowledge_search)).setQuery("无此内容", true);
		settle();
		// A query with no hits leaves the results list with zero rows, while the list itself stays
		// in place.
		assertEquals(0, hits.getAdapter().getCount());

		// a forum's own search replaces its topics
		SameBaseActivity forum = Robolectric.buildActivity(SameBaseActivity.class, new Intent()
				.putExtra("forumId", "F01").putExtra("forumName", "学习")).setup().get();
		settle();
		((SearchView) forum.findViewById(R.id.same_search)).setQuery("花屏", true);
		settle();
		ListView list = (ListView) forum.findViewById(R.id.same_lst);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("IPTV花屏处理案例", text(list, 0, R.id.same_item_title));
	}

	private static String text(ListView list, int position, int id) {
		// Passing null as convertView makes the adapter inflate a fresh row for the position,
		// independent of what the list has laid out on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
