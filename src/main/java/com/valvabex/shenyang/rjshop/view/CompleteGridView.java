/*
 * GridView that reports the full height of all its rows instead of a scrollable window, so an
 * outer ScrollView does the scrolling.
 */
package com.valvabex.shenyang.rjshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 完全展开的GridView，用于嵌套在ScrollView中，高度为全部行的高度
 */
public class CompleteGridView extends GridView {

    public CompleteGridView(Context context) {
        super(context);
    }

    public CompleteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompleteGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid measure every row. The top two bits of a
        // MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is a size that fits in the
        // remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
