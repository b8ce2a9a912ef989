/*
 * Places the shop module's CompleteListView in this package, passing context and attributes
 * straight through with nothing added.
 */
package org.norlalio.volunteer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示全部行的 ListView，用于 ScrollView 内，与商城模块共用同一实现
 */
public class CompleteListView extends com.valvabex.shenyang.rjshop.view.CompleteListView {

    public CompleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
