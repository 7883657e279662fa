/*
 * Shows a work order's quotation and lets the user choose a discount for each service item before
 * saving. onCreate reads the work order, base total, service-content JSON and product list from
 * the intent extras, then asks the server for discount options; a reply of Y builds the discount
 * panel. discountArray runs index for index alongside assistant_info, and the two list views plus
 * the ID-check dialog write the chosen entry_type, value, cert_code and service_content_id into
 * it. Handler message 1 recomputes the shown total from it, and saveContent merges it into the
 * service-content array posted to the server.
 */
package com.talrivex.mos.wo.handle.activity.shanxi.resinspect;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.Md5Builder;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.activity.WoDetailActivity;
import com.talrivex.mos.wo.handle.adapter.DiscountAdapter;
import com.talrivex.mos.wo.handle.adapter.DiscountItemsAdapter;
import com.talrivex.mos.wo.handle.adapter.QuotationListAdapter;
import com.talrivex.mos.wo.handle.models.ItemExtendBean;
import com.talrivex.mos.wo.handle.models.Wo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：	报价单列表
 */
public class QuotationActivity extends BaseActivity{
	private TitleBarView title;
	private ListView quotationListView;
	private TextView quotationTxtprice,quotationTxtOk;
	private List<ItemExtendBean> productList;
	/**
	 * Base total as a decimal string; handler message 1 subtracts each chosen discount value from
	 * it.
	 */
	private String  allPrice;
	private String  serviceContents;
	private String extSoNbr;//电子工单流水
	private String shardingId;
	private String soNbr;//工单号码
	private String areaId;
	private Wo wo;
	private QuotationListAdapter quotationListAdapter;
	
	private LinearLayout layout_discount;
	private ListView lst_discount;
	private LinearLayout layout_rag_discount;
	private ListView lst_discount_item;
	private RadioGroup rdg_discount;
	private TextView tv_rdg_title_name;
	private Button btn_discount;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private RadioButton isCheckButton;
	private String buttonText;
	private ListView lstView;
	private PopupWindow popupWindow;
	
	private DiscountAdapter discountAdapter;
	private DiscountItemsAdapter discountItemAdapter;
	private int discountNum;
	
	/**
	 * Index of the discount row now open, used for both discountArray and assistant_info because
	 * they share indexes.
	 */
	private int disCountPosition;
	/**
	 * Index of the option last tapped in discountItems; authenticationResult marks and records
	 * this option.
	 */
	private int itemPosition;
	/**
	 * choose_code of the option last tapped, sent as enter_type by authentication.
	 */
	private String tag;
	private int rdbCheckId=100;
	private String have_assistant;//是否有优惠信息
	private JSONArray assistant_info;//优惠JSONArray
	private JSONArray discountArray;//优惠列表
	private JSONArray discountItems;//优惠条目列表
	private JSONArray discount_chooses;//单个优惠条目列表
	private boolean isCreatDialog=true;
	/**
	 * Last computed total after discounts, written by handler message 1.
	 */
	private double total;
	/**
	 * ID number typed in the dialog; only its MD5 hash is sent or stored in discountArray.
	 */
	private String idCard;
	private String service_content_id;

	/**
	 * Created on the activity's thread, so messages run there: what 1 recomputes the total, what 2
	 * refreshes both discount lists.
	 */
	private Handler myHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//计算总价格
				total = Double.parseDouble(allPrice);
				JSONObject data = null;
				for (int i = 0; i < discountArray.size(); i++) {
					data = discountArray.getJSONObject(i);
					if(data.containsKey("value")){
						total = total - Double.parseDouble(data.getString("value"));
						
					}
				}
				quotationTxtprice.setText(String.valueOf(total));
				break;

			case 2:
				discountAdapter.notifyDataSetChanged();
				discountItemAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("报价单", View.VISIBLE, View.GONE, View.GONE, false);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		// initIntent must run before initView, which shows allPrice and reads productList.
		initIntent();
		initView();
		registerListener();
		
	}
	
	private void initIntent() {
		productList=new ArrayList<ItemExtendBean>();
		//获取工单列表点击工单传入
		Intent intent = getIntent();
		Bundle bundle=intent.getExtras();
		// The extras must hold a Wo under woInfo; a missing bundle or work order fails here.
		wo = (Wo) bundle.getSerializable("woInfo");

		//扩展项目数据
		shardingId = wo.getShardingId();
		extSoNbr = wo.getExtSoNbr();
		soNbr = wo.getSoNbr();
		areaId = wo.getAreaId();
		
		allPrice = bundle.getString("allPrice");
		serviceContents=bundle.getString("serviceContents");
		productList = (List<ItemExtendBean>) bundle.getSerializable("productListStr");
		//请求优惠
		initDiscountData();
	}

	/**
	 * 页面初始化时先去获取当前扩展项目优惠信息
	 */
	private void initDiscountData() {
		String methodName = "orderService";
		String serviceName = "extendServiceDetailService";
		
		JSONObject requestData = new JSONObject();
		requestData.put("totalPrice", allPrice);
		requestData.put("staffId",
				CacheProcess.getCacheValueInSharedPreferences(this,
						"staffId"));
		requestData.put("shardingId", shardingId);
		requestData.put("extSoNbr", extSoNbr);//电子工单流水
		requestData.put("soNbr", soNbr);
		requestData.put("areaId", areaId);
		requestData.put("serviceContents", serviceContents);//工单对象的报价单串
		Communication communication = new Communication(requestData, serviceName,
				methodName, "initDiscount", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	public void initDiscount(String result){
		JSONObject discountData = JSONObject.parseObject(result);
		String code = discountData.getString("code");
		String status = discountData.getString("status");
		// Only code "0" counts as success; the server's status text is shown either way.
		if("0".equals(code)){
			Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
			JSONObject data = discountData.getJSONObject("data");
			//是否有优惠条目
			have_assistant = data.getString("have_assistant");
			//有优惠条目的优惠信息
			assistant_info = data.getJSONArray("assistant_info");
			//当有优惠信息时
			if("Y".equals(have_assistant)){
				//初始化优惠信息
				initDicountView();
			}
		}else{
			Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds discountArray with one row per assistant_info entry, holding only name and show_tag
	 * at first, and wires the two-level panel: the discount list, the option list for one
	 * discount, and the done button that returns to the list.
	 */
	private void initDicountView() {
		discountArray = new JSONArray();
		for(int i=0;i<assistant_info.size();i++){
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("service_content_name", assistant_info.getJSONObject(i).getString("service_content_name"));
			jsonObj.put("show_tag",assistant_info.getJSONObject(i).getString("show_tag"));
			discountArray.add(jsonObj);
		}
		
		layout_discount = (LinearLayout) findViewById(R.id.layout_discount);
		lst_discount = (ListView) findViewById(R.id.lst_discount);
		layout_rag_discount = (LinearLayout) findViewById(R.id.layout_rag_discount);
		lst_discount_item = (ListView) findViewById(R.id.lst_discount_item);
		rdg_discount = (RadioGroup) findViewById(R.id.rdg_discount);
		tv_rdg_title_name = (TextView) findViewById(R.id.tv_rdg_title_name);
		btn_discount = (Button) findViewById(R.id.btn_discount);
		
		layout_discount.setVisibility(View.VISIBLE);
		
		discountAdapter = new DiscountAdapter(this,discountArray);
		lst_discount.setAdapter(discountAdapter);
		lst_discount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The open row index is kept because the option list and the authentication reply
				// both write back to this row.
				disCountPosition = position;
				//显示优惠详情
				layout_discount.setVisibility(View.GONE);
				layout_rag_discount.setVisibility(View.VISIBLE);
				tv_rdg_title_name.setText(assistant_info.getJSONObject(position).getString("service_content_name"));
				discount_chooses = assistant_info.getJSONObject(position).getJSONArray("discount_chooses");
				JSONObject discountJsonObject = discountArray.getJSONObject(position);
				// entry_type is absent until an option has been chosen, so the empty default
				// leaves every option unchecked.
				String entry_type="";
				if(discountJsonObject.containsKey("entry_type")){
				entry_type = discountJsonObject.getString("entry_type");
				}
				//生成优惠条目列表，已选的优惠方式标记为选中
				discountItems = new JSONArray();
				for(int i=0;i<discount_chooses.size();i++){
					JSONObject object = discount_chooses.getJSONObject(i);
					if (entry_type.equals(object.getString("choose_code"))) {
						object.put("isCheck", "Y");
					}else{
						object.put("isCheck", "N");
					}
					discountItems.add(object);
				}
				// discountItemAdapter is assigned further down in this method, before any tap can
				// reach this listener.
				discountItemAdapter.setData(discountItems);
				discountItemAdapter.notifyDataSetChanged();
			}
		});
		
		btn_discount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layout_discount.setVisibility(View.VISIBLE);
				layout_rag_discount.setVisibility(View.GONE);
				//点击完成时计算优惠总价
				myHandler.sendEmptyMessage(1);
			}
		});
		
		discountItemAdapter = new DiscountItemsAdapter(this);
		lst_discount_item.setAdapter(discountItemAdapter);
		lst_discount_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				itemPosition = position;
				JSONObject discountItem = discountItems.getJSONObject(position);
				//获取优惠类型
				tag = discountItem.getString("choose_code");
				//当点击“无优惠时”
				if("none".equals(discountItem.getString("choose_code"))){
					//初始化非优惠方式
					JSONObject jsonObject = discountArray.getJSONObject(disCountPosition);
					jsonObject.put("show_tag",discountItem.getString("choose_name"));
					JSONObject object = assistant_info.getJSONObject(disCountPosition);
					// Choosing no discount needs no ID check: value 0 leaves the total unchanged,
					// and entry_type none with the service_content_id still lets saveContent match
					// this row.
					jsonObject.put("value", "0");
					jsonObject.put("entry_type", "none");
					jsonObject.put("cert_code", " ");
					jsonObject.put("service_content_id", object.getString("service_content_id"));
					//将数组中改变的数据更新
					discountArray.remove(disCountPosition);
					discountArray.add(disCountPosition, jsonObject);
					//将点击的条目标记为选中
					for (int i = 0; i < discountItems.size(); i++) {
						if (i==itemPosition) {
							discountItems.getJSONObject(i).put("isCheck", "Y");							
						}else{
							discountItems.getJSONObject(i).put("isCheck", "N");
						}
					}
					//更新适配器
					myHandler.sendEmptyMessage(2);
				}else{
					// Any other option opens the ID dialog; the row changes only once
					// authenticationResult reports success.
					creatAlertDialog();
				}
			}
		});
	}
	
	/**
	 * Builds a new dialog on each call and keeps it in dialog so authenticationResult and the back
	 * key can close it; the check button sends authentication only for non-empty input, and the
	 * clear icon empties the field.
	 */
	private void creatAlertDialog() {
		builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_discount_check, null);
		builder.setView(view);
		final EditText tv_idcard = (EditText) view.findViewById(R.id.tv_idcard);
		Button btn_check = (Button) view.findViewById(R.id.btn_check);
		ImageView img_delete_idcard = (ImageView) view.findViewById(R.id.img_delete_idcard);
		img_delete_idcard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				tv_idcard.setText("");
			}
		});
		btn_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				idCard = tv_idcard.getText().toString();
				if(idCard!=null&&!"".equals(idCard)){
					authentication();
				}else{
					Toast.makeText(QuotationActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Sends the MD5 hash of idCard, the tapped option code and this row's service_content_id; the
	 * callback name matches authenticationResult below.
	 */
	private void authentication(){
		String methodName = "authentication";
		String serviceName = "extendServiceDetailService";
		
		JSONObject requestData = new JSONObject();
		requestData.put("funcode", "authentication");
		JSONObject data = new JSONObject();
		data.put("cert_code",Md5Builder.getMd5(idCard));
		data.put("enter_type",tag);
		data.put("ext_so_nbr",extSoNbr);
		data.put("service_content_id",assistant_info.getJSONObject(disCountPosition).getString("service_content_id"));
		requestData.put("data", data);
		Communication communication = new Communication(requestData, serviceName,
				methodName, "authenticationResult", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	/**
	 * On failure only a toast is shown; the dialog stays open and no selection changes.
	 */
	public void authenticationResult(String result){
		
		JSONObject jsonObj = JSONObject.parseObject(result);
		String code = jsonObj.getString("code");
		String status = jsonObj.getString("status");
		if("0".equals(code)){
			Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
			for (int i = 0; i < discountItems.size(); i++) {
				if (i==itemPosition) {
					discountItems.getJSONObject(i).put("isCheck", "Y");							
				}else{
					discountItems.getJSONObject(i).put("isCheck", "N");
				}
			}
			discountItemAdapter.notifyDataSetChanged();
			//记录所选的优惠方式
			JSONObject discountItem = discountItems.getJSONObject(itemPosition);
			JSONObject jsonObject = discountArray.getJSONObject(disCountPosition);
			JSONObject object = assistant_info.getJSONObject(disCountPosition);
			// Example: a value of "15" shows as "-15" in the list; the total changes only when the
			// done button posts message 1.
			jsonObject.put("show_tag","-"+object.getString("value"));
			jsonObject.put("value", object.getString("value"));
			jsonObject.put("entry_type", discountItem.getString("choose_code"));
			// The hashed ID is stored so saveContent can send it as cert_code.
			jsonObject.put("cert_code", Md5Builder.getMd5(idCard));
			jsonObject.put("service_content_id", object.getString("service_content_id"));
			//将数组中改变的数据更新
			discountArray.remove(disCountPosition);
			discountArray.add(disCountPosition, jsonObject);
			discountAdapter.notifyDataSetChanged();
			if(dialog!=null){
				dialog.dismiss();
			}
		}else{
			Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes an open ID dialog first and consumes the key; otherwise normal back handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void initView() {
		quotationListView=(ListView)findViewById(R.id.quotaionListView);
		
		quotationTxtprice=(TextView)findViewById(R.id.quotationprice);
		// Shows the undiscounted total until message 1 replaces it.
		quotationTxtprice.setText(allPrice);

		quotationTxtOk=(TextView)findViewById(R.id.quotation_ok_btn);

		// With no products the list gets no adapter.
		if (productList == null || productList.isEmpty()) {
			return;
		}
		quotationListAdapter =new QuotationListAdapter(this,productList);
		quotationListView.setAdapter(quotationListAdapter);
	}
	
	private void creatRadioFroup() {
		rdg_discount.removeAllViews();
		for (int i = 0; i < discount_chooses.size(); i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.discount_radiogroup_item, null);
			rb.setId(i);
			rb.setTag(discount_chooses.getJSONObject(i).getString("choose_code"));
			rb.setText(discount_chooses.getJSONObject(i).getString("choose_name"));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rb.setLayoutParams(params);
			rdg_discount.addView(rb);
		}
	}

	@Override
	protected void registerListener() {


		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QuotationActivity.this.onBackPressed();
			}
		});

		quotationTxtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveContent();
			}
		});

	}
	
	/**
	 * Rewrites each serviceContents entry from discountArray, then posts the array with the
	 * displayed total; the reply goes to saveContent(String).
	 */
	private void saveContent() {
		JSONArray array = JSONArray.parseArray(serviceContents);
		for (int i = 0; i < array.size(); i++) {
			boolean isHas = false;
			JSONObject object = array.getJSONObject(i);
			String serviceContentCode = object.getString("serviceContentCode");
			if (discountArray != null) {
				for (int j = 0; j < discountArray.size(); j++) {
					JSONObject jsonObject = discountArray.getJSONObject(j);
					// Rows gain service_content_id only after an option is chosen, so untouched
					// discounts never match.
					if (jsonObject.containsKey("service_content_id")
							&& serviceContentCode.equals(jsonObject
									.getString("service_content_id"))) {
						isHas = true;
						object.put("entry_type", jsonObject.getString("entry_type"));
						object.put("count", "1");
						object.put("cert_code", jsonObject.getString("cert_code"));
						// Example: totalPrice "50" with value "10" becomes "40.0"; with the none
						// option, value "0" gives "50.0" and count "1".
						object.put("totalPrice", String.valueOf
								((Double.valueOf(object.getString("totalPrice")) - 
										Double.valueOf(jsonObject.getString("value")))));
						break;
					}
				}
			}
			if (isHas) {
				array.remove(i);
				array.add(i, object);
			} else {
				// Entries with no chosen discount are sent with count 0 and blank entry_type and
				// cert_code.
				object.put("entry_type", " ");
				object.put("count", "0");
				object.put("cert_code", " ");
				array.remove(i);
				array.add(i, object);
			}
		}
		
		String methodName = "saveData";
		String serviceName = "extendServiceDetailService";

		JSONObject requestData = new JSONObject();
		// Uses the shown text, which stays allPrice until the done button has recomputed it.
		requestData.put("totalPrice", quotationTxtprice.getText().toString());
		requestData.put("staffId",
				CacheProcess.getCacheValueInSharedPreferences(this,
						"staffId"));
		requestData.put("shardingId", shardingId);
		requestData.put("extSoNbr", extSoNbr);
		requestData.put("soNbr", soNbr);
		requestData.put("areaId", areaId);
		requestData.put("serviceContents", array.toJSONString());
		Communication communication = new Communication(requestData,
				serviceName, methodName, "saveContent", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();

	}

	/**
	 * The page closes and the work-order detail opens whatever resultCode is; only success shows
	 * resultMessage.
	 */
	public void saveContent(String result) {
		JSONObject jsonObj = JSONObject.parseObject(result);
		String resultCode = jsonObj.getString("resultCode");
		String resultMessage = jsonObj.getString("resultMessage");
		if("0".equals(resultCode)){
			Toast.makeText(this, resultMessage, Toast.LENGTH_SHORT).show();
		}
		finish();
		Intent intent = new Intent(this, WoDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("wo", wo);
		intent.putExtras(bundle);
		intent.toUri(Intent.URI_INTENT_SCHEME);
		startActivity(intent);
	}
	
}
