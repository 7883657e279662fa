/*
 * A view-pager page that draws the devices found in a RES_INFO_RSP XML reply, one inflated item
 * per device, and lets the user replace a device's occupied port. The first reply arrives as the
 * requestResult argument; getreschangeData parses it into shared fields and getData draws them, so
 * view must exist before either runs. Tapping a port label opens SxResMainResultPortActivity,
 * onActivityResult records the chosen port against that label's tag and reveals the save button,
 * and the button posts a RES_CHANGE_REQ to resChange. A RES_CHANGE_RSP with code "0" clears the
 * parsed lists and re-queries through resQuery, whose reply is parsed and drawn the same way; any
 * other code restores the label to the last accepted port.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.LabelText;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SxResourseDeviceInfoFragment  extends ViewPagerItemFragment{
	/**
	 * Set true once a request has been handed to Communication and cleared when the port-change
	 * reply arrives; requestData will not start a query while it is true.
	 */
	private boolean isCommunication;
	/**
	 * Set once onCreateView has built the view, so requestData never queries before there is a
	 * layout to draw into.
	 */
	private boolean isPrepared;
	/**
	 * Sent as USER_ACCOUNT, and so_nbr below as SO_NBR, in each resQuery request that
	 * loadDataThread builds.
	 */
	private String user_account="";
	private String so_nbr="";
	/**
	 * Shared by both parsers and all three reply paths: whichever of getConnData or
	 * getreschangeData ran last decides them, and callers branch on "0", "1" or anything else.
	 */
	private String resp_code ="";
	private String resp_desc ="";
	private int position; // 当前页面位置
	/**
	 * Name and id of the port most recently picked for the device tagged devicetag; they become
	 * NEW_PORT in the change request and the shown label value.
	 */
	private String portStr = "";
	private String port_id = "";
	/**
	 * Last accepted port of the device being edited: sent as OLD_PORT, restored on the label when
	 * a change is refused, and replaced by the new port when a change succeeds.
	 */
	private String oldportStr = "";
	private String oldport_id = "";
	private String requestResult;
	/**
	 * Id of the device whose port was picked, copied from the picker result and sent as DEVICE_ID.
	 */
	private String device_id ="";
	private Button ok_but;
	/**
	 * Collects every DEVICE_INFO map nested inside LINE_INFO; the parser only ever appends to it,
	 * so it must be cleared before a reply is parsed again or entries would pile up.
	 */
	private List deviceList = new ArrayList();
	private String acc_nbr;
	/**
	 * These three working lists are overwritten by getData for each device in turn, so after
	 * drawing they refer to the last device's used ports, factories and models.
	 */
	private ArrayList<HashMap<String, Object>> devicelist= new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> model_infoList = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> factory_infoList = new ArrayList<HashMap<String,Object>>();
	/**
	 * One map per top-level DEVICE_INFO; replaced by a new list whenever a RES_INFO element is
	 * parsed and still null if no reply has contained RES_INFO, in which case getData draws
	 * nothing.
	 */
	private ArrayList<HashMap<String, Object>> device__infoList;
	private ArrayList<HashMap<String, Object>> upDevice_infoList = new ArrayList<HashMap<String,Object>>();
	private HashMap<String, Object> deviceMap;
	/**
	 * Built from LINE_INFO: cable name, line type, cable id and a reference to deviceList.
	 */
	private HashMap<String, Object> line_infoMap;
	private HashMap<String, Object> device_info1Map;
	private HashMap<String, Object> nbr_infoMap;
	private HashMap<String, Object> customer_infoMap;
	private HashMap<String, Object> res_change_reqMap;
	private LabelText pstnDeviceNameText;
	private LabelText obdNameText;
	private LabelText obdConnectorText;
	private LabelText oltNameText;
	private LabelText oltPortNameText;
	private LabelText pstnDeviceModelText;
	private LabelText pstnDeviceManufacturerText;
	private LabelText dslamDeviceNameText;
	private LabelText dslamDeviceModelText;
	private LabelText portTypeText;
	private LabelText macAddressText;
	private Boolean deviceflag = false;
	/**
	 * Tag of the used-port label last edited; it starts empty, so the first picked result always
	 * takes its baseline from the picker's initport values.
	 */
	private String devicetag = "";
	private LinearLayout device_layout;
	/**
	 * Root view kept across onCreateView calls so the page is inflated and parsed only once;
	 * getData and both reply paths look items up inside it.
	 */
	private View view;
	private String local_net_id;
    /**
     * Handles the resChange reply by parsing it with getConnData and then either accepting the new
     * port and reloading or rolling the label back.
     */
    private RequestListener okBtnRequestListener = new RequestListener(){
		@Override
		public void onComplete(String result) {
			// Cleared first so the requestData call below is not blocked by the flag this same
			// request set.
			isCommunication = false;
			// Blanked before parsing so a reply without RESP_CODE, or one rejected before reaching
			// it, falls into the generic failure branch instead of reusing an earlier code.
			resp_code = "";
			getConnData(result);
			if ("0".equals(resp_code)) {
				oldportStr = portStr;
				oldport_id = port_id;
				// deviceList is only appended to by the parser, so clearing it keeps the reload
				// from doubling its entries; device__infoList is non-null here because a port can
				// only be picked from an item getData drew from it.
				if (line_infoMap != null) line_infoMap.clear();
				deviceList.clear();
				device__infoList.clear();
				Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT).show();
				// The reload goes through requestData, so it is skipped when the page is not
				// visible or a request is still marked in flight.
				requestData();
			}else if("1".equals(resp_code)){
				Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT).show();
				// On rejection the shown port and portStr go back to the last accepted value.
				// The item view is found by the tag of the device that was last edited.
				((LabelText) view.findViewWithTag(devicetag)).setValue(oldportStr);
				portStr = oldportStr;
			}else{
				// Any other code, including the blank one left when parsing fails, shows a fixed
				// failure message and rolls the label back exactly as for code "1".
				Toast.makeText(getActivity(), "端口更新失败", Toast.LENGTH_SHORT).show();
				((LabelText) view.findViewWithTag(devicetag)).setValue(oldportStr);
				portStr = oldportStr;
			}
			deviceflag=false;	
			// Blanked again so the next reply is judged only on what it carries.
			resp_code="";
		}
	};
    /**
     * Handles the resQuery reload: a blank result or the literal "[]" only shows a no-data toast;
     * otherwise the reply is parsed and branched on exactly as in intiData.
     */
    private RequestListener requestListener = new RequestListener(){
    	
		@Override
		public void onComplete(String result) {
			if(!StringUtil.isBlank(result) && !"[]".equals(result)){
				getreschangeData(result);
				 if ("0".equals(resp_code)) {
			    getData();
			  }else if("1".equals(resp_code)){
				  Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT).show();
			   } else if(!resp_desc.isEmpty()){
				   Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT).show();
			   }
			}else{
				Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
    };
	/**
	 * 当前viewpager要显示的数据
	 * */
	public static SxResourseDeviceInfoFragment newInstance(String accNbr, int position, String local_net_id,
			String requestResult) {
		// All page inputs travel in the arguments bundle, which the framework keeps when it
		// recreates a fragment; onCreateView reads them back on its first call.
		SxResourseDeviceInfoFragment sxResourseDeviceInfoFragment = new SxResourseDeviceInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("acc_nbr", accNbr);
		bundle.putInt("position", position);
		bundle.putString("local_net_id", local_net_id);
		bundle.putString("requestResult", requestResult);
		sxResourseDeviceInfoFragment.setArguments(bundle);
		return sxResourseDeviceInfoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates, wires and fills the view; every later call returns the same
		// cached view without parsing again.
		if (view == null) {
			// Arguments are read only here, so acc_nbr, local_net_id and requestResult stay null
			// if the fragment was built without newInstance.
			Bundle mBundle = getArguments();
			if (mBundle != null) {
				this.acc_nbr = mBundle.getString("acc_nbr");
				this.local_net_id = mBundle.getString("local_net_id");
				this.requestResult = mBundle.getString("requestResult");
				this.position = mBundle.getInt("position");
			}
			view = inflater.inflate(R.layout.sx_resource_device, container, false);
			ok_but = (Button) view.findViewById(R.id.sx_resourse_device_but);
			// The save button stays hidden until onActivityResult records a picked port.
			ok_but.setVisibility(View.GONE);
			registerListener();
			isPrepared = true;
			
			// The page background cycles through four drawables by position modulo 4; for example
			// position 5 gives 1 and so the second drawable.
			if (position % 4 == 0) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
			} else if (position % 4 == 1) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
			} else if (position % 4 == 2) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
			} else if (position % 4 == 3) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_five_bg);
			} 
			// Must run after view is assigned, because getData draws the parsed devices into it.
			intiData(requestResult);
		} else {
			// A View can have only one parent, so the cached view is detached from its old
			// container before being returned for reattachment.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	
/**
 * Draws the reply handed in at creation: parse, then build items only on code "0"; code "1" toasts
 * the server text even when it is empty, while other codes toast only a non-empty text.
 */
private void intiData(String result){
		

		getreschangeData(result);
		
		 if ("0".equals(resp_code)) {
			    getData();
			  }else if("1".equals(resp_code)){
				  Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT).show();
			   } else if(!resp_desc.isEmpty()){
				   Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT).show();
			   }
		
    }

	private void registerListener() {
		// The save button sends a change only when a different port name has been picked for the
		// edited device.
		this.ok_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh map per click; oprea_type is always "1" and the link and connector
				// fields are always empty, so only the port, device, account and area values vary.
				res_change_reqMap = new HashMap<String, Object>();
				// Names, not ids, are compared: picking port A again on a device whose baseline is
				// A only shows a toast and sends nothing.
				if (!oldportStr.equals(portStr)) {
					res_change_reqMap.put("oprea_type", "1");
					res_change_reqMap.put("old_port", oldport_id);
					res_change_reqMap.put("new_port", port_id);
					res_change_reqMap.put("device_id", device_id);
					res_change_reqMap.put("acc_nbr", acc_nbr);
					res_change_reqMap.put("local_net_id", local_net_id);
					res_change_reqMap.put("link_type", "");
					res_change_reqMap.put("old_link", "");
					res_change_reqMap.put("new_link", "");						
					res_change_reqMap.put("old_conn", "");
					res_change_reqMap.put("new_conn", "");
					
					deviceOkThread();
				} else
					Toast.makeText(getActivity(), "没有改变端口！", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

    private void deviceOkThread() {
		// Serializes res_change_reqMap and posts it as the changeReq value to resChange on
		// resourceMaintenanceHandlerService, with okBtnRequestListener as the callback.
		String methodName,serviceName;
		try {
			String connXmll =connXml(res_change_reqMap);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("changeReq", connXmll);
			methodName = "resChange";
			serviceName = "resourceMaintenanceHandlerService";
			Communication communication = new Communication(jsonObject2,
					serviceName, methodName, okBtnRequestListener, getActivity());
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
		  	// Set only after getPostHttpContent returns; if building the XML throws, nothing is
		  	// sent and the flag keeps its old value.
		  	isCommunication = true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    private void requestData() {
			// Queries only when the view is built, the inherited isVisible flag is true and no
			// request is marked in flight.
			if(isPrepared&&isVisible){
				if (!isCommunication) {
					loadDataThread();
				}
			}
	}
	/**
	 * Reads RESP_CODE and RESP_DESC from a RES_CHANGE_RSP reply into the shared fields; a null
	 * reply leaves them untouched.
	 */
	private void getConnData(String reponsexml) {
		if (reponsexml != null) {
			try {
				XmlPullParserFactory pullFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xmlParse = pullFactory.newPullParser();
				xmlParse.setInput(new StringReader(reponsexml));
				// next moves from the start of the document to the first event, which require
				// insists is the RES_CHANGE_RSP start tag; any other root throws and is caught
				// below.
				xmlParse.next();
				xmlParse.require(XmlPullParser.START_TAG, null,
						"RES_CHANGE_RSP"); // 关于名称空间本文档不处理
				
				// Each pass handles one direct child: nextText leaves the parser on the child's
				// end tag for require to confirm, but a child other than RESP_CODE or RESP_DESC is
				// still on its start tag there, so require throws and the rest of the reply is
				// skipped.
				while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
					String tag1 = xmlParse.getName();
					if (tag1.equals("RESP_CODE")) {
						resp_code = xmlParse.nextText();
						System.out.println(resp_code + "   resp_code");
						if (xmlParse.getEventType() != XmlPullParser.END_TAG)
							xmlParse.nextTag();
					} else if (tag1.equals("RESP_DESC")) {
						resp_desc = xmlParse.nextText();
						System.out.println(resp_desc + "   resp_desc");
						if (xmlParse.getEventType() != XmlPullParser.END_TAG)
							xmlParse.nextTag();
					}
					xmlParse.require(XmlPullParser.END_TAG, null, tag1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Writes RES_CHANGE_REQ with its children in this fixed order; every key read must be present
     * with a non-null value, since toString is called on it.
     */
    private String connXml(HashMap<String, Object> res_change_reqMap2) throws XmlPullParserException,
			IllegalArgumentException, IllegalStateException, IOException {
		StringWriter xmlWriter = new StringWriter();
		XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
		XmlSerializer xmlSerializer = pullFactory.newSerializer();
		xmlSerializer.setOutput(xmlWriter);
		// Emits an XML declaration with UTF-8 encoding and standalone set to yes before the root
		// element.
		xmlSerializer.startDocument("UTF-8", true);
		xmlSerializer.startTag("", "RES_CHANGE_REQ");
		
		xmlSerializer.startTag("", "OPREA_TYPE");
		xmlSerializer.text(res_change_reqMap2.get("oprea_type").toString());
		xmlSerializer.endTag("", "OPREA_TYPE");
		
		xmlSerializer.startTag("", "OLD_PORT");
		xmlSerializer.text(res_change_reqMap2.get("old_port").toString());
		xmlSerializer.endTag("", "OLD_PORT");
		
		xmlSerializer.startTag("", "NEW_PORT");
		xmlSerializer.text(res_change_reqMap2.get("new_port").toString());
		xmlSerializer.endTag("", "NEW_PORT");
		
		xmlSerializer.startTag("", "OLD_CONN");
		// OLD_CONN is cast rather than converted with toString, so its value must be a String.
		xmlSerializer.text((String) res_change_reqMap2.get("old_conn"));
		xmlSerializer.endTag("", "OLD_CONN");
		
		xmlSerializer.startTag("", "NEW_CONN");
		xmlSerializer.text(res_change_reqMap2.get("new_conn").toString());
		xmlSerializer.endTag("", "NEW_CONN");
		
		xmlSerializer.startTag("", "OLD_LINK");
		xmlSerializer.text(res_change_reqMap2.get("old_link").toString());
		xmlSerializer.endTag("", "OLD_LINK");
		
		xmlSerializer.startTag("", "NEW_LINK");
		xmlSerializer.text(res_change_reqMap2.get("new_link").toString());
		xmlSerializer.endTag("", "NEW_LINK");
		
		xmlSerializer.startTag("", "LINK_TYPE");
		xmlSerializer.text(res_change_reqMap2.get("link_type").toString());
		xmlSerializer.endTag("", "LINK_TYPE");
		
		xmlSerializer.startTag("", "DEVICE_ID");
		xmlSerializer.text(res_change_reqMap2.get("device_id").toString());
		xmlSerializer.endTag("", "DEVICE_ID");
		
		xmlSerializer.startTag("", "ACC_NBR");
		xmlSerializer.text(res_change_reqMap2.get("acc_nbr").toString());
		xmlSerializer.endTag("", "ACC_NBR");
		
		xmlSerializer.startTag("", "LOCAL_NET_ID");
		xmlSerializer.text(res_change_reqMap2.get("local_net_id").toString());
		xmlSerializer.endTag("", "LOCAL_NET_ID");
		xmlSerializer.endTag("", "RES_CHANGE_REQ");
		xmlSerializer.endDocument();
		return xmlWriter.toString();
	}
	
	/**
	 * 加载数据线程
	 * 
	 */
	private void loadDataThread() {
		// Builds the RES_INFO_REQ query and posts it as resQueryReq to resQuery, with
		// requestListener receiving the reply.
		String methodName,serviceName;
		try {
			
			// local_net_id is written as AREA_CODE; user_account and so_nbr are the fields
			// declared above.
			String reschangeXmll =reschangeXml(acc_nbr,local_net_id,user_account,so_nbr);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("resQueryReq", reschangeXmll);
			methodName = "resQuery";
			serviceName = "resourceMaintenanceHandlerService";
			Communication communication = new Communication(jsonObject2,
					serviceName, methodName, requestListener, getActivity());
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
		  	isCommunication = true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes RES_INFO_REQ with ACC_NBR, AREA_CODE, USER_ACCOUNT and SO_NBR in that order, each
	 * holding the matching argument as text.
	 */
	private String reschangeXml(String acc_nbr2, String local_net_id2,
			String user_account2, String so_nbr2) throws XmlPullParserException,
			IllegalArgumentException, IllegalStateException, IOException {
		StringWriter xmlWriter = new StringWriter();
		XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
		XmlSerializer xmlSerializer = pullFactory.newSerializer();
		xmlSerializer.setOutput(xmlWriter);
		xmlSerializer.startDocument("UTF-8", true);
		xmlSerializer.startTag("", "RES_INFO_REQ");
		xmlSerializer.startTag("", "ACC_NBR");
		xmlSerializer.text(acc_nbr2);
		xmlSerializer.endTag("", "ACC_NBR");
		
		xmlSerializer.startTag("", "AREA_CODE");
		xmlSerializer.text(local_net_id2);
		xmlSerializer.endTag("", "AREA_CODE");
		
		xmlSerializer.startTag("", "USER_ACCOUNT");
		xmlSerializer.text(user_account2);
		xmlSerializer.endTag("", "USER_ACCOUNT");
		
		xmlSerializer.startTag("", "SO_NBR");
		xmlSerializer.text(so_nbr2);
		xmlSerializer.endTag("", "SO_NBR");
		xmlSerializer.endTag("", "RES_INFO_REQ");
		xmlSerializer.endDocument();
		return xmlWriter.toString();
	}
	/**
	 * Walks a RES_INFO_RSP reply and fills the shared fields: response code and text,
	 * device__infoList, line_infoMap with deviceList, customer_infoMap and nbr_infoMap.
	 */
	private void getreschangeData(String reponsexml){
		if (reponsexml != null) {
			try {
				XmlPullParserFactory pullFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xmlParse = pullFactory.newPullParser();
				xmlParse.setInput(new StringReader(reponsexml));
				// As in getConnData, the first event must be the RES_INFO_RSP start tag or the
				// whole parse ends in the catch below.
				xmlParse.next();
				xmlParse.require(XmlPullParser.START_TAG, null,
						"RES_INFO_RSP"); // 关于名称空间本文档不处理
				// Top-level names are matched case-sensitively with equals, while nested names use
				// equalsIgnoreCase; the require calls still check the exact spelling.
				while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
					String tag1 = xmlParse.getName();
					if (tag1.equals("RESP_CODE")) {
						resp_code = xmlParse.nextText();
						if (xmlParse.getEventType() != XmlPullParser.END_TAG)
							xmlParse.nextTag();
					} else if (tag1.equals("RESP_DESC")) {
						resp_desc = xmlParse.nextText();
						if (xmlParse.getEventType() != XmlPullParser.END_TAG)
							xmlParse.nextTag();
					} else if (tag1.equals("RES_INFO")) {
						// Each RES_INFO starts a new device list, so devices from an earlier reply
						// are not kept; its children are DEVICE_INFO, LINE_INFO and ACCESS_INFO,
						// and any other child makes the require at the end of this loop throw.
						xmlParse.require(XmlPullParser.START_TAG, null, "RES_INFO");
						device__infoList = new ArrayList<HashMap<String, Object>>();
						while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
							String tag2 = xmlParse.getName();
							if (tag2.equalsIgnoreCase("DEVICE_INFO")) {
								// Lists are per device: repeated blocks of one kind inside a
								// DEVICE_INFO append to the same list and the key is re-put with
								// it; the local model_infoList here hides the field of that name.
								ArrayList<HashMap<String, Object>>address_infoList = new ArrayList<HashMap<String,Object>>();
								ArrayList<HashMap<String, Object>>model_infoList = new ArrayList<HashMap<String,Object>>();
								ArrayList<HashMap<String, Object>>factoryinfoList = new ArrayList<HashMap<String,Object>>();
								ArrayList<HashMap<String, Object>>used_portList = new ArrayList<HashMap<String,Object>>();
								ArrayList<HashMap<String, Object>>avilable_portList = new ArrayList<HashMap<String,Object>>();
								ArrayList<HashMap<String, Object>>device_UpList = new ArrayList<HashMap<String,Object>>();
								HashMap<String, Object> device_infoMap = new HashMap<String, Object>();
								xmlParse.require(XmlPullParser.START_TAG, null, "DEVICE_INFO");
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag3 = xmlParse.getName();
									// Plain text children: nextText leaves the parser on their end
									// tag, which the require after these branches confirms.
									if (tag3.equalsIgnoreCase("RES_NAME")) {
										String RES_NAME = xmlParse.nextText();
										device_infoMap.put("res_name", RES_NAME);									
									} else if (tag3.equalsIgnoreCase("RES_TYPE")) {
										String RES_TYPE = xmlParse.nextText();
										device_infoMap.put("res_type", RES_TYPE);										
									} else if(tag3.equalsIgnoreCase("RES_ID")){
										String RES_ID = xmlParse.nextText();
										device_infoMap.put("res_id", RES_ID);	
									} 
									else if (tag3.equalsIgnoreCase("ADDRESS_INFO")) {
											HashMap<String, Object> address_infoMap = new HashMap<String, Object>();
											xmlParse.require(XmlPullParser.START_TAG, null, "ADDRESS_INFO");
											// Every child's text is read before its name is
											// checked, so unknown children are consumed and
											// dropped without breaking the parse; MODEL_INFO,
											// FACTORY_INFO and USED_PORT below work the same way.
											while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
												String tag4 = xmlParse.getName();
												String value4 = xmlParse.nextText();
												if (tag4.equalsIgnoreCase("MAC_ADDRESS")) {
													address_infoMap.put("mac_address", value4);
												} else if (tag4.equalsIgnoreCase("IP_ADDRESS")) {
													address_infoMap.put("ip_address", value4);
												} else if (tag4.equalsIgnoreCase("SN_CODE")) {
													address_infoMap.put("sn_code", value4);
												} else if (tag4.equalsIgnoreCase("RES_TYPE")) {
													address_infoMap.put("res_type", value4);
												} 
											}
											address_infoList.add(address_infoMap);
											device_infoMap.put("address_infoList",address_infoList);
									}else if(tag3.equalsIgnoreCase("MODEL_INFO")){
										HashMap<String, Object> model_infoMap = new HashMap<String, Object>();
										xmlParse.require(XmlPullParser.START_TAG, null, "MODEL_INFO");
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag5 = xmlParse.getName();
											String value5 = xmlParse.nextText();
											if (tag5.equalsIgnoreCase("MODEL_NAME")) {
												model_infoMap.put("model_name",value5);
											}else if (tag5.equalsIgnoreCase("RES_TYPE")) {
												model_infoMap.put("res_type",value5);
											}else if (tag5.equalsIgnoreCase("MODEL_ID")) {
												model_infoMap.put("model_id",value5);
											}
										}
										model_infoList.add(model_infoMap);
										device_infoMap.put("model_infoList",model_infoList);
									}else if(tag3.equalsIgnoreCase("FACTORY_INFO")){
										HashMap<String, Object> factory_infoMap = new HashMap<String, Object>();
										xmlParse.require(XmlPullParser.START_TAG, null, "FACTORY_INFO");
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag6 = xmlParse.getName();
											String value6 = xmlParse.nextText();
											if (tag6.equalsIgnoreCase("FACTORY_NAME")) {
												factory_infoMap.put("factory_name",value6);
											}else if (tag6.equalsIgnoreCase("RES_TYPE")) {
												factory_infoMap.put("res_type",value6);
											}else if (tag6.equalsIgnoreCase("FACTORY_ID")) {
												factory_infoMap.put("factory_id",value6);
											}
										}
										factoryinfoList.add(factory_infoMap);
										device_infoMap.put("factory_infoList",factoryinfoList);
									}else if(tag3.equalsIgnoreCase("USED_PORT")){
										xmlParse.require(XmlPullParser.START_TAG, null, "USED_PORT");
										HashMap<String, Object> used_portMap = new HashMap<String, Object>();
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag7 = xmlParse.getName();
											String value7 = xmlParse.nextText();
											if (tag7.equalsIgnoreCase("PORT_NAME")) {
												String port_name=value7;
												used_portMap.put("port_name",port_name);	
											}else if (tag7.equalsIgnoreCase("PORT_ID")) {
												String port_id=value7;
												used_portMap.put("port_id",port_id);	
											}else if (tag7.equalsIgnoreCase("PORT_TYPE")) {
												String port_type=value7;
												used_portMap.put("port_type",port_type);	
											}
										}
										// Each USED_PORT element becomes one map, and getData
										// reads only the first, so the first USED_PORT's name, id
										// and type are what an item shows.
										used_portList.add(used_portMap);
										device_infoMap.put("used_portList",used_portList);
									}else if(tag3.equalsIgnoreCase("AVILABLE_PORT")){
										xmlParse.require(XmlPullParser.START_TAG, null, "AVILABLE_PORT");
										// A new map is made per child, so PORT_NAME a followed by
										// PORT_ID b yields two one-entry maps, {port_name=a} and
										// {port_id=b}.
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											HashMap<String, Object> avilable_portMap = new HashMap<String, Object>();
											String tag8 = xmlParse.getName();
											String value8 = xmlParse.nextText();
											if (tag8.equalsIgnoreCase("PORT_NAME")) {
												avilable_portMap.put("port_name",value8);	
											}else if (tag8.equalsIgnoreCase("PORT_ID")) {
												avilable_portMap.put("port_id",value8);	
											}
											avilable_portList.add(avilable_portMap);
										}
										device_infoMap.put("avilable_portList",avilable_portList);
									}else if(tag3.equalsIgnoreCase("DEVICE_UP_INFO")){
										xmlParse.require(XmlPullParser.START_TAG, null, "DEVICE_UP_INFO");
										HashMap<String, Object> device_UpInfoMap = new HashMap<String, Object>();
										// OLT and OBD names are tested in two separate if chains,
										// so each child is checked against both; keys keep the
										// tags' own spelling in lower case, for example
										// OBD_CONNCTOR_ID is stored as obd_connctor_id.
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag9 = xmlParse.getName();
											String value9 = xmlParse.nextText();
											if (tag9.equalsIgnoreCase("OLT_ID")) {
												device_UpInfoMap.put("olt_id",value9);	
											}else if (tag9.equalsIgnoreCase("OLT_NAME")) {
												device_UpInfoMap.put("olt_name",value9);	
											}else if (tag9.equalsIgnoreCase("OLT_PORT_ID")) {
												device_UpInfoMap.put("olt_port_id",value9);	
											}else if (tag9.equalsIgnoreCase("OLT_PORT_NAME")) {
												device_UpInfoMap.put("olt_port_name",value9);	
											}else if (tag9.equalsIgnoreCase("OLT_FACTORY_NAME")) {
												device_UpInfoMap.put("olt_factory_name",value9);	
											} 
											if (tag9.equalsIgnoreCase("OBD_ID")) {
									    		device_UpInfoMap.put("obd_id",value9);
									    	}else if (tag9.equalsIgnoreCase("OBD_NAME")) {
												device_UpInfoMap.put("obd_name",value9);	
											}else if (tag9.equalsIgnoreCase("OBD_CONNECTOR_NAME")) {
												device_UpInfoMap.put("obd_connector_name",value9);	
											}else if (tag9.equalsIgnoreCase("OBD_CONNCTOR_ID")) {
												device_UpInfoMap.put("obd_connctor_id",value9);	
											} else if (tag9.equalsIgnoreCase("OBD_CONNCTOR_ID")) {
									    		device_UpInfoMap.put("obd_connctor_id",value9);
									    	}else if (tag9.equalsIgnoreCase("OLT_FACTORY_ID")) {
												device_UpInfoMap.put("olt_factory_id",value9);	
											}
										}
										device_UpList.add(device_UpInfoMap);
										device_infoMap.put("device_UpList",device_UpList);
									}
									// A DEVICE_INFO child with any other name is still on its
									// start tag here, so this require throws and ends the whole
									// parse.
									xmlParse.require(XmlPullParser.END_TAG, null, tag3);
								}
								device__infoList.add(device_infoMap);
							}else if (tag2.equalsIgnoreCase("LINE_INFO")) {
								xmlParse.require(XmlPullParser.START_TAG, null, "LINE_INFO");
								// line_infoMap is replaced each time LINE_INFO appears, while its
								// nested devices go into the shared deviceList field.
								line_infoMap = new HashMap<String, Object>();
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag4 = xmlParse.getName();
									if (tag4.equalsIgnoreCase("CABLE_NAME")) {
										String CABLE_NAME = xmlParse.nextText();
										line_infoMap.put("cable_name", CABLE_NAME);									
									} else if (tag4.equalsIgnoreCase("LINE_TYPE")) {
										String LINE_TYPE = xmlParse.nextText();
										line_infoMap.put("line_type", LINE_TYPE);										
									} else if(tag4.equalsIgnoreCase("CABLE_ID")){
										String CABLE_ID = xmlParse.nextText();
										line_infoMap.put("cable_id", CABLE_ID);	
									} else if (tag4.equalsIgnoreCase("DEVICE_INFO")) {
										xmlParse.require(XmlPullParser.START_TAG, null, "DEVICE_INFO");
										// Holds one nested device's name, type, id, address,
										// connector names and ids, and link type; it is appended
										// to deviceList once its element closes.
										device_info1Map = new HashMap<String, Object>();
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag5 = xmlParse.getName();
											if (tag5.equalsIgnoreCase("RES_NAME")) {
												String RES_NAME = xmlParse.nextText();
												device_info1Map.put("res_name", RES_NAME);									
											} else if (tag5.equalsIgnoreCase("RES_TYPE")) {
												String RES_TYPE = xmlParse.nextText();
												device_info1Map.put("res_type", RES_TYPE);										
											} else if(tag5.equalsIgnoreCase("RES_ID")){
												String RES_ID = xmlParse.nextText();
												device_info1Map.put("res_id", RES_ID);	
											}
											else if(tag5.equalsIgnoreCase("DPORCCP_ADDR")){
												String DPORCCP_ADDR = xmlParse.nextText();
												device_info1Map.put("dporccp_addr", DPORCCP_ADDR);	
											}
											else if(tag5.equalsIgnoreCase("AVILABLE_CONN")){
												xmlParse.require(XmlPullParser.START_TAG, null, "AVILABLE_CONN");
												ArrayList<HashMap<String, Object>> avilable_connList = new ArrayList<HashMap<String,Object>>();
												// As with AVILABLE_PORT, every child becomes its own
												// one-entry map, so CONN_NAME and CONN_ID land in
												// separate maps.
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													HashMap<String, Object> avilable_connMap = new HashMap<String, Object>();
													String tag6 = xmlParse.getName();
													String value6 = xmlParse.nextText();
													if (tag6.equalsIgnoreCase("CONN_NAME")) {
														avilable_connMap.put("conn_name",value6);
													}else if (tag6.equalsIgnoreCase("CONN_ID")) {
														avilable_connMap.put("conn_id",value6);
													}
													avilable_connList.add(avilable_connMap);
												}
												device_info1Map.put("avilable_connList",avilable_connList);
											}else if(tag5.equalsIgnoreCase("DP_CONN")){
												xmlParse.require(XmlPullParser.START_TAG, null, "DP_CONN");
												// DP_CONN and CCP_CONN read each child's text before
												// checking its name, so unknown children are
												// skipped; MDF_CONN, MDF_A_CONN and EMDF_CONN read
												// text only for NAME and ID, so any other child
												// makes their require throw.
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse.getName();
													String value9 = xmlParse.nextText();
													if (tag9.equalsIgnoreCase("NAME")) {
														String dp_connname = value9;
														device_info1Map.put("dp_connname", dp_connname);									
													} else if (tag9.equalsIgnoreCase("ID")) {
														String dp_connid = value9;
														device_info1Map.put("dp_connid", dp_connid);										
													} 
													xmlParse.require(XmlPullParser.END_TAG, null, tag9);
												}
											}
											else if(tag5.equalsIgnoreCase("CCP_CONN")){
												xmlParse.require(XmlPullParser.START_TAG, null, "CCP_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse.getName();
													String value9 = xmlParse.nextText();
													if (tag9.equalsIgnoreCase("NAME")) {
														String ccp_connname = value9;
														device_info1Map.put("ccp_connname", ccp_connname);									
													} else if (tag9.equalsIgnoreCase("ID")) {
														String ccp_connid = value9;
														device_info1Map.put("ccp_connid", ccp_connid);										
													} 
													xmlParse.require(XmlPullParser.END_TAG, null, tag9);
												}
											}
											else if(tag5.equalsIgnoreCase("MDF_CONN")){
												xmlParse.require(XmlPullParser.START_TAG, null, "MDF_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse.getName();
													if (tag9.equalsIgnoreCase("NAME")) {
														String mdf_connname = xmlParse.nextText();
														device_info1Map.put("mdf_connname", mdf_connname);									
													} else if (tag9.equalsIgnoreCase("ID")) {
														String mdf_connid = xmlParse.nextText();
														device_info1Map.put("mdf_connid", mdf_connid);										
													} 
													xmlParse.require(XmlPullParser.END_TAG, null, tag9);
												}
											}
											else if(tag5.equalsIgnoreCase("LINK_TYPE")){
												String LINK_TYPE = xmlParse.nextText();
												device_info1Map.put("link_type", LINK_TYPE);	
												
											}else if(tag5.equalsIgnoreCase("MDF_A_CONN")){
												xmlParse.require(XmlPullParser.START_TAG, null, "MDF_A_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse.getName();
													if (tag9.equalsIgnoreCase("NAME")) {
														String mdf_connname = xmlParse.nextText();
														device_info1Map.put("mdf_a_connname", mdf_connname);									
													} else if (tag9.equalsIgnoreCase("ID")) {
														String mdf_connid = xmlParse.nextText();
														device_info1Map.put("mdf_a_connid", mdf_connid);										
													} 
													xmlParse.require(XmlPullParser.END_TAG, null, tag9);
												}
											}else if(tag5.equalsIgnoreCase("EMDF_CONN")){
												xmlParse.require(XmlPullParser.START_TAG, null, "EMDF_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse.getName();
													if (tag9.equalsIgnoreCase("NAME")) {
														String mdf_connname = xmlParse.nextText();
														device_info1Map.put("emdf_connname", mdf_connname);									
													} else if (tag9.equalsIgnoreCase("ID")) {
														String mdf_connid = xmlParse.nextText();
														device_info1Map.put("emdf_connid", mdf_connid);										
													} 
													xmlParse.require(XmlPullParser.END_TAG, null, tag9);
												}
											}
										}
										deviceList.add(device_info1Map);
									}
									// Re-put after every LINE_INFO child; the key always refers to
									// the same deviceList object, which keeps growing until it is
									// cleared.
									line_infoMap.put("deviceList", deviceList);
									xmlParse.require(XmlPullParser.END_TAG, null, tag4);
								}
							}else if (tag2.equalsIgnoreCase("ACCESS_INFO")) {
								xmlParse.require(XmlPullParser.START_TAG, null, "ACCESS_INFO");
								HashMap<String, Object> access_infoList = new HashMap<String, Object>();
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag5 = xmlParse.getName();
									String value = xmlParse.nextText();
									if (tag5.equalsIgnoreCase("ACCESS_TYPE")) {
										access_infoList.put("access_type", value);
									} else if (tag5.equalsIgnoreCase("ACCESS_NAME")) {
										access_infoList.put("access_name", value);
									}
								}
							}
							xmlParse.require(XmlPullParser.END_TAG, null, tag2);
						}
					}else if (tag1.equals("CUSTOMER_INFO")) {
						// Each customer child is read as text and confirmed closed; only
						// CUST_NAME, CUST_TYPE, INSTALL_ADDR, RES_OVER_ADDR and PROD_PTY are kept.
						xmlParse.require(XmlPullParser.START_TAG, null, "CUSTOMER_INFO");
						customer_infoMap = new HashMap<String, Object>();
						while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
							String tag9 = xmlParse.getName();
							String value9 = xmlParse.nextText();
							if (tag9.equalsIgnoreCase("CUST_NAME")) {
								customer_infoMap.put("cust_name", value9);
							} else if (tag9.equalsIgnoreCase("CUST_TYPE")) {
								customer_infoMap.put("cust_type", value9);
							} else if (tag9.equalsIgnoreCase("INSTALL_ADDR")) {
								customer_infoMap.put("install_addr", value9);
							} else if (tag9.equalsIgnoreCase("RES_OVER_ADDR")) {
								customer_infoMap.put("res_over_addr", value9);
							} else if (tag9.equalsIgnoreCase("PROD_PTY")) {
								customer_infoMap.put("prod_pty", value9);
							}
							xmlParse.require(XmlPullParser.END_TAG, null, tag9);
						}
					}else if (tag1.equals("NBR_INFO")) {
						xmlParse.require(XmlPullParser.START_TAG, null, "NBR_INFO");
						// Keeps the L, P and S line numbers from NBR_INFO; other children are read
						// and dropped.
						nbr_infoMap = new HashMap<String, Object>();
						while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
							String tag10 = xmlParse.getName();
							String value10 = xmlParse.nextText();
							if (tag10.equalsIgnoreCase("L_LINE_NBR")) {
								nbr_infoMap.put("l_line_nbr", value10);
							} else if (tag10.equalsIgnoreCase("P_LINE_NBR")) {
								nbr_infoMap.put("p_line_nbr", value10);
							} else if (tag10.equalsIgnoreCase("S_LINE_NBR")) {
								nbr_infoMap.put("s_line_nbr", value10);
							}
							xmlParse.require(XmlPullParser.END_TAG, null, tag10);
						}
					}
					// Confirms the top-level child just handled is closed before moving to the
					// next one.
					xmlParse.require(XmlPullParser.END_TAG, null, tag1);
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
	}
	/**
	 * Rebuilds the device items from device__infoList; does nothing until a reply containing
	 * RES_INFO has been parsed.
	 */
	private void getData() {
		if(device__infoList!= null){
			device_layout = (LinearLayout) view.findViewById(R.id.device_info_layout);
			// Emptying the container lets a reload redraw from scratch instead of adding a second
			// set of items.
			device_layout.removeAllViews();
			 int k = 0;
			 for(int i=0;i<device__infoList.size();i++){						
					deviceMap = device__infoList.get(i);
					devicelist =(ArrayList<HashMap<String, Object>>) deviceMap.get("used_portList");
					factory_infoList = (ArrayList<HashMap<String, Object>>) deviceMap.get("factory_infoList");
					model_infoList = (ArrayList<HashMap<String, Object>>) deviceMap.get("model_infoList");
					String initportStr = "";
					String initport_type_name = "";
					// Each device must carry used_portList, factory_infoList and model_infoList
					// with at least one entry, since entry 0 is read unconditionally; when
					// port_name is present, port_id and port_type must be too.
					if (devicelist.get(0).get("port_name")!=null) {
						initportStr = devicelist.get(0).get("port_name").toString();
						String initport_id = devicelist.get(0).get("port_id").toString();
						initport_type_name =  devicelist.get(0).get("port_type").toString();
					}
	     	    	final View itemview = View.inflate(getActivity(), R.layout.sx_resource_device_item, null);
	     	    	// k rises once per device, so it always equals i; the item id and the tag
	     	    	// below come from it.
	     	    	itemview.setId(k);
	     	    	String q = k+"";
	     	    	TextView DeviceNumText = (TextView) itemview.findViewById(R.id.res_num);
	     	    	int m=i+1;
	     	    	DeviceNumText.setText("设备"+m);
	     	    	pstnDeviceNameText = (LabelText) itemview.findViewById(R.id.res_name);
	     	    	if (deviceMap.get("res_name")!=null) {
	     	    		pstnDeviceNameText.setValue(deviceMap.get("res_name").toString());
					}
	     			
	     	    	pstnDeviceModelText = (LabelText) itemview.findViewById(R.id.res_type);
	     	    	if (deviceMap.get("res_type")!=null) {
	     	    		pstnDeviceModelText.setValue(deviceMap.get("res_type").toString());
	     	    	}
	     	    	
	     			pstnDeviceManufacturerText = (LabelText) itemview.findViewById(R.id.model_name);
	     			if (model_infoList.get(0).get("model_name")!=null) {
	     				pstnDeviceManufacturerText.setValue(model_infoList.get(0).get("model_name").toString());
	     			}
		     			
		     		dslamDeviceNameText = (LabelText) itemview.findViewById(R.id.factory_name);
		     		if (factory_infoList.get(0).get("factory_name")!=null) {
		     			dslamDeviceNameText.setValue(factory_infoList.get(0).get("factory_name").toString());
		     		}
		     		  
					dslamDeviceModelText = (LabelText) itemview.findViewById(R.id.used_port);
					dslamDeviceModelText.setValue(initportStr);
					// This tag lets onActivityResult and the reply handler find the label with
					// findViewWithTag; for the third device k is 2, so the tag is "2" and the
					// header reads 设备3.
					dslamDeviceModelText.setTag(q);
					// 点击占用端口，到端口查询中选择空闲端口
					final Bundle portBundle = new Bundle();
					// The bundle is built per device and captured by the click listener, so each
					// label sends its own device id, drawn port and tag even though deviceMap and
					// devicelist are reassigned on later passes.
					portBundle.putString("device_id", (String) deviceMap.get("res_id"));
					portBundle.putString("initport_id", (String) devicelist.get(0).get("port_id"));
					portBundle.putString("initport_name", initportStr);
					portBundle.putString("tag", q);
					dslamDeviceModelText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Request code 1 is passed, but onActivityResult does not check it and
							// reacts to any result with RESULT_OK and data.
							startActivityForResult(new Intent(getActivity(), SxResMainResultPortActivity.class).putExtras(portBundle), 1);
						}
					});
					portTypeText = (LabelText) itemview.findViewById(R.id.port_type);
					portTypeText.setValue(initport_type_name);
					
					// Only the first address map is shown, and it must contain mac_address, since
					// toString is called on it.
					if(deviceMap.containsKey("address_infoList")){
						macAddressText = (LabelText) itemview.findViewById(R.id.mac_address);
						macAddressText.setVisibility(View.VISIBLE);
						String macAddress=((HashMap<String, Object>)(((ArrayList)deviceMap.get("address_infoList")).get(0))).get("mac_address").toString();
						macAddressText.setValue(macAddress);
					}
					if(deviceMap.containsKey("device_UpList")){
						obdNameText = (LabelText) itemview.findViewById(R.id.obd_name);
						obdNameText.setVisibility(View.VISIBLE);
						obdConnectorText = (LabelText) itemview.findViewById(R.id.obd_connector);
						obdConnectorText.setVisibility(View.VISIBLE);
						oltNameText = (LabelText) itemview.findViewById(R.id.olt_name);
						oltNameText.setVisibility(View.VISIBLE);
						oltPortNameText = (LabelText) itemview.findViewById(R.id.olt_port_name);
						oltPortNameText.setVisibility(View.VISIBLE);
						upDevice_infoList = (ArrayList<HashMap<String, Object>>) deviceMap.get("device_UpList");
						// Each pass overwrites the same four labels, so with two DEVICE_UP_INFO
						// blocks the second one's values are what stays visible; each block must
						// contain all four keys.
						for(int j=0;j<upDevice_infoList.size();j++){
							HashMap<String, Object> updeviceMap = upDevice_infoList.get(j);
							obdNameText.setValue(updeviceMap.get("obd_name").toString());
							obdConnectorText.setValue(updeviceMap.get("obd_connector_name").toString());
							oltNameText.setValue(updeviceMap.get("olt_name").toString());
							oltPortNameText.setValue(updeviceMap.get("olt_port_name").toString());
						}
					}
		     		device_layout.addView(itemview);
		     		k++;
			 }
		}
	}

	/**
	 * 端口查询选中的空闲端口：显示在该设备上，保存时提交变更
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result intent must carry a non-null tag, since equals is called on it, plus
		// device_id, port_id, port_name and the initport values.
		if (resultCode == Activity.RESULT_OK && data != null) {
			// 同一设备上次保存的端口即原端口；换了设备才取该设备画出时的端口
			if (!data.getStringExtra("tag").equals(devicetag)) {
				oldport_id = data.getStringExtra("initport_id");
				oldportStr = data.getStringExtra("initport_name");
			}
			// Example: device "0" drawn with port A; picking B sets baseline A and shows B;
			// picking C on "0" before saving keeps baseline A, so the request moves A to C; a
			// later pick on "1" takes its baseline from "1"'s drawn port.
			devicetag = data.getStringExtra("tag");
			device_id = data.getStringExtra("device_id");
			port_id = data.getStringExtra("port_id");
			portStr = data.getStringExtra("port_name");
			((LabelText) view.findViewWithTag(devicetag)).setValue(portStr);
			// The save button is shown only from here, so a change can be sent only after at least
			// one port has been picked.
			ok_but.setVisibility(View.VISIBLE);
			deviceflag = true;
		}
	}

	@Override
	protected void loadData() {
		
	}

}
