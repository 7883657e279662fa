/*
 * Shows the materials of a work order as editable quantity rows and posts the amounts entered back
 * to a remote service. On creation it reads the work order from the launching intent and asks the
 * "init" method of materialBackfillHandlerService for the material list. initViewData then turns
 * each returned spec into one inflated row inside mainline. The save action reads the rows back,
 * matches each row name to a spec ID and sends them through the "execute" method;
 * updateMaterialReturn shows the server message and, on success, finishes with RESULT_OK. A touch
 * handler is also defined that turns a rightward drag on a row into a rotate animation, deleting
 * the row when the drag is long or fast enough; it keeps its state in cx, mLastMotionX and the
 * shared velocity tracker.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.SelectItem;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.animation.DeleteAnimation;
import com.talrivex.mos.wo.handle.models.MaterialBackFillVO;
import com.talrivex.mos.wo.handle.models.MaterialSpec;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MaterialBackActivity extends BaseActivity {
	TitleBarView title;
	private LinearLayout mainline;

	/**
	 * Running counter used as the view ID of each inflated row, so rows carry IDs 1, 2, 3 in the
	 * order they are added; the delete animation relies on this order.
	 */
	private int index = 0;

	private SelectItem addressText;
	private EditText totalText;
	private TextView deviceInitMountText;// 拆机材料数
	private EditText deviceMountText;// 实际拆机材料数

	private DeleteAnimation rotate3d;
	/**
	 * Half of the screen width and height in pixels, set by initAnimationPro; they serve as the
	 * rotation pivot and scale the swipe threshold.
	 */
	private int mCenterX;
	private int mCenterY;

	private VelocityTracker mVelocityTracker;


	private List<ScanRowObj> listdata;

	private Wo wo;
	private List<MaterialSpec> materialInitList;

	private float totalFloat = 0;

	/**
	 * Last touch X and the horizontal drag accumulated over the current gesture; both go back to 0
	 * on ACTION_UP and ACTION_CANCEL.
	 */
	private int mLastMotionX = 0;
	private int cx = 0;


	private String totalFloatStr = "";
	private String flag;
	private String materialResultStr = "";

	private String addressInstal;

	/**
	 * Index of the checked entry in addressArr; it starts at 0, so the first option is pre-checked
	 * the first time the dialog opens.
	 */
	private int selectedId;

	private String[] addressArr = { "楼房小区", "农村区", "城中村及平房区" };
	private String methodName;
	private String serviceName;
	
	/**
	 * Request body built by the save click and read by UpdateMaterial, so it must be filled before
	 * that call.
	 */
	private JSONObject paramReq;
	private String smnumber;//串号

	
	private String staffId;//当前登录人

	private String provinceName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_material_back_list_detail);

		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar(
				getString(R.string.title_activity_wo_back_material),
				View.VISIBLE, android.view.View.GONE,
				android.view.View.GONE, true);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(
						R.drawable.title_left_btn_back_img));
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		title.setTitleRightTextViewVisibility(View.VISIBLE);
		title.getTitleRightTextView().setText(R.string.btn_save);

		// initIntent must run before MaterialListThread, which reads wo, and initView must run
		// before registerListener, which attaches listeners to the views initView looks up.
		initIntent();
		initAnimationPro();
		initView();
		registerListener();
		MaterialListThread();

	}

	//界面加载传值
	private void initIntent() {
		// The cached province decides whether the installation-address selector is shown and
		// whether it must be filled before saving.
		provinceName = CacheProcess.getCacheValueInSharedPreferences(this, "province");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras with a Wo under "woInfo", because
		// MaterialListThread reads its fields directly.
		wo = (Wo) bundle.get("woInfo");
		smnumber = intent.getStringExtra("smnumber");
		flag = bundle.getString("flag");
	}

	@Override
	protected void initView() {
		mainline = (LinearLayout) findViewById(R.id.scan_relay_material_back);
		addressText = (SelectItem) findViewById(R.id.material_address);
		addressText.setDrawableRight(R.drawable.arrow);

		// Only for the province value "HEBEI" is the selector made visible; elsewhere
		// addressInstal stays null.
		if (!StringUtil.isBlank(provinceName)
				&& "HEBEI".equals(provinceName)) {
			addressText.setVisibility(View.VISIBLE);
			addressText.setHint("请选择装机地址"); 
		}

	}

	@Override
	protected void registerListener() {
		title.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//管控：请选择装机地址
				if (!StringUtil.isBlank(provinceName)
						&& "HEBEI".equals(provinceName)
						&& StringUtil.isBlank(addressInstal)) {
					Toast.makeText(getApplicationContext(), "装机地址必须填写！", Toast.LENGTH_SHORT).show();
				} else {
					// getScanData returns null when any non-zero quantity is blank or not digits,
					// and the check below reports that instead of saving.
					listdata=getScanData();
					System.out.println("listdatalistdatalistdata="+listdata);
					
					List<MaterialBackFillVO> fillBackList = new ArrayList<MaterialBackFillVO>();
					List <String> typeDataList = new ArrayList<String>();
					String materialSpecId = null;

						if (listdata==null){
							Toast.makeText(getApplicationContext(),"数量不能为非数值和空！",Toast.LENGTH_SHORT).show();
						}else{
							for (int index = 0; index < listdata.size(); index++) {
								MaterialBackFillVO materialBackFillSVO =new MaterialBackFillVO();
								String number = listdata.get(index).getProNum();
								String name = listdata.get(index).getScanProName();
								// Takes the first spec whose name equals the row name;
								// materialSpecId is declared outside the row loop and is not reset
								// between rows.
								for (int i=0; i< materialInitList.size();i++){
									if (name.equals(materialInitList.get(i).getName())){
										materialSpecId=materialInitList.get(i).getMaterialSpecId();
										break;
									}
								}
								materialBackFillSVO.setAreaId(wo.getAreaId());
								materialBackFillSVO.setLocalNetId(wo.getLocalNetId());
								materialBackFillSVO.setStaffId(CacheProcess.getCacheValueInSharedPreferences(MaterialBackActivity.this, "staffId"));
								materialBackFillSVO.setMaterialSpecId(materialSpecId);
								materialBackFillSVO.setAmount(number);
								materialBackFillSVO.setWoNbr(wo.getWoNbr());
									
								fillBackList.add(materialBackFillSVO);
							}
							
						// The list is serialized first, so "materialList" holds a string
						// containing JSON rather than a nested array.
						String materialList = JSON.toJSONString(fillBackList);
						paramReq = new JSONObject();
						paramReq.put("materialList", materialList);
						paramReq.put("flag", "C");
						paramReq.put("workorder", wo.getWoNbr());
						// addressInstal is null unless an entry was picked in the address dialog.
						paramReq.put("installed_position",addressInstal);
						UpdateMaterial();
		

				}
				}

			}
		});

		mainline.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View parent, View child) {
			}

			@Override
			public void onChildViewAdded(View parent, View child) {
			}
		});

		addressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(MaterialBackActivity.this)
						.setTitle("请选装机地址")
						.setSingleChoiceItems(addressArr, selectedId,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Picking an entry updates the checked index, the
										// displayed value and addressInstal together, then closes
										// the dialog.
										selectedId = which;
										addressText.setValue(addressArr[which]);
										addressInstal = addressArr[which];
										dialog.dismiss();
									}
								}).show();
			}
		});

	}

	private void updateUI() {
			// Appends one row per spec in the order the server returned them; it is called from
			// initViewData after materialInitList is set.
			for (int i = 0, sz = materialInitList.size(); i < sz; i++) {
			MaterialSpec mspecVO = materialInitList
					.get(i);
				scanAddRow(mspecVO);
		}
	}

	private void scanAddRow(MaterialSpec msvo) {
		// 新增一行扫描物品行
		View itemview = View.inflate(this,
				R.layout.scan_handle_item_material_back, null);
		// Incremented before use, so the first row gets ID 1.
		index++;
		itemview.setId(index);
		initOneRowValue(itemview, msvo);
		mainline.addView(itemview);
	}

	private void initOneRowValue(View itemview, MaterialSpec msvo) {
		TextView deviceNameEdit = (TextView) itemview
				.findViewById(R.id.device_name);
		deviceNameEdit.setText(msvo.getName());
		
		TextView deviceTypeText = (TextView) itemview
				.findViewById(R.id.device_type);
		
		deviceTypeText.setText(msvo.getUnitId());
		// Reassigned on each call, so after all rows are built it points at the last row's
		// quantity field.
		deviceMountText = (EditText) itemview.findViewById(R.id.device_num);
		// Concatenating with "" turns the amount into text whatever its type, so an amount of 3
		// shows "3".
		String numMaterial = (msvo.getAmount() +"");
		deviceMountText.setText(numMaterial);
	}

	/**
	 * Rebuilds the rows from the screen and sums quantity times unit price, rounding each product
	 * to two decimals with "##0.00"; rows "3" at "2.5" and "1" at "0.333" add 7.50 and 0.33,
	 * returning "7.83".
	 */
	private String getTotalPrice() {
		DecimalFormat fnum = new DecimalFormat("##0.00");
		listdata = getPageData();
		System.out.println("listdatalistdatalistdata=" + listdata);
		
		if (listdata==null){
			Toast.makeText(getApplicationContext(),"数量不能为非数值和空！",Toast.LENGTH_SHORT).show();
		}
		
		totalFloat = 0;
		for (int index = 0; index < listdata.size(); index++) {
			String number = listdata.get(index).getProNum();
			// Blank or literal "null" quantities and prices count as 0, so a row without a price
			// adds nothing.
			if (StringUtil.isBlank(number)) {
				number = "0";
			}
			if ("null".equals(number)) {
				number = "0";
			}
			String price = listdata.get(index).getScanPrice();
			if (StringUtil.isBlank(price)) {
				price = "0";
			}
			// 若无单价则为0
			if ("null".equals(price)) {
				price = "0";
			}
			try {
				// The quantity must parse as an integer; "2.5" throws, that row is skipped with a
				// toast, and the sum keeps the other rows.
				String str = fnum.format(Integer.parseInt(number)
						* Float.valueOf(price));
				totalFloat += Float.valueOf(str);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "请输入数字", Toast.LENGTH_SHORT).show();
			}	

		}
		return fnum.format(totalFloat);
	}

	private void addRowTouchEvent(final View itemview) {
		itemview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// x is relative to the row; cx adds up dx over MOVE events, so moves of +40 then
				// +30 give a cx of 70.
				int x = (int) event.getX();
				int ccx = 0;
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					System.out.println("MotionEvent.ACTION_DOWN");
					mLastMotionX = x;
					break;
				case MotionEvent.ACTION_MOVE:
					System.out.println("MotionEvent.ACTION_MOVE");
					mVelocityTracker.computeCurrentVelocity(1000, 1000);
					int dx = x - mLastMotionX;
					// ccx keeps the previous accumulated offset so doRotate animates from the old
					// position to the new one; in other actions it stays 0.
					ccx = cx;
					cx = cx + dx;
					// Only a net rightward drag (cx > 0) rotates the row; a leftward drag does
					// nothing.
					if (dx != 0) {
						if(cx>0){
							doRotate(ccx, cx, itemview);
						}
					}
					mLastMotionX = x;
					break;
				case MotionEvent.ACTION_UP:
					System.out.println("MotionEvent.ACTION_UP");
					final VelocityTracker velocityTracker = mVelocityTracker;
					// Units of 1000 give pixels per second; a release faster than 900 px/s to the
					// right deletes the row whatever the distance, otherwise endRotate decides by
					// distance.
					velocityTracker.computeCurrentVelocity(1000);
					if (velocityTracker.getXVelocity() > 900) {
						if(cx>0){
							endRotateByVelocity(ccx, cx, itemview);
						}
					} else {
						if(cx>0){
							endRotate(ccx, cx, itemview);
						}
					}
					releaseVelocityTracker();
					mLastMotionX = 0;
					cx = 0;
					break;
				case MotionEvent.ACTION_CANCEL:
					System.out.println("MotionEvent.ACTION_CANCEL");
					if(cx>0){
						endRotate(ccx, cx, itemview);
					}
					mLastMotionX = 0;
					cx = 0;
					releaseVelocityTracker();
					break;
				}
				// Returning true consumes every event, so the row keeps receiving MOVE and UP
				// events for the gesture.
				return true;
			}
		});
	}

	/**
	 * 释放VelocityTracker
	 */
	private void releaseVelocityTracker() {
		// Clearing and recycling returns the tracker to the pool; setting it to null makes the
		// next touch obtain a new one.
		if (null != mVelocityTracker) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 结束旋转动画
	 * 
	 * @param ccx
	 * @param cx
	 * @param view
	 */
	private void endRotate(int ccx, int cx, View view) {
		// The threshold is two thirds of half the screen width: on a 1080-pixel-wide screen
		// mCenterX is 540, so a drag of 360 or more deletes while 300 springs back.
		if (cx >= (mCenterX * 2 / 3)) {
			deleteOneRowAnimation(cx, view);
		} else {
			backAnimation(cx, view);
		}
	}

	/**
	 * 回退旋转删除动画
	 * @param cx
	 * @param view
	 */
	private void backAnimation(int cx, View view) {
		// Animates from the current offset back to 0 over 500 ms; with no fill-after the row
		// returns to its normal look.
		rotate3d = new DeleteAnimation(cx, 0, mCenterX, mCenterY);
		rotate3d.setDuration(500);
		view.startAnimation(rotate3d);
	}

	/**
	 * 结束快速旋转动画
	 * 
	 * @param ccx
	 * @param cx
	 * @param view
	 */
	private void endRotateByVelocity(int ccx, int cx, View view) {
		deleteOneRowAnimation(cx, view);
	}

	/**
	 * 删除一行的动画 
	 * @param cx
	 * @param view
	 */
	private void deleteOneRowAnimation(int cx, final View view) {
		// Animates from the current offset to the full screen width (mCenterX * 2), spinning the
		// row out over 800 ms.
		rotate3d = new DeleteAnimation(cx, mCenterX * 2, mCenterX, mCenterY);
		rotate3d.setDuration(800);

		view.startAnimation(rotate3d);

		int id = view.getId();
		// The row is hidden at once but is removed from mainline only when the shift animation of
		// the last child ends.
		view.setVisibility(View.GONE);
		
		for (int i = 0, sz = mainline.getChildCount(); i < sz; i++) {
			final View viewAnimation = mainline.getChildAt(i);
			// Since IDs grow in the order rows were added, this selects the deleted row and every
			// row below it for the shift animation.
			if (viewAnimation.getId() >= id) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.animation);
				viewAnimation.startAnimation(animation);
				// The listener goes only on the last child's animation, so the removal and the
				// total refresh wait for the final row to finish shifting.
				if (i == sz - 1) {
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mainline.removeView(view);
							// The total is refreshed only when a total field has been assigned.
							if (totalText != null) {
								String totalNum = getTotalPrice();
								totalText.setText(totalNum);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Reads each row by child position: 0 is the name, 1 the quantity (blank becomes "0"), 2 the
	 * type and 3 the price. The casts require every child of mainline to be a LinearLayout with
	 * TextViews at those positions.
	 */
	private List<ScanRowObj>  getPageData() {
		List<ScanRowObj> scanList = new ArrayList<ScanRowObj>();
		ScanRowObj scanRowObj;
		int childCount = mainline.getChildCount();
		for (int i = 0; i < childCount; i++) {
			scanRowObj = new ScanRowObj();
			LinearLayout rl = (LinearLayout) mainline.getChildAt(i);
			TextView tv2 = (TextView) rl.getChildAt(1);
			String scanProNum = tv2.getText().toString();
			if(StringUtil.isBlank(scanProNum)){
				scanProNum = "0";
			}
			TextView tv1 = (TextView) rl.getChildAt(0);
			String scanProName = tv1.getText().toString();
			scanRowObj.setScanProName(scanProName);
			scanRowObj.setProNum(scanProNum);
			
			TextView tv3 = (TextView) rl.getChildAt(2);
			String scanType = tv3.getText().toString();
			scanRowObj.setScanType(scanType);

			TextView tv4 = (TextView) rl.getChildAt(3);
			String unitPrice = tv4.getText().toString();
			scanRowObj.setScanPrice(unitPrice);
			
			scanList.add(scanRowObj);
		}

		return scanList;
	}

	/**
	 * Holds the text of one row as read from the screen; on success the list is serialized into
	 * the result intent.
	 */
	public class ScanRowObj {
		private String proNum;
		private String scanProName;
		private String scanType;
		private String scanPrice;
		private String initDeviceNum;
		public String getProNum() {
			return proNum;
		}
		public void setProNum(String proNum) {
			this.proNum = proNum;
		}
		public String getScanProName() {
			return scanProName;
		}
		public void setScanProName(String scanProName) {
			this.scanProName = scanProName;
		}
		public String getScanType() {
			return scanType;
		}
		public void setScanType(String scanType) {
			this.scanType = scanType;
		}
		public String getScanPrice() {
			return scanPrice;
		}
		public void setScanPrice(String scanPrice) {
			this.scanPrice = scanPrice;
		}
		public String getInitDeviceNum() {
			return initDeviceNum;
		}
		public void setInitDeviceNum(String initDeviceNum) {
			this.initDeviceNum = initDeviceNum;
		}

	}

	/**
	 * setFillAfter keeps the row at its end state until the next MOVE event starts a new animation
	 * from that offset.
	 */
	private void doRotate(float fromX, float toX, View view) {
		rotate3d = new DeleteAnimation(fromX, toX, mCenterX, mCenterY);

		rotate3d.setDuration(300);
		rotate3d.setFillAfter(true);
		view.startAnimation(rotate3d);
	}


	private void initAnimationPro() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();

		// For a 1080 x 1920 screen this gives a pivot of 540, 960.
		mCenterX = dm.widthPixels / 2;
		mCenterY = dm.heightPixels / 2;
	}

	
	public void  MaterialListThread()
	{
		serviceName="materialBackfillHandlerService";
		methodName="init";
		JSONObject requestJson = new JSONObject();
		requestJson.put("localNetId", wo.getLocalNetId());
		requestJson.put("areaId", wo.getAreaId());
		requestJson.put("prodId", wo.getProdId());
		requestJson.put("workorder", wo.getWoNbr());
		requestJson.put("soNbr", wo.getSoNbr());
		// The fourth argument matches the name of initViewData below, which takes the response
		// string; no progress dialog is shown.
		Communication  communication= new Communication(requestJson, serviceName, methodName, "initViewData", this);
		communication.setShowProcessDialog(false);
		communication.getPostHttpContent();
	}
	
	public void UpdateMaterial()
	{
		serviceName="materialBackfillHandlerService";
		methodName="execute";
		// Sends the body built by the save click; the callback name matches updateMaterialReturn.
		Communication  communication= new Communication(paramReq, serviceName, methodName, "updateMaterialReturn", this);
		communication.setShowProcessDialog(false);
		communication.getPostHttpContent();
	}
	/*材料回填 后处理数据 */  
	public void updateMaterialReturn(String resultJsonStr) {

	// The response is read as "true#message" or "false#message", and only the part after the first
	// "#" is shown, so "true#Saved" shows "Saved". replace("\\n", "") removes the two-character
	// text backslash-n, not real line breaks.
	if(resultJsonStr.startsWith("true"))	
		{
			String materialResult[] = resultJsonStr.split("#");
			materialResultStr = materialResult[1];
			materialResultStr = materialResultStr.replace("\\n", ""); 
			Toast.makeText(getApplicationContext(), materialResultStr,Toast.LENGTH_LONG).show();
			// Rows are cleared, then the rows from the last save click are added as JSON under
			// "listdata" to the launching intent's own extras, which are returned.
			mainline.removeAllViews();
			
			String listdata1 = JSON.toJSONString(listdata);
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			bundle.putString("listdata", listdata1);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			MaterialBackActivity.this.finish();
		}
		else if(resultJsonStr.startsWith("false")){
			String materialResult[] = resultJsonStr.split("#");
			materialResultStr = materialResult[1];	
		    Toast.makeText(getApplicationContext(), materialResultStr.replace("\\n", ""),Toast.LENGTH_LONG).show();
		}
		else
		{
			// Any other response shows a generic server-error message built by
			// StringUtil.getAppException4MOS.
			String res = StringUtil.getAppException4MOS("服务器端出现异常，材料回填失败！");
			Toast.makeText(getApplicationContext(), res,Toast.LENGTH_LONG).show();
		}
	} 
	
	/*初始化  */  
	public void initViewData(String resultJsonStr) {
		 // The response must be a JSON array of MaterialSpec objects; updateUI then adds one row
		 // per element.
		 materialInitList = JSON.parseArray(resultJsonStr,
				 MaterialSpec.class);
		updateUI();
		
	} 

	// 返回数量非0的行；任一数量为空或非数字时返回null
	 private List<ScanRowObj>  getScanData() {
			List<ScanRowObj> scanList = new ArrayList<ScanRowObj>();
			ScanRowObj scanRowObj;
		
			int childCount = mainline.getChildCount();
			for (int i = 0; i < childCount; i++) {
				scanRowObj = new ScanRowObj();
				LinearLayout rl = (LinearLayout) mainline.getChildAt(i);
				TextView tv2 = (TextView) rl.getChildAt(1);
				String scanProNum = tv2.getText().toString();
 
				// A quantity of exactly "0" leaves the row out of the result, so only rows with
				// something to return are sent.
				if(!("0".equals(scanProNum))){
					if(StringUtil.isBlank(scanProNum)|| !StringUtil.isDigit(scanProNum)){
					return null;
				}
					
				TextView tv1 = (TextView) rl.getChildAt(0);
				String scanProName = tv1.getText().toString();
				scanRowObj.setScanProName(scanProName);
				scanRowObj.setProNum(scanProNum);
				
				// Unlike getPageData, the price column is not read here.
				TextView tv3 = (TextView) rl.getChildAt(2);
				String scanType = tv3.getText().toString();
				scanRowObj.setScanType(scanType);
				scanList.add(scanRowObj);
				}
			}
		return scanList;
	 }
}
