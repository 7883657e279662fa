/*
 * Shows each object in a fastjson array as a row with its "service_content_name" and "show_tag"
 * values. Rows are recycled through a ViewHolder stored in the view's tag, and the values are read
 * by key each time a row is bound.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.mos.wo.R;

public class DiscountAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; getCount reads its size on every call, so rows follow changes to the
     * array.
     */
    private JSONArray assistant_info;

    public DiscountAdapter(Context context,JSONArray assistant_info) {
        this.context = context;
        this.assistant_info=assistant_info;

    }


    @Override
    public int getCount() {
        return assistant_info.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON object at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lst_duscount,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tv_service_content_name=(TextView) convertView.findViewById(R.id.tv_service_content_name);
            viewHolder.tv_show_tag=(TextView) convertView.findViewById(R.id.tv_show_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // fastjson's getString returns null for a missing key, so a row whose object lacks either
        // key shows no text in that field.
        JSONObject map=assistant_info.getJSONObject(position);
        viewHolder.tv_service_content_name.setText(map.getString("service_content_name"));
        viewHolder.tv_show_tag.setText(map.getString("show_tag"));
        return convertView;
    }
    class ViewHolder {
        public TextView tv_service_content_name;
        public TextView tv_show_tag;
    }
}
