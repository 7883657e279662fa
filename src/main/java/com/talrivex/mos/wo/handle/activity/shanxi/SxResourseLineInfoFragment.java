/*
 * Shows the line resources of one account number as a page of a view pager, and can send a change
 * request that swaps an old connection id for a new one. The arguments carry an XML reply that was
 * already fetched. onCreateView parses it through intiData and getreschangeData into the shared
 * maps, then getData turns line_infoMap into one row per named device. requestData sends a fresh
 * resQuery through Communication, and requestListener runs the same parse and render on the reply;
 * a resChange request is built by connXml, its reply is read by getConnData, and on success the
 * cached line data is emptied and requestData reloads. Both parsers write the same resp_code and
 * resp_desc fields, and getData must follow a parse because it only reads what the parse left in
 * line_infoMap.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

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

public class SxResourseLineInfoFragment extends ViewPagerItemFragment {
	/**
	 * Inflated once and reused: later onCreateView calls return this same view after detaching it
	 * from its old parent.
	 */
	private View view;
	/**
	 * Set once the view exists; requestData sends no query before that, because getData writes
	 * into views found under view.
	 */
	private boolean isPrepared;
	private String user_account = "";
	private String so_nbr = "";
	/**
	 * Last response code from either parser: "0" means success and "1" an error with a message in
	 * resp_desc. A parse error sets it to "", which matches neither branch.
	 */
	private String resp_code = "";
	private String resp_desc = "";
	/**
	 * True from the moment a request is posted until its listener starts; requestData posts no
	 * other resQuery while it is set.
	 */
	private boolean isCommunication;
	private HashMap<String, Object> customer_infoMap;
	private HashMap<String, Object> nbr_infoMap;
	/**
	 * Replaced with a new map for each LINE_INFO element and read by getData; its "deviceList"
	 * entry is the same list object as deviceList.
	 */
	private HashMap<String, Object> line_infoMap;
	private HashMap<String, Object> LineMap;
	private HashMap<String, Object> device_info1Map;
	/**
	 * Rebuilt for each RES_INFO element, with one map per DEVICE_INFO child holding nested lists
	 * of address, model, factory, port and upstream maps.
	 */
	private ArrayList<HashMap<String, Object>> device__infoList;
	private ArrayList<HashMap<String, Object>> Linelist1 = new ArrayList<HashMap<String, Object>>();
	private LabelText lineMDFArrayTerText;
	private LabelText lineMDFDeviceNameText;
	/**
	 * Shared across parses: getreschangeData appends each LINE_INFO device map to it, and it is
	 * emptied only in the success branch of okBtnRequestListener, just before requestData reloads.
	 */
	private List deviceList = new ArrayList();
	private LinearLayout line_layout;
	private Button ok_but;

	/**
	 * Arguments go in a Bundle because Android keeps a fragment's arguments when it recreates the
	 * fragment; onCreateView reads them back under the same four keys.
	 */
	public static SxResourseLineInfoFragment newInstance(String accNbr,
			int position, String local_net_id, String requestResult) {
		SxResourseLineInfoFragment localFragment = new SxResourseLineInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("acc_nbr", accNbr);
		bundle.putInt("position", position);
		bundle.putString("local_net_id", local_net_id);
		bundle.putString("requestResult", requestResult);
		localFragment.setArguments(bundle);
		return localFragment;
	}

	private int position;
	private String acc_nbr, local_net_id, requestResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read on every call. With no arguments the strings stay null and position stays 0.
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			acc_nbr = mBundle.getString("acc_nbr");
			local_net_id = mBundle.getString("local_net_id");
			requestResult = mBundle.getString("requestResult");
			position = mBundle.getInt("position");
		}

		// On later calls the cached view is only detached from its previous parent, because
		// Android throws when a view that already has a parent is added to another.
		if (view == null) {
			view = inflater.inflate(R.layout.sx_resource_line, container, false);
			ok_but = (Button) view.findViewById(R.id.sx_resourse_line_but);
			ok_but.setVisibility(View.INVISIBLE);
			// The background cycles through four drawables by position: position 6 gives 6 % 4 = 2
			// and takes the third branch. A negative position leaves a negative remainder, matches
			// no branch and keeps the layout's own background.
			if (position % 4 == 0) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
			} else if (position % 4 == 1) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
			} else if (position % 4 == 2) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_four_bg);
			} else if (position % 4 == 3) {
				view.setBackgroundResource(R.drawable.viewpager_fragment_five_bg);
			}
			// Marked before intiData so that later requestData calls may query; the first render
			// comes from the passed-in reply, not from a network call.
			isPrepared = true;
			intiData(requestResult);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Renders the reply passed in the arguments: code "0" draws the rows, code "1" shows
	 * resp_desc, and any other code shows resp_desc only if it is non-empty. On a null reply
	 * resp_code keeps its previous value, so on a first call it stays "" and nothing is shown.
	 */
	private void intiData(String result) {
		getreschangeData(result);
		if ("0".equals(resp_code)) {
			getData();
		} else if ("1".equals(resp_code)) {
			Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT).show();
		} else if (!resp_desc.isEmpty()) {
			Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Wires the submit button. A change is sent only when the selected port name differs from the
	 * one last confirmed, and it carries the old and new connection ids, the device id and the
	 * link type, with the port and link fields left empty.
	 */
	private void registerListener() {
		ok_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh map per click holds all eleven keys that connXml reads. connXml calls
				// toString on ten of them, so leaving one of those out throws a
				// NullPointerException.
				res_change_reqMap = new HashMap<String, Object>();
				if (!lineoldportStr.equals(linePortStr)) {
					res_change_reqMap.put("oprea_type", "2");
					res_change_reqMap.put("old_conn", lineoldport_id);
					res_change_reqMap.put("new_conn", linePort_id);
					res_change_reqMap.put("device_id", linedevice_id);
					res_change_reqMap.put("link_type", linelink_type);
					res_change_reqMap.put("acc_nbr", acc_nbr);
					res_change_reqMap.put("local_net_id", local_net_id);
					res_change_reqMap.put("old_port", "");
					res_change_reqMap.put("new_port", "");
					res_change_reqMap.put("old_link", "");
					res_change_reqMap.put("new_link", "");
					
					lineOkThread();
				} else {
					Toast.makeText(getActivity(), "没有改变端子！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Serializes the request map into the change XML, puts it under the "changeReq" key of a JSON
	 * object and posts it to the resChange method; okBtnRequestListener receives the reply. If
	 * building the XML throws, the error is only printed and nothing is sent.
	 */
	private void lineOkThread() {
		try {
			String connXmll = connXml(res_change_reqMap);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("changeReq", connXmll);

			String methodName = "resChange";
			String serviceName = "resourceMaintenanceHandlerService";
			Communication communication = new Communication(jsonObject2,
					serviceName, methodName, okBtnRequestListener,
					getActivity());
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();
			// Set after posting and cleared by okBtnRequestListener; until then requestData sends
			// no query.
			isCommunication = true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the change reply. On "0" the selected port becomes the confirmed one, the cached
	 * line data is emptied and a fresh query redraws the rows. On "1" or any other code a message
	 * is shown and the selection falls back to the confirmed port.
	 */
	private RequestListener okBtnRequestListener = new RequestListener() {

		@Override
		public void onComplete(String result) {
			// Cleared first so that the requestData call below is not blocked by this same
			// request.
			isCommunication = false;
			// On a null reply getConnData leaves resp_code from the previous parse, so that
			// earlier code decides the branch.
			getConnData(result);
			if ("0".equals(resp_code)) {
				lineoldportStr = linePortStr;
				lineoldport_id = linePort_id;
				// Emptied before the reload so the next parse and getData start from empty
				// containers; getreschangeData appends to deviceList rather than replacing it.
				line_infoMap.clear();
				deviceList.clear();
				device__infoList.clear();
				Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT)
						.show();
				requestData();
			} else if ("1".equals(resp_code)) {
				Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT)
						.show();
				linePortStr = lineoldportStr;
			} else {
				Toast.makeText(getActivity(), "端子变更失败！", Toast.LENGTH_SHORT)
						.show();
				linePortStr = lineoldportStr;
			}
			lineflag = false;
		}
	};
	private HashMap<String, Object> res_change_reqMap;
	/**
	 * linePortStr is the selected port name and lineoldportStr the one last confirmed by the
	 * server. The click handler compares them, a successful change copies the new value into the
	 * old, and a failed one copies the old value back.
	 */
	private String linePortStr = "", linePort_id = "", linedevice_id = "",
			lineoldport_id = "", lineoldportStr = "", linelink_type = "";
	private Boolean lineflag = false;

	/**
	 * Parses a resChange reply rooted at RES_CHANGE_RSP. Only RESP_CODE and RESP_DESC are read. On
	 * null input, resp_code keeps whatever the last parse set, and a parse error clears it.
	 */
	private void getConnData(String reponsexml) {
		if (reponsexml != null) {
			XmlPullParser xmlParse;
			try {
				xmlParse = XmlPullParserFactory.newInstance().newPullParser();
				xmlParse.setInput(new StringReader(reponsexml));
				// The first event after the document start must be the RES_CHANGE_RSP start tag,
				// or require throws.
				xmlParse.next();
				xmlParse.require(XmlPullParser.START_TAG, null, "RES_CHANGE_RSP");
				while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
					String tag1 = xmlParse.getName();
					if (tag1.equals("RESP_CODE")) {
						resp_code = xmlParse.nextText();
						System.out.println(resp_code + "   resp_code");
						if(xmlParse.getEventType()!=XmlPullParser.END_TAG){
							xmlParse.nextTag();
						}
					} else if (tag1.equals("RESP_DESC")) {
						resp_desc = xmlParse.nextText();
						System.out.println(resp_desc + "   resp_desc");
						if(xmlParse.getEventType()!=XmlPullParser.END_TAG){
							xmlParse.nextTag();
						}
					}
					// An element other than the two above leaves the parser on its start tag, so
					// this check throws, the catch clears resp_code, and the whole reply counts as
					// failed.
					xmlParse.require(XmlPullParser.END_TAG, null, tag1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				resp_code = "";
			}
		}
	}

	private String linetag = "";

	/**
	 * Writes a RES_CHANGE_REQ document whose eleven child elements appear in this fixed order.
	 * Each holds the text of the map entry whose key is the lowercase form of the element name.
	 */
	private String connXml(HashMap<String, Object> res_change_reqMap)
			throws XmlPullParserException, IllegalArgumentException,
			IllegalStateException, IOException {
		StringWriter xmlWriter = new StringWriter();
		XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
		XmlSerializer xmlSerializer = pullFactory.newSerializer();
		xmlSerializer.setOutput(xmlWriter);
		xmlSerializer.startDocument("UTF-8", true);
		xmlSerializer.startTag("", "RES_CHANGE_REQ");

		xmlSerializer.startTag("", "OPREA_TYPE");
		xmlSerializer.text(res_change_reqMap.get("oprea_type").toString());
		xmlSerializer.endTag("", "OPREA_TYPE");
		
		xmlSerializer.startTag("", "OLD_PORT");
		xmlSerializer.text(res_change_reqMap.get("old_port").toString());
		xmlSerializer.endTag("", "OLD_PORT");
		
		xmlSerializer.startTag("", "NEW_PORT");
		xmlSerializer.text(res_change_reqMap.get("new_port").toString());
		xmlSerializer.endTag("", "NEW_PORT");
		
		xmlSerializer.startTag("", "OLD_CONN");
		// This value is cast instead of converted with toString, so it must be a String or a
		// ClassCastException follows.
		xmlSerializer.text((String) res_change_reqMap.get("old_conn"));
		xmlSerializer.endTag("", "OLD_CONN");
		
		
		xmlSerializer.startTag("", "NEW_CONN");
		xmlSerializer.text(res_change_reqMap.get("new_conn").toString());
		xmlSerializer.endTag("", "NEW_CONN");
		
		xmlSerializer.startTag("", "OLD_LINK");
		xmlSerializer.text(res_change_reqMap.get("old_link").toString());
		xmlSerializer.endTag("", "OLD_LINK");
		
		xmlSerializer.startTag("", "NEW_LINK");
		xmlSerializer.text(res_change_reqMap.get("new_link").toString());
		xmlSerializer.endTag("", "NEW_LINK");
		
		xmlSerializer.startTag("", "LINK_TYPE");
		xmlSerializer.text(res_change_reqMap.get("link_type").toString());
		xmlSerializer.endTag("", "LINK_TYPE");
		
		xmlSerializer.startTag("", "DEVICE_ID");
		xmlSerializer.text(res_change_reqMap.get("device_id").toString());
		xmlSerializer.endTag("", "DEVICE_ID");
		
		xmlSerializer.startTag("", "ACC_NBR");
		xmlSerializer.text(res_change_reqMap.get("acc_nbr").toString());
		xmlSerializer.endTag("", "ACC_NBR");
		
		xmlSerializer.startTag("", "LOCAL_NET_ID");
		xmlSerializer.text(res_change_reqMap.get("local_net_id").toString());
		xmlSerializer.endTag("", "LOCAL_NET_ID");
		
		xmlSerializer.endTag("", "RES_CHANGE_REQ");
		xmlSerializer.endDocument();
		return xmlWriter.toString();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Sends a resQuery only when the view is ready, the inherited isVisible flag is set and no
	 * request is pending; otherwise the call is dropped and nothing is queued.
	 */
	protected void requestData() {
		if (isPrepared && isVisible && !isCommunication) {
			loadDataThread();
		}
	}

	/**
	 * Works like lineOkThread but for the query: the RES_INFO_REQ XML goes under "resQueryReq" to
	 * the resQuery method, and requestListener takes the reply.
	 */
	private void loadDataThread() {
		try {
			String reschangeXmll = reschangeXml(acc_nbr, local_net_id,
					user_account, so_nbr);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("resQueryReq", reschangeXmll);
			String methodName = "resQuery";
			String serviceName = "resourceMaintenanceHandlerService";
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
	 * Builds RES_INFO_REQ from the account number, the local net id sent as AREA_CODE, and
	 * user_account and so_nbr. Those two fields start as "" and nothing in this class assigns
	 * them, so their elements go out empty.
	 */
	private String reschangeXml(String acc_nbr, String local_net_id,
			String user_account, String so_nbr) throws XmlPullParserException,
			IllegalArgumentException, IllegalStateException, IOException {
		StringWriter xmlWriter = new StringWriter();
		XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
		XmlSerializer xmlSerializer = pullFactory.newSerializer();
		xmlSerializer.setOutput(xmlWriter);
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
		xmlSerializer.endDocument();
		return xmlWriter.toString();
	}

	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(String result) {
			// A blank reply or the literal "[]" shows the no-data message and keeps the rows
			// already on screen. Any other reply is parsed and handled exactly as intiData handles
			// the argument reply.
			isCommunication = false;
			if (StringUtil.isBlank(result)
					|| "[]".equals(result)) {
				Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
				return;
			} else {
				getreschangeData(result);
				if ("0".equals(resp_code)) {
					getData();
				} else if ("1".equals(resp_code)) {
					Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT)
							.show();
				} else if (!resp_desc.isEmpty()) {
					Toast.makeText(getActivity(), resp_desc, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * Parses a resQuery reply into the response fields and maps. A null reply changes nothing.
	 * resp_code and resp_desc are shared with getConnData, and a reply that lacks either tag keeps
	 * the value left by the previous reply. A parse error clears resp_code.
	 */
	private void getreschangeData(String reponsexml) {
		if (reponsexml != null) {
			XmlPullParser xmlParse;
			try {
				xmlParse = XmlPullParserFactory.newInstance().newPullParser();
				xmlParse.setInput(new StringReader(reponsexml));
				xmlParse.next();
				// The reply's first element must be RES_INFO_RSP. Anything else throws, and the
				// catch sets resp_code to "", which callers treat as no success.
				xmlParse.require(XmlPullParser.START_TAG, null, "RES_INFO_RSP");
				// Top-level names are matched case-sensitively, and an element not handled below
				// fails the END_TAG check at the bottom of this loop, which aborts the parse.
				while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
					String tag1 = xmlParse.getName();
					if (tag1.equals("RESP_CODE")) {
						resp_code = xmlParse.nextText();
						if(xmlParse.getEventType()!=XmlPullParser.END_TAG){
							xmlParse.nextTag();
						}
					} else if (tag1.equals("RESP_DESC")) {
						resp_desc = xmlParse.nextText();
						if(xmlParse.getEventType()!=XmlPullParser.END_TAG){
							xmlParse.nextTag();
						}
					} else if (tag1.equals("RES_INFO")) {

						xmlParse.require(XmlPullParser.START_TAG, null,
								"RES_INFO");
						// A new list per RES_INFO, so a second RES_INFO replaces the devices of
						// the first.
						device__infoList = new ArrayList<HashMap<String, Object>>();

						while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
							String tag2 = xmlParse.getName();
							// Nested names are compared ignoring case, but each container branch
							// then calls require with the exact upper-case name, so container
							// elements must in effect be upper case.
							if (tag2.equalsIgnoreCase("DEVICE_INFO")) {
								// These lists live for one DEVICE_INFO. Repeated ADDRESS_INFO,
								// MODEL_INFO or similar children of the same device each add a map
								// to their list, and the device map holds the list itself.
								ArrayList<HashMap<String, Object>> address_infoList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> model_infoList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> factory_infoList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> used_portList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> avilable_portList = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> device_UpList = new ArrayList<HashMap<String, Object>>();
								HashMap<String, Object> device_infoMap = new HashMap<String, Object>();
								xmlParse.require(XmlPullParser.START_TAG, null,
										"DEVICE_INFO");
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag3 = xmlParse.getName();
									if (tag3.equalsIgnoreCase("RES_NAME")) {
										String RES_NAME = xmlParse.nextText();
										device_infoMap.put("res_name", RES_NAME);
									} else if (tag3.equalsIgnoreCase("RES_TYPE")) {
										String RES_TYPE = xmlParse.nextText();
										device_infoMap.put("res_type", RES_TYPE);
									} else if (tag3.equalsIgnoreCase("RES_ID")) {
										String RES_ID = xmlParse.nextText();
										device_infoMap.put("res_id", RES_ID);
									} else if (tag3
											.equalsIgnoreCase("ADDRESS_INFO")) {
										HashMap<String, Object> address_infoMap = new HashMap<String, Object>();
										xmlParse.require(
												XmlPullParser.START_TAG, null,
												"ADDRESS_INFO");
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag4 = xmlParse.getName();
											// Every child is read as text, so unknown leaf tags
											// are skipped, but a child with nested elements makes
											// nextText throw.
											String value4 = xmlParse.nextText();
											if (tag4.equalsIgnoreCase("MAC_ADDRESS")) {
												address_infoMap.put(
														"mac_address", value4);

											} else if (tag4.equalsIgnoreCase("IP_ADDRESS")) {
												address_infoMap.put(
														"ip_address", value4);
											} else if (tag4
													.equalsIgnoreCase("SN_CODE")) {
												address_infoMap.put("sn_code",
														value4);
											} else if (tag4.equalsIgnoreCase("RES_TYPE")) {
												address_infoMap.put("res_type",
														value4);
											}

										}
										address_infoList.add(address_infoMap);
										device_infoMap.put("address_infoList",
												address_infoList);
									} else if (tag3
											.equalsIgnoreCase("MODEL_INFO")) {
										HashMap<String, Object> model_infoMap = new HashMap<String, Object>();
										xmlParse.require(
												XmlPullParser.START_TAG, null,
												"MODEL_INFO");
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag5 = xmlParse.getName();
											String value5 = xmlParse.nextText();
											if (tag5.equalsIgnoreCase("MODEL_NAME")) {
												model_infoMap.put("model_name",
														value5);

											} else if (tag5
													.equalsIgnoreCase("RES_TYPE")) {
												model_infoMap.put("res_type",
														value5);
											} else if (tag5.equalsIgnoreCase("MODEL_ID")) {
												model_infoMap.put("model_id",
														value5);
											}
										}
										model_infoList.add(model_infoMap);
										device_infoMap.put("model_infoList",
												model_infoList);
									} else if (tag3
											.equalsIgnoreCase("FACTORY_INFO")) {
										HashMap<String, Object> factory_infoMap = new HashMap<String, Object>();
										xmlParse.require(
												XmlPullParser.START_TAG, null,
												"FACTORY_INFO");
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag6 = xmlParse.getName();
											String value6 = xmlParse.nextText();
											if (tag6.equalsIgnoreCase("FACTORY_NAME")) {
												factory_infoMap.put(
														"factory_name", value6);

											} else if (tag6
													.equalsIgnoreCase("RES_TYPE")) {
												factory_infoMap.put("res_type",
														value6);
											} else if (tag6.equalsIgnoreCase("FACTORY_ID")) {
												factory_infoMap.put(
														"factory_id", value6);
											}
										}
										factory_infoList.add(factory_infoMap);
										device_infoMap.put(
												"factory_infoList",
												factory_infoList);
									} else if (tag3
											.equalsIgnoreCase("USED_PORT")) {
										xmlParse.require(
												XmlPullParser.START_TAG, null,
												"USED_PORT");
										// One map per USED_PORT element collects its name, id and
										// type together.
										HashMap<String, Object> used_portMap = new HashMap<String, Object>();
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag7 = xmlParse.getName();
											String value7 = xmlParse.nextText();
											if (tag7.equalsIgnoreCase("PORT_NAME")) {
												String port_name = value7;
												used_portMap.put("port_name",
														port_name);

											} else if (tag7.equalsIgnoreCase("PORT_ID")) {
												String port_id = value7;
												used_portMap.put("port_id",
														port_id);

											} else if (tag7.equalsIgnoreCase("PORT_TYPE")) {
												String port_type = value7;
												used_portMap.put("port_type",
														port_type);
											}
										}
										used_portList.add(used_portMap);
										device_infoMap.put("used_portList",
												used_portList);
									} else if (tag3
											.equalsIgnoreCase("AVILABLE_PORT")) {
										xmlParse.require(
												XmlPullParser.START_TAG, null,
												"AVILABLE_PORT");
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											// A new map per child, so each PORT_NAME or PORT_ID
											// becomes its own list entry. A port given as a name
											// and then an id yields two maps, {port_name} then
											// {port_id}, not one pair; AVILABLE_CONN below works
											// the same way.
											HashMap<String, Object> avilable_portMap = new HashMap<String, Object>();
											String tag8 = xmlParse.getName();
											String value8 = xmlParse.nextText();
											if (tag8.equalsIgnoreCase("PORT_NAME")) {
												avilable_portMap.put(
														"port_name", value8);

											} else if (tag8
													.equalsIgnoreCase("PORT_ID")) {
												avilable_portMap.put("port_id",
														value8);
											}
											avilable_portList
													.add(avilable_portMap);
										}
										device_infoMap.put(
												"avilable_portList",
												avilable_portList);
									} else if (tag3
											.equalsIgnoreCase("DEVICE_UP_INFO")) {
										xmlParse.require(
												XmlPullParser.START_TAG, null,
												"DEVICE_UP_INFO");
										HashMap<String, Object> device_UpInfoMap = new HashMap<String, Object>();
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag9 = xmlParse.getName();
											String value9 = xmlParse.nextText();
											if (tag9.equalsIgnoreCase("OLT_ID")) {
												device_UpInfoMap.put("olt_id",
														value9);

											} else if (tag9.equalsIgnoreCase("OLT_NAME")) {
												device_UpInfoMap.put(
														"olt_name", value9);
											} else if (tag9.equalsIgnoreCase("OLT_PORT_ID")) {
												device_UpInfoMap.put(
														"olt_port_id", value9);
											} else if (tag9.equalsIgnoreCase("OLT_PORT_NAME")) {
												device_UpInfoMap.put(
														"olt_port_name", value9);
											} else if (tag9.equalsIgnoreCase("OLT_FACTORY_NAME")) {
												device_UpInfoMap.put(
														"olt_factory_name",
														value9);
											}
											// A second chain that runs for every child, whatever
											// the first chain matched; all keys land in the same
											// map.
											if (tag9.equalsIgnoreCase("OBD_ID")) {
												device_UpInfoMap.put("obd_id",
														value9);

											} else if (tag9.equalsIgnoreCase("OBD_NAME")) {
												device_UpInfoMap.put(
														"obd_name", value9);
											} else if (tag9.equalsIgnoreCase("OBD_CONNECTOR_NAME")) {
												device_UpInfoMap.put(
														"obd_connector_name",
														value9);
											} else if (tag9.equalsIgnoreCase("OBD_CONNCTOR_ID")) {
												device_UpInfoMap.put(
														"obd_connctor_id",
														value9);
											}else if (tag9.equalsIgnoreCase("OBD_CONNCTOR_ID")) {
												device_UpInfoMap.put(
														"obd_connctor_id",
														value9);
											}else if (tag9.equalsIgnoreCase("OLT_FACTORY_ID")) {
												device_UpInfoMap.put(
														"olt_factory_id",
														value9);
											}
										}
										device_UpList.add(device_UpInfoMap);
										device_infoMap.put("device_UpList",
												device_UpList);
									}
									// Each DEVICE_INFO child must end here. One not matched above
									// is still on its start tag, so require throws.
									xmlParse.require(XmlPullParser.END_TAG,
											null, tag3);
								}
								device__infoList.add(device_infoMap);
							} else if (tag2.equalsIgnoreCase("LINE_INFO")) {
								xmlParse.require(XmlPullParser.START_TAG, null,
										"LINE_INFO");
								// A second LINE_INFO replaces this map, but deviceList keeps the
								// devices of both.
								line_infoMap = new HashMap<String, Object>();
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag4 = xmlParse.getName();

									if (tag4.equalsIgnoreCase("CABLE_NAME")) {
										String CABLE_NAME = xmlParse.nextText();
										line_infoMap.put("cable_name",
												CABLE_NAME);
									} else if (tag4
											.equalsIgnoreCase("LINE_TYPE")) {
										String LINE_TYPE = xmlParse.nextText();
										line_infoMap.put("line_type",
												LINE_TYPE);
									} else if (tag4
											.equalsIgnoreCase("CABLE_ID")) {
										String CABLE_ID = xmlParse.nextText();
										line_infoMap.put("cable_id", CABLE_ID);
									} else if (tag4
											.equalsIgnoreCase("DEVICE_INFO")) {
										xmlParse.require(
												XmlPullParser.START_TAG, null,
												"DEVICE_INFO");
										// A new map per device of the line, appended to the shared
										// deviceList once its children are read.
										device_info1Map = new HashMap<String, Object>();
										// This loop has no END_TAG check per child, so a child not
										// named below is not skipped: the next nextTag steps into
										// its content.
										while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
											String tag5 = xmlParse.getName();

											if (tag5.equalsIgnoreCase("RES_NAME")) {
												String RES_NAME = xmlParse
														.nextText();
												device_info1Map.put("res_name",
														RES_NAME);
											} else if (tag5
													.equalsIgnoreCase("RES_TYPE")) {
												String RES_TYPE = xmlParse
														.nextText();
												device_info1Map.put("res_type",
														RES_TYPE);
											} else if (tag5
													.equalsIgnoreCase("RES_ID")) {
												String RES_ID = xmlParse
														.nextText();
												device_info1Map.put("res_id",
														RES_ID);
											} else if (tag5
													.equalsIgnoreCase("DPORCCP_ADDR")) {
												String DPORCCP_ADDR = xmlParse
														.nextText();
												device_info1Map.put(
														"dporccp_addr",
														DPORCCP_ADDR);
											} else if (tag5
													.equalsIgnoreCase("AVILABLE_CONN")) {
												xmlParse.require(
														XmlPullParser.START_TAG,
														null, "AVILABLE_CONN");
												ArrayList<HashMap<String, Object>> avilable_connList = new ArrayList<HashMap<String, Object>>();
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													HashMap<String, Object> avilable_connMap = new HashMap<String, Object>();
													String tag6 = xmlParse
															.getName();
													String value6 = xmlParse
															.nextText();
													if (tag6.equalsIgnoreCase("CONN_NAME")) {
														avilable_connMap.put(
																"conn_name",
																value6);
													} else if (tag6
															.equalsIgnoreCase("CONN_ID")) {
														avilable_connMap.put(
																"conn_id",
																value6);
													}
													avilable_connList
															.add(avilable_connMap);
												}
												device_info1Map
														.put("avilable_connList",
																avilable_connList);
											} else if (tag5
													.equalsIgnoreCase("DP_CONN")) {
												xmlParse.require(
														XmlPullParser.START_TAG,
														null, "DP_CONN");
												// NAME and ID go into the device map under dp_ keys;
												// other leaf children are read as text and dropped.
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse
															.getName();
													String value9 = xmlParse
															.nextText();
													if (tag9.equalsIgnoreCase("NAME")) {

														String dp_connname = value9;
														device_info1Map.put(
																"dp_connname",
																dp_connname);
													} else if (tag9
															.equalsIgnoreCase("ID")) {

														String dp_connid = value9;
														device_info1Map.put(
																"dp_connid",
																dp_connid);
													}
													xmlParse.require(
															XmlPullParser.END_TAG,
															null, tag9);
												}
											} else if (tag5
													.equalsIgnoreCase("CCP_CONN")) {
												xmlParse.require(
														XmlPullParser.START_TAG,
														null, "CCP_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse
															.getName();
													String value9 = xmlParse
															.nextText();
													if (tag9.equalsIgnoreCase("NAME")) {

														String ccp_connname = value9;
														device_info1Map.put(
																"ccp_connname",
																ccp_connname);
													} else if (tag9
															.equalsIgnoreCase("ID")) {

														String ccp_connid = value9;
														device_info1Map.put(
																"ccp_connid",
																ccp_connid);
													}
													xmlParse.require(
															XmlPullParser.END_TAG,
															null, tag9);
												}
											} else if (tag5.equalsIgnoreCase("MDF_CONN")) {
												// Here text is read only for NAME and ID, so any
												// other child is still on its start tag and fails
												// the END_TAG check below.
												xmlParse.require(XmlPullParser.START_TAG,null, "MDF_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse.getName();
													if (tag9.equalsIgnoreCase("NAME")) {
														String mdf_connname = xmlParse.nextText();
														device_info1Map.put("mdf_connname",mdf_connname);
													} else if (tag9.equalsIgnoreCase("ID")) {
														String mdf_connid = xmlParse.nextText();
														device_info1Map.put("mdf_connid",mdf_connid);
													}
													xmlParse.require(
															XmlPullParser.END_TAG,
															null, tag9);
												}
											}else if (tag5.equalsIgnoreCase("LINK_TYPE")) {
												String LINK_TYPE = xmlParse.nextText();
													device_info1Map.put("link_type",LINK_TYPE);
											}else if (tag5.equalsIgnoreCase("MDF_A_CONN")) {
												xmlParse.require(XmlPullParser.START_TAG,null, "MDF_A_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse.getName();
													if (tag9.equalsIgnoreCase("NAME")) {
														String mdf_connname = xmlParse.nextText();
														device_info1Map.put("mdf_a_connname",mdf_connname);
													} else if (tag9.equalsIgnoreCase("ID")) {
														String mdf_connid = xmlParse.nextText();
														device_info1Map.put("mdf_a_connid",mdf_connid);
													}
													xmlParse.require(
															XmlPullParser.END_TAG,
															null, tag9);
												}
											}else if (tag5.equalsIgnoreCase("EMDF_CONN")) {
												xmlParse.require(XmlPullParser.START_TAG,null, "EMDF_CONN");
												while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
													String tag9 = xmlParse.getName();
													if (tag9.equalsIgnoreCase("NAME")) {
														String mdf_connname = xmlParse.nextText();
														device_info1Map.put("emdf_connname",mdf_connname);
													} else if (tag9.equalsIgnoreCase("ID")) {
														String mdf_connid = xmlParse.nextText();
														device_info1Map.put("emdf_connid",mdf_connid);
													}
													xmlParse.require(
															XmlPullParser.END_TAG,
															null, tag9);
												}
											}
										}
										deviceList.add(device_info1Map);
									}
									// Put again after every LINE_INFO child, always as the same
									// shared list object.
									line_infoMap.put("deviceList", deviceList);
									xmlParse.require(XmlPullParser.END_TAG,
											null, tag4);
								}
							} else if (tag2.equalsIgnoreCase("ACCESS_INFO")) {
								xmlParse.require(XmlPullParser.START_TAG, null,
										"ACCESS_INFO");
								HashMap<String, Object> access_infoList = new HashMap<String, Object>();
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag5 = xmlParse.getName();
									String value = xmlParse.nextText();
									if (tag5.equalsIgnoreCase("ACCESS_TYPE")) {
										access_infoList.put("access_type",
												value);

									} else if (tag5
											.equalsIgnoreCase("ACCESS_NAME")) {
										access_infoList.put("access_name",
												value);
									}
								}
							}
							// Every RES_INFO child must close here; an unhandled one throws.
							xmlParse.require(XmlPullParser.END_TAG, null, tag2);
						}
					} else if (tag1.equals("CUSTOMER_INFO")) {
						xmlParse.require(XmlPullParser.START_TAG, null,
								"CUSTOMER_INFO");
						// CUSTOMER_INFO, and NBR_INFO below, get a new map per occurrence; each
						// child is read as text and must close straight after it.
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
					} else if (tag1.equals("NBR_INFO")) {
						xmlParse.require(XmlPullParser.START_TAG, null,
								"NBR_INFO");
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

					xmlParse.require(XmlPullParser.END_TAG, null, tag1);
				}
			} catch (Exception e) {
				// Any failure, the require checks included, keeps whatever was parsed before it
				// and sets resp_code to "", so no caller renders.
				e.printStackTrace();
				resp_code = "";
			}
		}
	}

	/**
	 * Rebuilds the rows from line_infoMap: it sets labels for the cable name and line type, then
	 * inflates one row per device map that has a res_name. It does nothing while line_infoMap is
	 * null.
	 */
	private void getData() {
		LineMap = line_infoMap;
		if (LineMap != null) {
			line_layout = (LinearLayout) view
					.findViewById(R.id.line_info_layouts);
			// Old rows are removed first, so each call shows only the current list.
			line_layout.removeAllViews();
			lineMDFDeviceNameText = (LabelText) view
					.findViewById(R.id.cable_names);

			if (LineMap.get("cable_name") != null) {
				lineMDFDeviceNameText.setValue(LineMap.get("cable_name")
						.toString());
			}
			lineMDFArrayTerText = (LabelText) view.findViewById(R.id.line_types);
			if (LineMap.get("line_type") != null) {
				lineMDFArrayTerText.setValue(LineMap.get("line_type")
						.toString());
			}
			// This is the same list object as deviceList.
			Linelist1 = (ArrayList<HashMap<String, Object>>) LineMap
					.get("deviceList");
			if (Linelist1 != null) {
				// i walks every device map, while k counts only the rows actually added; k becomes
				// the row's view id and, as a string, the tag of its port label. With res_name
				// present only at indices 0 and 2, those rows get ids 0 and 1.
				for (int i = 0, k = 0; i < Linelist1.size(); i++) {
					if (Linelist1.get(i).get("res_name") != null) {
						// These locals hide the fields of the same names used by the change
						// request; the fields are not touched here.
						String linePortStr = "";
						// The checks run in a fixed order and each hit overwrites the last, so the
						// last non-null of the mdf, ccp, dp, mdf_a and emdf names wins: a map with
						// mdf_connname "A" and dp_connname "B" shows "B". With none of them, the
						// port label gets "".
						if (Linelist1.get(i).get("mdf_connname") != null) {
							linePortStr = Linelist1.get(i).get("mdf_connname")
									.toString();
						}
						if (Linelist1.get(i).get("ccp_connname") != null) {
							linePortStr = Linelist1.get(i).get("ccp_connname")
									.toString();
						}
						if (Linelist1.get(i).get("dp_connname") != null) {
							linePortStr = Linelist1.get(i).get("dp_connname")
									.toString();
						}
						if (Linelist1.get(i).get("mdf_a_connname") != null) {
							linePortStr = Linelist1.get(i).get("mdf_a_connname")
									.toString();
						}
						if (Linelist1.get(i).get("emdf_connname") != null) {
							linePortStr = Linelist1.get(i).get("emdf_connname")
									.toString();
						}
						String linelink_type = "";
						if (Linelist1.get(i).get("link_type") != null) {
							linelink_type = Linelist1.get(i).get("link_type").toString();
						}
						String lineres_name = Linelist1.get(i).get("res_name")
								.toString();
						String lineres_type = Linelist1.get(i).get("res_type")
								.toString();
						View itemview = View.inflate(getActivity(),
								R.layout.sx_resource_line_item, null);
						itemview.setId(k);
						String q = k + "";
						TextView lineTrunkCableLiText = (TextView) itemview
								.findViewById(R.id.res_type);
						if (!"".equals(lineres_type)) {
							lineTrunkCableLiText.setText(lineres_type);
						}
						LabelText lineTrunkCableNaText = (LabelText) itemview
								.findViewById(R.id.res_name);
						if (!"".equals(lineres_name)) {
							lineTrunkCableNaText.setValue(lineres_name);
						}
						LabelText lineJunBoxText = (LabelText) itemview.
								findViewById(R.id.link_type);
						if (!"".equals(linelink_type)) {
							lineJunBoxText.setValue(linelink_type);
						}
						LabelText titleText = (LabelText)itemview.findViewById(R.id.dp_conn);
						if (!"".equals(lineres_type)) {
							// Its last three characters, or all of a shorter one, become the label
							// prefix, so "ABCDEF" gives "DEF" followed by the suffix.
							titleText.setValue(lineres_type.substring(Math.max(0, lineres_type.length()-3), lineres_type.length())+"端子：");
						}
						LabelText lineBoxOfficePortTerText = (LabelText) itemview
								.findViewById(R.id.dp_conn);
						lineBoxOfficePortTerText.setValue(linePortStr);
						lineBoxOfficePortTerText.setTag(q);//端子
						line_layout.addView(itemview);
						k++;
					}
				}
			}
		}
	}

	@Override
	protected void loadData() {

	}

}
