/*
 * Shows a resource back-fill form for one work order and submits it to the server in two steps.
 * onCreate reads the order from the intent and asks resourceBackFillService.init for the rows.
 * handleGetResInfoResult keeps the result code and title, and fillUI inflates one view per row
 * into mainline, tagging it as a TITLE header, a REMARK row or an untagged member row. The form's
 * state lives only in those views. On confirm, getScanData reads them back by child position, the
 * rows are regrouped into BackInfo JSON and sent to resourceBackFillService.execute, and a success
 * code there triggers materialBackfillHandlerService.handleBackFill, whose success returns
 * RESULT_OK and closes the page. For FTTH titles a user-number field is filled either by camera
 * scan or by decoding a picked image with ZXing on a worker thread.
 */
package com.talrivex.mos.wo.handle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.code.BarCodeCaptureActivity;
import com.talrivex.mos.wo.handle.models.Wo;
import com.talrivex.mos.wo.handle.view.RGBLuminanceSource;
import com.talrivex.mos.wo.handle.view.ScanUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 资源回填页面
 */
public class ResourceBackActivity extends BaseActivity {
    
    private TitleBarView title;
    /**
     * Back-fill title from the init response; it stays null until that response arrives, and the
     * value "FTTH" switches on the user-number field and the two extra submitted entries.
     */
    private String titleBar;
    private LinearLayout mainline;
    /**
     * BackInfo array from the init response; fillUI draws nothing while it is null or empty.
     */
    private JSONArray backInfoList = null;
    /**
     * Running view-id counter shared by fillUI and scanAddRow; it is never reset, so the first
     * inflated row gets id 1 and every later row the next number.
     */
    private int index = 0;
    //请求参数
    private JSONObject responseJSONObject = new JSONObject();
    /**
     * Stays null until an init response has been parsed; the confirm handler refuses to submit
     * while it is null and also when it is "1".
     */
    private String initResultCode;
    private List<ScanRowObj> listdata;
    private AlertDialog.Builder builder;
    private Dialog dialog;
    /**
     * Hands the option index matched in the latest changeClick call to the listener that call
     * creates; if no option matches, the value left by an earlier call carries over.
     */
    private int changeIndex; 	// 设置初始值
    private Wo wo;
    private int menuPosition;
    private String woNbr;
    private String soNbr;
    private String extSoNbr;
    private String accNbr;
    private String areaId;
    private String localNetId;
    private String extWoNbr;
    private LinearLayout userFlagLayout;
    /**
     * Stays empty unless the confirm handler reads it from the visible FTTH field; it keeps its
     * last value between confirms.
     */
    private String userNumValue = "";
    private EditText user_num_text;
    private ImageView user_sacn_img;
    private AlertDialog.Builder myBuilder;
    private Dialog myDialog;
    /**
     * Set only by getQRCodeThread, together with path below.
     */
    private Result result;
    private String path;
    private String photo_path;
    /**
     * Decoded barcode text passed from the image-decoding thread to the handler, which shows it on
     * message 0.
     */
    private String recode;
    /**
     * Created during activity construction with no looper argument, so it runs on the main thread;
     * worker threads post 0 to show recode in the user field and 1 to report that no barcode was
     * found.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                 user_num_text.setText(recode);
                 break;
            case 1:
            	Toast.makeText(ResourceBackActivity.this, "未识别到图片中条码信息",Toast.LENGTH_SHORT).show();
            	break;
            default:
                 break;
            }
    }};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_back);
        
        title = (TitleBarView) findViewById(R.id.title1);
        // titleBar is still null at this point; the real text is set by handleGetResInfoResult
        // after the init response.
        title.setTitleBar(titleBar, View.VISIBLE, View.GONE, View.GONE, false);
        title.setTitleHeight(60);
        title.setTitleRightTextViewVisibility(View.VISIBLE);
        title.setTitleRightText("确定");
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initData must come first because the init request reads the order fields; initView must
		// run before registerListener, which attaches listeners to the views it looks up.
		initData();
		initView();
		registerListener();
        getResourceInfo(true);
    }
    
    /**
     * <p>Description:获取传递过来的工单中的数据</p>
     */
    protected void initData(){
    	// Requires extras holding a serializable Wo under "woInfo" and an int "position"; without
    	// extras this throws before any request is sent.
    	Intent intent = getIntent();
    	Bundle bundle = intent.getExtras();
    	wo = (Wo)bundle.getSerializable("woInfo");
    	menuPosition = bundle.getInt("position");
    	// The internal order numbers go to handleBackFill, while the ext* numbers go to the
    	// resource back-fill service.
    	woNbr = wo.getWoNbr();
    	soNbr = wo.getSoNbr();
    	extSoNbr = wo.getExtSoNbr();
    	accNbr = wo.getAccNbr(); 
    	areaId = wo.getAreaId();
    	localNetId = wo.getLocalNetId();
    	extWoNbr = wo.getExtWoNbr();
    }
    
	@Override
	protected void initView() {
		//显示资源内容的layout
		mainline = (LinearLayout)findViewById(R.id.resource_detail_layout);
		userFlagLayout = (LinearLayout)findViewById(R.id.userFlagLayout);
	    userFlagLayout.setVisibility(View.GONE);
	    user_num_text = (EditText)findViewById(R.id.user_num_text);//用户
	    user_sacn_img = (ImageView)findViewById(R.id.user_sacn_img);
	    builder = new AlertDialog.Builder(this);
	    myBuilder = new AlertDialog.Builder(this);
	    // TYPE_NULL stops the soft keyboard from editing the field, so its text comes from the
	    // scan results.
	    user_num_text.setInputType(InputType.TYPE_NULL);
	}
	
	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResourceBackActivity.this.onBackPressed();
			}
		});
		
	    // 扫描
	    user_sacn_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Index 0 opens the camera scanner and index 1 opens an image picker; both clear
				// the field first so that a failed scan leaves it empty.
				final String[] checks = {"直接扫码","相册找码"};
				myBuilder.setTitle("请选择");
				myBuilder.setSingleChoiceItems(checks,0,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							user_num_text.setText("");
							Intent intent = new Intent(ResourceBackActivity.this, BarCodeCaptureActivity.class);
							intent.putExtra("writeFlag", false);
							// Request code 1 is read back in onActivityResult from the scanner's
							// "result" extra.
							startActivityForResult(intent, 1);
							dialog.dismiss();
							break;
						case 1:
							user_num_text.setText("");
							Intent innerIntent = new Intent();
				             // ACTION_OPEN_DOCUMENT exists only from API 19; older devices fall
				             // back to ACTION_GET_CONTENT.
				             if (Build.VERSION.SDK_INT < 19) {
				                  innerIntent.setAction(Intent.ACTION_GET_CONTENT);
				             } else {
				                  innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
				             }
				             innerIntent.setType("image/*");
				             Intent wrapperIntent = Intent.createChooser(innerIntent, "选择条形码图片");
				             // Request code 2 makes onActivityResult resolve the picked image's
				             // path and decode it off the main thread.
				             startActivityForResult(wrapperIntent, 2);
				             dialog.dismiss();
							break;
						case 3:
							
							break;
						default:
							dialog.dismiss();
							break;
						}
					}
				});
				// myBuilder is shared across clicks; setSingleChoiceItems replaces its items each
				// time, so each click shows one fresh dialog.
				myDialog = myBuilder.create();
				myDialog.show();
			}
		});
		
		title.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
			//点击确定按钮后
	        @Override
	        public void onClick(View arg0) {
	        	// The user number is captured only when the FTTH field is shown; otherwise
	        	// userNumValue keeps its earlier value, which is empty at first.
	        	if(userFlagLayout.getVisibility() == View.VISIBLE){
	        		userNumValue = user_num_text.getText().toString();
	        	}
	        	if(initResultCode == null){
	        		Toast.makeText(ResourceBackActivity.this, "服务端没有响应", Toast.LENGTH_SHORT).show();
	        		return;
	        	}
	        	// A result code of "1" from init blocks submission, and the else branch shows the
	        	// warning instead.
	        	if(!initResultCode.equals("1")){
                    listdata = getScanData();
                    StringBuffer oldInitValue = new StringBuffer();
                    StringBuffer newInitValue = new StringBuffer();
                    String flaga = "N";
                    String flagName = "";
					// Stops at the first row with input type "1" and an empty value, and names
					// that row in the toast; rows of other input types are not checked.
					for (int j = 0; j < listdata.size(); j++) {
                        String oldvalue = listdata.get(j).getHideInitValue();
                        String newValue = listdata.get(j).getContentValue();
                        if(oldvalue == ""){
                        	oldvalue = "0";
                        }
                        oldInitValue.append(oldvalue);
                        newInitValue.append(newValue == "" ? "0" : newValue);	
                        String inputType = listdata.get(j).getInputType();
                        String conName = listdata.get(j).getContentName();
                        if("1".equals(inputType)){
                        	if("".equals(newValue) || newValue == ""){
                        		flaga = "Y";
                        		flagName = conName;
                        		break;
                        	}
                        }
					}
					if(flaga.equals("Y")){
						Toast.makeText(getApplicationContext(), flagName+"必须有值,请选择", Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject BackFillInfos = new JSONObject();
			    	JSONArray BackInfo = new JSONArray();
					// This loop variable hides the index field. It is also moved forward inside
					// the body, so rows consumed by a TITLE group are not visited again.
					for (int index = 0; index < listdata.size(); index++) {
						//content
						String name = listdata.get(index).getContentName();
						String key = listdata.get(index).getContentKey();
						String value = listdata.get(index).getContentValue();
						String position = listdata.get(index).getPosition();
						String inputType = listdata.get(index).getInputType();
						String title = listdata.get(index).getTitleName();
						
						JSONObject BackInfoKey = new JSONObject();
						JSONObject BackFillContents = new JSONObject();
						JSONObject backInfoCentent = new JSONObject();
						// Inside this loop, title is the row's type tag read from the view, not
						// the title bar field. Member rows have empty tags, so they match neither
						// branch and are skipped.
						if(title != null && title.equals("TITLE")){
		    				BackInfoKey.put("ContentKey",key);
		    				BackInfoKey.put("ContentName",name);
		    				BackInfoKey.put("ContentValue",value);
		    				BackInfoKey.put("InputType",inputType);
		    				BackInfoKey.put("Position",position);
		    				
		    				JSONArray BackFillContent = new JSONArray();
		    				// A group ends at the next TITLE or REMARK row, or at the end of the list. Its member rows carry
		    				// no header text of their own, because scanAddRow never sets the
		    				// header field.
		    				for(int i = index + 1;i < listdata.size();i++){
		    					 name = listdata.get(i).getContentName();
		    					 key = listdata.get(i).getContentKey();
		    					 value = listdata.get(i).getContentValue();
		    					 position = listdata.get(i).getPosition();
		    					 inputType = listdata.get(i).getInputType();
		    					 title = listdata.get(i).getTitleName();
		    					 
		    					 //遇到下一个标题或备注行时结束本组
		    					 if(title.equals("TITLE") || title.equals("REMARK")){
		    						 // With i - 1, the outer loop's increment lands on the row
		    						 // that ended the group. Example: for rows [TITLE0, a, b,
		    						 // REMARK3], a and b are grouped, index becomes 2, and the
		    						 // outer loop next handles row 3. If the list ends first,
		    						 // index is left unchanged and the member rows are skipped as
		    						 // untagged.
		    						 index = i - 1;
			    					 break;
		    					 }
		    					 
		    					JSONObject backFill = new JSONObject();
		    					backFill.put("ContentKey",key);
		    					backFill.put("ContentName",name);
		    					backFill.put("ContentValue",value);
		    					backFill.put("InputType",inputType);
		    					backFill.put("Position",position);
		    					BackFillContent.add(backFill);
		    				} 
		    				backInfoCentent.put("BackInfoKey",BackInfoKey);
		    				// For FTTH, every group gets two extra fixed entries at positions 7 and
		    				// 8. The second one carries the scanned user number.
		    				if("FTTH".equals(titleBar)){
		    					JSONObject backFill = new JSONObject();
		    					backFill.put("ContentKey","userTagType");
		    					backFill.put("ContentName","用户标签类型");
		    					backFill.put("ContentValue","分光器端子");
		    					backFill.put("InputType","2");
		    					backFill.put("Position","7");
		    					BackFillContent.add(backFill);
		    					
		    					JSONObject backFill2 = new JSONObject();
		    					backFill2.put("ContentKey","userTag");
		    					backFill2.put("ContentName","用户标签");
		    					backFill2.put("ContentValue",userNumValue);
		    					backFill2.put("InputType","2");
		    					backFill2.put("Position","8");
		    					BackFillContent.add(backFill2);
		    				}
		    				BackFillContents.put("BackFillContent",BackFillContent);
		    				backInfoCentent.put("BackFillContents",BackFillContents);
		    				BackInfo.add(backInfoCentent);
		    				
						}else if(title != null && title.equals("REMARK")){
							BackInfoKey.put("ContentKey",key);
		    				BackInfoKey.put("ContentName",name);
		    				BackInfoKey.put("ContentValue",value);
		    				BackInfoKey.put("InputType",inputType);
		    				BackInfoKey.put("Position",position);
		    				backInfoCentent.put("BackInfoKey",BackInfoKey);
		    				BackInfo.add(backInfoCentent);
						}
					}
					BackFillInfos.put("BackInfo", BackInfo);
					/*请求参数值*/
					responseJSONObject.put("BackFillInfos",BackFillInfos);
					// extSoNbr and accNbr here hold the values returned by init, which replaced
					// the ones taken from the order; extWoNbr still comes from the order.
					responseJSONObject.put("SoNbr",extSoNbr);
					responseJSONObject.put("AccNbr",accNbr);
					responseJSONObject.put("WoNbr",extWoNbr);
					responseJSONObject.put("LocalNetId",localNetId);
					responseJSONObject.put("AreaId",areaId);
					responseJSONObject.put("BackFillTitle",titleBar);
					// responseJSONObject is reused across confirms, so each put overwrites the
					// previous submission's keys.
					updateResourceThead();
	        	}else{
        			Toast.makeText(ResourceBackActivity.this, "号码可能已拆机，不能进行资源回填", Toast.LENGTH_LONG).show();
        		}
	        }
		});
	}
	
	/**
	 * flag only controls whether Communication shows its progress dialog during the request.
	 */
	private void getResourceInfo(boolean flag) {
		String serviceName = "resourceBackFillService";
		String methodName = "init";
		JSONObject resFillBackReq = new JSONObject();
		resFillBackReq.put("SoNbr", extSoNbr);
		resFillBackReq.put("WoNbr", extWoNbr);
		resFillBackReq.put("AccNbr", accNbr);
		resFillBackReq.put("LocalNetId", localNetId);
		resFillBackReq.put("AreaId", areaId);
		// The string names the public method below that receives the response body; keep the two
		// in step if either is renamed.
		Communication communication = new Communication(resFillBackReq, serviceName,
				methodName,
				"handleGetResInfoResult", this);
		communication.setShowProcessDialog(flag);
		communication.getPostHttpContent();
	}

	public void handleGetResInfoResult(String result) {
		if (StringUtil.isBlank(result)) {
			Toast.makeText(getApplicationContext(), "服务端没有响应", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The response is nested as strings: ResFillBack holds ResultInfo, which holds ResultCode
		// and ResultMsg; each level is parsed separately.
		JSONObject resJSON = JSONObject.parseObject(result);
		/*结果*/
		String resFillBack = resJSON.getString("ResFillBack");
		JSONObject resFillBackObject = JSONObject.parseObject(resFillBack);
		/*结果返回码*/
		String resultInfo = resFillBackObject.getString("ResultInfo");
		JSONObject resultInfoJSON = JSONObject.parseObject(resultInfo);
		/*返回码*/
		initResultCode = resultInfoJSON.getString("ResultCode");
		/*提示的结果信息*/
		String resultResourceMsg = resultInfoJSON.getString("ResultMsg");
		
		// "1" means nothing may be filled, so the server message is shown and no rows are built;
		// initResultCode still records "1" so that confirm refuses later.
		if (initResultCode.equals("1")) {
			Toast.makeText(getApplicationContext(), resultResourceMsg, Toast.LENGTH_SHORT).show();
		} else {
			/*资源回填标题*/
			titleBar = resFillBackObject.getString("BackFillTitle");
			/*外部系统工单id*/
			extSoNbr = resFillBackObject.getString("SoNbr");
			/*号码*/
			accNbr = resFillBackObject.getString("AccNbr");
			/*资源回填数据*/
			String backFillInfos = resFillBackObject.getString("BackFillInfos");
			JSONObject backFillInfosJSON = JSONObject.parseObject(backFillInfos);
			backInfoList = backFillInfosJSON.getJSONArray("BackInfo");
			// From here on, titleBar decides both the FTTH field visibility and the FTTH extras
			// added by the confirm handler.
			title.setTitleText(titleBar);
			if ("FTTH".equals(titleBar)) {
				userFlagLayout.setVisibility(View.VISIBLE);
			}else{
				userFlagLayout.setVisibility(View.GONE);
			}
			// fillUI appends to mainline without clearing it, so each call adds rows after any
			// that are already there.
			fillUI();
		}
	}
    
	/**
	 * 生成UI
	 */
	protected void fillUI(){
        // Each BackInfo entry needs a BackInfoKey carrying InputType and ContentValue; both are
        // dereferenced below without null checks.
        if (backInfoList != null && backInfoList.size() > 0) {
        	for (int i = 0; i < backInfoList.size(); i++) {//数据条数
        		JSONObject obj = backInfoList.getJSONObject(i);
        		String strBackInfoKey = obj.getString("BackInfoKey");
        		JSONObject jsonBackInfoKey = JSONObject.parseObject(strBackInfoKey);
        		/*标签key*/
        		String contentKey = jsonBackInfoKey.getString("ContentKey");
        		/*标签名称*/
        		String contentName = jsonBackInfoKey.getString("ContentName");
        		/*标签值*/
        		String contentValue = jsonBackInfoKey.getString("ContentValue");
        		/*输入类型*/
        		String inputType = jsonBackInfoKey.getString("InputType");
        		/*位置*/
        		String position = jsonBackInfoKey.getString("Position");
        		
        		// An empty dropdown value is replaced by "2", so changeClick preselects the option
        		// whose value is "2", if there is one.
        		if(inputType.equals("1") && contentValue.equals("")){
        			contentValue = "2";
        		}
        		View itemview = View.inflate(this, R.layout.resource_back_attribute_item, null);
        		// The id must be set before the view is added; scanAddRow draws from the same
        		// counter, so ids follow the order of insertion.
        		index++;
                itemview.setId(index);
                TextView maohao = (TextView)itemview.findViewById(R.id.attribute_maohao);
                //标签key
                TextView contentKeyText = (TextView)itemview.findViewById(R.id.resource_json_back_info_key);
                contentKeyText.setText(contentKey);
	            //位置
	            TextView contentPositionText = (TextView)itemview.findViewById(R.id.position);
	            contentPositionText.setText(position);
	            //输入类型
	            TextView contentInputType = (TextView)itemview.findViewById(R.id.resource_input_type);
	            contentInputType.setText(inputType);
                //标签名称
                TextView name = (TextView)itemview.findViewById(R.id.resource_content_name);
                name.setText(contentName);
                
                // Colours cycle by BackInfo index: 0 yellow, 1 blue, 2 green, then 3 yellow again;
                // member rows keep their layout default.
                if(i % 3 == 0){
            		name.setTextColor(getResources().getColor(R.color.res_back_color_yellow));
            	}else if(i % 3 == 1){
            		name.setTextColor(getResources().getColor(R.color.res_back_color_blue));
            	}else if(i % 3 == 2){
            		name.setTextColor(getResources().getColor(R.color.res_back_color_green));
            	}
                
                //标签值
                TextView value = (TextView)itemview.findViewById(R.id.resource_content_value);
                //输入类型为1时的控件
                TextView valuesName = (TextView)itemview.findViewById(R.id.resource_input_change_name);
                //行类型标识（TITLE/REMARK）
                TextView titleName = (TextView)itemview.findViewById(R.id.resource_content_title);
                //隐藏控件用来存储初始值
                TextView hideInitValue = (TextView)itemview.findViewById(R.id.compare_init_value);
                // Keeps the server's starting value in a hidden view, which getScanData reads back
                // as the row's initial value.
                hideInitValue.setText(contentValue);
                
                ImageView image = (ImageView) itemview.findViewById(R.id.image_bg);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    			p.topMargin = 20;
                // Input type "1" rows become dropdowns. The visible label shows the option name,
                // and the hidden value view holds the option value that gets submitted.
                if("1".equals(inputType)){
                	value.setVisibility(View.INVISIBLE);
                	value.setText(contentValue);
                	valuesName.setVisibility(View.VISIBLE);
                	titleName.setText("REMARK");
                	// The dropdown options come from this entry's BackFillContents, which must be
                	// present for type "1" rows.
                	JSONObject backFillContentOBJECT = JSONObject.parseObject(obj.getString("BackFillContents"));
                	changeClick(backFillContentOBJECT,valuesName,itemview,contentValue);
                	mainline.addView(itemview, p);
                }else{
            		// An entry without BackFillContents becomes a single plain-value REMARK row.
            		if(!obj.containsKey("BackFillContents")){
            			//只输入资源编码
            			value.setText(contentValue);
            			titleName.setText("REMARK");
            			mainline.addView(itemview, p);
            		}else{
            			// A header row hides its colon and value, shows the coloured badge, and is
            			// tagged TITLE so that the confirm handler regroups the rows that follow
            			// it.
            			maohao.setVisibility(View.INVISIBLE);
                    	value.setVisibility(View.INVISIBLE);
                    	titleName.setText("TITLE");
                    	image.setVisibility(View.VISIBLE);
                    	if(i % 3 == 0){
                    		image.setImageResource(R.drawable.orage_item);
                    	}else if(i % 3 == 1){
                    		image.setImageResource(R.drawable.blue_item);
                    	}else if(i % 3 == 2){
                    		image.setImageResource(R.drawable.green);
                    	}
                    	//标题行，其后逐行添加所含资源
                    	mainline.addView(itemview, p);
                    	JSONObject backFillContentOBJECT = JSONObject.parseObject(obj.getString("BackFillContents"));
                    	JSONArray backFillContentList = backFillContentOBJECT.getJSONArray("BackFillContent");
                    	if (backFillContentList != null && backFillContentList.size() > 0) {
                            for (int j = 0; j < backFillContentList.size(); j++) {
                                // Member rows are added straight after their header and stay
                                // untagged, which is how the confirm handler finds where each
                                // group starts and ends.
                                scanAddRow(backFillContentList.getJSONObject(j));
                            }
                        }
            		}
                }
        	}
        	
        }
	}
	
	/**
	 * Builds a dropdown from BackFillContent. Option names fill the dialog list, and a
	 * value-to-name map lets a picked name be turned back into the value written to the hidden
	 * value view.
	 */
	private void changeClick(JSONObject json,TextView textView,final View itemview,String contentValue){
		final Map<String, String> mapChange = new HashMap<String, String>();
		JSONArray backFillContentList = json.getJSONArray("BackFillContent");
		int listSize = backFillContentList.size();
		String[] arryName = new String[listSize];
		for (int j = 0; j < backFillContentList.size(); j++) {
			String contentName = backFillContentList.getJSONObject(j)
					.getString("ContentName");
			String value = backFillContentList.getJSONObject(j)
					.getString("ContentValue");
			arryName[j] = contentName;
			// The map is keyed by value, so two options sharing a value keep only the later name.
			mapChange.put(value, contentName);
			// When an option's value matches the current one, its name is shown and its position
			// is kept so the dialog can open with that item checked.
			if(contentValue != null){
				if(value.equals(contentValue)){
					textView.setText(contentName);
					changeIndex = j;
				}
			}
		}
		final String[] strChangeLineDateName = arryName;
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(new View.OnClickListener() {
			// Field initializers run when the listener is created, so each row keeps the
			// changeIndex current at that moment rather than later values.
			int selectedIndex = changeIndex;
			TextView valuesName = (TextView) itemview.findViewById(R.id.resource_input_change_name);
			EditText values = (EditText) itemview.findViewById(R.id.resource_content_value);
			@Override
			public void onClick(View value) {
				builder.setTitle("请选择");
				// builder and the dialog field are shared by every dropdown row; each click resets
				// the items and creates a new dialog.
				builder.setSingleChoiceItems(strChangeLineDateName, selectedIndex,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String val = strChangeLineDateName[which];
								selectedIndex = which;
								valuesName.setText(strChangeLineDateName[which]);
								dialog.dismiss();
								// Searches the map for an entry whose name equals the picked one;
								// if names repeat, HashMap order decides which value is written.
								Iterator<Map.Entry<String, String>> it2 = mapChange.entrySet().iterator();
								while(it2.hasNext()){
									Map.Entry<String, String> entry=it2.next();  
									String key = entry.getKey();
									String value = entry.getValue();
									if(val.equals(value)){
										values.setText(key);
										break;
									}
								}
							}
						});
				// The dialog field is shared with every other dropdown row.
				dialog = builder.create();
				dialog.show();
			}
		});
	}

	/**
	 * Adds one member row under the header just added; it uses the item background and a fresh id
	 * from the shared counter.
	 */
	private void scanAddRow(JSONObject listRow) {
		View itemview = View.inflate(this, R.layout.resource_back_attribute_item, null);
		itemview.setBackgroundResource(R.drawable.resource_backfill_itm);
		index++;
        itemview.setId(index);
        // initOneRowValue leaves the type tag view empty, so the confirm handler treats this row
        // as a group member.
        initOneRowValue(itemview, listRow);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = 20;
        mainline.addView(itemview,p);
	}
	
	/**
	 * Copies key, name, value, input type and position from one BackFillContent entry into the
	 * row's views.
	 */
	private void initOneRowValue(View itemview, JSONObject rowData) {
		/*标签key*/
		String contentKey = rowData.getString("ContentKey");
		/*标签名称*/
		String contentName = rowData.getString("ContentName");
		/*标签值*/
		String contentValues = rowData.getString("ContentValue");
		/*输入类型*/
		String inputType = rowData.getString("InputType");
		/*位置*/
		String position = rowData.getString("Position");
        
        TextView contentNameEdit = (TextView)itemview.findViewById(R.id.resource_content_name);
        contentNameEdit.setText(contentName);
        EditText contentValueText = (EditText)itemview.findViewById(R.id.resource_content_value);
        // A null value leaves the field's default text, but the hidden initial value below is
        // still set from the possibly null value.
        if (contentValues != null) {
        	contentValueText.setText(contentValues);
        }
        //标签key
        TextView contentKeyText = (TextView)itemview.findViewById(R.id.resource_json_back_info_key);
        contentKeyText.setText(contentKey);
        //位置
        TextView contentPositionText = (TextView)itemview.findViewById(R.id.position);
        contentPositionText.setText(position);
        //输入类型
        TextView contentInputType = (TextView)itemview.findViewById(R.id.resource_input_type);
        contentInputType.setText(inputType);
        
        TextView hideInitValue = (TextView)itemview.findViewById(R.id.compare_init_value);
        hideInitValue.setText(contentValues);
	}
	
	/*读取界面上每一行的数据*/
    private List<ScanRowObj> getScanData(){
    	List<ScanRowObj> scanList = new ArrayList<ScanRowObj>();
    	// Reads each row back by fixed child positions: 1 name, 3 value, 4 key, 5 input type, 6
    	// position, 7 type tag, 9 hidden initial value. Reordering the item layout's children
    	// breaks this mapping, and every child of mainline must have a LinearLayout root.
    	for (int i = 0; i < mainline.getChildCount(); i++) {
        	ScanRowObj scanRowObj = new ScanRowObj();
        	LinearLayout rl = (LinearLayout) mainline.getChildAt(i);
        	TextView tv1 = (TextView) rl.getChildAt(1);
        	String scanProName = tv1.getText().toString();
        	scanRowObj.setContentName(scanProName);
        	
        	TextView tv3 = (TextView) rl.getChildAt(3);
        	String scanProNum = tv3.getText().toString();
        	scanRowObj.setContentValue(scanProNum);
        	
        	TextView tv4 = (TextView) rl.getChildAt(4);
        	String scanKey = tv4.getText().toString();
        	scanRowObj.setContentKey(scanKey);
        	
        	TextView tv5 = (TextView) rl.getChildAt(5);
        	String input = tv5.getText().toString();
        	scanRowObj.setInputType(input);
        	
        	TextView tv6 = (TextView) rl.getChildAt(6);
        	String position = tv6.getText().toString();
        	scanRowObj.setPosition(position);
        	
        	TextView tv7 = (TextView) rl.getChildAt(7);
        	String titleName = tv7.getText().toString();
        	scanRowObj.setTitleName(titleName);
        	
        	TextView tv9 = (TextView) rl.getChildAt(9);
        	String hideValue = tv9.getText().toString();
        	scanRowObj.setHideInitValue(hideValue);
        	
        	scanList.add(scanRowObj);
		}
    	return scanList;
    }
    /**
     * Plain holder for one row read from the screen; all fields are strings copied from the row's
     * views.
     */
    public class ScanRowObj{
    	/*标签名称*/
    	private String contentName;
    	/*标签key*/
    	private String contentKey;
    	/*标签值*/
    	private String contentValue;
    	/*输入类型*/
    	private String inputType;
    	/*位置*/
    	private String position;
    	/*行类型标识（TITLE/REMARK）*/
    	private String titleName;
    	/*隐藏存储的初始值*/
    	private String hideInitValue;
    	public String getContentName() {
			return contentName;
		}
		public void setContentName(String contentName) {
			this.contentName = contentName;
		}
		public String getContentKey() {
			return contentKey;
		}
		public void setContentKey(String contentKey) {
			this.contentKey = contentKey;
		}
		public String getContentValue() {
			return contentValue;
		}
		public void setContentValue(String contentValue) {
			this.contentValue = contentValue;
		}
		public String getInputType() {
			return inputType;
		}
		public void setInputType(String inputType) {
			this.inputType = inputType;
		}
		public String getPosition() {
			return position;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public String getTitleName() {
			return titleName;
		}
		public void setTitleName(String titleName) {
			this.titleName = titleName;
		}

		public String getHideInitValue() {
			return hideInitValue;
		}
		public void setHideInitValue(String hideInitValue) {
			this.hideInitValue = hideInitValue;
		}
    }
    /**
     * 向服务器发送修改请求
     */
    private void updateResourceThead() {
		String serviceName = "resourceBackFillService";
		String methodName = "execute";
		JSONObject resFillBackReq = new JSONObject();
		// The built submission is wrapped under ResFillBack, mirroring the nesting of the init
		// response.
		resFillBackReq.put("ResFillBack", responseJSONObject);
		resFillBackReq.toString();
		Communication communication = new Communication(resFillBackReq, serviceName,
				methodName,
				"handleUpdateResult", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
	}

    public void handleUpdateResult(String result) {
		if (StringUtil.isBlank(result)) {
			Toast.makeText(getApplicationContext(), "服务端没有响应", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		/*回填后返回的结果*/
		JSONObject jsonResult = JSONObject.parseObject(result);
		// This response carries ResultInfo at the top level, not inside ResFillBack as the init
		// response does.
		String resultBack = jsonResult.getString("ResultInfo");
		JSONObject resultBackObject = JSONObject.parseObject(resultBack);
		/*返回码*/
		String resultCode = resultBackObject.getString("ResultCode");
		/*返回信息*/
		String resultMsg = resultBackObject.getString("ResultMsg");
		// Only "0" continues to the order back-fill call; "1" shows the server message, and any
		// other code is silently ignored.
		if ("0".equals(resultCode)) {
			updateWoHandle();
		} else if("1".equals(resultCode)){
			Toast.makeText(getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * 发送工单回填处理请求
     */
    private void updateWoHandle(){
    	String serviceName = "materialBackfillHandlerService";
    	String methodName = "handleBackFill";
		JSONObject parm = new JSONObject();
		parm.put("woNbr",woNbr);
		parm.put("soNbr",soNbr);
		parm.put("localNetId",localNetId);
		// The staff id comes from shared-preference cache written elsewhere; the shard id is taken
		// from the order passed in.
		parm.put("staffId", CacheProcess.getCacheValueInSharedPreferences(this, "staffId"));
		parm.put("shardingId",wo.getShardingId());
		// 访问工单处理接口
		Communication communication = new Communication(parm, serviceName,
				methodName,
				"handleUpdateWoHadle", this);
		communication.setShowProcessDialog(true);
		communication.getPostHttpContent();
    }
    
    public void handleUpdateWoHadle(String result){
    	if (StringUtil.isBlank(result)) {
			Toast.makeText(getApplicationContext(), "服务端没有响应", Toast.LENGTH_SHORT)
					.show();
			return;
		}
    	JSONObject resultJson = JSONObject.parseObject(result);
		// 返回值
		String resultCode = resultJson.getString("resultCode");
		if ("0".equals(resultCode)) {
			Toast.makeText(getApplicationContext(), "资源回填成功", Toast.LENGTH_SHORT).show();
			// On success the rows are cleared and the caller gets RESULT_OK with the menu position
			// it passed in, so it knows which entry was handled.
			mainline.removeAllViews();
			Intent intent = new Intent();
			intent.putExtra("position", menuPosition);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else{
			Toast.makeText(getApplicationContext(), "资源回填入库失败", Toast.LENGTH_SHORT).show();
		}
    }
    
    @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// The request codes match those set in the scan choice dialog: 1 for the camera scanner
    	// and 2 for the image picker.
    	switch (requestCode) {
		case 1:
			if(data != null){
				// 处理扫描结果（在界面上显示）
				String smnumber = data.getStringExtra("result");
				if (requestCode == 1) {
					user_num_text.setText(smnumber);
				}
			}else{
				Toast.makeText(this, "请扫描正确得条码",Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			// Asks the media provider for the file path column of the picked image.
			String[] proj = {MediaStore.Images.Media.DATA};
			if(data != null){
			//获取选中图片的路径
				Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
				// An empty cursor leaves photo_path unchanged, so the decode below runs on
				// whatever path was set before.
				if (cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					photo_path = cursor.getString(column_index);
					if (photo_path == null) {
						// Content URIs that do not expose the path column are resolved through
						// ScanUtil instead.
						photo_path = ScanUtil.getPath(getApplicationContext(), data.getData());
						Log.i("123path  Utils",photo_path);
					}
					Log.i("123path",photo_path);
				}
				cursor.close();
				// Decoding runs off the main thread; the result goes through the recode field and
				// the handler because only the main thread may update the field.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Result result = scanningImage(photo_path);
						if (result == null) {
							// The main-thread handler shows the not-found toast for message 1.
							handler.sendEmptyMessage(1);
						}else {
							Log.i("123result", result.toString());
							// The outer class is named because the field and method share the name
							// recode.
							recode = ResourceBackActivity.this.recode(result.toString());
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
				}
			break; 
		default:
			break;
		}
	}
    
	/**
	 * Re-reads text that fits in ISO-8859-1 as GB2312 bytes, so Chinese text returned as Latin-1
	 * characters is recovered; other text is returned as is, and an encoding error yields an empty
	 * string.
	 */
	private String recode(String str) {
		String formart = "";

		try {
			// An all-ASCII result such as "A123" is ISO-encodable, and decoding its bytes as
			// GB2312 gives "A123" again, so plain codes pass through unchanged.
			boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
			if (ISO) {
				formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
				Log.i("1234      ISO8859-1", formart);
			} else {
				formart = str;
				Log.i("1234      stringExtra", str);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return formart;
	}
    /**
     * 识别图片中的条码
     */
    protected Result scanningImage(String path) {
        Result result = null;
        // An empty path returns null at once, which the caller reports as no barcode found.
        if(TextUtils.isEmpty(path)){
            return result;
        }
        // 扫描的图片缩放
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只认，不加载
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 可以加载了
        // The first decode only reads the size. Example: a height of 1600 gives a sample size of
        // 4, while a height of 300 gives 0, which becomes 1 so the image is not shrunk;
        // BitmapFactory rounds the sample size to a power of two.
        int sampleSize = (int) (options.outHeight / (float) 400);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file decodes to null and is reported as not found.
        if(scanBitmap == null){
            return result;
        }
        int[] data = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
        scanBitmap.getPixels(data, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        // HybridBinarizer turns the luminance data into black and white before MultiFormatReader
        // tries its known barcode formats.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader mreader = new MultiFormatReader();
        try {
            // decodeWithState reuses the reader's state; a missing code throws NotFoundException,
            // which becomes a null result.
            result = mreader.decodeWithState(bitmap1);
        } catch (NotFoundException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    /**
     * 二维码线程
     */
    private class getQRCodeThread extends Thread{
        @Override
        public void run() {
            // Decodes the image at the path field off the main thread, keeps the outcome in the
            // result field, and posts 0 on a hit or 1 on a miss to the handler.
            result = scanningImage(path); 
            if (result != null) {
            	handler.sendEmptyMessage(0);
            }else{
            	handler.sendEmptyMessage(1);
            }
        }
    }
}
