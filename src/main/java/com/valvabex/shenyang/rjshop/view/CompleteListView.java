/*
 * ListView that reports the full height of all its rows instead of a scrollable window, so the
 * outer container does the scrolling.
 */
package com.valvabex.shenyang.rjshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 完全展开的ListView，用于嵌套在ScrollView或其他列表中，高度为全部行的高度
 */
public class CompleteListView extends ListView {

    public CompleteListView(Context context) {
        super(context);
    }

    public CompleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompleteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes the list measure every row. The top two bits of a
        // MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is a size that fits in the
        // remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
