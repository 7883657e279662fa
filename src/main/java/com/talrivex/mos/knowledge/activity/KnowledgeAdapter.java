/*
 * Feeds a ListView with one row per forum map, showing the "forumName" value as the title and
 * picking an icon from that same name. Rows follow the ViewHolder pattern: a newly inflated row
 * gets its child views looked up once and stored in its tag, and recycled rows reuse them. The
 * adapter keeps the list object the caller passes in, so rows the caller adds appear after
 * notifyDataSetChanged.
 */
package com.talrivex.mos.knowledge.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.mos.knowledge.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: KnowledgeAdapter
 * @Description: 知识库论坛
 */
public class KnowledgeAdapter extends BaseAdapter {
	/**
	 * The empty initial list is replaced by the constructor argument; the adapter reads the
	 * caller's own list object.
	 */
	private ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private LayoutInflater mInflater;

	public KnowledgeAdapter(Context context, ArrayList<HashMap<String, String>> listData) {
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listData.size();// returns the number of rows
	}

	public Object getItem(int position) {
		return listData.get(position);// returns the item's data at the sub
	}

	/**
	 * The row id is simply its position.
	 */
	public long getItemId(int position) {
		return position;// returns value of the sub
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the child views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.baseactivity_knowledge_item, parent, false);
			// 获得小方块控件
			holder.txtTitle = (TextView) convertView.findViewById(R.id.knowledge_txt);
			holder.imgList = (ImageView) convertView.findViewById(R.id.img_knowledge);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 方块下面的内容
		holder.txtTitle.setText(listData.get(position).get("forumName"));
		// Known names map to their own icons and unknown names fall back to the share icon; a null
		// or empty name sets no icon, so a recycled row keeps the icon of its previous item.
		if (listData.get(position).get("forumName") != null
				&& !"".equals(listData.get(position).get("forumName"))) {
			String forumName = listData.get(position).get("forumName");
			switch (forumName) {
			case "学习":
				holder.imgList.setBackgroundResource(R.drawable.knowledge_learn);
				break;
			case "装维案例":
				holder.imgList.setBackgroundResource(R.drawable.knowledge_case);
				break;
			case "科技创新":
				holder.imgList.setBackgroundResource(R.drawable.knowledge_tech);
				break;
			case "经验分享":
				holder.imgList.setBackgroundResource(R.drawable.knowledge_share);
				break;
			case "在线课堂":
				holder.imgList.setBackgroundResource(R.drawable.knowledge_class);
				break;
			default:
				holder.imgList.setBackgroundResource(R.drawable.knowledge_share);
				break;
			}

		}

		return convertView;

	}

	private static class ViewHolder {
		TextView txtTitle;
		ImageView imgList;
	}

}
