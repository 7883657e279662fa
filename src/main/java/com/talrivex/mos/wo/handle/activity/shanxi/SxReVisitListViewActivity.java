/*
 * Shows a paged list of revisit records for the staff id kept in shared preferences, and opens a
 * detail page for a tapped row. onCreate binds the views, attaches the listeners, then requests
 * page 1. Each request posts staffId and pageNo. initListView parses the reply into ReVisit rows
 * in mlist, and setData rebuilds the adapter over mlist. The fields pageNo, isClearList and
 * mRefreshMode are set before each request and read when its reply arrives: pull-down and the
 * return from the detail page reload page 1, load-more asks for the next page, and
 * finishWithoutData rolls the page back when a reply brings no rows.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.framework.view.pullableview.PullToRefreshLayout;
import com.talrivex.framework.view.pullableview.PullableListView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.ReVisit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 山西回访列表页面
 */

public class SxReVisitListViewActivity extends BaseActivity {
	
	/**
	 * Wraps the list and supplies the pull-down and load-more callbacks; setData turns load-more
	 * off once a final page has been seen.
	 */
	private PullToRefreshLayout refreshLayout;
	
	private PullableListView reVisitListView;

	// 适配器
    private ReVisitListViewAdapter adapter;
    
    // 回访列表数据
 	private List<ReVisit> mlist = new ArrayList<ReVisit>();
    
    private TitleBarView titlrBar;
    
    /**
     * Holds the "message" field of the latest reply; a non-blank value is treated as an error and
     * the rows are left as they were.
     */
    private String message;
    
    // 下拉刷新
    public static final int PULL_DOWN_TO_REFRESH = 0;
	// 上拉加载更多
	public static final int PULL_UP_TO_LOAD_MORE = 1;
	
	// 下拉刷新还是上拉加载更多
	private int mRefreshMode = 0;
	
	// 查询分页
	private int pageNo = 1;
	
	// 是否清除列表.
	private boolean isClearList = true;
	
	// 最后一页标识
	private boolean isFinalPage = false;
    
    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_revisit_listview_layout);
		
        titlrBar = (TitleBarView) findViewById(R.id.title1);
        titlrBar.setTitleBar("回访列表", Color.TRANSPARENT, View.GONE,View.GONE, false);
        titlrBar.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		
		initView();
        registerListener();
		initDataThread();
	}
    
    @Override
	protected void initView() {
		// 刷新视图
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.revisit_refresh_view);
		// 列表
		reVisitListView = (PullableListView) findViewById(R.id.revisit_list_view);
    }
    
    @Override
	protected void registerListener() {
    	
    	titlrBar.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// 刷新列表
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(
					final PullToRefreshLayout pullToRefreshLayout) {
				// Resets to page 1 in replace mode, and turns load-more back on in case an earlier
				// final page had disabled it.
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				pageNo = 1;
				isClearList = true;
				refreshLayout.setCanLoadMore(true);
				initDataThread();
			}

			@Override
			public void onLoadMore(
					final PullToRefreshLayout pullToRefreshLayout) {
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// The page number goes up before the request is sent; finishWithoutData takes it
				// back down if the reply turns out empty or carries a message.
				pageNo++;
				isClearList = false;
				initDataThread();
			}
		});
		
		// 列表项点击事件
		reVisitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Copies each field of the tapped row into a bundle stored under "bundleData";
				// request code 0 is the one onActivityResult checks for to reload.
				Intent it = new Intent(SxReVisitListViewActivity.this, SxReVisitDetailActivity.class);
				Bundle data = new Bundle();
				data.putString("custom_name", mlist.get(position).getCustom_name());
				data.putString("order_num", mlist.get(position).getOrder_num());
				data.putString("visit_result", mlist.get(position).getVisit_result());
				data.putString("visit_count", mlist.get(position).getVisit_count());
				data.putString("contact_name", mlist.get(position).getContact_name());
				data.putString("trade_typeCode", mlist.get(position).getTrade_typeCode());
				data.putString("visit_finish_time", mlist.get(position).getVisit_finish_time());
				data.putString("maxRemedyTime", mlist.get(position).getMaxRemedy_time());
				data.putString("visit_over_time", mlist.get(position).getVisit_over_time());
				data.putString("visit_trigger_time", mlist.get(position).getVisit_trigger_time());
				data.putString("visit_media", mlist.get(position).getVisit_media());
				data.putString("contact_phone", mlist.get(position).getContact_phone());
				data.putString("line_type", mlist.get(position).getLine_type());
				data.putString("sts", mlist.get(position).getSts());
				data.putString("stsDesc", mlist.get(position).getStsDesc());
				data.putString("prod_cat", mlist.get(position).getProd_cat());
				data.putString("construct_addr", mlist.get(position).getConstruct_addr());
				data.putString("installStaffName", mlist.get(position).getInstallStaffName());
				data.putString("installStaffId", mlist.get(position).getInstallStaffId());
				data.putString("staffDepart", mlist.get(position).getStaffDepart());
				data.putString("staffPhone", mlist.get(position).getStaffPhone());
				data.putString("staffCitycode", mlist.get(position).getStaffCitycode());
				data.putString("shardingId", mlist.get(position).getShardingId());
				data.putString("isAgainVisit", mlist.get(position).getIsAgainVisit());
				it.putExtra("bundleData", data);
				startActivityForResult(it,0);
				
			}
		});
		
    }
    
    /**
 	 * 查询回访列表
 	 */
 	private void initDataThread() {

 		// The request body has only the cached staff id and the current page number; the page size
 		// is not sent.
 		JSONObject sendJson = new JSONObject();
 		sendJson.put("staffId",
 				CacheProcess.getCacheValueInSharedPreferences(
 						SxReVisitListViewActivity.this, "staffId"));
 		sendJson.put("pageNo", pageNo);
 		// 接口名称
 		String methodName = "queryVisitInfos";
 		String serviceName = "woRevisitHandlerService";
 		// The string "initListView" matches the public method below that parses the reply; nothing
 		// in this class calls that method directly.
 		Communication communication = new Communication(sendJson, serviceName,
 				methodName, "initListView", this);
 		// 设置成true，会显示进度条
 		communication.setShowProcessDialog(true);
 		communication.getPostHttpContent();

 	}
 	
 	// 初始化ListView
 	public void initListView(final String result) {
 		// A blank reply shows a toast and ends the refresh animation without touching mlist.
 		if (StringUtil.isBlank(result)) {
 			Toast.makeText(SxReVisitListViewActivity.this, "没有查询到数据",
 					Toast.LENGTH_SHORT).show();
 			finishWithoutData();
 			return;
 		}
 		JSONObject json = JSONObject.parseObject(result);
 		message = json.getString("message");
 		if (!StringUtil.isBlank(message)) {
 			Toast.makeText(SxReVisitListViewActivity.this, message,
 					Toast.LENGTH_SHORT).show();
 			finishWithoutData();
 			return;
 		}
 		
 		String count = json.getString("count");
 		
 		// Integer.parseInt throws if "count" is missing or not a number. The value comes from the
 		// reply's count field, not from the size of the returned list.
 		int countNum = Integer.parseInt(count);
 		
 		// 不足一页（20条）视为最后一页
 		// The division is integer division, so only a count under 20 marks the final page: 19
 		// / 20 = 0, while 20 / 20 = 1 and 39 / 20 = 1. Each answer decides it anew.
 		isFinalPage = countNum / 20 == 0;
 		
 		JSONArray dataList = json.getJSONArray("list");

 		// Pull-down and the return from the detail set isClearList to true and replace the
 		// rows. Load-more appends the next page to the rows already in mlist.
 		if (isClearList) {
 			mlist.clear();
		}
 		// 不为空判断.
 		if (dataList != null && dataList.size() > 0) {
 			for (int i = 0; i < dataList.size(); i++) {
 				// This local shadows the message field and holds one row of the reply.
 				JSONObject message = dataList.getJSONObject(i);
 				ReVisit bean = new ReVisit();
 				bean.setCustom_name(message.getString("custName"));
 				bean.setOrder_num(message.getString("soNbr"));
 				String vResult = message.getString("visitResult");
 				String visitResult = "";
 				// Visit codes 0, 1, 2, 3 and 9 are turned into display labels; any other code
 				// leaves the label empty.
 				if (vResult.equals("0")) {
 					visitResult = "非常满意";
 				} else if (vResult.equals("1")) {
 					visitResult = "满意";
 				} else if (vResult.equals("2")) {
 					visitResult = "不满意";
 				} else if (vResult.equals("3")) {
 					visitResult = "等待回访";
 				} else if (vResult.equals("9")) {
 					visitResult = "接触失败";
 				}
 				bean.setVisit_result(visitResult);
 				bean.setVisit_count(message.getString("visitCount"));
 				bean.setContact_name(message.getString("contactName"));
 				bean.setTrade_typeCode(message.getString("tradeTypeCode"));
 				bean.setVisit_finish_time(message.getString("visitFinishTime"));
 				bean.setMaxRemedy_time(message.getString("maxRemedyTime"));
 				// Works out the time left until maxRemedyTime. For example, 3,725,000 ms left
 				// gives ss = 3725, hh = 1, mm = 2 and ss = 5, shown as "1时2分5秒". A time at or
 				// before now gives "已超时".
 				String maxRemedyTime = message.getString("maxRemedyTime");
 				String time = "";
 				// 定义解析的格式    
 				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 				try {
					// A null time is parsed as an empty string, which throws ParseException, so
					// time stays empty.
					Date date = formatter.parse(maxRemedyTime == null ? "" : maxRemedyTime);
					long otime = date.getTime();
					long now_time = System.currentTimeMillis();
					otime = otime - now_time;
					if (otime <= 0) {
						time = "已超时";
					} else {
						// 毫秒转秒
						int ss = (int) (otime / 1000);
						int hh = ss / 60 / 60;
						int mm = ss / 60 % 60;
						ss = ss % 60;
						time = hh + "时" + mm + "分" + ss + "秒";
					}
					
				} catch (ParseException e) {
					// On a parse failure the row is still added, with an empty countdown.
					e.printStackTrace();
				}
 				// getView reads this countdown text to decide which image the row shows.
 				bean.setVisit_over_time(time);
 				bean.setVisit_trigger_time(message.getString("visitTriggerTime"));
 				bean.setVisit_media(message.getString("visitMedia"));
 				bean.setContact_phone(message.getString("contactPhone"));
 				bean.setLine_type(message.getString("lineType"));
 				bean.setSts(message.getString("sts"));
 				bean.setStsDesc(message.getString("stsDesc"));
 				bean.setProd_cat(message.getString("prodCat"));
 				bean.setConstruct_addr(message.getString("constructAddr"));
 				bean.setInstallStaffName(message.getString("installStaffName"));
 				bean.setInstallStaffId(message.getString("installStaffId"));
 				bean.setStaffDepart(message.getString("staffDepart"));
 				bean.setStaffPhone(message.getString("staffPhone"));
 				bean.setStaffCitycode(message.getString("staffCitycode"));
 				bean.setShardingId(message.getString("shardingId"));
 				bean.setIsAgainVisit(message.getString("isAgainVisit"));
 				mlist.add(bean);
 			}
 		}
 		
 		setData();
 	}
 	
    /**
	 * 初始化Adapter，视图对象，让列表显示出来
	 */
	private void setData() {
		// A new adapter is built on each reply over the same mlist, so the list view always shows
		// the whole accumulated list.
		adapter = new ReVisitListViewAdapter(this, mlist);
		reVisitListView.setAdapter(adapter);
		reVisitListView.setVisibility(View.VISIBLE);
		if (isFinalPage) {// 已经是最后一页，不再显示加载更多
			refreshLayout.setCanLoadMore(false);
		} else {
			refreshLayout.setCanLoadMore(true);
		}
		if (pageNo != 1) {// 加载更多定位
			// Assumes 20 rows per page and jumps to just past the rows already shown. For example,
			// on page 3 the selection is 20 * (3 - 1) = 40.
			reVisitListView.setSelection(20 * (pageNo - 1));
		}
		// Stops whichever animation started this request; mRefreshMode keeps the last value set by
		// a gesture.
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
	}
	
	/**
	 * Called when a reply is blank or carries a message. The rows are kept, and only a load-more
	 * request rolls the page back, so the next load-more asks for the same page again. For
	 * example, a failed request for page 3 leaves pageNo at 2.
	 */
	private void finishWithoutData() {
		if (!isClearList) {
			pageNo--;
		}
		if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
	}

	/**
	 * 从详情页返回后刷新列表
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only request code 0 with RESULT_OK reloads the list; any other result leaves the list as
		// it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				 // Reloads from page 1 and replaces the rows, as a pull-down does.
				 pageNo = 1;
				 isClearList = true;
				 initDataThread();
				break;
			default:
				break;
			}
		}
	}
 	
 	/**
 	 * Reads its rows straight from the activity's mlist, so the count and the rows follow whatever
 	 * initListView last put there.
 	 */
 	public class ReVisitListViewAdapter extends BaseAdapter{
 		private Context mcontext = null;
        public List<ReVisit> list;
        
        public ReVisitListViewAdapter(Context context,List<ReVisit> list) {
        	mcontext = context;
			this.list = list;
		}
 		
 			@Override
 			public int getCount() {
 				return mlist.size();
 			}
 	
 			@Override
 			public Object getItem(int position) {
 				return mlist.get(position);
 			}
 	
 			@Override
 			public long getItemId(int position) {
 				return position;
 			}
 	
 			@Override
 			public View getView(int position, View convertView, ViewGroup parent) {
 				ViewHolder holder = null;
 				
 				// Inflates a row only when no recycled view is given, and keeps its child views in
 				// a ViewHolder stored as the tag so later calls can skip findViewById.
 				if (convertView == null) {
 					convertView = LayoutInflater.from(mcontext).inflate(R.layout.sx_revisit_item_layout, null);
 					holder = new ViewHolder();
 					holder.custom_name = (TextView)convertView.findViewById(R.id.custom_name);
 					holder.custom_addr = (TextView)convertView.findViewById(R.id.custom_addr);
 					holder.visit_result = (TextView)convertView.findViewById(R.id.visit_result);
 					holder.visit_count = (TextView)convertView.findViewById(R.id.visit_count);
 					holder.visit_over_time = (TextView)convertView.findViewById(R.id.visit_over_time);
 					holder.iv_canRevist = (ImageView)convertView.findViewById(R.id.iv_canReVisit);
 					convertView.setTag(holder);
 				} else {
 					holder = (ViewHolder)convertView.getTag();
 				}
 				
 				ReVisit reVisit = mlist.get(position);
 	
 				holder.custom_name.setText(reVisit.getCustom_name());
 				holder.custom_addr.setText(reVisit.getConstruct_addr());
 				
 				// Picks a text color from the label text set in initListView; an empty label
 				// matches none of these branches and gets no new color.
 				if (reVisit.getVisit_result().equals("非常满意")) {
 					holder.visit_result.setTextColor(Color.GREEN);
 				} else if (reVisit.getVisit_result().equals("不满意")) {
 					holder.visit_result.setTextColor(Color.RED);
 				} else if (reVisit.getVisit_result().equals("满意") || 
 						reVisit.getVisit_result().equals("接触失败")) {
 					holder.visit_result.setTextColor(Color.BLUE);
 				} else if (reVisit.getVisit_result().equals("等待回访")) {
 					holder.visit_result.setTextColor(Color.parseColor("#FF00FF"));
 				}
 				holder.visit_result.setText(reVisit.getVisit_result());
 				holder.visit_count.setText(reVisit.getVisit_count());
 				holder.visit_over_time.setText(reVisit.getVisit_over_time());
 				// The "bujiu" image appears only when isAgainVisit is "Y" and a countdown is still
 				// running, meaning the countdown text is neither empty nor "已超时". Every other row
 				// gets "nobujiu".
 				if (reVisit.getIsAgainVisit().equals("Y") && 
 						!reVisit.getVisit_over_time().equals("") &&
 						!reVisit.getVisit_over_time().equals("已超时")) {
 					holder.iv_canRevist.setImageDrawable(getResources().getDrawable(R.mipmap.bujiu));
 				} else {
 					holder.iv_canRevist.setImageDrawable(getResources().getDrawable(R.mipmap.nobujiu));
 				}
 				return convertView;
 			}
 		}

 	/**
 	 * Holds the child views of one inflated row, which getView stores as that view's tag and reads
 	 * back when the view is reused.
 	 */
 	class ViewHolder {
 		TextView custom_name;
 		TextView custom_addr;
 		TextView visit_result;
 		TextView visit_count;
 		TextView visit_over_time;
 		ImageView iv_canRevist;
 	}

}
