/*
 * Lets the user search company-name addresses on the server and pick one to send back to the
 * calling screen. onCreate puts the "key" extra into the edit box, registers listeners and runs
 * the first query. After that, every edit that leaves at least two non-blank characters calls
 * queryAddrCpn, and the reply arrives in queryAddrCpnReault. That method fills cpnLists, which the
 * inner adapter reads directly. Tapping a row returns its addrName and addrId with RESULT_OK. The
 * close icon returns the typed text with RESULT_CANCELED, and server errors reach the user as a
 * toast through the handler.
 */
package com.talrivex.mos.wo.handle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.mos.wo.R;

import java.util.ArrayList;

/**
 *
 * 查询公司名称后的事件处理
 */

@SuppressLint("ParserError")
public class WoBackOrderFailCpnActivity extends BaseActivity{
  private EditText edtCpn;
  private ListView listView;
  private ImageView imgClose;
  /**
   * Initial search text from the "key" extra; it stays null when the intent has no extras.
   */
  private String key;
  private CpnListAdapter adapter;
  /**
   * Written by the result callback just before it posts FAIL, so the handler reads the failure
   * text from here.
   */
  private String message;
  /**
   * Shared with CpnListAdapter. Nothing in this class changes pageNo, so every non-empty reply
   * starts a new list.
   */
  private ArrayList<JSONObject> cpnLists;
  private int pageNo = 1;
  private int pageSize = 5;
  
  private final int FAIL = 1;
  /**
   * Shows the failure toast on the looper of the thread that built the activity, which is the main
   * thread.
   */
  public Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case FAIL:
          Toast.makeText(WoBackOrderFailCpnActivity.this, message, Toast.LENGTH_SHORT).show();
          break;
        default:
          break;
      }
    };
  };
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wo_back_order_fail_cpn);
    
    initView();
    // Listeners are added after initView, so setText(key) there does not fire the watcher. The one
    // explicit query that follows runs even when key is shorter than two characters.
    registerListener();
    queryAddrCpn();
    
  }



  @Override
  protected void initView() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      key = bundle.getString("key");
    }

    edtCpn = (EditText) findViewById(R.id.edt_cpn);
    edtCpn.setText(key);
    edtCpn.setSelection(edtCpn.getText().length());//将光标移至文字末尾
    listView = (ListView) findViewById(R.id.list_view);
    imgClose = (ImageView) findViewById(R.id.img_close);
  }

  @Override
  protected void registerListener() {
    edtCpn.addTextChangedListener(new TextWatcher() {
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }
      
      @Override
      public void afterTextChanged(Editable s) {
        // Trimmed length gates the search: "ab" queries, while " a " (length 1 after trimming)
        // does not.
        if(s.toString().trim().length() >= 2){
          queryAddrCpn();
        }
      }
    });
    
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        Intent intent = new Intent();
        // The position indexes cpnLists directly because the list view has no header rows.
        intent.putExtra("addrName", cpnLists.get(position).getString("addrName"));
        intent.putExtra("addrId", cpnLists.get(position).getString("addrId"));
        setResult(RESULT_OK, intent);
        finish();
      }
    });
    
    imgClose.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        // The typed text is returned even on cancel, so the caller can keep what the user entered.
        intent.putExtra("addrName", edtCpn.getText().toString().trim());
        setResult(RESULT_CANCELED, intent);
        finish();
      }
    });
    
  }
  
  /**
   * 根据输入的字符查询出类似的公司名称赋值给cpnLists 再由cpnLists赋值给adapter
   * */
  private void queryAddrCpn(){
    String methodName = "init";
    String serverName = "queryAddrCpnService";
    JSONObject paraJson = new JSONObject();
    paraJson.put("type", "1");//"地址类型:1.维护受理5."
    // Fixed query level; the existing note lists 6 as company name and 7 as perimeter name.
    paraJson.put("level", "6");// "查询级别:6.公司名称, 7.周界名称"
    paraJson.put("name", edtCpn.getText().toString().trim());// 周界名称
    JSONObject staffJson = new JSONObject();
    // Staff scope comes from values cached in SharedPreferences, not from the intent.
    staffJson.put("localNetId", CacheProcess.getCacheValueInSharedPreferences(
        this, "localNetId"));// 长客服项目长期所属网别编码
    staffJson.put("areaId", CacheProcess.getCacheValueInSharedPreferences(
        this, "areaId"));// 区域ID

    paraJson.put("staffInfo", staffJson);
    JSONObject pageJson = new JSONObject();
    pageJson.put("pageNo", pageNo);// 需要查询的页面
    pageJson.put("pageSize", pageSize);// 每页显示条数
    paraJson.put("pageInfo", pageJson);
    // The string names the public callback method below, so renaming either one means renaming
    // both.
    Communication communication = new Communication(paraJson, serverName,
        methodName, "queryAddrCpnReault", this);

    // No progress dialog, so the query does not interrupt typing.
    communication.setShowProcessDialog(false);
    communication.getPostHttpContent();
  }

  /**
   * 公司名称查询结果的回调
   * */
  public void queryAddrCpnReault(String result) {
    // An empty reply returns before cpnLists is reset, so the previously shown rows stay.
    if (result == null || "".equals(result)) {
      return;
    }
    // With pageNo fixed at 1, each reply replaces the list instead of appending to it.
    if(pageNo == 1){
      cpnLists = new ArrayList<JSONObject>();
    }
    Message msg = new Message();
    JSONObject resultJson = JSONObject.parseObject(result);
    JSONObject jsonObject = resultJson.getJSONObject("result");
    // A key of "0" marks success. A missing addrList leaves the freshly reset list empty.
    if ("0".equals(jsonObject.getString("key"))) {//成功
      JSONArray arrayLists = jsonObject.getJSONArray("addrList");
      if (arrayLists != null) {
        for (int i = 0; i < arrayLists.size(); i++) {
          cpnLists.add(arrayLists.getJSONObject(i));
        }
      }
      listView.setVisibility(View.VISIBLE);
      // The adapter is created on the first success and only notified afterwards, because it
      // always reads the current cpnLists field.
      if(adapter == null){
        adapter = new CpnListAdapter();
        listView.setAdapter(adapter);
      }else{
        adapter.notifyDataSetChanged();
      }
    } else {
      // cpnLists was already reset to empty above, so this notify clears the rows on screen before
      // the error toast.
      if(adapter != null){
        adapter.notifyDataSetChanged();
      }
      message = jsonObject.getString("value");
      msg.what = FAIL;
      handler.sendMessage(msg);
    }
  }
  


  /**
   * Caches the row's TextView so recycled rows skip findViewById.
   */
  class ViewHolder {
    TextView addrName;
  }

  class CpnListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return cpnLists.size();
    }

    @Override
    public Object getItem(int position) {
      return cpnLists.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      // Inflates only when the ListView has no recycled row to reuse. Otherwise the holder stored
      // in the tag is reused.
      if (convertView == null) {
        convertView = LayoutInflater.from(WoBackOrderFailCpnActivity.this).inflate(
            R.layout.fail_back_query_cpn_item, null);
        viewHolder = new ViewHolder();
        viewHolder.addrName = (TextView) convertView
            .findViewById(R.id.tv_addr_name);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      viewHolder.addrName.setText(cpnLists.get(position).getString("addrName"));

      return convertView;
    }
  }
  

}
