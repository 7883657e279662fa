package com.talrivex.mos.wo.handle.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrivex.mos.wo.handle.models.PhotoList;

/**
 * 大图浏览的一页：显示 PhotoList.soAttachList 中第 position 张照片
 */
public class ImageDetailFragment extends Fragment {

	public static ImageDetailFragment newInstance(int position) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int position = getArguments().getInt("position");
		imageView.setImageBitmap((Bitmap) PhotoList.getSoAttachList().get(position).get("image"));
		return imageView;
	}
}
