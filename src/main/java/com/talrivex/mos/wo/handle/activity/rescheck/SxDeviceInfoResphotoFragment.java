/*
 * Shows the kept photos of one device in a grid and lets the user add or open them. onCreate reads
 * the fragment arguments, resets the static PhotoList state and posts an image query. The response
 * callback Base64-decodes each image into a Bitmap, appends a map to PhotoList.soAttachList and
 * binds a new MyGalleryAdapter. The grid always ends with one extra cell: tapping it starts the
 * camera, which writes to a file named after PhotoList.j, and tapping a photo opens
 * SxDeletePhotoActivity. onActivityResult chains the steps: the camera result (0) downsamples the
 * file and sends it to SxCameraActivity, that result (1) adds the photo and advances j, and the
 * delete result (2) rebinds the grid.
 */
package com.talrivex.mos.wo.handle.activity.rescheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.PhotoList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照留存
 *
 */
public class SxDeviceInfoResphotoFragment extends ViewPagerItemFragment{

	private int position;
	private String deviceId;
	private String deviceName;
	private String stsId;
	private String localNetId;
	private boolean isPrepared;
	private final String PATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";

	// 无参构造方法
	public SxDeviceInfoResphotoFragment() {

	}
	/**
	 * The values are stored as fragment arguments so that onCreate can read them back, including
	 * after the system recreates the fragment with the no-argument constructor.
	 */
	public static SxDeviceInfoResphotoFragment newInstance(String deviceId,int position,String deviceName,String stsId){
	    SxDeviceInfoResphotoFragment fragment = new SxDeviceInfoResphotoFragment();
	    Bundle bundle = new Bundle();
	    bundle.putString("deviceId", deviceId);
	    bundle.putInt("position", position);
	    bundle.putString("deviceName", deviceName);
	    bundle.putString("stsId", stsId);
	    fragment.setArguments(bundle);
	    return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment built without newInstance has no arguments, so the fields keep their defaults
		// of null and 0.
		Bundle bundle = getArguments();
		if (bundle != null) {
			deviceId=bundle.getString("deviceId");
			position=bundle.getInt("position");
			deviceName=bundle.getString("deviceName");
			stsId=bundle.getString("stsId");
		}
		// localNetId comes from the shared-preferences cache and is sent both with the image query
		// and to SxCameraActivity.
		localNetId = CacheProcess.getCacheValueInSharedPreferences(getActivity(), "localNetId");
		// initTakePhoto must run before queryPhoto, because the response callback appends to the
		// list that initTakePhoto creates.
		initTakePhoto();
		queryPhoto();
	}

	private GridView gridView;
	private View view;
	/**
	 * 设备面板图片位图类变量
	 */
	private Bitmap myBitmap;

	/**
	 * 图片文件路径
	 */
	private String path;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is cached in a field and reused when onCreateView is called again.
		if (null == view) {
			view = inflater.inflate(R.layout.sx_device_res_photo_fragment, container, false);
			gridView = (GridView) view.findViewById(R.id.grdview);
			isPrepared = true;
			// The background depends on the tab index; as the third tab, position 2 gets
			// viewpager_fragment_four_bg.
			if (position % 3 == 0) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
			} else if (position % 3 == 1) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
			} else if (position % 3 == 2) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
			}

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int i,
										long id) {
					// The cell whose index equals the list size is the trailing add cell; for
					// example, with 3 photos, cells 0 to 2 are photos and cell 3 starts the
					// camera.
					if (i == PhotoList.soAttachList.size()) {
						// 最后一项为拍照
						File dir =new File(path);
						Intent takePhotoIntent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// The file is named from PhotoList.j, so j = 2 gives "2.jpg". The camera
						// result reads the same name, so j must stay the same between launch and
						// result.
						File file = new File(dir, PhotoList.j
								+ ".jpg");
						Uri uri = Uri.fromFile(file);
						// "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the
						// full-size image to this file instead of returning a thumbnail.
						takePhotoIntent.putExtra("orientation", 0);
						takePhotoIntent.putExtra("output", uri);

						startActivityForResult(takePhotoIntent,
								0);

					} else {
						Intent intent = new Intent(getActivity(), SxDeletePhotoActivity.class);
						Bundle bundle = new Bundle();
						// The grid index is sent as "ID". Request code 2 makes onActivityResult
						// rebind the grid when the delete screen returns.
						bundle.putInt("ID", i);
						bundle.putString("deviceId", deviceId);
						intent.putExtras(bundle);
						startActivityForResult(intent,
								2);
					}
				}
			});
		} else {
			// A view can have only one parent, so the cached view is removed from its old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	// 图片适配器
		public class MyGalleryAdapter extends BaseAdapter {
			private Context context;
			LayoutInflater mLayoutInflater;

			public MyGalleryAdapter(Context context) {
				this.context = context;
				this.mLayoutInflater = LayoutInflater.from(context);
			}

			public int getCount() {
				// One more than the photo count, for the add cell at the end.
				return PhotoList.soAttachList.size()+1;
			}

			/**
			 * getItem and getItemId return placeholders; getView reads PhotoList.soAttachList
			 * directly.
			 */
			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}
			
			public View getView(int position, View convertView, ViewGroup parent) {
				
					ViewHolder viewHolder;
					if (convertView == null) {
						convertView = mLayoutInflater.inflate(R.layout.light_device_panel_grid_item,null);
						viewHolder = new ViewHolder();
						viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
						DisplayMetrics dm = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
						int screenW = dm.widthPixels;
						// Four cells per screen width: on a 1080-pixel screen, (1080 - 20) / 4 =
						// 265, so each image is 255 by 255 with 20 pixels of padding on the left
						// and bottom.
						int whith =(screenW-20)/4;
						
						viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(whith-10,whith-10));
						viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						viewHolder.imageView.setPadding(20, 0, 0, 20);
						
						convertView.setTag(viewHolder);
					}else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					// Recycled cells may hold either state, so the add cell clears its bitmap and
					// each photo cell clears the add background by passing 0.
					if (position == PhotoList.soAttachList.size()) {
						viewHolder.imageView.setImageBitmap(null);
						viewHolder.imageView.setBackgroundResource(R.drawable.add_keep_img);
					} else {
						viewHolder.imageView.setBackgroundResource(0);
						viewHolder.imageView.setImageBitmap((Bitmap)PhotoList.soAttachList.get(position).get("image"));
					}
					return convertView;
				}
		}
		
		
		/**
		 * 初始化photolist类
		 */
		private void initTakePhoto(){
			// A new list replaces the old one, and the file counter restarts at 0 each time the
			// fragment is created.
			PhotoList.j = 0;
			path=PhotoList.ReadSDPath()+"/DCIM/Camera/" ;
			PhotoList.soAttachList=new ArrayList<Map>();
			
		}
		private RequestListener requestListener = new RequestListener() {

			@Override
			public void onComplete(String response) {
				// 解析响应数据
				JSONObject jsonObject = JSONObject.parseObject(response);
				// Images are parsed only when ResultKey is not "1". In every case the grid is
				// still bound, so a "1" result shows just the add cell.
				String ResultKey = jsonObject.getString("ResultKey");
				if (!"1".equals(ResultKey)) {
				JSONArray DeviceImageInfoReses = jsonObject.getJSONArray("DeviceImageInfoReses");
				for (int i = 0; i < DeviceImageInfoReses.size(); i++) {
					    JSONObject  getJSONObject = DeviceImageInfoReses.getJSONObject(i);
						String imgStr = getJSONObject.getString("DeviceImageStringRes");
						String ImageId = getJSONObject.getString("ImageId");
						String desc = getJSONObject.getString("desc");
						String DeviceId = getJSONObject.getString("DeviceIdRes");
						String ExpandedName = getJSONObject.getString("ExpandedName");
						// 把字符串转换成二进制
						byte[] pictureData =Base64.decode(imgStr,
								Base64.DEFAULT);

						// 把图片二进制转换成图片的格式
						myBitmap = BitmapFactory.decodeByteArray(pictureData, 0,
								pictureData.length);
						Map<String, Object> soAttachMap=new HashMap<String, Object>();
						soAttachMap.put("image", myBitmap);
						soAttachMap.put("imageId", ImageId);
						soAttachMap.put("desc", desc);
						soAttachMap.put("deviceIdRes", DeviceId);
						PhotoList.getSoAttachList().add(soAttachMap);
				}
			}
				// The response can arrive after the fragment has detached. In that case the list
				// is already updated, but no adapter is bound.
				if (getActivity() == null) {
					return;
				}
				gridView.setAdapter(new MyGalleryAdapter(getActivity()));
				MyGalleryAdapter photoadapter = new MyGalleryAdapter(getActivity());
				photoadapter.notifyDataSetChanged();
			}
		};
		private boolean isCommunication;
		/**
		 * Description: 根据设备ID获取照片,用于显示本地<br>
		 */
		private void queryPhoto() {
			//远程访问
			String methodName = "queryDeviceImageById";
			String serviceName = "resourceInspectionService";
			// Builds the body
			// {"QueryDeviceImageRequest":{"LocalNetId":…,"DeviceId":…,"ImageCount":"M"}}, which is
			// parsed back into a JSONObject for Communication.
			JSONUtil json1 = JSONUtil.me()
					.put("LocalNetId", localNetId)
					.put("DeviceId", deviceId).put("ImageCount", "M");
			JSONUtil json = JSONUtil.me().put("QueryDeviceImageRequest", json1);
			Communication communication = new Communication(
					JSONObject.parseObject(json.toString()), serviceName,
					methodName, requestListener, getActivity());
			// The server response is handled by requestListener.onComplete.
			communication.getPostHttpContent();
			isCommunication = true;

		}
		static class ViewHolder {
			ImageView imageView;
			TextView textView;
		}

		@Override
		protected void loadData() {
			
		}

		@Override 
		public void onActivityResult(int requestCode, int resultCode, Intent data) { 
			super.onActivityResult(requestCode, resultCode, data); 
			// A cancelled or failed result is ignored for all three request codes.
			if (resultCode != FragmentActivity.RESULT_OK) {
				return;
			}
			switch (requestCode) {
			/*
			 * 拍照
			 */
			case 0:
				super.onActivityResult(requestCode, resultCode, data);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoding with inJustDecodeBounds only fills in options.outHeight, which the
				// sample size below is computed from.
				options.inJustDecodeBounds = true;
				Bitmap bm1 = BitmapFactory.decodeFile(path+"/" + PhotoList.j + ".jpg", options); // 此时返回bm为空


				options.inJustDecodeBounds = false;
				// For a photo 3000 pixels high, be = 15. BitmapFactory rounds inSampleSize down to
				// a power of two, so it uses 8 and decodes 375 rows. Heights under 200 give 0,
				// which is raised to 1.
				int be = (int) (options.outHeight / (float) 200);
				if (be <= 0)
					be = 1;
				options.inSampleSize =be;
				Bitmap bm = BitmapFactory.decodeFile(path+"/" + PhotoList.j + ".jpg", options);
				ByteArrayOutputStream baos=new ByteArrayOutputStream();

				int w = bm.getWidth();
				int h = bm.getHeight();
				// The decoded photo is copied onto a new ARGB_8888 bitmap of the same size before
				// it is compressed.
				Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888 );// 创建一个新的和SRC长度宽度一样的位图
				Canvas cv = new Canvas(newb);
				cv.drawBitmap(bm, 0, 0, null);// 在 0，0坐标开始画入src
				TextPaint textPaint = new TextPaint();
				textPaint.setColor(Color.RED);
				// 水印的字体大小
				textPaint.setTypeface(Typeface.DEFAULT);
				textPaint.setTextSize(13);
				cv.save(Canvas.ALL_SAVE_FLAG);// 保存
				cv.restore();
				// The copy is encoded as JPEG at quality 100. Its bytes, together with deviceId,
				// stsId (sent as "typeId") and localNetId, go to SxCameraActivity under request
				// code 1.
				newb.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				byte byteP[]=baos.toByteArray();
				int size=byteP.length;
				Intent intent=new Intent();
				intent.putExtra("BitImageBytes", byteP);
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("typeId", stsId);
				intent.putExtra("localNetId", localNetId);
				intent.setClass(getActivity(), SxCameraActivity.class);
				startActivityForResult(intent, 1);

				break;
			case 1:
				// SxCameraActivity's result is expected to carry "imgByte", "desc" and "imgId".
				Bundle bundle = data.getExtras();//得到bundle对象 
				byte img[]=bundle.getByteArray("imgByte");//得到byte数组文件 
				String desc= data.getStringExtra("desc");
				String imgId=data.getStringExtra("imgId");
				img.toString();
				myBitmap = BitmapFactory.decodeByteArray(img, 0,img.length);
				// The photo is added and j advanced only when decoding succeeds; after 2.jpg is
				// kept, the next shot writes 3.jpg.
				if(myBitmap!=null){
					// 把转换好的图片放入集合
					Map<String, Object> soAttachMap=new HashMap<String, Object>();

					soAttachMap.put("image", myBitmap);
					soAttachMap.put("ImageId", imgId);
					soAttachMap.put("desc", desc);
					PhotoList.soAttachList.add(soAttachMap);
					PhotoList.j ++;
				}
				// A new adapter is bound so that the count includes the added photo and the add
				// cell moves to the end.
				gridView.setAdapter(new MyGalleryAdapter(getActivity()));
				break;
			case 2:
				// The grid is rebuilt from soAttachList as it stands when the delete screen
				// returns.
				gridView.setAdapter(new MyGalleryAdapter(getActivity()));
				MyGalleryAdapter photoadapter2 = new MyGalleryAdapter(getActivity());
				photoadapter2.notifyDataSetChanged();
				break;	
			}
		}


}
