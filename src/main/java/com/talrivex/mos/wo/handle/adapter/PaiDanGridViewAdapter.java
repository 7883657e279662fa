/*
 * Shows a grid of image paths loaded with Glide, where an empty path in the last slot becomes an
 * add tile. Taps go to three abstract hooks that a subclass supplies: the add tile calls addImage,
 * the delete badge calls deleteImage and the image calls showBigPhoto, the last two with the row
 * position. In display-only mode the delete badge and add tile are hidden, so only image taps
 * reach the subclass.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;

public abstract class PaiDanGridViewAdapter extends BaseAdapter {

	private ArrayList<String> list;
	private Context context;
	private ArrayList<String> choiceImagePath = new ArrayList<String>();
	private boolean isOnlyShow;
	
	/**
	 * isOnlyShow stays fixed for the adapter's life, since no setter changes it.
	 */
	public PaiDanGridViewAdapter(Context context, ArrayList<String> list, boolean isOnlyShow) {
		this.context = context;
		this.list = list;
		this.isOnlyShow = isOnlyShow;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		final String path = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context)
					.inflate(R.layout.pai_dan_grid_group_item, null);
			viewHolder.mImageView = (ImageView) view
					.findViewById(R.id.mImageView);
			viewHolder.mDelete = (ImageView) view
					.findViewById(R.id.delete_btn);
			viewHolder.tian_jia_layout = (RelativeLayout) view.findViewById(R.id.tian_jia_layout);
			view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// 最后一项路径为空时显示添加按钮
			if (TextUtils.isEmpty(path) && position == list.size() - 1) {
				viewHolder.tian_jia_layout.setVisibility(View.VISIBLE);
				viewHolder.mDelete.setVisibility(View.GONE);
				viewHolder.mImageView.setVisibility(View.GONE);
			} else {
				Glide.with(context).load(path).into(viewHolder.mImageView);
				viewHolder.tian_jia_layout.setVisibility(View.GONE);
				viewHolder.mDelete.setVisibility(View.VISIBLE);
				viewHolder.mImageView.setVisibility(View.VISIBLE);
			}
			// This runs after the branch above, so it overrides whichever visibilities that branch
			// set.
			if (isOnlyShow) {
				viewHolder.mDelete.setVisibility(View.GONE);
				viewHolder.tian_jia_layout.setVisibility(View.GONE);
			}
			
			// Listeners are set again on every bind, so a reused view reports its current position
			// rather than the one it was first built for.
			viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteImage(position);
				}
			});
			
			viewHolder.tian_jia_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addImage();
				}
			});
			
			viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBigPhoto(position);
				}
			});
			
			return view;
		}
		
		protected abstract void addImage();
		
		protected abstract void showBigPhoto(int position);
		
		protected abstract void deleteImage(int position);
		
		public class ViewHolder {
			private ImageView mImageView;
			private ImageView mDelete;
			private RelativeLayout tian_jia_layout;
		}
}
