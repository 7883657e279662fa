/*
 * Collects a handwritten signature on a SignatureView. The title bar's right text "保存" returns the
 * view's saveToBytes output under the extra "signatureBytes" with RESULT_OK, but only when
 * isSigned reports a signature; otherwise a toast asks the user to sign first and the screen stays
 * open. The clear button empties the drawing, and the back button calls onBackPressed without
 * setting a result here.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrivex.framework.base.BaseActivity;
import com.talrivex.framework.view.SignatureView;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;

public class SignatureActivity extends BaseActivity {

    private TitleBarView title;
    //手签内容
    private SignatureView signatureContent;
    //清除图片
    private ImageView clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        //设置标题
        title = (TitleBarView) findViewById(R.id.title1);
        title.setTitleBar("手写签名", View.VISIBLE, View.VISIBLE, View.GONE, false);
        title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
        title.setTitleHeight(60);
        // The right button is hidden and a text view labelled "保存" takes its place;
        // registerListener attaches the save action to that text view.
        title.setTitleRightButtonVisibility(View.GONE);
        title.setTitleRightTextViewVisibility(View.VISIBLE);
        title.setTitleRightText("保存");

        initView();
        registerListener();
    }

    @Override
    protected void initView() {
        signatureContent = (SignatureView)findViewById(R.id.signature_content);
        clearButton = (ImageView) findViewById(R.id.clear_button);
    }

    @Override
    protected void registerListener() {

        // 左上角点击事件
        title.getTitleLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.getTitleRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signature nothing is returned and the activity stays open for the user
                // to sign.
                if (signatureContent.isSigned()) {
                    Intent intent = new Intent();
                    // The caller reads the signature from the "signatureBytes" extra.
                    intent.putExtra("signatureBytes", signatureContent.saveToBytes());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(), "您尚未签名，请您签名后再点击保存！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 清除
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the drawing is cleared; the activity stays open and sets no result.
                signatureContent.clear();
            }
        });
    }
}
