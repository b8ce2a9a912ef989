package org.norlalio.volunteer.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XRefreshView 自定义底部：加载更多
 */
public class CustomerFooter extends LinearLayout {

    public CustomerFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView tvHint = new TextView(context);
        tvHint.setText("正在加载...");
        tvHint.setPadding(padding, 0, 0, 0);
        addView(tvHint);
    }
}
