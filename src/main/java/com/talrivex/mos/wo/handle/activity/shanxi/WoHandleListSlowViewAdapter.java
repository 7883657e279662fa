/*
 * Renders a list of Wo work orders as "slow order" rows. View lookups are cached in a ViewHolder
 * stored on each recycled row. Every row gets the same icon and background, then the account,
 * customer name, address, application time and booking time of its order. The customer name is
 * capped at one third of the screen width when its measured text is that wide or wider.
 */
package com.talrivex.mos.wo.handle.activity.shanxi;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.common.view.AlwaysMarqueeTextView;
import com.talrivex.mos.wo.handle.models.Wo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 工单列表适配器：慢单
 */
public class WoHandleListSlowViewAdapter extends BaseAdapter {
	
    private Context context = null;
	/**
	 * Public and read directly by getCount and getView. A caller that changes it must notify the
	 * adapter for the list to redraw.
	 */
	public List<Wo> list;
	private boolean isShowCheckBox = false;
    private boolean isSelect = false;
    private int woType;
    /**
     * One formatter serves every row and turns epoch milliseconds into 19-character
     * "year-month-day hour:minute:second" text.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static HashMap<Integer,Boolean> isSelected;// 用来记录是否被选中

    
    
	public WoHandleListSlowViewAdapter(Context context,List<Wo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Wo. Callers must index list to get the order.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the row's layout params come from the LinearLayout
			// cast further down rather than from the list.
			convertView = LayoutInflater.from(context).inflate( R.layout.activity_slow_list_item, null);
			holder = new ViewHolder();
			holder.actType = (ImageView)convertView.findViewById(R.id.slow_acttype_image);
            holder.accNumText = (TextView) convertView.findViewById(R.id.slow_wo_handle_list_item_acc_num);
            holder.busiNameText = (TextView) convertView.findViewById(R.id.slow_wo_handle_list_item_busi_name);
            holder.custNameText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.slow_wo_handle_list_item_cust_name);
            // Selecting the TextView is what lets a marquee-ellipsized name scroll.
            holder.custNameText.setSelected(true);
            holder.yuyuetimeText = (TextView) convertView.findViewById(R.id.slow_wo_handle_list_item_yuyue_time);
            holder.applTime = (TextView) convertView.findViewById(R.id.slow_wo_handle_list_item_appl_time);
            holder.custAddrText = (TextView) convertView.findViewById(R.id.slow_wo_handle_list_item_cust_addr);
            holder.item_top_bg = (RelativeLayout) convertView.findViewById(R.id.slow_layout);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon and background are set on every call because recycled rows are reused for other
		// positions.
		holder.actType.setImageDrawable(context.getResources().getDrawable(R.drawable.huan_photo));
		holder.item_top_bg.setBackgroundDrawable(
                context.getResources().getDrawable(R.drawable.wo_handle_list_item_top_bg_slow));
		holder.accNumText.setText(list.get(position).getIptvAccount());
		
		holder.custNameText.setText(list.get(position).getCustName());
		Paint paint = new Paint();
		paint.setTextSize(holder.custNameText.getTextSize());
		// Measures the trimmed name in pixels at the view's current text size.
		int custNameTextWidth = (int) paint.measureText(holder.custNameText.getText().toString().trim());
		
		// The cast requires the name view to sit inside a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.custNameText.getLayoutParams();
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Example: on a screen 1080 px wide the limit is 360. A name measuring 400 px gets a fixed
		// width of 360 and focus so it scrolls, while a 200 px name gets wrap_content.
		if(custNameTextWidth>=(width/3)){
			lp.width = width/3;
			holder.custNameText.setLayoutParams(lp);
			holder.custNameText.requestFocus(); 
		}else{
			// Resetting to wrap_content matters because a recycled row may still hold the fixed
			// width left by an earlier long name.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);   
			holder.custNameText.setLayoutParams(p);
		}
		long applDataLong = list.get(position).getApplDate();
		String applDataTime = "";
		// A time of 0 means unset and yields empty text. Setting the empty text also clears any
		// value left on a recycled row.
		if (applDataLong != 0) {
			Date dt=new Date(applDataLong);
			applDataTime = sdf.format(dt);
		}
		holder.applTime.setText(applDataTime);
		
		long bookTimeLong = list.get(position).getBookTime();
        String bookDateTime = "";
        if (bookTimeLong != 0){
            Date dt=new Date(bookTimeLong);
            bookDateTime=sdf.format(dt);
        }
        holder.yuyuetimeText.setText(bookDateTime);
		holder.custAddrText.setText(list.get(position).getSituated());
		return convertView;
	}
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		ImageView actType;
        TextView accNumText;
        TextView busiNameText;
        AlwaysMarqueeTextView custNameText;
        TextView yuyuetimeText;
        TextView applTime;
        TextView custAddrText;
        RelativeLayout item_top_bg;
	}
}
