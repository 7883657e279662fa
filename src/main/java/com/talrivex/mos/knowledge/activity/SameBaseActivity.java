/*
 * Shows the discussion topics of one forum in a list, lets the user search topics by keyword, and
 * opens a detail screen for a tapped topic. Views are bound in onContentChanged, which also starts
 * the first topic query using the forumId extra. Both the first query and the search post a JSON
 * request through Communication, and their callbacks fill the shared listData that mSameAdapter
 * renders. Rows use the same six string keys in both paths, and onItemClick reads four of them
 * back as detail extras.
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
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.knowledge.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SameBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener,SearchView.OnQueryTextListener{
	ListView mSameLst;
	/**
	 * Backing list shared with mSameAdapter; each entry maps the six topic field names to string
	 * values, and every change is followed by notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String,String>>listData = new ArrayList<HashMap<String,String>>();
	SameAdapter mSameAdapter;
	private SearchView mSameSech;
	private static final String TAG1 = "queryTopicListService";
	private TitleBarView title;
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baseactivity_same);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void registerListener() {

	}

	/**
	 * Android calls this after setContentView, so the views exist here. The intent must carry
	 * forumName and forumId extras, because getExtras() is used without a null check here and
	 * again in queryTopicListService.
	 */
	public void onContentChanged(){
	    	super.onContentChanged();
			title = (TitleBarView) findViewById(R.id.title1);
			Bundle bundle = getIntent().getExtras();
			titleName = bundle.getString("forumName");
			title.setTitleBar(bundle.getString("forumName"), View.VISIBLE, View.GONE, View.GONE, false);
			title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back));
			title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
			mSameLst = (ListView) findViewById(R.id.same_lst);
			mSameAdapter = new SameAdapter(this, listData);
			mSameLst.setAdapter(mSameAdapter);
			mSameLst.setOnItemClickListener(this);
			mSameSech = (SearchView)findViewById(R.id.same_search);
			mSameSech.setOnQueryTextListener(this);
		    //通过反射取得SearchView内部的mSearchPlate，替换搜索框背景
		    Class c = mSameSech.getClass();
		    try {
				Field f = c.getDeclaredField("mSearchPlate");
				f.setAccessible(true);
				View v = (View) f.get(mSameSech);
				v.setBackgroundResource(R.drawable.knowledge_search_bg);
			} catch (Exception e) {
				// If the internal field is absent or inaccessible, the exception is only printed
				// and the search box keeps its default background.
				e.printStackTrace();
			}
			
		    queryTopicListService();
	}

	/**
	 * Copies the tapped row into extras under the keys SameItemBaseActivity reads. Position i
	 * indexes listData directly, which matches because the adapter was built over that same list.
	 */
	@Override  //item监听器
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(this, SameItemBaseActivity.class);
	    Bundle bundle = new Bundle();
		bundle.putString("topicTitle",listData.get(i).get("topicTitle"));
		bundle.putString("topicDesc",listData.get(i).get("topicDesc"));
		// firstPostTime must have at least ten characters; only its first ten are passed on.
		bundle.putString("firstPostTime",listData.get(i).get("firstPostTime").substring(0,10));
		bundle.putString("postUserName",listData.get(i).get("postUserName"));
		bundle.putString("titleName",titleName);
		intent.putExtras(bundle);
	    startActivity(intent);

	}
	/**
	 * Appends to listData without clearing it; onContentChanged calls it once per content load.
	 */
	private void queryTopicListService(){//查询讨论帖列表
		String serverName = "knowledgeBaseService";
		String methodName = "queryTopicList";
		String data = this.getIntent().getExtras().getString("forumId");
		JSONObject forumId = new JSONObject();
		forumId.put("forumId",data);
		Communication conn = new Communication(forumId,serverName,methodName,new RequestListener() {

			@Override
			public void onComplete(String result) {
				Log.d(TAG1, result);
				JSONArray array;
				try {
					// A response that is not a JSON array is logged and dropped, so the list stays
					// unchanged.
					array = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				for(int i = 0;i<array.length();i++) {
					// Errors are caught per element, so an item missing any of the six fields is
					// skipped while the others are still added; the adapter is notified after each
					// added row.
					try {
						org.json.JSONObject ob = array.getJSONObject(i);
						String firstPostTime = ob.getString("firstPostTime");
						String postUserName = ob.getString("postUserName");
						String topicDesc = ob.getString("topicDesc");
						String topicId = ob.getString("topicId");
						String topicReplies = ob.getString("topicReplies");
						String topicTitle = ob.getString("topicTitle");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("firstPostTime",firstPostTime);
						map.put("postUserName",postUserName);
						map.put("topicDesc",topicDesc);
						map.put("topicId",topicId);
						map.put("topicReplies",topicReplies);
						map.put("topicTitle",topicTitle);
						listData.add(map);
						mSameAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		},this);
		// A progress dialog is requested for this first load; the search request does not set one.
		conn.setShowProcessDialog(true);
		conn.getPostHttpContent();
	}

	/**
	 * Replaces the list with the search results. Returning true marks the submit as handled, so
	 * SearchView does not run its default action.
	 */
	public boolean onQueryTextSubmit(String s) {
		String serverName="knowledgeBaseService";
		String methodName="searchTopic";
		JSONObject searchTopic = new JSONObject();

		searchTopic.put("keywords",s);

		//执行搜索方法
		Communication conn = new Communication(searchTopic, serverName, methodName, new RequestListener() {
			public void onComplete(String result) {
				Log.d(TAG1,result);
				listData.clear();	//如果没有此行则出现数据叠加
				// fastjson's getString returns null for a missing key, so such a row is still
				// added with a null value rather than skipped.
				com.alibaba.fastjson.JSONArray ja = JSON.parseArray(result);
				for(int i =0;i<ja.size();i++){
					JSONObject ob = ja.getJSONObject(i);
					String firstPostTime = ob.getString("firstPostTime");
					String postUserName = ob.getString("postUserName");
					String topicDesc = ob.getString("topicDesc");
					String topicId = ob.getString("topicId");
					String topicReplies = ob.getString("topicReplies");
					String topicTitle = ob.getString("topicTitle");
					HashMap<String,String> map = new HashMap<String, String>();
					map.put("firstPostTime",firstPostTime);
					map.put("postUserName",postUserName);
					map.put("topicDesc",topicDesc);
					map.put("topicId",topicId);
					map.put("topicReplies",topicReplies);
					map.put("topicTitle",topicTitle);
					listData.add(map);
				}
				mSameAdapter.notifyDataSetChanged();
			}
		}, this);

		conn.getPostHttpContent();
		
		return true;
	}

	/**
	 * Returning false leaves typing to SearchView's default handling; a search runs only on
	 * submit.
	 */
	public boolean onQueryTextChange(String s) {
		return false;
	}
}
