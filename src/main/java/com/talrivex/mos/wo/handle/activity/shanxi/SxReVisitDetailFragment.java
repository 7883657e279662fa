/*
 * Shows one return-visit order inside the pager and lets the user request another visit.
 * newInstance puts the page position into the caller's bundle and sets that bundle as the
 * arguments. onCreateView then reads every field from it in getData, binds and formats the views
 * in initView, and wires the button. Trade type, media and status codes are turned into display
 * labels, while requestData posts the raw codes to the server. A successful reply ends the host
 * activity with RESULT_OK.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

public class SxReVisitDetailFragment extends Fragment {
	//ViewPager的参数设置区
	private int position;//ViewPager的fragment获得的参数
	
	private TitleBarView titlrBar;
	private String custom_name;
	private String order_num;
	private String visit_result ;
	private String visit_count ;
	private String contact_name;
	private String trade_typeCode;
	//ViewPager截获的装维工单完成时间参数
	private String visit_finish_time;
	//生成回访记录列表页面的参数shardingId
	private String shardingId;
	//ViewPager截获的回访工单截单时间参数
	private String maxRemedyTime;
	//ViewPager截获的回访时间要求参数
	private String visit_over_time;
	//ViewPager截获的回访触发时间参数
	private String visit_trigger_time;
	private String visit_media;
	private String contact_phone;
	private String line_type;
	private String sts_value;
	private String stsDesc;
	private String prod_cat;
	private String construct_addr;
	private String installStaffName;
	private String installStaffId;
	private String staffDepart;
	private String staffPhone;
	private String staffCitycode;
	//控制再次回访按钮是否可见
	private String isAgainVisit;
	
	/**
	 * These labels start empty, so a code that getData does not match leaves its TextView blank.
	 */
	private String trade_typeCode_value="";
	private String visit_media_value="";
	private String sts="";
	
	private TextView custom_nameText;
	private TextView order_numText;
	private TextView visit_resultText;
	private TextView visit_countText;
	private TextView contact_nameText;
	private TextView trade_typeCodeText;
	private TextView visit_finish_timeText;
	private TextView visit_over_timeText;
	private TextView visit_mediaText;
	private TextView contact_phoneText;
	private TextView construct_addrText;
	private TextView line_typeText;
	private TextView stsText;	
	private TextView stsDescText;
	private TextView prod_catText;
	private Button again_visit_btn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The passed bundle is changed in place and becomes the arguments, so the caller's bundle also
	 * gains the "position" key.
	 */
	public static SxReVisitDetailFragment newInstance(Bundle bundle, int position) {
		SxReVisitDetailFragment fragment = new SxReVisitDetailFragment();
		// 把position放入bundle里
		bundle.putInt("position", position);
		// 设置Bundle到fragment对象里去
        fragment.setArguments(bundle);
        //返回对象
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the ViewPager attaches the returned view itself.
		View v = inflater.inflate(R.layout.fragment_sx_revisit_detail, container, false);
		// getData must come first, because initView and the background choice read the fields and
		// the position it sets.
		getData();
		initView(v);
		// Even pages get the first background and odd pages the second; position 0 gives 0 % 2 =
		// 0, and position 1 gives 1.
		if(position%2==0){
			v.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
		}else if(position%2==1){
			v.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
		}
		registerListener();
		return v;
	}
	
	/**
	 * Copies every argument into fields. trade_typeCode, visit_media and sts must be present,
	 * since equals is called on them directly and a missing key returns null.
	 */
	private void getData() {
		//获得Bundle对象
		Bundle bundle = this.getArguments();
		
		custom_name = bundle.getString("custom_name");
		order_num = bundle.getString("order_num");
		visit_result = bundle.getString("visit_result");	
		visit_count = bundle.getString("visit_count");
		contact_name = bundle.getString("contact_name");
		trade_typeCode = bundle.getString("trade_typeCode");
		// Codes "1", "2" and "3" pick the order-type label; any other code keeps the empty
		// default.
		if(trade_typeCode.equals("1")){
			trade_typeCode_value="装机单";
		}else if(trade_typeCode.equals("2")){
			trade_typeCode_value="移机单";
		}else if(trade_typeCode.equals("3")){
			trade_typeCode_value="修障单";
		}
		visit_finish_time = bundle.getString("visit_finish_time");
		maxRemedyTime = bundle.getString("maxRemedyTime");
		visit_over_time = bundle.getString("visit_over_time");
		visit_trigger_time = bundle.getString("visit_trigger_time");
		visit_media = bundle.getString("visit_media");
		// Only "wechat", "IVR" and "agent" map to a media label, and the match is case-sensitive.
		if(visit_media.equals("wechat")){
			visit_media_value="微信";
		}else if(visit_media.equals("IVR")){
			visit_media_value="客服自助系统";
		}else if(visit_media.equals("agent")){
			visit_media_value="人工";
		}
		
		contact_phone = bundle.getString("contact_phone");
		line_type = bundle.getString("line_type");
		sts = bundle.getString("sts");
		// "C" and "F" pick the success or failure label. sts_value has no default, so any other
		// code leaves it null.
		if(sts.equals("C")){
			sts_value="装移成功";
		}else if(sts.equals("F")){
			sts_value="装移失败";
		}
		stsDesc = bundle.getString("stsDesc");
		prod_cat = bundle.getString("prod_cat");
		construct_addr = bundle.getString("construct_addr");
		installStaffName = bundle.getString("installStaffName");
		installStaffId = bundle.getString("installStaffId");
		staffDepart = bundle.getString("staffDepart");
		staffPhone = bundle.getString("staffPhone");
		staffCitycode = bundle.getString("staffCitycode");
		shardingId = bundle.getString("shardingId");
		isAgainVisit = bundle.getString("isAgainVisit");
		//getarguments获得position
		position = bundle.getInt("position");
	}
	
	private void initView(View view) {
		custom_nameText = (TextView) view.findViewById(R.id.custom_name);
		order_numText = (TextView) view.findViewById(R.id.order_num);	
		visit_resultText = (TextView) view.findViewById(R.id.visit_result);
		visit_countText = (TextView) view.findViewById(R.id.visit_count);
		contact_nameText = (TextView) view.findViewById(R.id.contact_name);
		trade_typeCodeText = (TextView) view.findViewById(R.id.trade_typeCode);
		visit_finish_timeText = (TextView) view.findViewById(R.id.visit_finish_time);
		visit_over_timeText = (TextView) view.findViewById(R.id.visit_over_time);
		visit_mediaText = (TextView) view.findViewById(R.id.visit_media);
		contact_phoneText = (TextView) view.findViewById(R.id.contact_phone);
		line_typeText = (TextView) view.findViewById(R.id.line_type);
		stsText = (TextView) view.findViewById(R.id.sts);
		stsDescText = (TextView) view.findViewById(R.id.stsDesc);
		prod_catText = (TextView) view.findViewById(R.id.prod_cat);
		construct_addrText = (TextView) view.findViewById(R.id.custom_addr);
		again_visit_btn = (Button) view.findViewById(R.id.again_visit_btn);
		
		custom_nameText.setText(custom_name);
		order_numText.setText(order_num);
		// Colors the result by its text. A value matching none of the four branches keeps the
		// layout's color, and visit_result must not be null.
		if(visit_result.equals("非常满意")){
			visit_resultText.setTextColor(Color.GREEN);
		}else if(visit_result.equals("不满意")){
			visit_resultText.setTextColor(Color.RED);
		}else if(visit_result.equals("满意") ||visit_result.equals("接触失败")){
			visit_resultText.setTextColor(Color.BLUE);
		}else if(visit_result.equals("等待回访")){
			visit_resultText.setTextColor(Color.parseColor("#FF00FF"));
		}
		visit_resultText.setText(visit_result);
		visit_countText.setText(visit_count);
		contact_nameText.setText(contact_name);
		trade_typeCodeText.setText(trade_typeCode_value);
		visit_finish_timeText.setText(visit_finish_time);
		visit_over_timeText.setText(visit_over_time);
		visit_mediaText.setText(visit_media_value);
		contact_phoneText.setText(contact_phone);
		line_typeText.setText(line_type);
		stsText.setText(sts_value);
		stsDescText.setText(stsDesc);
		prod_catText.setText(prod_cat);
		construct_addrText.setText(construct_addr);
		// The button shows only when isAgainVisit is "Y" and visit_over_time is neither empty nor
		// the timed-out text. For example, "Y" with an empty time hides it.
		if( isAgainVisit.equals("Y")
				&& !visit_over_time.equals("")
				&& !visit_over_time.equals("已超时")){
			again_visit_btn.setVisibility(View.VISIBLE);
		}else{
			again_visit_btn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called after initView, since again_visit_btn must already be bound.
	 */
	protected void registerListener(){
		again_visit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestData();
			}
		});
	}
	
	/**
	 * Sends the raw codes rather than the labels: visit_media goes as "wechat" rather than its
	 * display label, and tradeTypeCode as "1", "2" or "3".
	 */
	private void requestData() {
		JSONObject requestJson = new JSONObject();
		requestJson.put("soNbr", order_num);
		requestJson.put("tradeTypeCode", trade_typeCode);
		requestJson.put("visitTriggerTime", visit_trigger_time);
		requestJson.put("visitFinishTime",visit_finish_time);
		requestJson.put("visitMedia", visit_media);
		requestJson.put("shardingId", shardingId);
		requestJson.put("maxRemedyTime", maxRemedyTime);
		String methodName = "requireAgainVisit";
		String serviceName = "woRevisitHandlerService";
		Communication communication = new Communication(requestJson,serviceName, methodName,requestListener,getActivity());
		// A progress dialog shows while the POST runs, and the reply arrives in
		// requestListener.onComplete.
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}
	
	/**
	 * Built once per fragment and handed to every Communication created in requestData.
	 */
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String result) {
			JSONObject resultJson = JSONObject.parseObject(result);
			// 判断是否请求成功
			String successFlag = resultJson.getString("successFlag");
			resultJson.getString("desc");
			// Comparing from the literal means a missing successFlag counts as failure instead of
			// throwing.
			if ("0".equals(successFlag)) {
				Toast.makeText(getActivity(), "发起回访成功", Toast.LENGTH_SHORT).show();
				// The intent goes back with RESULT_OK to whatever started the host activity, and
				// finishing the host closes both tabs.
				Intent intent= new Intent(getActivity(),SxReVisitListViewActivity.class);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), "发起回访失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
