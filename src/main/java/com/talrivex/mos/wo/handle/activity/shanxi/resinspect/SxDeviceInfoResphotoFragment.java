/*
 * Shows a device's photos in a grid on a view-pager page and lets the user add or open them.
 * onCreate resets the static PhotoList state, then queryPhoto posts a request whose response, in
 * requestListener, decodes each Base64 image into a map appended to PhotoList.soAttachList.
 * MyGalleryAdapter renders that shared list plus one trailing add cell. Tapping the add cell
 * launches the camera into a numbered JPEG; onActivityResult downsamples it, re-encodes it and
 * hands the bytes to SxCameraActivity, whose result is appended to the list. Tapping a photo opens
 * SxDeletePhotoActivity, and its result rebuilds the grid from the list.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.app.Activity;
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
import android.provider.MediaStore;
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
import com.talrivex.mos.wo.handle.activity.rescheck.JSONUtil;
import com.talrivex.mos.wo.handle.models.PhotoList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SxDeviceInfoResphotoFragment extends ViewPagerItemFragment {
    private View view;
    private GridView gridView;

    private String deviceId;

    private String localNetId;
    private int position;
    private boolean isPrepared;

    private Bitmap myBitmap;
    private String deviceName;
    private String stsId;

    private final String PATH = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
    private String path;

    private boolean isCommunication;

    /**
     * Values go into the arguments bundle rather than fields so they survive the framework
     * recreating the fragment; onCreate reads them back under the same keys.
     */
    public static SxDeviceInfoResphotoFragment newInstance(String deviceId, int position, String deviceName, String stsId) {
        SxDeviceInfoResphotoFragment fragmentFirst = new SxDeviceInfoResphotoFragment();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        args.putInt("position", position);
        args.putString("deviceName", deviceName);
        args.putString("stsId", stsId);

        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            this.deviceId = mBundle.getString("deviceId");
            this.position = mBundle.getInt("position");
            this.deviceName = mBundle.getString("deviceName");
            this.stsId = mBundle.getString("stsId");
        }
        localNetId = CacheProcess.getCacheValueInSharedPreferences(getActivity(),
                "localNetId");
        // Order matters: the list must be reset before queryPhoto, because the response appends
        // server photos to whatever PhotoList.soAttachList holds at that point.
        initTakePhoto();
        queryPhoto();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused when the pager asks for it again; a
        // reused view may still be attached to its former container, and a view with a parent
        // cannot be added to another, so it is detached first.
        if (null == view) {
            view = inflater.inflate(R.layout.sx_device_res_photo_fragment, container, false);
            gridView = (GridView) view.findViewById(R.id.grdview);
            isPrepared = true;
            // Backgrounds cycle with the page position: pages 0, 3, 6 get the first drawable, 1,
            // 4, 7 the second, and 2, 5, 8 the third.
            if (position % 3 == 0) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
            } else if (position % 3 == 1) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
            } else if (position % 3 == 2) {
                view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The last cell is the "add photo" button: open the camera
                    if (position == PhotoList.soAttachList.size()) {
                        File imageDir = new File(path);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file is named by the PhotoList.j counter, e.g. 0.jpg for the first
                        // capture; case 0 of onActivityResult rebuilds this same name to read the
                        // file back, so j must not change in between.
                        File img = new File(imageDir, PhotoList.j + ".jpg");
                        Uri imgUri = Uri.fromFile(img);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                imgUri);
                        startActivityForResult(intent, 0);
                    } else {
                        Intent i = new Intent(getActivity(), SxDeletePhotoActivity.class);
                        Bundle bundle1 = new Bundle();
                        // The clicked photo's index in PhotoList.soAttachList
                        bundle1.putInt("ID", position);
                        bundle1.putString("deviceId", deviceId);
                        i.putExtras(bundle1);
                        startActivityForResult(i, 2);
                    }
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
    protected void loadData() {

    }

    /**
     * PhotoList fields are static, so this discards any photos a previous page held and restarts
     * the file counter at 0.
     */
    private void initTakePhoto() {
        PhotoList.j = 0;
        path = PhotoList.ReadSDPath() + "/DCIM/Camera/";
        PhotoList.soAttachList = new ArrayList<Map>();
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            JSONObject responseObj = JSONObject.parseObject(response);
            String resultKey = responseObj.getString("ResultKey");
            // Photos are parsed for any ResultKey other than "1"; with "1" nothing is added, and
            // the grid still gets an adapter showing only the add cell.
            if (!"1".equals(resultKey)) {
                JSONArray deviceImageInfoReses = responseObj
                        .getJSONArray("DeviceImageInfoReses");
                for (int i = 0; i < deviceImageInfoReses.size(); i++) {
                    JSONObject deviceImageInfo = deviceImageInfoReses
                            .getJSONObject(i);

                    String imageStr = deviceImageInfo
                            .getString("DeviceImageStringRes");
                    String imageId = deviceImageInfo
                            .getString("ImageId");
                    String desc = deviceImageInfo
                            .getString("desc");
                    String deviceIdRes = deviceImageInfo
                            .getString("DeviceIdRes");
                    deviceImageInfo
                            .getString("ExpandedName");
                    // Each entry becomes a map with keys image, imageId, desc and deviceIdRes, the
                    // same keys case 1 of onActivityResult uses for new captures, so the grid
                    // treats server photos and new ones alike.
                    byte[] HeadImg = Base64.decode(imageStr, Base64.DEFAULT);

                    myBitmap = BitmapFactory.decodeByteArray(HeadImg, 0, HeadImg.length);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("image", myBitmap);
                    map.put("imageId", imageId);
                    map.put("desc", desc);
                    map.put("deviceIdRes", deviceIdRes);
                    PhotoList.getSoAttachList().add(map);
                }
            }
            // The response can arrive after the fragment has left its activity; returning here
            // avoids building an adapter with a null context.
            if (getActivity() == null) {
                return;
            }
            gridView.setAdapter(new MyGalleryAdapter(getActivity()));
            new MyGalleryAdapter(getActivity()).notifyDataSetChanged();
        }
    };

    /**
     * Sends {"QueryDeviceImageRequest":{"LocalNetId","DeviceId","ImageCount":"M"}} to
     * resourceInspectionService; the reply goes to requestListener.onComplete.
     */
    private void queryPhoto() {

        String methodName = "queryDeviceImageById";
        String serviceName = "resourceInspectionService";
        JSONUtil queryDeviceImageInfo = JSONUtil.me()
                .put("LocalNetId", localNetId)
                .put("DeviceId", deviceId)
                .put("ImageCount", "M");

        JSONUtil param = JSONUtil.me().put("QueryDeviceImageRequest",
                queryDeviceImageInfo);
        Communication communication = new Communication(
                JSONObject.parseObject(param.toString()), serviceName,
                methodName, requestListener, getActivity());
        communication.getPostHttpContent();
        isCommunication = true;
    }

    public class MyGalleryAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater mLayoutInflater;

        public MyGalleryAdapter(Context context) {
            this.context = context;
            mLayoutInflater = LayoutInflater.from(context);

        }

        /**
         * There is one cell more than there are photos: with 3 photos the grid has 4 cells, and
         * index 3 is the add button, matching the checks in getView and the click listener.
         */
        public int getCount() {
            return PhotoList.soAttachList.size() + 1;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.light_device_panel_grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenW = dm.widthPixels;
                // Cells are sized to a quarter of the screen width minus margins: on a 1080px-wide
                // screen, (1080-20)/4 = 265, giving a 255x255 image.
                int imageWidth = (screenW - 20) / 4;
                viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth - 10, imageWidth - 10));
                viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.imageView.setPadding(20, 0, 0, 20);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each branch resets what the other sets, because a recycled cell may previously have
            // shown either the add button or a photo.
            if (position == PhotoList.soAttachList.size()) {
                viewHolder.imageView.setImageBitmap(null);
                viewHolder.imageView.setBackgroundResource(R.drawable.add_keep_img);
            } else {
                viewHolder.imageView.setBackgroundResource(0);
                viewHolder.imageView.setImageBitmap((Bitmap) PhotoList.soAttachList.get(position).get("image"));
            }

            return convertView;
        }
    }

    /**
     * Holds the cell's ImageView in the view tag so recycled cells skip the lookup.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    super.onActivityResult(requestCode, resultCode, data);
                    // Read the bounds first to pick a sample size for roughly 200px height
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    Bitmap areabitmap = BitmapFactory.decodeFile(path + "/"
                            + PhotoList.j + ".jpg", opts);
                    opts.inJustDecodeBounds = false;
                    // The sample factor comes from the height alone: a 3000px-tall photo gives
                    // 3000/200 = 15, while anything under 200px gives 0, which is raised to 1 so
                    // the image is decoded at full size.
                    int be = (int) (opts.outHeight / (float) 200);
                    if (be <= 0)
                        be = 1;
                    opts.inSampleSize = be;
                    areabitmap = BitmapFactory.decodeFile(path + "/"
                            + PhotoList.j + ".jpg", opts);

                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    int width = areabitmap.getWidth();
                    int height = areabitmap.getHeight();
                    // The decoded image is drawn onto a fresh mutable ARGB_8888 bitmap, which is
                    // then compressed to JPEG at quality 100 into the byte array sent on.
                    Bitmap newbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvasTempCanvas = new Canvas(newbmp);
                    canvasTempCanvas.drawBitmap(areabitmap, 0, 0, null);

                    TextPaint p = new TextPaint();
                    p.setColor(Color.RED);
                    p.setTypeface(Typeface.DEFAULT);
                    p.setTextSize(13);

                    canvasTempCanvas.save(Canvas.ALL_SAVE_FLAG);
                    canvasTempCanvas.restore();
                    newbmp
                            .compress(Bitmap.CompressFormat.JPEG, 100, os);

                    byte[] bitbyte = os.toByteArray();
                    int length = bitbyte.length;
                    Intent addNewdevice = new Intent();
                    addNewdevice.putExtra("BitImageBytes", bitbyte);
                    addNewdevice.putExtra("deviceId", deviceId);
                    addNewdevice.putExtra("typeId", stsId);
                    addNewdevice.putExtra("localNetId", localNetId);
                    addNewdevice.setClass(getActivity(), SxCameraActivity.class);
                    // Request code 1 routes SxCameraActivity's result to case 1 below.
                    SxDeviceInfoResphotoFragment.this.startActivityForResult(addNewdevice, 1);
                    break;
                case 1:
                    Bundle bundle;
                    byte[] img;
                    // Expects the extras imgByte, desc and imgId from SxCameraActivity.
                    bundle = data.getExtras();
                    img = bundle.getByteArray("imgByte");
                    String descString = data.getStringExtra("desc");
                    String imgId = data.getStringExtra("imgId");

                    img.toString();

                    myBitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                    // Only a decodable image is added and advances the counter, so the next
                    // capture gets a new file name; after a failed decode, the next capture reuses
                    // the same name.
                    if (myBitmap != null) {
                        Map<String, Object> photoMap = new HashMap<String, Object>();
                        photoMap.put("image", myBitmap);
                        photoMap.put("imageId", imgId);
                        photoMap.put("deviceIdRes", deviceId);
                        photoMap.put("desc", descString);
                        PhotoList.soAttachList.add(photoMap);
                        PhotoList.j++;
                    }
                    // A new adapter over the updated shared list shows the added photo, with the
                    // add cell moved one place on.
                    gridView.setAdapter(new MyGalleryAdapter(getActivity()));
                    break;
                case 2:
                    // Rebuilds the grid from PhotoList.soAttachList so it reflects the list as it
                    // stands after SxDeletePhotoActivity returns.
                    gridView.setAdapter(new MyGalleryAdapter(getActivity()));
                    new MyGalleryAdapter(getActivity()).notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
