/*
 * Shows a work order's photos as a three-column grid on one view pager page, and opens an image
 * pager activity when a photo is tapped. onCreate reads the arguments; onCreateView inflates the
 * page once, picks its background from the page position and calls loadData. loadData fetches the
 * photos through Communication the first time the page is prepared and visible, and otherwise only
 * rebinds the grid. The response handler decodes each photo's bytes into a Bitmap and appends one
 * map per photo to the static PhotoList.soAttachList, which the adapter reads by grid position.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.DeviceUtil;
import com.talrivex.framework.util.ViewUtil;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.WoDetailActivity;
import com.talrivex.mos.wo.handle.activity.WoDetailImagePagerActivity;
import com.talrivex.mos.wo.handle.models.PhotoList;
import com.talrivex.mos.wo.handle.models.PhotoSVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单详情照片界面片段
 * 
 */
public class WoDetailPhotoFragment extends ViewPagerItemFragment {

	private GridView gridView;
	/**
	 * Holds the last parsed response; the grid itself reads the static PhotoList.soAttachList, not
	 * this list.
	 */
	private List<PhotoSVO> dataList;
	/**
	 * Temporary holder for one decoded photo; it is reset to null after being stored in the map.
	 */
	Bitmap myBitmap;
	private View view;

	// 传入的数据
	private String woNbr;
	// 第几页
	private int position;
	// 承载数据标识
	private String shardingId;
	/**
	 * Set once the view and grid exist, so loadData never starts a request before there is a grid
	 * to fill.
	 */
	private boolean isPrepared;

	/**
	 * The values are stored in the arguments Bundle rather than in fields, so they are still
	 * available after the system recreates the fragment.
	 */
	public static WoDetailPhotoFragment newInstance(String woNbr, int position, String shardingId) {
		WoDetailPhotoFragment woDetailPhotoFragment = new WoDetailPhotoFragment();
		Bundle bd = new Bundle();
		bd.putString("woNbr", woNbr);
		bd.putInt("position", position);
		bd.putString("shardingId", shardingId);
		woDetailPhotoFragment.setArguments(bd);
		return woDetailPhotoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			woNbr = bundle.getString("woNbr");
			position = bundle.getInt("position");
			shardingId = bundle.getString("shardingId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached across calls. A reused view must be removed from its old
		// parent first, because adding a view that already has a parent throws.
		if (view == null) {
			view = inflater.inflate(R.layout.wo_detail_photo_fragment, container, false);
			gridView = (GridView) view.findViewById(R.id.gridview);
			isPrepared = true;
			// Backgrounds cycle every eight pages, e.g. position 10 gives 10 % 8 = 2 and so the
			// "four" drawable. A negative position gives a negative remainder, matches no branch
			// and leaves the background unset.
			if (position % 8 == 0) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
			} else if (position % 8 == 1) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
			} else if (position % 8 == 2) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
			} else if (position % 8 == 3) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_five_bg);
			} else if (position % 8 == 4) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_six_bg);
			} else if (position % 8 == 5) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_seven_bg);
			} else if (position % 8 == 6) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_eight_bg);
			} else if (position % 8 == 7) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_nine_bg);
			}
			loadData();

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), WoDetailImagePagerActivity.class);
					Bundle bundle = new Bundle();
					// The grid position is passed as "ID". It indexes the same shared
					// PhotoList.soAttachList the adapter reads, and the result goes to the
					// host activity.
					bundle.putInt("ID", position);
					bundle.putString("shardingId", shardingId);
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent, WoDetailActivity.REQUEST_IMAGE_PAGER);
				}
			});
		} else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	protected void loadData() {
		// isVisible is an inherited flag. After the first request, isCommunication stays true, so
		// later calls only rebind the adapter over the photos already in the shared list.
		if (isPrepared && isVisible && !isCommunication) {
			loadDataThread();
		} else if (gridView != null) {
			gridView.setAdapter(new MyAdapter(getActivity()));
		}
	}

	/**标识是否已经发起过加载请求, 由于可能会出现重复加载的情况, 
	 * 所以使用该变量来避免重复请求*/
	private boolean isCommunication;
	/**
	 * Sends woNbr and shardingId to imageHandlerService.getPhoto. The reply arrives in
	 * requestListener.
	 */
	private void loadDataThread() {
		String serverName = "imageHandlerService";
		String methodName = "getPhoto";
		JSONObject json = new JSONObject();
		json.put("woNbr", woNbr);
		json.put("shardingId", shardingId);
		Communication communication = new Communication(json, serverName, methodName, requestListener, getActivity());
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
		// The flag is set once the request has been issued, and nothing in this class clears it.
		isCommunication = true;
	}
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			dataList = JSON.parseArray(result, PhotoSVO.class);

			for (int i = 0; i < dataList.size(); i++) {
				byte[] bt = dataList.get(i).getBytes();
				myBitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
				Map<String, Object> soAttachMap = new HashMap<String, Object>();
				// Bytes that do not decode leave the map without an "image" key. The entry is
				// still added, so the grid keeps one cell per photo, and PhotoList.j counts only
				// the decoded ones.
				if (myBitmap != null) {
					soAttachMap.put("image", myBitmap);
					myBitmap = null;
					PhotoList.j++;
				}
				soAttachMap.put("soAttachId", dataList.get(i).getSoAttachId());
				soAttachMap.put("desc", dataList.get(i).getRemarks());
				PhotoList.soAttachList.add(soAttachMap);
			}

			// A new adapter makes the grid re-read the count from the shared list, which now
			// includes the appended photos.
			gridView.setAdapter(new MyAdapter(getActivity()));

		}

	};

	/**
	 * 填充GridView内容的适配器
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The count comes from the static list, so entries appended earlier stay counted.
			return PhotoList.soAttachList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Cell size is computed only when a new ImageView is created; recycled views keep
			// their layout.
			if (convertView == null) {
				imageView = new ImageView(this.context);

				if (DeviceUtil.OS_VERSION >= 14) {
					imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}

				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenW = dm.widthPixels;
				// Three cells share the screen width minus 20 dp. For example, 1080 px minus 60 px
				// leaves 1020 px, giving 340 px per column and 335 px square cells.
				screenW = screenW - ViewUtil.dip2px(getActivity(), 20);

				int whith = screenW / 3;
				imageView.setLayoutParams(new AbsListView.LayoutParams(whith - 5, whith - 5));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(10, 0, 0, 10);
			} else {
				imageView = (ImageView) convertView;
			}

			// An entry with no "image" key yields null, which clears any bitmap left on a recycled
			// view.
			imageView.setImageBitmap((Bitmap) PhotoList.soAttachList.get(position).get("image"));
			return imageView;
		}
	}
}
