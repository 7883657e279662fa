/*
 * A compound view that inflates a layout with an icon, a title and a tip line into this
 * RelativeLayout, and offers setters for each child. The child view fields are filled only by
 * initView, so it must run before anything touches them. The XML path then overrides whatever
 * attributes the tag sets, and the setters can change the children at any time afterwards.
 */
package com.talrivex.mos.wo.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivex.framework.cache.MosApp;
import com.talrivex.mos.wo.R;

/**
 * Description: 图文组件。用于图标+文字的结构的展示
 * 左侧ImageView+文字Text
 */
public class ImageTextItem extends RelativeLayout {

    private ImageView iv;
    private TextView tvTips;
    private TextView tvTitle; // 标题
    private String mTitleText; // 标题文字
    private String mTipsText; // 提示文字
    private int mTitleTextColor, mTitleTextSize, mTipsTextColor, mTipsTextSize; // 标题文字大小、颜色、提示文字大小、颜色

    private Drawable mImage;// 图标图片

    // 构造器
    public ImageTextItem(Context context) {
        super(context);
        initView(context);
    }

    public ImageTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Custom attributes are read in this constructor, which the two-argument constructor delegates
     * to. The one-argument constructor keeps the layout's own values.
     */
    public ImageTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        // This theme-aware lookup merges the attributes from the XML tag with those reached
        // through defStyle. The resulting array must be recycled after it is read, which happens
        // once the loop ends.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageTextItem, defStyle, 0);

        // 遍历自定义属性
        int n = a.getIndexCount();
        // Only attributes that actually have values are visited, so absent ones leave the inflated
        // layout untouched. getIndex returns a position within R.styleable.ImageTextItem, so each
        // case number is that attribute's slot in the styleable array and must follow its order.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    mTitleText = a.getString(attr);
                    tvTitle.setText(mTitleText);
                    break;
                case 1:
                    // 第二个参数:默认颜色-》黑色
                    mTitleTextColor = a.getColor(attr, Color.BLACK);
                    tvTitle.setTextColor(mTitleTextColor);
                    break;
                case 2:
                    /**
                     * 获取自定义字体大小 第二个参数:默认大小-》 TypedValue.COMPLEX_UNIT_SP instead of
                     * TypedValue.COMPLEX_UNIT_PX 表明后面的14应该是SP单位，存入a.getDimensionPixelSize时需要转换成PX
                     */
                    mTitleTextSize = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
                    // The size is already in pixels, because the 14sp default was converted using
                    // the display metrics (for example, 28px at a scaled density of 2). It is
                    // therefore applied with COMPLEX_UNIT_PX so it is not scaled twice.
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
                    break;
                case 3:
                    // 提示文字
                    mTipsText = a.getString(attr);
                    tvTips.setText(mTipsText);
                    break;
                case 4:
                    // 第二个参数:默认大小-》14sp
                    mTipsTextSize = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
                    tvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTipsTextSize);
                    break;
                case 5:
                    // 第二个参数:默认颜色-》黑色
                    mTipsTextColor = a.getColor(attr, Color.BLACK);
                    tvTips.setTextColor(mTipsTextColor);
                    break;

                case 6:
                    // 获取自定义图片
                    mImage = a.getDrawable(attr);
                    iv.setImageDrawable(mImage);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
    }

    private void initView(Context context) {
        // 加载布局文件
        View.inflate(context, R.layout.item_image_text, this);
        // 为各组件赋值
        iv = (ImageView) findViewById(R.id.iv);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvTitle = (TextView) findViewById(R.id.tv_title);

    }

    public void setTitle(String s) {
        tvTitle.setText(s);
    }

    public void setmTitleTextSize(float textSize) {
        // Unlike the XML attribute, this single-argument setTextSize treats the value as sp, so 14
        // here means 14sp.
        tvTitle.setTextSize(textSize);
    }

    public void setmTitleTextColor(int textColor) {
        tvTitle.setTextColor(textColor);
    }

    public void setTvTips(String s) {
        tvTips.setText(s);
    }

    public void setTvTipsVisable(boolean visable) {
        // Uses GONE rather than INVISIBLE, so a hidden tip also gives up its layout space.
        tvTips.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    public void setmImage(int resId) {
        iv.setImageResource(resId);
    }

    public void setImageResourceStr(String resName) {
        Resources res = getResources();
        // The drawable is looked up by name within the package reported by MosApp; getIdentifier
        // returns 0 when no drawable has that name.
        iv.setImageResource(res.getIdentifier(resName, "drawable", MosApp.getInstance().getPackageName()));
    }

}
