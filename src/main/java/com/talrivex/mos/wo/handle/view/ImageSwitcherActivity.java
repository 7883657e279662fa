package com.talrivex.mos.wo.handle.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;

/**
 * 从相册选择图片：最多选 number 张，确定后以 chioceIamge 返回所选图片的路径
 */
public class ImageSwitcherActivity extends BaseActivity {
	private TitleBarView titlrBar;
	private GridView imageGrid;
	private int number;
	private ArrayList<String> imageList = new ArrayList<String>();
	private ArrayList<String> choiceList = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_switcher);
		number = getIntent().getIntExtra("number", 0);
		initView();
		registerListener();
		loadImages();
	}

	@Override
	protected void initView() {
		titlrBar = (TitleBarView) findViewById(R.id.title1);
		titlrBar.setTitleBar("选择图片", View.VISIBLE, View.GONE, View.VISIBLE, false);
		titlrBar.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		titlrBar.setTitleRightText("确定");
		imageGrid = (GridView) findViewById(R.id.image_grid);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return imageList.size();
			}

			@Override
			public Object getItem(int position) {
				return imageList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ImageSwitcherActivity.this).inflate(R.layout.image_switcher_item, null);
				}
				Glide.with(ImageSwitcherActivity.this).load(imageList.get(position))
						.into((ImageView) convertView.findViewById(R.id.image_item));
				convertView.findViewById(R.id.image_check).setVisibility(
						choiceList.contains(imageList.get(position)) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		imageGrid.setAdapter(adapter);
	}

	@Override
	protected void registerListener() {
		titlrBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = imageList.get(position);
				if (choiceList.contains(path)) {
					choiceList.remove(path);
				} else if (choiceList.size() >= number) {
					Toast.makeText(ImageSwitcherActivity.this, "最多选择" + number + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					choiceList.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		titlrBar.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("chioceIamge", choiceList);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/** 读取相册里的图片，新的在前 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			imageList.add(cursor.getString(0));
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}
}
