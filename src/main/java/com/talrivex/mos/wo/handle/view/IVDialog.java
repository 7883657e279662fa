package com.talrivex.mos.wo.handle.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.talrivex.mos.wo.R;

/**
 * 查看大图的对话框，点击图片回调 onItem；右上角的删除图标由调用方决定是否显示
 */
public class IVDialog extends Dialog {
	/** 删除图标 */
	public static ImageView iv_del;

	public IVDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private Bitmap bitmap;
		private onItemListener listener;

		public interface onItemListener {
			void onItem();
		}

		public Builder(Context context, Bitmap bitmap) {
			this.context = context;
			this.bitmap = bitmap;
		}

		public void setOnItemListener(onItemListener listener) {
			this.listener = listener;
		}

		public IVDialog create() {
			IVDialog dialog = new IVDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.iv_dialog);
			ImageView iv = (ImageView) dialog.findViewById(R.id.iv_big);
			iv.setImageBitmap(bitmap);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItem();
					}
				}
			});
			iv_del = (ImageView) dialog.findViewById(R.id.iv_del);
			return dialog;
		}
	}
}
