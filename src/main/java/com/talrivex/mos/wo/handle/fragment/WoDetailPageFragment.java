/*
 * Fills one view pager page of work order details with label/value rows fetched from the server.
 * On first view creation it reads the order number, page id, local net id and position from the
 * arguments, sets a background from the position and calls loadData. loadData posts the check
 * method of woDetailHandlerService once the page is prepared and visible. requestListener walks
 * the reply as an array of groups of one-key objects, and addRow appends each key and value as a
 * LabelText, colouring the values in odd-numbered groups.
 */
package com.talrivex.mos.wo.handle.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.WoDetailTabTitle;

public class WoDetailPageFragment extends ViewPagerItemFragment   {

	
	/**
	 * severName and methodName are set only in loadDataThread, just before the request is built.
	 */
	private String woNbr,pageId,localNetId,severName,methodName;
	private int position;
	private LinearLayout linearLayout;
	private View view;
	private WoDetailTabTitle woDetailTabTitle;
	private boolean isPrepared;
	/**
	 * Set right after the check request is posted, so each instance queries at most once.
	 */
	private boolean isCommunication;

		
	public static WoDetailPageFragment newInstance(String woNbr, String pageId, String localNetId, int position) {
		WoDetailPageFragment fragment = new WoDetailPageFragment();		
		Bundle args = new Bundle();
		args.putString("woNbr",woNbr);
		args.putString("pageId", pageId);
		args.putString("localNetId", localNetId);
		args.putInt("position", position);
		fragment.setArguments(args);			
	    return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {		
	super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
	}
	
	@Override
	 public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		
		// The built view and its rows are kept, so a recreated view reuses the rows already added
		// instead of querying again. It is first detached from its old parent.
		if (view == null) {			 			 
			 Bundle mBundle=this.getArguments();
			 woNbr = mBundle.getString("woNbr");
			 pageId = mBundle.getString("pageId");
			 localNetId = mBundle.getString("localNetId");
	         position = mBundle.getInt("position");	         
			 view = inflater.inflate(R.layout.fragment_wo_detail_page,container, false);
			 // Uses the same modulo-8 background cycle as the call log page. For example, position
			 // 9 gives 9 % 8 = 1 and the second-named drawable.
			 if(position%8==0){
			   view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
			 }else if(position%8==1){
			  view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
			 }else if(position%8==2){
			  view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
			 }else if(position%8==3){
			  view.setBackgroundResource(R.drawable.viewpager_fragment_five_bg);
			 }else if(position%8==4){
			  view.setBackgroundResource(R.drawable.viewpager_fragment_six_bg);
			 }else if(position%8==5){
			  view.setBackgroundResource(R.drawable.viewpager_fragment_seven_bg);
			 }else if(position%8==6){
			  view.setBackgroundResource(R.drawable.viewpager_fragment_eight_bg);
			 }else if(position%8==7){
			  view.setBackgroundResource(R.drawable.viewpager_fragment_nine_bg);
			 }			  
			 linearLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
			
			  isPrepared = true;		
	 		  loadData();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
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
		// Nothing is sent until the view exists and the page is visible, and nothing is sent after
		// the first request.
		if (!isPrepared || !isVisible||isCommunication) {
			return;
		}
		loadDataThread();		
	}

    private void loadDataThread() {
	          	
    	 // 构建请求参数，调用异步类与服务器进行交互
    	 severName ="woDetailHandlerService";
		 methodName ="check";
    	    JSONObject jsonObject = new JSONObject();
	        jsonObject.put("woNbr", woNbr);
			jsonObject.put("pageId",pageId);
			jsonObject.put("localNetId", localNetId);
            Communication communication = new Communication(
			     jsonObject, severName, methodName, requestListener,
				 getActivity());
            communication.setShowProcessDialog(true);
		    communication.getPostHttpContent();
            // Set once the post has started, whatever the reply turns out to be, so later loadData
            // calls return early.
            isCommunication=true;
		}
   
		//获取json数据，并解析
		 private RequestListener requestListener = new RequestListener() {
			
		 @SuppressWarnings("unchecked")
		 public void onComplete(String result) {
		 
			// Expects an array of arrays, e.g. [[{"A":"x"},{"B":"y"}],[{"C":"z"}]]. The outer
			// index i is the group number passed to addRow.
			JSONArray jsonArray = JSON.parseArray(result);
			String key,value;
			JSONObject jsonObject;
			for(int i=0;i<jsonArray.size();i++){
			 
			    JSONArray jsonArrayEachDetail = jsonArray.getJSONArray(i);				
			 
				for(int k=0;k<jsonArrayEachDetail.size();k++){
					
					jsonObject = jsonArrayEachDetail.getJSONObject(k);
				  // Empty objects are skipped. From a non-empty object only the first key in
				  // keySet iteration order is shown, with its value read as a string.
				  if(jsonObject.size()!=0){
					 
					key=jsonObject.keySet().iterator().next().toString();//获取key值
				    value = jsonObject.getString(key);
				    
			       addRow(key,value,i);
				 }
			    }
			 
			}
				
		}     

     };
    
     
     
	 private void addRow(String key,String value,int index) {
	  
	 // Inflated without a parent, so the layout params come from linearLayout.addView. Rows appear
	 // in the order the reply lists them.
	 LabelText labelText = (LabelText) getActivity().getLayoutInflater().inflate(R.layout.label_text_layout,null);
	 labelText.setDefaultStyle();//设置默认字体
	 labelText.setTextIsSelectable(false);//设置文本不可选择
	 // Values in odd groups (index 1, 3, …) get the installed work order type colour, so
	 // neighbouring groups alternate colours.
	 if(index%2==1){
	 labelText.setValueTextColor(getResources().getColor(R.color.installed_wo_type_color));
	 }
	 labelText.setLabel(key);//设置标签文本
     labelText.setValue(value);//设置值文本
	 labelText.setLabelTextSize(14);
	 labelText.setValueTextSize(14);
	 linearLayout.addView(labelText);
	
		
	}
    
}
