/*
 * Revisit record tab: it fetches the revisit records for a soNbr and shardingId and lists them.
 * onCreateView inflates the list once, marks the fragment prepared and calls loadData. loadData
 * sends the request only when the view is prepared, isVisible is true and no request has been sent
 * yet. The queryVisitRecord reply on woRevisitHandlerService arrives in requestListener, which
 * turns each array element into a ReVisitRecord in mlist and then attaches an adapter that reads
 * mlist directly.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.connect.RequestListener;
import com.talrivex.framework.util.StringUtil;
import com.talrivex.framework.view.viewpagerindicator.ViewPagerItemFragment;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.ReVisitRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 陕西 回访记录单独页签
 */

public class SxRevisitRecordFragment extends ViewPagerItemFragment {

	private String soNbr;
	private String shardingId;
	private View view;
	private int position;
	private ListView lv_record;
	private ReVisitRecordListViewAdapter adapter;
	/**
	 * Shared list: requestListener appends to it and the adapter reads it. It is never cleared in
	 * this class.
	 */
	private List<ReVisitRecord> mlist=new ArrayList<ReVisitRecord>();
	/**
	 * Becomes true once the view and the ListView exist, so the reply has a list to fill.
	 */
	private boolean isPrepared;
	/**
	 * Set once a request has been sent and never reset here, so each fragment instance queries at
	 * most once.
	 */
	private boolean isCommunication;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The query keys and position go into the arguments Bundle so they are still present when the
	 * fragment is recreated.
	 */
	public static SxRevisitRecordFragment newInstance(String soNbr,
			String shardingId, int position) {
		SxRevisitRecordFragment fragmen = new SxRevisitRecordFragment();
		Bundle args = new Bundle();
		args.putString("soNbr", soNbr);
		args.putString("shardingId", shardingId);
		args.putInt("position", position);
		fragmen.setArguments(args);
		return fragmen;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == view) {
			view = inflater.inflate(R.layout.fragment_sx_revisit_record, container,
					false);
			lv_record = (ListView) view.findViewById(R.id.lv_revisit_record);
			Bundle mBundle = getArguments();
			if (mBundle != null) {
				soNbr = mBundle.getString("soNbr");
				shardingId = mBundle.getString("shardingId");
				position = mBundle.getInt("position");
			}
			// 按页签位置设置不同背景
			if (position % 2 == 0) {
	            view.setBackgroundResource(R.drawable.viewpager_fragment_one_bg);
	        } else if (position % 2 == 1) {
	            view.setBackgroundResource(R.drawable.viewpager_fragment_two_bg);
	        }
			// The flag is set before loadData so the gate can pass on this call if the tab is
			// already visible. Otherwise a later loadData call made with isVisible true sends the
			// request.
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
	protected void loadData() {
		// All three guards must allow it: a view to fill, a visible tab, and no earlier request.
		// isVisible is inherited and is not set in this class.
		if(!isPrepared || !isVisible || isCommunication){
		            return;
		        }
		initDataThread();
	}
	
	private void initDataThread()
	{
	    // Request body carries only soNbr and shardingId.
	    com.alibaba.fastjson.JSONObject requestJson=new com.alibaba.fastjson.JSONObject();
	    requestJson.put("soNbr", soNbr);
	    requestJson.put("shardingId", shardingId);
	    String methodName="queryVisitRecord";
	    String serviceName="woRevisitHandlerService";
	    Communication communication=new Communication(requestJson, serviceName, methodName, requestListener, getActivity());
	    // A waiting dialog is shown while the POST is in flight.
	    communication.setShowProcessDialog(true);//显示等待对话框
	    // Sends the request. The answer comes back through requestListener.onComplete, not as a
	    // return value.
	    communication.getPostHttpContent();
	    // The flag is raised after sending, so any later loadData call returns early.
	    isCommunication = true;
	}
	
	
	
    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onComplete(String result) {
        	// A null or blank reply shows a no-data toast and leaves the list untouched.
        	if (StringUtil.isBlank(result)) {
        		Toast.makeText(getActivity(), "没有查询到数据", Toast.LENGTH_SHORT).show();
			}else {
				// The reply is expected to be a JSON array whose elements carry visitDate and
				// remarks. An empty array skips setData, so no adapter is attached.
				JSONArray jsonArray = JSONArray.parseArray(result);
				if(null!=jsonArray && jsonArray.size()>0){
					for (int i = 0; i < jsonArray.size(); i++) {
						
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ReVisitRecord reVisitRecord = new ReVisitRecord();
						reVisitRecord.setVisitDate(jsonObject.getString("visitDate"));
						reVisitRecord.setRemarks(jsonObject.getString("remarks"));
						
						// Records are appended rather than replacing earlier ones.
						mlist.add(reVisitRecord);
					}
					//ListView 填数据
					setData();
				}
			}
        	
        }
    };
    
    /**
     * A new adapter is built on each call and shown by lv_record. It uses mlist, so it sees every
     * record collected so far.
     */
    private void setData(){
    	
    	adapter = new ReVisitRecordListViewAdapter(getActivity(),
    			mlist);
    	lv_record.setAdapter(adapter);
    }

    /**
     * Row view holder that caches the two TextViews, so a recycled row skips findViewById.
     */
    class ViewHolder {
    	 TextView tv_visitDate;
    	 TextView tv_remarks;
    }
    
	/**
	 * Count, items and rows come from the fragment's mlist. The list field is given the same mlist
	 * reference in setData.
	 */
	public class ReVisitRecordListViewAdapter extends BaseAdapter {
		public List<ReVisitRecord> list;
		
		private Context mcontext = null;

		public ReVisitRecordListViewAdapter(Context context,List<ReVisitRecord> list) {
			mcontext = context;
			this.list=list;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int i) {
			return mlist.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row id is simply the position.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			
			// A null convertView means a fresh row is inflated and its holder is stored as the
			// tag. Otherwise the recycled row's holder is reused.
			if (view == null) {
				view = LayoutInflater.from(mcontext).inflate(R.layout.sx_revisit_record_item_layout,
						null);
				holder = new ViewHolder();
				
				holder.tv_visitDate = (TextView) view.findViewById(R.id.tv_visitDate);
				holder.tv_remarks = (TextView) view.findViewById(R.id.tv_remarks);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Every row is rebound, so a recycled view never keeps the text of the record it last
			// showed.
			ReVisitRecord reVisitRecord = mlist.get(i);
			
			holder.tv_visitDate.setText(reVisitRecord.getVisitDate());
			holder.tv_remarks.setText(reVisitRecord.getRemarks());

			return view;
		}
	}
}
