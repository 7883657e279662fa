/*
 * Binds a list of topic maps to list rows; each row shows the map's title, poster name, first post
 * time and reply count. Rows are recycled through a ViewHolder stored in the row's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.talrivex.mos.knowledge.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivex.mos.knowledge.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: SameAdapter
 * @Description: 知识库帖子列表：标题、发帖人、发帖时间、回复数
 */
public class SameAdapter extends BaseAdapter {
	/**
	 * Stored by reference, not copied; after the caller changes the list it must notify the
	 * adapter.
	 */
	private ArrayList<HashMap<String, String>> listData;
	private LayoutInflater mInflater;

	public SameAdapter(Context context, ArrayList<HashMap<String, String>> listData) {
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with false applies the parent's layout params without attaching
			// the row; the list attaches it itself.
			convertView = mInflater.inflate(R.layout.baseactivity_same_item, parent, false);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.same_item_title);
			holder.txtUser = (TextView) convertView.findViewById(R.id.same_item_user);
			holder.txtTime = (TextView) convertView.findViewById(R.id.same_item_time);
			holder.txtReplies = (TextView) convertView.findViewById(R.id.same_item_replies);
			// Recycled rows bring their holder back through this tag; the else branch relies on
			// every row having been inflated here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing key gives null, which TextView shows as empty text; the reply count must
		// already be a string.
		HashMap<String, String> topic = listData.get(position);
		holder.txtTitle.setText(topic.get("topicTitle"));
		holder.txtUser.setText(topic.get("postUserName"));
		holder.txtTime.setText(topic.get("firstPostTime"));
		holder.txtReplies.setText(topic.get("topicReplies"));
		return convertView;
	}

	private static class ViewHolder {
		TextView txtTitle;
		TextView txtUser;
		TextView txtTime;
		TextView txtReplies;
	}
}
