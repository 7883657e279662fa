/*
 * AlertDialog with a builder that configures one dialog instance directly: a title, a message and
 * a single negative button.
 */
package com.talrivex.mos.wo.common.baiduface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容和一个按钮
 */
public class DefaultDialog extends AlertDialog {

    protected DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Created in the builder's constructor; each setter changes it at once.
         */
        private DefaultDialog dialog;

        public Builder(Context context) {
            dialog = new DefaultDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            // BUTTON_NEGATIVE is the constant inherited from DialogInterface.
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public DefaultDialog create() {
            // Returns the same instance each time, so repeated calls give one dialog; the caller
            // still has to show it.
            return dialog;
        }
    }
}
