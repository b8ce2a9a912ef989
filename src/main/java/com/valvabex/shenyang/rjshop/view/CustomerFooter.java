/*
 * Load-more footer built entirely in code: a centred row holding a small progress spinner and a
 * loading label. The row has a light grey background and 10dp of padding, and the same 10dp
 * separates the label from the spinner.
 */
package com.valvabex.shenyang.rjshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * XRefreshView 加载更多时显示的底部视图
 */
public class CustomerFooter extends LinearLayout {

    public CustomerFooter(Context context) {
        this(context, null);
    }

    public CustomerFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 10dp to pixels: at density 3.0 the padding is 30px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Opaque ARGB colour: alpha FF, then F5 for each of red, green and blue.
        setBackgroundColor(0xFFF5F5F5);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        // Left padding only, which puts the gap between the spinner and the text.
        textView.setPadding(padding, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
