/*
 * Binds notice records to list rows whose single layout holds three alternative sections: a text
 * or video section, a three-image section and a one-image section. getView picks the section from
 * the record's type and url count. Each setLayoutType method shows its own section and divider,
 * hides the other two, then fills in the title, brief, date and images. fromUrl rewrites
 * attachment addresses against the base address given to the constructor before any image is
 * requested, and video thumbnails come from a background task matched to its ImageView through a
 * view tag.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.view.DoubleUtil;
import com.talrivex.mos.wo.handle.view.LoadAndSaveImage;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

	private Context mContext;
	private List<NoticeBean> mList;
	/**
	 * Base service address; fromUrl keeps only the part before "webservice".
	 */
	private String url;

	public NoticeListAdapter(Context context, List<NoticeBean> list, String url) {
		super();
		this.mContext = context;
		this.mList = list;
		this.url = url;
	}

	@Override
	public int getCount() {
		return mList.size();

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_notice, null);
			viewHolder = new ViewHolder();
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.layoutType0 = (RelativeLayout) view.findViewById(R.id.notice_layout_type0);
		viewHolder.layoutType1 = (RelativeLayout) view.findViewById(R.id.notice_layout_type1);
		viewHolder.layoutType2 = (RelativeLayout) view.findViewById(R.id.notice_layout_type2);
		
		viewHolder.line0 = (TextView) view.findViewById(R.id.type0_line); 
		viewHolder.line1 = (TextView) view.findViewById(R.id.type1_line);
		viewHolder.line2=(TextView) view.findViewById(R.id.type2_line);
		
		// "video" and "none" use section 0. "image" with fewer than three urls uses section 2, and
		// with three or more uses section 1; for example, two urls show only the first one in
		// section 2. Any other type changes nothing, so a reused row keeps what it showed before.
		// The type must be non-null, because a switch on a null String throws
		// NullPointerException.
		switch (mList.get(position).getType()) {
		case "video":
			setLayoutType0(viewHolder, position, view);
			break;
		case "image":
			// An "image" record needs a non-null url list with at least one entry, because section
			// 2 reads the first.
			if(mList.get(position).getUrl().size()<3){
				setLayoutType2(viewHolder,position,view);
			}else{
				setLayoutType1(viewHolder, position, view);
			}
			break;
		case "none":
			setLayoutType0(viewHolder, position, view);
			break;
		default:
			break;
		}
		return view;
	}

	private void setLayoutType2(ViewHolder viewHolder, int position, View view) {
		viewHolder.layoutType0.setVisibility(View.GONE);
		viewHolder.line0.setVisibility(View.GONE);

		viewHolder.layoutType1.setVisibility(View.GONE);
		viewHolder.line1.setVisibility(View.GONE);
		
		viewHolder.layoutType2.setVisibility(View.VISIBLE);
		viewHolder.line2.setVisibility(View.VISIBLE);
		
		// Section 2 always shows the first url, even when a second one exists.
		viewHolder.title2 = (TextView) view.findViewById(R.id.notice_title_content_type2);
		viewHolder.details2 = (TextView) view.findViewById(R.id.notice_content_type2);
		viewHolder.time2 = (TextView) view.findViewById(R.id.notice_time_type2);
		viewHolder.imag4 = (ImageView) view.findViewById(R.id.notice_imag_type2);
		
		// type2部分数据加载
				viewHolder.title2.setText(mList.get(position).getBulletinTittle());
				viewHolder.details2.setText(mList.get(position).getBrief());
				viewHolder.time2.setText(mList.get(position).getPublishDate());
				// unRead "Y" gives dark #333333 text, and any other value, including null, gives
				// grey #999999.
				if ("Y".equals(mList.get(position).getUnRead())) {
					viewHolder.title2.setTextColor(Color.parseColor("#333333"));
					viewHolder.details2.setTextColor(Color.parseColor("#333333"));
					viewHolder.time2.setTextColor(Color.parseColor("#333333"));
				} 
				else {
					viewHolder.title2.setTextColor(Color.parseColor("#999999"));
					viewHolder.details2.setTextColor(Color.parseColor("#999999"));
					viewHolder.time2.setTextColor(Color.parseColor("#999999"));
				}
		// The converted address and the target ImageView are handed to LoadAndSaveImage; no
		// reference to that object is kept here.
		new LoadAndSaveImage(mContext, fromUrl(mList.get(position).getUrl().get(0)), viewHolder.imag4);
	}
	
	private void setLayoutType1(ViewHolder viewHolder, int position, View view) {
		viewHolder.layoutType0.setVisibility(View.GONE);
		viewHolder.line0.setVisibility(View.GONE);

		viewHolder.layoutType1.setVisibility(View.VISIBLE);
		viewHolder.line1.setVisibility(View.VISIBLE);
		
		viewHolder.layoutType2.setVisibility(View.GONE);
		viewHolder.line2.setVisibility(View.GONE);
		
		viewHolder.title1 = (TextView) view.findViewById(R.id.notice_title_content_type1);
		viewHolder.details1 = (TextView) view.findViewById(R.id.notice_content_type1);
		viewHolder.time1 = (TextView) view.findViewById(R.id.notice_time_type1);
		viewHolder.imag1 = (ImageView) view.findViewById(R.id.notice_imag1_type1);
		viewHolder.imag2 = (ImageView) view.findViewById(R.id.notice_imag2_type1);
		viewHolder.imag3 = (ImageView) view.findViewById(R.id.notice_imag3_type1);
		
		viewHolder.title1.setText(mList.get(position).getBulletinTittle());
		viewHolder.details1.setText(mList.get(position).getBrief());
		viewHolder.time1.setText(mList.get(position).getPublishDate());
		if ("Y".equals(mList.get(position).getUnRead())) {
			viewHolder.title1.setTextColor(Color.parseColor("#333333"));
			viewHolder.details1.setTextColor(Color.parseColor("#333333"));
			viewHolder.time1.setTextColor(Color.parseColor("#333333"));
		} 
		else {
			viewHolder.title1.setTextColor(Color.parseColor("#999999"));
			viewHolder.details1.setTextColor(Color.parseColor("#999999"));
			viewHolder.time1.setTextColor(Color.parseColor("#999999"));
		}
		 // Only the first three urls are shown; any further entries are ignored.
		 new LoadAndSaveImage(mContext, fromUrl(mList.get(position).getUrl().get(0)), viewHolder.imag1);
		 new LoadAndSaveImage(mContext,  fromUrl(mList.get(position).getUrl().get(1)), viewHolder.imag2);
		 new LoadAndSaveImage(mContext,  fromUrl(mList.get(position).getUrl().get(2)), viewHolder.imag3);
	}

	private void setLayoutType0(ViewHolder viewHolder, int position, View view) {

		viewHolder.layoutType0.setVisibility(View.VISIBLE);
		viewHolder.line0.setVisibility(View.VISIBLE);

		viewHolder.layoutType1.setVisibility(View.GONE);
		viewHolder.line1.setVisibility(View.GONE);
		
		viewHolder.layoutType2.setVisibility(View.GONE);
		viewHolder.line2.setVisibility(View.GONE);
		
		viewHolder.viedoStartlayout = (RelativeLayout) view.findViewById(R.id.notice_video_start_layout);
		viewHolder.title0 = (TextView) view.findViewById(R.id.notice_title_content_type0);
		viewHolder.details0 = (TextView) view.findViewById(R.id.notice_content_type0);
		viewHolder.time0 = (TextView) view.findViewById(R.id.notice_time_type0);
		viewHolder.video_img = (ImageView) view.findViewById(R.id.notice_video_img_type0);

		// type0部分数据加载
		viewHolder.title0.setText(mList.get(position).getBulletinTittle());
		viewHolder.details0.setText(mList.get(position).getBrief());
		viewHolder.time0.setText(mList.get(position).getPublishDate());
		if ("Y".equals(mList.get(position).getUnRead())) {
			viewHolder.title0.setTextColor(Color.parseColor("#333333"));
			viewHolder.details0.setTextColor(Color.parseColor("#333333"));
			viewHolder.time0.setTextColor(Color.parseColor("#333333"));
		} 
		else {
			viewHolder.title0.setTextColor(Color.parseColor("#999999"));
			viewHolder.details0.setTextColor(Color.parseColor("#999999"));
			viewHolder.time0.setTextColor(Color.parseColor("#999999"));
		}

		// Section 0 also serves "none". The video parts are shown only for "video", where the
		// brief is limited to one line, while text-only rows let it wrap.
		if ("video".equals(mList.get(position).getType())) {

			viewHolder.video_img.setVisibility(View.VISIBLE);
			viewHolder.viedoStartlayout.setVisibility(View.VISIBLE);
			viewHolder.details0.setSingleLine(true);
			DownLoader loader = new DownLoader(viewHolder.video_img);
			// The tag is set before the task starts so that onPostExecute can compare against it.
			// Binding this view to another video replaces the tag with the newer task, and a
			// text-only bind clears it; in both cases the older task's bitmap is dropped.
			viewHolder.video_img.setTag(R.id.notice_video_img_type0, loader);
			loader.execute(fromUrl(mList.get(position).getUrl().get(0)));
		} else {

			viewHolder.viedoStartlayout.setVisibility(View.GONE);
			viewHolder.video_img.setVisibility(View.GONE);
			viewHolder.video_img.setTag(R.id.notice_video_img_type0, null);
			viewHolder.details0.setSingleLine(false);
		}
	}

	private String fromUrl(String resultUrl) {
		String name[] = resultUrl.split("attachment");
		String urlHead[] = url.split("webservice");
		return urlHead[0] + "static/attachment/" + name[1].replaceAll("[^0-9a-zA-Z\u4e00-\u9fa5.，,。？“”]+", "");
	}

	/**
	 * One holder per row view caches the three sections, their dividers and each section's fields;
	 * the bind methods look up the fields, not the inflation step.
	 */
	static class ViewHolder {
		RelativeLayout layoutType0;
		RelativeLayout layoutType1;
		RelativeLayout layoutType2;
		
		TextView title0, details0, time0,title2,details2,time2;
		TextView title1, details1, time1;
		TextView line0, line1,line2;
		ImageView imag1, imag2, imag3, video_img, imag4;
		RelativeLayout viedoStartlayout;
	}

	/**
	 * Holds the ImageView that the row had when the task started, and sets the result on that
	 * view only while the view is still bound to this task.
	 */
	class DownLoader extends AsyncTask<String, Void, Bitmap> {
		ImageView videImg;

		public DownLoader(ImageView videImg) {
			this.videImg = videImg;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			// Runs on the background thread and turns the converted address into a bitmap through
			// DoubleUtil.createVideoThumbnail.
			return DoubleUtil.createVideoThumbnail(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (this.videImg.getTag(R.id.notice_video_img_type0) == this) {
				this.videImg.setImageBitmap(bitmap);
			}
		}
	}
}
