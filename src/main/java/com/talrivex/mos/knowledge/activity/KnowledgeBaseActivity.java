/*
 * Shows the knowledge base home screen, with a forum list and a topic search. Once setContentView
 * has run, onContentChanged wires the title bar, both lists and their adapters, then requests the
 * forum list from the queryForumList service method. Submitting a search calls searchTopic,
 * refills the results list and swaps it in for the forum list. Tapping a forum opens
 * SameBaseActivity with its id and name, and tapping a result opens SameItemBaseActivity with that
 * topic's fields.
 */
package com.talrivex.mos.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.knowledge.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 知识库 首页
 */
public class KnowledgeBaseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
	/**
	 * Also used as the server name for both requests.
	 */
	private static final String TAG1 = "knowledgeBaseService";
	private ListView mKnowledgeLst, mKnowledgeSearchLst;
	private KnowledgeAdapter mKnowledgeAdapter;
	private SameAdapter mSameAdapter;
	private SearchView mKnowledgeSech;
	private TitleBarView title;
	/**
	 * The same list objects are handed to the adapters, so responses fill them in place before
	 * notifying the adapters.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> searchListData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android calls onContentChanged after setContentView, and that is where the views are
		// looked up and wired.
		this.setContentView(R.layout.baseactivity_knowledge);
	}

	@Override
	protected void initView() {

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		title = (TitleBarView) findViewById(R.id.title1);
		// 初始化程序标题栏
		title.setTitleBar("知识库", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KnowledgeBaseActivity.this.onBackPressed();
			}
		});
		mKnowledgeLst = (ListView) findViewById(R.id.knowledge_lst);
		mKnowledgeSearchLst = (ListView) findViewById(R.id.knowledge_search_lst);
		// 初始化适配器
		mKnowledgeAdapter = new KnowledgeAdapter(this, listData);
		mKnowledgeLst.setAdapter(mKnowledgeAdapter);
		mSameAdapter = new SameAdapter(this, searchListData);
		mKnowledgeSearchLst.setAdapter(mSameAdapter);
		mKnowledgeSearchLst
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {

						// 跳转到相关帖详情
						Intent intent1 = new Intent(KnowledgeBaseActivity.this,
								SameItemBaseActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("topicTitle", searchListData.get(i)
								.get("topicTitle"));
						bundle1.putString("topicDesc", searchListData.get(i)
								.get("topicDesc"));
						// Keeps only the first ten characters; a null value or one shorter than
						// ten characters throws here.
						bundle1.putString("firstPostTime", searchListData
								.get(i).get("firstPostTime").substring(0, 10));
						bundle1.putString("postUserName", searchListData.get(i)
								.get("postUserName"));
						bundle1.putString("titleName", "知识库");
						intent1.putExtras(bundle1);
						startActivity(intent1);
					}
				});
		// textview过滤
		mKnowledgeLst.setOnItemClickListener(this);
		mKnowledgeLst.setTextFilterEnabled(true);
		// 调用服务
		knowledgeBaseService();

		mKnowledgeSech = (SearchView) findViewById(R.id.knowledge_search);
		// 为该SearchView组件设置事件监听器
		mKnowledgeSech.setOnQueryTextListener(this);
		// Reads SearchView's private mSearchPlate field by reflection to restyle the input area;
		// if the field is absent or inaccessible, the exception is caught and the default
		// background stays.
		Class c = mKnowledgeSech.getClass();
		try {
			// 设置搜索框背景
			Field f = c.getDeclaredField("mSearchPlate"); // 从SearchView这个类中找到mSearchPlate变量名，即输入框所在的控件
			f.setAccessible(true);
			View v = (View) f.get(mKnowledgeSech);
			// 此处是背景图片
			v.setBackgroundResource(R.drawable.knowledge_search_bg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void registerListener() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// 跳转到入口
		Intent intent = new Intent(this, SameBaseActivity.class);
		Bundle bundle = new Bundle();
		// The clicked position indexes listData directly, so the two must stay in step with the
		// adapter.
		bundle.putString("forumId", listData.get(i).get("forumId"));
		bundle.putString("forumName", listData.get(i).get("forumName"));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 发送请求
	private void knowledgeBaseService() {
		String serverName = TAG1;
		String methodName = "queryForumList";

		JSONObject queryForum = new JSONObject();
		Communication conn = new Communication(queryForum, serverName,
				methodName, new RequestListener() {
					@Override
					public void onComplete(String result) {
						Log.d(TAG1, result);
						// The response is read as a JSON array of forum objects, and each one
						// becomes a map of forumId, forumName and forumTopics strings.
						JSONArray array = JSON.parseArray(result);
						for (int i = 0; i < array.size(); i++) {
							JSONObject obj = array.getJSONObject(i);
							String forumId = obj.getString("forumId");
							String forumName = obj.getString("forumName");
							String forumTopics = obj.getString("forumTopics");
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("forumId", forumId);
							map.put("forumName", forumName);
							map.put("forumTopics", forumTopics);
							listData.add(map);
						}
						mKnowledgeAdapter.notifyDataSetChanged();
					}
				}, this);
		conn.getPostHttpContent();
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		String serverName = TAG1;
		String methodName = "searchTopic";

		JSONObject searchTopic = new JSONObject();
		// The submitted query text is sent as "keywords".
		searchTopic.put("keywords", s);
		Communication conn = new Communication(searchTopic, serverName,
				methodName, new RequestListener() {
					@Override
					public void onComplete(String result) {
						Log.d(TAG1, result);
						// The result list replaces the forum list on screen; onQueryTextChange
						// does not switch it back.
						mKnowledgeLst.setVisibility(View.GONE);
						mKnowledgeSearchLst.setVisibility(View.VISIBLE);
						// Cleared before refilling so that each search replaces the results of the
						// previous one.
						searchListData.clear();
						JSONArray array = JSON.parseArray(result);
						for (int i = 0; i < array.size(); i++) {
							JSONObject ob = array.getJSONObject(i);
							String firstPostTime = ob
									.getString("firstPostTime");
							String postUserName = ob.getString("postUserName");
							String topicDesc = ob.getString("topicDesc");
							String topicId = ob.getString("topicId");
							String topicReplies = ob.getString("topicReplies");
							String topicTitle = ob.getString("topicTitle");
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("firstPostTime", firstPostTime);
							map.put("postUserName", postUserName);
							map.put("topicDesc", topicDesc);
							map.put("topicId", topicId);
							map.put("topicReplies", topicReplies);
							map.put("topicTitle", topicTitle);
							searchListData.add(map);
						}
						mSameAdapter.notifyDataSetChanged();

					}
				}, this);
		conn.getPostHttpContent();
		// Returning true marks the submit as handled, so SearchView skips its default submit
		// action.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String s) {

		// Returning true marks text changes as handled, so nothing is filtered or requested while
		// the user types.
		return true;
	}
}
