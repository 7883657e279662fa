/*
 * Runs the completion-check step for one work order. It reads a `Wo` from the intent extras and
 * embeds a `CompletedCheckMidlandFragment`, passing the order's prodId. It collects a customer
 * signature from `SignatureActivity` and a remark. On save it asks the fragment for a JSON check
 * result, merges it with the order identifiers, remark and signature bytes, and posts it to
 * `woCompleteVerifyHandlerService.execute`. `handleResult` closes the screen with `RESULT_OK` and
 * the list position when the reply's retCode is "0". `initData` must run before the fragment is
 * built, because it sets prodId, and `initView` must run before `registerListener`, which attaches
 * to the views it finds.
 */
package com.talrivex.mos.wo.handle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talrivex.framework.base.BaseFragmentActivity;
import com.talrivex.framework.connect.Communication;
import com.talrivex.framework.view.TitleBarView;
import com.talrivex.mos.wo.R;
import com.talrivex.mos.wo.handle.fragment.CompletedCheckMidlandFragment;
import com.talrivex.mos.wo.handle.models.Wo;

/**
 * 竣工核实单
 */
public class CompletedCheckActivity extends BaseFragmentActivity {
	/*主体标题*/
	private TitleBarView title;
	/*签名预览*/
	private ImageView signaturePriveiw;
	/*重新签名*/
	private ImageView signatureResign;
	/*备注内容*/
	private EditText remarkText;
	/*是否签名*/
	private boolean isSigned;
	/*签名字节数组*/
	private byte[] signatureBytes;
	/*UI线程句柄*/
	private Handler mHandler;
	/*订单流水*/
	private String extSoNbr;
	/*工单流水*/
	private String woNbr;
	/*本地网id*/
	private String localNetId;
	/*分公司id*/
	private String areaId;
	/*客户联系人*/
	private String contacInfo;
	/*行销单子流水*/
	private String soNbr;
	/*工单*/
	private Wo wo;
	/*位置*/
	private int position;
	/*prodId*/
	private String prodId;
	
	/*碎片管理器*/
	private FragmentManager fragmentManager;
	/*碎片事务*/
	private FragmentTransaction transaction;
	/*当前碎片*/
	private CompletedCheckMidlandFragment currentFragment;
	//底部碎片布局
	private RadioButton homeBtn;
	private RadioButton settingBtn;
	private RadioButton personalBtn;
	private Button okBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completed_check_layout);
		
		title = (TitleBarView) findViewById(R.id.title1);
		title.setTitleBar("竣工核实",View.VISIBLE,View.GONE,View.GONE,false);
		title.setTitleHeight(60);
		title.getTitleLeftButton().setImageDrawable(getResources().getDrawable(R.drawable.title_left_btn_back_img));
		title.setTitleRightTextViewVisibility(View.VISIBLE);
		title.getTitleRightTextView().setText(R.string.btn_save);
		
		// Must precede the fragment setup below, since prodId is filled here and copied into the
		// fragment's arguments.
		initData();
		
		/*获得碎片事务*/
		this.fragmentManager = getSupportFragmentManager();
		
		this.transaction = this.fragmentManager.beginTransaction();
		// The fragment gets prodId only through its argument Bundle under the key "prodId"; a null
		// prodId is stored as null.
		Fragment fragment = new CompletedCheckMidlandFragment();
		Bundle data = new Bundle();
		data.putString("prodId", this.prodId);
		fragment.setArguments(data);
		this.transaction.replace(R.id.check_fragment_midland, fragment);
		this.transaction.commit();
		//当前中间碎片
		this.currentFragment = (CompletedCheckMidlandFragment) fragment;
	
		// `registerListener` dereferences `signaturePriveiw` and `signatureResign`, so `initView`
		// has to run first.
		initView();
		
		registerListener();
	}
	
	protected void initData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		
		// Expects extras holding a Serializable `Wo` under "woInfo" and an int under "position";
		// `Bundle.getInt` yields 0 when "position` is absent.
		this.wo = (Wo)bundle.getSerializable("woInfo");
		this.position = bundle.getInt("position");
		this.extSoNbr = this.wo.getExtSoNbr();
		this.woNbr = this.wo.getWoNbr();
		this.localNetId = this.wo.getLocalNetId();
		this.areaId = this.wo.getAreaId();
		this.contacInfo = this.wo.getContactInfo();
		this.soNbr = this.wo.getSoNbr();
		
		this.prodId = this.wo.getProdId();
	}
	
	@Override
	protected void initView() {
		
		remarkText = (EditText) findViewById(R.id.return_visit_remark_content);
		signaturePriveiw = (ImageView) findViewById(R.id.return_visit_signature_preview);
		signatureResign = (ImageView) findViewById(R.id.return_visit_signature_resign);
	}
	
	@Override
	protected void registerListener() {
		title.getTitleLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		signaturePriveiw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the preview only opens the signature screen while nothing is signed;
				// once signed, the re-sign icon is the only way back to it.
				if (!isSigned) {
					Intent intent = new Intent(CompletedCheckActivity.this, SignatureActivity.class);
					// The request code 721 is the one `onActivityResult` matches to accept the
					// returned signature.
					startActivityForResult(intent, 721);
				}
			}
		});
		
		signatureResign.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompletedCheckActivity.this, SignatureActivity.class);
				startActivityForResult(intent, 721);
			}
		});
		
		title.getTitleRightTextView().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment's result is parsed as JSON carrying resCode, resMsg and, on
				// success, a nested contentJson string.
				String resutlCheck = currentFragment.getResultCheck();
				
				JSONObject resultObject = JSONObject.parseObject(resutlCheck);
				String resCode = resultObject.getString("resCode");
				
				/*找不到端口信息 或者其他数据错误*/
				if ("N".equals(resCode)) {
					Toast.makeText(CompletedCheckActivity.this, resultObject.getString("resMsg"), Toast.LENGTH_LONG).show();
				}else if(!isSigned){
					// Reached only when resCode is anything other than "N", including missing, and
					// no signature has been returned yet.
					Toast.makeText(getApplicationContext(), "请客户签名确认", Toast.LENGTH_SHORT).show();
				}else {
					//服务所需要的数据
					String contentJson = resultObject.getString("contentJson");
					
					// The fragment's content is the base object; each put below overwrites any
					// same-named key it already holds.
					JSONObject toOkJsonObject = JSONObject.parseObject(contentJson);
					toOkJsonObject.put("remark", remarkText.getText());
					toOkJsonObject.put("signatureBytes", signatureBytes);
					toOkJsonObject.put("extSoNbr", extSoNbr);
					toOkJsonObject.put("woNbr", woNbr);
					toOkJsonObject.put("localNetId",localNetId);
					toOkJsonObject.put("areaId", areaId);
					toOkJsonObject.put("contacInfo", contacInfo);
					toOkJsonObject.put("soNbr", soNbr);
					// shardingId is read from the `Wo` at click time rather than from a cached
					// field.
					toOkJsonObject.put("shardingId", wo.getShardingId());
					
					String methodName = "execute";
					String serviceName = "woCompleteVerifyHandlerService";
					// The reply is routed back by passing the name of the public `handleResult`
					// method as a string, so that method's name must stay in step with this
					// argument.
					Communication communication = new Communication(toOkJsonObject, serviceName, methodName, "handleResult", CompletedCheckActivity.this);
					communication.setShowProcessDialog(true);
					communication.getPostHttpContent();
				}
			}
		});
	}
	
	/**
	 * 工单处置(竣工核实的完成业务验证)
	 * @param result
	 */
	public void handleResult(String result) {
		// Only retCode "0" counts as success; any other value, or a missing retCode, shows the
		// failure toast and keeps the screen open.
		JSONObject jsonObject = JSONObject.parseObject(result);
		String retCode = jsonObject.getString("retCode");
		if("0".equals(retCode)) {
			Toast.makeText(getApplicationContext(),"竣工处理成功", Toast.LENGTH_SHORT).show();
			
			Intent intent = new Intent();
			// Returns the position received in `initData` so the caller can tell which list entry
			// was completed.
			intent.putExtra("position", this.position);
			
			//返回成功结果及位置
			setResult(RESULT_OK, intent);
			finish();
		}else {
			Toast.makeText(getApplicationContext(), "竣工处理失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed signature screen is ignored, leaving `isSigned` and any earlier
		// signature bytes unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 721:
				// Setting this flag lets save proceed past the signature check and stops the
				// preview from reopening the signature screen.
				isSigned = true;
				signatureBytes = data.getByteArrayExtra("signatureBytes");
				
				// `BitmapFactory` returns null for bytes it cannot decode, in which case the
				// preview is shown with no image.
				Bitmap bitmap = BitmapFactory.decodeByteArray(signatureBytes, 0, signatureBytes.length);
				signaturePriveiw.setVisibility(View.VISIBLE);
				signaturePriveiw.setImageBitmap(bitmap);
				break;

			default:
				break;
			}
		}
	}
}
