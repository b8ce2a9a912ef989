/*
 * A Dialog built in code: a centred vertical column with a spinning ProgressBar above a message
 * text. setMessage fills the text, which stays empty until then.
 */
package org.norlalio.volunteer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义加载对话框
 */
public class CustomProgressDialog extends Dialog {

    private TextView tvMsg;

    public CustomProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels, truncating rather than rounding: density 2.625 gives 42.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvMsg = new TextView(context);
        layout.addView(tvMsg);
        setContentView(layout);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * 设置提示内容
     */
    public CustomProgressDialog setMessage(String strMessage) {
        tvMsg.setText(strMessage);
        return this;
    }
}
