/*
 * Shows value-added service items grouped into sections, one section per ExtendBean, with each
 * item taken from that bean's service content list. Each row shows an item's name, unit price,
 * unit, charging coefficient, a star image picked from its contentStart, and its amount. The
 * increase and reduce buttons change the item's amount string in place and add the item to, or
 * remove it from, the shared shopData list. They then report the change through onCallBackListener
 * with the flag "1" or "2". An increase also gives HolderClickListener a drawable and the count
 * view's window position. Click handlers read shopData, which only the three-argument constructor
 * sets.
 */
package com.talrivex.mos.wo.handle.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.models.ExtendBean;
import com.talrivex.mos.wo.handle.models.ItemExtendBean;

import java.util.List;

/**
 * 作用：扩展的增值产品adapter
 */
public class ExtendItemSectionedAdapter extends SectionedBaseAdapter {
    /**
     * The sections in display order; a section index picks an ExtendBean and a position indexes
     * into its getServiceContent list.
     */
    private List<ExtendBean> listBean;
    private LayoutInflater mInflater;
    private Context context;
    private HolderClickListener mHolderClickListener;
    private onCallBackListener callBackListener;
    /**
     * A list reference shared with the caller, not a copy, so additions and removals made by the
     * click handlers are visible to whoever passed it in.
     */
    private List<ItemExtendBean> shopData;  //购物车的数据
    /**
     * The listener is called after each accepted increase or decrease, with the changed item and a
     * flag.
     */
    public void setCallBackListener(onCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
    public ExtendItemSectionedAdapter(Context context, List<ExtendBean> listBean) {
        this.context = context;
        this.listBean = listBean;
        mInflater = LayoutInflater.from(context);
    }

    public ExtendItemSectionedAdapter(Context context, List<ExtendBean> listBean,List<ItemExtendBean> shopData) {
        this.context = context;
        this.listBean = listBean;
        this.shopData = shopData;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public Object getItem(int section, int position) {
        // Returns the ItemExtendBean at that position inside the section's service content.
        return listBean.get(section).getServiceContent().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Only the position within the section is used, so different sections give the same ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return listBean.size();
    }

    @Override
    public int getCountForSection(int section) {
        return listBean.get(section).getServiceContent().size();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A fresh row is inflated only when there is no view to recycle; a recycled row brings
        // back its ViewHolder through the tag.
        if (convertView==null) {
            convertView= mInflater.inflate(R.layout.extend_product_item,null);
            viewHolder=new ViewHolder();
            viewHolder.name=(TextView)convertView.findViewById(R.id.name);
            viewHolder.prise= (TextView)convertView.findViewById(R.id.prise);
            viewHolder.Specifications= (TextView)convertView.findViewById(R.id.Specifications);
            viewHolder.level= (ImageView)convertView.findViewById(R.id.level);
            viewHolder.chargingCoefficient= (TextView)convertView.findViewById(R.id.chargingCoefficient);
            viewHolder.increase= (TextView)convertView.findViewById(R.id.increase);
            viewHolder.reduce= (TextView)convertView.findViewById(R.id.reduce);
            viewHolder.action= (LinearLayout)convertView.findViewById(R.id.action);
            viewHolder.shoppingNum= (TextView)convertView.findViewById(R.id.shoppingNum);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // The item is captured as final, so the listeners set below act on the item bound at this
        // call; rebinding a recycled view replaces them.
        final ItemExtendBean product=listBean.get(section).getServiceContent().get(position);
        viewHolder.name.setText(product.getName());
        viewHolder.prise.setText(product.getUnitPrice());
        viewHolder.Specifications.setText("元/"+product.getUnitId());
        viewHolder.chargingCoefficient.setText(product.getChargingCoefficient());
        // contentStart values "1", "2" and "3" pick a star drawable; any other value clears the
        // background, so a recycled row does not keep the previous row's stars.
        if ("1".equals(product.getContentStart())) {
            viewHolder.level.setBackground(context.getResources().getDrawable(R.drawable.extend_start_small));
        }else if ("2".equals(product.getContentStart())){
            //extend_start_two
            viewHolder.level.setBackground(context.getResources().getDrawable(R.drawable.extend_start_two));
        }else if ("3".equals(product.getContentStart())){
            //extend_start_three
            viewHolder.level.setBackground(context.getResources().getDrawable(R.drawable.extend_start_three));
        }else {
            viewHolder.level.setBackground(null);
        }
        // An empty amount shows as "0"; otherwise the amount string is shown unchanged.
        if("".equals(product.getAmount())&&product.getAmount()!=null){
            viewHolder.shoppingNum.setText("0");
        }else{
            viewHolder.shoppingNum.setText(product.getAmount());
        }
        // 添加数量
        final  ViewHolder holder=viewHolder;
        // Increase handler: the mutex check runs first, then the amount goes up by one, then the
        // callbacks run.
        viewHolder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mutexContent holds one service content code or several joined by commas. For
                // example, with "A,B" and a cart item whose code is "B", the handler shows a
                // toast, sets the count text to "0" and returns, leaving the amount, shopData and
                // both listeners untouched.
                if (!"".equals(product.getMutexContent())&&product.getMutexContent()!=null){
                    if (product.getMutexContent().contains(",")) {
                        //多个互斥服务
                        String [] arr = product.getMutexContent().split(",");
                        // Every cart item is compared with every listed code, so any single match
                        // blocks the change.
                        for (int x=0;x<shopData.size();x++) {
                            for (int y=0;y<arr.length;y++) {
                                if (shopData.get(x).getServiceContentCode().equals(arr[y])) {
                                    holder.shoppingNum.setText("0");
                                    Toast.makeText(ExtendItemSectionedAdapter.this.context, "该服务的互斥项服务已经存在，不能选择该项服务", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }else {
                        //单个互斥服务
                        for (int z=0;z<shopData.size();z++) {
                            if (shopData.get(z).getServiceContentCode().equals(product.getMutexContent())) {
                                holder.shoppingNum.setText("0");
                                Toast.makeText(ExtendItemSectionedAdapter.this.context, "该服务的互斥项服务已经存在，不能选择该项服务", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // An empty amount counts as zero, so the first tap sets the amount to "1".
                int num = 0;
                if ("".equals(product.getAmount())){
                    num+=1;
                    product.setAmount("" + num);
                    holder.shoppingNum.setText(""  + product.getAmount());
                    // The item is added only if the list does not already contain it, so repeated
                    // taps do not add duplicates.
                    if (!shopData.contains(product)){
                        shopData.add(product);
                    }else{
                        for (ItemExtendBean shopProduct : shopData) {
                            if (product.getName() == shopProduct.getName()){
                                shopProduct.setAmount(shopProduct.getAmount());
                            }
                        }
                    }
                    //通知外部数量变化
                    if (callBackListener != null) {
                        callBackListener.updateProduct(product,"1");//1 表示加
                    }
                }else{
                    // A non-empty amount must be an integer string, or parseInt throws
                    // NumberFormatException; "2" becomes "3".
                    num = Integer.parseInt(product.getAmount());
                    num++;
                    product.setAmount("" + num);
                    holder.shoppingNum.setText(""  + product.getAmount());
                    if (!shopData.contains(product)){
                        shopData.add(product);
                    }else{
                        for (ItemExtendBean shopProduct : shopData) {
                            if (product.getName() == shopProduct.getName()){
                                shopProduct.setAmount(shopProduct.getAmount());
                            }
                        }
                    }
                    //通知外部数量变化
                    if (callBackListener != null) {
                        callBackListener.updateProduct(product,"1");// 1 表示加
                    }
                }

                // This runs only for increases that passed the mutex check. The listener gets the
                // count view's current window coordinates and the adddetail drawable.
                if (mHolderClickListener != null) {
                    //添加数量 ，购物车添加
                    int[] start_location = new int[2];
                    holder.shoppingNum.getLocationInWindow(start_location);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.adddetail);
                    mHolderClickListener.onHolderClick(drawable, start_location);
                }
            }
        });
        //减少数量
        viewHolder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(product.getMutexContent())&&product.getMutexContent()!=null){
                    //有互斥项服务  判断
                    if (product.getMutexContent().contains(",")) {
                        //多个互斥服务
                        String [] arr = product.getMutexContent().split(",");
                        for (int x=0;x<shopData.size();x++) {
                            for (int y=0;y<arr.length;y++) {
                                if (shopData.get(x).getServiceContentCode().equals(arr[y])) {
                                    holder.shoppingNum.setText("0");
                                    Toast.makeText(ExtendItemSectionedAdapter.this.context, "该服务的互斥项服务已经存在，不能选择该项服务", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }else {
                        //单个互斥服务
                        for (int z=0;z<shopData.size();z++) {
                            if (shopData.get(z).getServiceContentCode().equals(product.getMutexContent())) {
                                holder.shoppingNum.setText("0");
                                Toast.makeText(ExtendItemSectionedAdapter.this.context, "该服务的互斥项服务已经存在，不能选择该项服务", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                int num ;
                // Nothing changes and no callback fires when the amount is empty or "0". For
                // example, "1" becomes "0", the item is taken out of shopData if present, and the
                // listener is then called with "2".
                if (!"".equals(product.getAmount())){
                    num = Integer.parseInt(product.getAmount());
                    if (num > 0){
                        num--;
                        product.setAmount(""+num);
                        holder.shoppingNum.setText(product.getAmount());
                        if (shopData.contains(product)){
                            // Removal happens only when the decrease brings the amount to zero; a
                            // higher amount keeps the item in the cart.
                            if (Integer.parseInt(product.getAmount()) == 0 ){
                                shopData.remove(product);
                            }else{
                                for (ItemExtendBean shopProduct : shopData) {
                                    if (product.getName() == shopProduct.getName()){
                                        shopProduct.setAmount(shopProduct.getAmount());
                                    }
                                }
                            }
                        }
                        //通知外部数量变化
                        if (callBackListener != null) {
                            callBackListener.updateProduct(product,"2"); //2. 表示减
                        }
                    }
                }
            }
        });

        //设置光标聚集失去事件
        viewHolder.shoppingNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    Integer.parseInt(holder.shoppingNum.getText().toString());
                }
            }
        });
        return convertView;
    }

    /**
     * Sets the listener that is told about accepted increases.
     */
    public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
        this.mHolderClickListener = holderClickListener;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout;
        // A header view is inflated only when none is passed in for reuse; the color below is set
        // on every bind, so a reused header takes the current section's color.
        if(convertView==null){
            LayoutInflater inflator=(LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout=(LinearLayout)inflator.inflate(R.layout.extend_header_item,null);
        }else{
            layout=(LinearLayout)convertView;
        }
        layout.setClickable(false);
        TextView textView=(TextView)layout.findViewById(R.id.textItem);
        textView.setText(listBean.get(section).getName());
        // An isCheck of "1" gives the header the highlight color and any other isCheck gives it the
        // grey one.
        if ("1".equals(listBean.get(section).getIsCheck())){
            layout.setBackgroundColor(Color.parseColor("#ef6043"));
        }else {
            layout.setBackgroundColor(Color.parseColor("#e8e8e8"));
        }
        return layout;
    }

    /**
     * Receives the drawable and the window coordinates of the count view after an accepted
     * increase.
     */
    public interface HolderClickListener {
        public void onHolderClick(Drawable drawable, int[] start_location);
    }
    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder{
        public TextView name;
        public TextView Specifications;
        public TextView prise;
        public ImageView level;
        public TextView chargingCoefficient; //收费系数
        public TextView increase;  //增加
        public TextView shoppingNum;
        public TextView reduce;
        public LinearLayout action;
    }

    /**
     * Flag "1" is sent after an increase and "2" after a decrease; the item passed is the bean
     * whose amount was just changed.
     */
    public interface onCallBackListener {
        public void  updateProduct(ItemExtendBean shopProduct,String flag);
    }
}
