/*
 * Shows the photos of the shared PhotoList.soAttachList in a swipeable pager, with one
 * ImageDetailFragment per index, a title of the form "n/total" and the photo's description below
 * it. The current index lives in pagerPosition. It is seeded from the "ID" intent extra, or from
 * the saved "currentItem" after recreation, and updated on each page selection. The title bar's
 * right button asks for confirmation, then posts a delete request for the current attachment and
 * shardingId, handing this activity and "deleteFinish" to Communication. deleteFinish drops the
 * entry locally and either rebuilds the pager or closes when no photos remain. Every exit path
 * sets RESULT_OK before finishing.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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

public class WoDetailImagePagerActivity extends  BaseFragmentActivity {
    //初始图片加载序号
    private int pagerPosition;
	//图片描述文本
	private TextView remarkTextView;
    private HackyViewPager mPager;
    private ImagePagerAdapter adapter;
    private String shardingId;
    private TitleBarView title;
    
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
        setContentView(R.layout.wo_detail_image_pager_activity);
        title=(TitleBarView) findViewById(R.id.title1);
        //标题栏
		title.setTitleBar(getString(R.string.title_activity_wo_detail_image_pager), View.VISIBLE, View.VISIBLE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.getTitleRightButton().setImageResource(R.drawable.signature_clear);
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        if (savedInstanceState != null) {
            // initView reads the start index only from the "ID" extra, so copying the saved index
            // there reopens the page shown before the activity was recreated.
            getIntent().putExtra("ID", savedInstanceState.getInt("currentItem"));
        }
        initView();
        registerListener();
    }

    /**
     * 保持每次调用之间加载的序号
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentItem", mPager.getCurrentItem());
    }

    
	@Override
	protected void initView() {
		  mPager = (HackyViewPager) findViewById(R.id.hacky_viewpager);
		  remarkTextView = (TextView) findViewById(R.id.remark_text);
		  Bundle bundle= this.getIntent().getExtras();
		  pagerPosition=bundle.getInt("ID");
		  shardingId = bundle.getString("shardingId");
		  // pagerPosition indexes the shared list directly, so "ID" must lie in 0..size-1. Unlike
		  // showPage, a blank description leaves the text view as laid out.
		  String remark = (String)PhotoList.getSoAttachList().get(pagerPosition).get("desc");
		  if(!StringUtil.isBlank(remark)){
			  remarkTextView.setText(remark);
		  }
	        adapter = new ImagePagerAdapter(getSupportFragmentManager());
	        // The title is one-based; for example, index 2 of 5 photos shows "3/5".
	        title.setTitleText((pagerPosition+1)+"/"+PhotoList.getSoAttachList().size());
	        mPager.setAdapter(adapter);
	        mPager.setCurrentItem(pagerPosition);
	}

	@Override
	protected void registerListener() {
		//增加图片滑动监听器 
		 mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
					// showPage works from the new position argument, and pagerPosition is updated
					// afterwards; deleteImageThread and deleteFinish rely on this field to know
					// which photo is on screen.
					showPage(position);
					pagerPosition=position;
			}
	        	
	        });
	        //标题栏按钮
			title.getTitleRightButton().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 Dialog dialog = new AlertDialog.Builder(WoDetailImagePagerActivity.this) .setTitle("提示") .setMessage("确定删除吗")
							 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
								 
								 public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									} }) .setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// The request is sent only from the confirm button,
											// after the dialog has been dismissed.
											deleteImageThread();
										} }).create();
						dialog.show();
				}
			});
	        
	}
	private void deleteImageThread(){
		String serverName = "imageHandlerService";
		String methodName = "deletePhoto";
		JSONObject reqJson = new JSONObject();
		// The attachment id is taken at pagerPosition, so the photo currently shown is the one
		// deleted.
		reqJson.put("soAttachId", PhotoList.getSoAttachList().get(pagerPosition).get("soAttachId"));
		reqJson.put("shardingId", shardingId);
		Communication communication = new Communication(reqJson,
				serverName, methodName, "deleteFinish", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	public void deleteFinish(String result){
			Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			// The result string is not inspected; the local entry is removed as soon as this
			// method runs.
			PhotoList.soAttachList.remove(pagerPosition);
			// Stepping back keeps the index valid for the shorter list. Deleting index 3 of 5
			// leaves 4 photos and shows index 2 ("3/4"). Deleting index 0 stays at 0, which now
			// holds the former second photo.
			if(pagerPosition != 0){
				pagerPosition--;
			}
			adapter.notifyDataSetChanged();
			// With no photos left there is nothing to page through, so the activity returns
			// RESULT_OK to its caller.
			if(PhotoList.soAttachList.size() == 0){
				Intent intent = new Intent();
				intent.setClass(WoDetailImagePagerActivity.this, WoDetailActivity.class);
				WoDetailImagePagerActivity.this.setResult(Activity.RESULT_OK,intent); 
				WoDetailImagePagerActivity.this.finish(); 
			}else{
				// The adapter is set again and the new index selected, then showPage is called
				// directly so the title and remark follow the new index and count even if no
				// page-change event fires.
				mPager.setAdapter(adapter);
				mPager.setCurrentItem(pagerPosition);
				showPage(pagerPosition);
			}
	}

	/** Shows the page's number of the whole and its photo's remark, empty when it has none */
	private void showPage(int position) {
		title.setTitleText((position+1)+"/"+PhotoList.getSoAttachList().size());
		String remark = (String)PhotoList.getSoAttachList().get(position).get("desc");
		remarkTextView.setText(StringUtil.isBlank(remark) ? "" : remark);
	}
	   @Override
		public void onBackPressed() {
			Intent intent = new Intent();
			WoDetailImagePagerActivity.this.setResult(Activity.RESULT_OK,intent); 
			WoDetailImagePagerActivity.this.finish(); 
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				// The back key finishes here with RESULT_OK, the same as onBackPressed.
				// super.onKeyDown still runs, and true is returned for every key.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					Intent intent = new Intent();
					WoDetailImagePagerActivity.this.setResult(Activity.RESULT_OK,intent); 
					WoDetailImagePagerActivity.this.finish();  
				}
			super.onKeyDown(keyCode, event);  
			return true;  

		}
    private class ImagePagerAdapter extends FragmentPagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
        	// Each page fragment is built from its index alone, while getCount follows the live
        	// size of the shared list, so a removal changes the page count.
        	return ImageDetailFragment.newInstance(position);
        }
        
        @Override
        public int getCount() {
            return PhotoList.getSoAttachList().size();
        }
    }

}
