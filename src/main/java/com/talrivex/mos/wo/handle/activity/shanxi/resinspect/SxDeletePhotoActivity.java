/*
 * Browses the shared PhotoList attachment list in a swipeable pager and deletes the shown photo on
 * the server. The starting index comes from the intent extra ID, onPageSelected keeps
 * pagerPosition in step with the visible page, and showPage refreshes the n/total title and the
 * remark. Deleting asks for confirmation, then posts deleteImage with the current entry's
 * deviceIdRes and imageId. On success it removes that entry from the shared list and rebuilds the
 * pager, or finishes when nothing is left. Back and the empty-list case both finish with
 * RESULT_OK.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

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
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;
import com.talrivex.mos.wo.handle.fragment.ImageDetailFragment;
import com.talrivex.mos.wo.handle.models.PhotoList;


/**
 * 照片的浏览和删除
 *
 */
public class SxDeletePhotoActivity extends BaseFragmentActivity {

    private ImagePagerAdapter adapter;
    private TitleBarView title;
    private HackyViewPager mPager;
    /**
     * Index of the shown photo in PhotoList.getSoAttachList(); the delete request and the removal
     * both use it.
     */
    private int pagerPosition;      //当前页
    private String deviceId;
    private String deviceIdRes;
    private TextView remarkTextView;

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

        // bind title
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar(getString(R.string.title_activity_wo_detail_image_pager), View.VISIBLE,
                View.VISIBLE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        title.getTitleRightButton().setImageResource(R.drawable.signature_clear);
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initView();
        registerListener();
        // After recreation the saved page wins over the ID extra that initView just applied;
        // pagerPosition is used only as the fallback.
        if (savedInstanceState != null) {
            mPager.setCurrentItem(savedInstanceState.getInt("currentItem", pagerPosition));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the same page after the activity is recreated.
        outState.putInt("currentItem", mPager.getCurrentItem());
    }

    @Override
    protected void initView() {
    	mPager = (HackyViewPager) findViewById(R.id.hacky_viewpager);
        remarkTextView = (TextView) findViewById(R.id.remark_text);

        Bundle bundle = this.getIntent().getExtras();
        // ID must be a valid index into the shared list, or the remark lookup below fails.
        pagerPosition = bundle.getInt("ID");
        deviceId = bundle.getString("deviceId");
        deviceIdRes = bundle.getString("deviceIdRes");
        String remark = (String) PhotoList.getSoAttachList().get(pagerPosition).get("desc");
        // A blank remark leaves whatever text the layout gives remark_text.
        if (!StringUtil.isBlank(remark)) {
            remarkTextView.setText(remark);
        }

        adapter = new ImagePagerAdapter(getSupportFragmentManager());
        // The title counts from one: ID 0 in a list of 4 shows "1/4".
        title.setTitleText( (pagerPosition + 1) + "/" + PhotoList.getSoAttachList().size());
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    protected void registerListener() {
        // page chaned listener
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);

                // Must be kept current here, because the delete request and the list removal both
                // read pagerPosition.
                pagerPosition = position;
            }
        });

        // delete photo click listener
        title.getTitleRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog dialog = new AlertDialog.Builder(SxDeletePhotoActivity.this)
                        .setTitle("提示")
                        .setMessage("确定删除吗")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteImageThread();
                            }
                        }).create();
                dialog.show();
            }
        });
    }
    
    /**
     * Sends {ImageDeleteRequest:{DeviceId, ImageId}} to resourceInspectionService.deleteImage,
     * taking both values from the current entry's map under the keys deviceIdRes and imageId.
     */
    private void deleteImageThread(){
        String methodName = "deleteImage";
        String serviceName = "resourceInspectionService";
        JSONUtil json = JSONUtil.me();

        JSONUtil ImageDeleteInfo = JSONUtil.me();
        ImageDeleteInfo.put("DeviceId", PhotoList.getSoAttachList().get(pagerPosition).get("deviceIdRes"));
        ImageDeleteInfo.put("ImageId", PhotoList.getSoAttachList().get(pagerPosition).get("imageId"));
        
        json.put("ImageDeleteRequest", ImageDeleteInfo);

        Communication communication = new Communication(JSONObject.parseObject(json.toString()),
                serviceName, methodName, "deleteFinish", this);
        communication.setShowProcessDialog(true);
        communication.getPostHttpContent();
    }
    
    /**
     * The reply is {ImageDeleteResponse:{ResultKey, ResultValue}}; ResultKey "0" means deleted,
     * and ResultValue is toasted. Any other key returns silently, leaving the list and pager as
     * they were.
     */
    public void deleteFinish(String result) {
        JSONObject jobj = JSONObject.parseObject(result);

        JSONObject jsonObj = jobj.getJSONObject("ImageDeleteResponse");
        String ResultKey = jsonObj.getString("ResultKey");
        String ResultValue = jsonObj.getString("ResultValue");
        
        if ("0".equals(ResultKey)) {

            Toast.makeText(getApplicationContext(), ResultValue, Toast.LENGTH_SHORT).show();
        } else {
            return;
        }
        
        // Removes the entry from the static list that the adapter counts, at the index current
        // when the reply arrives.
        PhotoList.soAttachList.remove(pagerPosition);
        // 删除后显示前一张（删的是第一张时仍显示第一张）
        if (pagerPosition != 0) {
            // Example: with 3 photos, deleting index 2 leaves 2 and moves to index 1, titled
            // "2/2". Deleting index 0 stays at 0, which now holds the former second photo.
            pagerPosition--;
        }
        adapter.notifyDataSetChanged();
        
        if(PhotoList.soAttachList.size() != 0){
        	
        	// Setting the adapter again rebuilds the pages. FragmentPagerAdapter keeps its
        	// existing fragments on notifyDataSetChanged alone, because its default
        	// getItemPosition reports them unchanged.
        	mPager.setAdapter(adapter);
            mPager.setCurrentItem(pagerPosition);
            // Refreshes the title and remark directly rather than relying on the page listener to
            // fire.
            showPage(pagerPosition);
        }else{
        	  // The last photo was deleted, so return RESULT_OK to the caller and close.
        	  Intent returnItent = new Intent();
              setResult(RESULT_OK, returnItent);
              finish();
        }
        
    }

    /** Shows the page's number of the whole and its photo's remark, empty when it has none */
    private void showPage(int position) {
        // The total is re-read on each call, so it follows deletions.
        title.setTitleText((position + 1) + "/" + PhotoList.getSoAttachList().size());
        String remark = (String) PhotoList.getSoAttachList().get(position).get("desc");
        // Unlike initView, a blank remark clears the text, so an earlier page's remark does not
        // linger.
        remarkTextView.setText(StringUtil.isBlank(remark) ? "" : remark);
    }
    
    
    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whether or not anything was deleted.
        Intent returnItent = new Intent();
        setResult(RESULT_OK, returnItent);
        finish();
    }

    /**
     * Pages are built per index from the shared list, and ImageDetailFragment receives only the
     * position.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return PhotoList.getSoAttachList().size();
        }
    }
}
