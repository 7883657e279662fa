/*
 * Shows the bulletins for the cached staffId. It requests them from bulletinHandlerService.init,
 * turns each into a row of title, shortened content and release date, and binds the rows to a
 * pull-to-refresh list. The reply callback initViewData stores the raw JSON array in
 * bulletinArray. The item click handler later reads full fields from that array to fill the extras
 * for BulletinDetailActivity. A reply without bulletins shows a toast and leaves the list empty.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.PullToRefreshListView;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.adapter.BulletinAdapterActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公告信息
 */
public class BulletinListActivity extends BaseActivity {
	/**
	 * 标题栏
	 */

	TitleBarView title;
	

	/**
	 *公告信息列表
	 */
	private PullToRefreshListView refreshListView;

	private BulletinAdapterActivity simpleAdapter;
	/**
	 * 列表元素集合
	 */
	private ArrayList<HashMap<String, Object>> bulletinList = new ArrayList<HashMap<String, Object>>();

	private String serviceName;
	private String methodName;

	/**
	 * 列表键值
	 */
	private String[] key = { "bulletin_list_item_title",
			"bulletin_list_item_brief",
			"bulletin_list_item_time"};

	/**
	 * Replaced by the reply's array, which may be null, and read by the click handler by position.
	 */
	JSONArray bulletinArray=new JSONArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bulletin_list);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(getString(R.string.bulletin_title), View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		refreshListView = (PullToRefreshListView) findViewById(R.id.bulletin_list);

		title.getTitleLeftButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		title.getTitleRightButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_right_btn));
		initView();
		getData();
		registerListener();
	}


	@Override
	protected void initView() {
		
	}
	

	@Override
	protected void registerListener() {
		refreshListView.setOnItemClickListener(new OnItemClickListener() {
 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				try {
					// 列表带有下拉刷新头部，位置需减一
					JSONObject bulletin=(JSONObject) bulletinArray.get(position-1);
					intent.putExtra("typeName", bulletin.getString("typeName"));
					intent.putExtra("title", bulletin.getString("title"));
					intent.putExtra("content", bulletin.getString("content"));
					// The detail screen reads this value under the name createDate.
					intent.putExtra("createDate",bulletin.getString("releaseDate"));
					intent.putExtra("creater",bulletin.getString("creater"));
				} catch (JSONException e) {
					// The detail screen still starts after a failure here, with only the extras
					// added before it.
					e.printStackTrace();
				}
				intent.setClass(BulletinListActivity.this, BulletinDetailActivity.class);
				startActivity(intent);
			}
		});


	}


	public void getData() {
		serviceName = "bulletinHandlerService";
		methodName = "init";

		JSONObject requestJson = new JSONObject();
		requestJson.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		// The callback is given as the string "initViewData", which must match the public method
		// name.
		Communication communication = new Communication(requestJson, serviceName, methodName, "initViewData", this);
		// No progress dialog is shown for this request, unlike the batch screens.
		communication.setShowProcessDialog(false);
		communication.getPostHttpContent();
	}

	/**
	 * 显示公告列表
	 * 
	 * @param resultJsonStr
	 */
	public void initViewData(String resultJsonStr) {

		// The list is read from bulletinMap.bulletin when the reply has it.
		JSONObject bulletinMap = JSONObject.parseObject(resultJsonStr).getJSONObject("bulletinMap");
		bulletinArray = null == bulletinMap ? null : bulletinMap.getJSONArray("bulletin");
		HashMap<String, Object> map; 
		if (null != bulletinArray&&bulletinArray.size()>=0) {
			for (int i = 0; i < bulletinArray.size(); i++) {
				map = new HashMap<String, Object>();
				String content=((JSONObject)bulletinArray.get(i)).getString("content");
				String title=((JSONObject)bulletinArray.get(i)).getString("title");
				map.put(key[0],title);
				// Content of 15 characters or fewer is shown whole. With 40 characters the row
				// shows characters 0–14, a newline, characters 15–29, then "..."; with 20
				// characters the second line is characters 15–19.
				if(content.length()<=15){
					map.put(key[1],content );
				}else{
					map.put(key[1],content.substring(0,15)+"\n"+content.substring(15,content.length()>30?30:content.length())+"..." );

				}
				// The date is copied with get rather than getString, so its JSON type reaches the
				// adapter unchanged.
				map.put(key[2],((JSONObject)bulletinArray.get(i)).get("releaseDate"));
				bulletinList.add(map);
			}
		} else {
			Toast.makeText(getApplicationContext(), "服务端未返回数据！",Toast.LENGTH_LONG).show();
		}
		// Runs whether or not bulletins arrived, so the list always receives an adapter, even an
		// empty one.
		updateUI();

	}

	private void updateUI() {
		// A new adapter is built on each call over the same bulletinList, so it shows every row
		// appended so far.
		simpleAdapter = new BulletinAdapterActivity(this, bulletinList, R.layout.bulletin_list_item, key, new int[] {
				R.id.bulletin_list_item_title,R.id.bulletin_list_item_brief,
				R.id.bulletin_list_item_time });
		refreshListView.setAdapter(simpleAdapter);
	}
}
