/*
 * Pages through the shared photo list in PhotoList, one ImageDetailFragment per entry, with an
 * n/total title and the entry's remark, and deletes the current photo on confirmation. The
 * starting page comes from the ID extra and survives recreation through currentItem. Deleting
 * sends deleteImage with the entry's deviceIdRes and imageId; on ResultKey 0, deleteFinish removes
 * the entry, rebinds the pager and shows the nearest page, or closes with RESULT_OK once the list
 * is empty. Leaving by back also returns RESULT_OK.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.HackyViewPager;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.fragment.ImageDetailFragment;
import com.talrivex.mos.wo.handle.models.PhotoList;


/**
 * 图片浏览及单张删除页面
 */
public class SxDeletePhotoActivity extends BaseFragmentActivity {
	// 图片
	private HackyViewPager mPager;
	//当前第几张
	private int pagerPosition;
	// 标题
	private TitleBarView title;
	/**
	 * Read from the extras, but the delete request takes its device id from the list entry, not
	 * from here.
	 */
	private String deviceId;
	private ImagePagerAdapter adapter;
	//图片描述
	private TextView remarkTextView;
	private String deviceIdRes;
	public TitleBarView getTitleBar() {
		return title;
	}

	public void setTitle(TitleBarView title) {
		this.title = title;
	}

	public TextView getRemarkTextView() {
		return remarkTextView;
	}

	public void setRemarkTextView(TextView remarkTextView) {
		this.remarkTextView = remarkTextView;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_delete_photo_activity);

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(getString(R.string.title_activity_wo_detail_image_pager),
				View.VISIBLE,
				View.VISIBLE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleRightButton().setImageResource(R.drawable.signature_clear);
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SxDeletePhotoActivity.this.onBackPressed();

			}

		});

		initView();
		registerListener();
		// Restores the page saved in onSaveInstanceState, falling back to the position from the ID
		// extra.
		if(savedInstanceState != null){
			mPager.setCurrentItem(savedInstanceState.getInt("currentItem", pagerPosition));
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that recreation reopens the photo on screen rather than the starting one.
		outState.putInt("currentItem", mPager.getCurrentItem());
	}

	@Override
	protected void initView() {
		mPager = (HackyViewPager) findViewById(R.id.hacky_viewpager);
		remarkTextView = (TextView) findViewById(R.id.remark_text);
		Bundle bundle= this.getIntent().getExtras();
		// ID is an index into PhotoList.getSoAttachList(); an index outside the list makes the get
		// below throw.
		pagerPosition = bundle.getInt("ID");
		deviceId = bundle.getString("deviceId");
		deviceIdRes = bundle.getString("deviceIdRes");
		String remark = (String) PhotoList.getSoAttachList().get(pagerPosition).get("desc");
		// A blank desc leaves the remark empty.
		if(!StringUtil.isBlank(remark)){
			remarkTextView.setText(remark);
		}
		// The adapter's page count is read from the shared list, so the pager always matches its
		// size.
		adapter = new ImagePagerAdapter(getSupportFragmentManager());
		// The title counts from 1: index 2 of 5 photos shows 3/5.
		title.setTitleText((pagerPosition +1 )+ "/"+ PhotoList.getSoAttachList().size());
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(pagerPosition);

	}

	@Override
	protected void registerListener() {
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				showPage(position);
				// Tracks the visible page so that delete acts on the photo on screen.
				pagerPosition = position;
			}
		});
		
		
		//右边删除按钮
		title.getTitleRightButton()
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion waits for this confirmation dialog.
				Dialog dialog=new AlertDialog.Builder(SxDeletePhotoActivity.this)
                .setTitle("提示")
                .setMessage("确定删除吗")
                .setNegativeButton("取消",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                    	dialog.dismiss();
                    }
                })
                .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                    	dialog.dismiss();
                        // Only the confirm button sends the request; cancel just closes the
                        // dialog.
                        deleteImageThread();
                    }
                })
                .create();
				dialog.show();
			}
		});
		
	}

	private void deleteImageThread() {
		
		String methodName = "deleteImage";
		String serviceName = "resourceInspectionService";
		// Both ids come from the entry at pagerPosition at the moment of sending.
		JSONUtil json = JSONUtil.me().put(
				"ImageDeleteRequest",
				JSONUtil.me()
						.put("DeviceId",PhotoList.getSoAttachList().get(pagerPosition).get("deviceIdRes"))
						.put("ImageId",PhotoList.getSoAttachList().get(pagerPosition).get("imageId")));
		Communication communication = new Communication(JSONObject.parseObject(json.toString()), serviceName, methodName,"deleteFinish",this);	
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	public void deleteFinish(String result){
		JSONObject response = JSONObject.parseObject(result);
		JSONObject objectO = response.getJSONObject("ImageDeleteResponse");
		String ResultKey = objectO.getString("ResultKey");
		String ResultValue = objectO.getString("ResultValue");
		// The toast appears only for ResultKey "0". The entry is removed from the shared list
		// only for that key.
		if("0".equals(ResultKey)){
			Toast.makeText(getApplicationContext(), ResultValue, Toast.LENGTH_SHORT).show();
		}else{
			return;
		}
		// Removes by index through the soAttachList field, so the entry must still be at
		// pagerPosition when the reply comes.
		PhotoList.soAttachList.remove(pagerPosition);
		adapter.notifyDataSetChanged();
		if(PhotoList.soAttachList.size() != 0){
			// Clamps when the last page was deleted: with 4 photos at index 3, removal leaves 3
			// and the index becomes 2.
			if(pagerPosition >= PhotoList.soAttachList.size()){
				pagerPosition = PhotoList.soAttachList.size() - 1;
			}
			// Binds the adapter again and then moves to the clamped index over the shorter list.
			mPager.setAdapter(adapter);
			mPager.setCurrentItem(pagerPosition);
			// Refreshes the title and remark for the page now shown.
			showPage(pagerPosition);
		}else{
			// An empty list closes the page with RESULT_OK and an empty intent.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/** Shows the page's number of the whole and its photo's remark, empty when it has none */
	private void showPage(int position) {
		title.setTitleText((position +1)+ "/"+ PhotoList.getSoAttachList().size());
		String remark = (String) PhotoList.getSoAttachList().get(position).get("desc");
		remarkTextView.setText(StringUtil.isBlank(remark) ? "" : remark);
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_OK, so the caller can reload whether or not anything was
		// deleted.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Builds one fragment per list index on demand; getCount rereads the shared list on every
	 * call, so it follows removals.
	 */
	private class ImagePagerAdapter extends FragmentPagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Passes only the index; the fragment gets nothing else here to find its image.
			return ImageDetailFragment.newInstance(i);
		}

		@Override
		public int getCount() {
			return PhotoList.getSoAttachList().size();
		}
	}
}
