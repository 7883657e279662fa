/*
 * Lets the user type a number, sends it as an XML resource query to a remote service, parses the
 * XML reply and opens SxResourceMaintenanceResActivity with the results. A button click runs
 * initDataThread, which builds the request with reschangeXml and posts it through Communication.
 * The reply arrives in initDataResults, which calls getreschangeData to fill the parse-result
 * fields and then either forwards them or shows the returned description. The parser writes into
 * fields that live as long as the activity, so values from an earlier reply stay in place unless a
 * new reply overwrites them.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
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

/**
 * 资源维护
 */
public class SxResourceMaintenanceActivity extends BaseActivity {

	private TitleBarView title;
	private EditText num_text;
	private Button but_ok;
	/**
	 * Raw response text of the last non-blank reply; it is forwarded unchanged to the result
	 * screen under the key requestResult.
	 */
	private String requestResult;
	// 条件---输入
	private String acc_nbr = "";
	/**
	 * Sent as USER_ACCOUNT in the request; nothing in this class assigns it, so that element
	 * always carries the empty string.
	 */
	private String user_account = "";
	/**
	 * Sent as SO_NBR in the request; like user_account, it is never assigned here and stays empty.
	 */
	private String so_nbr = "";
	/**
	 * Area identifier read from the localNetId preference in onCreate; it is sent as AREA_CODE and
	 * passed on to the result screen.
	 */
	private String local_net_id = "";

	/**
	 * 响应信息
	 */
	private String resp_code = "";
	/**
	 * Text from RESP_DESC. It is shown as a toast when the code is 1, and for codes other than 0
	 * and 1 only when it is non-empty.
	 */
	private String resp_desc = "";
	/**
	 * Taken from customer_infoMap when a reply has code 0; together with numMap it is the only
	 * parsed data serialized into the bundle.
	 */
	private HashMap<String, Object> cusMap;
	private HashMap<String, Object> numMap;
	/**
	 * deviceListInfo and LineMap receive the device list and the line map on success but are not
	 * put in the bundle, so that data reaches the next screen only inside the raw requestResult.
	 */
	private ArrayList<HashMap<String, Object>> deviceListInfo;
	private boolean isCommunication;

	/**
	 * 解析结果
	 */
	private HashMap<String, Object> customer_infoMap;
	/**
	 * Replaced only when a reply contains NBR_INFO; otherwise it keeps the map from an earlier
	 * reply.
	 */
	private HashMap<String, Object> nbr_infoMap;
	/**
	 * Holds the last DEVICE_INFO parsed inside a LINE_INFO; each of those maps is also appended to
	 * deviceList.
	 */
	private HashMap<String, Object> device_info1Map;
	/**
	 * Rebuilt for each LINE_INFO element, so when one reply has two lines only the second one
	 * survives in this field.
	 */
	private HashMap<String, Object> line_infoMap;
	private HashMap<String, Object> LineMap;
	/**
	 * Replaced with a new list at every RES_INFO element; one map is appended for each DEVICE_INFO
	 * directly under RES_INFO.
	 */
	private ArrayList<HashMap<String, Object>> device__infoList;

	/**
	 * 配线设备信息
	 */
	private List deviceList = new ArrayList();

	/**
	 * The area id is read once here, before any listener exists, so every query from this screen
	 * uses the value cached when the activity was created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_activity_resource);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("资源信息维护", View.VISIBLE, View.GONE, View.GONE, false);
		title.setTitleHeight(50);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		// 获取当前所在的网点标识
		local_net_id = CacheProcess.getCacheValueInSharedPreferences(
				SxResourceMaintenanceActivity.this, "localNetId");
		// initView must run first because registerListener calls setOnClickListener on but_ok,
		// which stays null until initView looks it up.
		initView();
		registerListener();

	}

	@Override
	protected void initView() {
		num_text = (EditText) findViewById(R.id.sx_resourse_num_text);
		but_ok = (Button) findViewById(R.id.sx_resourse_but);
	}

	@Override
	protected void registerListener() {
		// The title bar's left button behaves like the system back key.
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		but_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is overwritten on each click, and the same value later goes into the
				// bundle for the result screen.
				acc_nbr = num_text.getText().toString();
				// Only the length is checked, so a string of spaces passes and is sent as the
				// query number.
				if (acc_nbr.length() == 0) {
					Toast.makeText(getApplicationContext(), "请输入查询条件！",
							Toast.LENGTH_SHORT).show();
				} else {
					initDataThread();
				}
			}
		});
	}

	/**
	 * 查询
	 */
	private void initDataThread() {
		// Builds the request XML from the current query fields and wraps it as the string value of
		// resQueryReq in a JSON body for the resQuery method of resourceMaintenanceHandlerService.
		try {
			String SubmitDocXml = reschangeXml(acc_nbr, local_net_id,
					user_account, so_nbr);

			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("resQueryReq", SubmitDocXml);
			String methodName = "resQuery";
			String serviceName = "resourceMaintenanceHandlerService";
			// The fourth argument names initDataResults, the public method of this class that
			// takes the reply string.
			Communication communication = new Communication(jsonObject2,
					serviceName, methodName, "initDataResults",
					SxResourceMaintenanceActivity.this);
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
			isCommunication = true;
		} catch (XmlPullParserException e) {
			// Failures while building the request are only printed; no request goes out and the
			// user sees no message.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A blank string or the literal [] counts as no data. Otherwise the XML is parsed, and
	 * resp_code decides: 0 opens the result screen, 1 shows resp_desc, and any other code shows
	 * resp_desc only if it is non-empty.
	 */
	public void initDataResults(String result) {
		if (!StringUtil.isBlank(result) && !"[]".equals(result)) {
			// 解析返回结果
			requestResult = result;
			// Fills the parse-result fields and resp_code and resp_desc as side effects; nothing
			// is returned.
			getreschangeData(requestResult);
			// resp_code and resp_desc are fields that are only reset when parsing fails, so a
			// well-formed response without RESP_CODE or RESP_DESC keeps the values from the previous query.
			if ("0".equals(resp_code)) {
				// 说明请求成功-赋值到map中
				cusMap = customer_infoMap;
				deviceListInfo = device__infoList;
				numMap = nbr_infoMap;
				LineMap = line_infoMap;

			} else if ("1".equals(resp_code)) {
				Toast.makeText(getApplicationContext(), resp_desc,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// 提示错误信息
				if (!resp_desc.isEmpty()) {
					Toast.makeText(getApplicationContext(), resp_desc,
							Toast.LENGTH_SHORT).show();
				}
				return;
			}

			// Only the customer and number maps are serialized, with fastjson, and they travel to
			// the next screen as JSON strings.
			String cusmap = JSON.toJSONString(cusMap);
			String nummap = JSON.toJSONString(numMap);

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// 地区
			bundle.putString("local_net_id", local_net_id);
			// 查询号码
			bundle.putString("acc_nbr", acc_nbr);
			bundle.putString("cusMap", cusmap);
			// 号码信息
			bundle.putString("numMap", nummap);
			// 返回结果
			bundle.putString("requestResult", requestResult);
			// The result screen receives five strings: the area id, the query number, the two JSON
			// maps and the raw reply XML.
			intent.setClass(SxResourceMaintenanceActivity.this,
					SxResourceMaintenanceResActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {

			// Reached for a null, blank or [] reply; nothing is parsed and the fields keep their
			// earlier values.
			Toast.makeText(getApplicationContext(), "没有数据", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 解析资源查询响应报文
	 */
	private void getreschangeData(String reponsexml) {

		// Each nested loop runs nextTag until its parent's end tag, branches on the child's name,
		// then calls require END_TAG with that name to check the child was read to its end. For
		// <RES_INFO_RSP><RESP_CODE>0</RESP_CODE></RES_INFO_RSP> the outer loop sees RESP_CODE,
		// nextText returns 0 and stops on its end tag, the require passes, and the next nextTag
		// returns the root's end tag, ending the loop.
		if (null != reponsexml) {

			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xmlParse = factory.newPullParser();
				xmlParse.setInput(new StringReader(reponsexml));
				// next moves from the start of the document to the first event, which must be the
				// RES_INFO_RSP start tag; anything else makes require throw, and the catch clears
				// the response fields.
				xmlParse.next();
				xmlParse.require(XmlPullParser.START_TAG, null, "RES_INFO_RSP");
				// nextTag skips whitespace and throws on any other text, so the root may contain
				// only elements.
				while (xmlParse.nextTag() != xmlParse.END_TAG) {

					// 获取子标记名
					String rootTag = xmlParse.getName();
					// Top-level names are matched case-sensitively with equals. Deeper levels use
					// equalsIgnoreCase, but branches that open a nested block then call require
					// with the upper-case name, which must match exactly.
					if (rootTag.equals("RESP_CODE")) {
						// 获取应答码
						resp_code = xmlParse.nextText();
						if (xmlParse.getEventType() != XmlPullParser.END_TAG) {

							xmlParse.nextTag();
						}

					} else if (rootTag.equals("RESP_DESC")) {
						// 获取应答描述
						resp_desc = xmlParse.nextText();
						if (xmlParse.getEventType() != XmlPullParser.END_TAG) {

							xmlParse.nextTag();
						}
					}
					/**
					 * 资源信息
					 */
					else if (rootTag.equals("RES_INFO")) {

						xmlParse.require(XmlPullParser.START_TAG, null, "RES_INFO");
						// A new list for each RES_INFO; the previous list remains reachable only
						// through deviceListInfo, if a successful reply copied it there.
						device__infoList = new ArrayList<HashMap<String, Object>>();

						while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
							String infoTag = xmlParse.getName();
							// 设备信息
							if (infoTag.equalsIgnoreCase("DEVICE_INFO")) {

								// These lists are created once per DEVICE_INFO. A block that
								// appears twice in one device, such as two ADDRESS_INFO, adds a
								// second map to the same list, and the put stores that list again
								// under the same key.
								ArrayList<HashMap<String, Object>> address_infoList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> model_infoList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> factory_infoList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> used_portList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> avilable_portList = new ArrayList<HashMap<String, Object>>();

								ArrayList<HashMap<String, Object>> device_UpList = new ArrayList<HashMap<String, Object>>();

								HashMap<String, Object> device_infoMap=new HashMap<String, Object>();
								xmlParse.require(XmlPullParser.START_TAG, null, "DEVICE_INFO");
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String deviceTag = xmlParse.getName();
									// 设备名称
									if (deviceTag.equalsIgnoreCase("RES_NAME")) {
										String RES_NAME = xmlParse.nextText();
										device_infoMap.put("res_name", RES_NAME);
									}
									// 设备类型
									else if (deviceTag.equalsIgnoreCase("RES_TYPE")) {
										String RES_TYPE = xmlParse.nextText();
										device_infoMap.put("res_type", RES_TYPE);
									}
									// 设备标识
									else if (deviceTag.equalsIgnoreCase("RES_ID")) {
										String RES_ID = xmlParse.nextText();
										device_infoMap.put("res_id", RES_ID);
									} else if (deviceTag.equalsIgnoreCase("ADDRESS_INFO")) {
										HashMap<String, Object> address_infoMap = new HashMap<String, Object>();
										xmlParse.require(XmlPullParser.START_TAG, null,
												"ADDRESS_INFO");
										// Every child is read with nextText, so children must hold
										// text only, because a nested element makes nextText
										// throw. Names not listed below are read and dropped.
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String addressTag = xmlParse.getName();

											String addressValue = xmlParse.nextText();

											if (addressTag.equalsIgnoreCase("MAC_ADDRESS")) {

												address_infoMap.put("mac_address", addressValue);
											} else if (addressTag
													.equalsIgnoreCase("IP_ADDRESS")) {
												address_infoMap.put("ip_address", addressValue);
											} else if (addressTag.equalsIgnoreCase("SN_CODE")) {
												address_infoMap.put("sn_code", addressValue);
											} else if (addressTag.equalsIgnoreCase("RES_TYPE")) {
												address_infoMap.put("res_type", addressValue);
											}
										}
										address_infoList.add(address_infoMap);
										device_infoMap.put("address_infoList",
												address_infoList);

									} else if (deviceTag.equalsIgnoreCase("MODEL_INFO")) {
										HashMap<String, Object> model_infoMap = new HashMap<String, Object>();
										xmlParse.require(XmlPullParser.START_TAG, null, "MODEL_INFO");
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String modelTag = xmlParse.getName();

											String modelValue = xmlParse.nextText();

											if (modelTag.equalsIgnoreCase("MODEL_NAME")) {

												model_infoMap.put("model_name", modelValue);
											} else if (modelTag
													.equalsIgnoreCase("RES_TYPE")) {
												model_infoMap.put("res_type", modelValue);
											} else if (modelTag.equalsIgnoreCase("MODEL_ID")) {
												model_infoMap.put("model_id", modelValue);
											}
										}
										model_infoList.add(model_infoMap);
										device_infoMap.put("model_infoList", model_infoList);

									} else if (deviceTag.equalsIgnoreCase("FACTORY_INFO")) {
										HashMap<String, Object> factory_infoMap = new HashMap<String, Object>();
										xmlParse.require(XmlPullParser.START_TAG, null, "FACTORY_INFO");
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String factoryTag = xmlParse.getName();

											String factoryValue = xmlParse.nextText();

											if (factoryTag.equalsIgnoreCase("FACTORY_NAME")) {

												factory_infoMap.put("factory_name", factoryValue);
											} else if (factoryTag
													.equalsIgnoreCase("RES_TYPE")) {
												factory_infoMap.put("res_type", factoryValue);
											} else if (factoryTag.equalsIgnoreCase("FACTORY_ID")) {
												factory_infoMap.put("factory_id", factoryValue);
											}
										}
										factory_infoList.add(factory_infoMap);
										device_infoMap.put("factory_infoList",factory_infoList);
									} else if (deviceTag.equalsIgnoreCase("USED_PORT")) {
										  xmlParse.require(XmlPullParser.START_TAG, null, "USED_PORT");
										  HashMap<String, Object> used_portMap = new HashMap<String, Object>();
										  while (xmlParse.nextTag() != XmlPullParser.END_TAG) {

										   String usedPortTag = xmlParse.getName();
										   String usedPortValue = xmlParse.nextText();
										   if (usedPortTag.equalsIgnoreCase("PORT_NAME")) {
										    String port_name=usedPortValue;
										    used_portMap.put("port_name",port_name);
										   } 
										   else if (usedPortTag.equalsIgnoreCase("PORT_ID")) {
										    String port_id=usedPortValue;
										    used_portMap.put("port_id", port_id);
										   } else if (usedPortTag.equalsIgnoreCase("PORT_TYPE")) {
										    String port_type=usedPortValue;
										    used_portMap.put("port_type", port_type);
										   }
										  }
										  used_portList.add(used_portMap);
										  device_infoMap.put("used_portList",used_portList);
									} else if (deviceTag.equalsIgnoreCase("AVILABLE_PORT")) {
										  xmlParse.require(XmlPullParser.START_TAG, null, "AVILABLE_PORT");

										 while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
										  // A new map is made for each child, so
										  // <PORT_NAME>A</PORT_NAME><PORT_ID>1</PORT_ID> yields
										  // two maps, {port_name=A} and {port_id=1}, and a child
										  // with any other name adds an empty map.
										  HashMap<String, Object> avilable_portMap = new HashMap<String, Object>();
										  String availablePortTag = xmlParse.getName();
										  String availablePortValue = xmlParse.nextText();
										  if (availablePortTag.equalsIgnoreCase("PORT_NAME")) {

											  avilable_portMap.put("port_name", availablePortValue);
										  }
										  else if (availablePortTag.equalsIgnoreCase("PORT_ID")) {

											  avilable_portMap.put("port_id", availablePortValue);
										  }
										  avilable_portList.add(avilable_portMap);
										 }

										  device_infoMap.put("avilable_portList",avilable_portList);
									} else if (deviceTag.equalsIgnoreCase("DEVICE_UP_INFO")) {
										xmlParse.require(XmlPullParser.START_TAG, null,"DEVICE_UP_INFO");
										HashMap<String, Object> device_UpInfoMap = new HashMap<String, Object>();
	                                    // OLT and OBD fields are checked by two separate chains
	                                    // that write into one map, keyed by the lower-case tag
	                                    // names.
	                                    while (xmlParse.nextTag() != XmlPullParser.END_TAG) {

									    	String deviceUpTag = xmlParse.getName();
									    	String deviceUpValue = xmlParse.nextText();

									    	if (deviceUpTag.equalsIgnoreCase("OLT_ID")) {

									    		device_UpInfoMap.put("olt_id",deviceUpValue);

									    	} else if (deviceUpTag.equalsIgnoreCase("OLT_NAME")) {

									    		device_UpInfoMap.put("olt_name", deviceUpValue);

									    	} else if (deviceUpTag.equalsIgnoreCase("OLT_PORT_ID")) {

									    		device_UpInfoMap.put("olt_port_id",deviceUpValue);

									    	} else if (deviceUpTag.equalsIgnoreCase("OLT_PORT_NAME")) {

									    		device_UpInfoMap.put("olt_port_name",deviceUpValue);
									    	} else if (deviceUpTag.equalsIgnoreCase("OLT_FACTORY_NAME")) {

									    		device_UpInfoMap.put("olt_factory_name",deviceUpValue);
									    	}

									    	if (deviceUpTag.equalsIgnoreCase("OBD_ID")) {

												device_UpInfoMap.put("obd_id",deviceUpValue);
											} else if (deviceUpTag.equalsIgnoreCase("OBD_NAME")) {

												device_UpInfoMap.put("obd_name", deviceUpValue);

											} else if (deviceUpTag.equalsIgnoreCase("OBD_CONNECTOR_NAME")) {

												device_UpInfoMap.put("obd_connector_name",deviceUpValue);

											} else if (deviceUpTag
													.equalsIgnoreCase("OBD_CONNCTOR_ID")) {

												device_UpInfoMap.put("obd_connctor_id",deviceUpValue);

											} else if (deviceUpTag
													.equalsIgnoreCase("OBD_CONNCTOR_ID")) {

												device_UpInfoMap.put("obd_connctor_id",deviceUpValue);

											} else if (deviceUpTag.equalsIgnoreCase("OLT_FACTORY_ID")) {

												device_UpInfoMap.put("olt_factory_id",deviceUpValue);
											}
										}
										device_UpList.add(device_UpInfoMap);
										device_infoMap.put("device_UpList", device_UpList);
									}
									// A child of DEVICE_INFO that no branch handled is still on
									// its start tag here, so this require throws and parsing stops
									// at the catch.
									xmlParse.require(XmlPullParser.END_TAG, null,
											deviceTag);

								}
								// The device is appended only after all of its children were read,
								// so a failure inside it leaves it out of the list.
								device__infoList.add(device_infoMap);
							}
							// 电路信息
							else if (infoTag.equalsIgnoreCase("LINE_INFO")) {
								xmlParse.require(XmlPullParser.START_TAG, null,
										"LINE_INFO");
								// A new map for each LINE_INFO; its device maps go into the shared
								// deviceList rather than into a list of their own.
								line_infoMap = new HashMap<String, Object>();
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String lineTag = xmlParse.getName();

									// 电路名称
									if (lineTag.equalsIgnoreCase("CABLE_NAME")) {
										String CABLE_NAME = xmlParse.nextText();
										line_infoMap.put("cable_name",
												CABLE_NAME);
									}
									// 电路类型
									else if (lineTag
											.equalsIgnoreCase("LINE_TYPE")) {
										String LINE_TYPE = xmlParse.nextText();
										line_infoMap
												.put("line_type", LINE_TYPE);
									}
									// 电路标识
									else if (lineTag.equalsIgnoreCase("CABLE_ID")) {
										String CABLE_ID = xmlParse.nextText();
										line_infoMap.put("cable_id", CABLE_ID);
									} else if (lineTag.equalsIgnoreCase("DEVICE_INFO")) {
										xmlParse.require(XmlPullParser.START_TAG,
															null, "DEVICE_INFO");
										// A fresh map for each DEVICE_INFO inside the line; this
										// field keeps only the last one.
										device_info1Map = new HashMap<String, Object>();
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String deviceInfoTag = xmlParse.getName();
											// 设备名称
											if (deviceInfoTag.equalsIgnoreCase("RES_NAME")) {
												String RES_NAME = xmlParse.nextText();
												device_info1Map.put("res_name",RES_NAME);
											}
											// 设备类型
											else if (deviceInfoTag.equalsIgnoreCase("RES_TYPE")) {
												String RES_TYPE = xmlParse.nextText();
												device_info1Map.put("res_type",RES_TYPE);
											}
											// 设备标识
											else if (deviceInfoTag.equalsIgnoreCase("RES_ID")) {
												String RES_ID = xmlParse.nextText();
												device_info1Map.put("res_id",RES_ID);
											}
											else if(deviceInfoTag.equalsIgnoreCase("DPORCCP_ADDR")){
												String DPORCCP_ADDR=xmlParse.nextText();
												device_info1Map.put("dporccp_addr", DPORCCP_ADDR);
											}
											// 可用端子id和名称
											else if(deviceInfoTag.equalsIgnoreCase("AVILABLE_CONN")){
												xmlParse.require(XmlPullParser.START_TAG, null, "AVILABLE_CONN");
										  		ArrayList<HashMap<String, Object>> avilable_connList = new ArrayList<HashMap<String, Object>>();
										  		while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													// Same pattern as the available ports: each
													// CONN_NAME or CONN_ID child becomes its own
													// single-entry map.
													HashMap<String, Object> avilable_connMap = new HashMap<String, Object>();
										  			String connTag = xmlParse.getName();
										  			String connValue = xmlParse.nextText();
										  			if (connTag.equalsIgnoreCase("CONN_NAME")) {
														avilable_connMap.put("conn_name", connValue);
										  			} else if (connTag.equalsIgnoreCase("CONN_ID")) {
														avilable_connMap.put("conn_id", connValue);
										  			}
										  			avilable_connList.add(avilable_connMap);
										  		}
										  		device_info1Map.put("avilable_connList",avilable_connList);
											}else if (deviceInfoTag.equalsIgnoreCase("DP_CONN"))
											{
												 xmlParse.require(XmlPullParser.START_TAG, null, "DP_CONN");
												// nextText consumes any text-only child before the
												// require, so names other than NAME and ID are
												// skipped. NAME and ID land in flat keys of the
												// device map, and a repeated NAME overwrites the
												// earlier one. CCP_CONN below works the same way.
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String connChildTag = xmlParse.getName();

													String connChildValue = xmlParse.nextText();
													if (connChildTag.equalsIgnoreCase("NAME")) {
														String dp_connname=connChildValue;
														device_info1Map.put("dp_connname", dp_connname);
													} else if (connChildTag.equalsIgnoreCase("ID")) {
														String dp_connid=connChildValue;
														device_info1Map.put("dp_connid", dp_connid);
													}

													xmlParse.require(XmlPullParser.END_TAG, null, connChildTag);
												}

											}
											else if (deviceInfoTag.equalsIgnoreCase("CCP_CONN"))
											{
												 xmlParse.require(XmlPullParser.START_TAG, null, "CCP_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String connChildTag = xmlParse.getName();
													String connChildValue = xmlParse.nextText();
													if (connChildTag.equalsIgnoreCase("NAME")) {
														String ccp_connname=connChildValue;
														device_info1Map.put("ccp_connname", ccp_connname);
													} else if (connChildTag.equalsIgnoreCase("ID")) {
														String ccp_connid=connChildValue;
														device_info1Map.put("ccp_connid", ccp_connid);
													}

													xmlParse.require(XmlPullParser.END_TAG, null, connChildTag);
												}

											}
											else if (deviceInfoTag.equalsIgnoreCase("MDF_CONN"))
											{
												 xmlParse.require(XmlPullParser.START_TAG, null, "MDF_CONN");
												// Here nextText runs only for NAME and ID, so any
												// other child is still on its start tag at the
												// require and throws; MDF_A_CONN and EMDF_CONN below
												// follow the same rule.
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String connChildTag = xmlParse.getName();
													if (connChildTag.equalsIgnoreCase("NAME")) {
														String mdf_connname=xmlParse.nextText();
														device_info1Map.put("mdf_connname", mdf_connname);
													} else if (connChildTag.equalsIgnoreCase("ID")) {
														String mdf_connid=xmlParse.nextText();
														device_info1Map.put("mdf_connid", mdf_connid);
													}

													xmlParse.require(XmlPullParser.END_TAG, null, connChildTag);
												}

											}
											else if (deviceInfoTag.equalsIgnoreCase("LINK_TYPE")) {

												String LINK_TYPE=xmlParse.nextText();
												device_info1Map.put("link_type", LINK_TYPE);
											}
											else if (deviceInfoTag.equalsIgnoreCase("MDF_A_CONN"))
											{
												 xmlParse.require(XmlPullParser.START_TAG, null, "MDF_A_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String connChildTag = xmlParse.getName();
													if (connChildTag.equalsIgnoreCase("NAME")) {
														String mdf_connname=xmlParse.nextText();
														device_info1Map.put("mdf_a_connname", mdf_connname);
													} else if (connChildTag.equalsIgnoreCase("ID")) {
														String mdf_connid=xmlParse.nextText();
														device_info1Map.put("mdf_a_connid", mdf_connid);
													}

													xmlParse.require(XmlPullParser.END_TAG, null, connChildTag);
												}

											}
											else if (deviceInfoTag.equalsIgnoreCase("EMDF_CONN"))
											{
												 xmlParse.require(XmlPullParser.START_TAG, null, "EMDF_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String connChildTag = xmlParse.getName();
													if (connChildTag.equalsIgnoreCase("NAME")) {
														String mdf_connname=xmlParse.nextText();
														device_info1Map.put("emdf_connname", mdf_connname);
													} else if (connChildTag.equalsIgnoreCase("ID")) {
														String mdf_connid=xmlParse.nextText();
														device_info1Map.put("emdf_connid", mdf_connid);
													}

													xmlParse.require(XmlPullParser.END_TAG, null, connChildTag);
												}

											}
										}
										// deviceList is created once with the activity and is only
										// appended to here, so it holds every line device parsed
										// while this screen lives, across queries and across
										// lines.
										deviceList.add(device_info1Map);
									}
									// The put runs after every child of LINE_INFO, not only after
									// DEVICE_INFO, so the key appears as soon as the line has any
									// child, and all lines refer to the same list object.
									line_infoMap.put("deviceList", deviceList);
									xmlParse.require(XmlPullParser.END_TAG, null,
													lineTag);

								}

							}else if (infoTag.equalsIgnoreCase("ACCESS_INFO")) {
								  xmlParse.require(XmlPullParser.START_TAG, null, "ACCESS_INFO");
								  HashMap<String, Object> access_infoList = new HashMap<String, Object>();
										   while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									   String accessTag = xmlParse.getName();
									   String accessValue = xmlParse.nextText();
									   if (accessTag.equalsIgnoreCase("ACCESS_TYPE")) {

										    access_infoList.put("access_type", accessValue);
									   } 
									   else if (accessTag.equalsIgnoreCase("ACCESS_NAME")) {

										    access_infoList.put("access_name", accessValue);
									   }

										  }
							}

							// Children of RES_INFO other than DEVICE_INFO, LINE_INFO and
							// ACCESS_INFO are still on their start tag here and make this require
							// throw.
							xmlParse.require(XmlPullParser.END_TAG, null, infoTag);

						}

					}
					/***
					 * 客户信息结果解析
					 */
					else if (rootTag.equals("CUSTOMER_INFO")) {
						xmlParse.require(XmlPullParser.START_TAG, null,"CUSTOMER_INFO");
						// Rebuilt only when CUSTOMER_INFO is present. A reply without it leaves
						// the previous customer map in place, and initDataResults would forward
						// that map on code 0.
						customer_infoMap = new HashMap<String, Object>();
						while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
							String customerTag = xmlParse.getName();
							// Children must be text-only; names other than the five below are read
							// and skipped.
							String customerValue = xmlParse.nextText();
							// 客户名称
							if (customerTag.equalsIgnoreCase("CUST_NAME")) {
								customer_infoMap.put("cust_name", customerValue);
							}
							// 客户类型
							else if (customerTag.equalsIgnoreCase("CUST_TYPE")) {
								customer_infoMap.put("cust_type", customerValue);
							}
							// 安装地址
							else if (customerTag.equalsIgnoreCase("INSTALL_ADDR")) {
								customer_infoMap.put("install_addr",customerValue);
							}
							// 资源专业地址
							else if (customerTag.equalsIgnoreCase("RES_OVER_ADDR")) {
								customer_infoMap.put("res_over_addr",customerValue);
							}
							else if (customerTag.equalsIgnoreCase("PROD_PTY")) {
								customer_infoMap.put("prod_pty",customerValue);
							}
							xmlParse.require(XmlPullParser.END_TAG, null,
									customerTag);
						}

					} 
					// 号码信息
					else if (rootTag.equals("NBR_INFO"))
					{
						xmlParse.require(XmlPullParser.START_TAG, null,"NBR_INFO");
						// Built the same way as the customer map, holding at most the keys
						// l_line_nbr, p_line_nbr and s_line_nbr.
						nbr_infoMap = new HashMap<String, Object>();
						while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
							String nbrTag = xmlParse.getName();

							String nbrValue = xmlParse.nextText();

							if (nbrTag.equalsIgnoreCase("L_LINE_NBR")) {

								nbr_infoMap.put("l_line_nbr", nbrValue);
							}
							else if (nbrTag
									.equalsIgnoreCase("P_LINE_NBR")) {
								nbr_infoMap.put("p_line_nbr", nbrValue);
							}
							else if (nbrTag.equalsIgnoreCase("S_LINE_NBR")) {
								nbr_infoMap.put("s_line_nbr", nbrValue);
							} 

							xmlParse.require(XmlPullParser.END_TAG, null,
									nbrTag);
						}

					}
					// The same end check applies at the top level: an unknown child of the root,
					// whatever its position, aborts the rest of the parse.
					xmlParse.require(XmlPullParser.END_TAG, null, rootTag);
				}

			} catch (Exception e) {
				// A parse error is logged and the response code and description are cleared.
				// Other fields assigned before the failing element keep their new values, and the
				// rest keep those of the previous query.
				resp_code = "";
				resp_desc = "";
				e.printStackTrace();
			}
		}

	}

	/**
	 * 组装资源查询请求报文
	 */
	private String reschangeXml(String acc_nbr, String local_net_id,
			String user_account, String so_nbr) throws XmlPullParserException,
			IllegalArgumentException, IllegalStateException, IOException {
		// 输出缓冲
		StringWriter xmlWriter = new StringWriter();

		// 实例化一个pull解析生产对象
		XmlPullParserFactory PullFactory = XmlPullParserFactory.newInstance();

		// 创建一个序列化器
		XmlSerializer xmlSerializer = PullFactory.newSerializer();

		// 设置输出流
		xmlSerializer.setOutput(xmlWriter);
		// Writes the XML declaration with UTF-8 and standalone set, then one RES_INFO_REQ root
		// with ACC_NBR, AREA_CODE, USER_ACCOUNT and SO_NBR in that fixed order. AREA_CODE takes
		// the local_net_id parameter, and text escapes markup characters, so a typed & or < is
		// sent as an entity reference.
		xmlSerializer.startDocument("UTF-8", true);
		xmlSerializer.startTag("", "RES_INFO_REQ");

		xmlSerializer.startTag("", "ACC_NBR");
		xmlSerializer.text(acc_nbr);
		xmlSerializer.endTag("", "ACC_NBR");
		xmlSerializer.startTag("", "AREA_CODE");
		xmlSerializer.text(local_net_id);
		xmlSerializer.endTag("", "AREA_CODE");
		xmlSerializer.startTag("", "USER_ACCOUNT");
		xmlSerializer.text(user_account);
		xmlSerializer.endTag("", "USER_ACCOUNT");
		xmlSerializer.startTag("", "SO_NBR");
		xmlSerializer.text(so_nbr);
		xmlSerializer.endTag("", "SO_NBR");
		xmlSerializer.endTag("", "RES_INFO_REQ");
		// endDocument flushes the serializer, so the StringWriter holds the complete document only
		// after this call.
		xmlSerializer.endDocument();
		return xmlWriter.toString();

	}

}
