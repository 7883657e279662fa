/*
 * Lets the user search one device's ports by name and hands the chosen port back to the screen
 * that opened it. Device and initial-port values arrive in the launching intent's extras. The
 * search button writes the device id and typed name into a PORT_CONN_REQ XML string and posts it.
 * The response callback parses the PORT_CONN_RSP reply into the shared hashMap, then rebuilds the
 * list from its port rows. Tapping a row puts that port, together with the original extras, into
 * the launching intent and finishes with RESULT_OK.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseListActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 端口查询结果
 */
public class SxResMainResultPortActivity extends BaseListActivity {
	private TitleBarView title;
	/**
	 * initport_id, initport_name and tag are only copied from the incoming extras and returned
	 * unchanged with the result.
	 */
	private String initport_id = "";
	private String initport_name = "";
	private String tag = "";
	private ListView portListView;
	private AllTaskListAdapterActivity simpleAdapter;
	private EditText call_text;
	private Button find_but;
	/**
	 * Holds the last search text; the search button sets it just before the request XML is built
	 * from it.
	 */
	private String dom_name;
	private String device_id;
	/**
	 * Holds the rows on screen. setadapter replaces it with the parsed port list, so a tapped
	 * position indexes the same maps the adapter draws.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Parsed response. getConnData writes it and setadapter reads it, in that order, inside
	 * initDataResult.
	 */
	HashMap<String, Object> hashMap = new HashMap<String, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_resource_port_result);
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("端口查询", View.VISIBLE, View.GONE, View.GONE, false);
		title.setTitleHeight(50);
		title.getTitleLeftButton().setImageDrawable(
				getResources().getDrawable(R.drawable.title_left_btn_back_img));
		intiData();
		// initView must run before registerListener, which attaches handlers to the views it looks
		// up.
		initView();
		registerListener();
	}

	/**
	 * 初始数据
	 */
	private void intiData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		// With no extras, the three tag and initport strings stay empty and device_id stays null.
		if (bundle != null) {
			device_id = bundle.getString("device_id");
			initport_id = bundle.getString("initport_id");
			initport_name = bundle.getString("initport_name");
			tag = bundle.getString("tag");
		}

	}

	@Override
	protected void initView() {
		call_text = (EditText) findViewById(R.id.dom_name);
		find_but = (Button) findViewById(R.id.device_find_query_btn);
		portListView = getListView();
	}

	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		find_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dom_name = call_text.getText().toString();
				// Only the exact empty string is refused; a query made only of spaces is still
				// sent.
				if (dom_name.equals("")) {
					Toast.makeText(getApplicationContext(), "输入条件不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					connTread();
				}
			}
		});
		portListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getExtras returns a copy, so putExtras below writes the changes back into the
				// intent. The caller then receives its own extras plus port_name and port_id of
				// the tapped row.
				Intent intent = getIntent();
				Bundle bundle = intent.getExtras();
				bundle.putString("port_name", (String) list.get(position).get("port_name"));
				bundle.putString("port_id", (String) list.get(position).get("port_id"));
				bundle.putString("tag", tag);
				bundle.putString("device_id", device_id);
				bundle.putString("initport_id", initport_id);
				bundle.putString("initport_name", initport_name);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void connTread() {
		intiDataThread();
	}

	private void setadapter() {
		// The unchecked cast relies on getConnData storing an ArrayList of row maps under this
		// key.
		list = (ArrayList<HashMap<String, Object>>) hashMap
				.get("port_listList");
		// 响应中没有设备列表时按空结果处理
		if (list == null) {
			list = new ArrayList<HashMap<String, Object>>();
		}
		simpleAdapter = new AllTaskListAdapterActivity(this, list,
				R.layout.list_item_4port, new String[] { "port_name" },
				new int[] { R.id.port_text });
		this.setListAdapter(simpleAdapter);
		// An empty list still replaces the adapter, so earlier rows are cleared before the toast
		// appears.
		if (list.size() == 0) {
			Toast.makeText(getApplicationContext(), "查询结果为空！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 网络连接查询
	 */
	private void intiDataThread() {
		try {
			// Example: device id D1 and text 01 give a PORT_CONN_REQ document holding DEVICE_ID D1
			// and PORT_CONN_NAME 01. That document becomes the single connOrPortReq field of the
			// JSON body.
			String connXml = connXml(device_id, dom_name);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("connOrPortReq", connXml);
			String methodName = "portAndConnQuery";
			String serviceName = "resourceMaintenanceHandlerService";
			// The fourth argument matches the name of initDataResult below, the method that
			// receives the response text.
			Communication communication = new Communication(jsonObject2,
					serviceName, methodName, "initDataResult", this);
			communication.setShowProcessDialog(true);
			communication.getPostHttpContent();

		} catch (XmlPullParserException e) {
			// If building the XML fails, nothing is sent and the user sees no message.
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 数据回调函数
	 * 
	 * @param result
	 */
	public void initDataResult(String result) {
		// A blank body or the literal [] counts as no data, and the current list and hashMap are
		// left as they were.
		if (StringUtil.isBlank(result) || "[]".equals(result)) {
			Toast.makeText(getApplicationContext(), "没有数据", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Parsing must come first because setadapter reads the hashMap that getConnData
			// rebuilds.
			getConnData(result);
			setadapter();
		}

	}

	private void getConnData(String xml) {
		// Reset for each response. A reply that fails to parse, or has no DEVICE_LIST, therefore
		// leaves no port_listList, and setadapter shows an empty list.
		hashMap = new HashMap<String, Object>();
		// These lists are created once per response. Rows from several DEVICE_LIST elements pile
		// up in them, while hashMap is replaced for each device, so device_name and device_type
		// come from the last one.
		ArrayList<HashMap<String, Object>> port_listList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> exch_infoList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> connector_listList = new ArrayList<HashMap<String, Object>>();
		if (xml != null) {
			try {
				// 使用pull解析器把xml文件的数据读取出来
				XmlPullParser xmlParse = XmlPullParserFactory.newInstance()
						.newPullParser();// 获得pull解析对象
				xmlParse.setInput(new StringReader(xml));// 将xml文件内容以流的形式传入pull解析器中
				xmlParse.next(); // 当前的状态为START_TAG,现在时解析头文件
				// The document must start with a PORT_CONN_RSP root; otherwise require throws and
				// the catch below leaves hashMap empty.
				xmlParse.require(XmlPullParser.START_TAG, null, "PORT_CONN_RSP");
				// nextTag skips whitespace and stops at the next child start tag or at the root's
				// end tag, which ends the loop.
				while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
					String ab = xmlParse.getName();

					if (ab.equals("RESP_CODE")) {
						String resp_code = xmlParse.nextText();
						System.out.println(resp_code + "   resp_codeconn");
						// nextText already leaves the parser on the element's END_TAG, so this
						// branch normally does nothing and the require below passes.
						if (xmlParse.getEventType() != XmlPullParser.END_TAG) {
							xmlParse.nextTag();// next()深入以及下标和值，无深入数据
						}
					} else if (ab.equals("RESP_DESC")) {
						String resp_desc = xmlParse.nextText();
						System.out.println(resp_desc + "   resp_descconn");
						if (xmlParse.getEventType() != XmlPullParser.END_TAG) {
							xmlParse.nextTag();// next()深入以及下标和值，无深入数据
						}
					} else if (ab.equals("DEVICE_LIST")) {
						xmlParse.require(XmlPullParser.START_TAG, null,
								"DEVICE_LIST");
						// hashMap is also replaced when a DEVICE_LIST element appears. A response
						// without one leaves the empty map created for this response.
						hashMap = new HashMap<String, Object>();
						while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
							String tag = xmlParse.getName();

							if (tag.equalsIgnoreCase("DEVICE_NAME")) {
								xmlParse.require(XmlPullParser.START_TAG, null,
										"DEVICE_NAME");
								String device_name = xmlParse.nextText();
								hashMap.put("device_name", device_name);
								System.out.println(device_name
										+ "   device_nameconn");
							} else if (tag.equalsIgnoreCase("PORT_LIST")) {
								xmlParse.require(XmlPullParser.START_TAG, null,
										"PORT_LIST");
								HashMap<String, Object> port_portMap = new HashMap<String, Object>();
								// Each child must be text-only, as nextText requires; children
								// with other names are read and dropped. Example: PORT_ID 7 and
								// PORT_NAME 1-1 inside one PORT_LIST give one row {port_id=7,
								// port_name=1-1}, and a second PORT_LIST adds a second row.
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag2 = xmlParse.getName();
									String tag_text = xmlParse.nextText();

									if (tag2.equalsIgnoreCase("PORT_ID")) {
										port_portMap.put("port_id", tag_text);
									} else if (tag2.equalsIgnoreCase("STATUS")) {
										port_portMap.put("status", tag_text);
									} else if (tag2
											.equalsIgnoreCase("PORT_NAME")) {
										port_portMap.put("port_name", tag_text);
									}
								}
								port_listList.add(port_portMap);
							} else if (tag.equalsIgnoreCase("DEVICE_TYPE")) {
								xmlParse.require(XmlPullParser.START_TAG, null,
										"DEVICE_TYPE");
								String device_type = xmlParse.nextText();
								hashMap.put("device_type", device_type);
							} else if (tag.equalsIgnoreCase("EXCH_INFO")) {
								HashMap<String, Object> exch_infoMap = new HashMap<String, Object>();
								xmlParse.require(XmlPullParser.START_TAG, null,
										"EXCH_INFO");
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag2 = xmlParse.getName();
									String tag_text = xmlParse.nextText();

									if (tag2.equalsIgnoreCase("EXCH_CODE")) {
										String exch_code = tag_text;
										exch_infoMap.put("exch_code", exch_code);
									} else if (tag2
											.equalsIgnoreCase("EXCH_NAME")) {
										String exch_name = tag_text;
										exch_infoMap.put("exch_name", exch_name);
									}
								}
								exch_infoList.add(exch_infoMap);
							} else if (tag.equalsIgnoreCase("CONNECTOR_LIST")) {
								xmlParse.require(XmlPullParser.START_TAG, null,
										"CONNECTOR_LIST");
								HashMap<String, Object> connector_listMap = new HashMap<String, Object>();
								while (xmlParse.nextTag() != XmlPullParser.END_TAG) {
									String tag2 = xmlParse.getName();
									String tag_text = xmlParse.nextText();

									if (tag2.equalsIgnoreCase("CONNECTOR_ID")) {
										connector_listMap.put("connector_id",
												tag_text);
										System.out.println(tag_text
												+ "    CONNECTOR_ID");
									} else if (tag2.equalsIgnoreCase("STATUS")) {
										connector_listMap
												.put("status", tag_text);
										System.out.println(tag_text
												+ "    STATUS");
									} else if (tag2
											.equalsIgnoreCase("CONNECTOR_NAME")) {

										connector_listMap.put("connector_name",
												tag_text);
										System.out.println(tag_text
												+ "    CONNECTOR_NAME");
									}
								}
								connector_listList.add(connector_listMap);
							}
							// A DEVICE_LIST child not named above is still on its START_TAG here,
							// so require throws and parsing stops through the catch.
							xmlParse.require(XmlPullParser.END_TAG, null, tag);
						}
						// These lists are stored only once the DEVICE_LIST loop finishes, so an
						// error inside it leaves hashMap without port_listList.
						hashMap.put("exch_infoList", exch_infoList);
						hashMap.put("connector_listList", connector_listList);
						hashMap.put("port_listList", port_listList);
					}
					// The same check applies at the top level: only RESP_CODE, RESP_DESC and
					// DEVICE_LIST children get past it.
					xmlParse.require(XmlPullParser.END_TAG, null, ab);
				}
			} catch (Exception e) {
				// Parse errors are only printed; whatever hashMap holds at that moment is what
				// setadapter sees.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the request with the device id and search text as the two children of PORT_CONN_REQ;
	 * the serializer escapes markup characters in both values.
	 */
	private String connXml(String devid, String dom_name)
			throws XmlPullParserException, IllegalArgumentException,
			IllegalStateException, IOException {
		StringWriter xmlWriter = new StringWriter();
		XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
		XmlSerializer xmlSerializer = pullFactory.newSerializer();
		xmlSerializer.setOutput(xmlWriter);
		// The StringWriter holds characters, so the UTF-8 in the declaration only labels the text.
		xmlSerializer.startDocument("UTF-8", true);
		// 根节点
		xmlSerializer.startTag("", "PORT_CONN_REQ");

		// 子结点
		xmlSerializer.startTag("", "DEVICE_ID");
		xmlSerializer.text(devid);
		xmlSerializer.endTag("", "DEVICE_ID");

		xmlSerializer.startTag("", "PORT_CONN_NAME");
		xmlSerializer.text(dom_name);
		xmlSerializer.endTag("", "PORT_CONN_NAME");

		xmlSerializer.endTag("", "PORT_CONN_REQ");
		xmlSerializer.endDocument();
		return xmlWriter.toString();

	}

}
